/*
 * Loads CE metadata through abstract load and store hooks and caches the results at several
 * levels. The domain is held in a static singleton, object stores and marking sets live in the
 * domain, class descriptions live in each object store, and connector registrations live in the
 * file plan object store. Multi-filed record sets and link maps are cached per facade instance,
 * keyed by object store name. Lookups go from the top down: getClassDescription resolves its
 * object store first, which resolves the domain first. Subclasses must set contextInfo and
 * configuration before the accessors that read them are called.
 */
package com.fentanix.rm.bds.integration;

import com.fentanix.pch.Duration;
import com.fentanix.rm.bds.ConfigItemType;
import com.fentanix.rm.bds.Configuration;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.GUID;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.impl.PchSupport;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply every CE round trip through the abstract methods at the end. This class
 * decides when those hooks run and where their results are cached.
 */
public abstract class BaseIntegrationFacade
{
    protected static final BDSLogger Logger = BDSLogger.getLogger(BaseIntegrationFacade.class);
    protected static final BDSLogger CacheLogger = BDSLogger.getBDSCacheLogger();

    /**
     * Maps each permitted contextInfo key to Integer 0. validateContextInfo copies it and uses the
     * values as counters, so every value must be an Integer and should start at 0.
     */
    protected static final HashMap AllowedContextInfoKeys;
    /**
     * Static and wrapped by Collections.synchronizedMap, so it is shared by every facade instance
     * and each single call on it is locked.
     */
    protected static final Map ValidUsersCache = Collections.synchronizedMap(new HashMap());

    /**
     * One class-wide lock. Every facade instance serialises domain creation and object store
     * loading on it.
     */
    protected static final Object SyncObject = new Object();

    /**
     * The field must be volatile for the double-checked locking in getP8Domain. Without it, a
     * thread could see a non-null reference before the domain it points to is fully constructed.
     */
    private static volatile P8Domain P8DomainSingleton = null;

    //  Space separated lists of the CE property names requested when loading objects
    static final String LOCALDOMAIN_PROPERTY_NAMES = "Id Name";
    static final String OBJECTSTORE_PROPERTY_NAMES = "Id SymbolicName DisplayName";
    static final String CLASSDESCRIPTION_PROPERTY_NAMES = "Id SymbolicName DisplayName";
    static final String PROPERTYDESCRIPTION_PROPERTY_NAMES = "PropertyDescriptions Id SymbolicName DisplayName DataType RMEntityType PropertyDefaultInteger32 PropertyDefaultString PropertyDefaultBoolean SecurityFolder";
    static final String CD_PERMISSION_PROPERTY_NAMES = "DefaultInstancePermissions GranteeName GranteeType AccessMask AccessType PermissionSource InheritableDepth";
    static final String REC_PERMISSION_PROPERTY_NAMES = "Permissions GranteeName GranteeType AccessMask AccessType PermissionSource";
    static final String RECORDCONTAINER_PROPERTY_NAMES = "Id FolderName RecordCategoryName RecordFolderName VolumeName PathName RMEntityType DateClosed ReOpenedDate IsDeleted Inactive AllowedRMTypes AllowedRMContainees IsVitalRecord VitalRecordReviewAction VitalRecordDisposalTrigger";
    static final String MARKINGSETS_PROPERTY_NAMES = "Id DisplayName IsHierarchical Markings ConstraintMask MarkingValue";
    static final String USERNAME_PROPERTY_NAMES = "Name DisplayName DistinguishedName ShortName";
    static final String DOCUMENT_PROPERTY_NAMES = "Id DocumentTitle CanDeclare RecordInformation VersionStatus";
    static final String ACTION_PROPERTY_NAMES = "Id ActionName ActionType RMEntityType";
    static final String DISPOSALTRIGGER_PROPERTY_NAMES = "Id DisposalTriggerName EventType RMEntityType";
    static final String RECORDED_DOC_NAMES = "Id This DocumentTitle";
    static final String GENERIC_OBJ_NAMES = "Id This";
    static final String FOLDERS_FILEDIN_NAMES = "Id FolderName This RMEntityType PathName";
    static final String RCR_PROPERTY_NAMES = "Id Head Tail";
    static final String PHASE_PROPERTY_NAMES = "Id DateLastModified";
    static final String NONPAGEDQUERYSIZE_PROPERTY_NAMES = "Id NonPagedQueryMaxSize";
    static final String PAGEDQUERYSIZE_PROPERTY_NAMES = "Id QueryPageMaxSize";

