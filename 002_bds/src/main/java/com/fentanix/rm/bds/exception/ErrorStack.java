package com.fentanix.rm.bds.exception;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The ErrorStack describes a failure as a named fault plus a collection of
 * <code>ErrorFrame</code> objects.
 */
public class ErrorStack 
    implements Serializable
{
    static final long serialVersionUID = -4687735049326808551L;

    // Instance variables
    private String fault;                      // name of the fault
    /**
     * Null until a frame is added or a non-null collection is given.
     */
    private ArrayList errorFrames;             // a collection of ErrorFrame objects, or null

    
    /**
     * @param fault The name of the fault.
     */
    public ErrorStack(String fault)
    {
        this.fault = fault;
        this.errorFrames = null;
    }
    
    /**
     * @param fault The name of the fault.
     * @param errorFrames The errorFrames to be included in this instance.
     */
    public ErrorStack(String fault, Collection errorFrames)
    {
        this.fault = fault;
        if (null != errorFrames)
        {
            // The collection is copied; elements are not checked for null or type.
            this.errorFrames = new ArrayList(errorFrames);
        }
    }
    
    /**
     * Add an ErrorFrame to the collection.
     * @param errorFrame An <code>ErrorFrame</code> to add to the collection.
     */
    public void addErrorFrame(ErrorFrame errorFrame)
    {
        if (null != errorFrame)
        {
            if (null == this.errorFrames)
            {
                this.errorFrames = new ArrayList();
            }
            
            this.errorFrames.add(errorFrame);
        }
    }

    /**
     * @return The name of the fault.
     */
    public String getFault()
    {
        return this.fault;
    }
    
    /**
     * @return The available <code>ErrorFrame</code> objects.
     */
    public ErrorFrame[] getErrorFrames()
    {
        // Returns a new array, or null when no list exists; BDSException's dump handles both.
        ErrorFrame[] r = null;
        if (null != this.errorFrames)
        {
            r = new ErrorFrame[this.errorFrames.size()];
            this.errorFrames.toArray(r);
        }
        return r;
    }
}
