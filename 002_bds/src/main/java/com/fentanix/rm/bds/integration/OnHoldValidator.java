package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.StopOnErrorsException;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.RMEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Utility class to support various validation and processing work related to on-hold behavior in the
 * integrated repository.
 */
public class OnHoldValidator
    extends BDPOperationBase
    implements SoftRefCacheFetcher<String>
{
    //instance data
    private List<String> mIndirectOnHoldRecIds;             //List of IDs of records that are indirectly on-hold through an on-hold parent container
    private List<String> mIndirectOnHoldContainerIds;       //List of IDs of containers that are indirectly on-hold through an on-hold parent container
    private List<String> mContaineeOnHoldContainerIds;   //List of IDs of containers objects that have at least one containee being on-hold

    private SoftReferenceCache<String> mOnHoldContainerPathCache;   //Cache of paths of RMFolders known at a given time to be on-hold.
    private String mObjStoreName;
    private Vector mFolderFiledInProperties;

    /**
     * Query string for on-hold container retrieval.
     */
    private static final String ONHOLD_CONTAINER_SELECT = "Select [Id], [RMEntityType], [PathName] From RMFolder Where OnHold = TRUE";

    //Obtain the standard activity logger.
    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();


    /**
     * Constructor
     */
    OnHoldValidator(String extName, String intName, BaseIntegrationFacade facade, String objStoreName)
    {
        //Perform base class construction.
        super(extName, intName, facade);

        //Remember the object store name.
        mObjStoreName = objStoreName;

        //Initialize all instance variables.
        mIndirectOnHoldRecIds = null;       //Deferred initialization.
        mIndirectOnHoldContainerIds = null; //Deferred initialization.

        //Initialize the list of well-known "folderfiledin" fields
        mFolderFiledInProperties = new Vector();
        mFolderFiledInProperties.addAll(BDSUtil.splitStringList(BaseIntegrationFacade.FOLDERS_FILEDIN_NAMES,' '));

    }

    /**
     * This method returns the number of phases required to perform the owned
     * task.
     * 
     * @return int - the number of phases expected to execute the associated
     *         task
     */
    public int getNumberOfPhasesRequired()
    {
        return 0;
    }


    /**
     * Append a batch job response to the internal response list. Not used.
     * 
     * @param phaseTaskIdent
     *            - the identifier of the phase task
     * @param response
     *            - the job response
     */

    public void appendResponse(String phaseTaskIdent,
        Object response)
    {
    }

    /**
     * This method returns true if the passed RMEntity is on-hold, lies below an on-hold
     * container, or (for a container) holds an on-hold container or an on-hold record.
     *
     * @param rmEntity - RMEntity which is to be check for on-hold status
     * @return true if the entity is considered on-hold
     */
    public boolean isOnHold(RMEntity rmEntity)
    {
        //Handle null input
        if (rmEntity == null) {
            return false;
        }

        //Cache reference to integration facade.
        IntegrationFacade facade = (IntegrationFacade)integrationFacade;

        /**
         * Check the onhold field
         */
        Boolean isOnHoldValue = rmEntity.getBoolProp("OnHold");
        // Only an explicit TRUE counts; a null or missing OnHold property falls through to the
        // container checks below.
        if (Boolean.TRUE.equals(isOnHoldValue)) {
            return true;
        }

        /**
         * Search the current on-hold folders cache to 
         * detect if any of them is a parent of the rmEntity
         */SoftReferenceCache<String> onHoldContainerPathCache = getOnHoldContainerPathsCache(facade);
        if (!onHoldContainerPathCache.isEmpty()) {
            String entityParentContainerPath = getParentContainerPath(rmEntity);
            String onHoldContainerPath = null;
            Iterator<String> it = onHoldContainerPathCache.valuesIterator();
            while (it.hasNext()) {
                onHoldContainerPath = it.next();
                // Path segment test, so a parent path equal to or below an on-hold path
                // matches. Example: an on-hold path "/A/B" matches parent "/A/B/C",
                // but not "/A/BC".
                if (entityParentContainerPath.equals(onHoldContainerPath)
                    || entityParentContainerPath.startsWith(onHoldContainerPath + "/")) {
                    //Save indirectly on-hold object IDs.
                    saveIndirectOnHoldEntities(rmEntity);
                    return true;
                }
            }// for
        }

        /**
         * Skip current rmEntity processing if the rmEntity is:
         *  -a record
         *  -an override (on-hold behavior 1)
         */
        if (rmEntity.isRecord()
            || (rmEntity.getOnHoldBehavior() == 1)) {
            // Records and behavior 1 entities stop here, so only containers reach the containee
            // checks and the query below.
            return false;
        }

        /**************
         * processing for a container/physical object with at least one Containee which
         * is on-hold.
         */
        //Check whether any on-hold container lies below this entity.
        if (!onHoldContainerPathCache.isEmpty()) {
            String entityPath = rmEntity.getPathName();
            String onHoldContainerPath = null;
            Iterator<String> it = onHoldContainerPathCache.valuesIterator();
            while (it.hasNext()) {
                onHoldContainerPath = it.next();
                // The reverse prefix test finds on-hold containers under this entity. This is
                // checked before the server query because it costs no round trip.
                if (onHoldContainerPath.equals(entityPath)
                    || onHoldContainerPath.startsWith(entityPath + "/")) {
                    saveContainerWithOnHoldContainee(rmEntity);
                    return true;
                }
            }// for
        }

        /**
         * Query on-hold records against the current rmEntity folder
         */

        String sqlStr = null;
        // Volumes relate to records through ReferentialContainmentRelationship rows whose Tail is
        // the volume, not through the folder tree, so they need a join instead of INSUBFOLDER.
        if (rmEntity.isVolume()) {
            sqlStr = 
                    "SELECT TOP 1 rec.Id FROM RecordInfo rec INNER JOIN ReferentialContainmentRelationship rcr ON rec.This = rcr.Head WHERE "
                    +
                    "(rec.OnHold = TRUE AND rec.IsDeleted = FALSE) AND "
                    +
                    "(rcr.Tail = OBJECT('"+ rmEntity.getId()+"')) ";
        }
        else {
            sqlStr = 
                    "SELECT TOP 1 rec.Id FROM RecordInfo rec WHERE "
                    +
                    "(rec.OnHold = TRUE AND rec.IsDeleted = FALSE) AND "
                    +
                    "(rec.This INSUBFOLDER '"+ rmEntity.getId()+"') ";

        }

        //Create and populate the job required to determine whether the entity contains an on-hold record.
        BDPJob checkOnHoldJob = (BDPJob)facade.getNewJob(batch, 1);
        // A single row (TOP 1, batch size 1) is enough to prove that at least one on-hold,
        // non-deleted record exists.
        checkOnHoldJob.addQueryTask("check record onhold for " + rmEntity.getId(), mObjStoreName, sqlStr, 1);

        //Execute the job...
        try
        {        
            DataReader dr = (DataReader)facade.executeJob(checkOnHoldJob);        
            if (null != dr && dr.hasResult()){
                //rmEntity has onhold record children
                saveContainerWithOnHoldContainee(rmEntity);
                return true;
            }
        }
        catch (Exception ex) {
            // Any failure of the job, including an invalid id, surfaces as
            // CANT_VALIDATE_CONTAINEE_ON_HOLD carrying the entity id.
            throw new BDSException(ErrorCode.CANT_VALIDATE_CONTAINEE_ON_HOLD, ex, rmEntity.getId());
        }
        //It is not an instance of the above possible outcomes. Therefore return false.
        return false;
    }        

   

    /**
     * This method returns the list of IDs of records which are indirectly on-hold.
     */
    public List<String> getIndirectOnHoldRecordList()
    {
        // This is null until the first indirectly on-hold record is saved, so callers must handle
        // null as well as an empty list.
        return mIndirectOnHoldRecIds;
    }

    /**
     * This method returns the list of IDs of containers which are indirectly on-hold.
     */
    public List<String> getIndirectOnHoldContainerList()
    {
        // This is null until the first indirectly on-hold container is saved.
        return mIndirectOnHoldContainerIds;
    }

    /**
     * This method returns the list of on-hold object IDs associated with containers which have containee(s) being on hold
     */
    public List<String> getContaineeOnHoldContainerList()
    {
        // This is null until the first container with an on-hold containee is saved.
        return mContaineeOnHoldContainerIds;
    }


	/**
     * This method performs any required clean up to reduce any heap pressure created during execution of this operation.
     */
     	public void cleanUp()
    	{    		
    		//Clean up nothing
    	}

    
    /**
     * This method gets called by the cache when it wants to refetch a cache entry.
     * 
     * @param key - String key value of existing cache entry to refetch.
     * @return - The re-fetched value. An empty string if none was found.
     * @see com.fentanix.rm.bds.integration.SoftRefCacheFetcher#fetchValue(java.lang.Object)
     */
    public String fetchValue(String key)
    {
        //Construct a query to get the path of the container with the given ID.
        String result = "";

        // The key is placed directly inside quotes in the query text; it is expected to be an
        // object id.
        String sqlStr = "SELECT Id, RMEntityType, PathName" +
        		" FROM RMFolder WHERE Id = "+ "'"+key+"'"+" ";
        
        //Cache reference to integration facade.
        IntegrationFacade facade = (IntegrationFacade)integrationFacade;
        //Create and populate the job required to get the container.
        BDPJob fetchCacheValueJob = (BDPJob)facade.getNewJob(batch, 1);
        fetchCacheValueJob.addQueryTask("refetchCacheValue", mObjStoreName, sqlStr, 1);

        //Execute the job.
        try
        {
            DataReader dr = (DataReader)facade.executeJob(fetchCacheValueJob);
            // Only the first row is read. If none is found, the result stays an empty string, not
            // null.
            if (null != dr && dr.read()){
                //Retrieve the path name from the response.
	 	 		result= ((String)dr.getValue("PathName"));
            }
        }
        catch (Exception ex) {
            throw new BDSException(ErrorCode.CANT_GET_ONHOLD_CONTAINERS, ex);
        }

        return result;
    }

    
    //////////////////////////////////////////////////
    // Private instance methods
    //////////////////////////////////////////////////

    /**
     * This method gets the primed cache of paths for on-hold RMFolders
     * 
     * @param integrationFacade - The integration facade to use as needed.
     * @return A cache of paths for on-hold folders, populated on demand
     */
    private SoftReferenceCache<String> getOnHoldContainerPathsCache(IntegrationFacade integrationFacade)
    {
        //If this object owns an on-hold container path cache, return it. Otherwise, fetch one and return that.
        if (null == mOnHoldContainerPathCache)
        {
            // This is built once per validator and then reused, so folders that go on hold later
            // are not seen by this instance.
            mOnHoldContainerPathCache = fetchOnHoldContainerPaths(integrationFacade); 
        }

        //Return the primed cache to the caller.
        return mOnHoldContainerPathCache;
    }

    /**
     * This method gets the paths for on-hold RMFolders
     * 
     * @param integrationFacade - the integration facade to use as needed
     * @return - list of folder paths for on-hold RMFolders. Populated on demand, seeded by query to server.
     */
    private SoftReferenceCache<String> fetchOnHoldContainerPaths(IntegrationFacade integrationFacade)
    {
        // 1. Create a soft reference cache. The folder information will be fetched as needed.
        // 2. Prime the cache from server using paged queries.

        //Declare container to be returned to the caller.
        SoftReferenceCache<String> cache = new SoftReferenceCache<String>(this);

        //Create and populate the job required to get all on-hold containers.
        BDPJob queryJob = (BDPJob)integrationFacade.getNewJob(batch, 1);
        // The all-zero GUID is the starting cursor for the first page; each later page begins
        // after the last Id read.
        String queryStr = BDSUtil.addPagingCondition(ONHOLD_CONTAINER_SELECT, "RMFolder",
                                                     "{00000000-0000-0000-0000-000000000000}");
        int pagedQueryBatchSize = ((BDPIntegrationFacade)integrationFacade).loadQueryBatchSize(BaseIntegrationFacade.PAGEDQUERYSIZE_PROPERTY_NAMES, 
                                                                                   "QueryPageMaxSize");
        queryJob.addQueryTask("initial query for onhold containers", mObjStoreName, queryStr, pagedQueryBatchSize);

        int currentCnt = 0;
        int totalCnt = 0;

        //Execute the job.
        try
        {
            Logger.info("Begin initial-page query for all on-hold containers: " + queryStr);
            DataReader dr = (DataReader)integrationFacade.executeJob(queryJob);
            Logger.info("Done with initial-page query for all on-hold containers.");

            RMEntity rmContainer = null;
            String fullPath = null;

            // This dereferences dr without a null check, unlike the other job calls in this class.
            while (dr.read()){

                //Construct an RMEntity object for of each retrieved object.
                rmContainer = new RMEntity(dr.getRowHashMap());

                //Retrieve the path name from the response.
                fullPath = rmContainer.getStringProp("PathName");
                cache.put(rmContainer.getId(), fullPath);

                currentCnt++;
                totalCnt++;
                // Once a full page has been read, the next page is requested with the last Id
                // read. If a page holds fewer than pagedQueryBatchSize rows, read() ends the loop.
                // For example, with a size of 500 and 1200 folders, pages of 500, 500 and 200 are
                // read.
                if (currentCnt >= pagedQueryBatchSize) {

                    //Reset paged query count.
                    currentCnt = 0;

                    //Retrieve the ID of the final object retrieved by the active query.
                    String containerId = dr.getIdValue("Id");

                    //Construct and populate a new paged query with this information.
                    queryStr = BDSUtil.addPagingCondition(ONHOLD_CONTAINER_SELECT, "RMFolder",
                                                          containerId);
                    queryJob = (BDPJob)integrationFacade.getNewJob(batch, 1);

                    queryJob.addQueryTask("next-page query for onhold containers", mObjStoreName, queryStr, pagedQueryBatchSize);

                    //Execute the job.
                    Logger.info("Begin next-page query for all on-hold containers: " + queryStr);
                    dr = (DataReader)integrationFacade.executeJob(queryJob);
                    Logger.info("Done with next-page query for all on-hold containers.");
                }
            }
        }
        catch (com.fentanix.bdp.StopOnErrorsException ex)
        {
            // If the exception was thrown we must convert the errors to an ErrorStack.
            ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
            //Throw the exception back to the caller.
            throw new BDSException(ErrorCode.CANT_GET_ONHOLD_CONTAINERS, errorStack);
        }
        catch (Exception ex) {
            throw new BDSException(ErrorCode.CANT_GET_ONHOLD_CONTAINERS, ex);
        }

        //Log total count.
        Logger.info("Total containers on-hold : " +totalCnt);

        return cache;
    }


    /**
     * This method "remembers" descendant entities which are indirectly on-hold. Those indirect containers and
     * records are stored as two separate lists.
     *
     * @param indirectOnHoldEntity- RMentity which is to be saved for later return to the caller
     */

    private void saveIndirectOnHoldEntities(RMEntity indirectOnHoldEntity)
    {
        //Return if null parameter is passed.
        if (null == indirectOnHoldEntity)
        {
            return;
        }
        //Test whether entity is a record or container.
        if (indirectOnHoldEntity.isRecord())
        {
            if (mIndirectOnHoldRecIds == null)
            {
                //Create the on-hold list on demand.
                mIndirectOnHoldRecIds = new ArrayList<String>();

            }//if
            //Save entity ID.
            mIndirectOnHoldRecIds.add(indirectOnHoldEntity.getId());
        }
        else
        {   // is container
            if (mIndirectOnHoldContainerIds == null)
            {
                //Create the on-hold list on demand.
                mIndirectOnHoldContainerIds = new ArrayList<String>();

            }//if
            //Save entity ID.
            mIndirectOnHoldContainerIds.add(indirectOnHoldEntity.getId());
        }
    }

    /**
     * This method "remembers" containers which have at least one containee being on-hold
     *
     * @param entity - RMentity which is to be saved for later return to the caller
     */
    private void saveContainerWithOnHoldContainee(RMEntity entity)
    {
        //Return if null parameter is passed.
        if (null == entity){
            return;
        }
        if (mContaineeOnHoldContainerIds == null){
            mContaineeOnHoldContainerIds = new ArrayList<String>();
        }
        //Save entity ID.
        mContaineeOnHoldContainerIds.add(entity.getId());
    }

    /**
     * This method gets the path of the parent container of childEntity, using the security folder
     * for records and the parent for containers.
     *
     * @param childEntity - The RMEntity instance for which we desire to get Parent Container path.
     * @return String - path of the parent container
     */
    private String getParentContainerPath(RMEntity childEntity)
    {
        String path = null;
        RMEntity parentFolder = null;
        //Test whether entity is a record or container.
        if (childEntity.isRecord())
        {
            // A record's parent path comes from its SecurityFolder, and a container's from its
            // Parent.
            parentFolder = fetchObjTypeProperty(childEntity.getId(), "SecurityFolder", 
                                                           mFolderFiledInProperties, "RecordInfo", mObjStoreName);
        }
        else
        {   // is container
            parentFolder = fetchObjTypeProperty(childEntity.getId(), "Parent", 
                                                           mFolderFiledInProperties, "RMFolder", 
                                                           mObjStoreName);
        }
        if (parentFolder != null){
            //Retrieve the path name from the response.
            path = parentFolder.getStringProp("PathName");
        }
        // A missing parent or a missing PathName is treated as an error, never as "not on hold".
        if (path == null)
        {
            throw new BDSException(ErrorCode.CANT_GET_CONTAINER, childEntity.getId());
        }

        return path;
    }

}
