package com.fentanix.rm.bds.integration;

import com.fentanix.api.collection.IndependentObjectSet;
import com.fentanix.api.collection.PageIterator;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.Link;
import com.fentanix.api.core.Subscribable;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.property.FilterElement;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.query.SearchSQL;
import com.fentanix.api.query.SearchScope;
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.core.IndependentlyPersistableObjectImpl;
import com.fentanix.bdp.Command;
import com.fentanix.bdp.DataProvider;
import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.DependentObjectProperty;
import com.fentanix.bdp.DependentProperty;
import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.bdp.ProviderContext;
import com.fentanix.bdp.ProviderFactory;
import com.fentanix.bdp.StopOnErrorsException;
import com.fentanix.pch.Duration;
import com.fentanix.rm.bds.Configuration;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.DocumentReference;
import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.Terminator;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.Diagnostic;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorFrame;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.impl.Batch;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.rm.bds.impl.Operation;
import com.fentanix.rm.bds.impl.PchSupport;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;
import com.fentanix.rm.bds.util.RMEntity;

import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;

/**
 * Implements the IntegrationFacade APIs using the BDP client APIs. All access to Content Engine
 * metadata and object contents is performed by this class.
 * 
 */
public class BDPIntegrationFacade extends BaseIntegrationFacade implements IntegrationFacade {
	// ---------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------
	/** logger for messages from this class */
	private static final BDSLogger Logger = BDSLogger.getLogger(BDPIntegrationFacade.class);
	private static final BDSLogger BDPUsageLogger = BDSLogger.getBDPUsageLogger();

	private static final String BDP_WSI_PROVIDER_CLASS_NAME =
		"com.fentanix.bdp.impl.wsi.WSIDataProvider";

	private static final String BDP_JACE_PROVIDER_CLASS_NAME =
		"com.fentanix.bdp.impl.jace.JACEDataProvider";

	/**
	 * Context keys that must be present for WSI transport; filled in the static block.
	 */
	private static final HashSet WSIRequiredContextKeys = new HashSet();

	/**
	 * Context keys required for JACE transport. The static block adds none to it.
	 */
	private static final HashSet JACERequiredContextKeys = new HashSet();

	// context key for the Object Store
	static final String BDP_CONTEXT_STORE_KEY = "Store";

	/**
	 * Delete batch size used when a job supplies none.
	 */
	private static final int DEF_DELETE_BATCH_SIZE = 200;

	private static final String BDP_PROPERTYDESCRIPTION_PROPERTY_NAMES =
		"Id SymbolicName DisplayName DataType RMEntityType "
			+ "PropertyDefaultInteger32 PropertyDefaultString "
			+ "PropertyDefaultBoolean SecurityFolder";

	private static final String BDP_PERMISSION_PROPERTY_NAMES =
		"GranteeName GranteeType AccessMask AccessType PermissionSource InheritableDepth";

	private static final String AUDIT_FAILURE_DELETE_DESCRIPTION = "RM Entity {0}, could not be deleted";

	// ---------------------------------------------------------------------------
	// BDP Initialization
	// ---------------------------------------------------------------------------
	static {
		WSIRequiredContextKeys.add("Binding");
		WSIRequiredContextKeys.add("Endpoint");
		WSIRequiredContextKeys.add("Password");
		WSIRequiredContextKeys.add("Port");
		WSIRequiredContextKeys.add("Protocol");
		WSIRequiredContextKeys.add("Server");
		WSIRequiredContextKeys.add("Service");
		WSIRequiredContextKeys.add("UserName");

	}

	/** maps upper-cased symbolic names to their original capitalization */
	private static final Map KeyCapitalizationMap = initializeKeyCapitalizationMap();

	// ---------------------------------------------------------------------------
	// Data
	// ---------------------------------------------------------------------------

	/** the BDP Data Provider */
	private DataProvider bdpDataProvider;

	private String transportType;

	/**
	 * Upper bound on the number of record ids loadMultiFiledRecords and loadMFRecordsWithPaging
	 * collect.
	 */
	private int mMultiFiledCacheSize = 10000;

	/**
	 * Option symbolic name mapped to its Integer batch size, filled by loadQueryBatchSize.
	 */
	private Hashtable mQuerybatchSizeCache = new Hashtable();

	// -------------------
	// For auto-destroy job
	// -------------------
	private BufferedWriter mAutodestroyTranscriptWriter = null;
	/**
	 * When set and marked for termination, job execution stops before its next command group.
	 */
	private Terminator mAutoDestroyTerminator = null;

	/**
	 * Gets the auto-destroy terminator.
	 */
	public Terminator getAutoDestroyTerminator() {
		return mAutoDestroyTerminator;
	}

	/**
	 * Sets the auto-destroy terminator.
	 */
	public void setAutoDestroyTerminator(Terminator autoDestroyTerminator) {
		mAutoDestroyTerminator = autoDestroyTerminator;
	}

	/**
	 * Gets the autodestroy transcript writer.
	 */
	public BufferedWriter getAutodestroyTranscriptWriter() {
		return mAutodestroyTranscriptWriter;
	}

	/**
	 * Sets the autodestroy transcript writer.
	 */
	public void setAutodestroyTranscriptWriter(BufferedWriter autodestroyTranscriptWriter) {
		mAutodestroyTranscriptWriter = autodestroyTranscriptWriter;
	}

	// ---------------------------------------------------------------------------
	// Static Factory Methods
	// ---------------------------------------------------------------------------
	/**
	 * Validates the specified configuration and constructs a properly configured instance of some
	 * BDP-based implementation of the IntegrationFacade API to be used for accessing Content Engine
	 * metadata and object contents. Supports BDP WSI and JACE transport.
	 * 
	 * @param contextInfo
	 *            Map containing the configuration to be used by this integration facade instance.
	 *            Specified information includes things like credentials used to log
	 *            on to the Content Engine.
	 * @param configuration
	 *            the configuration for this RM service.
	 * 
	 * @throws BDSException
	 *             if the specified configuration is invalid.
	 */
	public static IntegrationFacade getIntegrationInstance(Map contextInfo,
		Configuration configuration) {
		// Get the transport type (WSI or JACE) specified in the configuration
		String transportType = (String) contextInfo.get("IntegrationType");
		// A missing or blank integration type defaults to WSI transport.
		if (null == transportType || transportType.trim().length() == 0) {
			transportType = "BulkDataProvider40WSI";
		}

		// validate required parameters were included by caller
		HashSet requiredKeySet = WSIRequiredContextKeys;
		// The comparison is exact and case-sensitive; any other value keeps the WSI key set.
		if ("BulkDataProvider40JACE".equals(transportType)) {
			requiredKeySet = JACERequiredContextKeys;
		}

		// Context keys are checked against the allowed set and the required set before anything is
		// created.
		validateContextInfo(contextInfo, AllowedContextInfoKeys, requiredKeySet);

		// Pass the transport type to the constructor
		return new BDPIntegrationFacade(contextInfo, configuration, transportType);
	}

	// ---------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------
	/**
	 * Constructs a new BDP-based instance of the IntegrationFacade.
	 * 
	 * @param contextInfo
	 *            Map containing the configuration to be used by this integration facade instance.
	 *            Specified information includes things like credentials used to log
	 *            on to the Content Engine.
	 * @param configuration
	 *            the configuration for this RM service.
	 * @throws BDSException
	 *             if the specified configuration is invalid.
	 */
	private BDPIntegrationFacade(Map contextInfo, Configuration configuration, String transportType) {
		this.contextInfo = contextInfo;
		this.configuration = configuration;

		this.transportType = transportType;

		// Get the right data provider class name based on the specified transport type
		String providerClassName = BDP_WSI_PROVIDER_CLASS_NAME;
		if ("BulkDataProvider40JACE".equals(transportType)) {
			providerClassName = BDP_JACE_PROVIDER_CLASS_NAME;
		}

		// create BDP Data Provider instance
		bdpDataProvider = ProviderFactory.createProvider(providerClassName);
		// A null provider means the class could not be instantiated, and construction stops with
		// BDP_NOT_AVAILABLE.
		if (null == bdpDataProvider) {
			throw new BDSException(ErrorCode.BDP_NOT_AVAILABLE, providerClassName);
		}
		if (Logger.DebugAllowed) {
			LString locStr =
				new LString(BDSMessageKeys.DBG_NEW_BDP_INTGFACADE_CREATED, providerClassName);
			Logger.debug(locStr.toString());
		}
	}

	// ---------------------------------------------------------------------------
	// Public Methods
	// ---------------------------------------------------------------------------
	/**
	 * Gets the FileNet P8 Content Engine connection URL.
	 * 
	 * @return String containing the Content Engine connection URL
	 */
	String getCE_URL() {
		String url = null;
		// Get the right CE URL based on the transport type
		if ("BulkDataProvider40JACE".equals(transportType)) {
			// JACE uses the Uri context value as given.
			url = (String) contextInfo.get("Uri");
		} else {
			String path = (String) contextInfo.get("Path");
			if (path == null || path.trim().length() == 0) {
				path = "/wsi";
			}

			url =
				(String) contextInfo.get("Protocol")
					+ "://"
					+ (String) contextInfo.get("Server")
					+ ":"
					+ (String) contextInfo.get("Port")
					+ path
					+ "/"
					+ (String) contextInfo.get("Endpoint");
		}

		return url;

	}

	/**
	 * Create a new JACE (Sub-)Subject for the current context user.
	 * 
	 * @return boolean indicating if a JACE {@link Subject Subject} instance was
	 *         successfully created
	 */
	boolean establishJaceSubject() {
		String url = getCE_URL();
		Connection connection = Factory.Connection.getConnection(url);

		Subject subject =
			UserContext.createSubject(connection, (String) contextInfo
				.get("UserName"), (String) contextInfo
				.get("Password"), null);

		// Every push here must be matched by releaseJaceSubject on the same thread, or later calls
		// on that thread keep running as this user.
		UserContext.get().pushSubject(subject);
		return true;
	}

	/**
	 * Release the currently-pushed JACE (Sub-)Subject.
	 */
	void releaseJaceSubject() {
		UserContext.get().popSubject();
	}

	/**
	 * Create an instance of the JACE Object Store using the specified symbolic name, or the Object
	 * Store configured in the context information if none is supplied.
	 * 
	 * @param osNameParam
	 *            the symbolic name of the Object Store to create
	 * @return JACE Object Store instance
	 */
	com.fentanix.api.core.ObjectStore getJaceObjectStore(String osNameParam) {
		String url = getCE_URL();
		Connection connection = Factory.Connection.getConnection(url);

		Domain jaceDomain = Factory.Domain.getInstance(connection, null);

		String osName = osNameParam;
		// A null name falls back to the ObjectStore context value; an empty string is passed
		// through unchanged.
		if (osName == null) {
			osName = (String) contextInfo.get("ObjectStore");
		}

		return Factory.ObjectStore.getInstance(jaceDomain, osName);
	}

	/**
	 * Gets the BDP Data Provider instance associated with this integration facade instance.
	 * 
	 * @return the BDP Data Provider (WSI or JACE) used by this integration facade instance
	 */
	DataProvider getDataProvider() {
		return bdpDataProvider;
	}

