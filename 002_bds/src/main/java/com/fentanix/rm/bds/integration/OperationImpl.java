package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.ConfigItemType;
import com.fentanix.rm.bds.Configuration;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.ContentElement;
import com.fentanix.rm.bds.ContentReference;
import com.fentanix.rm.bds.ContentTransfer;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.DocumentReference;
import com.fentanix.rm.bds.GUID;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorFrame;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.impl.Batch;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.rm.bds.impl.Operation;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Base operation class
 */
public abstract class OperationImpl implements Operation 
{
	// logger for this class
	protected static final BDSLogger Logger = BDSLogger.getLogger(OperationImpl.class);

	// localized text for a successful result
	protected static final String Succeeded;
	// localized text for a failed result
	protected static final String Failed;

	// Used during DoD Chapter 4 checks to find the value for UNCLASSIFIED in the Security Categories DoD Classified markingset
	private static String DoDCh4UnclassifiedMarkingSetValue = null;

    
	static
	{
		// The localized texts are resolved once when the class loads. The second argument is the
		// fallback text.
		LString locStr = new LString(BDSMessageKeys.INFO_SUCCEEDED, "succeeded");
		Succeeded = locStr.toString();
		locStr = new LString(BDSMessageKeys.INFO_FAILED, "failed");
		Failed = locStr.toString();
	}

    // the external name of this operation (supplied by the creator)
    protected String externalName;
    // the internal name of this operation
    protected String internalName;
    // the result item
    protected BatchResultItemImpl resultItem;
    // the batch this operation belongs to
    protected Batch batch;
    // the integration facade
    protected BaseIntegrationFacade integrationFacade;
    // the error response, if there was one
    protected BDSException errorResponse = null;

    protected HashMap documentsToValidate;

    // flag set to true once we know the operation is complete (either success or failure)
    protected boolean opCompleted;

    // constructor
    protected OperationImpl(String extName, 
                            String intName,
                            BaseIntegrationFacade facade)
    {
        externalName = extName;
        internalName = intName;
        integrationFacade = facade;
        // Every operation starts with its own result item, which setResultItem may replace later.
        resultItem = new BatchResultItemImpl(this);
        opCompleted = false;
    }

    // get the external name of the operation
    public String getExternalName()
    {
        return externalName;
    }

    // get the internal name of the operation
    public String getInternalName()
    {
        return internalName;
    }

    /**
     * set the batch for this operation
     * 
     * @param batch
     *            the batch
     */
    public void setBatch(Batch batch)
    {
        this.batch = batch;
    }

    /**
     * get the batch for this operation
     * 
     * @return the batch
     */
    public Batch getBatch()
    {
        return batch;
    }

    // get the integration facade
    BaseIntegrationFacade getIntegrationFacade()
    {
        return integrationFacade;
    }

    // get the result of the operation
    public BatchResultItem getResultItem()
    {
        return resultItem;
    }

    /**
     * set the result item for this operation (normally created when the operation was created)
     * 
     * @param resultItem
     *            the result item
     */
    public void setResultItem(BatchResultItemImpl resultItem)
    {
        this.resultItem = resultItem;
    }

    /**
     * get the number of phases required to execute this operation
     * 
     * @return the number of phases
     */
    public abstract int getNumberOfPhasesRequired();

    /**
     * append a response object to this operation
     * 
     * @param response
     *            the response object
     */
    public void appendResponse(Object response)
    {
        // do nothing here
    }

