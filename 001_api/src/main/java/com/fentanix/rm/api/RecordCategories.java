package com.fentanix.rm.api;

/**
 * Collection of RecordCategory objects.
 */
public interface RecordCategories extends RMFolders
{
}
