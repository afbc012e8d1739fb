package com.fentanix.rm.api.impl;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.ReadableMetadataObjects;
import java.util.Date;
import java.util.Iterator;

/**
 * Abstract base for file-plan containers that can hold folders and records. Shared rules live
 * here: validating new child properties, cascading delete, and disposal schedule allocation.
 * Subclasses supply validatedelete().
 */
public abstract class RMRecordContainerImpl extends com.fentanix.rm.api.impl.RMFolderImpl implements com.fentanix.rm.api.RMRecordContainer, com.fentanix.rm.api.impl.HierarchyParent
{
    /**
     * Holds an error message
     */
    private String moErrorMessage = "";

    /**
     * Stores the logging helper object
     */
    private static final com.fentanix.rm.api.util.RMLogger moRMLogger = com.fentanix.rm.api.util.RMLogger.getLogger(com.fentanix.rm.api.impl.RMRecordContainerImpl.class);

    /**
     * validates the given class ID with the given entity type.
     * @param aoObjectStoreParent
     *             - object
     * @param aiRecordType
     *             - int
     * @param asRecordInfoClassID
     *             - String
     * @throws RMException
     */
    private void validateRecordClassID(com.fentanix.rm.api.RMObjectStore aoObjectStoreParent, int aiRecordType, String asRecordInfoClassID) throws com.fentanix.rm.api.exception.RMException
    {
        com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateRecordClassID | " + "aoObjectStoreParent : < {%1} >, aiRecordType : <" + aiRecordType + " >" + "asRecordInfoClassID : < {%2} >", new Object[]
        { aoObjectStoreParent, asRecordInfoClassID }, 10000);

