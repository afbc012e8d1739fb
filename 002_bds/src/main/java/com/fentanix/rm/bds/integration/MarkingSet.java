/*
 * Groups markings under a set id and name with a hierarchical flag; addMarking appends in call
 * order and drops nulls.
 */
package com.fentanix.rm.bds.integration;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Marking Set object of CE
 *
 */
public class MarkingSet
{
    private String id;
    private boolean isHierarchical;
    private String name;
    private ArrayList markings;
    
    MarkingSet( String id, String name, boolean isHierarchical )
    {
        this.id = id;
        this.name = name;
        this.isHierarchical = isHierarchical;
        markings = new ArrayList();
    }
    
    public String getId()
    {
        return id;
    }
    
    public boolean isHierarchical()
    {
        return isHierarchical;
    }
    
    public String getName()
    {
        return name;
    }
    
    public List getMarkings()
    {
        // Returns the internal list itself, so changes made by a caller alter this set.
        return markings;
    }
    
    void addMarking( Marking marking )
    {
        if( null != marking )
        {
            markings.add( marking );
        }
    }

}
