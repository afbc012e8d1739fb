package com.fentanix.rm.transfer.common;

/**
 * Names the transfer mapping an export job follows: the id of an RMTransferMapping document
 * (RM entity type 804) in the file-plan object store. Made by ExportFactory.newMappingReference.
 */
public interface MappingReference
{
	/**
	 * Returns the id of the mapping document; null or empty when no mapping was given.
	 */
	String getMappingGUID();
}