        try
        {
            // Fetches the class ids allowed for this single record type. The flag is passed as
            // true.
            String[] lsArrClassID = com.fentanix.rm.api.util.RMUtil._getClassIDs(aoObjectStoreParent, new int[]
            { aiRecordType }, true);
            // The requested class id must be one of the ids allowed for the record type. Otherwise
            // error 2536 names both.
            if (containsValue(lsArrClassID, asRecordInfoClassID) == false)
            {
                // recordinfo class id not supported by aiRecordType
                com.fentanix.rm.api.exception.RMException.getRMException(2536, 40000, null, new Object[]
                { "" + aiRecordType, asRecordInfoClassID });
            }

            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateRecordClassID", null, 10000);
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            // Errors from the lookup are rewrapped as 2076.
            throw com.fentanix.rm.api.exception.RMException.getRMException(2076, 40000, rme, null);
        }
    }

    /**
     * validates the given properties if they are eligible to create folder or
     * recordinfo objects.
     * 1. checks that the all the required properties are set or not.
     * 2. the eligibility of the object that need to be created under this
     * parent
     * @param aoObjectStoreParent   --parent
     * @param aoRecordProperties    - property object
     * @param asRecordInfoClassID   - String
     * @return int - returns entity type that need to be created
     * @throws RMException - Record Management Exception
     */
    private int validateRecordProperties(com.fentanix.rm.api.RMObjectStore aoObjectStoreParent, com.fentanix.wcm.api.Properties aoRecordProperties, String asRecordInfoClassID) throws com.fentanix.rm.api.exception.RMException
    {
        return (validateRecordProperties(aoObjectStoreParent, aoRecordProperties, asRecordInfoClassID, null));
    }

    /**
     * validates the given properties if they are eligible to create folder or
     * recordinfo objects.
     * 1. checks that the all the required properties are set or not.
     * 2. the eligibility of the object that need to be created under this
     * parent.
     * @param aoObjectStoreParent   - RMObjectStore
     * @param aoRecordProperties    - property object
     * @param asRecordInfoClassID   - String
     * @param aoClassDescription    - class description object
     * @return int - returns entity type that need to be created
     * @throws RMException - Record Management Exception
     */
    private int validateRecordProperties(com.fentanix.rm.api.RMObjectStore aoObjectStoreParent, com.fentanix.wcm.api.Properties aoRecordProperties, String asRecordInfoClassID,
            com.fentanix.wcm.api.ClassDescription aoClassDescription) throws com.fentanix.rm.api.exception.RMException
    {
        com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateRecordProperties | " + "aoObjectStoreParent : < {%1} >, aoRecordProperties : < {%2} >, " + "asRecordInfoClassID : < {%3} >, " + "aoClassDescription : < {%4} >",
                new Object[]
                { aoObjectStoreParent, aoRecordProperties, asRecordInfoClassID, aoClassDescription }, 10000);
        int liType = -1;
        try
        {
            // Stays null if no propdef node is found. The parseInt below then fails with a
            // NumberFormatException, which the RMException catch does not handle.
            String lsEntityType = null;
            // validate the vital properties
            validateVitalproperties(aoRecordProperties);
            java.util.Map loMap = getPropertiesMap(aoRecordProperties);
            // The entity type comes from the caller's properties when present. Otherwise it comes
            // from the class description's RMEntityType definition.
            if (loMap.get("RMEntityType") == null)
            {
                // type of object is not specified, read it from the class
                // description
                com.fentanix.wcm.api.ClassDescription loClassDescription = null;
                // A class description passed in by the caller is reused. Only when none is passed
                // is it fetched from the object store by class id.
                if (aoClassDescription == null)
                {
                    // fetch the class description
                    loClassDescription = (com.fentanix.wcm.api.ClassDescription) aoObjectStoreParent.getObject(25,
                            asRecordInfoClassID);
                }
                else
                {
                    loClassDescription = aoClassDescription;
                }
                String[] loString =
                { "RMEntityType" };
                String lsEntityXML = loClassDescription.getPropertyDescriptionsXML(loString);
                // get the RMEntityType property definition
                org.w3c.dom.Document loDocument = com.fentanix.rm.api.util.RMUtil._createXMLDoc(lsEntityXML);
                // Assumes the XML holds at least one propdesc element. item(0) is read without a
                // check.
                org.w3c.dom.NodeList loRegdID = loDocument.getDocumentElement().getElementsByTagName("propdesc");
                loRegdID = loRegdID.item(0).getChildNodes();

                int liLen = loRegdID.getLength();
                // Scans the children backwards, so the last propdef node wins. Its first child's
                // text is the entity type.
                for (int i = liLen - 1; i >= 0; i--)
                {
                    org.w3c.dom.Node loNode = loRegdID.item(i);
                    if ("propdef".equalsIgnoreCase(loNode.getNodeName()))
                    {
                        lsEntityType = loNode.getFirstChild().getNodeValue();
                        break;
                    }
                }
                liType = Integer.parseInt(lsEntityType);
            }
            else
            {
                // The class id is validated against the type only when the caller supplied the
                // type. A type read from the class description already belongs to that class.
                liType = ((Integer) loMap.get("RMEntityType")).intValue();
                // validate the classID now
                validateRecordClassID(aoObjectStoreParent, liType, asRecordInfoClassID);
            }
            // Only entity types 301, 302 and 303 may be created under a record container. Any
            // other value gives error 4512 with the type.
            if (liType != 301 && liType != 302
                    && liType != 303)
            {
                com.fentanix.rm.api.exception.RMException.getRMException(4512, 40000, null, new Object[]
                { "" + liType });
            }

            // Only type 303 gets a default HomeLocation.
            if (liType == 303)
            {
                // default the home location to the given location
                checkHomeLocation(loMap, aoRecordProperties);
            }
            // The reviewer is defaulted for every accepted type.
            checkReviewer(loMap, aoRecordProperties);
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateRecordProperties | liType : < " + liType + " >", null, 10000);
            return liType;
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            // Any RMException raised while validating is rewrapped as 2077 with the original as
            // its cause.
            throw com.fentanix.rm.api.exception.RMException.getRMException(2077, 40000, rme, null);
        }
    }

    /**
     * if no "HomeLocation" is given in the Properties, this api sets it to
     * the given "Location".
     * @param aoMap - map containing properties
     * @param aoProperties - Property object
     */
    private void checkHomeLocation(java.util.Map aoMap, com.fentanix.wcm.api.Properties aoProperties)
    {
        com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] checkHomeLocation | " + "aoMap : < {%1} >, aoProperties : < {%2} >", new Object[]
        { aoMap, aoProperties }, 10000);

        try
        {
            // Only a missing HomeLocation entry triggers the default. An existing value is left
            // untouched.
            com.fentanix.wcm.api.CustomObject loHomeLocationProp = (com.fentanix.wcm.api.CustomObject) aoMap.get("HomeLocation");
            if (loHomeLocationProp == null)
            {
                com.fentanix.wcm.api.Property loHomeLocation = com.fentanix.wcm.api.ObjectFactory.getProperty("HomeLocation");
                // HomeLocation takes the Location entry's value. If Location is also absent, the
                // value set is null.
                loHomeLocation.setValue((com.fentanix.wcm.api.CustomObject) aoMap.get("Location"));
                aoProperties.add(loHomeLocation);
            }
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] checkHomeLocation ", null, 10000);
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            com.fentanix.rm.api.exception.RMException.getRMException(2078, 40000, rme, null);
        }
        catch (Exception ex)
        {
            com.fentanix.rm.api.exception.RMException.getRMException(2078, 40000, ex, null);
        }
    }

    /**
     * if no "Reviewer" is given in the Properties, this api sets it to the
     * current user.
     * @param aoMap - map containing properties
     * @param aoProperties - Property object
     */
    private void checkReviewer(java.util.Map aoMap, com.fentanix.wcm.api.Properties aoProperties)
    {
        com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] checkReviewer | " + "aoMap : < {%1} >, aoProperties : < {%2} >", new Object[]
        { aoMap, aoProperties }, 10000);

        try
        {
            String lsReviewer = (String) aoMap.get("Reviewer");
            // A reviewer that is null, empty or only whitespace counts as missing and is replaced
            // by the current user id.
            if (lsReviewer == null || lsReviewer.trim().equals(""))
            {
                // The user id is resolved from this container's object store.
                String creatorReviewer = com.fentanix.rm.api.util.RMUtil._getUserId(this.getObjectStore());
                com.fentanix.wcm.api.Property loReviewer = com.fentanix.wcm.api.ObjectFactory.getProperty("Reviewer");
                loReviewer.setValue(creatorReviewer);
                aoProperties.add(loReviewer);
            }
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] checkReviewer", null, 10000);
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            com.fentanix.rm.api.exception.RMException.getRMException(2079, 40000, rme, null);
        }
    }

    /**
     * API to delete the folder from the file plan.
     * @param abSave - passed on to the deletion of the children
     * @param asReasonForDelete - reason of deletion
     */
    public void delete(boolean abSave, String asReasonForDelete) throws com.fentanix.rm.api.exception.RMException
    {
        com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] delete | " + "abSave : < " + abSave + " >" + ", asReasonForDelete : < {%1} >", new Object[]
        { asReasonForDelete }, 10000);
        try
        {

            // deleteChildren() sets each child to state -9996 before deleting it, so only the
            // top-level delete runs validatedelete() and posts a delete audit event. Nested
            // deletes skip both.
            if (getState() != -9996)
            {
                validatedelete();
            }

            int liMinMD = isMinimumMetadataRetained();
            com.fentanix.rm.api.RMFolder loParent = (com.fentanix.rm.api.RMFolder) getParentFolder();
            // When minimum metadata is retained (1), the folder and its links are physically
            // removed. Otherwise the folder is only marked IsDeleted = true and stays in the
            // store.
            if (liMinMD == 1)
            {
                // Children are deleted before the folder itself, so each child runs its own delete
                // path while its parent still exists.
                deleteChildren(abSave, asReasonForDelete);
                com.fentanix.wcm.api.Folder loFolder = (com.fentanix.wcm.api.Folder) thisBaseObject();
                // Runs after the children are deleted. It raises an error listing every containee
                // still left that matches the IsDeleted filter, which stops the folder delete.
                checkLogicallyDeletedChildren(loFolder);
                if (getState() != -9996)
                {
                    // Post a delete event.
                    auditDeleteEvent(asReasonForDelete, 0);
                }
                // Head and tail links are collected before the folder is deleted. They are then
                // deleted one by one afterwards.
                Links loHeadLinks = getHeadLinks(null);
                Links loTailLinks = getTailLinks(null);

                // Must come before loFolder.delete(), which is the call this flag governs.
                unsetPreventRMEntityDeletion();
                loFolder.delete();

                Iterator loIterator = loHeadLinks.iterator();
                while (loIterator.hasNext())
                {
                    Link loLink = (Link) loIterator.next();
                    loLink.delete();
                }

                loIterator = loTailLinks.iterator();
                while (loIterator.hasNext())
                {
                    Link loLink = (Link) loIterator.next();
                    loLink.delete();
                }

            }
            else
            {
                // The logical delete also cascades to the children first, in the same order as the
                // physical branch.
                deleteChildren(abSave, asReasonForDelete);
                com.fentanix.wcm.api.Property loIsDeleted = com.fentanix.wcm.api.ObjectFactory.getProperty("IsDeleted");
                loIsDeleted.setValue(true);
                com.fentanix.wcm.api.Properties loProperties = com.fentanix.wcm.api.ObjectFactory.getProperties();
                loProperties.add(loIsDeleted);
                setProperties(loProperties);

                if (getState() != -9996)
                {
                    // Post a delete event.
                    auditDeleteEvent(asReasonForDelete, 0);
                }

            }

            // if parent is record category, then set the Allowed Types.

            if (loParent instanceof com.fentanix.rm.api.RecordCategory)
            {
                // Refreshed so the parent's cached properties reflect the deletion before they are
                // updated below.
                loParent.refresh();
                // look for any undeleted folder left in the parent
                StringBuilder sb = new StringBuilder();
                // TOP 1 is enough, because only whether any undeleted folder remains matters, not
                // how many.
                sb.append("SELECT TOP 1 rf.").append("Id");
                sb.append(" FROM RMFolder").append(" rf");
                sb.append(" WHERE rf.").append("Parent").append(" = OBJECT('").append(loParent.getId()).append("')");
                sb.append(" AND rf.").append("IsDeleted").append(" = FALSE");

                String lsQuery = sb.toString();
                com.fentanix.wcm.api.ObjectStore loObjectStore = com.fentanix.wcm.api.ObjectFactory.getObjectStore(getObjectStoreId(), getSession());
                String lsResultSet = com.fentanix.rm.api.util.RMUtil._getResultSet(loObjectStore, lsQuery);
                String[] lsArrIds = com.fentanix.rm.api.util.RMUtil._getFieldFromResultSet(lsResultSet, "Id");

                // A null or empty id list means no undeleted folder remains under the parent.
                if (lsArrIds == null || lsArrIds.length == 0)
                {
                    int liImplType = getRMImplementationType();
                    int[] liArrAllowedType = ((com.fentanix.rm.api.impl.RecordCategoryImpl) loParent).getAllowedContaineesIfEmpty(liImplType);
                    com.fentanix.wcm.api.Values loValues = com.fentanix.wcm.api.ObjectFactory.getValues();

                    // One Value per allowed type. The same Values list feeds both AllowedRMTypes
                    // and the string form for AllowedRMContainees, so the two stay consistent.
                    for (int liIndex = 0; liIndex < liArrAllowedType.length; liIndex++)
                    {
                        com.fentanix.wcm.api.Value loValue = com.fentanix.wcm.api.ObjectFactory.getValue();
                        loValue.setValue(liArrAllowedType[liIndex]);
                        loValues.add(loValue);
                    }

                    com.fentanix.wcm.api.Properties loParentAllowedRMTypes = com.fentanix.wcm.api.ObjectFactory.getProperties();
                    com.fentanix.wcm.api.Property loParentRMTypeProp = com.fentanix.wcm.api.ObjectFactory.getProperty("AllowedRMTypes");
                    loParentRMTypeProp.setValue(loValues);
                    loParentAllowedRMTypes.add(loParentRMTypeProp);

                    com.fentanix.wcm.api.Property loParentRMContaineesProp = com.fentanix.wcm.api.ObjectFactory.getProperty("AllowedRMContainees");
                    String lsValues = getAllowedRMContaineeTypes(loValues);
                    loParentRMContaineesProp.setValue(lsValues);
                    loParentAllowedRMTypes.add(loParentRMContaineesProp);

                    // Both parent properties are written in one setProperties call.
                    loParent.setProperties(loParentAllowedRMTypes);
                }
            }

            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] delete", null, 10000);
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            // The failure is audited before the error is wrapped as 2080 with this container's
            // name.
            auditDeleteFailure(rme.getMessage());
            com.fentanix.rm.api.exception.RMException.getRMException(2080, 40000, rme,
                    new Object[]
                    { getName() });
        }
        catch (Exception ex)
        {
            auditDeleteFailure(ex.getMessage());
            com.fentanix.rm.api.exception.RMException.getRMException(2080, 40000, ex,
                    new Object[]
                    { getName() });
        }
    }

    /**
     * checks the children still contained within this folder, filtered on
     * their IsDeleted property, and raises an error naming them, if any.
     * @param loFolder  - Folder
     */
    private void checkLogicallyDeletedChildren(com.fentanix.wcm.api.Folder loFolder)
    {
        try
        {
            // Object type RMFolder i.e FolderObject = 2 and RecordInfo i.e
            // DocumentObject = 1
            int[] liTypes = new int[]
            { 2, 1 };

            // Only folder (2) and document (1) containees are considered, as the existing comment
            // notes.
            ReadableMetadataObjects loChildren = (ReadableMetadataObjects) ((com.fentanix.wcm.api.Folder) thisBaseObject()).getContainees(liTypes);

            // Keeps only the children whose IsDeleted property matches the filter. Anything left
            // over blocks the delete.
            loChildren = loChildren.filterByProperty("IsDeleted", 1, true);

            // If any children, make a note of all of them and
            // raise an error.
            int liChildrenSize = loChildren.size();
            if (liChildrenSize != 0)
            {

                // Names are joined with ", ". For example, children A and B give "A, B".
                StringBuffer lsNames = new StringBuffer(256);
                for (int i = 0; i < liChildrenSize; i++)
                {
                    ReadableMetadataObject loObj = (ReadableMetadataObject) loChildren.get(i);
                    lsNames.append((i == 0) ? loObj.getName() : (", " + loObj.getName()));
                }
                com.fentanix.rm.api.exception.RMException.getRMException(5068, 40000, null,
                        new Object[]
                        { getName(), lsNames });
            }
        }
        catch (com.fentanix.wcm.api.PropertyNotFoundException ex)
        {
            // A missing IsDeleted property is reported as error 1102 with this object and the
            // original message.
            com.fentanix.rm.api.exception.RMException.getRMException(1102, 40000, ex,
                    new Object[]
                    { this, ex.getMessage() });
        }

    }

    /**
     * -deletes individual children
     * @param abSave - passed on to the deletion of each child
     * @param asReasonForDelete - reason of deletion
     */
    private void deleteChildren(boolean abSave, String asReasonForDelete)
    {
        com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] deleteChildren | " + "abSave : < " + abSave + " >" + ", asReasonForDelete : < {%1} >", new Object[]
        { asReasonForDelete }, 10000);
        // delete each of its children individually now:
        com.fentanix.wcm.api.BaseObjects loChildren = getContainees();
        Iterator loIterator = loChildren.iterator();
        while (loIterator.hasNext())
        {
            com.fentanix.rm.api.RMObject loChild = (com.fentanix.rm.api.RMObject) loIterator.next();

            if (loChild instanceof com.fentanix.rm.api.RecordInfo)
            {
                // The marker state tells the child's delete path that it is being removed as part
                // of its parent's delete.
                loChild.setState(-9996);
                ((com.fentanix.rm.api.RecordInfo) loChild).deleteFromParent(abSave, asReasonForDelete, this);
            }
            else if (loChild instanceof com.fentanix.rm.api.RMRecordContainer)
            {
                // For a nested container, this state makes its delete() skip validatedelete() and
                // its own delete audit event.
                loChild.setState(-9996);
                ((com.fentanix.rm.api.RMRecordContainer) loChild).delete(abSave, asReasonForDelete);
            }
            else
            {
                // Containees that are neither records nor record containers raise error 5069
                // naming the child.
                com.fentanix.rm.api.exception.RMException.getRMException(5069, 40000, null,
                        new Object[]
                        { loChild.getName() });
            }
        }
        com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] deleteChildren", null, 10000);

    }

    /**
     * checks that this container may be deleted.
     */
    protected abstract void validatedelete();

    /**
     * @return String - error message
     */
    protected final String getErrorMessage()
    {
        return (this.moErrorMessage);
    }

    /**
     * API to associate a disposition schedule to this Record Container
     * (RecordCategory or RMFolder). Only one Disposition Schedule can be applied
     * to an container. Updating the disposition schedule for an already applied
     * Container will remove the previous schedule.
     * @param aoDisposalSchedule -- DispositionSchedule object that need to be
     *        associated to this record container
     */
    public void allocateDisposalSchedule(DispositionSchedule aoDisposalSchedule)
    {
        try
        {
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] allocateDisposalSchedule | " + "aoDisposalSchedule : < {%1} >", aoDisposalSchedule,
                    10000);

            com.fentanix.wcm.api.Properties loProperties = com.fentanix.wcm.api.ObjectFactory.getProperties();
            com.fentanix.wcm.api.Property loDisSchProp = com.fentanix.wcm.api.ObjectFactory.getProperty("DisposalSchedule");
            // A null schedule leaves the property without a value. This clears the schedule.
            if (aoDisposalSchedule != null)
            {
                loDisSchProp.setValue(aoDisposalSchedule.thisBaseObject());
            }
            loProperties.add(loDisSchProp);

            // The DisposalSchedule entry was just added, so addDisposalSchedule always takes its
            // schedule-change path here. That path adds the recalculation and allocation-date
            // properties.
            loProperties = addDisposalSchedule(loProperties);

            // On clearing, the current stored allocation date is appended after the entries added
            // by addDisposalSchedule.
            if (aoDisposalSchedule == null)
            {
                com.fentanix.wcm.api.Property loAllocationDate = com.fentanix.wcm.api.ObjectFactory.getProperty("DisposalScheduleAllocationDate");
                loAllocationDate.setValue(getPropertyDateValue("DisposalScheduleAllocationDate"));
                loProperties.add(loAllocationDate);
            }

            // All schedule properties are written together in one call that bypasses validation.
            setPropertiesBypassValidation(loProperties);
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] allocateDisposalSchedule", null, 10000);
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            // RMExceptions are rewrapped as 2081 with the name. Other exceptions are rewrapped as
            // 2081 with this object and the message.
            throw com.fentanix.rm.api.exception.RMException.getRMException(2081, 40000, rme,
                    new Object[]
                    { getName() });
        }
        catch (Exception ex)
        {
            throw com.fentanix.rm.api.exception.RMException.getRMException(2081, 40000, ex,
                    new Object[]
                    { this, ex.getMessage() });
        }
    }

    /**
     * Adds the properties that go with a change of the disposal schedule to
     * aoProperties, and removes the schedule from the children inheriting it
     * when the schedule is cleared.
     * @param aoProperties - Properties object
     * @return aoProperties Properties
     * @see #setProperties(Properties)
     */
    final Properties addDisposalSchedule(Properties aoProperties)
    {
        try
        {
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] addDisposalSchedule | " + "aoProperties : < {%1} >", aoProperties, 10000);
            // Nothing is added unless aoProperties contains a DisposalSchedule entry. The same
            // object is returned either way.
            java.util.Map aoMap = getPropertiesMap(aoProperties);
            if (aoMap.containsKey("DisposalSchedule"))
            {
                CustomObject aoCurrentSchedule = (CustomObject) getPropertyValue("DisposalSchedule");
                CustomObject aoNewSchedule = (CustomObject) aoMap.get("DisposalSchedule");
                // Three cases apply. Replacing one schedule with another, assigning where none
                // existed, and clearing an existing one. Null to null adds nothing.
                if (aoCurrentSchedule != null && aoNewSchedule != null)
                {
                    // Schedules are compared by id, so reassigning the same schedule adds no
                    // properties.
                    if (!aoCurrentSchedule.getId().equals(aoNewSchedule.getId()))
                    {
                        // Disposal schedule was changed on the record.
                        com.fentanix.wcm.api.Property loReCalculatePhaseRetention = com.fentanix.wcm.api.ObjectFactory.getProperty("recalculatephaseretention");
                        // The same recalculation value is used when a schedule is replaced and
                        // when it is removed.
                        loReCalculatePhaseRetention.setValue(5);
                        aoProperties.add(loReCalculatePhaseRetention);

                        // Set disposal allocation date to current date
                        // since disposal schedule is being changed.
                        addDisposalAllocationProps(aoProperties, new Date());
                    }
                }
                else if (aoNewSchedule != null)
                {
                    // No disposal schedule was previously applied. So
                    // all we need to do is set the disposal allocation date.
                    addDisposalAllocationProps(aoProperties, new Date());
                }
                else if (aoCurrentSchedule != null)
                {
                    // previous value is not null, current value is null
                    // Disposal schedule is being removed.
                    com.fentanix.wcm.api.Property loReCalculatePhaseRetention = com.fentanix.wcm.api.ObjectFactory.getProperty("recalculatephaseretention");
                    // Removal also requests phase retention recalculation. Both the replace and
                    // removal branches set this.
                    loReCalculatePhaseRetention.setValue(5);
                    aoProperties.add(loReCalculatePhaseRetention);

                    // Disposal schedule is being removed, so set disposal
                    // allocation date to NULL
                    addDisposalAllocationProps(aoProperties, null);

                    // remove the schedule from the children inheriting it.

                    RMObjects aoObjects = ((HierarchyParent) this).getHierarchyChildsInheritingSchedule();

                    Iterator loIterator = aoObjects.iterator();
                    while (loIterator.hasNext())
                    {
                        RMObject loObject = (RMObject) loIterator.next();
                        removeDisposalSchedule(loObject);
                    }
                }
            }

            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] addDisposalSchedule | " + "aoProperties : < {%1} >", aoProperties, 10000);
            return aoProperties;
        }
        catch (com.fentanix.wcm.api.PropertyNotFoundException ex)
        {
            throw com.fentanix.rm.api.exception.RMException.getRMException(1102, 40000, ex,
                    new Object[]
                    { this, ex.getMessage() });
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            throw com.fentanix.rm.api.exception.RMException.getRMException(2082, 40000, rme, null);
        }
    }

    /**
     * @see com.fentanix.rm.api.RMRecordContainer#getAssociatedDisposalSchedule
     * @return DispositionSchedule
     */
    @Override
    public DispositionSchedule getAssociatedDisposalSchedule()
    {
        try
        {
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedDisposalSchedule", null, 10000);

            // A missing schedule returns null rather than an empty DispositionSchedule.
            com.fentanix.wcm.api.CustomObject loObject = (com.fentanix.wcm.api.CustomObject) getPropertyValue("DisposalSchedule");
            // create the object and return
            DispositionSchedule loSchedule = null;
            if (loObject != null)
            {
                // Wraps the stored schedule object in a new DispositionScheduleImpl on each call.
                loSchedule = new DispositionScheduleImpl(loObject);
            }
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedDisposalSchedule | " + "loSchedule : < {%1} >", loSchedule, 10000);

            return (loSchedule);
        }
        catch (com.fentanix.wcm.api.PropertyNotFoundException ex)
        {
            throw com.fentanix.rm.api.exception.RMException.getRMException(1102, 40000, ex,
                    new Object[]
                    { this, ex.getMessage() });
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            throw com.fentanix.rm.api.exception.RMException.getRMException(2083, 40000, rme,
                    new Object[]
                    { getName() });
        }
        catch (Exception ex)
        {
            throw com.fentanix.rm.api.exception.RMException.getRMException(2083, 40000, ex,
                    new Object[]
                    { getName() });
        }

    }

}
