package com.fentanix.rm.api;

/**
 * Collection of RecordFolder objects.
 */
public interface RecordFolders extends RMFolders
{
}
