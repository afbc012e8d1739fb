/*
 * Implements the behaviour shared by record containers: state checks for closed, reopened,
 * inactive and on-hold that can walk up the parent chain, lookups of descendants, record
 * declaration, cascading close, reopen, inactivate and delete, disposal-schedule allocation, and
 * interim transfer. Descendant lookups run one query per child class and store each id with its
 * entity-type code in a map, then load every object with getObject(type, id). Every public declare
 * and declareAndClassify overload turns its input into a document URL and calls a private 12- or
 * 13-argument worker. That worker validates the targets, edits the record properties, then files
 * the record through a batched engine transaction when a connection and domain can be obtained, or
 * folder by folder otherwise. The moErrorMessage field is written by the parent and child checks
 * and read by getAllowedContaineeType and getErrorMessage, so its text depends on which checks ran
 * earlier on the same instance.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.api.collection.AccessPermissionList;
import com.fentanix.api.constants.AccessType;
import com.fentanix.api.constants.AutoClassify;
import com.fentanix.api.constants.AutoUniqueName;
import com.fentanix.api.constants.CheckinType;
import com.fentanix.api.constants.DefineSecurityParentage;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.ReferentialContainmentRelationship;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.security.AccessPermission;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.ActivableObject;
import com.fentanix.rm.api.BusinessRules;
import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.DocumentStore;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.RMAutoName;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMDriverManager;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMFolders;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.ValidationError;
import com.fentanix.rm.api.ValidationErrors;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PropertyRequiresValueException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.ReadableMetadataObjects;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Record container implementation. Provides checks for closed, re-opened, inactive and
 * on-hold state, lookups of parent folders with those properties, and collection of
 * child objects in the hierarchy.
 * <p>
 * Abstract record container that builds on the folder implementation. Each convenience overload
 * resolves its input to a document URL and hands it to a lower-level declare or declareAndClassify
 * that does the actual work.
 * <p>
 * Abstract base for file-plan containers that can hold folders and records. Shared rules live
 * here: validating new child properties, cascading delete, and disposal schedule allocation.
 * Subclasses supply validatedelete().
 */
public abstract class RMRecordContainerImpl extends RMFolderImpl implements RMRecordContainer, HierarchyParent {

	/**
	 * Holds the last reason text set by the checks below. It is shared by every call on this
	 * instance.
     * <p>
     * Holds an error message
	 */
    private String moErrorMessage = "";
    /**
     * Maximum number of documents to batch up for a Record Declaration event.
     */
    private static final int MAX_DOCS_PER_REC_DECL_BATCH = 25;
    /**
     * Stores the logging helper object
     */
    private static final RMLogger moRMLogger = RMLogger.getLogger(RMRecordContainerImpl.class);

    /**
     * RMRecordContainerImpl Constructor.
     *
     * @param aoFolder Folder
     */
    RMRecordContainerImpl(final Folder aoFolder) {
        // The wrapped folder goes to RMFolderImpl. The property readers and writers used
        // throughout this class, such as getPropertyDateValue and setProperties, come from there.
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
            // Loads the classification scheme root folder by its path, using object type 2, the
            // same code this class uses for folders elsewhere. The result must be a Folder;
            // anything else fails the cast and is wrapped below.
            loCSRoot = (Folder) getObjectStore().getObject(
                            2, getObjectStore().getClassificationSchemeRootPath());
            // The root's access mask must be at least 999415 to allow filing into closed
            // containers. fileToContainer grants the current user this same value on a new record.
            if (loCSRoot.getAccessMask() >= 999415) {
                canFileIntoFolder = true;
            }
            return canFileIntoFolder;
        } catch (Exception ex) {
            // Every failure, including a failed lookup, is wrapped as 5063 with this container and
            // the cause message. The same code is used by getAllowedContaineeType and move when a
            // target is closed.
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
            // A container counts as closed whenever DateClosed holds any value. reOpen only stamps
            // ReOpenedDate and leaves DateClosed in place, so callers that care about reopening
            // also call isReOpened, as getAllowedContaineeType and move do.
            Date loClosedDate = getPropertyDateValue("DateClosed");
            if (loClosedDate != null) {
                lbIsClosed = true;
            }
            /**
             * For RFF , check all its parent folders also whether closed or not
             */
            if (!lbIsClosed && (abCheckParents)) {
                // The parent walk runs only when this container is not closed itself and
                // abCheckParents is true, so a closed container answers without any parent
                // lookups. When isAnyParentClosed finds a closed ancestor it also writes its
                // reason into moErrorMessage.
                lbIsClosed = isAnyParentClosed();
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isClosed | lbIsClosed : < " + lbIsClosed + " >", null, 10000);
            return lbIsClosed;
        } catch (PropertyNotFoundException ex) {
            // A missing DateClosed property is wrapped as 1102 with the cause message. Any other
            // failure, including an RMException from the parent walk, is rewrapped as 2048 with
            // the container name.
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
            // Reopened means ReOpenedDate holds a value. close() writes it as null and
            // reOpen(true, ...) stamps the current date, so the answer reflects whichever of those
            // calls ran last on this container.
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
            // A missing ReOpenedDate property gives 1102; every other failure gives 2049. No
            // parent walk happens here, so only this container's own date counts.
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
            // The Inactive flag is read directly, so the false initialiser on the previous line is
            // overwritten at once. The value comes only from this container's stored property.
            lbIsInActive = getPropertyBooleanValue("Inactive");
            /**
             * For RFF , check all its parent folders (RC) also whether inactive
             * or not
             */
            if (!lbIsInActive && (abCheckParents)) {
                // Ancestors are checked only when this container is active and abCheckParents is
                // true. A hit leaves its reason in moErrorMessage through isAnyParentInActive.
                lbIsInActive = isAnyParentInActive();
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isInActive | lbIsInActive : < " + lbIsInActive + " >", null, 10000);
            return lbIsInActive;
        } catch (PropertyNotFoundException ex) {
            // Unlike isClosed and isReOpened, this 1102 wrap passes null as the cause, so the
            // PropertyNotFoundException is not chained; only its message travels in the arguments.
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
            // true makes getParentsExhibitingProp stop at the nearest closed ancestor, because
            // only whether the result is empty matters here. Ancestors are tested with
            // isClosed(false), so each test looks at that ancestor alone.
            final RMFolders loFolders = this.getParentsExhibitingProp("DateClosed", true);
            if (loFolders.size() != 0) {
                // The reason goes into the shared moErrorMessage field and stays there. A false
                // result does not reset the field, so text from an earlier call on this instance
                // can remain.
                moErrorMessage = "Parent RMFolder closed in Hierarchy ";
                lbIsAnyParentClosed = true;
            }
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAnyParentClosed | lbIsAnyParentClosed : < " + lbIsAnyParentClosed + " >", null, 10000);

            return lbIsAnyParentClosed;

        } catch (RMException rme) {
            // Both catch branches give 2051 with the container name. Failures raised inside the
            // walk reach here already wrapped as 2062 by getParentsExhibitingProp.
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
            // Uses the Holds branch of the walk, which calls isOnHold(false) on each ancestor and
            // stops at the first match. Each ancestor must implement HoldableObject for that call.
            final RMFolders loFolders = this.getParentsExhibitingProp("Holds", true);
            if (loFolders.size() != 0) {
                // Like isAnyParentClosed, this writes moErrorMessage only on a hit and leaves it
                // untouched otherwise.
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
            // Wrapped as 2052 whichever kind of exception reaches here.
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
            // Uses the Inactive branch, calling isInActive(false) on each ancestor up to the
            // classification scheme and stopping at the first inactive one.
            final RMFolders loFolders = this.getParentsExhibitingProp("Inactive", true);

            if (loFolders.size() != 0) {
                // inActivate relies on this reason when it refuses a reactivation with 5061, and
                // getAllowedContaineeType puts its own prefix in front of this text for a Volume.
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

            // With abFirstParentOnly true the result holds at most the nearest closed ancestor.
            // With false it holds every closed ancestor below the classification scheme, nearest
            // first, which is the order getAllowedContaineeType iterates in.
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


            final String lsHolds = "Holds";

            // Same walk on the Holds branch. Example: parent not on hold, grandparent and
            // great-grandparent on hold: true gives [grandparent]; false gives [grandparent,
            // great-grandparent].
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
            // Same walk on the Inactive branch, each ancestor tested with isInActive(false). No
            // reason text is recorded here, unlike isAnyParentInActive.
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


            // Loads every undeleted descendant, records with a record type included, before
            // filtering. That costs one query per child class plus one fetch per object, even if
            // none of them is on hold.
            final RMObjects loObjects = getAllChildsinHierarchy(true);
            final Iterator loIterator = loObjects.iterator();
            // A fresh collection is returned, so an empty hierarchy or no held objects gives an
            // empty collection rather than null.
            RMObjects loHoldObjects = new RMCollection();
            while (loIterator.hasNext()) {
                ReadableMetadataObject lobject = (ReadableMetadataObject) loIterator.next();
                // checkOnHold decides for each loaded object; objects it rejects are simply left
                // out.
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
     * collection holds the objects found by the query.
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
            // This collection is filled from loMap once all the queries below have run.
            final RMObjects loRMObjects = new RMCollection();

            // One HashMap keyed by id merges the per-class results, so an id returned by more than
            // one query appears once, with the type code of the last query that returned it.
            final Map loMap = new HashMap();
            // Records must have no AssociatedRecordType and carry a cutoff date or a current phase
            // execution date. getIdsAsMap adds the descendant and IsDeleted=FALSE conditions
            // around this filter.
            loMap.putAll(getIdsAsMap("RecordInfo", "AssociatedRecordType IS NULL AND (CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL) "));
            // Volumes and record folders are queried only when this container is a RecordFolder or
            // RecordCategory, and categories only when it is a RecordCategory. A container that is
            // neither gets records alone.
            if (this instanceof RecordFolder || this instanceof RecordCategory) {
                loMap.putAll(getIdsAsMap("Volume", "(CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL )"));
                loMap.putAll(getIdsAsMap("RecordFolder", "(CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL )"));
            }
            if (this instanceof RecordCategory) {
                loMap.putAll(getIdsAsMap("RecordCategory", "(CutoffDate IS NOT NULL OR CurrentPhaseExecutionDate IS NOT NULL )"));
            }

            // getObjectFromMap already returns an RMCollection; its items are copied one by one
            // into loRMObjects, which keeps the iteration order of that collection.
            final Iterator loMapIterator = getObjectFromMap(loMap).iterator();
            while (loMapIterator.hasNext()) {
                loRMObjects.add((ReadableMetadataObject) loMapIterator.next());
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
            // Matches descendants whose DisposalScheduleInheritedFrom equals this container's id.
            // addDisposalSchedule uses this list to strip the schedule from those descendants when
            // it is cleared here.
            final Map loMap = retrieveHirearchyChildsInheritingSchedule();

            final RMObjects loObjects = getObjectFromMap(loMap);
            /*
             * Exit Entry for Log.
             */
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getHierarchyChildsInheritingSchedule | loObjects : < {%1} >", loObjects, 10000);

            return loObjects;
        }
        catch (RMException rme) {
            // The private helper already wraps its failures as 2060, so such an error reaches the
            // caller wrapped twice under the same code.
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

        // No try/catch: failures arrive already wrapped as 1004 by getIdsAsMap. Only records are
        // queried, whatever kind of container this is.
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
            // The id is appended unquoted and compared with the object-valued
            // DisposalScheduleInheritedFrom property, the same form
            // getChildsForClearDispositionSchedule uses for CutoffInheritedFrom.
            final String lsCondtion = "OBJ.DisposalScheduleInheritedFrom = " + getId();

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
            // Only the codes 101, 102, 103 and 300 produce a query; any other value gives an empty
            // collection without error. Unlike the other variants, no check is made on this
            // container's own type before querying.
            final Map loMap = retreieveAllChildsinHierarchy(aiRMtype);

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
            // Only categories and record folders with a DisposalSchedule set are returned; records
            // and volumes are never queried by this lookup.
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
        // Keys must be String ids and values Integer type codes, as retrieveIDsAsMap produces. A
        // value of another type fails the cast, and a null value fails the unboxing to int.
        final Iterator loIterator = aoMap.keySet().iterator();
        while (loIterator.hasNext()) {
            final String lsId = (String) loIterator.next();
            final int liType = (Integer) aoMap.get(lsId);
            // One getObject round trip per id, with the stored code selecting the object kind.
            // Example: an id stored with 103 by the Volume query is loaded with getObject(103,
            // id). HashMap iteration gives callers no defined order.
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
        // getIdsAsMap already appends IsDeleted=FALSE, so this filter repeats that restriction.
        // The result is every undeleted descendant of the classes this container type can hold.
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
        // Only the record query is filtered on AssociatedRecordType. Container queries use the
        // one-argument getIdsAsMap and so keep every undeleted descendant whatever its record
        // type.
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
        // Exact match on the four codes retrieveIDsAsMap assigns. Example: 102 runs only the
        // RecordFolder query and returns a map in which every value is 102.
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
        // Public and without its own try/catch, so failures reach callers as 1004 from
        // getIdsAsMap. A RecordFolder collects folders only; a RecordCategory collects categories
        // and folders.
        if (this instanceof RecordCategory) {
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


	
	/**
	 * Selects undeleted descendants of the named class. asName is used twice, as the class in FROM
	 * and as the key that picks the type code in retrieveIDsAsMap, so it must be one of the four
	 * names that method knows.
	 */
	private Map getIdsAsMap(String asName) {
		try 

		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIdsAsMap | asName : < {%1} >", asName, 10000);
			// The query selects OIID and ID from the class, restricted by INSUBFOLDER on this
			// container's quoted id and by IsDeleted=FALSE.
			String lsQueryStringSQL = "SELECT OIID , ID FROM " + asName + " OBJ WHERE OBJ.THIS INSUBFOLDER '" + getId()
					+ "' AND " + "IsDeleted" + "=FALSE";
			Map loMap = retrieveIDsAsMap(asName, lsQueryStringSQL);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIdsAsMap | loMap : < {%1} >", loMap, 10000);
			return loMap;
		} catch (Exception ex) 
		{
			// Every failure becomes 1004 with this container and the cause message.
			throw RMException.getRMException(1004, 40000, ex, new Object[]{this,ex.getMessage()});	
		}
	}
	
	private Map getIdsAsMap(String asName, String asFilterCondtion) 
	{
		try 
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIdsAsMap | asName : < {%1} >, asFilterCondtion : < {%2} ", new Object[] { asName,
					asFilterCondtion }, 10000);
			// The caller's condition is appended after AND without brackets, so a condition that
			// contains OR must bracket itself, as the callers in this class do, or it would escape
			// the descendant restriction.
			String lsQueryStringSQL = "SELECT OIID , ID FROM " + asName + " OBJ WHERE OBJ.THIS INSUBFOLDER '" + getId()
					+ "' AND " + "IsDeleted" + "=FALSE" + " AND " + asFilterCondtion;
			Map loMap = retrieveIDsAsMap(asName, lsQueryStringSQL);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIdsAsMap | loMap : < {%1} >", loMap, 10000);
			return loMap;
		} catch (Exception ex) 
		{
			throw RMException.getRMException(1004, 40000, ex, new Object[]{this,ex.getMessage()});
		}
	}
	
	private Map retrieveIDsAsMap(String asName, String asQueryString) 
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retrieveIDsAsMap | asName : < {%1} >, asQueryString : < {%2} >", new Object[] { asName,
				asQueryString }, 10000);
		Map loMap = new HashMap();
		// Runs the query and reads only the Id column from the returned result string; OIID is
		// selected but never read.
		String lsResultSet = RMUtil._getResultSet(getObjectStore(), asQueryString);
		String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		int liCount = lsArrIds.length;
		// Walks the ids from last to first. Order does not matter because each id becomes a map
		// key, and a repeated id keeps a single entry.
		while (--liCount >= 0) 
		{
			// The type code comes from asName, not from the row: RecordCategory gives 101,
			// RecordFolder 102, Volume 103, RecordInfo 300. Any other class name leaves the map
			// empty even if the query returns rows.
			if (asName.equals("RecordCategory")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(101)); 
			} else if (asName.equals("RecordFolder")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(102)); 
			} else if (asName.equals("Volume")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(103)); 
			} else if (asName.equals("RecordInfo")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(300));
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retreiveIdsAsMap | loMap : < {%1} >", loMap, 10000);
		return loMap;
	}
	