    //  Queries
    static final String CLASSDEFINITION_SQL =
        "SELECT Id, SymbolicName, DisplayName FROM ClassDefinition WHERE SymbolicName = ";
    static final String SYSTEMCONFIGURATION_SQL =
        "SELECT PropertyName, PropertyValue FROM SystemConfiguration";
    static final String CONNECTORREGISTRATION_SQL =
        "SELECT Id, ServerName, RepositoryType, RepositoryName, ImplementingClassName, Inactive FROM ConnectorRegistration";
    /**
     * Matches folders inside the folder given by the {0} placeholder that carry the stated
     * RMEntityType and are not deleted. A folder also qualifies only if it was never closed or has
     * a reopened date.
     */
    static final String ACTIVEVOLUME_SQL =
        "SELECT Id, FolderName, VolumeName, PathName, RMEntityType, DateClosed, ReOpenedDate, AllowedRMContainees, IsVitalRecord, VitalRecordReviewAction, VitalRecordDisposalTrigger FROM Folder WHERE Folder.This INFOLDER ''{0}'' AND RMEntityType = 103 AND IsDeleted = false AND (DateClosed IS NULL OR ReOpenedDate IS NOT NULL)";
    static final String ACTIONS_SQL =
        "SELECT Id, ActionName, ActionType, RMEntityType FROM Action1";
    static final String DISPOSALTRIGGER_SQL =
        "SELECT Id, DisposalTriggerName, EventType, RMEntityType FROM DisposalTrigger";
    static final String LINKS_SQL =
        "SELECT Id, Head, Tail FROM Link";
    static final String CLASSFICATION_SCHEME_SQL =
        "SELECT Id, FolderName, RetainMetadata FROM ClassificationScheme";
    /**
     * Returns each relationship row whose Head also appears in another relationship row with a
     * different Id, that is, objects filed in more than one place. EXCLUDESUBCLASSES restricts
     * both the outer and inner scans to the exact class.
     */
    static final String MULTI_FILED_QUERY_SQL =
      "SELECT RCR1.Head, RCR1.Id FROM " +
          " DynamicReferentialContainmentRelationship RCR1 WITH EXCLUDESUBCLASSES " +
          "WHERE Exists(SELECT * from DynamicReferentialContainmentRelationship RCR2 " +
          "WITH EXCLUDESUBCLASSES where RCR2.Head = RCR1.Head and RCR2.Id <> RCR1.Id)";
    /**
     * Same as the query above, but the string ends just after "OBJECT('", so the caller must
     * append the record id and the closing quote and brackets.
     */
    static final String MULTI_FILED_FOR_SINGLE_RECORD_QUERY_SQL = 
    		"SELECT RCR1.Head, RCR1.Id FROM " +
            " DynamicReferentialContainmentRelationship RCR1 WITH EXCLUDESUBCLASSES " +
            "WHERE Exists(SELECT * from DynamicReferentialContainmentRelationship RCR2 " +
            "WITH EXCLUDESUBCLASSES where RCR2.Head = RCR1.Head and RCR2.Id <> RCR1.Id) AND (RCR1.Head = OBJECT('";
    //--------------------------------------------------------------------------------------
    protected Map contextInfo;
    protected Configuration configuration;
    protected User currentUser;

    /**
     * Strong references, one entry per object store name, and never evicted by the code shown
     * here.
     */
    protected Hashtable mMultiFiledRecordCache = new Hashtable();
    /**
     * Values are SoftReferences to link maps, so the garbage collector may reclaim a map under
     * memory pressure. getRMLinks then reloads it.
     */
    private Hashtable mHeadTailLinkCache = new Hashtable();

