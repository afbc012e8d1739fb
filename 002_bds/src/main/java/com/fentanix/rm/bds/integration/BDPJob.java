package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.Command;
import com.fentanix.bdp.ContentValueProperty;
import com.fentanix.bdp.DataProvider;
import com.fentanix.bdp.DependentObjectProperty;
import com.fentanix.bdp.DependentProperty;
import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.NullValueProperty;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.bdp.ProviderContext;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.ContentElement;
import com.fentanix.rm.bds.ContentReference;
import com.fentanix.rm.bds.ContentTransfer;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.DocumentReference;
import com.fentanix.rm.bds.GUID;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.impl.Batch;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A "job" in the bulk integration API. A job holds the provider commands
 * queued for one phase of a batch. BDPJobs are used for the creation,
 * updating, querying and deletion of objects.
 */
public class BDPJob implements Job {
	private static final BDSLogger BDPUsageLogger = BDSLogger.getBDPUsageLogger();

	// Batch-specific command metadata keys
	static final String METADATA_TASKID_KEY = "TaskId";
	static final String METADATA_COMMANDID_KEY = "CommandId";
	static final String METADATA_OBJSTOREID_KEY = "ObjStoreIdent";
	static final String METADATA_CLASSID_KEY = "ClassIdent";

	// Command type Ids
	static final String METADATA_CREATE_DOCUMENT_COMMAND = "CreateDocument";
	static final String METADATA_FILE_DOCUMENT_COMMAND = "FileDocument";
	static final String METADATA_UPDATE_DOCUMENT_COMMAND = "UpdateDocument";
	static final String METADATA_UPDATE_DOCUMENT_RI_COMMAND = "UpdateDocumentRI";
	static final String METADATA_UPDATE_OBJECT_PERMISSIONS = "UpdatePermissions";
	static final String METADATA_CREATE_RECORD_COMMAND = "CreateRecord";
	static final String METADATA_FILE_RECORD_COMMAND = "FileRecord";
	static final String METADATA_UPDATE_RECORD_COMMAND = "UpdateRecord";
	static final String METADATA_GET_CONTAINER_COMMAND = "GetContainer";
	static final String METADATA_GET_DOCUMENT_COMMAND = "GetDocument";
	static final String METADATA_GET_PERMISSIONS_COMMAND = "GetPermissions";
	static final String METADATA_DELETE_ENTITY_COMMAND = "DeleteEntity";
	static final String METADATA_QUERY_ENTITY_COMMAND = "QueryEntity";
	static final String METADATA_FETCH_PROPERTY_COMMAND = "FetchProperties";

	/* Private instance members */
	private Batch batch = null;
	private String jobId = null;
	private int phaseNumber = 1;
	private BDPIntegrationFacade integrationFacade = null;
	private Vector insertCommandQueue = null;
	private Vector updateCommandQueue = null;
	private Vector getCommandQueue = null;
	private Vector queryCommandQueue = null;
	private Vector deleteCommandQueue = null;
	private HashMap getCommandsMap = null; // lookup map for get commands (used to avoid queuing duplicates)
	private HashMap contextsMap = null; // cache of BDP contexts (by Object Store Ident)
	private int updateBatchSize = 0; // preferred batch size for create/update commands
	private int delBatchSize = 0; // preferred batch size for delete/query commands
	private int threadCount = 1; // default thread count value in the absence of
	// an explicit setting
	private boolean forPSSAtlasDeletes = false; // flag for selecting batch size
	// for setting deletes

	/* Constructors */
  BDPJob(Batch batch, int phaseNumber, BDPIntegrationFacade integFacade) {
		this.batch = batch;
		this.phaseNumber = phaseNumber;
		this.integrationFacade = integFacade;

		// Base ID for the job is the batch ID plus the phase number
		jobId = batch.getInternalName() + ".J" + phaseNumber;

		// Initiatize containers for commands
    insertCommandQueue = new Vector();
    updateCommandQueue = new Vector();
    getCommandQueue = new Vector();
    getCommandsMap = new HashMap();
    contextsMap = new HashMap();
    deleteCommandQueue = new Vector();
    queryCommandQueue = new Vector();

  	// These repeat the field initializers. Zero batch sizes and one thread are what a new job
  	// reports until a setter is called.
  	updateBatchSize = 0; 
  	delBatchSize = 0;
  	threadCount = 1;
  	forPSSAtlasDeletes = false;
	}

  /**
   * Marks this job as used for PSS Atlas deletes, to differentiate deletes
   * between Atlas and other providers.
   * @param value
   */
  public void setPSSAtlasStatus(boolean value) {
  	// This selects which delete batch size applies to this job.
  	forPSSAtlasDeletes = value;
  }
  
  public boolean getPSSAtlasStatus() {
  	return forPSSAtlasDeletes;
  }
  
  /**
   * Accessor for the insert commands in this job.
   *
   * @return insertCommandQueue
   */
  public Vector getInsertCommands() {
    // The live queue is returned, not a copy, so callers that change it change the job's commands.
    return this.insertCommandQueue;
  }

  /**
   * Accessor for the update commands in this job.
   *
   * @return updateCommandQueue
   */
  public Vector getUpdateCommands() {
    return this.updateCommandQueue;
  }

  /**
   * Accessor for the get commands in this job.
   *
   * @return getCommandQueue
   */
  public Vector getGetCommands() {
    return this.getCommandQueue;
  }

  /**
   * Accessor for the delete commands in this job.
   *
   * @return deleteCommandQueue
   */
  public Vector getDeleteCommands() {
    return this.deleteCommandQueue;
  }

  /**
   * Accessor for the query commands in this job.
   *
   * @return queryCommandQueue
   */
  public Vector getGueryCommands() {
    return this.queryCommandQueue;
  }

