package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMBulkOperationsUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PropertyRequiresValueException;
import com.fentanix.wcm.api.UniquenessConstraintException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.Iterator;
import java.util.Map;

public class VolumeImpl extends RMRecordContainerImpl implements Volume {

    private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);


    /** 
     * <code>VolumeImpl</code> is the constructor of VolumeImpl class.
     * @param aoFolder an object of Folder
     * @throws RMException if there is any error in processing   
     */
    VolumeImpl(Folder aoFolder) throws RMException
    {
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] VolumeImpl(Folder)" + " | " + "aoFolder : < {%1} >", aoFolder, 10000);
            if(aoFolder == null)
                RMException.getRMException(1103, 40000, null, new Object[]{"Volume"});
            int liType = 103;
            boolean lbIsDeleted = false; 
            Properties loProperties = aoFolder.getProperties(new String[]{"RMEntityType", "IsDeleted"});
            Iterator it = loProperties.iterator();
            while(it.hasNext())
            {
                Property loProp = (Property) it.next();
                String lsPropName = loProp.getName();
                if(lsPropName != null && lsPropName.equalsIgnoreCase("RMEntityType"))
                    liType = loProp.getIntValue();
                else if (lsPropName != null && lsPropName.equalsIgnoreCase("IsDeleted"))
                    lbIsDeleted = loProp.getBooleanValue();
            }
            // An RMEntityType of 103 is what marks a folder as a volume. If the property is
            // absent, liType keeps its default of 103 and the check passes. Only an explicit other
            // type is rejected.
            if(liType!=103)
            {
                RMException.getRMException(5015, 40000, null, new Object[]{"Volume",aoFolder});
            }
            // A deleted volume folder is rejected even when its type is correct.
            if(lbIsDeleted)
                RMException.getRMException(1115, 40000, null, new Object[]{aoFolder.getName()});
            setBaseObject(aoFolder);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] VolumeImpl(Folder)", null, 10000);
        }
        catch(RMException rme)
        {
            throw rme;
        }
        catch(PropertyNotFoundException e)
        {
            RMException.getRMException(1102, 40000, e, new Object[]{aoFolder, e.getMessage()});
        }
    }


    /** 
     * <code>VolumeImpl</code> is the constructor of VolumeImpl class.
     * @param aoFolder an object of Folder
     * @param aiRMObjectType int
     * @param abValidate boolean
     * @throws RMException if there is any error in processing   
     */
    VolumeImpl(Folder aoFolder,int aiRMObjectType, boolean abValidate) throws RMException
    {
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] VolumeImpl(Folder)" + " | " + "aoFolder : < {%1} >", aoFolder, 10000);
            if(aoFolder == null)  
                RMException.getRMException(1103, 40000, null, new Object[]{"Volume"});
            // This constructor trusts the caller's entity type and reads neither type nor
            // IsDeleted, so wrapping costs no server round trip.
            setRMEntityType(aiRMObjectType);
            setBaseObject(aoFolder);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] VolumeImpl(Folder)", null, 10000);
        }
        catch(RMException rme)
        {
            // Any failure here is rethrown as the 2030 error, with the original as its cause.
            RMException.getRMException(2030, 40000, rme, null);
        }
    }



    /** 
     * <code>VolumeImpl</code> is the constructor of VolumeImpl class.
     * @param aoParent an object of RecordFolder
     * @param asVolName String
     * @param asVolClassID String
     * @param aoProps an object of Properties
     * @param aoACLs an object of Permissions
     * @throws RMException if there is any error in processing   
     */
    VolumeImpl(RecordFolder aoParent,String asVolName,String asVolClassID,Properties aoProps,Permissions aoACLs) throws RMException
    {
        // The volume name doubles as the RecordFolderIdentifier.
        super(null);        
        // The volume name is also used as the folder unique identifier
        createVolume( aoParent,  asVolName,  asVolName,  asVolClassID,  aoProps, aoACLs);

    }
    
    /** 
     * <code>VolumeImpl</code> is the constructor that will create a VolumeImpl class.
     * @param aoParent an object of RecordFolder
     * @param volumeName String
     * @param folderUniqueIdentifer String
     * @param asVolClassID String
     * @param aoProps an object of Properties
     * @param aoACLs an object of Permissions
     * @throws RMException if there is any error in processing   
     */
    VolumeImpl(RecordFolder aoParent, String volumeName, String folderUniqueIdentifer, String asVolClassID, Properties aoProps, Permissions aoACLs) throws RMException {
        super(null);        
        createVolume(aoParent, volumeName, folderUniqueIdentifer, asVolClassID, aoProps, aoACLs);
    }

    /** 
     * <code>createVolume</code> creates the volume as a subfolder of the given parent.
     * @param aoParent an object of RecordFolder
     * @param volumeName String
     * @param folderUniqueIdentifier String
     * @param asVolClassID String
     * @param aoProps an object of Properties
     * @param aoACLs an object of Permissions
     * @throws RMException if there is any error in processing   
     */
    public void createVolume(RecordFolder aoParent, String volumeName, String folderUniqueIdentifier, String asVolClassID, Properties aoProps, Permissions aoACLs) throws RMException
    {
        Folder loVolume=null;
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] VolumeImpl(RecordFolder, String, String, Properties, Permissions)" + " | " + "aoParent : < {%1} >," + "asVolName : < {%2} >, asVolClassID : < {%3} >, aoProps : < {%4} >," + "aoACLs : < {%5} >", new Object[]{aoParent, volumeName, asVolClassID, aoProps, aoACLs}, 10000);
            // Check for null parameter
            checkForNull(aoParent, "Parent");
            checkForNull(volumeName, "VolumeName ");
            checkForNull(folderUniqueIdentifier, "FolderUniqueIdentifier ");
            checkForNull(asVolClassID, "Volume ClassID ");
            // A null property set is replaced with an empty one, because properties are added to
            // it below.
            if(aoProps == null)
                aoProps = ObjectFactory.getProperties();

            // Check for closed
            RMRecordContainerImpl targetParent = (RMRecordContainerImpl)aoParent;
            // A closed parent still accepts a new volume if it has been reopened.
            if(targetParent.isClosed(false) && !(targetParent.isReOpened()))
            {
                RMException.getRMException(5063, 40000, null, new Object[]{targetParent});
            }

            // Perform Containee validation and add properties to the map
            int liArrAllowedContainee[] = aoParent.getAllowedContaineeType();
            // The parent must list 103 among its allowed containee types, otherwise no volume can
            // be created under it.
            if(!containsValue(liArrAllowedContainee, 103))
            {
                RMException.getRMException(2009, 40000, null, null);
            }
            editVolumeProperties(aoProps, volumeName, folderUniqueIdentifier, aoParent);
            
            // Validate container properties
            validateContainerProperties(aoParent, aoProps, 103);

            // check access rights on active volume
            aoParent.refresh();
            // The parent is refreshed before this read, so the active volume reflects the server
            // state and not a cached one. Unless this user's access mask on the current active
            // volume has bit 2 set, creation stops before anything is written.
            Volume loActiveVolume = aoParent.getActiveVolume();
            if(loActiveVolume!=null && (loActiveVolume.getAccessMask() & 2) == 0)
                RMException.getRMException(2089, 40000, null, new Object[]{loActiveVolume.getName()});

            // Get Allowed Containee
            Property loRMTypeProp = ObjectFactory.getProperty("AllowedRMTypes");
            Values loVals = getAllowedContainee(aoParent);
            loRMTypeProp.setValue(loVals);
            aoProps.add(loRMTypeProp);
            Property loRMContaineeProp = ObjectFactory.getProperty("AllowedRMContainees");
            loRMContaineeProp.setValue(getAllowedRMContaineeTypes(loVals));
            aoProps.add(loRMContaineeProp);
            
            // Add the volume as a subfolder of the parent
            loVolume = ((Folder)aoParent.thisBaseObject()).addSubFolder(volumeName, asVolClassID, aoProps, aoACLs);
            setBaseObject(loVolume);
            
            // close the previously active volume of the parent
            if(loActiveVolume != null && !loActiveVolume.isClosed(false))
                {
                    loActiveVolume.close("Part Closed for creation of New Part");
                }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] VolumeImpl(RecordFolder, String, String, Properties, Permissions)", null, 10000);
        }
        catch(RMException rme)
        {
            // A partly created subfolder is deleted before the error is rethrown, so no orphan
            // volume remains. The generic Exception handler below does no such cleanup.
            if(loVolume!=null)
                loVolume.delete();
            RMException.getRMException(2030, 40000, rme, null);
        }
        catch(PropertyRequiresValueException ex)
        {
            if(loVolume!=null)
                loVolume.delete();
            RMException.getRMException(2030, 40000, ex, new Object[]{this, ex.getMessage()});
        }
        catch (UniquenessConstraintException ce_exp) 
        {
            if(loVolume!=null)
                loVolume.delete();
            // A uniqueness violation is reported as a duplicate VolumeName, wrapped in the common
            // 2030 creation error.
            RMException propertyNotUniqueException = RMException.createRMException(5042, 40000, null,
                    new Object[] {"VolumeName", volumeName});
            RMException.getRMException(2030, 40000, propertyNotUniqueException, new Object[]{this, propertyNotUniqueException.getMessage()});
        }
        catch(Exception e)
        {
            RMException.getRMException(2030, 40000, e, new Object[]{this, e.getMessage()});
        }
    }
 
    
    /** 
     * <code>editVolumeProperties</code> is a method to set VolumeProperties.
     * @param aoProperties an object of Properties
     * @param volumeName String
     * @param folderUniqueIdentifier String
     * @param aoParent an object of RecordFolder
     * @throws RMException if there is any error in processing   
     */
    public void editVolumeProperties(Properties aoProperties, String volumeName, String folderUniqueIdentifier, RecordFolder aoParent) throws RMException {
        try {
                LoggingUtil.setLoggerMessage(moRMLogger,
                                "[enter] editVolumeProperties" + " | " + "aoProperties : < {%1} >," + "asVolumeName : < {%2} >, aoParent : < {%3} >)", new Object[] { aoProperties, folderUniqueIdentifier,
                                                aoParent }, 10000);
                     // RecordFolderIdentifier is always added, even if aoProperties already holds
                     // one.
                     Property folderUniqueIdentifierProperty = ObjectFactory.getProperty("RecordFolderIdentifier");
                     folderUniqueIdentifierProperty.setValue(folderUniqueIdentifier);
                     aoProperties.add(folderUniqueIdentifierProperty);



                // Set location property from parent,if not present
                Map loMap = getPropertiesMap(aoProperties);

                CustomObject loCustomObject = (CustomObject) aoParent.getPropertyValue("Location");
                // Location and HomeLocation are inherited from the parent only when the parent has
                // a Location and the caller did not give one.
                if (loCustomObject != null) {
                        if (loMap.get("Location") == null) {
                                Property loLocation = ObjectFactory.getProperty("Location");
                                loLocation.setValue(loCustomObject);
                                aoProperties.add(loLocation);
                        }
                        if (loMap.get("HomeLocation") == null) {
                                Property loHomeLocation = ObjectFactory.getProperty("HomeLocation");
                                loHomeLocation.setValue(loCustomObject);
                                aoProperties.add(loHomeLocation);
                        }                       
                }
                if (loMap.get("VolumeName") == null) {
                        Property volumeProperty = ObjectFactory.getProperty("VolumeName");
                        volumeProperty.setValue(volumeName);
                        aoProperties.add(volumeProperty);
                }

                String lsContainerType = getContainerType(aoParent);               
                if (!"".equals(lsContainerType)) {
                        Property loContainerType = ObjectFactory.getProperty("ContainerType");
                        loContainerType.setValue(lsContainerType);
                        aoProperties.add(loContainerType);
                }
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] editVolumeProperties", null, 10000);
        } catch (PropertyNotFoundException e) {
                RMException.getRMException(1102, 40000, e, new Object[] { this, e.getMessage() });
        }
}


    /** 
     * <code>getContainerType</code> is a method which returns type of container.
     * @param aoParent an object of RecordFolder
     * @return String type of container
     * @throws RMException if there is any error in processing   
     */
	private String getContainerType(RecordFolder aoParent)
	{
        try
        {

            int liType = aoParent.getPropertyIntValue("RMEntityType");
            String lsContainerType = "";
            if(liType == 105)
                lsContainerType = "application/x-filenet-rm-volumeelectronic";
            else if(liType == 108)
                lsContainerType = "application/x-filenet-rm-volumehybrid";
            else if(liType == 110)
                lsContainerType = "application/x-filenet-rm-volumephysical";
            return lsContainerType;
        }
        catch (PropertyNotFoundException e)
        {
            throw RMException.getRMException(1102, 40000, e, new Object[]{aoParent, e.getMessage()});
        }
    }

    /** 
     * <code>getAllAllowedContaineeType</code> is a method which returns all types of allowed containees.
     * @return integer array contains all allowed containees
     * @throws RMException if there is any error in processing   
     */
    @Override
    public int[] getAllAllowedContaineeType() throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllAllowedContaineeType", null, 10000);
            int liArrAllowedType[] = null;
            // Returns the AllowedRMTypes stored on the volume, in stored order. For example,
            // stored values 301, 302, 303 give {301, 302, 303}.
            Values loValues = getPropertyValuesValue("AllowedRMTypes");
            int liSize = loValues.size(); 
            liArrAllowedType = new int[liSize];
            for (int iIndex = 0; iIndex < liSize; iIndex++) {
                Value loValue = (Value) loValues.get(iIndex); 
                liArrAllowedType[iIndex] = loValue.getIntValue();
                }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllAllowedContaineeType" + " | " + "liArrAllowedType[] : < {%1} >", new Object[] {liArrAllowedType}, 10000);
            return liArrAllowedType;
        } catch (RMException rme) {
            throw RMException.getRMException(2021, 40000, rme,
                            new Object[] { "Volume" });
        } catch (Exception e) {
            throw RMException.getRMException(2021, 40000, e,
                            new Object[] { "Volume" });
        }
    }


    /** 
     * <code>getParentRecordFolder</code> is a method which returns parent record folder.
     * @return an object of RecordFolder
     * @throws RMException if there is any error in processing   
     */
    public RecordFolder getParentRecordFolder() throws RMException
    {
        try
        {
            return ((RecordFolder)getParentFolder());
        }
        catch(RMException rme)
        {
            throw RMException.getRMException(2031, 40000, rme, new Object[]{getName()});
        }
        catch(Exception e)
        {
            throw RMException.getRMException(2031, 40000, e, new Object[]{getName()});
        }
    }


    /** 
     * <code>declare</code> is a method which addes and declares RecordInfo in source Volume.
     * @param asURL String 
     * @param asVersion String[] 
     * @param aoFolder an object of RMFolder[]        
     * @param aoRecordProps an object of Properties
     * @param asRecordInfoClassID String 
     * @param aoRecordACLs an object of Permissions
     * @param abAutoname boolean
     * @throws RMException if there is any error in processing   
     */
    @Override
    public RecordInfo declare(String asURL, String[] asVersion,RMFolder[] aoFolder, Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname) throws RMException 
    {
        try {
                    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declare" 
                        + " | " + "asURL : < {%1} >" + ", asVersion[] : < {%2} >" 
                        + ", aoFolder[] : < {%3} >" + ", aoRecordProps : < {%4} >" + ", asRecordInfoClassID : < {%5} >" 
                        + ", aoRecordACLs : < {%6} >" + ", abAutoname : < " + abAutoname + " >",   
                        new Object[] { asURL, asVersion, aoFolder,
                                       aoRecordProps, asRecordInfoClassID,
                                       aoRecordACLs }, 10000);
                    // An empty or null class ID is rejected before the superclass declares
                    // anything.
                    if ("".equals(RMUtil.checkNull(asRecordInfoClassID)))
                     {
                            RMException.getRMException(5008, 40000, 
                                            null, new Object[] { "RecordInfo ClassID" });
                     }

			RecordInfo loRecordInfo = super.declare(asURL, asVersion, aoFolder,
					aoRecordProps, asRecordInfoClassID, aoRecordACLs,
					abAutoname);

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] declare return | loRecordInfo : < {%1} >",
					loRecordInfo, 10000);
			return loRecordInfo;
        } 

        catch (RMException rme) 
        {
			throw RMException.getRMException(1004, 40000, rme, null);

        }
        
        catch (Exception e) {
			throw RMException.getRMException(2032,
					40000, e,
					new Object[] { getName() });
        }
}
 

    /** 
     * <code>declareAndClassify</code> is a method which addes and declares RecordInfo in source Volume.
     * @param asURL String 
     * @param asVersion String[] 
     * @param aoFolder an object of RMFolder[]        
     * @param aoRecordProps an object of Properties
     * @param asRecordInfoClassID String 
     * @param aoRecordACLs an object of Permissions
     * @param abAutoname boolean
     * @param abValidate boolean
     * @throws RMException if there is any error in processing   
     */
    @Override
    public RecordInfo declareAndClassify(String asURL, String[] asVersion,RMFolder[] aoFolder, Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, boolean abValidate) throws RMException
    {
        try {
                    
        	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declareAndClassify" 
                        + " | " + "asURL : < {%1} >" + ", asVersion[] : < {%2} >" 
                        + ", aoFolder[] : < {%3} >" + ", aoRecordProps : < {%4} >" + ", asRecordInfoClassID : < {%5} >" 
                        + ", aoRecordACLs : < {%6} >" + ", abAutoname : < " + abAutoname + " >",   
                        new Object[] { asURL, asVersion, aoFolder,
                                       aoRecordProps, asRecordInfoClassID,
                                       aoRecordACLs }, 10000);
        	
            if("".equals(RMUtil.checkNull(asRecordInfoClassID)))
            {
                RMException.getRMException(5008, 40000, null, new Object[]{"RecordInfo ClassID"});
            }
            RecordInfo loRecordInfo = super.declareAndClassify(asURL, asVersion, aoFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, abAutoname, abValidate);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAndClassify return | loRecordInfo : < {%1} >", loRecordInfo, 10000);
            return loRecordInfo;
        }  
        catch(RMException rme)
        {
            throw RMException.getRMException(1004, 40000, rme, null);

        }
        catch(Exception e)
        {
            throw RMException.getRMException(2032, 40000, e, new Object[]{getName()});
        }
    }


    /** 
     * <code>declareAllVersions</code> is a method which declares all versions of RecordInfo in source Volume.
     * @param asURL String 
     * @param abAllVersion boolean        
     * @param aoFolder an object of RMFolder[]
     * @param aoRecordProps an object of Properties
     * @param asRecordInfoClassID String 
     * @param aoRecordACLs an object of Permissions 
     * @param abAutoname boolean
     * @param aoError an object of Map
     * @throws RMException if there is any error in processing   
     */
    @Override
    public RecordInfos declareAllVersions(String asURL, boolean abAllVersion, RMFolder[] aoFolder, Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, Map aoError)  throws RMException
    {
        try
        {


            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declareAllVersions" 
                        + " | " + "asURL : < {%1} >" + ", abAllVersion : < " + abAllVersion + " >" 
                        + ", aoFolder[] : < {%2} >" + ", aoRecordProps : < {%3} >" + ", asRecordInfoClassID : < {%4} >" 
                        + ", aoRecordACLs : < {%5} >" + ", abAutoname : < " + abAutoname + " >" 
                        + ", aoError : < {%6} >", 
                                                         new Object[] {asURL, aoFolder,
                                                                       aoRecordProps, asRecordInfoClassID,
                                                                       aoRecordACLs, aoError}, 10000);

            // The error map is required, because per-version failures are collected in it.
            if(aoError == null)  
                RMException.getRMException(1103, 40000, null, new Object[]{"Map"});
            if ("".equals(RMUtil.checkNull(asRecordInfoClassID))) {
                            RMException.getRMException(5008, 40000,
                                            null, new Object[] { "RecordInfo ClassID" });
                    }
            RecordInfos loRecordInfos =  super.declareAllVersions(asURL, abAllVersion, aoFolder, aoRecordProps,  asRecordInfoClassID, aoRecordACLs, abAutoname, aoError);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAllVersions | loRecordInfos : < {%1} >", loRecordInfos, 10000);
            return loRecordInfos;
        }
        catch(RMException rme)
        {
            throw RMException.getRMException(2033, 40000, rme, new Object[]{getName()});
        }
        catch(Exception e)
        {
            throw RMException.getRMException(2033, 40000, e, new Object[]{getName()});
        }
    }


    /** 
     * <code>isInActive</code> is not supported for volumes.
     * @return never returns normally
     * @throws RMException always   
     */
    public boolean isInActive() throws RMException
    {
        throw RMException.getRMException(1116, 40000, null, new Object[]{"isInActive", "VolumeImpl"});
    }


    /** 
     * <code>validatedelete</code> is a method which validates folder before deletion.
     */
    @Override
    protected void validatedelete()
    {
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validatedelete", null, 10000);
        // Deletion is blocked if this volume, any child, or any parent is on hold.
        if(isOnHold(false) || isAnyChildonHold() || isAnyParentOnHold() )
            RMException.getRMException(5016, 40000, null, new Object[]{getName()});

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validatedelete", null, 10000);
    }


    /** 
     * <code>setProperties</code> is a method which used to set properties.
     * @param aoProperties an object of Properties
     * @throws RMException if there is any error in processing   
     */
    @Override
    public void setProperties(Properties aoProperties) throws RMException
    {
        try
        {
        	Map loPropMap = getPropertiesMap(aoProperties);
            // FolderName is kept in step with VolumeName whenever VolumeName is supplied.
            if(!loPropMap.containsKey("FolderName") && loPropMap.containsKey("VolumeName"))
            {
            }
                if(loPropMap.containsKey("VolumeName"))
                {
            	String volumeName = (String)loPropMap.get("VolumeName");
            	Property folderNameProperty = ObjectFactory.getProperty("FolderName");
                folderNameProperty.setValue(volumeName);
                aoProperties.add(folderNameProperty);
                }
                // RecordFolderIdentifier cannot be changed through setProperties.
                if(loPropMap.containsKey("RecordFolderIdentifier")){
                	RMException.getRMException(2102, 40000, null, null);					
                }
                // An existing volume that lacks an identifier is backfilled from its stored
                // VolumeName, not from the new value.
                String folderUniqueIdentifier = getPropertyStringValue("RecordFolderIdentifier");
                String volumeName = getPropertyStringValue("VolumeName");
 
                if(folderUniqueIdentifier!=null && !(folderUniqueIdentifier.equals("")))
                {
                }
                else
                {
                    if(volumeName != null && !volumeName.equals(""))
                    {                       
                        Property folderUniqueIdentifierProperty = ObjectFactory.getProperty("RecordFolderIdentifier");
                        folderUniqueIdentifierProperty.setValue(volumeName);
                        aoProperties.add(folderUniqueIdentifierProperty);
                    }
                }
            }
        catch(PropertyNotFoundException e)
        {
            RMException.getRMException(1102, 40000, e, new Object[]{this, e.getMessage()});
        }
        super.setProperties(aoProperties);
    }


    /** 
     * <code>setProperties</code> is a method which used to set properties.
     * @param aoProperties an object of Properties
     * @param abFlag boolean
     * @throws RMException if there is any error in processing   
     */
    @Override
    public void setProperties(Properties aoProperties, boolean abFlag)
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setProperties | " + "setProperties(Properties, boolean) : < {%1} >" + " , abFlag : < " + abFlag + " >", aoProperties, 10000);
        try
        {
            if(abFlag)
            {
                // When the caller does not set recalculatephaseretention to 5, a stored value of 4
                // is rewritten to 0 and 2 is rewritten to 1. Other stored values are left alone.
                int liRecalculate = getPropertyIntValue("recalculatephaseretention");
                Map loMap = getPropertiesMap(aoProperties);
                if(!loMap.containsKey("recalculatephaseretention")||((Integer)loMap.get("recalculatephaseretention")).intValue() != 5)
                {
	                if(liRecalculate == 4)
	                {
	                    Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
	                    loReCalculatePhaseRetention.setValue(0);
	                    aoProperties.add(loReCalculatePhaseRetention);
	                }
	                else if(liRecalculate == 2)
	                {
	                    Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
	                    loReCalculatePhaseRetention.setValue(1);
	                    aoProperties.add(loReCalculatePhaseRetention);
	                }
                }
                // This is the one-argument overload of this class, so the FolderName and
                // identifier rules above also apply.
                setProperties(aoProperties);
            }
            else
                super.setProperties(aoProperties);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setProperties(Properties, boolean) ", null, 10000);
        }
        catch(UniquenessConstraintException ce_exp){
        	Map loMap = getPropertiesMap(aoProperties);
        	RMException propertyNotUniqueException = RMException.createRMException(5042, 40000, null,
                    new Object[] {"VolumeName", loMap.get("VolumeName")});
                    RMException.getRMException(2030, 40000, propertyNotUniqueException, new Object[]{this, propertyNotUniqueException.getMessage()});
        }
        catch(Exception ex)
        {
            RMException.getRMException(2097, 40000, ex, new Object[]{getName()});
        }
    }


    /** 
     * <code>destroy</code> is a method which destroys child folder and inner containees.
     * @param abSave boolean 
     * @throws RMException if there is any error in processing   
     */
    public void destroy(boolean abSave) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroy(boolean) | abSave : < " + abSave + " > ", null, 10000);
            validateDestoyifanyChildOtherPhase();
            String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
            // With no cutoff source, destruction is refused unless the volume is already in state
            // -9996.
            if(lsEntityGUID == null&&getState()!=-9996)
                throw RMException.getRMException(5235, 40000, null, null);
            int asCurrentActionType = getPropertyIntValue("CurrentActionType");
            // CurrentActionType 3 sets the export flag, which is then stamped on each destroyed
            // record.
            if(asCurrentActionType == 3)
                IS_EXPORT_CALLED_BEFORE_DESTROY = true;
            
            // Destroy records
            validateAssociatedSchedule(lsEntityGUID);

            // A volume already in state -9996 skips action validation, because its parent is
            // driving the destroy.
            if(getState()!=-9996)
              validateAction(4);

            RMBulkOperationsUtil bulkUtil=new RMBulkOperationsUtil();
            boolean isEDMHoldSupported = bulkUtil.isEDMHoldSupportedOnMarkers(getObjectStore());

            BaseObjects loRecordInfos = getContainees();
            for(Iterator loIterator = loRecordInfos.iterator(); loIterator.hasNext();)
            {
                RecordInfo loRecordInfo = (RecordInfo)loIterator.next();

                // Check hold status of the record
                boolean isOnHold=loRecordInfo.getPropertyBooleanValue("OnHold");

                //Check for EDM OnHold if feature is supported
                if(!isOnHold && loRecordInfo.getRMEntityType() == 303 && isEDMHoldSupported)
                {
                   if(bulkUtil.isPhysicalRecordOnHold(loRecordInfo.getObjectStore(),loRecordInfo.getId(),loRecordInfo.getName(),loRecordInfo.getRMEntityType()))
                       isOnHold=true;
                }

                RecordType loRecordType = loRecordInfo.getAssociatedRecordType();
                if(loRecordType == null)
                {
                    // Records on hold are skipped silently, but any record with a record type
                    // aborts the whole destroy.
                    if(!isOnHold){
                        loRecordInfo.setState(-9996);
                        loRecordInfo.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
                        loRecordInfo.destroyFromParent(abSave, this);
                    }
                }
                else
                    RMException.getRMException(2511, 40000, null, new Object[]{this, loRecordInfo.getName()});
            }
            
            // Destroy folders
            if(getState()!=-9996)
                destroyEmptyContainer(abSave);
            else
                destroyEmptyContainerFromParent(abSave);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroy(boolean)", null, 10000);
        }

        catch(RMException rme)
        {    
            auditDestroyFailure(rme.getMessage());
            // Rollback failures are ignored, so that the original error is the one reported.
            try
            {
            	rollback_currPhExecStatus();
            }
            catch(Exception ex1)
            {}
              RMException.getRMException(5093, 40000, rme, new Object[] {getName()});

        }
        catch(NullPointerException ex)
        {
            auditDestroyFailure(ex.getMessage());
            try
            {
            	rollback_currPhExecStatus();
            }
            catch(Exception ex1)
            {}
                RMException.getRMException(5093, 40000, ex, new Object[] {getName()});
        }
        catch(Exception ex)
        {
            auditDestroyFailure(ex.getMessage());

            try
            {
            	rollback_currPhExecStatus();
            }
            catch(Exception ex1)
            {}
                RMException.getRMException(5093, 40000, ex, new Object[] {getName()});

        }
    }

    /** 
     * <code>destroyWithoutSchedule</code> is a method which destroys child folder and inner containees.
     * @param abSave boolean 
     * @throws RMException if there is any error in processing   
     */
    public void destroyWithoutSchedule(boolean abSave) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroyWithoutSchedule(boolean) | abSave : < " + abSave + " > ", null, 10000);
            
            // Destroy records
            BaseObjects loRecordInfos = getContainees();
            for(Iterator loIterator = loRecordInfos.iterator(); loIterator.hasNext();)
            {
                RecordInfo loRecordInfo = (RecordInfo)loIterator.next();
                RecordType loRecordType = loRecordInfo.getAssociatedRecordType();
                if(loRecordType == null)
                {
                    loRecordInfo.setState(-9996);
                    loRecordInfo.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
                    loRecordInfo.destroyFromParent(abSave, this);
                }
                else
                    RMException.getRMException(2511, 40000, null, new Object[]{this, loRecordInfo.getName()});
            }
            
            // Destroy folders
            destroyEmptyContainer(abSave);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroyWithoutSchedule (boolean)", null, 10000);
        }
        catch(RMException rme)
        {
            auditDestroyFailure(rme.getMessage());

            RMException.getRMException(5093, 40000, rme, new Object[] {getName()});
        }
        catch(NullPointerException ex)
        {
            auditDestroyFailure(ex.getMessage());

            RMException.getRMException(5093, 40000, ex, new Object[] {getName()});
        }
        catch(Exception ex)
        {
            auditDestroyFailure(ex.getMessage());

            RMException.getRMException(5093, 40000, ex, new Object[] {getName()});
        }
    }


    /** 
     * <code>destroy</code> is a method which destroys child folder and inner containees.
     * @param abSave boolean 
     * @param abUnfileRecordWithRType boolean
     * @throws RMException if there is any error in processing   
     */
    public void destroy(boolean abSave, boolean abUnfileRecordWithRType) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroy(boolean, boolean) | abSave : < " + abSave + " >", null, 10000);
            int asCurrentActionType = getPropertyIntValue("CurrentActionType");
            if(asCurrentActionType == 3)
                IS_EXPORT_CALLED_BEFORE_DESTROY = true;
            if(!abUnfileRecordWithRType)
            {
                destroy(abSave);
            }
            else
            {
                String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
                
                // Destroy records
                validateAssociatedSchedule(lsEntityGUID);

                if(getState()!=-9996)
                  validateAction(4);

                BaseObjects loRecordInfos = getContainees();
                for(Iterator loIterator = loRecordInfos.iterator(); loIterator.hasNext();)
                {
                    RecordInfo loRecordInfo = (RecordInfo)loIterator.next();
                    RecordType loRecordType = loRecordInfo.getAssociatedRecordType();
                    if(loRecordType == null)
                    {
                        loRecordInfo.setState(-9996);
                        loRecordInfo.setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
                        loRecordInfo.destroyFromParent(abSave, this);
                    }
                    else
                    {
                        Folders loParents = loRecordInfo.getContainers();
                        // A record with a record type is unfiled from this volume only if it is
                        // also filed elsewhere. Otherwise the destroy aborts.
                        if(loParents.size() > 1)
                        {
                            ((Document)loRecordInfo.thisBaseObject()).unfile(this);
                        }
                        else
                        {
                            RMException.getRMException(2511, 40000, null, new Object[]{this, loRecordInfo.getName()});                           
                        }
                    }
                }

                // Destroy folders
                destroyEmptyContainer(abSave);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroy(boolean, boolean)", null, 10000);
        }
        catch(RMException rme)
        {
            // In the non-unfile path, destroy(boolean) has already audited the failure, so it is
            // not audited again here.
            if(abUnfileRecordWithRType)
                auditDestroyFailure(rme.getMessage());
            try
            {
            	rollback_currPhExecStatus();
            }
            catch(Exception ex1)
            {}
            RMException.getRMException(5093, 40000, rme, new Object[] {getName()});
        }
        catch(NullPointerException ex)
        {
            if(abUnfileRecordWithRType)
                auditDestroyFailure(ex.getMessage());
            try
            {
            	rollback_currPhExecStatus();
            }
            catch(Exception ex1)
            {}
            RMException.getRMException(5093, 40000, ex, new Object[] {getName()});
        }
        catch(Exception ex)
        {
            if(abUnfileRecordWithRType)
                auditDestroyFailure(ex.getMessage());
            try
            {
            	rollback_currPhExecStatus();
            }
            catch(Exception ex1)
            {}
            RMException.getRMException(5093, 40000, ex, new Object[] {getName()});
        }
    }

    /** 
     * <code>getContaineesXML</code> returns xml of children objects.
     * @param aiRMTypes integer array of the RM types of containees to include
     * @param asArrProps array of string contains properties to be included in xml
     * @param abIncludedHidden boolean 
     * @return String xml of children objects
     * @throws RMException if there is any error in processing   
     */
    public String getContaineesXML(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden)
    {
        try
        {
            if(aiRMTypes == null || aiRMTypes.length == 0)
                aiRMTypes = getAllAllowedContaineeType();
            String lsContainerQuery = retreiveRecord(aiRMTypes, asArrProps);
            String lsXML = RMUtil._getResultSet(getObjectStore(), lsContainerQuery, 1);
            return lsXML;    
        }
        catch(RMException rme)
        {
            throw RMException.getRMException(2022, 40000, rme, new Object[]{getName()});
        }
        catch(NullPointerException ex)
        {
            throw RMException.getRMException(2022, 40000, ex, new Object[]{getName()});
        }
        catch(Exception e)
        {
            throw RMException.getRMException(2022, 40000, e, new Object[]{getName()});
        }
    }

    /** 
     * <code>getContaineesXML</code> returns xml of children objects.
     * @param aiRMTypes integer array of the RM types of containees to include
     * @param asArrProps array of string contains properties to be included in xml
     * @param abIncludedHidden boolean 
     * @param aiMaxResultForFolder integer
     * @param aiMaxResultForRecord integer
     * @return String xml of children objects
     * @throws RMException if there is any error in processing   
     */
    public String getContaineesXML(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden, int aiMaxResultForFolder, int aiMaxResultForRecord)
    {
        try
        {
            if(aiRMTypes == null || aiRMTypes.length == 0)
                aiRMTypes = getAllAllowedContaineeType();
            String lsContainerQuery = retreiveRecord(aiRMTypes, asArrProps);
            // aiMaxResultForFolder is accepted but not used; only the record limit reaches the
            // query.
            String lsXML = RMUtil._getResultSet(getObjectStore(), lsContainerQuery, 1,aiMaxResultForRecord);
            return lsXML;    
        }
        catch(RMException rme)
        {
            throw RMException.getRMException(2022, 40000, rme, new Object[]{getName()});
        }
        catch(NullPointerException ex)
        {
            throw RMException.getRMException(2022, 40000, ex, new Object[]{getName()});
        }
        catch(Exception e)
        {
            throw RMException.getRMException(2022, 40000, e, new Object[]{getName()});
        }
    }

    /** 
     * <code>getContainees</code> returns all children objects.
     * @param aiRMTypes integer array of the RM types of containees to include
     * @param asArrProps ignored; only the OIID property is queried
     * @param abIncludedHidden boolean 
     * @return BaseObjects collection of all children objects
     * @throws RMException if there is any error in processing   
     */
    public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden)
    {
        try
        {
            if(aiRMTypes == null || aiRMTypes.length == 0)
                aiRMTypes = getAllAllowedContaineeType();
            // The caller's property list is ignored; only OIID is queried before the results are
            // turned into RM objects.
            asArrProps = new String[]{"OIID"};
            String lsContainerQuery = retreiveRecord(aiRMTypes, asArrProps);
            BaseObjects loBaseObjects = RMUtil._getQueriedObjects(getObjectStore(), lsContainerQuery, 1);
            BaseObjects loRMObjects = getRMObjects(loBaseObjects);
            return loRMObjects;
        }
        catch(RMException rme)
        {
            throw RMException.getRMException(2023, 40000, rme, new Object[]{getName()});
        }
        catch(NullPointerException ex)
        {
            throw RMException.getRMException(2023, 40000, ex, new Object[]{getName()});
        }
        catch(Exception e)
        {
            throw RMException.getRMException(2023, 40000, e, new Object[]{getName()});
        }
    }

    /** 
     * <code>getContainees</code> returns all children objects.
     * @param aiRMTypes integer array of the RM types of containees to include
     * @param asArrProps ignored; only the OIID property is queried
     * @param abIncludedHidden boolean 
     * @param aiMaxResultForFolder integer
     * @param aiMaxResultForRecord integer
     * @return BaseObjects collection of all children objects
     * @throws RMException if there is any error in processing   
     */
    public BaseObjects getContainees(int[] aiRMTypes, String[] asArrProps, boolean abIncludedHidden, int aiMaxResultForFolder, int aiMaxResultForRecord)
    {
        try
        {
            if(aiRMTypes == null || aiRMTypes.length == 0)
                aiRMTypes = getAllAllowedContaineeType();
            asArrProps = new String[]{"OIID"};
            String lsContainerQuery = retreiveRecord(aiRMTypes, asArrProps);
            // aiMaxResultForFolder is accepted but not used; only the record limit reaches the
            // query.
            BaseObjects loBaseObjects = RMUtil._getQueriedObjects(getObjectStore(), lsContainerQuery, 1,aiMaxResultForRecord);
            BaseObjects loRMObjects = getRMObjects(loBaseObjects);
            return loRMObjects;
        }
        catch(RMException rme)
        {
            throw RMException.getRMException(2023, 40000, rme, new Object[]{getName()});
        }
        catch(NullPointerException ex)
        {
            throw RMException.getRMException(2023, 40000, ex, new Object[]{getName()});
        }
        catch(Exception e)
        {
            throw RMException.getRMException(2023, 40000, e, new Object[]{getName()});
        }
    }
    
    /** 
     * <code>getAllowedContainee</code> returns all allowed containee of source.
     * @return Values all allowed containee
     * @throws RMException if there is any error in processing   
     */
    public Values getAllowedContainee() throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllowedContainee()", null, 10000);
            Values loValues = ObjectFactory.getValues();
            RMFolder loParentFolder = (RMFolder)getParentFolder();
            int liType = loParentFolder.getRMEntityType();
            // A parent of type 110 allows only 303 in the volume. A parent of type 108 or 105
            // allows 301, 302 and 303. Any other parent type returns an empty Values, so the
            // volume then allows no containees.
            if(liType == 110)
            {
                Value loValue = ObjectFactory.getValue();
                loValue.setValue(303);
                loValues.add(loValue);
            }
            else if(liType == 108 || liType == 105)
            {
                Value loValue = ObjectFactory.getValue();
                loValue.setValue(301);
                loValues.add(loValue);
                Value loEmailValue = ObjectFactory.getValue();
                loEmailValue.setValue(302);
                loValues.add(loEmailValue);
                Value loMarkerValue = ObjectFactory.getValue();
                loMarkerValue.setValue(303);
                loValues.add(loMarkerValue);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllowedContainee() | loValues : < {%1} >", loValues, 10000);
            return loValues;
        }
        catch(RMException rme)
        {
            throw RMException.getRMException(2021, 40000, rme, new Object[]{getName()});
        }
        catch(NullPointerException ex)
        {
            throw RMException.getRMException(2021, 40000, ex, new Object[]{getName()});
        }
        catch(Exception e)
        {
            throw RMException.getRMException(2021, 40000, e, new Object[]{getName()});
        }
    }
    
    // Allowed containee types of a new volume, derived from the parent's entity type
	private Values getAllowedContainee(RecordFolder aoParent) {
		Values loValues = ObjectFactory.getValues();
		// The parent's type is read from aoParent, because this object has no base folder yet
		// during createVolume. getAllowedContainee() reads the parent of an existing volume, so it
		// cannot be used here. The mapping must stay the same as in getAllowedContainee().
		int liType = aoParent.getRMEntityType();
		if (liType == 110) {
			Value loValue = ObjectFactory.getValue();
			loValue.setValue(303);
			loValues.add(loValue);
		} else if (liType == 108
				|| liType == 105) {
			Value loValue = ObjectFactory.getValue();
			loValue.setValue(301);
			loValues.add(loValue);
			Value loEmailValue = ObjectFactory.getValue();
			loEmailValue.setValue(302);
			loValues.add(loEmailValue);
			Value loMarkerValue = ObjectFactory.getValue();
			loMarkerValue.setValue(303);
			loValues.add(loMarkerValue);
		}
		return loValues;
	}
}