    //--------------------------------------------------------------------------------------
    //  Set up the keys that will be allowed in contextInfo maps
    static {
        // Every value starts at 0 so that a key absent from contextInfo is still 0 after the
        // counting pass.
        AllowedContextInfoKeys = new HashMap();
        AllowedContextInfoKeys.put("Binding", 0);
        AllowedContextInfoKeys.put("Endpoint", 0);
        AllowedContextInfoKeys.put("HttpRequestChunking", 0);
        AllowedContextInfoKeys.put("Password", 0);
        AllowedContextInfoKeys.put("Port", 0);
        AllowedContextInfoKeys.put("Protocol", 0);
        AllowedContextInfoKeys.put("Server", 0);
        AllowedContextInfoKeys.put("Service", 0);
        AllowedContextInfoKeys.put("TransportConnectionTimeout", 0);
        AllowedContextInfoKeys.put("IntegrationType", 0);
        AllowedContextInfoKeys.put("UserLocale", 0);
        AllowedContextInfoKeys.put("UserTZOffset", 0);
        AllowedContextInfoKeys.put("UserName", 0);
        AllowedContextInfoKeys.put("Uri", 0);
    }
    //--------------------------------------------------------------------------------------
    Map getContextInfo() { return contextInfo; }
    Configuration getConfiguration() { return configuration; }

