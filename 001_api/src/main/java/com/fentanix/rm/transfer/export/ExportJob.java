package com.fentanix.rm.transfer.export;

import com.fentanix.rm.transfer.exception.ExportException;

/**
 * An export of repository objects to an XML file in the output directory. Made by
 * ExportFactory.newExportJob; objects are added with addMiscellaneousIDs and written by
 * executeJob.
 */
public interface ExportJob
{
	/**
	 * Adds objects to export.
	 *
	 * @param asIds
	 *            the object ids ({GUID})
	 * @param aiObjectType
	 *            the kind of all these objects: 1 document, 2 folder, 15 custom object; -1 any kind
	 *            (each object is looked up among the three)
	 */
	void addMiscellaneousIDs(String[] asIds, int aiObjectType) throws ExportException;

	/**
	 * Exports the objects added since the last execution and forgets them.
	 *
	 * @return the outcome
	 * @throws ExportException
	 *             when the object store cannot be reached or the file cannot be written
	 */
	ExportResults executeJob() throws ExportException;
}
