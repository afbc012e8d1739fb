package com.fentanix.rm.bds;

/**
 * Interface definition for references to document objects.
 * 
 *
 */
public interface DocumentReference extends ObjectReference {

    
}
