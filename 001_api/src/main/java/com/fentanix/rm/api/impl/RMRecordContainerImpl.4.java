package com.fentanix.rm.api.impl;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMDriverManager;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.PropertyRequiresValueException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class RMRecordContainerImpl extends RMFolderImpl implements RMRecordContainer, HierarchyParent {

	private static final RMLogger moRMLogger = RMLogger.getLogger(RMRecordContainerImpl.class);

	public RecordInfos declareAllVersions(String asURL, boolean abAllVersion, RMFolder[] aoArrFolder,
			Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname,
			Map aoError, boolean abValidate) throws RMException {
		LoggingUtil.setLoggerMessage(
				moRMLogger,
				new StringBuilder()
						.append("[enter] declareAllVersions | asURL : < {%1} >, abAllVersion : <")
						.append(abAllVersion)
						.append(" >")
						.append("aoArrFolder : < {%3} >,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >")
						.append("aoRecordACLs : < {%6} >,abAutoname : < ").append(abAutoname)
						.append(" >,aoError : < {%7} >").toString(),
				new Object[] { asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, aoError },
				10000);
		if (aoError == null)
			RMException.getRMException(1103, 0x9c40, null, new Object[] { "Map" });
		if ("".equals(RMUtil.checkNull(asRecordInfoClassID)))
			RMException.getRMException(5008, 0x9c40, null, new Object[] { "RecordInfo ClassID" });
		try {
			RecordInfos loRecordInfos = null;
			RMUtil loUtil = new RMUtil();
			RMObjectStore loObjectStoreParent = getObjectStore();
			boolean lbIsRecordHasDocument = true;
			// A null property set becomes an empty one, so validation and the later copies never
			// see null.
			if (aoRecordProps == null)
				aoRecordProps = ObjectFactory.getProperties();

			int liRecordType = validateRecordProperties(loObjectStoreParent, aoRecordProps, asRecordInfoClassID);

			// Only record type 303 may be declared without a document, and only when no URL is
			// given. In that case the connector stays null and declare receives an empty document
			// URL.
			if ((liRecordType == 303) && ("".equals(RMUtil.checkNull(asURL))))
				lbIsRecordHasDocument = false;

			String lsDocumentURL = "";
			RMConnector loConnector = null;

			if (lbIsRecordHasDocument) {
				if ("".equals(RMUtil.checkNull(asURL))) {
					RMException.getRMException(2528, 0x9c40, null, new Object[] { this });
				}

				// The connector is picked by the REGISTRATION_ID node of the caller's URL, before
				// the URL is expanded to all versions.
				Map loMap = RMUtil._populateMap(asURL);

				loConnector = new RMDriverManager().getConnector(getObjectStore(),
						(String) loMap.get("REGISTRATION_ID"), getSession());

				asURL = modifyDeclareAllVersionURL(loObjectStoreParent, asURL, loMap, loUtil, loConnector);

				lsDocumentURL = RMUtil._generateDocumentURI(getObjectStore(), asURL);
			}

			loRecordInfos = new RMCollection();

			if (abAllVersion) {
				if (lbIsRecordHasDocument) {
					// lsDocumentURL carries one DOCUMENT_ID node per version, as expanded by
					// modifyDeclareAllVersionURL. Removing that list leaves only the shared nodes
					// for the per-version URLs.
					Map loMapURL = RMUtil._populateMap(lsDocumentURL);
					ArrayList loDocumentIDList = (ArrayList) loMapURL.get("DOCUMENT_ID");
					loMapURL.remove("DOCUMENT_ID");
					Map lsModifiedMap = new HashMap();
					String lsModifiedDocumentURL = null;
					// Each per-version URL is built from an empty connector URL root plus the
					// copied nodes.
					String lsStartingBaseDocumentURL = "<RMCONNECTOR_URL></RMCONNECTOR_URL>";
					int liCount = loDocumentIDList.size();
					// Versions are walked from the last document ID to the first. Each one is
					// declared as its own record, and a failure only fills aoError under that
					// document ID, so the remaining IDs are still tried.
					while (--liCount >= 0) {
						// The map is reused across passes. Clearing and refilling it leaves
						// exactly one DOCUMENT_ID node in each per-version URL.
						lsModifiedMap.clear();
						lsModifiedMap.putAll(loMapURL);
						lsModifiedMap.put("DOCUMENT_ID", loDocumentIDList.get(liCount));
						lsModifiedDocumentURL = RMUtil._addNode(lsStartingBaseDocumentURL, lsModifiedMap);
						try {
							if (!(canDeclare(lsModifiedDocumentURL, null, loConnector))) {
								aoError.put(loDocumentIDList.get(liCount), RMException.getRMException(2530, 0x9c40, null,
										new Object[] { this, loDocumentIDList.get(liCount) }));
								continue;
							}
							// With autoname, each version gets a fresh copy of the caller's
							// properties, so naming edits made by one declare do not carry into
							// the next. Without autoname, every version shares the caller's own
							// Properties object.
							Properties aoRecordPropsClone = ObjectFactory.getProperties();
							if (abAutoname)
								aoRecordPropsClone.addAll(aoRecordProps);
							else {
								aoRecordPropsClone = aoRecordProps;
							}
							RecordInfo loRecordInfo = declare(lsModifiedDocumentURL, asURL, aoArrFolder,
									aoRecordPropsClone, asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector,
									loObjectStoreParent, liRecordType, lbIsRecordHasDocument, abValidate);
							loRecordInfos.add(loRecordInfo);
						} catch (RMException rme) {
							aoError.put(loDocumentIDList.get(liCount), rme);
						}
					}
				} else {
					RecordInfo loRecordInfo = declare(lsDocumentURL, asURL, aoArrFolder, aoRecordProps,
							asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,
							liRecordType, lbIsRecordHasDocument, abValidate);
					loRecordInfos.add(loRecordInfo);
				}
			} else
				try {
					if ((lbIsRecordHasDocument) && (!(canDeclare(lsDocumentURL, null, loConnector)))) {
						RMException.getRMException(2529, 0x9c40, null, new Object[] { this });
					}

					RecordInfo loRecordInfo = declare(lsDocumentURL, asURL, aoArrFolder, aoRecordProps,
							asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,
							liRecordType, lbIsRecordHasDocument, abValidate);
					loRecordInfos.add(loRecordInfo);
				} catch (RMException rme) {
					// This wraps the failure as 2033, and the outer catch then wraps that
					// RMException as 2033 again.
					throw RMException.getRMException(2033, 0x9c40, rme, new Object[] { getName() });
				}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] declareAllVersions | loRecordInfo : < {%1} >", loRecordInfos, 10000);
			return loRecordInfos;
		} catch (RMException rme) {
			throw RMException.getRMException(2033, 0x9c40, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2033, 0x9c40, ex, new Object[] { getName() });
		}
	}

	/**
	 * Returns the caller's URL with its DOCUMENT_ID nodes replaced by the document IDs of every
	 * version of each listed document. Connector failures are rethrown as 2070.
	 */
	private String modifyDeclareAllVersionURL(RMObjectStore aoRMObjectStore, String asURL, Map aoMap, RMUtil aoUtil,
			RMConnector aoConnector) {
		LoggingUtil.setLoggerMessage(
				moRMLogger,
				"[enter] modifyDeclareAllVersionURL | aoRMObjectStore : < {%1} >, asURL : < {%2} >aoMap : < {%3} >,aoUtil : < {%4} >,aoConnector : < {%5} >",
				new Object[] { aoRMObjectStore, asURL, aoMap, aoUtil, aoConnector }, 10000);

		try {
			ArrayList loDocList = (ArrayList) aoMap.get("DOCUMENT_ID");

			// The caller's DOCUMENT_ID nodes are stripped first, then one node is added back for
			// every version of every listed document. For example, two documents with 3 and 2
			// versions give 5 DOCUMENT_ID nodes, in document order and then version order.
			asURL = RMUtil._removeNode(asURL, "DOCUMENT_ID");
			String asTmpURLNoDocNode = asURL;

			int liDocListSize = loDocList.size();
			for (int liCount = 0; liCount < liDocListSize; ++liCount) {
				// Each lookup URL holds only the single document being expanded, not the ones
				// already added to asURL.
				String lsTmpURL = RMUtil._generateDocumentURI(aoRMObjectStore, RMUtil._addNode(asTmpURLNoDocNode,
						"DOCUMENT_ID", (String) loDocList.get(liCount)));
				String[] lsArrVersions = aoConnector.getAllVersions(lsTmpURL);
				for (int liCnt = 0; liCnt < lsArrVersions.length; ++liCnt) {
					String lsDocID = aoConnector.getDocumentID(lsTmpURL, lsArrVersions[liCnt]);
					asURL = RMUtil._addNode(asURL, "DOCUMENT_ID", lsDocID);
				}
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] modifyDeclareAllVersionURL | asURL : < {%1} >", asURL, 10000);
			return asURL;
		} catch (RMException rme) {
			throw RMException.getRMException(2070, 0x9c40, rme, null);
		}
	}

	private RecordInfo declare(String asURLDocument, String asURL, RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, RMConnector aoRMConnector,
			RMObjectStore aoObjectStoreParent, int aiRecordType, boolean abIsRecordHasDocument, boolean abValidate)
			throws RMException {
		// This overload passes a null class description.
		return declare(asURLDocument, asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, abAutoname,
				aoRMConnector, aoObjectStoreParent, aiRecordType, abIsRecordHasDocument, null, abValidate);
	}

	private RecordInfo declare(String asURLDocument, String asURL, RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, RMConnector aoRMConnector,
			RMObjectStore aoObjectStoreParent, int aiRecordType, boolean abIsRecordHasDocument,
			ClassDescription aoClassDescription, boolean abValidate) throws RMException {
		String lsCurrentUser;
		LoggingUtil.setLoggerMessage(
				moRMLogger,
				new StringBuilder()
						.append("[enter] declare | asURLDocument : < {%1} >, asURL : < {%2} >,aoArrFolder : < {%3} >,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,abAutoname : <")
						.append(abAutoname)
						.append(" >,aoRMConnector : < {%7} >,aoObjectStoreParent : < {%8} >,aiRecordType : < ")
						.append(aiRecordType)
						.append(" >,abIsRecordHasDocument : < ")
						.append(abIsRecordHasDocument)
						.append(">").append("aoClassDescription : < {%9} >").toString(),
				new Object[] { asURLDocument, asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs,
						aoRMConnector, aoObjectStoreParent, aoClassDescription }, 10000);

		RecordInfo loRecordInfo = null;
		try {
			RMFolder[] loFolderarray = (RMFolder[]) null;
			// The folder array always has this container at index 0, with any extra folders after
			// it. Index 0 later becomes the record's security parent.
			if ((aoArrFolder == null) || (aoArrFolder.length == 0)) {
				loFolderarray = new RMFolder[1];
				loFolderarray[0] = this;
			} else {
				// Filing into extra folders is only allowed when the object store has record
				// multi-filing enabled.
				if (!(aoObjectStoreParent.isRecordMultiFilingEnabled())) {
					RMException.getRMException(5247, 0x9c40, null, new Object[] { aoObjectStoreParent.getName() });
				}

				loFolderarray = new RMFolder[aoArrFolder.length + 1];
				loFolderarray[0] = this;
				System.arraycopy(aoArrFolder, 0, loFolderarray, 1, aoArrFolder.length);
			}

			if (abValidate)
				validateAllFolders(loFolderarray, aiRecordType);

			Properties loRecordProps = editRecordProperties(generateDocumentVersionURL(asURLDocument, asURL,
					aoRMConnector, abIsRecordHasDocument), aoRecordProps, abAutoname, aoRMConnector, aiRecordType,
					abIsRecordHasDocument);

			Map loMap = getPropertiesMap(loRecordProps);

			validateName(this, loMap, 300, loRecordProps);

			RecordInfo loRecordToBeSuperceded = null;
			if ((loMap.containsKey("SupercededBy")) && (loMap.get("SupercededBy") != null)) {
				loRecordToBeSuperceded = new RecordInfoImpl((Document) loMap.get("SupercededBy"));

				int liDocMask = loRecordToBeSuperceded.getAccessMask();

				// Bit 0x2 of the access mask must be set on the record being superseded.
				if ((liDocMask & 0x2) == 0) {
					throw RMException.getRMException(2595, 0x9c40, null, new Object[] { null });
				}

				Values existingSupercedors = loRecordToBeSuperceded.getPropertyValuesValue("SupercedingRecords");
				// A record that already has superseding records cannot be superseded a second
				// time.
				if ((existingSupercedors != null) && (existingSupercedors.size() > 0)) {
					throw RMException.getRMException(2523, 0x9c40, null, new Object[] { getName() });
				}

			}

			RecordInfo loRecordVersionTip = performVersioningCheck(loMap, loRecordProps);

			// If the versioning check finds an existing version tip, the new record's version
			// number is set from that tip.
			if (loRecordVersionTip != null)
				setVersionNumber(loRecordVersionTip, loRecordProps);

			Session bclSession = aoObjectStoreParent.getSession();
			Domain jaceLocalDomain = null;
			Connection jaceConn = RMUtil.getCEConnection(bclSession);
			// The transactional path needs both a CE connection and a fetched local domain. If
			// either is missing, the record is filed, declared and linked in separate steps below.
			if (jaceConn != null) {
				PropertyFilter emptyPF = new PropertyFilter();
				jaceLocalDomain = Factory.Domain.fetchInstance(jaceConn, null, emptyPF);
			}

			if ((jaceConn == null) || (jaceLocalDomain == null)) {
				lsCurrentUser = RMUtil._getUserIdWithDomain(getObjectStore());

				// The current user, qualified with the domain, is passed here and later given to
				// removeCreatorOwner.
				loRecordInfo = fileToFolders(aoObjectStoreParent, loFolderarray, asRecordInfoClassID, loRecordProps,
						aoRecordACLs, aoClassDescription, lsCurrentUser);

				if (getRMImplementationType() == 604) {
					((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
				}

				Permissions loRecordPerm = loRecordInfo.getPermissions();

				// A document is declared through the connector only when one exists, so a null
				// connector is never used on the document-less path.
				if (abIsRecordHasDocument) {
					aoRMConnector.declareDocument(asURLDocument, loRecordInfo, null, loRecordProps, loRecordPerm);

				}

				// Security comes from the primary folder at index 0, not from any of the extra
				// folders.
				loRecordInfo.setSecurityParent(loFolderarray[0]);

				if (loRecordToBeSuperceded != null) {
					// Superseding happens only after the new record exists and its security parent
					// is set.
					loRecordInfo.superceed(loRecordToBeSuperceded);
				}

				removeCreatorOwner(loRecordInfo, lsCurrentUser);
			} else {
				loRecordInfo = doJaceTransactionalDeclaration(jaceConn, jaceLocalDomain, aoObjectStoreParent,
						asRecordInfoClassID, aoClassDescription, loRecordProps, aoRecordACLs, loFolderarray,
						aiRecordType, abIsRecordHasDocument, asURLDocument);

				if (getRMImplementationType() == 604) {
					((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
				}

			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] declare return | loRecordInfo : < {%1} >", loRecordInfo.getId(), 10000);
			return loRecordInfo;
		} catch (PropertyRequiresValueException e) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2591, 0x9c40, e, null);
		} catch (RMException rme) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}

			throw RMException.getRMException(1004, 0x9c40, rme, null);
		} catch (Exception ex) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2028, 0x9c40, ex, null);
		}
	}
}
