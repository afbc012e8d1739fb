package com.fentanix.rm.api.impl;
import com.fentanix.rm.api.Hold;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.Holds;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecord;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.api.util.RMXSLUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 *
 * Base implementation of RMObject.
 *
 */
public abstract class RMObjectImpl implements RMObject {

	private BaseObject moBaseObject = null;

	private static final RMLogger moRMLogger = RMLogger
			.getLogger(RMObjectImpl.class);
	private static Map moClassIdsMap = new HashMap();
	private static Map moPreventDeletionMap = new HashMap();
	/**
	 * RM_ENTITY_TYPE to differentiate the Records
	 */
	protected int RM_ENTITY_TYPE = 0;
	Properties	loProps	= null;


	/**
	 * Method to get the Object filter.
	 */
	private StringBuffer getRecordExportFilter() {
		StringBuffer lsFilter = new StringBuffer("<ExportFilter>");
		try {
			String lsClassName = "Document";
			lsFilter.append("<ObjectFilter SymbolicName=\"");
			lsFilter.append(lsClassName);
			lsFilter.append("\" OVPRecursion=\"0\"><IncludeProperties>");
			// The fixed class id names the class whose property definitions are listed in the
			// filter.
			ClassDescription loClass = (ClassDescription) getObjectStore()
					.getObject(25,
							"{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}");
			// Get PropertyDescriptions from the class
			PropertyDescriptions loPDs = loClass.getPropertyDescriptions();
			// Filter PropertyDescriptions by data type
			loPDs = (PropertyDescriptions) loPDs.filterByProperty("DataType",
					1,
					7);
			// Each kept property adds one Property element by symbolic name, so the filter holds
			// exactly the filtered set.
			for (Iterator loIterator = loPDs.iterator(); loIterator.hasNext();) {
				PropertyDescription loPD = (PropertyDescription) loIterator
						.next();
				String lsOVPName = loPD
						.getPropertyStringValue("SymbolicName");
				lsFilter.append("<Property SymbolicName=\"");
				lsFilter.append(lsOVPName);
				lsFilter.append("\"/>");
			}
			lsFilter.append("</IncludeProperties></ObjectFilter>");
			lsFilter.append("</ExportFilter>");
			return lsFilter;
		} catch (Exception e) {
			throw RMException.getRMException(5114, 40000, e,
					new Object[] { "Document" });
		}

	}

