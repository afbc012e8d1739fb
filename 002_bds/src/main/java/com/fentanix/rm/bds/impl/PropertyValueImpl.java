/*
 * Holds one named property value whose data type and single- or multi-valued shape are fixed when
 * newPropertyValue creates it, and whose value starts as null. Each setValue overload first calls
 * validateSetValueDataType, which throws WRONG_PROPVALUE_DATATYPE when the overload's type differs
 * from the property's. It then stores a converted copy: primitives boxed, Date turned into
 * Calendar, and Calendar and ObjectReference objects cloned. Scalar overloads on a multi-valued
 * property wrap the value in a one-element array, and array overloads on a single-valued property
 * throw PROPVALUE_MV_INTO_SV. getValue hands back whatever form the last setter stored.
 */
package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.GUID;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implementation of {@link com.fentanix.rm.bds.PropertyValue}
 */

class PropertyValueImpl implements PropertyValue
{
    private String symbolicName;
    private DataType dataType;
    private boolean isMultiValued;
    /**
     * Holds null, a single boxed or copied value, or an array of them when isMultiValued is true.
     * Binary is stored as Byte[] (single) or Byte[][] (multi), and dates always as Calendar.
     */
    private Object value;

    private PropertyValueImpl(String symbolicName, DataType dataType,
            boolean multiValued)
    {
        this.symbolicName = symbolicName;
        this.dataType = dataType;
        this.isMultiValued = multiValued;
        this.value = null;
    }

    /**
     * symbolicName and dataType are checked with ckParam before construction. No setter changes
     * dataType or isMultiValued, so both keep the values given here.
     */
    static PropertyValueImpl newPropertyValue(String symbolicName,
            DataType dataType, boolean multiValued)
    {
        BDSUtil.ckParam(symbolicName, "symbolicName");
        BDSUtil.ckParam(dataType, "dataType");

        return new PropertyValueImpl(symbolicName, dataType, multiValued);
    }

    public String getSymbolicName()
    {
        return this.symbolicName;
    }

    public DataType getDataType()
    {
        return this.dataType;
    }

    public boolean isMultiValued()
    {
        return this.isMultiValued;
    }

    /**
     * Returns the stored object itself, so a caller that changes an element of a returned array
     * changes this property's value.
     */
    public Object getValue()
    {
        return this.value;
    }

    /**
     * Skips the data type check, so it clears the value for a property of any type.
     */
    public void setValueNull()
    {
        this.value = null;
    }

    /**
     * Each byte is boxed. For example, {1, 2} is stored as Byte[]{1, 2} when single-valued and as
     * Byte[][]{{1, 2}} when multi-valued. A null argument stores plain null in both cases rather
     * than being wrapped.
     */
    public void setValue(byte[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_BINARY, "byte[]");

        byte[] newValue = value;
        if (null != newValue)
        {
            Byte[] newSingleValue = new Byte[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                newSingleValue[ii] = newValue[ii];
            }
            if (this.isMultiValued)
            {
                this.value = new Byte[][] { newSingleValue };
            }
            else
            {
                this.value = newSingleValue;
            }
        }
        else
        {
            this.value = null;
        }
    }

    public void setValue(byte[][] value)
    {
        this.validateSetValueDataType(DataType.TYPE_BINARY,
                "byte[][]");

        // The type check and the shape check both come before any assignment, so a rejected call
        // leaves the previous value in place.
        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        byte[][] newValue = value;
        Byte[][] newMultiValue = null;
        if (null != newValue)
        {
            // Every inner byte array is copied into a fresh Byte[], so the stored value shares no
            // arrays with the caller.
            newMultiValue = new Byte[newValue.length][];
            for (int ii=0; ii<newValue.length; ii++)
            {
                Byte[] newSingleValue = new Byte[newValue[ii].length];
                for (int jj=0; jj<newValue[ii].length; jj++)
                {
                    newSingleValue[jj] = newValue[ii][jj];
                }
                newMultiValue[ii] = newSingleValue;
            }
        }
        this.value = newMultiValue;
    }

    public void setValue(boolean value)
    {
        this.validateSetValueDataType(DataType.TYPE_BOOLEAN,
                "boolean");

        // A primitive boolean can't be null, so unlike the object setters there is no null branch.
        Boolean newSingleValue = value;
        if (this.isMultiValued)
        {
            this.value = new Boolean[] { newSingleValue };
        }
        else
        {
            this.value = newSingleValue;
        }
    }

