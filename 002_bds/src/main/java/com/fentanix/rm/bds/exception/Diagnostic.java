package com.fentanix.rm.bds.exception;

import java.io.Serializable;

/**
 * A Diagnostic object exists within the definition of an ErrorFrame to detail the error with
 * a generic title and value.
 */
public class Diagnostic
    implements Serializable
{
    // Instance variables
    private String diagnosticType;   // a generic type (or title for the debugging data)
    /**
     * Either field may be null; nothing here checks them.
     */
    private String diagnosticValue;  // the data to go along with the title

    
    /**
     * Create a Diagnostic object to be included in the <code>ErrorFrame</code>.
     * @param diagnosticType The title.
     * @param diagnosticValue The value to go along with the title.
     */
    public Diagnostic(String diagnosticType, String diagnosticValue)
    {
        // Set the instance variables
        this.diagnosticType = diagnosticType;
        this.diagnosticValue = diagnosticValue;
    }
    
    /**
     * @return The title value.
     */
    public String getDiagnosticType()
    {
        return diagnosticType;
    }
    
    /**
     * @return The related value of this Diagnostic object.
     */
    public String getDiagnosticValue()
    {
        return diagnosticValue;
    }
}
