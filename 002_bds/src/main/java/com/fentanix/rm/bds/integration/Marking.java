/*
 * Holds one marking's id, constraint mask and value, set only by the package-private constructor
 * and never changed afterwards.
 */
package com.fentanix.rm.bds.integration;

/**
 * Represents the Marking object
 *
 */
public class Marking 
{
    private String id;
    private int constraintMask;
    private String markingValue;
    
    Marking( String id, int constraintMask, String markingValue )
    {
        this.id = id;
        this.constraintMask = constraintMask;
        this.markingValue = markingValue;
    }
    
    public int getConstraintMask()
    {
        return constraintMask;
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getMarkingValue()
    {
        return markingValue;
    }

}
