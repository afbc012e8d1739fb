/*
 * Holds one object store's identity and an in-memory cache of its class descriptions, record
 * containers, connector registrations, disposal triggers, actions and system configuration items.
 * Package-private add methods fill the maps, and public find methods read them back; each find
 * logs a HIT or MISS line when cache debug logging is allowed. Capability checks derive their
 * answer from cached configuration items or class descriptions, or from a facade, and keep it in a
 * field once it can be determined. Later additions do not change an answer that is already kept.
 * The domain must be set before class descriptions are added.
 */
package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.util.BDSLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ObjectStore {
	
	/**
	 * Every find method builds its HIT/MISS message only when DebugAllowed is set, so the string
	 * building is skipped otherwise.
	 */
	private static final BDSLogger CacheLogger = BDSLogger.getBDSCacheLogger();
	
	/**
	 * Any non-null value under this key makes isAnFPOS true, and its String value also selects the
	 * model in getRMImplementationModelType.
	 */
	private static final String SYSTEMCONFIG_FPOS_SETUP = "FPOS Setup";
	/**
	 * The String value under this key, parsed with Boolean.valueOf, decides
	 * isRecordMultiFilingEnabled; if the key is absent, multi-filing counts as enabled.
	 */
	private static final String SYSTEMCONFIG_ENABLE_RECORD_MF = "Allow Record Multi-Filing";
	
	/**
	 * Values expected inside the "RetainMetadata" map for each file plan; only RETAIN_METADATA_ON
	 * (0) makes isRetainMetaDataOn return TRUE, and any other or missing value gives FALSE.
	 */
	public static final Integer		RETAIN_METADATA_ON			= 0;
	public static final Integer		RETAIN_METADATA_OFF			= 1;
	

	private String displayName;
	private String symbolicName;
	private String id;
	
	/**
	 * Chosen lazily by getRMImplementationModelType; it stays null until a setup value matches one
	 * of the known models.
	 */
	private RMImplementationModelType rmModel;
	/**
	 * Keys are upper-cased class identifiers, so key lookups ignore case; values may be null.
	 */
	private Map classDescriptions;
	/**
	 * Keyed by item name as given, so lookups are case-sensitive; values are Strings, except
	 * "RetainMetadata", which is read as a HashMap from file plan name to Integer.
	 */
	private Map systemConfigurationItems;
	/**
	 * Both container maps use the raw id or path string as the key, so lookups are case-sensitive.
	 */
	private Map recordContainersById;
	private Map recordContainersByPath;
	/**
	 * Keyed by the upper-cased repository id that follows the last dot of the repository name.
	 */
	private Map connectorRegistrations;
	/**
	 * Both maps are keyed by upper-cased name; their find methods fall back to a case-sensitive
	 * scan by id.
	 */
	private Map disposalTriggers;
	private Map actions;
	/**
	 * Cached answers: null means not yet determined, so the check runs again on the next call.
	 */
	private Boolean isFPOS_determination;
	private Boolean isROS_determination;
	private Boolean hasPartialProxy_determination;
	private P8Domain parentDomain;
	/**
	 * Holds the result of the most recent isRetainMetaDataOn call that had both the map and a file
	 * plan name.
	 */
	private Boolean isRetainMetaData;
	private Boolean supportsExternalManagement;
	private Boolean recordMultiFilingEnabled;
	private Boolean supportsDDContainers;
	

	ObjectStore(String id, String symbolicName, String displayName) {
		this.id = id;
		this.symbolicName = symbolicName;
		this.displayName = displayName;
		
		this.rmModel = null;

		// The class description, container and connector maps are synchronized wrappers, and
		// findClassDescriptionInCache holds the map lock while iterating, as such wrappers
		// require.
		this.classDescriptions = Collections.synchronizedMap(new HashMap());
		
		this.recordContainersById = Collections.synchronizedMap(new HashMap());
		
		this.recordContainersByPath = Collections.synchronizedMap(new HashMap());
		
		this.connectorRegistrations = Collections.synchronizedMap(new HashMap());
		
		
		this.systemConfigurationItems = new HashMap();
		
		this.disposalTriggers = new HashMap();
		
		this.actions = new HashMap();
		
		this.isFPOS_determination = null;
		this.isROS_determination = null;
		this.hasPartialProxy_determination = null;
		this.isRetainMetaData = null;
		
		this.recordMultiFilingEnabled = null;
		this.supportsDDContainers = null;
	}
	
	
	/**
	 * Stores under the upper-cased classIdent, so "document" and "Document" share one slot and the
	 * later call replaces the earlier one. A null description is still stored, which makes that
	 * key a hit with no description. Each non-null description adds 1 to the domain's count,
	 * replacements included, and requires setDomain to have been called first.
	 */
	void addClassDescription(String classIdent, ClassDescription classDescription) {
		
		if (null != classIdent) {
		
			classDescriptions.put(classIdent.toUpperCase(), classDescription);
		
			// Give class description a reference to this object
			if (null != classDescription) {
			
				classDescription.setParentObjectStore(this);
				
				// Increment the total count within the parent domain
				this.parentDomain.updateClassDescriptionsCount(1);
				
			}
			
		}
		
	}
	
	
	/**
	 * Null or blank names are ignored; a repeated name overwrites the earlier value, and a stored
	 * null value is treated as absent by isAnFPOS.
	 */
	void addSystemConfigurationItem(String itemName, String itemValue) {
		
		if ( (null != itemName) && (itemName.trim().length() > 0) ) {
			
			systemConfigurationItems.put(itemName, itemValue);
			
		}
		
	}

	/**
	 * Lets non-String values, such as the HashMap read by isRetainMetaDataOn, be stored under the
	 * same name rules as the String overload.
	 */
	void addSystemConfigurationItem(String itemName, Object itemValue) {
		
		if ( (null != itemName) && (itemName.trim().length() > 0) ) {
			
			systemConfigurationItems.put(itemName, itemValue);
			
		}
		
	}
	
	
	
	
	/**
	 * Indexes the container by id and by path, each only when it is non-blank. It then links the
	 * container to its parent, but only if the parent path was added earlier, so parents must be
	 * added before children. Example: "/Root/Cat" gives lastSlashPos 5 and parentPath "/Root".
	 */
	void addRecordContainer(RecordContainer recordContainer) {
		
		if (null != recordContainer) {
			
			String id = recordContainer.getId();
			
			if ( (null != id) && (id.trim().length() > 0) ) {
				
				recordContainersById.put(id, recordContainer);
				
			}
			
			String path = recordContainer.getPathName();
			
			if ( (null != path ) && (path.trim().length() > 0) ) {
				
				recordContainersByPath.put(path, recordContainer);
				
				// See if we can determine the parent record container and if so, set the reference
				int lastSlashPos = path.lastIndexOf('/');
				
				// A slash at index 0, as in "/Root", marks a top-level path, so no parent is
				// looked up.
				if (lastSlashPos > 0) {
					
					String parentPath = path.substring(0, lastSlashPos);
					
					RecordContainer parentContainer = (RecordContainer)recordContainersByPath.get(parentPath);
					
					if (null != parentContainer) {
						
						recordContainer.setParentContainer(parentContainer);
						
					}
					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Registrations with a null repository name are dropped; a registration whose upper-cased id
	 * matches an earlier one replaces it.
	 */
	void addConnectorRegistration(ConnectorRegistration connectorRegistration) {
		
		if (null != connectorRegistration) {
			
			String repositoryName = connectorRegistration.getRepositoryName();
			
			if (null != repositoryName) {
				
				String rosIdent = null;
				
				// Extract out just the RepositoryID portion as it is preceeded by the class name too,
				// so "Local.9878" becomes "9878"
				repositoryName = repositoryName.trim();
				
				int dotPos = repositoryName.lastIndexOf('.');
				
				// With no dot, or with a trailing dot as in "Local." (dotPos 5, length 6), the
				// whole trimmed name is kept as the id.
				if ( (dotPos < 0) || ( (dotPos + 1) >= repositoryName.length() ) ) {
					
					rosIdent = repositoryName;
					
				} else {
					
					rosIdent = repositoryName.substring(dotPos + 1);
					
				}
				
				// Upper-casing here matches findConnectorRegistrationInCache, which upper-cases
				// its argument as well.
				connectorRegistrations.put(rosIdent.toUpperCase(), connectorRegistration);
				
			}
			
		}
		
	}
	
	
	/**
	 * Only null or empty names are rejected, so a name made of spaces is still stored; a later
	 * trigger with the same upper-cased name replaces the earlier one.
	 */
	public void addDisposalTrigger(DisposalTrigger disposalTrigger) {
		
		if (null != disposalTrigger) {
			
			String name = disposalTrigger.getName();
			
			if ( (null != name) && (name.length() > 0) ) {
				
				disposalTriggers.put(name.toUpperCase(), disposalTrigger);
				
			}
			
		}
		
	}
	
	
	/**
	 * Follows the same rules as addDisposalTrigger: the key is the upper-cased name, null or empty
	 * names are skipped, and later duplicates replace earlier ones.
	 */
	public void addAction(Action action) {
		
		if (null != action) {
			
			String name = action.getName();
			
			if ( (null != name) && (name.length() > 0) ) {
				
				actions.put(name.toUpperCase(), action);
				
			}
			
		}
		
	}
	
	
	public String getDisplayName() {
		
		return this.displayName;
		
	}
	
	
	public String getId() {
		
		return this.id;
		
	}

	
	public String getSymbolicName() {
		
		return this.symbolicName;
		
	}
	
	
	/**
	 * True when the setup item holds a non-null value; the answer is fixed after the first call,
	 * so items added later are not seen.
	 */
	public boolean isAnFPOS() {
		
		if (null == this.isFPOS_determination) {
		
			boolean isFPOS = false;
			
			isFPOS = (null != systemConfigurationItems.get((Object)SYSTEMCONFIG_FPOS_SETUP));
			
			this.isFPOS_determination = isFPOS;
			
		}
		
		return (null != this.isFPOS_determination) && (this.isFPOS_determination.booleanValue());
		
	}
	

	/**
	 * True when the cached Document class description has a CanDeclare property description. If
	 * Document is not cached yet, nothing is stored and false is returned, so the check repeats on
	 * later calls.
	 */
	public boolean isAnROS() {
		
		if (null == this.isROS_determination) {
		
			boolean isROS = false;
			
			ClassDescriptionResult cdResult = findClassDescriptionInCache("Document");
			
			if (null != cdResult) {
				
				if ( cdResult.existsInCache && (null != cdResult.classDescription) ) {
			
					PropertyDescription documentPD = cdResult.classDescription.getPropertyDescription("CanDeclare");
					
					isROS = (null != documentPD);
			
					this.isROS_determination = isROS;
					
				}
				
			}
			
		}
		
		return (null != this.isROS_determination) && (this.isROS_determination.booleanValue());
		
	}
	

	/**
	 * Uses the same pattern as isAnROS with the SecurityFolder property; the answer is fixed only
	 * once Document is in the cache with a description.
	 */
	public boolean supportsPartialProxy() {
		
		if (null == this.hasPartialProxy_determination) {
		
			ClassDescriptionResult cdResult = findClassDescriptionInCache("Document");
			
			if (null != cdResult) {
				
				if ( cdResult.existsInCache && (null != cdResult.classDescription) ) {
			
					PropertyDescription documentPD = cdResult.classDescription.getPropertyDescription("SecurityFolder");
					
					this.hasPartialProxy_determination = (null != documentPD) ? Boolean.TRUE : Boolean.FALSE;
					
				}
				
			}
			
		}
		
		return (null != this.hasPartialProxy_determination) && (this.hasPartialProxy_determination.booleanValue());
		
	}
	

	/**
	 * Returns null whenever isAnFPOS is false. Otherwise it compares the setup value, ignoring
	 * case, with each model's setup value, and the first match wins. If nothing matches, rmModel
	 * stays null and the comparison repeats on the next call.
	 */
	public RMImplementationModelType getRMImplementationModelType() {
		
		if (false == isAnFPOS()) {
			
			return null;
			
		}
		
		// Determine the model from the file plan setup value on first request
		if (null == rmModel) {
		
			// The cast expects the setup item to have been stored as a String.
			String fposSetupValue = (String)systemConfigurationItems.get((Object)SYSTEMCONFIG_FPOS_SETUP);
			
			if ( RMImplementationModelType.RMMODEL_BASE.getFPOSSetupValue().equalsIgnoreCase(fposSetupValue) ) {
				
				rmModel = RMImplementationModelType.RMMODEL_BASE;
				
			} else if ( RMImplementationModelType.RMMODEL_DODCH2.getFPOSSetupValue().equalsIgnoreCase(fposSetupValue) ) {
					
				rmModel = RMImplementationModelType.RMMODEL_DODCH2;
				
			} else if ( RMImplementationModelType.RMMODEL_PRO.getFPOSSetupValue().equalsIgnoreCase(fposSetupValue) ) {
					
					rmModel = RMImplementationModelType.RMMODEL_PRO;
					
			} else if ( RMImplementationModelType.RMMODEL_DODCLASSIFIED.getFPOSSetupValue().equalsIgnoreCase(fposSetupValue) ) {
						
					rmModel = RMImplementationModelType.RMMODEL_DODCLASSIFIED;
					
			} else if ( RMImplementationModelType.RMMODEL_DODCH4.getFPOSSetupValue().equalsIgnoreCase(fposSetupValue) ) {
				
				rmModel = RMImplementationModelType.RMMODEL_DODCLASSIFIED;
				
			}
		}
			
		return rmModel;
				
	}
	
	/**
	 * Sets isRetainMetaData to TRUE only when the file plan's Integer equals RETAIN_METADATA_ON;
	 * an unknown plan gives FALSE. Example: with the map {"FP1"->0}, "FP1" gives TRUE and "FP2"
	 * gives FALSE. When the map or filePlanName is null, the field is left untouched and the
	 * previous answer is returned, which is null before any answer.
	 */
	public Boolean isRetainMetaDataOn(String filePlanName) {
		
			HashMap retainMetaDataMap = (HashMap) systemConfigurationItems.get("RetainMetadata");
			if (null != retainMetaDataMap) {
				
				if(null != filePlanName) {
					Integer retainMetaDataVal = (Integer) retainMetaDataMap.get(filePlanName);
					if(null != retainMetaDataVal && retainMetaDataVal.equals(RETAIN_METADATA_ON)) {
						isRetainMetaData = Boolean.TRUE;
					}else{
						isRetainMetaData = Boolean.FALSE;
					}
				}
			}
			return isRetainMetaData;
	}
	
	/**
	 * Must be set before addClassDescription receives a non-null description, because that call
	 * updates the domain's count.
	 */
	public void setDomain(P8Domain domain) {
		
		parentDomain = domain;
	
	}
	
	
	public P8Domain getDomain() {
		
		return parentDomain;
		
	}
	
	
	/**
	 * Looks up the id ignoring case, to match the upper-cased keys from addConnectorRegistration;
	 * a null ident returns null and still logs a MISS.
	 */
	public ConnectorRegistration findConnectorRegistrationInCache(String rosIdent) {
		
		ConnectorRegistration result = null;
		
		if (null != rosIdent) {
			
			result = (ConnectorRegistration)connectorRegistrations.get(rosIdent.toUpperCase());
			
		}
		
		if (CacheLogger.DebugAllowed) {
			
			StringBuffer sb = new StringBuffer();
			
			sb.append( (result != null) ? "HIT  - " :  "MISS - " );
			sb.append("ObjectStore.findConnectorRegistrationInCache, OS: '");
			sb.append(this.symbolicName);
			sb.append("', rosIdent: '");
			sb.append(rosIdent);
			sb.append("'");
			
			CacheLogger.debug(sb.toString());
			
		}
		
		return result;
		
	}
	
	/**
	 * Tries the upper-cased name key first, then scans for an action whose id equals actionIdent
	 * exactly, with case mattering; the first match in map iteration order is returned.
	 */
	public Action findActionInCache(String actionIdent) {
		
		Action result = null;
		
		if (null != actionIdent) {
			
			result = (Action)actions.get(actionIdent.toUpperCase());
			
			if (null == result) {
				
				Set keySet = actions.keySet();
				
				Action currentAction = null;
				
				Object key = null;
				
				synchronized(actions) {
					
					Iterator it = keySet.iterator();
					
					while (it.hasNext()) {
					
						key = it.next();
						
						currentAction = (Action)actions.get(key);
						
						if ( (null != currentAction) && (null != currentAction.getId()) ) {
						
							if (currentAction.getId().equals(actionIdent)) {
							
								result = currentAction;
							
								break;
							
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		if (CacheLogger.DebugAllowed) {
			
			StringBuffer sb = new StringBuffer();
			
			sb.append( (result != null) ? "HIT  - " :  "MISS - " );
			sb.append("ObjectStore.findActionInCache, OS: '");
			sb.append(this.symbolicName);
			sb.append(", actionIdent: '");
			sb.append(actionIdent);
			sb.append("'");
			
			CacheLogger.debug(sb.toString());
			
		}
		
		return result;
		
	}
	
	
	/**
	 * Uses the same two-step lookup as findActionInCache: first the upper-cased name key, then a
	 * case-sensitive id scan that stops at the first match.
	 */
	public DisposalTrigger findDisposalTriggerInCache(String disposalTriggerIdent) {
		
		DisposalTrigger result = null;
		
		if (null != disposalTriggerIdent) {
			
			result = (DisposalTrigger)disposalTriggers.get(disposalTriggerIdent.toUpperCase());
			
			if (null == result) {
				
				Set keySet = disposalTriggers.keySet();
				
				DisposalTrigger currentDisposalTrigger = null;
				
				Object key = null;
				
				synchronized (disposalTriggers) {
					
					Iterator it = keySet.iterator();
					
					while (it.hasNext()) {
					
						key = it.next();
						
						currentDisposalTrigger = (DisposalTrigger)disposalTriggers.get(key);
						
						if ( (null != currentDisposalTrigger) && (null != currentDisposalTrigger.getId()) ) {
						
							if (currentDisposalTrigger.getId().equals(disposalTriggerIdent)) {
								
								result = currentDisposalTrigger;
								
								break;
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		if (CacheLogger.DebugAllowed) {
			
			StringBuffer sb = new StringBuffer();
			
			sb.append( (result != null) ? "HIT  - " :  "MISS - " );
			sb.append("ObjectStore.findDisposalTriggerInCache, OS: '");
			sb.append(this.symbolicName);
			sb.append(", disposalTriggerIdent: '");
			sb.append(disposalTriggerIdent);
			sb.append("'");
			
			CacheLogger.debug(sb.toString());
			
		}
		
		return result;
		
	}
	
	
	/**
	 * Always returns a non-null result. It first looks up the upper-cased identifier as a key; on
	 * a miss, it compares the identifier, ignoring case, with each description's id. The scan does
	 * not stop at a match, so when several ids match, the last one in iteration order is returned.
	 * A hit can carry a null classDescription when null was added under that key.
	 */
	public ClassDescriptionResult findClassDescriptionInCache(String classIdent) {
		
		ClassDescriptionResult result = new ClassDescriptionResult();
		
		// If we have been provided with a classIdent...
		if ( (null != classIdent) && (classIdent.trim().length() > 0)  ) {

			String classKey = classIdent.toUpperCase();

			// If the classIdent was used to index the HashMap...
			if (classDescriptions.containsKey(classKey)) {

				// Return details of the hit
				result.existsInCache = true;
				result.classDescription = (ClassDescription)classDescriptions.get(classKey);

			}

			// Else if the classIdent was not used to index the HashMap...
			if (false == result.existsInCache) {

				// Start searching by class id...
				Set keySet = classDescriptions.keySet();

				String currentKey = null;

				ClassDescription currentCD = null;

				// Iterating the key set of a synchronized wrapper must hold the map's lock, which
				// keeps concurrent add calls from changing the map mid-scan.
				synchronized (classDescriptions) {

					Iterator it = keySet.iterator();

					while (it.hasNext()) {

						currentKey = (String)it.next();

						currentCD = (ClassDescription)classDescriptions.get(currentKey);

						if ( (null != currentCD) && (classIdent.equalsIgnoreCase(currentCD.getId())) ) {

							// Return details of the hit
							result.existsInCache = true;
							result.classDescription = currentCD;

						}

					}

				}

			}

		}

		if (CacheLogger.DebugAllowed) {
			
			StringBuffer sb = new StringBuffer();
			
			sb.append( (result.existsInCache) ? "HIT  - " :  "MISS - " );
			sb.append("ObjectStore.findClassDescriptionInCache, OS: '");
			sb.append(this.symbolicName);
			sb.append(", classIdent: '");
			sb.append(classIdent);
			sb.append("'");
			
			CacheLogger.debug(sb.toString());
			
		}
		
		return result;
		
	}


	/**
	 * Checks whether the facade's DisposalSchedule class description for this store's id has an
	 * RMExternallyManagedBy property. Because the flag is set to FALSE before the lookup, the
	 * first call's answer is kept whatever facade later calls pass.
	 */
	public boolean supportsExternallyManagedBy(IntegrationFacade iFacade) {
		if(this.supportsExternalManagement == null) {
			supportsExternalManagement = Boolean.FALSE;
			ClassDescription dispSchedCD = iFacade.getClassDescription( this.id, "DisposalSchedule");
			if( dispSchedCD != null && dispSchedCD.getPropertyDescription("RMExternallyManagedBy") != null ) {
				supportsExternalManagement = Boolean.TRUE;
			}
		}
		return supportsExternalManagement;
	}
	
	/**
	 * Check if a object store supports a defensibly disposable container.
	 */
	public boolean supportDefensiblyDisposableContainers(IntegrationFacade iFacade){
		// Cached after the first call: TRUE only when the RecordCategory class description has
		// both RMRetentionTriggerPropertyName and RMRetentionPeriod property descriptions,
		// otherwise FALSE.
		if(this.supportsDDContainers == null){
			this.supportsDDContainers = Boolean.FALSE;
			ClassDescription recCatCD = iFacade.getClassDescription( this.id, "RecordCategory");
			if(recCatCD != null){
				if(recCatCD.getPropertyDescription("RMRetentionTriggerPropertyName") != null){
					if(recCatCD.getPropertyDescription("RMRetentionPeriod") != null ){
						this.supportsDDContainers = Boolean.TRUE;
					}
				}
			}
		}		
		return this.supportsDDContainers;
	}
	
	
	/**
	 * Tries an exact, case-sensitive match on path first, then on id, so the path wins when a
	 * string is both. Null or blank identifiers give a MISS.
	 */
	public RecordContainerResult findRecordContainerInCache(String ident) {
		
		RecordContainerResult result = new RecordContainerResult();
		
		if ( (null != ident) && (ident.trim().length() > 0) ) {
			
			// Look for exact match on PathName
			if ( recordContainersByPath.containsKey(ident) ) {
				
				result.existsInCache = true;
				result.recordContainer = (RecordContainer)recordContainersByPath.get(ident);
				
			}
			
			// Try exact match of Id if no exact path match
			if ( (false == result.existsInCache) && (recordContainersById.containsKey(ident)) ) {
				
				result.existsInCache = true;
				result.recordContainer = (RecordContainer)recordContainersById.get(ident);
				
			}
			
		}
		
		if (CacheLogger.DebugAllowed) {
			
			StringBuffer sb = new StringBuffer();
			
			sb.append( (result.existsInCache) ? "HIT  - " :  "MISS - " );
			sb.append("ObjectStore.findRecordContainerInCache, OS: '");
			sb.append(this.symbolicName);
			sb.append(", containerIdent: '");
			sb.append(ident);
			sb.append("'");
			
			CacheLogger.debug(sb.toString());
			
		}
		
		return result;
		
	}
	
	/**
	 * Boolean.valueOf yields true only for "true" in any case, so " TRUE " gives true while "yes"
	 * or "1" give false. A non-String value throws a ClassCastException, which is swallowed and
	 * leaves true. The answer is cached on the first call.
	 */
	public boolean isRecordMultiFilingEnabled() {
		
		// If the record multi-filing determination boolean is not yet set,
		// go get it...
		if (null == this.recordMultiFilingEnabled) {

			// Assume true unless explicitly set to false...
			Boolean tempBool = Boolean.TRUE;
			
			try {
			
				if (null != systemConfigurationItems) {
				
					String sysConfigMFvalue = (String)systemConfigurationItems.get((Object)SYSTEMCONFIG_ENABLE_RECORD_MF);
				
					if (null != sysConfigMFvalue) {
					
						tempBool = Boolean.valueOf(sysConfigMFvalue.trim());
					
					}
					
				}
				
			} catch (Exception exc) {
				
				// ignore
				
			}
			
			// Set the determination flag for subsequent retrievals
			this.recordMultiFilingEnabled = tempBool;
			
		}
		
		return this.recordMultiFilingEnabled;
		
	}
	
}
