package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

/**
* An object store is a Content Engine 
* entity that contains documents, folders, 
* and custom objects, as well as the 
* classes that describe such objects.
*/
public interface RMObjectStore extends RMObject, ObjectStore
{
/**
* This operation retrieves the classification schemes defined in the object store, retrieving all page wise.
*/
public ClassificationSchemes getClassificationSchemes() throws RMException;

/**
* This operation retrieves the classification schemes defined in the object store, in an XML-formatted string.
*/	
public String getClassificationSchemesXML(String[] propertiesToSelect) throws RMException;

/**
* This operation creates a new Content Engine classification scheme that can be used for managing your organization’s official documents or records. 
* Parameter Properties will contain one property "Name"
*/	
public ClassificationScheme createClassificationScheme(String folderPath, Properties properties, Permissions permissions) throws RMException;

/**
* This operation retrieves the record types defined in the object store, retrieving all page wise.
*/
public RecordTypes getRecordTypes() throws RMException;

/**
* This operation creates a new record type in the object store.
*/	
public RecordType createRecordType(Properties properties, Permissions permissions) throws RMException;

/**
* This operation creates a new Content Engine disposition schedule object to include disposition actions for a record.
 You can access the DispositionActions property of a dispositionSchedule and insert the disposition actions in a specific order for your disposition schedule.
*/
public DispositionSchedule createDispositionSchedule(Properties properties, Permissions permissions) throws RMException;

/**
* This operation creates a new Content Engine custom object in the specified object store.
The custom object can then be added to other objects, for instance making one object a container for another object.
 A custom object can serve as a reference only, where the object containing it is responsible for containing the content to be accessed through the custom object.
*/
public RMCustomObject createRMCustomObject(int classId, Properties properties, Permissions permissions) throws RMException;

/**
* This operation retrieves the record  object specified by its object name.
*/
public RecordInfo getRecord(String path) throws RMException;

/**
* This operation retrieves the names of all and, optionally, only selected defined properties of the specified class.
*/	
public String[] getPropertyNames(int classId) throws RMException;

	/**
    * This operation returns the RecordManagement specific folder type, specified by its path. This method captures the objects used by recorman API
    * ClassificationScheme
    * RecordCategory
    * RecordFolder
    * Volume
    * @param path
    * @return FolderType as integer
    * @throws RMException
    */
   public int getRMFolderType(String path) throws com.fentanix.rm.api.exception.RMException;

      /**
    * This operation returns the RecordManagement specific folder type Please note here if the input folder type is not              RecMan specific object 
    * then -1 (Folder.UNKNOWN)will be returned
    * @param folder
    * @return FolderType as integer
    * @throws RMException
    */   
   public int getRMFolderType(Folder folder) throws com.fentanix.rm.api.exception.RMException;
   
 /**
    * This operation converts wcm folder to ClassificationScheme.
    * When the folder item type is not a classification scheme, then it will be 
    * rejected with exception code : RMMessages.INVALID_OBJ_ITEMTYPE.
    * @param folder
    * @return ClassificationScheme
    * @throws RMException
    */
   public ClassificationScheme getClassificationSchemeInterface(Folder folder) throws RMException;  

   /**
    * This operation converts wcm folder to RecordCategory.
    * When the folder item type is not a Record Category, then it will be 
    * rejected with exception code : RMMessages.INVALID_OBJ_ITEMTYPE.
    * @param folder
    * @return RecordCategory
    * @throws RMException
    */
   public RecordCategory getRecordCategoryInterface(Folder folder) throws RMException;
   
   /**
    * This operation converts wcm folder to RecordFolder.
    * When the folder item type is not a Record Folder, then it will be 
    * rejected with exception code : RMMessages.INVALID_OBJ_ITEMTYPE.
    * @param folder
    * @return Subclass of the RecordFolder
    * @throws RMException
    */
   public RecordFolder getRecordFolderInterface(Folder folder) throws RMException;
   
   /**
    * This operation converts wcm folder to Volume.
    * When the folder item type is not a Volume, then it will be 
    * rejected with exception code : RMMessages.INVALID_OBJ_ITEMTYPE.
    * @param folder
    * @return Volume
    * @throws RMException
    */
   public Volume getVolumeInterface(Folder folder) throws RMException;
   
   /**
    * This operation converts wcm customObject to RecordTypeInterface.
    * When the custom object item type is not a Record Type, then it will be 
    * rejected with exception code : RMMessages.INVALID_OBJ_ITEMTYPE.
    * @param customObject
    * @return RecordType
    * @throws RMException
    */
   public RecordType getRecordTypeInterface(CustomObject customObject) throws RMException;

