package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

/**
 * A record category, which can contain records, record categories and record folders.
 */
public interface RecordCategory extends RMRecordContainer,RMRecordCategoryContainer,RMRecordFolderContainer,HoldableObject,ClosableObject,ActivableObject,VitalableObject,DispositionAllocatableObject,DisposableObject
{
    /**
    * Moves this record category into another container.
    *
    * @param ps_target the target container
    * @param ps_name name for the moved category
    * @param ps_disposition disposition schedule for the moved category
    */
    void move(RMFolder ps_target, String ps_name, DispositionSchedule ps_disposition) throws RMException;

}
