package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.RMBulkOperationResults;
import com.fentanix.wcm.api.Properties;

import filenet.vw.api.VWSession;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base API for disposable objects.
 */
public interface DisposableObject extends RMObject 
{
	/**
	 * The flag is set before destroy so that the destroy step knows an export already took place.
	 */
	public void setIsExportedBeforeDestroy(boolean isExportedBeforeDestroy);
	
    /**
     * Movement of objects between system stage.
     * @throws RMException
     */
    public void updatePhaseDataOnEntity() 
    	throws RMException;
    
    /**
     * Movement of objects between system stage.
     * @param iRecalculateCurrentPhase
     * @throws RMException
     */
    public void updatePhaseDataOnEntity(boolean iRecalculateCurrentPhase) 
    	throws RMException;

    /**
     * Function to complete current phase execution
     * @param completionDate
     * @param runtrigger
     * @throws RMException
     */
    public void completePhaseExecution(Date completionDate, boolean runtrigger) 
    	throws RMException;
    
    /**
     * Function to complete current phase execution
     * @param completionDate
     * @param runtrigger
     * @param iAutoSave
     * @throws RMException
     */
    public void completePhaseExecution(Date completionDate, boolean runtrigger, 
            boolean iAutoSave) 
    	throws RMException;
    
    
    /**
     * execute the interim transfer using RM custom entity
     * @param transfer
     */
    public void executeInterimTransfer(RMCustomObject transfer);
    
    /**
     * execute the interim transfer using RM APIs
     * @param ao
     * @param annoClass
     * @param transferComponents
     */
    public void executeInterimTransferWithTransferAPI(RMCustomObject ao, String annoClass, 
    		boolean transferComponents);
    
    /**
     * This overload adds explicit transfer properties to the annotation-class form.
     */
    public void executeInterimTransferWithTransferAPI(RMCustomObject transferObject, 
    		Map transferProps, String annoations, boolean transferComponents);    
    /**
     * Exports the object.
     */
    public void export();
    
    /**
     * The Map overload passes extra transfer properties. This form uses only annotations.
     */
    public void exportWithTransferAPI(String annotations, boolean transferComponents);
    
    public void exportWithTransferAPI(Map transferProps, String annotations, boolean transferComponents);
    
    public void transfer(boolean transferComponents);
    
    /**
     * This destroys outside the disposition schedule phases.
     */
    public void destroyWithoutSchedule(boolean destroy) 
    throws RMException;
    
    /**
     * To Schedule Destruction of the Object and updates the current phase of the object.
     * @throws RMException
     */
    public void destroy(boolean force) 
    	throws RMException;
    
    /**
     * isFederatedDestroy marks a destroy that is driven through federation, as opposed to a local
     * destroy.
     */
    public void destroy(boolean force, boolean isFederatedDestroy) 
    	throws RMException;
    /**
     * To Initiate Disposition of the object.
     * @throws RMException
     */
    public RMBulkOperationResults initiateDisposition(VWSession vwSession, boolean isFederatedDestroy) 
    	throws RMException;
    /**
     * To Initiate Disposition of the object.
     * @throws RMException
     */
    public HashMap initiateDisposition(VWSession vwSession) 
    	throws RMException;   
    
    /**
     * To launch Review Role and submitting the Properties to Review 
     * @param reviewProps Properties of Review Object
     * @throws RMException
     */
    public void review(Properties reviewProps) 
    	throws RMException;

    /**
     * To recalculate cutoff date of the object's associated DS.
     */
    public void recalculateCuttOff();
    
    /**
     * To clear the disposition related data on an object.
     * @throws RMException
     */
    public void clearDispositionData() 
    	throws RMException;
    
    /**
     * To clear the Vital data.
     * @throws RMException
     */
    public void clearVitalData() 
    	throws RMException;//loai bo cac du lieu quan trong
}
