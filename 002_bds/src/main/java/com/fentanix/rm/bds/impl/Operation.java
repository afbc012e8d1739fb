package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.integration.BatchResultItemImpl;
import com.fentanix.rm.bds.integration.Job;

/**
 * This is the common interface implemented by operation classes.
 */

public interface Operation
{
   /**
    * get the name of this operation as visible externally.
    */

   public String getExternalName();

   /**
    * get the name of this operation as it may appear in log files.
    */

   public String getInternalName();

   /**
    * Return the result of the last execution phase.
    */

   public BatchResultItem getResultItem();

   /**
    * Set the result of the last execution phase.
    */

   public void setResultItem(BatchResultItemImpl result);

   /**
    * Returns the number of execution phases required by the entity in its
    * current state.
    */

   public int getNumberOfPhasesRequired();

   /**
    * Prepare the entity for one or more validation passes.
    */

   public void prepareToValidate(boolean validateOnly, Job job);

   /**
    * Perform the validation of the entity.
    */

   public boolean validate(boolean validateOnly);

   /**
    * Prepare the entity for one or more execution phases.
    */

   public void prepareToExecute(int phase, Job job);

   /**
    * set the batch reference on the entity.
    */

   public void setBatch(Batch entityBatch);

   /**
    * Append a response.
    */

   public void appendResponse(String key, Object value);

   /**
    * Derive the result status based on existing responses if required.
    */

   public void updateResultStatus();

   /**
    * Return the batch reference in use on the entity.
    */

   public Batch getBatch();

   /**
    * Indicates if the current processing phase on this definition is complete.
    */

   public boolean operationCompleted();

}
