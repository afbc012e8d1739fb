package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMCustomObjects;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMBulkOperationResult;
import com.fentanix.rm.api.util.RMBulkOperationResults;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.WriteableMetadataObject;

import filenet.vw.api.VWSession;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class RMObjectImpl
    implements RMObject
{
    private BaseObject moBaseObject;
    private static final RMLogger moRMLogger;
    {
        moBaseObject = null;
    }
    static
    {
        moRMLogger = RMLogger.getLogger(RMObjectImpl.class);
    }

    void validateVitalproperties(Properties aoProperties)
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateVitalproperties (Properties) | aoProperties : < {%1} >", new Object[] {
            aoProperties
        }, 10000);
        Map loMapProps = getPropertiesMap(aoProperties);
        boolean lbIsVitalRecord = false;
        // The key is looked up to tell an absent IsVitalRecord apart from an explicit false. Only
        // absence, combined with a vital entity, leads to re-checking the stored trigger and
        // action.
        Object loIsVitalRecodMap = loMapProps.get("IsVitalRecord");
        boolean lbIsVitalOnEntity = false;
        try
        {
            if(loIsVitalRecodMap != null)
                lbIsVitalRecord = ((Boolean)loMapProps.get("IsVitalRecord")).booleanValue();
            // A classification scheme, or an object with no backing BaseObject, never reads stored
            // values. For these, only the supplied properties are considered.
            if(moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                lbIsVitalOnEntity = getPropertyBooleanValue("IsVitalRecord");
            // When the record is being made vital, the declare date is stamped with the current
            // time and VitalWorkflowStatus is set to 1. Both values are appended to the caller's
            // Properties, which this method therefore changes.
            if(lbIsVitalRecord)
            {
                validateVitalproperties(loMapProps, true);
                Property loProperty = ObjectFactory.getProperty("VitalRecordDeclareDate");
                loProperty.setValue(new Date());
                aoProperties.add(loProperty);
                Property loPropertyWorkFlowstatus = ObjectFactory.getProperty("VitalWorkflowStatus");
                loPropertyWorkFlowstatus.setValue(Integer.valueOf(1));
                aoProperties.add(loPropertyWorkFlowstatus);
            } else
            if(loIsVitalRecodMap == null && lbIsVitalOnEntity)
            {
                CustomObject loVitalTrigger = (CustomObject)loMapProps.get("VitalRecordDisposalTrigger");
                // The stored trigger is read only when the caller did not mention the key at all.
                // A key that is present with a null value counts as an explicit clearing and goes
                // straight to code 4508.
                if(loVitalTrigger == null && !loMapProps.containsKey("VitalRecordDisposalTrigger") && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loVitalTrigger = (CustomObject)getPropertyValue("VitalRecordDisposalTrigger");
                if(loVitalTrigger == null)
                {
                    RMException.getRMException(4508, 40000, null, null);
                } else
                {
                    int liTriggerType = loVitalTrigger.getPropertyIntValue("EventType");
                    // Only trigger EventType values 1 and 4 pass; any other type maps to code
                    // 4509.
                    if(liTriggerType != 1 && liTriggerType != 4)
                        RMException.getRMException(4509, 40000, null, null);
                }
                CustomObject loAction = (CustomObject)loMapProps.get("VitalRecordReviewAction");
                if(loAction == null && !loMapProps.containsKey("VitalRecordReviewAction") && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loAction = (CustomObject)getPropertyValue("VitalRecordReviewAction");
                if(loAction == null)
                {
                    RMException.getRMException(4510, 40000, null, null);
                } else
                {
                    int liActionType = loAction.getPropertyIntValue("ActionType");
                    // Only a review action with ActionType 7 passes; anything else maps to code
                    // 4511.
                    if(liActionType != 7)
                        RMException.getRMException(4511, 40000, null, null);
                }
            }
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateVitalproperties (Properties);", null, 10000);
    }

    /**
     * This validates the trigger and action for a record being made vital. Unlike the public
     * overload, a null map value falls back to the stored property whether or not the key is
     * present.
     */
    private void validateVitalproperties(Map aoMapProps, boolean abIsVitalRecord)
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateVitalproperties (Map) | aoMapProps : < {%1} >", new Object[] {
                aoMapProps
            }, 10000);
            if(abIsVitalRecord)
            {
                CustomObject loVitalTrigger = (CustomObject)aoMapProps.get("VitalRecordDisposalTrigger");
                if(loVitalTrigger == null && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loVitalTrigger = (CustomObject)getPropertyValue("VitalRecordDisposalTrigger");
                if(loVitalTrigger == null)
                {
                    RMException.getRMException(4508, 40000, null, null);
                } else
                {
                    int liTriggerType = loVitalTrigger.getPropertyIntValue("EventType");
                    if(liTriggerType != 1 && liTriggerType != 4)
                        RMException.getRMException(4509, 40000, null, null);
                }
                CustomObject loAction = (CustomObject)aoMapProps.get("VitalRecordReviewAction");
                if(loAction == null && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loAction = (CustomObject)getPropertyValue("VitalRecordReviewAction");
                if(loAction == null)
                {
                    RMException.getRMException(4510, 40000, null, null);
                } else
                {
                    int liActionType = loAction.getPropertyIntValue("ActionType");
                    if(liActionType != 7)
                        RMException.getRMException(4511, 40000, null, null);
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateVitalproperties (Map) ", null, 10000);
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(RMException rme)
        {
            RMException.getRMException(5137, 40000, rme, null);
        }
    }

    /**
     * This clears hours, minutes and seconds in place and returns the same instance, so the
     * caller's Date is changed. Milliseconds are not cleared.
     */
    private Date settingTimeComponentasZero(Date aoDate)
    {
        aoDate.setHours(0);
        aoDate.setMinutes(0);
        aoDate.setSeconds(0);
        return aoDate;
    }

    /**
     * This adds years, then months, then days using Calendar fields YEAR, MONTH and DATE. Negative
     * amounts are treated as 0, so the result is never earlier than the base.
     */
    private Date addToDate(Date aoBaseDate, int aiYears, int aiMonths, int aiDays)
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] addToDate  | aoBaseDate : < {%1} >, aiYears : < " + aiYears + " > ,aiMonths : < " + aiMonths + " > ,aiDays : < " + aiDays + " >", new Object[] {
            aoBaseDate
        }, 10000);
        Calendar loCalender = Calendar.getInstance();
        loCalender.setTime(aoBaseDate);
        if(aiYears < 0)
            aiYears = 0;
        if(aiMonths < 0)
            aiMonths = 0;
        if(aiDays < 0)
            aiDays = 0;
        // The order of these additions affects month-end results. For example, Jan 31 plus 1 month
        // and 1 day becomes Feb 28 (or 29) and then Mar 1.
        loCalender.add(1, aiYears);
        loCalender.add(2, aiMonths);
        loCalender.add(5, aiDays);
        Date loNewDate = loCalender.getTime();
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] addToDate | loNewDate : < " + loNewDate + " >", null, 10000);
        return loNewDate;
    }

    public boolean isVital()
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isVital ", null, 10000);
        boolean lbIsVital = false;
        try
        {
            lbIsVital = getPropertyBooleanValue("IsVitalRecord");
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  isVital | lbIsVital : < " + lbIsVital + " >", null, 10000);
        return lbIsVital;
    }

    /**
     * An object counts as reopened exactly when ReOpenedDate holds any non-null date.
     */
    public boolean isReOpened()
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isReOpened ", null, 10000);
        boolean isReOpened = false;
        try
        {
            Date loReOpenDate = getPropertyDateValue("ReOpenedDate");
            if(null != loReOpenDate)
                isReOpened = true;
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  isReopened | lbIsReOpened : < " + isReOpened + " >", null, 10000);
        return isReOpened;
    }

    public RMBulkOperationResults initiateDisposition(VWSession aoVWSession, boolean abFailOnException)
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] initiateDisposition | aoVWSession : < {%1} >, abFailOnException : < " + abFailOnException + " >", new Object[] {
            aoVWSession
        }, 10000);
        boolean lbNoEntity  = false;
        ArrayList loLaunchWorkFlows = new ArrayList();
        HashMap loFailedList = new HashMap();
        RMObject loRMObject = null;
        try
        {
            // For a hierarchy parent, every descendant is checked first, and then the parent
            // itself. Descendants that are not DisposableObject are skipped silently.
            if(this instanceof HierarchyParent)
            {
                RMObjects loObjects = ((HierarchyParent)this).getAllChildsinHierarchy(true);
                int liSize = loObjects.size();
                for(int iIndex = 0; iIndex < liSize; iIndex++)
                    try
                    {
                        loRMObject = (RMObject)loObjects.get(iIndex);
                        if(!(loRMObject instanceof DisposableObject))
                            continue;
                        if(loRMObject instanceof DispositionAllocatableObject)
                        {
                            // The execution date is written to the child before it is read back
                            // below, so the eligibility check sees the recalculated value and not
                            // the stored one.
                            Date loCurrentExeDate = RMUtil._getCurrentPhaseExecutionDate((DisposableObject)loRMObject);
                            Properties loProperties = ObjectFactory.getProperties();
                            Property loProperty = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
                            loProperty.setValue(loCurrentExeDate);
                            loProperties.add(loProperty);
                            ((WriteableMetadataObject)loRMObject).setProperties(loProperties);
                        }
                        // The property names are requested in this order so that index 0 holds the
                        // cutoff date and index 1 the phase date.
                        Properties loDisposalProperties = loRMObject.getProperties(new String[] {
                            "CutoffDate", "CurrentPhaseExecutionDate"
                        });
                        Date loCuttOffDate = ((Property)loDisposalProperties.get(0)).getDateValue();
                        Date loCurrPhaseExeDate = ((Property)loDisposalProperties.get(1)).getDateValue();
                        // An entity qualifies only once it has a cutoff date and its current phase
                        // execution date is unset, or now or in the past. A phase date one second
                        // in the future leaves the entity out of the workflow list.
                        if(loCuttOffDate != null && (loCurrPhaseExeDate == null || !loCurrPhaseExeDate.after(new Date())))
                        {
                            lbNoEntity = true;
                            RMUtil._validateDisposition((DisposableObject)loRMObject);
                            loLaunchWorkFlows.add(loRMObject.getId());
                        }
                    }
                    catch(RMException aoException)
                    {
                        // In strict mode the first failing child stops the whole run with code
                        // 5140, naming that child. In lenient mode the failure is recorded and the
                        // loop moves on to the next child.
                        if(abFailOnException)
                        {
                            loFailedList.put(loRMObject.getId(), aoException.getMessage());
                            throw RMException.getRMException(5140, 40000, aoException, new Object[] {
                                loRMObject.getName()
                            });
                        }
                        loFailedList.put(loRMObject.getId(), aoException.getMessage());
                    }
            }
            // This refreshes this object's own CurrentPhaseExecutionDate before the same
            // eligibility check runs on it. The order matters for the same reason as in the child
            // loop.
            if(this instanceof DispositionAllocatableObject)
            {
                Date loCurrentExeDate = RMUtil._getCurrentPhaseExecutionDate((DisposableObject)this);
                Properties loProperties = ObjectFactory.getProperties();
                Property loProperty = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
                loProperty.setValue(loCurrentExeDate);
                loProperties.add(loProperty);
                ((WriteableMetadataObject)this).setProperties(loProperties);
            }
            Properties loDisposalProperties = getProperties(new String[] {
                "CutoffDate", "CurrentPhaseExecutionDate"
            });
            Date loCuttOffDate = ((Property)loDisposalProperties.get(0)).getDateValue();
            Date loCurrPhaseExeDate = ((Property)loDisposalProperties.get(1)).getDateValue();
            // This is the same eligibility rule as for each child. Setting lbNoEntity here means
            // the 4207 "nothing to dispose" result is never added once any entity qualifies.
            if(loCuttOffDate != null && (loCurrPhaseExeDate == null || !loCurrPhaseExeDate.after(new Date())))
            {
                lbNoEntity = true;
                RMUtil._validateDisposition((DisposableObject)this);
                loLaunchWorkFlows.add(getId());
            }
        }
        catch(RMException aoException)
        {
            // This catch also receives the rethrown 5140 from a child in strict mode. That
            // exception wraps the child's, so the failure entry is overwritten under this object's
            // id.
            if(abFailOnException)
            {
                loFailedList.put(getId(), aoException.getMessage());
                throw RMException.getRMException(5140, 40000, aoException, new Object[] {
                    getName()
                });
            }
            loFailedList.put(getId(), aoException.getMessage());
        }
        catch(Exception ex)
        {
            throw RMException.getRMException(5140, 40000, ex, new Object[] {
                getName()
            });
        }
        // Workflows are launched only in the lenient mode. When abFailOnException is true and
        // nothing failed, the collected ids are still not launched.
        if(!abFailOnException && loLaunchWorkFlows.size() > 0)
        {
            String loArray[] = new String[loLaunchWorkFlows.size()];
            loLaunchWorkFlows.toArray(loArray);
            RMUtil._launchWorkFlow(getObjectStore(), loArray, "Reviewer", 1003, aoVWSession);
        }
        RMBulkOperationResults loResults = new RMBulkOperationResults();
        // Failures are keyed by entity id, so a second failure for the same id replaces the
        // earlier message.
        Set loFailedIDs = loFailedList.keySet();
        Iterator loIterator = loFailedIDs.iterator();
        String lsParentEntityId = getId();
        StringBuffer loMsg = new StringBuffer();
        while(loIterator.hasNext())
        {
            String lsID = (String)loIterator.next();
            String lsMsg = (String)loFailedList.get(lsID);
            loMsg.append(lsMsg);
            loMsg.append("<BR>");
        }
        // all failures are reported together under the parent entity
        if(loMsg.length() > 0)
        {
            RMBulkOperationResult loResult = new RMBulkOperationResult();
            loResult.setLabel(lsParentEntityId);
            loResult.setResult(loMsg.toString(), false);
            loResults.add(loResult);
        }

        int liWorkflowSize = loLaunchWorkFlows.size();
        for(int i = 0; i < liWorkflowSize; i++)
            loLaunchWorkFlows.get(i);

        if(!lbNoEntity)
        {
            RMException loRMException = RMException.getRMException(4207, 20000, null, new Object[] {
                getName()
            });
            RMBulkOperationResult loResult = new RMBulkOperationResult();
            loResult.setLabel(lsParentEntityId);
            loResult.setResult(loRMException.getMessage(), false);
            loResults.add(loResult);
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] initiateDisposition | loResults : < {%1} >", new Object[] {
            loResults
        }, 10000);
        return loResults;
    }

    public DispositionSchedule getAssociatedDisposalSchedule()
        throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedDisposalSchedule", null, 10000);
            // A DisposalSchedule value of null is still passed to the DispositionScheduleImpl
            // constructor. Any failure other than a missing property maps to code 5138.
            CustomObject loObject = (CustomObject)getPropertyValue("DisposalSchedule");
            DispositionSchedule loSchedule = new DispositionScheduleImpl(loObject);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedDisposalSchedule | loSchedule : < {%1} >", new Object[] {
                loSchedule
            }, 10000);
            return loSchedule;
        }
        catch(PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(Exception ex)
        {
            throw RMException.getRMException(5138, 40000, ex, new Object[] {
                getName()
            });
        }
    }

    public void updatePhaseDataOnEntity()
        throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updatePhaseDataOnEntity", null, 10000);
            Properties loPhaseProperties = getProperties(new String[] {
                "CutoffDate", "CurrentPhaseId", "CutoffInheritedFrom"
            });
            Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
            // Without a cutoff date, the entity's disposition properties are reset to defaults and
            // its phases removed before code 5235 is raised.
            if(loCuttOffDate == null)
            {
                setProperties(getDefaultDispositionProps());
                removeDiposalPhases(this);
                throw RMException.getRMException(5235, 40000, null, null);
            }
            String lsPhaseId = ((Property)loPhaseProperties.get(1)).getStringValue();
            // An empty or whitespace-only phase id is treated the same as a missing cutoff date.
            if(lsPhaseId == null || lsPhaseId.trim().equals(""))
            {
                setProperties(getDefaultDispositionProps());
                removeDiposalPhases(this);
                throw RMException.getRMException(5235, 40000, null, null);
            }
            RMObjectStore loRMObjectStore = getObjectStore();
            // The phase id is concatenated directly into the query, so it must already be in a
            // form the query syntax accepts as an Id value.
            String lsQuery = "SELECT [DateLastModified], [Id], [RMEntityType] FROM [Phase] WHERE [Id] = " + lsPhaseId;
            String loResults = RMUtil._getResultSet(getObjectStore(), lsQuery);
            String lsID[] = RMUtil._getFieldFromResultSet(loResults, "Id");
            String lsRMEntityType[] = RMUtil._getFieldFromResultSet(loResults, "RMEntityType");
            int liType = 0;
            RMCustomObject loPhaseObject = null;
            // The entity type comes from the first row. The object is then fetched by that type,
            // so a phase of any type can be found here.
            if(lsID != null && lsID.length != 0)
            {
                liType = Integer.valueOf(lsRMEntityType[0]).intValue();
                loPhaseObject = (RMCustomObject)loRMObjectStore.getObject(liType, lsID[0]);
            }
            // Only type 210 phases are compared against the sweep date. If no phase object is
            // found, retention is always recalculated.
            if(loPhaseObject != null)
            {
                if(liType == 210)
                {
                    Date loPhaseModifiedDate = ((RMCustomObject)loPhaseObject).getPropertyDateValue("DateLastModified");
                    Properties loProperties = getProperties(new String[] {
                        "LastSweepDate", "recalculatephaseretention"
                    });
                    Date loSweepDate = ((Property)loProperties.get(0)).getDateValue();
                    int liRecalculatePhaseRetention = ((Property)loProperties.get(1)).getIntValue();
                    String lsEntityGUID = ((Property)loPhaseProperties.get(2)).getStringValue();
                    validateAssociatedScheduleChange(lsEntityGUID);
                    // a phase modified within one second of the last sweep counts as unchanged
                    if(liRecalculatePhaseRetention == 1 || !loPhaseModifiedDate.equals(loSweepDate) && loPhaseModifiedDate.getTime() != loSweepDate.getTime() + 1000L && loPhaseModifiedDate.getTime() + 1000L != loSweepDate.getTime())
                        updateDataFromDiposition(true);
                }
            } else
            {
                updateDataFromDiposition(true);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updatePhaseDataOnEntity", null, 10000);
        }
        catch(RMException ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                getName()
            });
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(Exception ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                getName()
            });
        }
    }

    /**
     * This variant restricts the query to RMEntityType 210. When that finds nothing, it falls back
     * to the schedule's next phase for this entity.
     */
    public void updatePhaseDataOnEntity(boolean abWithoutValidation)
        throws RMException
    {
        try
        {
            Properties loPhaseProperties = getProperties(new String[] {
                "CutoffDate", "CurrentPhaseId"
            });
            Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
            // A missing cutoff date or a blank phase id makes this variant do nothing, where the
            // no-argument variant resets the entity instead.
            if(loCuttOffDate != null)
            {
                String lsPhaseId = ((Property)loPhaseProperties.get(1)).getStringValue();
                if(lsPhaseId != null && !lsPhaseId.trim().equals(""))
                {
                    String lsQuery = "SELECT [DateLastModified], [Id], [RMEntityType] FROM [Phase] WHERE [Id] = " + lsPhaseId + " AND [RMEntityType] = 210";
                    String loResults = RMUtil._getResultSet(getObjectStore(), lsQuery);
                    String lsID[] = RMUtil._getFieldFromResultSet(loResults, "Id");
                    String lsRMEntityType[] = RMUtil._getFieldFromResultSet(loResults, "RMEntityType");
                    int liType = 0;
                    RMCustomObject loPhaseObject = null;
                    DispositionSchedule loDispositionSchedule = getAssociatedSchedule();
                    RMCustomObjects loRMCustomObjects = loDispositionSchedule.getPhases();
                    if(lsID != null && lsID.length != 0)
                    {
                        liType = Integer.valueOf(lsRMEntityType[0]).intValue();
                        loPhaseObject = (RMCustomObject)getObjectStore().getObject(liType, lsID[0]);
                    }
                    if(loPhaseObject == null)
                        loPhaseObject = (RMCustomObject)((DispositionScheduleImpl)loDispositionSchedule).getNextPhase((DisposableObject)this, loRMCustomObjects);
                    // When there is no current phase and no next phase, the entity is given
                    // final-phase data.
                    if(loPhaseObject == null)
                    {
                        setFinalPhaseDataOnEntity((DisposableObject)this);
                    } else
                    {
                        // The schedule-change check runs only when abWithoutValidation is true, so
                        // the flag's effect is the opposite of what its name suggests.
                        if(abWithoutValidation)
                        {
                            String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
                            validateAssociatedScheduleChange(lsEntityGUID);
                        }
                        ((DispositionScheduleImpl)loDispositionSchedule).setPhaseDataOnEntity((DisposableObject)this, (RMCustomObject)loPhaseObject);
                    }
                }
            }
        }
        catch(RMException ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                this
            });
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(Exception ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                this
            });
        }
    }

    /**
     * Any non-null GUID, including an empty string, triggers a full phase-data update. Any failure
     * maps to code 1004.
     */
    protected void validateAssociatedSchedule(String asEntityGUID)
    {
        try
        {
            if(asEntityGUID != null)
                updatePhaseDataOnEntity();
        }
        catch(RMException ex)
        {
            RMException.getRMException(1004, 40000, ex, null);
        }
        catch(Exception ex)
        {
            RMException.getRMException(1004, 40000, ex, null);
        }
    }

}
