package com.fentanix.rm.api;

/**
 * The DispositionSchedule (collection) object.
 */
public interface DispositionSchedules extends RMCustomObjects
{
}
