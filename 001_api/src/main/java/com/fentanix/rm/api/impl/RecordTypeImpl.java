package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.Iterator;
import java.util.Map;

/**
 * Wraps a content-engine custom object whose RMEntityType is 214 and adds the rules for record
 * types: a unique name on creation, schedule-allocation dates reset whenever a disposal schedule
 * is set, and no delete while live records point at it.
 */
public class RecordTypeImpl extends RMCustomObjectImpl implements RecordType
{
    private static final RMLogger moRMLogger = RMLogger.getLogger(RecordTypeImpl.class);

    RecordTypeImpl(CustomObject aoCustomObject)
    {
        // The base object is left null here and attached later through setBaseObject, after
        // validation, so nothing is bound when the checks fail.
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] RecordTypeImpl(CustomObject) | aoCustomObject : < {%1} >",
                    aoCustomObject, 10000);
            // RMException.getRMException is called here without throw; whether it raises is up to
            // that method, and if it returns, the next line fails on the null and lands in the
            // NullPointerException branch.
            if (aoCustomObject == null)
            {
                RMException.getRMException(1103, 40000,
                        null, new Object[]
                        { "CustomObject" });
            }
            int liType = aoCustomObject.getPropertyIntValue("RMEntityType");
            // 214 is the RM entity type this class stands for; the same constant is used to look
            // up the class id when creating a new record type.
            if (liType != 214)
            {
                RMException.getRMException(4512, 40000, null,
                        new Object[]
                        { this });
            }
            setBaseObject(aoCustomObject.thisBaseObject());
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordTypeImpl(CustomObject) ", null, 10000);
        }
        catch (RMException e)
        {
            // Every failure, including the wrapped RMException, is reported with code 2589; only a
            // missing property gets its own code, 1102.
            RMException.getRMException(2589, 40000, e, null);
        }
        catch (PropertyNotFoundException e)
        {
            RMException
                    .getRMException(1102, 40000, e, new Object[]
                    { this, e.getMessage() });
        }
        catch(NullPointerException ex){
        RMException
                .getRMException(2589, 40000, ex, null);
        }
        catch (Exception ex)
        {
            RMException
                    .getRMException(2589, 40000, ex, null);
        }
    }

    RecordTypeImpl(CustomObject aoCustomObject, boolean abValidationNeeded)
    {
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] RecordTypeImpl(CustomObject) | aoCustomObject : < {%1} >, abValidationNeeded : < {%2} >", new Object[]
                    { aoCustomObject, abValidationNeeded }, 10000);
            // With validation off, neither null nor the entity type is checked, so a null argument
            // fails at thisBaseObject and is reported as 2589.
            if (abValidationNeeded)
            {
                if (aoCustomObject == null)
                {
                    RMException.getRMException(1103, 40000,
                            null, new Object[]
                            { "CustomObject" });
                }
                int liType = aoCustomObject.getPropertyIntValue("RMEntityType");
                if (liType != 214)
                {
                    RMException.getRMException(4512, 40000, null,
                            new Object[]
                            { this });
                }
            }
            setBaseObject(aoCustomObject.thisBaseObject());
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordTypeImpl(CustomObject) ", null, 10000);
        }
        catch (RMException e)
        {
            RMException.getRMException(2589, 40000, e, null);
        }
        catch (PropertyNotFoundException e)
        {
            RMException
                    .getRMException(1102, 40000, e, new Object[]
                    { this, e.getMessage() });
        }
        catch(NullPointerException ex){
            RMException
                    .getRMException(2589, 40000, ex, null);
            }
        catch (Exception ex)
        {
            RMException
                    .getRMException(2589, 40000, ex, null);
        }
    }

    /**
     * Wraps the given object with the given RM entity type, without validating it.
     */
    RecordTypeImpl(CustomObject aoCustomObject, int aiRMObjectType, boolean abValidate)
    {
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] RecordTypeImpl(CustomObject) | aoCustomObject : < {%1} >, abValidationNeeded : < {%2} >", new Object[]
                    { aoCustomObject, abValidate }, 10000);

            // The entity type comes from the caller and is never compared with 214; abValidate is
            // only logged.
            setRMEntityType(aiRMObjectType);

            setBaseObject(aoCustomObject.thisBaseObject());
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordTypeImpl(CustomObject) ", null, 10000);
        }
        catch (RMException e)
        {
            RMException.getRMException(2589, 40000, e, null);
        }
        catch (Exception ex)
        {
            RMException
                    .getRMException(2589, 40000, ex, null);
        }
    }

    /**
     * Constructor
     *
     * @param aoRMObjectStore
     *            RMObjectStore
     * @param aoProperties
     *            Properties
     * @param aoPermissions
     *            Permissions
     * @throws RMException
     */
    RecordTypeImpl(RMObjectStore aoRMObjectStore, Properties aoProperties, Permissions aoPermissions)
            throws RMException
    {
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(
                    moRMLogger,
                    "[enter] RecordTypeImpl(RMObjectStore, Properties, Permissions) | aoRMObjectStore: < {%1} >,aoProperties : < {%2} >, aoPermissions : < {%3} >",
                    new Object[]
                    { aoRMObjectStore, aoProperties, aoPermissions }, 10000);
            if (aoRMObjectStore == null)
            {
                RMException.getRMException(1103, 40000,
                        null, new Object[]
                        { "CustomObject" });
            }
            // Null properties are replaced by an empty collection so the name check below reports
            // the missing name rather than a null pointer.
            if(aoProperties == null){
            aoProperties = ObjectFactory.getProperties();
            }

            Map loMap = getPropertiesMap(aoProperties);
            // Giving a schedule at creation stamps the allocation date with the current time and
            // clears the last-sweep and external-event dates, the same as allocateDisposalSchedule
            // and setProperties do.
            CustomObject loCustomObject = (CustomObject) loMap
                    .get("DisposalSchedule");
            if (loCustomObject != null)
            {
                Property loDisposalAllocationdate = ObjectFactory
                        .getProperty("DisposalScheduleAllocationDate");
                loDisposalAllocationdate.setValue(new java.util.Date());
                aoProperties.add(loDisposalAllocationdate);

                Property lolastSweepdate = ObjectFactory
                        .getProperty("LastSweepDate");
                lolastSweepdate.setValue((java.util.Date)null);
                aoProperties.add(lolastSweepdate);

                Property loExternalEventdate = ObjectFactory
                        .getProperty("ExternalEventOccurrenceDate");
                loExternalEventdate.setValue((java.util.Date)null);
                aoProperties.add(loExternalEventdate);
            }

            // The name is checked before the object is created, so a duplicate name never reaches
            // the object store.
            validateRecordTypeName(aoRMObjectStore, aoProperties);
            String lsClassID = getCustomObjectClassId(aoRMObjectStore,
                    214);

            RMCustomObject loRMCustomObject = new RMCustomObjectImpl(214,
                    aoRMObjectStore, lsClassID, aoProperties, aoPermissions);

            setBaseObject(loRMCustomObject.thisBaseObject());
            LoggingUtil
                    .setLoggerMessage(moRMLogger,
                            "[exit] RecordTypeImpl(RMObjectStore, Properties, Permissions) ", null, 10000);
        }
        catch (RMException e)
        {
            RMException.getRMException(2589, 40000, e, null);
        }
        catch(NullPointerException ex){
        RMException
                .getRMException(2589, 40000, ex, null);
        }
        catch (Exception ex)
        {
            RMException
                    .getRMException(2589, 40000, ex, null);
        }
    }

    // This method will validate for unique record type name property while
    // creating a new Record Type object.
    // The record type name should be unique
    private void validateRecordTypeName(RMObjectStore aoRMObjectStore, Properties aoProperties)
            throws RMException
    {
        Map loMap = getPropertiesMap(aoProperties);
        String lsName = (String) loMap.get("RecordTypeName");
        // A null, empty or blank name is rejected with 5012; a name is not trimmed before the
        // duplicate query, so "A " and "A" are compared as given.
        if (null == lsName || lsName.trim().equals(""))
        {
            throw RMException.getRMException(5012, 40000, null,
                    new Object[]
                    { "RecordType_Name"});
        }
        StringBuffer loQuerybuffer = new StringBuffer("");
        // The name is passed through RMUtil.getFormattedString before it goes inside the quoted
        // literal; any match on the Id field, whatever its count, means the name is taken.
        loQuerybuffer.append("Select OIID, ID from " + "RecordType" + " where "
                + "RecordTypeName" + " = '"
                + RMUtil.getFormattedString(lsName) + "'");
        String lsQuery = loQuerybuffer.toString();
        String lsResultSet = RMUtil._getResultSet(aoRMObjectStore, lsQuery);
        String[] lsArr = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
        // Any returned Id, even one, counts as a duplicate and raises 1104 with the name.
        if (lsArr.length != 0)
        {
            throw RMException.getRMException(1104, 40000, null,
                    new Object[]
                    { lsName });
        }

    }

    /**
     * Method applies the disposition schedule to the record type.
     *
     * @param aoDispositionSchedule
     *            DispositionSchedule object
     */
    public void allocateDisposalSchedule(DispositionSchedule aoDispositionSchedule)
            throws RMException
    {
    	try{
        if (aoDispositionSchedule == null)
        {
            RMException.getRMException(1103, 40000,
                    null, new Object[]
                    { "DispositionSchedule" });
        }
        // Only the schedule link and the three date fields are written; the clears make the next
        // sweep start the schedule afresh from the new allocation date.
        Properties loProperties = ObjectFactory.getProperties();
        Property loDisSchProp = ObjectFactory.getProperty("DisposalSchedule");
        loDisSchProp.setValue( aoDispositionSchedule.thisBaseObject() );
        loProperties.add( loDisSchProp );

	    Property loDisposalAllocationdate = ObjectFactory
	    .getProperty("DisposalScheduleAllocationDate");
	    loDisposalAllocationdate.setValue(new java.util.Date());
	    loProperties.add(loDisposalAllocationdate);

	    Property lolastSweepdate = ObjectFactory
	    .getProperty("LastSweepDate");

	    lolastSweepdate.setValue((java.util.Date)null);
	    loProperties.add(lolastSweepdate);

	    Property loExternalEventdate = ObjectFactory
	    .getProperty("ExternalEventOccurrenceDate");

	    loExternalEventdate.setValue((java.util.Date)null);
	    loProperties.add(loExternalEventdate);
	    // Validation is bypassed for this write, so the name check and other rules of
	    // setProperties do not run here.
	    setPropertiesBypassValidation(loProperties);
    	}
    	catch ( RMException rme )
    	{
    		RMException.getRMException( 4538, 40000 ,
    				rme , new Object[]{ aoDispositionSchedule == null ? null : aoDispositionSchedule.getName(), getName() } );
    	}
    	catch ( Exception ex )
    	{
    		RMException.getRMException( 4538, 40000 ,
    				ex , new Object[]{ aoDispositionSchedule == null ? null : aoDispositionSchedule.getName(), getName() } );
    	}
    }

    /**
     * Method deletes record type from the CE object store. Checks for associated records and throws
     * exception
     *
     */
    @Override
    public void delete()
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] delete", null, 10000);
            RecordInfos loRecordInfos = getAssociatedRecords();
            // Deletion goes ahead only when no non-deleted record points at this type; otherwise
            // 4503 is reported, wrapped as 4539.
            if (loRecordInfos.size() == 0)
            {
                super.delete();
            }
            else
            {
                RMException.getRMException(4503, 40000, null,
                        new Object[]
                        { this });
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] delete", null, 10000);
        }
        catch (RMException rme)
        {
            RMException.getRMException(4539, 40000, rme,
                    new Object[]
                    { this });
        }
        catch (Exception ex)
        {
            RMException.getRMException(4539, 40000, ex,
                    new Object[]
                    { this });
        }
    }

    /**
     * Method returns the non-deleted records associated with this record type
     *
     * @return RecordInfos
     */
    public RecordInfos getAssociatedRecords()
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedRecords", null, 10000);
            // AssociatedRecordPtr holds documents; any whose IsDeleted is true are skipped, so an
            // empty result can still mean deleted records remain linked.
            Values loValues = getPropertyValuesValue("AssociatedRecordPtr");
            RecordInfos loRecordInfos = new RMCollection();
            Iterator loIterator = loValues.iterator();
            while (loIterator.hasNext())
            {
                Value loValue = (Value) loIterator.next();
                Document loDoc = (Document) loValue.getValue();
                boolean lbIsDeleted = loDoc.getPropertyBooleanValue("IsDeleted");
                if ( ! lbIsDeleted) // we should not return the deleted records.
                {
                    RecordInfo loInfo = new RecordInfoImpl(loDoc);
                    loRecordInfos.add(loInfo);
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedRecords | loRecordInfos : < {%1} >", loRecordInfos, 10000);
            return loRecordInfos;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex,
                    new Object[]
                    { this, ex.getMessage() });
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4540, 40000, rme,
                    new Object[]
                    { this });
        }
        catch(NullPointerException ex){
        // A null in the chain, such as a value that is not a document, is reported with its own
        // code 4558 instead of 4540.
        throw RMException.getRMException(4558, 40000, ex,
                new Object[]
                { this });
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(4540, 40000, ex,
                    new Object[]
                    { this });
        }
    }

    /**
     * This method get the DispositionSchedule object that is associated with this Record Type. If
     * there is no DispositionSchedule associated with this Record Type, THEN this method returns
     * null.
     *
     * @return DispositionSchedule Disposition Schedule
     */
    @Override
    public DispositionSchedule getAssociatedDisposalSchedule()
    {
        try
        {
            CustomObject loObject = (CustomObject) getPropertyValue("DisposalSchedule");
            DispositionSchedule loSchedule = null;
            // A missing schedule gives null rather than an exception.
            if (loObject != null)
            {
                loSchedule = new DispositionScheduleImpl(loObject);
            }
            return loSchedule;
        }
        catch (PropertyNotFoundException e)
        {
            throw RMException
                    .getRMException(1102, 40000, e, new Object[]
                    { this, e.getMessage() });
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4541, 40000, rme,
                    new Object[]
                    { this });
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(4541, 40000, ex,
                    new Object[]
                    { this });
        }
    }

    /**
     * Does nothing for record types.
     */
    public void applyDisposalScheduleInheritance(DispositionSchedule aoDispSchedule,int aiapplyInheritTo) throws RMException
    {


    }

    /**
     * Method sets properties on Record type. It sets the disposal schedule allocation date, last
     * sweep date, and external event date.
     */
    @Override
    public void setProperties(Properties aoProperties)
    {

        // When the incoming properties carry a DisposalSchedule, the allocation date is set to now
        // and the sweep and event dates are cleared before delegating; without one, the dates are
        // left as they are.
        Map loMap = getPropertiesMap(aoProperties);
        CustomObject loCustomObject = (CustomObject) loMap
                .get("DisposalSchedule");
        if (loCustomObject != null)
        {
            Property loDisposalAllocationdate = ObjectFactory
                    .getProperty("DisposalScheduleAllocationDate");
            loDisposalAllocationdate.setValue(new java.util.Date());
            aoProperties.add(loDisposalAllocationdate);

            Property lolastSweepdate = ObjectFactory
                    .getProperty("LastSweepDate");
            lolastSweepdate.setValue((java.util.Date)null);
            aoProperties.add(lolastSweepdate);

            Property loExternalEventdate = ObjectFactory
                    .getProperty("ExternalEventOccurrenceDate");
            loExternalEventdate.setValue((java.util.Date)null);
            aoProperties.add(loExternalEventdate);
        }

        super.setProperties(aoProperties);
    }

    /**
     * Method sets properties on Record type. It sets the disposal schedule allocation date, last
     * sweep date, and external event date.
     */
    @Override
    public void setProperties(Properties aoProperties, boolean abValidationRequired)
    {

        Map loMap = getPropertiesMap(aoProperties);
        CustomObject loCustomObject = (CustomObject) loMap
                .get("DisposalSchedule");
        if (loCustomObject != null)
        {
            Property loDisposalAllocationdate = ObjectFactory
                    .getProperty("DisposalScheduleAllocationDate");
            loDisposalAllocationdate.setValue(new java.util.Date());
            aoProperties.add(loDisposalAllocationdate);

            Property lolastSweepdate = ObjectFactory
                    .getProperty("LastSweepDate");
            lolastSweepdate.setValue((java.util.Date)null);
            aoProperties.add(lolastSweepdate);

            Property loExternalEventdate = ObjectFactory
                    .getProperty("ExternalEventOccurrenceDate");
            loExternalEventdate.setValue((java.util.Date)null);
            aoProperties.add(loExternalEventdate);
        }

        // The parent takes the flag first, the reverse of this method's parameter order.
        super.setProperties(abValidationRequired, aoProperties);
    }

}
