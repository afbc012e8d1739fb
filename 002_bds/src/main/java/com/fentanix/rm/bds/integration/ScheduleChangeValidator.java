/*
 * Decides whether a records-management entity's disposition schedule has changed since its last
 * sweep, by comparing the entity's sweep, cutoff and phase properties with its current phase
 * object and with the schedule of the object its cutoff is inherited from. Entities judged changed
 * are collected, grouped by class name, into a map read through getEntityList. The class also
 * checks whether a container's containees are already in a disposal phase, and records the ids of
 * failing containers in a set. Every lookup goes through exeQuery, which runs one query job on the
 * facade against the configured object store. Phase and cutoff-source lookups are cached per
 * instance, and each query failure or containee conflict raises the count returned by
 * getErrorCount.
 */
package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.bdp.StopOnErrorsException;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;
import com.fentanix.rm.bds.util.RMEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleChangeValidator extends BDPOperationBase {

    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();

    private static final String CONTAINER_SELECT = "Select ID, RMEntityType FROM RMFolder ";

    private static final String RECORD_SELECT = "Select ID, RMEntityType FROM RecordInfo ";

    /**
     * Condition appended to the containee queries. It matches entities that are not deleted, have
     * been swept at least once, and have a current phase execution date with the final phase not
     * completed.
     */
    private static final String DISPOSAL_PHASE_CONDITION = "CurrentPhaseExecutionDate IS NOT NULL  AND IsDeleted = FALSE  AND IsFinalPhaseCompleted =  FALSE  AND LastSweepDate IS NOT NULL";

    /**
     * Maps a phase id to its RMEntity, or to null when the query found no row, so repeated lookups
     * of a missing phase also skip the query.
     */
    private HashMap mPhaseCache;
    
    /**
     * Maps a cutoff-inherited-from id to the disposal schedule id of that object, or to null when
     * neither lookup found it.
     */
    private Map<String, String> mCutoffInheritedCache;
    
    private IntegrationFacade mIntegrationFacade;
    
    private String mObjStoreName;
    
    /**
     * Stays null until isScheduleChanged finds the first changed entity, so getEntityList returns
     * null when nothing changed.
     */
    private HashMap mScheduleChangeEntities;
    /**
     * Ids of containers for which validateContainees returned false.
     */
    private Set<String> mContaineeHasDifferentScheduleSet = new HashSet<String>();
    
    private int mErrorCnt;
    
    // Cache to save whether a record type exist in the repository
    private boolean mbRecTypeFound, mbRecTypeChecked;

    /**
     * The facade is cast to IntegrationFacade here because exeQuery needs its job methods; any
     * other BaseIntegrationFacade fails with a ClassCastException.
     */
    ScheduleChangeValidator(
            String extName,
            String intName,
            BaseIntegrationFacade facade,
            String ObjStoreName)
    {
        super( extName, intName, facade );
        mIntegrationFacade = (IntegrationFacade) facade;
        mObjStoreName = ObjStoreName;
        mPhaseCache = new HashMap();
        mCutoffInheritedCache = new HashMap();
        mScheduleChangeEntities = null;
        mErrorCnt = 0;
        mbRecTypeChecked = false;
        mbRecTypeFound = false;
    }

    @Override
    public int getNumberOfPhasesRequired() {
        return 0;
    }

    public void appendResponse(String phaseTaskIdent, Object response) {

    }

    /**
     * Returns true when the entity must be treated as having a changed schedule. Every true result
     * for a non-null entity also adds the entity to the change map and logs a warning.
     */
    public boolean isScheduleChanged(RMEntity rmEntity) {
        
        boolean bScheduleChanged = false;
        // A null entity counts as changed, but it returns here before the map update and logging
        // below.
        if (rmEntity == null) return true;
        
        Date lastSweepDate = rmEntity.getDateProp("LastSweepDate");
        Date cutoffDate = rmEntity.getDateProp("CutoffDate");
        String currPhaseId = rmEntity.getGuidProp("CurrentPhaseID");
        String cutoffInheritedFromId = rmEntity.getGuidProp("CutoffInheritedFrom");
        int recalPhaseRetention = rmEntity.getIntProp("RecalculatePhaseRetention");
        
        // If any one of these RMProperties is null, current phase is processed
        if ((null == lastSweepDate) || (null == cutoffDate) || (null == currPhaseId) || 
            (null == cutoffInheritedFromId)) {
            bScheduleChanged = true;
        } else {
            // The entity id is passed only so that an error raised while loading the phase can
            // name it.
            RMEntity phaseObj = getPhaseObj(currPhaseId, rmEntity.getId());
            // If phase object does not exist, current phase is processed
            if (phaseObj == null) {
                bScheduleChanged = true;
            } else {
                  // The checks run in a fixed order: the recalculate flag first, then the date
                  // comparison, and the schedule pointer comparison only when the two dates are
                  // exactly equal.
                  Date phaseModifiedDate = phaseObj.getDateProp("DateLastModified");
                  // recalculate flag turns phase into change list
                  if (recalPhaseRetention == 1) {
                      bScheduleChanged = true;
                  } else if (!lastSweepDate.equals(phaseModifiedDate)) {
                      // lastSweepDate and the phase's modified date should be the same
                      // if there is no change in the schedule
                    long dateDiff = lastSweepDate.getTime() - phaseModifiedDate.getTime(); 
                    // To avoid any difference due to precision across servers (oracle, db2, 
                    // filenet, etc.) check time difference between two dates - if greater 
                    // than a second then change in schedule
                      if ( Math.abs(dateDiff) > 1000) {
                        // Example: a sweep date of 10:00:00.000 and a phase modified date of
                        // 10:00:00.800 differ by 800 ms, which does not count as a change. Because
                        // the dates are not equal, the schedule pointer comparison in the else
                        // branch is also skipped.
                        bScheduleChanged = true;
                    }
                      
                } else {
                  
                    // The phase's schedule must match the schedule of the object the cutoff was
                    // inherited from, compared case-insensitively as id strings.
                    ObjectValueProperty disposalSchedulePtr = phaseObj.getOVP("DisposalSchedulePtr");

                    // If the cutoff inherited from object is not found, the schedule
                    // is treated as changed
                    String scheduleIdCutOffInheritedFrom = getScheduleIdCutOffInheritedFrom(
                            cutoffInheritedFromId, rmEntity.isRecord(), rmEntity.getId());
                    if (scheduleIdCutOffInheritedFrom == null) {
                        bScheduleChanged = true;
                    } else if (!disposalSchedulePtr.getId().equalsIgnoreCase(
                            scheduleIdCutOffInheritedFrom)) {
                        bScheduleChanged = true;
                    }
                }
            }
        }
        

        if (bScheduleChanged) {
            if (mScheduleChangeEntities == null) {
                mScheduleChangeEntities = new HashMap();
            }
            // Records go under "RecordInfo" and all other entities under "RMFolder".
            addToList(mScheduleChangeEntities, rmEntity);
            LString locStr = new LString(BDSMessageKeys.INFO_FOUND_SCHEDULE_CHG_ENTITY,
                    rmEntity.getId());
            ActivityLogger.warn("Warning: " + locStr.toString());
        }
        
        
        return bScheduleChanged;
    }
    
    public Map getEntityList()
    {
        return mScheduleChangeEntities;
    }
    
    public Set<String> getContainerSetWContaineeHasDiffSchedule() {
        return mContaineeHasDifferentScheduleSet;
    }

    public List getPropertiesForRetrieval() {

        return null;
    }
    
    /**
     * Only a category runs the subfolder-schedule query. Records are checked when a scheduled
     * subfolder or any record type exists, and folders are checked only when a scheduled subfolder
     * exists. Example: a folder in a store that has record types skips the folder check and runs
     * only the record check.
     */
    public boolean validateContainees(RMEntity aContainer) {
        
        boolean bValidated = true;
        boolean bScheduleExists = false;
        boolean bRecTypeExists = false;

        if (aContainer.isCategory()) {
            bScheduleExists = hasOtherSchedule(aContainer);
        }
        // record types are only checked when no sub-container has a schedule
        if (!bScheduleExists) {
            // The record-type result covers the whole object store, so it is the same for every
            // container this instance validates.
            bRecTypeExists = hasRecordType(aContainer);
        }
        
        // 111: containee folders, 300: containee records
        if (bScheduleExists) {
            bValidated = validateContainee(aContainer, 111);
        }
        // Records are checked only if the folder check passed.
        if (bValidated && (bScheduleExists || bRecTypeExists)) {
            bValidated = validateContainee(aContainer, 300);
        }
      
        if (!bValidated) {
            mContaineeHasDifferentScheduleSet.add(aContainer.getId());
        }
        
        return bValidated;
    }
    
    public int getErrorCount() {
        return mErrorCnt;
    }
    
    /**
     * Runs the store-wide query at most once per instance; later calls return the stored flag. The
     * checked flag is set before the query runs.
     */
    private boolean hasRecordType(RMEntity aContainer) {
        if (!mbRecTypeChecked) {
            mbRecTypeChecked = true;
            StringBuffer recTypeQry = new StringBuffer();
            recTypeQry.append("SELECT TOP 1 ");
            recTypeQry.append("ID");
            recTypeQry.append(" From ");
            recTypeQry.append("RecordType");

            try {
                
                ActivityLogger.info(" Begin query for record type: " + recTypeQry.toString() + " , " + new Date());

                DataReader dr = exeQuery(recTypeQry.toString(), 0);
                
                ActivityLogger.info(" Done record type query: " + new Date());

                if (dr.read()) {
                    mbRecTypeFound = true;
                } else {
                    mbRecTypeFound = false;
                }
                
            } catch (ServiceTerminateRequestException stre) {
                // Terminate requests are rethrown unchanged so that the generic Exception handler
                // below does not wrap them into a BDSException.
                throw stre;
            } catch (StopOnErrorsException ex) {
                mErrorCnt++;
                // BDP stop-on-errors failures are converted into an ErrorStack so the BDSException
                // carries the individual errors.
                ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
                throw new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE,
                        errorStack, aContainer.getId());   
            } catch (Exception ex) {
                mErrorCnt++;
                throw new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE, 
                        ex, aContainer.getId());
            }
        }
        
        return mbRecTypeFound;
    }
    
    /**
     * Returns true if any non-deleted folder below the given container has its own disposal
     * schedule. The query stops at the first such folder.
     */
    private boolean hasOtherSchedule(RMEntity parentContainer) {
        
        StringBuffer scheduleQry = new StringBuffer();
        scheduleQry.append("Select Top 1 ID FROM RMFolder ");
        
        scheduleQry.append(" WHERE This InSubFolder ");
        scheduleQry.append("'");
        scheduleQry.append(parentContainer.getId());
        scheduleQry.append("'");

        scheduleQry.append(" AND ");
        scheduleQry.append("(");
        scheduleQry.append("DisposalSchedule");
        scheduleQry.append(" IS NOT NULL");
        scheduleQry.append(")");
        
        scheduleQry.append(" AND ");
        scheduleQry.append("(");
        scheduleQry.append("IsDeleted");
        scheduleQry.append(" = FALSE");
        scheduleQry.append(")");
        
        try {
            
            ActivityLogger.info(" Begin query for container with schedule: " + scheduleQry.toString() 
                    + " , " + new Date());

            DataReader dr = exeQuery(scheduleQry.toString(), 0);
            
            ActivityLogger.info(" Done query: " + new Date());

            if (dr.read()) {
                return true;
            } else {
                return false;
            }
        } catch (ServiceTerminateRequestException stre) {
            throw stre;
        } catch (StopOnErrorsException ex) {
            mErrorCnt++;
            ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
            throw new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE,
                    errorStack, parentContainer.getId());   
        } catch (Exception ex) {
            mErrorCnt++;
            throw new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE, 
                    ex, parentContainer.getId());
        }
        
    }
    
    /**
     * Loads the phase's id, last-modified date and schedule pointer. The result is cached even
     * when the query returns no row, so each phase id is queried at most once per instance.
     */
    private RMEntity getPhaseObj(String phaseId, String entityId) {
        RMEntity phaseObj = null;
        if (mPhaseCache.containsKey(phaseId)) {
            phaseObj = (RMEntity) mPhaseCache.get(phaseId);
        } else {
            String query = "Select " + "Id" + ", "  
            + "DateLastModified"
            + ", " + "DisposalSchedulePtr" 
            + " from Phase where Id = " 
            + phaseId;
                    
                    
        try {

            DataReader dr = exeQuery(query, 1);

            if (dr.read()) {
                phaseObj = new RMEntity(dr.getRowHashMap());
                    }
        } catch (ServiceTerminateRequestException stre) {
            throw stre;
            } catch (StopOnErrorsException ex) {
                mErrorCnt++;
                ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
                throw new BDSException(ErrorCode.CANT_GET_PHASE_OBJECT,
                        errorStack, entityId);
        } catch (Exception ex) {
            mErrorCnt++;
                throw new BDSException(ErrorCode.CANT_GET_PHASE_OBJECT, ex, entityId);
            }
            mPhaseCache.put(phaseId, phaseObj);
        }

        return phaseObj;
    }
    
    /**
     * Looks the id up among folders first and then, for records only, among record types. It
     * returns the disposal schedule id of the first object found, or null when neither query finds
     * it. The result, including null, is cached per id.
     */
    private String getScheduleIdCutOffInheritedFrom(String cutoffInheritedFromId, boolean isRecord, String entityId) {
        String scheduleId = null;
        
        if (mCutoffInheritedCache.containsKey(cutoffInheritedFromId)) {
            scheduleId = mCutoffInheritedCache.get(cutoffInheritedFromId);
        } else {
            String query = "Select " + "Id" + ", " + "DisposalSchedule" 
            + " from " + "RMFolder" + " where Id = " 
            + cutoffInheritedFromId;
            
                    
        try {
                    
            // First check if cutoff inherited from object is a record category/folder
            DataReader dr = exeQuery( query, 1);

            RMEntity cutoffInheritedFromObj = null;
            if ( dr.read() ) {
                    cutoffInheritedFromObj = new RMEntity(dr.getRowHashMap()); 
            }
                    
            // If not found in record category/folder, 
            // check if cutoff inherited from object is a record type (only for record object)
            if (cutoffInheritedFromObj == null && isRecord) {
                // Cutoff for a record may be inherited from its record type, so a record whose id
                // is not found among folders is looked up there.
                query = "Select " + "Id" + ", " + "DisposalSchedule" 
                + " from " + "RecordType" + " where " + "Id" + " = " 
                + cutoffInheritedFromId;
                
                dr = exeQuery( query, 1);
                     
                if ( dr.read() ) {
                    cutoffInheritedFromObj = new RMEntity(dr.getRowHashMap()); 
                    }  
                    
               }
                        
            if (cutoffInheritedFromObj != null) {
                ObjectValueProperty disposalSchedule = cutoffInheritedFromObj
                        .getOVP("DisposalSchedule");
                    scheduleId = disposalSchedule.getId();
                }
            } catch (ServiceTerminateRequestException stre) {
                throw stre;
            } catch (StopOnErrorsException ex) {
                mErrorCnt++;
                ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
                throw new BDSException(ErrorCode.CANT_GET_PHASE_OBJECT,
                        errorStack, entityId);
            } catch (Exception ex) {
                mErrorCnt++;
                throw new BDSException(ErrorCode.CANT_GET_PHASE_OBJECT, ex, entityId);
            }
            mCutoffInheritedCache.put(cutoffInheritedFromId, scheduleId);
        }
        
        return scheduleId;
    }
    
    
    private void addToList(HashMap entityMap, RMEntity newEntity) {
        String className;
        if (newEntity.isRecord()) {
            className = "RecordInfo";
            } else {
            className = "RMFolder";
        }            
        BDSUtil.addtoMap(entityMap, className, newEntity.getId());
    }  
    
    /**
     * Returns false as soon as the query finds one containee of the given kind, 300 for records
     * and folders otherwise, that lies below the container and is already in a disposal phase;
     * this also adds one to the error count.
     */
    private boolean validateContainee(RMEntity aContainer, int entityType) {
        StringBuffer containeeQry = new StringBuffer();
        
        if (entityType == 300) {
            containeeQry.append(ScheduleChangeValidator.RECORD_SELECT);
                } else {
                        containeeQry.append(ScheduleChangeValidator.CONTAINER_SELECT);
                    }
        containeeQry.append(" WHERE This InSubFolder ");
        containeeQry.append("'");
        containeeQry.append(aContainer.getId());
        containeeQry.append("'");
        containeeQry.append(" AND ");
        containeeQry.append(ScheduleChangeValidator.DISPOSAL_PHASE_CONDITION);
        
        try {

            DataReader dr = exeQuery( containeeQry.toString(), 1);

            // Only the first row is read; one match is enough to fail the validation.
            if ( dr.read() ) {
                GuidValueProperty guid = (GuidValueProperty) dr.getValue("ID");
                if (entityType == 300) {
                    new BDSException(ErrorCode.RECORD_HAS_OTHER_SCHEDULE, guid.getGuid(),
                            aContainer.getId());   
            } else {
                    new BDSException(ErrorCode.FOLDER_HAS_OTHER_SCHEDULE, guid.getGuid(),
                            aContainer.getId());   
                }
                mErrorCnt++;
                return false;
            }

            // no containee with a disposal phase found
            return true;
            
    } catch (StopOnErrorsException ex) {
            mErrorCnt++;
            ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
            new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE,
                    errorStack, aContainer.getId());   
            return true;
        } catch (Exception ex) {
            mErrorCnt++;
            new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE, 
                    ex, aContainer.getId());
            return true;
        }
        
    }
    
    /**
     * Builds a job with a single query task against the object store given to the constructor, and
     * returns the job result as a DataReader.
     */
    private DataReader exeQuery(String queryStr, int batchSize) {
        Job queryJob = mIntegrationFacade.getNewJob(batch, 1);
        queryJob.addQueryTask("General Query Task",
                mObjStoreName,
                queryStr,
                batchSize);
        return (DataReader) mIntegrationFacade.executeJob(queryJob);
    }

}
