package com.fentanix.rm.bds;

import java.util.Map;

/**
 * <p>Service interface for bulk service operation classes.</p>
 * 
 * <p>The BaseBulkService interface, together with any bulk service interface that
 * extends it, exposes a batch-processing API for use by an 
 * internal or standalone Java client. The BaseBulkService interface itself
 * contains a collection of methods that are common to BaseBulkService subinterfaces.
 * </p>
 *
 */
public interface BaseBulkService 
{

	/**
	 * Obtains the value of this service's context map parameter.
	 *
	 * @return Context map object for this service.
	 */
	Map getContextInfo();
	
	/**
	 * <p>Retrieves the configuration for this service instance.
	 * </p><p>
	 * The returned configuration object persists its configuration settings beyond
	 * a batch execution. However, configuration items are reset for the duration of
	 * a batch. For example, during batch execution, any previous changes made to a
	 * configuration item after it was retrieved will revert to the original configuration 
	 * data detected for the configuration item at the start of batch execution, if it was 
	 * different from the previous configuration data. The service code will not
	 * be changing configuration items during batch execution. Therefore, to make a
	 * configuration change, retrieve the current configuration object, make any
	 * configuration changes, then start a new batch.
	 * </p>
	 * 
	 * @return Instance of configuration interface reference.
	 */
	Configuration getConfigurationInfo();
	
	/**
	 * Starts a new batch.
	 * @param batchIdent Batch identifier string.
	 * @exception BDSException Thrown if a batch is already in progress. 
	 */
	void startBatch(String batchIdent);

	/**
	 * <p>Returns whether or not a batch is in progress.
	 * </p><p>
	 * A batch is in progress if a batch operation has been initiated, but not yet 
	 * canceled or executed.
	 * </p>
	 * 
	 * @return True if a batch is in progress.
	 */
	boolean isInBatch();
	
	/**
	 * Cancels the current batch and clears its batch operations queue.
	 */
	void cancelBatch();

	/**
	 * Executes the current batch operations.
	 * @return <code>BatchResultItem</code> array containing the current batch's execution results.
	 * @exception BDSException Thrown if the method encounters an error while executing
	 * the batch and this batch engine instance is configured to stop on the first batch
	 * execution error encountered. Use {@link #getBatchResultItems BatchResultItem} to
	 * retrieve the batch execution result details.
	 */
	BatchResultItem[] executeBatch();

	/**
	 * <p>Re-executes the previous batch operations, typically after it was 
	 * not completed due to an error and a modification was made to correct the problem.
	 * </p><p>
	 * This method generally re-executes the batch operations that were found to
	 * have problems. However, if the <code>failedOnly</code> parameter is
	 * <code>false</code>, all the operations in the previous batch are 
	 * re-executed.
	 * </p>
	 * @param failedOnly Re-execute only the previous batch operations that
	 *  generated errors.
	 * @return <code>BatchResultItem</code> array containing the current batch's
	 *  execution results.
	 * @exception BDSException Thrown if the method encounters an error while executing
	 * the batch and this batch engine instance is configured to process the batch 
	 * records until the first batch execution error is encountered. Use {@link #getBatchResultItems BatchResultItem} 
	 * to retrieve the batch execution result details.
	 */
	BatchResultItem[] reexecuteBatch(boolean failedOnly);

	/**
	 * Retrieves the current batch's execution results.
	 * @return <code>BatchResultItem</code> array containing the current 
	 *  batch's execution results.
	 */
	BatchResultItem[] getBatchResultItems();

}
