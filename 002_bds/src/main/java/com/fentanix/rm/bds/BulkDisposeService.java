package com.fentanix.rm.bds;

import java.util.Map;
import java.util.Vector;

/**
 * <p>Contains methods for disposals of eligible records.
 * </p>
 * <p>Disposing affects the physical or electronic records, or records containers,
 * by performing the action that is specified in the disposition schedule for the 
 * record.
 * </p>
 * <p>Disposals are always handled in batches.  Batches are started by calling
 *{@link #startBatch(java.lang.String,java.util.Map)};
 * as many dispose requests can then be added
 * to the batch as are necessary; and then the batch is executed by a subsequent
 * call to {@link #executeBatch}.
 *
 */
public interface BulkDisposeService extends BaseBulkService 
{

	/**
	 * run manual disposal workflow
	 * @param strObjectStoreId Identifier of the object store.
	 * @param lstIds Identifiers of the entities to dispose.
	 * @param disposalType Disposal type.
	 */
	void dispose(String strObjectStoreId, 
		                  Vector lstIds,
		                  int disposalType);

	/**
	 * run manual disposal workflow
	 * @param strObjectStoreId Identifier of the object store.
	 * @param strFileplanId Identifier of the file plan.
	 * @param disposalType Disposal type.
	 */
	void dispose(String strObjectStoreId, 
				String strFileplanId,
				int disposalType);
	
	/**
	 * Starts a new batch.
	 * @param strIdent Batch identifier string.
	 * @param parameters Optional parameters to control batch behavior.
	 * @exception BDSException Thrown if a batch is already in progress. 
	 */
	void startBatch(String strIdent, Map parameters);

}