	/**
	 * Walks up from this container's parent until it reaches a ClassificationScheme and collects
	 * the ancestors that show the named state. Only DateClosed, Holds and Inactive are recognised;
	 * any other name returns an empty collection after a full walk.
	 */
	private  RMFolders getParentsExhibitingProp(String asProperty,boolean abFirstParent) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentsExhibitingProp | asProperty : < {%1} >, abFirstParent : < " + abFirstParent + " >", new Object[] { asProperty,
                        null }, 10000);

        try {

		RMFolders loFolders = new RMCollection();
		RMFolder loChildFolder = null;
		// Every ancestor below the classification scheme must be an RMFolder, and the chain must
		// reach a ClassificationScheme, because nothing else ends the loop.
		RMFolder loParentFolder = (RMFolder) getParentFolder();

		while (!(loParentFolder instanceof ClassificationScheme)) {
			if (asProperty.equals("DateClosed")) {
				// Each ancestor is asked with its own parent check off (false). With true, every
				// ancestor would walk its own parents again and repeat the same tests further up.
				if (((ClosableObject) loParentFolder).isClosed(false)) {
					loFolders.add(loParentFolder);
				}
			} else if (asProperty.equals("Holds")) {

				if (((HoldableObject) loParentFolder).isOnHold(false)) {
					loFolders.add(loParentFolder);
				}

			} else if (asProperty.equals("Inactive")) {
				if (((ActivableObject) loParentFolder).isInActive(false)) {
					loFolders.add(loParentFolder);
				}

			}

			// With abFirstParent true the walk stops after the first match. Example: parent open,
			// grandparent closed, great-grandparent closed: true gives [grandparent]; false
			// continues to the scheme and gives [grandparent, great-grandparent].
			if (abFirstParent && loFolders.size() != 0) {
                            break;
                    }
			loChildFolder = loParentFolder;
			loParentFolder = (RMFolder) loChildFolder.getParentFolder();

		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getParentsExhibitingProp | loFolders : < {%1} >", loFolders, 10000);
		return loFolders;
        } catch (RMException ex) {
            // Only RMException is wrapped, as 2062. A ClassCastException from an ancestor that
            // lacks the tested interface passes through unwrapped to the public callers, which
            // wrap it with their own codes.
            throw RMException.getRMException(2062, 40000, ex, new Object[] { getName() });
        }
	}
	
	/**
	 * Marks this container closed, then pushes close values onto its RMFolder descendants in two
	 * query-driven passes through setChildProperties. The descendant queries are scoped by
	 * PathName, not by id.
	 */
	public void close(String asReasonForClose) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] close | asReasonForClose : < {%1} >", asReasonForClose, 10000);

		try {
			RMObjectStore loObjectStore = getObjectStore();

			// A reason is required: null, empty or whitespace-only input is reported under 5008,
			// naming ReasonForClose.
			if (asReasonForClose == null || asReasonForClose.trim().equals("")) {
				RMException.getRMException(5008, 40000, null, new Object[] { "ReasonForClose" });
			}

			// Reads DateClosed, CLOSEDBY and PathName in one call. They are read back by position
			// 0, 1 and 2, so the order of the name array fixes the indices.
			Properties loContainerProperties = getProperties(new String[] { "DateClosed", "CLOSEDBY", "PathName" });
			Date loClosedDate = ((Property) loContainerProperties.get(0)).getDateValue();
			((Property) loContainerProperties.get(1)).getStringValue();
			// PathName scopes the descendant queries below, run through getFormattedString before
			// it is put into the quoted INSUBFOLDER clause.
			String lsPathName = ((Property) loContainerProperties.get(2)).getStringValue();

			// A container that already has a close date is reported under 2006 with itself.
			if (loClosedDate != null) {
				RMException.getRMException(2006, 40000, null, new Object[] { this });
			}
			// One property set carries the close date, the closing user, the reason and a null
			// ReOpenedDate, so closing also clears any earlier reopen on this container.
			Properties loProperties = ObjectFactory.getProperties();
			Property loClose = ObjectFactory.getProperty("DateClosed");
			loClose.setValue(new Date());
			Property loClosedBy = ObjectFactory.getProperty("CLOSEDBY");
			// The closing user is the user id that _getUserId returns for this object store.
			loClosedBy.setValue(RMUtil._getUserId(loObjectStore));
			Property loReason = ObjectFactory.getProperty("ReasonForClose");
			loReason.setValue(asReasonForClose);
			Property loReopenDate = ObjectFactory.getProperty("ReOpenedDate");
			loReopenDate.setValue((Date) null);
			loProperties.add(loClose);
			loProperties.add(loClosedBy);
			loProperties.add(loReason);
			loProperties.add(loReopenDate);
			
			// This container is written before any descendant.
			setProperties(loProperties);

			// First pass: undeleted RMFolder descendants with no close date. Descendants that are
			// already closed are skipped, so they keep their own earlier close date and closer.
			String lsQuery = "SELECT OIID FROM [RMFolder] WHERE ((this insubfolder '" + RMUtil.getFormattedString(lsPathName) + "')" 
					 + " AND [" + "IsDeleted" + "] = FALSE AND [" + "DateClosed" + "] is null)";
			// The same property set is written to each match, so every newly closed descendant
			// shares this container's close date, closer and reason, and its ReOpenedDate is
			// cleared.
			setChildProperties(lsQuery, loProperties, loObjectStore);
			loProperties.clear();
			// Second pass: descendants that were closed and then reopened. Their ReOpenedDate is
			// cleared, ReopenedBy is set to the current user and ReasonForClose is replaced, but
			// their DateClosed is kept.
			Property loReOpen = ObjectFactory.getProperty("ReOpenedDate");
			loReOpen.setValue((Date) null);
			loProperties.add(loReOpen);
			Property loReopenBy = ObjectFactory.getProperty("ReopenedBy");
			loReopenBy.setValue(RMUtil._getUserId(loObjectStore));
			loProperties.add(loReopenBy);
			loReason = ObjectFactory.getProperty("ReasonForClose");
			loReason.setValue(asReasonForClose);
			loProperties.add(loReason);

			lsQuery = "SELECT OIID  FROM [RMFolder] WHERE ((this insubfolder '" + RMUtil.getFormattedString(lsPathName) + "')" 
					+ " AND [" + "IsDeleted" + "] = FALSE AND [" + "ReOpenedDate" + "] is not null)";
			// This runs after the first pass, so descendants closed a moment ago, whose
			// ReOpenedDate is already null, do not match this query again.
			setChildProperties(lsQuery, loProperties, loObjectStore);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] close", null, 10000);
		}
		catch (RMException e) {
			// Each handler passes the cause to getRMException: 2063 for an RMException or any
			// other failure, 1102 for a missing property.
			RMException.getRMException(2063, 40000, e, new Object[] { getName() });
		}catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[]{this,ex.getMessage()});
		}catch (Exception ex) {
			RMException.getRMException(2063, 40000, ex, new Object[] { getName() });
		}
	}

	/**
	 * Sets or clears Inactive on this container. Only inactivation cascades to descendants;
	 * reactivation affects this container alone.
	 */
	public void inActivate(boolean abIsinactive, String asReasonForInactivate) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] inActivate | abIsinactive : < " + abIsinactive + " >, asReasonForInactivate : < {%1} >", new Object[] {
				asReasonForInactivate }, 10000);

		try {
			// Inactive is read at index 0 and PathName at index 1, matching the order of the name
			// array.
			Properties loActivateProperties = getProperties(new String[] { "Inactive", "PathName" });
			boolean loActivate = ((Property) loActivateProperties.get(0)).getBooleanValue();
			String lsPathName = ((Property) loActivateProperties.get(1)).getStringValue();
			// A request for the state the container already has is reported: 2090 when it is
			// active and asked to activate, 2091 when it is inactive and asked to inactivate.
			if (loActivate == abIsinactive) {
				if (!loActivate) 
				{
					RMException.getRMException(2090, 40000, null, new Object[] { this });
				} else if (loActivate) 
				{
					RMException.getRMException(2091, 40000, null, new Object[] { this });
				}
			}

			// A reason is required only when inactivating. Unlike close, the reason is not
			// trimmed, so a reason of spaces passes this check.
			if (abIsinactive && (asReasonForInactivate == null || asReasonForInactivate.equals(""))) 
			{
				RMException.getRMException(5008, 40000, null, new Object[] { "ReasonForInactivate" });
			}

			// Reactivation is refused (5061) while any ancestor is inactive. isAnyParentInActive
			// walks all ancestors and leaves its reason in moErrorMessage.
			if (!abIsinactive && isAnyParentInActive()) {
				RMException.getRMException(5061, 40000, null, new Object[] { getName() });
			}

			Properties loProperties = ObjectFactory.getProperties();
			Property loInactive = ObjectFactory.getProperty("Inactive");
			Property loReason = ObjectFactory.getProperty("ReasonForInactivate");

			// Inactive and ReasonForInactivate are written together, so a reactivation overwrites
			// the stored reason with whatever was passed, possibly null.
			loInactive.setValue(abIsinactive);
			loReason.setValue(asReasonForInactivate);

			loProperties.add(loInactive);
			loProperties.add(loReason);
			setProperties(loProperties);
			// Only inactivation cascades; a reactivated container leaves its descendants inactive,
			// and each must be reactivated on its own.
			if (abIsinactive) {

				// Volumes are left out of the cascade
				String lsQuery = "SELECT OIID  FROM [RMFolder] WHERE ((this insubfolder '" + RMUtil.getFormattedString(lsPathName) + "')"
						+ " AND [" + "RMEntityType" + "] &lt;&gt; " + 103 + " AND [" + "IsDeleted" + "] = FALSE AND ["
										+ "InActive" + "] &lt;&gt; TRUE )";

				// The query skips entity type 103 and descendants that are already inactive.
				// Not-equal is written &lt;&gt; because setChildProperties embeds this text in an
				// XML request, where a bare < would break the markup.
				setChildProperties(lsQuery, loProperties, getObjectStore());
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] inActivate", null, 10000);
		}

		
		catch (PropertyNotFoundException ex) {
			// A missing property gives 1102. Other failures give 2092 when activating and 2093
			// when inactivating.
			RMException.getRMException(1102, 40000, ex, new Object[]{this,ex.getMessage()});
		}
		catch (RMException rme) {
			if (!abIsinactive) {
				RMException.getRMException(2092, 40000, rme, new Object[] { getName() });
			} else if (abIsinactive) {
				RMException.getRMException(2093, 40000, rme, new Object[] { getName() });
			}
		} catch (Exception ex) {
			if (!abIsinactive) {
				RMException.getRMException(2092, 40000, ex, new Object[] { getName() });
			} else if (abIsinactive) {
				RMException.getRMException(2093, 40000, ex, new Object[] { getName() });
			}
		}
	}

	/**
	 * abReOpen true reopens a closed container; false closes a reopened container again and also
	 * cascades the close to its descendants.
	 */
	public void reOpen(boolean abReOpen, String asReasonForClose) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] reOpen | abReOpen : < " + abReOpen + " >", null, 10000);

		try {
			// Only a container that has a DateClosed can be reopened or closed again; otherwise
			// 5053.
			if (!isClosed(false)) {
				RMException.getRMException(5053, 40000, null, new Object[] { this });
			}

			// The request must change the reopen state: reopening an already reopened container,
			// or re-closing one that is not reopened, is reported under 5054.
			if (abReOpen == isReOpened()) {
				RMException.getRMException(5054, 40000, null, new Object[] { this });
			}

			// Closing again needs a non-blank reason, checked after trimming (5055).
			if (!abReOpen && (asReasonForClose == null || asReasonForClose.trim().equals(""))) {
				RMException.getRMException(5055, 40000, null, new Object[] { this });
			}

			// Every closed ancestor, not just the nearest, must itself be reopened; each one that
			// is not is reported under 5058 with its name. This rule applies in both directions.
			RMFolders loFolders = getParentsExhibitingProp("DateClosed",false);
			Iterator loIterator = loFolders.iterator();

			while (loIterator.hasNext()) {
				ClosableObject loObject = (ClosableObject) loIterator.next();

				if (!loObject.isReOpened()) {
					RMException.getRMException(5058, 40000, null, new Object[] { loObject.getName() });
					
				}
			}

			// Only re-closing cascades; reopening touches this container alone.
			if (!abReOpen) {
				// Matches undeleted RMFolder descendants that are open or closed-and-reopened,
				// which is everything not currently plain closed, and returns their id and entity
				// type.
				String lsQuery = "Select OIID, ID, RMENTITYTYPE from RMFOLDER RMF WHERE RMF.THIS INSUBFOLDER '" + getId() + "'" + " AND ( ( "  
						+ "DateClosed" + " IS NOT NULL AND " + "ReOpenedDate" + " IS NOT NULL ) OR " + " ( "  + "DateClosed" + " IS NULL ) ) AND ["
										+ "IsDeleted" + "] = FALSE ";
				

				RMObjectStore loStore = getObjectStore();
				String lsResultSet = RMUtil._getResultSet(loStore, lsQuery);
				String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				String[] lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
				int liCount = lsArrIds.length;

				// Each match is loaded by its own entity type and brought back to closed: a
				// reopened one through reOpen(false, reason), which cascades through its own
				// subtree, an open one through close(reason).
				while (--liCount >= 0) {
					ClosableObject loObject = (ClosableObject) loStore.getObject(new Integer(lsArrRMEntity[liCount]).intValue(), lsArrIds[liCount]);

					try {
						if (loObject.isReOpened()) {
							loObject.reOpen(false, asReasonForClose);
						} else {
							loObject.close(asReasonForClose);
						}
					}

					catch (Exception ex) {
						// A failure on one descendant is passed to getRMException with 2065 inside
						// the loop, apart from the outer handlers.
						RMException.getRMException(2065, 40000, ex, new Object[] { getName() });
					}

				}
			}
			// The final write depends on direction. Reopening sets ReOpenedDate to now and
			// ReopenedBy to the current user; re-closing nulls ReOpenedDate and replaces
			// ReasonForClose. The ReasonForClose property is created in both cases but added only
			// when re-closing.
			Properties loProperties = ObjectFactory.getProperties();
			Property loReOpenDate = ObjectFactory.getProperty("ReOpenedDate");
			Property loReOpenBy = ObjectFactory.getProperty("ReopenedBy");
			Property loReasonForClose = ObjectFactory.getProperty("ReasonForClose");
			if (abReOpen) {
				loReOpenDate.setValue(new Date());
				loReOpenBy.setValue(RMUtil._getUserId(getObjectStore()));
				loProperties.add(loReOpenBy);
			} else {
				loReOpenDate.setValue((Date) null);
				loReasonForClose.setValue(asReasonForClose);
				loProperties.add(loReasonForClose);
			}
			loProperties.add(loReOpenDate);
			setProperties(loProperties);

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] reOpen", null, 10000);
		} catch (RMException rme) 
		{
			// Codes follow the direction: 2065 for reopening, 2063 for re-closing, the same code
			// close() uses.
			if (abReOpen) {
				RMException.getRMException(2065, 40000, rme, new Object[] { getName() });
				
			} else 
			{
				RMException.getRMException(2063, 40000, rme, new Object[] { getName() });
			}
		}

		catch (Exception ex) {
			if (abReOpen) {
				RMException.getRMException(2065, 40000, ex, new Object[] { getName() });
			} else {
				RMException.getRMException(2063, 40000, ex, new Object[] { getName() });
			}
		}
	} 

	/**
	 * Returns the entity types that may be added now, or an empty array when this container or its
	 * ancestors block adding. Each blocking case also puts its prefix on moErrorMessage and
	 * reports an error code.
	 */
	public int[] getAllowedContaineeType() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllowedContaineeType ", null, 10000);

		try {
			int[] liArrAllowedTypes = null;
			boolean lbActiveNotFound = true;
			// A Volume checks its ancestors' Inactive flags instead of its own. Other containers
			// check only their own flag, without a parent walk. The 5062 report names the parent
			// for a Volume and this container otherwise.
			if (this instanceof Volume) {
				if (isAnyParentInActive()) {
					// The prefix goes in front of the existing text. For a Volume that is the
					// reason isAnyParentInActive just stored; in the other branches it is whatever
					// an earlier call left there.
					moErrorMessage = "No RM Entity is allowed to be added. Possible reason: " + moErrorMessage;
					liArrAllowedTypes = new int[0];
					lbActiveNotFound = false;
					RMException.getRMException(5062, 40000, null, new Object[] { getParentFolder() });
				}

			} else if (isInActive(false)) {
				moErrorMessage = "No RM Entity is allowed to be added. Possible reason: " + moErrorMessage;
				liArrAllowedTypes = new int[0];
				lbActiveNotFound = false;
				RMException.getRMException(5062, 40000, null, new Object[] { this });
			}

			boolean userCanFileIntoClosedContainer = false;
			// Short-circuit order matters: canFileToClosed runs, and
			// userCanFileIntoClosedContainer is assigned, only when this container is closed and
			// not reopened. In every other case the flag stays false, so the ancestor loop below
			// still runs.
			if (isClosed(false) && !isReOpened() && !(userCanFileIntoClosedContainer = canFileToClosed()))
			{
				moErrorMessage = "No RM Entity is allowed to be added. Possible reason: " + moErrorMessage;
				liArrAllowedTypes = new int[0];
				lbActiveNotFound = false;
				RMException.getRMException(5063, 40000, null, new Object[] { this });
			}
			// Even when this container is open, every closed ancestor must be reopened unless the
			// user passed the closed-filing check. Example: parent reopened, grandparent closed
			// and not reopened: the loop reaches the grandparent, loReopened turns false, and an
			// empty array comes back.
			if (lbActiveNotFound) {
				boolean loReopened = true;
				if (!userCanFileIntoClosedContainer) {
					RMFolders loFolders = getClosedParents(false);
					Iterator loIterator = loFolders.iterator();

					while (loIterator.hasNext()) {
						ClosableObject loContainer = (ClosableObject) loIterator.next();

						if (!loContainer.isReOpened()) {
							loReopened = false;
							break;
						}
					}
				}
				if (loReopened) {
					// The full list comes from getAllAllowedContaineeType when nothing blocks.
					liArrAllowedTypes = getAllAllowedContaineeType();
				} else {
					liArrAllowedTypes = new int[0];

				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllowedContaineeType | liArrAllowedTypes : < {%1} >", liArrAllowedTypes, 10000);
			return liArrAllowedTypes;

		} 
		
		catch (RMException rme) {

			throw RMException.getRMException(2066, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2066, 40000, ex, new Object[] { getName() });
		}
	}
	
	public boolean isAnyChildonHold() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isAnyChildonHold", null, 10000);

		try {
			boolean lbIsAnyChildOnHold = false;
			RMObjectStore loRMObjectStore = getObjectStore();
			String lsID = getId();
			// Two queries, one over RMFolder and one over RecordInfo descendants, both with OnHold
			// = TRUE. Unlike getIdsAsMap, neither filters on IsDeleted, so deleted-but-kept
			// objects also count.
			String lsQuery = "SELECT [OIID], [Id], [RMEntityType] FROM [RMFolder] WHERE ([This] INSUBFOLDER '" + lsID
							+ "' AND [OnHold] = TRUE) ";
			String lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
			String[] lsArrFolderIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			lsQuery = "SELECT [OIID], [Id], [RMEntityType] FROM [RecordInfo] WHERE ([This] INSUBFOLDER '" + lsID
							+ "' AND [OnHold] = TRUE) ";
			lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
			String[] lsArrRecordIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");

			// True when either query returns an id, provided both id arrays are non-null; if
			// either is null the answer is false. Example: 0 folders and 2 records on hold gives
			// true and stores the reason in moErrorMessage.
			if (lsArrFolderIds != null && lsArrRecordIds != null && (lsArrFolderIds.length != 0 || lsArrRecordIds.length != 0)) {
				lbIsAnyChildOnHold = true;
				moErrorMessage = "Child  on Hold  in Hierarchy ";
			} else {
				lbIsAnyChildOnHold = false;
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAnyChildonHold | lbIsAnyChildOnHold : < " + lbIsAnyChildOnHold + " >", null, 10000);
			return lbIsAnyChildOnHold;
		} 
		
		catch (RMException rme) {

			throw RMException.getRMException(2067, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2067, 40000, ex, new Object[] { getName() });
		}
	}

	
	/**
	 * Hands the URL and versions straight to the connector; its RMExceptions propagate to the
	 * caller unchanged.
	 */
	private boolean canDeclare(String asURLDocument, String[] asArrVersion, RMConnector aoConnector) throws RMException 
	{
		 return aoConnector.canDeclare(asURLDocument, asArrVersion);
	}

	public boolean canDeclare(String asURL, String[] asArrVersion) throws RMException {
		try 
		{

			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] canDeclare | asURL : < {%1} >, asArrVersion : < {%2} >", new Object[] { asURL, asArrVersion },
					10000);

			// Get the Containee Type of Document
			// ContaineeType contains an array of allowed record types
			// Check if the Document can be filed against any of the Allowed Record Types
			int[] liArrAallowedRecord = getAllowedContaineeType();
		
			// The container must accept at least one of 300, 301, 302 or 303. Otherwise a
			// localized message under key 2604 goes into moErrorMessage and false is returned
			// without contacting any connector.
			if (!containsValue(liArrAallowedRecord, 300)
									&& !containsValue(liArrAallowedRecord, 301) &&
									!containsValue(liArrAallowedRecord, 302)
									&& !containsValue(liArrAallowedRecord, 303)) {
				moErrorMessage = RMString.localize(String.valueOf(2604), "[canDeclare] The Document Cannot Be declared as the containee is not allowed", null);
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] canDeclare | return : < false > {Containee Not Allowed}", null, 10000);
				return false;
			}

			RMConnector loConnector;

			// The document URI is generated from the URL against this store, while the connector
			// is chosen by the REGISTRATION_ID that _populateMap parses out of the same URL.
			String lsURLDocument = RMUtil._generateDocumentURI(getObjectStore(), asURL);
			Map loMap = RMUtil._populateMap(asURL);

			RMDriverManager driverManager = new RMDriverManager();
			loConnector = driverManager.getConnector(getObjectStore(), (String) loMap.get("REGISTRATION_ID"), getSession());

			// An RMException from the connector check is logged and turned into false, so only
			// failures before this point reach the caller, as 2068.
			try {
				boolean lbReturn = canDeclare(lsURLDocument, asArrVersion, loConnector);
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] canDeclare | lbReturn : < " + lbReturn + " >", null, 10000);
				return lbReturn;

			} catch (RMException rme) {

				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] canDeclare | return : < false >, exceptionMessage : < %1 >", rme.getMessage(),
						10000);
				return false;
			}

		} 


		
		catch (RMException rme) {

			throw RMException.getRMException(2068, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2068, 40000, ex, new Object[] { getName() });
		}
	}

    /**
     * Rewrites a one-document URL into one that carries a DOCUMENT_ID node per requested version,
     * each id resolved by the connector from that version. The aoUtil argument is only logged.
     */
    private String validateDeclareURL(RMObjectStore aoRMObjectStore, String asURL,
        String[] asArrVersion, final Map aoMap, RMUtil aoUtil, RMConnector
        aoConnector)
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateDeclareURL | aoRMObjectStore : < {%1} >," +
            " asURL : < {%2} >,,asArrVersion : < {%3} " +
            ">,aoMap : < {%4} >,aoUtil : < {%5} " +
            ">,aoConnector : < {%6} >",new Object[]{aoRMObjectStore, 
            asURL, asArrVersion, aoMap, aoUtil, aoConnector},10000);
        
        try
        {
            ArrayList  loDocList = (ArrayList)aoMap.get("DOCUMENT_ID");
            // More than one DOCUMENT_ID in the incoming URL is reported under 2527, since the
            // versions are all resolved against one base document.
            if ( (loDocList.size() > 1))
            {
                RMException.getRMException(2527, 40000, null, new Object[]{this});
            }
            
            // The document URI is built before the DOCUMENT_ID nodes are removed, so every version
            // lookup refers to the original document.
            String lsTmpURL = RMUtil._generateDocumentURI(aoRMObjectStore, asURL);
            
            asURL = RMUtil._removeNode(asURL, "DOCUMENT_ID");
            
            int liCount = asArrVersion.length;
            String lsDocID;
            
            // One DOCUMENT_ID node is added for each entry of asArrVersion; for example three
            // versions give three nodes. The connector must resolve every version or its
            // RMException ends the loop.
            while(--liCount >= 0)
            {
                //
                // We need to create a valid document URL for this version.
                //
                lsDocID = aoConnector.getDocumentID(lsTmpURL, asArrVersion[liCount]);
                
                asURL = RMUtil._addNode(asURL, "DOCUMENT_ID", lsDocID);
            }
            
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateDeclareURL | asURL : < {%1} >", asURL, 10000);
        }
        catch(final RMException rme)
        {
            // Only RMException is wrapped, as 2069 with no arguments.
            throw RMException.getRMException(2069, 40000, rme, null);
        }
        
        return asURL;
    }

    /**
     * Declares versionable content as a record together with the record
     * properties.
     *
     * @param aoDocumentStore DocumentStore object that resolves the document IDs.
     * @param asArrDocumentsID The IDs of the versionable documents.
     * @param aoArrFolder RMFolder objects that will contain the record.
     * @param aoRecordProps Properties of the record.
     * @param asRecordInfoClassID ID of the class that describes the Record.
     * @param aoRecordACLs Permissions for the new record.
     * @param abAutoname Autoname flag for the new record.
     * @return RecordInfo
     * @exception RMException
     */
    public RecordInfo declare(DocumentStore aoDocumentStore, String[] asArrDocumentsID,
                              RMFolder[] aoArrFolder, Properties aoRecordProps,
                              String asRecordInfoClassID,
                              Permissions aoRecordACLs,
                              boolean abAutoname) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declare | aoDocumentStore : < {%1} " +
            ">, asArrDocumentsID : < {%2} > ,aoArrFolder" +
            " : < {%3} >, aoRecordProps : < {%4} >" +
            ",asRecordInfoClassID : < {%5} >, aoRecordACLs" +
            " : < {%6} >,abAutoname : < " + abAutoname + 
            ">",new Object[]{aoDocumentStore, asArrDocumentsID, aoArrFolder, aoRecordProps, 
            asRecordInfoClassID, aoRecordACLs},10000);
        
        // A null or empty id array leaves the URI null. The URL-based declare treats a blank URL
        // as having no document, which it accepts only when the record type is 303.
        String lsURI = null;
        
        if(asArrDocumentsID != null && asArrDocumentsID.length != 0)
        {
            lsURI = aoDocumentStore.getURI(getObjectStore(), asArrDocumentsID);        
        }
        
        // Versions are null, since any versions are already part of the URI the store returned,
        // and validation is on.
        RecordInfo loRecordInfo = declare(lsURI, 
                                            null, 
                                            aoArrFolder, 
                                            aoRecordProps, 
                                            asRecordInfoClassID,
                                            aoRecordACLs,
                                            abAutoname, 
                                            true);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare | loRecordInfo : < {%1} >", loRecordInfo, 10000);
        
        return loRecordInfo;
    }
    
    
    public RecordInfo declare(DocumentStore aoDocumentStore, String[] asArrDocumentsID,
                              RMFolder[] aoArrFolder, Properties aoRecordProps,
                              String asRecordInfoClassID,
                              Permissions aoRecordACLs,
                              boolean abAutoname,
                              boolean abValidate) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declare | aoDocumentStore : < {%1} " +
            ">, asArrDocumentsID : < {%2} > ,aoArrFolder" +
            " : < {%3} >, aoRecordProps : < {%4} >" +
            ",asRecordInfoClassID : < {%5} >, aoRecordACLs" +
            " : < {%6} >,abAutoname : < " + abAutoname + 
            "> , abValidate : < " + abValidate + ">",new Object[]
            {aoDocumentStore, asArrDocumentsID, aoArrFolder, aoRecordProps, 
            asRecordInfoClassID, aoRecordACLs},10000);
        
        String lsURI = null;

        if(asArrDocumentsID != null && asArrDocumentsID.length != 0)
        {
            lsURI = aoDocumentStore.getURI(getObjectStore(), asArrDocumentsID);        
        }        
         
        // Same as the overload above, except abValidate is passed through, so callers can skip
        // validateAllFolders on the targets.
        RecordInfo loRecordInfo = declare(lsURI,
                                            null,
                                            aoArrFolder,
                                            aoRecordProps,
                                            asRecordInfoClassID,
                                            aoRecordACLs,
                                            abAutoname, 
                                            abValidate);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare | loRecordInfo : < {%1} >", loRecordInfo, 10000);

        return loRecordInfo;
    }
    
    
    public RecordInfo declareAndClassify(DocumentStore aoDocumentStore, String[] asArrDocumentsID, 
    		RMFolder[] aoArrFolder, Properties aoRecordProps, String asRecordInfoClassID, 
            Permissions aoRecordACLs, boolean abAutoname, boolean abValidate) throws RMException
    {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declareAndClassify | aoDocumentStore : < {%1} " +
            ">, asArrDocumentsID : < {%2} > ,aoArrFolder" +
            " : < {%3} >, aoRecordProps : < {%4} >" +
            ",asRecordInfoClassID : < {%5} >, aoRecordACLs" +
            " : < {%6} >,abAutoname : < " + abAutoname + 
            "> , abValidate : < " + abValidate + ">",new Object[]
            {aoDocumentStore, asArrDocumentsID, aoArrFolder, aoRecordProps, 
            asRecordInfoClassID, aoRecordACLs},10000);

        // Classification is supported only by implementation type 604
        if (getRMImplementationType() != 604)
            throw RMException.getRMException(6501, 40000, null, null);
        
        // The implementation type has already been checked against 604 at this point, before the
        // document store is asked for a URI; the lower declareAndClassify checks it again.
        String lsURI = null;

        if(asArrDocumentsID != null && asArrDocumentsID.length != 0)
        {
            lsURI = aoDocumentStore.getURI(getObjectStore(), asArrDocumentsID);        
        }        
         
        RecordInfo loRecordInfo = declareAndClassify(lsURI, 
                                            null, 
                                            aoArrFolder, 
                                            aoRecordProps, 
                                            asRecordInfoClassID, 
                                            aoRecordACLs,
                                            abAutoname, 
                                            abValidate);
        
    	LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAndClassify | loRecordInfo : < {%1} >", loRecordInfo,
            10000);

        return loRecordInfo;
    }
    

    /**
     * Declares versionable content as a record together with the record
     * properties.
     * @param  asURL String URL that identifies the versionable content
     * for the record.
     * @param asArrVersion If not null, the versions of the document
     * that will represent the record.
     * @param aoArrFolder RMFolder objects that will contain the record
     * @param aoRecordProps Properties of the record
     * @param asRecordInfoClassID ID of the class that describes the Record.
     * @param aoRecordACLs Permissions for the new Record
     * @param abAutoname Autoname flag for the new record.
     * @exception RMException
     * @return RecordInfo
     */

    public RecordInfo declare(String asURL, String[] asArrVersion,
                              RMFolder[] aoArrFolder, Properties aoRecordProps,
                              String asRecordInfoClassID,
                              Permissions aoRecordACLs,
                              boolean abAutoname) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declare | asURL : < {%1} >" +
            ", asArrVersion: < {%2} ,aoArrFolder" +
            " : < {%3} >, aoRecordProps: < {%4}, asRecordInfoClassID" +
            " : < {%5} >, aoRecordACLs : < {%6}, abAutoname" +
            ": < " + abAutoname + ">",new Object[]{asURL,  aoArrFolder, aoRecordProps, 
            asRecordInfoClassID, aoRecordACLs},10000);

        // Fills in abValidate as true and forwards everything else unchanged.
        RecordInfo loRIReturn = declare(asURL, asArrVersion, aoArrFolder, aoRecordProps, 
            asRecordInfoClassID, aoRecordACLs, abAutoname, true);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare", null, 10000);
        
        return loRIReturn;

    } // declare

    public RecordInfo declareAndClassify(String asURL, String[] asArrVersion,
            RMFolder[] aoArrFolder, Properties aoRecordProps,
            String asRecordInfoClassID,
            Permissions aoRecordACLs,
            boolean abAutoname,
            boolean abValidate) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declareAndClassify | asURL : < {%1} >" +
            ", asArrVersion: < {%2} ,aoArrFolder" +
            " : < {%3} >, aoRecordProps: < {%4}, asRecordInfoClassID" +
            " : < {%5} >, aoRecordACLs : < {%6}, abAutoname" +
            ": < " + abAutoname + "> abValidate: < " + abValidate + ">",new Object[]{asURL,
            aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs},10000);

    	// A document is assumed until the record type and URL show otherwise.
    	boolean lbIsRecordHasDocument = true; 
    	try
    	{
            // Classification is supported only by implementation type 604
            if (getRMImplementationType() != 604)
                throw RMException.getRMException(6501, 40000, null, null);
            
    		RecordInfo loRIReturn = null;

            RMUtil loUtil = new RMUtil();
            
            RMObjectStore loObjectStoreParent = (RMObjectStore) getObjectStore();
                
            // A null property set is replaced by an empty one, so validation below and the
            // defaults it adds have a set to work on.
            if (aoRecordProps == null)
                aoRecordProps = ObjectFactory.getProperties();
            
            // The class description (object type 25) is fetched once and passed down, so later
            // steps that need it skip their own lookup.
            ClassDescription loClassDescription = (ClassDescription)
                loObjectStoreParent.getObject(25, asRecordInfoClassID);
            
            int liRecordType = 0;
            // Returns the record entity type, which must be 301, 302 or 303, and may add
            // HomeLocation and Reviewer defaults directly to aoRecordProps.
            liRecordType = validateRecordProperties(loObjectStoreParent, aoRecordProps, 
                    asRecordInfoClassID, loClassDescription);
           
            
            //If the Record type is Record(303) & document URI is not given, then at server side Record Object must get created without any document object.
        	//else record object should created with document object.
            if (liRecordType == 303  && (asURL == null || asURL.trim().length() == 0) )
        	            lbIsRecordHasDocument = false;
            
            
            String              lsURLDocument          = "";
            RMConnector         loConnector            = null;
            
            // With a document, the URL must be non-blank (2528), the connector comes from the
            // URL's REGISTRATION_ID, any versions are expanded into DOCUMENT_ID nodes, and the
            // connector must accept the final URL (2529).
            if(lbIsRecordHasDocument )
            {
            	if (asURL == null || asURL.trim().length() == 0)
            	{
	                RMException.getRMException(2528, 40000, null, new Object[]{this});
            	}
            	Map loMap = RMUtil._populateMap(asURL);
                
                loConnector = new RMDriverManager().getConnector(loObjectStoreParent, (String)loMap.get("REGISTRATION_ID"), 
    	            getSession());
                
                //
                // If versions are given, the document URL (asURL) is updated with the
                // document ID of each requested version.
                // 
                if(asArrVersion != null && asArrVersion.length != 0)
                {							
                	// Expansion replaces asURL, so the rewritten URL is what gets passed down and
                	// stored below.
                	asURL = validateDeclareURL(loObjectStoreParent, asURL, asArrVersion, loMap, 
                			loUtil, loConnector);							
                }
                
                //
                // Generate the document URL from the given URL.
                //
                lsURLDocument = RMUtil._generateDocumentURI(loObjectStoreParent, asURL);
                
                // Versions are passed as null because any requested versions are already folded
                // into the URL.
                if(!canDeclare(lsURLDocument, null, loConnector))
                {
                    throw RMException.getRMException(2529, 40000, null, new Object[]{this});
                }
            }
            
            // Both the generated document URL and the possibly rewritten asURL go down. Without a
            // document the document URL is the empty string and the connector stays null.
            loRIReturn = declareAndClassify(lsURLDocument, asURL, aoArrFolder, aoRecordProps,
                    asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,liRecordType,
                    lbIsRecordHasDocument, loClassDescription, abValidate);            
    		
    		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAndClassify", null, 10000);
    		
    		return loRIReturn;
    	}
    	catch (RMException rme)
    	{
    		// Every failure, including the 6501 implementation-type check above, reaches the
    		// caller rewrapped as 2028.
    		throw RMException.getRMException(2028, 40000, rme, null);
    	}
        catch (Exception ex)
        {
            throw RMException.getRMException(2028, 40000, ex, null);

        }
    }

    public RecordInfo declare(String asURL, String[] asArrVersion,
            RMFolder[] aoArrFolder, Properties aoRecordProps,
            String asRecordInfoClassID,
            Permissions aoRecordACLs,
            boolean abAutoname,
            boolean abValidate) throws RMException
	{
	    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declare | asURL : < {%1} >" +
	        ", asArrVersion: < {%2} ,aoArrFolder" +
	        " : < {%3} >, aoRecordProps: < {%4}, asRecordInfoClassID" +
	        " : < {%5} >, aoRecordACLs : < {%6}, abAutoname" +
	        ": < " + abAutoname + "> abValidate: < " + abValidate + ">",new Object[]{asURL,
	        aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs},10000);
	
		// Follows the same steps as the public declareAndClassify above, without the
		// implementation-type check, and ends in the private declare.
		boolean lbIsRecordHasDocument = true; 
		try
		{
		    RecordInfo loRIReturn = null;
	
		    RMUtil loUtil = new RMUtil();
		    
		    RMObjectStore loObjectStoreParent = (RMObjectStore) getObjectStore();
		        
		    if (aoRecordProps == null)
			    aoRecordProps = ObjectFactory.getProperties();
		    
		    ClassDescription loClassDescription = (ClassDescription)
		        loObjectStoreParent.getObject(25, asRecordInfoClassID);			        
		    
		    int liRecordType = 0;
		    liRecordType = validateRecordProperties(loObjectStoreParent, aoRecordProps, 
		            asRecordInfoClassID, loClassDescription);
		   
		    
		    //If the Record type is Record(303) & document URI is not given, then at server side Record Object must get created without any document object.
			//else record object should created with document object.
		    if (liRecordType == 303  && (asURL == null || asURL.trim().length() == 0) )
				        lbIsRecordHasDocument = false;
		    
		    
		    String              lsURLDocument          = "";
		    RMConnector         loConnector            = null;
		    
		    if(lbIsRecordHasDocument )
		    {
			    if (asURL == null || asURL.trim().length() == 0)
			    {
		            RMException.getRMException(2528, 40000, null, new Object[]{this});
			    }
			    Map loMap = RMUtil._populateMap(asURL);
			    
			    loConnector = new RMDriverManager().getConnector(loObjectStoreParent, (String)loMap.get("REGISTRATION_ID"), 
				    getSession());
			    
			    //
			    // If versions are given, the document URL (asURL) is updated with the
			    // document ID of each requested version.
			    // 
			    if(asArrVersion != null && asArrVersion.length != 0)
			    {							
			    	asURL = validateDeclareURL(loObjectStoreParent, asURL, asArrVersion, loMap, 
			    			loUtil, loConnector);							
			    }
			    
			    //
			    // Generate the document URL from the given URL.
			    //
			    lsURLDocument = RMUtil._generateDocumentURI(loObjectStoreParent, asURL);
			    
			    if(!canDeclare(lsURLDocument, null, loConnector))
			    {
		            throw RMException.getRMException(2529, 40000, null, new Object[]{this});
			    }
		    }
		    
		    // The class description fetched above is passed on so fileToContainer and the engine
		    // path can use it.
		    loRIReturn = declare(lsURLDocument, asURL, aoArrFolder, aoRecordProps,
		            asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,liRecordType,
		            lbIsRecordHasDocument, loClassDescription, abValidate);            
			
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare", null, 10000);
			
			return loRIReturn;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(2028, 40000, rme, null);
		}
        catch (Exception ex)
        {
            throw RMException.getRMException(2028, 40000, ex, null);

        }
	}

    
    
    /**
     * Declares the versions of the given document as records
     * together with the record properties.
     *
     * @param aoDocumentStore DocumentStore object that resolves the document ID.
     * @param asArrDocumentsID The ID of the versionable document.
     * @param abAllVersion If true, then declare all the versions of the given document as records.
     * @param aoArrFolder RMFolder objects that will contain the record.
     * @param aoRecordProps Properties of the record.
     * @param asRecordInfoClassID ID of the class that describes the Record.
     * @param aoRecordACLs Permissions for the new record.
     * @param abAutoname Autoname flag for the new records.
     * @param aoError Receives the errors for the versions that are not declared as records.
     * @return RecordInfos
     * @exception RMException
     */

    public RecordInfos declareAllVersions(DocumentStore aoDocumentStore, String asArrDocumentsID,
                          boolean abAllVersion, RMFolder[] aoArrFolder, Properties aoRecordProps,
                          String asRecordInfoClassID,
                          Permissions aoRecordACLs,
                          boolean abAutoname,
                          Map aoError) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declareAllVersions | aoDocumentStore : < {%1} " +
            ">, asArrDocumentsID : < {%2} + abAllVersion : < " + abAllVersion + 
            " >, aoArrFolder : < {%3}>,aoRecordProps : < {%4} " +
            ">, asRecordInfoClassID : < {%5}>,aoRecordACLs : < {%6} " +
            ">, abAutoname : < " + abAutoname + "> ,aoError : < {%7}>"
            ,new Object[]{aoDocumentStore, asArrDocumentsID, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, 
            aoError},10000);

        String lsURI = null;
        
        // The single document id is wrapped into a one-element array for getURI. Unlike declare,
        // the id is not tested for null first.
        lsURI = aoDocumentStore.getURI(getObjectStore(), new String[]{asArrDocumentsID});        
         
        // Validation defaults to true in this overload.
        RecordInfos loRecordInfos = declareAllVersions(lsURI, abAllVersion, aoArrFolder, aoRecordProps, asRecordInfoClassID,
                                                       aoRecordACLs, abAutoname, aoError, true);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAllVersions | loRecordInfos : < {%1} >", loRecordInfos,
            10000);        
        
        return loRecordInfos;
    }
    
    
    /**
     * Declares the versions of the given document as records
     * together with the record properties.
     *
     * @param aoDocumentStore DocumentStore object that resolves the document ID.
     * @param asArrDocumentsID The ID of the versionable document.
     * @param abAllVersion If true, then declare all the versions of the given document as records.
     * @param aoArrFolder RMFolder objects that will contain the record.
     * @param aoRecordProps Properties of the record.
     * @param asRecordInfoClassID ID of the class that describes the Record.
     * @param aoRecordACLs Permissions for the new record.
     * @param abAutoname Autoname flag for the new records.
     * @param aoError Receives the errors for the versions that are not declared as records.
     * @param abValidate Validation flag passed on to the declaration.
     * @return RecordInfos
     * @exception RMException
     */

    public RecordInfos declareAllVersions(DocumentStore aoDocumentStore, String asArrDocumentsID,
                          boolean abAllVersion, RMFolder[] aoArrFolder, Properties aoRecordProps,
                          String asRecordInfoClassID,
                          Permissions aoRecordACLs,
                          boolean abAutoname,
                          Map aoError,
                          boolean abValidate) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declareAllVersions | aoDocumentStore : < {%1} " +
            ">, asArrDocumentsID : < {%2} + abAllVersion : < " + abAllVersion + 
            " >, aoArrFolder : < {%3}>,aoRecordProps : < {%4} " +
            ">, asRecordInfoClassID : < {%5}>,aoRecordACLs : < {%6} " +
            ">, abAutoname : < " + abAutoname + "> ,aoError : < {%7}>" +
            " abValidate : < " + abValidate + ">",new Object[]{aoDocumentStore,
            asArrDocumentsID, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, aoError},10000);

        String lsURI = null;
        
        lsURI = aoDocumentStore.getURI(getObjectStore(), new String[]{asArrDocumentsID});        
         
        // Same as the overload above, with abValidate passed through.
        RecordInfos loRecordInfos = declareAllVersions(lsURI, abAllVersion, aoArrFolder, aoRecordProps, asRecordInfoClassID,
                                                       aoRecordACLs, abAutoname, aoError, abValidate);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAllVersions | loRecordInfos : < {%1} >", loRecordInfos,
            10000);        
        
        return loRecordInfos;
    }
    
    /**
     * Declares the versions of the given document as records
     * together with the record properties.
     *
     * @param asURL String URL that identifies the versionable content
     * for the document.
     * @param abAllVersion If true, then declare all the versions of the given document as records.
     * @param aoArrFolder RMFolder objects that will contain the record.
     * @param aoRecordProps Properties of the record.
     * @param asRecordInfoClassID ID of the class that describes the Record.
     * @param aoRecordACLs Permissions for the new record.
     * @param abAutoname Autoname flag for the new records.
     * @param aoError Receives the errors for the versions that are not declared as records.
     * @return RecordInfos
     * @exception RMException
     */

    public RecordInfos declareAllVersions(String asURL, boolean abAllVersion,RMFolder[] aoArrFolder, 
                Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs,
                boolean abAutoname, Map aoError) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] declareAllVersions | asURL : < {%1} >, abAllVersion : <" +
            abAllVersion + " >" +
            "aoArrFolder : < {%3} >,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >" +
            "aoRecordACLs : < {%6} >,abAutoname : < " + abAutoname + " >,aoError : < {%7} >"
            ,new Object[]{asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, aoError},10000);

        // URL-based convenience overload; validation defaults to true.
        RecordInfos loRecordInfos = declareAllVersions(asURL, abAllVersion, aoArrFolder, aoRecordProps, asRecordInfoClassID,
                                                       aoRecordACLs, abAutoname, aoError, true);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAllVersions | loRecordInfo : < {%1} >", loRecordInfos,
            10000);
        
        return loRecordInfos;
    }

	public RecordInfos declareAllVersions(String asURL, boolean abAllVersion, RMFolder[] aoArrFolder,
			Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname,
			Map aoError, boolean abValidate) throws RMException {
		LoggingUtil.setLoggerMessage(
				moRMLogger,
				new StringBuilder()
						.append("[enter] declareAllVersions | asURL : < {%1} >, abAllVersion : <")
						.append(abAllVersion)
						.append(" >")
						.append("aoArrFolder : < {%3} >,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >")
						.append("aoRecordACLs : < {%6} >,abAutoname : < ").append(abAutoname)
						.append(" >,aoError : < {%7} >").toString(),
				new Object[] { asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, aoError },
				10000);
		// aoError must be supplied, because it collects the per-version failures; a null map is
		// reported under 1103 naming Map. 0x9c40 is 40000 written in hex, the same second argument
		// used elsewhere.
		if (aoError == null)
			RMException.getRMException(1103, 0x9c40, null, new Object[] { "Map" });
		// checkNull turns null into an empty string, so both a null and an empty class id are
		// reported under 5008.
		if ("".equals(RMUtil.checkNull(asRecordInfoClassID)))
			RMException.getRMException(5008, 0x9c40, null, new Object[] { "RecordInfo ClassID" });
		try {
			RecordInfos loRecordInfos = null;
			RMUtil loUtil = new RMUtil();
			RMObjectStore loObjectStoreParent = getObjectStore();
			boolean lbIsRecordHasDocument = true;
			if (aoRecordProps == null)
				aoRecordProps = ObjectFactory.getProperties();

			// Uses the overload without a class description, so validation fetches the class
			// itself when it needs the entity type.
			int liRecordType = validateRecordProperties(loObjectStoreParent, aoRecordProps, asRecordInfoClassID);

			if ((liRecordType == 303) && ("".equals(RMUtil.checkNull(asURL))))
				lbIsRecordHasDocument = false;

			String lsDocumentURL = "";
			RMConnector loConnector = null;

			if (lbIsRecordHasDocument) {
				if ("".equals(RMUtil.checkNull(asURL))) {
					RMException.getRMException(2528, 0x9c40, null, new Object[] { this });
				}

				Map loMap = RMUtil._populateMap(asURL);

				loConnector = new RMDriverManager().getConnector(getObjectStore(),
						(String) loMap.get("REGISTRATION_ID"), getSession());

				// Replaces the URL's DOCUMENT_ID nodes with one node per version of every listed
				// document. Example: one document with three versions comes out with three
				// DOCUMENT_ID nodes.
				asURL = modifyDeclareAllVersionURL(loObjectStoreParent, asURL, loMap, loUtil, loConnector);

				lsDocumentURL = RMUtil._generateDocumentURI(getObjectStore(), asURL);
			}

			loRecordInfos = new RMCollection();

			// With abAllVersion each version becomes its own record; without it all versions are
			// declared together as one record over the whole URL.
			if (abAllVersion) {
				if (lbIsRecordHasDocument) {
					Map loMapURL = RMUtil._populateMap(lsDocumentURL);
					// The parsed URL map is used as a template: DOCUMENT_ID is removed once, and
					// each pass puts back exactly one id.
					ArrayList loDocumentIDList = (ArrayList) loMapURL.get("DOCUMENT_ID");
					loMapURL.remove("DOCUMENT_ID");
					Map lsModifiedMap = new HashMap();
					String lsModifiedDocumentURL = null;
					// Each per-version URL is built from an empty RMCONNECTOR_URL element plus the
					// template entries, so only the nodes found in the parsed map make it into the
					// URL.
					String lsStartingBaseDocumentURL = "<RMCONNECTOR_URL></RMCONNECTOR_URL>";
					int liCount = loDocumentIDList.size();
					// Walks the versions from last to first. A failure is stored in aoError under
					// that document id and the loop continues, so one bad version does not stop
					// the rest.
					while (--liCount >= 0) {
						lsModifiedMap.clear();
						lsModifiedMap.putAll(loMapURL);
						lsModifiedMap.put("DOCUMENT_ID", loDocumentIDList.get(liCount));
						lsModifiedDocumentURL = RMUtil._addNode(lsStartingBaseDocumentURL, lsModifiedMap);
						try {
							// A version the connector refuses is stored as a 2530 error in aoError
							// and skipped.
							if (!(canDeclare(lsModifiedDocumentURL, null, loConnector))) {
								aoError.put(loDocumentIDList.get(liCount), RMException.getRMException(2530, 0x9c40, null,
										new Object[] { this, loDocumentIDList.get(liCount) }));
								continue;
							}
							// With autonaming each version gets a fresh set filled with the
							// caller's properties; without it every version receives the caller's
							// set itself.
							Properties aoRecordPropsClone = ObjectFactory.getProperties();
							if (abAutoname)
								aoRecordPropsClone.addAll(aoRecordProps);
							else {
								aoRecordPropsClone = aoRecordProps;
							}
							// Calls the 12-argument declare, which passes a null class description
							// down.
							RecordInfo loRecordInfo = declare(lsModifiedDocumentURL, asURL, aoArrFolder,
									aoRecordPropsClone, asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector,
									loObjectStoreParent, liRecordType, lbIsRecordHasDocument, abValidate);
							loRecordInfos.add(loRecordInfo);
						} catch (RMException rme) {
							aoError.put(loDocumentIDList.get(liCount), rme);
						}
					}
				} else {
					// Without a document (type 303 with a blank URL) one record is declared even
					// when abAllVersion is true, and nothing goes into aoError.
					RecordInfo loRecordInfo = declare(lsDocumentURL, asURL, aoArrFolder, aoRecordProps,
							asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,
							liRecordType, lbIsRecordHasDocument, abValidate);
					loRecordInfos.add(loRecordInfo);
				}
			} else
				try {
					// In single-record mode the connector checks the combined URL, and a failure
					// escapes as 2033 instead of going into aoError; the outer handler then wraps
					// it as 2033 again.
					if ((lbIsRecordHasDocument) && (!(canDeclare(lsDocumentURL, null, loConnector)))) {
						RMException.getRMException(2529, 0x9c40, null, new Object[] { this });
					}

					RecordInfo loRecordInfo = declare(lsDocumentURL, asURL, aoArrFolder, aoRecordProps,
							asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,
							liRecordType, lbIsRecordHasDocument, abValidate);
					loRecordInfos.add(loRecordInfo);
				} catch (RMException rme) {
					throw RMException.getRMException(2033, 0x9c40, rme, new Object[] { getName() });
				}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] declareAllVersions | loRecordInfo : < {%1} >", loRecordInfos, 10000);
			return loRecordInfos;
		} catch (RMException rme) {
			throw RMException.getRMException(2033, 0x9c40, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2033, 0x9c40, ex, new Object[] { getName() });
		}
	}

	private String modifyDeclareAllVersionURL(RMObjectStore aoRMObjectStore, String asURL, Map aoMap, RMUtil aoUtil,
			RMConnector aoConnector) {
		LoggingUtil.setLoggerMessage(
				moRMLogger,
				"[enter] modifyDeclareAllVersionURL | aoRMObjectStore : < {%1} >, asURL : < {%2} >aoMap : < {%3} >,aoUtil : < {%4} >,aoConnector : < {%5} >",
				new Object[] { aoRMObjectStore, asURL, aoMap, aoUtil, aoConnector }, 10000);

		try {
			// aoMap is the parse of the original URL. Its DOCUMENT_ID list drives the expansion,
			// while the URL itself is stripped of those nodes first.
			ArrayList loDocList = (ArrayList) aoMap.get("DOCUMENT_ID");

			asURL = RMUtil._removeNode(asURL, "DOCUMENT_ID");
			String asTmpURLNoDocNode = asURL;

			int liDocListSize = loDocList.size();
			// For each original document a temporary one-document URI is built, the connector
			// lists all its versions, and each version's document id is appended to the stripped
			// URL.
			for (int liCount = 0; liCount < liDocListSize; ++liCount) {
				String lsTmpURL = RMUtil._generateDocumentURI(aoRMObjectStore, RMUtil._addNode(asTmpURLNoDocNode,
						"DOCUMENT_ID", (String) loDocList.get(liCount)));
				String[] lsArrVersions = aoConnector.getAllVersions(lsTmpURL);
				for (int liCnt = 0; liCnt < lsArrVersions.length; ++liCnt) {
					String lsDocID = aoConnector.getDocumentID(lsTmpURL, lsArrVersions[liCnt]);
					asURL = RMUtil._addNode(asURL, "DOCUMENT_ID", lsDocID);
				}
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] modifyDeclareAllVersionURL | asURL : < {%1} >", asURL, 10000);
			return asURL;
		} catch (RMException rme) {
			// Connector failures are wrapped as 2070.
			throw RMException.getRMException(2070, 0x9c40, rme, null);
		}
	}

	/**
	 * Convenience overload that passes a null class description to the full declare.
	 */
	private RecordInfo declare(String asURLDocument, String asURL, RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, RMConnector aoRMConnector,
			RMObjectStore aoObjectStoreParent, int aiRecordType, boolean abIsRecordHasDocument, boolean abValidate)
			throws RMException {
		return declare(asURLDocument, asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, abAutoname,
				aoRMConnector, aoObjectStoreParent, aiRecordType, abIsRecordHasDocument, null, abValidate);
	}

	/**
	 * Core declaration. It builds the target list with this container first, validates it,
	 * prepares the record properties, checks supersede and version links, then files the record. A
	 * failure deletes any record the per-folder path had already created.
	 */
	private RecordInfo declare(String asURLDocument, String asURL, RMFolder[] aoArrFolder, Properties aoRecordProps,
			String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, RMConnector aoRMConnector,
			RMObjectStore aoObjectStoreParent, int aiRecordType, boolean abIsRecordHasDocument,
			ClassDescription aoClassDescription, boolean abValidate) throws RMException {
		String lsCurrentUser;
		LoggingUtil.setLoggerMessage(
				moRMLogger,
				new StringBuilder()
						.append("[enter] declare | asURLDocument : < {%1} >, asURL : < {%2} >,aoArrFolder : < {%3} >,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,abAutoname : <")
						.append(abAutoname)
						.append(" >,aoRMConnector : < {%7} >,aoObjectStoreParent : < {%8} >,aiRecordType : < ")
						.append(aiRecordType)
						.append(" >,abIsRecordHasDocument : < ")
						.append(abIsRecordHasDocument)
						.append(">").append("aoClassDescription : < {%9} >").toString(),
				new Object[] { asURLDocument, asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs,
						aoRMConnector, aoObjectStoreParent, aoClassDescription }, 10000);

		RecordInfo loRecordInfo = null;
		try {
			RMFolder[] loFolderarray = (RMFolder[]) null;
			// Without extra folders the record goes only into this container. With extras,
			// multi-filing must be enabled on the store (5247), and this container stays at index
			// 0 ahead of the extras in their given order. Example: two extras give an array of
			// three.
			if ((aoArrFolder == null) || (aoArrFolder.length == 0)) {
				loFolderarray = new RMFolder[1];
				loFolderarray[0] = this;
			} else {
				if (!(aoObjectStoreParent.isRecordMultiFilingEnabled())) {
					RMException.getRMException(5247, 0x9c40, null, new Object[] { aoObjectStoreParent.getName() });
				}

				loFolderarray = new RMFolder[aoArrFolder.length + 1];
				loFolderarray[0] = this;
				System.arraycopy(aoArrFolder, 0, loFolderarray, 1, aoArrFolder.length);
			}

			// With abValidate false the open, active, allowed-type and file-plan scope checks on
			// all targets are skipped.
			if (abValidate)
				validateAllFolders(loFolderarray, aiRecordType);

			// editRecordProperties works on a new set and adds DocURI, DateDeclared, an autonamed
			// DocumentTitle, MimeType and ReceiptStatus where needed. generateDocumentVersionURL
			// gives the empty string when there is no document.
			Properties loRecordProps = editRecordProperties(generateDocumentVersionURL(asURLDocument, asURL,
					aoRMConnector, abIsRecordHasDocument), aoRecordProps, abAutoname, aoRMConnector, aiRecordType,
					abIsRecordHasDocument);

			// The map is built from the edited set, so defaults added above are visible to the
			// name, supersede and version checks.
			Map loMap = getPropertiesMap(loRecordProps);

			// The record name is checked against this container's naming pattern with entity type
			// 300, using DocumentTitle.
			validateName(this, loMap, 300, loRecordProps);

			RecordInfo loRecordToBeSuperceded = null;
			// A record named in SupercededBy must have the 0x2 bit in its access mask and no
			// superseding records yet; otherwise 2595 or 2523 is thrown before anything is
			// created.
			if ((loMap.containsKey("SupercededBy")) && (loMap.get("SupercededBy") != null)) {
				loRecordToBeSuperceded = new RecordInfoImpl((Document) loMap.get("SupercededBy"));

				int liDocMask = loRecordToBeSuperceded.getAccessMask();

				if ((liDocMask & 0x2) == 0) {
					throw RMException.getRMException(2595, 0x9c40, null, new Object[] { null });
				}

				Values existingSupercedors = loRecordToBeSuperceded.getPropertyValuesValue("SupercedingRecords");
				if ((existingSupercedors != null) && (existingSupercedors.size() > 0)) {
					throw RMException.getRMException(2523, 0x9c40, null, new Object[] { getName() });
				}

			}

			// When PreviousVersionRecord is set, performVersioningCheck repoints it to the current
			// version tip, and setVersionNumber adds a RecordVersion one above the tip's.
			RecordInfo loRecordVersionTip = performVersioningCheck(loMap, loRecordProps);

			if (loRecordVersionTip != null)
				setVersionNumber(loRecordVersionTip, loRecordProps);

			Session bclSession = aoObjectStoreParent.getSession();
			Domain jaceLocalDomain = null;
			// A connection is obtained from the session; when one exists the domain is fetched
			// with an empty property filter. Both must be non-null to take the batched path.
			Connection jaceConn = RMUtil.getCEConnection(bclSession);
			if (jaceConn != null) {
				PropertyFilter emptyPF = new PropertyFilter();
				jaceLocalDomain = Factory.Domain.fetchInstance(jaceConn, null, emptyPF);
			}

			// Per-folder path: the user id with domain is resolved once and used both for the
			// explicit grant in fileToContainer and for removing that grant in removeCreatorOwner.
			if ((jaceConn == null) || (jaceLocalDomain == null)) {
				lsCurrentUser = RMUtil._getUserIdWithDomain(getObjectStore());

				// fileToFolders creates the record in the last container of the array and files it
				// into the others, ending with this container.
				loRecordInfo = fileToFolders(aoObjectStoreParent, loFolderarray, asRecordInfoClassID, loRecordProps,
						aoRecordACLs, aoClassDescription, lsCurrentUser);

				// For implementation type 604, receipt values are checked right after creation; a
				// failure there falls into the handlers below, which delete the new record.
				if (getRMImplementationType() == 604) {
					((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
				}

				Permissions loRecordPerm = loRecordInfo.getPermissions();

				if (abIsRecordHasDocument) {
					// The connector declares the document only after the record exists, and
					// receives the record's current permissions.
					aoRMConnector.declareDocument(asURLDocument, loRecordInfo, null, loRecordProps, loRecordPerm);

				}

				// The security parent is the first target, which is this container.
				loRecordInfo.setSecurityParent(loFolderarray[0]);

				if (loRecordToBeSuperceded != null) {
					loRecordInfo.superceed(loRecordToBeSuperceded);
				}

				// Runs last: drops every entry granted to the current user whose source is not 3,
				// including the explicit grant fileToContainer added.
				removeCreatorOwner(loRecordInfo, lsCurrentUser);
			} else {
				// Batched path: creation, filing, document linking and supersede marking go to the
				// engine in batches. Superseding here only sets SupercededDate on the target, and
				// the security folder is set inside the batch.
				loRecordInfo = doJaceTransactionalDeclaration(jaceConn, jaceLocalDomain, aoObjectStoreParent,
						asRecordInfoClassID, aoClassDescription, loRecordProps, aoRecordACLs, loFolderarray,
						aiRecordType, abIsRecordHasDocument, asURLDocument);

				if (getRMImplementationType() == 604) {
					((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
				}

			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] declare return | loRecordInfo : < {%1} >", loRecordInfo.getId(), 10000);
			return loRecordInfo;
		} catch (PropertyRequiresValueException e) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2591, 0x9c40, e, null);
		} catch (RMException rme) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}

			throw RMException.getRMException(1004, 0x9c40, rme, null);
		} catch (Exception ex) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2028, 0x9c40, ex, null);
		}
	}

	/**
	 * Same flow as the private declare, with a security classification check first and the engine
	 * path tried first; it is used only by the public declareAndClassify overloads.
	 */
	private RecordInfo declareAndClassify(String asURLDocument, String asURL, RMFolder[] aoArrFolder, Properties aoRecordProps, String asRecordInfoClassID, Permissions aoRecordACLs, boolean abAutoname, RMConnector aoRMConnector, RMObjectStore aoObjectStoreParent, int aiRecordType, boolean abIsRecordHasDocument, ClassDescription aoClassDescription, boolean abValidate) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				new StringBuilder().append("[enter] declareAndClassify | asURLDocument : < {%1} >, asURL : < {%2} >,aoArrFolder : < {%3} >,aoRecordProps : < {%4} >,asRecordInfoClassID : < {%5} >,aoRecordACLs : < {%6} >,abAutoname : <").append(abAutoname).append(" >,aoRMConnector : < {%7} >,aoObjectStoreParent : < {%8} >,aiRecordType : < ").append(aiRecordType).append(" >,abIsRecordHasDocument : < ").append(abIsRecordHasDocument)
						.append(">").append("aoClassDescription : < {%9} >").toString(), new Object[]{asURLDocument, asURL, aoArrFolder, aoRecordProps, asRecordInfoClassID, aoRecordACLs, aoRMConnector, aoObjectStoreParent, aoClassDescription}, 10000);

		RecordInfo loRecordInfo = null;
		try {
			// Repeats the implementation-type check, so this worker refuses anything but 604 on
			// its own.
			if (this.getRMImplementationType() != 604) {
				throw RMException.getRMException(6501, 40000, null, null);
			}
			// Security classification rules run before any filing. Their messages are joined into
			// one text that starts with a <br> separator and is chained under 6506. Example:
			// errors A and B give "<br>A<br>B".
			ValidationErrors errorsList = BusinessRules.validateSecurityClassification(aoRecordProps, aoObjectStoreParent);
			if (errorsList.size() != 0) {
				Iterator it = errorsList.iterator();
				String exceptionMessage = "<br>";
				while (it.hasNext()) {
					ValidationError errorMessage = (ValidationError) it.next();
					exceptionMessage = exceptionMessage.concat(errorMessage.getMessage());
					if (it.hasNext()) {
						exceptionMessage = exceptionMessage.concat("<br>");
					}
				}
				Exception validationErrors = new Exception(exceptionMessage);
				throw RMException.getRMException(6506, 40000, validationErrors, null);
			}
			// Same target array as declare: this container first, followed by any extras, which
			// need multi-filing enabled on the store.
			RMFolder[] loFolderarray = null;
			if ((aoArrFolder != null) && (aoArrFolder.length != 0)) {
				if (!aoObjectStoreParent.isRecordMultiFilingEnabled()) {
					throw RMException.getRMException(5247, 40000, null, new Object[]{aoObjectStoreParent.getName()});
				}
				loFolderarray = new RMFolder[aoArrFolder.length + 1];
				loFolderarray[0] = this;
				System.arraycopy(aoArrFolder, 0, loFolderarray, 1, aoArrFolder.length);
			} else {
				loFolderarray = new RMFolder[1];
				loFolderarray[0] = this;
			}
			// abValidate false skips the open, active, allowed-type and scope checks on every
			// target.
			if (abValidate) {
				validateAllFolders(loFolderarray, aiRecordType);
			}
			Properties loRecordProps = editRecordProperties(generateDocumentVersionURL(asURLDocument, asURL, aoRMConnector, abIsRecordHasDocument), aoRecordProps, abAutoname, aoRMConnector, aiRecordType, abIsRecordHasDocument);
			Map loMap = getPropertiesMap(loRecordProps);
			validateName(this, loMap, 300, loRecordProps);
			RecordInfo loRecordToBeSuperceded = null;
			Values existingSupercedors;
			if ((loMap.containsKey("SupercededBy")) && (loMap.get("SupercededBy") != null)) {
				loRecordToBeSuperceded = new RecordInfoImpl((Document) loMap.get("SupercededBy"));
				int liDocMask = loRecordToBeSuperceded.getAccessMask();
				if ((liDocMask & 0x2) == 0) {
					throw RMException.getRMException(2595, 40000, null, new Object[]{null});
				}
				existingSupercedors = loRecordToBeSuperceded.getPropertyValuesValue("SupercedingRecords");
				if ((existingSupercedors != null) && (existingSupercedors.size() > 0)) {
					throw RMException.getRMException(2523, 40000, null, new Object[]{getName()});
				}
			}
			RecordInfo loRecordVersionTip = performVersioningCheck(loMap, loRecordProps);
			if (loRecordVersionTip != null) {
				setVersionNumber(loRecordVersionTip, loRecordProps);
			}

			// Declare through Jace when a CE connection is available
			Session bclSession = aoObjectStoreParent.getSession();
			Domain jaceLocalDomain = null;
			Connection jaceConn = RMUtil.getCEConnection(bclSession);
			if (jaceConn != null) {
				PropertyFilter emptyPF = new PropertyFilter();
				jaceLocalDomain = Factory.Domain.fetchInstance(jaceConn, null, emptyPF);
			}
			// On the engine path receipt values are checked for every record here, since the 604
			// check above already passed.
			if ((jaceConn != null) && (jaceLocalDomain != null)) {
				loRecordInfo = doJaceTransactionalDeclaration(jaceConn, jaceLocalDomain, aoObjectStoreParent, asRecordInfoClassID, aoClassDescription, loRecordProps, aoRecordACLs, loFolderarray, aiRecordType, abIsRecordHasDocument, asURLDocument);
				((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
			} else {
				// Otherwise declare through the BCL API
				String lsCurrentUser = RMUtil._getUserIdWithDomain(this.getObjectStore());
				// Per-folder path as in declare, except receipt values are checked before the
				// document declaration rather than after creation only for 604.
				loRecordInfo = fileToFolders(aoObjectStoreParent, loFolderarray, asRecordInfoClassID, loRecordProps, aoRecordACLs, aoClassDescription, lsCurrentUser);
				((RecordInfoImpl) loRecordInfo).checkReceiptValuesForNewRecord(loMap);
				Permissions loRecordPerm = loRecordInfo.getPermissions();
				if (abIsRecordHasDocument) {
					aoRMConnector.declareDocument(asURLDocument, loRecordInfo, null, loRecordProps, loRecordPerm);
				}
				loRecordInfo.setSecurityParent(loFolderarray[0]);
				if (loRecordToBeSuperceded != null) {
					loRecordInfo.superceed(loRecordToBeSuperceded);
				}
				removeCreatorOwner(loRecordInfo, lsCurrentUser);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAndClassify return | loRecordInfo : < {%1} >", loRecordInfo.getId(), 10000);
			return loRecordInfo;
		} catch (PropertyRequiresValueException e) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2591, 40000, e, null);
		} catch (RMException rme) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(1004, 40000, rme, null);
		} catch (Exception ex) {
			if (loRecordInfo != null) {
				((Document) loRecordInfo.thisBaseObject()).delete();
			}
			throw RMException.getRMException(2028, 40000, ex, null);
		}
	}

	// Declare a new record (plus associated docs) in the targeted record
	// folders using batched calls to CE APIs
	// by means of Jace APIs.
	//
	// Notes: This method should be called only when a Jace connection is available.
	//
	private RecordInfo doJaceTransactionalDeclaration(Connection jaceConn, Domain jaceDomain, RMObjectStore rmFPOS, String recordClassIdent, // symName
			ClassDescription bclClassDesc, Properties bclRecProps, Permissions bclRecPerms, RMFolder[] rmFolders, int rmEntityType, boolean hasAssociatedDocs, String docsXMLfragment) throws RMException {

		// Everything except the overflow documents goes into one updating batch, so the checkin,
		// every filing, the first 25 document links and the supersede mark are sent in a single
		// updateBatch call.
		RecordInfo newRecordInfo = null; // The declared RM:RecordInfo

		try {
			String fposSymName = rmFPOS.getName();
			// The file-plan store is resolved by its name, as an Id when the name parses as one.
			ObjectStore jaceFPOS = getJaceObjectStore(jaceDomain,
					fposSymName);

			// Bind to requested record containers
			com.fentanix.api.core.Folder[] jaceRecContainers = new com.fentanix.api.core.Folder[rmFolders.length];
			RMFolder rmContainer = null;
			String folderIdStr = null;
			Id jaceId = null;
			// Builds one engine Folder reference per target, in the same order as rmFolders, so
			// index 0 stays this container or its replacement.
			for (int f = 0; f < rmFolders.length; f++) {
				// Containers of these entity types are filed into through their active volume
				rmContainer = rmFolders[f];
				final int type = rmContainer.getRMEntityType();
				// These three types must have an active volume, which takes their place as the
				// target; none is reported under 2012 with the original container's name.
				if ((105 == type) || (110 == type) || (108 == type)) {
					rmContainer = ((RecordFolder) rmContainer).getActiveVolume();
					if (rmContainer == null) {
						throw RMException.getRMException(2012, 40000, null, new Object[]{rmFolders[f].getName()});
					}
				}
				folderIdStr = rmContainer.getId();
				jaceId = new Id(folderIdStr);
				jaceRecContainers[f] = Factory.Folder.getInstance(jaceFPOS, "Folder", jaceId);
			}
			// If no permissions are given, take the class's default
			// permissions, leaving out #CREATOR-OWNER.
			if (bclRecPerms == null) {
				// The class description is fetched only when needed. Grantee names are compared
				// case-insensitively, so any spelling of #CREATOR-OWNER is dropped.
				bclRecPerms = ObjectFactory.getPermissions();
				if (bclClassDesc == null) {
					bclClassDesc = (ClassDescription) rmFPOS.getObject(25, recordClassIdent);
				}
				Permissions defaultPerms = bclClassDesc.getDefaultPermissions();
				Permission defaultPerm = null;
				String granteeName = null;
				for (int p = 0; p < defaultPerms.size(); p++) {
					defaultPerm = (Permission) defaultPerms.get(p);
					granteeName = defaultPerm.getGranteeName();
					if ("#CREATOR-OWNER".equalsIgnoreCase(granteeName)) continue;
					bclRecPerms.add(defaultPerm);
				}
			}
			// The first batch uses REFRESH; the follow-up document batches below use NO_REFRESH.
			UpdatingBatch jaceBatch = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.REFRESH);
			PropertyFilter emptyPF = new PropertyFilter();
			// Instantiate the RM:RecordInfo (not checked in or filed yet)
			com.fentanix.api.core.Document jaceRecord = Factory.Document.createInstance(jaceFPOS, recordClassIdent);

			// Populate the RM:RecordInfo
			com.fentanix.api.property.Properties jaceRecProps = jaceRecord.getProperties();
			// Copies the wcm properties into the new record's engine properties. Null values and
			// empty multi-values are skipped by the converter.
			cvtBCLPropsToJaceProps(jaceDomain, bclRecProps, jaceRecProps);
			com.fentanix.api.collection.AccessPermissionList jaceRecPerms = cvtBCLPermsToJacePerms(bclRecPerms);
			// Permissions are converted with entries of source 3 dropped.
			jaceRecord.set_Permissions(jaceRecPerms);
			// SecurityFolder is set to the first target, this container or its active volume.
			jaceRecProps.putValue("SecurityFolder",
					jaceRecContainers[0]);

			// Check in the RM:RecordInfo
			jaceRecord.checkin(AutoClassify.DO_NOT_AUTO_CLASSIFY, CheckinType.MAJOR_VERSION);
			// Only Id is requested back for the record.
			PropertyFilter recPF = new PropertyFilter();
			recPF.addIncludeProperty(0, null, Boolean.FALSE, "Id", null); // fetch only the Id
			jaceBatch.add(jaceRecord, recPF);

			// File the RM:RecordInfo
			ReferentialContainmentRelationship rcr = null;
			// Files the record into each target from last to first, with auto-unique names and
			// without defining security parentage; each filing is its own entry in the batch.
			for (int f = jaceRecContainers.length - 1; f >= 0; f--) {
				rcr = jaceRecContainers[f]
						.file(jaceRecord,
								AutoUniqueName.AUTO_UNIQUE, null, DefineSecurityParentage.DO_NOT_DEFINE_SECURITY_PARENTAGE);
				jaceBatch.add(rcr, emptyPF);
			}

			// Declare Associated Documents only if supplied in the method invocation
			// (at most 25 documents in the first batch):
			ArrayList docIDstrs = null;
			String docIDstr = null;
			Id docID = null;
			com.fentanix.api.core.Document rosDoc = null;
			ObjectStore jaceROS = null;
			// Document linking: the repository name is cut after its last dot to get the store
			// name. Example: "a.b.STORE" gives "STORE"; a name with no dot is used whole because
			// lastIndexOf returns -1.
			if (hasAssociatedDocs) {
				Map docInfoMap = RMUtil._populateMap(docsXMLfragment);
				String repositoryName = (String) docInfoMap.get("RepositoryName");
				int lastDotPos = repositoryName.lastIndexOf('.');
				String rosSymName = repositoryName.substring(lastDotPos + 1);
				jaceROS = getJaceObjectStore(jaceDomain, rosSymName);
				docIDstrs = (ArrayList) docInfoMap.get("DOCUMENT_ID");
				// At most 25 documents join the first batch; the rest follow in later batches.
				int docsToDeclare = Math.min(docIDstrs.size(), 25);
				for (int d = 0; d < docsToDeclare; d++) {
					docIDstr = (String) docIDstrs.get(d);
					docID = new Id(docIDstr);
					rosDoc = Factory.Document.getInstance(jaceROS, "Document", docID);
					// Each document gets RecordInformation pointing at the new record and takes
					// federated ownership, both queued in the batch.
					rosDoc.getProperties().putValue("RecordInformation", jaceRecord);
					rosDoc.takeFederatedOwnership();
					jaceBatch.add(rosDoc, emptyPF);
				}
			}

			// Mark the superceded record, if any:
			if (jaceRecProps.isPropertyPresent("SupercededBy")) {
				// SupercededDate is set to now on the record named in SupercededBy. Engine errors
				// while reading that value are ignored, so a bad reference does not stop the
				// declaration.
				try {
					com.fentanix.api.core.Document targetRecBase = (com.fentanix.api.core.Document) jaceRecProps.getEngineObjectValue("SupercededBy");
					if (targetRecBase != null) {
						targetRecBase.getProperties().putValue("SupercededDate",
								new Date());
						jaceBatch.add(targetRecBase, emptyPF);
					}
				} catch (EngineRuntimeException ignored) {
					// ignore
				}
			}

			// Update the batch:
			jaceBatch.updateBatch();

			// Declare the remaining associated documents in batches of 25
			if (hasAssociatedDocs && (docIDstrs != null)) {
				// The remaining documents go in chunks of up to 25, each sent by its own
				// updateBatch. Example: 60 documents give the first batch with 25, then batches of
				// 25 and 10 starting at indexes 25 and 50.
				int nextIndex = 25;
				while (nextIndex < docIDstrs.size()) {
					jaceBatch = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.NO_REFRESH);
					int batchSize = Math.min((docIDstrs.size() - nextIndex), 25);
					for (int d = 0; d < batchSize; d++) {
						docIDstr = (String) docIDstrs.get(nextIndex++);
						docID = new Id(docIDstr);
						rosDoc = Factory.Document.getInstance(jaceROS, "Document", docID);
						rosDoc.getProperties().putValue("RecordInformation", jaceRecord);
						rosDoc.takeFederatedOwnership();
						jaceBatch.add(rosDoc, emptyPF);
					}
					jaceBatch.updateBatch();
				}
			}

			// Prepare the new record info object for our caller:
			com.fentanix.wcm.api.ObjectStore bclObjStore = (com.fentanix.wcm.api.ObjectStore) ((RMObjectStoreImpl) rmFPOS).getBaseObject();
			// The new record's id is read from the engine object and the record is loaded again
			// through the wcm store as a document (type 1), so callers get the usual
			// RecordInfoImpl wrapper.
			String newRecIdStr = jaceRecord.get_Id().toString();
			Document recBclBaseDoc = (Document) bclObjStore.getObject(1, newRecIdStr);
			newRecordInfo = new RecordInfoImpl(recBclBaseDoc, rmEntityType, false);
		} catch (EngineRuntimeException jaceEx) {
			// Engine runtime errors become 2028 through createRMException; RMExceptions, such as
			// 2012 for a missing volume, pass out unchanged.
			throw RMException.createRMException(2028, 40000, jaceEx, null);
		}

		return newRecordInfo;
	}

	// ------------------------------ Support for Jace/CE5
	// convert BCL properties to Jace properties

	void cvtBCLPropsToJaceProps(Domain jaceDomain, Properties bclProps, com.fentanix.api.property.Properties jaceProps) throws EngineRuntimeException {

		// Copies each non-null property by name into the engine set, choosing the engine call from
		// the wcm value type code noted on each case. Entries that are null are skipped.
		int propCount = bclProps.size();
		Property bclProp = null;
		String propSymName = null;
		int bclDataType = 0;
		Object bclObjValue = null;
		for (int p = 0; p < propCount; p++) {
			bclProp = (Property) bclProps.get(p);
			if (bclProp == null) continue;
			propSymName = bclProp.getName();
			bclObjValue = bclProp.getValue();
			if (bclObjValue == null) continue; // Null values ignored
			// Array property
			if (bclObjValue instanceof Values) {
				// An empty multi-value is skipped, leaving the engine property untouched.
				if (((Values) bclObjValue).size() <= 0) continue;
				Values bclValues = bclProp.getValuesValue();
				Value bclValue = null;
				// The engine list is created lazily from the type of the first handled element,
				// and every later handled element goes into that same list. If no element has a
				// handled type, nothing is written.
				Object o = null;
				for (Iterator it = bclValues.iterator(); it
						.hasNext();) {
					bclValue = (Value) it.next();
					bclDataType = bclValue.getType();
					switch (bclDataType) {
						case 2: { // boolean
							if (o == null) {
								o = Factory.BooleanList.createList();
							}
							((List) o).add(Boolean.valueOf(bclValue.getBooleanValue()));
							break;
						}
						case 3: { // date
							if (o == null) {
								o = Factory.DateTimeList.createList();
							}
							((List) o).add(bclValue.getDateValue());
							break;
						}
						case 4: { // double
							if (o == null) {
								o = Factory.Float64List.createList();
							}
							((List) o).add(new Double(bclValue.getDoubleValue()));
							break;
						}
						case 6: { // integer
							if (o == null) {
								o = Factory.Integer32List.createList();
							}
							((List) o).add(Integer.valueOf(bclValue.getIntValue()));
							break;
						}
						case 8: { // string
							if (o == null) {
								o = Factory.StringList.createList();
							}
							((List) o).add(bclValue.getStringValue());
							break;
						}
						case 5: { // id
							if (o == null) {
								o = Factory.IdList.createList();
							}
							((List) o).add(new Id(bclValue.getStringValue()));
							break;
						}
						case 1: { // binary
							if (o == null) {
								o = Factory.BinaryList.createList();
							}
							((List) o).add(bclValue.getBinaryValue());
							break;
						}
					}
				}
				// The list is written as a whole object value under the property's name.
				if (o != null) {
					jaceProps.putObjectValue(propSymName, o);
				}
			}
			// Single-valued property
			else {
				// Single values: type 7 becomes an engine object reference via cvtBclObjToJaceObj,
				// and a null object writes nothing. Unhandled type codes also write nothing.
				Value bclValue = bclProp.getValueObject();
				bclDataType = bclValue.getType();
				switch (bclDataType) {
					case 2: { // boolean
						jaceProps.putValue(propSymName, bclValue.getBooleanValue());
						break;
					}
					case 3: { // date
						jaceProps.putValue(propSymName, bclValue.getDateValue());
						break;
					}
					case 4: { // double
						jaceProps.putValue(propSymName, bclValue.getDoubleValue());
						break;
					}
					case 6: { // integer
						jaceProps.putValue(propSymName, bclValue.getIntValue());
						break;
					}
					case 8: { // string
						jaceProps.putValue(propSymName, bclValue.getStringValue());
						break;
					}
					case 5: { // id
						String idStr = bclValue.getStringValue();
						jaceProps.putValue(propSymName, new Id(idStr));
						break;
					}
					case 1: { // binary
						jaceProps.putValue(propSymName, bclValue.getBinaryValue());
						break;
					}
					case 7: { // object
						BaseObject bclBaseObj = (BaseObject) bclValue.getValue();
						if (bclBaseObj != null) {
							EngineObject jaceObj = cvtBclObjToJaceObj(jaceDomain, bclBaseObj);
							jaceProps.putValue(propSymName, jaceObj);
						}
						break;
					}
				}
			}
		}
	}

	// Convert BCL permissions to Jace access permissions,
	// skipping permissions whose source is 3.
	private AccessPermissionList cvtBCLPermsToJacePerms(Permissions bclPerms) {

		// A null input gives an empty list rather than null.
		AccessPermissionList jacePerms = Factory.AccessPermission.createList();
		if (bclPerms != null) {
			Permission bclPerm = null;
			AccessPermission jacePerm = null;
			AccessType accessType = null;
			for (int p = 0; p < bclPerms.size(); p++) {
				bclPerm = (Permission) bclPerms.get(p);
				if ((bclPerm == null) || (bclPerm.getPermissionSource() == 3))
					continue;
				jacePerm = Factory.AccessPermission.createInstance();
				jacePerm.set_AccessMask(bclPerm.getAccess());
				// Access type 1 becomes ALLOW; any other value becomes DENY. Mask, grantee and
				// inheritable depth are copied as they are.
				accessType = bclPerm.getAccessType() == 1 ? AccessType.ALLOW : AccessType.DENY;
				jacePerm.set_AccessType(accessType);
				jacePerm.set_GranteeName(bclPerm.getGranteeName());
				jacePerm.set_InheritableDepth(bclPerm.getInheritableDepth());
				jacePerms.add(jacePerm);
			}
		}

		return jacePerms;
	}

	private ObjectStore getJaceObjectStore(Domain jaceDomain, String objStoreIdent) {
		ObjectStore result = null;
		// An identifier that parses as an Id is resolved by id; anything else is treated as a
		// symbolic name.
		if (Id.isId(objStoreIdent)) {
			Id objectStoreId = new Id(objStoreIdent);
			result = Factory.ObjectStore.getInstance(jaceDomain, objectStoreId);
		} else
			result = Factory.ObjectStore.getInstance(jaceDomain, objStoreIdent);
		return result;
	}

	private EngineObject cvtBclObjToJaceObj(Domain jaceDomain, BaseObject bclBaseObj) {
		Object loJaceObj = null;
		String baseObjObjStoreIdent = bclBaseObj.getObjectStoreId();
		String baseObjClassIdent = bclBaseObj.getClassId();
		String baseObjIdStr = bclBaseObj.getId();
		int baseObjType = bclBaseObj.getObjectType();

		ObjectStore jaceObjStore = getJaceObjectStore (jaceDomain,
				baseObjObjStoreIdent);
		Id jaceId = new Id (baseObjIdStr);

		// Only object types 2 (folder), 1 (document) and 15 (custom object) are mapped; any other
		// type returns null, and the caller then writes a null engine object.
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
	

	private void removeCreatorOwner(RecordInfo aoRecordInfo, String asCurrentUser){
		Permissions loPerms = aoRecordInfo.getPermissions();
		Permissions loNewPerms = ObjectFactory.getPermissions();

		Iterator loIterator = loPerms.iterator();
		while(loIterator.hasNext()){
			Permission loPerm = (Permission)loIterator.next();
			int liSource = loPerm.getPermissionSource();
			String lsGranteeName = loPerm.getGranteeName();

			// Drops every entry whose grantee matches the current user, ignoring case, unless its
			// source is 3; all other entries keep their order. Example: [user direct, group, user
			// with source 3] becomes [group, user with source 3].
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

			// Sorts the targets into volumes and other folders by id, and for 303 records counts
			// physical containers: a volume counts by its parent's type, a folder by its own, with
			// 110, 106 and 108 counting.
			while(--liCount >= 0 ){
				// A volume's parent must be a RecordFolder for this cast. More than one physical
				// container for a 303 record gives 2594.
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

			// Two count queries: folders must allow the record type, be open or reopened, and be
			// active; volumes must allow it, be open or reopened, and sit under an active parent.
			StringBuffer folderLSQuery = new StringBuffer(512);
			StringBuffer volumeLSQuery = new StringBuffer(512);

			folderLSQuery.append("SELECT [OIID], [Id] FROM [RMFolder] WHERE ");
			folderLSQuery.append(aiRecordType);
			folderLSQuery.append(" in [AllowedRMTypes] AND ([DateClosed] is null ");
			folderLSQuery.append(" OR ([DateClosed] is not null AND [ReOpenedDate] is not null)) ");
			folderLSQuery.append(" AND [Inactive] = FALSE ");

			volumeLSQuery.append("SELECT v.[OIID], v.Id FROM [Volume] v ");
			volumeLSQuery.append("INNER JOIN Folder f on v.Parent = f.this where f.inactive = false and ");
			volumeLSQuery.append(aiRecordType);
			volumeLSQuery.append(" in v.AllowedRMTypes AND (v.DateClosed is null OR ");
			volumeLSQuery.append("(v.DateClosed is not null AND v.ReOpenedDate is not null))");

			int liArrFoldersSize = loArrFolders.size();
			int liArrVolumesSize = loArrVolumes.size();

			// Appends " AND ( Id = ... OR ... ) " over the collected ids, walking the list
			// backwards. Example: ids [x, y] give AND (  Id = y OR  Id = x ) . The ids are
			// inserted without quotes.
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

			// Each query runs only for a non-empty group, so an absent group counts zero on both
			// sides of the comparison below.
			if(liArrFoldersSize > 0)
				liFolderResultSetCount = RMUtil._getCountFromResultSet(RMUtil._getResultSet(getObjectStore(), folderLSQuery.toString()));

			if(liArrVolumesSize > 0)
				liVolumeResultSetCount = RMUtil._getCountFromResultSet(RMUtil._getResultSet(getObjectStore(), volumeLSQuery.toString()));

			// every requested folder and volume must be open, active and allow this record type
			if(liArrFoldersSize == liFolderResultSetCount
					&& liArrVolumesSize == liVolumeResultSetCount){

				// Every target matched its query, so file-plan scope is checked next. A target
				// listed twice expects two rows but matches one, and fails the comparison.
				validateFilePlanScope(aoArrFolders);
			}else{
				// Any count mismatch gives 2071 with no arguments.
				throw RMException.getRMException(2071, 40000,null,null);
			}

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateAllFolders", null,10000);

		}catch(RMException rme){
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

		// Walks the array from last to first: the first container reached creates the record, and
		// each later one files the existing record. Since this container is at index 0, it is
		// handled last.
		while(--liCount >= 0){
			loRMFolder = aoArrFolders[liCount];

			// Types 101, 102, 103 and 106 file directly; 105, 108 and 110 file into their active
			// volume.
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
			// Any other type is reported under 2011 and leaves loRecordInfo as it was; if that
			// happens on the first container reached, the final log call finds loRecordInfo null.
			default:
				RMException.getRMException(2011, 40000, null, new Object[]{this});
				break;
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] fileToFolders | loRecordInfo : < {%1} >",loRecordInfo.getId(),10000);
		return loRecordInfo;
	}

	private RecordInfo fileToContainer (RMObjectStore aoObjectStoreParent,RMFolder aoRMFolder,
			RecordInfo aoRecordInfo, String asRecordInfoClassID, Properties aoRecordProps,
			Permissions aoRecordACLs){
		// Passes null for the class description and the user, so the full overload looks both up.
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
			// Creates only when no record exists yet; later containers just file the existing
			// record.
			if(aoRecordInfo == null){
				// A caller-supplied Permissions object is added to in place; a null one starts
				// empty.
				if ( aoRecordACLs == null )
				{
				    aoRecordACLs = ObjectFactory.getPermissions();
				}
				ClassDescription loClassDescription = null;
				
				// The class description passed in is reused when present; otherwise it is fetched
				// as object type 25.
				if ( aoClassDescription == null ) {
				loClassDescription =
						(ClassDescription)
						aoObjectStoreParent.getObject(25,asRecordInfoClassID);
				} else {
					loClassDescription = aoClassDescription;
				}
				
				// copy the class default permissions except the creator-owner template
				Permission loPermission = null;
				Permissions loDefaultPermissions = loClassDescription.getDefaultPermissions();
				int lsPermSize = loDefaultPermissions.size();
				for(int liPermIndex = 0;liPermIndex < lsPermSize; liPermIndex++){
					loPermission = (Permission)loDefaultPermissions.get(liPermIndex);
					if(!loPermission.getGranteeName().equalsIgnoreCase("#CREATOR-OWNER")){
	                    aoRecordACLs.add(loPermission);
	                }
				}
				
				// With a null user, the user id with domain is fetched from the store.
				if ( asCurrentUser == null ) {
					asCurrentUser = RMUtil._getUserIdWithDomain(aoObjectStoreParent); 
	            }

	            // grant the current user explicit rights in place of the creator-owner entry
	            loPermission = ObjectFactory.getPermission( 999415, 1, asCurrentUser, 2001);
	            // The current user gets an explicit entry built from 999415, 1 and 2001 as passed,
	            // after the class defaults. removeCreatorOwner later drops it on the per-folder
	            // path.
	            aoRecordACLs.add(loPermission);

				// Creates the record and files it into this folder's base object in one call.
				Document loDoc = (Document)aoObjectStoreParent.createAndFileObject(asRecordInfoClassID,aoRecordProps,aoRecordACLs,
						(Folder)aoRMFolder.thisBaseObject());
				aoRecordInfo = new RecordInfoImpl(loDoc,false);
			}else{
				// An existing record is filed into this further container.
				aoRecordInfo.file((RMRecordContainer)aoRMFolder);
			}

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] fileToContainer | aoRecordInfo : < {%1} >",aoRecordInfo,10000);
			return aoRecordInfo;
		}catch(InsufficientPermissionException ex){
			// Insufficient permission becomes 2590; other RMExceptions become 2546 naming the
			// folder.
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
			// Records go into the folder's active volume; none is reported under 2012 with the
			// folder's name.
			Volume loActiveVolume = ((RecordFolder)aoRMFolder).getActiveVolume();
			if(loActiveVolume == null){
				throw RMException.getRMException(2012, 40000, null, new Object[]{aoRMFolder.getName()});
			}

			// Uses the short fileToContainer, so the class description and the current user are
			// looked up again on this path.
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
			// The map is built from the caller's set, so the tests below see only what the caller
			// supplied, not what this method adds.
			Map loMap = getPropertiesMap(aoRecordProps);

			// Additions go into this new set, which starts with the caller's entries; the caller's
			// set is not added to.
			Properties loNewRecordProps = ObjectFactory.getProperties();
			loNewRecordProps.addAll(aoRecordProps);

			// DocURI always ends up set to the document URL (empty without a document), whether or
			// not the caller supplied it.
			if(loMap.containsKey("DocURI")){
				Property existingProp;
				for (Iterator it = loNewRecordProps.iterator(); it.hasNext(); ) {
					existingProp = (Property) it.next();					
					if ("DocURI".equalsIgnoreCase(existingProp.getName())) {
						existingProp.setValue(asDocURL);
						break;
					}
				}
			}else{
				Property newProp = ObjectFactory.getProperty("DocURI");
				newProp.setValue(asDocURL);
				loMap.put("DocURI",newProp);
				loNewRecordProps.add(newProp);
			}
			
			// DateDeclared defaults to now only when the caller gave none.
			if(!loMap.containsKey("DateDeclared")){
				Property loDateDeclared = ObjectFactory.getProperty("DateDeclared");
				loDateDeclared.setValue(new Date());
				loNewRecordProps.add(loDateDeclared);
			}

			// A DocumentTitle is generated only with autonaming on and no title supplied.
			if(!loMap.containsKey("DocumentTitle") && abAutoname){
				String lsAutoGeneratedDocumentTitle = validateAutoName(aoRecordProps,aiRecordtype);
				Property loDocTitle = ObjectFactory.getProperty("DocumentTitle");
				loDocTitle.setValue(lsAutoGeneratedDocumentTitle);
				loNewRecordProps.add(loDocTitle);
			}

			// A missing MimeType is chosen by record type: 301, 302 and 303 each get their own
			// type string, and any other type gets none.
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

			// For implementation type 604, a ReceiptOf entry without ReceiptStatus adds a status:
			// 0 when ReceiptOf is null, 1 when it holds a value.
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
			// Only called when the properties have no DocumentTitle, so the scan usually ends
			// empty and the pattern base name for entity type 300 becomes the starting title.
			String lsDocumentTitle = "";
			int liCount = aoRecordProps.size();
			while(--liCount > 0){
				if("".equals(lsDocumentTitle)){
					Property loProperty = (Property)aoRecordProps.get(liCount);
					if("DocumentTitle".equals(loProperty.getName()))
						lsDocumentTitle = (String)loProperty.getValue();
				}
			}

			if("".equals(lsDocumentTitle)){
				RMPattern loPattern = new RMPattern();
				lsDocumentTitle = loPattern.getPatternBaseName(this, 300);
			}

			// The autoname service turns that base title and the record type into the final name.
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
		// Without a document the record's DocURI becomes the empty string.
		if(!abIsRecordHasDocument){
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] generateDocumentVersionURL", null,10000);
			return "";
		}

		try{
			// Takes the caller-level URL, drops its DOCUMENT_ID nodes and adds the ids parsed from
			// the document URL in list order, so DocURI names exactly the ids being declared.
			// Example: a per-version URL with one id gives a DocURI with that one id.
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
            // Fetches the class ids allowed for the given entity type (with the true flag as
            // passed) and reports 2536 when asRecordInfoClassID is not among them.
            String[] lsArrClassID = com.fentanix.rm.api.util.RMUtil._getClassIDs(aoObjectStoreParent, new int[]
            { aiRecordType }, true);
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
        // Passes a null class description, so it is fetched only if the type must be read from the
        // class.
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
        // -1 is only a starting value; every path below either sets a real type or ends in an
        // exception.
        int liType = -1;
        try
        {
            String lsEntityType = null;
            // validate the vital properties
            validateVitalproperties(aoRecordProperties);
            // The map is built after the vital-property check, from the caller's properties.
            java.util.Map loMap = getPropertiesMap(aoRecordProperties);
            // When the caller gives no RMEntityType, the type comes from the class's property
            // description, and the class id is then not checked against it.
            if (loMap.get("RMEntityType") == null)
            {
                // type of object is not specified, read it from the class
                // description
                com.fentanix.wcm.api.ClassDescription loClassDescription = null;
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
                // The XML for RMEntityType is parsed, and among the children of the first propdesc
                // element the last propdef found, walking backwards, supplies the type text.
                String lsEntityXML = loClassDescription.getPropertyDescriptionsXML(loString);
                // get the RMEntityType property definition
                org.w3c.dom.Document loDocument = com.fentanix.rm.api.util.RMUtil._createXMLDoc(lsEntityXML);
                org.w3c.dom.NodeList loRegdID = loDocument.getDocumentElement().getElementsByTagName("propdesc");
                loRegdID = loRegdID.item(0).getChildNodes();

                int liLen = loRegdID.getLength();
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
                // A type supplied by the caller must be an Integer and is checked against the
                // class id.
                liType = ((Integer) loMap.get("RMEntityType")).intValue();
                // validate the classID now
                validateRecordClassID(aoObjectStoreParent, liType, asRecordInfoClassID);
            }
            // Only 301, 302 and 303 are accepted; any other type is reported under 4512.
            if (liType != 301 && liType != 302
                    && liType != 303)
            {
                com.fentanix.rm.api.exception.RMException.getRMException(4512, 40000, null, new Object[]
                { "" + liType });
            }

            // Type 303 gets HomeLocation defaulted from Location; every type then gets a Reviewer
            // default.
            if (liType == 303)
            {
                // default the home location to the given location
                checkHomeLocation(loMap, aoRecordProperties);
            }
            checkReviewer(loMap, aoRecordProperties);
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateRecordProperties | liType : < " + liType + " >", null, 10000);
            return liType;
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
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
            // Adds HomeLocation equal to Location only when HomeLocation is absent or null; if
            // Location is missing too, the new property holds null.
            com.fentanix.wcm.api.CustomObject loHomeLocationProp = (com.fentanix.wcm.api.CustomObject) aoMap.get("HomeLocation");
            if (loHomeLocationProp == null)
            {
                com.fentanix.wcm.api.Property loHomeLocation = com.fentanix.wcm.api.ObjectFactory.getProperty("HomeLocation");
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
            // A missing or blank Reviewer is set to the current user id and added to the caller's
            // set, so the same set passed on later carries it.
            String lsReviewer = (String) aoMap.get("Reviewer");
            if (lsReviewer == null || lsReviewer.trim().equals(""))
            {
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

            // State -9996, which deleteChildren and destroyEmptyContainer set before calling
            // delete, skips validatedelete here and the delete audit event below.
            if (getState() != -9996)
            {
                validatedelete();
            }

            // The minimum-metadata setting picks the path: 1 removes the folder and its links
            // physically; any other value only flags it IsDeleted and keeps it.
            int liMinMD = isMinimumMetadataRetained();
            // The parent is read before anything is deleted, because it is needed afterwards to
            // reset the category's allowed types.
            com.fentanix.rm.api.RMFolder loParent = (com.fentanix.rm.api.RMFolder) getParentFolder();
            if (liMinMD == 1)
            {
                // Children are deleted first; checkLogicallyDeletedChildren then reports 5068 with
                // their names if any containee still carries IsDeleted.
                deleteChildren(abSave, asReasonForDelete);
                com.fentanix.wcm.api.Folder loFolder = (com.fentanix.wcm.api.Folder) thisBaseObject();
                checkLogicallyDeletedChildren(loFolder);
                if (getState() != -9996)
                {
                    // Post a delete event.
                    auditDeleteEvent(asReasonForDelete, 0);
                }
                // Head and tail links are read before the folder delete and deleted after it.
                Links loHeadLinks = getHeadLinks(null);
                Links loTailLinks = getTailLinks(null);

                // The deletion guard is cleared just before the folder is deleted.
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
                // Logical path: children first, then this container is flagged IsDeleted, then the
                // audit event is posted.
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
                // When the parent is a record category, a TOP 1 query looks for any undeleted
                // RMFolder still directly under it.
                loParent.refresh();
                // look for any undeleted folder left in the parent
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT TOP 1 rf.").append("Id");
                sb.append(" FROM RMFolder").append(" rf");
                sb.append(" WHERE rf.").append("Parent").append(" = OBJECT('").append(loParent.getId()).append("')");
                sb.append(" AND rf.").append("IsDeleted").append(" = FALSE");

                String lsQuery = sb.toString();
                com.fentanix.wcm.api.ObjectStore loObjectStore = com.fentanix.wcm.api.ObjectFactory.getObjectStore(getObjectStoreId(), getSession());
                String lsResultSet = com.fentanix.rm.api.util.RMUtil._getResultSet(loObjectStore, lsQuery);
                String[] lsArrIds = com.fentanix.rm.api.util.RMUtil._getFieldFromResultSet(lsResultSet, "Id");

                // With none left, AllowedRMTypes and the comma list in AllowedRMContainees are
                // reset to the category's empty-state types for this implementation type.
                if (lsArrIds == null || lsArrIds.length == 0)
                {
                    int liImplType = getRMImplementationType();
                    int[] liArrAllowedType = ((com.fentanix.rm.api.impl.RecordCategoryImpl) loParent).getAllowedContaineesIfEmpty(liImplType);
                    com.fentanix.wcm.api.Values loValues = com.fentanix.wcm.api.ObjectFactory.getValues();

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

                    loParent.setProperties(loParentAllowedRMTypes);
                }
            }

            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] delete", null, 10000);
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
            // A failure is audited with its message before being rewrapped as 2080.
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

            // Reads folder and document containees (types 2 and 1) from this object's own base
            // folder.
            ReadableMetadataObjects loChildren = (ReadableMetadataObjects) ((com.fentanix.wcm.api.Folder) thisBaseObject()).getContainees(liTypes);

            // Filters on IsDeleted with the arguments 1 and true; any child left is named in the
            // 5068 report.
            loChildren = loChildren.filterByProperty("IsDeleted", 1, true);

            // If any children, make a note of all of them and
            // raise an error.
            int liChildrenSize = loChildren.size();
            if (liChildrenSize != 0)
            {

                StringBuffer lsNames = new StringBuffer(256);
                for (int i = 0; i < liChildrenSize; i++)
                {
                    ReadableMetadataObject loObj = (ReadableMetadataObject) loChildren.get(i);
                    // Names are joined with ", ". Example: children A and B give "A, B".
                    lsNames.append((i == 0) ? loObj.getName() : (", " + loObj.getName()));
                }
                com.fentanix.rm.api.exception.RMException.getRMException(5068, 40000, null,
                        new Object[]
                        { getName(), lsNames });
            }
        }
        catch (com.fentanix.wcm.api.PropertyNotFoundException ex)
        {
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
        // Each child is set to state -9996 before its delete, so a container child skips its own
        // validation and audit. Records delete through deleteFromParent, containers through
        // delete, which recurses further down.
        Iterator loIterator = loChildren.iterator();
        while (loIterator.hasNext())
        {
            com.fentanix.rm.api.RMObject loChild = (com.fentanix.rm.api.RMObject) loIterator.next();

            // Any child that is neither a record nor a record container is reported under 5069
            // with its name.
            if (loChild instanceof com.fentanix.rm.api.RecordInfo)
            {
                loChild.setState(-9996);
                ((com.fentanix.rm.api.RecordInfo) loChild).deleteFromParent(abSave, asReasonForDelete, this);
            }
            else if (loChild instanceof com.fentanix.rm.api.RMRecordContainer)
            {
                loChild.setState(-9996);
                ((com.fentanix.rm.api.RMRecordContainer) loChild).delete(abSave, asReasonForDelete);
            }
            else
            {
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
        // Returns what the last check on this instance wrote, or the empty starting value.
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

            // A null schedule leaves DisposalSchedule in the set without a value, which
            // addDisposalSchedule treats as a removal when a schedule is stored.
            com.fentanix.wcm.api.Properties loProperties = com.fentanix.wcm.api.ObjectFactory.getProperties();
            com.fentanix.wcm.api.Property loDisSchProp = com.fentanix.wcm.api.ObjectFactory.getProperty("DisposalSchedule");
            if (aoDisposalSchedule != null)
            {
                loDisSchProp.setValue(aoDisposalSchedule.thisBaseObject());
            }
            loProperties.add(loDisSchProp);

            // addDisposalSchedule adds the recalculation and allocation-date properties after
            // comparing with the stored schedule.
            loProperties = addDisposalSchedule(loProperties);

            // On removal the stored DisposalScheduleAllocationDate is read and added to the same
            // set as well.
            if (aoDisposalSchedule == null)
            {
                com.fentanix.wcm.api.Property loAllocationDate = com.fentanix.wcm.api.ObjectFactory.getProperty("DisposalScheduleAllocationDate");
                loAllocationDate.setValue(getPropertyDateValue("DisposalScheduleAllocationDate"));
                loProperties.add(loAllocationDate);
            }

            // Written with validation bypassed.
            setPropertiesBypassValidation(loProperties);
            com.fentanix.rm.api.util.LoggingUtil.setLoggerMessage(moRMLogger, "[exit] allocateDisposalSchedule", null, 10000);
        }
        catch (com.fentanix.rm.api.exception.RMException rme)
        {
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
            java.util.Map aoMap = getPropertiesMap(aoProperties);
            // Acts only when the set contains DisposalSchedule; the stored and new schedules are
            // compared by id.
            if (aoMap.containsKey("DisposalSchedule"))
            {
                CustomObject aoCurrentSchedule = (CustomObject) getPropertyValue("DisposalSchedule");
                CustomObject aoNewSchedule = (CustomObject) aoMap.get("DisposalSchedule");
                if (aoCurrentSchedule != null && aoNewSchedule != null)
                {
                    // A different schedule sets recalculatephaseretention to 5 and the allocation
                    // date to now. Example: stored id A, new id B triggers both; new id A adds
                    // nothing.
                    if (!aoCurrentSchedule.getId().equals(aoNewSchedule.getId()))
                    {
                        // Disposal schedule was changed on the record.
                        com.fentanix.wcm.api.Property loReCalculatePhaseRetention = com.fentanix.wcm.api.ObjectFactory.getProperty("recalculatephaseretention");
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
                    loReCalculatePhaseRetention.setValue(5);
                    aoProperties.add(loReCalculatePhaseRetention);

                    // Disposal schedule is being removed, so set disposal
                    // allocation date to NULL
                    addDisposalAllocationProps(aoProperties, null);

                    // remove the schedule from the children inheriting it.

                    RMObjects aoObjects = ((HierarchyParent) this).getHierarchyChildsInheritingSchedule();

                    // Each descendant inheriting from this container has its schedule cleared at
                    // once, before the caller writes this container's own properties.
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

            // Returns null when no schedule is set; otherwise wraps the stored custom object.
            com.fentanix.wcm.api.CustomObject loObject = (com.fentanix.wcm.api.CustomObject) getPropertyValue("DisposalSchedule");
            // create the object and return
            DispositionSchedule loSchedule = null;
            if (loObject != null)
            {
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

    /**
     * Moves a record container under another record container. The 'relocate' action is audited
     * both when the move succeeds and when it fails.
     * <br><br><ul>When this method is called
     * <li>Sets the given disposition schedule on the record container being relocated.
     * <li>Updates the Allowed Containees property for the destination and, when it is a record
     * category, for the original parent of the record container being relocated.
     * <li>Updates the reason for relocation of the record container.
     * 
     * @param aoDestination
     *            The parent to which the record container has to be moved.
     * @param asReasonForRelocation
     *            The reason for relocation of the record container.
     * @param aoDispositionSchedule
     *            The disposition schedule to be added to the record container that is being
     *            relocated.
     * @throws RMException
     *             if the move fails because of validation errors or insufficient access
     *             permissions.
     */
    public void move(RMFolder aoDestination, String asReasonForRelocation,
            DispositionSchedule aoDispositionSchedule) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] move | aoDestination : < {%1} >, asReasonForRelocation : < {%2} >",
                new Object[] { aoDestination, asReasonForRelocation }, 10000);
        try {
            // Null destination (1103), blank reason (5008) and moving onto itself (5070) are each
            // reported before any change.
            if (aoDestination == null) {
                RMException.getRMException(1103,
                        40000, null, new Object[] { "aoDestination" });
            }
            if (asReasonForRelocation == null || asReasonForRelocation.trim().equals("")) {
                RMException.getRMException(5008,
                        40000, null,
                        new Object[] { "asReasonForRelocation" });
            }
            if (aoDestination.equals(this)) {
                RMException.getRMException(5070,
                        40000, null, null);
            }
            // Scope is checked for this container and the destination together.
            RMFolder[] loArrFolder = { this, aoDestination };
            validateFilePlanScope(loArrFolder); // check scope.
            // The destination must allow this container's entity type under its full
            // getAllowedContaineeType rules; otherwise 5071.
            int[] liArrContainees = aoDestination.getAllowedContaineeType();
            int liInt = getRMEntityType();
            if (containsValue(liArrContainees, liInt)) {
                // A closed destination that is not reopened is reported under 5063, even for a
                // user who passed the canFileToClosed check.
                ClosableObject targetContainer = (ClosableObject) aoDestination;
                if (targetContainer.isClosed(false) && !targetContainer.isReOpened())
                    RMException.getRMException(5063,
                            40000, null, new Object[] { targetContainer });
                // ReasonForReclassification and the new DisposalSchedule, null when none is given,
                // are written before the move; a null schedule removes the stored one through
                // addDisposalSchedule.
                Property loProperty = ObjectFactory.getProperty("ReasonForReclassification");
                loProperty.setValue(asReasonForRelocation);
                Properties loProperties = ObjectFactory.getProperties();
                loProperties.add(loProperty);
                Property loDisposalSchedule = ObjectFactory
                        .getProperty("DisposalSchedule");
                if (aoDispositionSchedule != null)
                    loDisposalSchedule.setValue(aoDispositionSchedule.thisBaseObject());
                loProperties.add(loDisposalSchedule);
                // addDisposalSchedule appends to this same set, so its return value is not needed.
                addDisposalSchedule(loProperties); // add disposition
                setPropertiesBypassValidation(loProperties);
                // The original parent must be read before the move changes it.
                RMFolder loOriginalParent = (RMFolder) getParentFolder(); // before move
                ((Folder) this.thisBaseObject()).move((Folder) aoDestination.thisBaseObject());
                // After the move, the destination's AllowedRMTypes and AllowedRMContainees are
                // refreshed from getAllowedContainee.
                Properties loDestAllowedRMTypes = ObjectFactory.getProperties();
                Property loDestRMTypeProp = ObjectFactory
                        .getProperty("AllowedRMTypes");
                Values loValues = aoDestination.getAllowedContainee();
                loDestRMTypeProp.setValue(loValues);
                loDestAllowedRMTypes.add(loDestRMTypeProp);
                Property loDestRMContaineeProp = ObjectFactory
                        .getProperty("AllowedRMContainees");
                String lsVals = getAllowedRMContaineeTypes(loValues);
                loDestRMContaineeProp.setValue(lsVals);
                loDestAllowedRMTypes.add(loDestRMContaineeProp);
                aoDestination.setProperties(loDestAllowedRMTypes);
                // The old parent gets the same refresh, but only when it is a record category.
                if (loOriginalParent instanceof RecordCategory) {
                    Properties loParentAllowedRMTypes = ObjectFactory.getProperties();
                    Property loParentRMTypeProp = ObjectFactory
                            .getProperty("AllowedRMTypes");
                    Values loVals = loOriginalParent.getAllowedContainee();
                    loParentRMTypeProp.setValue(loVals);
                    loParentAllowedRMTypes.add(loParentRMTypeProp);
                    Property loParentRMContaineesProp = ObjectFactory
                            .getProperty("AllowedRMContainees");
                    String lsVal = getAllowedRMContaineeTypes(loVals);
                    loParentRMContaineesProp.setValue(lsVal);
                    loParentAllowedRMTypes.add(loParentRMContaineesProp);
                    loOriginalParent.setProperties(loParentAllowedRMTypes);
                }
                // The success audit carries a description built from the old parent and the
                // destination.
                auditRelocateEvent(asReasonForRelocation, getDescriptionString(loOriginalParent,
                        aoDestination), 0); // successful event
            } else {
                RMException.getRMException(5071,
                        40000, null, null);
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] move", null, 10000);
        } catch (RMException rme) {
            // Every failure posts a failed relocate audit (-9999) first; then an RMException maps
            // to 2084.
            auditRelocateEvent(rme.getMessage(), "", -9999); // failed event
            RMException.getRMException(2084,
                    40000, rme, new Object[] { getName() });
        } catch (NullPointerException ex) {
            // A NullPointerException maps to 5097.
            auditRelocateEvent(ex.getMessage(), "", -9999); // failed event
            RMException.getRMException(5097,
                    40000, ex, new Object[] { getName() });
        } catch (Exception ex) {
            // Insufficient permission maps to 2094, anything else to 2084.
            if (ex instanceof InsufficientPermissionException) {
                auditRelocateEvent(ex.getMessage(), "", -9999); // failed event
                RMException.getRMException(
                        2094,
                        40000, ex,
                        new Object[] { getName() });
            } else {
                auditRelocateEvent(ex.getMessage(), "", -9999); // failed event
                RMException.getRMException(2084,
                        40000, ex, new Object[] { getName() });
            }

        }

    }

    private void removeDisposalSchedule(RMObject aoObject) {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] removeDisposalSchedule | aoObject : < {%1} >",aoObject, 10000);
        // Only allocatable objects get DisposalSchedule cleared; every object gets LastSweepDate
        // and ExternalEventOccurrenceDate nulled in one write.
        Properties loProperties = ObjectFactory.getProperties();
        if (aoObject instanceof DispositionAllocatableObject) {
            Property loDisposalProperty = ObjectFactory
                    .getProperty("DisposalSchedule");
            loDisposalProperty.setValue((ValueObject) null);
            loProperties.add(loDisposalProperty);
        }
        Property lolastSweepdate = ObjectFactory
                .getProperty("LastSweepDate");
        lolastSweepdate.setValue((Date) null);
        loProperties.add(lolastSweepdate);
        Property loExternalEventdate = ObjectFactory
                .getProperty("ExternalEventOccurrenceDate");
        loExternalEventdate.setValue((Date) null);
        loProperties.add(loExternalEventdate);
        ((WriteableMetadataObject) aoObject).setProperties(loProperties);
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] removeDisposalSchedule", null, 10000);
    }

    protected void validateContainerProperties(RMFolder aoParent, Properties aoProps, int aiRMType)
            throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateContainerProperties | aoParent : < {%1} >, aoProps : < {%2}, aiRMType : <" +aiRMType+"> >",
                new Object[]{aoParent,aoProps}, 10000);
        // The map is built before editContainerProperties adds defaults, so later checks see only
        // the caller's values.
        Map loMap = getPropertiesMap(aoProps);
        // Then come uniqueness, close and vital checks, which apply to every type.
        editContainerProperties(loMap, aoParent, aoProps);
        validateUniqueProps(loMap, aiRMType, aoParent);
        validateCloseProperties(loMap);
        validateVitalproperties(aoProps);
        // Naming, inactive and creation-state checks and the allocation date apply to every type
        // except 103.
        if (aiRMType != 103) {
            validateName(aoParent, loMap, aiRMType, aoProps);

            validateInactivateProperties(loMap);

            validateCreationStates(aiRMType, loMap);

            // A schedule given at creation sets the allocation date to now.
            if (loMap.get("DisposalSchedule") != null) {
                addDisposalAllocationProps(aoProps, new Date());
            }
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateContainerProperties", null, 10000);
    }

    private void validateUniqueProps(Map aoMap, int aiRMType, RMFolder aoParent) {
        // Categories (101) are checked on RecordCategoryName, folder types 105, 106, 110 and 108
        // on RecordFolderName; any other type is not checked.
        if (aiRMType == 101) {
            String lsIdentifer = (String) aoMap.get("RecordCategoryIdentifier");
            String lsRCName = (String) aoMap.get("RecordCategoryName");
            HashMap loValidateProps = new HashMap();
            loValidateProps.put("RecordCategoryIdentifier", lsIdentifer);
            loValidateProps.put("RecordCategoryName", lsRCName);
            validateUniquenessForProperty("RecordCategoryName", aoParent, loValidateProps);

        } else if (aiRMType == 105
                || aiRMType == 106
                || aiRMType == 110
                || aiRMType == 108) {
            String lsIdentifer = (String) aoMap.get("RecordFolderIdentifier");
            String lsRCName = (String) aoMap.get("RecordFolderName");
            HashMap loValidateProps = new HashMap();
            loValidateProps.put("RecordFolderIdentifier", lsIdentifer);
            loValidateProps.put("RecordFolderName", lsRCName);
            validateUniquenessForProperty("RecordFolderName", aoParent, loValidateProps);
        }
    }

    /**
     * Rejects creating an entity in an inactive or closed state. Entity types 106 and 101 are
     * exempt from this check.
     * 
     * @param aiType
     * @param aoMap
     */
    private void validateCreationStates(int aiType, Map aoMap) {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateCreationStates | aiType : < " +aiType + " >, aoMap : < {%1} >",
                new Object[]{aoMap}, 10000);
        // An Inactive value of true or any DateClosed gives 2013; the map values must be Boolean
        // and Date.
        if (aiType != 106 && aiType != 101) {

            if (aoMap.get("Inactive") != null) {
                boolean lbIsInActive = ((Boolean) aoMap.get("Inactive")).booleanValue();
                if (lbIsInActive) {
                    RMException.getRMException(2013,
                            40000, null, null);
                }
            }
            Date loDateClosed = (Date) aoMap.get("DateClosed");
            if (loDateClosed != null) {
                RMException.getRMException(2013,
                        40000, null, null);
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateCreationStates", null, 10000);
    }

    /**
     * Fills in the reviewer with the current user and the opened date with now when they are
     * missing.
     * 
     * @param aoMap
     * @param aoParent
     * @param aoProperties
     */
    private void editContainerProperties(Map aoMap, RMFolder aoParent, Properties aoProperties) {
        // Defaults go into the property set only; the map is not updated.
        String lsReviewer = (String) aoMap.get("Reviewer");
        if (lsReviewer == null || lsReviewer.trim().equals("")) {
            Property loReviewer = ObjectFactory.getProperty("Reviewer");
            loReviewer.setValue(RMUtil._getUserId(aoParent.getObjectStore()));
            aoProperties.add(loReviewer);
        }
        Date loOpenDate = (Date) aoMap.get("DateOpened");
        if (loOpenDate == null) {
            Property loDateOpened = ObjectFactory.getProperty("DateOpened");
            loDateOpened.setValue(new Date());
            aoProperties.add(loDateOpened);
        }
    }

    /**
     * @param aoParent
     * @param aoMap
     * @param aiRMType
     * @param aoProps
     * @throws RMException
     */
    protected void validateName(RMFolder aoParent, Map aoMap, int aiRMType, Properties aoProps)
            throws RMException {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateName | aoParent : < {%1} >, aoMap : < {%2} , aiRMType : <" +aiRMType +">>",
                new Object[]{aoParent,aoMap}, 10000);
        StringBuffer loSB = new StringBuffer();
        // getActualNewPattern returns the pattern and, for non-record types, writes the property
        // to check into loSB.
        String lsPatternString = new RMPattern().getActualNewPattern(aoParent, aiRMType,
                aoProps, loSB);
        // No pattern, or a blank one, means no check.
        if (lsPatternString != null && !lsPatternString.trim().equals("")) {
            String lsActualValue = "";
            String lsMetadataName = "";
            // Records (300) are checked on DocumentTitle; other types on the property name from
            // loSB.
            if (aiRMType == 300) {
                lsMetadataName = "DocumentTitle";
            } else {
                lsMetadataName = loSB.toString();
            }
            lsActualValue = (String) aoMap.get(lsMetadataName);
            // On a mismatch the entity label for the message is chosen: 101 RecordCategory, 102
            // RecordFolder, 300 to 303 RecordInfo, otherwise RMEntity.
            if (!RMUtil._checkPattern(lsActualValue, lsPatternString)) {
                String lsEntity = "RMEntity";
                if (aiRMType == 101)
                    lsEntity = "RecordCategory";
                else if (aiRMType == 102)
                    lsEntity = "RecordFolder";
                else if (aiRMType == 300 || aiRMType == 301 
                        || aiRMType == 303 || aiRMType == 302)
                    lsEntity = "RecordInfo";

                // the value still contains unresolved [token] placeholders
                if(lsActualValue.indexOf('[', 0) != -1 && lsActualValue.indexOf(']', 1) != -1) {
                    RMException.getRMException(4523, 40000, null, new Object[] {
                            lsMetadataName, lsEntity });
                }
                RMException.getRMException(4513, 40000,
                        null, new Object[] { lsMetadataName,
                                new RMPattern().getActualPattern(aoParent, aiRMType) });
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateName", null, 10000);
    }

    /**
     * Checks the integrity of the inactive and reason to inactivate properties. If the object is
     * set as inactive, the reason for inactivate must be set.
     * 
     * @param aoProperties :
     *            the properties on which the Inactive, ReasonForInactivate validations are done.
     * @throws RMException
     */
    protected void validateInactivateProperties(Map aoProperties) throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateInactivateProperties | aoProperties : < {%1} >",aoProperties, 10000);
            // Checks only when Inactive is present; the map value must be a Boolean.
            if (aoProperties.get("Inactive") != null) {
                boolean lbIsInActive = ((Boolean) aoProperties.get("Inactive"))
                        .booleanValue();
                String lsReasonForInactivate = (String) aoProperties.get("ReasonForInactivate");
                validateInactiveProperty(lbIsInActive, lsReasonForInactivate);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateInactivateProperties", null, 10000);
        } catch (RMException rme) {
            RMException.getRMException(2085,
                    40000, rme, null);
        }
    }

    /**
     * @param abIsInActive
     * @param asReasonForInactivate
     */
    public void validateInactiveProperty(boolean abIsInActive, String asReasonForInactivate) {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateInactivateProperties | abIsInActive : <" +abIsInActive +" >, asReasonForInactivate : < {%2} >",
    			asReasonForInactivate , 10000);
        if (abIsInActive) {// if objects will be inactive,check for reason.
            if (asReasonForInactivate == null || asReasonForInactivate.trim().equals("")) {
                RMException.getRMException(5072,
                        40000, null, new Object[] { this });
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateInactiveProperty ", null, 10000);
    }

    protected void validateCloseProperties(Map aoProperties) throws RMException {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateCloseProperties | aoProperties : < {%1} >",
                aoProperties , 10000);
        try {
            // Map values must be Date and String; a missing DateClosed passes.
            Date ldaDateClosed = (Date) aoProperties.get("DateClosed");
            String lsReasonForClose = (String) aoProperties.get("ReasonForClose");
            validateCloseProperty(ldaDateClosed, lsReasonForClose);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateCloseProperties", null, 10000);
        } catch (RMException rme) {
            throw RMException.getRMException(2086,
                    40000, rme, null);
        }
    }

    public void validateCloseProperty(Date aoDateClosed, String asReasonForClose) {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateCloseProperty | aoDateClosed : < {%1} >, asReasonForClose : < {%2} >",
                new Object[] { aoDateClosed, asReasonForClose }, 10000);
        if (aoDateClosed != null && (asReasonForClose == null || "".equals(asReasonForClose.trim()))) {
            // a reason for close is required once a close date is set
            RMException.getRMException(5073,
                    40000, null, new Object[] { this });

        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateCloseProperty", null, 10000);
    }

    /**
     * Sets the IsDeleted flag on all the underlying containees, recursing into record
     * containers.
     */
    protected void retainChildMetaData() {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retainChildMetaData",null , 10000);
        ReadableMetadataObject loReadableMetadataObject = null;
        try {
            // Nothing to do for a null or empty containee list.
            ReadableMetadataObjects loReadableMetadataObjects = (ReadableMetadataObjects) getContainees();
            if (loReadableMetadataObjects == null || loReadableMetadataObjects.size() == 0)
                return;

            for (Iterator loIterator = loReadableMetadataObjects.iterator(); loIterator.hasNext();) {
                loReadableMetadataObject = (ReadableMetadataObject) loIterator.next();
                Property loIsDeleted = ObjectFactory.getProperty("IsDeleted");
                loIsDeleted.setValue(true);
                // Each child's current properties get an IsDeleted=true entry added and are
                // written back.
                Properties loProperties = loReadableMetadataObject.getProperties();
                loProperties.add(loIsDeleted);
                ((WriteableMetadataObject) loReadableMetadataObject).setProperties(loProperties);
                // Container children then do the same for their own containees, depth first; they
                // must be RMRecordContainerImpl for the cast.
                if (loReadableMetadataObject instanceof RMRecordContainer) {
                    ((RMRecordContainerImpl) loReadableMetadataObject).retainChildMetaData();
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retainChildMetaData",null , 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102,
                    40000, ex, new Object[] { this, ex.getMessage() });
        }
    }

    public void executeInterimTransfer(RMCustomObject asLocation) throws RMException {
        // Plain export path: no transfer context, no mapping, disposition checks on.
        doInterimTransfer(asLocation, null, null, false);
    }

    public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation, String mappingGUID, boolean bSkipDisp) throws RMException {
    	// Builds the transfer context from this session and store, then follows the transfer-API
    	// path.
    	Map transferSourceContext = RMTransferSupport.getTransferSourceContext(getSession(),
                getObjectStoreId());
        doInterimTransfer(asLocation, transferSourceContext, mappingGUID, bSkipDisp);
    }

    public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation, Map transferSourceContext, String mappingGUID, boolean bSkipDisp) throws RMException {
        // Uses a context supplied by the caller instead of building one.
        doInterimTransfer(asLocation, transferSourceContext, mappingGUID, bSkipDisp);
    }

    
    protected void doInterimTransfer(RMCustomObject asLocation, Map transferSourceContext, String mappingGUID, boolean bSkipDisp) throws RMException {
        try {
        	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] doInterimTransfer | asLocation : < {%1} >",
        			asLocation , 10000);
            // A null location is reported under 1103.
            if (asLocation == null)
                RMException.getRMException(1103,
                        40000, null, new Object[] { "asLocation" });
            // CutoffInheritedFrom names the entity whose schedule is validated, unless disposition
            // checks are skipped.
            String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
            if (!bSkipDisp)
                validateAssociatedSchedule(lsEntityGUID);
            // In state -9996 this container is not exported or audited again, but its children are
            // still processed.
            if (getState() != -9996) { // export only when not already transferred
                if (!bSkipDisp)
                    validateAction(5);
                // The flag is raised only around the export call.
                IS_EXPORT_CALLED_FROM_INTERIMTRNSF = true;
                // A null context uses export(); otherwise the transfer-API export with the mapping
                // and the skip flag.
                if(transferSourceContext == null) {
                    export();
                } else {
                    exportWithTransferAPI(transferSourceContext, mappingGUID, bSkipDisp);
                }
                IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
            }
            // containers set the state of their containees before transferring them
            RMObjects loRMObjects = (RMObjects) getContainees(null);

            // Each containee gets state -9996 and is then transferred by the same path as this
            // container.
            for (Iterator loIterator = loRMObjects.iterator(); loIterator.hasNext();) {
                DisposableObject loDisposableObject = (DisposableObject) loIterator.next();
                loDisposableObject.setState(-9996);
                if( transferSourceContext == null) {
                    loDisposableObject.executeInterimTransfer(asLocation);
                } else {
                    loDisposableObject.executeInterimTransferWithTransferAPI(asLocation, transferSourceContext, mappingGUID, bSkipDisp);
                }
            }

            // Location, and HomeLocation unless the type is 105, are set to the target after the
            // children.
            updateMetadataForInterimTransfer(asLocation);
            if (getState() != -9996) {// audit only when not already transferred
                auditEvent(5, "", 0); // successful event
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doInterimTransfer", null, 10000);
        } catch (RMException rme) {
            // A failure is audited, the current phase status rolled back unless disposition checks
            // were skipped (rollback errors are ignored), then rewrapped as 2087.
            auditIntrmTrnsferFailure(rme.getMessage());
            if (!bSkipDisp) {
                try {
                    rollback_currPhExecStatus();
                } catch (Exception ex1) {
                    // nothing to do
                }
            }
            RMException.getRMException(2087,
                    40000, rme, new Object[] { getName() });
        } catch (Exception ex) {
            auditIntrmTrnsferFailure(ex.getMessage());
            if (!bSkipDisp) {
                try {
                    rollback_currPhExecStatus();
                } catch (Exception ex1) {
                    // nothing to do
                }
            }
            RMException.getRMException(2087,
                    40000, ex, new Object[] { getName() });
        }
    }

    private void updateMetadataForInterimTransfer(RMCustomObject asLocation) {
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateMetadataForInterimTransfer | asLocation : < {%1} >",
    			asLocation , 10000);
        Properties loProperties = ObjectFactory.getProperties();

        Property loLocation = ObjectFactory.getProperty("Location");
        loLocation.setValue(asLocation.thisBaseObject());
        loProperties.add(loLocation);
        
        // Type 105 keeps its HomeLocation.
        if (getRMEntityType() != 105) {
            Property loHomeLocation = ObjectFactory.getProperty("HomeLocation");
            loHomeLocation.setValue(asLocation.thisBaseObject());
            loProperties.add(loHomeLocation);
        }
        setProperties(loProperties);
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateMetadataForInterimTransfer", null, 10000);
    }

    @Override
    public String getPatternBaseName(int aiEntityType) {
        // Delegates unchanged to the superclass.
        return super.getPatternBaseName(aiEntityType);
    }

    protected void destroyEmptyContainer(boolean abSave) {
        try {
        	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroyEmptyContainer | abSave : < "+ abSave + " >", null, 10000);
            ReadableMetadataObjects loChildren = (ReadableMetadataObjects)getContainees();
            // Filters containees on IsDeleted with arguments 1 and false; only a container with no
            // match left is destroyed, otherwise 5020 names it.
            loChildren = loChildren.filterByProperty("IsDeleted", 1, false);
            if (loChildren.size() == 0) {
                // destroy it
                if (getState() != -9996) {
                    // Outside state -9996, final-phase data is set and a destroy audit (event 4)
                    // posted.
                    setFinalPhaseDataOnEntity(this);
                    auditEvent(4, "", 0);//Successful event
                }

                // Under the transfer flag, final-phase data is set as well, twice when the state
                // check above also ran.
                if (IS_DESTROY_CALLED_FROM_TRANSFER)
                    setFinalPhaseDataOnEntity(this);

                // The state is set to -9996 before delete, so delete skips validatedelete and its
                // own audit.
                updateDisposalAuthorizedBy();
                setState(-9996);
                delete(abSave, "Deletion done as a result of destroy action.");
            } else {
                RMException.getRMException(5020,
                        40000, null,
                        new Object[] { getName() });
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroyEmptyContainer", null, 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102,
                    40000, ex, new Object[] { this,
                            ex.getMessage() });
        }
    }

	protected void destroyEmptyContainerFromParent(boolean abSave) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] destroyEmptyContainer | abSave : < " + abSave + " >",
					null, 10000);

			// Same as destroyEmptyContainer, except a non-empty container is left alone without
			// any report.
			ReadableMetadataObjects loChildren = (ReadableMetadataObjects) this.getContainees();
			loChildren = loChildren.filterByProperty("IsDeleted", 1, false);
			if (loChildren.size() == 0) {
				if (getState() != -9996) {
					setFinalPhaseDataOnEntity(this);
					auditEvent(4,
						"", 0);						
				}

				if(IS_DESTROY_CALLED_FROM_TRANSFER)
					setFinalPhaseDataOnEntity(this);

				updateDisposalAuthorizedBy();
				setState(-9996);
				delete(abSave,"Deletion done as a result of destroy action.");
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] destroyEmptyContainer", null, 10000);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
			40000, ex, new Object[] { this, ex.getMessage() });
		}
	}

	/**
	 * Adjusts the phase retention recalculation flag when abFlag is set and then
	 * calls {@link RMFolderImpl#setProperties(Properties)}.
	 */
	public void setProperties(Properties aoProperties, boolean abFlag) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setProperties | setProperties(Properties, boolean) : < {%1} > , abFlag : < "
						+ abFlag + " >", aoProperties, 10000);
		try {
			// With abFlag, unless the caller sets recalculatephaseretention to 5, a stored 4
			// becomes 0 and a stored 2 becomes 1; other values stay. Example: stored 2, caller
			// sets nothing: 1 is added.
			if (abFlag) {
				int liRecalculate = this
						.getPropertyIntValue("recalculatephaseretention");
				Map loMap = getPropertiesMap(aoProperties);

				if (!loMap.containsKey("recalculatephaseretention")
						|| ((Integer) loMap.get("recalculatephaseretention"))
								.intValue() != 5) {

					if (liRecalculate ==
							4) {
						Property loReCalculatePhaseRetention = ObjectFactory
								.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention
								.setValue(0);
						aoProperties.add(loReCalculatePhaseRetention);
					} else if (liRecalculate == 2) {
						Property loReCalculatePhaseRetention = ObjectFactory
								.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(1);
						aoProperties.add(loReCalculatePhaseRetention);
					}
				}
			}
			super.setProperties(aoProperties);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] setProperties(Properties, boolean) ", null, 10000);
		} catch (Exception ex) {
			RMException.getRMException(2097,
					40000, ex, new Object[] { getName() });
		}
	}

	@Override
	public void setProperties(Properties aoProperties) {
		// Plain delegation to the superclass.
		super.setProperties(aoProperties);
	}
	
	/**
	 * set property on the object that are referred in query built using
	 * the select query statement passed in input along with values from
	 * the aoProperties parameter.
	 * @param asSelectQuery
	 * @param aoProperties
	 * @param aoObjectStore
	 */
	private void setChildProperties(String asSelectQuery, 
			Properties aoProperties, RMObjectStore aoObjectStore){
	    
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setChildProperties | asSelectQuery : < {%1} >, aoProperties : < {%2} >," +
				"aoObjectStore : < {%3} >",
				new Object[] {asSelectQuery, aoProperties,aoObjectStore}, 
				10000);

		String lsQueryXML = null;
		// checkNull makes a null or empty query a no-op. Otherwise the query is embedded unescaped
		// in an XML request naming the store.
		if(!"".equals(RMUtil.checkNull(asSelectQuery))) {
			//build the xml query statements
			lsQueryXML = new StringBuilder()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
				.append("<request><objectstores ><objectstore id='")
				.append(aoObjectStore.getName()).append("'/>")
				.append("</objectstores><querystatement > ")
				.append(asSelectQuery).append(" </querystatement>")
				.append(" <options objectasid=\"false\"/></request>").toString();
		
			//Construct a search object
			Search loSearch = ObjectFactory.getSearch(this.getSession());
			//Run the search
			BaseObjects loBaseObjects = loSearch.singleObjectTypeExecute(lsQueryXML,
					2);
			// Results are fetched as objects with type 2, and each non-null result receives the
			// same property set; an empty result changes nothing.
			if (loBaseObjects != null && loBaseObjects.size() > 0) {
				for (int liIndex = 0, liSize = loBaseObjects.size(); liIndex < liSize; liIndex++) {
					WriteableMetadataObject loCloseObject = 
						(WriteableMetadataObject) loBaseObjects.get(liIndex);
					if(loCloseObject != null)
						loCloseObject.setProperties(aoProperties);
				}//end for
			}//end if
		}//end if
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setChildProperties", null, 10000);
	}//end method

    public void applyDisposalScheduleInheritance(DispositionSchedule aoDispSchedule,
            int aiapplyInheritTo) throws RMException {
        int liSize;

        String lsScheduleInheritedFromId;

        String lsEntityId = this.getId();

        try {
            // Direct containees of the listed types are read (true as passed); only
            // DispositionAllocatableObject ones are processed.
            BaseObjects loBaseObjects = this.getContainees(
                    new int[] { 102, 101, 
                    105, 108, 
                    110, 106, 214 }, true);

            if (loBaseObjects != null && loBaseObjects.size() > 0) {
                for (int liIndex = 0, liSizeForLoop = loBaseObjects.size(); liIndex < liSizeForLoop; liIndex++) {
                    BaseObject loBaseObject = (BaseObject) loBaseObjects.get(liIndex);
                    if (loBaseObject instanceof DispositionAllocatableObject) {
                        DispositionAllocatableObject loDisposalObject = (DispositionAllocatableObject) loBaseObject;

                        if (loDisposalObject != null) {
                            lsScheduleInheritedFromId = loDisposalObject
                                    .getPropertyStringValue("DisposalScheduleInheritedFrom");

                            // Modes: 1 updates children inheriting from this; 2 all children; 3
                            // stops inheritance for those and forces it on others; 4 forces it on
                            // all; 5 stops it for those inheriting. Container children recurse
                            // with mode 1. Example, mode 3: A inherits, B not; A gets null, B gets
                            // this id and the schedule.
                            switch (aiapplyInheritTo) {
                            case 1:
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(
                                                aoDispSchedule, 1);
                                    }
                                }
                                break;
                            case 2:
                                loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                if (loDisposalObject instanceof RMRecordContainer) {
                                    loDisposalObject.applyDisposalScheduleInheritance(aoDispSchedule, 1);
                                }
                                break;
                            case 3:
                                // The list is created per child, so it holds at most that one
                                // child.
                                ArrayList loArrayList = new ArrayList();
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    loArrayList.add(loDisposalObject);
                                } else if (!lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Force inherit
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue(lsEntityId);
                                    loProperties.add(loProperty);
                                    loDisposalObject.setProperties(loProperties);

                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule); 
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(aoDispSchedule, 1);
                                    }
                                }
                                liSize = loArrayList.size();
                                if (liSize > 0) {
                                    // Don't inherit
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue((String) null);
                                    loProperties.add(loProperty);

                                    for (int liCount = 0; liCount < liSize; liCount++) {
                                        DispositionAllocatableObject loDisposalObj = (DispositionAllocatableObject) loArrayList
                                                .get(liCount);
                                        loDisposalObj.setProperties(loProperties);
                                    }
                                }
                                break;
                            case 4:
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Force Inherit
                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(
                                                aoDispSchedule, 1);
                                    }
                                } else if (!lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Set Self as parent
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue(lsEntityId);
                                    loProperties.add(loProperty);
                                    loDisposalObject.setProperties(loProperties);
                                    // Force Inherit
                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(
                                                aoDispSchedule, 1);
                                    }
                                }
                                break;
                            case 5:
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Do not inherit further
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue((String) null);
                                    loProperties.add(loProperty);
                                    loDisposalObject.setProperties(loProperties);
                                }
                                break;
                            default:
                                break;
                            }
                        } else {
                            if (loDisposalObject instanceof RMRecordContainer
                                && aiapplyInheritTo != 5) {
                                loDisposalObject.applyDisposalScheduleInheritance(aoDispSchedule, 1);
                            }
                        }

                    }
                }
            }
        } catch (PropertyNotFoundException ex) {
            // Property errors map to 1102; other failures, including RMExceptions, map to 2088.
            throw RMException.getRMException(
                    1102, 40000, ex,
                    new Object[] { this, ex.getMessage() });
        } catch (Exception ex) {
            throw RMException.getRMException(2088,
                    40000, ex, new Object[] { this, ex.getMessage() });
        }
    }

	final void validateDestoyifanyChildOtherPhase() {

		RMObjectStore loObjecStore = getObjectStore();

		RMObjects loChildWithDifferntScheduleData = new RMCollection();

		String lsResultSet;
		String lsArrIds[];
		String lsArrRMEntity[];
		// Looks for undeleted folder descendants with a current phase execution date and a last
		// sweep date whose final phase is not completed.
		String loStringQuery = new StringBuilder().append(" SELECT OIID, ID, RMENTITYTYPE ")
				.append("FROM RMFOLDER RMF  WHERE RMF.THIS INSUBFOLDER  '").append(getId())
				.append("' AND ").append("CurrentPhaseExecutionDate")
				.append(" IS NOT NULL  AND ")
				.append("IsDeleted").append(" = false ").append("AND ")
				.append("IsFinalPhaseCompleted").append(" =  false AND ")
				.append("LastSweepDate").append(" IS NOT NULL ").toString();

		lsResultSet = RMUtil._getResultSet(loObjecStore, loStringQuery);
		lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet,
				"RMEntityType");

		for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
			loChildWithDifferntScheduleData.add(loObjecStore.getObject(Integer.valueOf(lsArrRMEntity[liCount]).intValue(),
					lsArrIds[liCount]));
		}

	    // The same test over record descendants; matches from both queries are gathered together.
	    loStringQuery = new StringBuilder().append(" SELECT OIID, ID, RMENTITYTYPE ")
		.append("FROM RECORDINFO RMF  WHERE RMF.THIS INSUBFOLDER  '").append(getId())
		.append("' AND ").append("CurrentPhaseExecutionDate")
		.append(" IS NOT NULL  AND ")
		.append("IsDeleted").append(" = false ").append("AND ")
		.append("IsFinalPhaseCompleted").append(" =  false AND ")
		.append("LastSweepDate").append(" IS NOT NULL ").toString();

	    lsResultSet = RMUtil._getResultSet(this.getObjectStore(), loStringQuery);
	    lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
	    lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet,
			"RMEntityType");

	    for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
		loChildWithDifferntScheduleData.add(loObjecStore.getObject(Integer.valueOf(lsArrRMEntity[liCount]).intValue(),
				lsArrIds[liCount]));
	    }

	    // Any match at all is reported under 4210 naming this container; only the count matters.
	    if (loChildWithDifferntScheduleData.size() != 0) {
			RMException.getRMException(
					4210,
					40000, null, new Object[] { this.getName() });
		}
	}
	
	public void clearDispositionSchedule(int aiClearSchedule) throws RMException {
		// Volumes are skipped. Otherwise this container, and in mode 2 its descendants whose
		// cutoff is inherited from it, get their disposition data reset.
		if (!(this instanceof Volume)) {
			RMObjects loRMObjects = getChildsForClearDispositionSchedule(this,
					aiClearSchedule);
			Iterator loIterator = loRMObjects.iterator();
			RMObjectImpl loRMObject = null;
			while (loIterator.hasNext()) {
				loRMObject = (RMObjectImpl) loIterator.next();
				resetDispositionData(loRMObject);
			}
		}
	}

	// reset disposition data on RMObject
	private void resetDispositionData(
			RMObjectImpl aoRMRecordContainerImpl) {
		// Nulls schedule, cutoff, phase dates, status, action, review decision, inheritance,
		// action type and sweep date in one write.
		Properties loProps = ObjectFactory.getProperties();

		Property loDisposalSchedule = ObjectFactory.getProperty("DisposalSchedule");
		Property loCuttOffDate = ObjectFactory.getProperty("CutoffDate");
		Property loCurrentPhaseExecutionDate = ObjectFactory
				.getProperty("CurrentPhaseExecutionDate");
		Property loCurrentPhaseExecutionStatus = ObjectFactory
				.getProperty("CurrentPhaseExecutionStatus");
		Property loCurrentPhaseDecisionDate = ObjectFactory
				.getProperty("CurrentPhaseDecisionDate");
		Property loCurrentPhaseAction = ObjectFactory
				.getProperty("CurrentPhaseAction");
		Property loCurrentPhaseReviewDecision = ObjectFactory
				.getProperty("CurrentPhaseReviewDecision");
		Property loLastSweepDate = ObjectFactory
				.getProperty("LastSweepDate");
		Property loRecalculatePhaseRetention = ObjectFactory
				.getProperty("recalculatephaseretention");
		Property loCuttOffInheritedFrom = ObjectFactory
				.getProperty("CutoffInheritedFrom");

		Property loCurrentActionType = ObjectFactory
				.getProperty("CurrentActionType");

		loDisposalSchedule.setValue((CustomObject) null);
		loCuttOffDate.setValue((Date) null);
		loCurrentPhaseExecutionDate.setValue((Date) null);
		loCurrentPhaseExecutionStatus.setValue((String) null);
		loCurrentPhaseDecisionDate.setValue((Date) null);
		loCurrentPhaseAction.setValue((CustomObject) null);
		loCurrentPhaseReviewDecision.setValue((String) null);
		// recalculatephaseretention is set to 1 rather than nulled.
		loRecalculatePhaseRetention.setValue(1);
		loCuttOffInheritedFrom.setValue((String) null);
		loCurrentActionType.setValue((Integer) null);
		loLastSweepDate.setValue((Date) null);

		loProps.add(loDisposalSchedule);
		loProps.add(loCuttOffDate);
		loProps.add(loCurrentPhaseExecutionDate);
		loProps.add(loCurrentPhaseExecutionStatus);
		loProps.add(loCurrentPhaseDecisionDate);
		loProps.add(loCurrentPhaseAction);
		loProps.add(loCurrentPhaseReviewDecision);
		loProps.add(loRecalculatePhaseRetention);
		loProps.add(loCuttOffInheritedFrom);
		loProps.add(loCurrentActionType);
		loProps.add(loLastSweepDate);

		aoRMRecordContainerImpl.setProperties(loProps);

	}

	// returns the container itself and, when aiClearSchedule is 2, its undeleted
	// descendants whose cutoff is inherited from it
	private RMObjects getChildsForClearDispositionSchedule(
			RMRecordContainer aoRMRecordContainer, int aiClearSchedule)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getChildsForClearDispositionSchedule | aoRMRecordContainer : < {%1} >",
				aoRMRecordContainer, 10000);
		
		String lsRMRecordContainer = aoRMRecordContainer.getId();
		RMObjects loAllChilds = new RMCollection();
		// The container itself is the first entry whatever the mode.
		loAllChilds.add(aoRMRecordContainer);

		// Only mode 2 adds descendants.
		if (aiClearSchedule == 2) {

			RMObjectStore loRMObjStr = getObjectStore();

			RMObject loRMObject;
			String lsResultSet;
			String lsArrIds[];
			String lsArrRMEntity[];
			int liCount;

			// Folder descendants match on CutoffInheritedFrom equal to the container id, which is
			// appended without quotes.
			String asQueryString = new StringBuilder()
					.append("SELECT Id")
					.append(" , RMENTITYTYPE FROM RMFOLDER RMF WHERE RMF.THIS INSUBFOLDER")
					.append(" '").append(lsRMRecordContainer).append("'  AND ")
					.append("IsDeleted")
					.append(" = false AND ").append("CutoffInheritedFrom")
					.append(" = ").append(lsRMRecordContainer).toString();

			lsResultSet = RMUtil._getResultSet(loRMObjStr,
					asQueryString); // passing the query object and fetching the
									// resultset
			lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
			for (liCount = 0; liCount < lsArrIds.length; liCount++) {
				loRMObject = (RMObject) loRMObjStr.getObject(new Integer(lsArrRMEntity[liCount])
						.intValue(), lsArrIds[liCount]);
				loAllChilds.add(loRMObject);
			}

			// Records must also have no associated record type.
			asQueryString = new StringBuilder()
					.append(" SELECT Id, RMENTITYTYPE FROM RECORDINFO RMF WHERE RMF.THIS INSUBFOLDER")
					.append(" '").append(lsRMRecordContainer).append("'  AND ")
					.append("IsDeleted")
					.append(" = false AND ")
					.append("AssociatedRecordType")
					.append(" IS NULL AND ")
					.append("CutoffInheritedFrom").append(" = ")
					.append(lsRMRecordContainer).toString();

			lsResultSet = RMUtil._getResultSet(
					loRMObjStr, asQueryString);

			lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet,
					"RMEntityType");

			for (liCount = 0; liCount < lsArrIds.length; liCount++) {
				loRMObject = (RMObject) loRMObjStr.getObject(new Integer(lsArrRMEntity[liCount])
						.intValue(), lsArrIds[liCount]);
				loAllChilds.add(loRMObject);
			}

		}//end if
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getChildsForClearDispositionSchedule",
				null, 10000);
		return loAllChilds;
	}

	// get all containee types in comma separated list
	protected String getAllowedRMContaineeTypes(Values aoValues) {

		// Null gives the empty string.
		String lsVals = "";

		if (aoValues != null) {
			StringBuffer sb = new StringBuffer();

			// Values are joined with commas and no spaces. Example: 102 and 103 give "102,103".
			for (int i = 0, liSize = aoValues.size(); i < liSize; i++) {
				Value loVal = (Value) aoValues.get(i);
				if (i > 0) {
					sb.append(",");
				}
				sb.append(Integer.toString(
						loVal.getIntValue()));
			}
			lsVals = sb.toString();
		}
		return lsVals;
	}

	private RecordInfo performVersioningCheck(Map loMap, Properties props) {
		RecordInfo loRecordVersionTip = null;
		// Acts only when PreviousVersionRecord holds a value; the map value must be a Document.
		if (loMap.containsKey("PreviousVersionRecord")	&& loMap.get("PreviousVersionRecord") != null) {
			RecordInfo loRecordToBeVersioned = new RecordInfoImpl(
					(Document) loMap.get("PreviousVersionRecord"));

			// The tip is read from the named record before the permission check.
			loRecordVersionTip = ((RecordInfoImpl) loRecordToBeVersioned)
					.getVersionTipRecord();

			// The named record needs the 0x2 bit in its access mask; otherwise 2595 with a null
			// argument.
			int liDocMask = loRecordToBeVersioned.getAccessMask();
			boolean lbModifyPerm;
			if ((liDocMask & 2) == 0)
				lbModifyPerm = false;
			else
				lbModifyPerm = true;
			if (!lbModifyPerm)
				RMException.getRMException(
						2595,
						40000, null, new Object[] { null });
			
			// Change the PreviousVersionRecord to point to newly created version
			// tip, in property write structure
			int liPropSize = props.size();
			// The first PreviousVersionRecord entry is repointed to the tip, so the new record
			// links to the latest version. Example: caller names version 2 while version 4 is the
			// tip; the link goes to version 4.
			for (int liCount = 0; liCount < liPropSize; liCount++) {
				Property loProperty = (Property) props.get(liCount);
				String name = loProperty.getName();
				if (name != null && name.equals("PreviousVersionRecord")) {
					loProperty.setValue(loRecordVersionTip.thisBaseObject());
					return loRecordVersionTip;
				}
			}

		}
		return loRecordVersionTip;
	}
	
	private int setVersionNumber(RecordInfo loRecordVersionTip,
			Properties recProps) {
		// Without a tip the number is 1.
		int versionNum = 1;
		if (loRecordVersionTip != null) {
			try {
				versionNum = 
					loRecordVersionTip
							.getPropertyIntValue("RecordVersion");
			} catch (PropertyNotFoundException ex) {
				RMException.getRMException(
						1102,
						40000, null, new Object[] { null });
			}
			// A tip that reads Integer.MIN_VALUE gives 2; otherwise the tip's number plus one, for
			// example 3 gives 4.
			if (versionNum == Integer.MIN_VALUE)
				versionNum = 2;
			else
				versionNum++;
		}
		// RecordVersion is added to the given set; declare ignores the returned number.
		Property intProperty = ObjectFactory
				.getProperty("RecordVersion");
		intProperty.setValue(versionNum);
		recProps.add(intProperty);
		return versionNum;
	}
}
