package com.fentanix.rm.bds.integration;

/**
 * The TaskRefIdent interface is an application specific mechanism for identifying the task. The
 * getReferenceId() method provides a consistent string-based way to identify the task. For example, the
 * implementing class could provide a unique combination of ID, GUID or other identifying attributes as a
 * string.
 */
public interface TaskRefIdent {
    /**
     * Provides a unique reference id.
     * @return The task reference id.
     */
    public String getReferenceId();
}