    /**
     *  Verify that every required key (requiredKeys) that is also an
     *  allowed key (allowedKeys) is defined in the parameter map (contextInfo)
     */
    protected static void validateContextInfo(Map contextInfo, Map allowedKeys, Set requiredKeys)
    {
        //  Verify that the contextInfo parameter is defined first
        BDSUtil.ckParam(contextInfo, "contextInfo");

        //  Copy the list of allowed keys so that we can mark each one as used
        HashMap copyAllowedKeys = new HashMap(allowedKeys);

        //  Loop through the entries and bump our copy count if we find one
        Set contextInfoKeys = contextInfo.keySet();
        String currentKey = null;
        // First pass: each contextInfo key that is also allowed bumps its counter. For example,
        // with allowed keys {Server, Port, UserName}, required keys {Server, UserName} and
        // contextInfo keys {Server, Extra}, the counters end as Server 1, Port 0, UserName 0, and
        // Extra is ignored.
        for (Iterator it = contextInfoKeys.iterator(); it.hasNext();)
        {
            // Every contextInfo key must be a String, or this cast throws ClassCastException.
            currentKey = (String)it.next();
            if (copyAllowedKeys.containsKey(currentKey))
            {
                Integer keyCount = (Integer)copyAllowedKeys.get(currentKey);
                // Auto-unboxing: a null value in allowedKeys would throw NullPointerException
                // here.
                Integer updatedKeyCount = keyCount + 1;
                copyAllowedKeys.put(currentKey, updatedKeyCount);
            }
        }

        ArrayList missingContextInfoKeys = new ArrayList();
        // Second pass: a zero counter means the key never appeared. It is reported only if it is
        // also required. A required key that is not allowed is never reported. In the example,
        // only UserName is missing, because Port is not required.
        for (Iterator it = copyAllowedKeys.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            Integer count = (Integer)entry.getValue();
            if (0 == count)
            {
                String key = (String)entry.getKey();

                //  Only worried about the value if this is one of the required keys
                if (requiredKeys.contains(key))
                {
                    missingContextInfoKeys.add(key);
                }
            }
        }

        if (missingContextInfoKeys.size() > 0)
        {
            //  Build a list of the missing keys to display for the error
            StringBuffer sb = new StringBuffer((String)missingContextInfoKeys.get(0));
            // Joins the missing keys as "A, B, C". The first key seeds the buffer, so no separator
            // comes before it.
            for (int i = 1, n = missingContextInfoKeys.size(); i < n; i++)
            {
                sb.append(", ");
                sb.append((String)missingContextInfoKeys.get(i));
            }
            String missingKeys = sb.toString();
            throw new BDSException(ErrorCode.MISSING_CONTEXTINFO_KEY, missingKeys);
        }
    }
    //--------------------------------------------------------------------------------------
    protected P8Domain getP8Domain()
    {
        //  Load the domain from CE on first use and reuse it afterwards
        if (null == BaseIntegrationFacade.P8DomainSingleton)
        {
            // The unlocked check above avoids taking the lock on every call. This second check,
            // inside the lock, stops two threads that both saw null from loading the domain twice.
            synchronized (SyncObject)
            {
                if (null == BaseIntegrationFacade.P8DomainSingleton)
                {
                    if (CacheLogger.DebugAllowed)
                    {
                        CacheLogger.debug("MISS - BaseIntegrationFacade.getP8Domain");
                    }
                    // A null result leaves the singleton null. Every later call then takes the
                    // lock and calls loadP8DomainFromCE again.
                    BaseIntegrationFacade.P8DomainSingleton = loadP8DomainFromCE();
                }
            }
        }
        else
        {
            if (CacheLogger.DebugAllowed)
            {
                CacheLogger.debug("HIT  - BaseIntegrationFacade.getP8Domain");
            }
        }

        // May be null if loading failed. Callers check for null before use.
        return BaseIntegrationFacade.P8DomainSingleton;
    }
    //--------------------------------------------------------------------------------------
    /**
     *  Attempt to load an object store from CE and add it to the domain cache
     */
    public ObjectStore getObjectStore(String objectStoreIdent)
    {
        // Returns null when no domain is available.
        ObjectStore result = null;

        P8Domain p8Domain = getP8Domain();
        if (null != p8Domain)
        {
            // The first lookup takes no lock. The lock is taken only on a miss, and the cache is
            // checked again inside it so that only one thread loads a given store.
            ObjectStoreResult osResult = p8Domain.findObjectStoreInCache(objectStoreIdent);
            if (osResult.existsInCache)
            {
                //  Object store exists
                result = osResult.objectStore;
            }
            else
            {
                //  enter the sync object
                synchronized (SyncObject)
                {
                    //  check the cache again
                    osResult = p8Domain.findObjectStoreInCache(objectStoreIdent);

                    //  If this isn't there then we need to add it
                    if (osResult.existsInCache)
                    {
                        //  Object store exists
                        result = osResult.objectStore;
                    }
                    else
                    {
                        //  Attempt to fetch the object store from CE
                        Duration fetchDuration =
                            PchSupport.getPchDuration(PchSupport.osFetchDuration_A);
                        // The timer covers only the CE fetch, not the caching or the class
                        // description preload.
                        fetchDuration.start();
                        result = loadObjectStoreFromCE(objectStoreIdent);
                        // The store is added to the domain before Document is preloaded.
                        // getClassDescription calls getObjectStore again, which must find the
                        // store in the cache instead of loading it a second time. That nested call
                        // runs while this thread still holds SyncObject, and Java monitors are
                        // reentrant, so it does not block.
                        fetchDuration.stop();

                        //  Add this object store
                        p8Domain.addObjectStore(objectStoreIdent, result);
                        
                        //  Preload the Document class description into the ObjectStore cache
                        getClassDescription(objectStoreIdent, "Document");
                    }
                }
            }
        }

        return result;
    }
    //--------------------------------------------------------------------------------------
    /**
     *  Attempt to load a class description from CE and add it to the objectStore cache
     */
    public ClassDescription getClassDescription(String objectStoreIdent, String classIdent)
    {
        ClassDescription result = null;

        // This path takes no lock, so two threads that miss on the same class can each call
        // loadClassDescriptionFromCE and each add the result.
        ObjectStore objStore = getObjectStore(objectStoreIdent);
        if (null != objStore)
        {
            ClassDescriptionResult cdResult = objStore.findClassDescriptionInCache(classIdent);
            if (cdResult.existsInCache)
            {
                //  Class description exists
                result = cdResult.classDescription;
            }
            else
            {
                Duration fetchDuration =
                    PchSupport.getPchDuration(PchSupport.cdFetchDuration_A);
                fetchDuration.start();
                // The result is added to the object store cache even when the load returned null.
                result = loadClassDescriptionFromCE(objectStoreIdent, classIdent);
                fetchDuration.stop();

                //  Add this class description
                objStore.addClassDescription(classIdent, result);
            }
        }

        return result;
    }         
    //--------------------------------------------------------------------------------------
    public Set getMultifiledRecords(String objectStoreName)
    {
        // A null or empty name returns null without touching the cache or CE.
        Set result = null;
        if ((null != objectStoreName) &&
            (!"".equals(objectStoreName)))
        {
            //  Check to see if this object store already has a cache of the multi filed
            //  records.  If it does return it.  If not then we should load the data
            //  and store it in the cache
            if (mMultiFiledRecordCache.containsKey(objectStoreName))
            {
                result = (Set)mMultiFiledRecordCache.get(objectStoreName);
            }
            else
            {
                // Hashtable.put rejects null values, so loadMultiFiledRecords must return a
                // non-null set. The containsKey check and the put are separate calls, so
                // concurrent first requests for one store may each load.
                result = loadMultiFiledRecords(objectStoreName);

                //  Add this to the multi filed records cache for quicker lookups
                mMultiFiledRecordCache.put(objectStoreName, result);
            }
        }

        return result;
    }
    //--------------------------------------------------------------------------------------
    public HashMap getRMLinks(String objectStoreName)
    {
        HashMap result = null;
        if ((null != objectStoreName) &&
            (!"".equals(objectStoreName)))
        {
            //  Check to see if this object store already has a cache of the links
            //  If it does return it.  If not then we should load the data and store
            //  it in the cache
            SoftReference softRef = (SoftReference)mHeadTailLinkCache.get(objectStoreName);
            // A null softRef means the store was never cached. A non-null softRef whose get()
            // returns null means the map was collected.
            if (softRef != null)
            {
                result = (HashMap)softRef.get();
                if (result == null)
                {
                    Logger.info("Have to reload object store links due to GC'd SoftReference.");
                }
            }
            // Covers both cases: the store was never cached, or its map was collected.
            if (result == null)
            {
                result = loadRMLinks(objectStoreName);
                // A null load result is not cached, so the next call tries loadRMLinks again.
                if (result != null)
                {
                    mHeadTailLinkCache.put(objectStoreName, new SoftReference(result));
                }
            }
        }

        return result;
    }
    //--------------------------------------------------------------------------------------
    public MarkingSet getMarkingSet(String markingSetIdent)
    {
        MarkingSet result = null;

        P8Domain p8Domain = getP8Domain();
        if (null != p8Domain)
        {
            // Marking sets are loaded in bulk, not one by one. The result reports whether the
            // domain already holds them, as well as whether this identifier was found.
            MarkingSetResult msResult = p8Domain.findMarkingSetInCache(markingSetIdent);
            if (false == msResult.markingSetsLoaded)
            {
                // All marking sets are fetched in one call and each is added to the domain. If the
                // call returns null, nothing is added.
                MarkingSet[] markingSets = loadMarkingSetsFromCE();
                if (null != markingSets)
                {
                    //  Add the markings sets to the domain's cache
                    for (int i = 0; i < markingSets.length; i++)
                    {
                        p8Domain.addMarkingSet(markingSets[i]);
                    }
                }

                // The lookup is repeated after the bulk load. An identifier that is still absent
                // yields null.
                msResult = p8Domain.findMarkingSetInCache(markingSetIdent);
            }

            if (msResult.existsInCache)
            {
                result = msResult.markingSet;
            }
        }

        return result;
    }
    //--------------------------------------------------------------------------------------
    public String getTransportType()
    {
        String result = null;

        Map context = getContextInfo();
        if (null != context)
        {
            // Null when contextInfo is null or has no IntegrationType entry.
            result = (String)context.get("IntegrationType");
        }

        return result;
    }
    //--------------------------------------------------------------------------------------
    public ConnectorRegistration getConnectorRegistration(String fposIdent, String rosIdent)
    {
        ConnectorRegistration result = null;

        // Both stores are resolved, which loads and caches them if needed. If either is null, the
        // method returns null.
        ObjectStore fpos = getObjectStore(fposIdent);
        ObjectStore ros = getObjectStore(rosIdent);
        
        if ((null != fpos) && (null != ros)) 
        {
            String rosIdStr = ros.getId();

            //  check the FPOS cache by the ROS id, symbolic name or display name
            result = fpos.findConnectorRegistrationInCache(rosIdStr);
            if (null == result)
            {
                result = fpos.findConnectorRegistrationInCache(ros.getSymbolicName());
            }
            if (null == result)
            {
                result = fpos.findConnectorRegistrationInCache(ros.getDisplayName());
            }

            //  If there isn't a registration for this then manufacture one
            //  and store it to the connector registration table on the fpos
            if (null == result)
            {
                //  Create a new connector registration
                P8Domain p8Domain = getP8Domain();
                // A registration is manufactured with a new GUID and "*" as the server name. Its
                // repository name joins the domain id and the record store id with a dot, for
                // example domain "D1" and store "R9" give "D1.R9". It is created inactive.
                String id = GUID.createGUID().toString();
                String serverName = "*";
                String repositoryType = "CE";
                String repositoryName = p8Domain.getId() + '.' + rosIdStr;
                String implementingClassName = "com.fentanix.rm.api.impl.RMConnectorImpl";
                Boolean inactiveIndicator = Boolean.TRUE;
                // The implementing class name is stored as a plain string in the registration.
                result = new ConnectorRegistration(id, 
                                                   serverName, 
                                                   repositoryType, 
                                                   repositoryName, 
                                                   implementingClassName, 
                                                   inactiveIndicator);
                //  Write this out to the FPOS and add it to the cache
                storeConnectorRegistrationToCE(fposIdent, result);

                // The registration is written to CE before it is cached. If
                // storeConnectorRegistrationToCE throws, the cache is not updated and the
                // exception propagates.
                fpos.addConnectorRegistration(result);
                // Logged only when info logging is enabled, so the localised message is not built
                // otherwise.
                if (Logger.InfoAllowed)
                {
                    LString locStr = new LString(BDSMessageKeys.INFO_NEW_CONNECTOR_REG, fposIdent, rosIdent);
                    Logger.info(locStr.toLogString("I"));
                }
            }
        }

        return result;
    }
    //--------------------------------------------------------------------------------------
    protected Object extractDefaultValue(Map propDescMap)
    {
        // Returns null for a null map or when no key starts with "PropertyDefault".
        Object result = null;

        if (null != propDescMap)
        {
            // Returns the value of the first key starting with "PropertyDefault" in the map's
            // iteration order. For a HashMap holding several such keys, that order is unspecified.
            // A matching key whose value is null still ends the search with null.
            for (Iterator it = propDescMap.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry)it.next();
                String key = (String)entry.getKey();
                // Every key must be a String, or the cast above throws ClassCastException.
                if (key.startsWith("PropertyDefault"))
                {
                    result = entry.getValue();
                    break;
                }
            }
        }

