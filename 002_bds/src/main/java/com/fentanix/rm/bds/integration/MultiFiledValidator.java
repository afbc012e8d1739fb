package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.bdp.StopOnErrorsException;
import com.fentanix.rm.bds.BDSConstants;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;
import com.fentanix.rm.bds.util.RMEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MultiFiledValidator extends BDPOperationBase
{
	
/*
 * <p>Description:
 * This is the class handles the multi-file check for specified record
 *  </p>
 * 
 */
	
	//for util
	protected static final BDSLogger ActivityLogger	= BDSLogger.getActivityLogger();

	//constant for the keys of the HashMap for the active recordids
	private static final String UNFILE_FOLDERIDS 		= "UNFILE_FOLDERIDS";
	private static final String NEW_SECPARENT_FOLDER 	= "SECPARENT_FOLDER";
	private static final String UNFILE_RCRIDS 			= "UNFILE_DEL_RCRIDS";
	private static final String UNFILE_UPD_RECIDS 		= "UNFILE_UPD_RECIDS";
	private static final String UNFILE_DPIDS 			= "UNFILE_DEL_DPIDS";

	//fields for operation purpose
	private IntegrationFacade mIntegrationFacade;
	
	private String				mObjStoreName;
	private int					mErrorCnt;
	private HashMap 			mUnfileTaskMap;
	private HashMap 			mSecParentMap;
	private Integer				mDisposalType;
	private String				mSourceContainerId;
	private Set 				mMultiFiledRecList;
	private Vector				mGenObjProperties; //for quick query

	MultiFiledValidator(String extName, String intName, BaseIntegrationFacade facade, String ObjStoreName, Integer inDisposalType, 
							String containerId) {	
		super(extName, intName, facade);
		mIntegrationFacade 			= (IntegrationFacade)facade;
		mObjStoreName				= ObjStoreName;
		initialize(inDisposalType);
		mSourceContainerId			= containerId;
	}
	public void setMultiFiledRecordSetToEmpty(){
		mMultiFiledRecList = new HashSet();
	}
	/**
	 * returns the number phases required for the operation
	 */
	@Override
	public int getNumberOfPhasesRequired() {
		//only one phase required for the unfile tasks
		if(null != mUnfileTaskMap && mUnfileTaskMap.size() > 0){
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * saves the response returned from the server
	 */
	public void appendResponse(String phaseTaskIdent, Object response) {
		//Normally no response (other than cnt) is required after the unfile operation is performed
		
	}
	
	/**
	 * Check whether the record is multi filed record
	 * @param recId
	 * @return true as the specified record id is multi filed
	 */
	public boolean isMultiFiled(String recId){
		// The set is loaded lazily once and reused for the life of this object;
		// setMultiFiledRecordSetToEmpty replaces it with an empty set, after which lookups report
		// false without asking the server.
		if(null == mMultiFiledRecList){
			mMultiFiledRecList = getMultiFiledRecords();
		}
		// An empty or null set means there are no multi-filed records, so no per-record server
		// check is made.
		if(mMultiFiledRecList != null && mMultiFiledRecList.size() > 0) {
			if(mMultiFiledRecList.contains(recId)) {
				return true;
			}
			//if record is not contained in cached set, verify whether the size of 
			//MultiFiledRecList exceeds maximum size
			int multiFiledCacheSize = ((BDPIntegrationFacade)mIntegrationFacade).getMultiFiledCacheSize();
			// A set at or above the cache size may be truncated, so a miss is not proof; only then
			// is the server asked for this record.
			if(mMultiFiledRecList.size() >= multiFiledCacheSize) {
				//verify whether it is multi filed record again
				return verifyRecordMultiFiledOrNot(recId);
			}
		}
		return false;
	}
	/**
	 * check whether the rm record is a multi-file record with no record type
	 * @param rmRecord
	 * @return true as the record is a multi-file record,else false
	 */
	public boolean checkMultiFiled(RMEntity rmRecord){
		if (null == rmRecord){
			return false;
		}
		if(null == mMultiFiledRecList){
			mMultiFiledRecList = getMultiFiledRecords();
		}
		if(mMultiFiledRecList != null && mMultiFiledRecList.size() > 0){
			String recId = rmRecord.getId();
			boolean isMultiFiled = false;
			if(!mMultiFiledRecList.contains(recId)){
				//if record is not contained in cached set, verify whether the size of 
				//MultiFiledRecList exceeds maximum size
				int multiFiledCacheSize = ((BDPIntegrationFacade)mIntegrationFacade).getMultiFiledCacheSize();
				//mMultiFiledRecList.size is smaller than maximum cache size, 
				//one can 100% confirm this is not a multi filed record.
				if(mMultiFiledRecList.size() < multiFiledCacheSize) {
					return false;
				} 
				//the cache is full, so ask the server
				isMultiFiled = verifyRecordMultiFiledOrNot(recId);
				if(!isMultiFiled) {
					return false;
				}
			}
			// Only a multi-filed record with no AssociatedRecordType is considered for unfiling; a
			// record with a record type returns false here.
			boolean recTypeExists = false;
			try{
				//test whether record type is set for record 
				recTypeExists = requiredPropertyValueExisted(mObjStoreName, recId, "AssociatedRecordType");
			}catch(BDSException bdsEx){
				throw bdsEx;
			}
			//if record type is not set and the record is multi filed, try to check whether it should unfiled or be destroyed.
			if(!recTypeExists){
				if (ActivityLogger.InfoAllowed){
					LString	locStr;
					locStr = new LString(BDSMessageKeys.INFO_FOUND_MULTI_FILED_REC, 
											rmRecord.getId());   
					ActivityLogger.info("  " + locStr.toString());
				}
				// Returns true only when unfile tasks were queued for this record.
				if (preProcessUnFile(rmRecord))
					return true;
			}
		}
		return false;
	}
	/**
	 * Does the record-type check and unfile preparation of checkMultiFiled without the multi-filed
	 * test, so the caller must already know the record is multi-filed.
	 */
	public boolean preProcessMFRecord(RMEntity rmRecord){
		boolean recTypeExists = false;
		String recId = rmRecord.getId();
		try{
			//test whether record type is set for record 
			recTypeExists = requiredPropertyValueExisted(mObjStoreName, recId, "AssociatedRecordType");
		}catch(BDSException bdsEx){
			throw bdsEx;
		}
		//if record type is not set and the record is multi filed, try to check whether it should unfiled or be destroyed.
		if(!recTypeExists){
			if (ActivityLogger.InfoAllowed){
				LString	locStr;
				locStr = new LString(BDSMessageKeys.INFO_FOUND_MULTI_FILED_REC, 
										rmRecord.getId());   
				ActivityLogger.info("  " + locStr.toString());
			}
			if (preProcessUnFile(rmRecord))
				return true;
		}
		return false;
		
	}
	/**
	 * check whether there are mutli-filed records contained in MultiFiledRecordsList
	 * @return true if there are mutli-filed records contained in MultiFiledRecordsList, 
	 * else return false
	 */
	public boolean isMFRecsExists(){
		if(null == mMultiFiledRecList){
			mMultiFiledRecList = getMultiFiledRecords();
		}
		// Throws if the facade returned null, since only size-based callers above guard against
		// null.
		if(mMultiFiledRecList.isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * check whether the multi-filed recs count reached max size
	 * @return true if contained multi-filed recs count reached max size, else return false
	 */
	public boolean isMultiFiledRecsCacheOverflow(){
		if(null == mMultiFiledRecList){
			mMultiFiledRecList = getMultiFiledRecords();
		}
		int multiFiledCacheSize = ((BDPIntegrationFacade)mIntegrationFacade).getMultiFiledCacheSize();
		if(mMultiFiledRecList.size() >= multiFiledCacheSize) {
			return true;
		}
		return false;
	}
	
	/**
	 * returns the count of processed objects
	 */
	public int getStatCount(){
		int cnt = 0;
		// Counts queued record updates, which may include duplicates if the same record was
		// prepared twice.
		if(null != mUnfileTaskMap && mUnfileTaskMap.size() > 0 && 
				mUnfileTaskMap.containsKey(UNFILE_UPD_RECIDS)){
			List recIds = (List)mUnfileTaskMap.get(UNFILE_UPD_RECIDS);
			if(recIds != null)
				cnt = recIds.size();	
		}
		return cnt;
	}
	/**
	 * Whenever this operation is done, please get its set before any reset to the job 
	 * returns a set of unfiled record ids
	 */
	public Set<String> getUnfiledRecIdSet(){
		Set<String> result = new HashSet();
		if(null != mUnfileTaskMap && mUnfileTaskMap.size() > 0 && 
				mUnfileTaskMap.containsKey(UNFILE_UPD_RECIDS)) {
			List recIds = (List)mUnfileTaskMap.get(UNFILE_UPD_RECIDS);
			if(recIds != null)
				result.addAll(recIds);
		}
		return result;
	}
	
	/**
	 * clears the collected unfile tasks
	 */
	public void resetUnfileList(){
		// Clears both maps together so security-parent entries never outlive the record ids they
		// belong to.
		if(null != mUnfileTaskMap)
			mUnfileTaskMap.clear();
		if(null != mSecParentMap)
			mSecParentMap.clear();
	}
	/**
	 * adds the required tasks to the job
	 */
	public void unFileRecords(Job job) {
		BDPJob bdpJob = (BDPJob)job;		
		// With no tasks queued, nothing is added to the job.
		if( null == mUnfileTaskMap || mUnfileTaskMap.isEmpty()) {
			return;			
		}
		//write down the del_rcr task
		List delRCRs = (List)mUnfileTaskMap.get(UNFILE_RCRIDS);
		if(null != delRCRs){
			Vector vDelIds = new Vector();
			vDelIds.addAll(delRCRs);
			bdpJob.addDeleteEntityTask("delete RCR for unfile", 
										mObjStoreName, vDelIds,
										"DynamicReferentialContainmentRelationship",
										null);
		}
		
		List delDPhases = (List)mUnfileTaskMap.get(UNFILE_DPIDS);
		if(null != delDPhases){
			Vector vDPIds = new Vector();
			vDPIds.addAll(delDPhases);
			bdpJob.addDeleteEntityTask("delete Disposal Phases for unfile", 
										mObjStoreName, vDPIds,
										"DisposalPhase",
										null);
		}
		List recIds = (List)mUnfileTaskMap.get(UNFILE_UPD_RECIDS);
		doPostUnfileUpdate(recIds, mSecParentMap, bdpJob);
	}
	///////////////////////////////////////////////////////////////////////
	// private methods
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * returns a set of multi-file records id
	 * if return set is not null but its size reaches maximum cache size, then the size is only a cached one
	 * if return set is not null and the size is not equal to the maximum cache size, the return size is an accurate one 
	 */
	private Set getMultiFiledRecords() {
		// If the set size equals the cache size it may be a partial list; below that size it is
		// complete.
		return integrationFacade.getMultifiledRecords(mObjStoreName);
	}
	/**
	 * Verify whether the current record is multi-filed record or not. 
	 * @param recId record id
	 * @return true as the record is multi-filed record, else false
	 */
	private boolean verifyRecordMultiFiledOrNot(String recId) {
		ObjectStore fpos = integrationFacade.getObjectStore(mObjStoreName);
		return integrationFacade.verifyRecordMultiFiledOrNot(fpos.getSymbolicName(), recId);
	}
	
	//initialization method
	private void initialize(Integer inDisposalType){
		mErrorCnt 	= 0;
		mDisposalType = inDisposalType;
		mMultiFiledRecList  = null;
		
		mUnfileTaskMap		= new HashMap();
		mSecParentMap		= new HashMap();
		mGenObjProperties	= new Vector();
		// Property names come as one space-separated string.
		mGenObjProperties.addAll(BDSUtil.splitStringList(BaseIntegrationFacade.GENERIC_OBJ_NAMES, ' '));
	}
	/**
	 * check whether the rm record needs to be unfiled
	 * @param multiFiledRec
	 * @return true if the multi-file record needs to be unfiled, else return false
	 */
	private boolean preProcessUnFile(RMEntity multiFiledRec){
		String recId = multiFiledRec.getId();
		//1the secParent folderId
		RMEntity secParent = getSecurityParent(recId);
		String sSecParentFolderId = getFolderId(secParent);
		//2find the list of folders that should be unfile this record
		HashMap folderMap = selectFolderToUnFile(multiFiledRec, sSecParentFolderId);
		// A null map means the record would be left filed nowhere, so nothing is queued and false
		// is returned.
		if(null != folderMap && folderMap.size() > 0){
			List folderIdsForUnfile = (List)folderMap.get(UNFILE_FOLDERIDS);
			//revise the security folder.
			if(folderMap.containsKey(NEW_SECPARENT_FOLDER) && 
					folderMap.get(NEW_SECPARENT_FOLDER) != null){
				RMEntity newSecParentFolder = (RMEntity)folderMap.get(NEW_SECPARENT_FOLDER);
				String newSecParentRCRId = newSecParentFolder.getId();
				// Maps the record to the folder id that becomes its SecurityFolder in
				// doPostUnfileUpdate.
				mSecParentMap.put(recId, newSecParentRCRId);
			}
			//3get the rcr ids of folders
			List rcrIds = findRCR(recId, folderIdsForUnfile);
			if(rcrIds != null  ){
				Iterator rcrIter = rcrIds.iterator();
				while(rcrIter.hasNext()){
					BDSUtil.addtoMap(mUnfileTaskMap, UNFILE_RCRIDS,(String)rcrIter.next());
				}
			}
			// The record id is queued for the post-unfile property update even when no matching
			// relationship was found.
			BDSUtil.addtoMap(mUnfileTaskMap,UNFILE_UPD_RECIDS,recId);
			getDisposalPhases(recId);
			return true;
		}
		//do nothing because nothing should be done on this record
		return false;
	}
	/**
	 * get the security parent of multi-file record with specified object id
	 * @param recId
	 * @return RMEntity object which represents the folder of security parent
	 */
	private RMEntity getSecurityParent(String recId){
		
		RMEntity secParent  = null;
		
		Vector desiredProperties = new Vector();
		desiredProperties.addAll(BDSUtil.splitStringList(
							BaseIntegrationFacade.RCR_PROPERTY_NAMES, ' '));
		secParent = fetchObjTypeProperty(recId,"SecurityParent",desiredProperties,
											"RecordInfo",mObjStoreName);
		return secParent;
	}
	
	private void getDisposalPhases(String recId){

		List idList = new ArrayList(1);
		idList.add(recId);
		HashMap idsMap = fetchObjTypeProperty(idList,"DisposalPhases",mGenObjProperties,
						"RecordInfo", mObjStoreName);
		Iterator iter = idsMap.entrySet().iterator();
		// Only the first entry is read since a single id was requested.
		if(iter.hasNext()){
			List Ids = (List)((Map.Entry)iter.next()).getValue();
			Iterator iter2 = Ids.iterator();
			while(iter2.hasNext()){
				String id = (String)iter2.next();
				BDSUtil.addtoMap(mUnfileTaskMap,UNFILE_DPIDS,id);	
			}
		}
	}
	/**
	 * get the RMFolderId from the containmentobjecttype
	 * @param RMEntity obj
	 * @return String rfolderid
	 */
	private String getFolderId(RMEntity secParent){
		
		// The security parent is a containment relationship; its Tail is the folder.
		ObjectValueProperty ovpTail = secParent.getOVP("Tail");
		return ovpTail.getId();
	}
	/**
	 * Find the rcr for specified recId in specified folder list
	 * @param rId
	 * @param fIds list of folders
	 * @return ids of the matching rcrs
	 */

	private List findRCR(String rId, List fIds) {
		
		Vector desiredProperties = new Vector();
		desiredProperties.addAll(BDSUtil.splitStringList(
								BaseIntegrationFacade.RCR_PROPERTY_NAMES,' '));
		List rcrIds = new ArrayList();
		
		BDPJob getRCRJob = (BDPJob)mIntegrationFacade.getNewJob(batch,1);
		getRCRJob.addGetPropertiesTask("FetchPropFor_"+rId, 
				mObjStoreName, rId,
				"RecordInfo","Containers",desiredProperties);
		try {
			DataReader dr = (DataReader)mIntegrationFacade.executeJob(getRCRJob);
			while(dr.read()){
				RMEntity rcrObj = new RMEntity(dr.getRowHashMap());
				//compare the objectheadstring with the objectid of the record 								
				ObjectValueProperty headOvp = rcrObj.getOVP("Head");
				ObjectValueProperty tailOvp = rcrObj.getOVP("Tail");
				Iterator iter = fIds.iterator();
				while(iter.hasNext()) {
					//compare the tail with the list of foldersid
					String fId = (String)iter.next();
					// A relationship matches only when its Head is this record and its Tail is one
					// of the folders to unfile; ids are compared ignoring case.
					if(rId.equalsIgnoreCase(headOvp.getId()) && 
							fId.equalsIgnoreCase(tailOvp.getId())){					
						rcrIds.add(rcrObj.getId());
						break;
					}
				}
				
			}
			
			return rcrIds;
		}
		catch (ServiceTerminateRequestException stre) {
			throw stre;
		}
		catch (StopOnErrorsException ex){
			// The error count is increased before the failure is rethrown as a BDSException for
			// this record id.
			mErrorCnt++;
			ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_CONTAINERS, errorStack, rId);
		}
		catch (Exception ex) {
			mErrorCnt++;
			throw new BDSException(ErrorCode.CANT_GET_CONTAINERS, ex, rId);
		}
	}
	
	/**
	 * Given a record and its security parent folder id, try to find 
	 * a list of folders which the record should be unfiled from.
	 * @param multiFiledRec
	 * @param secParentFId security parent folder id of this record
	 * @return map with the folder ids to unfile from and the new security parent folder,
	 * or null if the record would be unfiled from every folder it is filed in
	 */
	
	private HashMap selectFolderToUnFile(RMEntity multiFiledRec, String secParentFId){
		//get all RCR for specified record 
		
		String cutoffId = null;
		HashMap retFolderMap = new HashMap();
		String rId = multiFiledRec.getId();
		List retFolderIds = new ArrayList();
		
		int cnt = 0;

		//Get cutoffInherit ID only for Auto Destroy
		if(BDSConstants.DISPOSAL_TYPE_AUTO_DESTROY.equals(mDisposalType) && mSourceContainerId == null)
			cutoffId = multiFiledRec.getGuidProp("CutoffInheritedFrom");
		
		BDPJob getFoldersJob = (BDPJob)mIntegrationFacade.getNewJob(batch,1);
		Vector desiredProperties = new Vector();
		desiredProperties.addAll(BDSUtil.splitStringList(
								BaseIntegrationFacade.FOLDERS_FILEDIN_NAMES, ' '));

		getFoldersJob.addGetPropertiesTask("FetchPropFor_"+rId, 
											mObjStoreName, rId,
											"RecordInfo","FoldersFiledIn",desiredProperties);
		try {
			DataReader dr = (DataReader)mIntegrationFacade.executeJob(getFoldersJob);
			while(dr.read()){
				String workFolderId = null;
				RMEntity rmContainer = new RMEntity(dr.getRowHashMap());
				String targetContainerId = rmContainer.getId();
				
				cnt++;

				//with a cutoff source, a volume is compared through its parent folder
				if(rmContainer.isVolume() && cutoffId != null)
					workFolderId = getParentId(targetContainerId);
				else
					workFolderId = rmContainer.getId();
				
				// A folder is kept when it is not the cutoff source and, if a source container is
				// set, is neither that container nor one of its sub-folders; any other folder is
				// marked for unfiling.
				if((null == cutoffId || !workFolderId.equalsIgnoreCase(cutoffId)) &&
					(null == mSourceContainerId || !isInParentFolder(workFolderId,mSourceContainerId))){
					//the record stays filed in this folder; it may become the new security parent
					if(secParentFId.equalsIgnoreCase(targetContainerId)){
						//the current security parent folder is kept
						retFolderMap.put(NEW_SECPARENT_FOLDER,null);	
					}else if(!retFolderMap.containsKey(NEW_SECPARENT_FOLDER) ||
							retFolderMap.get(NEW_SECPARENT_FOLDER) != null){
						// The last kept folder seen wins unless the security parent is kept, in
						// which case the entry stays null, meaning the current security parent stays.
						retFolderMap.put(NEW_SECPARENT_FOLDER,rmContainer);
					}
				}else{
					//the cutoff source folder, or the source container or one of its sub-folders:
					//unfile the record from it
					retFolderIds.add(targetContainerId);
					// With a cutoff source, the scan stops once a folder other than the security
					// parent has been unfiled and a keep-folder has already been seen, so any
					// later folders are neither checked nor unfiled.
					if(false == secParentFId.equalsIgnoreCase(targetContainerId) &&
							retFolderMap.containsKey(NEW_SECPARENT_FOLDER) &&
							null != cutoffId){
						break;
					}
				}
			}
			// If every folder the record is filed in was marked for unfiling (cnt equals the list
			// size), null is returned so the record is left alone; unfiling it from all folders
			// would leave it filed nowhere. With zero rows (cnt 0) a map with an empty folder list
			// is returned instead, which still counts as non-empty to the caller.
			if(cnt > 0 && cnt == retFolderIds.size()){
				retFolderMap = null;
			}else{
				retFolderMap.put(UNFILE_FOLDERIDS,retFolderIds);
			}
			return retFolderMap;
		}
		catch (ServiceTerminateRequestException stre) {
			throw stre;
		}
		catch (StopOnErrorsException ex){
			mErrorCnt++;
			ErrorStack errorStack = null;
			errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_CONTAINER_TO_UNFILE, errorStack, rId);
		}
		catch (Exception ex) {
			mErrorCnt++;
			throw new BDSException(ErrorCode.CANT_GET_CONTAINER_TO_UNFILE, ex, rId);
		}
	}
	
	/**
	 * check whether a folder is in it's parent Folder. The parent relationship should be Containment.
	 * @param folderId
	 * @param parentFolderId
	 * @throws Exception
	 */
	private boolean isInParentFolder(String folderId, String parentFolderId) throws Exception{
		//same folder -> true
		if(folderId.equalsIgnoreCase(parentFolderId))
			return true;
		
		//build query string
		String queryStr = "Select Id from RMFolder Where (This InSubFolder '" + parentFolderId + "') AND [ID] = " + folderId;
		
		BDPJob queryJob = (BDPJob)mIntegrationFacade.getNewJob(batch,1);
		queryJob.addQueryTask("query containment",
				mObjStoreName, queryStr,1);
		DataReader dr = (DataReader)mIntegrationFacade.executeJob(queryJob);

		//A CR record exists -> true
		if(dr.read()){
			return true;
		}

		//CANNOT find CR Record -> false
		return false;
	}
	
	//method to get parent id for specified id
	private String getParentId(String volId){
		//so far only set Id
		Vector desiredProperties = new Vector();
		desiredProperties.addAll(BDSUtil.splitStringList(
									BaseIntegrationFacade.FOLDERS_FILEDIN_NAMES, ' '));
		List volList = new ArrayList(1);
		volList.add(volId);
		String parentId = null;
		
		HashMap parentMap = fetchObjTypeProperty(volList,"Parent",desiredProperties,
									"RMFolder",mObjStoreName);
		Iterator iter = parentMap.entrySet().iterator();
		if(iter.hasNext()){
			List Ids = (List)((Map.Entry)iter.next()).getValue();
			// Throws if the parent list is empty; only the first parent is used.
			if(null != Ids)
				parentId = (String)Ids.get(0);
		}
		return parentId;
	}
	/**
	 * for the security parent records, update the security with the new folder
	 * for the normal ones, bulk update
	 * @param recIds
	 * @param secParentMap
	 * @param job
	 */
	private void doPostUnfileUpdate(List recIds, HashMap secParentMap, BDPJob job){
		List propList  			= null;
		List secParentPropList	= null;
		List simpleUpdateIds 	= new ArrayList();
		if(null != recIds && !recIds.isEmpty()){
			propList	= preparePostUnfileProps();
			Iterator iter	= recIds.iterator();
			while(iter.hasNext()){
				String rId = (String)iter.next();
				if(secParentMap.containsKey(rId)){
					// The security-folder property list is built from each mapped record's own
					// folder, and each such record gets its own update task with that
					// SecurityFolder.
					if(secParentPropList == null){
						secParentPropList = new ArrayList();
						//clone same property list
						secParentPropList.addAll(propList);
						String rcrId = (String)secParentMap.get(rId);
						PropertyValue secParentProp = BulkDeclarationFactory.newPropertyValue("SecurityFolder",
										  				DataType.TYPE_OBJECT, false);
						ObjectReference objectReference=  BulkDeclarationFactory.newObjectReference(
				                                 	mObjStoreName,
				                                 	"RMFolder",
				                                 	rcrId);												  
						secParentProp.setValue(objectReference);
						secParentPropList.add(secParentProp);
					}
					List secParentIds = new ArrayList();
					secParentIds.add(rId);
					job.addBulkUpdatePropertiesTask("post-unfile update", 
													mObjStoreName,secParentIds,
													"RecordInfo",secParentPropList);
					secParentPropList = null;
				}else{
					//no update required for security parent folder
					simpleUpdateIds.add(rId);
				}
			}
			// Under general delete the property list is empty, so records without a new security
			// parent get no update task.
			if(simpleUpdateIds.size() > 0 && null != propList &&
					propList.size() > 0){
				job.addBulkUpdatePropertiesTask("post-unfile update", 
												mObjStoreName,simpleUpdateIds,
												"RecordInfo",propList);
				
			}
		}
	}
	/**
	 * Prepare property list for post unfile
	 */
	private List preparePostUnfileProps(){
		List propList = new ArrayList();
		// General delete clears no disposal properties.
		if(BDSConstants.DISPOSAL_TYPE_GENERAL_DELETE.equals(mDisposalType))
			//specify general delete
			return propList;
		
		PropertyValue cutOffInheritedIdProp = BulkDeclarationFactory.newPropertyValue(
												"CutoffInheritedFrom", DataType.TYPE_GUID, false);
		// Clearing the cutoff source, sweep date, current action and phase, and cutoff date, and
		// marking the final phase not completed, resets the record's disposal state after
		// unfiling.
		cutOffInheritedIdProp.setValueNull();
		propList.add(cutOffInheritedIdProp);

		PropertyValue lastSweepDateProp = BulkDeclarationFactory.newPropertyValue(
		        "LastSweepDate", DataType.TYPE_DATE, false);
		lastSweepDateProp.setValueNull();
		propList.add(lastSweepDateProp);
		
		PropertyValue currActionTypeProp = BulkDeclarationFactory.newPropertyValue(
												"CurrentActionType", DataType.TYPE_INTEGER, false);
		currActionTypeProp.setValueNull();
		propList.add(currActionTypeProp);
		
		PropertyValue currActionProp = BulkDeclarationFactory.newPropertyValue(
								"CurrentPhaseAction", DataType.TYPE_OBJECT, false);
		currActionProp.setValueNull();
		propList.add(currActionProp);
		
		PropertyValue currPhaseExeDateProp = BulkDeclarationFactory.newPropertyValue(
								"CurrentPhaseExecutionDate", DataType.TYPE_DATE, false);
		currPhaseExeDateProp.setValueNull();
		propList.add(currPhaseExeDateProp);
		
		PropertyValue cutoffDateProp = BulkDeclarationFactory.newPropertyValue(
										"CutoffDate", DataType.TYPE_DATE, false);
		cutoffDateProp.setValueNull();
		propList.add(cutoffDateProp);
		
		PropertyValue isFinalPhaseCompProp = BulkDeclarationFactory.newPropertyValue(
							"IsFinalPhaseCompleted", DataType.TYPE_BOOLEAN, false);
		isFinalPhaseCompProp.setValue(false);
		propList.add(isFinalPhaseCompProp);
		
		PropertyValue currPhaseIdProp = BulkDeclarationFactory.newPropertyValue(
								"CurrentPhaseID", DataType.TYPE_GUID, false);
		currPhaseIdProp.setValueNull();
		propList.add(currPhaseIdProp);
		
		return propList;
		
	}
	/**
	 * query whether the specified object property existed on record
	 * @param objectStoreName
	 * @param recId
	 * @param requiredPropName
	 * @return true if property exists
	 */
	private boolean requiredPropertyValueExisted(String objectStoreName,String recId,String requiredPropName){
		String propertyQuery = "SELECT " + requiredPropName + " FROM RECORDINFO"+
							   " WHERE Id ='" + recId + "'";

		BDPIntegrationFacade bdpIntegrationFacade 	= (BDPIntegrationFacade)integrationFacade;

		BDPJob 		queryJob = (BDPJob)bdpIntegrationFacade.getNewJob(batch,1);

		queryJob.addQueryTask("QryProps",
				objectStoreName, propertyQuery);
		
		try {
			ActivityLogger.info(" Begin record type check query for specified multi-filed record, Query txt: " + propertyQuery);
			DataReader	dr			= (DataReader)bdpIntegrationFacade.executeJob(queryJob);
			
			ActivityLogger.info(" Done query");
			
			// A missing record or a null property value both count as "not set".
			if ( dr != null && dr.hasResult() && dr.read()) {				
				// check for the required property values
				Object propObj = dr.getValue(requiredPropName);
				if(propObj == null){
					// required property value not set
					return false;
				}else{
					return true;
				}
			}else{
				// record is not in search result
				return false;
			}
		}
		catch (ServiceTerminateRequestException stre) {
			throw stre;
		}
		catch (BDSException bdsEx){
			throw bdsEx;
		}
		catch (Exception ex) {
			// Any other failure is reported as a property read error for this property name.
			throw new BDSException(ErrorCode.CANT_GET_PROPERTY, requiredPropName);
		}
	}	

}