	/**
	 * Exports the associated document.
	 */
	private void exportDocument(String asFilePath) {
		try {

			RMConnectorImpl rmConnector = new RMConnectorImpl(
					(RMObjectStore) getObjectStore(),
					getSession());

			Values recordedDocs = null;

			String actualDestination = getDestination();

			recordedDocs = (Values) getPropertyValuesValue("RecordedDocuments");

			// No recorded documents means nothing is exported.
			if (!recordedDocs.isEmpty()) {
				Value wcmValue = null;
				com.fentanix.wcm.api.Document assocDoc = null;
				ArrayList docToExport = new ArrayList(1);

				// The list is cleared each pass so each export call gets exactly one document.
				for (Iterator it = recordedDocs.iterator(); it.hasNext();) {

					docToExport.clear();
					wcmValue = (Value) it.next();

					assocDoc = (com.fentanix.wcm.api.Document) ((com.fentanix.wcm.api.Document) wcmValue
							.getValue());

					docToExport.add(assocDoc);

					rmConnector.exportDocument("CE", docToExport,
							actualDestination);

				}
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] { this,
					ex.getMessage() });
		}

	}

	/**
	 * This function will return the export XML transformed with the XSL of
	 * the current phase export format, if there is one.
	 *
	 * @param asExportXML
	 *            export XML.
	 */
	private String getExportFormat(String asExportXML) {

		String lsReturnFormatedXML = asExportXML;
		// A null or empty export XML is returned as given, with no transform.
		if (lsReturnFormatedXML != null
				&& !"".equals(lsReturnFormatedXML)) {

			try {


				com.fentanix.wcm.api.Document loDocXSL = (com.fentanix.wcm.api.Document) getPropertyValue("CurrentPhaseExportFormat");

				if (loDocXSL != null) {

					double liDouble = loDocXSL.getPropertyDoubleValue("ContentSize");
					Double loDouble = new Double(liDouble);

					// ContentSize is cut to an int; a size below 1 after truncation skips the
					// transform and the XML is returned unchanged.
					int liInt = loDouble.intValue();
					if (liInt > 0 ) {
						TransportInputStream loTrStream = loDocXSL
								.getContentElement(1);

						if ( loTrStream != null && loTrStream.getContentSize() != 0) {

							// Write the XSL content to a temporary file in the destination.
							try {
							// The XSL is written to a temp file in the destination folder because
							// the transformer takes the stylesheet as a file path; the file is
							// deleted after the transform.
							String lsXSL = RMUtil._writeXML(RMUtil._createXMLDoc(loTrStream));
							File loDestinationPath = new File(getDestination());
							File loFile = File.createTempFile("Exp", "xsl", loDestinationPath);
							FileWriter loWriter = new FileWriter(loFile);
							loWriter.write(lsXSL);
							loWriter.flush();
							loWriter.close();


							// Create the document for XMLExportFormat
							Document loExportXMLDocument = RMUtil
									._createXMLDoc(asExportXML);
							RMXSLUtil loXSLUtil = new RMXSLUtil();
							loXSLUtil.setXML(loExportXMLDocument);
							loXSLUtil.setXSL(loFile.getPath());
							Document loResu = loXSLUtil.transformToDom();
							lsReturnFormatedXML = RMUtil._writeXML(loResu);
							loWriter = null;
							loFile.delete();
						}
					catch ( IOException ex ) {

						}
					}
				  }
				}

			} catch (PropertyNotFoundException ex) {
				RMException.getRMException(1102, 40000, ex, new Object[] {
						this, ex.getMessage() });
			}
		}
		return lsReturnFormatedXML;

	}

	/**
	 * This function will return name of the file with basic filename + Date
	 * extension.
	 *
	 * @param asInitialFileName
	 *            basic file name.
	 */
	protected String getExportFileName(String asInitialFileName) {

		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] getExportFileName | asInitialFileName : < {%1} >",
						new Object[] { asInitialFileName }, 10000);
		String lsFileName = "";
		try {
			// The pattern uses hh (12-hour clock), so names made 12 hours apart share the hour
			// digits; for example, "Exp" at 14:05:09.7 gives "Exp20xxMMdd020509" followed by the
			// milliseconds and ".xml".
			SimpleDateFormat loFormatter = new SimpleDateFormat(
					"yyyyMMddhhmmssS");
			Date loCurrentTime = new Date(System.currentTimeMillis());
			lsFileName = asInitialFileName + loFormatter.format(loCurrentTime)
					+ ".xml";
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getExportFileName | lsFileName : < {%1} >",
					new Object[] { lsFileName }, 10000);
			return lsFileName;
		} catch (RMException rme) {
			throw RMException.getRMException(5115, 40000, rme,
					new Object[] { asInitialFileName });
		}

	}

	/**
	 * This method will return the defaults export filter XML used by Records
	 * Management for push and transfer operations.
	 */
	String getDefaultExportFilterXML() {

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getDefaultExportFilterXML", null, 10000);
		try {

			String lsClassID = moBaseObject.getClassId();
			// The filter name is tied to this object's id, giving one default filter name per
			// object.
			String lsFilterName = "RMAPI_" + moBaseObject.getId();
			// OVPRecursion 2 lets object-valued properties be followed two levels deep.
			String lsOVPRecursion = "2";
			Session loSession = moBaseObject.getSession();
			// The creator recorded in the export options is the user id taken from the current
			// session token.
			Map loMap = loSession.fromToken(loSession.getToken());
			String lsCreatedBy = (String) loMap.get("userid");
			String lsFilter = new StringBuilder()
					.append("<ExportImportFilter Name=\"")
					.append(lsFilterName).append("\">")
					.append("<ObjectFilter SymbolicName=\"\" Id=\"")
					.append(lsClassID).append("\" OVPRecursion=\"")
					.append(lsOVPRecursion)
					.append("\" ExportPermissions=\"True\" ImportPermissions=\"True\">")
					.append("<IncludeProperties>")
					.append("<Property Id=\"*\" SymbolicName=\"\"/>")
					.append("<Property/>").append("</IncludeProperties>")
					.append("<ExcludeProperties>")
					.append("<Property Id=\"\" SymbolicName=\"\"/>")
					.append("<Property Id=\"\" SymbolicName=\"\"/>")
					.append("</ExcludeProperties>").append("</ObjectFilter>")
					.append("<ExportOptions ExportObjectsCreatedBy=\"")
					.append(lsCreatedBy)
					.append(
							"\" ExportContentExternally=\"false\" ExportFoldersAndSubFolder=\"True\" ExportSubscriptionsOnObject=\"True\" ExportClassAndChildren=\"True\" ExportRCRsOnFolders=\"True\" ExportDocumentsInFolders=\"True\" ExportCustomObjectsInFolders=\"True\" ExportObjectMetadata=\"True\"/>")
					.append("<ImportOptions PreserveObjectIdOnImport=\"True\"/>")
					.append("</ExportImportFilter>").toString();

			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[exit]  getDefaultExportFilterXML | lsFilter : < {%1} >",
							new Object[] { lsFilter }, 10000);
			return lsFilter;
		} catch (RMException rme) {
			throw RMException.getRMException(5117, 40000, rme, null);
		}
	}
	 /**
     *  This method will return the RM Entity type of the Object being fetched.
     * @return the RMEntyType of the corresponding object.
     * @throws RMException
     */
	public int getRMEntityType() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
			"[enter]  getRMEntityType ", null, 10000);

			int lbValue = 0;
			// Zero means no fixed type was set by a subclass, so the type is read from the stored
			// RMEntityType property.
			if (RM_ENTITY_TYPE == 0)
			{
				lbValue = ((ReadableMetadataObject)moBaseObject).getPropertyIntValue("RMEntityType");
			}
			else
			{
				lbValue = RM_ENTITY_TYPE;
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getRMEntityType | lbValue : < " + lbValue + " >", null, 10000);
			return lbValue;
		} catch (PropertyNotFoundException e) {
			throw RMException.getRMException(1102, 40000, e, new Object[] {
					this, e.getMessage() });
		} catch ( Exception ex )
		{
			throw RMException.getRMException(5118, 40000, ex, new Object[]{getName()});
		}
	}

	/**
	 *Use this method to put a hold on the retention object.
	 * @param aoHold
	 * @throws RMException
	 */
	public void hold(Hold aoHold) throws RMException 	{
		String lsActionReason = RMString.localize("manualhold", "Manual hold");
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] hold | aoHold : < {%1} >",
					new Object[] { aoHold }, 10000);

			if (aoHold == null) {
				RMException.getRMException(1103, 40000, null,
						new Object[] { "Hold" });
			}

			boolean lbIsHoldActive = aoHold
					.getPropertyBooleanValue("Active");

			if (!lbIsHoldActive) {
				RMException.getRMException(5030, 40000, null,
						new Object[] { aoHold });
			}

			// Fetched before the new link is created, so a repeat of the same hold is refused and
			// the count check below reflects the state before this call.
			Holds loHolds = ((HoldableObject) this).getAssociatedHolds();
			Hold loHold = (Hold) loHolds.findByProperty(
					"Id", 1,
					aoHold.getId());
			if (loHold != null) {
				RMException.getRMException(2001, 40000, null,
						new Object[] { getName(), aoHold });
			}

			RMObjectStore loObjectStore = getObjectStore();
			String lsObjectStoreID = loObjectStore.getId();
			String lsRecordKey = lsObjectStoreID + ".RMRecord";
			String lsFolderKey = lsObjectStoreID + ".RMFolder";
			String lsClassId = null;

			// Link class ids are cached per object store in a static map, one key for records and
			// one for folders; a missing or empty entry is looked up once and stored.
			if ( this instanceof RMRecord ) {
			    lsClassId = (String)moClassIdsMap.get(lsRecordKey);
			    if ( lsClassId == null || "".equals(lsClassId))
			    {
			        lsClassId = RMUtil._getClassIDs(loObjectStore, new int[] { 406 }, false)[0];
			        moClassIdsMap.put(lsRecordKey, lsClassId);
			    }
			}
			else if ( this instanceof RMFolder )
			{
			    lsClassId = (String)moClassIdsMap.get(lsFolderKey);
                if ( lsClassId == null || "".equals(lsClassId))
                {
                    lsClassId = RMUtil._getClassIDs(loObjectStore, new int[] { 407 }, false)[0];
                    moClassIdsMap.put(lsFolderKey, lsClassId);
                }
			}

			// The new link object has this object as Head and the hold as Tail.
			Properties loProperties = ObjectFactory.getProperties();

			Property linkHead = ObjectFactory.getProperty("Head");
			linkHead.setValue(thisBaseObject());
			loProperties.add(linkHead);

			Property linkTail = ObjectFactory.getProperty("Tail");
			linkTail.setValue(aoHold.thisBaseObject());
			loProperties.add(linkTail);

			loObjectStore.createObject(lsClassId, loProperties, null);


			// The holds collection was read before the link was created, so size 0 means this is
			// the first hold; only then are the hold flag and deletion guard set.
			if (loHolds.size() == 0) {
				setHoldState(true);
				Properties loProps = ObjectFactory.getProperties();
				Property loProp = ObjectFactory.getProperty("PreventRMEntityDeletion");
				loProp.setValue("Prevent Delete");
				loProps.add(loProp);
				setPropertiesBypassValidation(loProps);
			}
			auditHoldEvent(lsActionReason, aoHold.getName(),0);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] hold",null, 10000);
		} catch (RMException ex) {
			// Every failure is audited with status -9999 before it is reported; success is audited
			// with 0.
			auditHoldEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(5220, 40000, ex, new Object[] {
					aoHold.getName(), getName() });
		} catch (InsufficientPermissionException ex) {
			auditHoldEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(5219, 40000, ex, new Object[] {
					aoHold.getName(), getName() });
		} catch (Exception ex) {
			auditHoldEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(5220, 40000, ex, new Object[] {
					aoHold.getName(), getName() });
		}

	}

	private void setHoldState(boolean abOnHold) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setHoldState | abOnHold : < " + abOnHold + " >",
				null, 10000);
		Properties loProperties = ObjectFactory.getProperties();
		Property loPropOnHold = ObjectFactory.getProperty("OnHold");
		loPropOnHold.setValue(abOnHold);
		loProperties.add(loPropOnHold);
		((WriteableMetadataObject) this).setProperties(loProperties);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setHoldState", null,
				10000);

	}

	/**
	 * Remove the RMRetention hold object specified by aoHold from the retention object.
	 *
	 * @param aoHold
	 *            Hold
	 * @exception RMException
	 * @throws RMException
	 */
	public void unHold(Hold aoHold) throws RMException 	{
		String lsActionReason = RMString.localize("manualremovehold", "Manual remove hold");
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] unHold",null, 10000);

			if (aoHold == null) {
				RMException.getRMException(1103, 40000, null,
						new Object[] { "Hold" });
			}

			Values loValues = (Values) getPropertyValuesValue("Holds");

			String[] props=new String[]{ "PreventRMEntityDeletion"};

			RMObjectStore loRMObjectStore = getObjectStore();

			String lsObjectStoreId = loRMObjectStore.getId();
			String lsClassId = getClassId();
			String lsKey = lsObjectStoreId + "." + lsClassId;
			// Class default of PreventRMEntityDeletion per object store and class id, cached
			// statically; an empty or missing entry triggers a fresh metadata lookup.
			String lsVal = (String)moPreventDeletionMap.get(lsKey);

			// The default is fetched before the loop so it is at hand when the last link is
			// deleted.
			if ( lsVal == null || "".equals(lsVal) )
			{
			    ClassDescription loClassDescription = (ClassDescription) loRMObjectStore
			            .getObject(25, lsClassId);

			    PropertyDescriptions loPropDescs = loClassDescription.getPropertyDescriptions(props);

			    PropertyDescription loPropDesc = (PropertyDescription) loPropDescs.get(0);

			    lsVal = loPropDesc
					.getPropertyStringValue("PropertyDefaultString");
			    moPreventDeletionMap.put(lsKey, lsVal);
			}

			// Every link whose tail matches the given hold is deleted and audited; no match means
			// nothing changes and no error is raised.
			for (Iterator loIterator = loValues.iterator(); loIterator.hasNext();) {
				Value loValue = (Value) loIterator.next();
				Link loLink = (Link) loValue.getValue();
				BaseObject loHold = (CustomObject) loLink
						.getPropertyValue("Tail");

				if (loHold.getId().equals(aoHold.getId())) {

					// A dynamic hold is removed only if its condition no longer selects this
					// object.
					boolean lbDynamicHold = loLink.getPropertyBooleanValue("IsDynamicHold");
					if ( lbDynamicHold )
					{						
						String lsConditionXML = aoHold.getPropertyStringValue("ConditionXML");
						String lsAggregation = "RecordInfo";
						int liBaseType = 2;
						// Picks the query class and base type: containers use their own class name
						// with base type 2; RecordInfo keeps "RecordInfo" with base type 1. Other
						// objects fall back on the RMEntityType values in the switch.
						if ( this instanceof RecordCategory )
						{
							lsAggregation = "RecordCategory";
						}
						else if ( this instanceof RecordFolder )
						{
							lsAggregation = "RecordFolder";
						}
						else if ( this instanceof Volume )
						{
							lsAggregation = "Volume";
						}
						else if ( this instanceof RecordInfo  )
						{
							liBaseType = 1;						
						}
						else
						{
							switch ( getRMEntityType() )
							{
							case 101:
								lsAggregation = "RecordCategory";
								break;
							case 102:
								lsAggregation = "RecordFolder";
								break;
							case 103:
								lsAggregation = "Volume";
								break;
							case 300:
								liBaseType = 1;
								break;
							}
						}
						String lsSql = getSqlQueryFromConditionXML(lsConditionXML,lsAggregation);
						if ( lsSql != null)
						{
							// The select list is replaced and the original FROM clause kept,
							// narrowed to this object's id; the added "and" assumes that clause
							// already has a WHERE condition. For example, "select * from X where
							// c" becomes "Select Agg.[Id] from  X where c and Agg.id = <id>".
							int liFrom = lsSql.toLowerCase().indexOf("from");
							if ( liFrom != -1 )
							{
								String lsFromClause = lsSql.substring(liFrom + 4);
								// A dynamic hold still matching this object cannot be removed.
								String lsResultSet = RMUtil._getResultSet(getObjectStore(), "Select " + lsAggregation + ".[Id] from " + lsFromClause + " and " + lsAggregation + ".id = " + getId(),liBaseType, 1);
								int liCount = RMUtil._getCountFromSingleObjectType(lsResultSet);
								// A count above zero means the condition still matches, so removal
								// is refused.
								if ( liCount != 0 )
								{
									throw RMException.getRMException(4556, 40000, null,
										new Object[] { getName() });
								}

							}


						}
					}

					loLink.delete();
					// Holds were read before the link was deleted, so size 1 means the last hold
					// is being removed; the hold flag is then cleared and PreventRMEntityDeletion
					// goes back to the class default.
					if (loValues.size() == 1) {
						setHoldState(false);
						Properties loProps = ObjectFactory.getProperties();
						Property loProp = ObjectFactory.getProperty("PreventRMEntityDeletion");
						loProp.setValue(lsVal);
						loProps.add(loProp);
						setPropertiesBypassValidation(loProps);
					}
					auditUnholdEvent(lsActionReason, aoHold.getName(),0);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] unHold",null, 10000);
		} catch (PropertyNotFoundException ex) {
			auditUnholdEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(1102, 40000, ex, new Object[] {
					this, ex.getMessage() });
		} catch (InsufficientPermissionException ceException) {
			auditUnholdEvent(lsActionReason, aoHold.getName(), -9999);
			throw RMException.getRMException(5244, 40000, null,
					new Object[] { aoHold.getName() });
		} catch (Exception ex) {
			auditUnholdEvent(lsActionReason, aoHold.getName(), -9999);
			throw RMException.getRMException(5120, 40000, ex,
					new Object[] { aoHold.getName() });
		}

	}

	/**
	 * Returns true if the ReadableMetadataObject is on hold.
	 *
	 * @exception RMException
	 * @return boolean
	 * @throws RMException
	 */
	protected boolean checkOnHold(ReadableMetadataObject aoReadableMetadataObject)
			throws RMException {
		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter]  checkOnHold | aoReadableMetadataObject : < {%1} >",
							new Object[] { aoReadableMetadataObject },
							10000);
			boolean lbOnHold = false;
			Values loValues = (Values) aoReadableMetadataObject
					.getPropertyValuesValue("Holds");
			// A missing or empty Holds collection both count as not on hold.
			if (loValues != null && loValues.size() != 0) {
				lbOnHold = true;
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  checkOnHold | lbOnHold : < " + lbOnHold + " >",
					null, 10000);
			return lbOnHold;
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex,
					new Object[] { this, ex.getMessage() });
		}
	}

	/**
	* Returns true if this RMObject is on Hold.
	 *
	 * @exception RMException
	 * @return boolean
	 * @throws RMException
	 */
	public boolean isOnHold(boolean abCheckParents) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] isOnHold | abCheckParents : < " + abCheckParents
							+ " >", null, 10000);
			boolean lbOnHold = false;
			// This object's own holds are checked first; parents are only walked when it has none
			// and the caller asks for it.
			lbOnHold = checkOnHold(this);

			if (!lbOnHold) {
				if (abCheckParents) {
					lbOnHold = ((HoldableObject) this).isAnyParentOnHold();
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  isOnHold | lbOnHold : < " + lbOnHold + " >",
					null, 10000);
			return lbOnHold;
		} catch (RMException ex) {
			throw RMException.getRMException(5121, 40000, ex,
					new Object[] { this.getName() });
		} catch(Exception ex ) {
			throw RMException.getRMException(5121, 40000, ex, new Object[]{this.getName()});
		}
	}

	/**
     * Returns all RMHolds associated with the RMObject.
     *
     * @exception RMException
     * @return Holds
     * @throws RMException
     */
    public Holds getAssociatedHolds() throws RMException
    {
    	try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedHolds ", null, 10000);
			Holds loHolds = new RMCollection();

			// Objects that are not HoldableObject always get an empty collection.
			if (this instanceof HoldableObject)
			{
				Values loValues = (Values) ((ReadableMetadataObject) this).getPropertyValuesValue("Holds");
				Link loHoldLink = null;
				CustomObject loHold = null;
				Value loValue = null;
				for (Iterator loIterator = loValues.iterator(); loIterator.hasNext();) {
					loValue = (Value) loIterator.next();
					loHoldLink = (Link) loValue.getValue();
					try
					{
						// A link whose tail cannot be read is skipped, so the result may hold
						// fewer entries than there are links.
						loHold = (CustomObject) loHoldLink.getPropertyValue("Tail");
						if (loHold != null)
						{
							loHolds.add(new HoldImpl(loHold));
						}
					}
					catch ( PropertyNotFoundException ex1 ){
						// Hold was not found.
					}
				}
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  getAssociatedHolds | loHolds : < {%1} >",
					new Object[] { loHolds }, 10000);
			return loHolds;
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[]{this, ex.getMessage()});
		} catch ( Exception ex )
		{
			throw RMException.getRMException(5122, 40000, ex, null);
		}
    }
}
