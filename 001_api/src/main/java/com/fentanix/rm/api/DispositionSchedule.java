package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

import java.util.List;

/**
 * This is API to manage disposition schedule which is a custom entity. This
 * Disposition Schedule will have multiple Disposition Rules.
 */
public interface DispositionSchedule extends RMCustomObject
{
    /**
     * This is a phase timing code. It is not used by any method shown.
     */
    public static final int CALENDER_DATE = 5;

    /**
     * Create new DispositionSchedulePhase inside this schedule.
     * 
     * @param iProperties
     * @param iRuleSecurity
     * @return RMCustomObject the new phase custom entity
     * @throws RMException
     */
    public RMCustomObject createPhase(Properties iProperties,
            Permissions iRuleSecurity) throws RMException;
    
    /**
     * Update a disposition schedule phase.
     * 
     * @param iPhaseName
     * @param iSchedulePhaseProperties
     * @param iRuleSecurity
     * @throws RMException
     */
    public void updatePhase(String iPhaseName, Properties iSchedulePhaseProperties,
    		Permissions iRuleSecurity) throws RMException;
    
    /**
     * Delete a DispositionSchedulePhase object.
     * @param iPhaseName
     * @throws RMException
     */
    public void deletePhase(String iPhaseName)
            throws RMException;

    /**
     * This method is to return the phases of a DispositionSchedule.
     * 
     * @return RMCustomObjects Array of dispositionSchedulePhases
     * @throws RMException
     */
    public RMCustomObjects getPhases()
            throws RMException;
    
    /**
     * Run the Disposition Trigger for this DS and specific RecordInfo.
     * 
     * @param aoAllocatableObject
     * @param aoRecordInfos
     * @throws RMException
     */
    public void runDisposaltrigger(
    		DispositionAllocatableObject aoAllocatableObject,
            RecordInfos aoRecordInfos) 
        throws RMException;

    /**
     * Run the Disposition Trigger for this DS for current record info.
     * 
     * @param aoAllocatableObject
     * @throws RMException
     */
    public void runDisposaltrigger(
    		DispositionAllocatableObject aoAllocatableObject) 
        throws RMException;

    /**
     * Trigger the next phase for the Object based on the last phase executed.
     * 
     * @param recordsToBeTriggered
     * @throws RMException
     */
    public void triggerNextPhase(
    		RMObject recordsToBeTriggered) 
        throws RMException;
    
    /**
     * To update Disposition Related meta data on the object.
     * @throws RMException
     */
    public void updateDateEffectiveModified() 
    	throws RMException;
    
    /**
     * Update the phase data on the disposable object.
     * @throws RMException
     */
    public void updatePhaseDataOnEntity(DisposableObject disposable) 
    throws RMException;
    
    /**
     * This differs from updatePhaseDataOnEntity by limiting the update to the current phase data.
     */
    public void updateCurrentPhaseDataOnEntity(DisposableObject disposable) 
    throws RMException;
    
	/**
	 * The supplemental Alternate Retentions
	 * 
	 * @param name
	 * @param props
	 */
	public void addAlternateRetention(String name, Properties [] props);
	
	/**
	 * The supplemental Alternate Retentions
	 * 
	 * @param name
	 * @param props
	 * @throws RMException
	 */
	
	public void modifyAlternateRetention(String name, Properties props)
            throws RMException;
	
	/**
	 * delete alternate retention
	 * 
	 * @param name
	 * @throws RMException
	 */
	public void deleteAlternateRetention(String name) throws RMException;
	
	/**
	 * update DS Phases
	 * 
	 * @throws RMException
	 */
	public void updatePhases(List phasePropsList, Permissions iRuleSecurity)
	            throws RMException;
	
    /**
     * altProps holds alternate retentions created together with the new phase.
     */
    public RMCustomObject createPhaseWithAlternateRetention(Properties iProperties,
            Permissions iPermissions, Properties[] altProps) throws RMException;
    
    /**
     * Cutoff is recalculated for one disposable object against this schedule.
     */
    public void recalculateCutOff(DisposableObject doObject);    
}
