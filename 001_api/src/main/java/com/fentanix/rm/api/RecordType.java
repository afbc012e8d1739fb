package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

/**
 * A record type.
 */
public interface RecordType extends RMCustomObject,DispositionAllocatableObject
{

    /**
     * Returns the records associated with this record type.
     *
     * @throws RMException
     */
    RecordInfos getAssociatedRecords() throws RMException;

}
