/*
 * Wraps one property row, a map from property name to value, and offers typed reads of it. Every
 * read first tries the name as given and, when that key is absent, its upper-case form, so rows
 * whose keys are all upper case still resolve; a value found under neither name reads as 0 or
 * null. The constructor caches the entity type code and Id, and the is* checks compare that cached
 * code with fixed numbers. An on-hold option is kept as plain state that callers set and read.
 */
package com.fentanix.rm.bds.util;

import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.ObjectValueProperty;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RMEntity
{
    // Common RM object private values
    private HashMap mRow; 
    protected String mId;
    protected int mEntityType;

    private int mOnHoldValidationOption = 0;
    
    public RMEntity( HashMap dataRow )
    {
        mRow = dataRow;
        // initialize the row fields that are needed all the time
        mEntityType = getIntProp("RMEntityType");
        mId = getGuidProp("Id");
    }

    /**
     * Example: asking for "RMEntityType" when the row holds only "RMENTITYTYPE" reads the
     * upper-case entry. A missing or null value gives 0, so a real 0 cannot be told from absence;
     * any non-null value must be an Integer or the cast throws.
     */
    public int getIntProp(String propName) 
    {
        if (!mRow.containsKey(propName)) {
            propName = propName.toUpperCase();
        }
        if (mRow.get(propName) == null) {
            return 0;
        }

        return ((Integer) mRow.get(propName)).intValue();
    }

    public String getStringProp(String propName)
    {
        if (!mRow.containsKey(propName)) {
            propName = propName.toUpperCase();
        }
        return (String) mRow.get(propName);
    }

    public ObjectValueProperty getOVP(String propName)
    {
        if (!mRow.containsKey(propName)) {
            propName = propName.toUpperCase();
        }
        if (mRow.get(propName) == null) {
            return null;
        }

        return (ObjectValueProperty) mRow.get(propName);
    }

    /**
     * Returns a new Date with the millisecond field cleared, so 10:15:30.456 becomes 10:15:30.000;
     * the Date stored in the row is left unchanged.
     */
    public Date getDateProp(String propName)
    {
        Date dateVal = null;
        Calendar cal = Calendar.getInstance();
        if (!mRow.containsKey(propName)) {
            propName = propName.toUpperCase();
        }
        if (mRow.get(propName) == null) {
            return null;
        }

        dateVal = (Date) mRow.get(propName);
	cal.setTime(dateVal);
	//clear milliseconds
	cal.clear(Calendar.MILLISECOND);
	dateVal = cal.getTime();

        return dateVal;
    }

    /**
     * Returns the Boolean object itself, so an absent value gives null rather than false.
     */
    public Boolean getBoolProp(String propName)
    {
        if (!mRow.containsKey(propName)) {
            propName = propName.toUpperCase();
        }

        return (Boolean) mRow.get(propName);
    }

    /**
     * A null Id from construction is looked up again on each call until the row yields a value.
     */
    public String getId() 
    {
        // Re-read from the row if not set at construction.
        if (mId == null) {
            mId = getGuidProp("Id");
        }

        return mId;
    }

    /**
     * 0 counts as unset, so an entity whose type is really absent is looked up again on every
     * call.
     */
    public int getEntityType() 
    {
        // Re-read from the row if not set at construction.
        if (mEntityType == 0) {
            mEntityType = getIntProp("RMEntityType");
        }

        return mEntityType;
    }

    /**
     * Returns the GUID string held by the GuidValueProperty; an absent value gives null.
     */
    public String getGuidProp(String propName) 
    {
        if (!mRow.containsKey(propName)) {
            propName = propName.toUpperCase();
        }
        if (mRow.get(propName) == null) {
            return null;
        }

        return
            ((com.fentanix.bdp.GuidValueProperty) mRow.get(propName)).getGuid();
    }

    /**
     * Multi-valued form: the row value must itself be a GuidValueProperty array, and it is
     * returned as stored.
     */
    public GuidValueProperty[] getMVPGuidProp(String propName) 
    {
        if (!mRow.containsKey(propName)) {
            propName = propName.toUpperCase();
        }
        if (mRow.get(propName) == null) {
            return null;
        }

        return (GuidValueProperty[]) mRow.get(propName);
    }

    public String getPathName() 
    {
        return getStringProp("PathName");
    }

    // Checks use the numeric entity type, not a string.
    public boolean isVolume() 
    {
        // Are we a volume?
        if (mEntityType == 103) {
            return true;
        }

        return false;
    }

    /**
     * These type checks read the mEntityType field directly rather than calling getEntityType, so
     * they see the value set at construction or by the last getEntityType refresh.
     */
    public boolean isRecord() 
    {

        // Are we a record?
        if ((mEntityType == 301) ||
            (mEntityType == 302) ||
            (mEntityType == 303)) {
            return true;
        }

        return false;
  
    }

    public boolean isCategory() 
    {
        
        // Are we a category?
        if (mEntityType == 101) {
            return true;
        }

        return false;
    }

   
    /**
     * Every code accepted by isPhysicalRecordFolder is also accepted here, so a physical record
     * folder always counts as a folder.
     */
    public boolean isFolder() 
    {
        // Are we a folder?
        if ((mEntityType == 108) ||
            (mEntityType == 102) ||
            (mEntityType == 105) ||
            (mEntityType == 110) ||
            (mEntityType == 106)) {
            return true;
        }

        return false;
    }

    public boolean isPhysicalRecordFolder() 
    {
        // Are we a physical record folder?
        if ((mEntityType == 108) ||
            (mEntityType == 110) ||
            (mEntityType == 106)) {
            return true;
        }

        return false;
    }
    
    /**
     * The value is stored and returned unchanged; it defaults to 0, and no other method in this
     * class reads it.
     */
    public void setOnHoldBehavior(int value)
    {
    	mOnHoldValidationOption = value;
    }

    public int getOnHoldBehavior()
    {
    	return mOnHoldValidationOption;
    }
    
    /**
     * True only for a category whose retention trigger property name and retention period are both
     * present and non-blank after trimming; a period of "  " gives false. Both values are cast to
     * String.
     */
    public boolean isA_DDContainer()
    {
    	boolean result = false;
    	if (isCategory()) 
        {
    		 String propName = "RMRetentionTriggerPropertyName";
             if (!mRow.containsKey(propName)) {
                 propName = propName.toUpperCase();
             }
             
             String retentionPropNameValue = (String) mRow.get(propName); 
    		
    		 propName = "RMRetentionPeriod";
	         if (!mRow.containsKey(propName)) {
	             propName = propName.toUpperCase();
	         }
         	         
	         String retentionPeriodValue = (String)mRow.get(propName);
	        
	         if ((retentionPropNameValue != null) && (retentionPropNameValue.trim().length() > 0)  &&  (retentionPeriodValue != null)  &&  (retentionPeriodValue.trim().length() > 0))
	         {
	        	 result = true;
	         }
        }
    	return result;
    }

}
