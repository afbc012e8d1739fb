package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;

import java.util.Date;
import java.util.Map;

/**
 * Instances of this class store information about individual record containers 
 * (record categories, record folders, and record volumes) that have been encountered 
 * by the defensible disposition service (DDS) that defensibly disposes of records.
 * The information is read from the container's properties as stored in FileNet Content Manager.
 */
class RecordContainer {
    /**
     * Identifier of the object store, copied verbatim from the "ObjectStoreIdent" entry of the
     * property map.
     */
    private String objectStoreIdent;
    /**
     * The class id.
     */
    private String classIdent;
    /**
     * The unique id of this container (from the <b>Id</b> property).
     */
    private String containerIdent;
    /**
     * The unique id of this container (from the <b>Id</b> property).
     */
    private String id;
    /**
     * The container's folder name.
     */
    private String folderName;
    /**
     * The container's path name.
     */
    private String pathName;
    /**
     * The container's name.
     */
    private String containerName;
    /**
     * The container's RMEntityType.
     */
    private int rmEntityType;
    /**
     * Container types that can be contained in this container type.
     */
    private int[] allowedRMEntityTypes;
    /**
     * The container's closed date 
     * (from the FileNet Content Manager <b>DateClosed</b> property), or null.
     */
    private Date dateClosed;
    /**
     * The container's reopened date 
     * (from the FileNet Content Manager <b>ReOpenedDate</b> property), or null.
     */
    private Date dateReopened;
    /**
     * For a record folder, this member is the currently active volume.
     * Only record folders may have an active volume.
     */
    private RecordContainer activeVolume;
    /**
     * If this container can be contained in a higher-level container, 
     * this member is that higher-level container.
     * Otherwise this member is null.
     */
    private RecordContainer parentContainer;
    /**
     * True if this container has been marked as inactive 
     * (from the FileNet Content Manager <b>Inactive</b> property), or false.
     */
    private boolean inactive;
    /**
     * True if this container is vital 
     * (from the FileNet Content Manager <b>IsVitalRecord</b> property), or false.
     */
    private boolean isVitalRecord;
    /**
     * True if this container has been deleted
     * (from the FileNet Content Manager <b>IsDeleted</b> property), or false.
     */
    private boolean isDeleted;
    /**
     * If this container is has an associated defensibly disposable (DD) retention period,
     * this member has the name of the property used to set the retention period.
     * If the container is not DD, this member is null.
     */
     private String ddTriggerPropertyName;
     /**
      * If this container is has an associated defensibly disposable (DD) retention period,
      * this member has the string representation 
      * of ISO 8601 duration as the retention period, 
      * that is, a format like "P7Y" (7 years) or "P30D" (30 days).
      * If the container is not DD, this member is null.
      */
     private String ddRetentionPeriodStr;
     /**
      * True if this container defines a defensible disposition period in FileNet Content Manager
      * by having both the date trigger property name and the ISO 8601 duration properties defined.
      * False if it does not.
      */
     private boolean isDDContainer;
	/**
	 * Constructor.
	 * 
	 * @param properties
	 *            - Properties of the object
	 */
    public RecordContainer(Map properties) {
        
        // All reads use casts, so a map value of the wrong type throws ClassCastException here; a
        // missing key leaves the field null.
        this.objectStoreIdent = (String) properties.get("ObjectStoreIdent");

        this.classIdent = (String)properties.get("ClassIdent");
        // containerIdent and id both come from "Id" and so always hold the same value.
        this.containerIdent = (String)properties.get("Id"); 
        
        this.id = (String)properties.get("Id");

        this.folderName =  (String)properties.get("FolderName");
        this.pathName = (String)properties.get("PathName");
        
        this.dateClosed =(Date)properties.get("DateClosed");
        this.dateReopened = (Date)properties.get("ReOpenedDate");
        
        this.ddTriggerPropertyName = (String) properties.get("RMRetentionTriggerPropertyName");
        this.ddRetentionPeriodStr  = (String) properties.get("RMRetentionPeriod");
        
        // The three flag setters default to false when the entry is absent or not a Boolean, so a
        // missing property never throws.
        setInactive(properties.get("Inactive"));

        setIsVitalRecord(properties.get("IsVitalRecord"));
        
        setIsDeleted(properties.get("IsDeleted"));

        // Initiate container name 
        Object rmEntityTypeObj = properties.get("RMEntityType");
        // If RMEntityType is missing or not an Integer, rmEntityType stays 0, which matches no
        // category, folder or volume type, and containerName stays null.
        if (null != rmEntityTypeObj && rmEntityTypeObj instanceof Integer) {
            this.rmEntityType = ((Integer) rmEntityTypeObj).intValue();
            // The name property read depends on the entity type: 101 reads RecordCategoryName, the
            // folder-like types read RecordFolderName, 103 reads RecordVolumeName.
            if(isCategoryEntityType(rmEntityType)){
                containerName = (String) properties.get("RecordCategoryName");
            } else if(isFolderEntityType(rmEntityType)){
                containerName = (String) properties.get("RecordFolderName");
            } else if (isVolumeEntityType(rmEntityType)) {
                containerName = (String) properties.get("RecordVolumeName");
            }
        }
        
        Object allowedRMTypesObj = properties.get("AllowedRMTypes");
        // Only a primitive int array is accepted; an Integer[] or a list is ignored and leaves
        // allowedRMEntityTypes null, so canContainEntityType then returns false for every type.
        if (null != allowedRMTypesObj && allowedRMTypesObj instanceof int[]) {
            this.allowedRMEntityTypes = (int[]) allowedRMTypesObj;
        }
        
        // Is this container defined to be defensibly disposable (DD)?
        if ((this.getDDTriggerPropertyName() != null) && (this.getDDRetentionPeriodStr() != null)) {
            // In this case, the container is defensibly disposable
            // as far as FileNet Content Manager is concerned.
            this.isDDContainer = true;
        } // end if the DD trigger property name and the DD hold period are defined
        
    } // End constructor
    
