/*
 * Wraps a base content folder as a records-management folder. Most folder calls (locks,
 * permissions, links, subscriptions) go straight to the wrapped object returned by thisBaseObject,
 * while generic structural changes such as move, delete and addSubFolder are refused. Navigation
 * methods map numeric RMEntityType codes to concrete wrappers and walk up the parent chain to the
 * type-100 classification scheme to work out the level, the pattern and the metadata-retention
 * setting. Query helpers build SQL text from the folder's PathName and type codes, wrap it in an
 * XML search request and run it against the object store; getDeletedObjects and the uniqueness
 * validators rely on those results. Creation sends a type code to the matching container interface
 * that this instance implements.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordCategoryContainer;
import com.fentanix.rm.api.RMRecordFolderContainer;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Event;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectLockedException;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.ReadableMetadataObjects;
import com.fentanix.wcm.api.ReadableSecurityObject;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.Subscriptions;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WorkflowSubscriptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The RMFolderImpl class is an abstract class that implements the RMFolder interface.
 */
public abstract class RMFolderImpl extends RMObjectImpl implements RMFolder 
{

	
	/**
	 * One logger is shared by every instance, and each message below goes through LoggingUtil at
	 * level 10000 with [enter] and [exit] markers.
	 */
	private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

	/**
	 * Constructs a folder object by wrapping a base folder object.
	 * 
	 * @param aoFolder
	 *            A base folder object
	 * 
	 */
	public RMFolderImpl(Folder aoFolder)
	{
		// The wrapped folder becomes the object that thisBaseObject returns, which every
		// delegating method below casts back to Folder.
		super(aoFolder);
	}

	/**
	 * Retrieves all the containees of this folder.
	 * @param aiArrTypes
	 *            An array of types of containees to be retrieved in the
	 *            collection
	 * @return A collection of containees 
	 */
	public BaseObjects getContainees(int[] aiArrTypes)
	{
		// Passes an empty property array and false for hidden items; every getContainees overload
		// ends up in the three-argument form.
		return getContainees(aiArrTypes, new String[0],false);
	}

	/**
	 * Retrieves all the containees of this folder.
	 * @param aiArrTypes
	 *            An array of types of containees to be retrieved in the
	 *            collection
	 * @param abInculdedHidden
	 *            A Boolean value indicating whether to include hidden
	 *            properties
	 * @return A collection of containees 
	 */
	public BaseObjects getContainees(int[] aiArrTypes, boolean abInculdedHidden)
	{
		return getContainees(aiArrTypes, new String[0],abInculdedHidden);
	}

	/**
	 * Retrieves all the containees of this folder.
	 * @param aiArrTypes
	 *            An array of types of containees to be retrieved in the
	 *            collection
	 * @param loPropertyDescriptions
	 *            A PropertyDescriptions collection representing the properties
	 *            of the objects to be retrieved
	 * @return A collection of containees
	 */
	public BaseObjects getContainees(int[] aiArrTypes, PropertyDescriptions loPropertyDescriptions)
	{
		
		// The descriptions are flattened into symbolic names so this overload can share the
		// string-array path.
		String[] lsArrprop=makeArrayOfPropDescription(loPropertyDescriptions);
		
		return getContainees(aiArrTypes, lsArrprop,false);
	}

	/**
	 * Retrieves all the containees of this folder.
	 * @param aiArrTypes
	 *            An array of types of containees to be retrieved in the
	 *            collection
	 * @param asArrProps
	 *            An array of the symbolic names of additional properties to
	 *            load
	 * @return A collection of containees
	 */
	public BaseObjects getContainees(int[] aiArrTypes, String[] asArrProps)
	{
		return getContainees(aiArrTypes, asArrProps,false);
	}

	/**
	 * Retrieves all the containees of this folder.
	 * @return A collection of containees 
	 */
	public BaseObjects getContainees()
	{
		// The parameterless form asks only for OIID, and the empty type array applies no type
		// restriction.
		String[] lsprop={"OIID"};
		return getContainees(new int[0], lsprop,false);
	}

	/**
	 * Retrieves all the containees of this folder.
	 * @param abIncludedHidden
	 *            A Boolean value indicating whether to include hidden
	 *            properties
	 * @return A collection of containees 
	 */
	public BaseObjects getContainees(boolean abIncludedHidden)
	{
		return getContainees(new int[0], new String[0],abIncludedHidden);
	}

	public void move(Folder aoFolder)
	{
		// Not supported on an RM folder: type 40000 throws 5039 and the folder is not moved.
		RMException.getRMException(5039, 40000, null, new Object[] { "move(Folder aoFolder)", "RMFolder" });
	}

	/**
	 * Retrieves the parent folder of this folder.
	 * @return A folder object 
	 */
	public Folder getParentFolder()
	{
		// A classification scheme is the root of the file plan, so it is checked before any parent
		// lookup and reported with code 1118.
		if(this instanceof ClassificationScheme)
			RMException.getRMException(1118, 40000, null, null);
		RMObjectStore obs= getObjectStore();
		Folder folder = ((Folder) thisBaseObject()).getParentFolder();
		// The object store classifies the raw parent by its RM type code and the switch picks the
		// wrapper: 100 gives a scheme, 101 a category, 103 a volume, and 102, 105, 106, 108 or 110
		// a record folder. Any other code throws 5015 naming the folder.
		int type=obs.getRMFolderType(folder);
		switch (type)
		{
			case 100:
				return new ClassificationSchemeImpl(folder);
			case 101:
				return new RecordCategoryImpl(folder);
			case 103:
				return new VolumeImpl(folder);
			case 102:
			case 105:
			case 106:
			case 108:
			case 110:
				return new RecordFolderImpl(folder);
			default:
				throw RMException.getRMException(5015, 40000, null, new Object[] { "RMFolder", folder });
		}
	}

