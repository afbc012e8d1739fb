/*
 * Declares a record definition type that adds no members beyond BaseDefinition.
 */
package com.fentanix.rm.bds;

public interface RecordDefinition extends BaseDefinition
	{
}