    public void setValue(boolean[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_BOOLEAN,
                "boolean[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        boolean[] newValue = value;
        Boolean[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new Boolean[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                newMultiValue[ii] = newValue[ii];
            }
        }
        this.value = newMultiValue;
    }

    public void setValue(Calendar value)
    {
        this.validateSetValueDataType(DataType.TYPE_DATE, "Calendar");

        Calendar newValue = value;
        if (null != newValue)
        {
            // Cloning keeps later changes to the caller's Calendar from reaching the stored value.
            Calendar newSingleValue = (Calendar) newValue.clone();
            if (this.isMultiValued)
            {
                this.value = new Calendar[] { newSingleValue };
            }
            else
            {
                this.value = newSingleValue;
            }
        }
        else
        {
            this.value = null;
        }
    }

    public void setValue(Calendar[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_DATE,
                "Calendar[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        Calendar[] newValue = value;
        Calendar[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new Calendar[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                // Each element is cloned separately, so the stored array shares neither the array
                // nor the Calendars with the caller.
                newMultiValue[ii] = (Calendar) newValue[ii].clone();
            }
        }
        this.value = newMultiValue;
    }

    public void setValue(Date value)
    {
        this.validateSetValueDataType(DataType.TYPE_DATE, "Date");

        Date newValue = value;
        if (null != newValue)
        {
            // A Date becomes a GregorianCalendar in the default time zone and locale. Because Date
            // and Calendar both map to TYPE_DATE, getValue yields a Calendar whichever of the two
            // setters was used.
            Calendar calendar = new java.util.GregorianCalendar();
            calendar.setTime(newValue);
            if (this.isMultiValued)
            {
                this.value = new Calendar[] { calendar };
            }
            else
            {
                this.value = calendar;
            }
        }
        else
        {
            this.value = null;
        }
    }

    public void setValue(Date[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_DATE, "Date[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        Date[] newValue = value;
        Calendar[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new Calendar[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                newMultiValue[ii] = new GregorianCalendar();
                newMultiValue[ii].setTime(newValue[ii]);
            }
        }
        this.value = newMultiValue;
    }

    public void setValue(double value)
    {
        this.validateSetValueDataType(DataType.TYPE_DOUBLE, "double");

        // Boxing to Double matches the Double[] element type the array setter stores.
        Double newSingleValue = new Double(value);
        if (this.isMultiValued)
        {
            this.value = new Double[] { newSingleValue };
        }
        else
        {
            this.value = newSingleValue;
        }
    }

    public void setValue(double[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_DOUBLE,
                "double[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        double[] newValue = value;
        Double[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new Double[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                newMultiValue[ii] = new Double(newValue[ii]);
            }
        }
        this.value = newMultiValue;
    }

    public void setValue(GUID value)
    {
        this.validateSetValueDataType(DataType.TYPE_GUID, "GUID");

        GUID newValue = value;
        if (null != newValue)
        {
            // The GUID is cloned, so the stored value is independent of the argument.
            GUID newSingleValue = (GUID) newValue.clone();
            if (this.isMultiValued)
            {
                this.value = new GUID[] { newSingleValue };
            }
            else
            {
                this.value = newSingleValue;
            }
        }
        else
        {
            this.value = null;
        }
    }

    public void setValue(GUID[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_GUID, "GUID[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        GUID[] newValue = value;
        GUID[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new GUID[newValue.length];
            // Only the array is copied. Its GUID elements are the caller's objects, unlike the
            // single-GUID setter, which clones.
            System.arraycopy(newValue, 0, newMultiValue, 0, newValue.length);
        }
        this.value = newMultiValue;
    }

    public void setValue(int value)
    {
        this.validateSetValueDataType(DataType.TYPE_INTEGER,
                "int");

        Integer newSingleValue = value;
        if (this.isMultiValued)
        {
            this.value = new Integer[] { newSingleValue };
        }
        else
        {
            this.value = newSingleValue;
        }
    }

    public void setValue(int[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_INTEGER,
                "int[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        int[] newValue = value;
        Integer[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new Integer[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                newMultiValue[ii] = newValue[ii];
            }
        }
        this.value = newMultiValue;
    }

    public void setValue(ObjectReference value)
    {
        this.validateSetValueDataType(DataType.TYPE_OBJECT,
                "ObjectReference");

        ObjectReference newValue = value;
        if (null != newValue)
        {
            // The clone is cast to ObjectReferenceImpl, so a clone of any other ObjectReference
            // type ends in ClassCastException.
            ObjectReferenceImpl newSingleValue = (ObjectReferenceImpl)
                    newValue.clone();
            if (this.isMultiValued)
            {
                this.value = new ObjectReferenceImpl[] { newSingleValue };
            }
            else
            {
                this.value = newSingleValue;
            }
        }
        else
        {
            this.value = null;
        }
    }

    public void setValue(ObjectReference[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_OBJECT,
                "ObjectReference[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        ObjectReference[] newValue = value;
        ObjectReferenceImpl[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new ObjectReferenceImpl[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                newMultiValue[ii] = (ObjectReferenceImpl)
                        newValue[ii].clone();
            }
        }
        this.value = newMultiValue;
    }

    public void setValue(String value)
    {
        this.validateSetValueDataType(DataType.TYPE_STRING, "String");

        String newValue = value;
        // There is no null branch here. A null string on a multi-valued property is stored as
        // String[]{null}, not as plain null the way the Calendar and GUID setters store it.
        if (this.isMultiValued)
        {
            this.value = new String[] { newValue };
        }
        else
        {
            this.value = newValue;
        }
    }

    public void setValue(String[] value)
    {
        this.validateSetValueDataType(DataType.TYPE_STRING,
                "String[]");

        if (false == this.isMultiValued)
        {
            throw new BDSException(ErrorCode.PROPVALUE_MV_INTO_SV);
        }

        String[] newValue = value;
        String[] newMultiValue = null;
        if (null != newValue)
        {
            newMultiValue = new String[newValue.length];
            for (int ii=0; ii<newValue.length; ii++)
            {
                // Strings are immutable, so copying the references into a new array is enough to
                // detach the stored value from the caller's array.
                newMultiValue[ii] = newValue[ii];
            }
        }
        this.value = newMultiValue;
    }

    private void validateSetValueDataType(DataType incomingDataType,
            String incomingDataLabel)
    {
        // Runs first in every setter, so a wrong type never changes the value. For example,
        // setValue(int) on a TYPE_STRING property throws, passing the property's localized type
        // name and the label "int".
        if (false == incomingDataType.equals(this.dataType))
        {
            String propValueDataType = this.dataType.getLocalizedStringValue();

            throw new BDSException(ErrorCode.WRONG_PROPVALUE_DATATYPE,
                    propValueDataType, incomingDataLabel);
        }
    }
}