	// ---------------------------------------------------------------------------
	// IntegrationFacade Interface Methods
	// ---------------------------------------------------------------------------
	/*
	 * @see com.fentanix.rm.bds.integration.IntegrationFacade#validateConnection()
	 */
	public void validateConnection() {
		if (null != bdpDataProvider) {
			if (BDPUsageLogger.DebugAllowed) {
				BDPUsageLogger.debug("BDPIntegrationFacade.validateConnection");
			}

			// have we seen this username before?
			String ctxUserName = (String) contextInfo.get("UserName");
			// Users are cached by context user name, so a validated user skips the CE round trip.
			User user = (User) ValidUsersCache.get(ctxUserName);
			if (null == user) {
				try {
					// get the current user data from CE
					ProviderContext ctx = bdpDataProvider.createContext((HashMap) contextInfo);
					Vector commands = new Vector(1, 1);
					Vector desiredProperties = new Vector();
					desiredProperties.addAll(BDSUtil.splitStringList(USERNAME_PROPERTY_NAMES, ' '));

					Command command =
						bdpDataProvider.createGetCommand(ctx, null, "EntireNetwork", null,
							"CurrentUser", desiredProperties);
					commands.add(command);
					// The batch size is set to exactly the number of commands, so they run in one
					// batch.
					bdpDataProvider.setMaxBatchSize(commands.size());
					DataReader dr = bdpDataProvider.executeDataReader(commands);
					// If CE returns no row, nothing is cached and currentUser stays null.
					if (null != dr && true == dr.read()) {
						String contextName = ctxUserName;
						String name = (String) dr.getValue("Name");
						String distinguishedName =
							(String) dr.getValue("DistinguishedName");
						String displayName = (String) dr.getValue("DisplayName");
						String shortName = (String) dr.getValue("ShortName");

						user =
							new User(contextName, name, distinguishedName, displayName, shortName);

						// cache the result
						ValidUsersCache.put(ctxUserName, user);
					}
				} catch (StopOnErrorsException ex) {
					ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
					throw new BDSException(ErrorCode.CANT_CONNECT_TO_CE, ex, errorStack);
				} catch (Exception ex) {
					throw new BDSException(ErrorCode.CANT_CONNECT_TO_CE, ex);
				}
			}

			this.currentUser = user;
		}
	}

	/**
	 * Gets the fully qualified name of the current CE authenticated user.
	 * 
	 * @return the fully qualified name
	 */
	public String getQualifiedUsername() {
		String result = null;
		// Connects on first use so the name is available without an explicit validateConnection
		// call.
		if (null == currentUser) {
			validateConnection();
		}
		if (null != currentUser) {
			result = currentUser.getQualifiedName();
		}
		return result;
	}

	/**
	 * Gets the short name of the current CE authenticated user.
	 * 
	 * @return the short name
	 */
	public String getShortUsername() {
		String result = null;
		if (null == currentUser) {
			validateConnection();
		}
		if (null != currentUser) {
			result = currentUser.getShortName();
		}
		return result;
	}

    /**
     * Create custom events to audit failed phase 2 deletes
     *
     * @param errorDeleteEntityObjReasonMap The FNRM entities and the reason for the deletion failure
     */

    public void raiseAuditDeleteFailureEvent(Map<RMEntity, String> errorDeleteEntityObjReasonMap)
    {
        boolean isAuditOn = false;
        String audit = (String) contextInfo.get("audit");
        if(audit!=null)
        {
            // Boolean.valueOf enables auditing only for "true", ignoring case; any other text
            // leaves it off.
            isAuditOn = Boolean.valueOf(audit);
        }
        
        if(isAuditOn)
        {
        	
        	//Object Store obj used to get the Domain for raising events
        	String fposName = (String) contextInfo.get("ObjectStore");
        	com.fentanix.api.core.ObjectStore jaceOS = getJaceObjectStore(fposName);
        	
        	//Get a new ce batch
            UpdatingBatch ceUpdatingBatch = UpdatingBatch.createUpdatingBatchInstance(jaceOS.get_Domain(), com.fentanix.api.constants.RefreshMode.REFRESH);
        	
	        Set<Map.Entry<RMEntity, String>> objReasonMapEntry = errorDeleteEntityObjReasonMap.entrySet();
	        	        
	        for(Map.Entry<RMEntity, String> theEntry : objReasonMapEntry)
	        {
	            RMEntity theEntity = theEntry.getKey();
	            String failureReason = theEntry.getValue();
	            String entityName = theEntity.getStringProp("Name");
	            if(entityName==null || "".equals(entityName.trim()))
	            {
	                // Entities without a usable Name fall back to their id in the description.
	                entityName = theEntity.getId();
	            }
	            
	            String lastReviewedBy = theEntity.getStringProp("LastReviewedBy");
	            if(lastReviewedBy==null || "".equals(lastReviewedBy.trim()))
	            {
	                // When no reviewer is recorded, the current user's display name is used.
	                lastReviewedBy = currentUser.getDisplayName();
	            }
	
	            com.fentanix.api.events.CustomEvent jaceEvent = com.fentanix.api.core.Factory.CustomEvent.createInstance(jaceOS,
	                    "RMAudit");
	            
	            Properties eventProps = jaceEvent.getProperties();
	            
	            eventProps.putValue("AuditActionType", "Delete");
	
	            eventProps.putValue("ReasonForAction", failureReason);
	            
	            eventProps.putValue("Reviewer", lastReviewedBy);

	            // The event is raised even though the delete failed. The status -9999 marks it as
	            // a failure event.
	            eventProps.putValue("EventStatus", -9999);
	            
	            //Raise an event even if the deletion of this record failed
	            //but set the event status to -9999
	            	            
	            String description = MessageFormat.format(AUDIT_FAILURE_DELETE_DESCRIPTION, new Object[] { entityName });
	            
	            eventProps.putValue("RMEntityDescription", description);
	            
	            IndependentlyPersistableObjectImpl indyObject = null;
	            
	            // Entity type 300 is fetched as a Document; every other type is fetched as a
	            // Folder.
	            if (theEntity.getEntityType() == 300) {
	            
	            	indyObject = (IndependentlyPersistableObjectImpl)jaceOS.getObject("Document", theEntity.getId());
	            	
	            }
	            else
	            {
	            	indyObject = (IndependentlyPersistableObjectImpl)jaceOS.getObject("Folder", theEntity.getId());	            	
	            }

	            ((Subscribable)indyObject).raiseEvent(jaceEvent);
	            
	            // Objects are added with no property filter, so each refreshed object is returned
	            // in full.
	            ceUpdatingBatch.add(indyObject, null);
	            
	        }

	        //Commit the raised events
	        if (ceUpdatingBatch.hasPendingExecute())
	        {
	            ceUpdatingBatch.updateBatch();
	        }
        }
    }

	/**
	 * Gets the configured P8 domain from CE metadata.
	 * 
	 * @return the configured P8 domain
	 * @throws BDSException
	 *             if unable to get domain data from CE
	 */
	public P8Domain loadP8DomainFromCE() {
		P8Domain p8Domain = null;

		// Use the transport type for deciding which implementation to use
		String bdpTransportType =
			(String) contextInfo.get("IntegrationType");

		// Use appropriate Data Provider implementation based on CE transport
		if ("BulkDataProvider40JACE".equalsIgnoreCase(bdpTransportType)) {
			p8Domain = loadP8DomainFromCE_JACE();
		} else {
			p8Domain = loadP8DomainFromCE_WSI35();
		}

		if (null == p8Domain) {
			throw new BDSException(ErrorCode.CANT_GET_P8DOMAIN);
		}

		return p8Domain;
	}

	/**
	 * Gets the configured P8 domain from CE metadata.
	 * 
	 * @return the configured P8 domain
	 * @throws BDSException
	 *             if unable to get domain data from CE
	 */

	private P8Domain loadP8DomainFromCE_WSI35() {
		if (BDPUsageLogger.DebugAllowed) {
			BDPUsageLogger.debug("BDPIntegrationFacade.loadP8DomainFromCE_WSI35");
		}

		P8Domain p8Domain = null;

		try {
			// get the current domain/domain ID data from CE
			ProviderContext ctx = bdpDataProvider.createContext((HashMap) contextInfo);
			Vector commands = new Vector(1, 1);
			Vector desiredProperties = new Vector();
			desiredProperties.add("LocalDomain");
			Command command =
				bdpDataProvider.createGetCommand(ctx, null, "EntireNetwork", null, null,
					desiredProperties);
			commands.add(command);
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);

			// WSI needs two round trips: first the LocalDomain reference, then the Domain's Name
			// by that id.
			if (null != dr && true == dr.read()) {
				ObjectValueProperty ovp =
					(ObjectValueProperty) dr.getValue("LocalDomain");
				if (null != ovp) {
					desiredProperties = new Vector(1, 1);
					desiredProperties.add("Name");
					String p8DomainId = ovp.getId();
					command =
						bdpDataProvider.createGetCommand(ctx, null, "Domain", p8DomainId, null,
							desiredProperties);
					commands = new Vector(1, 1);
					commands.add(command);
					bdpDataProvider.setMaxBatchSize(commands.size());
					dr = bdpDataProvider.executeDataReader(commands);
					if (null != dr && true == dr.read()) {
						String p8DomainName = (String) dr.getValue("Name");
						if (null != p8DomainId && null != p8DomainName) {
							p8Domain = new P8Domain(p8DomainId, p8DomainName);
							p8Domain.initialize();
						}
					}
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_P8DOMAIN, ex, errorStack);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_P8DOMAIN, ex);
		}

