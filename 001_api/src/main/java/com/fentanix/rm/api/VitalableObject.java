package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Properties;

import java.util.Date;

/**
 * An object that can be marked vital and whose vital status can be changed over time.
 */
public interface VitalableObject extends RMObject
{
    /**
     * Marks this object as vital.
     *
     * @param iProperties
     * @throws RMException
     */
    void setVital(Properties iProperties ) throws RMException ;

    /**
     * Executes the vital settings of this object.
     *
     * @throws RMException
     */
    public void executeVital() throws RMException ;


    /**
    * Updates the vital status of this object.
    *
    * @param pTimeToActivate
    * @param pTimeToInactivate
    * @throws RMException
    */
    void updateVitalStatus(Date pTimeToActivate, Date pTimeToInactivate) throws RMException;

    /**
     * Indicates whether this object is vital.
     *
     * @throws RMException
     */
    boolean isVital() throws RMException;

}
