package com.fentanix.rm.bds.integration;

/**
 * Represents a disposal trigger (the event that starts a disposition phase).
 *      
 */
class DisposalTrigger
{
    /**
     * Disposal trigger object identifier.
     */
    private String id;
    
    /**
     * Disposal trigger object name.
     */
    private String name;
    
    /**
     * Type of R/M entity the trigger is associated with.
     */
    private int rmEntityType;
    
    /**
     * Type of event. OperationImpl accepts only 1 and 4 for a vital record trigger.
     */
    private int eventType;

    /**
     * Create a new instance of DisposalTrigger.
     *
     * @param id - DisposalTrigger identifier
     * @param name - DisposalTrigger name
     * @param rmEntityType - Type of the entity
     * @param eventType - Type of event.
     */
    public DisposalTrigger(String id, String name, int rmEntityType, int eventType)
    {
        // The values are stored exactly as given, with no check, as in Action.
        this.id = id;
        // No setter exists, so these four values stay as built for the life of the object. A null
        // id or name is kept and later returned as null.
        this.name = name;
        this.rmEntityType = rmEntityType;
        this.eventType = eventType;
    }
   
    /**
     * Get event type.
     *
     * @return the EventType of this DisposalTrigger object.
     */
    public int getEventType()
    {
        // Any int comes back as stored. Nothing in this class holds it to the values a vital
        // record trigger needs.
        return eventType;
    }  
    
    /**
     * Get this DisposalTrigger object's identifier.
     *
     * @return The id is the identifier of this DisposalTrigger object.
     */
    public String getId()
    {
        return id;
    }

    /**
     * Get this DisposalTrigger object's name.
     *
     * @return The name of this DisposalTrigger object.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get Record Management entity type.
     *
     * @return the entity type of this DisposalTrigger object.
     */
    public int getRmEntityType()
    {
        return rmEntityType;
    }
}
