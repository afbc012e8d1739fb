/*
 * Runs a records-management sweep over one named object store, or over every file-plan store, with
 * settings taken from a flat XML configuration file. main does one of three things: it opens the
 * configuration UI, it writes a stop request, or it performs a run. A run starts a daemon poller
 * that watches the same file for a stop request. initialize then reads the settings and opens
 * sessions. For each store it clears data left by removed schedules, refreshes schedules and
 * record types, and walks each entity's tree for disposition triggers, vital reviews, phase data
 * and workflow launches. Each step checks a shared static stop flag and unwinds through
 * SweepStopRequestException.
 */
package com.fentanix.rm.api.sweep;

import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjectStores;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.VitalableObject;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMCollection;
import com.fentanix.rm.api.impl.RMMessageConstants;
import com.fentanix.rm.api.impl.RMObjectImpl;
import com.fentanix.rm.api.impl.RMString;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.ObjectStores;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;

import filenet.vw.api.VWSession;

import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Per-run settings live in instance fields: initializeDataMembers fills them and
 * releaseDataMembers clears them. The stop flag, the loggers and their cached classes are static,
 * so the nested SweepThread poller shares them. Steps that open sessions depend on call order.
 * getSession overwrites msUserID and msPassword from the credential token, and initializePESession
 * later logs on with those two values. The remote URLs must therefore be set before any session is
 * built.
 */
public class DisposalSweep
{
	/**
	 * Names of configuration elements. populateMap keys its map by element node name, and each
	 * constant here is looked up in that HashMap. The element name in the file must therefore
	 * match exactly, case included; a differently spelled element is simply not found.
	 */
	public static final String SERVER_NAME = "SERVER_NAME";

	/**
	 * This one relative path is read by main, readConfigrationFile, validateSweepStaus and the
	 * SweepThread poller. SweepShutDown rewrites the SWEEP_STOP element in the same file, both for
	 * the stop command and when updateConfigurationFile resets it. The file therefore holds the
	 * settings and also carries stop requests from a separate invocation of main.
	 */
	public static final String CONFIGRATION_FILE_PATH = "lib/config/RMSweepConfiguration.xml";

	public static final String CONFIGRATION_FOLDER_PATH = "lib/config";

	/**
	 * Optional. When this element is blank or absent, initializeObjectStore lists every store in
	 * the network and keeps the file-plan stores, instead of opening the one store with this name.
	 */
	public static final String OBJECTSTORE_NAME = "OBJECTSTORE_NAME";

	/**
	 * Optional. When set, retrieveRMEntity starts the entity walk from this single object. When
	 * blank, it starts from the containees of every classification scheme in each store.
	 */
	public static final String RMENTITY_GUID = "RMENTITY_GUID";

	/**
	 * Parsed with new Boolean, so only the text true (any case) turns the record-type pass on;
	 * other non-blank text turns it off. The same flag is later passed as
	 * abIncludeRecordsWithRecordType to every workflow collector.
	 */
	public static final String RUN_FOR_RECORDTYPES = "RUN_FOR_RECORDTYPES";

	/**
	 * Same parsing as RUN_FOR_RECORDTYPES. When false, updateRMEntities skips updateVitalData and
	 * launchWorkFlows skips launchVitalWorkflow. Missing or blank text keeps the field's current
	 * value.
	 */
	public static final String RUN_FOR_VITAL = "RUN_FOR_VITAL";

	/*Credentials and other info*/
	public static final String USER_ID     = "USER_ID";
	/**
	 * Holds an encoded token rather than a plain password. getSession decodes it into a map with
	 * userid and password, and the decoded userid replaces whatever USER_ID supplied.
	 */
	public static final String USER_CREDENTIALS     = "USER_CREDENTIALS";
	public static final String ERROR_FILE_NAME     = "ERROR_FILE_NAME";
	/**
	 * Stored without validation and used only by initializePESession for the Process Engine logon.
	 * That logon happens the first time a cutoff or vital workflow has to be launched.
	 */
	public static final String ROUTER_URL = "ROUTER_URL";

	/*Remoteness Info*/
	public static final String SWEEP_STOP = "SWEEP_STOP";
	/**
	 * All three remote URLs are mandatory: initializeDataMembers throws if any is missing or
	 * whitespace only. getSession sets all three on every session it builds, before verifying it.
	 */
	public static final String REMOTE_SERVER_URL = "REMOTE_SERVER_URL";
	public static final String REMOTE_SERVER_DOWNLOAD_URL = "REMOTE_SERVER_DOWNLOAD_URL";
	public static final String REMOTE_SERVER_UPLOAD_URL = "REMOTE_SERVER_UPLOAD_URL";

	/**
	 * Shared stop flag. It is set by main when the file already requests a stop, and by
	 * SweepThread when SWEEP_STOP turns true during a run. Nearly every step tests it on entry and
	 * inside loops and then throws SweepStopRequestException, so a stop takes effect at the next
	 * check rather than at once. Nothing in this class sets it back to false.
	 */
	public static boolean mbSweeptobeshutDown = false;

	/**
	 * Pattern with a literal T between date and time and a literal Z suffix and no separators. The
	 * sweep date used in the queries is built separately in launchWorkFlows with a dashed and
	 * colon-separated pattern.
	 */
	private static final String ISODATEFORMAT = "yyyyMMdd'T'HHmmss'Z'";

	/**
	 * ServerName
	 */
	private String                 msServerName            =  null;

	/**
	 * ObjectStore Name
	 */
	private String                 msObjectStoreName       =  null;

	/**
	 * Entity guid
	 */
	private String                 msEntityGuid            =  null;

	/**
	 * User Id.
	 */
	private String                 msUserID                =  null;

	/**
	 * Credentials.
	 */
	private String                 msUserCredentials       =  null;

	/**
	 * Password.
	 */
	private String                 msPassword              =  null;

	/**
	 * Error File Name.
	 */
	private String                 msErrorFileName         =  null;

	/**
	 * Router URL.
	 */
	private String                 msRouterURL         =  null;

	/**
	 * RunForRecordTypes.
	 */
	private boolean                mbRunForRecordTypes      =  true;

	/**
	 * Run For Vital.
	 */
	private boolean                mbRunForVital           =  true;

	/**
	 * Holds all the object stores on which disposal sweep gets run.
	 * <br>Type: {@link RMCollection}

	 */
	private RMObjectStores         moRMObjectStores       = null;

	/** Cached class objects used to create the loggers. */
	static Class disposalSweepClass;

	/**
	 * Filled on first use by SweepThread's static logger initializer through loadClass.
	 * disposalSweepClass does the same for moRMLogger below; each null check means the class
	 * lookup happens once per field.
	 */
	static Class sweepThreadClass;

	/**
	 * RMLogger.
	 */
	public static RMLogger         moRMLogger              = RMLogger.getLogger(
                                                                           (disposalSweepClass == null)
                                                                           ? (disposalSweepClass = loadClass(
                                                                                   "com.fentanix.rm.api.sweep.DisposalSweep"))
                                                                           : disposalSweepClass);

		/** The o message formatter. */
	private static final RMString      moMessageFormatter       = new RMString("","");

	/**
	 * List of error messages.
	 */
	private final ArrayList    moMessageList      = new ArrayList() ;

	/**
	 * Process Engine session.
	 */
	private VWSession moPESession = null;

	/**
	 * Required REMOTE_SERVER_URL value. getSession applies it, together with the download and
	 * upload URLs below, to each new session it creates.
	 */
	private String msRemoteServerUrl  = null;

	private String msRemoteServerDownloadURL  = null;

	private String msRemoteServerUploadURL  = null;

	/**
	 * Dispatches on the first argument, ignoring case. The configure word opens the configuration
	 * UI and the stop word writes a stop request into the configuration file. An unrecognized
	 * argument does nothing, and no argument at all runs a sweep. For example, STOP and stop both
	 * request a stop, and an empty argument array runs the sweep.
	 */
	public static void main(String[] args) throws SweepStopRequestException,
			Exception {
		RMString strTemp = new RMString("", "");
		// Each mode test below accepts either the word returned by localize or the literal English
		// word, so both spellings select the mode.
		String strConfig = strTemp.localize("sweepparameter", "configure");
		String strStopSweep = strTemp.localize("sweepshutdownparameter", "stop");
		DisposalSweep sweep = new DisposalSweep();
		// Configuration UI when the configure argument is passed
		if ((args != null) && (args.length != 0) && (strConfig.equalsIgnoreCase(args[0]) || (args[0].equalsIgnoreCase("configure")))) {
			System.out.println(" Sweep Start  " + new java.util.Date());
			Map configMap = null;
			// A missing or unparsable configuration file does not prevent the UI from opening: the
			// exception is swallowed and an empty map is passed instead, so the form starts with
			// no values.
			try {
				configMap = sweep.readConfigrationFile();
			} catch (Exception e) {
				configMap = new HashMap();
			}
			SweepConfigurationUI objSweepConfigUI = new SweepConfigurationUI(
					configMap);
			System.out.println(" Sweep End  " + new java.util.Date());
		} else if ((args != null) && ( args.length != 0)) {
			if (strStopSweep.equalsIgnoreCase(args[0]) || (args[0].equalsIgnoreCase("stop"))) {
				System.out.println("Sweep stop is initiated...");
				// SweepShutDown writes true into SWEEP_STOP. A sweep already running in another
				// process picks this up through its SweepThread poller on the next poll, within
				// about 5000 ms.
				SweepShutDown objSweep = new SweepShutDown();
				objSweep.updateConfigurationFile("true");
			}
		} else {
			System.out.println(" Sweep Start  " + new java.util.Date());
			try {
				// Sweep stop check
				if (sweep.validateSweepStaus()) {
					// A stop request left in the file from earlier cancels this run before
					// anything starts. The flag is set, the throw jumps to the catch below, and
					// that catch writes false back, so exactly one run is skipped and the next
					// proceeds normally.
					mbSweeptobeshutDown = true;
					throw new SweepStopRequestException();
				}

				if (!mbSweeptobeshutDown) {

					// The poller starts before initialize so that a stop written while the sweep
					// runs is noticed. It shares state with this thread only through the static
					// stop and polling flags, not through the sweep object.
					SweepThread oSweep = new SweepThread();

					Thread th = new Thread(oSweep);
					// the poller must not keep the program alive after a failed run
					th.setDaemon(true);
					th.start();

					// The whole sweep runs on this thread. Afterwards the settings are cleared and
					// the poller is told to stop; it sees this only after its current sleep, and
					// since it is a daemon it does not delay exit.
					sweep.initialize();
					sweep.releaseDataMembers();
					oSweep.stopExecution();
				}
				// After a normal run SWEEP_STOP is reset to false, so a stop that arrived too late
				// to interrupt this run does not cancel the next one.
				sweep.updateConfigurationFile();
				sweep = null;
			} catch (SweepStopRequestException objException) {
				sweep.updateConfigurationFile();
				// The stop path reports under its own code, separate from the generic failure
				// below. The returned exception is not thrown, so main goes on to print the end
				// time.
				RMException.getRMException(50077, RMException.SWEEPERROR,
						objException, null);
			} catch (Exception eException) {
				RMException.getRMException(50062, RMException.SWEEPERROR,
						eException, null);
			}
			System.out.println(" Sweep End  " + new java.util.Date());

		}
	}

