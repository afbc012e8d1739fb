package com.fentanix.rm.api.impl;

import com.fentanix.api.collection.AccessPermissionList;
import com.fentanix.api.constants.AccessType;
import com.fentanix.api.constants.AutoClassify;
import com.fentanix.api.constants.AutoUniqueName;
import com.fentanix.api.constants.CheckinType;
import com.fentanix.api.constants.DefineSecurityParentage;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.ReferentialContainmentRelationship;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.security.AccessPermission;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.BusinessRules;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.ValidationError;
import com.fentanix.rm.api.ValidationErrors;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyRequiresValueException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class RMRecordContainerImpl extends RMFolderImpl implements RMRecordContainer, HierarchyParent {

	private static final RMLogger moRMLogger = RMLogger.getLogger(RMRecordContainerImpl.class);

	private RecordInfo declareAndClassify(String asURLDocument, String asURL, RMFolder[] aoArrFolder, Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, RMConnector aoRMConnector, RMObjectStore aoObjectStoreParent, int aiRecordType, boolean abIsRecordHasDocument, ClassDescription aoClassDescription, boolean abValidate) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				new StringBuilder().append("[enter] declareAndClassify | asURLDocument : < {%1} >, asURL : < {%2} >,aoArrFolder : < {%3} >,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,abAutoname : <").append(abAutoname).append(" >,aoRMConnector : < {%7} >,aoObjectStoreParent : < {%8} >,aiRecordType : < ").append(aiRecordType).append(" >,abIsRecordHasDocument : < ").append(abIsRecordHasDocument)
						.append(">").append("aoClassDescription : < {%9} >").toString(), new Object[]{asURLDocument, asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, aoRMConnector, aoObjectStoreParent, aoClassDescription}, 10000);

		RecordInfo loRecordInfo = null;
		try {
			// Declaration is allowed only for implementation type 604. Any other type fails before
			// validation or any server work.
			if (this.getRMImplementationType() != 604) {
				throw RMException.getRMException(6501, 40000, null, null);
			}
			ValidationErrors errorsList = BusinessRules.validateSecurityClassification(aoRecordProps, aoObjectStoreParent);
			if (errorsList.size() != 0) {
				Iterator it = errorsList.iterator();
				// Validation messages are joined with "<br>", and the string also starts with one.
				// Two errors "a" and "b" give "<br>a<br>b".
				String exceptionMessage = "<br>";
				while (it.hasNext()) {
					ValidationError errorMessage = (ValidationError) it.next();
					exceptionMessage = exceptionMessage.concat(errorMessage.getMessage());
					if (it.hasNext()) {
						exceptionMessage = exceptionMessage.concat("<br>");
					}
				}
				Exception validationErrors = new Exception(exceptionMessage);
				throw RMException.getRMException(6506, 40000, validationErrors, null);
			}
			RMFolder[] loFolderarray = null;
			if ((aoArrFolder != null) && (aoArrFolder.length != 0)) {
				if (!aoObjectStoreParent.isRecordMultiFilingEnabled()) {
					throw RMException.getRMException(5247, 40000, null, new Object[]{aoObjectStoreParent.getName()});
				}
				// The calling container always sits at index 0, with any extra folders after it.
				// Later steps rely on that slot: security parent, SecurityFolder and the first
				// filing target. Three extra folders give an array of four.
				loFolderarray = new RMFolder[aoArrFolder.length + 1];
				loFolderarray[0] = this;
				System.arraycopy(aoArrFolder, 0, loFolderarray, 1, aoArrFolder.length);
			} else {
				loFolderarray = new RMFolder[1];
				loFolderarray[0] = this;
			}
			if (abValidate) {
				validateAllFolders(loFolderarray, aiRecordType);
			}
			Properties loRecordProps = editRecordProperties(generateDocumentVersionURL(asURLDocument, asURL, aoRMConnector, abIsRecordHasDocument), aoRecordProps, abAutoname, aoRMConnector, aiRecordType, abIsRecordHasDocument);
			Map loMap = getPropertiesMap(loRecordProps);
			validateName(this, loMap, 300, loRecordProps);
			RecordInfo loRecordToBeSuperceded = null;
			Values existingSupercedors;
			// A record that supersedes another needs access bit 0x2 on the target, and that target
			// must not already have superceding records. Both checks run before anything is
			// created.
			if ((loMap.containsKey("SupercededBy")) && (loMap.get("SupercededBy") != null)) {
				loRecordToBeSuperceded = new RecordInfoImpl((Document) loMap.get("SupercededBy"));
				int liDocMask = loRecordToBeSuperceded.getAccessMask();
				if ((liDocMask & 0x2) == 0) {
					throw RMException.getRMException(2595, 40000, null, new Object[]{null});
				}
				existingSupercedors = loRecordToBeSuperceded.getPropertyValuesValue("SupercedingRecords");
				if ((existingSupercedors != null) && (existingSupercedors.size() > 0)) {
					throw RMException.getRMException(2523, 40000, null, new Object[]{getName()});
				}
			}
			RecordInfo loRecordVersionTip = performVersioningCheck(loMap, loRecordProps);
			if (loRecordVersionTip != null) {
				setVersionNumber(loRecordVersionTip, loRecordProps);
			}

			// Declare through Jace when a CE connection is available
			Session bclSession = aoObjectStoreParent.getSession();
			Domain jaceLocalDomain = null;
			Connection jaceConn = RMUtil.getCEConnection(bclSession);
			if (jaceConn != null) {
				PropertyFilter emptyPF = new PropertyFilter();
				jaceLocalDomain = Factory.Domain.fetchInstance(jaceConn, null, emptyPF);
			}
			// The Jace path runs only when both a connection and a domain were obtained. Otherwise
			// the BCL path files, declares, sets the security parent and supersedes in separate
			// calls.
			if ((jaceConn != null) && (jaceLocalDomain != null)) {
				loRecordInfo = doJaceTransactionalDeclaration(jaceConn, jaceLocalDomain, aoObjectStoreParent, asRecordInfoClassID, aoClassDescription, loRecordProps, aoRecordACLs, loFolderarray, aiRecordType, abIsRecordHasDocument, asURLDocument);
				((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
			} else {
				// Otherwise declare through the BCL API
				String lsCurrentUser = RMUtil._getUserIdWithDomain(this.getObjectStore());
				loRecordInfo = fileToFolders(aoObjectStoreParent, loFolderarray, asRecordInfoClassID, loRecordProps, aoRecordACLs, aoClassDescription, lsCurrentUser);
				((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
				Permissions loRecordPerm = loRecordInfo.getPermissions();
				if (abIsRecordHasDocument) {
					aoRMConnector.declareDocument(asURLDocument, loRecordInfo, null, loRecordProps, loRecordPerm);
				}
				loRecordInfo.setSecurityParent(loFolderarray[0]);
				if (loRecordToBeSuperceded != null) {
					loRecordInfo.superceed(loRecordToBeSuperceded);
				}
				removeCreatorOwner(loRecordInfo, lsCurrentUser);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAndClassify return | loRecordInfo : < {%1} >", loRecordInfo.getId(), 10000);
			return loRecordInfo;
		} catch (PropertyRequiresValueException e) {
			// Every failure deletes a record already created in this method. loRecordInfo is set
			// only after filing succeeds, so earlier failures delete nothing.
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2591, 40000, e, null);
		} catch (RMException rme) {
			// An RMException thrown inside the try, including the one for type 604, is wrapped
			// again as 1004. Callers see that code, not the inner one.
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(1004, 40000, rme, null);
		} catch (Exception ex) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2028, 40000, ex, null);
		}
	}

	// Declare a new record (plus associated docs) in the targeted record
	// folders using batched calls to CE APIs
	// by means of Jace APIs.
	//
	// Notes: This method should be called only when a Jace connection is available.
	//
	private RecordInfo doJaceTransactionalDeclaration(Connection jaceConn, Domain jaceDomain, RMObjectStore rmFPOS, String recordClassIdent, // symName
			ClassDescription bclClassDesc, Properties bclRecProps, Permissions bclRecPerms, RMFolder[] rmFolders, int rmEntityType, boolean hasAssociatedDocs, String docsXMLfragment) throws RMException {

		RecordInfo newRecordInfo = null; // The declared RM:RecordInfo

		try {
			String fposSymName = rmFPOS.getName();
			ObjectStore jaceFPOS = getJaceObjectStore(jaceDomain,
					fposSymName);

			// Bind to requested record containers
			com.fentanix.api.core.Folder[] jaceRecContainers = new com.fentanix.api.core.Folder[rmFolders.length];
			RMFolder rmContainer = null;
			String folderIdStr = null;
			Id jaceId = null;
			for (int f = 0; f < rmFolders.length; f++) {
				// Containers of these entity types are filed into through their active volume
				rmContainer = rmFolders[f];
				final int type = rmContainer.getRMEntityType();
				// Entity types 105, 110 and 108 are cast to RecordFolder, and the record is filed
				// into the active volume instead. With no active volume the declaration stops with
				// error 2012, naming the original folder.
				if ((105 == type) || (110 == type) || (108 == type)) {
					rmContainer = ((RecordFolder) rmContainer).getActiveVolume();
					if (rmContainer == null) {
						throw RMException.getRMException(2012, 40000, null, new Object[]{rmFolders[f].getName()});
					}
				}
				folderIdStr = rmContainer.getId();
				jaceId = new Id(folderIdStr);
				jaceRecContainers[f] = Factory.Folder.getInstance(jaceFPOS, "Folder", jaceId);
			}
			// If no permissions are given, take the class's default
			// permissions, leaving out #CREATOR-OWNER.
			if (bclRecPerms == null) {
				bclRecPerms = ObjectFactory.getPermissions();
				if (bclClassDesc == null) {
					bclClassDesc = (ClassDescription) rmFPOS.getObject(25, recordClassIdent);
				}
				Permissions defaultPerms = bclClassDesc.getDefaultPermissions();
				Permission defaultPerm = null;
				String granteeName = null;
				for (int p = 0; p < defaultPerms.size(); p++) {
					defaultPerm = (Permission) defaultPerms.get(p);
					granteeName = defaultPerm.getGranteeName();
					// #CREATOR-OWNER is left out, matching the BCL branch of declareAndClassify,
					// which calls removeCreatorOwner after filing.
					if ("#CREATOR-OWNER".equalsIgnoreCase(granteeName)) continue;
					bclRecPerms.add(defaultPerm);
				}
			}
			UpdatingBatch jaceBatch = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.REFRESH);
			PropertyFilter emptyPF = new PropertyFilter();
			// Instantiate the RM:RecordInfo (not checked in or filed yet)
			com.fentanix.api.core.Document jaceRecord = Factory.Document.createInstance(jaceFPOS, recordClassIdent);

			// Populate the RM:RecordInfo
			com.fentanix.api.property.Properties jaceRecProps = jaceRecord.getProperties();
			cvtBCLPropsToJaceProps(jaceDomain, bclRecProps, jaceRecProps);
			com.fentanix.api.collection.AccessPermissionList jaceRecPerms = cvtBCLPermsToJacePerms(bclRecPerms);
			jaceRecord.set_Permissions(jaceRecPerms);
			jaceRecProps.putValue("SecurityFolder",
					jaceRecContainers[0]);

			// Check in the RM:RecordInfo
			jaceRecord.checkin(AutoClassify.DO_NOT_AUTO_CLASSIFY, CheckinType.MAJOR_VERSION);
			PropertyFilter recPF = new PropertyFilter();
			// Only Id is refreshed back onto jaceRecord after the batch. The full record is
			// fetched again through BCL at the end, by that Id.
			recPF.addIncludeProperty(0, null, Boolean.FALSE, "Id", null); // fetch only the Id
			jaceBatch.add(jaceRecord, recPF);

			// File the RM:RecordInfo
			ReferentialContainmentRelationship rcr = null;
			// Filing runs from the last container back to index 0, so the calling container is
			// filed last. Index 0 also supplies SecurityFolder, and filing uses
			// DO_NOT_DEFINE_SECURITY_PARENTAGE, so security comes only from that property.
			for (int f = jaceRecContainers.length - 1; f >= 0; f--) {
				rcr = jaceRecContainers[f]
						.file(jaceRecord,
								AutoUniqueName.AUTO_UNIQUE, null, DefineSecurityParentage.DO_NOT_DEFINE_SECURITY_PARENTAGE);
				jaceBatch.add(rcr, emptyPF);
			}

			// Declare Associated Documents only if supplied in the method invocation
			// (at most 25 documents in the first batch):
			ArrayList docIDstrs = null;
			String docIDstr = null;
			Id docID = null;
			com.fentanix.api.core.Document rosDoc = null;
			ObjectStore jaceROS = null;
			if (hasAssociatedDocs) {
				Map docInfoMap = RMUtil._populateMap(docsXMLfragment);
				String repositoryName = (String) docInfoMap.get("RepositoryName");
				// Only the text after the last dot is kept as the object store name. A name with
				// no dot is used whole, since lastIndexOf gives -1.
				int lastDotPos = repositoryName.lastIndexOf('.');
				String rosSymName = repositoryName.substring(lastDotPos + 1);
				jaceROS = getJaceObjectStore(jaceDomain, rosSymName);
				docIDstrs = (ArrayList) docInfoMap.get("DOCUMENT_ID");
				// Only the first 25 associated documents go in the same batch as the record. For
				// 60 ids, this batch takes indexes 0 to 24, and the loop after updateBatch takes
				// 25 to 49 and then 50 to 59.
				int docsToDeclare = Math.min(docIDstrs.size(), 25);
				for (int d = 0; d < docsToDeclare; d++) {
					docIDstr = (String) docIDstrs.get(d);
					docID = new Id(docIDstr);
					rosDoc = Factory.Document.getInstance(jaceROS, "Document", docID);
					rosDoc.getProperties().putValue("RecordInformation", jaceRecord);
					rosDoc.takeFederatedOwnership();
					jaceBatch.add(rosDoc, emptyPF);
				}
			}

			// Mark the superceded record, if any:
			if (jaceRecProps.isPropertyPresent("SupercededBy")) {
				try {
					com.fentanix.api.core.Document targetRecBase = (com.fentanix.api.core.Document) jaceRecProps.getEngineObjectValue("SupercededBy");
					if (targetRecBase != null) {
						targetRecBase.getProperties().putValue("SupercededDate",
								new Date());
						jaceBatch.add(targetRecBase, emptyPF);
					}
				} catch (EngineRuntimeException ignored) {
					// ignore
				}
			}

			// Update the batch:
			jaceBatch.updateBatch();

			// Declare the remaining associated documents in batches of 25
			if (hasAssociatedDocs && (docIDstrs != null)) {
				// Each later batch is committed on its own. If one fails, the record and the
				// documents already done stay in place, and the RMException this method throws
				// carries no record for the caller to delete.
				int nextIndex = 25;
				while (nextIndex < docIDstrs.size()) {
					// NO_REFRESH is used here because these document objects are not read after
					// the update. The first batch uses REFRESH, so jaceRecord has its Id before
					// get_Id below.
					jaceBatch = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.NO_REFRESH);
					int batchSize = Math.min((docIDstrs.size() - nextIndex), 25);
					for (int d = 0; d < batchSize; d++) {
						docIDstr = (String) docIDstrs.get(nextIndex++);
						docID = new Id(docIDstr);
						rosDoc = Factory.Document.getInstance(jaceROS, "Document", docID);
						rosDoc.getProperties().putValue("RecordInformation", jaceRecord);
						rosDoc.takeFederatedOwnership();
						jaceBatch.add(rosDoc, emptyPF);
					}
					jaceBatch.updateBatch();
				}
			}

			// Prepare the new record info object for our caller:
			com.fentanix.wcm.api.ObjectStore bclObjStore = (com.fentanix.wcm.api.ObjectStore) ((RMObjectStoreImpl) rmFPOS).getBaseObject();
			String newRecIdStr = jaceRecord.get_Id().toString();
			// The record is fetched again through BCL by its new Id, so the caller gets the same
			// RecordInfo type the BCL path returns.
			Document recBclBaseDoc = (Document) bclObjStore.getObject(1, newRecIdStr);
			newRecordInfo = new RecordInfoImpl(recBclBaseDoc, rmEntityType, false);
		} catch (EngineRuntimeException jaceEx) {
			throw RMException.createRMException(2028, 40000, jaceEx, null);
		}

		return newRecordInfo;
	}

	// ------------------------------ Support for Jace/CE5
	// convert BCL properties to Jace properties

	void cvtBCLPropsToJaceProps(Domain jaceDomain, Properties bclProps, com.fentanix.api.property.Properties jaceProps) throws EngineRuntimeException {

		int propCount = bclProps.size();
		Property bclProp = null;
		String propSymName = null;
		int bclDataType = 0;
		Object bclObjValue = null;
		for (int p = 0; p < propCount; p++) {
			bclProp = (Property) bclProps.get(p);
			if (bclProp == null) continue;
			propSymName = bclProp.getName();
			bclObjValue = bclProp.getValue();
			// Null values and empty multi-valued properties are skipped. The Jace property keeps
			// whatever it already had.
			if (bclObjValue == null) continue; // Null values ignored
			// Array property
			if (bclObjValue instanceof Values) {
				if (((Values) bclObjValue).size() <= 0) continue;
				Values bclValues = bclProp.getValuesValue();
				Value bclValue = null;
				Object o = null;
				for (Iterator it = bclValues.iterator(); it
						.hasNext();) {
					bclValue = (Value) it.next();
					bclDataType = bclValue.getType();
					// Value types with no case here are dropped. If all elements of a list are
					// dropped, the property is not set.
					switch (bclDataType) {
						case 2: { // boolean
							if (o == null) {
								o = Factory.BooleanList.createList();
							}
							((List) o).add(Boolean.valueOf(bclValue.getBooleanValue()));
							break;
						}
						case 3: { // date
							if (o == null) {
								o = Factory.DateTimeList.createList();
							}
							((List) o).add(bclValue.getDateValue());
							break;
						}
						case 4: { // double
							if (o == null) {
								o = Factory.Float64List.createList();
							}
							((List) o).add(new Double(bclValue.getDoubleValue()));
							break;
						}
						case 6: { // integer
							if (o == null) {
								o = Factory.Integer32List.createList();
							}
							((List) o).add(Integer.valueOf(bclValue.getIntValue()));
							break;
						}
						case 8: { // string
							if (o == null) {
								o = Factory.StringList.createList();
							}
							((List) o).add(bclValue.getStringValue());
							break;
						}
						case 5: { // id
							if (o == null) {
								o = Factory.IdList.createList();
							}
							((List) o).add(new Id(bclValue.getStringValue()));
							break;
						}
						case 1: { // binary
							if (o == null) {
								o = Factory.BinaryList.createList();
							}
							((List) o).add(bclValue.getBinaryValue());
							break;
						}
					}
				}
				if (o != null) {
					jaceProps.putObjectValue(propSymName, o);
				}
			}
			// Single-valued property
			else {
				// This assumes a non-Values property always has a value object. A null here would
				// throw, because the check above only covers getValue.
				Value bclValue = bclProp.getValueObject();
				bclDataType = bclValue.getType();
				switch (bclDataType) {
					case 2: { // boolean
						jaceProps.putValue(propSymName, bclValue.getBooleanValue());
						break;
					}
					case 3: { // date
						jaceProps.putValue(propSymName, bclValue.getDateValue());
						break;
					}
					case 4: { // double
						jaceProps.putValue(propSymName, bclValue.getDoubleValue());
						break;
					}
					case 6: { // integer
						jaceProps.putValue(propSymName, bclValue.getIntValue());
						break;
					}
					case 8: { // string
						jaceProps.putValue(propSymName, bclValue.getStringValue());
						break;
					}
					case 5: { // id
						String idStr = bclValue.getStringValue();
						jaceProps.putValue(propSymName, new Id(idStr));
						break;
					}
					case 1: { // binary
						jaceProps.putValue(propSymName, bclValue.getBinaryValue());
						break;
					}
					// Object values are converted only in single-valued properties. Object
					// elements inside a list have no case and are skipped.
					case 7: { // object
						BaseObject bclBaseObj = (BaseObject) bclValue.getValue();
						if (bclBaseObj != null) {
							EngineObject jaceObj = cvtBclObjToJaceObj(jaceDomain, bclBaseObj);
							jaceProps.putValue(propSymName, jaceObj);
						}
						break;
					}
				}
			}
		}
	}

	// Convert BCL permissions to Jace access permissions,
	// skipping permissions whose source is 3.
	private AccessPermissionList cvtBCLPermsToJacePerms(Permissions bclPerms) {

		AccessPermissionList jacePerms = Factory.AccessPermission.createList();
		if (bclPerms != null) {
			Permission bclPerm = null;
			AccessPermission jacePerm = null;
			AccessType accessType = null;
			for (int p = 0; p < bclPerms.size(); p++) {
				bclPerm = (Permission) bclPerms.get(p);
				// Permissions with source 3 are not copied. A null list gives an empty list, not
				// null.
				if ((bclPerm == null) || (bclPerm.getPermissionSource() == 3))
					continue;
				jacePerm = Factory.AccessPermission.createInstance();
				jacePerm.set_AccessMask(bclPerm.getAccess());
				// Only access type 1 maps to ALLOW. Every other value becomes DENY.
				accessType = bclPerm.getAccessType() == 1 ? AccessType.ALLOW : AccessType.DENY;
				jacePerm.set_AccessType(accessType);
				jacePerm.set_GranteeName(bclPerm.getGranteeName());
				jacePerm.set_InheritableDepth(bclPerm.getInheritableDepth());
				jacePerms.add(jacePerm);
			}
		}

		return jacePerms;
	}

	private ObjectStore getJaceObjectStore(Domain jaceDomain, String objStoreIdent) {
		ObjectStore result = null;
		// An identifier in Id form is looked up by Id. Anything else is treated as a symbolic
		// name.
		if (Id.isId(objStoreIdent)) {
			Id objectStoreId = new Id(objStoreIdent);
			result = Factory.ObjectStore.getInstance(jaceDomain, objectStoreId);
		} else
			result = Factory.ObjectStore.getInstance(jaceDomain, objStoreIdent);
		return result;
	}

}
