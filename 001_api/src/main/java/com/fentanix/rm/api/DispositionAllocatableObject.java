package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.Date;

/**
 * Abstract API for all entities to which disposition schedules can be allocated. 
 */
public interface DispositionAllocatableObject extends RMObject, WriteableMetadataObject
{
    /**
     * Allocate disposition schedule.
     * 
     * @param iSchedule
     * @throws RMException
     */
    public void allocateDisposalSchedule(DispositionSchedule iSchedule) 
        throws RMException;

    /**
     * Get affiliated AOTO.
     * 
     * @return schedule
     * @throws RMException
     */
    public DispositionSchedule getAssociatedDisposalSchedule() 
        throws RMException;

    /**
     * Throw external event trigger.
     * 
     * @param iEvents
     * @param iDate
     * @throws RMException
     */
    public void registerExternalEvent(String[] iEvents, Date iDate) 
        throws RMException;
    
    /**
     * Propagate AOTO to sub objects.
     * 
     * @param iDispositionSchedule
     * @param iObjectType
     * @throws RMException
     */
    public void applyDisposalScheduleInheritance(
            DispositionSchedule iDispositionSchedule, int iObjectType) 
        throws RMException;
}
