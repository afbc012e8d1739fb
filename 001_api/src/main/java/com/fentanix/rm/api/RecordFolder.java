package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

/**
 * A record folder, which can contain records, record folders and volumes.
 */
public interface RecordFolder extends RMRecordContainer,RMRecordFolderContainer,HoldableObject,ActivableObject,ClosableObject,VitalableObject,DispositionAllocatableObject,DisposableObject
{
    /**
    * Adds a volume to this record folder.
    *
    * @param pProperties properties to be set on the volume
    * @param pPermissions permissions with which the new volume will be created
    * @throws RMException
    * @return Volume object
    */
    Volume addVolume(Properties pProperties, Permissions pPermissions ) throws RMException;
    /**
    * Adds a named volume to this record folder.
    *
    * @param pProperties properties to be set on the volume
    * @param pPermissions permissions with which the new volume will be created
    * @throws RMException
    * @return the new Volume object
    */
    Volume addVolumeWithName(Properties pProperties, Permissions pPermissions ) throws RMException;

    /**
     * Returns the active volume of this record folder.
     *
     * @throws RMException
     * @return the active Volume object
     */
    Volume getActiveVolume( ) throws RMException;

    /**
    * Moves this record folder into another container.
    *
    * @param ps_target the target container to move the record folder into
    * @param ps_name name for the moved folder
    * @param ps_disposition disposition schedule for the moved folder
    * @throws RMException
    */
    void move(RMFolder ps_target, String ps_name, DispositionSchedule ps_disposition) throws RMException;

    /**
    * Returns the last volume created within this record folder.
    *
    * @throws RMException
    * @return the Volume object
    */
    Volume getLastCreatedVolume( ) throws RMException;
}
