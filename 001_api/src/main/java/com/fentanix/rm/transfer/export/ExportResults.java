package com.fentanix.rm.transfer.export;

/**
 * The outcome of ExportJob.executeJob.
 */
public interface ExportResults
{
	/** Every object was exported. */
	int RESULT_SUCCESS = 0;

	/** Some objects were exported, some were not. */
	int RESULT_PARTIAL_SUCCESS = 1;

	/** Nothing was exported (no objects given, or none could be exported). */
	int RESULT_NOT_EXECUTED = -1;

	/**
	 * Returns RESULT_SUCCESS, RESULT_PARTIAL_SUCCESS or RESULT_NOT_EXECUTED.
	 */
	int getResultCode();
}
