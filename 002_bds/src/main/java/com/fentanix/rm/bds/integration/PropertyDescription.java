package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.DataType;

/**
 *  A property description. This class can only be instantiated from within this package.
 */
public class PropertyDescription
{
    // Instance Data.
    private String           	id;
    private String           	symbolicName;	
    private String           	displayName;
    private DataType     			dataType;
    // Not set by the constructor.
    private boolean          		isSystemGenerated;
    // Not set by the constructor.
	private int    					settability;
    private Object            	defaultValue;
       
    // Constructor.
    PropertyDescription(String pdId, String symName, String disName, DataType dataType, Object defValue)
    {
        // Initialize the instance data.
        this.id           = pdId;
        this.symbolicName = symName;
        this.displayName  = disName;
        this.dataType     = dataType;
        this.defaultValue = defValue;
    }

    //////////////////////////////////////////////////
    // Getter Methods.
    //////////////////////////////////////////////////
    /**
     * Get the Data Type for this Property Description.
     * 
     * @return The Data Type for this Property Description
     */
    public DataType getDataType()
    {
        return this.dataType;
    }

    /**
     * Get the default value of this Property Description.
     * 
     * @return The default value of this Property Description.
     */
    public Object getDefaultValue()
    {
        return this.defaultValue;
    }

    /**
     * Get the display name of this Property Description.
     * 
     * @return The display name of this Property Description.
     */
    public String getDisplayName()
    {
        return this.displayName;
    }

    /**
     * Get the Id of this Property Description.
     * 
     * @return The Id of this Property Description.
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * Return a boolean indicating whether this Property Description is System Generated.
     * 
     * @return Boolean indicating whether this Property Description is System Generated.
     */
    public boolean isSystemGenerated()
    {
        return this.isSystemGenerated;
    }

    /**
     * Get the Settability of this Property Description.
     * 
     * @return The Settability of this Property Description.
     */
    public int getSettability()
    {
        return this.settability;
    }

    /**
     * Get the symbolic name of this Property Description.
     * 
     * @return The symbolic name of this Property Description.
     */
    public String getSymbolicName()
    {
        return this.symbolicName;
    }
}
