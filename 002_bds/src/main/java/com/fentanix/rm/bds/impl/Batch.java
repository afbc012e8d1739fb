/*
 * Contract for a batch of operations run against an IntegrationFacade: operations are added, the
 * batch is validated, executed and queried for result items, trimmed of failed operations, or
 * reset.
 */
package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.integration.IntegrationFacade;

public interface Batch
{
    // Instance methods
	public String getExternalName();
	
	public String getInternalName();
	
	public boolean isActive();
	
	public void addOperation(Operation operation);
	
	public void validate(IntegrationFacade integrationFacade);
	
	public void execute(IntegrationFacade integrationFacade);

	public void reset();
	
	public BatchResultItem[] getBatchResultItems();
	
	public int removeFailedOperations();
	
    public String getNextOperationIdent();

    public int updateStatisticsCounter(StatisticsType statsType, int value);
    
    public boolean batchCompleted();
}
