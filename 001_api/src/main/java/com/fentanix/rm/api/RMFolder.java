package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Values;

/**
 * Folder with RM container rules: allowed containee types, level in the hierarchy, and retrieval
 * of containees and deleted objects.
 */
public interface RMFolder extends RMObject, Folder {
	
	/**
	 * Returns an int rather than a boolean; what its values mean is left to the implementation.
	 */
	public int isMinimumMetadataRetained() throws RMException;

    /**
     * Retrieves the values list for allowed Containees Types for this Folder.
     * 
     *@return int[] object represents the values array for allowed RM Containees to be accepted by this Folder.
     *@throws RMException 
     */
    public int[] getAllowedContaineeType() throws RMException;

    /**
     * Retrieves the values list which has all allowed Containees Types for this RMFolder and all its predecessors.
     *@return int[] object represents the values list for all allowed RM Containees to be accepted by this Folder.
     *@throws RMException
     */
    public int[] getAllAllowedContaineeType() throws RMException;

    /**
     * Same as the no-argument form, but reads the allowed types from the given property.
     */
    public int[] getAllAllowedContaineeType(Property property) throws RMException;

    /**
     * Retrieves the Container's Class Type Based on passed Folder object.
     * <p> Returns typeApplication | typeRCExtrension value</p>
     * @return    An Integer object representing the Container's ClassType.
     * @throws RMException
     */
    public int getFolderType() throws RMException;

    /**
     * Returns level number of the RMFolder object in the Container Hierarchy.
     * <p> Returns int value as level number of the RMFolder object in the Container Hierarchy, like, it returns
     * '0' when passed Object is RecordCategory, for 'RecordFolder' object it's value is '1'.</p>
     *@return  An Integer object representing the levelNumber of the RMFolder object. 
     * @throws RMException
     */
    public int getLevel() throws RMException;

    /**
     * Method to get the PatternCustomObject defined for RMFolder.
     * @return CustomObject containing Definitional_Schema metadata
     * @throws RMException
     */
    public CustomObject getPattern() throws RMException;

    /**
     * Retrieves the deleted objects collection from the specified folder.
     * @return BaseObjects object containing deleted objects collection.
     * @throws RMException
     */
    public BaseObjects getDeletedObjects() throws RMException;

    /**
     * Retrieves the deleted objects identifiers set from the specified folder.
     * @return String[] containing deleted objects identifiers.
     */
    public String[] getDeletedObjectsIds();

    /**
     * Retrieves the values list for associated Containees for this RMFolder.
     * <p>It returns only the Values Array of Associated Containees</p>
     * @return Values that represent the values array for associated RM Containees for this Folder.
     * @throws RMException
     */
    public Values getAllowedContainee() throws RMException;

    /**
     * Returns an XML Document as String object which consists of RM_Object's metadata.
     * 
     * @param aiContaineeTypes
     *            Class objects representing Containee of Folder.
     * @param asProperties
     *            property filter for input document's properties.
     * @param abRecursive
     *            a Boolean object true if the content is to to be returned from sub-containees else false.
     * @param aiContentDepthDisplay
     *            maximum depth [inclusive] to which the containment is to be displayed.
     * @param aiContent
     *            Documents demanded by the User
     * @return Current sub container's object content
     */
    public String getContaineesXML(final int[] aiContaineeTypes, final String[] asProperties,
            final boolean abRecursive, final int aiContentDepthDisplay, final int aiContent);

    /**
     * Method to get the RM_Objects residing directly in this RM_Object.
     * @param[in] aiContaineeTypes an array of Integer object representing the ClassType like TYPE_RECORD_SERIES, etc.
     * @param[in] asProperties a String[] object of properties to select in addition to the basic metadata such as ID, ClassName, etc. May be null.
     * @param[in] abRecursive A boolean value
     * @return BaseObjects consisting of Folder metadata.
     */
    public BaseObjects getContainees(int[] aiContaineeTypes, final String[] asProperties,
            final boolean abRecursive, final int aiContentDepthDisplay, final int aiContent);
}