	/* Protected/public instance methods */
	/**
	 * Adds a create task (insert command) to the job. The insert command is
	 * added to the insertCommandQueue.
	 * 
	 * @param taskId
	 *            The task Id of this task.
	 * @param documentDef
	 *            The document definition, contains all information for the
	 *            document to be created.
	 * @param recordTaskRef
	 *            An optional reference to a record creation task.
	 * @param takeFederatedOwnership
	 *            Passed to the provider as the "takeFederatedOwnership" attribute.
	 * @return The task reference ident for the next phase of the batch.
	 */
	public TaskRefIdent addCreateDocumentTask(String taskId,
			DocumentDefinition documentDef, TaskRefIdent recordTaskRef,
			boolean takeFederatedOwnership) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addCreateDocumentTask, OS: '");
			sb.append(documentDef.getObjectStoreIdent());
			sb.append("', TakeFederatedOwnership: ");
			sb.append(takeFederatedOwnership);
			BDPUsageLogger.debug(sb.toString());
		}

		// Set insert command metadata 
		HashMap attributes = new HashMap();
		attributes.put("checkin", Boolean.TRUE);
		attributes.put("autoClassify", documentDef.getAutoClassify());
		// The flag is inverted: creating as a major version means checking in with
		// checkinMinorVersion false.
		attributes.put("checkinMinorVersion", !documentDef
				.getCreateAsMajorVersion()); // Reverse semantics: Create as major
		// version = true means checkin minor
		// version = false
		attributes.put("takeFederatedOwnership", takeFederatedOwnership);

		// Resolve deferred record info
		HashMap properties = createBDPProperties(documentDef.getPropertyValues(),
				documentDef.getPermissionValues());
		// The record is passed as the create-record Command from an earlier task, so the provider
		// resolves the record's identity from that command when the batch runs. The ref must be a
		// BDPTaskRefIdent that carries a command, as returned by addCreateRecordTask.
		if (null != recordTaskRef) {
			Command createRecCommand = ((BDPTaskRefIdent) recordTaskRef)
					.getCommandReference();
			properties.put("RecordInformation", createRecCommand);
		}

		// This will incorporate content elements into the document, as they
		// exist in the object type definition
		List docContentElements = documentDef.getContentElements();
		// "ContentElements" is set only when the definition has at least one element. A null or
		// empty list sends no content property at all.
		if (null != docContentElements && docContentElements.size() > 0) {

			ContentElement contentElement = null;
			ArrayList listCVP = new ArrayList(docContentElements.size());

			// Iterating through the content elements list and adding and or
			// setting in the Vector of the CVPs
			for (int i = 0; i < docContentElements.size(); i++) {

				contentElement = (ContentElement) docContentElements.get(i);

				// Elements that are null or of any other ContentElement type are skipped, so the
				// array may be shorter than the source list, and it is empty if nothing matches.
				if (null != contentElement && contentElement instanceof ContentTransfer) {
					ContentTransfer contentTransfer = (ContentTransfer) contentElement;

					// Adding content transfer objects
					ContentValueProperty cvp = new ContentValueProperty(
							contentTransfer.getInputStream(), contentTransfer
									.getContentSize(), contentTransfer.getMimeType());
					// The file name is given to the provider as the retrieval name for the
					// stream's content.
					cvp.setRetrievalName(contentTransfer.getFileName());
					listCVP.add(cvp);
				} else if (null != contentElement
						&& contentElement instanceof ContentReference) {
					ContentReference contentReference = (ContentReference) contentElement;

					// Adding content reference objects
					ContentValueProperty cvp = new ContentValueProperty(
							contentReference.getLocationURL(), contentReference
									.getMimeType(), true);
					listCVP.add(cvp);
				}
			}

			ContentValueProperty[] contentValues = (ContentValueProperty[]) listCVP
					.toArray(new ContentValueProperty[listCVP.size()]);
			properties.put("ContentElements", contentValues);

		}

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(documentDef.getObjectStoreIdent());
		// The command is created with the context for the document's own object store, cached per
		// store by lookupBDPContext.
		Command command = dataProvider.createInsertCommand(ctx, documentDef
				.getClassIdent(), properties, attributes);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_CREATE_DOCUMENT_COMMAND, documentDef
						.getObjectStoreIdent(), documentDef.getClassIdent());
		command.setMetaData(map);

		insertCommandQueue.add(command);

		// The returned ref carries the command, so filing and record-info tasks in the same batch
		// can refer to it as "Head" or "RecordInformation".
		return new BDPTaskRefIdent(taskId, command);
	}

	/**
	 * Adds a create task (insert command) to the job. The insert command is
	 * added to the insertCommandQueue.
	 * 
	 * @param taskId
	 *            The task Id of this task.
	 * @param documentDef
	 *            The document definition, contains all information for the
	 *            document to be created.
	 * @param recordDef
	 *            An optional resolved record reference
	 * @param takeFederatedOwnership
	 *            Passed to the provider as the "takeFederatedOwnership" attribute.
	 * @return The task reference ident for the next phase of the batch.
	 */
  public TaskRefIdent addCreateDocumentTask(String taskId, DocumentDefinition documentDef,
				RecordDefinition recordDef, boolean takeFederatedOwnership) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addCreateDocumentTask, OS: '");
			sb.append(documentDef.getObjectStoreIdent());
			sb.append("', TakeFederatedOwnership: ");
			sb.append(takeFederatedOwnership);
			BDPUsageLogger.debug(sb.toString());
		}

		// Set insert command metadata 
		HashMap attributes = new HashMap();
		attributes.put("checkin", Boolean.TRUE);
		attributes.put("autoClassify", documentDef.getAutoClassify());
		attributes.put("checkinMinorVersion", !documentDef
				.getCreateAsMajorVersion()); // Reverse semantics: Create as major
		// version = true means checkin minor
		// version = false
		attributes.put("takeFederatedOwnership", takeFederatedOwnership);

		// Resolve deferred record info
		HashMap properties = createBDPProperties(documentDef.getPropertyValues(),
				documentDef.getPermissionValues());
		// Here the record already exists, so it is referenced by id, class and store instead of by
		// a pending command.
		if (null != recordDef) {
			ObjectValueProperty ovp;
			ovp = new ObjectValueProperty(recordDef.getId(), recordDef
					.getClassIdent(), recordDef.getObjectStoreIdent());
			properties.put("RecordInformation", ovp);
		}

		// This will incorporate content elements into the document, as they
		// exist in the object type definition
		List docContentElements = documentDef.getContentElements();
		if (null != docContentElements && docContentElements.size() > 0) {

			ContentElement contentElement = null;
			ArrayList listCVP = new ArrayList(docContentElements.size());

			// Iterating through the content elements list and adding and or
			// setting in the Vector of the CVPs
			for (int i = 0; i < docContentElements.size(); i++) {

				contentElement = (ContentElement) docContentElements.get(i);

				if (null != contentElement && contentElement instanceof ContentTransfer) {
					ContentTransfer contentTransfer = (ContentTransfer) contentElement;

					// Adding content transfer objects
					ContentValueProperty cvp = new ContentValueProperty(
							contentTransfer.getInputStream(), contentTransfer
									.getContentSize(), contentTransfer.getMimeType());
					cvp.setRetrievalName(contentTransfer.getFileName());
					listCVP.add(cvp);
				} else if (null != contentElement
						&& contentElement instanceof ContentReference) {
					ContentReference contentReference = (ContentReference) contentElement;

					// Adding content reference objects
					ContentValueProperty cvp = new ContentValueProperty(
							contentReference.getLocationURL(), contentReference
									.getMimeType(), true);
					listCVP.add(cvp);
				}
			}

			ContentValueProperty[] contentValues = (ContentValueProperty[]) listCVP
					.toArray(new ContentValueProperty[listCVP.size()]);
			properties.put("ContentElements", contentValues);

		}

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(documentDef.getObjectStoreIdent());
		Command command = dataProvider.createInsertCommand(ctx, documentDef
				.getClassIdent(), properties, attributes);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_CREATE_DOCUMENT_COMMAND, documentDef
						.getObjectStoreIdent(), documentDef.getClassIdent());
		command.setMetaData(map);

		insertCommandQueue.add(command);

		return new BDPTaskRefIdent(taskId, command);
	}

  public TaskRefIdent addFileDocumentTask(String taskId, TaskRefIdent docTaskRef, ContainerReference containerRef) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addFileDocumentTask, OS: '");
			sb.append(containerRef.getObjectStoreIdent());
			sb.append("', container: '");
			sb.append(containerRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// Set insert command metadata 
		HashMap attributes = new HashMap();
		attributes.put("autoUniqueContainmentName", containerRef
				.getAutoUniqueNaming());

    // Do not define the container object as a security parent here.
		attributes.put("defineSecurityParentage", Boolean.FALSE);

		HashMap properties = new HashMap();

		// The head of the containment is the pending create-document command. docTaskRef must come
		// from a create task that carries a command, or getCommandReference has nothing to link.
		Command createDocCommand = ((BDPTaskRefIdent) docTaskRef)
				.getCommandReference();
		properties.put("Head", createDocCommand);

		// The tail is the container, referenced with the class name Folder.
		ObjectValueProperty tailOVP = new ObjectValueProperty(containerRef
				.getObjectIdent(), "Folder");
		properties.put("Tail", tailOVP);

		String containmentName = containerRef.getContainmentName();
		// With no containment name the key is left out, and the provider's default naming applies,
		// subject to autoUniqueContainmentName.
		if (null != containmentName) {
			properties.put("ContainmentName", containmentName);
		}

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(containerRef.getObjectStoreIdent());
		Command command = dataProvider.createInsertCommand(ctx,
				"DynamicReferentialContainmentRelationship", properties,
				attributes);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_FILE_DOCUMENT_COMMAND, containerRef
						.getObjectStoreIdent(), "DynamicReferentialContainmentRelationship");
		command.setMetaData(map);

		insertCommandQueue.add(command);

		// Document filing task doesn't have an output
		return new BDPTaskRefIdent(taskId);
	}

	public TaskRefIdent addUpdateDocumentPropertiesTask(String taskId,
			DocumentReference documentRef, List propertyValues, List contentElements) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addUpdateDocumentPropertiesTask, OS: '");
			sb.append(documentRef.getObjectStoreIdent());
			sb.append("', documentIdent: '");
			sb.append(documentRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// Only the property values are sent; contentElements is not used.
		HashMap properties = createBDPProperties(propertyValues, null);

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(documentRef.getObjectStoreIdent());
		Vector documentIDs = new Vector();
		documentIDs.add(documentRef.getObjectIdent());
		Command command = dataProvider.createUpdateCommand(ctx, documentRef
				.getClassIdent(), documentIDs, properties, null);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_UPDATE_DOCUMENT_COMMAND, documentRef
						.getObjectStoreIdent(), documentRef.getClassIdent());
		command.setMetaData(map);

		updateCommandQueue.add(command);

		// No output value for this type of task.
		return new BDPTaskRefIdent(taskId);
	}

  public TaskRefIdent addUpdateDocumentRecordInfoPropertyTask(String taskId, DocumentReference documentRef, 
  		TaskRefIdent recordTaskRef, boolean takeFederatedOwnership) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addUpdateDocumentRecordInfoPropertyTask, OS: '");
			sb.append(documentRef.getObjectStoreIdent());
			sb.append("', documentIdent: '");
			sb.append(documentRef.getObjectIdent());
			sb.append("', takeFederatedOwnership: ");
			sb.append(takeFederatedOwnership);
			BDPUsageLogger.debug(sb.toString());
		}

		HashMap attributes = new HashMap();
		attributes.put("takeFederatedOwnership", takeFederatedOwnership);

		HashMap updateProperties = new HashMap();
		// recordTaskRef must carry the create-record command from an earlier task, since that
		// command becomes the property value.
		Command createRecCommand = ((BDPTaskRefIdent) recordTaskRef)
				.getCommandReference();
		updateProperties.put("RecordInformation", createRecCommand);

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(documentRef.getObjectStoreIdent());
		Vector documentIDs = new Vector();
		documentIDs.add(documentRef.getObjectIdent());
		Command command = dataProvider.createUpdateCommand(ctx, documentRef
				.getClassIdent(), documentIDs, updateProperties, attributes);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_UPDATE_DOCUMENT_RI_COMMAND, documentRef
						.getObjectStoreIdent(), documentRef.getClassIdent());
		command.setMetaData(map);

		updateCommandQueue.add(command);

		// No output value for this type of task.
		return new BDPTaskRefIdent(taskId);
	}

  public TaskRefIdent addUpdateDocumentRecordInfoPropertyTask(String taskId, DocumentReference documentRef, 
  		RecordDefinition recordDef, boolean takeFederatedOwnership) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addUpdateDocumentRecordInfoPropertyTask, OS: '");
			sb.append(documentRef.getObjectStoreIdent());
			sb.append("', documentIdent: '");
			sb.append(documentRef.getObjectIdent());
			sb.append("', takeFederatedOwnership: ");
			sb.append(takeFederatedOwnership);
			BDPUsageLogger.debug(sb.toString());
		}

		HashMap attributes = new HashMap();
		attributes.put("takeFederatedOwnership", takeFederatedOwnership);

		HashMap updateProperties = new HashMap();

		ObjectValueProperty ovp = new ObjectValueProperty(recordDef.getId(),
				recordDef.getClassIdent(), recordDef.getObjectStoreIdent());
		updateProperties.put("RecordInformation", ovp);

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(documentRef.getObjectStoreIdent());
		Vector documentIDs = new Vector();
		documentIDs.add(documentRef.getObjectIdent());
		Command command = dataProvider.createUpdateCommand(ctx,
				documentRef.getClassIdent(), documentIDs, updateProperties,
				attributes);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_UPDATE_DOCUMENT_RI_COMMAND, documentRef
						.getObjectStoreIdent(), documentRef.getClassIdent());
		command.setMetaData(map);

		updateCommandQueue.add(command);

		// No output value for this type of task
		return new BDPTaskRefIdent(taskId);
	}

	/**
	 * For document update permissions we just call addUpdateRecordPermissionsTask,
	 * since the operation is the same.
	 * 
	 * @param taskId
	 * @param documentRef
	 * @param removePositions
	 * @param addPermissions
	 * @return
	 */
	public TaskRefIdent addUpdateDocumentPermissionsTask(String taskId,
			DocumentReference documentRef, int[] removePositions,
			List addPermissions) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addUpdateDocumentPermissionsTask, OS: '");
			sb.append(documentRef.getObjectStoreIdent());
			sb.append("', documentIdent: '");
			sb.append(documentRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// The document is handled as an ObjectReference, so documents and records build the same
		// permission change list.
		return addUpdateRecordPermissionsTask(taskId, documentRef,
				removePositions, addPermissions);
	}

	public TaskRefIdent addCreateRecordTask(String taskId,
			RecordDefinition recordDef, boolean returnedPermissionsNeeded) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addCreateRecordTask, OS: '");
			sb.append(recordDef.getObjectStoreIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// Set insert command metadata
		HashMap attributes = new HashMap();
		attributes.put("checkin", Boolean.TRUE);
		// This should never be set for a record.
		attributes.put("autoClassify", Boolean.FALSE);
		attributes.put("checkinMinorVersion", Boolean.FALSE);

		// Resolve deferred record info
		HashMap properties = createBDPProperties(recordDef.getPropertyValues(),
				recordDef.getPermissionValues());

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(recordDef.getObjectStoreIdent());
		Command command = dataProvider.createInsertCommand(ctx, recordDef
				.getClassIdent(), properties, attributes);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_CREATE_RECORD_COMMAND, recordDef.getObjectStoreIdent(),
				recordDef.getClassIdent());
		command.setMetaData(map);

		insertCommandQueue.add(command);

		// The ref carries the create command so filing, document creation and record-info updates
		// can link to the new record.
		return new BDPTaskRefIdent(taskId, command);
	}

  public TaskRefIdent addFileRecordTask(String taskId, TaskRefIdent recordTaskRef, 
      ContainerReference containerRef, boolean setAsSecurityParent) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addFileRecordTask, OS: '");
			sb.append(containerRef.getObjectStoreIdent());
			sb.append("', containerIdent: '");
			sb.append(containerRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// Set insert command metadata
		HashMap attributes = new HashMap();
		attributes.put("autoUniqueContainmentName", containerRef
				.getAutoUniqueNaming());

		// Define the container as security parent only if requested.
		attributes.put("defineSecurityParentage", setAsSecurityParent);

		HashMap properties = new HashMap();

		Command createRecCommand = ((BDPTaskRefIdent) recordTaskRef)
				.getCommandReference();
		properties.put("Head", createRecCommand);

		// The tail is the container, referenced with the class name Folder.
		ObjectValueProperty tailOVP = new ObjectValueProperty(containerRef
				.getObjectIdent(), "Folder");
		properties.put("Tail", tailOVP);

		String containmentName = containerRef.getContainmentName();
		if (null != containmentName) {
			properties.put("ContainmentName", containmentName);
		}

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(containerRef.getObjectStoreIdent());
		Command command = dataProvider.createInsertCommand(ctx,
				"DynamicReferentialContainmentRelationship", properties,
				attributes);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_FILE_RECORD_COMMAND, containerRef
						.getObjectStoreIdent(), "DynamicReferentialContainmentRelationship");
		command.setMetaData(map);

		insertCommandQueue.add(command);

		// Filing task doesn't have an output.
		return new BDPTaskRefIdent(taskId);
	}

	public TaskRefIdent addUpdateRecordPropertiesTask(String taskId,
			ObjectReference recordRef, List propertyValues) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addUpdateRecordPropertiesTask, OS: '");
			sb.append(recordRef.getObjectStoreIdent());
			sb.append("', recordIdent: '");
			sb.append(recordRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		HashMap properties = createBDPProperties(propertyValues, null);

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(recordRef.getObjectStoreIdent());
		Vector recordIDs = new Vector();
		recordIDs.add(recordRef.getObjectIdent());
		Command command = dataProvider.createUpdateCommand(ctx,
				recordRef.getClassIdent(), recordIDs, properties, null);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_UPDATE_RECORD_COMMAND, recordRef.getObjectStoreIdent(),
				recordRef.getClassIdent());
		command.setMetaData(map);

		updateCommandQueue.add(command);

		// No output value for this type of task.
		return new BDPTaskRefIdent(taskId);
	}

	/**
	 * For updating a record's permissions, we create an update command whose
	 * "Permissions" property holds one delete entry (with the original index)
	 * per removed position and one insert entry (with the new index) per added
	 * permission.
	 * 
	 * @param taskId
	 * @param recordRef
	 * @param removePositions
	 * @param addPermissions
	 * @return
	 */
	public TaskRefIdent addUpdateRecordPermissionsTask(String taskId,
			ObjectReference recordRef, int[] removePositions, List addPermissions) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addUpdateRecordPermissionsTask, OS: '");
			sb.append(recordRef.getObjectStoreIdent());
			sb.append("', recordIdent: '");
			sb.append(recordRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// Create as many dependent object property commands as there are objects
		// being altered
		int permissionChangeCount = 0;
		if (null != removePositions) {
			permissionChangeCount += removePositions.length;
		}
		if (null != addPermissions) {
			permissionChangeCount += addPermissions.size();
		}
		DependentObjectProperty[] permissionChanges = null;
		permissionChanges = new DependentObjectProperty[permissionChangeCount];

		// d is the shared write position in permissionChanges. The delete entries fill the front
		// of the array and the insert entries follow, so the array size must equal
		// removePositions.length plus addPermissions.size().
		int d = 0;

		// Create the delete commands
		if (null != removePositions) {
			for (int i = 0; i < removePositions.length; i++) {
				// A delete entry carries no properties. It identifies the permission only through
				// its original index.
				permissionChanges[d] = new DependentObjectProperty(null,
						"AccessPermission");
				permissionChanges[d]
						.setDependentAction(DependentObjectProperty.DEPENDENT_ACTION_DELETE);
				// Deletes are addressed by their position in the object's existing permission
				// list, not by grantee. The entries are given in the order of removePositions, for
				// example {2, 5} gives two delete entries with original indexes 2 and 5.
				permissionChanges[d].setOriginalIndex(removePositions[i]);
				d++;
			}
		}

		// Create the insert commands
		if (null != addPermissions) {
			PermissionValue permissionValue = null;
			// The same Integer is used as the new index for every added permission, so each insert
			// entry gets index 0.
			Integer insertPosition = new Integer(0);
			for (Iterator it = addPermissions.iterator(); it.hasNext();) {
				permissionValue = (PermissionValue) it.next();
				permissionChanges[d] = convertPermissionValue(permissionValue);
				permissionChanges[d].setNewIndex(insertPosition);
				d++;
			}
		}

		// Create the properties container
		HashMap properties = new HashMap();
		// "Permissions" here holds only the change entries. No other properties are sent, so the
		// rest of the object is left as it is.
		properties.put("Permissions", permissionChanges);

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(recordRef.getObjectStoreIdent());
		Vector recordIDs = new Vector();
		recordIDs.add(recordRef.getObjectIdent());
		Command command = dataProvider.createUpdateCommand(ctx,
				recordRef.getClassIdent(), recordIDs, properties, null);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_UPDATE_OBJECT_PERMISSIONS, recordRef
						.getObjectStoreIdent(), recordRef.getClassIdent());
		command.setMetaData(map);

		updateCommandQueue.add(command);

		return new BDPTaskRefIdent(taskId);
	}

	public TaskRefIdent addGetContainerTask(String taskId,
			ContainerReference containerRef, ObjectStore objStore) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addGetContainerTask, OS: '");
			sb.append(containerRef.getObjectStoreIdent());
			sb.append("', containerIdent: '");
			sb.append(containerRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// When a get for the same container is already queued, this task returns a ref with no
		// command and nothing is added. Its metadata and taskId are therefore never attached to a
		// command, and results for it must be found through the earlier task's command.
		Command existingCommand = findAlreadyQueuedGetCommand(containerRef);
		if (null != existingCommand) {
			return new BDPTaskRefIdent(taskId);
		}

		// Create the Context and Command tree
		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(containerRef.getObjectStoreIdent());

		Vector desiredProperties = new Vector();
		// The base property names are a space-separated list split into separate names.
		desiredProperties.addAll(BDSUtil.splitStringList(
				BaseIntegrationFacade.RECORDCONTAINER_PROPERTY_NAMES, ' '));
		// Add the record retention trigger and period properties, only if the
		// object store supports defensibly disposable containers.
		if (objStore.supportDefensiblyDisposableContainers(integrationFacade)) {
			desiredProperties.add("RMRetentionTriggerPropertyName");

			desiredProperties.add("RMRetentionPeriod");
		}
		// Containers are always fetched as class "Folder". The reference's class ident is used
		// only in the metadata and the duplicate key.
		Command command = dataProvider.createGetCommand(ctx,
				containerRef.getObjectStoreIdent(), "Folder",
				containerRef.getObjectIdent(), null, desiredProperties);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_GET_CONTAINER_COMMAND, containerRef.getObjectStoreIdent(),
				containerRef.getClassIdent());
		command.setMetaData(map);

		addGetCommand(containerRef, command);
		return new BDPTaskRefIdent(taskId);
	}

	public TaskRefIdent addGetDocumentTask(String taskId,
			DocumentReference documentRef) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addGetDocumentTask, OS: '");
			sb.append(documentRef.getObjectStoreIdent());
			sb.append("', documentIdent: '");
			sb.append(documentRef.getObjectIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		// Duplicate document gets are folded into the first one queued, keyed by store, class and
		// ident. See addGetCommand.
		Command existingCommand = findAlreadyQueuedGetCommand(documentRef);
		if (null != existingCommand) {
			return new BDPTaskRefIdent(taskId);
		}

		// Create the Context and Command tree
		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(documentRef.getObjectStoreIdent());

		Vector desiredProperties = new Vector();
		desiredProperties.addAll(BDSUtil.splitStringList(
				BaseIntegrationFacade.DOCUMENT_PROPERTY_NAMES, ' '));
		Command command = dataProvider.createGetCommand(ctx, documentRef
				.getObjectStoreIdent(), "Document",
				documentRef.getObjectIdent(), null, desiredProperties);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_GET_DOCUMENT_COMMAND, documentRef.getObjectStoreIdent(),
				documentRef.getClassIdent());
		command.setMetaData(map);

		addGetCommand(documentRef, command);
		return new BDPTaskRefIdent(taskId);
	}

	public TaskRefIdent addGetRecordPermissions(String taskId,
			RecordDefinition recordDef) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer(
					"  BDPJob.addGetRecordPermissionsTask, OS: '");
			sb.append(recordDef.getObjectStoreIdent());
			sb.append("', recordId: '");
			sb.append(recordDef.getId());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(recordDef.getObjectStoreIdent());

		Vector desiredProperties = new Vector();
		desiredProperties.addAll(BDSUtil.splitStringList(
				BaseIntegrationFacade.REC_PERMISSION_PROPERTY_NAMES, ' '));
		// The "Permissions" property of the record is requested through a get on class "Document",
		// using the record id.
		Command command = dataProvider.createGetCommand(ctx, recordDef.getObjectStoreIdent(), 
				"Document", recordDef.getId(), "Permissions",
				desiredProperties);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_GET_PERMISSIONS_COMMAND, recordDef.getObjectStoreIdent(),
				recordDef.getClassIdent());
		command.setMetaData(map);

		// This goes straight onto the queue without registering in getCommandsMap, so repeated
		// permission gets for the same record are all queued and are never used as duplicates by
		// container or document gets.
		getCommandQueue.add(command);
		return new BDPTaskRefIdent(taskId);
	}

	/**
	 * Generic method used for deleting entities of the given class.
	 */
	public TaskRefIdent addDeleteEntityTask(String taskId, String objectStoreIdent,
			Vector Ids, String className, List propertyValues) {
	  if (BDPUsageLogger.DebugAllowed) {
	    StringBuffer sb = new StringBuffer("  BDPJob.addDeleteEntityTask, OS: '");
	    sb.append(objectStoreIdent);
	    sb.append("', entity Id count: ");
	    // Ids must be non-null here, since its size is logged.
	    sb.append(Ids.size());
	    sb.append(", className: '");
	    sb.append(className);
	    sb.append("'");
	    sb.append("', propertyValues count: ");
	    sb.append(propertyValues != null ? propertyValues.size() : 0);
	    BDPUsageLogger.debug(sb.toString());
	  }

		HashMap properties = null;
		// A null or empty property list sends null properties rather than an empty map.
		if (propertyValues != null && propertyValues.size() > 0) {
			properties = createBDPProperties(propertyValues, null);
		}

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(objectStoreIdent);
		// One delete command covers all the given ids of the class. Batch sizing is applied
		// elsewhere through the delete batch size.
		Command command = dataProvider.createDeleteCommand(ctx, className, Ids,
				properties);
		HashMap map = makeCommandMetadata(taskId,
				METADATA_DELETE_ENTITY_COMMAND, objectStoreIdent, className);
		command.setMetaData(map);

		deleteCommandQueue.add(command);

		return new BDPTaskRefIdent(taskId);
	}

	public TaskRefIdent addQueryTask(String taskId, String objectStoreIdent,
			String sQuery, int batchSize) {
  	if (BDPUsageLogger.DebugAllowed) {
  		StringBuffer sb = new StringBuffer("  BDPJob.addQueryTask, OS: '");
  		sb.append(objectStoreIdent);
  		sb.append("', query: '");
  		sb.append(sQuery);
  		sb.append("'");
			BDPUsageLogger.debug(sb.toString());
  	}

  	DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(objectStoreIdent);
		// A batch size of 0 is what the three-argument overload passes.
		Command command = dataProvider.createSelectCommand(ctx, sQuery, batchSize);
		// A query has no single class, so the class ident in the metadata is null.
		HashMap map = makeCommandMetadata(taskId, METADATA_QUERY_ENTITY_COMMAND,
				objectStoreIdent, null);
		command.setMetaData(map);

		queryCommandQueue.add(command);
		return new BDPTaskRefIdent(taskId);
	}

	/**
	 * Creates a BDP SelectCommand with a batchsize of zero.
	 */
	public TaskRefIdent addQueryTask(String taskId, String objectStoreIdent,
			String sQuery) {
		return addQueryTask(taskId, objectStoreIdent, sQuery, 0);
	}

	public TaskRefIdent addGetPropertiesTask(String taskId,
			String objectStoreIdent, String entityId, String className, String propSymName,
			Vector desiredProperties) {
  	if (BDPUsageLogger.DebugAllowed) {
  		StringBuffer sb = new StringBuffer("  BDPJob.addGetPropertiesTask, OS: '");
  		sb.append(objectStoreIdent);
  		sb.append("', entityId: '");
  		sb.append(entityId);
  		sb.append("', className: '");
  		sb.append(className);
  		sb.append("', propSymName: '");
  		sb.append(propSymName);
  		sb.append("', desiredProperties count: ");
  		// desiredProperties must be non-null when debug logging is on.
  		sb.append(desiredProperties.size());
			BDPUsageLogger.debug(sb.toString());
		}

		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(objectStoreIdent);
		Command command = dataProvider.createGetCommand(ctx, objectStoreIdent, 
				className, entityId, propSymName, desiredProperties);
		HashMap map = makeCommandMetadata(taskId, METADATA_FETCH_PROPERTY_COMMAND,
				objectStoreIdent, null);
		command.setMetaData(map);

		// Property fetches are not registered for duplicate detection, so each call queues its own
		// get command.
		getCommandQueue.add(command);
		return new BDPTaskRefIdent(taskId);
	}

	public TaskRefIdent addBulkUpdatePropertiesTask(String taskId,
			String objectStoreIdent, List entityIds, String className,
			List propertyValues) {
  	if (BDPUsageLogger.DebugAllowed) {
  		StringBuffer sb = new StringBuffer("  BDPJob.addBulkUpdatePropertiesTask, OS: '");
  		sb.append(objectStoreIdent);
  		sb.append("', entityIds count: ");
  		// Both lists must be non-null when debug logging is on, and createBDPProperties also
  		// accepts an empty list.
  		sb.append(entityIds.size());
  		sb.append(", className: '");
  		sb.append(className);
  		sb.append("', propertyValues count: ");
  		sb.append(propertyValues.size());
			BDPUsageLogger.debug(sb.toString());
		}

		HashMap properties = createBDPProperties(propertyValues, null);
		DataProvider dataProvider = integrationFacade.getDataProvider();
		ProviderContext ctx = lookupBDPContext(objectStoreIdent);

		Vector vEntityIDs = new Vector();
		// The ids are copied into a new Vector, so later changes to the caller's list do not
		// change the command.
		vEntityIDs.addAll(entityIds);

		Command command = dataProvider.createUpdateCommand(ctx, className, vEntityIDs,
				properties, null);
		// Bulk updates are tagged with the record-update command id, whatever the class is.
		HashMap map = makeCommandMetadata(taskId, METADATA_UPDATE_RECORD_COMMAND,
				objectStoreIdent, className);
		command.setMetaData(map);

		updateCommandQueue.add(command);
		return new BDPTaskRefIdent(taskId);
	}

	/**
	 * The preferred batchsize for create and update commands in this job.
	 * 
	 * @param batchsize
	 */
	public void setUpdateBatchSize(int batchsize) {
		updateBatchSize = batchsize;
	}

	public int getUpdateBatchSize() {
		return updateBatchSize;
	}

	/**
	 * The preferred batchsize for delete commands in this job, kept separate
	 * from the insert/update batch size.
	 * 
	 * @param batchsize
	 */
	public void setDeleteBatchSize(int batchsize) {
		delBatchSize = batchsize;
	}

	public int getDeleteBatchSize() {
		return delBatchSize;
	}

	/**
	 * Sets the preferred thread count for this job.
	 * 
	 * @param threads
	 */
	public void setThreadCount(int threads) {
		threadCount = threads;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public int getPhaseNumber() {
		return this.phaseNumber;
	}

	public Batch getBatch() {
		return batch;
	}

	public String getJobId() {
		return jobId;
	}

	//--------------------- Protected/private methods ---------------------

  /**
   * Converts BDS property values and permissions into a BDP property map.
   * 
   * @param bdsPropValues
   * @param bdsPermissions
   * @return
   */
  private HashMap createBDPProperties(List bdsPropValues, List bdsPermissions) {
    HashMap bdpProperties = new HashMap();

    // Convert property values
    if (null != bdsPropValues && bdsPropValues.size() > 0) {
      String key = null;
      Object value = null;
      PropertyValue bdsPropValue = null;
      for (Iterator it = bdsPropValues.iterator(); it.hasNext();) {
        bdsPropValue = (PropertyValue) it.next();
        key = bdsPropValue.getSymbolicName();
        value = convertPropertyValue(bdsPropValue);
        // A property with a null symbolic name, or one whose data type code is not handled by
        // convertPropertyValue (so the result is null), is silently dropped. A later value with
        // the same symbolic name replaces an earlier one.
        if (null != key && null != value) {
          bdpProperties.put(key, value);
        }
      }
    }

    // Convert permissions
    if (null != bdsPermissions && bdsPermissions.size() > 0) {
      DependentObjectProperty[] bdpPermissionsPropValue;
      bdpPermissionsPropValue = new DependentObjectProperty[bdsPermissions
          .size()];
      PermissionValue bdsPermission = null;
      for (int i = 0; i < bdsPermissions.size(); i++) {
        bdsPermission = (PermissionValue) bdsPermissions.get(i);
        bdpPermissionsPropValue[i] = convertPermissionValue(bdsPermission);
        // A new permission list is indexed in list order, for example three permissions get new
        // indexes 0, 1 and 2.
        bdpPermissionsPropValue[i].setNewIndex(i);
      }
      bdpProperties.put("Permissions", bdpPermissionsPropValue);
    }

    return bdpProperties;
  }

	/**
	 * Converts a BDS permission into an AccessPermission insert entry.
	 * 
	 * @param bdsPermission
	 * @return
	 */
	private DependentObjectProperty convertPermissionValue(
			PermissionValue bdsPermission) {
		DependentObjectProperty permissionDOP = new DependentObjectProperty(null,
				"AccessPermission");
		permissionDOP
				.setDependentAction(DependentObjectProperty.DEPENDENT_ACTION_INSERT);

		DependentProperty granteeNameDP = new DependentProperty("GranteeName",
				bdsPermission.getGranteeName());
		permissionDOP.addProperty(granteeNameDP);

		DependentProperty accessTypeDP = new DependentProperty("AccessType",
				bdsPermission.getAccessType());
		permissionDOP.addProperty(accessTypeDP);

		DependentProperty accessMaskDP = new DependentProperty("AccessMask",
				bdsPermission.getAccessMask());
		permissionDOP.addProperty(accessMaskDP);

		DependentProperty inheritableDepthDP = new DependentProperty(
				"InheritableDepth", bdsPermission.getInheritableDepth());
		permissionDOP.addProperty(inheritableDepthDP);

		return permissionDOP;
	}

  /**
   * Converts a BDS property value to the equivalent BDP value. A null value
   * is converted to a NullValueProperty with an example of the data type.
   * 
   * @param bdsPropValue
   *            The property (or property list element) to be converted.
   * @return The equivalent value as an Object.
   */
	private Object convertPropertyValue(PropertyValue bdsPropValue) {
		// Null property value means no property is set.
		if (null == bdsPropValue) {
			// A null PropertyValue gives null, which createBDPProperties treats as "do not set".
			return null;
		}

		Object result = null;

		Object rawPropValue = bdsPropValue.getValue();
		// A non-null value is cast according to its data type code. The raw value must already be
		// of the matching Java type (for example Calendar or Calendar[] for date/time), or a
		// ClassCastException is thrown.
		if (null != rawPropValue) { // non-null property value

			// Convert values based on their data types.
			if (bdsPropValue.isMultiValued()) { // Multi-valued

				// A data type code that matches no case leaves result null, and
				// createBDPProperties then skips the property.
				switch (bdsPropValue.getDataType().getIntValue()) {
				case 6: // integer
				case 8: // string
				case 2: // boolean
				case 4: // double
				case 1: // binary

					// These types do not need conversion.
					result = rawPropValue;
					break;

				case 3: // date/time

					// Need to convert each Calendar value to an equivalent Date value.
					Calendar[] bdsDates = (Calendar[]) rawPropValue;
					Date[] bdpDates = new Date[bdsDates.length];
					for (int i = 0; i < bdsDates.length; i++) {
						// Each element is dereferenced, so a null entry in a multi-valued date
						// array throws NullPointerException. The GUID and object branches below
						// behave the same way.
						bdpDates[i] = bdsDates[i].getTime();
					}
					result = bdpDates;
					break;

				case 5: // GUID

					// Need to convert each GUID value to an equivalent
					// GuidValueProperty object.
					GUID[] bdsGUIDs = (GUID[]) rawPropValue;
					GuidValueProperty[] bdpGUIDs = new GuidValueProperty[bdsGUIDs.length];
					for (int i = 0; i < bdsGUIDs.length; i++) {
						bdpGUIDs[i] = new GuidValueProperty(bdsGUIDs[i].toString());
					}
					result = bdpGUIDs;
					break;

				case 7: // object

					// Need to convert each ObjectReference to an equivalent
					// ObjectValueProperty value.
					ObjectReference[] bdsObjRefs = (ObjectReference[]) rawPropValue;
					ObjectValueProperty[] bdpObjValues = new ObjectValueProperty[bdsObjRefs.length];
					for (int i = 0; i < bdsObjRefs.length; i++) {
						bdpObjValues[i] = new ObjectValueProperty(bdsObjRefs[i].getObjectIdent(),
								bdsObjRefs[i].getClassIdent(), bdsObjRefs[i].getObjectStoreIdent());
					}
					result = bdpObjValues;
					break;
				}

			} else {

				// Single-valued
				switch (bdsPropValue.getDataType().getIntValue()) {
				case 6: // integer
				case 8: // string
				case 2: // boolean
				case 4: // double
				case 1: // binary

					// These types do not need conversion.
					result = rawPropValue;
					break;

				case 3: // date/time

					// Need to convert the Calendar value to an equivalent Date value.
					Calendar bdsDate = (Calendar) rawPropValue;
					result = bdsDate.getTime();
					break;

				case 5: // GUID

					// Need to convert the GUID value to an equivalent
					// GuidValueProperty object.
					GUID bdsGUID = (GUID) rawPropValue;
					result = new GuidValueProperty(bdsGUID.toString());
					break;

				case 7: // object

					// Need to convert the ObjectReference to an equivalent
					// ObjectValueProperty value.
					ObjectReference bdsObjRef = (ObjectReference) rawPropValue;
					result = new ObjectValueProperty(bdsObjRef.getObjectIdent(), bdsObjRef
							.getClassIdent(), bdsObjRef.getObjectStoreIdent());
					break;
				}
			}

		} else { // null property value

			// Create "empty" instance of the appropriate type.
			Object exampleType = null;

			// For multi-valued properties the example is an empty array of the element type, so
			// only its type matters and not its contents.
			if (bdsPropValue.isMultiValued()) { // multi-valued
				// Create an example type of the appropriate example type
				switch (bdsPropValue.getDataType().getIntValue()) {
				case 6: // integer
					exampleType = new Integer[0];
					break;

				case 8: // string
					exampleType = new String[0];
					break;

				case 2: // boolean
					exampleType = new Boolean[0];
					break;

				case 4: // double
					exampleType = new Double[0];
					break;

				case 1: // binary
					exampleType = new Byte[0][0];
					break;

				case 3: // date/time
					exampleType = new Date[0];
					break;

				case 5: // GUID
					exampleType = new GuidValueProperty[0];
					break;

				case 7: // object
					exampleType = new Object[0];
					break;
				}

			} else { // single-valued

				// Create an example type of the appropriate example type
				switch (bdsPropValue.getDataType().getIntValue()) {
				case 6: // integer
					exampleType = new Integer(0);
					break;

				case 8: // string
					exampleType = "";
					break;

				case 2: // boolean
					exampleType = Boolean.FALSE;
					break;

				case 4: // double
					exampleType = new Double(0.0);
					break;

				case 1: // binary
					exampleType = new Byte[0];
					break;

				case 3: // date/time
					// Only the type of this example is used, so the current time here carries no
					// meaning.
					exampleType = new Date();
					break;

				case 5: // GUID
					exampleType = new GuidValueProperty(
							"{00000000-0000-0000-0000-000000000000}");
					break;

				case 7: // object
					exampleType = new ObjectValueProperty(null, null);
					break;
				}
			}

			result = new NullValueProperty(exampleType);
		}

		return result;
	}

	/**
	 * Builds the metadata map attached to each queued command.
	 */
  public static HashMap makeCommandMetadata(String taskId, String commandId, String objectStoreIdent,
  		String classIdent) {
		// The initial capacity of 2 is only a sizing hint. The map grows to hold all four entries.
		HashMap result = new HashMap(2);
		result.put(METADATA_TASKID_KEY, taskId);
		result.put(METADATA_COMMANDID_KEY, commandId);
		// A null store or class ident is stored as a null value, as addQueryTask and
		// addGetPropertiesTask do for the class, so readers must allow for a null ClassIdent.
		result.put(METADATA_OBJSTOREID_KEY, objectStoreIdent);
		result.put(METADATA_CLASSID_KEY, classIdent);
		return result;
	}

	/**
	 * Returns the cached provider context for the object store, creating it
	 * on first use.
	 * 
	 * @param objectStoreIdent
	 * @return
	 */
	ProviderContext lookupBDPContext(String objectStoreIdent) {
		// Contexts are cached per object store ident for the life of this job, so every command
		// for the same store reuses one provider context. A null ident is a valid HashMap key and
		// gets its own cached context.
		ProviderContext ctx = (ProviderContext) contextsMap.get(objectStoreIdent);
		if (null == ctx) {
			// The facade's context info is copied before "Store" is added, so each object store
			// gets its own map and the shared facade map is never changed by this method.
			HashMap contextMapClone = new HashMap(integrationFacade.getContextInfo());
			contextMapClone.put("Store", objectStoreIdent);
			DataProvider dataProvider = integrationFacade.getDataProvider();
			ctx = dataProvider.createContext(contextMapClone);
			// The cache entry is written only after createContext returns, so a failed creation
			// leaves nothing cached and the next call tries again.
			contextsMap.put(objectStoreIdent, ctx);
		}
		return ctx;
	}

	/**
	 * Queues a get command and registers it under the object's key.
	 * 
	 * @param command
	 */
	private void addGetCommand(ObjectReference objRef, Command command) {
		// The command is queued first and then registered, so every map entry points to a command
		// that is already in getCommandQueue.
		getCommandQueue.add(command);
		// The key combines store, class and object ident. A later get task for the same object is
		// matched only when all three agree, and a match returns a task ref with no command
		// instead of queuing a duplicate.
		String key = BDSUtil.getObjectKey(objRef.getObjectStoreIdent(), objRef
				.getClassIdent(), objRef.getObjectIdent());
		getCommandsMap.put(key, command);
	}

	/**
	 * Looks up a get command for the named object. Returns null if none
	 * exists. 
	 */
	private Command findAlreadyQueuedGetCommand(ObjectReference objRef) {
		Command result = null;
		// The lookup is skipped while the get queue is empty, so the first get task of a job never
		// consults the map. A null reference always yields null, and the caller then queues a new
		// command.
		if (null != objRef && null != getCommandQueue && getCommandQueue.size() > 0) {
			String key = BDSUtil.getObjectKey(objRef.getObjectStoreIdent(), objRef
					.getClassIdent(), objRef.getObjectIdent());
			result = (Command) getCommandsMap.get(key);
		}
		return result;
	}
}