	/**
	 * Retrieves the type of the RMFolder object.
	 * @return The type of the folder.
	 * @throws com.fentanix.rm.api.exception.RMException
	 */
	public int getFolderType() throws RMException
	{
		// Starts at 0 and keeps that value unless RMEntityType is read; a missing property is
		// reported with code 1102.
		int liFolderType = 0;
		try
		{
			liFolderType = getPropertyIntValue("RMEntityType");
		}
		catch (PropertyNotFoundException ex)
		{
			RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
		}
		return liFolderType;
	}

	/**
	 * Retrieves the permissions of the current user to this folder.
	 * @return A Permissions collection 
	 */
	public Permissions getUserAccess()
	{
		// Forwarded unchanged to the wrapped folder, as are the other methods whose body is a
		// single cast and call.
		return ((Folder) thisBaseObject()).getUserAccess();
	}

	/**
	 * Determines the permissions granted to the current user to this object
	 * based upon the user's  access level to the specified collection type.
	 * @param asCollectionType
	 *            The type of collection to check user access
	 * @return A set of permissions 
	 */
	public Permissions getUserAccess(String asCollectionType)
	{
		return ((Folder) thisBaseObject()).getUserAccess(asCollectionType);
	}

	public Folder addSubFolder(String asFolderName, String asFolderClass, Properties aoFolderProps, Permissions aoFolderACLs)
	{
		// Always ends in an RMException with code 1116: generic sub-folder creation is not offered
		// on RM folders, where creation goes through createRMFolder by type code.
		throw RMException.getRMException(1116, 40000, null, new Object[] {
				"addSubFolder(String asFolderName, String asFolderClass, Properties aoFolderProps, Permissions aoFolderACLs)",
				"RMFolder" });
	}

	public Folder addSubFolder(String asFolderName, Properties aoFolderProps, Permissions aoFolderACLs)
	{
		throw RMException.getRMException(1116, 40000, null, new Object[] {
				"addSubFolder(String asFolderName, Properties aoFolderProps, Permissions aoFolderACLs)",
				"RMFolder" });
	}

	public void delete()
	{
		// Deletion is refused the same way, with code 1116 and the method signature as the message
		// argument.
		throw RMException.getRMException(1116, 40000, null, new Object[] { "delete()", "RMFolder" });
	}

	public String getContaineesXML(int[] aiArrTypes, String[] asArrProps)
	{
		// Defaults the hidden-items flag to false.
		return getContaineesXML(aiArrTypes, asArrProps,false);
	}
	
	/**
	 * retreiveContainers
	 * Fetches Containers
	 * @param aiRMTypes
	 * @param asArrProps
	 * @return query
	 */
	protected String retreiveContainers(int[] aiRMTypes, String[] asArrProps)
	{
		try
		{
			// PathName passes through RMUtil.getFormattedString before it is placed inside the
			// single quotes of the INFOLDER test.
			String lsPathName = RMUtil.getFormattedString(getPropertyStringValue("PathName"));
			StringBuffer lsbSelect = new StringBuffer (" SELECT ");
			// getFieldsToBeSelected reads only the property names; the column list becomes * when
			// no names are given.
			lsbSelect.append(getFieldsToBeSelected(asArrProps,new int[]{101,102,103}));
			lsbSelect.append(" FROM RMFOLDER RMF WHERE RMF.THIS INFOLDER '");
			lsbSelect.append(lsPathName);
			lsbSelect.append("' AND ISDELETED = FALSE ");
			// Besides the not-deleted filter, only folders with no retention-trigger property name
			// are returned.
			lsbSelect.append(" AND RMRetentionTriggerPropertyName IS NULL ");
			String lsSecondClause = getSecondClause(aiRMTypes);
			// The type filter is appended only when getSecondClause produced text; for types {101}
			// the query ends with AND (  RMENTITYTYPE = 101  ). An empty or unrecognised type
			// array returns every matching folder.
			if (!(((lsSecondClause.trim()).equals(""))))
				lsbSelect.append("AND ( " + lsSecondClause + "  ) ");
			return lsbSelect.toString();
		}
		catch (PropertyNotFoundException ex)
		{
			// A missing PathName is rethrown as code 1102 with this folder and the original
			// message.
			throw RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
		}
	}
	
