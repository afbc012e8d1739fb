package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PropertyRequiresValueException;
import com.fentanix.wcm.api.ReadableSecurityObject;
import com.fentanix.wcm.api.WriteableMetadataObject;

/**
 * The RM wrapper around a repository custom object: actions (200), disposal schedules (201),
 * triggers (203), patterns (205, 206), phases (210), connector registrations (213), record types
 * (214), locations (215), holds (216), RM systems (220) and the other custom-object types.
 * <p>
 * It delegates to the wrapped CustomObject like the other wrappers delegate to their folder or
 * document. DispositionScheduleImpl, RecordTypeImpl and HoldImpl extend it: they call super(null)
 * and bind their object later through setBaseObject, once it is validated or created.
 */
public class RMCustomObjectImpl extends RMObjectImpl implements RMCustomObject
{
    private static final RMLogger moRMLogger = RMLogger.getLogger(RMCustomObjectImpl.class);

    /**
     * Wraps the given custom object without any check. A null object is accepted: the subclasses
     * bind their object afterwards with setBaseObject.
     *
     * @param aoCustomObject
     *            the custom object, or null
     */
    public RMCustomObjectImpl(CustomObject aoCustomObject)
    {
        // No logging and no check happen here. A null object is bound as given.
        super(aoCustomObject);
    }