		return p8Domain;
	}

	private P8Domain loadP8DomainFromCE_JACE() {
		if (BDPUsageLogger.DebugAllowed) {
			BDPUsageLogger.debug("BDPIntegrationFacade.loadP8DomainFromCE_JACE");
		}

		P8Domain p8Domain = null;

		try {
			// get the current domain/domain ID data from CE
			ProviderContext ctx = bdpDataProvider.createContext((HashMap) contextInfo);
			Vector commands = new Vector(1, 1);
			Vector desiredProperties = new Vector();
			desiredProperties.addAll(BDSUtil.splitStringList(LOCALDOMAIN_PROPERTY_NAMES, ' '));
			Command command =
				bdpDataProvider.createGetCommand(ctx, null, "EntireNetwork", null, "LocalDomain",
					desiredProperties);
			commands.add(command);
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);

			// JACE returns Id and Name of the local domain in a single query.
			if (null != dr && true == dr.read()) {
				// both Domain Id and Domain Name are read from the "LocalDomain" values

				String p8DomainId = null;
				String p8DomainName = null;

				p8DomainId = idFromGVP(dr.getValue("Id"));
				p8DomainName = (String) dr.getValue("Name");
				if (null != p8DomainId && null != p8DomainName) {
					p8Domain = new P8Domain(p8DomainId, p8DomainName);
					p8Domain.initialize();
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_P8DOMAIN, ex, errorStack);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_P8DOMAIN, ex);
		}

		return p8Domain;
	}

	/**
	 * Gets the Marking Sets from CE metadata, if any exist.
	 * 
	 * @return the Marking Sets, if any exist
	 * @throws BDSException
	 *             if unable to get Marking Set data from CE
	 */
	public MarkingSet[] loadMarkingSetsFromCE() {
		if (BDPUsageLogger.DebugAllowed) {
			BDPUsageLogger.debug("BDPIntegrationFacade.loadMarkingSetsFromCE");
		}

		MarkingSet[] result = null;
		ArrayList markingSets = null;

		try {
			// get the P8 domain name
			P8Domain p8Domain = getP8Domain();

			ProviderContext ctx = bdpDataProvider.createContext((HashMap) contextInfo);
			Vector commands = new Vector(1, 1);
			Vector desiredProperties = new Vector();
			desiredProperties.addAll(BDSUtil.splitStringList(MARKINGSETS_PROPERTY_NAMES, ' '));
			Command command =
				bdpDataProvider.createGetCommand(ctx, null, "Domain", p8Domain.getName(),
					"MarkingSets", desiredProperties);
			commands.add(command);
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);

			markingSets = new ArrayList();
			while (null != dr && true == dr.hasResult()) {
				// build information for this Marking Set
				MarkingSet newMarkingSet = null;
				String id = null;
				String displayName = null;
				Boolean isHierarchical = null;
				DependentObjectProperty[] markingDOPs = null;
				// Every row inside the current result set becomes one MarkingSet; the outer loop
				// then moves to the next result set.
				while (true == dr.read()) {
					id = idFromGVP(dr.getValue("Id"));
					displayName = (String) dr.getValue("DisplayName");
					isHierarchical = (Boolean) dr.getValue("IsHierarchical");
					newMarkingSet = new MarkingSet(id, displayName, isHierarchical);

					markingDOPs =
						(DependentObjectProperty[]) dr
							.getValue("Markings");
					if (null != markingDOPs) {
						// build information for Markings in this Marking Set
						Marking newMarking = null;
						String markingId = null;
						String markingValue = null;
						int markingConstraintMask = 0;
						DependentProperty markingProp = null;
						HashMap markingProps = null;
						for (int i = 0; i < markingDOPs.length; i++) {
							markingProps = markingDOPs[i].getProperties();
							if (null != markingProps) {
								markingId = null;
								// The lookup variables are reset for each marking, so a missing
								// property yields null, or 0 for the mask, instead of the previous
								// marking's value.
								markingProp = (DependentProperty) markingProps
									.get("Id");
								if (null != markingProp) {
									markingId = idFromGVP(markingProp.getValue());
								}

								markingValue = null;
								markingProp = (DependentProperty) markingProps
									.get("MarkingValue");
								if (null != markingProp) {
									markingValue = (String) markingProp.getValue();
								}

								markingConstraintMask = 0;
								markingProp = (DependentProperty) markingProps
									.get("ConstraintMask");
								if (null != markingProp) {
									markingConstraintMask =
										((Integer) markingProp.getValue()).intValue();
								}

								newMarking =
									new Marking(markingId, markingConstraintMask, markingValue);
								newMarkingSet.addMarking(newMarking);
							}
						}

					}

					// adding this Marking Set to the ArrayList
					markingSets.add(newMarkingSet);
				}
				dr.nextResult();
			}

		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			// The error message needs the domain name, so getP8Domain is called again here.
			throw new BDSException(ErrorCode.CANT_GET_MARKINGSETS, ex, errorStack, getP8Domain()
				.getName());
		} catch (Exception ex) {
			// unable to get the Marking Sets for the domain
			throw new BDSException(ErrorCode.CANT_GET_MARKINGSETS, ex, getP8Domain().getName());
		}

		if (null != markingSets) {
			result =
				(MarkingSet[]) markingSets
					.toArray(new MarkingSet[markingSets.size()]);
		}

		return result;
	}

	/**
	 * Gets the specified Object Store from CE metadata.
	 * 
	 * @param objectStoreIdent
	 *            the symbolic name (of the form FPOS.FNOS where FP stands for FilePlanObjectStore
	 *            and FN stands for FileNetObjectStore) or Content Engine GUID of the Object Store
	 *            being initialized
	 * @return the newly initialized Object Store data, or null if the Object Store could not be
	 *         retrieved from CE
	 * @throws BDSException
	 *             if unable to get Object Store data from CE
	 */
	public ObjectStore loadObjectStoreFromCE(String objectStoreIdent) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadObjectStoreFromCE, OS: '");
			sb.append(objectStoreIdent);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		ObjectStore newObjectStore = null;

		try {
			// get the Object Store data from CE
			ProviderContext ctx = bdpDataProvider.createContext((HashMap) contextInfo);
			Vector commands = new Vector(1, 1);
			Vector desiredProperties = new Vector();
			desiredProperties.addAll(BDSUtil.splitStringList(OBJECTSTORE_PROPERTY_NAMES, ' '));
			Command command =
				bdpDataProvider.createGetCommand(ctx, null, "ObjectStore", objectStoreIdent, null,
					desiredProperties);
			commands.add(command);
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);

			// build ObjectStore data
			if (null != dr && true == dr.read()) {
				String id = idFromGVP(dr.getValue("Id"));
				String symbolicName = (String) dr.getValue("SymbolicName");
				String displayName = (String) dr.getValue("DisplayName");
				// The object store is built only when both Id and SymbolicName came back;
				// otherwise null is returned and nothing more is loaded.
				if (null != id && null != symbolicName) {
					newObjectStore = new ObjectStore(id, symbolicName, displayName);
				}
			}

			if (null != newObjectStore) {
				// load this Object Store's system configurations and connector registrations
				if (loadSystemConfigurations(newObjectStore)) {
					loadConnectorRegistrations(newObjectStore);
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_OBJECTSTORE, ex, errorStack, objectStoreIdent);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_OBJECTSTORE, ex, objectStoreIdent);
		}

		return newObjectStore;
	}

	/**
	 * Gets the specified ClassDescription from CE metadata.
	 * 
	 * @param objectStoreIdent
	 *            the symbolic name (of the form FPOS.FNOS where FP stands for FilePlanObjectStore
	 *            and FN stands for FileNetObjectStore) or Content Engine GUID of the Object Store
	 *            being initialized
	 * @param classIdent
	 *            the symbolic name or Content Engine GUID of the ClassDescription being initialized
	 * @return the newly initialized ClassDescription data
	 * @throws BDSException
	 *             if unable to get ClassDescription data from CE
	 */
	public ClassDescription loadClassDescriptionFromCE(String objectStoreIdent, String classIdent) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadClassDescriptionFromCE, OS: '");
			sb.append(objectStoreIdent);
			sb.append("', Class: '");
			sb.append(classIdent);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		ClassDescription classDescription = null;

		try {
			// create a BDP context clone; then reset the "Store" key with the caller's Object Store
			HashMap contextClone = new HashMap(contextInfo);
			// The shared contextInfo is copied before "Store" is overwritten, so concurrent and
			// later calls still see the original store.
			contextClone.put(BDP_CONTEXT_STORE_KEY, objectStoreIdent);

			// build an array of BDP Commands to load the ClassDescription
			ProviderContext ctx = bdpDataProvider.createContext(contextClone);
			// Three commands are executed together, and their result sets arrive in this order:
			// class, property descriptions, default permissions.
			Vector commands = new Vector(3, 1);
			Command command = null;

			Vector classProperties = new Vector();
			classProperties.addAll(BDSUtil.splitStringList(CLASSDESCRIPTION_PROPERTY_NAMES, ' '));
			command =
				bdpDataProvider.createGetCommand(ctx, objectStoreIdent, "ClassDescription",
					classIdent, null, classProperties);
			commands.add(command);

			Vector propertyDescProperties = new Vector();
			propertyDescProperties.addAll(BDSUtil
				.splitStringList(BDP_PROPERTYDESCRIPTION_PROPERTY_NAMES, ' '));
			command =
				bdpDataProvider.createGetCommand(ctx, objectStoreIdent, "ClassDescription",
					classIdent, "PropertyDescriptions", propertyDescProperties);
			commands.add(command);

			Vector permissionProperties = new Vector();
			permissionProperties.addAll(BDSUtil.splitStringList(BDP_PERMISSION_PROPERTY_NAMES, ' '));
			command =
				bdpDataProvider.createGetCommand(ctx, objectStoreIdent, "ClassDescription",
					classIdent, "DefaultInstancePermissions", permissionProperties);
			commands.add(command);

			// execute those commands and get a results set to parse
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);
			if (null != dr && true == dr.hasResult()) {
				// read the ClassDescription information
				String id = null;
				String symbolicName = null;
				String displayName = null;
				if (true == dr.read()) {
					id = idFromGVP(dr.getValue("Id"));
					symbolicName = (String) dr.getValue("SymbolicName");
					displayName = (String) dr.getValue("DisplayName");
					if (null != id && null != symbolicName) {
						classDescription =
							new ClassDescription(id, symbolicName, displayName);
					}
				}

				// read the PropertyDescription data
				if (null != classDescription && true == dr.nextResult()) {
					PropertyDescription newPropDesc = null;
					DataType propDescDataType = null;
					Object propDescDefaultValue = null;
					while (true == dr.read()) {
						id = idFromGVP(dr.getValue("Id"));
						symbolicName = (String) dr.getValue("SymbolicName");
						displayName = (String) dr.getValue("DisplayName");

						propDescDataType = DataType.fromObjectIdent(dr.getValue("DataType"));

						// iterate through possible default values until one or null
						// is found
						propDescDefaultValue = dr.getValue("PropertyDefaultInteger32"); //$NON-NLS-1$
						if (null == propDescDefaultValue) {
							propDescDefaultValue = dr.getValue("PropertyDefaultBoolean"); //$NON-NLS-1$
						}
						if (null == propDescDefaultValue) {
							propDescDefaultValue = dr.getValue("PropertyDefaultString"); //$NON-NLS-1$
						}

						// Property descriptions without an id or symbolic name are skipped
						// silently.
						if (null != id && null != symbolicName) {
							newPropDesc =
								new PropertyDescription(id, symbolicName, displayName,
									propDescDataType, propDescDefaultValue);
							classDescription.addPropertyDescription(newPropDesc);
						}
					}
				}

				// read the Default Permission data
				if (null != classDescription && true == dr.nextResult()) {
					String granteeName = null;
					// These initial values are overwritten on every row; they matter only if the
					// result set is empty.
					int granteeType = 2000;
					int accessMask = 0;
					int accessType = 1;
					int permissionSource = 0;
					int inheritableDepth = 0;

					while (true == dr.read()) {
						granteeName = (String) dr.getValue("GranteeName");
						// A null GranteeType or other numeric column fails on unboxing, and the
						// whole load is reported as CANT_GET_CLASSDESC.
						granteeType = ((Integer) dr.getValue("GranteeType")).intValue();
						accessMask = ((Integer) dr.getValue("AccessMask")).intValue();
						accessType = ((Integer) dr.getValue("AccessType")).intValue();
						permissionSource =
							((Integer) dr.getValue("PermissionSource")).intValue();
						inheritableDepth =
							((Integer) dr.getValue("InheritableDepth")).intValue();

						// only record Permissions of grantee types 2001 and 2000
						if ((granteeType == 2001)
							|| (granteeType == 2000)) {
							PermissionValue newPermission =
								BulkDeclarationFactory.newPermissionValue(accessMask, accessType,
									granteeName, granteeType, inheritableDepth, permissionSource);
							classDescription.addDefaultPermission(newPermission);
						}
					}
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_CLASSDESC, ex, errorStack, classIdent,
				objectStoreIdent);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_CLASSDESC, ex, classIdent, objectStoreIdent);
		}

		return classDescription;
	}

	/**
	 * Gets the specified Record Containers from CE metadata.
	 * 
	 * @param containerReferences
	 *            an array of container references.
	 * @return a list of the newly initialized RecordContainers
	 * @throws BDSException
	 *             if unable to get RecordContainer data from CE
	 */
	public List loadRecordContainersFromCE(ContainerReference[] containerReferences) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadRecordContainersFromCE ");
			sb.append("OS: '");
			sb.append(containerReferences[0].getObjectStoreIdent());
			sb.append("', containers: ");
			for (int i = 0; i < containerReferences.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(containerReferences[i].getObjectIdent());
			}
			BDPUsageLogger.debug(sb.toString());
		}

		List result = new ArrayList(containerReferences.length);

		try {
			// create a BDP context clone, then reset the "Store" key with the caller's FPOS
			String fposIdent = containerReferences[0].getObjectStoreIdent();
			HashMap contextClone = new HashMap(contextInfo);
			contextClone.put(BDP_CONTEXT_STORE_KEY, fposIdent);

			// build an array of BDP Commands to load the Record Containers
			ProviderContext ctx = bdpDataProvider.createContext(contextClone);
			Vector commands = new Vector(containerReferences.length, 1);
			Command command = null;
			Vector desiredProperties = new Vector();
			desiredProperties.addAll(BDSUtil.splitStringList(RECORDCONTAINER_PROPERTY_NAMES, ' '));
			for (int i = 0; i < containerReferences.length; i++) {
				command =
					bdpDataProvider.createGetCommand(ctx, containerReferences[i]
						.getObjectStoreIdent(), "Folder", containerReferences[i].getObjectIdent(),
						null, desiredProperties);

				// setting the MetaData (based upon the ContainerRef passed to this method)
				HashMap commandMetadata =
					BDPJob.makeCommandMetadata(Integer.toString(i), "GetContainer",
						containerReferences[i].getObjectStoreIdent(), "Folder");
				command.setMetaData(commandMetadata);
				commands.add(command);
			}

			// execute the commands and get a DataReader to iterate the results
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);			
			
			RecordContainer newRecContainer = null;
			Map rowMap = null;
			while (null != dr && true == dr.hasResult()) {
				while (true == dr.read()) {
					rowMap = uncapitalizeMapKeys(dr.getRowHashMap());
					if (null != rowMap) {
						convertMapGVP(rowMap);
						// When a row lacks its store ident, the value is taken from the ObjStoreIdent
						// metadata attached to the command that produced it.
						if (null == rowMap.get("ObjectStoreIdent")) {
							HashMap commandMetadata = dr.getMetaData();
							if (null != commandMetadata) {
								rowMap.put("ObjectStoreIdent", commandMetadata
									.get("ObjStoreIdent"));
							}
						}

						newRecContainer = new RecordContainer(rowMap);
						result.add(newRecContainer);
					}
				}
				dr.nextResult();
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_RECORDCONTAINERS, ex, errorStack);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_RECORDCONTAINERS, ex);
		}

		return result;
	}

	/**
	 * Gets the active Volume for the specified parent from CE metadata.
	 * 
	 * @param parentContainer
	 *            the parent Record Container being initialized
	 * @return the newly initialized RecordContainer() or null if the
	 *         specified parent has no active Volume
	 * @throws BDSException
	 *             if unable to get data for the active Volume for the specified parent from CE
	 */
	public RecordContainer loadActiveVolumeFromCE(RecordContainer parentContainer) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadActiveVolumeFromCE, OS: '");
			sb.append(parentContainer.getObjectStoreIdent());
			sb.append("', parent: '");
			sb.append(parentContainer.getContainerIdent());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		RecordContainer result = null;

		try {
			// create a BDP context clone, then reset the "Store" key with the caller's Object Store
			HashMap contextMapClone = new HashMap(contextInfo);
			contextMapClone.put(BDP_CONTEXT_STORE_KEY, parentContainer.getObjectStoreIdent());			
			ProviderContext ctx = bdpDataProvider.createContext(contextMapClone);

			Vector commands = new Vector(1, 1);
			Object[] args = { parentContainer.getId() };			
			String sql = MessageFormat.format(ACTIVEVOLUME_SQL, args);

			// The active volume query fetches at most 10 rows, but only the first row read is
			// used.
			Command command = bdpDataProvider.createSelectCommand(ctx, sql, 10);
			commands.add(command);

			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);
			if (null != dr && true == dr.read()) {
				Map rowMap = uncapitalizeMapKeys(dr.getRowHashMap());
				convertMapGVP(rowMap);
				// Rows without an object store ident inherit the parent's, so the new container
				// always names its store.
				if (null == rowMap.get("ObjectStoreIdent")) {
					rowMap.put("ObjectStoreIdent", parentContainer.getObjectStoreIdent());
				}

				// if required, convert the AllowedRMContainees property from a String to
				// an Integer array
				String allowedContainees = (String) rowMap.get("AllowedRMContainees");
				if (null != allowedContainees) {
					// Containees arrive as a comma-separated string; "100,200" becomes {100, 200}.
					// Only the whole string is trimmed, so a value like "100, 200" yields the
					// token " 200". parseInt then throws, and the error surfaces as
					// SEARCH_REQUEST_FAILED.
					String[] tokens = allowedContainees.trim().split("\\,");
					int[] allowedTypes = new int[tokens.length];
					for (int i = 0; i < tokens.length; i++) {
						allowedTypes[i] = Integer.parseInt(tokens[i], 10); // base 10
					}
					// The parsed array is stored under AllowedRMTypes, and the original
					// AllowedRMContainees string stays in the map.
					rowMap.put("AllowedRMTypes", allowedTypes);
				}
				result = new RecordContainer(rowMap);
			}

		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.SEARCH_REQUEST_FAILED, ex, errorStack, "active volume");
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.SEARCH_REQUEST_FAILED, ex, "active volume");
		}

		return result;
	}

	/**
	 * Gets the specified Action from CE metadata.
	 * 
	 * @param objectStore
	 *            The ObjectStore that owns the Action
	 * @param actionIdent
	 *            the symbolic name or Content Engine GUID of the Action being initialized
	 * @return the newly initialized Action data
	 * @throws BDSException
	 *             if unable to get Action data from CE
	 */
	public Action loadActionFromCE(ObjectStore objectStore, String actionIdent) {
		Action result = null;
		String osName = objectStore.getSymbolicName();
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer("BDPIntegrationFacade.loadActionFromCE, OS: '");
			sb.append(osName);
			sb.append("', Action: '");
			sb.append(actionIdent);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		try {
			// create a BDP context clone; then reset the "Store" key with the caller's Object Store
			HashMap contextClone = new HashMap(contextInfo);
			contextClone.put(BDP_CONTEXT_STORE_KEY, osName);

			// build an array of BDP Commands to load the Action
			ProviderContext ctx = bdpDataProvider.createContext(contextClone);
			Vector commands = new Vector(1, 1);
			Command command = null;

			Vector desiredProperties = new Vector();			
			desiredProperties.addAll(BDSUtil.splitStringList(ACTION_PROPERTY_NAMES, ' '));
			command =
				bdpDataProvider.createGetCommand(ctx, osName, "Action1", actionIdent,
					null, desiredProperties);
			commands.add(command);	
			
			// execute those commands and get a results set to parse
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);
			if (null != dr && true == dr.hasResult()) {
				// read the Action information
				if (true == dr.read()) {				
					String id = idFromGVP(dr.getValue("Id"));
					String actionName = (String) dr.getValue("ActionName");
					Integer actionType = (Integer) dr.getValue("ActionType");
					Integer rmEntityType = (Integer) dr.getValue("RMEntityType");
					result = new Action(id, actionName, rmEntityType, actionType);
					objectStore.addAction(result);
				}				
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_ACTION, ex, errorStack, actionIdent, osName);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_ACTION, ex, actionIdent, osName);
		}

		return result;
	}

	/**
	 * Gets the specified DisposalTrigger from CE metadata.
	 * 
	 * @param objectStore
	 *            The ObjectStore that owns the DisposalTrigger
	 * @param disposalTriggerIdent
	 *            the symbolic name or Content Engine GUID of the DisposalTrigger being initialized
	 * @return the newly initialized DisposalTrigger data
	 * @throws BDSException
	 *             if unable to get DisposalTrigger data from CE
	 */
	public DisposalTrigger loadDisposalTriggerFromCE(ObjectStore objectStore,
		String disposalTriggerIdent) {
		DisposalTrigger result = null;
		String osName = objectStore.getSymbolicName();
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadDisposalTriggerFromCE, OS: '");
			sb.append(osName);
			sb.append("', DisposalTrigger: '");
			sb.append(disposalTriggerIdent);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		try {
			// create a BDP context clone; then reset the "Store" key with the caller's Object Store
			HashMap contextClone = new HashMap(contextInfo);
			contextClone.put(BDP_CONTEXT_STORE_KEY, osName);

			// build an array of BDP Commands to load the DisposalTrigger
			ProviderContext ctx = bdpDataProvider.createContext(contextClone);
			Vector commands = new Vector(1, 1);
			Command command = null;

			Vector desiredProperties = new Vector();
			desiredProperties.addAll(BDSUtil.splitStringList(DISPOSALTRIGGER_PROPERTY_NAMES, ' '));
			command =
				bdpDataProvider.createGetCommand(ctx, osName, "DisposalTrigger",
					disposalTriggerIdent, null, desiredProperties);
			commands.add(command);

			// execute those commands and get a results set to parse
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);
			if (null != dr && true == dr.hasResult()) {
				// read the DisposalTrigger information
				if (true == dr.read()) {
					String id = idFromGVP(dr.getValue("Id"));
					String name = (String) dr.getValue("DisposalTriggerName");
					Integer eventType = (Integer) dr.getValue("EventType");
					Integer rmEntityType = (Integer) dr.getValue("RMEntityType");
					result =
						new DisposalTrigger(id, name, rmEntityType, eventType);
					objectStore.addDisposalTrigger(result);
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_DISPOSALTRIGGER, ex, errorStack,
				disposalTriggerIdent, osName);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_DISPOSALTRIGGER, ex, disposalTriggerIdent,
				osName);
		}

		return result;
	}

	/**
	 * Saves the Repository Definition from the specified Connector Registration.
	 * 
	 * @param fposIdent
	 *            the ObjectStore symbolic name (of the form FPOS.FNOS where FP stands for
	 *            FilePlanObjectStore and FN stands for FileNetObjectStore) or Content Engine GUID
	 *            in which the ConnectorRegistration is persisted
	 * @param connectorRegistration
	 *            the ConnectorRegistration data to be persisted
	 * @throws BDSException
	 *             if unable to store the ConnectorRegistration data in CE
	 */
	public void storeConnectorRegistrationToCE(String fposIdent,
		ConnectorRegistration connectorRegistration) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.storeConnectorRegistrationToCE, OS: '");
			sb.append(fposIdent);
			sb.append("', RepositoryName: '");
			sb.append(connectorRegistration.getRepositoryName());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		try {
			// create a BDP context clone; then reset the "Store" key with the specified FPOS
			HashMap contextMapClone = new HashMap(contextInfo);
			contextMapClone.put(BDP_CONTEXT_STORE_KEY, fposIdent);

			ProviderContext ctx = bdpDataProvider.createContext(contextMapClone);
			Vector commands = new Vector(1, 1);

			HashMap properties = new HashMap();
			// The id is wrapped as a GuidValueProperty so the provider treats it as a GUID and not
			// as text.
			properties.put("Id", new GuidValueProperty(connectorRegistration.getId()));
			properties.put("ImplementingClassName", connectorRegistration
				.getImplementingClassName());
			properties.put("Inactive", connectorRegistration.isInactiveIndicator());
			properties.put("RepositoryName", connectorRegistration.getRepositoryName());
			properties.put("RepositoryType", connectorRegistration.getRepositoryType());
			properties.put("ServerName", connectorRegistration.getServerName());

			Command command =
				bdpDataProvider.createInsertCommand(ctx, "ConnectorRegistration",
					properties, null);
			commands.add(command);
			bdpDataProvider.setMaxBatchSize(commands.size());
			bdpDataProvider.executeNonQuery(commands);
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.SEARCH_REQUEST_FAILED, ex, errorStack,
				"Connector Registration");
		} catch (Exception ex) {
			String rosName = "<unknown>";
			String repositoryName = connectorRegistration.getRepositoryName();
			if (null != repositoryName) {
				// The repository name is split on dots and the second piece is reported. "A.B.C"
				// reports "B"; a name without a dot reports "<unknown>".
				String[] tokens = repositoryName.split("\\.");
				if (tokens.length >= 2) {
					rosName = tokens[1];
				}
			}
			throw new BDSException(ErrorCode.CANT_CREATE_CONNREG, ex, fposIdent, rosName);
		}
	}

	/**
	 * Loads multi-filed records' from the Object Store.
	 * 
	 * @param objectStoreIdent
	 *            the symbolic name (of the form FPOS.FNOS where FP stands for FilePlanObjectStore
	 *            and FN stands for FileNetObjectStore) or Content Engine GUID of the Object Store
	 *            for which the Folders.
	 * @return records in multi-filed state if any
	 * @throws BDSException
	 *             if unable to get the multi-filed records' from CE
	 */
	public Set loadMultiFiledRecords(String objectStoreIdent) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadMultifiledRecords, OS: '");
			sb.append(objectStoreIdent);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		Logger.info("Start loading multi-filed records' id in the cache.");
		Set multiFiledRecords = new HashSet();
		int totalResultCnt = 0;
		int nonPageQuerySize = 0;

		try {
			// Start a new query timer for non-page query
			Duration mfQryDuration =
				PchSupport.getPchDuration(PchSupport.multiFiledQueryDuration_A);

			// try non paged query first. If the result is larger than limit, then start paged query
			nonPageQuerySize =
				loadQueryBatchSize(NONPAGEDQUERYSIZE_PROPERTY_NAMES, "NonPagedQueryMaxSize");

			// create a BDP context clone, then reset the "Store" key with the caller's
			// Object Store
			HashMap contextMapClone = new HashMap(contextInfo);
			contextMapClone.put(BDP_CONTEXT_STORE_KEY, objectStoreIdent);

			// build an array of BDP Commands
			ProviderContext ctx = bdpDataProvider.createContext(contextMapClone);
			Vector commands = new Vector(1, 1);
			Command command =
				bdpDataProvider.createSelectCommand(ctx, MULTI_FILED_QUERY_SQL, 0);
			commands.add(command);

			// execute those commands and get a results iterator
			Logger.info("Begin MF query: " + MULTI_FILED_QUERY_SQL);
			mfQryDuration.start();
			DataReader dr = bdpDataProvider.executeDataReader(commands);
			Logger.info("Done Multi-filed query.");
			mfQryDuration.stop();

			String recId;
			// add recordIds
			while (true == dr.read()) {
				recId = dr.getIdValue("Head");
				multiFiledRecords.add(recId);
				totalResultCnt++;

				// stop if the cache is now full.
				if (true == (multiFiledRecords.size() >= mMultiFiledCacheSize)) {
					Logger.info("Multi-filed records cache size setting is : "
						+ mMultiFiledCacheSize + ", CE nonpaging query size is : "
						+ nonPageQuerySize + ". Now the cache is full.");
					break;
				}

				// if result count is larger than nonPageQuerySize, then use paged query instead.
				if (totalResultCnt >= nonPageQuerySize) {
					Logger
						.info("Reach non paged query max size, change to use paging query (slower) to retrieve multi-filed records.");
					// Clear before replacing so the partially filled non-paged set is not kept
					// alongside the paged result.
					multiFiledRecords.clear();
					multiFiledRecords = loadMFRecordsWithPaging(objectStoreIdent);
					break;
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_QUERY_MULTIFILED_REC, ex, errorStack);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_QUERY_MULTIFILED_REC, ex);
		}

		Logger.info("Multi-filed records cache now has : " + multiFiledRecords.size()
			+ " record(s)");
		return multiFiledRecords;
	}

	public Set loadMFRecordsWithPaging(String objectStoreIdent) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadMFRecordsWithPaging, OS: '");
			sb.append(objectStoreIdent);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		Set multiFiledRecords = new HashSet();
		int pagedQueryBatchSize;
		int totalResultCnt = 0;
		int currentCnt = 0;

		try {
			// Start a new query timer for paging query
			Duration mfQryDuration =
				PchSupport.getPchDuration(PchSupport.multiFiledQueryDuration_A);

			// Query using paging
			// Read the QueryPageMaxSize from ServerCacheConfiguration to get page size
			pagedQueryBatchSize =
				loadQueryBatchSize(PAGEDQUERYSIZE_PROPERTY_NAMES, "QueryPageMaxSize");

			// create a BDP context clone, then reset the "Store" key with
			// the caller's Object Store
			HashMap contextMapClone = new HashMap(contextInfo);
			contextMapClone.put(BDP_CONTEXT_STORE_KEY, objectStoreIdent);

			// build an array of BDP Commands
			ProviderContext ctx = bdpDataProvider.createContext(contextMapClone);
			Vector commands = new Vector(1, 1);
			String pagingQuery =
				BDSUtil.addPagingCondition(MULTI_FILED_QUERY_SQL, "RCR1",
					"{00000000-0000-0000-0000-000000000000}");
			Command command = bdpDataProvider.createSelectCommand(ctx, pagingQuery, pagedQueryBatchSize);

			commands.add(command);

			// execute those commands and get a results iterator
			Logger.info("Begin MF paging query: " + pagingQuery);
			mfQryDuration.start();
			DataReader dr = bdpDataProvider.executeDataReader(commands);
			Logger.info("Done MF paging query.");
			mfQryDuration.stop();

			// get the record ids of any multi-filed record in this object store
			while (true == dr.read()) {
				// Read the relation Id on every row, because it becomes the paging key when this
				// row ends a page.
				String rcrId = dr.getIdValue("Id");
				String recId = dr.getIdValue("Head");
				multiFiledRecords.add(recId);
				totalResultCnt++;

				// if Record Container Relation count reach the maximum paged size then we
				// need to create a new paged query. Note the last id of current paged
				// query result will be used to determine where to begin for next paged
				// query.
				currentCnt++;

				// stop if the cache is now full.
				if (true == (multiFiledRecords.size() >= mMultiFiledCacheSize)) {
					Logger.info("Multi-filed records cache size setting is : "
						+ mMultiFiledCacheSize + ". Now the cache is full.");
					break;
				}

				// After pagedQueryBatchSize rows, a new query is built whose paging condition
				// starts after the Id of the last row read. With a page size of 500, rows 1 to 500
				// come from the first query and row 501 onward from a query keyed on row 500's Id.
				if (currentCnt >= pagedQueryBatchSize) {
					// Create a new paging query
					String lastId = rcrId;
					currentCnt = 0;
					pagingQuery = BDSUtil.addPagingCondition(MULTI_FILED_QUERY_SQL, "RCR1", lastId);
					command = bdpDataProvider.createSelectCommand(ctx, pagingQuery, pagedQueryBatchSize);
					// Reuse the same command vector so only the new paged query is executed. The
					// old reader is replaced by dr, and the while loop continues on the new
					// reader.
					commands.clear();
					commands.add(command);
					// execute the command
					Logger.info("Begin MF paging query: " + pagingQuery);
					mfQryDuration.start();
					dr = bdpDataProvider.executeDataReader(commands);
					Logger.info("Done MF paging query.");
					mfQryDuration.stop();
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_QUERY_MULTIFILED_REC, ex, errorStack);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_QUERY_MULTIFILED_REC, ex);
		}

		return multiFiledRecords;
	}

	public boolean verifyRecordMultiFiledOrNot(String objectStoreIdent, String recId) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.verifyRecordMultiFiledOrNot, OS: '");
			sb.append(objectStoreIdent);
			sb.append("'");
			sb.append(", recId: '");
			sb.append(recId);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		boolean isMultiFiled = false;

		try {
			// Start a new query timer for non-page query
			Duration mfQryDuration =
				PchSupport.getPchDuration(PchSupport.multiFiledQueryDuration_A);

			// create a BDP context clone, then reset the "Store" key with the caller's
			// Object Store
			HashMap contextMapClone = new HashMap(contextInfo);
			contextMapClone.put(BDP_CONTEXT_STORE_KEY, objectStoreIdent);

			// build an array of BDP Commands
			ProviderContext ctx = bdpDataProvider.createContext(contextMapClone);
			Vector commands = new Vector(1, 1);
			StringBuffer sb = new StringBuffer(MULTI_FILED_FOR_SINGLE_RECORD_QUERY_SQL);
			// escape quotes so the id stays inside the SQL string literal
			sb.append(recId == null ? null : recId.replace("'", "''"));
			// This closes the quote and two parentheses opened by
			// MULTI_FILED_FOR_SINGLE_RECORD_QUERY_SQL, so that constant must end just before the
			// id.
			sb.append("'))");
			String multiFiledQueryForSingleRec = sb.toString();

			Command command =
				bdpDataProvider.createSelectCommand(ctx, multiFiledQueryForSingleRec, 0);
			commands.add(command);

			// execute those commands and get a results iterator
			Logger
				.info("Verify single record is multi-filed or not. Begin MF query: "
					+ multiFiledQueryForSingleRec);
			mfQryDuration.start();
			DataReader dr = bdpDataProvider.executeDataReader(commands);
			Logger.info("Done Multi-filed query.");
			mfQryDuration.stop();

			String aRecId;

			// if a returned record id is not empty, then the record is multi-filed
			while (true == dr.read()) {
				aRecId = dr.getIdValue("Head");
				// The first non-empty Head id is enough to mark the record as multi-filed.
				if (null != aRecId && aRecId.length() > 0) {
					isMultiFiled = true;
					break;
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_QUERY_MULTIFILED_REC, ex, errorStack);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_QUERY_MULTIFILED_REC, ex);
		}

		return isMultiFiled;
	}

	/**
	 * Loads the head/tail map from the Object Store.
	 * 
	 * @param objectStoreIdent
	 *            the symbolic name (of the form FPOS.FNOS where FP stands for FilePlanObjectStore
	 *            and FN stands for FileNetObjectStore) or Content Engine GUID of the Object Store
	 *            for which the Folders.
	 * @return the head/tail MAP
	 * @throws BDSException
	 *             if unable to get the head/tail MAP from CE
	 */

	public HashMap loadRMLinks(String objectStoreIdent) {
		HashMap linkIds = new HashMap();

		int cnt = 0;
		boolean pushedSubject = false;

		try {

			// A subject is pushed only when the ambient subject is not requested. pushedSubject
			// records this so the finally block pops exactly what was pushed.
			if (false == useAmbientSubject()) {
				// establish a subject for this thread's execution
				pushedSubject = establishJaceSubject();
			}

			// Query using paging
			// Read the QueryPageMaxSize from ServerCacheConfiguration to get page size
			int pagedQueryBatchSize =
				loadQueryBatchSize(BaseIntegrationFacade.PAGEDQUERYSIZE_PROPERTY_NAMES,
					"QueryPageMaxSize");

			com.fentanix.api.core.ObjectStore jaceObjStore = getJaceObjectStore(objectStoreIdent);

			SearchScope searchScope = new SearchScope(jaceObjStore);
			// Results are ordered by Id so continuable paging through fetchObjects returns a
			// stable sequence.
			SearchSQL search = new SearchSQL("SELECT d.Id, d.Head, d.Tail FROM Link d ORDER BY d.Id");

			PropertyFilter filter = new PropertyFilter();
			FilterElement fe = new FilterElement(null, null, null, "Id", null);
			filter.addIncludeProperty(fe);
			fe = new FilterElement(null, null, null, "Head", null);
			filter.addIncludeProperty(fe);
			fe = new FilterElement(null, null, null, "Tail", null);
			filter.addIncludeProperty(fe);

			IndependentObjectSet objSet =
				searchScope.fetchObjects(search, pagedQueryBatchSize, filter, Boolean.TRUE);
			PageIterator pi = objSet.pageIterator();
			// holds the head and tail ids of a link
			Vector headTailIdPair = null;
			Link link = null;
			while (pi.nextPage()) {
				Object[] rawObjs = pi.getCurrentPage();
				for (Object rawObj : rawObjs) {
					link = (Link) rawObj;
					String className = link.getClassName();
					// exclude RecordHoldLink and RMFolderHoldLink
					if ((false == "RecordHoldLink".equalsIgnoreCase(className))
						&& (false == "RMFolderHoldLink".equalsIgnoreCase(className))) {

						headTailIdPair = new Vector(2);
						headTailIdPair.add(link.getProperties().getIdValue("Head").toString());
						headTailIdPair.add(link.getProperties().getIdValue("Tail").toString());
						String linkObjId = link.getProperties().getIdValue("Id").toString();

						// Put the Head/Tail map with Link id as the key
						linkIds.put(linkObjId, headTailIdPair);

						// The info message is logged only for the first link found; the total
						// count is logged after the loop.
						if (++cnt <= 1) {
							if (Logger.InfoAllowed) {
								Logger.info("Warnings: Query for Head/tail link objects returns results.");
							}
						}
					}
				}
			}
			if (cnt > 0) {
				if (Logger.InfoAllowed) {
					Logger.info("Warnings: Found " + cnt + " Head/tail link objects.");
				}
			}

		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_HEAD_TAIL_LINKS, ex);
		} finally {
			// Popping in finally keeps the thread's subject stack balanced even when the query
			// throws.
			if (pushedSubject) {
				// release the subject established for this thread's execution
				releaseJaceSubject();
			}
		}

		return linkIds;
	}

	/**
	 * Loads a query batch size from the domain's subsystem configurations via CE.
	 * 
	 * @param desiredProps
	 *            space-separated names of the properties to retrieve
	 * @param optionSymName
	 *            the symbolic name of the size option to read
	 * @return the query batch size value.
	 * @throws BDSException
	 *             if unable to get the subsystem configurations from CE
	 */
	public int loadQueryBatchSize(String desiredProps, String optionSymName) {
		// Sizes are cached per option name for the life of this facade, so CE is queried at most
		// once per option. A value of 0, which is stored when no matching row is found, is cached
		// too.
		if (mQuerybatchSizeCache.containsKey(optionSymName)) {
			// The batch size has been obtained before, return it directly.
			Integer querySize = (Integer) mQuerybatchSizeCache.get(optionSymName);
			return querySize.intValue();
		}

		// Query CE to get it if not done before.
		int retQueryBatchSize = 0;
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer("BDPIntegrationFacade.loadNonPageQuerySize");
			BDPUsageLogger.debug(sb.toString());
		}

		try {
			String bdpTransportType =
				(String) contextInfo.get("IntegrationType");
			P8Domain p8Domain = getP8Domain();

			// get the subsystem configurations of the domain from CE
			ProviderContext ctx = bdpDataProvider.createContext((HashMap) contextInfo);
			Vector commands = new Vector(1, 1);
			Vector desiredProperties = new Vector();
			desiredProperties.addAll(BDSUtil.splitStringList(desiredProps, ' '));
			Command command =
				bdpDataProvider.createGetCommand(ctx, null, "Domain", p8Domain.getName(),
					"SubsystemConfigurations", desiredProperties);
			commands.add(command);
			bdpDataProvider.setMaxBatchSize(commands.size());
			DataReader dr = bdpDataProvider.executeDataReader(commands);

			while (null != dr && true == dr.read()) {
				// Under JACE the subsystem rows carry the option directly, and the first row with
				// an Integer value for it wins.
				if ("BulkDataProvider40JACE".equalsIgnoreCase(bdpTransportType)) {
					// take the first Integer value of the option
					Object val = dr.getValue(optionSymName);
					if (null != val && val instanceof Integer) {
						retQueryBatchSize = ((Integer) val).intValue();
						break;
					}
				} else {
					// Under WSI each row wraps its configuration object. Only the row whose class
					// id is ServerCacheConfiguration (case-insensitive) supplies the size.
					ObjectValueProperty serverCacheOption =
						(ObjectValueProperty) dr.getValue("Object");
					String clsId = serverCacheOption.getClassId();
					if (clsId.equalsIgnoreCase("ServerCacheConfiguration")) {
						Integer pSize =
							(Integer) dr.getValue(optionSymName);
						// If that row has no value for the option, unboxing throws, and the error
						// surfaces as CANT_GET_SYSTEM_CONFIGS.
						retQueryBatchSize = pSize.intValue();
						break;
					}
				}
			}
		} catch (StopOnErrorsException ex) {
			ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
			throw new BDSException(ErrorCode.CANT_GET_SYSTEM_CONFIGS, ex, errorStack, null);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_SYSTEM_CONFIGS, ex);
		}

		// log the batch size.
		Logger.info("retrieve " + optionSymName + " : " + retQueryBatchSize);

		// Put it into cache for later use.
		mQuerybatchSizeCache.put(optionSymName, retQueryBatchSize);

		return retQueryBatchSize;
	}

	/**
	 * Gets a new instance of a CE-specific Batch implementation.
	 * 
	 * @param name
	 *            the name to assign to the resulting Batch
	 * @param isActive
	 *            boolean indicating whether the resulting Batch will be active
	 * @return a new instance of a CE-specific Batch implementation
	 */
	public Batch newBatch(String name, boolean isActive) {
		return (Batch) new BatchImpl(name, isActive);
	}

	/** Gets a new instance of a Batch implementation used during disposition. */
	public Batch newDisposeBatch(String name, boolean isActive) {
		return (Batch) new DisposeBatchImpl(name, isActive);
	}

	/**
	 * Constructs a new instance of the commit operation used to persist a document to the Content
	 * Engine.
	 * 
	 * @param extName
	 *            the BDS-specified external name for this Operation
	 * @param intName
	 *            the name for this Operation guaranteed unique within the system by the BDS
	 *            Operation
	 * @param documentDef
	 *            the definition of the Content Engine document to adjust
	 * @return the resulting Operation
	 */
	public Operation newCommitOperation(String extName, String intName,
		DocumentDefinition documentDef) {
		return new BDPCommitOperation(extName, intName, this, documentDef);
	}

	/**
	 * Constructs a new instance of the commit and declare operation used to persist a list of
	 * documents to the Content Engine and associate them with a Record Folder.
	 * 
	 * @param extName
	 *            the BDS-specified external name for this Operation
	 * @param intName
	 *            the name for this Operation guaranteed unique within the system by the BDS
	 *            Operation
	 * @param documentDefs
	 *            a list of definitions of Content Engine documents to adjust
	 * @param recordDef
	 *            the definition of the Record Folder to receive document declarations
	 * @return the resulting Operation
	 */
	public Operation newCommitAndDeclareOperation(String extName, String intName,
		List documentDefs, RecordDefinition recordDef) {
		return new BDPCommitAndDeclareOperation(extName, intName, this, documentDefs, recordDef);
	}

	/**
	 * Constructs a new instance of the declare an existing record operation used to declare one or
	 * more FilePlan located document to be records.
	 * 
	 * @param extName
	 *            the BDS-specified external name for this Operation
	 * @param intName
	 *            the name for this Operation guaranteed unique within the system by the BDS
	 *            Operation
	 * @param recordDef
	 *            the definition of the Record Folder to receive declarations
	 * @return the resulting Operation
	 */
	public Operation newDeclareOperation(String extName, String intName,
		RecordDefinition recordDef) {
		return new BDPDeclareOperation(extName, intName, this, recordDef);
	}

	/**
	 * Constructs a new instance of the declaration operation used to declare one or more documents
	 * as records.
	 * 
	 * @param extName
	 *            the BDS-specified external name for this Operation
	 * @param intName
	 *            the name for this Operation guaranteed unique within the system by the BDS
	 *            Operation
	 * @param recordDef
	 *            the definition of the Record Folder to receive declarations
	 * @param documentRefs
	 *            a list of document references to be declared
	 * @return the resulting Operation
	 */
	public Operation newDeclareOperation(String extName, String intName,
		RecordDefinition recordDef, List documentRefs) {
		return new BDPDeclareOperation(extName, intName, this, recordDef, documentRefs);
	}

	/**
	 * Constructs a new instance of the disposal operation used to delete records as a post-disposal
	 * entry.
	 * 
	 * @param extName
	 *            the BDS-specified external name for this Operation
	 * @param intName
	 *            the name for this Operation guaranteed unique within the system by the BDS
	 *            Operation
	 * @param contextInfo
	 *            the initialization parameters for the BDP Data Provider associated with this
	 *            integration facade instance
	 * @param entityIds
	 *            list of record entity ids for this operation
	 * @param entityType
	 *            the type associated to RMEntity
	 * @return the resulting Operation
	 */
	public Operation newDeleteOperation(String extName, String intName, Map contextInfo,
		Vector entityIds, int entityType) {
		return new BDPDispositionOperation(extName, intName, this, contextInfo, entityIds, entityType);
	}

	/**
	 * Constructs a new instance of the disposal operation used to delete records as a post-disposal
	 * entry.
	 * 
	 * @param extName
	 *            the BDS-specified external name for this Operation
	 * @param intName
	 *            the name for this Operation guaranteed unique within the system by the BDS
	 *            Operation
	 * @param contextInfo
	 *            the initialization parameters for the BDP Data Provider associated with this
	 *            integration facade instance
	 * @param condition
	 *            condition in String for query
	 * @param entityType
	 *            the type associated to RMEntity
	 * @return the resulting Operation
	 */
	public Operation newDeleteOperation(String extName, String intName, Map contextInfo,
		String condition, int entityType) {
		return new BDPDispositionOperation(extName, intName, this, contextInfo, condition, entityType);
	}

	/**
	 * Constructs a new instance of the deletion operation used to delete records with query.
	 * 
	 * @param extName
	 *            the BDS-specified external name for this Operation
	 * @param intName
	 *            the name for this Operation guaranteed unique within the system by the BDS
	 *            Operation
	 * @param contextInfo
	 *            the initialization parameters for the BDP Data Provider associated with this
	 *            integration facade instance
	 * @param entityType
	 *            the type associated to RMEntity
	 * @param querySql
	 *            query SQL
	 * @return the resulting Operation
	 */
	public Operation newDeleteOperation(String extName, String intName, Map contextInfo, int entityType,
		String querySql) {
		return new BDPDispositionOperation(extName, intName, this, contextInfo, entityType, querySql);
	}

	/**
	 * Gets an executable Job for the specified Batch and phase number.
	 * 
	 * @param batch
	 *            the Batch for which the Job should be created
	 * @param currentPhaseNumber
	 *            the Batch's phase number
	 * @return the resulting Job
	 */
	public Job getNewJob(Batch batch, int currentPhaseNumber) {
		return new BDPJob(batch, currentPhaseNumber, this);
	}

	/**
	 * Executes the specified Job and returns implementation responses.
	 * 
	 * @param job
	 *            the Job to execute
	 * @return any responses from the executed Job
	 */
	public Object executeJob(Job job) {
		DataReader responses = null;
		if (null != job) {
			if (job instanceof BDPJob) {
				BDPJob bdpJob = (BDPJob) job;

				try {
					// commands are processed in a fixed order: get, insert, update,
					// delete, query

					// process any "get" commands
					Vector getObjectCommands = bdpJob.getGetCommands();
					if (null != getObjectCommands && getObjectCommands.size() > 0) {
						if (BDPUsageLogger.DebugAllowed) {
							BDPUsageLogger.debug("BDPIntegrationFacade.executeJob - GetCommands");
						}

						bdpDataProvider.setMaxBatchSize(getObjectCommands.size());
						// The terminator is checked immediately before each command group runs. A
						// stop request can therefore land after earlier groups in this job have
						// already been executed.
						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						// If the job also has query commands, their reader replaces this one. Only
						// the last reader executed is returned.
						responses = bdpDataProvider.executeDataReader(getObjectCommands);
					}

					// process any "insert" commands
					Vector insertCommands = bdpJob.getInsertCommands();
					if (null != insertCommands && insertCommands.size() > 0) {
						if (BDPUsageLogger.DebugAllowed) {
							BDPUsageLogger.debug("BDPIntegrationFacade.executeJob - InsertCommands");
						}

						bdpDataProvider.setMaxBatchSize(insertCommands.size());
						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						bdpDataProvider.executeNonQuery(insertCommands);
					}

					// process any "update" commands
					Vector updateCommands = bdpJob.getUpdateCommands();
					if (null != updateCommands && updateCommands.size() > 0) {
						if (BDPUsageLogger.DebugAllowed) {
							BDPUsageLogger.debug("BDPIntegrationFacade.executeJob - UpdateCommands");
						}

						// use the update batch size computed by the BDP Job, if any
						if (bdpJob.getUpdateBatchSize() > 0) {
							bdpDataProvider.setMaxBatchSize(bdpJob.getUpdateBatchSize());
						} else {
							bdpDataProvider.setMaxBatchSize(updateCommands.size());
						}
						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						bdpDataProvider.executeNonQuery(updateCommands);
					}

					// process any "delete" commands
					Vector deleteCommands = bdpJob.getDeleteCommands();
					if (null != deleteCommands && deleteCommands.size() > 0) {
						if (BDPUsageLogger.DebugAllowed) {
							BDPUsageLogger.debug("BDPIntegrationFacade.executeJob - DeleteCommands");
						}

						// use the batch size and thread count computed by the BDP Job
						if (bdpJob.getDeleteBatchSize() > 0) {
							// With no computed delete batch size, deletes go out in batches of
							// DEF_DELETE_BATCH_SIZE (200). For example, 450 deletes become batches
							// of 200, 200 and 50.
							bdpDataProvider.setMaxBatchSize(bdpJob.getDeleteBatchSize());
						} else {
							bdpDataProvider.setMaxBatchSize(DEF_DELETE_BATCH_SIZE);
						}
						// The thread count is changed only when the job supplies a positive value;
						// otherwise the provider keeps its previous setting.
						if (bdpJob.getThreadCount() > 0) {
							bdpDataProvider.setMaxThreadCount(bdpJob.getThreadCount());
						}

						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						bdpDataProvider.executeNonQuery(deleteCommands);
					}

					// process any "query" commands
					Vector queryCommands = bdpJob.getGueryCommands();
					if (null != queryCommands && queryCommands.size() > 0) {
						if (BDPUsageLogger.DebugAllowed) {
							BDPUsageLogger.debug("BDPIntegrationFacade.executeJob - QueryCommands");
						}

						bdpDataProvider.setMaxBatchSize(queryCommands.size());

						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						responses = bdpDataProvider.executeDataReader(queryCommands);
					}

				} catch (ServiceTerminateRequestException terminateEx) {
					// Rethrown unchanged so the generic Exception handler below does not wrap the
					// termination request as a batch execution error.
					throw terminateEx;
				} catch (StopOnErrorsException ex) {
					// list the identifiers for any documents in the batch here
					// so batches with errors can be more easily tracked
					if (Logger.InfoAllowed) {
						// Document ids are collected only for logging, and only when info logging
						// is on.
						String docIds = getDocIdsInBatch(job.getBatch());
						if (null != docIds && docIds.trim().length() > 0) {
							LString locStr =
								new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_ERR_DOC_IDS, job
									.getBatch().getExternalName(), docIds);
							Logger.info(locStr.toString());
						}
					}

					ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
					String fault = errorStack.getFault();
					// An OBJECT_REFERENCED fault, compared case-insensitively, is reported as a
					// record that cannot be deleted because of a hold. Every other fault becomes a
					// generic batch execution error.
					if (fault != null && fault.equalsIgnoreCase("OBJECT_REFERENCED"))
						throw new BDSException(ErrorCode.ERR_CANT_DEL_REC_ON_EDM_HOLD, ex,
								errorStack, job.getPhaseNumber(), job.getBatch().getExternalName());
					throw new BDSException(ErrorCode.BATCH_EXECUTION_ERROR, ex, errorStack, job
							.getPhaseNumber(), job.getBatch().getExternalName());

				} catch (Exception ex) {
					// list the identifiers for any documents in the batch here
					// so batches with errors can be more easily tracked
					if (Logger.InfoAllowed) {
						String docIds = getDocIdsInBatch(job.getBatch());
						if (null != docIds && docIds.trim().length() > 0) {
							LString locStr =
								new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_ERR_DOC_IDS, job
									.getBatch().getExternalName(), docIds);
							Logger.info(locStr.toString());
						}
					}

					throw new BDSException(ErrorCode.BATCH_EXECUTION_ERROR, ex, job
							.getPhaseNumber(), job.getBatch().getExternalName());
				}
			}
		}

		return responses;
	}

	/**
	 * Executes the specified Job, running its insert, update and delete commands together in one
	 * call, and returns implementation responses.
	 * 
	 * @param job
	 *            the Job to execute
	 * @return any responses from the executed Job
	 */
	public Object executeNonQueryJobInOneBatch(Job job) {
		if (BDPUsageLogger.DebugAllowed) {
			BDPUsageLogger.debug("BDPIntegrationFacade.executeNonQueryJobInOneBatch");
		}

		DataReader responses = null;
		if (null != job) {
			if (job instanceof BDPJob) {
				BDPJob bdpJob = (BDPJob) job;

				try {
					// process any "get" commands
					Vector getObjectCommands = bdpJob.getGetCommands();
					if (null != getObjectCommands && getObjectCommands.size() > 0) {
						bdpDataProvider.setMaxBatchSize(getObjectCommands.size());
						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						responses = bdpDataProvider.executeDataReader(getObjectCommands);
					}

					Vector insertCommands = bdpJob.getInsertCommands();
					Vector updateCommands = bdpJob.getUpdateCommands();
					Vector deleteCommands = bdpJob.getDeleteCommands();

					Vector nonQueryCommands = new Vector();
					// Inserts, updates and deletes are merged in that order into one vector. They
					// are executed in a single call with the delete batch size and thread count.
					nonQueryCommands.addAll(insertCommands);
					nonQueryCommands.addAll(updateCommands);
					nonQueryCommands.addAll(deleteCommands);

					if (null != nonQueryCommands && nonQueryCommands.size() > 0) {
						// use the batch size and thread count computed by the BDP Job
						if (bdpJob.getDeleteBatchSize() > 0) {
							bdpDataProvider.setMaxBatchSize(bdpJob.getDeleteBatchSize());
						} else {
							bdpDataProvider.setMaxBatchSize(DEF_DELETE_BATCH_SIZE);
						}

						// Unlike executeJob, the thread count is passed through even when it is 0
						// or negative.
						bdpDataProvider.setMaxThreadCount(bdpJob.getThreadCount());
						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						bdpDataProvider.executeNonQuery(nonQueryCommands);
					}

					// process any "query" commands
					Vector queryCommands = bdpJob.getGueryCommands();
					if (null != queryCommands && queryCommands.size() > 0) {
						bdpDataProvider.setMaxBatchSize(queryCommands.size());
						if ((mAutoDestroyTerminator != null)
							&& (mAutoDestroyTerminator.isServiceMarkedTerminate())) {
							throw new ServiceTerminateRequestException();
						}
						responses = bdpDataProvider.executeDataReader(queryCommands);
					}

				} catch (ServiceTerminateRequestException terminateEx) {
					throw terminateEx;
				} catch (StopOnErrorsException ex) {
					// if we're in PSS Atlas cleanup job, then skip any errors and
					// continuing processing
					if (!bdpJob.getPSSAtlasStatus()) {
						ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
						String fault = errorStack.getFault();
						// Same fault mapping as in executeJob: OBJECT_REFERENCED becomes the hold
						// error code.
						if (fault != null && fault.equalsIgnoreCase("OBJECT_REFERENCED"))
							throw new BDSException(ErrorCode.ERR_CANT_DEL_REC_ON_EDM_HOLD, ex,
									errorStack, job.getPhaseNumber(), job.getBatch()
											.getExternalName());

						throw new BDSException(ErrorCode.BATCH_EXECUTION_ERROR, ex, errorStack, job
								.getPhaseNumber(), job.getBatch().getExternalName());
					} else {
						String msg =
							"Error during auto-deletion of Atlas artifacts: "
								+ ex.getLocalizedMessage();
						Logger.warn(msg, ex);
					}
				} catch (Exception ex) {
					// if we're in PSS Atlas cleanup job, then skip any errors and
					// continuing processing
					if (!bdpJob.getPSSAtlasStatus()) {
						throw new BDSException(ErrorCode.BATCH_EXECUTION_ERROR, ex, job
								.getPhaseNumber(), job.getBatch().getExternalName());
					} else {
						String msg =
							"Error during auto-deletion of Atlas artifacts: "
								+ ex.getLocalizedMessage();
						Logger.warn(msg, ex);
					}
				}
			}
		}

		return responses;
	}

	/**
	 * Distributes completion responses for the executed Job.
	 * 
	 * @param operationsMap
	 *            a Map of the BDS-specified Operations indexed by their corresponding internal
	 *            names
	 * @param responses
	 *            any responses from the executed Job
	 */
	public void distributeResponses(Map operationsMap, Object responses) {
		if (null != operationsMap && null != responses && responses instanceof DataReader) {
			try {
				DataReader dr = (DataReader) responses;
				// Walk every result set in the reader. Each set matches one executed command, and
				// every row is routed to its operation by the command metadata.
				while (dr.hasResult()) {
					while (dr.read()) {
						HashMap commandMetadata = dr.getMetaData();
						if (null != commandMetadata) {
							String responseId =
								(String) commandMetadata
									.get("TaskId");
							if (null != responseId) {
								// the task id is "<operation>_<command index>"
								String[] tokens = responseId.split("_");
								if (null != tokens && tokens.length >= 2) {
									Operation op =
										(Operation) operationsMap
											.get(tokens[0]);
									// Responses whose operation is not in operationsMap are
									// skipped silently.
									if (null != op) {
										op
											.appendResponse(tokens[1], dr);
									}
								}
							}
						}
					}
					dr.nextResult();
				}
			} catch (StopOnErrorsException ex) {
				ErrorStack errorStack = cvtBDPStopOnErrors2ErrorStack(ex);
				throw new BDSException(ErrorCode.JOB_RESPONSE_DISTRIBUTION_ERROR, ex, errorStack);
			} catch (Exception ex) {
				throw new BDSException(ErrorCode.JOB_RESPONSE_DISTRIBUTION_ERROR, ex);
			}
		}
	}

	// ---------------------------------------------------------------------------
	// Private Methods
	// ---------------------------------------------------------------------------
	/**
	 * Converts a StopOnErrorsException into a corresponding ErrorStack.
	 * 
	 * @param soee
	 *            the StopOnErrorsException to convert
	 * @return the resulting ErrorStack
	 */
	public static ErrorStack cvtBDPStopOnErrors2ErrorStack(StopOnErrorsException soee) {
		ErrorStack errorStack = null;

		if (null != soee) {
			Map bdpErrorStacks = soee.getErrorStacks();
			Set keySet = bdpErrorStacks.keySet();
			// If the exception carries no error stacks, the method returns null, and callers pass
			// that null on to BDSException.
			if (false == keySet.isEmpty()) {
				Iterator it = keySet.iterator();
				// Only the error stack under the first key of the map is converted; stacks under
				// any other keys are dropped. Map iteration order decides which one is first.
				Object firstKey = it.next();
				com.fentanix.bdp.ErrorStack bdpErrorStack =
					(com.fentanix.bdp.ErrorStack) bdpErrorStacks
						.get(firstKey);
				if (null != bdpErrorStack) {
					errorStack = new ErrorStack(bdpErrorStack.getFault());

					Vector bdpErrorFrames = bdpErrorStack.getErrorFrames();
					if (null != bdpErrorFrames) {
						ErrorFrame errorFrame = null;
						Diagnostic diagnostic = null;
						com.fentanix.bdp.ErrorFrame bdpErrorFrame = null;
						com.fentanix.bdp.Diagnostic[] bdpDiagnostics = null;
						com.fentanix.bdp.Diagnostic bdpDiagnostic = null;
						int vectorSize = bdpErrorFrames.size();
						for (int i = 0; i < vectorSize; i++) {
							bdpErrorFrame =
								(com.fentanix.bdp.ErrorFrame) bdpErrorFrames
									.get(i);
							if (null != bdpErrorFrame) {
								errorFrame =
									new ErrorFrame(bdpErrorFrame.getSource(), bdpErrorFrame
										.getDescription());

								bdpDiagnostics = bdpErrorFrame.getDiagnostic();
								if (null != bdpDiagnostics) {
									for (int j = 0; j < bdpDiagnostics.length; j++) {
										bdpDiagnostic = bdpDiagnostics[j];
										if (null != bdpDiagnostic) {
											diagnostic =
												new Diagnostic(bdpDiagnostic.getType(), bdpDiagnostic
													.getValue());

											errorFrame.addDiagnostic(diagnostic);
										}
									}
								}

								errorStack.addErrorFrame(errorFrame);
							}
						}
					}
				}
			}
		}

		return errorStack;
	}

	/**
	 * Loads the system configuration items of the specified Object Store.
	 * 
	 * @param objectStore
	 *            the Object Store to load
	 * @return false if the SystemConfiguration class is not defined or the items could not be read
	 */
	private boolean loadSystemConfigurations(ObjectStore objectStore) {
		if (isClassDefined(objectStore, "SystemConfiguration")) {
			if (BDPUsageLogger.DebugAllowed) {
				StringBuffer sb =
					new StringBuffer("BDPIntegrationFacade.loadSystemConfigurations, OS: '");
				sb.append(objectStore.getSymbolicName());
				sb.append("'");
				BDPUsageLogger.debug(sb.toString());
			}

			boolean result = true;
			try {
				HashMap contextInfoClone = new HashMap(contextInfo);
				contextInfoClone.put(BDP_CONTEXT_STORE_KEY, objectStore.getSymbolicName());

				ProviderContext ctx = bdpDataProvider.createContext(contextInfoClone);

				Vector commands = new Vector(1, 1);
				Command command =
					bdpDataProvider.createSelectCommand(ctx, SYSTEMCONFIGURATION_SQL, 100);
				commands.add(command);

				DataReader dr = null;
				try {
					bdpDataProvider.setMaxBatchSize(commands.size());
					dr = bdpDataProvider.executeDataReader(commands);
				} catch (StopOnErrorsException ex) {
					// a failed query is reported as partial success to the caller
					dr = null;
					result = false;
				}

				String propName = null;
				String propValue = null;
				while (null != dr && true == dr.read()) {
					propName = (String) dr.getValue("PropertyName");
					propValue = (String) dr.getValue("PropertyValue");
					objectStore.addSystemConfigurationItem(propName, propValue);
				}

				// Retain-metadata flags are loaded only after the configuration query succeeded.
				if (true == result && null != dr) {
					// add RetainMetaData flag for Object Store object
					loadRetainMetaData(objectStore, contextInfoClone);
				}
			} catch (Exception ex) {
				throw new BDSException(ErrorCode.CANT_GET_SYSTEM_CONFIGS, ex, objectStore
						.getSymbolicName());
			}

			return result;
		} else
			return false;
	}

	/**
	 * @param objectStore
	 *            the Object Store to search
	 * @param classSymName
	 *            the symbolic name of the class
	 * @return true if the class is defined in the Object Store
	 */
	private boolean isClassDefined(ObjectStore objectStore, String classSymName) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb = new StringBuffer("BDPIntegrationFacade.isClassDefined, OS: '");
			sb.append(objectStore.getSymbolicName());
			sb.append("', Class: '");
			sb.append(classSymName);
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());
		}

		boolean result = false;

		try {
			HashMap contextInfoClone = new HashMap(contextInfo);
			contextInfoClone.put(BDP_CONTEXT_STORE_KEY, objectStore.getSymbolicName());

			ProviderContext ctx = bdpDataProvider.createContext(contextInfoClone);

			Vector commands = new Vector(1, 1);
			// The class name is placed between single quotes after CLASSDEFINITION_SQL without
			// escaping, so a name containing a quote makes the query fail, which returns false
			// here.
			String sql = CLASSDEFINITION_SQL + " '" + classSymName + "' ";
			Command command = bdpDataProvider.createSelectCommand(ctx, sql, 100);
			commands.add(command);

			bdpDataProvider.setMaxBatchSize(commands.size());

			DataReader dr = bdpDataProvider.executeDataReader(commands);
			if (null != dr && true == dr.read()) {
				String resultSymName = (String) dr.getValue("SymbolicName");
				// The match is case-insensitive, so a class returned as "systemconfiguration"
				// still counts as defined.
				result = classSymName.equalsIgnoreCase(resultSymName);
			}
		} catch (Exception ignored) {
			result = false;
		}

		return result;
	}

	/**
	 * Load the mapping of the FilePlan folder with the corresponding RetainMetaData(flag for cascading metadata to record objects within the FilePlan Folder) flag.
	 * 
	 * @param objectStore
	 *            the Object Store for which the Folders need to be included in the query
	 * @param contextInfo
	 *            the BDP context for the Object Store
	 * @return true
	 */

	private boolean loadRetainMetaData(ObjectStore objectStore, HashMap contextInfo) {
		if (BDPUsageLogger.DebugAllowed) {
			StringBuffer sb =
				new StringBuffer("BDPIntegrationFacade.loadRetainMetadata, OS: '");
			sb.append(objectStore.getSymbolicName());
			sb.append("'");
			BDPUsageLogger.debug(sb.toString());

		}

		boolean result = true;
		HashMap objStoreRetainMetaDataMap = new HashMap();

		try {
			ProviderContext ctx = bdpDataProvider.createContext(contextInfo);
			Vector commands = new Vector(1, 1);
			Command command =
				bdpDataProvider.createSelectCommand(ctx, CLASSFICATION_SCHEME_SQL, 500);
			commands.add(command);

			DataReader dr = null;

			// The batch size here is fixed at 500 rather than the command count used elsewhere.
			bdpDataProvider.setMaxBatchSize(500);
			dr = bdpDataProvider.executeDataReader(commands);

			while (null != dr && true == dr.read()) {
				Integer iRetainMetaData = (Integer) dr.getValue("RetainMetadata");
				String sFilePlanName = (String) dr.getValue("FolderName");
				// Maps folder name to its RetainMetadata flag. A later row with the same folder
				// name overwrites the earlier one.
				objStoreRetainMetaDataMap.put(sFilePlanName, iRetainMetaData);
			}

			// Add the folder name to RetainMetadata map to the Object Store
			objectStore.addSystemConfigurationItem(
				"RetainMetadata", objStoreRetainMetaDataMap);
		} catch (Exception ex) {
			throw new BDSException(ErrorCode.CANT_GET_RETAIN_METADATA, ex, objectStore
					.getSymbolicName());
		}

		return result;
	}

	/**
	 * Loads the connector registrations of the specified Object Store.
	 * 
	 * @param objectStore
	 *            the Object Store to load
	 */
	private void loadConnectorRegistrations(ObjectStore objectStore) {
		if (isClassDefined(objectStore, "ConnectorRegistration")) {
			if (BDPUsageLogger.DebugAllowed) {
				StringBuffer sb =
					new StringBuffer("BDPIntegrationFacade.loadConnectorRegistrations, OS: '");
				sb.append(objectStore.getSymbolicName());
				sb.append("'");
				BDPUsageLogger.debug(sb.toString());
			}

			try {
				HashMap contextInfoClone = new HashMap(contextInfo);
				contextInfoClone.put(BDP_CONTEXT_STORE_KEY, objectStore.getSymbolicName());

				ProviderContext ctx = bdpDataProvider.createContext(contextInfoClone);

				Vector commands = new Vector(1, 1);
				Command command =
					bdpDataProvider.createSelectCommand(ctx, CONNECTORREGISTRATION_SQL, 100);
				commands.add(command);

				DataReader dr = null;
				try {
					bdpDataProvider.setMaxBatchSize(commands.size());
					dr = bdpDataProvider.executeDataReader(commands);
				} catch (StopOnErrorsException ex) {
					// a failed query leaves the connector registrations empty
					dr = null;
				}

				String id = null;
				String serverName = null;
				String repositoryType = null;
				String repositoryName = null;
				String implementingClassName = null;

				while (null != dr && true == dr.read()) {
					id = idFromGVP(dr.getValue("Id"));
					serverName = (String) dr.getValue("ServerName");
					repositoryType = (String) dr.getValue("RepositoryType");
					repositoryName = (String) dr.getValue("RepositoryName");
					implementingClassName =
						(String) dr.getValue("ImplementingClassName");
					Boolean inactiveIndicator =
						(Boolean) dr.getValue("Inactive");

					ConnectorRegistration newCR =
						new ConnectorRegistration(id, serverName, repositoryType,
							repositoryName, implementingClassName, inactiveIndicator);

					objectStore.addConnectorRegistration(newCR);
				}
			} catch (Exception ex) {
				throw new BDSException(ErrorCode.CANT_GET_CONNECTOR_REGS, ex, objectStore
						.getSymbolicName());
			}
		}
	}

	// -------------------------------------------
	// Private static methods
	// -------------------------------------------
	/** Gets a GUID ID from a GuidValueProperty */
	private static String idFromGVP(Object gvp) {
		String result = null;

		if (null != gvp) {
			// Any value that is not a GuidValueProperty, including a plain String id, yields null.
			if (gvp instanceof GuidValueProperty) {
				result = ((GuidValueProperty) gvp).getGuid();
			}
		}

		return result;
	}

	/**
	 * Utility to convert values in the specified HashMap from a GuidValueProperty to a string representing the contained GUID.
	 */
	static void convertMapGVP(Map propertyMap) {
		if (null != propertyMap) {
			Iterator it = propertyMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Object value = entry.getValue();
				if (null != value) {
					if (value instanceof GuidValueProperty) {
						// The value is replaced through the entry itself, which is allowed while
						// iterating, and no keys are added or removed.
						value = idFromGVP(value);
						entry.setValue(value);
					}
				}
			}
		}
	}

	static Map uncapitalizeMapKeys(Map origMap) {
		HashMap newMap = null;

		if (null != origMap) {
			newMap = new HashMap();
			Iterator it = origMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String origKey = (String) entry.getKey();
				// The lookup uses the key exactly as returned. A key is restored only when the
				// provider returns it fully upper-cased.
				String restoredKey = (String) KeyCapitalizationMap.get(origKey);
				// Keys not found in the map are copied unchanged, so unknown columns still reach
				// the caller.
				if (null == restoredKey) {
					restoredKey = origKey;
				}
				newMap.put(restoredKey, entry.getValue());
			}
		}

		return newMap;
	}

	private static Map initializeKeyCapitalizationMap() {
		HashMap newMap = new HashMap(128);

		// catalog all possible Map keys in the event capitalization needs to be
		// restored. Reflection collects the values of the symbolic names in the
		// PropertyValue class; each symbolic name is upper-cased as the key and
		// matched with its actual value in its original case.

		Field[] fields = PropertyValue.class.getFields();
		if (null != fields) {
			for (int i = 0; i < fields.length; i++) {
				int fieldModifiers = fields[i].getModifiers();
				if (Modifier.isStatic(fieldModifiers) && Modifier.isFinal(fieldModifiers)) {
					String fieldName = fields[i].getName();
					// Only public static final fields whose names start with SYMNAME_ are
					// catalogued.
					if (fieldName.startsWith("SYMNAME_")) {
						try {
							String fieldValue =
								(String) fields[i].get(null); // null needs to be static
							// Keys are the upper-cased symbolic names, mapped back to their
							// declared spelling. For example, "RMENTITYTYPE" maps to
							// "RMEntityType".
							newMap.put(fieldValue.toUpperCase(), fieldValue);
						} catch (IllegalAccessException ignored) {
						}
					}
				}
			}
		}

		return newMap;
	}

	private String getDocIdsInBatch(Batch batch) {
		StringBuffer docIds = new StringBuffer();
		// The batch must be a BatchImpl; only declare operations contribute document ids.
		BatchImpl batchImpl = (BatchImpl) batch;
		ArrayList operations = batchImpl.operations;
		Operation operation = null;
		int count = 0;
		Iterator it = operations.iterator();
		while (it.hasNext()) {
			operation = (Operation) it.next();
			if (operation instanceof BDPDeclareOperation) {
				BDPDeclareOperation bdpDeclareOperation = (BDPDeclareOperation) operation;
				ArrayList documentRefs =
					(ArrayList) bdpDeclareOperation.getDocumentRefs();
				if (null != documentRefs) {
					Iterator itDoc = documentRefs.iterator();
					while (itDoc.hasNext()) {
						DocumentReference docRef =
							(DocumentReference) itDoc.next();
						String docId = docRef.getObjectIdent();
						// Ids are joined with ", ", giving for example "id1, id2".
						if (count == 0) {
							docIds.append(docId);
						} else {
							docIds.append(", ");
							docIds.append(docId);
						}
						count++;
					}
				}
			}
		}

		return docIds.toString();
	}

	/**
	 * Obtain the maximum multi-filed records cache size.
	 * 
	 * @return multi-filed records cache size
	 */
	public int getMultiFiledCacheSize() {
		return mMultiFiledCacheSize;
	}

	/**
	 * Sets the maximum multi-filed records cache size.
	 * 
	 * @param multiFiledCacheSize
	 *            multi-filed records cache size
	 */
	public void setMultiFiledCacheSize(int multiFiledCacheSize) {
		mMultiFiledCacheSize = multiFiledCacheSize;
	}


	/**
	 * @return true if the context requests use of the ambient JACE subject
	 */
	private boolean useAmbientSubject() {
		boolean useAmbientSubject = false;
		// Accepts either a Boolean or a String ("true", any case); any other type means false.
		Object rawCtxValue = contextInfo.get("UseAmbientSubject");
		if (rawCtxValue != null) {
			if (rawCtxValue instanceof Boolean)
				useAmbientSubject = ((Boolean) rawCtxValue).booleanValue();
			else if (rawCtxValue instanceof String)
				useAmbientSubject = Boolean.valueOf((String) rawCtxValue).booleanValue();
		}
		return useAmbientSubject;
	}
}
