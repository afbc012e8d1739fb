package com.fentanix.rm.api.impl;

import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.RMAutoName;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMDriverManager;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public abstract class RMRecordContainerImpl extends RMFolderImpl
		implements RMRecordContainer, HierarchyParent {
	private static final RMLogger moRMLogger = RMLogger.getLogger(RMRecordContainerImpl.class);
	/**
	 * Rebuilds a fetchless handle from the object store, class and id of the given object. Type 2
	 * maps to Folder, 1 to Document and 15 to CustomObject. Any other type returns null.
	 */
	private EngineObject cvtBclObjToJaceObj(Domain jaceDomain, BaseObject bclBaseObj) {
		Object loJaceObj = null;
		String baseObjObjStoreIdent = bclBaseObj.getObjectStoreId();
		String baseObjClassIdent = bclBaseObj.getClassId();
		String baseObjIdStr = bclBaseObj.getId();
		int baseObjType = bclBaseObj.getObjectType();

		ObjectStore jaceObjStore = getJaceObjectStore (jaceDomain,
				baseObjObjStoreIdent);
		Id jaceId = new Id (baseObjIdStr);

		switch (baseObjType) {
		case 2:
			loJaceObj = Factory.Folder.getInstance (
					jaceObjStore, baseObjClassIdent, jaceId);
			break;

		case 1:
			loJaceObj = Factory.Document.getInstance (
					jaceObjStore, baseObjClassIdent, jaceId);
			break;
		case 15 :
			loJaceObj = Factory.CustomObject.getInstance (
					jaceObjStore, baseObjClassIdent, jaceId);
			break;
		}

		return (EngineObject)loJaceObj;
	}
	

	/**
	 * Rebuilds the permission list without the entries granted to the current user, compared
	 * ignoring case. Entries whose source is 3 are kept even for that user.
	 */
	private void removeCreatorOwner(RecordInfo aoRecordInfo, String asCurrentUser){
		Permissions loPerms = aoRecordInfo.getPermissions();
		Permissions loNewPerms = ObjectFactory.getPermissions();

		Iterator loIterator = loPerms.iterator();
		while(loIterator.hasNext()){
			Permission loPerm = (Permission)loIterator.next();
			int liSource = loPerm.getPermissionSource();
			String lsGranteeName = loPerm.getGranteeName();

			if(liSource != 3 
					&& lsGranteeName.equalsIgnoreCase(asCurrentUser)){
				continue;

			}
			loNewPerms.add(loPerm);
		}
		aoRecordInfo.setPermissions(loNewPerms);
	}
	private void validateAllFolders(RMFolder[] aoArrFolders, int aiRecordType) throws RMException{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateAllFolders | aoArrFolders : < {%1} >, aiRecordType : <"+aiRecordType+">", new Object[]{aoArrFolders},10000);
		try{
			ArrayList loArrFolders = new ArrayList();
			ArrayList loArrVolumes = new ArrayList();
			int liCountPhysicalContainer = 0;
			int liCount=aoArrFolders.length;

			// Walks the array from the end. For physical records (303), a volume counts as a
			// physical container when its parent folder is of type 110, 106 or 108. A folder
			// counts when its own type is one of these. The check runs on every pass, so the
			// second such container fails at once, before any query.
			while(--liCount >= 0 ){
				if(aoArrFolders[liCount]instanceof Volume){
					loArrVolumes.add(aoArrFolders[liCount].getId());
					int liParentType = ((RecordFolder)(aoArrFolders[liCount].getParentFolder())).getRMEntityType();
					if(aiRecordType == 303
					&& (liParentType == 110 
					|| liParentType == 106
					|| liParentType == 108))
						liCountPhysicalContainer++;
				}else{	
					loArrFolders.add(aoArrFolders[liCount].getId());
					int liType = aoArrFolders[liCount].getRMEntityType();
					if(aiRecordType == 303 
					&& (liType == 110 
					|| liType == 106
					|| liType == 108))
						liCountPhysicalContainer++;
				}

				// a physical record may be filed in one physical container only
				if(liCountPhysicalContainer > 1)
					throw RMException.getRMException(2594, 40000, null, new Object[]{getName()});
			}

			StringBuffer folderLSQuery = new StringBuffer(512);
			StringBuffer volumeLSQuery = new StringBuffer(512);

			// The folder query matches only active folders that allow this record type and are
			// either never closed or closed and then reopened.
			folderLSQuery.append("SELECT [OIID], [Id] FROM [RMFolder] WHERE ");
			folderLSQuery.append(aiRecordType);
			folderLSQuery.append(" in [AllowedRMTypes] AND ([DateClosed] is null ");
			folderLSQuery.append(" OR ([DateClosed] is not null AND [ReOpenedDate] is not null)) ");
			folderLSQuery.append(" AND [Inactive] = FALSE ");

			// Volumes must meet the same open and type rules. Activity is checked on the parent
			// folder through the join.
			volumeLSQuery.append("SELECT v.[OIID], v.Id FROM [Volume] v ");
			volumeLSQuery.append("INNER JOIN Folder f on v.Parent = f.this where f.inactive = false and ");
			volumeLSQuery.append(aiRecordType);
			volumeLSQuery.append(" in v.AllowedRMTypes AND (v.DateClosed is null OR ");
			volumeLSQuery.append("(v.DateClosed is not null AND v.ReOpenedDate is not null))");

			int liArrFoldersSize = loArrFolders.size();
			int liArrVolumesSize = loArrVolumes.size();

			// Appends the Id filter from the last list entry down to the first. " OR " goes after
			// every entry but index 0, and index 0 closes the group. For ids a, b the clause is "
			// AND (  Id = b OR  Id = a ) ". An empty list appends nothing, so the query is never
			// run then.
			for (int lnFolderCounter  = liArrFoldersSize ;--lnFolderCounter >= 0 ;){
				if(lnFolderCounter == liArrFoldersSize - 1)
					folderLSQuery.append(" AND ( ");
				folderLSQuery.append(" Id = ");
				folderLSQuery.append(loArrFolders.get(lnFolderCounter));
				if (lnFolderCounter > 0 && lnFolderCounter < liArrFoldersSize)
					folderLSQuery.append(" OR ");
				if(lnFolderCounter == 0){
					folderLSQuery.append(" ) ");
					break;
				}
			}
			// Builds the same OR group for volumes, with ids qualified by the alias v so they
			// match the joined query.
			for (int liVolumeCounter = liArrVolumesSize ;--liVolumeCounter >= 0 ;){
				if(liVolumeCounter == liArrVolumesSize - 1)
					volumeLSQuery.append(" AND ( ");
				volumeLSQuery.append(" v.Id = ");
				volumeLSQuery.append(loArrVolumes.get(liVolumeCounter));
				if (liVolumeCounter > 0 && liVolumeCounter < liArrVolumesSize)
					volumeLSQuery.append(" OR ");
				if(liVolumeCounter == 0){
					volumeLSQuery.append(" ) ");
					break;
				}
			}
			int liFolderResultSetCount = 0;
			int liVolumeResultSetCount = 0;

			// The query runs only when there are ids. An empty list keeps the count at 0, which
			// equals its size of 0 and passes the check below.
			if(liArrFoldersSize > 0)
				liFolderResultSetCount = RMUtil._getCountFromResultSet(RMUtil._getResultSet(getObjectStore(), folderLSQuery.toString()));

			if(liArrVolumesSize > 0)
				liVolumeResultSetCount = RMUtil._getCountFromResultSet(RMUtil._getResultSet(getObjectStore(), volumeLSQuery.toString()));

			// every requested folder and volume must be open, active and allow this record type
			if(liArrFoldersSize == liFolderResultSetCount
					&& liArrVolumesSize == liVolumeResultSetCount){

				// File plan scope is checked only after every folder and volume has passed the
				// query count.
				validateFilePlanScope(aoArrFolders);
			}else{
				throw RMException.getRMException(2071, 40000,null,null);
			}

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateAllFolders", null,10000);

		}catch(RMException rme){
			// Any RMException here, including the two thrown above, is wrapped as code 1004 with
			// the original as cause.
			throw RMException.getRMException(1004, 40000, rme, null);
		}

	}

	private RecordInfo fileToFolders(RMObjectStore aoObjectStoreParent, RMFolder[] aoArrFolders,
			String asRecordInfoClassID, Properties aoRecordProps,
			Permissions aoRecordACLs, ClassDescription aoClassDescription,
			String asCurrentUser)
	throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] fileToFolders() | aoObjectStoreParent : < {%1} >, aoArrFolders : < {%2} > asRecordInfoClassID : < {%3} >,aoRecordProps : < {%4} >,aoRecordACLs : < {%5} >",
				new Object[]{aoObjectStoreParent, aoArrFolders, asRecordInfoClassID,aoRecordProps, aoRecordACLs},10000);
		RecordInfo loRecordInfo = null;
		RMFolder loRMFolder = null;
		int liCount=aoArrFolders.length;

		// Runs over the folders from last to first. The first container handled creates the
		// record, and each later one files that same record, because loRecordInfo is passed back
		// in.
		while(--liCount >= 0){
			loRMFolder = aoArrFolders[liCount];

			switch(loRMFolder.getRMEntityType()){
			case 101:
				loRecordInfo = fileToContainer (aoObjectStoreParent,loRMFolder, loRecordInfo,
						asRecordInfoClassID,aoRecordProps, aoRecordACLs, aoClassDescription,
						asCurrentUser);
				break;
			case 102:
				loRecordInfo = fileToContainer (aoObjectStoreParent,loRMFolder, loRecordInfo,
						asRecordInfoClassID,aoRecordProps, aoRecordACLs, aoClassDescription,
						asCurrentUser);
				break;
			case 103:
				loRecordInfo = fileToContainer (aoObjectStoreParent,loRMFolder, loRecordInfo,
						asRecordInfoClassID,aoRecordProps, aoRecordACLs, aoClassDescription,
						asCurrentUser);
				break;
			// Types 105, 108 and 110 file into the folder's active volume rather than into the
			// folder itself.
			case 105:
				loRecordInfo = fileToRecordFolder (aoObjectStoreParent,loRMFolder, loRecordInfo,
						asRecordInfoClassID,aoRecordProps, aoRecordACLs);
				break;
			case 106:
				loRecordInfo = fileToContainer (aoObjectStoreParent,loRMFolder, loRecordInfo,
						asRecordInfoClassID,aoRecordProps, aoRecordACLs, aoClassDescription,
						asCurrentUser);
				break;
			case 108:
				loRecordInfo = fileToRecordFolder (aoObjectStoreParent,loRMFolder, loRecordInfo,
						asRecordInfoClassID,aoRecordProps, aoRecordACLs);
				break;
			case 110:
				loRecordInfo = fileToRecordFolder (aoObjectStoreParent,loRMFolder, loRecordInfo,
						asRecordInfoClassID,aoRecordProps, aoRecordACLs);
				break;
			// For an unlisted type, the exception is built but not thrown, and loRecordInfo stays
			// as it was.
			default:
				RMException.getRMException(2011, 40000, null, new Object[]{this});
				break;
			}
		}
		// With an empty array loRecordInfo is still null here.
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] fileToFolders | loRecordInfo : < {%1} >",loRecordInfo.getId(),10000);
		return loRecordInfo;
	}

	private RecordInfo fileToContainer (RMObjectStore aoObjectStoreParent,RMFolder aoRMFolder,
			RecordInfo aoRecordInfo, String asRecordInfoClassID, Properties aoRecordProps,
			Permissions aoRecordACLs){
		// Passes a null class description and user, so the longer overload looks both up itself.
		return fileToContainer (aoObjectStoreParent, aoRMFolder,
				aoRecordInfo, asRecordInfoClassID, aoRecordProps,
				aoRecordACLs, null, null);
	}

	private RecordInfo fileToContainer (RMObjectStore aoObjectStoreParent,RMFolder aoRMFolder,
			RecordInfo aoRecordInfo, String asRecordInfoClassID, Properties aoRecordProps,
			Permissions aoRecordACLs, ClassDescription aoClassDescription, String asCurrentUser)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] fileToContainer | aoObjectStoreParent : < {%1} >, aoRMFolder : < {%2} >, aoRecordInfo : < {%3} >, asRecordInfoClassID : < {%4} >, aoRecordProps : < {%5} >, aoRecordACLs : < {%6} >, aoClassDescription : < {%7} >",
				new Object[]{aoObjectStoreParent, aoRMFolder, aoRecordInfo, asRecordInfoClassID,aoRecordProps, aoRecordACLs, aoClassDescription},10000);
		try{
			// A null record means nothing has been created yet, so this call creates and files it.
			// Otherwise the existing record is only filed into this container.
			if(aoRecordInfo == null){
				// The given permission set is added to in place. A null set is replaced by a new,
				// empty one.
				if ( aoRecordACLs == null )
				{
				    aoRecordACLs = ObjectFactory.getPermissions();
				}
				ClassDescription loClassDescription = null;
				
				if ( aoClassDescription == null ) {
				loClassDescription =
						(ClassDescription)
						aoObjectStoreParent.getObject(25,asRecordInfoClassID);
				} else {
					loClassDescription = aoClassDescription;
				}
				
				// copy the class default permissions except the creator-owner template
				Permission loPermission = null;
				// Entries are appended after any permissions the caller passed in.
				Permissions loDefaultPermissions = loClassDescription.getDefaultPermissions();
				int lsPermSize = loDefaultPermissions.size();
				for(int liPermIndex = 0;liPermIndex < lsPermSize; liPermIndex++){
					loPermission = (Permission)loDefaultPermissions.get(liPermIndex);
					if(!loPermission.getGranteeName().equalsIgnoreCase("#CREATOR-OWNER")){
	                    aoRecordACLs.add(loPermission);
	                }
				}
				
				// With no user given, the user id with domain is taken from the object store's
				// connection.
				if ( asCurrentUser == null ) {
					asCurrentUser = RMUtil._getUserIdWithDomain(aoObjectStoreParent); 
	            }

	            // grant the current user explicit rights in place of the creator-owner entry
	            loPermission = ObjectFactory.getPermission( 999415, 1, asCurrentUser, 2001);
	            aoRecordACLs.add(loPermission);

				Document loDoc = (Document)aoObjectStoreParent.createAndFileObject(asRecordInfoClassID,aoRecordProps,aoRecordACLs,
						(Folder)aoRMFolder.thisBaseObject());
				// The new record is created already filed in this container, in the same call.
				aoRecordInfo = new RecordInfoImpl(loDoc,false);
			}else{
				aoRecordInfo.file((RMRecordContainer)aoRMFolder);
			}

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] fileToContainer | aoRecordInfo : < {%1} >",aoRecordInfo,10000);
			return aoRecordInfo;
		}catch(InsufficientPermissionException ex){
			throw RMException.getRMException(2590, 40000, ex, null);
		}catch(RMException rme){
			throw RMException.getRMException(2546, 40000, rme, new Object[]{"", aoRMFolder.getName()});
		}

	}

	private RecordInfo fileToRecordFolder (RMObjectStore aoObjectStoreParent,RMFolder aoRMFolder,
			RecordInfo aoRecordInfo, String asRecordInfoClassID, Properties aoRecordProps,
			Permissions aoRecordACLs){
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] fileToRecordFolder | aoObjectStoreParent : < {%1} >, aoRMFolder : < {%2} >, aoRecordInfo : < {%3} >, asRecordInfoClassID : < {%4} >, aoRecordProps : < {%5} >, aoRecordACLs : < {%6} >",
				new Object[]{aoObjectStoreParent, aoRMFolder, aoRecordInfo, asRecordInfoClassID,aoRecordProps, aoRecordACLs},10000);
		try{
			// A record folder takes records only through its active volume, and having none fails
			// with code 2012.
			Volume loActiveVolume = ((RecordFolder)aoRMFolder).getActiveVolume();
			if(loActiveVolume == null){
				throw RMException.getRMException(2012, 40000, null, new Object[]{aoRMFolder.getName()});
			}

			// Uses the short overload, so the class description and user are resolved per call.
			RecordInfo loRecordInfoReturn = fileToContainer (aoObjectStoreParent,loActiveVolume, aoRecordInfo,
					asRecordInfoClassID,aoRecordProps, aoRecordACLs);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] fileToRecordFolder | loRecordInfoReturn : < {%1} >",loRecordInfoReturn.getId(),10000);
			return loRecordInfoReturn;

		}catch(RMException rme){
			throw RMException.getRMException(2546, 40000, rme, new Object[]{"", aoRMFolder.getName()});
		}
	}

	private Properties editRecordProperties(String asDocURL, Properties aoRecordProps,
			boolean abAutoname, RMConnector aoConnector, int aiRecordtype, boolean abIsRecordHasDocument)
	throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] editRecordProperties | asDocURL : < {%1} >, aoRecordProps : < {%2} > abAutoname : < "+abAutoname+" >,aoConnector : < {%3} > aiRecordtype : < "+aiRecordtype+" >,abIsRecordHasDocument : < "+abIsRecordHasDocument+" >",
				new Object[]{asDocURL, aoRecordProps,aoConnector},10000);
		try{
			Map loMap = getPropertiesMap(aoRecordProps);

			// Works on a new Properties list, so entries added below do not go into aoRecordProps.
			Properties loNewRecordProps = ObjectFactory.getProperties();
			loNewRecordProps.addAll(aoRecordProps);

			// DocURI always ends up set to an empty string, whether or not the caller supplied it.
			if(loMap.containsKey("DocURI")){
				Property existingProp;
				for (Iterator it = loNewRecordProps.iterator(); it.hasNext(); ) {
					existingProp = (Property) it.next();					
					if ("DocURI".equalsIgnoreCase(existingProp.getName())) {
						existingProp.setValue("");
						break;
					}
				}
			}else{
				Property newProp = ObjectFactory.getProperty("DocURI");
				newProp.setValue( "");
				loMap.put("DocURI",newProp);
				loNewRecordProps.add(newProp);
			}
			
			// A caller-supplied DateDeclared is kept. Otherwise the current time is used.
			if(!loMap.containsKey("DateDeclared")){
				Property loDateDeclared = ObjectFactory.getProperty("DateDeclared");
				loDateDeclared.setValue(new Date());
				loNewRecordProps.add(loDateDeclared);
			}

			// An auto title is made only when autonaming is on and no DocumentTitle was given.
			if(!loMap.containsKey("DocumentTitle") && abAutoname){
				String lsAutoGeneratedDocumentTitle = validateAutoName(aoRecordProps,aiRecordtype);
				Property loDocTitle = ObjectFactory.getProperty("DocumentTitle");
				loDocTitle.setValue(lsAutoGeneratedDocumentTitle);
				loNewRecordProps.add(loDocTitle);
			}

			// Only record types 301, 302 and 303 get a default MimeType. Other types get none.
			if(!loMap.containsKey("MimeType")){
				if ( aiRecordtype == 301 ) {
					Property loMineType = ObjectFactory.getProperty("MimeType");
					loMineType.setValue("application/x-filenet-rm-electronicrecord");
					loNewRecordProps.add(loMineType);
				}else if ( aiRecordtype == 302 ){
					Property loMineType = ObjectFactory.getProperty("MimeType");
					loMineType.setValue("application/x-filenet-rm-emailrecord");
					loNewRecordProps.add(loMineType);
				}else if ( aiRecordtype == 303 ){
					Property loMineType = ObjectFactory.getProperty("MimeType");
					loMineType.setValue("application/x-filenet-rm-physicalrecord");
					loNewRecordProps.add(loMineType);
				}
			}

			// Only for implementation type 604, and only when ReceiptOf is present without a
			// ReceiptStatus. The status is 0 when the mapped ReceiptOf entry is null and 1
			// otherwise.
			if ( getRMImplementationType() == 604 &&
					loMap.containsKey("ReceiptOf") && !loMap.containsKey("ReceiptStatus") ){
				Property loReceiptStatus = ObjectFactory.getProperty("ReceiptStatus");

				if ( loMap.get("ReceiptOf") == null )
					loReceiptStatus.setValue(0);
				else
					loReceiptStatus.setValue(1);

				loNewRecordProps.add(loReceiptStatus);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] editRecordProperties | aoRecordProps : < {%1} >",aoRecordProps,10000);
			return loNewRecordProps;
		}catch(RMException rme){
			throw RMException.getRMException(2073, 40000, rme, null);
		}
	}

	private String validateAutoName(Properties aoRecordProps, int aiRecordType) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateAutoName | aoRecordProps : < {%1} >, aiRecordType : < "+aiRecordType+" >",new Object[]{aoRecordProps},10000);

		try{
			String lsDocumentTitle = "";
			int liCount = aoRecordProps.size();
			while(--liCount > 0){
				if("".equals(lsDocumentTitle)){
					Property loProperty = (Property)aoRecordProps.get(liCount);
					if("DocumentTitle".equals(loProperty.getName()))
						lsDocumentTitle = (String)loProperty.getValue();
				}
			}

			// With no title found, the base name comes from this container's pattern for type 300.
			if("".equals(lsDocumentTitle)){
				RMPattern loPattern = new RMPattern();
				lsDocumentTitle = loPattern.getPatternBaseName(this, 300);
			}

			// The final title always comes from the auto-name service, even when a title was
			// found.
			RMAutoName loAutoName = new RMDriverManager().getAutoName();
			String lsReturn = loAutoName.getName(lsDocumentTitle,aiRecordType);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateAutoName | lsReturn : < {%1} >",lsReturn,10000);
			return lsReturn;

		}catch(RMException rme){
			throw RMException.getRMException(2074, 40000, rme, null);
		}
	}

	private String generateDocumentVersionURL
	(String asURLDocument, String asURL, RMConnector aoConnector, boolean abIsRecordHasDocument)
	throws RMException{
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] generateDocumentVersionURL | asURLDocument : < {%1} >, asURL : < {%2} > aoConnector : < {%3} >,abIsRecordHasDocument : < "+abIsRecordHasDocument+" >",
				new Object[]{asURLDocument, asURL, aoConnector},10000);
		// A record without a document gets an empty URL, and asURL is ignored.
		if(!abIsRecordHasDocument){
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] generateDocumentVersionURL", null,10000);
			return "";
		}

		try{
			// Strips every DOCUMENT_ID node from asURL. It then adds back, in list order, the
			// DOCUMENT_ID values parsed from asURLDocument.
			asURL = RMUtil._removeNode(asURL,"DOCUMENT_ID");
			Map loMap = RMUtil._populateMap(asURLDocument);
			ArrayList loDocumentIDList = (ArrayList)loMap.get("DOCUMENT_ID");
			int liDocumentListSize = loDocumentIDList.size();
			for(int liCount = 0; liCount < liDocumentListSize; liCount++){
				asURL = RMUtil._addNode(asURL,"DOCUMENT_ID", (String) loDocumentIDList.get(liCount) );
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] generateDocumentVersionURL | asURL : < {%1} >",asURL,10000);
			return asURL;
		}catch(RMException rme){
			throw RMException.getRMException(2075, 40000, rme, null);
		}
	}

}
