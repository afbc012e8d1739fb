package com.fentanix.rm.bds.exception;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The ErrorFrame is used to define the results of an error.  This object is made
 * available through the <code>ErrorStack</code> object.
 */
public class ErrorFrame
    implements Serializable
{
    // Instance variables
    private String source;                     // services, classes, etc.
    private String description;                // simple error or reason statement
    /**
     * Stays null until a diagnostic is added, so getDiagnostics returns null rather than an empty
     * array.
     */
    private ArrayList diagnostics;             // a collection of Diagnostic objects, or null

    
    /**
     * @param source The source of the <code>ErrorFrame</code>.
     * @param description The description of the error (or what happened).
     */
    public ErrorFrame(String source, String description)
    {
        this.source = source;
        this.description = description;
        this.diagnostics = null;
    }
    
    /**
     * @param source The source of the <code>ErrorFrame</code>.
     * @param description The description of the error (or what happened).
     * @param diagnostics The collection of Diagnostic objects for this instance.
     */
    public ErrorFrame(String source, String description, Collection diagnostics)
    {
        this(source, description);
        // Avoid creating an empty list.  Null is better.
        if (null != diagnostics)
        {
            // A copy is made, so later changes to the caller's collection are not seen; an empty
            // collection still yields an empty list, not null.
            this.diagnostics = new ArrayList(diagnostics);
        }
    }
    
    /**
     * Add a diagnostic to the collection.
     * @param diagnostic A <code>Diagnostic</code> to add to the collection.
     */
    public void addDiagnostic(Diagnostic diagnostic)
    {
        // Null diagnostics are silently ignored.
        if (null != diagnostic)
        {
            if (null == this.diagnostics)
            {
                this.diagnostics = new ArrayList();
            }
            
            this.diagnostics.add(diagnostic);
        }
    }
    
    /**
     * @return The source of the error.
     */
    public String getSource()
    {
        return this.source;
    }
    
    /**
     * @return The description of the error.
     */
    public String getDescription()
    {
        return this.description;
    }
    
    /**
     * @return The collection diagnostics (or null if none exist).
     */
    public Diagnostic[] getDiagnostics()
    {
        // Returns a new array on each call, so changing it does not alter the frame; the result is
        // null when no list exists.
        Diagnostic[] r = null;
        if (null != this.diagnostics)
        {
            r = new Diagnostic[this.diagnostics.size()];
            this.diagnostics.toArray(r);
        }
        return r;
    }
}