	/**
	 * This method will initialize the different data members.
	 * @throws Exception
	 * @throws SweepStopRequestException
	 */
	final void initialize() throws Exception,SweepStopRequestException {
		// Order matters here. The configuration must be read and the fields set before
		// initializeObjectStore, because getSession needs the credential token and the remote
		// URLs. The store collection filled there drives the loop below.
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] initialize",
					null, 10000);
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			//Read Configuration Xml
			Map map = readConfigrationFile();

			//Initialize Data Members
			initializeDataMembers(map);

			//Initialize object store
			initializeObjectStore();

			//Iterate through each ObjectStore
			Iterator itrRMObjectStores = moRMObjectStores.iterator();
			// Each store goes through four passes in a fixed order: clear data left by removed
			// schedules, touch schedules that still have associations, run record-type triggers,
			// then walk the entities. Clearing runs first, so the later passes read phase data
			// that has already been reset for folders whose schedule was removed.
			while(itrRMObjectStores.hasNext())
			{
				if(mbSweeptobeshutDown)
				{
					throw new SweepStopRequestException();
				}
				// Get RM Object Store
				RMObjectStore objRMObjectStore = (RMObjectStore)itrRMObjectStores.next();
				// Set once per store, before any work on it, so that reports raised during the
				// passes below are made while this store is the one registered with RMException.
				RMException.setRMObjectStore(objRMObjectStore);
				//clearDisposal Schedules
				clearDispositionSchedule(objRMObjectStore);

				//Disposition Schedules
				updateAllDiposalSchedules(objRMObjectStore);

				//Record Types
				updateAllRecordTypes(objRMObjectStore);

				//Update RM Entities
				updateRMEntities(objRMObjectStore);
			}

			// moPESession is created lazily, only when a workflow launch needs it, so it may still
			// be null here. This logoff runs only when all stores have finished without an
			// exception reaching the handlers below.
			if (moPESession != null) {
				moPESession.logoff();
			}

		}
		catch(SweepStopRequestException eRMException)
		{
			// A stop request ends the sweep without an error report: the stop flag in the file is
			// reset to false, and the exit log line below still runs.
			updateConfigurationFile();
		}
		catch(RMException eRMException)
		{
			// Other failures clear the settings before reporting. main calls releaseDataMembers
			// again afterwards, which simply assigns the same null and false values a second time.
			releaseDataMembers();
			RMException.getRMException(10004,RMException.SWEEPERROR,eRMException,null);
		}
		catch(Exception eException)
		{
			releaseDataMembers();
			RMException.getRMException(10004,RMException.SWEEPERROR,eException,null);
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] initialize",
				null, 10000);
	}

	/**
	 * Resets the sweep stop flag in the configuration file.
	 */
	final void updateConfigurationFile() {
		// Delegates the file rewrite to SweepShutDown. The stop command in main uses the same
		// helper with true, so these are the two places in this class that write SWEEP_STOP.
		SweepShutDown objSweep = new SweepShutDown();
		objSweep.updateConfigurationFile("false");
	}

	/**
	 *
	 * Initialize PE Session.
	 *
	 */
	private void initializePESession() throws SweepStopRequestException{

		// Logs on with msUserID and msPassword as decoded by getSession, so a session must already
		// have been built by initializeObjectStore. Callers invoke this lazily, only when
		// moPESession is still null. A logon failure is reported as fatal with the exception
		// message.
		try {
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			moPESession = new VWSession();
			moPESession.logon(msUserID, msPassword, msRouterURL);

		}
		catch(SweepStopRequestException eRMException)
		{
			throw eRMException;
		}
		catch(Exception excGeneric)
		{
			RMException.getRMException(50008,RMException.SWEEPFATAL,excGeneric,new Object[]{ excGeneric.getMessage()});
		}
	}

	/**
	 * This method would read the sweep configuration file.
	 * @return Map {@link Map}
	 * @throws SweepStopRequestException
	 */
	public Map readConfigrationFile() throws Exception,SweepStopRequestException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] readConfigrationFile",
				null, 10000);
		Map map = null;
		// Parses the file at CONFIGRATION_FILE_PATH into a name-value map via populateMap. A stop
		// request is rethrown. Any read or parse failure is reported with the path and message,
		// and the method then returns null instead of a map.
		try {
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			map = populateMap(RMUtil._createXMLDoc(RMUtil._getReader(CONFIGRATION_FILE_PATH, "file")));
		} catch(SweepStopRequestException eRMException){
			throw eRMException;
		} catch (Exception excGeneric) {
			RMException.getRMException(50063, RMException.SWEEPFATAL,
					excGeneric, new Object[] {CONFIGRATION_FILE_PATH, excGeneric.getMessage() });

		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] readConfigrationFile",
				null, 10000);
		return map;
	}

	/**
	 * This method will initialize all data member from the {@link Map}
	 * @param aoMap {@link Map}
	 * @throws Exception
	 * @throws SweepStopRequestException
	 */
	private void initializeDataMembers(Map aoMap) throws Exception,
			SweepStopRequestException {
		Map loLogMap = null;
		// The copy is made only for logging, so the token key can be removed from it while the
		// original map, token included, is used for the assignments below.
		if (aoMap != null) {
			// Keep the credential token out of the log
			loLogMap = new HashMap(aoMap);
			loLogMap.remove(USER_CREDENTIALS);
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] initializeDataMembers | aoMap : < {%1} >",
				new Object[] { loLogMap }, 10000);

		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		// Server name is checked first. A missing or whitespace-only value throws before any later
		// key is read, so the remaining fields keep their earlier values.
		msServerName = (String) aoMap.get(SERVER_NAME);

		if (msServerName == null || msServerName.trim().equals(""))
			throw RMException.getRMException(50017, RMException.SWEEPERROR,
					null, new Object[] { DisposalSweep.SERVER_NAME });

		msObjectStoreName = (String) aoMap.get(OBJECTSTORE_NAME);

		msEntityGuid = (String) aoMap.get(RMENTITY_GUID);

		msUserCredentials = (String) aoMap.get(USER_CREDENTIALS);

		msUserID = (String) aoMap.get(USER_ID);

		msErrorFileName = (String) aoMap.get(ERROR_FILE_NAME);

		// Blank error file names fall back to SweepErrorlog. Because of the trim, a value made
		// only of spaces also counts as blank.
		if (msErrorFileName == null || msErrorFileName.trim().length() == 0) {
			msErrorFileName = "SweepErrorlog";
		}

		String lsRunForRecordType = (String) aoMap.get(RUN_FOR_RECORDTYPES);

		// new Boolean yields true only for the text true ignoring case. TRUE enables, while yes or
		// 1 disables. A missing or blank value leaves the field unchanged: true on a fresh object,
		// false after releaseDataMembers.
		if(lsRunForRecordType != null && !lsRunForRecordType.trim().equals(""))
			mbRunForRecordTypes = (new Boolean(lsRunForRecordType)).booleanValue();

		String lsRunForVital = (String) aoMap.get(RUN_FOR_VITAL);

		if(lsRunForVital != null && !lsRunForVital.trim().equals(""))
			mbRunForVital = (new Boolean(lsRunForVital)).booleanValue();


		// The three remote URLs are checked in the order server, upload, download. The first
		// missing one is named in the thrown error, and the later ones are not read.
		msRemoteServerUrl = (String) aoMap.get(REMOTE_SERVER_URL);

		if (msRemoteServerUrl == null || msRemoteServerUrl.trim().equals("")){

			throw RMException.getRMException(50017, RMException.SWEEPERROR, null, new Object[] {REMOTE_SERVER_URL});
		}

		msRemoteServerUploadURL = (String) aoMap.get(REMOTE_SERVER_UPLOAD_URL);

		if (msRemoteServerUploadURL == null || msRemoteServerUploadURL.trim().equals("")){

			throw RMException.getRMException(50017, RMException.SWEEPERROR, null, new Object[] {REMOTE_SERVER_UPLOAD_URL});
		}


		msRemoteServerDownloadURL = (String) aoMap.get(REMOTE_SERVER_DOWNLOAD_URL);

		if (msRemoteServerDownloadURL == null || msRemoteServerDownloadURL.trim().equals("")){
			throw RMException.getRMException(50017, RMException.SWEEPERROR, null, new Object[] {REMOTE_SERVER_DOWNLOAD_URL});
		}

		// Router URL is stored without a check; it is only used when a workflow launch first needs
		// the Process Engine session.
		msRouterURL = (String) aoMap.get(ROUTER_URL);

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] initializeDataMembers ",
			null, 10000);

	}

	/**
	 * Initialize ObjectStore
	 * @throws SweepStopRequestException
	 */
	private void initializeObjectStore() throws SweepStopRequestException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] initializeObjectStore ",
					null, 10000);
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			// A new collection is built on every call. With a store name, exactly one store is
			// added. Otherwise every store in the network is listed and narrowed to the file-plan
			// stores by RMUtil._getFilePlanObjectStores.
			moRMObjectStores = new RMCollection();
			if(msObjectStoreName != null && !msObjectStoreName.trim().equals(""))
			{

				// getSession builds and verifies a new session on each call. As a side effect it
				// sets msUserID and msPassword from the credential token, which
				// initializePESession relies on later.
				ObjectStore objObjectStore = ObjectFactory.getObjectStore(msObjectStoreName, getSession());
				moRMObjectStores.add(RMUtil._getRMObjectStore(objObjectStore));

			}
			else {

				ObjectStores objTempObjectStores = RMUtil.getAllObjectStores(ObjectFactory.getEntireNetwork(getSession()));
				moRMObjectStores.addAll(RMUtil._getFilePlanObjectStores(objTempObjectStores));

			}


		}
		catch(SweepStopRequestException eRMException)
		{
			throw eRMException;
		}
		catch(Exception eException)
		{
			// The failure is reported as fatal with the store name, and moRMObjectStores keeps the
			// collection created above. If opening the store failed, that collection is empty, so
			// the store loop in initialize finds nothing to process.
			RMException.getRMException(50016, RMException.SWEEPFATAL, eException, new Object[] {msObjectStoreName });
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] initializeObjectStore ",
				null, 10000);
	}

	/**
	 * This method decodes the stored credential token and returns
	 * a verified session for those credentials.
	 * @return Session object
	 * @throws Exception
	 * @throws SweepStopRequestException
	 */
	private Session getSession() throws Exception,SweepStopRequestException {

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getSession ",
				null, 10000);

		Map userCredentials = null;

		Session objSession =  null;

		// The stored token is decoded by fromToken on a session created only for that call. The
		// resulting map must hold userid and password, and these replace msUserID and msPassword,
		// so the USER_ID read from the file no longer applies.
		userCredentials = (Map) ObjectFactory.getSession("Sweep Application Launch ", null, "abcd", "abcd").fromToken(msUserCredentials);

		msUserID = (String) userCredentials.get("userid");

		msPassword = (String) userCredentials.get("password");

		// The working session is configured with the three remote URLs and a fixed US locale, then
		// verified before it is returned.
		objSession =  ObjectFactory.getSession("Sweep Application Launch ", null, msUserID, msPassword);

		objSession.setRemoteServerUrl(msRemoteServerUrl);

		objSession.setRemoteServerDownloadUrl(msRemoteServerDownloadURL);

		objSession.setRemoteServerUploadUrl(msRemoteServerUploadURL);

		objSession.setLocale(Locale.US);

		objSession.verify();

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getSession ",
				null, 10000);

		return objSession;
	}

	/**
	 * This method will update all the Diposal Schedule.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @throws SweepStopRequestException
	 */
	private void updateAllDiposalSchedules(RMObjectStore aoRMObjectStore) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateAllDiposalSchedules | aoRMObjectStore : < {%1} >",
				new Object[] { aoRMObjectStore }, 10000);

		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		//Fetch all disposal schedule
		com.fentanix.rm.api.RMCustomObjects objDisposalSchedules =
			aoRMObjectStore.getRMCustomObjects(201);

		// Each schedule is touched at most once. The association lists are checked in the order
		// categories, folders, record types. The first non-empty one triggers
		// updateDateEffectiveModified, and continue skips the remaining checks. A schedule with no
		// associations is left unchanged.
		Iterator itrDiposlSchedule = objDisposalSchedules.iterator();
		DispositionSchedule objDisSchedule = null;
		while(itrDiposlSchedule.hasNext())
        {
            objDisSchedule = (DispositionSchedule)itrDiposlSchedule.next();

            try {
            	if(mbSweeptobeshutDown)
            	{
            		throw new SweepStopRequestException();
            	}
				// Schedule associated with record categories
            	Values objRecordCategories = (Values)objDisSchedule.getPropertyValuesValue("AssociatedRecordCategories");

            	if(objRecordCategories != null && objRecordCategories.size() > 0)
            	{

            		objDisSchedule.updateDateEffectiveModified();
            		continue;
            	}

            	// Schedule associated with record folders
            	Values objRecordFolders = (Values)objDisSchedule.getPropertyValuesValue("AssociatedRecordFolders");

            	if(objRecordFolders != null && objRecordFolders.size() > 0)
            	{

            		objDisSchedule.updateDateEffectiveModified();
            		continue;
            	}

            	// Schedule associated with record types
            	Values objRecordTypes = (Values)objDisSchedule.getPropertyValuesValue("AssociatedRecordTypes");

            	if(objRecordTypes != null && objRecordTypes.size() > 0)
            	{

            		objDisSchedule.updateDateEffectiveModified();
            	}
            }
            catch(SweepStopRequestException eRMException)
            {
            	throw eRMException;
            }
            catch(Exception excGenric)
            {
                // A failure on one schedule is reported with its name and message, and the loop
                // moves on to the next schedule. Only a stop request leaves the loop early.
                RMException.getRMException(50014,RMException.SWEEPERROR,null,new Object[]{objDisSchedule.getName(),excGenric.getMessage()});
            }
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateAllDiposalSchedules ",
				null, 10000);
	}

	/**
	 * This method will run disposal trigger if there are any
	 * {@link RecordInfo} of this type.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @throws SweepStopRequestException
	 */
	private void updateAllRecordTypes(RMObjectStore aoRMObjectStore) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateAllRecordTypes | aoRMObjectStore : < {%1} >",
				new Object[] { aoRMObjectStore }, 10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}
		// Skipped entirely when RUN_FOR_RECORDTYPES is false. For each record type, the schedule's
		// trigger runs on the type together with its associated records in one call, rather than
		// record by record.
		if(mbRunForRecordTypes)
		{
			//Fetch all record types
			com.fentanix.rm.api.RMCustomObjects objRecordTypes =
				aoRMObjectStore.getRMCustomObjects(214);

			Iterator itrRecordTypes = objRecordTypes.iterator();
			RecordType objRecordType = null;
			while(itrRecordTypes.hasNext())
	        {
                objRecordType = (RecordType)itrRecordTypes.next();
                try {
                	if(mbSweeptobeshutDown)
                	{
                		throw new SweepStopRequestException();
                	}

                	// Locked types are skipped in this run, not waited for. Types without
                	// associated records are skipped too, so no lock is taken for them.
                	if(!objRecordType.isLocked())
                	{
                		RecordInfos objRecordInfos = objRecordType.getAssociatedRecords();
                		if(objRecordInfos.size() != 0)
                		{
                			// lock(10) returns a token, and the same token is passed to unlock
                			// after the trigger has run.
                			String lilockToken = objRecordType.lock(10);
                			objRecordType.getAssociatedDisposalSchedule().runDisposaltrigger(objRecordType,objRecordInfos);
                			// Release the lock taken above
                			objRecordType.unlock(lilockToken);
                		}
                	}
                }
                catch(SweepStopRequestException eRMException)
                {
                	throw eRMException;
                }
                catch(Exception excGenric)
                {
                    // One failing record type is reported with its name and the loop continues
                    // with the next type; only a stop request ends the loop.
                    RMException.getRMException(50013,RMException.SWEEPERROR,excGenric,new Object[]{objRecordType.getName()});
                }
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateAllRecordTypes ",
				null, 10000);
	}

	/**
	 * 1. This method will run disposal trigger and all its valid childs.
	 * 2. Update phase data if required.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 */
	private void updateRMEntities(RMObjectStore aoRMObjectStore) throws SweepStopRequestException{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateRMEntities | aoRMObjectStore : < {%1} >",
				new Object[] { aoRMObjectStore }, 10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		// Entities come from retrieveRMEntity: the configured entity, or the containees of each
		// classification scheme. The loop processes each one in full before moving to the next.
		RMObjects objRMEntities = retrieveRMEntity(aoRMObjectStore);
		Iterator itrRMEntities = objRMEntities.iterator();
		RMObject objRMObject = null;

		while(itrRMEntities.hasNext())
		{

			objRMObject = (RMObject)itrRMEntities.next();

			// An object that is both a custom object and an object store is reported under the
			// configured GUID and skipped. The remaining entities are still processed.
			if(objRMObject instanceof RMCustomObject && objRMObject instanceof RMObjectStore )
			{
				RMException.getRMException(70019,RMException.SWEEPERROR,null,new Object[]{msEntityGuid});
				continue;
			}

			// Per entity the order is disposition triggers, vital review when enabled, phase data,
			// then workflow launches, so the launch queries read phase data written just before.
			// Only RMException and stop requests are caught here. Any other exception leaves this
			// method and is handled by the generic catch in initialize, which ends the sweep.
			try
			{
				//update Disposition Data
				updateDispositionData(aoRMObjectStore,objRMObject);

				//runForVital Data
				if(mbRunForVital)
					updateVitalData(aoRMObjectStore,objRMObject);

				//updatePhase Data For Complex Phase
				updateComplexPhaseData(aoRMObjectStore,objRMObject);

				//launch Workflow
				launchWorkFlows(aoRMObjectStore,objRMObject);

			}
			catch(SweepStopRequestException eRMException)
			{
				throw eRMException;
			}
			catch (RMException eRMException)
			{
				RMException.getRMException(10004,RMException.SWEEPERROR,eRMException,null);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateRMEntities ",
				null, 10000);
	}

	/**
	 * This method will run disposal sweep for the the Objects
	 * @param aoRMOS {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void updateDispositionData(RMObjectStore aoRMOS,RMObject aoObject) throws SweepStopRequestException
	{
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[entry] updateDispositionData  aoRMOS : < {%1} >, aoObject : < {%2} >",
					new Object[] { aoRMOS, aoObject }, 10000);
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			// The entity's own trigger runs before its children's. Any failure other than a stop
			// request is reported with the entity name, and the exit log line still runs.
			runDiposalTrigger(aoObject);
			runDispositionOnChilds(aoRMOS, aoObject);

		}
		catch(SweepStopRequestException eRMException)
		{
			throw eRMException;
		}
		catch(Exception eException)
		{
			RMException.getRMException(50006,RMException.SWEEPERROR,eException,new Object[]{aoObject.getName()});
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateDispositionData ",
				null, 10000);
	}

	/**
	 * Runs the disposal trigger on the folder children of the entity, recursively.
	 */
	private void runDispositionOnChilds(RMObjectStore aoRMOS,RMObject aoObject) throws SweepStopRequestException{

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] retrieveChildsForDisposition | aoRMObjectStore : < {%1} >,aoObject : < {%2} >",
					new Object[] { aoRMOS, aoObject }, 10000);
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			StringBuffer loSBQuery = new StringBuffer();

			// Only direct child folders are queried, excluding those whose final phase is
			// completed or that are deleted. The result is split into two parallel arrays, Id and
			// RMEntityType, so index i in both describes the same row.
			loSBQuery.append("SELECT ID, RMENTITYTYPE FROM RMFOLDER RMF  WHERE RMF.THIS INFOLDER '");
			loSBQuery.append(aoObject.getId());
			loSBQuery.append("' AND ");
			loSBQuery.append("IsFinalPhaseCompleted");
			loSBQuery.append(" = false AND ");
			loSBQuery.append("IsDeleted");
			loSBQuery.append(" = false ");

			String lsResultSet = RMUtil._getResultSet(aoRMOS,loSBQuery.toString());
			String[] lsObjectIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			String[] lsObjectEntityTypes = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");

			for(int lnI = 0 ; lnI < lsObjectIds.length ; lnI++)
			{
				// RMEntityType comes back as text and is parsed to choose the type to load. A
				// non-numeric value throws, and the outer handler reports it; that ends processing
				// of this level's remaining siblings.
				RMObject objTempRMObject = (RMObject)aoRMOS.getObject(Integer.parseInt(lsObjectEntityTypes[lnI]),lsObjectIds[lnI]);
				// Only children that can carry a schedule are triggered and descended into. A
				// child folder of another kind is not recursed, so its subtree gets no trigger
				// from this walk.
				if(objTempRMObject instanceof DispositionAllocatableObject)
				{
					DispositionAllocatableObject objDispositionAluctableObject = (DispositionAllocatableObject)objTempRMObject;
					DispositionSchedule objDispositionSchedule = ((RMObjectImpl)objTempRMObject).getAssociatedDisposalSchedule();
					if(objDispositionSchedule != null)
					{
						// The inner catch keeps one failing trigger from stopping the walk: the
						// failing child's own subtree and its later siblings are still processed.
						try {
							objDispositionSchedule.runDisposaltrigger(objDispositionAluctableObject,null);
						} catch(Exception eException) {
							RMException.getRMException(10004,RMException.SWEEPERROR,eException,null);
						}
					}
					// Depth-first: a child's whole subtree is handled before its next sibling, and
					// recursion depth equals the folder nesting depth.
					runDispositionOnChilds(aoRMOS,objTempRMObject);
					LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retrieveChildsForDisposition ",
							null, 10000);
				}
			}
		} catch (SweepStopRequestException eRMException) {
				throw eRMException;
		} catch (Exception eException) {
				RMException.getRMException(70012,RMException.SWEEPERROR, eException,new Object[] {aoObject.getName()});
		}
	}

	/**
	 * This method will launch the VITAL workflows.
	 * @param aoRMOS {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 */
	private void updateVitalData(RMObjectStore aoRMOS,RMObject aoObject) throws SweepStopRequestException {

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updateVitalData | aoRMOS : < {%1} >, aoObject : < {%2} >",
					new Object[] { aoRMOS, aoObject }, 10000);

			// An entity no longer marked vital but still carrying a review date has its vital data
			// cleared. Otherwise records always get runForVital, while other vitalable entities
			// get it only when isVital returns true.
			if(aoObject instanceof VitalableObject){

				if(!aoObject.getPropertyBooleanValue("IsVitalRecord") &&
						aoObject.getPropertyDateValue("VitalRecordReviewDate") != null)
				{
					removeVitalData(aoRMOS,aoObject);
				}
				else
				{


					if (aoObject instanceof RecordInfo) {
						runForVital(aoObject);
					} else if (((RMObjectImpl)aoObject).isVital()){
						runForVital(aoObject);
					}
				}

			}
			//Retrieve all childs for Vital
			Map loChildsMapForVital = retrieveChildsForVital(aoRMOS,aoObject);
			// A null map means the child query failed and was already reported. The method returns
			// here, so the removal pass further down is skipped for this entity as well.
			if (loChildsMapForVital == null) {
				return ;
			}
			Iterator loIterator = loChildsMapForVital.keySet().iterator();
			while(loIterator.hasNext()){
				String objFolderID = (String)loIterator.next();
				RMObject objTempRMObject = (RMObject)aoRMOS.getObject(((Integer)loChildsMapForVital.get(objFolderID)).intValue(), objFolderID);
				// Every child returned goes through this same method, so vital review and the
				// clean-up below cascade down the tree one level per call.
				updateVitalData(aoRMOS,objTempRMObject);
			}

			// Second pass: children not marked vital that still have a next review date are handed
			// to removeVitalData to clear their vital properties.
			Map objMapForRemoveVital = retrieveChildsRemoveForVital(aoRMOS, aoObject);

			if (objMapForRemoveVital == null) {
				return;
			}

			Iterator Iterator = objMapForRemoveVital.keySet().iterator();

			while (Iterator.hasNext()) {
				String objFolderID = (String) Iterator.next();
				RMObject objTempRMObject = (RMObject) aoRMOS.getObject(((Integer) objMapForRemoveVital.get(objFolderID)).intValue(), objFolderID);
				removeVitalData(aoRMOS, objTempRMObject);
			}

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateVitalData ",
					null, 10000);
		} catch (Exception eException) {
			RMException.getRMException(50005, RMException.SWEEPERROR, eException,
					new Object[] { aoObject.getName() });
		}

	}

	private void removeVitalData(RMObjectStore aoRMOS, RMObject aoObject)
			throws SweepStopRequestException {

		try {

			/*
			 * Clears the vital review data of an entity that has a
			 * VitalRecordReviewDate.
			 */

			if (aoObject.getPropertyDateValue("VitalRecordReviewDate") != null) {

				// The guard tests VitalRecordReviewDate, while retrieveChildsRemoveForVital
				// selects children by VitalRecordNextReviewDate. An entity selected there but
				// lacking a review date is left untouched.
				Properties objProperties = ObjectFactory.getProperties();

				// <Empty out VitalRecordReviewDate and other related properties for the aoObject>

				Property objProperty = ObjectFactory
						.getProperty("VitalRecordNextReviewDate");
				Property objProperty1 = ObjectFactory
						.getProperty("VitalRecordReviewDate");
				Property objProperty2 = ObjectFactory
						.getProperty("VitalRecordDeclareDate");
				Property objProperty3 = ObjectFactory
						.getProperty("VitalSweepDate");
				Property objProperty4 = ObjectFactory
						.getProperty("VitalRecordReviewAction");
				Property objProperty5 = ObjectFactory
						.getProperty("VitalRecordDisposalTrigger");

				// Dates are cleared with a typed null Date, and the action and trigger with a
				// typed null ValueObject, which selects the matching setValue overload. All six
				// values are written in one setProperties call.
				objProperty.setValue((java.util.Date) null);
				objProperty1.setValue((java.util.Date) null);
				objProperty2.setValue((java.util.Date) null);
				objProperty3.setValue((java.util.Date) null);
				objProperty4.setValue((ValueObject) null);
				objProperty5.setValue((ValueObject) null);

				objProperties.add(objProperty);
				objProperties.add(objProperty1);
				objProperties.add(objProperty2);
				objProperties.add(objProperty3);
				objProperties.add(objProperty4);
				objProperties.add(objProperty5);

				((WriteableMetadataObject) aoObject).setProperties(objProperties);

			}

		} catch (Exception eException) {
			RMException.getRMException(50005, RMException.SWEEPERROR, eException,
					new Object[] { aoObject.getName() });
		}
	}

	/**
	 * This method will retrieve all the child of the Entities.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @return {@link Map}
	 * @throws SweepStopRequestException
	 */
	private Map retrieveChildsRemoveForVital(RMObjectStore aoRMObjectStore,
			RMObject aoObject) throws SweepStopRequestException {

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] retrieveChildsForVital | aoRMObjectStore : < {%1} >,aoObject : < {%2} >",
					new Object[] { aoRMObjectStore, aoObject }, 10000);
			if (mbSweeptobeshutDown) {
				throw new SweepStopRequestException();
			}
			// Builds an id-to-entity-type map. Direct child folders that are not vital but have a
			// next review date and are not deleted come first, then matching records below a
			// category or folder. A repeated id replaces its earlier entry, so each id appears
			// once.
			Map objMapVital = new HashMap();
			RMUtil objUtil = new RMUtil();
			String strResultSet = null;
			String[] strObjIds = null;
			String[] strEntityTypes = null;

			/**
			 * Run where condition :-
			 * 1. ID should be parents aoObject id.
			 * 2. IsVitalRecord is set to false.
			 * 3. There must be a VitalRecordNextReviewDate.
			 */
			StringBuffer loSBQuery = new StringBuffer();
			loSBQuery.append(" SELECT OIID, ID, RMENTITYTYPE FROM RMFOLDER RMF ");
			loSBQuery.append(" WHERE RMF.THIS INFOLDER  '");
			loSBQuery.append(aoObject.getId());
			loSBQuery.append("'AND ");

			loSBQuery.append("IsVitalRecord");
			loSBQuery.append(" = false ");
			loSBQuery.append("AND ");
			loSBQuery.append("VitalRecordNextReviewDate");
			loSBQuery.append(" is not null ");
			loSBQuery.append("AND ");
			loSBQuery.append("IsDeleted");
			loSBQuery.append(" = false ");
			strResultSet = objUtil.getResultSet(aoRMObjectStore, loSBQuery.toString());
			strObjIds = objUtil.getFieldFromResultSet(strResultSet, "Id");
			strEntityTypes = objUtil.getFieldFromResultSet(strResultSet, "RMEntityType");
			for (int index = 0; index < strObjIds.length; index++) {
				objMapVital.put(strObjIds[index], new Integer(strEntityTypes[index]));
			}
			if (mbSweeptobeshutDown) {
				throw new SweepStopRequestException();
			}

			/**
			 * Get all the record info that are not vital but have a vital
			 * date
			 */
			if (aoObject instanceof RecordCategory) {

				loSBQuery = new StringBuffer();

				loSBQuery.append(" SELECT OIID, ID, RMENTITYTYPE FROM RECORDINFO RMF ");
				loSBQuery.append("WHERE  RMF.THIS INFOLDER '");
				loSBQuery.append(aoObject.getId());
				loSBQuery.append("' AND ");
				loSBQuery.append("IsVitalRecord");
				loSBQuery.append(" = false ");
				loSBQuery.append("AND ");
				loSBQuery.append("VitalRecordNextReviewDate");
				loSBQuery.append(" is not null ");
				loSBQuery.append("AND ");
				loSBQuery.append("IsDeleted");
				loSBQuery.append(" = false ");

				strResultSet = objUtil.getResultSet(aoRMObjectStore, loSBQuery.toString());
				strObjIds = objUtil.getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = objUtil.getFieldFromResultSet(strResultSet, "RMEntityType");
				for (int index = 0; index < strObjIds.length; index++) {
					objMapVital.put(strObjIds[index], new Integer(strEntityTypes[index]));
				}
			} else if (aoObject instanceof RecordFolder) {

				// Records under a folder use INSUBFOLDER, and those under a category use INFOLDER.
				// For any other entity kind, only the folder query above contributes.
				loSBQuery = new StringBuffer();

				loSBQuery.append(" SELECT OIID, ID, RMENTITYTYPE FROM RECORDINFO RMF ");
				loSBQuery.append("WHERE  RMF.THIS INSUBFOLDER '");
				loSBQuery.append(aoObject.getId());
				loSBQuery.append("' AND ");
				loSBQuery.append("IsVitalRecord");
				loSBQuery.append(" = false ");
				loSBQuery.append("AND ");
				loSBQuery.append("VitalRecordNextReviewDate");
				loSBQuery.append(" is not null ");
				loSBQuery.append("AND ");
				loSBQuery.append("IsDeleted");
				loSBQuery.append(" = false ");

				strResultSet = objUtil.getResultSet(aoRMObjectStore,
						loSBQuery.toString());
				strObjIds = objUtil.getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = objUtil.getFieldFromResultSet(strResultSet,
						"RMEntityType");
				for (int index = 0; index < strObjIds.length; index++) {
					objMapVital.put(strObjIds[index], new Integer(strEntityTypes[index]));
				}
			}


			LoggingUtil
			.setLoggerMessage(moRMLogger, "[exit] retrieveChildsForVital ",
					null, 10000);

			return objMapVital;
		} catch (SweepStopRequestException eRMException) {
			throw eRMException;
		} catch (Exception eException) {
			RMException.getRMException(70012, RMException.SWEEPERROR,
					eException, new Object[] { aoObject.getName() });
		}
		// Reached only after a failure has been reported. The null tells updateVitalData to stop
		// processing this entity's children.
		return null;
	}
	/**
	 * This method will retrieve all the child of the Entities.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @return {@link Map}
	 * @throws SweepStopRequestException
	 */
	private Map retrieveChildsForDisposition(RMObjectStore aoRMObjectStore,RMObject aoObject) throws SweepStopRequestException{

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] retrieveChildsForDisposition | aoRMObjectStore : < {%1} >,aoObject : < {%2} >",
					new Object[] { aoRMObjectStore, aoObject }, 10000);
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			// Selects, with INSUBFOLDER, folders below the entity that have a schedule, are not
			// final-phase-completed and are not deleted. It returns an id-to-entity-type map, or
			// null after a reported failure.
			Map objMapDispostion = new HashMap();
			String strResultSet = null;
			String[] strObjIds = null;
			String[] strEntityTypes = null;

			/**
			 * Run where condition :-
			 * 1. ID should be parents aoObject id.
			 * 2. DisposalSchedule is not null.
			 * 3. IsFinalPhaseCompleted is false.
			 */

			StringBuffer loSBQuery = new StringBuffer();
			loSBQuery.append("SELECT ID, RMENTITYTYPE FROM RMFOLDER RMF  WHERE RMF.THIS INSUBFOLDER '");
			loSBQuery.append(aoObject.getId());
			loSBQuery.append("' AND ");
			loSBQuery.append("DisposalSchedule");
			loSBQuery.append(" IS NOT NULL AND ");
			loSBQuery.append("IsFinalPhaseCompleted");
			loSBQuery.append(" = false AND ");
			loSBQuery.append("IsDeleted");
			loSBQuery.append(" = false ");

			strResultSet = RMUtil._getResultSet(aoRMObjectStore,loSBQuery.toString());
			strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
			strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet, "RMEntityType");

			for(int lnI = 0 ; lnI < strObjIds.length ; lnI++)
			{
				objMapDispostion.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
			}

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retrieveChildsForDisposition ",
					null, 10000);

			return objMapDispostion;
		} catch (SweepStopRequestException eRMException) {
			throw eRMException;
		} catch (Exception eException) {
			RMException.getRMException(70012,RMException.SWEEPERROR, eException,new Object[] {aoObject.getName()});
		}
		return null;
	}

	/**
	 * This method will retrieve all the child of the Entities.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @return {@link Map}
	 * @throws SweepStopRequestException
	 */
	private Map retrieveChildsForVital(RMObjectStore aoRMObjectStore,RMObject aoObject) throws SweepStopRequestException{

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] retrieveChildsForVital | aoRMObjectStore : < {%1} >,aoObject : < {%2} >",
					new Object[] { aoRMObjectStore, aoObject }, 10000);
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			// Merges two result sets keyed by id. The first is every direct, non-deleted child
			// folder, with no vital condition. The second, for categories and folders only, holds
			// the vital records chosen by the second query, INFOLDER for categories and
			// INSUBFOLDER for folders.
			Map objMapVital = new HashMap();
			RMUtil objUtil = new RMUtil();
			String strResultSet = null;
			String[] strObjIds = null;
			String[] strEntityTypes = null;

			/**
			 * Run where condition :-
			 * 1. ID should be parents aoObject id.
			 * 2. Is not deleted.
			 */
			StringBuffer loSBQuery = new StringBuffer();
			loSBQuery.append(" SELECT OIID, ID, RMENTITYTYPE FROM RMFOLDER RMF ");
			loSBQuery.append(" WHERE RMF.THIS INFOLDER  '");
			loSBQuery.append(aoObject.getId());
			loSBQuery.append("'AND ");
			loSBQuery.append("IsDeleted");
			loSBQuery.append(" = false ");
			strResultSet = objUtil.getResultSet(aoRMObjectStore, loSBQuery.toString());
			strObjIds = objUtil.getFieldFromResultSet(strResultSet, "Id");
			strEntityTypes = objUtil.getFieldFromResultSet(strResultSet,"RMEntityType");
			for (int index = 0; index < strObjIds.length; index++) {
				objMapVital.put(strObjIds[index], new Integer(strEntityTypes[index]));
			}
			if (mbSweeptobeshutDown) {
				throw new SweepStopRequestException();
			}
			/**
			 * Get all the vital record info whose vital workflow
			 * status is not 2
			 */

			if (aoObject instanceof RecordCategory) {

				loSBQuery = new StringBuffer();

				loSBQuery.append(" SELECT OIID, ID, RMENTITYTYPE FROM RECORDINFO RMF ");
				loSBQuery.append("WHERE ");
				loSBQuery.append(" RMF.THIS INFOLDER '");
				loSBQuery.append(aoObject.getId());
				loSBQuery.append("' AND ");

				loSBQuery.append("IsDeleted");
				loSBQuery.append(" = false ");
				loSBQuery
				.append("AND IsVitalRecord = true  AND VitalWorkflowStatus &lt;&gt; 2");

				strResultSet = objUtil.getResultSet(aoRMObjectStore, loSBQuery.toString());
				strObjIds = objUtil.getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = objUtil.getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int index = 0; index < strObjIds.length; index++) {
					objMapVital.put(strObjIds[index], new Integer(strEntityTypes[index]));
				}
			} else if (aoObject instanceof RecordFolder) {

				loSBQuery = new StringBuffer();

				loSBQuery.append(" SELECT OIID, ID, RMENTITYTYPE FROM RECORDINFO RMF ");
				loSBQuery.append("WHERE ");
				loSBQuery.append(" RMF.THIS INSUBFOLDER '");
				loSBQuery.append(aoObject.getId());
				loSBQuery.append("' AND ");

				loSBQuery.append("IsDeleted");
				loSBQuery.append(" = false ");
				loSBQuery
				.append("AND IsVitalRecord = true  AND VitalWorkflowStatus &lt;&gt; 2");
				strResultSet = objUtil.getResultSet(aoRMObjectStore, loSBQuery.toString());
				strObjIds = objUtil.getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = objUtil.getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int index = 0; index < strObjIds.length; index++) {
					objMapVital.put(strObjIds[index], new Integer(strEntityTypes[index]));
				}
			}


			LoggingUtil
			.setLoggerMessage(moRMLogger, "[exit] retrieveChildsForVital ",
					null, 10000);

			return objMapVital;
		} catch (SweepStopRequestException eRMException) {
			throw eRMException;
		} catch (Exception eException) {
			RMException.getRMException(70040, RMException.SWEEPERROR,
					eException, new Object[] { aoObject.getName() });
		}
		// Null after a reported failure; updateVitalData checks for it and returns.
		return null;
	}

	/**
	 * This method will update Complex phases.
	 * @param aoRMOS {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void updateComplexPhaseData(RMObjectStore aoRMOS,RMObject aoObject) throws SweepStopRequestException{
		// Updates the entity's own phase data with the false argument, then walks its subtree. The
		// cast requires every entity reaching here to be a DisposableObject. Only stop requests
		// are caught, so other exceptions propagate to updateRMEntities.
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updateComplexPhaseData | aoRMOS : < {%1} >,aoObject : < {%2} >",
					new Object[] { aoRMOS, aoObject }, 10000);

			//Update self Phase data
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			((DisposableObject)aoObject).updatePhaseDataOnEntity(false);
			retrieveChildsForPhaseDataUpdation(aoRMOS,aoObject);

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateComplexPhaseData ",
					null, 10000);
		}
		catch(SweepStopRequestException eRMException)
		{
			throw eRMException;
		}
	}

	/**
	 * Updates the phase data of the entity from the disposition schedule
	 * of the entity it inherits its cutoff from.
	 * @param aoRMOS {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 */
	private void updatePhaseData(RMObjectStore aoRMOS,RMObject aoObject) throws SweepStopRequestException{
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updatePhaseData | aRMOS : < {%1} >,aoObject : < {%2} >",
					new Object[] { aoRMOS, aoObject }, 10000);
			if(aoObject instanceof DisposableObject)
			{
				// CutoffInheritedFrom holds the id of the entity whose schedule governs this one.
				// Its type is looked up by that id, the object is loaded, and its associated
				// schedule recalculates the phase data of aoObject.
				String lsCIF = aoObject.getPropertyStringValue("CutoffInheritedFrom");
				int rmChildEntityType =  aoRMOS.getRMEntityType(lsCIF);
				RMObject objRMObject = (RMObject)aoRMOS.getObject(rmChildEntityType, lsCIF);

				DispositionSchedule objDispositionSchedule = ((DispositionAllocatableObject)objRMObject).getAssociatedDisposalSchedule();
				objDispositionSchedule.updatePhaseDataOnEntity((DisposableObject)aoObject);

			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updatePhaseData ",
					null, 10000);
		}
		catch(PropertyNotFoundException pnfexp){
			RMException.getRMException(20002,RMException.SWEEPERROR,pnfexp,new Object[]{pnfexp.getMessage()});
		}
	}

	/**
	 * This method will retrieve all child of given Entity.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @return {@link Map}
	 * @throws SweepStopRequestException
	 */
	private Map retrieveChildsForPhaseDataUpdation(RMObjectStore aoRMObjectStore,RMObject aoObject) throws SweepStopRequestException{
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] retrieveChildsForPhaseDataUpdation | aoRMObjectStore : < {%1} >,aoObject : < {%2} >",
				new Object[] { aoRMObjectStore, aoObject }, 10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}
		// Gathers id-to-type pairs from up to two queries, then updates each entry and recurses
		// into folders. The map is returned, but updateComplexPhaseData does not use the returned
		// value.
		Map objMapPhaseData = new HashMap();

		String strObjectId = aoObject.getId();
		String strResultSet = null;
		String[] strObjIds = null;
		String[] strEntityTypes = null;
		String loTempWhereCdn = null;

		/**
		 *
		 * Run where condition :-
		 * 1. Should be child of give aoObject in tree.
		 */

		if(!(aoObject instanceof Volume))
		{
			// Volumes skip the folder query, so a volume contributes no child folders. Every other
			// entity lists all its direct child folders, deleted and completed ones included;
			// those are filtered in the loop below.
			loTempWhereCdn = " SELECT ID, RMENTITYTYPE FROM RMFOLDER RMF  WHERE RMF.THIS INFOLDER  '"+strObjectId+"'";
			strResultSet = RMUtil._getResultSet(aoRMObjectStore,loTempWhereCdn);
			strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
			strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet, "RMEntityType");
			for(int lnI = 0 ; lnI < strObjIds.length ; lnI++)
			{
				objMapPhaseData.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
			}
		}
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		// Category records use INFOLDER and folder records use INSUBFOLDER. Both queries require a
		// cutoff date and exclude deleted and final-phase-completed records.
		if(aoObject instanceof RecordCategory){

			/**
			 *
			 * Run where condition :-
			 * 1. Should be child of give aoObject in tree.
			 * 2. Record having cutoff date.
			 * 3. Record IsFinalPhaseCompleted property is false.
			 * 4. Is not deleted.
			 */

			loTempWhereCdn = " SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF  WHERE RMF.THIS INFOLDER  '"+strObjectId+"'" +
			" AND CutoffDate IS NOT NULL  AND IsDeleted = false AND IsFinalPhaseCompleted =  false";
			strResultSet = RMUtil._getResultSet(aoRMObjectStore,loTempWhereCdn);
			strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
			strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet, "RMEntityType");
			for(int lnI = 0 ; lnI < strObjIds.length ; lnI++)
			{
				objMapPhaseData.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
			}
		}
		else if(aoObject instanceof RecordFolder){
			/**
			 *
			 * Run where condition :-
			 * 1. Should be child of give aoObject in tree.
			 * 2. Record having cutoff date.
			 * 3. Record IsFinalPhaseCompleted property is false.
			 * 4. Is not deleted.
			 */

			loTempWhereCdn = " SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF  WHERE RMF.THIS INSUBFOLDER  '"+strObjectId+"'" +
			" AND CutoffDate IS NOT NULL  AND IsDeleted = false AND IsFinalPhaseCompleted =  false";
			strResultSet = RMUtil._getResultSet(aoRMObjectStore,loTempWhereCdn);
			strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
			strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet, "RMEntityType");
			for(int lnI = 0 ; lnI < strObjIds.length ; lnI++)
			{
				objMapPhaseData.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
			}
		}

		/**
		 * Iterate over map and update phase data
		 */
		Iterator itrEntities = objMapPhaseData.keySet().iterator();
		// One try spans the whole loop, so the first failure reported here skips the remaining
		// entries at this level. Each deeper recursive call has its own handler.
		try {
			while(itrEntities.hasNext()){
				String lsObjectId = (String)itrEntities.next();
				RMObject objChildEntity = (RMObject)aoRMObjectStore.getObject(((Integer)objMapPhaseData.get(lsObjectId)).intValue(),lsObjectId);
				if(objChildEntity instanceof RecordInfo)
				{
					((DisposableObject)objChildEntity).updatePhaseDataOnEntity();
				}
				else if(objChildEntity instanceof RMFolder)
				{
					// Values come back in the order requested: index 0 is IsDeleted and index 1 is
					// IsFinalPhaseCompleted. Active folders are updated before descent. Deleted or
					// completed folders are not updated, but their children still are, because the
					// recursion runs in both branches.
					Properties objProperties = objChildEntity.getProperties(new String[]{"IsDeleted","IsFinalPhaseCompleted"});
					boolean bIsDeleted = ((Property)objProperties.get(0)).getBooleanValue();
					boolean bIsFinalPhsCompleted = ((Property)objProperties.get(1)).getBooleanValue();
					if(!bIsDeleted && !bIsFinalPhsCompleted)
					{
						((DisposableObject)objChildEntity).updatePhaseDataOnEntity(false);
						retrieveChildsForPhaseDataUpdation(aoRMObjectStore,objChildEntity);
					}
					else{
						retrieveChildsForPhaseDataUpdation(aoRMObjectStore,objChildEntity);
					}
				}
			}

		} catch (PropertyNotFoundException pnfExp) {
			RMException.getRMException(20002,RMException.ERROR,pnfExp,new Object[]{aoObject.getName(),pnfExp.getMessage()});
		} catch (Exception e) {
			RMException.getRMException(70012, RMException.SWEEPERROR, e,new Object[] {aoObject.getName()});
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retrieveChildsForPhaseDataUpdation ",
				null, 10000);
		return objMapPhaseData;
	}

	/**
	 * This method will retrieve all RM entities related to EntityId passed.
	 *
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @return {@link RMObjects}
	 * @throws SweepStopRequestException
	 */
	private RMObjects retrieveRMEntity(RMObjectStore aoRMObjectStore) throws SweepStopRequestException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] retrieveRMEntity | aoRMObjectStore : < {%1} >",
				new Object[] { aoRMObjectStore }, 10000);
		// The result holds the start entities. With a GUID it is that entity alone, or its
		// containees when it is a classification scheme. Without a GUID it is the containees of
		// every scheme in the store. Schemes are expanded one level only.
		RMObjects objRMObjects = new RMCollection();
		try {

			RMObject objRMEntity = null;
			RMObjects objRMObjectsTemp = null;
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}

			if(msEntityGuid != null && !msEntityGuid.trim().equals("")){
				int rmChildEntityType =  aoRMObjectStore.getRMEntityType(msEntityGuid);
				objRMEntity = (RMObject)aoRMObjectStore.getObject(rmChildEntityType, msEntityGuid);
				objRMObjectsTemp = new RMCollection();
				objRMObjectsTemp.add(objRMEntity);
			}else{

				objRMObjectsTemp = aoRMObjectStore.getClassificationSchemes();
			}
			Iterator itrRMEntities = objRMObjectsTemp.iterator();
			while(itrRMEntities.hasNext())
			{
				if(mbSweeptobeshutDown)
				{
					throw new SweepStopRequestException();
				}
				RMObject objRMEntityTemp = (RMObject)itrRMEntities.next();
				if( objRMEntityTemp instanceof ClassificationScheme){
					objRMObjects.addAll(((ClassificationScheme)objRMEntityTemp).getContainees());
				}
				else
				{
					objRMObjects.add(objRMEntityTemp);
				}
			}

		}
		catch(SweepStopRequestException eRMException)
		{
			throw eRMException;
		}
		catch(RMException eRMException){
			// Only RMException is handled here. Whatever was collected before the failure is still
			// returned, possibly nothing.
			RMException.getRMException(50064,RMException.SWEEPERROR,eRMException,new Object[]{ msEntityGuid});
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retrieveRMEntity ",
				null, 10000);
		return objRMObjects;
	}

	/**
	 * Collects the records below the entities in aoParentProperties that match asCondition,
	 * together with those entities that are due for a vital review.
	 *
	 * @param aoRMOS {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @param asCondition condition to get child records
	 * @param abIncludeRecordsWithRecordType should we include records with record type in return value(true includes)
	 * @param objMap map which will be filled with results and returned
	 * @param asDate Sweep date
	 * @param aoParentProperties entities with their properties
	 * @return map of ids to entity types
	 * @throws SweepStopRequestException
	 */
	private Map retreieveAllChildsinHierarchyForVital(RMObjectStore aoRMOS,RMObject aoObject,String asCondition,boolean abIncludeRecordsWithRecordType,Map objMap,String asDate,Map aoParentProperties) throws SweepStopRequestException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] retreieveAllChildsinHierarchy | aoRMObjectStore : < {%1} >,aoObject : < {%2} >,asCondition : < {%3) >,abIncludeRecordsWithRecordType : < {%4} >", new Object[]{aoRMOS,aoObject,asCondition,new Boolean(abIncludeRecordsWithRecordType)},10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}
		RMObject objRMObject = null;
		String strResultSet = null;
		String[] strObjIds = null;
		String[] strEntityTypes = null;
		// The sweep date arrives as text in the same GMT pattern launchWorkFlows formats it with,
		// so parsing yields the same instant the queries compare against.
		SimpleDateFormat sdfDateFormat = new SimpleDateFormat();
		sdfDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		sdfDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");

		Date asDateVariable = null;
		try {
			asDateVariable = sdfDateFormat.parse(asDate);
		} catch (ParseException pExp) {
			RMException.getRMException(50082, RMException.SWEEPERROR, pExp,new Object[] { asDate });
		}

		StringBuffer loSBQuery = new StringBuffer(1024);

		// aoParentProperties maps an id to an RMObjectList whose properties were read in a fixed
		// order: 0 CurrentPhaseExecutionDate, 1 CurrentPhaseExecutionStatus, 2 CutoffDate, 3
		// CurrentPhaseAction, 4 IsVitalRecord, 5 VitalRecordReviewDate, 6 VitalWorkflowStatus, 7
		// IsDeleted. The index reads in this method and its three siblings depend on that order.
		Iterator itrParentProp = aoParentProperties.keySet().iterator();
		while(itrParentProp.hasNext())
		{
			Object lsParentId = itrParentProp.next();
			String lsParentId2 = lsParentId.toString();
			RMObjectList objEntityData1 = (RMObjectList)aoParentProperties.get(lsParentId);
			objRMObject = objEntityData1.getObject();
			int lnEntityType = objEntityData1.getEntityType();
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			// Folders use INSUBFOLDER and categories use INFOLDER for their child records. Other
			// entity kinds add no records but may still be added themselves below. One buffer is
			// reused, and replace clears it for each entity.
			if (objRMObject instanceof RecordFolder) {

				loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INSUBFOLDER '");
				loSBQuery.append(objRMObject.getId());
				loSBQuery.append(" ' ");
				loSBQuery.append(asCondition);
				// The flag passed in is mbRunForRecordTypes. When the record-type pass is switched
				// off, records bound to a record type are excluded from this collection too.
				if (!abIncludeRecordsWithRecordType) {
					loSBQuery.append(" AND ");
					loSBQuery.append("AssociatedRecordType");
					loSBQuery.append(" IS NULL ");
				}
				strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
				strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int lnI = 0; lnI < strObjIds.length; lnI++) {
					objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
				}
			} else if (objRMObject instanceof RecordCategory) {
				loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INFOLDER '");
				loSBQuery.append(objRMObject.getId());
				loSBQuery.append(" ' ");
				loSBQuery.append(asCondition);
				if (!abIncludeRecordsWithRecordType) {
					loSBQuery.append(" AND ");
					loSBQuery.append("AssociatedRecordType");
					loSBQuery.append(" IS NULL ");
				}
				strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
				strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int lnI = 0; lnI < strObjIds.length; lnI++) {
					objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
				}
			}

			try {
				Properties objProperties = objEntityData1.getProperties();
				// The entity itself is added when it is vital, not deleted, its review date is not
				// after the sweep date, and its VitalWorkflowStatus text parses to 1. A null
				// status counts as 0 and excludes the entity; a non-numeric status throws and is
				// reported.
				boolean bIsVitalRecord = ((Property)objProperties.get(4)).getBooleanValue();
				Date dtVitalReviewDate = ((Property)objProperties.get(5)).getDateValue();
				String strVitalWorkFlowStatus = ((Property)objProperties.get(6)).getStringValue();
				boolean bIsDeleted = ((Property)objProperties.get(7)).getBooleanValue();
				int nWorkFlowStatus = 0;

				if (strVitalWorkFlowStatus != null) {
					nWorkFlowStatus = Integer.parseInt(strVitalWorkFlowStatus);

				}
				if(dtVitalReviewDate != null &&
						!dtVitalReviewDate.after(asDateVariable) &&
						bIsVitalRecord && nWorkFlowStatus == 1 && !bIsDeleted){

					// Entity ids and record ids share one map, so an id found both as a child
					// record and as a parent appears once.
					objMap.put(lsParentId2,new Integer(lnEntityType));


				}
			}
			catch(Exception eException)
			{
				RMException.getRMException(70012, RMException.SWEEPERROR,eException, new Object[] {aoObject.getName()});
			}
		}

		LoggingUtil.setLoggerMessage(moRMLogger,"[exit] retreieveAllChildsinHierarchy ",null,10000);
		return objMap;
	}

	/**
	 * Collects the records below the entities in aoParentProperties that match asCondition,
	 * together with those entities that are due for a phase execution with an action and without a cutoff date.
	 *
	 * @param aoRMOS {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @param asCondition condition to get child records
	 * @param abIncludeRecordsWithRecordType should we include records with record type in return value(true includes)
	 * @param objMap map which will be filled with results and returned
	 * @param asDate Sweep date
	 * @param aoParentProperties entities with their properties
	 * @return map of ids to entity types
	 * @throws SweepStopRequestException
	 */
	private Map retreieveAllChildsinHierarchyWithCuttOfAction(RMObjectStore aoRMOS,RMObject aoObject,String asCondition,boolean abIncludeRecordsWithRecordType,Map objMap,String asDate,Map aoParentProperties) throws SweepStopRequestException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] retreieveAllChildsinHierarchy | aoRMObjectStore : < {%1} >,aoObject : < {%2} >,asCondition : < {%3) >,abIncludeRecordsWithRecordType : < {%4} >", new Object[]{aoRMOS,aoObject,asCondition,new Boolean(abIncludeRecordsWithRecordType)},10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}
		RMObject objRMObject = null;
		String strResultSet = null;
		String[] strObjIds = null;
		String[] strEntityTypes = null;
		SimpleDateFormat sdfDateFormat = new SimpleDateFormat();
		sdfDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		sdfDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");

		Date asDateVariable = null;
		try {
			asDateVariable = sdfDateFormat.parse(asDate);
		} catch (ParseException pExp) {
			RMException.getRMException(50082, RMException.SWEEPERROR, pExp,new Object[] { asDate });
		}

		StringBuffer loSBQuery = new StringBuffer(1024);

		Iterator itrParentProp = aoParentProperties.keySet().iterator();
		while(itrParentProp.hasNext())
		{
			// In this collector the try covers the child-record query as well. A failing query for
			// one entity is therefore reported, and the loop moves on to the next parent.
			RMObjectList objEntityData1 = null;
			int nWorkFlowStatus = 0;
			try {
				Object lsParentId = itrParentProp.next();
				String lsParentId2 = lsParentId.toString();
				objEntityData1 = (RMObjectList)aoParentProperties.get(lsParentId);
				objRMObject = objEntityData1.getObject();
				Properties objProperties = objEntityData1.getProperties();
				int lnEntityType = objEntityData1.getEntityType();
				if(mbSweeptobeshutDown)
				{
					throw new SweepStopRequestException();
				}
				if (objRMObject instanceof RecordFolder) {

					loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INSUBFOLDER '");
					loSBQuery.append(objRMObject.getId());
					loSBQuery.append(" ' ");
					loSBQuery.append(asCondition);
					if (!abIncludeRecordsWithRecordType) {
						loSBQuery.append(" AND ");
						loSBQuery.append("AssociatedRecordType");
						loSBQuery.append(" IS NULL ");
					}
					strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
					strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
					strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
					for (int lnI = 0; lnI < strObjIds.length; lnI++) {
						objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
					}
				} else if (objRMObject instanceof RecordCategory) {
					loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INFOLDER '");
					loSBQuery.append(objRMObject.getId());
					loSBQuery.append(" ' ");
					loSBQuery.append(asCondition);
					if (!abIncludeRecordsWithRecordType) {
						loSBQuery.append(" AND ");
						loSBQuery.append("AssociatedRecordType");
						loSBQuery.append(" IS NULL ");
					}
					strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
					strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
					strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
					for (int lnI = 0; lnI < strObjIds.length; lnI++) {
						objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
					}
				}

				// In the shared property order, index 0 holds CurrentPhaseExecutionDate and index
				// 1 CurrentPhaseExecutionStatus. The entity is added when its phase date is not
				// after the sweep date, its phase status parses to 1, it has no cutoff date, it
				// has an action, and it is not deleted.
				Date dtVitalReviewDate = ((Property)objProperties.get(0)).getDateValue();
				String strVitalWorkFlowStatus = ((Property)objProperties.get(1)).getStringValue();
				Date dtCutOffDate = ((Property)objProperties.get(2)).getDateValue();
				CustomObject objAction = (CustomObject)((Property)objProperties.get(3)).getValue();
				boolean bIsDeleted = ((Property)objProperties.get(7)).getBooleanValue();

				if (strVitalWorkFlowStatus != null) {
					nWorkFlowStatus = Integer.parseInt(strVitalWorkFlowStatus);

				}
				if(dtVitalReviewDate != null &&
						!dtVitalReviewDate.after(asDateVariable) &&
						nWorkFlowStatus ==1 &&
						dtCutOffDate == null &&
						!bIsDeleted && objAction != null){

					objMap.put(lsParentId2,new Integer(lnEntityType));


				}
			}
			catch(Exception eException)
			{
				RMException.getRMException(70012, RMException.SWEEPERROR,eException, new Object[] {aoObject.getName()});
			}
		}

		LoggingUtil.setLoggerMessage(moRMLogger,"[exit] retreieveAllChildsinHierarchy ",null,10000);
		return objMap;
	}

	/**
	 * Collects the records below the entities in aoParentProperties that match asCondition,
	 * together with those entities that are due for a phase execution without an action and with a cutoff date.
	 */
	private Map retreieveAllChildsinHierarchyWithoutAction(RMObjectStore aoRMOS,RMObject aoObject,String asCondition,boolean abIncludeRecordsWithRecordType,Map objMap,String asDate,Map aoParentProperties) throws SweepStopRequestException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] retreieveAllChildsinHierarchy | aoRMObjectStore : < {%1} >,aoObject : < {%2} >,asCondition : < {%3) >,abIncludeRecordsWithRecordType : < {%4} >", new Object[]{aoRMOS,aoObject,asCondition,new Boolean(abIncludeRecordsWithRecordType)},10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}
		RMObject objRMObject = null;
		String strResultSet = null;
		String[] strObjIds = null;
		String[] strEntityTypes = null;
		SimpleDateFormat sdfDateFormat = new SimpleDateFormat();
		sdfDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		sdfDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");

		Date asDateVariable = null;
		try {
			asDateVariable = sdfDateFormat.parse(asDate);
		} catch (ParseException pExp) {
			RMException.getRMException(50082, RMException.SWEEPERROR, pExp,new Object[] { asDate });
		}

		StringBuffer loSBQuery = new StringBuffer(1024);

		Iterator itrParentProp = aoParentProperties.keySet().iterator();
		while(itrParentProp.hasNext())
		{
			Object lsParentId = itrParentProp.next();
			String lsParentId2 = lsParentId.toString();
			RMObjectList objEntityData1 = (RMObjectList)aoParentProperties.get(lsParentId);
			objRMObject = objEntityData1.getObject();
			int lnEntityType = objEntityData1.getEntityType();
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			if (objRMObject instanceof RecordFolder) {

				loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INSUBFOLDER '");
				loSBQuery.append(objRMObject.getId());
				loSBQuery.append(" ' ");
				loSBQuery.append(asCondition);
				if (!abIncludeRecordsWithRecordType) {
					loSBQuery.append(" AND ");
					loSBQuery.append("AssociatedRecordType");
					loSBQuery.append(" IS NULL ");
				}
				strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
				strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int lnI = 0; lnI < strObjIds.length; lnI++) {
					objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
				}
			} else if (objRMObject instanceof RecordCategory) {
				loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INFOLDER '");
				loSBQuery.append(objRMObject.getId());
				loSBQuery.append(" ' ");
				loSBQuery.append(asCondition);
				if (!abIncludeRecordsWithRecordType) {
					loSBQuery.append(" AND ");
					loSBQuery.append("AssociatedRecordType");
					loSBQuery.append(" IS NULL ");
				}
				strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
				strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int lnI = 0; lnI < strObjIds.length; lnI++) {
					objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
				}
			}

			try {
				Properties objProperties = objEntityData1.getProperties();
				// Index 0 is CurrentPhaseExecutionDate and index 1 is CurrentPhaseExecutionStatus,
				// as in the shared order. This collector adds the entity when the phase is due,
				// status 1, not deleted, has a cutoff date and has no action.
				Date dtVitalReviewDate = ((Property)objProperties.get(0)).getDateValue();
				String strVitalWorkFlowStatus = ((Property)objProperties.get(1)).getStringValue();
				Date dtCutOffDate = ((Property)objProperties.get(2)).getDateValue();
				CustomObject objAction = (CustomObject)((Property)objProperties.get(3)).getValue();
				boolean bIsDeleted = ((Property)objProperties.get(7)).getBooleanValue();
				int nWorkFlowStatus = 0;

				if (strVitalWorkFlowStatus != null) {
					nWorkFlowStatus = Integer.parseInt(strVitalWorkFlowStatus);

				}
				if(dtVitalReviewDate != null &&
						!dtVitalReviewDate.after(asDateVariable) &&
						nWorkFlowStatus ==1 &&
						dtCutOffDate != null  &&
						objAction == null &&
						!bIsDeleted){

					objMap.put(lsParentId2,new Integer(lnEntityType));


				}
			}
			catch(Exception eException)
			{
				RMException.getRMException(70012, RMException.SWEEPERROR,eException, new Object[] {aoObject.getName()});
			}
		}

		LoggingUtil.setLoggerMessage(moRMLogger,"[exit] retreieveAllChildsinHierarchy ",null,10000);
		return objMap;
	}

	/**
	 * Collects the records below the entities in aoParentProperties that match asCondition,
	 * together with those entities that are due for a phase execution without an action and without a cutoff date.
	 */
	private Map retreieveAllChildsinHierarchyWithoutCuttOfAction(RMObjectStore aoRMOS,RMObject aoObject,String asCondition,boolean abIncludeRecordsWithRecordType,Map objMap,String asDate,Map aoParentProperties) throws SweepStopRequestException
	{
		LoggingUtil.setLoggerMessage(moRMLogger,"[enter] retreieveAllChildsinHierarchy | aoRMObjectStore : < {%1} >,aoObject : < {%2} >,asCondition : < {%3) >,abIncludeRecordsWithRecordType : < {%4} >", new Object[]{aoRMOS,aoObject,asCondition,new Boolean(abIncludeRecordsWithRecordType)},10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}
		RMObject objRMObject = null;
		String strResultSet = null;
		String[] strObjIds = null;
		String[] strEntityTypes = null;
		SimpleDateFormat sdfDateFormat = new SimpleDateFormat();
		sdfDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		sdfDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");

		Date asDateVariable = null;
		try {
			asDateVariable = sdfDateFormat.parse(asDate);
		} catch (ParseException pExp) {
			RMException.getRMException(50082, RMException.SWEEPERROR, pExp,new Object[] { asDate });
		}

		StringBuffer loSBQuery = new StringBuffer(1024);

		Iterator itrParentProp = aoParentProperties.keySet().iterator();
		while(itrParentProp.hasNext())
		{
			Object lsParentId = itrParentProp.next();
			String lsParentId2 = lsParentId.toString();
			RMObjectList objEntityData1 = (RMObjectList)aoParentProperties.get(lsParentId);
			objRMObject = objEntityData1.getObject();
			int lnEntityType = objEntityData1.getEntityType();
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			if (objRMObject instanceof RecordFolder) {

				loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INSUBFOLDER '");
				loSBQuery.append(objRMObject.getId());
				loSBQuery.append(" ' ");
				loSBQuery.append(asCondition);
				if (!abIncludeRecordsWithRecordType) {
					loSBQuery.append(" AND ");
					loSBQuery.append("AssociatedRecordType");
					loSBQuery.append(" IS NULL ");
				}
				strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
				strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int lnI = 0; lnI < strObjIds.length; lnI++) {
					objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
				}
			} else if (objRMObject instanceof RecordCategory) {
				loSBQuery.replace(0, loSBQuery.length(), " Select OIID, ID, RMENTITYTYPE FROM RECORDINFO RM WHERE RM.THIS INFOLDER '");
				loSBQuery.append(objRMObject.getId());
				loSBQuery.append(" ' ");
				loSBQuery.append(asCondition);
				if (!abIncludeRecordsWithRecordType) {
					loSBQuery.append(" AND ");
					loSBQuery.append("AssociatedRecordType");
					loSBQuery.append(" IS NULL ");
				}
				strResultSet = RMUtil._getResultSet(aoRMOS, loSBQuery.toString());
				strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int lnI = 0; lnI < strObjIds.length; lnI++) {
					objMap.put(strObjIds[lnI], new Integer(strEntityTypes[lnI]));
				}
			}

			try {
				Properties objProperties = objEntityData1.getProperties();
				// Uses the same indices as the other collectors but requires both cutoff date and
				// action to be absent. For example, a status of 1, a phase date earlier than the
				// sweep date, a null cutoff, a null action and IsDeleted false puts the entity in
				// the map.
				Date dtVitalReviewDate = ((Property)objProperties.get(0)).getDateValue();
				String strVitalWorkFlowStatus = ((Property)objProperties.get(1)).getStringValue();
				Date dtCutOffDate = ((Property)objProperties.get(2)).getDateValue();
				CustomObject objAction = (CustomObject)((Property)objProperties.get(3)).getValue();
				boolean bIsDeleted = ((Property)objProperties.get(7)).getBooleanValue();
				int nWorkFlowStatus = 0;

				if (strVitalWorkFlowStatus != null) {
					nWorkFlowStatus = Integer.parseInt(strVitalWorkFlowStatus);

				}
				if(dtVitalReviewDate != null &&
						!dtVitalReviewDate.after(asDateVariable) &&
						nWorkFlowStatus ==1 &&
						dtCutOffDate == null  &&
						!bIsDeleted &&
						objAction == null){

					objMap.put(lsParentId2,new Integer(lnEntityType));


				}
			}
			catch(Exception eException)
			{
				RMException.getRMException(70012, RMException.SWEEPERROR,eException, new Object[] {aoObject.getName()});
			}
		}

		LoggingUtil.setLoggerMessage(moRMLogger,"[exit] retreieveAllChildsinHierarchy ",null,10000);
		return objMap;
	}
	/**
	 * This method will launch vital workflow.
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void runForVital(RMObject aoObject) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] runforvital | aoRMObject : < {%1} >",
				new Object[] { aoObject }, 10000);

		try {
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			// Records always run executeVital. Other entities run it only when VitalWorkflowStatus
			// is not 2, so an entity already at status 2 is skipped.
			if (!(aoObject instanceof RecordInfo)) {
				if (aoObject.getPropertyIntValue("VitalWorkflowStatus") != 2) {
					((VitalableObject) aoObject).executeVital();
				}
			} else {
				((VitalableObject) aoObject).executeVital();
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] runforvital ",
					null, 10000);
		}
		catch(SweepStopRequestException eRMException)
		{
			throw eRMException;
		}
		catch(Exception eException)
		{
			RMException.getRMException(50005,RMException.SWEEPERROR,eException,new Object[]{aoObject.getName()});
		}
	}

	/**
	 * This method will run the disposal trigger of the entity's disposition schedule.
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void runDiposalTrigger(RMObject aoObject) throws SweepStopRequestException{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] runDiposalTrigger | aoRMObject : < {%1} >",
				new Object[] { aoObject }, 10000);
		// Only entities that can hold a schedule are triggered. Those without an associated
		// schedule are passed over with only the log lines. The second argument is null here,
		// whereas updateAllRecordTypes passes the type's records.
		if(aoObject instanceof DispositionAllocatableObject)
		{
			try {
				if(mbSweeptobeshutDown)
				{
					throw new SweepStopRequestException();
				}
				DispositionAllocatableObject objDispositionAluctableObject = (DispositionAllocatableObject)aoObject;
				DispositionSchedule objDispositionSchedule = objDispositionAluctableObject.getAssociatedDisposalSchedule();
				if(objDispositionSchedule != null)
				{
					objDispositionSchedule.runDisposaltrigger(objDispositionAluctableObject,null);
				}
			}
			catch(SweepStopRequestException eRMException)
			{
				throw eRMException;
			}
			catch(Exception eException)
			{
				RMException.getRMException(50006,RMException.SWEEPERROR,eException,new Object[]{aoObject.getName()});
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] runDiposalTrigger ",
				null, 10000);
	}

	/**
	 * This method will update the phase data of the entity.
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void updatePhaseData(RMObject aoObject) throws SweepStopRequestException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updatePhaseData | aoRMObject : < {%1} >",
				new Object[] { aoObject }, 10000);
		// Entities that are not disposable produce only the enter and exit log lines.
		if(aoObject instanceof DisposableObject){
			((DisposableObject)aoObject).updatePhaseDataOnEntity();
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updatePhaseData ",
				null, 10000);
	}


	private void launchWorkFlows(RMObjectStore aoRMObjectStore,RMObject aoRMobject) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] launchWorkFlows | aoRMObjectStore : < {%1} >,aoRMobject : < {%2} >",
				new Object[] { aoRMObjectStore, aoRMobject }, 10000);
		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}
		// One sweep date is formatted in GMT and shared by all passes below, so every query and
		// parsed comparison in this call uses the same instant.
		SimpleDateFormat sdfDateFormat = new SimpleDateFormat();
		sdfDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		sdfDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");
		String strDateVariable = sdfDateFormat.format(new java.util.Date());
		// getRMFolders adds into the map returned by getParentProperties and returns that same
		// map. objRMObjects therefore holds the entity itself plus every folder below it, keyed by
		// id.
		Map objParentProperties = getParentProperties(aoRMObjectStore,aoRMobject);
		Map objRMObjects = getRMFolders(aoRMObjectStore,aoRMobject,objParentProperties);

		//Phase Transition Without Workflow on self.
		phaseTransitionWithoutWorkflow(aoRMObjectStore,aoRMobject,strDateVariable,objRMObjects);

		//Launch the cutoff workflow for self.
		launchCuttOffWorkflow(aoRMObjectStore,aoRMobject,strDateVariable,objRMObjects);

		//Launch the VITAL workflow for self.
		if(mbRunForVital)
		{
			launchVitalWorkflow(aoRMObjectStore,aoRMobject,strDateVariable,objRMObjects);
		}
		//Transition To Next Phase Without Action

		objRMObjects = updateRMObjectMap(objRMObjects, aoRMObjectStore);

		tranferPhaseWithoutAction(aoRMObjectStore,aoRMobject,strDateVariable,objRMObjects);

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] launchWorkFlows ",
				null, 10000);

	}





	private Map getParentProperties(RMObjectStore aoRMObjectStore,RMObject aoRMObject)
	{
		// Returns a one-entry map for the entity: its type, the object and the eight properties in
		// the order the collectors index by. If a property is missing, the failure is reported and
		// the map comes back empty, so the entity itself is not tested by the collectors.
		Map objIdMap = new HashMap();
		try{
			String strObjectId = null;
			RMObjectList objEntityData = new RMObjectList();
			strObjectId = aoRMObject.getId();
			objEntityData.setEntityType(aoRMObject.getRMEntityType());

			Properties objProperties = aoRMObject.getProperties(new String[]{"CurrentPhaseExecutionDate","CurrentPhaseExecutionStatus","CutoffDate","CurrentPhaseAction","IsVitalRecord","VitalRecordReviewDate","VitalWorkflowStatus","IsDeleted"});
			objEntityData.setObject(aoRMObject);
			objEntityData.setProperties(objProperties);
			objIdMap.put(strObjectId, objEntityData);

		}catch(PropertyNotFoundException eException)
		{
			RMException.getRMException(20002,RMException.SWEEPERROR,eException,new Object[]{aoRMObject,eException.getMessage()});
		}
		return objIdMap;
	}

	/**
	 * Collects all folders below the entity, recursively, with their properties.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private Map getRMFolders(RMObjectStore aoRMObjectStore,RMObject aoObject,Map asRMObjects) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMFolders | aoRMObjectStore : < {%1} >,aoObject : < {%2} >,asCondition : < {%3) >,abIncludeRecordsWithRecordType : < {%4} >", new Object[]{aoRMObjectStore,aoObject},10000);
		RMObject objRMObject = null;

		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}


		try {

			String strResultSet = null;
			String[] strObjIds = null;
			String[] strEntityTypes = null;
			StringBuffer loSBQuery = new StringBuffer(1024);

			// Volumes are leaves, and no folder query runs for them. For any other entity each
			// direct child folder is loaded, stored with its eight properties, and then descended.
			// The map ends with the whole folder subtree, filled depth-first.
			if(!(aoObject instanceof Volume))
			{
				loSBQuery.append(" Select OIID, ID, RMENTITYTYPE FROM RMFOLDER RM WHERE RM.THIS INFOLDER '");
				loSBQuery.append(aoObject.getId());
				loSBQuery.append("'");

				strResultSet = RMUtil._getResultSet(aoRMObjectStore, loSBQuery.toString());
				strObjIds = RMUtil._getFieldFromResultSet(strResultSet, "Id");
				strEntityTypes = RMUtil._getFieldFromResultSet(strResultSet,"RMEntityType");
				for (int lnI = 0; lnI < strObjIds.length; lnI++) {
					RMObjectList objEntityData = new RMObjectList();
					String strObjectId = strObjIds[lnI];
					Integer strEntityType = new Integer(strEntityTypes[lnI]);

					objEntityData.setEntityType(strEntityType);

					objRMObject = (RMObject) aoRMObjectStore.getObject(strEntityType
							.intValue(), strObjIds[lnI]);
					Properties objProperties = objRMObject.getProperties(new String[]{"CurrentPhaseExecutionDate","CurrentPhaseExecutionStatus","CutoffDate","CurrentPhaseAction","IsVitalRecord","VitalRecordReviewDate","VitalWorkflowStatus","IsDeleted"});
					objEntityData.setObject(objRMObject);
					objEntityData.setProperties(objProperties);
					asRMObjects.put(strObjectId, objEntityData);
					getRMFolders(aoRMObjectStore,objRMObject,asRMObjects);
				}
			}



		} catch (PropertyNotFoundException eException)
		{
			// A missing property stops the walk at this level but keeps what was already
			// collected; the shared map is returned in both cases.
			RMException.getRMException(20002,RMException.SWEEPERROR,eException,new Object[]{aoObject,eException.getMessage()});
		}
		return asRMObjects;
	}

	/**
	 * This method will complete due phases that have neither an action nor a cutoff date.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void phaseTransitionWithoutWorkflow(RMObjectStore aoRMObjectStore,RMObject aoObject,String asDateVariable,Map asRMObjects) throws SweepStopRequestException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] phaseTransitionWithoutWorkflow | aoRMObjectStore : < {%1} >, aoObject : < {%2} >, asDateVariable : < {%3} >", new Object[]{aoRMObjectStore,aoObject,asDateVariable}, 10000);

		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		// Selects phases due by the sweep date with status 1, with neither a cutoff date nor an
		// action, and not deleted. The collector appends this text after each parent's id filter,
		// which is why it starts with AND.
		StringBuffer loSBQuery = new StringBuffer(512);

		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseExecutionDate");
		loSBQuery.append(" &lt;= ");
		loSBQuery.append(asDateVariable);
		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseExecutionStatus");
		loSBQuery.append(" = ");
		loSBQuery.append(1);
		loSBQuery.append(" AND ");
		loSBQuery.append("CutoffDate");
		loSBQuery.append(" IS NULL ");
		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseAction");
		loSBQuery.append(" IS NULL  AND ");
		loSBQuery.append("IsDeleted");
		loSBQuery.append(" = false");



		Map objMap = new HashMap();
		Map loReturnCriteria = retreieveAllChildsinHierarchyWithoutCuttOfAction(aoRMObjectStore,
				aoObject,loSBQuery.toString(),mbRunForRecordTypes,objMap,asDateVariable,asRMObjects);

		if(loReturnCriteria.size() > 0){
			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}

			// Matches are approved and set to status 2 in one bulk update. Each entity then
			// completes its phase with its own execution date. The objects are loaded before the
			// bulk update and reused in the completion loop.
			Properties objProperties = ObjectFactory.getProperties();

			Property objProperty = ObjectFactory.getProperty("CurrentPhaseReviewDecision");

			objProperty.setValue("Approve");

			objProperties.add(objProperty);

			objProperty = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");

			objProperty.setValue(2);

			objProperties.add(objProperty);

			Session connection = aoRMObjectStore.getSession();

			Iterator iter = loReturnCriteria.keySet().iterator();
			RMCollection rmObjs = new RMCollection();
			while(iter.hasNext())
			{
				String temp = (String)iter.next();
				RMObject objTempRMObject = (RMObject)aoRMObjectStore.getObject(((Integer)loReturnCriteria.get(temp)).intValue(), temp);
				rmObjs.add(objTempRMObject);
			}
			/**
			 * Bulk update of all the selected entities
			 * in the requested object store.
			 */
			RMUtil._bulkUpdateEntities(connection,rmObjs,objProperties,false,false,false);
			iter = rmObjs.iterator();
			while(iter.hasNext())
			{
				RMObject objTempRMObject = (RMObject)iter.next();
				Date objExecutionDate = null;
				try{
					// A missing execution date is reported, and completion still runs with a null
					// date.
					objExecutionDate = objTempRMObject.getPropertyDateValue("CurrentPhaseExecutionDate");
				}catch(PropertyNotFoundException eException){
					RMException.getRMException(20002,RMException.SWEEPERROR,eException,new Object[]{objTempRMObject,eException.getMessage()});
				}
				((DisposableObject)objTempRMObject).completePhaseExecution(objExecutionDate,true,false);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] phaseTransitionWithoutWorkflow ", null, 10000);
	}

	/**
	 * This method will transfer due phases without an action but with a cutoff date to the next phase.
	 * @param aoRMObjectStore {@link RMObjectStore}
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void tranferPhaseWithoutAction(RMObjectStore aoRMObjectStore,RMObject aoObject,String asDateVariable,Map asRMObjects) throws SweepStopRequestException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] tranferPhaseWithoutAction | aoRMObjectStore : < {%1} >, aoObject : < {%2} >, asDateVariable : < {%3} >", new Object[]{aoRMObjectStore,aoObject,asDateVariable}, 10000);

		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		// Same due-phase test as phaseTransitionWithoutWorkflow, except that a cutoff date must be
		// present. Each match has its phase data refreshed and is then advanced by
		// tranfertoNextPhase one entity at a time, not in bulk.
		StringBuffer loSBQuery = new StringBuffer(512);
		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseExecutionDate");
		loSBQuery.append(" &lt;= ");
		loSBQuery.append(asDateVariable);
		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseExecutionStatus");
		loSBQuery.append(" = ");
		loSBQuery.append(1);
		loSBQuery.append(" AND ");
		loSBQuery.append("CutoffDate");
		loSBQuery.append(" IS NOT NULL AND ");
		loSBQuery.append("CurrentPhaseAction");
		loSBQuery.append(" IS NULL  AND ");
		loSBQuery.append("IsDeleted");
		loSBQuery.append(" = false");


		Map objMap = new HashMap();
		Map loReturnCriteria = retreieveAllChildsinHierarchyWithoutAction(aoRMObjectStore,
				aoObject,loSBQuery.toString(),mbRunForRecordTypes,objMap,asDateVariable,asRMObjects);

		if(loReturnCriteria.size() > 0){

			try{
				Iterator iterKeys = loReturnCriteria.keySet().iterator();

				while(iterKeys.hasNext()){
					if(mbSweeptobeshutDown)
					{
						throw new SweepStopRequestException();
					}
					String strKey = (String)iterKeys.next();
					int nEntityType = ((Integer)loReturnCriteria.get(strKey)).intValue();

					RMObject objRMObject = (RMObject)aoRMObjectStore.getObject(nEntityType, strKey);
					((DisposableObject)objRMObject).updatePhaseDataOnEntity();
					tranfertoNextPhase(objRMObject);
				}
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] tranferPhaseWithoutAction ", null, 10000);
			}
			catch(SweepStopRequestException eRMException)
			{
				throw eRMException;
			}
			catch(Exception eException)
			{
				RMException.getRMException(50059,RMException.SWEEPERROR,eException,new Object[]{aoObject.getName()});
			}

		}
	}

	/**
	 * Marks the current phase as executed and completes it.
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private void tranfertoNextPhase(RMObject aoObject) throws SweepStopRequestException {

		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] tranfertoNextPhase | aoRMObject : < {%1} >",new Object[]{aoObject},10000);

			// Writes status 2 first, then reads the execution date back and completes the phase
			// with it. It passes the same true and false flags that phaseTransitionWithoutWorkflow
			// uses.
			Properties objPractProperties = ObjectFactory.getProperties();


			Property objProperty = ObjectFactory
					.getProperty("CurrentPhaseExecutionStatus");

			objProperty.setValue(2);
			objPractProperties.add(objProperty);


			((WriteableMetadataObject) aoObject).setProperties(objPractProperties);

			try {

				Date dtExecutionDate = aoObject
						.getPropertyDateValue("CurrentPhaseExecutionDate");
				((DisposableObject) aoObject).completePhaseExecution(dtExecutionDate,
						true, false);
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] tranfertoNextPhase ", null,
						10000);
			} catch (PropertyNotFoundException pnfExp) {
				RMException.getRMException(20002,RMException.SWEEPERROR,
						pnfExp,new Object[]{aoObject.getName(),pnfExp.getMessage()});
			}
		} catch (RMException eRMException) {
			RMException.getRMException(10004, RMException.SWEEPERROR,eRMException, null);
		}
	}

	private void launchCuttOffWorkflow(RMObjectStore aoRMObjectStore,RMObject aoObject,String asDateVariable,Map asRMObjects) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] launchCuttOffWorkflow | " +
				"aoRMObjectStore : < {%1} >, aoObject : < {%2} >, asDateVariable : < {%3} >, aoSession : < {%4} >", new Object[]{aoRMObjectStore,aoObject,asDateVariable}, 10000);

		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		// Due phases without a cutoff date but with an action are not completed here. The whole
		// id-to-type map is handed to RMUtil._launchWorkFlow with the role Reviewer.
		StringBuffer loSBQuery = new StringBuffer(512);

		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseExecutionDate");
		loSBQuery.append(" &lt;= ");
		loSBQuery.append(asDateVariable);
		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseExecutionStatus");
		loSBQuery.append(" = ");
		loSBQuery.append(1);
		loSBQuery.append(" AND ");
		loSBQuery.append("CutoffDate");
		loSBQuery.append(" IS NULL ");
		loSBQuery.append(" AND ");
		loSBQuery.append("CurrentPhaseAction");
		loSBQuery.append(" IS NOT NULL AND ");
		loSBQuery.append("IsDeleted");
		loSBQuery.append(" = false");

		Map objMap = new HashMap();
		Map loReturnCriteria = retreieveAllChildsinHierarchyWithCuttOfAction(aoRMObjectStore,aoObject,
				loSBQuery.toString(),mbRunForRecordTypes,objMap,asDateVariable,asRMObjects);

		// Nothing is launched when the start entity is not disposable or nothing matched. In those
		// cases the Process Engine logon below is not attempted.
		if(aoObject instanceof DisposableObject && loReturnCriteria.size() > 0){

			try{
				if(mbSweeptobeshutDown)
				{
					throw new SweepStopRequestException();
				}
				// Start PE Session if it is not yet started.
				if(moPESession == null){
					initializePESession();
				}

				RMUtil._launchWorkFlow(aoRMObjectStore, loReturnCriteria, "Reviewer", 1001, moPESession);
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] launchCuttOffWorkflow ", null, 10000);
			}
			catch(SweepStopRequestException eRMException)
			{
				throw eRMException;
			}
			catch(Exception eException)
			{
				RMException.getRMException(50009,RMException.SWEEPERROR,eException,new Object[]{aoObject.getName()});
			}
		}
	}

	/**
	 * Reloads the entities of the map with their current properties.
	 * @param asRMObjects
	 * @param aoRMObjectStore
	 * @return map of ids to refreshed entity data
	 * @throws RMException
	 */
	private Map updateRMObjectMap(Map asRMObjects,RMObjectStore aoRMObjectStore) throws RMException{
		// Builds a new map with the same keys, reloading each object and its eight properties in
		// the shared order. If a property is missing, that entry keeps a null property set.
		Iterator itrRMObjects = asRMObjects.keySet().iterator();
		Map objTempParents = new HashMap();
		while(itrRMObjects.hasNext())
		{
			RMObjectList objEntityData1 = new RMObjectList();
			Object lsParentId = itrRMObjects.next();
			String strParentId = lsParentId.toString();
			int nEntityType = ((RMObjectList)asRMObjects.get(lsParentId)).getEntityType();
			RMObject objRMObject = (RMObject)aoRMObjectStore.getObject(nEntityType, strParentId);
			objEntityData1.setEntityType(nEntityType);

			Properties objProperties = null;
			try {
				objProperties = objRMObject.getProperties(new String[]{"CurrentPhaseExecutionDate","CurrentPhaseExecutionStatus","CutoffDate","CurrentPhaseAction","IsVitalRecord","VitalRecordReviewDate","VitalWorkflowStatus", "IsDeleted"});
			}
			catch(PropertyNotFoundException pnfExp){
				RMException.getRMException(20002,RMException.SWEEPERROR,pnfExp,new Object[]{objRMObject,pnfExp.getMessage()});
			}
			objEntityData1.setObject(objRMObject);
			objEntityData1.setProperties(objProperties);
			objTempParents.put(strParentId,objEntityData1);
		}
		return objTempParents;
	}

	/**
	 * Adds the entity to the map if its phase is due, has no cutoff date and no action.
	 * @param asMap {@link Map}
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private Map checkCuttOffCondtionEntity(Map asMap,RMObject aoObject) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] checkCuttOffCondtionEntity | aoMap : < {%1} >,aoObject : < {%2} >", new Object[]{asMap,aoObject}, 10000);
		if(aoObject instanceof DisposableObject)
		{
			try{
				if(mbSweeptobeshutDown)
				{
					throw new SweepStopRequestException();
				}
				// In-memory form of the no-cutoff, no-action test. Properties are indexed in the
				// order requested here: execution date, cutoff, status, action. Due means strictly
				// before the current time, whereas the queries use the sweep date with
				// less-or-equal.
				Properties objProperties = aoObject.getProperties(new String[]{"CurrentPhaseExecutionDate","CutoffDate","CurrentPhaseExecutionStatus","CurrentPhaseAction"});
				Date dtExecutionDate = ((Property)objProperties.get(0)).getDateValue();
				Date dtCuttOffDate = ((Property)objProperties.get(1)).getDateValue();
				int lnStatus = ((Property)objProperties.get(2)).getIntValue();
				CustomObject objAction = (CustomObject)((Property)objProperties.get(3)).getValue();


				if(dtCuttOffDate == null && dtExecutionDate != null &&
						dtExecutionDate.before(new java.util.Date())  && lnStatus == 1 && objAction == null){
					asMap.put(aoObject.getId(),new Integer(aoObject.getPropertyIntValue("RMEntityType")));
				}

			}
			catch(SweepStopRequestException eRMException)
			{
				throw eRMException;
			}
			catch(PropertyNotFoundException pnfexp){
				RMException.getRMException(20002,RMException.SWEEPERROR,pnfexp,new Object[]{aoObject,pnfexp.getMessage()});
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] checkCuttOffCondtionEntity ", null, 10000);

		return asMap;
	}


	/**
	 * Adds the entity to the map if its phase is due, has a cutoff date and no action.
	 * @param asMap {@link Map}
	 * @param aoObject {@link RMObject}
	 * @throws SweepStopRequestException
	 */
	private Map checkPhaseTranferCondtionEntity(Map asMap,RMObject aoObject) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] checkPhaseTranferCondtionEntity | aoMap : < {%1} >,aoObject : < {%2} >", new Object[]{asMap,aoObject}, 10000);
		if(aoObject instanceof DisposableObject)
		{
			try{

				// Same as checkCuttOffCondtionEntity except that a cutoff date must be present.
				// The stored entity type is read from the object's own RMEntityType property.
				Properties objProperties = aoObject.getProperties(new String[]{"CurrentPhaseExecutionDate","CutoffDate","CurrentPhaseExecutionStatus","CurrentPhaseAction"});
				Date dtExecutionDate = ((Property)objProperties.get(0)).getDateValue();
				Date dtCuttOffDate = ((Property)objProperties.get(1)).getDateValue();
				int lnStatus = ((Property)objProperties.get(2)).getIntValue();
				CustomObject objAction = (CustomObject)((Property)objProperties.get(3)).getValue();
				if(dtCuttOffDate != null && dtExecutionDate != null && dtExecutionDate.before(new java.util.Date())  && lnStatus == 1 && objAction == null){
					asMap.put(aoObject.getId(),new Integer(aoObject.getPropertyIntValue("RMEntityType")));
				}
			}
			catch(PropertyNotFoundException pnfexp){
				RMException.getRMException(20002,RMException.SWEEPERROR,pnfexp,new Object[]{aoObject,pnfexp.getMessage()});
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] checkPhaseTranferCondtionEntity ", null, 10000);

		return asMap;
	}

	private void  launchVitalWorkflow(RMObjectStore aoRMObjectStore,RMObject aoObject, String asDateVariable,Map asRMObjects) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] launchVitalWorkflow | " +
				"aoRMObjectStore : < {%1} >, aoObject : < {%2} >, asDateVariable : < {%3} >, aoSession : < {%4} >", new Object[]{aoRMObjectStore,aoObject,asDateVariable}, 10000);

		if(mbSweeptobeshutDown)
		{
			throw new SweepStopRequestException();
		}

		StringBuffer loSBQuery = new StringBuffer(512);

		// Selects vital entities whose review date is not after the sweep date, that are not
		// deleted, and whose VitalWorkflowStatus is 1. Unlike the cutoff launch, the ids go to
		// RMUtil._launchWorkFlow as an array, and the start entity is not checked for being
		// disposable.
		loSBQuery.append(" AND ");
		loSBQuery.append("IsVitalRecord");
		loSBQuery.append(" = true  AND ");
		loSBQuery.append("VitalRecordReviewDate");
		loSBQuery.append(" &lt;= ");
		loSBQuery.append(asDateVariable);
		loSBQuery.append("  AND ");
		loSBQuery.append("IsDeleted");
		loSBQuery.append(" = false AND ");
		loSBQuery.append("VitalWorkflowStatus");
		loSBQuery.append(" = ");
		loSBQuery.append(1);

		Map objMap = new HashMap();

		Map loReturnCriteria = retreieveAllChildsinHierarchyForVital(aoRMObjectStore,aoObject,loSBQuery.toString(),mbRunForRecordTypes,objMap,asDateVariable,asRMObjects);

		int lnCriteriaSize = loReturnCriteria.size();

		if(lnCriteriaSize > 0){

			try{
				// Start PE Session if it is not yet started.
				if(moPESession == null){
					initializePESession();
				}

				// The Process Engine session has already been ensured at this point, so the array
				// built here is passed straight to the launch once a last stop check has passed.
				String[] strObjectIds = getIdFromMap(loReturnCriteria);
				if(mbSweeptobeshutDown)
				{
					throw new SweepStopRequestException();
				}
				RMUtil._launchWorkFlow(aoRMObjectStore, strObjectIds, "Reviewer", 1002, moPESession);

				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] launchVitalWorkflow ", null, 10000);
			}
			catch(SweepStopRequestException eRMException)
			{
				throw eRMException;
			}
			catch(Exception eException)
			{
				RMException.getRMException(50010,RMException.SWEEPERROR,eException,new Object[]{aoObject.getName()});
			}
		}
	}

	private Map  checkVitalOnEntity(Map asMap,RMObject aoObject) throws SweepStopRequestException{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] checkVitalOnEntity | aoMap : < {%1} >,aoObject : < {%2} >", new Object[]{asMap,aoObject}, 10000);
		if(aoObject instanceof VitalableObject)
		{
			try{
				// Checks the entity's own review date against the current time, strictly before,
				// and requires status 1. The id is added with the type read from RMEntityType.
				Properties objProperties = aoObject.getProperties(new String[]{"VitalRecordReviewDate","VitalWorkflowStatus"});
				Date dtExecutionDate = ((Property)objProperties.get(0)).getDateValue();
				int lnStatus = ((Property)objProperties.get(1)).getIntValue();
				if(dtExecutionDate != null && dtExecutionDate.before(new java.util.Date())  && lnStatus == 1){
					asMap.put(aoObject.getId(),new Integer(aoObject.getPropertyIntValue("RMEntityType")));
				}
			}
			catch(PropertyNotFoundException pnfexp){
				RMException.getRMException(20002,RMException.SWEEPERROR,pnfexp,new Object[]{aoObject,pnfexp.getMessage()});
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] checkVitalOnEntity ", null, 10000);

		return asMap;
	}

	private String[] getIdFromMap(Map asMap) throws SweepStopRequestException{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIdFromMap | aoMap : < {%1} >", new Object[]{asMap}, 10000);

		// Copies the keys in the map's iteration order, which for a HashMap is not fixed. A map
		// with three ids gives an array of length three.
		String[] lsArrIDs = new String[asMap.size()];
		Iterator objIterator = asMap.keySet().iterator();
		int nCounter = 0;
		while(objIterator.hasNext()){
			lsArrIDs[nCounter] = (String)objIterator.next();
			nCounter++;
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIdFromMap | lsArrIDs : < {%1} >", new Object[]{lsArrIDs}, 10000);

		return lsArrIDs;
	}

	private String[] getIdFromMap(Map aoMap,RMObjectStore aoRMObjectStore){

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIdFromMap | aoMap : < {%1} >,aoRMObjectStore : < {%2} >", new Object[]{aoMap,aoRMObjectStore}, 10000);

		Iterator objIterator = aoMap.keySet().iterator();
		RMObjects objRMObjects = new RMCollection();

		int nCounter = 0;

		while(objIterator.hasNext()){
			Date dtExecutionDate = null;
			String strObjId = (String)objIterator.next();
			// Each id is reloaded to read CurrentPhaseExecutionDate, and only ids whose date is
			// present and not after now are kept. For example, three ids where one has no date and
			// one has a future date yield a one-element array.
			RMObject objRMObject = (RMObject)aoRMObjectStore.getObject(((Integer)aoMap.get(strObjId)).intValue(), strObjId);


			try {
				dtExecutionDate = objRMObject
						.getPropertyDateValue("CurrentPhaseExecutionDate");
			}

			catch (PropertyNotFoundException eException) {

				RMException.getRMException(20002, RMException.SWEEPERROR,
						eException, new Object[] { objRMObject,
								eException.getMessage() });
			}

			if(dtExecutionDate != null && !dtExecutionDate.after(new java.util.Date())){
				objRMObjects.add(strObjId);
			}
			nCounter++;
		}
		String[] lsArrIDs = new String[objRMObjects.size()];
		objRMObjects.toArray(lsArrIDs);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIdFromMap | lsArrIDs : < {%1} >", new Object[]{lsArrIDs}, 10000);

		return lsArrIDs;
	}

	/**
	 * This method would release all data members. Call this method after finished
	 * with Sweep Initialization
	 */
	private void releaseDataMembers()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] releaseDataMembers",
				null, 10000);
		// Clears the per-run settings, credentials included, and turns both run flags off; a later
		// initialize re-reads them from the file. The remote URLs, the router URL and the Process
		// Engine session keep their values.
		msServerName            =  null;
		msObjectStoreName       =  null;
		msEntityGuid            =  null;
		msUserID                =  null;
		msPassword            =  null;
		msUserCredentials       =  null;
		msErrorFileName         =  null;
		mbRunForRecordTypes     =  false;
		moRMObjectStores       = null;
		mbRunForVital           =  false;
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] releaseDataMembers",
				null, 10000);
	}

	/**
	 * This method will populate the {@link Map} from {@link Document} name passed.
	 * @param aoDocument {@link Document}
	 * @return {@link Map} {@link Map}
	 * @throws RMException
	 */
	private Map populateMap(Document aoDocument) throws RMException {
		//Get Name - Value Pair
		Map nameValueMap = new HashMap();
		// Only the children of the document's first node are read. Each child that has a first
		// child contributes its node name and that first child's value; for example, an element
		// SERVER_NAME containing the text host yields SERVER_NAME=host. Text nodes between
		// elements have no children and are skipped, empty elements are left out, and a repeated
		// element keeps its last value.
		aoDocument.normalize();

		Node node = null;
		String nodeName = null;
		Node parentNode = aoDocument.getChildNodes().item(0);
		NodeList nodeList = parentNode.getChildNodes();
		ArrayList valueList = new ArrayList();
		int nodeListLength = nodeList.getLength();

		for(int i=0; i < nodeListLength; i++){
			node= nodeList.item(i);
			nodeName = node.getNodeName();
			if(node.getFirstChild() != null) {
				nameValueMap.put(nodeName,node.getFirstChild().getNodeValue());
			}
		}
		return nameValueMap;
	}



	/**
	 * Clears the disposition data of entities whose disposal schedule was removed,
	 * together with the children that inherit their cutoff from them.
	 */
	public void clearDispositionSchedule(RMObjectStore aoObjectStore) throws SweepStopRequestException
	{
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] clearDispositionSchedule | aoObjectStore : < {%1} >",new Object[]{aoObjectStore},10000);

			if(mbSweeptobeshutDown)
			{
				throw new SweepStopRequestException();
			}
			// Targets folders whose schedule has been removed but which still carry an allocation
			// date. For each one, the folder and the children that inherit cutoff from it are
			// reset in bulk. The allocation date on the folders themselves is cleared last.
			RMObjects objRMEntities = getEntitiesForClearDisposition(aoObjectStore);


			if (objRMEntities.size() != 0) {
				Session connection  = aoObjectStore.getSession();

				Property prop = ObjectFactory.getProperty("recalculatephaseretention");
				prop.setValue(0);
				Iterator itrEntities = objRMEntities.iterator();
				// The reset property set comes from SweepProperties. It is built once, with
				// recalculatephaseretention set to 0 added, and then reused for every container in
				// the loop.
				Properties properties = SweepProperties.getDefaultDispositionProps();
				properties.add(prop);
				while(itrEntities.hasNext())
				{
					Object objChildEntity = itrEntities.next();
					// <For all the entities inside the current object clear disposition>
					RMObjects objChilds = getChildsForClearDispositionSchedule((RMRecordContainer)objChildEntity,aoObjectStore);

					// Each container's reset is a separate bulk update, so the set of entities
					// written at once is one container plus its inheriting children.
					RMUtil._bulkUpdateEntities(connection,objChilds, properties,false, false,false);
				}
				/*
				 * <Set disposal schedule allocation date on the entities to null> for the current
				 * object
				 */
				Properties objProperties = ObjectFactory.getProperties();
				// getEntitiesForClearDisposition selects folders by a non-null allocation date.
				// Clearing it only after the children are reset means a run that fails earlier
				// finds the same folders again on its next pass.
				Property prop2 = ObjectFactory.getProperty("DisposalScheduleAllocationDate");
				prop2.setValue((java.util.Date)null);
				objProperties.add(prop2);

				RMUtil._bulkUpdateEntities(connection,objRMEntities, objProperties,false, false,false);

			}
		}
		catch(SweepStopRequestException eRMException)
		{
			throw eRMException;
		}
		catch(Exception excGeneric)
		{
			RMException.getRMException(50058, RMException.SWEEPERROR, excGeneric,null);
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] clearDispositionSchedule ",null,10000);

	}

	/**
	 * Builds the properties that reset the disposition data of an entity.
	 *
	 * @return the reset properties
	 * @throws Exception
	 */
	private Properties getDefaultDispositionProps() throws Exception
	{
		// Builds thirteen properties that clear an entity's cutoff and phase data. Dates, status,
		// ids, action and decision are set to typed nulls, recalculatephaseretention to 0, and
		// both flags to false. The typed null casts select the setValue overload that matches each
		// property's type.
		Properties objProperties = ObjectFactory.getProperties();

		Property objCuttOffDate = ObjectFactory.getProperty("CutoffDate");
		Property objCurrentPhseExeDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
		Property objCurrentPhseExeSatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
		Property objCurrentPhseDecDate = ObjectFactory.getProperty("CurrentPhaseDecisionDate");
		Property objCurrentPhseAction = ObjectFactory.getProperty("CurrentPhaseAction");
		Property objCurrentPhseRevDecision = ObjectFactory.getProperty("CurrentPhaseReviewDecision");
		Property objLastSweepDate = ObjectFactory.getProperty("LastSweepDate");
		Property objRecalculatePhseRetention = ObjectFactory.getProperty("recalculatephaseretention");
		Property objCutoffInheritedFrom = ObjectFactory.getProperty("CutoffInheritedFrom");
		Property objCurrentActionType = ObjectFactory.getProperty("CurrentActionType");
		Property objCurrentPhseId = ObjectFactory.getProperty("CurrentPhaseId");
		Property objIsScreeningRequired = ObjectFactory.getProperty("IsScreeningRequired");
		Property objIsFinalPhsCmplt = ObjectFactory.getProperty("IsFinalPhaseCompleted");

		objCuttOffDate.setValue((java.util.Date) null);
		objCurrentPhseExeDate.setValue((java.util.Date) null);
		objCurrentPhseExeSatus.setValue((String) null);
		objCurrentPhseDecDate.setValue((java.util.Date) null);
		objCurrentPhseAction.setValue((CustomObject) null);
		objCurrentPhseRevDecision.setValue((String) null);
		objRecalculatePhseRetention.setValue(0);
		objCutoffInheritedFrom.setValue((String) null);
		objCurrentActionType.setValue((Integer) null);
		objLastSweepDate.setValue((java.util.Date) null);
		objCurrentPhseId.setValue((String) null);
		objIsScreeningRequired.setValue(false);
		objIsFinalPhsCmplt.setValue(false);

		objProperties.add(objCuttOffDate);
		objProperties.add(objCurrentPhseExeDate);
		objProperties.add(objCurrentPhseExeSatus);
		objProperties.add(objCurrentPhseDecDate);
		objProperties.add(objCurrentPhseAction);
		objProperties.add(objCurrentPhseRevDecision);
		objProperties.add(objRecalculatePhseRetention);
		objProperties.add(objCutoffInheritedFrom);
		objProperties.add(objCurrentActionType);
		objProperties.add(objLastSweepDate);
		objProperties.add(objCurrentPhseId);
		objProperties.add(objIsScreeningRequired);
		objProperties.add(objIsFinalPhsCmplt);

		return objProperties;
	}

	/**
	 * Returns the folders without a disposal schedule that still have an allocation date.
	 * @param loObjectStore
	 * @return {@link RMObjects}
	 */
	private RMObjects getEntitiesForClearDisposition(RMObjectStore loObjectStore)
	{
		RMObjects objRMEntities = new RMCollection();
		// Only RMFOLDER rows are considered, so records are not selected here directly. They are
		// reached through their container in getChildsForClearDispositionSchedule.
		String strResultset = RMUtil._getResultSet(loObjectStore,"SELECT Id , RMENTITYTYPE FROM RMFOLDER WHERE " +
				"([DisposalSchedule] is null AND [DisposalScheduleAllocationDate] is not null) AND IsDeleted = false ");

		String[] arObjectIds = RMUtil._getFieldFromResultSet(strResultset, "Id");
		String[] arObjectEntityType = RMUtil._getFieldFromResultSet(strResultset, "RMEntityType");

		for (int index = 0; index < arObjectIds.length; index++) {

			objRMEntities.add((RMObject)loObjectStore.getObject(new Integer(arObjectEntityType[index]).intValue(), arObjectIds[index]));
		}
		return objRMEntities;
	}

	/**
	 * This method returns all children of a classification parent for which
	 * clear disposal must be stamped
	 *
	 * @param aoRMRecordContainer {@link RMRecordContainer}
	 * @param aoObjectStore {@link RMObjectStore}
	 * @return {@link RMObjects}
	 * @throws RMException
	 */
	private RMObjects getChildsForClearDispositionSchedule(RMRecordContainer aoRMRecordContainer,
			RMObjectStore aoObjectStore) throws RMException
	{

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getChildsForClearDispositionSchedule | aoRMRecordContainer : < {%1} >" +
				",aoObjectStore : < {%2} >", new Object[]{aoRMRecordContainer,aoObjectStore},10000);

		RMObjects objRMObjects = new RMCollection();
		String lsCIHF = aoRMRecordContainer.getId();

		// The container itself is always the first element, so the bulk reset in
		// clearDispositionSchedule covers it as well as the children found below.
		objRMObjects.add(aoRMRecordContainer);
		StringBuffer loSBQuery = new StringBuffer(512);

		// For containers other than categories, direct child folders are added when they are not
		// deleted, inherit cutoff from this container, and have been swept before.
		if(!(aoRMRecordContainer instanceof RecordCategory))
		{

			// <All the classification parent which are not record categories would use container relationship to get all the RM
			// Folder children having cutoffinheritedfrom same as container> to get list of the entities
			RMObjectStore objRMObjectStore = aoObjectStore;
			loSBQuery.append("SELECT Id , RMENTITYTYPE FROM RMFOLDER RMF WHERE RMF.THIS INFOLDER '");
			loSBQuery.append(lsCIHF);
			loSBQuery.append("'  AND ");
			loSBQuery.append("IsDeleted");
			loSBQuery.append(" = false AND ");
			loSBQuery.append("CutoffInheritedFrom");
			loSBQuery.append(" = ");
			loSBQuery.append(lsCIHF);
			loSBQuery.append(" AND ");
			loSBQuery.append("LastSweepDate");
			loSBQuery.append(" IS NOT NULL");

			String strResultset = RMUtil._getResultSet(objRMObjectStore,loSBQuery
					.toString());

			String[] arObjectIds = RMUtil._getFieldFromResultSet(strResultset, "Id");
			String[] arObjectEntityType = RMUtil._getFieldFromResultSet(strResultset, "RMEntityType");
			int nArrLength = arObjectIds.length;
			for (int index = 0; index < nArrLength; index++) {
				RMObject objRecord = (RMObject)objRMObjectStore.getObject(new Integer(
						arObjectEntityType[index]).intValue(), arObjectIds[index]);
				objRMObjects.add(objRecord);

			}

		}

		// Records come from a second query in every case: direct records of a category, or records
		// below a folder through INSUBFOLDER. Only records without a record type, inheriting
		// cutoff from this container and already swept are taken. replace empties the buffer, so
		// the folder query text is not carried over.
		if (aoRMRecordContainer instanceof RecordCategory) {

			loSBQuery.replace(0, loSBQuery.length(), " SELECT Id, RMENTITYTYPE FROM RECORDINFO RMF WHERE RMF.THIS INFOLDER '");
			loSBQuery.append(lsCIHF);
			loSBQuery.append("'  AND ");
			loSBQuery.append("IsDeleted");
			loSBQuery.append(" = false AND ");
			loSBQuery.append("AssociatedRecordType");
			loSBQuery.append(" IS NULL AND ");
			loSBQuery.append("CutoffInheritedFrom");
			loSBQuery.append(" = ");
			loSBQuery.append(lsCIHF);
			loSBQuery.append(" AND ");
			loSBQuery.append("LastSweepDate");
			loSBQuery.append(" IS NOT NULL");
		}
		// For Record Folder
		else {
			loSBQuery.replace(0, loSBQuery.length(), " SELECT Id, RMENTITYTYPE FROM RECORDINFO RMF WHERE RMF.THIS INSUBFOLDER '");
			loSBQuery.append(lsCIHF);
			loSBQuery.append("'  AND ");
			loSBQuery.append("IsDeleted");
			loSBQuery.append(" = false AND ");
			loSBQuery.append("AssociatedRecordType");
			loSBQuery.append(" IS NULL AND ");
			loSBQuery.append("CutoffInheritedFrom");
			loSBQuery.append(" = ");
			loSBQuery.append(lsCIHF);
			loSBQuery.append(" AND ");
			loSBQuery.append("LastSweepDate");
			loSBQuery.append(" IS NOT NULL");
		}


		String strResultset = RMUtil._getResultSet(aoObjectStore,loSBQuery.toString());

		String[] arObjectIds = RMUtil._getFieldFromResultSet(strResultset, "Id");
		String[] arObjectEntityType = RMUtil._getFieldFromResultSet(strResultset,
		"RMEntityType");
		int nArrLength = arObjectIds.length;
		for (int index = 0; index < nArrLength; index++) {
			RMObject objRecord = (RMObject)aoObjectStore.getObject(new Integer(
					arObjectEntityType[index]).intValue(), arObjectIds[index]);
			objRMObjects.add(objRecord);

		}

		LoggingUtil
		.setLoggerMessage(moRMLogger, "[exit] getChildsForClearDispositionSchedule ",null, 10000);

		return objRMObjects;
	}

	private boolean validateSweepStaus()
	{

		// Reads SWEEP_STOP once at start-up. A missing element is written as false and treated as
		// no stop. A value equal to true ignoring case returns true, and any other text returns
		// false.
		FileReader objFileReader = (FileReader)RMUtil._getReader(CONFIGRATION_FILE_PATH, "file");
		Document xmlDocument = RMUtil._createXMLDoc(objFileReader);

		NodeList objNodeList = xmlDocument.getElementsByTagName(SWEEP_STOP);

		Node attr = objNodeList.item(0);

		if(attr == null)
		{
			updateConfigurationFile();
			return false;
		}

		String strNodeValue = attr.getFirstChild().getNodeValue();
		if(strNodeValue.equalsIgnoreCase("true"))
		{
			return true;
		}else
		{
			return false;
		}

	}

	static Class loadClass(final String asClassName)
	{
		try
		{
			// Used inside static initializers. A missing class becomes NoClassDefFoundError
			// carrying the original message, because an initializer cannot throw the checked
			// exception.
			return Class.forName(asClassName);
		}
		catch(final ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Polls the configuration file on its own thread and turns a SWEEP_STOP value of true into the
	 * shared stop flag. It talks to the sweep only through static fields, so all instances share
	 * one polling state.
	 */
	public static class SweepThread implements Runnable
	{

		private static RMLogger moRMLogger = RMLogger.getLogger(
				(sweepThreadClass == null)
				? (sweepThreadClass = loadClass(
						"com.fentanix.rm.api.sweep.DisposalSweep$SweepThread"))
						: sweepThreadClass);

		/**
		 * Static, so stopExecution on any instance ends the loop for every poller. It is also set
		 * to false once a stop request has been seen, after which the file is no longer read.
		 */
		private static boolean mbkeepPolling = true;

		/** The sleep time between successive checks of the stop flag, 5000 ms.*/
		private static int SWEEP_SLEEP_TIME = 5000;

		public void run()
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] run",null,
					10000);

			try {



				// Each pass rereads and parses the whole file, then sleeps 5000 ms. A stop request
				// is noticed within about one interval plus the parse time, and stopExecution
				// takes effect only after the current sleep ends.
				while(mbkeepPolling)
				{

					FileReader objFileReader = (FileReader)RMUtil._getReader(CONFIGRATION_FILE_PATH, "file");
					Document xmlDocument = RMUtil._createXMLDoc(objFileReader);

					NodeList objNodeList = xmlDocument.getElementsByTagName(SWEEP_STOP);

					Node attr = objNodeList.item(0);
					// Unlike validateSweepStaus, a missing SWEEP_STOP element is not written here;
					// polling simply continues on the next pass.
					if (attr != null) {
						String strNodeValue = attr.getFirstChild().getNodeValue();

						if (strNodeValue.equalsIgnoreCase("true")) {
							mbSweeptobeshutDown = true;
							LoggingUtil.setLoggerMessage(moRMLogger,
									RMMessageConstants.SWEEP_SHUTDOWN_REQUEST, null,
									10000);
							mbkeepPolling = false;
						}
					}
					Thread.sleep(SWEEP_SLEEP_TIME);
				}
				LoggingUtil.setLoggerMessage(moRMLogger,
						"[exit] run",null,
						10000);

			} catch (Exception eException) {
				// Any failure, an interrupted sleep included, ends polling. The sweep then
				// continues without stop detection from this poller.
				RMException.getRMException(50075, RMException.SWEEPERROR, eException,
						null);
			}
		}
		/**
		 * Runs the poller on the calling thread, so it returns only after a stop request is seen,
		 * stopExecution is called, or polling fails.
		 */
		public static void main(String[] args)
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] SweepThread",null,
					10000);
			new SweepThread().run();
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] SweepThread",null,
					10000);

		}

		/**
		 * Called by DisposalSweep.main once the sweep has finished, so the daemon poller's loop
		 * ends after its current sleep.
		 */
		public void stopExecution()
		{
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] stopExecution",null,
					10000);
			mbkeepPolling = false;
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] stopExecution",null,
					10000);

		}
	}


	/**
	 * Thrown at each stop check to unwind the sweep. Methods with a generic handler usually catch
	 * and rethrow it first, so it reaches initialize, which ends the run by resetting the stop
	 * flag in the file.
	 */
	protected static class SweepStopRequestException extends Exception {

		String message = "";

		public SweepStopRequestException() {
		}
	}

}
