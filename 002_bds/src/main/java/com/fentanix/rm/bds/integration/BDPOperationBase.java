package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.bdp.StopOnErrorsException;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.RMEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base class for BDP Operation implementations.
 */
public abstract class BDPOperationBase extends OperationImpl
{
	// Internal Tasks.
	protected final static int NOTHING_TO_DO        = 0;
	protected final static int DECLARE_AND_FILE     = 1;
	protected final static int RETRIEVE_PERMISSIONS = 2;
	protected final static int REMOVE_PERMISSION    = 3;
	protected final static int UPDATE_DOC_RECINFO   = 4;
	protected final static int COMMIT_AND_FILE      = 5;
	protected final static int UNFILE_RECORDS       = 6;
	protected final static int DELETE_ENTITIES      = 7;
	protected final static int POST_DELETE_CLEANUP 	= 8;
	protected final static int DELETE_CONTAINEES	= 9;

	// Query for On Hold records under a container.
	// Record Containees under the container are enumerated and then
	// corresponding documents are looked up. The onHold property and
	// isDeleted property conditions are applied for documents.
	//   <FolderId> is replaced at runtime with the container id.
	private static final String ONHOLDREC_QRY_TEMPLATE = "SELECT"                                                               +
		" rcr.Head, rcr.Id FROM DynamicReferentialContainmentRelationship rcr WITH EXCLUDESUBCLASSES INNER JOIN Document D ON" +
		" D.this = rcr.head WHERE D.onhold=true AND D.isdeleted=false AND rcr.Tail = Object('<FolderId>')";

	// Query for sub-folders that are on hold or have been swept.
	// The <pageSize> token should be replaced with an actual-value >0.
	private static final String ONHOLDFLD_QRY_TEMPLATE =
			"SELECT TOP <pageSize> Id, FolderName" +
			" FROM Folder WHERE " +
			" parent = Object('<FolderId>')" +
			" AND (OnHold=true OR LastSweepDate IS NOT NULL)" +
			" AND isdeleted=false ";

	// Internal tokens for query re-write.
	private static final String FID_TAG   = "<FolderId>";
	private static final String PSIZE_TAG = "<pageSize>";


	protected BDPOperationBase(String extName, String intName, BaseIntegrationFacade facade)
	{
		super(extName, intName, facade);
	}


	/**
	 * Helper to extract the permission results.
	 *
	 * @param dr            Input DataReader.
	 *
	 * @return PermissionValue object with insides set.
	 */
	protected PermissionValue extractPermissionResuls(DataReader dr)
	{
		// Returns null when the reader is null. The casts assume every column is present, and a
		// missing integer column would fail on unboxing.
		PermissionValue newPermission = null;

		if (null != dr)
		{
			String granteeName = (String)dr.getValue("GranteeName");
			int granteeType = (Integer)dr.getValue("GranteeType");
			int accessMask = (Integer)dr.getValue("AccessMask");
			int accessType = (Integer)dr.getValue("AccessType");
			// Inheritable depth is not read from the reader and is always passed as 0.
			int inheritableDepth = 0; // should be ignored.
			int permissionSource = (Integer)dr.getValue("PermissionSource");

			newPermission = BulkDeclarationFactory.newPermissionValue(accessMask, accessType, granteeName, granteeType,
																	  inheritableDepth, permissionSource);
		}

		return newPermission;
	}


	/**
	 * Expensive but generic fetch that gets property values given a list of
	 * ids and the given type.
	 *
	 * @param recIds            List of ids to get properties for.
	 * @param propName          The property to fetch.
	 * @param className         Class name of the given objects.
	 * @param objStoreName      Object store name.
	 *
	 * @return hashmap of Obj Store Id -> List of entity IDs.
	 */
	protected HashMap fetchObjTypeProperty(List recIds, String propName, Vector desiredProperties,
	                                  String className, String objStoreName)
	{
		HashMap retIdMap = new HashMap();
		BDPIntegrationFacade bdpIntegrationFacade = (BDPIntegrationFacade)integrationFacade;

		// One job holds a get-properties task for every id, so all ids are fetched in a single
		// execution.
		BDPJob fetchPropJob = (BDPJob)bdpIntegrationFacade.getNewJob(batch, 1);

		Iterator iter = recIds.iterator();
		while (iter.hasNext())
		{
			String id = (String)iter.next();
			fetchPropJob.addGetPropertiesTask("FetchPropFor_" + id, objStoreName, id, className,
			                                  propName, desiredProperties);
		}

		try
		{
			// get data reader
			DataReader dr = (DataReader)bdpIntegrationFacade.executeJob(fetchPropJob);

			// A null reader yields an empty map rather than an error.
			if (null == dr)
				return retIdMap;

			// The job may return one result set per queued task, so every result set is drained,
			// not just the first.
			do
			{
				while (dr.read())
				{
					// When a row has no This value, it is credited to the object store the caller
					// passed in.
					String osId = objStoreName;

					if (null != dr.getValue("This"))
					{
						ObjectValueProperty ovp = (ObjectValueProperty)dr.getValue("This");
						osId = ovp.getObjectStore();
					}

					String id = ((GuidValueProperty)dr.getValue("Id")).toString();
					// Ids are grouped by the object store reported on each row. A single call can
					// therefore return ids from more than one store.
					BDSUtil.addtoMap(retIdMap, osId, id);
				}
			}
			while (dr.nextResult());
		}
		catch (StopOnErrorsException ex)
		{
			ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_PROPERTY, errorStack, propName);
		}
		catch (Exception ex)
		{
			throw new BDSException(ErrorCode.CANT_GET_PROPERTY, ex, propName);
		}