    /**
     * Returns the stored array itself, so changes by the caller show up in this container.
     */
    public int[] getAllowedRMEntityTypes() {
        return allowedRMEntityTypes;
    }
    
    public String getContainerName() {
        return containerName;
    }

    public Date getDateClosed() {
        return dateClosed;
    }

    public Date getDateReopened() {
        return dateReopened;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getId() {
        return id;
    }

    public String getPathName() {
        return pathName;
    }
    
    public int getRmEntityType() {
        return rmEntityType;
    }

    public String getClassIdent() {
        return classIdent;
    }

    public String getContainerIdent() {
        return containerIdent;
    }

    public String getObjectStoreIdent() {
        return objectStoreIdent;
    }
    
    /**
     * Sets the inactive value to the boolean associated with 
     * the FileNet Content Manager <b>Inactive</b> property of the container.
     * If the property does not exist or is not boolean, this is treated as not inactive.
     * 
     */
    private void setInactive(Object inactiveObj) {
     
        if (null != inactiveObj && inactiveObj instanceof Boolean) {
            this.inactive = ((Boolean) inactiveObj).booleanValue();
        }
        else {
            this.inactive = false;
        }
    }


    /**
     * Sets the vital value to the boolean associated with 
     * the FileNet Content Manager <b>IsVitalRecord</b> property of the container.
     * If the property does not exist or is not boolean, this is treated as not vital.
     * 
     */
    private void setIsVitalRecord(Object isVitalRecordObj) {
     
        if (null != isVitalRecordObj && isVitalRecordObj instanceof Boolean) {
            this.isVitalRecord = ((Boolean) isVitalRecordObj).booleanValue();
        }
        else {
            this.isVitalRecord = false;
        }
    }
    
    /**
     * Sets the deleted value to the boolean associated with 
     * the FileNet Content Manager <b>IsDeleted</b> property of the container.
     * If the property does not exist or is not boolean, this is treated as not deleted.
     * 
     */
    private void setIsDeleted(Object isDeletedObj) {
     
        if (null != isDeletedObj && isDeletedObj instanceof Boolean) {
            this.isDeleted = ((Boolean) isDeletedObj).booleanValue();
        }
        else {
            this.isDeleted = false;
        }
    }
    
    /**
     * Returns the vital value associated with 
     * the FileNet Content Manager <b>IsVitalRecord</b> property of the container.
     * If the property does not exist or is not boolean, this is treated as not vital.
     * 
     */
    public boolean isVitalRecord() {
        return this.isVitalRecord;
    }
    
    /**
     * Returns the deleted value associated with 
     * the FileNet Content Manager <b>IsDeleted</b> property of the container.
     * If the property does not exist or is not boolean, this is treated as not deleted.
     * 
     */
    public boolean isDeleted() {
        return this.isDeleted;
    }
    /**
     * Returns true if this container is inactive, that is, 
     * when the FileNet Content Manager <b>Inactive</b> property of the container is true.
     * A record volume with a parent container reports the parent's inactive state.
     * Returns false if the property does not exist or is not boolean.
     * 
     */
    public boolean isInactive() {

        // A volume reports its parent's state instead of its own Inactive property. The parent is
        // set by setActiveVolume, so a volume that never became an active volume falls back to its
        // own flag.
        if (isRecordVolume() && (null != parentContainer)) {
            // A volume inherits the inactive state of its parent folder.
            return parentContainer.isInactive();
        }
                
        // The usual case in which this has information from FileNet Content Manager 
        // about whether it is inactive:
        return this.inactive;
    }

    /**
     * Returns true if this container has been defined
     * to be defensibly disposable as far as FileNet Content Manager is concerned,
     * that is, both the retention trigger property name and the retention period are defined.
     * Otherwise returns false.
     */
    public boolean isDefensiblyDisposable() {
        return this.isDDContainer;
    }
    
    /**
     * Returns false when AllowedRMTypes was absent or not an int array, and also for any type not
     * listed.
     */
    public boolean canContainEntityType(int entityType){

        if (null !=allowedRMEntityTypes){
            for (int i = 0; i < allowedRMEntityTypes.length; i++){
                if (entityType == allowedRMEntityTypes[i]) return true;
            }
        }
        return false;
    }

    public boolean isRecordCategory() {
        return isCategoryEntityType(rmEntityType);
    }

    /**
     * Only the folder-like types 105, 108 and 110 need a volume; plain folders (102) and 106 do
     * not.
     */
    public boolean requiresRecordVolume() {
        return rmEntityType == 105
            || rmEntityType == 110
            || rmEntityType == 108;
    }
    
    /**
     * Returns true if this container is a physical container,
     * returns false if it isn't
     */
    public boolean isPhysicalContainer() {
        // 106 counts as physical but needs no volume, and 105 needs a volume but is not physical,
        // so the two sets differ.
        return rmEntityType == 110
                || rmEntityType == 106
                || rmEntityType == 108;
    }

    public boolean isRecordFolder() {
        return isFolderEntityType(rmEntityType);
    }
    
    public boolean isRecordVolume(){
        return isVolumeEntityType(rmEntityType);
    }
    
    /**
     * Throws BDSException with CONTAINER_CANT_HAVE_VOLUME for any non-folder, so callers must
     * check isRecordFolder first. For a folder it may return null when no volume is set.
     */
    public RecordContainer getActiveVolume(){
        if (isRecordFolder()){
            return activeVolume;
        } else {
            throw new BDSException(ErrorCode.CONTAINER_CANT_HAVE_VOLUME,
                    containerName);
        }
    }

    /**
     * Also points the volume back at this folder, which is how isInactive on a volume reaches its
     * folder. Passing null clears only the forward link; the old volume keeps its parent.
     */
    public void setActiveVolume(RecordContainer activeVolume){
        this.activeVolume = activeVolume;
        if (null != activeVolume){
            activeVolume.setParentContainer(this);
        }
    }
    
    public RecordContainer getParentContainer() {
        return parentContainer;
    }
    public void setParentContainer(RecordContainer parentContainer) {
        this.parentContainer = parentContainer;
    }
    // 101 is the record category entity type
    public static boolean isCategoryEntityType(int rmEntityType) {
        return (rmEntityType == 101);
    }

    // 102 is the record folder entity type; the others are folder-like container types
    public static boolean isFolderEntityType(int rmEntityType) {        
        return rmEntityType == 102
            || rmEntityType == 105
            || rmEntityType == 106
            || rmEntityType == 108
            || rmEntityType == 110;
    }
    
    // 103 is the record volume entity type
    public static boolean isVolumeEntityType(int rmEntityType) {
        return (rmEntityType == 103);
    }
    
    /**
     * If this container is has an associated defensibly disposable (DD) retention period,
     * this member has the name of the property used to set the retention period.
     * If the container is not DD, this member is null.
     * Null is returned if the property name is not defined.
     * Otherwise, the property is trimmed to remove leading and ending white space,
     * and the trimmed property is returned.
     */
    public String getDDTriggerPropertyName() {
     // If the property is defined other than as white space, use the property name as trimmed.
        String result;
        // A value made only of white space counts as undefined, so "  " gives null and " Foo "
        // gives "Foo".
        if (this.ddTriggerPropertyName == null) {
            result = null;
        } else {
            String tmp = this.ddTriggerPropertyName.trim();
            if (tmp.length() > 0) {
                // the white-space-trimmed property name is a nonempty string 
                result = tmp;
            } else {
                // the property name is defined, but as nothing but white space
                result = null;
            }
        }
        return result;
    } // end getDDTriggerPropertyName
    
    /**
     * If this container is has an associated defensibly disposable (DD) retention period,
     * this member has the string representation 
     * of ISO 8601 duration as the retention period, 
     * that is, a format like "P7Y" (7 years) or "P30D" (30 days).
     * If the container is not DD, this member is null.
     * Null is returned if the property is not defined.
     * Otherwise, the property is trimmed to remove leading and ending white space,
     * and the trimmed property is returned.
     */
    public String getDDRetentionPeriodStr() {
     // If the property is defined other than as white space, use the value as trimmed.
        String result;
        // Same trimming rule as the trigger name: a period made only of white space gives null, so
        // the container is not treated as defensibly disposable.
        if (this.ddRetentionPeriodStr == null) {
            result = null;
        } else {
            String tmp = this.ddRetentionPeriodStr.trim();
            if (tmp.length() > 0) {
                // the white-space-trimmed value is a nonempty string
                result = tmp;
            } else {
                // the value is defined, but as nothing but white space
                result = null;
            }
        }
        return result;
    } // end getDDRetentionPeriodStr
}
