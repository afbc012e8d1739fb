package com.fentanix.rm.transfer.export;

/**
 * Options of an export job. Made by ExportFactory.newExportConfig from the user context (the
 * engine connection and the file-plan object store) and the export context (output directory
 * and file name prefix).
 */
public interface ExportConfig
{
	/**
	 * true (the default): the job stops at the first object it cannot export; false: it goes on
	 * with the next one.
	 */
	void setStopOnError(boolean abStopOnError);

	/**
	 * The number of objects read from the repository per query (default 500).
	 */
	void setRetrievalBatchSize(int aiBatchSize);
}