		/**
		 * getSecondClause.
		 * creates Second Clause depending upon the type of folder
		 * @param aiArrTypes
		 * @return lsClause.toString()
		 */
		private String getSecondClause(int[] aiArrTypes)
		{
			 // Builds an OR chain of RMENTITYTYPE tests; lbORTobeAdded records whether a test has
			 // already been written, so only later tests get an OR prefix.
			 StringBuffer lsClause=new StringBuffer(1024);
			 boolean lbORTobeAdded = false;
			
			 for (int liCount = 0; liCount < aiArrTypes.length; liCount++) 
			{
				 switch(aiArrTypes[liCount])
				 {
				// These codes are copied into the clause as given.
				case 100:
				case 101:
				case 103:
				case 105:
				case 106:
				case 108:
				case 110:
					if (lbORTobeAdded)
					{
						
							lsClause.append(" OR  RMENTITYTYPE = ");
							lsClause.append(aiArrTypes[liCount]);
							lbORTobeAdded = true;
							
					}
					else
					{
						
						lsClause.append(" RMENTITYTYPE = ");
						lsClause.append(aiArrTypes[liCount]);
						lbORTobeAdded  = true;
					}
					break;
				// Code 102 is never matched directly; it expands to 105, 110, 106 and 108. For
				// {101, 102} the result is RMENTITYTYPE = 101 OR RMENTITYTYPE = 105 OR
				// RMENTITYTYPE = 110 OR RMENTITYTYPE = 106 OR RMENTITYTYPE = 108.
				case 102:
					if (lbORTobeAdded)
					{
	                    lsClause.append(" OR RMENTITYTYPE = ");
	                    lsClause.append(105);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(110);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(106);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(108);
						lbORTobeAdded  = true;
						lbORTobeAdded = true;
					}
					else
					{
						lsClause.append(" RMENTITYTYPE = ");
						lsClause.append(105);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(110);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(106);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(108);
						lbORTobeAdded = true;
						lbORTobeAdded  = true;
					}
					break;
				}
				
				
			} 
	           // Codes outside the switch contribute nothing, so an array made only of them gives
	           // an empty string.
	           return lsClause.toString();
		}
		
		
		/**
		 * retreiveRecord.
		 * Fetches Record
		 * @param aiRMTypes
		 * @param asArrProps
		 * @return lsSelect
		 */
		protected String retreiveRecord(int[] aiRMTypes, String[] asArrProps)
		{
			try
			{
				String lsPathName = RMUtil.getFormattedString(getPropertyStringValue("PathName"));

				// Same shape as retreiveContainers but over RECORDINFO, and without the
				// retention-trigger filter.
				String lsSelect = " SELECT " + getFieldsToBeSelected(asArrProps,new int[]{300}) + 
				" FROM RECORDINFO RMF WHERE RMF.THIS INFOLDER '" + lsPathName + "' AND ISDELETED = FALSE ";
				// The record type filter is added only when it is non-empty, as for containers.
				String lsSecondClause = getRecordSecondClause(aiRMTypes);

				
				//non empty query
				if (!(((lsSecondClause.trim()).equals(""))))
					lsSelect = lsSelect + "AND ( " + lsSecondClause + "  ) ";
				return lsSelect;
			}
			catch (PropertyNotFoundException ex)
			{
				// A PathName lookup failure becomes code 1102.
				throw RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
			}
		}
		
		/**
		 * getRecordSecondClause.
		 * creates Second Clause depending upon the type of record
		 * @param aiArrTypes
		 * @return lsClause.toString()
		 */
		private String getRecordSecondClause(int[] aiArrTypes)
		{
			 StringBuffer lsClause=new StringBuffer(1024);
			 boolean lbORTobeAdded = false;
			
			 for (int liCount = 0; liCount < aiArrTypes.length; liCount++) 
			{
				 switch(aiArrTypes[liCount])
				 {
				// Code 300 expands to 301, 302 and 303.
				case 300:
					if (lbORTobeAdded)
					{
	                    lsClause.append(" OR RMENTITYTYPE = ");
	                    lsClause.append(301);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(302);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(303);
						lbORTobeAdded = true;
					}
					else
					{
						lsClause.append(" RMENTITYTYPE = ");
						lsClause.append(301);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(302);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(303);
						lbORTobeAdded = true;
					}
					break;
				// Code 301 expands to itself and 302; for {301, 303} the clause is RMENTITYTYPE =
				// 301 OR RMENTITYTYPE = 302 OR  RMENTITYTYPE = 303.
				case 301:
					if (lbORTobeAdded)
					{
	                    lsClause.append(" OR RMENTITYTYPE = ");
	                    lsClause.append(301);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(302);
						lbORTobeAdded = true;
					}
					else
					{
						lsClause.append(" RMENTITYTYPE = ");
						lsClause.append(301);
						lsClause.append(" OR RMENTITYTYPE = ");
						lsClause.append(302);
						lbORTobeAdded = true;
					}
					break;
				// 302 and 303 are copied as given; any other code is skipped.
				case 302:
				case 303:
					if (lbORTobeAdded)
					{
						
							lsClause.append(" OR  RMENTITYTYPE = ");
							lsClause.append(aiArrTypes[liCount]);
							lbORTobeAdded = true;
							
					}
					else
					{
						
						lsClause.append(" RMENTITYTYPE = ");
						lsClause.append(aiArrTypes[liCount]);
						lbORTobeAdded  = true;
					}
					break;
				}
				
				
			} 
	        
			return lsClause.toString();
		}

	/**
	 * getFieldsToBeSelected
	 * creates fields to be selected depending upon parameters
	 * @param asArrProps
	 * @param aiRMTypes
	 * @return lsSelectableFields
	 */
	private String getFieldsToBeSelected(String[]asArrProps,int[] aiRMTypes)
	{
		String lsSelectableFields = "";
		// Null or empty names select every column.
		if ((asArrProps == null)	|| (asArrProps.length == 0))
			lsSelectableFields = " * ";
		else
		{
			// OIID always comes first when names are given, so {"A","B"} yields " OIID  , A  , B
			// ".
			StringBuffer lsbSelectableFields= new StringBuffer(" OIID ");
			for(int liCount=0; liCount < asArrProps.length;liCount++)
			{
				lsbSelectableFields.append(" , ");
				lsbSelectableFields.append(asArrProps[liCount]);
				lsbSelectableFields.append (' ');
			}
			lsSelectableFields = lsbSelectableFields.toString();
		}
		return lsSelectableFields;
	}
	