        return result;
    }
    //--------------------------------------------------------------------------------------
    public String getConfigUsername()
    {
        // contextInfo must already be set, or this throws NullPointerException.
        return (String)contextInfo.get("UserName");
    }

    public boolean getValidateRecordContainersFlag()
    {
        // configuration must already be set by the subclass, as the three flag getters below
        // dereference it directly.
        return configuration.getItemValueAsBool(ConfigItemType.VALIDATE_RECORD_CONTAINERS);
    }

    public boolean getValidateRecordsFlag()
    {
        return configuration.getItemValueAsBool(ConfigItemType.VALIDATE_RECORDS);
    }

    public boolean getStopOnFirstErrorFlag() 
    {
        return configuration.getItemValueAsBool(ConfigItemType.STOP_ON_FIRST_ERROR);
    }

    public abstract String getQualifiedUsername();
    public abstract String getShortUsername();

    /**
     * Called by getP8Domain while holding SyncObject.
     */
    public abstract P8Domain loadP8DomainFromCE();
    /**
     * Called while holding SyncObject, and timed by getObjectStore.
     */
    public abstract ObjectStore loadObjectStoreFromCE(String objectStoreIdent);
    /**
     * Called without a lock, both from getClassDescription and from the Document preload in
     * getObjectStore.
     */
    public abstract ClassDescription loadClassDescriptionFromCE(String objectStoreIdent, String classIdent);
	/**
	 * Expected to return every marking set in one call, because getMarkingSet loads them in bulk.
	 */
	public abstract MarkingSet[] loadMarkingSetsFromCE();
	public abstract List loadRecordContainersFromCE(ContainerReference[] containerRefs);
    public abstract RecordContainer loadActiveVolumeFromCE(RecordContainer recordContainer);
    public abstract Action loadActionFromCE(ObjectStore objectStore, String actionIdent);
    public abstract DisposalTrigger loadDisposalTriggerFromCE(ObjectStore objectStore, String disposalTriggerIdent);
    /**
     * Runs before the new registration is added to the cache, so a failure here leaves the cache
     * unchanged.
     */
    public abstract void storeConnectorRegistrationToCE(String fposIdent, 
												        ConnectorRegistration connectorRegistration);
    /**
     * Must not return null, because the result is stored in a Hashtable.
     */
    public abstract Set loadMultiFiledRecords(String objectStoreName);
    public abstract boolean verifyRecordMultiFiledOrNot(String objectStoreIdent, String recordIdentifier);
    /**
     * May return null. getRMLinks then caches nothing and retries on the next call.
     */
    public abstract HashMap loadRMLinks(String objectStoreName);
}
