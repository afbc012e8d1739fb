package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

/**
 * A volume of a record folder.
 */
public interface Volume extends RMRecordContainer,ClosableObject,HoldableObject,DisposableObject,ActivableObject,VitalableObject
{
    /**
    * Creates a new volume in the given record folder.
    *
    * @param parent the record folder in which the new volume is created
    * @param pzName
    * @param pzDescription
    * @param pzPhysicalLocation
    * @param pProperties properties for the new volume
    * @param pPermissions permissions for the new volume
    */
    void createVolume(RecordFolder parent, String pzName, String pzDescription, String pzPhysicalLocation, Properties pProperties, Permissions pPermissions) throws RMException;


    /**
     * Edits the properties of this volume.
     *
     * @param pProperties properties to be set on the volume
     * @param pzNewName
     * @param pzEditionReason reason for editing the volume
     * @param pParent the parent record folder
     * @throws RMException
     */
    void editVolumeProperties(Properties pProperties, String pzNewName, String pzEditionReason, RecordFolder pParent) throws RMException;

    /**
     * Retrieves the RecordFolder to which this volume belongs.
     *
     * @throws RMException
     */
    RecordFolder getParentRecordFolder( )throws RMException;

}