    /**
     * preparer routine for validation (gives operations the opportunity to load any related 
     * objects needed so that validation can be done on these objects).
     * 
     * @param validateRecordContainers
     *           flag that determines if record container objects are validated
     * @param job
     *           reference to the Job Processor batch object
     */
    public void prepareToValidate(boolean validateRecordContainers, Job job)
    {
        // update result status
        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_INPROGRESS);
    }

    /**
     * validator routine (meant to be overridden by derived classes that require custom validation)
     * 
     * @param validateRecordContainers
     *            flag that determines if record container objects are validated
     * @return a true/false flag indicating whether the operation was validated
     */
    public boolean validate(boolean validateRecordContainers)
    {
        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_SUCCEEDED);
        return true;
    }

    /**
     * preparer routine for execution (this is called when the operation is about to be executed, it gives operations the opportunity to load any related objects needed 
     * so that execution knows it has a fresh version of these objects).
     * 
     * @param phaseNumber
     *           reference to the phase being processed
     * @param job
     *           reference to the Job Processor batch object
     */
    public void prepareToExecute(int phaseNumber, Job job)
    {
        // The status moves to in-progress only on the first phase. Later phases keep whatever
        // status they already have.
        if (1 == phaseNumber)
        {
            // update result status
            resultItem.setResultItemStatus(ResultItemStatus.EXECUTION_INPROGRESS);
        }
    }

    /**
     * update the result item's status when this operation execution is complete
     */
    public void updateResultStatus()
    {
        // update result item
        if (null == errorResponse)
        {
            resultItem.setResultItemStatus(ResultItemStatus.EXECUTION_SUCCEEDED);
            resultItem.setResultValue(null);
        }
        else
        {
            resultItem.setResultItemStatus(ResultItemStatus.EXECUTION_FAILED);
            resultItem.setResultValue(errorResponse);
        }

        // if we get here set the operation completion flag
        setOperationCompleted(true);
    }

    /**
     * Update the result status of the operation with an error
     * @param error the exception
     */
    public void updateResultStatus(BDSException error)
    {
        // set error response
        errorResponse = error;

        updateResultStatus();
    }

    /**
     * determine if the operation is complete
     * 
     * @return true if the operation is complete
     */
    public boolean operationCompleted()
    {
        return opCompleted;
    }

    /**
     * set the operation complete flag
     * @param completeStatus complete result status
     */
    protected void setOperationCompleted(boolean completeStatus)
    {
        opCompleted = completeStatus;
    }

    /**
     * prepare record properties before they are saved to CE (generate or update values for any missing properties)
     * @param recordDef the record definition
     * @param associatedDocs optional list of DocumentReference or DocumentDefinition objects
     */
    protected void prepareRecordProperties(RecordDefinition recordDef, List associatedDocs)
    {
        String objectStoreIdent = recordDef.getObjectStoreIdent();
        String classIdent = recordDef.getClassIdent();
        List propValues = recordDef.getPropertyValues();
        // A single timestamp is taken once so that DateDeclared and VitalRecordDeclareDate get the
        // same value when both are set in this call.
        Calendar nowDateTime = Calendar.getInstance();

        ClassDescription recordClass = integrationFacade.getClassDescription(objectStoreIdent,
                classIdent);
        if (null != recordClass)
        {
        	// get the entity type of the record class
        	int rmEntityType = recordClass.getRMEntityType();
        	
        	// retrieve record id (generate one if needed)
            String recordDefId = recordDef.getId();
            PropertyValue idProp = BDSUtil.findPropertyValue("Id", propValues);
            if (null == idProp)
            {
            	idProp = BulkDeclarationFactory.newPropertyValue("Id", DataType.TYPE_GUID, false);
                propValues.add(idProp);
            }

            // The id on the definition takes priority and overwrites any GUID already in the Id
            // property. Otherwise an existing GUID in the property is reused. Only when neither
            // exists is a new GUID generated.
            if (null != recordDefId)
            {
            	idProp.setValue(new GUID(recordDefId));
            }
            else
            {
            	// record definition didn't have an id, see if the id property has had one supplied
            	Object idPropValueObj = idProp.getValue();
            	// A non-GUID value in the Id property is not converted. It is replaced by a newly
            	// generated GUID.
            	if (null != idPropValueObj && idPropValueObj instanceof GUID)
            	{
            		// use id supplied in property value
            		recordDefId = ((GUID)idPropValueObj).toString();
            	}
            	else
            	{
	            	// generate one and set the id property
	                GUID newGUID = GUID.createGUID();
	                idProp.setValue(newGUID);
	                recordDefId = newGUID.toString();
	                if (Logger.DebugAllowed)
	                {
	                	LString locStr = new LString(BDSMessageKeys.DBG_AUTOGENERATED_RECORD_ID, recordDefId);
	                    Logger.debug(locStr.toString());
	                }
            	}
                // set record id in definition so rest of operation has ability to refer to this record
                recordDef.setId(recordDefId);
            }

        	// if a record for a physical object, copy location to home location 
        	if (recordClass.isForPhysicalRecord())
        	{
        		PropertyValue locationProp = BDSUtil.findPropertyValue("Location", propValues);
        		if (null != locationProp)
        		{
        			Object locationObj = locationProp.getValue();
        			// HomeLocation is filled from Location only when Location holds an object
        			// reference and HomeLocation is missing or has no value. A HomeLocation
        			// supplied by the caller is never overwritten.
        			if (null != locationObj && locationObj instanceof ObjectReference)
        			{
        				PropertyValue homeLocationProp = BDSUtil.findPropertyValue("HomeLocation", propValues);
        				if (null == homeLocationProp)
        				{
        					homeLocationProp = BulkDeclarationFactory.newPropertyValue("HomeLocation", DataType.TYPE_OBJECT, false);
        					homeLocationProp.setValue((ObjectReference)locationObj);
        					propValues.add(homeLocationProp);
        				}
        				else if (null == homeLocationProp.getValue())
        				{
        					homeLocationProp.setValue((ObjectReference)locationObj);
        				}
        			}
        		}
        	}

            // set DocURI property (always added)
            String docUriValue = generateDocUriValue(objectStoreIdent, associatedDocs);
            PropertyValue docUriProp = BulkDeclarationFactory.newPropertyValue("DocURI", DataType.TYPE_STRING, false);
            docUriProp.setValue(docUriValue);
            propValues.add(docUriProp);

            // The same pattern is used for Reviewer, DateDeclared and MimeType: a missing property
            // is created and a property with a null value is filled. A property that already has a
            // value is left alone.
            boolean reviewerValueSet = false;
            // set record reviewer property
            PropertyValue reviewerProp = BDSUtil.findPropertyValue("Reviewer", propValues);
            if (null == reviewerProp)
            {
            	reviewerProp = BulkDeclarationFactory.newPropertyValue("Reviewer", DataType.TYPE_STRING, false);
            	reviewerProp.setValue(integrationFacade.getShortUsername());
            	reviewerValueSet = true;
                propValues.add(reviewerProp);
            }
            else if (null == reviewerProp.getValue())
            {
            	reviewerProp.setValue(integrationFacade.getShortUsername());
            	reviewerValueSet = true;
            }
            if (reviewerValueSet)
            {
            	if (Logger.DebugAllowed)
            	{
            		LString locStr = new LString(BDSMessageKeys.DBG_SET_RECORD_REVIEWER, recordDefId, 
            								     integrationFacade.getConfigUsername());
                    Logger.debug(locStr.toString());
            	}
            }

            // set DateDeclared property
            PropertyValue dateDeclaredProp = BDSUtil.findPropertyValue("DateDeclared", propValues);
            if (null == dateDeclaredProp)
            {
                dateDeclaredProp = BulkDeclarationFactory.newPropertyValue("DateDeclared", DataType.TYPE_DATE, false);
                dateDeclaredProp.setValue(nowDateTime);
                propValues.add(dateDeclaredProp);
            }
            else if (null == dateDeclaredProp.getValue())
            {
            	dateDeclaredProp.setValue(nowDateTime);
            }

            // set MimeType property
            PropertyValue mimeTypeProp = BDSUtil.findPropertyValue("MimeType", propValues);
            if (null == mimeTypeProp)
            {
                mimeTypeProp = BulkDeclarationFactory.newPropertyValue("MimeType", DataType.TYPE_STRING, false);
                mimeTypeProp.setValue(BDSUtil.entityToMimeType(rmEntityType));
                propValues.add(mimeTypeProp);
            }
            else if (null == mimeTypeProp.getValue())
            {
            	mimeTypeProp.setValue(BDSUtil.entityToMimeType(rmEntityType));
            }

            // if the record is a vital record then set vital record specific properties
            PropertyValue isVitalRecordProp = BDSUtil.findPropertyValue("IsVitalRecord", propValues);
            if (null != isVitalRecordProp)
            {
            	Object isVitalObj = isVitalRecordProp.getValue();
            	if (null != isVitalObj && isVitalObj instanceof Boolean)
            	{
            		// Only a Boolean true in IsVitalRecord turns on the vital-record stamping. A
            		// missing property, a null, or a non-Boolean value leaves it off.
            		if (true == ((Boolean)isVitalObj).booleanValue())
            		{
		                // set VitalRecordDeclareDate property timestamp
		                PropertyValue vrDeclareDateProp = BDSUtil.findPropertyValue("VitalRecordDeclareDate", propValues);
		                if (null == vrDeclareDateProp)
		                {
		                	vrDeclareDateProp = BulkDeclarationFactory.newPropertyValue("VitalRecordDeclareDate", DataType.TYPE_DATE, false);
		                	propValues.add(vrDeclareDateProp);
		                }
		                // Unlike the properties above, VitalRecordDeclareDate and
		                // VitalWorkflowStatus are always overwritten for vital records, even if
		                // the caller supplied values.
		                vrDeclareDateProp.setValue(nowDateTime);
		                
		                // set VitalWorkflowStatus property
		                PropertyValue vrWorkflowStatusProp = BDSUtil.findPropertyValue("VitalWorkflowStatus", propValues);
		                if (null == vrWorkflowStatusProp)
		                {
		                	vrWorkflowStatusProp = BulkDeclarationFactory.newPropertyValue("VitalWorkflowStatus", DataType.TYPE_INTEGER, false);
		                	propValues.add(vrWorkflowStatusProp);
		                }
		                vrWorkflowStatusProp.setValue(1);
            		}
            	}
            }
        }
        else
        {
            // If the class description cannot be found, the method throws instead of returning.
            // Nothing in propValues has been changed when this happens.
            throw new BDSException(ErrorCode.CANT_GET_CLASSDESC, classIdent, objectStoreIdent);
        }
    }

    /**
     * prepare record permissions before they are assigned to a record in CE (if no permissions are supplied add the default permissions for the 
     * record class assigned to the record). In addition, if required, append a permission entry for the current user.
     * 
     * @param recordDef
     *            the record definition
     * @param appendCurrentUserPermission
     *            forces logic to add permission for current user
     */
    protected void prepareRecordPermissions(RecordDefinition recordDef, boolean appendCurrentUserPermission)
    {
        List permValues = recordDef.getPermissionValues();
        
        // if there are no permissions supplied add the default permissions for the record class assigned to this object
        if (permValues.size() == 0)
        {
        	ClassDescription recordClass = integrationFacade.getClassDescription(recordDef.getObjectStoreIdent(), 
        																		 recordDef.getClassIdent());
        	// recordClass is used here without a null check, unlike in prepareRecordProperties.
        	List defaultPerms = recordClass.getDefaultPermissions();
        	PermissionValue defaultPerm;
        	Iterator it = defaultPerms.iterator();
	        while (it.hasNext())
	        {
	            defaultPerm = ((PermissionValue)it.next());
	            // The "#CREATOR-OWNER" entry from the class defaults is never copied, whatever its
	            // case, and null entries are skipped.
	            if (null != defaultPerm && false == "#CREATOR-OWNER".equalsIgnoreCase(defaultPerm.getGranteeName()))
	            {
	                permValues.add(defaultPerm);
	            }
	        }
        }
        
        // append permission for current user
        if (appendCurrentUserPermission)
        {
            String granteeName = integrationFacade.getQualifiedUsername();
            PermissionValue tempPerm = BulkDeclarationFactory.newPermissionValue(999415, 1, 
                    granteeName, 2000, 0);
            permValues.add(tempPerm);
        }
    }

    /**
     * find the positions of permission entries for the current user that need to be removed from the supplied list
     * (entries with access type 1 whose permission source is not 3, at most 8 entries).
     * 
     * @param existingPermissions
     *            a list of permission objects (can be empty)
     * @return int[] array containing positions of permission entries to remove (null if there aren't any to remove)
     */
    @SuppressWarnings("unchecked")
	protected int[] findPermissionsRemovalPositions(List existingPermissions)
    {
    	// Null, not an empty array, means there is nothing to remove. This covers a null or empty
    	// list, a missing or blank user name, and no matches. Callers must check for null.
    	int[] result = null;
    	
        if (null != existingPermissions && existingPermissions.size() > 0)
        {
        	// get the current user's qualified name (if it can't be obtained then we can't find any entries for it so return null
        	String currentUserQName = integrationFacade.getQualifiedUsername();
        	// Without a non-blank qualified user name no entry can match, so the scan is skipped.
        	if (null != currentUserQName && currentUserQName.trim().length() > 0)
        	{
        		int maxRemovalsAllowed = 8;
        		int[] workingArray = new int[maxRemovalsAllowed];
        		
        		String permGranteeName = null;
        		PermissionValue perm = null;
        		int actualRemovals = 0;
        		// The scan stops once 8 matches are found, so a user with more than 8 matching
        		// entries keeps the rest. The positions returned are in ascending list order.
        		for (int i=0; i < existingPermissions.size() && actualRemovals < maxRemovalsAllowed; i++)
        		{
	                perm = (PermissionValue)existingPermissions.get(i);
	                if (null != perm)
	                {
	                	// if this entry matches the source/access type and belongs to the current user mark it for removal
	                	permGranteeName = perm.getGranteeName();
	                	// Only entries with source other than 3 and access type 1 whose grantee
	                	// equals the current user, ignoring case, are selected.
	                	if (perm.getPermissionSource() != 3 &&  
	                		perm.getAccessType() == 1 &&   
	                		currentUserQName.equalsIgnoreCase(permGranteeName))
	                	{
	                		// The index is recorded into the fixed buffer. actualRemovals never
	                		// passes 8 because of the loop condition.
	                		workingArray[actualRemovals++] = i;
	                	}
	                }
		        }
        		
        		if (actualRemovals > 0)
        		{
        			// The result is trimmed to the number actually found. For example, matches at
        			// indexes 2 and 5 give {2, 5}, not an 8-slot array.
        			result = new int[actualRemovals];
        			for (int i=0; i < actualRemovals; i++)
        			{
        				result[i] = workingArray[i];
        			}
        		}
        	}
        }
        
        return result;
    }

    /**
     * generate the value to place into the DocURI property
     * @param fposIdent the object store name of the FPOS
     * @param associatedDocs the list of documents
     * @return generated value
     */
    protected String generateDocUriValue(String fposIdent, List associatedDocs)
    {
    	// get ROS name from first document
    	if (associatedDocs != null && associatedDocs.size() > 0)
    	{
        	String rosIdent = null;
        	Object assocDoc = associatedDocs.get(0);
        	// Only the first associated document is looked at. An element of any other type leaves
        	// the repository identifier null.
        	if (assocDoc instanceof DocumentReference)
        	{
        		rosIdent = ((DocumentReference)assocDoc).getObjectStoreIdent();
        	}
        	else if (assocDoc instanceof DocumentDefinition)
        	{
        		rosIdent = ((DocumentDefinition)assocDoc).getObjectStoreIdent();
        	}
    	
        	// A blank repository identifier skips the connector lookup. The value returned does
        	// not depend on the lookup.
        	if (rosIdent != null && rosIdent.trim().length() > 0)
        	{
        		// lookup connector using names
        		integrationFacade.getConnectorRegistration(fposIdent, rosIdent);
        	}
    	}
    	
    	return " ";
    }
    
    /**
     * validate properties on a FPOS object
     * 
     * @param fpos the local FPOS object 
     * @return a true/false flag indicating whether the object was validated
     */
    protected boolean validateRecordFPOS(ObjectStore fpos)
    {
    	// validate object store is an FPOS
    	if (false == fpos.isAnFPOS())
    	{
    		resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
    		BDSException resultValue = new BDSException(ErrorCode.OBJECTSTORE_NOT_AN_FPOS, fpos.getSymbolicName());
    		resultItem.setResultValue(resultValue);
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * validate VitalRecord properties
     * 
     * @param fpos the local FPOS object 
     * @param recordDef the record definition to be processed
     * @return a true/false flag indicating whether the object was validated
     */
    @SuppressWarnings("unchecked")
	protected boolean validateVitalProperties(ObjectStore fpos, RecordDefinition recordDef)
    {
    	// validate VitalRecordDisposalTrigger and VitalRecordReviewAction (if record is a vital record both must be supplied 
    	// and valid, otherwise validation fails)
        List propValues = recordDef.getPropertyValues();
        PropertyValue isVitalRecordProp = BDSUtil.findPropertyValue("IsVitalRecord", propValues);
        if (null != isVitalRecordProp)
        {
        	Object isVitalRecordObj = isVitalRecordProp.getValue();
        	// All vital checks are skipped unless IsVitalRecord holds Boolean true.
        	if (null != isVitalRecordObj && 
        		isVitalRecordObj instanceof Boolean && 
        		true == ((Boolean)isVitalRecordObj).booleanValue())
        	{
        		// this vital record, so a disposal trigger and action need to be assigned
        		
        		// validate disposal trigger property
        		PropertyValue vitalRecordDisposalTriggerProp = BDSUtil.findPropertyValue("VitalRecordDisposalTrigger", propValues);
        		
				if (null == vitalRecordDisposalTriggerProp || null == vitalRecordDisposalTriggerProp.getValue())
				{
					resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
					BDSException resultValue = new BDSException(ErrorCode.MISSING_VITAL_TRIGGER, getExternalName());
					resultItem.setResultValue(resultValue);
					return false;
				}
        		
        		// trigger has been set, make sure it exists in FPOS and has a valid event type 
        		ObjectReference vitalTriggerRef = (ObjectReference)vitalRecordDisposalTriggerProp.getValue();
        		// The FPOS cache is checked first and the server is loaded only on a miss. A
        		// trigger not found in either place fails with the same error as one with the
        		// wrong event type.
        		DisposalTrigger vitalTrigger = fpos.findDisposalTriggerInCache(vitalTriggerRef.getObjectIdent());
        		if (null == vitalTrigger)
        		{
        			vitalTrigger = integrationFacade.loadDisposalTriggerFromCE(fpos, vitalTriggerRef.getObjectIdent());
        		}
        		
				// Only event types 1 and 4 are accepted for a vital disposal trigger.
				if (null == vitalTrigger || (vitalTrigger.getEventType() != 1 && 
											 vitalTrigger.getEventType() != 4))
        		{
					resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
					BDSException resultValue = new BDSException(ErrorCode.INVALID_VITAL_TRIGGER, getExternalName());
					resultItem.setResultValue(resultValue);
					return false;
        		}
        		
        		// validate review action property
        		PropertyValue vitalRecordReviewAction = BDSUtil.findPropertyValue("VitalRecordReviewAction", propValues);
        		
				if (null == vitalRecordReviewAction || null == vitalRecordReviewAction.getValue())
				{
					resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
					BDSException resultValue = new BDSException(ErrorCode.MISSING_VITAL_ACTION, getExternalName());
					resultItem.setResultValue(resultValue);
					return false;
				}
        		
        		// action has been set, make sure it exists in FPOS and is a review action
				ObjectReference vitalActionRef = (ObjectReference)vitalRecordReviewAction.getValue();
        		Action vitalAction = fpos.findActionInCache(vitalActionRef.getObjectIdent());
        		if (null == vitalAction)
        		{
        			vitalAction = integrationFacade.loadActionFromCE(fpos, vitalActionRef.getObjectIdent());
        		}
        		
				// Only action type 7 is accepted as the vital review action.
				if (null == vitalAction || vitalAction.getActionType() != 7)
				{
					resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
					BDSException resultValue = new BDSException(ErrorCode.INVALID_VITAL_ACTION, getExternalName());
					resultItem.setResultValue(resultValue);
					return false;
				}
        	}
        }
        
        return true;
    }
    
    /**
     * validate DoD Chapter 4 properties
     * 
     * @param fpos the local FPOS object 
     * @param recordDef the record definition to be processed
     * @return a true/false flag indicating whether the object was validated
     */
    @SuppressWarnings("unchecked")
	protected boolean validateDoDCh4Properties(ObjectStore fpos, RecordDefinition recordDef)
    {
    	// validation only required for DoD Chapter 4 implementation objectstores
    	if (RMImplementationModelType.RMMODEL_DODCLASSIFIED == fpos.getRMImplementationModelType())
    	{

        	// get locale specific value for use into ErrorFrame objects
        	ArrayList errorFrames = new ArrayList();
        	LString locErrorFrameSource = new LString(BDSMessageKeys.ERR_DODCH4_ERRORFRAME_SOURCE, "BDS DoD Chapter 4 Validation");
        	String errorFrameSource = locErrorFrameSource.toString();

        	// if current classification is "unclassified" validation can be skipped
        	List propValues = recordDef.getPropertyValues();
        	PropertyValue currentClassificationProp = BDSUtil.findPropertyValue("CurrentClassification", propValues);
        	if (null != currentClassificationProp && null != currentClassificationProp.getValue())
        	{
        		// A non-String classification value throws ClassCastException here.
        		String currentClassificationValue = (String)currentClassificationProp.getValue();
        		// A classification equal to the cached unclassified value ends the whole DoD check
        		// early with success, and any error frames collected so far are discarded. If the
        		// cached value is null, equals() returns false and validation continues.
        		if (currentClassificationValue.equals(getDodCh4UnclassfiedValue()))
        		{
        			return true;
        		}
        	}
        	else
        	{
        		// no current classification value - not valid
            	LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_CURRENT_CLASSIFICATION, "Invalid current classification.");
        		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
        		errorFrames.add(errorFrame);
        	}

        	// 1. verify initial classification (initial classification is required)
        	PropertyValue initialClassificationProp = BDSUtil.findPropertyValue("InitialClassification", propValues);
        	
        	if (null == initialClassificationProp || null == initialClassificationProp.getValue())
        	{
            	LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_INITIAL_CLASSIFICATION, "Invalid initial classification.");
        		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
        		errorFrames.add(errorFrame);
        	}

        	// 2. verify classification authority (when derived from values are supplied, either classified by or reasons for classification is required)
        	PropertyValue derivedFromProp = BDSUtil.findPropertyValue("DerivedFrom", propValues);
        	// DerivedFrom counts as supplied only when it is a non-empty String array. Only then
        	// is either ClassifiedBy or a non-empty ReasonsForClassification required.
        	if (null != derivedFromProp && null != derivedFromProp.getValue() && derivedFromProp.getValue() instanceof String[])
        	{
        		String[] derivedFromValue = (String[])derivedFromProp.getValue();
            	if (derivedFromValue.length > 0)
            	{	// validate ClassifiedBy and Reasons for classification (if supplied)

                	boolean bothPropsEmpty = true;

	        		PropertyValue classifiedByProp = BDSUtil.findPropertyValue("ClassifiedBy", propValues);
	        		if (null == classifiedByProp || null == classifiedByProp.getValue())
	        		{
	                	// classified by doesn't have a value, now check reasons for classification
	            		PropertyValue reasonsForClassificationProp = BDSUtil.findPropertyValue("ReasonsForClassification", propValues);
	            		if (null != reasonsForClassificationProp && null != reasonsForClassificationProp.getValue() && 
	            			reasonsForClassificationProp.getValue() instanceof String[])
	            		{
	            			String[] reasonsForClassificationValue = (String[])reasonsForClassificationProp.getValue();
	            			if (reasonsForClassificationValue.length > 0)
	            			{
	            				// 2nd check requirement met 
	            				bothPropsEmpty = false;
	            			}
	            		}
	        		}
	        		else
	        		{
	        			// classified by has been set, 2nd check requirement met 
	    				bothPropsEmpty = false;
	        		}
	        		
	        		if (bothPropsEmpty)
	        		{
	                	LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_CLASSIFICATION_AUTHORITY, "Invalid classification authority.");
	            		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
	            		errorFrames.add(errorFrame);
	        		}
            	}
        	}

        	// determine if we have restrictive markings (this is needed in order to properly validate declassification data)
        	boolean haveRestrictiveMarkings = false;
        	PropertyValue supplementalMarkingsProp = BDSUtil.findPropertyValue("SupplementalMarkings", propValues);
        	if (null != supplementalMarkingsProp && null != supplementalMarkingsProp.getValue() && 
        		supplementalMarkingsProp.getValue() instanceof String[])
        	{
        		String[] propValue = (String[])supplementalMarkingsProp.getValue();
        		String value;
        		
        		for (int i=0; i < propValue.length; i++)
        		{
        			value = propValue[i];
        			// Either restrictive marking, matched ignoring case, switches the
        			// declassification rules to the restricted branch below.
        			if ("Formerly Restricted Data".equalsIgnoreCase(value) || 
        				"Restricted Data".equalsIgnoreCase(value))
        			{
        				haveRestrictiveMarkings = true;
    					break;
        			}
        		}
        	}

        	// 3. verify declassify data (declassify on property OR declassify on events OR exemptions)
        	
        	// check for restricted data markings (if they exist then they trump any declassification data supplied)
        	
        	// determine if we have exemptions
        	boolean haveExemption = false;
        	PropertyValue exemptionsProp = BDSUtil.findPropertyValue("Exemptions", propValues);
        	if (null != exemptionsProp && null != exemptionsProp.getValue() && 
        		exemptionsProp.getValue() instanceof String[])
        	{
        		String[] propValue = (String[])exemptionsProp.getValue();
            	if (propValue.length > 0)
            	{
            		haveExemption = true;
            	}
        	}
        	
        	// determine if we have declassify on data
        	boolean haveDeclassifyOnDate = false;
        	boolean haveDeclassifyOnEvent = false;
        	boolean haveDowngradeOnInfo = false;
        	Calendar declassifyOnCal = null;
        	PropertyValue declassifyOnDateProp = BDSUtil.findPropertyValue("DeclassifyOnDate", propValues);
        	// When a DeclassifyOnDate is present, DeclassifyOnEvents is not read at all, so
        	// haveDeclassifyOnEvent stays false.
        	if (null != declassifyOnDateProp && null != declassifyOnDateProp.getValue())
        	{
        		haveDeclassifyOnDate = true;
        		// The date value is cast to Calendar without a type check.
        		declassifyOnCal = (Calendar)declassifyOnDateProp.getValue();
        	}
        	else
        	{
	        	PropertyValue declassifyOnEventsProp = BDSUtil.findPropertyValue("DeclassifyOnEvents", propValues);
	        	if (null != declassifyOnEventsProp && null != declassifyOnEventsProp.getValue() && 
	        		declassifyOnEventsProp.getValue() instanceof String[])
	        	{
	        		String[] propValue = (String[])declassifyOnEventsProp.getValue();
	            	if (propValue.length > 0)
	            	{
	            		haveDeclassifyOnEvent = true;
	            	}
	        	}
        	}
        	
        	// determine if we have downgrade on data
        	PropertyValue downgradeOnDateProp = BDSUtil.findPropertyValue("DowngradeOnDate", propValues);
        	if (null != downgradeOnDateProp && null != downgradeOnDateProp.getValue())
        	{
        		haveDowngradeOnInfo = true;
        	}
        	else
        	{
	        	PropertyValue downgradeOnEventsProp = BDSUtil.findPropertyValue("DowngradeOnEvents", propValues);
	        	if (null != downgradeOnEventsProp && null != downgradeOnEventsProp.getValue() && 
	        		downgradeOnEventsProp.getValue() instanceof String[])
	        	{
	        		String[] propValue = (String[])downgradeOnEventsProp.getValue();
	            	if (propValue.length > 0)
	            	{
	            		haveDowngradeOnInfo = true;
	            	}
	        	}
        	}

        	if (false == haveRestrictiveMarkings)
        	{
	        	// With no restrictive markings, at least one of an exemption, a declassify date or
	        	// a declassify event is required.
	        	if (false == haveExemption && false == haveDeclassifyOnDate && false == haveDeclassifyOnEvent)
	        	{
	            	LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_DECLASSIFY_DATA, "You must supply either a declassification event or date, or an exemption.");
	        		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
	        		errorFrames.add(errorFrame);
	        	}
	        	else if (false == haveExemption && true == haveDeclassifyOnDate)
	        	{
		        	// validate date does not exceed maximum timeframe from declassify limit
	        		PropertyValue publicationDateProp = BDSUtil.findPropertyValue("SentOn", propValues);
	        		if (null != publicationDateProp && null != publicationDateProp.getValue())
	        		{
	            		Calendar publicationCal = (Calendar)publicationDateProp.getValue();
	            		Calendar maxCal = (Calendar)publicationCal.clone();
	            		// Only the year is shifted, and month and day are kept. For example,
	            		// SentOn 2001-03-15 with a limit of 25 gives a maximum of 2026-03-15, and
	            		// any later date is an error.
	            		int maxYear = publicationCal.get(Calendar.YEAR) + getMaxDeclassifyLimit();
	            		maxCal.set(Calendar.YEAR, maxYear);
	            		
	        			if (declassifyOnCal.after(maxCal))
	        			{
	        				// date exceeds the timeframe limit - report an error
	        				LString locDesc = new LString(BDSMessageKeys.ERR_DECLASSIFY_DATE_NOT_WITHIN_TIME_LIMIT, "The declassification date exceeds the maximum timeframe. Either a valid date or an exemption must be supplied.");
	        				ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
	        				errorFrames.add(errorFrame);
	        			}
	        		}
	        	}
        	}
        	else
        	{
        		// validate restrictive data markings specific values (these logic takes precedence over rules above)
        		if (haveDeclassifyOnDate || haveDeclassifyOnEvent)
        		{
        			// using declassify on values with restricted data markings are mutually exclusive
        			LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_DECLASSIFY_DATA_RESTRICTED, "You must remove either the declassification event and date or the restrictive marking.");
        			ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
        			errorFrames.add(errorFrame);
        		}
        		if (haveExemption)
        		{
        			// using exemption with restricted data markings are mutually exclusive
        			LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_EXEMPTION_DATA_RESTRICTED, "You must remove either the exemption or the restrictive marking.");
        			ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
        			errorFrames.add(errorFrame);
        		}
        		if (haveDowngradeOnInfo)
        		{
        			// using downgrade on values with restricted data markings are mutually exclusive
        			LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_DOWNGRADE_DATA_RESTRICTED, "You must remove either the downgrade event and date or the restrictive marking.");
        			ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
        			errorFrames.add(errorFrame);
        		}
        	}
        	
        	// 4. verify ClassifyingAgency property is set
        	PropertyValue classifyingAgencyProp = BDSUtil.findPropertyValue("ClassifyingAgency", propValues);
        	if (null == classifyingAgencyProp || null == classifyingAgencyProp.getValue())
        	{
            	LString locDesc = new LString(BDSMessageKeys.ERR_INVALID_CLASSIFICATION_AGENCY, "Invalid classifying agency.");
        		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
        		errorFrames.add(errorFrame);
        	}

        	// 5. verify DowngradeInstructions property is set
        	if (haveDowngradeOnInfo)
        	{
	        	PropertyValue downgradeInstructionsProp = BDSUtil.findPropertyValue("DowngradeInstructions", propValues);
	        	if (null == downgradeInstructionsProp || null == downgradeInstructionsProp.getValue())
	        	{
	            	LString locDesc = new LString(BDSMessageKeys.ERR_NO_DOWNGRADE_INSTRUCTIONS, "There are no instructions associated with downgrade on value.");
	        		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
	        		errorFrames.add(errorFrame);
	        	}
        	}

        	// 6. If UpgradedOn is set then UpgradeReasons and UpgradedBy must also be set
        	PropertyValue upgradedOnProp = BDSUtil.findPropertyValue("UpgradedOn", propValues);
        	if (null != upgradedOnProp && null != upgradedOnProp.getValue())
        	{
        		// upgraded on has been set
        		PropertyValue upgradeReasonsProp = BDSUtil.findPropertyValue("ReasonsForUpgrade", propValues);
        		if (null == upgradeReasonsProp || null == upgradeReasonsProp.getValue())
        		{
                	LString locDesc = new LString(BDSMessageKeys.ERR_NO_UPGRADE_REASONS, "There is an upgraded on value but no upgrade reasons.");
            		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
            		errorFrames.add(errorFrame);
        		}
        		
        		PropertyValue upgradedByProp = BDSUtil.findPropertyValue("UpgradedBy", propValues);
        		if (null == upgradedByProp || null == upgradedByProp.getValue())
        		{
                	LString locDesc = new LString(BDSMessageKeys.ERR_NO_UPGRADED_BY, "There is an upgraded on value but no upgraded by.");
            		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
            		errorFrames.add(errorFrame);
        		}
        	}

        	// 7. If ReviewedOn is set then ReviewedBy must also be set
        	PropertyValue reviewedOnProp = BDSUtil.findPropertyValue("SecurityClassificationReviewedOn", propValues);
        	if (null != reviewedOnProp && null != reviewedOnProp.getValue())
        	{
        		// reviewed on has been set
        		PropertyValue reviewedByProp = BDSUtil.findPropertyValue("SecurityClassificationReviewedBy", propValues);
        		if (null == reviewedByProp || null == reviewedByProp.getValue())
        		{
                	LString locDesc = new LString(BDSMessageKeys.ERR_NO_REVIEWED_BY, "There is an reviewed on value but no reviewed by.");
            		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
            		errorFrames.add(errorFrame);
        		}
        	}

        	// 8. If DowngradedOn is set then DowngradedBy must also be set
        	PropertyValue downgradedOnProp = BDSUtil.findPropertyValue("DowngradedOn", propValues);
        	if (null != downgradedOnProp && null != downgradedOnProp.getValue())
        	{
        		// downgraded on has been set
        		PropertyValue downgradedByProp = BDSUtil.findPropertyValue("DowngradedBy", propValues);
        		if (null == downgradedByProp || null == downgradedByProp.getValue())
        		{
                	LString locDesc = new LString(BDSMessageKeys.ERR_NO_DOWNGRADED_BY, "There is an downgraded on value but no downgraded by.");
            		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
            		errorFrames.add(errorFrame);
        		}
        	}

        	// 9. If DeclassifiedOn is set then DeclassifiedBy must also be set
        	PropertyValue declassifiedOnProp = BDSUtil.findPropertyValue("DeclassifiedOn", propValues);
        	if (null != declassifiedOnProp && null != declassifiedOnProp.getValue())
        	{
        		// declassified on has been set
        		PropertyValue declassifiedByProp = BDSUtil.findPropertyValue("DeclassifiedBy", propValues);
        		if (null == declassifiedByProp || null == declassifiedByProp.getValue())
        		{
                	LString locDesc = new LString(BDSMessageKeys.ERR_NO_DECLASSIFIED_BY, "There is an declassified on value but no declassified by.");
            		ErrorFrame errorFrame = new ErrorFrame(errorFrameSource, locDesc.toString());
            		errorFrames.add(errorFrame);
        		}
        	}

        	// The result item is marked failed and given the exception before it is thrown, so it
        	// reflects the failure even if the caller catches the exception.
        	if (errorFrames.size() > 0)
        	{
            	LString locFaultString = new LString(BDSMessageKeys.ERR_ONE_OR_MORE_DODCH4_ERRORS, 
            									 "One or more DoD Chapter 4 validation errors were detected. Examine the ErrorFrame collection for each individual failure.");
            	ErrorStack errorStack = new ErrorStack(locFaultString.toString(), errorFrames);
            	BDSException bdsEx = new BDSException(ErrorCode.ONE_OR_MORE_DODCH4_ERRORS, errorStack);
            	
        		// exit via exception
        		resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
        		resultItem.setResultValue(bdsEx);
        		throw bdsEx;
        	}
    	}
    	
    	return true;
    }
    
    /**
     * validate record containers (invocation of this routine with the doOptionalContainerValidation flag = false
     * performs only partial validation)
     * @param fpos the local FPOS object 
     * @param recordDef the record definition to be processed
     * @param recordEntityType the entity type for the record
     * @param doOptionalContainerValidation 
     * 	flag that determines if optional record container validations should be done
     * @param recordClass the class description of the record
     * @return a true/false flag indicating whether the object was validated
     */
    @SuppressWarnings("unchecked")
	protected boolean validateRecordContainers(ObjectStore fpos, 
    		RecordDefinition recordDef, 
    		int recordEntityType, 
    		boolean doOptionalContainerValidation,
    		ClassDescription recordClass)
    {
        List containerRefs = recordDef.getContainers();
        // At least one container is required. More than one is allowed only when the FPOS allows
        // records to be filed in more than one place.
        if (containerRefs.size() == 0)
        {
            resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
            BDSException resultValue = new BDSException(ErrorCode.NO_RECORD_CONTAINERS, getExternalName());
            resultItem.setResultValue(resultValue);
            return false;
        }
        else if (containerRefs.size() > 1 && !fpos.isRecordMultiFilingEnabled())
        {
            resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
            BDSException resultValue = new BDSException(ErrorCode.CANT_MULTIFILE_RECORDS, fpos.getDisplayName());
            resultItem.setResultValue(resultValue);
            return false;
        }
        else
        {
            ContainerReference containerRef = null;
            RecordContainerResult findResult = null;
            RecordContainer recordContainer = null;
            List recordContainers;
            int physicalContainerCount = 0;

            // The loop stops at the first failing container and returns false. Any containers
            // before it may already have been replaced by their active-volume references.
            for (int containerIndex = 0; containerIndex < containerRefs.size(); containerIndex++)
            {
                containerRef = (ContainerReference)containerRefs.get(containerIndex);
                findResult = fpos.findRecordContainerInCache(containerRef.getObjectIdent());
                recordContainer = findResult.recordContainer;
                // Both the cache-hit flag and the container object must be present. A cached entry
                // with no container is treated the same as not found.
                if (false == findResult.existsInCache || null == recordContainer)
                {
                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                    BDSException resultValue = new BDSException(ErrorCode.CANT_GET_REFERENCED_CONTAINER, getExternalName(), 
                                                                containerRef.getObjectIdent(), containerRef.getObjectStoreIdent());
                    resultItem.setResultValue(resultValue);
                    return false;
                }
                else if (recordContainer.isDeleted())
                {
                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                    BDSException resultValue = new BDSException(ErrorCode.CONTAINER_IS_DELETED, getExternalName(), recordContainer.getPathName());
                    resultItem.setResultValue(resultValue);
                    return false;
                }
                else if (doOptionalContainerValidation)
                {
                    // have valid container, now do normal validation checks
                    
                    if (false == recordContainer.canContainEntityType(recordEntityType))
                    {
                        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                        BDSException resultValue = new BDSException(ErrorCode.CONTAINER_ENTITYTYPE_MISMATCH, getExternalName(), 
                        				                            recordContainer.getPathName(), Integer.valueOf(recordEntityType));
                        resultItem.setResultValue(resultValue);
                        return false;
                    }
                    else
                    {
                    	// validate containers are open (else log an error)
                    	if (null == recordContainer.getDateClosed() || null != recordContainer.getDateReopened())
                    	{
                    		if (recordContainer.isRecordVolume() && null == recordContainer.getParentContainer())
                    		{
                    			// volume found which doesn't have its parent set, get it from the path
                    			String volumePath = recordContainer.getPathName();
                    			if (null != volumePath && volumePath.length() > 0)
                    			{
                    				// The parent path is everything before the last '/'. For
                    				// example, "/Plan/Vol1" gives "/Plan". A position of 0 (for
                    				// "/Vol1") or -1 (no slash) is skipped, so volumes at the root
                    				// or without a path get no parent.
                    				int lastSlashPos = volumePath.lastIndexOf('/');
                    				if (lastSlashPos > 0)
                    				{
                    					String parentPath = volumePath.substring(0, lastSlashPos);
                    					
	                    				ContainerReference[] parentRef = new ContainerReference[1];
	                    				parentRef[0] = BulkDeclarationFactory.newContainerReference(fpos.getSymbolicName(), 
	                	   					 																 "Folder", 
	                                											                         parentPath);
	                    				
	                		    		recordContainers = integrationFacade.loadRecordContainersFromCE(parentRef);
	                		    		if (null != recordContainers && recordContainers.size() > 0)
	                		    		{
	                		                RecordContainer parentFolder = (RecordContainer)recordContainers.get(0);
	                    		    	    // The link is set in both directions and the loaded
	                    		    	    // parent is added to the FPOS cache, so later lookups
	                    		    	    // for this container find the parent without another
	                    		    	    // load.
	                    		    	    parentFolder.setActiveVolume(recordContainer);
	                    		    	    recordContainer.setParentContainer(parentFolder);
	                                        fpos.addRecordContainer(parentFolder);
	                		    		}
                    				}
                				}
                    		}
                    		
                            if (recordContainer.isInactive())
                            {
                                resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                                BDSException resultValue = new BDSException(ErrorCode.CONTAINER_IS_INACTIVE, getExternalName(), recordContainer.getPathName());
                                resultItem.setResultValue(resultValue);
                                return false;
                            }
                            
							// check container or the supplied record props can be used for DDing
                            if (fpos.supportDefensiblyDisposableContainers((IntegrationFacade)integrationFacade) &&
                        		recordContainer.isDefensiblyDisposable())
                        	{
                        		// this record entity type can't be declared into a DD container
                            	if (recordEntityType == 303)
                            	{
                                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                                    BDSException resultValue = new BDSException(ErrorCode.ERR_CANT_DECLARE_PREC_INTO_DDCONTAINER, recordContainer.getPathName());
                                    resultItem.setResultValue(resultValue);
                                    return false;
                            	}
                            	
                            	// records in a DD container can't be multifiled
                            	if (containerRefs.size() > 1)
                            	{
                                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                                    BDSException resultValue = new BDSException(ErrorCode.ERR_CANT_MULTIFILE_REC_INTO_DDCONTAINER, recordContainer.getPathName());
                                    resultItem.setResultValue(resultValue);
                                    return false;
                            	}
                            	
        						// a record type must not be specified for records in a DD container
        						List recPropValues = recordDef.getPropertyValues();
        						PropertyValue recTypePropVal = BDSUtil.findPropertyValue("AssociatedRecordType", recPropValues);
        				    	if (recTypePropVal != null && recTypePropVal.getValue() != null)
        				    	{
                                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                                    BDSException resultValue = new BDSException(ErrorCode.ERR_NO_RECTYPES_INTO_DDCONTAINER, recordContainer.getPathName());
                                    resultItem.setResultValue(resultValue);
                                    return false;
        				    	}
        				    	
        				    	// if configured, check to make sure that the supplied record class supports the container DD trigger property
        				    	String trigPropName = recordContainer.getDDTriggerPropertyName();
        				    	// If the container has no trigger property name configured, this
        				    	// check is skipped.
        				    	if (trigPropName != null && recordClass.getPropertyDescription(trigPropName) == null)
        				    	{
                                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                                    BDSException resultValue = new BDSException(ErrorCode.ERR_RECORDCLASS_NOT_SUPPORT_DDTRIGPROPERTY, trigPropName, recordContainer.getPathName());
                                    resultItem.setResultValue(resultValue);
                                    return false;
        				    	}
                        	}
                    	}
                    	else
                    	{
                            resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                            BDSException resultValue = new BDSException(ErrorCode.CONTAINER_IS_CLOSED, getExternalName(), recordContainer.getPathName());
                            resultItem.setResultValue(resultValue);
                            return false;
                    	}
                    }
                }

                // process active volumes
                if (recordContainer.requiresRecordVolume())
                {
                    RecordContainer activeVolume = recordContainer.getActiveVolume();
                    if (null == activeVolume)
                    {
                        // active volume isn't in the cache, try looking it up
                        activeVolume = integrationFacade.loadActiveVolumeFromCE(recordContainer);
                        if (null != activeVolume)
                        {
                            fpos.addRecordContainer(activeVolume);
                            // set the active volume into the container's active volume property
                            recordContainer.setActiveVolume(activeVolume);
                        }
                    }
    
                    if (null == activeVolume)
                    {
                        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                        BDSException resultValue = new BDSException(ErrorCode.NO_ACTIVEVOLUME_AVAILABLE, getExternalName(), recordContainer.getPathName());
                        resultItem.setResultValue(resultValue);
                        return false;
                    }
    
                    // replace the original containerRef with a reference to the active volume
                    ContainerReference activeVolumeRef = BulkDeclarationFactory.newContainerReference(activeVolume.getObjectStoreIdent(), 
                            																   "Volume", 
                            																   activeVolume.getPathName());
                    // The container list of the record definition is changed in place. The
                    // reference given by the caller is replaced by a "Volume" reference to the
                    // active volume, so later steps file the record into the volume and not into
                    // the container named by the caller. The index stays valid because set() does
                    // not change the list size.
                    containerRefs.set(containerIndex, activeVolumeRef);
                }

                // track how many physical containers we have (validation requires that there must only be one)
                RecordContainer containerToCheckPhysicalType = recordContainer;
                // A volume's physical flag is taken from its parent when the parent is known. This
                // is why the parent lookup from the path earlier in the loop matters: without it,
                // a volume under a physical folder would not be counted.
                if (recordContainer.isRecordVolume() && null != recordContainer.getParentContainer())
                {
                	// check parent's physical flag instead
                	containerToCheckPhysicalType = recordContainer.getParentContainer();
                }

                if (null != containerToCheckPhysicalType && containerToCheckPhysicalType.isPhysicalContainer())
                {
                    physicalContainerCount++;
                }
            }

            // The limit of at most one physical container is enforced only when optional
            // validation is on. In partial mode the count is still worked out but ignored.
            if (doOptionalContainerValidation && physicalContainerCount > 1)
            {
                resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                BDSException resultValue = new BDSException(ErrorCode.TOO_MANY_PHYSICAL_CONTAINERS, getExternalName());
                resultItem.setResultValue(resultValue);
                return false;
            }
        }
        
        return true;
    }

    /**
     * validate reference documents
     * 
     * @param recordClass
     *            the recordclass describing the record which will be validated
     * @param documentRefs
     *            the document reference collections
     * @return a true/false flag indicating whether the object was validated
     */
    @SuppressWarnings("unchecked")
	protected boolean validateReferenceDocuments(ClassDescription recordClass, List documentRefs)
    {
        // validate documents
        if (null == documentRefs || documentRefs.size() == 0)
        {
            // A record with no documents is valid only when its class is for physical records.
            if (false == recordClass.isForPhysicalRecord())
            {
                resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                BDSException resultValue = new BDSException(ErrorCode.NO_DOCUMENTS, getExternalName());
                resultItem.setResultValue(resultValue);
                return false;
            }
        }
        else
        {
            DocumentReference documentRef = null;
    		ObjectStore ros = null;
            String key = null;
            Iterator it = documentRefs.iterator();
        	
            while (it.hasNext())
            {
                documentRef = (DocumentReference)it.next();
                
                // The object store of the first reference is used to build the key for every later
                // reference, so all references are looked up as if they were in that store.
                if (null == ros)
                {
                	ros = integrationFacade.getObjectStore(documentRef.getObjectStoreIdent());
                }
                
                key = BDSUtil.getObjectKey(ros.getSymbolicName(), "Document", documentRef.getObjectIdent());

                // find this document in our list of validated documents
                Document docToValidate = (Document)documentsToValidate.get(key);
                if (null == docToValidate)
                {
                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                    BDSException resultValue = new BDSException(ErrorCode.CANT_GET_REFERENCED_DOCUMENT, getExternalName(), 
                                                                documentRef.getObjectIdent(), documentRef.getObjectStoreIdent());
                    resultItem.setResultValue(resultValue);
                    return false;
                }
                else if (false == docToValidate.canDeclare())
                {
                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                    BDSException resultValue = new BDSException(ErrorCode.DOCUMENT_CANDECLARE_FALSE, getExternalName(), 
                                                                documentRef.getObjectIdent(), documentRef.getObjectStoreIdent());
                    resultItem.setResultValue(resultValue);
                    return false;
                }
                else if (docToValidate.hasRecordInformation())
                {
                    // doc already has record info so it can't be used
                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                    BDSException resultValue = new BDSException(ErrorCode.DOCUMENT_ALREADY_DECLARED, getExternalName(), 
                                                                documentRef.getObjectIdent(), documentRef.getObjectStoreIdent());
                    resultItem.setResultValue(resultValue);
                    return false;
                }
                else if (docToValidate.getVersionStatus() == 3)
                {
                    // doc is reserved so it can't be used
                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                    BDSException resultValue = new BDSException(ErrorCode.DOCUMENT_IS_RESERVED, getExternalName(), 
                                                                documentRef.getObjectIdent(), documentRef.getObjectStoreIdent());
                    resultItem.setResultValue(resultValue);
                    return false;
                }
            }
        }
        
        return true;
    }

    /**
     * validate document definitions
     * 
     * @param recordClass
     *            the recordclass describing the record which will be validated
     * @param documentDefs
     *            the document definitions
     * @return a true/false flag indicating whether the object was validated
     */
    @SuppressWarnings("unchecked")
	protected boolean validateDocumentDefinitions(ClassDescription recordClass, List documentDefs)
    {
        if (null == documentDefs || documentDefs.size() == 0)
        {
            resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
            BDSException resultValue = new BDSException(ErrorCode.NO_DOCUMENTS, getExternalName());
            resultItem.setResultValue(resultValue);
            return false;
        }
        else
        {
            boolean canDeclareValue = false;
            boolean docHasCanDeclareValue = false;
            DocumentDefinition documentDef = null;
            List docPropertyValues = null;
            PropertyValue docCanDeclareProp = null;
            Object propValueObj = null;
            ObjectStore commonROS = null;

            Iterator it = documentDefs.iterator();
            while (it.hasNext())
            {
                // Both flags are reset for each document so that a CanDeclare value from an
                // earlier document is not carried over.
                docHasCanDeclareValue = false;
                canDeclareValue = false;
                
                documentDef = (DocumentDefinition)it.next();
                // The first document fixes the repository that all documents must share. The
                // same-store check compares object identity, so it relies on getObjectStore
                // returning the same instance for the same store.
                if (null == commonROS)
                {
                	commonROS = integrationFacade.getObjectStore(documentDef.getObjectStoreIdent());
                	if (null == commonROS)
                	{
                        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                        BDSException resultValue = new BDSException(ErrorCode.CANT_GET_OBJECTSTORE, documentDef.getObjectStoreIdent());
                        resultItem.setResultValue(resultValue);
                        return false;
                	}
                	else if (false == commonROS.isAnROS())
                	{
                		// not an ROS
                        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                        BDSException resultValue = new BDSException(ErrorCode.OBJECTSTORE_NOT_AN_ROS, documentDef.getObjectStoreIdent());
                        resultItem.setResultValue(resultValue);
                        return false;
                	}
                }
                else
                {
                	ObjectStore objStore = integrationFacade.getObjectStore(documentDef.getObjectStoreIdent());
                	// A null store for a later document also differs from the common store and is
                	// reported as different stores.
                	if (commonROS != objStore)
                	{
                        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                        BDSException resultValue = new BDSException(ErrorCode.DIFFERENT_DOC_OBJSTORES);
                        resultItem.setResultValue(resultValue);
                        return false;
                	}
                }
                
                docPropertyValues = documentDef.getPropertyValues();
                if (null != docPropertyValues)
                {
                    // see if the CanDeclare property is present
                    docCanDeclareProp = BDSUtil.findPropertyValue("CanDeclare", docPropertyValues);
                    if (null != docCanDeclareProp)
                    {
                        propValueObj = docCanDeclareProp.getValue();
                        if (null != propValueObj && propValueObj instanceof Boolean)
                        {
                            docHasCanDeclareValue = true;
                            canDeclareValue = ((Boolean)propValueObj).booleanValue();
                        }
                    }
                }

                // When the definition has no Boolean CanDeclare value, the class default is used.
                // If the default is missing or not a Boolean, canDeclareValue stays false and the
                // document is rejected.
                if (false == docHasCanDeclareValue)
                {
                    ClassDescription docClass = integrationFacade.getClassDescription(documentDef.getObjectStoreIdent(), documentDef.getClassIdent());
                    if (null != docClass)
                    {
                        propValueObj = docClass.getPropertyDescriptionDefaultValue("CanDeclare");
                        if (null != propValueObj && propValueObj instanceof Boolean)
                        {
                            canDeclareValue = ((Boolean)propValueObj).booleanValue();
                        }
                    }
                    else
                    {
                        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                        BDSException resultValue = new BDSException(ErrorCode.CANT_GET_CLASSDESC, documentDef.getClassIdent(), documentDef.getObjectStoreIdent());
                        resultItem.setResultValue(resultValue);
                        return false;
                    }
                }
                
                if (false == canDeclareValue)
                {
                    resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                    BDSException resultValue = new BDSException(ErrorCode.DOCUMENT_CANDECLARE_FALSE, getExternalName(), 
                                                                documentDef.getId(), documentDef.getObjectStoreIdent());
                    resultItem.setResultValue(resultValue);
                    return false;
                }

                // this object has basic info, now check for content elements assigned to it
                List contentElements = documentDef.getContentElements();
                if (null != contentElements && contentElements.size() > 0)
                {
                    // Content is rejected only when the record class is for physical records.
                    // Documents without content are always allowed.
                    if (recordClass.isForPhysicalRecord())
                    {
                        // physical records can't have documents
                        resultItem.setResultItemStatus(ResultItemStatus.VALIDATION_FAILED);
                        BDSException resultValue = new BDSException(ErrorCode.CANT_USE_PHYSICAL_FOR_DOCS, getExternalName());
                        resultItem.setResultValue(resultValue);
                        return false;
                    }
                }
            }
        }
    	
        return true;
    }

    /**
     * get the value from the Security Categories DoD Classified MarkingSet that represents UNCLASSIFIED
     * @return the marking value, or null if it can't be found
     */
    protected String getDodCh4UnclassfiedValue()
    {
    	// The check before taking the lock lets later callers skip synchronization once the value
    	// is cached. The second check inside the lock stops two threads from both building it. If
    	// no domain, marking set or markings are found, the field stays null, so the lookup is
    	// tried again on the next call and null is returned.
    	if (null == DoDCh4UnclassifiedMarkingSetValue)
    	{
    		// synchronize access to static build of this object
    		synchronized (OperationImpl.class)
    		{
    			if (null == DoDCh4UnclassifiedMarkingSetValue)
    			{
			    	P8Domain domain = integrationFacade.getP8Domain();
			    	if (null != domain)
			    	{
			    		MarkingSet securityLevelsMarkingSet = integrationFacade.getMarkingSet("Security Categories DoD Classified");
			    		if (null != securityLevelsMarkingSet)
			    		{
			    			// last entry in the markingset is the one configured for UNCLASSIFIED
			    			List markings = securityLevelsMarkingSet.getMarkings();
			    			if (null != markings && markings.size() > 0)
			    			{
			    				// The value used is the one from the last marking in the set, so
			    				// changing the order of markings changes which value counts as
			    				// unclassified. The cache is static, so the first value found is
			    				// shared by every operation in the process.
			    				Marking lastMarking = (Marking)markings.get(markings.size()-1);
			    				if (null != lastMarking)
			    				{
			    					DoDCh4UnclassifiedMarkingSetValue = lastMarking.getMarkingValue();
			    				}
			    			}
			    		}
			    	}
    			}
    		}
    	}
    	
    	return DoDCh4UnclassifiedMarkingSetValue;
    }

    /**
     * get the maximum declassify limit
     * @return number of years allowed
     */
    protected int getMaxDeclassifyLimit()
    {
		// The limit is read from configuration on every call and is not cached.
		Configuration config = integrationFacade.getConfiguration();
		return config.getItemValueAsInt(ConfigItemType.DODCHAPTER4_DECLASSIFY_TIMELIMIT);
    }

    /**
     * display information about the record definition object
     * @param logger the logging object
     * @param recordDef the record definition
     */
    protected void logRecordDef(BDSLogger logger, RecordDefinition recordDef)
    {
		LString locStr = new LString(BDSMessageKeys.INFO_RECORD_DEFINITION, 
				 					 recordDef.getObjectStoreIdent(), recordDef.getClassIdent(), recordDef.getId());
		logger.info("    " + locStr.toString());

		// The FPOS may be null. logContainerRef then logs the raw object identifier instead of the
		// path.
		ObjectStore fpos = integrationFacade.getObjectStore(recordDef.getObjectStoreIdent());
		
		// log filing locations
		List containers = recordDef.getContainers();
		if (null != containers)
		{
			ContainerReference container = null;
			
			Iterator it = containers.iterator();
			while (it.hasNext())
			{
				container = (ContainerReference)it.next();
				logContainerRef(logger, fpos, container);
			}
		}
    }

    /**
     * display information about the document definition object
     * @param logger the logging object
     * @param documentDef the document definition
     */
    protected void logDocumentDef(BDSLogger logger, DocumentDefinition documentDef)
    {
		LString locStr = new LString(BDSMessageKeys.INFO_DOCUMENT_DEFINITION, 
									 documentDef.getObjectStoreIdent(), documentDef.getClassIdent(), documentDef.getId());
		logger.info("    " + locStr.toString());

		// log content elements
		List contentElements = documentDef.getContentElements();
		if (null != contentElements)
		{
			ContentElement contentElement = null;
			
			Iterator it = contentElements.iterator();
			while (it.hasNext())
			{
				contentElement = (ContentElement)it.next();
				logContentElement(logger, contentElement);
			}
		}
		
		// log filing locations
		List containers = documentDef.getContainers();
		if (null != containers)
		{
			ObjectStore fpos = integrationFacade.getObjectStore(documentDef.getObjectStoreIdent());
			ContainerReference container = null;
			
			Iterator it = containers.iterator();
			while (it.hasNext())
			{
				container = (ContainerReference)it.next();
				logContainerRef(logger, fpos, container);
			}
		}
    }

    /**
     * display information about the document reference object
     * @param logger the logging object
     * @param documentRef the document reference
     */
    protected void logDocumentRef(BDSLogger logger, DocumentReference documentRef)
    {
		LString locStr = new LString(BDSMessageKeys.INFO_DOCUMENT_REFERENCE, documentRef.getObjectStoreIdent(), 
																			 	documentRef.getObjectIdent());
		logger.info("      " + locStr.toString());
    }

    /**
     * display information about the container reference object
     * @param logger the logging object
     * @param objectStore the parent object store
     * @param containerRef the container reference
     */
    protected void logContainerRef(BDSLogger logger, ObjectStore objectStore, ContainerReference containerRef)
    {
		if (null != containerRef)
		{
			RecordContainer recordContainer = null;
			
			if (null != objectStore)
			{
				RecordContainerResult rcResult = objectStore.findRecordContainerInCache(containerRef.getObjectIdent());
				// Only a cached container is used for the path. Nothing is loaded from the server
				// just for logging.
				if (rcResult.existsInCache)
				{
					recordContainer = rcResult.recordContainer;
				}
			}
			
			// if the container reference exists as a container object display more information
			String containerIdent;
			if (null != recordContainer)
			{
				containerIdent = recordContainer.getPathName();
			}
			else
			{
				containerIdent = containerRef.getObjectIdent();
			}
			
			LString locStr = new LString(BDSMessageKeys.INFO_FILED_LOCATION, containerIdent);
			logger.info("      " + locStr.toString());
		}
    }

    /**
     * display information about the content element object
     * @param logger the logging object
     * @param contentElement the content element definition
     */
    protected void logContentElement(BDSLogger logger, ContentElement contentElement)
    {
		if (null != contentElement)
		{
			LString locStr = null;
			// Content elements that are neither references nor transfers are not logged.
			if (contentElement instanceof ContentReference)
			{
				locStr = new LString(BDSMessageKeys.INFO_CONTENT_REFERENCE, ((ContentReference)contentElement).getLocationURL());
			}
			else if (contentElement instanceof ContentTransfer)
			{
				locStr = new LString(BDSMessageKeys.INFO_CONTENT_TRANSFER, ((ContentTransfer)contentElement).getFileName(), 
																		   Long.valueOf(contentElement.getContentSize()), 
																		   contentElement.getMimeType());
			}
			
			if (null != locStr)
			{
				logger.info("      " + locStr.toString());
			}
		}
    }

}
