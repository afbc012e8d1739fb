package com.fentanix.rm.api;

/**
 * Collection of Volume objects.
 */
public interface Volumes extends RMFolders
{
}