    /**
     * Wraps the given custom object. With abValidationNeeded the object must not be null and must
     * carry an RM custom-object entity type (200 to 299).
     *
     * @param aoCustomObject
     *            the custom object
     * @param abValidationNeeded
     *            true to check the object before wrapping it
     */
    RMCustomObjectImpl(CustomObject aoCustomObject, boolean abValidationNeeded)
    {
        // super(null) binds nothing. Only the setBaseObject below binds the object, and with
        // validation off even a null object is bound as given.
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] RMCustomObjectImpl | aoCustomObject : < {%1} >, abValidationNeeded : < {%2} >",
                    new Object[] { aoCustomObject, Boolean.valueOf(abValidationNeeded) }, 10000);
            if (abValidationNeeded)
            {
                if (aoCustomObject == null)
                {
                    throw RMException.getRMException(1103, 40000, null, new Object[] { "CustomObject" });
                }
                // An object without RMEntityType raises PropertyNotFoundException, which is
                // reported as 1102 with the object and the message.
                int liType = aoCustomObject.getPropertyIntValue("RMEntityType");
                // The range is inclusive: 216 passes, while 199 and 300 fail with 5015.
                if (liType < 200 || liType > 299)
                {
                    throw RMException.getRMException(5015, 40000, null,
                            new Object[] { "RM Custom Object", aoCustomObject });
                }
            }
            setBaseObject(aoCustomObject);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMCustomObjectImpl ", null, 10000);
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex,
                    new Object[] { aoCustomObject, ex.getMessage() });
        }
        catch (RMException ex)
        {
            // Every RMException here, including the null-object 1103 and the type 5015, reaches
            // the caller as 4543 with the cause kept.
            throw RMException.getRMException(4543, 40000, ex, null);
        }
    }

    /**
     * Creates a custom object in the store and wraps it.
     *
     * @param aiRMType
     *            the RM entity type of the new object
     * @param aoRMObjectStore
     *            the file-plan object store to create it in
     * @param asClassId
     *            the class of the new object; null or empty takes the class of the RM type
     * @param aoProperties
     *            the properties of the new object (may be null)
     * @param aoPermissions
     *            the permissions of the new object (null: the class defaults)
     */
    RMCustomObjectImpl(int aiRMType, RMObjectStore aoRMObjectStore, String asClassId, Properties aoProperties,
            Permissions aoPermissions)
    {
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] RMCustomObjectImpl | aiRMType : < {%1} >, aoRMObjectStore : < {%2} >, asClassId : < {%3} >, aoProperties : < {%4} >, aoPermissions : < {%5} >",
                    new Object[] { Integer.valueOf(aiRMType), aoRMObjectStore, asClassId, aoProperties, aoPermissions },
                    10000);
            if (aoRMObjectStore == null)
            {
                throw RMException.getRMException(1103, 40000, null, new Object[] { "RMObjectStore" });
            }
            String lsClassId = asClassId;
            // A whitespace-only class id counts as blank and falls back to the class of aiRMType.
            if (lsClassId == null || "".equals(lsClassId.trim()))
            {
                lsClassId = getCustomObjectClassId(aoRMObjectStore, aiRMType);
            }
            Properties loProperties = aoProperties;
            if (loProperties == null)
            {
                // An empty collection stands in for null, so createObject always receives
                // properties.
                loProperties = ObjectFactory.getProperties();
            }
            CustomObject loCustomObject = (CustomObject) aoRMObjectStore.createObject(lsClassId, loProperties,
                    aoPermissions);
            // The entity type is recorded as given. It is not read back from the created object.
            setRMEntityType(aiRMType);
            setBaseObject(loCustomObject);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMCustomObjectImpl | loCustomObject : < {%1} >",
                    loCustomObject, 10000);
        }
        catch (RMException ex)
        {
            throw RMException.getRMException(4542, 40000, ex, null);
        }
        catch (InsufficientPermissionException ex)
        {
            // The message carries asClassId as passed. It is null or blank when the class was
            // looked up from the type.
            throw RMException.getRMException(5223, 40000, ex, new Object[] { asClassId });
        }
        catch (PropertyRequiresValueException ex)
        {
            throw RMException.getRMException(5224, 40000, ex, new Object[] { asClassId });
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(4542, 40000, ex, null);
        }
    }

    /**
     * Returns the id of the class that implements the given RM custom-object type in the store.
     *
     * @param aoRMObjectStore
     *            the file-plan object store
     * @param aiRMType
     *            the RM entity type
     * @return the class id
     */
    String getCustomObjectClassId(RMObjectStore aoRMObjectStore, int aiRMType)
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getCustomObjectClassId | aoRMObjectStore : < {%1} >, aiRMType : < {%2} >",
                new Object[] { aoRMObjectStore, Integer.valueOf(aiRMType) }, 10000);
        String[] lsArrClassIds = null;
        try
        {
            // Any failure of the lookup is reported as 4536 with the type. An empty result is
            // reported separately below.
            lsArrClassIds = RMUtil._getClassIDs(aoRMObjectStore, new int[] { aiRMType }, false);
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(4536, 40000, ex, new Object[] { Integer.valueOf(aiRMType) });
        }
        // Only the first class id is used. No id, or an empty first id, gives 5065.
        if (lsArrClassIds == null || lsArrClassIds.length < 1 || lsArrClassIds[0] == null
                || "".equals(lsArrClassIds[0]))
        {
            // The class of the type is not defined in the store
            throw RMException.getRMException(5065, 40000, null, null);
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getCustomObjectClassId | lsClassId : < {%1} >",
                lsArrClassIds[0], 10000);
        return lsArrClassIds[0];
    }

    /**
     * Returns the id of the class that implements the given RM custom-object type in the store of
     * this object.
     *
     * @param aiRMType
     *            the RM entity type
     * @return the class id
     */
    String getCustomObjectClassId(int aiRMType)
    {
        return getCustomObjectClassId(getObjectStore(), aiRMType);
    }

    /**
     * Deletes the custom object from the store.
     */
    public void delete()
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] delete", null, 10000);
        String lsName = null;
        try
        {
            // The name is read before the delete so that a failure can still name the object. It
            // stays null if getName itself fails.
            lsName = getName();
            ((CustomObject) thisBaseObject()).delete();
        }
        catch (InsufficientPermissionException ex)
        {
            throw RMException.getRMException(5223, 40000, ex, new Object[] { lsName });
        }
        catch (RMException ex)
        {
            throw RMException.getRMException(4533, 40000, ex, new Object[] { lsName });
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(4533, 40000, ex, new Object[] { lsName });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] delete", null, 10000);
    }

    /**
     * Sets the properties without the vital-record validation of RMObjectImpl: custom objects
     * carry no vital-record data.
     */
    @Override
    public void setProperties(Properties aoProperties)
    {
        // The one-argument form never validates. Callers that want the RMObjectImpl validation use
        // one of the two-argument forms with true.
        setProperties(false, aoProperties);
    }

    /**
     * Same as {@link #setProperties(boolean, Properties)}, with the flag last.
     */
    public void setProperties(Properties aoProperties, boolean abValidationRequired)
    {
        setProperties(abValidationRequired, aoProperties);
    }

    /**
     * Sets the properties on the custom object.
     *
     * @param abValidationRequired
     *            true runs the validation of RMObjectImpl.setProperties (vital-record properties)
     *            before writing; false writes the properties as given
     * @param aoProperties
     *            the properties to write
     */
    void setProperties(boolean abValidationRequired, Properties aoProperties)
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] setProperties | abValidationRequired : < {%1} >, aoProperties : < {%2} >",
                new Object[] { Boolean.valueOf(abValidationRequired), aoProperties }, 10000);
        if (abValidationRequired)
        {
            super.setProperties(aoProperties);
        }
        else
        {
            try
            {
                ((WriteableMetadataObject) thisBaseObject()).setProperties(aoProperties);
            }
            catch (InsufficientPermissionException ex)
            {
                RMException.getRMException(5223, 40000, ex, new Object[] { getName() });
            }
            catch (PropertyRequiresValueException ex)
            {
                RMException.getRMException(5224, 40000, ex, new Object[] { getName() });
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setProperties", null, 10000);
    }

    /**
     * These pass-throughs require the bound object to be a CustomObject; any other bound type
     * throws ClassCastException.
     */
    public void file(Folder aoFolder, boolean abUnique)
    {
        ((CustomObject) thisBaseObject()).file(aoFolder, abUnique);
    }

    public boolean isLocked()
    {
        return ((CustomObject) thisBaseObject()).isLocked();
    }

    public String lock(int aiTimeOut)
    {
        return ((CustomObject) thisBaseObject()).lock(aiTimeOut);
    }

    public void unlock(String asToken)
    {
        ((CustomObject) thisBaseObject()).unlock(asToken);
    }

    public void setPermissions(Permissions aoPermissions)
    {
        ((CustomObject) thisBaseObject()).setPermissions(aoPermissions);
    }

    public Permissions getPermissions()
    {
        // The bound object must be a ReadableSecurityObject here; otherwise the cast throws
        // ClassCastException.
        return ((ReadableSecurityObject) thisBaseObject()).getPermissions();
    }

    public Permissions getPermissions(String asCollectionType)
    {
        return ((ReadableSecurityObject) thisBaseObject()).getPermissions(asCollectionType);
    }
}