   /**
    * This operation converts wcm Document to RecordInfo.
    * When the Document item type is not a Record Info, then it will be 
    * rejected with exception code : RMMessages.INVALID_OBJ_ITEMTYPE.
    * @param document
    * @return Subclass of RecordInfo
    * @throws RMException
    */
   public RecordInfo getRecordInfoInterface(Document document) throws RMException;
   
   /**
    * This operation converts wcm customobject to RMCustomObject.
    * When the customObject item type is not an RecordManagement custom object then it will be 
    * rejected by the Operation with exception code : RMMessages.INVALID_OBJ_ITEMTYPE.
    * @param customObject
    * @return RMCustomObject
    * @throws RMException
    */
   public RMCustomObject getRMCustomObjectInterface(CustomObject customObject) throws RMException;
  /**
   * This operation Retrives the Config param value of system wise
   * @param propertyName
   */
   public Object getSystemConfigurationValue(String propertyName) throws RMException;
   
	/**
    * This operation retrieves a bag of properties containing only stored searches
    * @param chooseIds
    * @param propertyNames
    */
   public RMStoredSearches getRMStoredSearches(int[] chooseIds,String[] propertyNames);

	/**
    * This operation retrieves the stored searches as an XML-formatted string
    * @param chooseIds
    * @param propertyNames
    */
   public String getRMStoredSearchesXML(int[] chooseIds,String[] propertyNames);
   
   /**
    * This operation retrieves the RMCustomObjects of the given class from the object store, starting at the given root path.
    * @return the matching RMCustomObjects
    */
	public RMCustomObjects getRMCustomObjects( int classIds,String rootPath) throws RMException;
	
	/**
	 * Same lookup as the two-argument overload, but with no root path to start from. It takes a
	 * single int class ID, so each call covers one class.
	 */
	public RMCustomObjects getRMCustomObjects(int classIds) throws RMException;

	public String getClassificationSchemeRootPath() throws RMException;

	/**
	 * Takes no name; use the String overload below to get the entity type for a given symbolic
	 * name.
	 */
	public int getRMEntityType() throws RMException;
  
	public int getRMEntityType(String symbolicName) throws RMException;
	
   public RMSearch getRMSearch() throws RMException;

   /**
    * Unlike getRMSearch, the returned RMPagedSearch hands results back in blocks through nextPage
    * and previousPage.
    */
   public RMPagedSearch getRMPagedSearch() throws RMException;

	/**
	 * The final modifiers on these interface parameters do not bind implementing classes, which
	 * may declare the same parameters without final.
	 */
	public RMCustomObject createPattern(final Properties properties,
	   		               final Permissions permissions) throws RMException;

	/**
	 * patternObjectID names the pattern this level belongs to, so the pattern has to be created,
	 * for example with createPattern, before any of its levels.
	 */
	public RMCustomObject createPatternLevel(final Properties properties, 
			               final Permissions permissions, final String patternObjectID) throws RMException;

	public RMObjects getRMObjects() throws RMException;
	
	/**
	 * parentLocationID places the new location under an existing location, so locations form a
	 * parent-child tree identified by ID.
	 */
	public RMCustomObject createLocation(final Properties properties,
				  			 final Permissions permissions, final String parentLocationID) throws RMException;

	/**
	 * categories selects which class descriptions come back. The two flags independently add
	 * subclasses and property descriptions to the result.
	 */
	public ClassDescriptions getClassDescriptions(final int[] categories,
		                           final boolean includeSubclasses,
		                           final boolean includeProperties) throws RMException;

	/**
	 * The lookup key is a class symbolic name, not a path or object ID as in the other getters
	 * here.
	 */
	public RMObject getObject(final String classSymbolicName) throws RMException;

    /**
     * Besides Properties, this takes a separate property String, unlike
     * createClassificationScheme, which takes only a folder path, Properties and Permissions.
     */
    public ClassificationGuide createClassificationGuide(String folderPath, String property, Properties properties, Permissions permissions) throws RMException;

    public ClassificationGuides getClassificationGuides() throws RMException;

    /**
     * Same as the no-argument overload, but methodResultPropertyNames limits which properties each
     * returned guide carries.
     */
    public ClassificationGuides getClassificationGuides(String[] methodResultPropertyNames) throws RMException;
    
    /**
     * Returns the same result as an XML string instead of a collection, in parallel with
     * getClassificationSchemesXML.
     */
    public String getClassificationGuidesXML(String[] methodResultPropertyNames) throws RMException;
	
	/**
	 * Declares no RMException, unlike the other operations here, so callers need no exception
	 * handling for this check.
	 */
	public boolean isRecordMultiFilingEnabled();

}
