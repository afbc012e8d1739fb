package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.impl.Batch;
import com.fentanix.rm.bds.impl.Operation;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The facade hides the implementation of Job Tickets, batches, etc.
 */

public interface IntegrationFacade {
	
	/**
	 * Creates a new Batch instance.
	 * @param extName	External identifier for the Operation instance
	 * @param isActive	Tells if the Batch is active
	 * @return			Batch instance
	 */
	public Batch newBatch( String extName, boolean isActive );
	
	/**
	 * Factory method for disposal batch
	 * @param extName	External identifier for the Operation instance
	 * @param isActive	Tells if the Batch is active
	 * @return			Batch instance
	 */
	public Batch newDisposeBatch(String extName, boolean isActive);

	/**
	 * Factory method for CommitDocOperation
	 * @param extName
	 * @param intName
	 * @param DocObj
	 * @return
	 */
	public Operation newCommitOperation( String extName, String intName, DocumentDefinition DocObj );

	public Operation newCommitAndDeclareOperation( String extName, String intName, List docRefs, RecordDefinition recObj );
	
	public Operation newDeclareOperation( String extName, String intName, RecordDefinition recObj );
	
	public Operation newDeclareOperation( String extName, String intName, RecordDefinition recObj, List docRefs );

	public Operation newDeleteOperation( String extName, String intName, Map contextInfo, Vector entityIds, int entityType );
	
	public Operation newDeleteOperation( String extName, String intName, Map contextInfo, String condition, int entityType );
	
	public Operation newDeleteOperation( String extName, String intName, Map contextInfo, int entityType, String querySql);
	
	/**
	 * Factory method for Job
	 * @param batch
	 * @param phase
	 * @return
	 */
	public Job getNewJob( Batch batch, int phase );

	/**
	 * Factory method for Job Execution
	 * @param job Job Object
	 * @return Object
	 */
	public Object executeJob(Job job);

	/**
	 * In the shown code, used by DisposeBatchImpl.execute to run all of a job's tasks together for
	 * one phase.
	 */
	public Object executeNonQueryJobInOneBatch(Job job);

	/**
	 * Utility method for distributing response from Job to the Operation
	 * @param responses
	 */
	public void distributeResponses(Map responses, Object resultPack);
	
	//Service Methods
	/**
	 * Returns an object store
	 * @param objectStoreName
	 * @return Object store object
	 */
	public ObjectStore getObjectStore(String objectStoreName);
	
	/**
	 * Returns a Class Description object for a given object store
	 * @param objectStoreName
	 * @param className
	 * @return Class Description object
	 */
	public ClassDescription getClassDescription(String objectStoreName, String className);
	
	/**
	 * Returns the marking set for the corrsponding set id
	 * @param markingSetId
	 * @return Marking Set Object
	 */
	public MarkingSet getMarkingSet(String markingSetId);
	
	
	/**
	 * Loads the P8Domain from RM.
	 * @return		The loaded P8Domain object.
	 */
	public P8Domain loadP8DomainFromCE();
	
	/**
	 * Loads the ObjectStore from RM.
	 *
	 * @param storeName 
	 * @return		The loaded ObjectStore object.
	 */
	public ObjectStore loadObjectStoreFromCE( String storeName );
	
	/**
	 * Loads the Class Description from RM
	 * @param mStoreName
	 * @param className
	 * @return Class Description
	 */
	public ClassDescription loadClassDescriptionFromCE(String mStoreName, String className);
	
	/**
	 * Loads the marking sets from RM
	 * @return Marking Set List
	 */
	public MarkingSet[] loadMarkingSetsFromCE();
	
	/**
	 * Loads the Record Containers from RM
	 * @param recContRefs
	 * @return List of Loaded Record Containers
	 */
	public List loadRecordContainersFromCE(ContainerReference[] recContRefs);

	/**
	 * Loads the active volume for the given record container
	 * @param volume
	 * 
	 * @return RecordContainer
	 */
	public RecordContainer loadActiveVolumeFromCE(RecordContainer volume);

	/**
	 * Returns the configured user name
	 * @return
	 */
	public String getConfigUsername();
	
	/**
	 * Returns the qualified user name
	 * @return
	 */
	public String getQualifiedUsername();

	/**
	 * In the shown code these flags are only declared here, not read.
	 */
	public boolean getValidateRecordContainersFlag();

	public boolean getValidateRecordsFlag();

	public boolean getStopOnFirstErrorFlag();
	
	/**
	 * Validates the connection to RM
	 */
	public void validateConnection();
	
	/**
	 * Loads the multifiled record Ids from RM
	 * @param recordId String 
	 * @return Set Set of Ids of multifiled objects
	 */
	public Set loadMultiFiledRecords(String recordId);
	
	/**
	 * Checks whether the record is multifiled
	 * @param recordId
	 * @param containerId
	 * @return
	 */
	public boolean verifyRecordMultiFiledOrNot(String recordId, String containerId);
	
	/**
	 * This method returns set of record ids in which record is multifiled
	 * @param recordId
	 * @return
	 */
	public Set getMultifiledRecords(String recordId);
}
