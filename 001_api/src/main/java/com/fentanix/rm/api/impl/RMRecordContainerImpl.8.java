package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.ReadableMetadataObjects;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RMRecordContainerImpl extends RMFolderImpl implements RMRecordContainer,
        HierarchyParent {

    private static final RMLogger moRMLogger = RMLogger
            .getLogger(RMRecordContainerImpl.class);

    /**
     * Moves a record container under another record container. The 'relocate' action is audited
     * both when the move succeeds and when it fails.
     * <br><br><ul>When this method is called
     * <li>Sets the given disposition schedule on the record container being relocated.
     * <li>Updates the Allowed Containees property for the destination and, when it is a record
     * category, for the original parent of the record container being relocated.
     * <li>Updates the reason for relocation of the record container.
     * 
     * @param aoDestination
     *            The parent to which the record container has to be moved.
     * @param asReasonForRelocation
     *            The reason for relocation of the record container.
     * @param aoDispositionSchedule
     *            The disposition schedule to be added to the record container that is being
     *            relocated.
     * @throws RMException
     *             if the move fails because of validation errors or insufficient access
     *             permissions.
     */
    public void move(RMFolder aoDestination, String asReasonForRelocation,
            DispositionSchedule aoDispositionSchedule) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] move | aoDestination : < {%1} >, asReasonForRelocation : < {%2} >",
                new Object[] { aoDestination, asReasonForRelocation }, 10000);
        try {
            if (aoDestination == null) {
                RMException.getRMException(1103,
                        40000, null, new Object[] { "aoDestination" });
            }
            if (asReasonForRelocation == null || asReasonForRelocation.trim().equals("")) {
                RMException.getRMException(5008,
                        40000, null,
                        new Object[] { "asReasonForRelocation" });
            }
            // A container cannot be moved under itself.
            if (aoDestination.equals(this)) {
                RMException.getRMException(5070,
                        40000, null, null);
            }
            RMFolder[] loArrFolder = { this, aoDestination };
            // Both this container and the destination must pass the file plan scope check before
            // any property is written.
            validateFilePlanScope(loArrFolder); // check scope.
            int[] liArrContainees = aoDestination.getAllowedContaineeType();
            int liInt = getRMEntityType();
            // The move is allowed only when the destination lists this container's entity type
            // among its allowed containees; otherwise error 5071 is raised.
            if (containsValue(liArrContainees, liInt)) {
                ClosableObject targetContainer = (ClosableObject) aoDestination;
                // A closed destination accepts the container only if it has been reopened.
                if (targetContainer.isClosed(false) && !targetContainer.isReOpened())
                    RMException.getRMException(5063,
                            40000, null, new Object[] { targetContainer });
                Property loProperty = ObjectFactory.getProperty("ReasonForReclassification");
                loProperty.setValue(asReasonForRelocation);
                Properties loProperties = ObjectFactory.getProperties();
                loProperties.add(loProperty);
                Property loDisposalSchedule = ObjectFactory
                        .getProperty("DisposalSchedule");
                if (aoDispositionSchedule != null)
                    loDisposalSchedule.setValue(aoDispositionSchedule.thisBaseObject());
                loProperties.add(loDisposalSchedule);
                // The reason and schedule are written with validation bypassed before the move, so
                // the container carries its new disposition when it lands under the destination. A
                // null schedule still adds an unset DisposalSchedule property to the batch.
                addDisposalSchedule(loProperties); // add disposition
                setPropertiesBypassValidation(loProperties);
                RMFolder loOriginalParent = (RMFolder) getParentFolder(); // before move
                ((Folder) this.thisBaseObject()).move((Folder) aoDestination.thisBaseObject());
                // After the move, the destination's AllowedRMTypes and its derived
                // AllowedRMContainees string are rewritten from the destination's current
                // containees, so both properties stay consistent with each other.
                Properties loDestAllowedRMTypes = ObjectFactory.getProperties();
                Property loDestRMTypeProp = ObjectFactory
                        .getProperty("AllowedRMTypes");
                Values loValues = aoDestination.getAllowedContainee();
                loDestRMTypeProp.setValue(loValues);
                loDestAllowedRMTypes.add(loDestRMTypeProp);
                Property loDestRMContaineeProp = ObjectFactory
                        .getProperty("AllowedRMContainees");
                String lsVals = getAllowedRMContaineeTypes(loValues);
                loDestRMContaineeProp.setValue(lsVals);
                loDestAllowedRMTypes.add(loDestRMContaineeProp);
                aoDestination.setProperties(loDestAllowedRMTypes);
                // Only a record category parent has its allowed containee properties recomputed;
                // other parent kinds are left unchanged.
                if (loOriginalParent instanceof RecordCategory) {
                    Properties loParentAllowedRMTypes = ObjectFactory.getProperties();
                    Property loParentRMTypeProp = ObjectFactory
                            .getProperty("AllowedRMTypes");
                    Values loVals = loOriginalParent.getAllowedContainee();
                    loParentRMTypeProp.setValue(loVals);
                    loParentAllowedRMTypes.add(loParentRMTypeProp);
                    Property loParentRMContaineesProp = ObjectFactory
                            .getProperty("AllowedRMContainees");
                    String lsVal = getAllowedRMContaineeTypes(loVals);
                    loParentRMContaineesProp.setValue(lsVal);
                    loParentAllowedRMTypes.add(loParentRMContaineesProp);
                    loOriginalParent.setProperties(loParentAllowedRMTypes);
                }
                auditRelocateEvent(asReasonForRelocation, getDescriptionString(loOriginalParent,
                        aoDestination), 0); // successful event
            } else {
                RMException.getRMException(5071,
                        40000, null, null);
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] move", null, 10000);
        } catch (RMException rme) {
            // Every failure path records the relocate audit with status -9999 and the failure
            // message, so a failed move is audited as well as a successful one with status 0.
            auditRelocateEvent(rme.getMessage(), "", -9999); // failed event
            RMException.getRMException(2084,
                    40000, rme, new Object[] { getName() });
        } catch (NullPointerException ex) {
            auditRelocateEvent(ex.getMessage(), "", -9999); // failed event
            RMException.getRMException(5097,
                    40000, ex, new Object[] { getName() });
        } catch (Exception ex) {
            // InsufficientPermissionException is singled out here so that permission failures
            // report code 2094 rather than the general move failure 2084.
            if (ex instanceof InsufficientPermissionException) {
                auditRelocateEvent(ex.getMessage(), "", -9999); // failed event
                RMException.getRMException(
                        2094,
                        40000, ex,
                        new Object[] { getName() });
            } else {
                auditRelocateEvent(ex.getMessage(), "", -9999); // failed event
                RMException.getRMException(2084,
                        40000, ex, new Object[] { getName() });
            }

        }

    }

    private void removeDisposalSchedule(RMObject aoObject) {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] removeDisposalSchedule | aoObject : < {%1} >",aoObject, 10000);
        Properties loProperties = ObjectFactory.getProperties();
        if (aoObject instanceof DispositionAllocatableObject) {
            Property loDisposalProperty = ObjectFactory
                    .getProperty("DisposalSchedule");
            // DisposalSchedule is cleared only for objects that can carry one; LastSweepDate and
            // ExternalEventOccurrenceDate are cleared for every object.
            loDisposalProperty.setValue((ValueObject) null);
            loProperties.add(loDisposalProperty);
        }
        Property lolastSweepdate = ObjectFactory
                .getProperty("LastSweepDate");
        lolastSweepdate.setValue((Date) null);
        loProperties.add(lolastSweepdate);
        Property loExternalEventdate = ObjectFactory
                .getProperty("ExternalEventOccurrenceDate");
        loExternalEventdate.setValue((Date) null);
        loProperties.add(loExternalEventdate);
        ((WriteableMetadataObject) aoObject).setProperties(loProperties);
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] removeDisposalSchedule", null, 10000);
    }

    protected void validateContainerProperties(RMFolder aoParent, Properties aoProps, int aiRMType)
            throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateContainerProperties | aoParent : < {%1} >, aoProps : < {%2}, aiRMType : <" +aiRMType+"> >",
                new Object[]{aoParent,aoProps}, 10000);
        Map loMap = getPropertiesMap(aoProps);
        // Defaults are added to aoProps, but loMap was built before that, so the later checks see
        // only the values the caller supplied.
        editContainerProperties(loMap, aoParent, aoProps);
        validateUniqueProps(loMap, aiRMType, aoParent);
        validateCloseProperties(loMap);
        validateVitalproperties(aoProps);
        // Entity type 103 skips name pattern, inactivation, creation state and disposal allocation
        // checks; only the unique, close and vital checks apply to it.
        if (aiRMType != 103) {
            validateName(aoParent, loMap, aiRMType, aoProps);

            validateInactivateProperties(loMap);

            validateCreationStates(aiRMType, loMap);

            // Disposal allocation properties are added only when a schedule is supplied, using the
            // current time as the allocation date.
            if (loMap.get("DisposalSchedule") != null) {
                addDisposalAllocationProps(aoProps, new Date());
            }
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateContainerProperties", null, 10000);
    }

    private void validateUniqueProps(Map aoMap, int aiRMType, RMFolder aoParent) {
        // Type 101 is checked for unique names by RecordCategoryName, and types 105, 106, 110 and
        // 108 by RecordFolderName, each along with its identifier. Other types skip the uniqueness
        // check.
        if (aiRMType == 101) {
            String lsIdentifer = (String) aoMap.get("RecordCategoryIdentifier");
            String lsRCName = (String) aoMap.get("RecordCategoryName");
            HashMap loValidateProps = new HashMap();
            loValidateProps.put("RecordCategoryIdentifier", lsIdentifer);
            loValidateProps.put("RecordCategoryName", lsRCName);
            validateUniquenessForProperty("RecordCategoryName", aoParent, loValidateProps);

        } else if (aiRMType == 105
                || aiRMType == 106
                || aiRMType == 110
                || aiRMType == 108) {
            String lsIdentifer = (String) aoMap.get("RecordFolderIdentifier");
            String lsRCName = (String) aoMap.get("RecordFolderName");
            HashMap loValidateProps = new HashMap();
            loValidateProps.put("RecordFolderIdentifier", lsIdentifer);
            loValidateProps.put("RecordFolderName", lsRCName);
            validateUniquenessForProperty("RecordFolderName", aoParent, loValidateProps);
        }
    }

    /**
     * Rejects creating an entity in an inactive or closed state. Entity types 106 and 101 are
     * exempt from this check.
     * 
     * @param aiType
     * @param aoMap
     */
    private void validateCreationStates(int aiType, Map aoMap) {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateCreationStates | aiType : < " +aiType + " >, aoMap : < {%1} >",
                new Object[]{aoMap}, 10000);
        if (aiType != 106 && aiType != 101) {

            if (aoMap.get("Inactive") != null) {
                boolean lbIsInActive = ((Boolean) aoMap.get("Inactive")).booleanValue();
                if (lbIsInActive) {
                    RMException.getRMException(2013,
                            40000, null, null);
                }
            }
            // A supplied close date rejects creation with the same error 2013 as an inactive flag.
            Date loDateClosed = (Date) aoMap.get("DateClosed");
            if (loDateClosed != null) {
                RMException.getRMException(2013,
                        40000, null, null);
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateCreationStates", null, 10000);
    }

    /**
     * Fills in the reviewer with the current user and the opened date with now when they are
     * missing.
     * 
     * @param aoMap
     * @param aoParent
     * @param aoProperties
     */
    private void editContainerProperties(Map aoMap, RMFolder aoParent, Properties aoProperties) {
        String lsReviewer = (String) aoMap.get("Reviewer");
        // A blank or whitespace-only reviewer counts as missing and is replaced by the user of the
        // parent's object store.
        if (lsReviewer == null || lsReviewer.trim().equals("")) {
            Property loReviewer = ObjectFactory.getProperty("Reviewer");
            loReviewer.setValue(RMUtil._getUserId(aoParent.getObjectStore()));
            aoProperties.add(loReviewer);
        }
        Date loOpenDate = (Date) aoMap.get("DateOpened");
        if (loOpenDate == null) {
            Property loDateOpened = ObjectFactory.getProperty("DateOpened");
            loDateOpened.setValue(new Date());
            aoProperties.add(loDateOpened);
        }
    }

    /**
     * @param aoParent
     * @param aoMap
     * @param aiRMType
     * @param aoProps
     * @throws RMException
     */
    protected void validateName(RMFolder aoParent, Map aoMap, int aiRMType, Properties aoProps)
            throws RMException {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateName | aoParent : < {%1} >, aoMap : < {%2} , aiRMType : <" +aiRMType +">>",
                new Object[]{aoParent,aoMap}, 10000);
        StringBuffer loSB = new StringBuffer();
        // The pattern resolver fills loSB with the name of the property the pattern applies to;
        // type 300 always checks DocumentTitle instead.
        String lsPatternString = new RMPattern().getActualNewPattern(aoParent, aiRMType,
                aoProps, loSB);
        // A null or blank pattern means there is no naming rule, so any name is accepted.
        if (lsPatternString != null && !lsPatternString.trim().equals("")) {
            String lsActualValue = "";
            String lsMetadataName = "";
            if (aiRMType == 300) {
                lsMetadataName = "DocumentTitle";
            } else {
                lsMetadataName = loSB.toString();
            }
            lsActualValue = (String) aoMap.get(lsMetadataName);
            if (!RMUtil._checkPattern(lsActualValue, lsPatternString)) {
                String lsEntity = "RMEntity";
                if (aiRMType == 101)
                    lsEntity = "RecordCategory";
                else if (aiRMType == 102)
                    lsEntity = "RecordFolder";
                else if (aiRMType == 300 || aiRMType == 301 
                        || aiRMType == 303 || aiRMType == 302)
                    lsEntity = "RecordInfo";

                // the value still contains unresolved [token] placeholders
                if(lsActualValue.indexOf('[', 0) != -1 && lsActualValue.indexOf(']', 1) != -1) {
                    RMException.getRMException(4523, 40000, null, new Object[] {
                            lsMetadataName, lsEntity });
                }
                RMException.getRMException(4513, 40000,
                        null, new Object[] { lsMetadataName,
                                new RMPattern().getActualPattern(aoParent, aiRMType) });
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateName", null, 10000);
    }

    /**
     * Checks the integrity of the inactive and reason to inactivate properties. If the object is
     * set as inactive, the reason for inactivate must be set.
     * 
     * @param aoProperties :
     *            the properties on which the Inactive, ReasonForInactivate validations are done.
     * @throws RMException
     */
    protected void validateInactivateProperties(Map aoProperties) throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateInactivateProperties | aoProperties : < {%1} >",aoProperties, 10000);
            if (aoProperties.get("Inactive") != null) {
                boolean lbIsInActive = ((Boolean) aoProperties.get("Inactive"))
                        .booleanValue();
                // The reason is read only when Inactive is present; with no Inactive value, no
                // inactivation check runs.
                String lsReasonForInactivate = (String) aoProperties.get("ReasonForInactivate");
                validateInactiveProperty(lbIsInActive, lsReasonForInactivate);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateInactivateProperties", null, 10000);
        } catch (RMException rme) {
            RMException.getRMException(2085,
                    40000, rme, null);
        }
    }

    /**
     * @param abIsInActive
     * @param asReasonForInactivate
     */
    public void validateInactiveProperty(boolean abIsInActive, String asReasonForInactivate) {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateInactivateProperties | abIsInActive : <" +abIsInActive +" >, asReasonForInactivate : < {%2} >",
    			asReasonForInactivate , 10000);
        if (abIsInActive) {// if objects will be inactive,check for reason.
            // A whitespace-only reason counts as missing.
            if (asReasonForInactivate == null || asReasonForInactivate.trim().equals("")) {
                RMException.getRMException(5072,
                        40000, null, new Object[] { this });
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateInactiveProperty ", null, 10000);
    }

    protected void validateCloseProperties(Map aoProperties) throws RMException {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateCloseProperties | aoProperties : < {%1} >",
                aoProperties , 10000);
        try {
            Date ldaDateClosed = (Date) aoProperties.get("DateClosed");
            String lsReasonForClose = (String) aoProperties.get("ReasonForClose");
            validateCloseProperty(ldaDateClosed, lsReasonForClose);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateCloseProperties", null, 10000);
        } catch (RMException rme) {
            // Unlike validateInactivateProperties, this wraps the failure in 2086 through an
            // explicit throw.
            throw RMException.getRMException(2086,
                    40000, rme, null);
        }
    }

    public void validateCloseProperty(Date aoDateClosed, String asReasonForClose) {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateCloseProperty | aoDateClosed : < {%1} >, asReasonForClose : < {%2} >",
                new Object[] { aoDateClosed, asReasonForClose }, 10000);
        // A close reason is required only once a close date is given; a reason without a date is
        // accepted.
        if (aoDateClosed != null && (asReasonForClose == null || "".equals(asReasonForClose.trim()))) {
            // a reason for close is required once a close date is set
            RMException.getRMException(5073,
                    40000, null, new Object[] { this });

        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateCloseProperty", null, 10000);
    }

    /**
     * Sets the IsDeleted flag on all the underlying containees, recursing into record
     * containers.
     */
    protected void retainChildMetaData() {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retainChildMetaData",null , 10000);
        ReadableMetadataObject loReadableMetadataObject = null;
        try {
            ReadableMetadataObjects loReadableMetadataObjects = (ReadableMetadataObjects) getContainees();
            // A null or empty containee list returns at once, which also ends the recursion at
            // leaf containers.
            if (loReadableMetadataObjects == null || loReadableMetadataObjects.size() == 0)
                return;

            for (Iterator loIterator = loReadableMetadataObjects.iterator(); loIterator.hasNext();) {
                loReadableMetadataObject = (ReadableMetadataObject) loIterator.next();
                Property loIsDeleted = ObjectFactory.getProperty("IsDeleted");
                loIsDeleted.setValue(true);
                // IsDeleted is added to each child's existing property set, not to an empty one,
                // before writing it back.
                Properties loProperties = loReadableMetadataObject.getProperties();
                loProperties.add(loIsDeleted);
                ((WriteableMetadataObject) loReadableMetadataObject).setProperties(loProperties);
                if (loReadableMetadataObject instanceof RMRecordContainer) {
                    ((RMRecordContainerImpl) loReadableMetadataObject).retainChildMetaData();
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retainChildMetaData",null , 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102,
                    40000, ex, new Object[] { this, ex.getMessage() });
        }
    }

    public void executeInterimTransfer(RMCustomObject asLocation) throws RMException {
        doInterimTransfer(asLocation, null, null, false);
    }

    public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation, String mappingGUID, boolean bSkipDisp) throws RMException {
    	Map transferSourceContext = RMTransferSupport.getTransferSourceContext(getSession(),
                getObjectStoreId());
        doInterimTransfer(asLocation, transferSourceContext, mappingGUID, bSkipDisp);
    }

    public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation, Map transferSourceContext, String mappingGUID, boolean bSkipDisp) throws RMException {
        doInterimTransfer(asLocation, transferSourceContext, mappingGUID, bSkipDisp);
    }

    
    protected void doInterimTransfer(RMCustomObject asLocation, Map transferSourceContext, String mappingGUID, boolean bSkipDisp) throws RMException {
        try {
        	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] doInterimTransfer | asLocation : < {%1} >",
        			asLocation , 10000);
            if (asLocation == null)
                RMException.getRMException(1103,
                        40000, null, new Object[] { "asLocation" });
            String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
            if (!bSkipDisp)
                validateAssociatedSchedule(lsEntityGUID);
            // State -9996 marks an entity as already transferred; export and the success audit run
            // only when the entity is not yet in that state.
            if (getState() != -9996) { // export only when not already transferred
                if (!bSkipDisp)
                    validateAction(5);
                // The flag is set only for the duration of the export. If export throws, it is not
                // reset here and stays true.
                IS_EXPORT_CALLED_FROM_INTERIMTRNSF = true;
                if(transferSourceContext == null) {
                    export();
                } else {
                    exportWithTransferAPI(transferSourceContext, mappingGUID, bSkipDisp);
                }
                IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
            }
            // containers set the state of their containees before transferring them
            RMObjects loRMObjects = (RMObjects) getContainees(null);

            for (Iterator loIterator = loRMObjects.iterator(); loIterator.hasNext();) {
                DisposableObject loDisposableObject = (DisposableObject) loIterator.next();
                loDisposableObject.setState(-9996);
                // A null transfer context selects the plain export path for every containee;
                // otherwise the same context and mapping are passed down the whole hierarchy.
                if( transferSourceContext == null) {
                    loDisposableObject.executeInterimTransfer(asLocation);
                } else {
                    loDisposableObject.executeInterimTransferWithTransferAPI(asLocation, transferSourceContext, mappingGUID, bSkipDisp);
                }
            }

            updateMetadataForInterimTransfer(asLocation);
            // This test reads the state after the containees were processed, so an entity already
            // at -9996 on entry is never audited twice.
            if (getState() != -9996) {// audit only when not already transferred
                auditEvent(5, "", 0); // successful event
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doInterimTransfer", null, 10000);
        } catch (RMException rme) {
            auditIntrmTrnsferFailure(rme.getMessage());
            // With bSkipDisp the disposition phase was neither validated nor advanced, so there is
            // no execution status to roll back. Rollback failures are swallowed so that error 2087
            // is still raised.
            if (!bSkipDisp) {
                try {
                    rollback_currPhExecStatus();
                } catch (Exception ex1) {
                    // nothing to do
                }
            }
            RMException.getRMException(2087,
                    40000, rme, new Object[] { getName() });
        } catch (Exception ex) {
            auditIntrmTrnsferFailure(ex.getMessage());
            if (!bSkipDisp) {
                try {
                    rollback_currPhExecStatus();
                } catch (Exception ex1) {
                    // nothing to do
                }
            }
            RMException.getRMException(2087,
                    40000, ex, new Object[] { getName() });
        }
    }

    private void updateMetadataForInterimTransfer(RMCustomObject asLocation) {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateMetadataForInterimTransfer | asLocation : < {%1} >",
    			asLocation , 10000);
        Properties loProperties = ObjectFactory.getProperties();

        Property loLocation = ObjectFactory.getProperty("Location");
        loLocation.setValue(asLocation.thisBaseObject());
        loProperties.add(loLocation);
        
        // Entity type 105 gets only its Location updated; every other type also gets HomeLocation
        // set to the same custom object.
        if (getRMEntityType() != 105) {
            Property loHomeLocation = ObjectFactory.getProperty("HomeLocation");
            loHomeLocation.setValue(asLocation.thisBaseObject());
            loProperties.add(loHomeLocation);
        }
        setProperties(loProperties);
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateMetadataForInterimTransfer", null, 10000);
    }

    @Override
    public String getPatternBaseName(int aiEntityType) {
        return super.getPatternBaseName(aiEntityType);
    }

    protected void destroyEmptyContainer(boolean abSave) {
        try {
        	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroyEmptyContainer | abSave : < "+ abSave + " >", null, 10000);
            ReadableMetadataObjects loChildren = (ReadableMetadataObjects)getContainees();
            // Children flagged IsDeleted are ignored, so a container whose remaining children are
            // all marked deleted counts as empty and can be destroyed.
            loChildren = loChildren.filterByProperty("IsDeleted", 1, false);
            if (loChildren.size() == 0) {
                // destroy it
                if (getState() != -9996) {
                    setFinalPhaseDataOnEntity(this);
                    auditEvent(4, "", 0);//Successful event
                }

                // When the destroy is triggered by a transfer, the final phase data is set even
                // for an entity already at -9996.
                if (IS_DESTROY_CALLED_FROM_TRANSFER)
                    setFinalPhaseDataOnEntity(this);

                updateDisposalAuthorizedBy();
                // The state is set to -9996 before the delete, so the entity is in that state when
                // the deletion is saved.
                setState(-9996);
                delete(abSave, "Deletion done as a result of destroy action.");
            } else {
                RMException.getRMException(5020,
                        40000, null,
                        new Object[] { getName() });
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroyEmptyContainer", null, 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102,
                    40000, ex, new Object[] { this,
                            ex.getMessage() });
        }
    }
}