		return retIdMap;
	}


	/**
	 * Expensive but generic fetch that gets property values given
	 * an id and the given type.
	 *
	 * @param id                Single id for which properties are to be fetched.
	 * @param propName          The property to fetch.
	 * @param className         Class name of the given objects.
	 * @param objStoreName      Object store name.
	 * @return rmEntity object containing property map
	 */
	protected RMEntity fetchObjTypeProperty(String id, String propName, Vector desireProps,
	                                  String className, String objStoreName)
	{
		RMEntity rmObj = null;
		BDPIntegrationFacade bdpIntegrationFacade = (BDPIntegrationFacade)integrationFacade;

		BDPJob fetchJob = (BDPJob)bdpIntegrationFacade.getNewJob(batch, 1);
		//single rec.
		fetchJob.addGetPropertiesTask("FetchPropFor_" + id, objStoreName, id, className, propName, desireProps);

		try
		{
			// get data reader
			DataReader dr = (DataReader)bdpIntegrationFacade.executeJob(fetchJob);

			// Only the first row is used. When no row is returned, the result is null.
			if (dr.read())
			{
				rmObj = new RMEntity(dr.getRowHashMap());
			}
		}
		catch (BDSException bdsEx)
		{
			throw bdsEx; // Already final form.
		}
		catch (Exception ex)
		{
			throw new BDSException(ErrorCode.CANT_GET_PROPERTY, propName);
		}

		return rmObj;
	}


	/**
	 * Optimized delete for the Document Objects only.--INTERNAL USAGE
	 *
	 * @param docsMap           Map of object store id -> list of document ids to delete.
	 * @param internalJob       Job context.
	 */
	protected void deleteDocsOnly(HashMap docsMap, Job internalJob)
	{
		// Delete all contained objects.
		BDPJob bdpJob = (BDPJob)internalJob;

		// Clear the record information link on the deleted documents.
		List propList = new ArrayList();
		PropertyValue recLinkProp = BulkDeclarationFactory.newPropertyValue("RecordInformation",
		                                                                    DataType.TYPE_OBJECT, false);
		recLinkProp.setValueNull();
		propList.add(recLinkProp);

		// A null or empty map adds no tasks. The job is only filled here; executing it is left to
		// the caller.
		if (null != docsMap && docsMap.size() > 0)
		{
			//iterate thru the aList Map
			for (Iterator iter = docsMap.entrySet().iterator(); iter.hasNext();)
			{
				Map.Entry aListEntry = (Map.Entry)iter.next();
				String docObjStoreId = (String)aListEntry.getKey();
				List docIds = (List)aListEntry.getValue();

				// Each object store gets its own delete task, because a task targets a single
				// store.
				Vector vDeleteIds = new Vector();
				vDeleteIds.addAll(docIds);
				bdpJob.addDeleteEntityTask("Delete doc", docObjStoreId, vDeleteIds, "Document", propList);
			}
		}
	}

	/**
	 * Perform soft delete on supplied Ids.
	 * @param softDelEntityIds List of identifiers of objects.
	 * @param userName         Name recorded as the authorising statute.
	 * @param objStoreId       Object store identifier.
	 * @param className        Class name of the given objects.
	 * @param internalJob          an job to use.
	 */
	protected void doSoftDelete(List softDelEntityIds, String userName,
	                            String objStoreId, String className, Job internalJob)
	{
		BDPJob bdpJob = (BDPJob)internalJob;

		List propList = new ArrayList();
		// With nothing to delete, the method returns before any task is added to the job.
		if (null == softDelEntityIds || softDelEntityIds.isEmpty())
			return;

		//Soft delete - specifically target the docuri for deletion
		if (className.equalsIgnoreCase("RecordInfo"))
		{
			PropertyValue docURIProp = BulkDeclarationFactory.newPropertyValue("DocURI", DataType.TYPE_STRING, false);
			docURIProp.setValue(" ");
			propList.add(docURIProp);
		}

		PropertyValue isDeleteProp = BulkDeclarationFactory.newPropertyValue("IsDeleted", DataType.TYPE_BOOLEAN, false);
		isDeleteProp.setValue(true);
		propList.add(isDeleteProp);

		PropertyValue dispositionAuthorityProp = BulkDeclarationFactory.newPropertyValue("AuthorisingStatute", DataType.TYPE_STRING, false);
		dispositionAuthorityProp.setValue(userName);
		propList.add(dispositionAuthorityProp);

		//Update props in bulk
		bdpJob.addBulkUpdatePropertiesTask("Soft delete updates", objStoreId, softDelEntityIds,
		                                   className, propList);
	}


	/**
	 * Query the object store for on-hold entities directly within this
	 * container: records (entity type 300) or sub-containers otherwise.
	 *
     * @param containerId   Container id.
	 * @param objectType    Entity type of the containees to check.
	 * @param objStoreId    Object store identifier.
	 * @param actLogger     A Logger for activity logging.
	 *
     * @return True if any on-hold entity found; false otherwise.
	 */
	protected boolean checkOnHold(String containerId, int objectType, String objStoreId, BDSLogger actLogger )
	{
        BDPIntegrationFacade bdpIntegrationFacade = (BDPIntegrationFacade)integrationFacade;

		int cnt = 0;
		// The start and finish of the check are timestamped in the activity log.
		actLogger.info(" Begin Checking on-hold entities:"+new Date());

		String sQuery;
		if (objectType == 300)
		{
			// Entity type 300 selects the record query, which joins containment relationships to
			// documents. Any other type selects the sub-folder query, which also reports swept
			// folders.
			sQuery = buildQuery(containerId, ONHOLDREC_QRY_TEMPLATE, 1000);
		}
		else
		{
			sQuery = buildQuery(containerId, ONHOLDFLD_QRY_TEMPLATE, 1000);
		}

		BDPJob checkOnHoldJob = (BDPJob)bdpIntegrationFacade.getNewJob(batch, 1);
		// The same value, 1000, is passed as the query page size and is also written into the
		// folder query's TOP clause.
		checkOnHoldJob.addQueryTask("Qry_OnHold", objStoreId, sQuery, 1000);

		DataReader dr;
		try
		{
			// get data reader
			dr = (DataReader)bdpIntegrationFacade.executeJob(checkOnHoldJob);

			while (dr.read())
			{
				String id = dr.getIdValue(objectType == 300 ? "Head" : "Id"); //Records or Container
				// Only the count matters to the caller, so reading stops at the first page the job
				// returns. One row is enough to return true.
				cnt++;
				// The check avoids building the message string when info logging is off.
				if (actLogger.InfoAllowed)
				{
					if (objectType == 300)
					{
						actLogger.info("  Found on-hold records:" + id);
					}
					else
					{
						actLogger.info("  Found on-hold containers:" + id);
					}
				}
			}  // end of while ..data reader
		}
		catch (StopOnErrorsException ex)
		{
			ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
			if (objectType == 300)
			{
				throw new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_ON_HOLD, errorStack);
			}
			else
			{
				throw new BDSException(ErrorCode.CANT_GET_ONHOLD_CONTAINERS, errorStack);
			}
		} //end of StopOnErrorsException
		catch (Exception ex)
		{
			if (objectType == 300)
			{
				throw new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_ON_HOLD, ex);
			}
			else
			{
				throw new BDSException(ErrorCode.CANT_GET_ONHOLD_CONTAINERS, ex);
			}
		}
		
		actLogger.info(" Done Checking on-hold entities:"+new Date());
		if (cnt > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}



	/**
	 * Build query from template, search for and replace the runtime tokens with
	 * appropriate values. Simple brute force approach.
	 *
	 * @param containerId      Container id to build query with.
	 *
	 * @return A query string to use.
	 */
	protected String buildQuery(String containerId, String qryTemplate, int pageSize)
	{
		// A copy of the template is edited, so the shared constant is never modified.
		StringBuffer sQuery = new StringBuffer(qryTemplate);

		// Main query tokens.
		replaceStr(sQuery, FID_TAG, containerId);

		// The record template has no page-size token, so for it this call leaves the query
		// unchanged.
		replaceStr(sQuery, PSIZE_TAG, String.valueOf(pageSize));

		return sQuery.toString();
	}


	/**
	 * Brute-force replace the 1st occurence of oldStr in target with newStr.
	 * NOTE: not a fast implementation.
	 *
	 * @param targetStr    StringBuffer containing the target string.
	 * @param oldStr       The string to replace.
	 * @param newStr       String to insert.
	 */
	private void replaceStr(StringBuffer targetStr, String oldStr, String newStr)
	{
		String workStr = targetStr.toString();

		int iTarget = workStr.indexOf(oldStr);
		// Only the first occurrence is replaced, and a token that is absent leaves the buffer
		// unchanged. Each template therefore holds each token at most once.
		if (iTarget > 0)
		{
			targetStr.replace(iTarget, iTarget+oldStr.length(), newStr);
		}
	}
}
