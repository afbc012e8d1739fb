package com.fentanix.rm.api.sweep;

import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.impl.RMCollection;
import com.fentanix.wcm.api.Properties;

/**
 * Holds one RM object plus its entity type and properties alongside the collection contents; the
 * three fields are independent and each stays null or zero until its setter is called.
 */
public class RMObjectList extends RMCollection 
{
    int liEntityType;
    Properties loProperties;
    RMObject loObject;
    
    /**
     * Method for seting RM Object in <code>RMObjectList</code>
     * @param aoObject Object to be set
     * @see RMObject
     */
    public void setObject(RMObject aoObject)
    {
        
        // Stores the reference as given, so a null argument clears the held object.
        this.loObject = aoObject;
    }
    /**
     * Method for getting <code>RMObject</code>
     * @return Object populated in <code>RMObjectList</code>
     * @see RMObject
     */
    public RMObject getObject()
    {
        return loObject;
    }
    /**
     * Method for seting Entitytype in <code>RMObjectList</code>
     * @param aiEntityType Entity type to be set
     */
    public void setEntityType(int aiEntityType)
    {
        // No range check is made, so any int is accepted as the entity type.
        this.liEntityType = aiEntityType;
    }
    /**
     * Method for getting Entity Type
     * @return Entity Type populated in <code>RMObjectList</code>
     */    
    public int getEntityType()
    {
        return liEntityType;
    }

    /**
     * Method for seting properties in <code>RMObjectList</code>
     * @param aoProps Properties to be set
     * @see Properties
     */
    public void setProperties(Properties aoProps)
    {
        this.loProperties = aoProps;
    }
    /**
     * Method for getting Properties
     * @return Properties populated in <code>RMObjectList</code>
     * @see Properties     
     */     
    public Properties getProperties()
    {
        return loProperties;
    }
}