	/**
	 * @param asQuerySQL
	 * @param aiBaseType
	 * @return Gets ResultSet
	 * @throws RMException
	 */
	protected String getResultSet(String asQuerySQL, int aiBaseType) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] getResultSet | asQuerySQL : < {%1} >, aiBaseType : < {%2} > ",new Object[]{asQuerySQL,Integer.valueOf(aiBaseType)},10000);
		// The SQL is embedded verbatim in an XML search request scoped to this folder's object
		// store, with mergeoption none and a client-side cursor. Characters such as < or & are not
		// escaped here, so the caller must pass SQL that is valid inside XML.
		String lsQueryStringXML = "<?xml version=\"1.0\"?><request><objectstores " + "mergeoption=\"none\"><objectstore id=\"" + getObjectStoreId()
				+ "\"/>" + "</objectstores>" + "<querystatement>" + asQuerySQL + "</querystatement>" + "<options cursorlocation=\"client\"/>"
				+ "</request>";
		// A new Search is built from this object's session on every call.
		Search loSearch = ObjectFactory.getSearch(getSession());
		// aiBaseType tells the search which single object type the rows describe; the result comes
		// back as the raw XML string.
		String lsResultSet = loSearch.singleObjectTypeExecuteXML(lsQueryStringXML, aiBaseType);
		LoggingUtil.setLoggerMessage(moRMLogger,"[exit] getResultSet | lsResultSet : < {%1} >",lsResultSet,10000);
		return lsResultSet;
	}

	/**
	 * Parent and permission XML come straight from the wrapped folder.
	 */
	public String getParentFolderXML()
	{
		return ((Folder) thisBaseObject()).getParentFolderXML();
	}

	public String getPermissionsXML()
	{
		return ((Folder) thisBaseObject()).getPermissionsXML();
	}

	public void changeClass(String asClassId, Properties aoProperties, Permissions aoPermissions)
	{
		// Changing the class of an RM folder is refused with code 1116.
		throw RMException.getRMException(1116, 40000, null, new Object[] {
				"changeClass(String asClassId, Properties aoProperties, Permissions aoPermissions)",
				"RMFolder" });
	}

	public Links getHeadLinks(String[] asArrProps)
	{
		return ((Folder) thisBaseObject()).getHeadLinks(asArrProps);
	}

	public Links getTailLinks(String[] asArrProps)
	{
		return ((Folder) thisBaseObject()).getTailLinks(asArrProps);
	}

	public void applySecurityTemplate(String asApplyStateId)
	{
		((Folder) thisBaseObject()).applySecurityTemplate(asApplyStateId);
	}

	public Subscriptions getSubscriptions(String[] asArrPropsNames)
	{
		return ((Folder) thisBaseObject()).getSubscriptions(asArrPropsNames);
	}

	/**
	 * aiIsolatedRegion is forwarded untouched, and the wrapped folder interprets it.
	 */
	public WorkflowSubscriptions getWorkflowSubscriptions(int aiIsolatedRegion)
	{
		return ((Folder) thisBaseObject()).getWorkflowSubscriptions(aiIsolatedRegion);
	}

	public String getWorkflowSubscriptionsXML(int aiIsolatedRegion, String[] asArrProps)
	{
		return ((Folder) thisBaseObject()).getWorkflowSubscriptionsXML(aiIsolatedRegion, asArrProps);
	}

	public String getWorkflowSubscriptionsXML(int aiIsolatedRegion, boolean abAllSubscriptions, String[] asArrProps)
	{
		return ((Folder) thisBaseObject()).getWorkflowSubscriptionsXML(aiIsolatedRegion, abAllSubscriptions, asArrProps);
	}

	/**
	 * Security changes are applied to the wrapped folder directly, with no RM-specific checks
	 * here.
	 */
	public void setPermissions(Permissions aoPermissions)
	{
		((Folder) thisBaseObject()).setPermissions(aoPermissions);
	}

	public void setPermissions(Permissions aoPermissions, String asCollectionType)
	{
		((Folder) thisBaseObject()).setPermissions(aoPermissions, asCollectionType);
	}

	/**
	 * Locking is handled by the wrapped folder, and ObjectLockedException propagates from there.
	 */
	public String lock(int aiTimeOut) throws ObjectLockedException
	{
		return ((Folder) thisBaseObject()).lock(aiTimeOut);
	}

	public String extendLock(String asToken, int aiTimeOut) throws ObjectLockedException
	{
		return ((Folder) thisBaseObject()).extendLock(asToken, aiTimeOut);
	}

	public String extendLock(int aiTimeOut) throws ObjectLockedException
	{
		return ((Folder) thisBaseObject()).extendLock(aiTimeOut);
	}

	public boolean isLocked()
	{
		return ((Folder) thisBaseObject()).isLocked();
	}

	public void unlock(String asToken)
	{
		((Folder) thisBaseObject()).unlock(asToken);
	}

	public void unlock()
	{
		((Folder) thisBaseObject()).unlock();
	}

	/**
	 * Permissions are read through the ReadableSecurityObject view of the wrapped object rather
	 * than through Folder.
	 */
	public Permissions getPermissions()
	{
		return ((ReadableSecurityObject) thisBaseObject()).getPermissions();
	}

	public Permissions getPermissions(String aoCollectionType)
	{
		return ((ReadableSecurityObject) thisBaseObject()).getPermissions(aoCollectionType);
	} 

	public Permissions getUserAccess(String ascollectionType, String asuserId)
	{
		return ((Folder) thisBaseObject()).getUserAccess(ascollectionType, asuserId);
	}

	public Event raiseEvent(String asString, Properties aoProperties)
	{
		return ((Folder) thisBaseObject()).raiseEvent(asString, aoProperties);
	}

	public int isMinimumMetadataRetained() throws RMException
	{
		/*
		 * walk up the parent chain until the classification scheme is reached
		 */
		Folder loParentFolder = getParentFolder();
		Folder loChildFolder = null;
		
		int RetainMetadata;
		// Each pass replaces the folder with its parent until an instance of ClassificationScheme
		// is reached; the loop has no other exit. Because the walk starts from this folder's
		// parent, a folder directly under the scheme needs no iterations.
		while (! (loParentFolder instanceof ClassificationScheme))
		{
			loChildFolder = loParentFolder;
			loParentFolder = loChildFolder.getParentFolder();
		}
		try
		{
			 // RetainMetadata is read from the scheme. A missing property gives 1102, a
			 // NullPointerException gives 6802 naming RetainMetadata, and anything else gives
			 // 1005.
			 RetainMetadata = loParentFolder.getPropertyIntValue("RetainMetadata");
		}
		catch (PropertyNotFoundException ex)
		{
			throw RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
		}
		catch (NullPointerException ex)
        {
			throw RMException.getRMException(6802, 40000, ex, new Object[] { "RetainMetadata","Folder"});
        }

		catch (Exception ex) {
			throw RMException.getRMException(1005, 40000, ex, new Object[] {ex.getLocalizedMessage() });
		}
		
		return RetainMetadata;
	}

	public int getLevel() throws RMException
	{
		// Levels count from 1 at the scheme: the scheme itself returns 1, a category directly
		// below it 2, and a folder below that category 3.
		int liLevelCount=0;
		try
		{
			RMFolder loParentFolder = this;
			RMFolder  loChildFolder = null;
		
			liLevelCount = 1;
			// Each pass adds one level and climbs one parent; getFolderType reads RMEntityType, so
			// the loop stops at the first folder whose code is 100.
			while (loParentFolder.getFolderType() != 100)
			{
				liLevelCount += 1;
				loChildFolder = loParentFolder;
				loParentFolder = (RMFolder) loChildFolder.getParentFolder();
			}
		}
		catch (RMException rme){
			// Every failure, including an RMException from the climb, is rewrapped as code 1005
			// with the original localized message.
			throw RMException.getRMException(1005, 40000, rme, new Object[] { rme.getLocalizedMessage() });
		}
		catch (NullPointerException ex)
        {
			throw RMException.getRMException(1005, 40000, ex, new Object[] {ex.getLocalizedMessage() });
        }

		catch (Exception ex) {
			throw RMException.getRMException(1005, 40000, ex, new Object[] { ex.getLocalizedMessage() });
		}
		return liLevelCount;
	}

	public CustomObject getPattern() throws RMException
	{

		RMFolder loParentFolder = this;
		RMFolder loChildFolder = null;
		CustomObject loPattern = null;
		
		try
		{
		
			// Climbs to the type-100 ancestor as getLevel does, starting from this folder itself,
			// so a scheme reads its own Pattern.
			while (loParentFolder.getFolderType() != 100)
			{
				loChildFolder = loParentFolder;
				loParentFolder = (RMFolder) loChildFolder.getParentFolder();
			}
			// The scheme's Pattern value is returned cast to CustomObject.
			if (loParentFolder.getFolderType() == 100)
				loPattern = (CustomObject) loParentFolder.getPropertyValue("Pattern");
		}
		catch (RMException rme)
		{
			// An RMException or any other exception maps to 4564, while a
			// PropertyNotFoundException maps to 1102.
			throw RMException.getRMException(4564, 40000, rme,null);
		}
		catch (PropertyNotFoundException ex)
		{
			throw RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
		}
		catch (Exception ex) {
			throw RMException.getRMException(4564, 40000, ex,null);
		}
		return loPattern;
	}

	public String getPatternBaseName(int aiEntityType) throws RMException
	{
		try
		{
			// A new RMPattern is created per call and given this folder; every overload wraps any
			// exception as code 4572.
			return new RMPattern().getPatternBaseName(this, aiEntityType);
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(4572, 40000, ex, null);
		}
	}

	public String getPatternBaseName(int aiEntityType, StringBuffer moEntityNameOrId) throws RMException
	{
		try
		{
			// moEntityNameOrId is handed to RMPattern as it is, and what happens to it is decided
			// there.
			return new RMPattern().getPatternBaseName(this, aiEntityType, moEntityNameOrId);
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(4572, 40000, ex, null);
		}

	}

	public String getPatternBaseName(int aiEntityType, Properties aoProperties) throws RMException
	{
		try
		{
			return new RMPattern().getPatternBaseName(this, aiEntityType, aoProperties);
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(4572, 40000, ex, null);
		}
	}

	public String getPatternBaseName(int aiEntityType, Properties aoProperties, StringBuffer moEntityNameOrId) throws RMException
	{
		try
		{
			return new RMPattern().getPatternBaseName(this, aiEntityType, aoProperties, moEntityNameOrId);
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(4572, 40000, ex, null);
		}
	}

	public String getTailLinksXML(String[] asArrProps)
	{
		return ((Folder) thisBaseObject()).getTailLinksXML(asArrProps);
	}

	public String getHeadLinksXML(String[] asArrProps)
	{
		return ((Folder) thisBaseObject()).getHeadLinksXML(asArrProps);
	}

	public RMFolder createRMFolder(int aiRMFolderType, String asRMFolderName, Properties aoProperties, Permissions aoPermissions)
			throws RMException
	{
		RMFolder loRMFolder = null;
		
		// Type codes choose the creation route: 103 adds a volume through the RecordFolder
		// interface, 105, 106, 108 and 110 go through createRecordFolder, and 101 adds a category
		// through RMRecordCategoryContainer. Each route first checks that this instance implements
		// the needed interface and reports 5015 otherwise.
		switch(aiRMFolderType)
        {
            case 103:
                if(!(this instanceof RecordFolder))
                   RMException.getRMException(5015, 40000, null, new Object[]{"RecordFolder",this}); 
                loRMFolder = ((RecordFolder)this).addVolume(aoProperties,aoPermissions);
                break;
			
			case 105:
				loRMFolder = createRecordFolder(aiRMFolderType, asRMFolderName, aoProperties, aoPermissions);
				break;
			case 106:
				loRMFolder = createRecordFolder(aiRMFolderType, asRMFolderName, aoProperties, aoPermissions);
				break;
			case 108:
				loRMFolder = createRecordFolder(aiRMFolderType, asRMFolderName, aoProperties, aoPermissions);
				break;
			case 110:
				loRMFolder = createRecordFolder(aiRMFolderType, asRMFolderName, aoProperties, aoPermissions);
				break;
			case 101:
				if(!(this instanceof RMRecordCategoryContainer))
		                   RMException.getRMException(5015, 40000, null, new Object[]{"RMRecordCategoryContainer",this});
				 loRMFolder = ((RMRecordCategoryContainer)this).addRecordCategory(asRMFolderName, aoProperties, aoPermissions);
                 break;
			case 100:
				RMException.getRMException(2015, 40000, null, null);
			default:
                 RMException.getRMException(5015, 40000, null, new Object[]{"RecordFolder",this});
                 break;
		}

		// Null unless one of the routes assigned a folder.
		return loRMFolder;
	}
	
	private RecordFolder createRecordFolder(int aiRMFolderType, String asRMFolderName, Properties aoProperties, Permissions aoPermissions)
	throws RMException
	{
		if(!(this instanceof RMRecordFolderContainer))
			RMException.getRMException(5015, 40000, null, new Object[]{"RMRecordFolderContainer",this});
		// The RM type code is used to look up class descriptions, and the id of the first one
		// becomes the new folder's class. For 105, that is the class of the first description
		// returned for 105.
		ClassDescriptions loClassDescriptions = getObjectStore().getClassDescriptions(new int[]{aiRMFolderType});
		String lsCustomObjectClassID=((ClassDescription)loClassDescriptions.get(0)).getId();
		RecordFolder loRecordFolder = ((RMRecordFolderContainer)this).addRecordFolder(asRMFolderName, lsCustomObjectClassID, aoProperties, aoPermissions);
		
		return loRecordFolder;
	}
	
	public String[] getDeletedObjectsIds()
	{
		// Ids are copied in the order getDeletedObjects returns, one per object; an empty
		// collection gives an empty array.
		BaseObjects loRMObjects=getDeletedObjects();
		int liSize=loRMObjects.size();
		String[] lsArrIDs=new String[liSize];
		for(int i=0;i<liSize;i++)
		{
			BaseObject loRMObject=(BaseObject)loRMObjects.get(i);
			lsArrIDs[i]=loRMObject.getId();
		}
		return lsArrIDs;
		
	}

	/**
	 * Retrieves the deleted record categories, record folders, volumes and records below this folder.
	 * @return A collection of deleted objects
	 */
	public BaseObjects getDeletedObjects() throws RMException
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getDeletedObjects",null,10000);
			BaseObjects loBaseObjects = new RMCollection();
			// The formatted, quoted folder path limits each search, through insubfolder, to this
			// folder and everything below it.
			String lsFileplanScope = "'" + RMUtil.getFormattedString(getPropertyStringValue("PathName")) + "'";
			RMObjectStore loRMOS = getObjectStore();
			// Maps each queried class name to its RM type code. Because it is a HashMap, the order
			// in which classes are searched, and so the order of the result, is not fixed.
			Map loRMObjects = new HashMap();
			loRMObjects.put("RecordCategory", 101);
			loRMObjects.put("RecordFolder", 102);
			loRMObjects.put("Volume", 103);
			loRMObjects.put("RecordInfo", 300);
			Set loSet = loRMObjects.keySet();
			Iterator loIterator = loSet.iterator();
			StringBuffer lsQueryStringSQL=new StringBuffer(512);
			while (loIterator.hasNext())
			{
				String lsObject = (String) loIterator.next();
				// The buffer is reused and its whole content replaced on each pass, giving for
				// example select id from Volume obj where isDeleted = true and (obj.This
				// insubfolder followed by the quoted path.
				lsQueryStringSQL.replace(0,lsQueryStringSQL.length(), "select id from ");
				lsQueryStringSQL.append(lsObject);
				lsQueryStringSQL.append(" obj where isDeleted = true and (obj.This insubfolder ");
 				lsQueryStringSQL.append(lsFileplanScope);
 				lsQueryStringSQL.append(')');
				String lsResultSet = RMUtil._getResultSet(loRMOS, lsQueryStringSQL.toString());
				// Only the Id column is pulled out of the XML result.
				String[] lsArrObjectIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				
				int liType = (Integer) loRMObjects.get(lsObject);
				for (int j = 0; j < lsArrObjectIds.length; j++)
				{
					int liTypeTobePassed = 0;
					// Codes 101, 102 and 103 are fetched with object type 2, and records (300)
					// with type 1.
					switch (liType)
					{
						case 102: 
						case 101: 
						case 103: 
							liTypeTobePassed = 2;
							break;
						case 300: 
							liTypeTobePassed = 1;
							break;
					}
					loBaseObjects.add(loRMOS.getObject(liTypeTobePassed, lsArrObjectIds[j]));
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getDeletedObjects | loBaseObjects : < {%1} >",loBaseObjects,10000 );
			
			return loBaseObjects;
		}
		catch (Exception ex)
		{
			// Any failure while querying or fetching is reported as code 4571.
			throw RMException.getRMException(4571, 40000, ex, null);
		}
	}
	
	/**
	 * Validates a property value for uniqueness.
	 * @param asPropertyName
	 * @param asValue
	 * @param aoParent
	 */
	final void validateUniquenessForProperty(String asPropertyName, String asValue,Folder aoParent)
	{
		try
		{
            // Works on the parent's underlying folder, so the candidates are its containees of
            // type 2.
            Folder loCEFolder = (Folder)aoParent.thisBaseObject();
			ReadableMetadataObjects loBaseObjects = (ReadableMetadataObjects)loCEFolder.getContainees(
					new int[]{2});
			// Category names and identifiers are compared only against entries with RMEntityType
			// 101, and folder names and identifiers only against entries whose AGGREGATION is
			// RecordFolder. Any other property name searches all containees.
			if("RecordCategoryName".equals(asPropertyName) || "RecordCategoryIdentifier".equals(asPropertyName))
				loBaseObjects = loBaseObjects.filterByProperty("RMEntityType", 1, 101 );
			else if("RecordFolderName".equals(asPropertyName) || "RecordFolderIdentifier".equals(asPropertyName))
				loBaseObjects = loBaseObjects.filterByProperty("AGGREGATION", 1, "RecordFolder" );
			// A matching containee is reported as code 5042 with the property name and value.
			ReadableMetadataObject loObject = loBaseObjects.findByProperty(asPropertyName, 1, asValue);
			if(loObject != null)
				RMException.getRMException(5042,40000,null, new Object[]{asPropertyName, asValue});

		}
		catch(PropertyNotFoundException ex)
		{
			// A property missing on the containees maps to 1102.
			RMException.getRMException(1102,40000,ex,new Object[]{this,ex.getMessage()});
		}

	}

	/**
	 * Validates the name and identifier of a record folder or record category
	 * for uniqueness within the parent folder.
	 * @param asPropertyName
	 * @param aoParent
	 * @param aoValidateProps
	 */
	final void validateUniquenessForProperty(String asPropertyName,Folder aoParent,HashMap aoValidateProps)
	{
		String lsPropertyIdentifierValue = null;
		String lsPropertyNameValue = null;
		String lsQuery=null;
		// Only RecordFolderName and RecordCategoryName select a check; each one tests the name and
		// the identifier together in one query, and any other name does nothing.
		if(asPropertyName.equals("RecordFolderName"))
		{
			lsPropertyNameValue = (String)aoValidateProps.get("RecordFolderName");
			lsPropertyIdentifierValue = (String)aoValidateProps.get("RecordFolderIdentifier");
		    // Searches the parent's RMFolder children for a row with the same identifier or the
		    // same name; values pass through RMUtil.getFormattedString before they are quoted.
		    lsQuery = "SELECT [OIID], [Id], [RecordFolderIdentifier], [RecordFolderName] FROM [RMFolder] WHERE ([This] INFOLDER '" + aoParent.getId() + "'";
			try{
				// Excludes this object by Id so that an existing folder does not match itself; if
				// getId throws NullPointerException, the query runs without the exclusion.
				lsQuery+=" AND NOT ([Id] = "+getId()+")";
				}
			catch(NullPointerException npe){

			} 
		    lsQuery += " AND ([RecordFolderIdentifier] = '" + RMUtil.getFormattedString(lsPropertyIdentifierValue) + "' OR [RecordFolderName] = '" + RMUtil.getFormattedString(lsPropertyNameValue) + "'))";
			
			ObjectStore loObjectStore = ObjectFactory.getObjectStore(aoParent.getObjectStoreId(),aoParent.getSession());
		    String lsResultSet = RMUtil._getResultSet(loObjectStore, lsQuery );
		    String[] lsIdentifier = RMUtil._getFieldFromResultSet(lsResultSet,"RecordFolderIdentifier");
		    // Only the first returned row is checked; an identifier clash is reported first with
		    // 5042, then a name clash.
		    if (lsIdentifier != null && lsIdentifier.length != 0 && lsIdentifier[0] != null && lsIdentifier[0].equals(lsPropertyIdentifierValue))
				RMException.getRMException(5042,40000,null, new Object[]{"RecordFolderIdentifier", lsPropertyIdentifierValue});
		    String[] lsFolderName = RMUtil._getFieldFromResultSet(lsResultSet,"RecordFolderName" );
		    if (lsFolderName != null && lsFolderName.length != 0 && lsFolderName[0] != null && lsFolderName[0].equals(lsPropertyNameValue))
				RMException.getRMException(5042,40000,null, new Object[]{"RecordFolderName", lsPropertyNameValue});
			
		}
		else if(asPropertyName.equals("RecordCategoryName"))
		{
			lsPropertyNameValue = (String)aoValidateProps.get("RecordCategoryName");
			lsPropertyIdentifierValue = (String)aoValidateProps.get("RecordCategoryIdentifier");
		    lsQuery = "SELECT [OIID], [Id], [RecordCategoryIdentifier], [RecordCategoryName] FROM [RMFolder] WHERE ([This] INFOLDER '" + aoParent.getId() + "' ";
			try{
				lsQuery+=" AND NOT ([Id] = "+getId()+")";
				}
			catch(NullPointerException npe){

			} 
		    lsQuery += " AND ([RecordCategoryIdentifier] = '" + RMUtil.getFormattedString(lsPropertyIdentifierValue) + "' OR [RecordCategoryName] = '" + RMUtil.getFormattedString(lsPropertyNameValue) + "'))";
			
		    // The object store is opened from the parent's id and session, not from this folder's.
		    ObjectStore loObjectStore = ObjectFactory.getObjectStore(aoParent.getObjectStoreId(),aoParent.getSession());
		    String lsResultSet = RMUtil._getResultSet(loObjectStore, lsQuery );
		    
		    String[] lsIdentifier = RMUtil._getFieldFromResultSet(lsResultSet, "RecordCategoryIdentifier");
		    if (lsIdentifier != null && lsIdentifier.length != 0 && lsIdentifier[0] != null && lsIdentifier[0].equals(lsPropertyIdentifierValue))
				RMException.getRMException(5042,40000,null, new Object[]{"RecordCategoryIdentifier", lsPropertyIdentifierValue});
		    
		    String[] lsFolderName = RMUtil._getFieldFromResultSet(lsResultSet, "RecordCategoryName");
		    if (lsFolderName != null && lsFolderName.length != 0 && lsFolderName[0] != null && lsFolderName[0].equals(lsPropertyNameValue))
				RMException.getRMException(5042,40000,null, new Object[]{"RecordCategoryName", lsPropertyNameValue});
		}
		
	}
	
	public int[] getAllAllowedContaineeType() throws RMException
	{
		// Null makes the method read AllowedRMTypes from this folder.
		return getAllAllowedContaineeType(null);
	}
	
	public int[] getAllAllowedContaineeType(Property aoProperty) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] getAllAllowedContaineeType(aoProperty) ",new Object[] {aoProperty},10000);
		
		try
		{
			Values loValues = null;
			if(aoProperty == null)
				loValues = getPropertyValuesValue("AllowedRMTypes");
			else
				loValues = aoProperty.getValuesValue();
			int[] liArrAllowedType = null;

			//Get and assign from base type only when property is not set
			if(loValues == null || loValues.size() == 0)
			{
				// When the property is unset or empty, the allowed types come from
				// getAllowedContainee and are written back into AllowedRMTypes through
				// setProperties, so later calls find a stored list. If getProperties returns null,
				// an empty Properties collection is saved.
				loValues = getAllowedContainee();
				Properties loProperties = getProperties(new String[]{"AllowedRMTypes"});
				Property loRMTypeProp = null;
				if(loProperties == null)
				{
					loProperties = ObjectFactory.getProperties();	
				}
				else
				{
				 // The first returned property is reused: its value is replaced, and it is added
				 // to the same collection before saving.
				 loRMTypeProp = (Property)loProperties.get(0);
				 if (null != loRMTypeProp)
				 {
					 loRMTypeProp.setValue(loValues);
					 loProperties.add(loRMTypeProp);
				 }	
				 
				}
				
				setProperties(loProperties);

			}
			
			// Converts each Value to an int in order, so a list holding 101 and 102 gives {101,
			// 102}.
			int liSize = loValues.size();
			liArrAllowedType = new int[liSize];
			for(int iIndex = 0 ; iIndex < liSize; iIndex++)
			{
				Value loValue = (Value)loValues.get(iIndex);
				liArrAllowedType[iIndex] = loValue.getIntValue();
			}
			LoggingUtil.setLoggerMessage(moRMLogger,"[exit] getAllAllowedContaineeType(aoProperty) | liArrAllowedType : < {%1} >",liArrAllowedType,10000);
			return liArrAllowedType;
		}
		catch(Exception ex)
		{
			// Any failure, including a read or save error, is rewrapped as 4563.
			throw RMException.getRMException(4563,40000,ex,null);
		}
	}

	/**
	 * Retrieves the access mask determined for the current user.
	 * @return The access mask of the current user
	 */
	public int getAccessMask()
	{
		// Like getUserAccess, the answer comes entirely from the wrapped folder, with no
		// RM-specific adjustment.
		return ((Folder) thisBaseObject()).getAccessMask();
	}
}
