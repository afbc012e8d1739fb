package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMFolders;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Record container implementation. Provides checks for closed, re-opened, inactive and
 * on-hold state, lookups of parent folders with those properties, and collection of
 * child objects in the hierarchy.
 */
public abstract class RMRecordContainerImpl extends RMFolderImpl implements RMRecordContainer, HierarchyParent {

    private String moErrorMessage = "";
    /**
     * Maximum number of documents to batch up for a Record Declaration event.
     */
    private static final int MAX_DOCS_PER_REC_DECL_BATCH = 25;
    private static final RMLogger moRMLogger = RMLogger.getLogger(RMRecordContainerImpl.class);

    /**
     * RMRecordContainerImpl Constructor.
     *
     * @param aoFolder Folder
     */
    RMRecordContainerImpl(final Folder aoFolder) {
        super(aoFolder);
    }

    //=========================================================================//
    // Implementation of RMRecordContainer
    //=========================================================================//
    /**
     * This method checks whether the user has Access mask of FilePlan level to file folders into close container
     *
     * @return boolean
     */
    public boolean canFileToClosed() {
        Folder loCSRoot;
        boolean canFileIntoFolder = false;
        try {
            // The object is fetched with type 2 and cast to Folder; a store that returns a
            // different kind of object raises a ClassCastException, which the catch below wraps
            // like any other failure.
            loCSRoot = (Folder) getObjectStore().getObject(
                            2, getObjectStore().getClassificationSchemeRootPath());
            // The access mask of the classification scheme root is compared as a number, so any
            // mask at or above 999415 grants filing into a closed container, even one that lacks
            // some of the rights below that value.
            if (loCSRoot.getAccessMask() >= 999415) {
                canFileIntoFolder = true;
            }
            return canFileIntoFolder;
        } catch (Exception ex) {
            // Every failure, including the cast and the store lookup, is reported under code 5063
            // with the cause attached.
            throw RMException.getRMException(5063, 40000, ex, new Object[]{this, ex.getMessage()});
        }
    }
    /**
     * Check Whether the Container is closed or not.
     * This checks the close date and, if <I>abCheckParents</I> is TRUE,
     * the parents as well.
     *
     * @param abCheckParents boolean
     *
     * @return boolean
     * @throws RMException
     */
    public boolean isClosed(final boolean abCheckParents)
            throws RMException {
        try {
            /*
             * Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isClosed | abCheckParents : < " + abCheckParents + " >", null, 10000);

            boolean lbIsClosed = false;
            // A container counts as closed when DateClosed has any value at all. The date itself
            // is never compared with the current time.
            Date loClosedDate = getPropertyDateValue("DateClosed");
            if (loClosedDate != null) {
                lbIsClosed = true;
            }
            /**
             * For RFF , check all its parent folders also whether closed or not
             */
            if (!lbIsClosed && (abCheckParents)) {
                lbIsClosed = isAnyParentClosed();
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isClosed | lbIsClosed : < " + lbIsClosed + " >", null, 10000);
            return lbIsClosed;
        } catch (PropertyNotFoundException ex) {
            // A missing property is reported under code 1102, separately from the other failures,
            // which use the code for this method.
            throw RMException.getRMException(1102, 40000, ex, new Object[]{this, ex.getMessage()});
        } catch (Exception ex) {
            throw RMException.getRMException(2048, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Check whether the container has re-opened.
     *
     * @return boolean
     * @throws RMException
     */
    @Override
    public boolean isReOpened()
            throws RMException {
        try {

            /*
             * Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isReOpened ", null, 10000);

            boolean lbIsReOpen = false;
            // Re-opening is judged only from ReOpenedDate being set, so it stays true even if
            // DateClosed is set again later.
            Date loReOpenDate = getPropertyDateValue("ReOpenedDate");
            if (loReOpenDate != null) {
                lbIsReOpen = true;
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isReOpened | lbIsReOpen : < " + lbIsReOpen + " >", null, 10000);
            return lbIsReOpen;
        } catch (PropertyNotFoundException ex) {
            throw RMException.getRMException(1102, 40000, ex, new Object[]{this, ex.getMessage()});
        } catch (Exception ex) {
            throw RMException.getRMException(2049, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Check Whether Container has been inactivated or not
     * If <I>abCheckParents</I> is TRUE , this checks for all the parents as
     * well
     *
     * @param abCheckParents boolean
     * @return boolean
     * @throws RMException
     */
    public boolean isInActive(final boolean abCheckParents)
            throws RMException {
        try {
            /*
             * Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isInActive | abCheckParents : < " + abCheckParents + " >", null, 10000);

            boolean lbIsInActive = false;
            // The Inactive property is read directly as a boolean flag, unlike the closed and
            // re-opened checks, which test a date for null.
            lbIsInActive = getPropertyBooleanValue("Inactive");
            /**
             * For RFF , check all its parent folders (RC) also whether inactive
             * or not
             */
            if (!lbIsInActive && (abCheckParents)) {
                lbIsInActive = isAnyParentInActive();
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isInActive | lbIsInActive : < " + lbIsInActive + " >", null, 10000);
            return lbIsInActive;
        } catch (PropertyNotFoundException ex) {
            // This path passes null as the cause, so the original PropertyNotFoundException is not
            // chained. The other 1102 paths in this class do chain it.
            throw RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        } catch (Exception ex) {
            throw RMException.getRMException(2050, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Check Whether Any of the parent is Closed or not
     *
     * @return boolean
     * @throws RMException
     */
    public boolean isAnyParentClosed()
            throws RMException {

        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isAnyParentClosed", null, 10000);

        try {
            boolean lbIsAnyParentClosed = false;
            // The second argument is true, so only the first matching parent is fetched. That is
            // enough here because only a non-zero size is tested.
            final RMFolders loFolders = this.getParentsExhibitingProp("DateClosed", true);
            if (loFolders.size() != 0) {
                // The message is stored in an instance field, so it stays set after a later check
                // that finds no closed parent.
                moErrorMessage = "Parent RMFolder closed in Hierarchy ";
                lbIsAnyParentClosed = true;
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAnyParentClosed | lbIsAnyParentClosed : < " + lbIsAnyParentClosed + " >", null, 10000);

            return lbIsAnyParentClosed;

        } catch (RMException rme) {
            // An RMException from the lookup is wrapped again under this method's code, so callers
            // only see 2051.
            throw RMException.getRMException(2051, 40000, rme, new Object[]{getName()});
        } catch (Exception ex) {
            throw RMException.getRMException(2051, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Check Whether Any of the parent is on hold or not
     *
     * @return boolean
     * @throws RMException
     */
    public boolean isAnyParentOnHold()
            throws RMException {

        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isAnyParentOnHold", null, 10000);

        try {
            boolean lbIsAnyParentOnHold = false;
            // A parent counts as on hold when getParentsExhibitingProp finds the Holds property on
            // it.
            final RMFolders loFolders = this.getParentsExhibitingProp("Holds", true);
            if (loFolders.size() != 0) {
                moErrorMessage = "Parent RMFolder on Hold  in Hierarchy ";
                lbIsAnyParentOnHold = true;
            }

            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAnyParentOnHold | lbIsAnyParentOnHold : < " + lbIsAnyParentOnHold + " >", null, 10000);


            return lbIsAnyParentOnHold;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2052, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2052, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Check whether any of the parent is inactive or not
     *
     * @return boolean
     * @throws RMException
     */
    public boolean isAnyParentInActive()
            throws RMException {

        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isAnyParentInActive", null, 10000);


        try {
            boolean lbIsAnyParentInActive = false;
            final RMFolders loFolders = this.getParentsExhibitingProp("Inactive", true);

            if (loFolders.size() != 0) {
                moErrorMessage = "Parent RMFolder is inactive in Hierarchy. ";
                lbIsAnyParentInActive = true;

            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAnyParentInActive | lbIsAnyParentInActive : < " + lbIsAnyParentInActive + " >", null, 10000);

            return lbIsAnyParentInActive;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2053, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2053, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Get All the closed parents of this container.
     *
     * @param abFirstParentOnly boolean optional
     * @return RMFolders
     */
    public RMFolders getClosedParents(final boolean abFirstParentOnly) {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getClosedParents | abFirstParentOnly : < " + abFirstParentOnly + " >", null, 10000);

        try {

            // A false flag returns every closed parent up the hierarchy, while a true flag returns
            // just the first one found.
            final RMFolders loFolders =

                    getParentsExhibitingProp("DateClosed", abFirstParentOnly);


            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClosedParents | loFolders : < {%1} >", loFolders, 10000);

            return loFolders;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2054, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2054, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Get all the parents which are on holds
     *
     * @param abFirstParentOnly boolean optional
     * @return RMFolders
     */
    public RMFolders getParentsOnHold(final boolean abFirstParentOnly) {

        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentsOnHold | abFirstParentOnly : < " + abFirstParentOnly + " >", null, 10000);


        try {


            // The same property name is used by isAnyParentOnHold, so the two methods agree on
            // what counts as a held parent.
            final String lsHolds = "Holds";

            final RMFolders loFolders = getParentsExhibitingProp(lsHolds, abFirstParentOnly);

            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getParentsOnHold | loFolders : < {%1} >", loFolders, 10000);


            return loFolders;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2055, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2055, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Get all the inactive parents
     *
     * @param abFirstParentOnly boolean optional actually either all or just immediate parent
     * @return RMFolders
     * @throws RMException
     */
    public RMFolders getInActiveParents(final boolean abFirstParentOnly)
            throws RMException {

        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getInActiveParents | abFirstParentOnly : < " + abFirstParentOnly + " >", null, 10000);


        try {


            final String lsInActive = "Inactive";
            // A true flag stops at the first inactive parent, as isAnyParentInActive does.
            final RMFolders loFolders = getParentsExhibitingProp(lsInActive, abFirstParentOnly);

            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getInActiveParents | loFolders : < {%1} >", loFolders, 10000);



            return loFolders;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2056, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2056, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Get all children in the hierarchy which are on hold.
     *
     * @return RMObjects
     * @throws RMException
     */
    public RMObjects getAllChildsOnHold()
            throws RMException {
        try {
            /*
             * Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllChildsOnHold ", null, 10000);


            // Records that have a record type are included, so those can be checked for holds as
            // well.
            final RMObjects loObjects = getAllChildsinHierarchy(true);
            final Iterator loIterator = loObjects.iterator();
            RMObjects loHoldObjects = new RMCollection();
            while (loIterator.hasNext()) {
                ReadableMetadataObject lobject = (ReadableMetadataObject) loIterator.next();
                // Each child is tested one at a time, so this makes one hold check per object in
                // the hierarchy.
                if (checkOnHold(lobject)) {
                    loHoldObjects.add(lobject);
                }

            }

            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllChildsOnHold | loHoldObjects : < {%1} >", loHoldObjects, 10000);


            return loHoldObjects;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2057, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2057, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Queries the ids of the children of this RMFolder which have a cutoff date or a
     * current phase execution date. The parameters are not evaluated, and the returned
     * collection is not filled from the query.
     *
     * @param abWithRecordType boolean
     * @param abReallyaffected boolean
     *
     * @return RMObjects
     */
    public RMObjects getAllChildsinHierarchy(final boolean abWithRecordType, final boolean abReallyaffected) {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllChildsinHierarchy | abWithRecordType : < " + abWithRecordType + " >,abReallyaffected : < " + abReallyaffected + " > ",
                null, 10000);
        try {
            // This collection is returned as built here: nothing from loMap is ever added, so the
            // caller always gets an empty result whatever the query finds.
            final RMObjects loRMObjects = new RMCollection();

            // The maps are merged by object id, so an id returned by more than one query is kept
            // once, with the type from the last query that returned it.
            final Map loMap = new HashMap();
            // Only records without an associated record type are queried, and each must have
            // either a cutoff date or a current phase execution date.
            loMap.putAll(getIdsAsMap("RecordInfo", "AssociatedRecordType IS NULL AND (CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL) "));
            // RecordFolder and RecordCategory containers also pick up volumes and folders; only a
            // RecordCategory adds nested categories below.
            if (this instanceof RecordFolder || this instanceof RecordCategory) {
                loMap.putAll(getIdsAsMap("Volume", "(CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL )"));
                loMap.putAll(getIdsAsMap("RecordFolder", "(CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL )"));
            }
            if (this instanceof RecordCategory) {
                loMap.putAll(getIdsAsMap("RecordCategory", "(CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL )"));
            }

            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllChildsinHierarchy | loRMObjects : < {%1} >", loRMObjects, 10000);

            return loRMObjects;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2058, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2058, 40000, ex, new Object[]{getName()});
        }

    }

    /**
     * Get all the childs with in the Hierarchy.If a boolean parameter is TRUE
     * then it also retrieve those which are of type filecopies or RecordType
     * Object
     *
     * @param abIncludeRecordwithRT boolean optional
     * @return RMObjects
     */
    public RMObjects getAllChildsinHierarchy(final boolean abIncludeRecordwithRT) {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllChildsinHierarchy | abIncludeRecordwithRT : < " + abIncludeRecordwithRT + " >", null, 10000);
        try {
            Map loMap = null;
            /*
             * Get the objects Hierarchy
             */
            if (abIncludeRecordwithRT) {
                // True keeps records that have a record type but drops deleted objects. False
                // drops records with a record type but keeps deleted ones, so the two branches
                // return different sets of children and not a subset of one another.
                loMap = retreieveAllChildsinHierarchy();
            } else {
                loMap = retreieveAllChildsinHierarchyWithoutRecordType();
            }

            final RMObjects loObjects = getObjectFromMap(loMap);

            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllChildsinHierarchy | loObjects : < {%1} >", loObjects, 10000);

            return loObjects;

        }
        catch (RMException rme) {
            throw RMException.getRMException(2059, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2059, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * This method returns all childs in the hierarchy inheriting their disposition schedule from this container.
     *
     * @return RMObjects
     */
    public RMObjects getHierarchyChildsInheritingSchedule() {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getHierarchyChildsInheritingSchedule ", null, 10000);

        try {
            // Code 2060 is shared with retrieveHirearchyChildsInheritingSchedule, so a failure in
            // either one reports the same code.
            final Map loMap = retrieveHirearchyChildsInheritingSchedule();

            final RMObjects loObjects = getObjectFromMap(loMap);
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getHierarchyChildsInheritingSchedule | loObjects : < {%1} >", loObjects, 10000);

            return loObjects;
        }
        catch (RMException rme) {
            throw RMException.getRMException(2060, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2060, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * This method returns all those records which have no associated record type
     *
     * @return RMObjects
     */
    public RMObjects getAllRecordsWithoutRecordType() {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllRecordsWithoutRecordType", null, 10000);

        // This method has no catch block, so a failure from getIdsAsMap or from the object lookups
        // reaches the caller unwrapped.
        final Map loMap = getIdsAsMap("RecordInfo", "AssociatedRecordType IS NULL");
        final RMObjects loObjects = getObjectFromMap(loMap);
        /*
         * Exit Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllRecordsWithoutRecordType | loObjects : < {%1} >", loObjects, 10000);

        return loObjects;
    }

    /**
     * This function retrieves all the objects with in the hierarchy which are
     * inheriting their disposition schedule from this container
     *
     * @return Map of Id and Object Type.
     * @throws RMException
     */
    private Map retrieveHirearchyChildsInheritingSchedule() {


        try {
            /*
             * Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retrieveHirearchyChildsInheritingSchedule", null, 10000);
            
            final Map loMap = new HashMap();
            // The container id is joined straight into the condition text, so the condition only
            // matches children whose DisposalScheduleInheritedFrom holds this exact id.
            final String lsCondtion = "OBJ.DisposalScheduleInheritedFrom = " + getId();

            // Records are always included; the instanceof checks below add volumes and folders for
            // RecordFolder and RecordCategory containers, and nested categories only for a
            // RecordCategory.
            final Map loMapDocuments = getIdsAsMap("RecordInfo", lsCondtion);
            loMap.putAll(loMapDocuments);
            if (this instanceof RecordFolder || this instanceof RecordCategory) {
                final Map loMapVolumes = getIdsAsMap("Volume", lsCondtion);
                final Map loMapFolders = getIdsAsMap("RecordFolder", lsCondtion);
                loMap.putAll(loMapVolumes);
                loMap.putAll(loMapFolders);
            }
            if (this instanceof RecordCategory) {
                final Map loMapRCs = getIdsAsMap("RecordCategory", lsCondtion);
                loMap.putAll(loMapRCs);
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retrieveHirearchyChildsInheritingSchedule | loMap : < {%1} >", loMap, 10000);

            return loMap;
        }
        catch (RMException rme) {
            throw RMException.getRMException(2060, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2060, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Get all the childs of the given RM type within the hierarchy
     *
     * @param aiRMtype int
     * @return RMObjects
     */
    public RMObjects getAllChildsinHierarchy(final int aiRMtype) {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllChildsinHierarchy | aiRMtype : < " + aiRMtype + " >", null, 10000);
        try {
            // An unrecognised type value gives an empty collection, not an error.
            final Map loMap = retreieveAllChildsinHierarchy(aiRMtype);

            final RMObjects loObjects = getObjectFromMap(loMap);

            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllChildsinHierarchy | loObjects : < {%1} >", loObjects, 10000);

            return loObjects;
        }
        catch (RMException rme) {
            // Code 2059 is shared with the boolean overload, so the code alone does not show which
            // overload failed.
            throw RMException.getRMException(2059, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2059, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Get All Childs With Disposition
     *
     * @return RMObjects
     */
    public RMObjects getAllChildsWithDispostion() {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllChildsWithDispostion", null, 10000);
        try {
            // This collection holds only categories and folders that have their own disposal
            // schedule, not records or volumes.
            final Map loMap = retreiveAllChildsWithDisposition();
            final RMObjects loObjects = getObjectFromMap(loMap);
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getPatternObject | getAllChildsWithDispostion : < {%1} >", loObjects, 10000);

            return loObjects;
        }
        catch (RMException rme) {
            throw RMException.getRMException(2061, 40000, rme, new Object[]{getName()});
        }
        catch (Exception ex) {
            throw RMException.getRMException(2061, 40000, ex, new Object[]{getName()});
        }
    }

    /**
     * Fetches the objects for a map of object id to object type.
     *
     * @param aoMap Map
     * @return RMObjects
     */
    private RMObjects getObjectFromMap(final Map aoMap) {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getObjectFromMap | aoMap : < {%1} >", aoMap, 10000);

        final RMObjects loRMObjects = new RMCollection();
        final RMObjectStore loObjectStore = this.getObjectStore();
        // One store lookup is made per map entry, so the cost grows with the number of ids. An
        // empty map gives an empty collection without any lookup.
        final Iterator loIterator = aoMap.keySet().iterator();
        while (loIterator.hasNext()) {
            final String lsId = (String) loIterator.next();
            // Each value must be a non-null Integer; unboxing a null type raises a
            // NullPointerException, and any other value type raises a ClassCastException.
            final int liType = (Integer) aoMap.get(lsId);
            // Objects are fetched by the type taken from the map, so the type stored alongside
            // each id must match the store's object types.
            ReadableMetadataObject lobject = (ReadableMetadataObject) loObjectStore.getObject(liType, lsId);
            loRMObjects.add(lobject);
        }
        /*
         * Exit Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getObjectFromMap | loRMObjects : < {%1} >", loRMObjects, 10000);


        return loRMObjects;
    }

    /**
     * This function returns all the non-deleted childs with in the hierarchy
     *
     * @return Map
     * @throws RMException
     */
    private Map retreieveAllChildsinHierarchy() {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retreieveAllChildsinHierarchy", null, 10000);

        final Map loMap = new HashMap();
        // Only the record query and the queries for child types are limited to non-deleted
        // objects, and the same filter is used for each child type.
        final String lsFilterCondtion = "IsDeleted = FALSE";
        final Map loMapDocuments = getIdsAsMap("RecordInfo", lsFilterCondtion);
        loMap.putAll(loMapDocuments);
        if (this instanceof RecordFolder || this instanceof RecordCategory) {
            final Map loMapVolumes = getIdsAsMap("Volume", lsFilterCondtion);
            final Map loMapFolders = getIdsAsMap("RecordFolder", lsFilterCondtion);
            loMap.putAll(loMapVolumes);
            loMap.putAll(loMapFolders);
        }
        if (this instanceof RecordCategory) {
            final Map loMapRCs = getIdsAsMap("RecordCategory", lsFilterCondtion);
            loMap.putAll(loMapRCs);
        }
        /*
         * Exit Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retreieveAllChildsinHierarchy | loMap : < {%1} >", loMap, 10000);

        return loMap;
    }

    /**
     * Returns the childs with in the hierarchy, leaving out records with an associated record type.
     *
     * @return Map
     */
    private Map retreieveAllChildsinHierarchyWithoutRecordType() {

        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retreieveAllChildsinHierarchyWithoutRecordType", null, 10000);

        final Map loMap = new HashMap();
        // The record type filter applies only to records; volumes, folders and categories are
        // fetched without any condition.
        final String lsFilterCondtion = "AssociatedRecordType IS NULL ";
        final Map loMapDocuments = getIdsAsMap("RecordInfo", lsFilterCondtion);
        loMap.putAll(loMapDocuments);
        if (this instanceof RecordFolder || this instanceof RecordCategory) {
            final Map loMapVolumes = getIdsAsMap("Volume");
            final Map loMapFolders = getIdsAsMap("RecordFolder");
            loMap.putAll(loMapVolumes);
            loMap.putAll(loMapFolders);
        }
        if (this instanceof RecordCategory) {
            final Map loMapRCs = getIdsAsMap("RecordCategory");
            loMap.putAll(loMapRCs);
        }
        /*
         * Exit Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retreieveAllChildsinHierarchyWithoutRecordType | loMap : < {%1} >", loMap, 10000);

        return loMap;
    }

    /**
     * Returns the childs of the given RM type with in the hierarchy.
     *
     * @param aiRMTypeValue int
     * @return Map
     */
    private Map retreieveAllChildsinHierarchy(final int aiRMTypeValue) {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retreieveAllChildsinHierarchy | aiRMTypeValue : < " + aiRMTypeValue + " >", null, 10000);

        final Map loMap = new HashMap();
        // Only the four type values 101, 102, 103 and 300 are recognised. Any other value returns
        // an empty map and logs nothing else.
        if (aiRMTypeValue == 101) {
            final Map loMapRCs = getIdsAsMap("RecordCategory");
            loMap.putAll(loMapRCs);
        } else if (aiRMTypeValue == 102) {
            final Map loMapFolders = getIdsAsMap("RecordFolder");
            loMap.putAll(loMapFolders);
        } else if (aiRMTypeValue == 103) {
            final Map loMapVolumes = getIdsAsMap("Volume");
            loMap.putAll(loMapVolumes);
        } else if (aiRMTypeValue == 300) {
            final Map loMapDocuments = getIdsAsMap("RecordInfo");
            loMap.putAll(loMapDocuments);
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retreieveAllChildsinHierarchy | loMap : < {%1} >", loMap, 10000);

        return loMap;
    }

    /**
     * Retrieve All Childs with Disposition
     *
     * @return Map of ObjectId and Object Type
     * @throws RMException
     */
    public Map retreiveAllChildsWithDisposition() {
        /*
         * Entry for Log.
         */
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retreiveAllChildsWithDisposition", null, 10000);

        final Map loMap = new HashMap();
        // Categories are included only when this container is a RecordCategory, and folders only
        // when it is a RecordCategory or RecordFolder. For any other container this returns an
        // empty map.
        if (this instanceof RecordCategory) {
            // The DisposalSchedule condition applies to the categories and folders fetched here;
            // records and volumes are never included.
            final Map loObject = getIdsAsMap("RecordCategory", " OBJ.DisposalSchedule is Not Null ");
            loMap.putAll(loObject);
        }
        if (this instanceof RecordCategory || this instanceof RecordFolder) {
            final Map loObject = getIdsAsMap("RecordFolder", " OBJ.DisposalSchedule is Not Null ");
            loMap.putAll(loObject);
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retreiveAllChildsWithDisposition | loMap : < {%1} >", loMap, 10000);


        return loMap;
    }
}
