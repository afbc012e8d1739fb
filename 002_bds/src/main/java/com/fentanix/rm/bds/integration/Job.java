package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.DocumentReference;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.impl.Batch;

import java.util.List;
import java.util.Vector;

/**
 * Interface for collecting RM Tasks and the TaskRef
 *
 */
public interface Job
{
    /**
     * Adds a create document task to the Job; optionally dependant on another task
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param documentDefinition
     * @param dependsOn	Task dependency that needs to be fulfilled
     * @param isDeclared	Cache Flag
     * @return	TaskRefIdent
     */
    public TaskRefIdent addCreateDocumentTask( String objStoreName, DocumentDefinition documentDefinition,
                                              TaskRefIdent dependsOn, boolean isDeclared );

    /**
     * Adds a create document task to the Job
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param documentDefinition
     * @param recordAndDocumentDefinition
     * @param isDeclared	Cache Flag
     * 
     * @return	TaskRefIdent
     */
    public TaskRefIdent addCreateDocumentTask( String objStoreName, DocumentDefinition documentDefinition,
                                              RecordDefinition recordAndDocumentDefinition, boolean isDeclared );

    /**
     * Adds a task to file the document into an container, optionally depending on another task
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param dependsOn
     * @param containerRef
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addFileDocumentTask( String objStoreName, TaskRefIdent dependsOn, ContainerReference containerRef);
    			    
    /**
     * Updates the document properties to the RM object
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param documentRef
     * @param fieldNames
     * @param fieldValues
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addUpdateDocumentPropertiesTask( String objStoreName, DocumentReference documentRef, List fieldNames, List fieldValues);
    
    /**
     * Updates the document permissions to the RM object
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param documentRef
     * @param accessRightMask
     * @param accessTuples
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addUpdateDocumentPermissionsTask( String objStoreName, DocumentReference documentRef, int[] accessRightMask, List accessTuples);
    
    /**
     * Updates the document Record Information Property
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param documentRef
     * @param dependsOn
     * @param isDeclared
     * 
     */
    public TaskRefIdent addUpdateDocumentRecordInfoPropertyTask( String objStoreName, DocumentReference documentRef, TaskRefIdent dependsOn
    															, boolean isDeclared );
    
    /**
     * Updates the document Record Information Property
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param documentRef
     * @param recordAndDocumentDefinition
     * @param isDeclared
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addUpdateDocumentRecordInfoPropertyTask( String objStoreName, DocumentReference documentRef, RecordDefinition recordAndDocumentDefinition
														, boolean isDeclared );

    /**
     * Add a task to create a record
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param recordDefinition
     * @param isDeclared
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addCreateRecordTask( String objStoreName, RecordDefinition recordDefinition, boolean isDeclared);
    
    /**
     * Adds a task to file the record into an container, optionally depending on another task
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param dependsOn
     * @param containerRef
     * @param isDeclared
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addFileRecordTask( String objStoreName, TaskRefIdent dependsOn, ContainerReference containerRef, boolean isDeclared);
    
    /**
     * Updates the record properties to the RM object
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param objRef
     * @param fieldNames
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addUpdateRecordPropertiesTask( String objStoreName, ObjectReference objRef, List fieldNames);
    
    /**
     * Updates the record permissions to the RM object
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param objRef
     * @param accessRightMask
     * @param accessTuples
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addUpdateRecordPermissionsTask( String objStoreName, ObjectReference objRef, int[] accessRightMask, List accessTuples);

    /**
     * Adds the task for Retrieving Container objects
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param contRef
     * @param volObj
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addGetContainerTask( String objStoreName, ContainerReference contRef, ObjectStore volObj );

    /**
     * Adds the task for Retrieving Document objects
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param docRef
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addGetDocumentTask( String objStoreName, DocumentReference docRef );
    
    /**
     * Adds  the task for getting permissions of Record
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param recordDef
     * 
     * @return TaskRefIDent
     */
    public TaskRefIdent addGetRecordPermissions( String objStoreName, RecordDefinition recordDef );
    
    /**
     * Adds new delete task
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param intName
     * @param Ids
     * @param options
     * @param IOList
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addDeleteEntityTask( String objStoreName, String intName, Vector Ids, String options, List IOList );
    
    /**
     * Adds the task for Query
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param ObjWhereClause
     * @param objectStoreText
     * @param phase
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addQueryTask( String objStoreName, String ObjWhereClause, String objectStoreText, int phase );
    
    /**
     * Adds the task for Query
     * @param objStoreName Extrenal id of the object store in which the document is created
     * @param ObjWhereClause
     * @param objectStoreText
     * 
     * @return TaskRefIdent
     */
    public TaskRefIdent addQueryTask( String objStoreName, String ObjWhereClause, String objectStoreText );

    /**
     * Returns the Phase information of the Job
     * @return
     */
    public int getPhaseNumber();
    
    /**
     * Returns the Parent Batch to which belongs the Job
     * @return
     */
    public Batch getBatch();
    
    /**
     * Returns the Job ID
     * @return
     */
    public String getJobId();
}
