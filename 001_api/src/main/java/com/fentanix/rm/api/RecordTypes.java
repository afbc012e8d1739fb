package com.fentanix.rm.api;

/**
 * Collection of RecordType objects.
 */
public interface RecordTypes extends RMCustomObjects
{
}
