package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * This abstract class should be extended or implemented by all classes which
 * want to have access to the {@link com.fentanix.rm.api.RMObject} APIs. The
 * objects for these classes would be identified in RecordsManagement
 * application as rm objects on which operations can be performed.
 */
public abstract class RMObjectImpl implements RMObject {

	/**
	 * Cached by getObjectStore on first use and reused afterwards.
	 */
	private RMObjectStore moObjectStoreObject = null;

	/**
	 * Set to true when the Export operation is invoked from the interim
	 * transfer workflow.
	 * <p>
	 * From doExport method, if value is true, validateAction method should not
	 * be called
	 */
	protected static boolean IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;

	private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);

	// Protected Methods

	/**
	 * Check if the string array given as first parameter contains the string or
	 * not, where second parameter is the String which should be searched.
	 * <p>
	 * Note: The string is trimmed, before searching.
	 * 
	 * @param asArrString
	 * @param asValue
	 * @return
	 */
	protected boolean containsValue(String asArrString[], String asValue) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] containsValue (String[], String) | asArrString : < {%1} >, asValue :  < {%2} >", new Object[] {
						asArrString, asValue }, 10000);
		boolean lbContains = false;
		// Only the search value is trimmed; array entries are compared as they are, so an entry
		// with surrounding spaces never matches.
		for (int liCount = 0; liCount < asArrString.length; liCount++) {
			if (asValue.trim().equals(asArrString[liCount])) {
				lbContains = true;
				break;
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] containsValue (String[], String) | lbContains : < "
				+ lbContains + " >", null, 10000);
		return lbContains;
	}

	/**
	 * Converts collection consisting of Integer objects to array of integers.
	 * 
	 * @param aoCollection
	 * @return
	 */
	protected int[] getIntArray(Collection aoCollection) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIntArray | aoCollection : < {%1} >",
				new Object[] { aoCollection }, 10000);
		int liArr[] = null;
		// A null or empty collection yields an empty array, never null.
		if (aoCollection == null || aoCollection.size() == 0) {
			liArr = new int[0];
		}

		// Convert the Collection to Array
		else {
			liArr = new int[aoCollection.size()];
			Iterator loIterator = aoCollection.iterator();
			for (int liCount = 0; loIterator.hasNext(); liCount++) {
				// Every element must be an Integer; any other type throws ClassCastException.
				liArr[liCount] = ((Integer) loIterator.next()).intValue();
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIntArray | liArr : < {%1} >", new Object[] { liArr },
				10000);
		return liArr;
	}

	public RMObjectStore getObjectStore() throws RMException {
		ObjectStore loObjectStore = null;

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getObjectStore", null, 10000);
		try {
			// The store is resolved once and cached; an RMObjectStore is its own store, any other
			// object opens its store by id with its session.
			if (moObjectStoreObject == null) {
				// if invokes on RMObjectStore
				if (this instanceof RMObjectStore) {
					this.moObjectStoreObject = (RMObjectStore) this;
				}
				// if invokes on other than RMObjectStore class.
				else {
					loObjectStore = ObjectFactory.getObjectStore(getObjectStoreId(), this.getSession());
					this.moObjectStoreObject = new RMObjectStoreImpl(loObjectStore, true);
				}
			}
		} catch (RMException rme) {
			throw RMException.getRMException(5109, 40000, rme, null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getObjectStore | moObjectStoreObject : < {%1} >",
				new Object[] { moObjectStoreObject }, 10000);
		return moObjectStoreObject;
	}

	/**
	 * The method creates file at path specified by given file path and writes
	 * the data into it.
	 * 
	 * @param asFilePath
	 * @param asContent
	 */
	protected void saveFile(String asFilePath, String asContent) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] saveFile (String, String) | asFilePath : < {%1} >, asContent : < {%2} >", new Object[] {
						asFilePath, asContent }, 10000);
		try {
			// Opened in append mode, so repeated calls add to an existing file instead of
			// replacing it.
			BufferedWriter out = new BufferedWriter(new FileWriter(asFilePath, true));

			out.write(asContent);
			out.close();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] saveFile (String, String) ", null, 10000);
		} catch (IOException ioe) {
			RMException.getRMException(1101, 40000, ioe, new Object[] { asFilePath });
		}
	}

	/**
	 * The method creates file at path specified by given file path and writes
	 * the data into it
	 * 
	 * @param aoFile
	 * @param asContent
	 */
	protected void saveFile(File aoFile, String asContent) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] saveFile (File, String) | aoFile : < {%1} >, asContent : < {%2} >",
				new Object[] { aoFile, asContent }, 10000);

		try {
			// This overload truncates an existing file. writeBytes keeps only the low byte of each
			// char, so non-Latin-1 text is not preserved.
			FileOutputStream loFOS = new FileOutputStream(aoFile);
			DataOutputStream loDataOS = new DataOutputStream(loFOS);

			loDataOS.writeBytes(asContent);
			loDataOS.close();

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] saveFile (File, String)", null, 10000);
		} catch (IOException ioe) {
			RMException.getRMException(1101, 40000, ioe, new Object[] { aoFile });
		}
	}

	/**
	 * Gets the destination path.
	 * 
	 * @return fully qualified export location.
	 */
	private String getDestination() {
		String loDestination = null;

		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getDestination ", null, 10000);
			loDestination = this.getPropertyStringValue("CurrentPhaseExportDestination");

			// A blank or whitespace-only destination is treated as not set and rejected with 5221.
			if (loDestination == null || loDestination.trim().equals("")) {
				throw RMException.getRMException(5221, 40000, null, null);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getDestination | loDestination : < " + loDestination
					+ " >", null, 10000);

		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { this.getName(),
					ex.getMessage() });
		}

		return loDestination;
	}

	/**
	 * Exports the object on which this method is invoked to the location given
	 * by its current phase export destination.
	 */
	public void export() {
		doExport(null, null);
	}

	public void exportWithTransferAPI(String mappingGUID, boolean bSkipDisp) {
		// The transfer source context is built from this object's session and store before
		// choosing the path.
		Map transferSourceContext = RMTransferSupport.getTransferSourceContext(getSession(), getObjectStoreId());
		if (bSkipDisp)
			doExportNoDisposition(transferSourceContext, mappingGUID);
		else
			doExport(transferSourceContext, mappingGUID);
	}

	public void exportWithTransferAPI(Map transferSourceContext, String mappingGUID, boolean bSkipDisp) {
		if (bSkipDisp)
			doExportNoDisposition(transferSourceContext, mappingGUID);
		else
			doExport(transferSourceContext, mappingGUID);
	}

	protected void doExportNoDisposition(Map transferSourceContext, String mappingGUID) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] doExportNoDisposition ", null, 10000);
			doExportWithTransferAPI(transferSourceContext, mappingGUID);
			// No action validation happens on this path; only the audit depends on the state.
			if (this.getState() != -9996) 
				auditEvent(2, "", 0);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doExportNoDisposition ", null, 10000);
		} catch (Exception e) {
			auditExportFailure(e.getMessage());
			RMException.getRMException(5110, 40000, e, new Object[] { this.getName() });
		}
	}

	/**
	 * Exports the object on which this method is invoked, either through the
	 * transfer API when a transfer source context is given, or as an export
	 * XML file written to the current phase export destination.
	 * 
	 * @param transferSourceContext
	 * @param mappingGUID
	 */
	protected void doExport(Map transferSourceContext, String mappingGUID) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] doExport ", null, 10000);

			// 1. Get the entity the cutoff is inherited from
			String lsEntityGUID = this.getPropertyStringValue("CutoffInheritedFrom");

			// 2. Validate for associated schedule.
			validateAssociatedSchedule(lsEntityGUID);

			// Objects in state -9996 skip action validation and auditing; validation is also
			// skipped while the interim transfer flag is set, so the flag must be cleared after
			// that workflow or every later export skips validation.
			if (this.getState() != -9996) 
				if(!IS_EXPORT_CALLED_FROM_INTERIMTRNSF){
						validateAction(2);
				}
			
			// With a transfer context the transfer API does the export and none of the file-based
			// steps below run.
			if (transferSourceContext != null) {
				doExportWithTransferAPI(transferSourceContext, mappingGUID);
				if (this.getState() != -9996) 
					auditEvent(2, "", 0);
			} else {
				RMObject loRMObject = null;
				ArrayList loChildList = new ArrayList();
				RMObjects loAllChilds = new RMCollection();
				String lsFileName = null;

				if (this instanceof HierarchyParent) {
					RMObjects loObjects = ((HierarchyParent) this).getAllChildsinHierarchy(true);
					int liSize = loObjects.size();
					for (int iIndex = 0; iIndex < liSize; iIndex++) {
						loRMObject = (RMObject) loObjects.get(iIndex);
						loChildList.add(loRMObject);
					}
				}
				// The object itself is added last, after every child in its hierarchy, so links
				// are collected for the whole subtree including the root.
				loChildList.add(this);
				// 3. Prepare the Filter to be used in ExportResult method.
				String lsExportFilter = getExportFilter();
				RMObjectStore moRMOS = getObjectStore();
				// 4. Call to ExportResult
				String lsExportXML = this.exportObject(2, lsExportFilter);
				RMObjectStore loRMOS = this.getObjectStore();
				// One buffer is reused for every query; replace() overwrites the whole previous
				// text before the id is appended, so no earlier id remains in the statement.
				StringBuffer lsQueryStringSQL = new StringBuffer(512);

				int liSize = loChildList.size();
				for (int j = 0; j < liSize; j++) {
					RMObject loRMThis = (RMObject) loChildList.get(j);
					if (loRMThis instanceof RecordFolder) {
						lsQueryStringSQL
								.replace(0, lsQueryStringSQL.length(),
										"SELECT RML.[OIID], RML.Id FROM Link RML inner join RecordFolder RMF on RML.Tail = RMF.This where RMF.Id=");
						lsQueryStringSQL.append(loRMThis.getId());
						String lsResultSet = RMUtil._getResultSet(loRMOS, lsQueryStringSQL.toString());
						String[] lsArrIDs = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
						for (int liCount = 0; liCount < lsArrIDs.length; liCount++) {
							loAllChilds.add(lsArrIDs[liCount]);
						}
					} else if (loRMThis instanceof RecordInfo) {
						lsQueryStringSQL
								.replace(0, lsQueryStringSQL.length(),
										"SELECT RML.[OIID], RML.Id FROM Link RML inner join RecordInfo RMF on RML.Tail = RMF.This where RMF.Id=");
						lsQueryStringSQL.append(loRMThis.getId());
						String lsResultSet = RMUtil._getResultSet(loRMOS, lsQueryStringSQL.toString());
						String[] lsArrIDs = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
						for (int liCount = 0; liCount < lsArrIDs.length; liCount++) {
							loAllChilds.add(lsArrIDs[liCount]);
						}
					}
				}

				int liChildSize = loAllChilds.size();
				for (int j = 0; j < liChildSize; j++) {
					// Null and empty ids from the result set are skipped; each remaining link is
					// exported and merged into the running XML one at a time, so the result grows
					// with every link.
					if (loAllChilds.get(j) != null && !"".equals(loAllChilds.get(j))) {
						Link loScheme = (Link) ((ObjectStore) moRMOS)
								.getObject(1156, loAllChilds.get(j)
										.toString());
						String lsLinkExportXML = loScheme.exportObject(2, "");
						lsExportXML = RMUtil._getMergedXML(lsExportXML, lsLinkExportXML, "mergedExportResult.xsl");
					}
				}
				// 5. Get the Destination and check if it exists.
				String lsDestinationPath = getDestination();
				File loFile = new File(lsDestinationPath);
				String lsAbsolutePath = loFile.getAbsolutePath();
				loFile.mkdirs();
				// The directory is created before the check, so a missing destination is made
				// here; the export proceeds only if it exists afterwards and the given path was
				// already absolute, compared ignoring case, so a relative path such as "exports"
				// resolves to a different string and fails with 5239.
				if (loFile.exists() && lsAbsolutePath.equalsIgnoreCase(lsDestinationPath)) {
					// 6. Get the Format of Export
					String lsExportXML_Formated = getExportFormat(lsExportXML);

					// 7. Prepare the File Path and Call the method to Save File
					lsFileName = getExportFileName("RM_" + this.getName() + "_Hierarchy_");

					String lsFilePath = lsDestinationPath + File.separator + lsFileName;
					File loExportFile = new File(lsFilePath);

					// 8. Write into File
					saveFile(loExportFile, lsExportXML_Formated);

					// 9. Export Records if Container Object had been exported
					if (this instanceof RMRecordContainer) {
						exportAllRecords(lsFilePath);
					}

					// 10. Export Document if object being exported is Record
					if (this instanceof RecordInfo) {
						exportDocument(lsFilePath);
					}
					if (this.getState() != -9996) 
						auditEvent(2, "", 0);
					LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doExport ", null, 10000);
				} else {
					rollback_currPhExecStatus();
					RMException.getRMException(5239, 40000, null, new Object[] { this
							.getName() });
				}
			}
		} catch (RMException rme) {
			// The rollback runs inside its own try so a failure there cannot hide the original
			// error; the failure is still audited and wrapped as 5110.
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex) {
			}
			auditExportFailure(rme.getMessage());
			RMException.getRMException(5110, 40000, rme, new Object[] { this.getName() });
		} catch (Exception ex) {
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex1) {
			}
			auditExportFailure(ex.getMessage());
			RMException.getRMException(5110, 40000, ex, new Object[] { this.getName() });
		}
	}

	private void doExportWithTransferAPI(Map transferSourceContext, String mappingGUID) throws Exception {
		String destPath = getDestination();
		RMTransferSupport transferSupport = RMTransferSupport.getTransferSupport(transferSourceContext, mappingGUID,
				destPath, null);
		String[] ids = { this.getId() };
		transferSupport.export(ids);
	}

	/**
	 * Once the Hierarchy and transformation of hierarchy's export information
	 * are completed, exports the documents of all records filed under this
	 * container.
	 * 
	 * @param asFilePath
	 */
	private void exportAllRecords(String asFilePath) {
		// Searches every record in this container's subfolders and exports each recorded document
		// separately into the current phase export destination.
		try {
			RMObjectStore fpos = getObjectStore();
			String sql = "SELECT ri.Id, ri.RecordedDocuments FROM RecordInfo ri " + "WHERE ri.This INSUBFOLDER '"
					+ this.getId() + "' ";

			String searchXML = "<?xml version=\"1.0\" ?><request>" + "  <objectstores mergeoption=\"none\">"
					+ "    <objectstore id=\"" + fpos.getId() + "\" />" + "  </objectstores>"
					+ "  <querystatement>" + sql + "</querystatement>" + "  <options cursorlocation=\"client\" />"
					+ "</request> ";

			Search buzzSearch = ObjectFactory.getSearch(getSession());
			BaseObjects baseRecordColl = buzzSearch.singleObjectTypeExecute(searchXML, 2);
			if (baseRecordColl != null) {
				// export each record
				String actualDestination = this.getDestination();

				// Connector used to export the recorded documents
				RMConnectorImpl rmConnector = new RMConnectorImpl(fpos, this.getSession());

				com.fentanix.wcm.api.Document baseRecord = null;
				Values recordedDocs = null;
				for (int i = 0; i < baseRecordColl.size(); i++) {
					baseRecord = (com.fentanix.wcm.api.Document) baseRecordColl.get(i);
					try {
						recordedDocs = baseRecord.getPropertyValuesValue("RecordedDocuments");
						// A record without the RecordedDocuments property is skipped by the empty
						// catch below rather than stopping the loop.
						if (!recordedDocs.isEmpty()) {
							Value wcmValue = null;
							com.fentanix.wcm.api.Document assocDoc = null;
							ArrayList docToExport = new ArrayList(1);
							for (Iterator it = recordedDocs.iterator(); it.hasNext();) {
								// The list is cleared for each value so the connector receives
								// exactly one document per call.
								docToExport.clear();
								wcmValue = (Value) it.next();
								assocDoc = (com.fentanix.wcm.api.Document) wcmValue.getValue();
								docToExport.add(assocDoc);
								rmConnector.exportDocument("CE", docToExport, actualDestination);
							}
						}
					} catch (PropertyNotFoundException ex) {

					}
				}
			}
		} catch (RMException rme) {
			throw rme;
		} catch (Exception e) {
			RMException.getRMException(5111, 40000, e, new Object[] { this.getName() });
		}

	}

	private String getExportFilter() {
		StringBuffer lsExportFilter = new StringBuffer();
		// Objects that are neither containers nor records get an empty filter.
		if (this instanceof RMRecordContainer) {
			lsExportFilter = getContainerExportFilter();
		} else if (this instanceof RecordInfo) {
			lsExportFilter = getRecordExportFilter();
		}
		return lsExportFilter.toString();
	}

	private StringBuffer getContainerExportFilter() {
		StringBuffer lsFilter = new StringBuffer();
		try {

			lsFilter.append("<ExportFilter>");
			lsFilter.append(getClassFilter("RecordInfo", 303));
			lsFilter.append(getClassFilter("Volume", 103));
			// Folders and categories also include RecordFolder; only categories include
			// RecordCategory.
			if (this instanceof RecordFolder || this instanceof RecordCategory) {
				lsFilter.append(getClassFilter("RecordFolder", 106));
			}

			if (this instanceof RecordCategory) {
				lsFilter.append(getClassFilter("RecordCategory", 101));
			}
			lsFilter.append(getExportFilterforOtherCustomObjects());
			lsFilter.append("</ExportFilter>");
		} catch (Exception e) {
			RMException.getRMException(5112, 40000, e, null);
		}
		return lsFilter;
	}

	private StringBuffer getExportFilterforOtherCustomObjects() {
		StringBuffer lsExportFilter = new StringBuffer();

		lsExportFilter.append("<ObjectFilter SymbolicName=\"DisposalSchedule\" OVPRecursion=\"5\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"CutoffDisposalTrigger\"/>");
		lsExportFilter.append("<Property SymbolicName=\"CutoffAction\"/>");
		lsExportFilter.append("<Property SymbolicName=\"Phases\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		lsExportFilter.append("<ObjectFilter SymbolicName=\"Phase\" OVPRecursion=\"3\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"AlternateRetentions\"/>");
		lsExportFilter.append("<Property SymbolicName=\"PhaseAction\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		lsExportFilter.append("<ObjectFilter SymbolicName=\"Action1\" OVPRecursion=\"1\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"DefaultWorkflow\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		lsExportFilter.append("<ObjectFilter SymbolicName=\"RecordType\" OVPRecursion=\"1\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"containers\"/>");
		lsExportFilter.append("<Property SymbolicName=\"DisposalSchedule\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		return lsExportFilter;
	}

	/**
	 * Gets the standard export filter for Core Classes.
	 * 
	 * @param asClassName
	 *            Class Name
	 * @param aiType
	 *            Class Type
	 * @return Standard export string for Core object export API's
	 */
	private StringBuffer getClassFilter(String asClassName, int aiType) {

		StringBuffer lsFilter = null;

		try {
			lsFilter = new StringBuffer(1024);

			// Append Class description
			lsFilter.append("<ObjectFilter SymbolicName=\"");
			lsFilter.append(asClassName);
			// Linked objects are followed up to a recursion depth of 100 for core classes, much
			// deeper than the custom object filters.
			lsFilter.append("\" OVPRecursion=\"100\">");

			// Append Inclusive Properties
			lsFilter.append("<IncludeProperties>");

			// Get Array of Property Descriptions
			// for the given class.
			ClassDescription loClassDesc = ((ClassDescription) this.getObjectStore()
					.getClassDescriptions(new int[] { aiType }).get(0));
			PropertyDescriptions loPDs = loClassDesc.getPropertyDescriptions();

			// Filter Array by Data Type
			loPDs = (PropertyDescriptions) loPDs.filterByProperty("DataType", 1, 7);

			// Loop through all appended required Property
			for (Iterator loIterator = loPDs.iterator(); loIterator.hasNext();) {

				//
				// Append Property Name.
				//

				PropertyDescription loPD = (PropertyDescription) loIterator.next();
				String lsOVPName = ((String) loPD.getPropertyStringValue("SymbolicName"));

				// Skip System ones
				if ("RecordedDocuments".equals(lsOVPName) || "ClassDescription".equalsIgnoreCase(lsOVPName)
						|| "This".equalsIgnoreCase(lsOVPName) || "ObjectStore".equalsIgnoreCase(lsOVPName)
						|| "Containers".equals(lsOVPName) || "Annotations".equals(lsOVPName)
						|| "SecurityPolicy".equals(lsOVPName) || "VersionSeries".equals(lsOVPName)
						|| "Versions".equals(lsOVPName) || "CurrentVersion".equals(lsOVPName)
						|| "Reservation".equals(lsOVPName) || "ReleasedVersion".equals(lsOVPName)
						|| "StoragePolicies".equals(lsOVPName) || "ContentElements".equals(lsOVPName)
						|| "DocumentLifecyclePolicy".equals(lsOVPName) || "SourceDocument".equals(lsOVPName)
						|| "OwnerDocument".equals(lsOVPName) || "DestinationDocuments".equals(lsOVPName)
						|| "DependentDocuments".equals(lsOVPName) || "DependentDocuments".equals(lsOVPName)
						|| "Parent".equals(lsOVPName) || "FoldersFiledIn".equals(lsOVPName)
						|| "SecurityParent".equals(lsOVPName) || "CurrentPhaseExportFormat".equals(lsOVPName)
						|| "Holds".equals(lsOVPName) || "SubFolders".equals(lsOVPName)&&asClassName.equalsIgnoreCase("Volume") 
						|| "RecordInformation".equals(lsOVPName)&&asClassName.equalsIgnoreCase("RecordInfo")
						|| "StoragePolicy".equals(lsOVPName))
					continue;

				lsFilter.append("<Property SymbolicName=\"");
				lsFilter.append(lsOVPName);
				lsFilter.append("\"/>");
			}

			// Append end tags
			lsFilter.append("</IncludeProperties>");
			lsFilter.append("</ObjectFilter>");
		} catch (Exception e) {
			throw RMException.getRMException(5113, 40000, e, new Object[] { asClassName });
		}

		return lsFilter;
	}

}
