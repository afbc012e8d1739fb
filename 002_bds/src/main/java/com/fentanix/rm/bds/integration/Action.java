package com.fentanix.rm.bds.integration;

/**
 * Represents the action to be taken on Record.
 *      
 */
class Action
{
    /**
     * Action type codes run from 1 to 7 for the predefined actions. The value 8, CUSTOM_ACTION,
     * marks a user defined action, and getActionType returns one of these values.
     */
    public static final int ACTION_REVIEW           = 1;
    public static final int ACTION_EXPORT           = 2;
    public static final int ACTION_TRANSFER         = 3;
    public static final int ACTION_DESTROY          = 4;
    public static final int ACTION_INTRIMTRANSFER   = 5;
    public static final int ACTION_CUTTOFF          = 6;
    public static final int ACTION_VITAL_REVIEW     = 7;
    
    public static final int CUSTOM_ACTION           = 8;
           
    /**
     * Action object identifier.
     */
    private String id;
    
    /**
     * Action object name.
     */
    private String name;
    
    /**
     * Type of R/M entity. Currently Action is associated with category,
     * Record or container.
     */
    private int rmEntityType;
    
    /**
     * Type of action.
     */
    private int actionType;

    /**
     * Create a new instance of Action.
     *
     * @param id - Action identifier
     * @param actionType - Type of action.
     * @param rmEntityType - Type of the entity (category, Record or container)
     * @param name - Action name
     */
    public Action(String id, String name, int rmEntityType, int actionType)
    {
        // The values are stored exactly as given, with no check. A null id or name, or an action
        // type outside 1 to 8, is kept as it stands.
        this.id = id;
        this.name = name;
        this.rmEntityType = rmEntityType;
        this.actionType = actionType;
    }
   
    /**
     * Get action type.
     *
     * @return an int with value CUSTOM_ACTION, ACTION_TRANSFER etc.
     */
    public int getActionType()
    {
        return actionType;
    }  
    
    /**
     * Get this Action object's identifier.
     *
     * @return The id is the identifier of this Action object.
     */
    public String getId()
    {
        return id;
    }

    /**
     * Get this Action object's name.
     *
     * @return The name of this Action object.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get Record Management entity type. Id is the internal value used to represent entity
     * types like metadata records, electronic records, electronic record folders, physical
     * records, physical record volumes, physical record boxes, and so on.
     *
     * @return the entity type of this Action object.
     */
    public int getRmEntityType()
    {
        return rmEntityType;
    }
}
