package com.fentanix.rm.api.impl;

import com.fentanix.api.constants.ConfigurationParameter;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Factory;
import com.fentanix.rm.api.BusinessRules;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.bds.BaseDefinition;
import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.BulkDeclarationService;
import com.fentanix.rm.bds.ConfigItemType;
import com.fentanix.rm.bds.Configuration;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentReference;
import com.fentanix.rm.bds.GUID;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorFrame;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.wcm.api.CannotDetokenizeException;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * BDSSupport is used to convert IBM Enterprise Records API objects into BDS objects, call BDS Java APIs and
 * convert BDS exceptions to Enterprise Records API exceptions.
 */
class BDSSupport
{
   private static final RMLogger Logger = RMLogger.getLogger(BDSSupport.class);

   private final static Object SyncObj = new Object();
   private static Map BDSContextInfoMap = null;
   private static Map BDSConfigurationMap = null;
   private static Map BDSDoDDeclassifyOffsetCache = Collections.synchronizedMap(new HashMap());

   private static final String BDS_TESTCLASS_NAME = "com.fentanix.rm.bds.impl.BulkDeclarationFactory";
   private static final String BDS_CONIFIGFILE_BASENAME = "RMAPI_BDS_Configuration";
   private static final String ENABLE_BDS_SUPPORT_KEY = "EnableBDSSupport";
   private static final String WASP_LOCATION_KEY = "wasp.location";
   private static final String DEFAULT_WASP_PATH = "C:/Program Files/FileNet/RM/CommonFiles/CE_API/wsi";

   private static final String BCL_URL_PREFIX = "cemp:";

   private static boolean HaveAlreadyCheckedBDSAvailability = false;
   private static boolean BdsIsAvailable = false;
   private static String WaspLocation = null;

   private BulkDeclarationService bds;
   private Locale locale;

   /**
    * Inner class to use to cache the per-object store DoD chapter 4 classification offset.
    */
   static class DoDClassificationOffset
   {
      private final Integer classificationOffset;
      private final long timeStamp;

      DoDClassificationOffset(Integer offset)
      {
         classificationOffset = offset;
         timeStamp = System.currentTimeMillis();
      }

      public Integer getClassificationOffset()
      {
         return classificationOffset;
      }

      public long getTimeStamp()
      {
         return timeStamp;
      }
   }


   private BDSSupport(BulkDeclarationService bds) {
      this.bds = bds;
      this.locale = Locale.getDefault();
   }

   private void setLocale(Locale locale) {
      if (null != locale)
         this.locale = locale;
   }

   /**
    * Splits into at most three parts on "_", for example "fr_CA_x" gives fr, CA and x. A later
    * part is used only if every earlier part is present and not blank. A blank language leaves the
    * current locale as it is.
    */
   private void setLocale(String locale) {

      if (null != locale) {

         String language = null;
         String country = null;
         String variant = null;

         String[] tokens = locale.split("_", 3);
         if (tokens.length >= 1) {
            if (null != tokens[0] && tokens[0].trim().length() > 0) {
               language = tokens[0];
               if (tokens.length >= 2) {
                  if (null != tokens[1] && tokens[1].trim().length() > 0) {
                     country = tokens[1];
                     if (tokens.length >= 3) {
                        if (null != tokens[2] && tokens[2].trim().length() > 0) {
                           variant = tokens[2];
                        }
                     }
                  }
               }
            }
         }

         if (null != variant)
            setLocale(new Locale(language, country, variant));
         else if (null != country)
            setLocale(new Locale(language, country));
         else if (null != language)
            setLocale(new Locale(language));
      }
   }

   public Locale getLocale() {
      return this.locale;
   }
   
   /**
    * Static method to determine if BDS support is available. This method checks whether BDS classes are available
    * and initializes some static data (to save work later).
    *
    * @param session     An IBM Content Platform Engine credentials object; Used to find the bcl url if one is not set as a
    *                    system property
    * @return            Boolean indicating whether BDS support is available
    */
   public static boolean isBDSAvailable(Session session) {

      synchronized (SyncObj) {

         // The check runs only once per JVM, and only after a non-null session is passed. Until
         // then every call returns false without caching anything, so a later call that supplies a
         // session can still do the check.
         if (false == HaveAlreadyCheckedBDSAvailability && null != session) {

            boolean isSupportedSoFar = false;
            Map BDSConfigMap = null;

            try {

               ClassLoader classLoader = BDSSupport.class.getClassLoader();

               // First see if a key BDS class is available in the class path
               Class aBdsClass = classLoader.loadClass(BDS_TESTCLASS_NAME);

               // If so see if the BDS context info is available and look for the config info
               if (null != aBdsClass && null != BDSSupport.getBDSContextInfoMap(session)) {

                  BDSConfigMap = BDSSupport.getBDSConfigInfoMap();
                  if (null != BDSConfigMap) {

                     // See if BDS support has been enabled
                     String mapValue = (String)BDSConfigMap.get(ENABLE_BDS_SUPPORT_KEY);
                     isSupportedSoFar = Boolean.valueOf(mapValue).booleanValue();
                  }
               }
            } catch (ClassNotFoundException ex) {
               isSupportedSoFar = false;
            }

            // The wasp.location system property is set only after the class, the context map and
            // the EnableBDSSupport flag have all passed.
            if (isSupportedSoFar)
               isSupportedSoFar = initializeSystinet(session, BDSConfigMap);

            // The result is cached even when it is false, so a failure such as a missing class or
            // a missing properties file is never checked again in this JVM.
            BdsIsAvailable = isSupportedSoFar;
            HaveAlreadyCheckedBDSAvailability = true;

            String consoleMsg;
            if (BdsIsAvailable) {
                consoleMsg = RMString.localize("bdsSupportIsAvailable",
                        "***** IBM Enterprise Records API: BDS support is available, wasp.location: ");
                consoleMsg += WaspLocation;
            } else {
                consoleMsg = RMString.localize("bdsSupportIsNotAvailable",
                        "***** IBM Enterprise Records API: BDS support is not available.");
            }
            try {
                // Writes the message as UTF-8 so localized text is printed correctly. If UTF-8 is
                // not supported, it falls back to the platform default stream.
                PrintStream out = new PrintStream(System.out, true, "UTF-8");
                out.println(consoleMsg);
            } catch (java.io.UnsupportedEncodingException uee) {
                System.out.println(consoleMsg);
            }
         }
        return BdsIsAvailable;
      }
   }

   /**
    * Static method to create an instance of this class. It first checks if BDS support is available. If it is then it
    * sets up a BDSContext object for this user and returns a BDSSupport instance. Each call to this method allocates
    * a BDSSupport instance, along with a distinct instance of BulkDeclarationService, configured for "user" (from
    * session).
    * If a DoD chapter 4 classification offset is specified, then it is also set as the TimeLimit value in the
    * BDS configuration info.
    *
    * @param session     an IBM Content Platform Engine Session object containing the user
    * @return            A newly allocated BDSSupport instance.
    */
   public static BDSSupport getBDSSupport(Session session, Integer dodCh4TimeLimit)
   {
      if (null == session)
         throw new IllegalArgumentException("session");

      BDSSupport result = null;

      // See if BDS support is available
      if (isBDSAvailable(session)) {
         try {
            // 'BDS' wants a locale string not a Java Locale object so extract it from the session
            String credentialsToken = session.getToken();
            // The token holds the credentials that are copied into the per-user BDS context. The
            // locale falls back to the JVM default in the form language[_country[_variant]], for
            // example "en_US".
            Map<String, String> credentialsMap = (Map<String, String>)session.fromToken(credentialsToken);
            String username = credentialsMap.get("userid");
            String password = credentialsMap.get("password");
            String localeStr = credentialsMap.get("locale");
            if (null == localeStr || localeStr.trim().length() == 0) {
               String country = Locale.getDefault().getCountry();
               String variant = Locale.getDefault().getVariant();
               localeStr = Locale.getDefault().getLanguage();
               if (null != country && country.length() > 0) {
                   localeStr += "_" + country;
                   if (null != variant && variant.length() > 0) {
                       localeStr += "_" + variant;
                   }
               }
            }

            // BDS has a BDS container for domain specific stuff.  Create one for this user
            Map bdsContextInfo = BDSSupport.getBDSContextInfoMap(session);
            // The returned exception is not thrown, so a null map goes on to fail at the put call
            // that follows.
            if (null == bdsContextInfo)
               RMException.getRMException(6701, 40000, null, null);
            bdsContextInfo.put("UserLocale", localeStr);
            bdsContextInfo.put("UserName", username);
            bdsContextInfo.put("Password", password);

            // Get the BDS service instance for this user
            BulkDeclarationService bds = BulkDeclarationFactory.getBulkDeclarationService(bdsContextInfo);

            // Now allocate and initialize our BDSSupport instance
            Map bdsConfigMap = getBDSConfigInfoMap();
            if (null != bdsConfigMap) {
               // Initialize the BDS config info
               Configuration bdsConfig = bds.getConfigurationInfo();
               String key;
               boolean boolVal;
               int intVal;

               key = ConfigItemType.APPEND_CURRENT_USER_PERMISSION.getStringValue();
               boolVal = Boolean.valueOf((String)bdsConfigMap.get(key));
               bdsConfig.setItemValue(ConfigItemType.APPEND_CURRENT_USER_PERMISSION, boolVal);

               key = ConfigItemType.CACHE_TTL.getStringValue();
               // The properties value must be a base-10 integer. A non-numeric entry in the
               // properties file throws NumberFormatException out of this method.
               intVal = Integer.parseInt((String)bdsConfigMap.get(key), 10);
               bdsConfig.setItemValue(ConfigItemType.CACHE_TTL, intVal);

               key = ConfigItemType.STOP_ON_FIRST_ERROR.getStringValue();
               boolVal = Boolean.valueOf((String)bdsConfigMap.get(key));
               bdsConfig.setItemValue(ConfigItemType.STOP_ON_FIRST_ERROR, boolVal);

               key = ConfigItemType.VALIDATE_RECORD_CONTAINERS.getStringValue();
               boolVal = Boolean.valueOf((String)bdsConfigMap.get(key));
               bdsConfig.setItemValue(ConfigItemType.VALIDATE_RECORD_CONTAINERS, boolVal);

               // Set the DoD Chapter 4 Classification Offset, if available
               if (null != dodCh4TimeLimit) {
                  key = ConfigItemType.DODCHAPTER4_DECLASSIFY_TIMELIMIT.getStringValue();
                  intVal = dodCh4TimeLimit.intValue();
                  bdsConfig.setItemValue(ConfigItemType.DODCHAPTER4_DECLASSIFY_TIMELIMIT, intVal);
               }
            }

            BDSSupport newBdsSupport = new BDSSupport(bds);
            newBdsSupport.setLocale(localeStr);
            result = newBdsSupport;
         }
         catch (CannotDetokenizeException ex) {
            // The exception is built but not thrown, so a token that cannot be decoded leads to a
            // null return.
            RMException.getRMException(6702, 40000, null, null);
         }
      }

      return result;
   }

   /**
    * Sets the 'wasp.location' system property. This is needed for BDS's proxied classes to use webservices.
    *
    * @param session The session whose remote server url is used to look up the systinet location
    * @param bdsConfigMap A "properties" formatted Map with BDS info (loaded from a well known file)
    * @return result
    */
   private static boolean initializeSystinet(Session session, Map bdsConfigMap) {

      boolean result = false;

      String waspLocationProp = null;
      try {
         waspLocationProp = System.getProperty(WASP_LOCATION_KEY);
      }
      catch (SecurityException exIgnored) {
         // Treated as not set
      }

      // Check if wasp.location is already set as a system property
      if (null == waspLocationProp || waspLocationProp.trim().length() == 0) {

         // Find the bcl transport url that was used to create this session
         waspLocationProp = null;
         String bclURL = session.getRemoteServerUrl();
         if (null != bclURL && bclURL.trim().length() > 0) {
            String daphneURL = bclURL;

            // Figure the daphne url
            int prefixIndex = bclURL.indexOf(BCL_URL_PREFIX);
            if (-1 != prefixIndex) {
               daphneURL = bclURL.substring(prefixIndex + BCL_URL_PREFIX.length());
            }

            // Use daphne to find the location of systinet
            Connection daphneConn = Factory.Connection.getConnection(daphneURL);
            if (null != daphneConn)
               waspLocationProp = (String)daphneConn.getParameter(ConfigurationParameter.WSI_SYSTINET_HOME);
         }

         if (null == waspLocationProp || waspLocationProp.trim().length() == 0) {
            // Try checking the bds configuration info
            if (null != bdsConfigMap)
               waspLocationProp = (String)bdsConfigMap.get(WASP_LOCATION_KEY);
         }

         try {
            // If every source was blank, waspLocationProp can still be null here, and
            // System.setProperty then throws NullPointerException, which is not caught.
            System.setProperty(WASP_LOCATION_KEY, waspLocationProp);
            result = true;
            WaspLocation = waspLocationProp;
         }
         catch (SecurityException ex) {
            result = false;
            String getSysPropIssue = "Unable to set 'wasp.location' system property. ";
            getSysPropIssue += ex.getLocalizedMessage();
            LoggingUtil.setLoggerMessage(Logger, getSysPropIssue, null, 40000);
         }
      }
      else {
         result = true;
         WaspLocation = waspLocationProp;
      }

      return result;
   }


   /**
    * Allocates a local RecordDefinition to describe the record. An addressable version of the record document is
    * sent to BDS so it can be used as the record content.
    *
    * @param rosIdent               A string that identifies the BDS 'remote' object store to BDS
    * @param documentsXMLStr        A string with the content of the XML documents parameter of checkin
    * @param fpos                    The (local) object store being targeted
    * @param targetContainers         An array of containers to declare the new record into
    * @param recordProperties       A properties collection intended to be the new record's properties
    * @param recordClassIdent       The Id of the class of the new record
    * @param recordPermissions      A permissions object intended to be the new record's access list
    * @return                       A RecordInfoImpl object representing the new record
    * @throws Exception
    */
   public RecordInfo declare(
         String rosIdent,
         String documentsXMLStr,
         ObjectStore fpos,
         RMFolder[] targetContainers,
         com.fentanix.wcm.api.Properties recordProperties,
         String recordClassIdent,
         Permissions recordPermissions)
         throws Exception
   {
      String [] documentIDs = createDocumentIDs(documentsXMLStr);
      return declareSingleRecord(rosIdent, documentIDs, fpos, targetContainers, recordProperties,
            recordClassIdent, recordPermissions);
   }

   /**
    * Allocates a local RecordDefinition to describe the record. An addressable version of the record document is
    * sent to BDS so it can be used as the record content.
    *
    * @param rosIdent               A string that identifies the BDS 'remote' object store to BDS
    * @param documentIDs            An array of document ID strings (GUIDs)
    * @param fpos                    The (local) object store being targeted
    * @param targetContainers         An array of containers to declare the new record into
    * @param recordProperties       A properties collection intended to be the new record's properties
    * @param recordClassIdent       The Id of the class of the new record
    * @param recordPermissions      A permissions object intended to be the new record's access list
    * @return                       A RecordInfoImpl object representing the new record
    * @throws Exception
    */
   public RecordInfo declareSingleRecord(
         String rosIdent,
         String[] documentIDs,
         ObjectStore fpos,
         RMFolder[] targetContainers,
         com.fentanix.wcm.api.Properties recordProperties,
         String recordClassIdent,
         Permissions recordPermissions)
         throws Exception
   {
      try {
         RecordInfo newRecordInfo = null;

         // BDS has some previously declared documents it wants to use as the record content
         List documentRefs = createDocumentReferences(rosIdent, documentIDs);

         // BDS stores information about record definitions. Create one for this record
         RecordDefinition recordDef;
         recordDef = createRecordDef(fpos,  recordClassIdent, targetContainers,  recordProperties, recordPermissions);

         // Start a BDS batch
         bds.startBatch("RMAPI_batch");

         // Add the declare record operation to the BDS batch
         if (null != documentRefs && documentRefs.size() > 0) {
            bds.declareRecord("RMAPI_declare", recordDef, documentRefs);
         }
         else {
            bds.declareRecord("RMAPI_declare", recordDef);
         }

         // Execute the BDS batch
         BatchResultItem[] resultItems = bds.executeBatch();
         // The batch holds a single operation, so success means exactly one result item with
         // EXECUTION_SUCCEEDED. Any other outcome returns null without throwing.
         if (null != resultItems
               && resultItems.length == 1
               && ResultItemStatus.EXECUTION_SUCCEEDED == resultItems[0].getResultStatus())
         {
            // Fetch the Document that was just declared via BDS.
            String newRecordId = recordDef.getId();
            Document underlyingDoc = (Document)fpos.getObject(1, newRecordId);

            // Create a local RecordInfo object using the newly created Document instance
            newRecordInfo = new RecordInfoImpl(underlyingDoc, false);
         }

         return newRecordInfo;
      }
      catch (BDSException ex) {

         // If in a batch, look for any additional info
         String additionalErrMsg = null;
         // Only the first batch result item is checked for a nested BDSException, and its
         // localized message is appended to the reported error.
         if (bds.isInBatch()) {
             BatchResultItem[] BRIs = bds.getBatchResultItems();
             if (null != BRIs && BRIs.length > 0) {
                 if (null != BRIs[0] && BRIs[0].isValueAnException())
                 {
                     BDSException innerError = (BDSException)BRIs[0].getResultValue();
                     if (null != innerError)
                         additionalErrMsg = innerError.getLocalizedMessage(locale);
                 }
             }
         }

         // Cancel the batch & report the error
         bds.cancelBatch();
         throw cvtBDStoRMException(ex, additionalErrMsg);
      }
      catch (Exception ex) {

         // Cancel the batch & report the error
         bds.cancelBatch();
         throw ex;
      }
   }

   /**
    * Allocates one or more RecordDefinition objects to describe the records. An addressable version of each record
    * document is sent to BDS so it can be used as the record content.
    *
    * @param rosIdent               A string that identifies the BDS 'remote' object store to BDS
    * @param documentIDs            An array of document ID strings (GUIDs)
    * @param fpos                    The (local) object store being targeted
    * @param targetContainers         An array of containers to declare the new record into
    * @param recordProperties       A properties collection intended to be the new record's properties
    * @param recordClassIdent       The Id of the class of the new record
    * @param recordPermissions      A permissions object intended to be the new record's access list
    * @param errorMap               An initialized map to receive any errors
    * @return                       A RecordInfoImpl object representing the new record
    * @throws Exception
    */
   public RecordInfos declareMultipleRecords(
         String rosIdent,
         String [] documentIDs,
         ObjectStore fpos,
         RMFolder[] targetContainers,
         com.fentanix.wcm.api.Properties recordProperties,
         String recordClassIdent,
         Permissions recordPermissions,
         Map errorMap)
         throws Exception
   {
      RecordInfos recordInfos = null;
      Boolean origStopOnFirstErrorValue = null;

      try
      {
         // Record definitions and document references, keyed by operation ident
         HashMap recordDefsMap = new HashMap();
         HashMap documentRefsMap = new HashMap();

         List documentRefs = null;
         RecordDefinition recordDef = null;
         String operIdent = null;

         try
         {
            // Temporarily turn off the StopOnFirstError BDS configuration attribute.  If any document-to-
            // record definition conversions fail we don't want to create any of these records, but we do
            // want all converions to be attempted and all conversion errors to be detected.
            origStopOnFirstErrorValue = updateStopOnError(false);

            // Convert each document ID into a RecordDefinition object for declareRecord
            bds.startBatch("RMAPI_multi_batch");
            for (int i=0; i < documentIDs.length; i++)
            {
               // Each document gets its own single-element reference list, so each record declared
               // here has exactly one content document.
               documentRefs = createDocumentReferences(rosIdent, new String[] {documentIDs[i]});
               recordDef = createRecordDef(fpos,  recordClassIdent, targetContainers,
                                           recordProperties, recordPermissions);

               // Each declareRecord sub-operation gets an operationIdent.  Use these two maps to find the
               // information needed to create RecordInfo objects, and to find the origin document
               // identifier(s) should the operation fail.
               operIdent = "RMAPI_declare_" + i;
               recordDefsMap.put(operIdent, recordDef);
               documentRefsMap.put(operIdent, documentRefs);

               bds.declareRecord(operIdent, recordDef, documentRefs);
            }
         }
         catch (BDSException bdsEx)
         {
            // No need to be able to associate anything in the error return, as no 'operIdent' values were
            //   established, but set it to each document id to simplify error post-processing
            RMException rmEx = cvtBDStoRMException(bdsEx, null);
            setAllErrorMap(errorMap, documentIDs, rmEx);
            bds.cancelBatch();
            return null;
         }

         // Execute the BDS batch
         BatchResultItem [] BRIs = null;
         boolean retryExecution = false;
         boolean removeValidationFailures = true;
         // Runs at most twice: the first pass uses executeBatch, and only a VALIDATION_ERROR on
         // that first pass sets retryExecution, so the second pass calls reexecuteBatch(true) to
         // drop the operations that failed validation. Any failure on the retry ends the loop,
         // because the retry flag is already true.
         do
         {
             try {
                 if (retryExecution) {
                     BRIs = bds.reexecuteBatch(removeValidationFailures);
                 } else {
                     BRIs = bds.executeBatch();
                 }

                 String newRecordId = null;
                 RecordInfo newRecordInfo = null;
                 Document recBaseObj = null;

                 recordInfos = new RMCollection();
                 // The result collection is rebuilt on each pass, so after a retry it holds only
                 // the records that succeeded on the final execution.
                 for (int i = 0; BRIs != null && i < BRIs.length; i++) {
                    operIdent = BRIs[i].getOperationIdent();
                    if (ResultItemStatus.EXECUTION_SUCCEEDED == BRIs[i].getResultStatus()) {
                       // Fetch the Document that was just declared via BDS.
                       recordDef = (RecordDefinition)recordDefsMap.get(operIdent);
                       newRecordId = recordDef.getId();
                       recBaseObj = (Document) fpos.getObject(1, newRecordId);

                       // Create a local RecordInfo object using the newly created Document instance
                       newRecordInfo = new RecordInfoImpl(recBaseObj, false);
                       recordInfos.add(newRecordInfo);
                    } else {
                       // Every document of an operation that did not succeed gets one shared
                       // exception that names only the first target container. With an empty
                       // targetContainers array this line throws ArrayIndexOutOfBoundsException,
                       // which the outer catch then turns into error 2033.
                       RMException rmEx = RMException.createRMException(2529, 40000, null,
                             new Object[] {targetContainers[0]});
                       List docRefs = (List)documentRefsMap.get(operIdent);
                       if (null != docRefs) {
                          Iterator it = docRefs.iterator();
                          while (it.hasNext()) {
                             DocumentReference docRef = (DocumentReference)it.next();
                             if (null != docRef && null != docRef.getObjectIdent())
                                errorMap.put(docRef.getObjectIdent(), rmEx);
                          }
                       }
                    }
                 }
                 retryExecution = false;
             } catch (BDSException bdsEx) {
                 RMException rmEx = cvtBDStoRMException(bdsEx, null);
                 BRIs = bds.getBatchResultItems();
                 // A validation failure on the first pass maps only the documents whose result
                 // item is VALIDATION_FAILED. Every other error, or any error on the retry, maps
                 // every document in the batch to the same exception and cancels the batch.
                 if (false == retryExecution &&
                     bdsEx.getErrorCode() == ErrorCode.VALIDATION_ERROR ) {

                     // See if we need to update the error map
                     for (int i = 0; BRIs != null && i < BRIs.length; i++) {
                        if (ResultItemStatus.VALIDATION_FAILED == BRIs[i].getResultStatus()) {
                           operIdent = BRIs[i].getOperationIdent();
                           List docRefs = (List)documentRefsMap.get(operIdent);
                           if (null != docRefs) {
                              Iterator it = docRefs.iterator();
                              while (it.hasNext()) {
                                 DocumentReference docRef = (DocumentReference)it.next();
                                 if (null != docRef && null != docRef.getObjectIdent())
                                    errorMap.put(docRef.getObjectIdent(), rmEx);
                              }
                           }
                        }
                     }

                     // Set the loop condition to retry one more time
                     retryExecution = true;
                 } else {

                     // Update the error map to indicate all the doc IDs in
                     // this batch failed
                     for (int i = 0; BRIs != null && i < BRIs.length; i++) {
                        operIdent = BRIs[i].getOperationIdent();
                        List docRefs = (List)documentRefsMap.get(operIdent);
                        if (null != docRefs) {
                           Iterator it = docRefs.iterator();
                           while (it.hasNext()) {
                              DocumentReference docRef = (DocumentReference)it.next();
                              if (null != docRef && null != docRef.getObjectIdent())
                                 errorMap.put(docRef.getObjectIdent(), rmEx);
                           }
                        }
                     }
                     retryExecution = false;

                     // Cancel the batch & report the error
                     bds.cancelBatch();
                 }
             }
         } while (retryExecution);
       }
       catch (Exception ex) {

          // Cancel the batch & report the error
          bds.cancelBatch();
          // Any non-BDS failure, including errors from fetching the declared Document, is wrapped
          // as error 2033. Like line 611, it indexes targetContainers[0].
          throw RMException.createRMException(2033, 40000, ex, new Object[] {targetContainers[0]});
       }
       finally {
          if (null != origStopOnFirstErrorValue)
             updateStopOnError(origStopOnFirstErrorValue);
       }

      return recordInfos;
   }

   private void setAllErrorMap(Map errorMap, String[] documentIDs, Exception ex)
   {
       if (null != errorMap && null != ex && null != documentIDs) {
           for (int i = 0; i < documentIDs.length; i++) {
               if (null != documentIDs[i])
                   errorMap.put(documentIDs[i], ex);
           }
       }
   }

   private RecordDefinition createRecordDef(ObjectStore fpos,  String classIdent, RMFolder[] targetContainers,
         com.fentanix.wcm.api.Properties recordProperties,  Permissions recordPermissions)
   {
      // BDS stores information about record definitions. Create one for this record
      String fposIdent = fpos.getName();
      if (null == fposIdent || fposIdent.length() == 0)
         fposIdent = fpos.getId();

      RecordDefinition recordDef = BulkDeclarationFactory.newRecordDefinition(fposIdent, classIdent);
      if (null != recordDef) {
         addContainers(recordDef, targetContainers);
         addProperties(recordDef, recordProperties);
         addPermissions(recordDef, recordPermissions);
      }

      return recordDef;
   }

   private String [] createDocumentIDs(String documentsXMLStr)
   {
      String [] documentIDs = null;

      // Returns null when the input is empty or has no DOCUMENT_ID elements, and the caller then
      // declares a record without content.
      if (null != documentsXMLStr && documentsXMLStr.length() > 0) {
         Map xmlElementMap = RMUtil._populateMap(documentsXMLStr);
         if (null != xmlElementMap) {
            ArrayList documentIDsList = (ArrayList)xmlElementMap.get("DOCUMENT_ID");
            if (null != documentIDsList && documentIDsList.size() > 0) {
               // Convert the "DOCUMENT_ID" ArrayList to a String[].
               documentIDs = (String[]) documentIDsList.toArray(new String[documentIDsList.size()]);
            }
         }
      }

      return documentIDs;
   }

   public static String extractROSName(String documentsXMLStr)
   {
      String result = null;

      if (null != documentsXMLStr && documentsXMLStr.length() > 0) {
         Map xmlElementMap = RMUtil._populateMap(documentsXMLStr);
         if (null != xmlElementMap) {
            String repositoryName = (String)xmlElementMap.get("RepositoryName");
            if (null != repositoryName) {
                // Keeps the text after the last dot, for example "domain.OS1" gives "OS1". A name
                // without a dot is returned whole, because lastIndexOf returns -1.
                int lastDotPos = repositoryName.lastIndexOf('.');
                result = repositoryName.substring(lastDotPos + 1);
            }
         }
      }

      return result;
   }

   /**
    * This method extracts the required document information from the specified documents XML tag.
    * @param fpos the local object store being declared.
    * @param docXMLFrag The documents XML fragment.
    * @param returnedDocIDs returned DOCUMENT_IDs.
    * @return returned Remote object store name.
    * @throws Exception.
    */
   public static String extractDocumentInfo(RMObjectStore fpos, String docXMLFrag, ArrayList returnedDocIDs)
   throws Exception {

	   String result = null;

	   Map xmlElementMap = RMUtil._populateMap(docXMLFrag);
	   // The XML fragment must parse to a map, because a null map throws NullPointerException
	   // here. A matching connector registration overrides the ROS name taken from the XML.
	   String registrationID = (String)xmlElementMap.get("REGISTRATION_ID");
	   ConnectorRegistration connReg = ConnectorRegistration.lookup(fpos, registrationID);
	   if (connReg != null){ // Got ROS name from connector registration
		   result = connReg.getROSName();
	   } else{ // Parse the documents tag to find the ROS name
		   String updatedXMLFrag = RMUtil._generateDocumentURI(fpos, docXMLFrag);
		   result = extractROSName(updatedXMLFrag);
	   }

	   if (returnedDocIDs != null){ // Return specified DOCUMENT_IDs
		   ArrayList documentIDsList = (ArrayList)xmlElementMap.get("DOCUMENT_ID");
		   if (documentIDsList != null){
			   returnedDocIDs.addAll(documentIDsList);
		   }
	   }

	   return result;
   }
   
   /**
    * This method returns an array of version object ids corresponding to the specified version numbers from a specified
    * document and remote object store.
    * @param fpos The local object store being declared into.
    * @param rosName The name of the remote object store that the document resides in.
    * @param docID The id of the document.
    * @param versions The versions of the specified document.
    * @return An array of version object ids corresponding to the specified version numbers.
    * @throws Exception
    */
   @SuppressWarnings("unchecked")
   public static ArrayList getDocVersionIDs(RMObjectStore fpos, String rosName, String docID, String[] versions)
   throws Exception{

	   ArrayList versionIDs = null;

	   if (fpos != null && rosName != null && docID != null && versions != null && versions.length > 0){

		   // Get the ros object.
		   ObjectStore ros = ObjectFactory.getObjectStore(rosName, fpos.getSession());
		   if (ros != null){

			   // Get the main document configured in ros object store.
			   Document mainDoc = (Document)(ros.getObject(1, docID));
			   if (mainDoc != null){

				   // Populate versionIDS with null values corresponding to the specified versions String array.
				   versionIDs = new ArrayList();
				   for (int i=1; i <=  versions.length; i++)
					   versionIDs.add(null);

				   // Fetch document versions hangs from the main document.
				   String[] desiredProps = new String[] { "MajorVersionNumber", "MinorVersionNumber" };
				   Documents docVersions = (Documents)mainDoc.getVersions(desiredProps);
				   if (docVersions != null){

					   // Find the specified versions and return the corresponding ids in versionIDS array. Remove any null
					   // elements from versionIDS.

					   Document docVersion = null;
					   String docVerStr = null;
					   int major, minor;
					   Iterator it = docVersions.iterator();
					   while (it.hasNext()){

						   // Fetch the document version object.
						   docVersion = (Document)it.next();
						   if (docVersion != null){

							   // Find the major and minor version numbers of the document version and concatenate them in a '<major #>.<minor #>' format.
							   major = docVersion.getPropertyIntValue("MajorVersionNumber");
							   minor = docVersion.getPropertyIntValue("MinorVersionNumber");
							   docVerStr = major + "." + minor;

							   for (int i=0; i < versions.length; i++){
								   if (docVerStr.equals(versions[i])){
									   // Set the corresponding element in versionIDS to the id of the document version object.
									   versionIDs.set(i, docVersion.getId());
									   break;
								   }
							   }
						   }
					   }
				   }

				   // Walk backwards so consecutive null entries are all removed
				   for (int i = versionIDs.size() - 1; i >= 0; i--){
					   if (versionIDs.get(i) == null)
						   versionIDs.remove(i);
				   }
			   }
		   }
	   }

	   return versionIDs;
   }

   private List createDocumentReferences(String rosIdent, String[] documentIDs)
   {
      List documentRefs = null;

      if (null != rosIdent &&  null != documentIDs && documentIDs.length > 0) {
         documentRefs = new ArrayList(documentIDs.length);
         DocumentReference documentRef = null;
         for(int i=0; i < documentIDs.length; i++) {
             // BDS stores information about previously created documents. Create one for this document
             documentRef = BulkDeclarationFactory.newDocumentReference(rosIdent, "Document", documentIDs[i]);
             documentRefs.add(documentRef);
         }
      }
      return documentRefs;
   }

   private void addContainers(BaseDefinition definition, RMFolder[] containers)
   {
      if (null != containers) {
         List definitionContainers = definition.getContainers();
         for(int i = 0; i < containers.length; i++) {
            ContainerReference containerRef = null;
            // Null entries in the container array are skipped without any error.
            if (null != containers[i]) {
               RMObjectStore objectStore = containers[i].getObjectStore();
               String objectStoreIdent = objectStore.getName();
               String classIdent = containers[i].getClassId();
               String objectIdent = containers[i].getId();
               containerRef = BulkDeclarationFactory.newContainerReference(objectStoreIdent, classIdent, objectIdent);
               definitionContainers.add(containerRef);
            }
         }
      }
   }

   private void addProperties(BaseDefinition definition, com.fentanix.wcm.api.Properties properties)
   {
      if (null != properties) {
         List definitionPropValues = definition.getPropertyValues();
         Property property = null;
         PropertyValue propValue = null;
         Iterator it = properties.iterator();
         while (it.hasNext()) {
            property = (Property)it.next();
            propValue = convertToPropertyValue(property);
            if (null != propValue)
               definitionPropValues.add(propValue);
         }
      }
   }


   @SuppressWarnings("unchecked")
   private PropertyValue convertToPropertyValue(Property property)
   {
      PropertyValue propValue = null;
      if (null != property) {

         String symbolicName = property.getName();
         Object valueObj = property.getValue();
         if(null != valueObj) {

            // WCM property valueObj is "Value" or "Values" depending on single- or multi-value
            if (   (valueObj instanceof Values)
                && (((Values)valueObj).size() > 0) )
            {
                Values values = (Values)valueObj;
                // The element type of a multi-value property is taken from its first element. A
                // null first element leaves propValue null, so the property is dropped.
                Value firstValue = (Value)values.get(0); // Can't ask WCM for MultiValued property info
                if (null != firstValue) {
                   DataType bdsDataType = DataType.fromInteger(firstValue.getType());
                   propValue = BulkDeclarationFactory.newPropertyValue(symbolicName, bdsDataType, true);
                   Value value = null;
            	   switch (firstValue.getType()) {

                       case 1: // binary
                    	   byte[][] byteArray = new byte[values.size()][];
                    	   for(int i = 0; i < values.size(); i++) {
                    		   value = (Value)values.get(i);
                    		   byteArray[i] = (byte[])value.getBinaryValue();
                    	   }
                    	   propValue.setValue(byteArray);
                       break;

                       case 2: // boolean
                    	   boolean[] boolArray = new boolean[values.size()];
                    	   for(int i = 0; i < values.size(); i++){
                    		   value = (Value)values.get(i);
                    		   boolArray[i] = value.getBooleanValue();
                    	   }
                    	   propValue.setValue(boolArray);
                       break;

                       case 3: // date
                    	   Date[] dateArray = new Date[values.size()];
                    	   for(int i = 0; i < values.size(); i++){
                    		   value = (Value)values.get(i);
                    		   dateArray[i] = value.getDateValue();
                    	   }
                    	   propValue.setValue(dateArray);
                       break;

                       case 4: // double
                    	   double[] doubleArray = new double[values.size()]; ;
                    	   for(int i = 0; i < values.size(); i++){
                    		   value = (Value)values.get(i);
                    		   doubleArray[i] = value.getDoubleValue();
                    	   }
                    	   propValue.setValue(doubleArray);
                       break;

                       case 5: // guid
                    	   GUID[] guidArray = new GUID[values.size()];
                    	   for(int i = 0; i < values.size(); i++) {
                    		   value = (Value)values.get(i);
                    		   String guidStr = (String)value.getStringValue();
                    		   guidArray[i] = new GUID(guidStr);
                    	   }
                    	   propValue.setValue(guidArray);
                       break;

                       case 6: // integer
                    	   int[] intArray = new int[values.size()];
                    	   for(int i = 0; i < values.size(); i++) {
                    		   value = (Value)values.get(i);
                    		   intArray[i] = value.getIntValue();
                    	   }
                    	   propValue.setValue(intArray);
                       break;

                       case 7: // object
                    	   ObjectReference[] objArray = new ObjectReference[values.size()];
                    	   for(int i = 0; i < values.size(); i++) {
                    		   value = (Value)values.get(i);
                    		   objArray[i] = convertToObjectReference((Object)value.getValue());
                    	   }
                    	   propValue.setValue(objArray);
                       break;

                       case 8: // string
                    	   String[] strArray = new String[values.size()];
                    	   for(int i = 0; i < values.size(); i++) {
                    		   value = (Value)values.get(i);
                    		   strArray[i] = value.getStringValue();
                    	   }
                    	   propValue.setValue(strArray);
                       break;

                       default:
                       {
                           String logMsg = "Unknown property type, {0}, for property '{1}'.";
                           Object [] msgParams = { firstValue.getType(), symbolicName };
                           LoggingUtil.setLoggerMessage(Logger, logMsg, msgParams, 40000);
                           // An unknown type is logged and the property is left out of the
                           // definition, instead of failing the declaration.
                           propValue = null;
                       }
                   }
                }
            }
            else
            {
                DataType bdsDataType = DataType.fromInteger(property.getType());
                propValue = BulkDeclarationFactory.newPropertyValue(symbolicName, bdsDataType, false);
                switch(property.getType()) {
                   case 1: // binary
                	   propValue.setValue(property.getBinaryValue());
                   break;

                   case 2: // boolean
                	   propValue.setValue(property.getBooleanValue());
                   break;

                   case 3: // date
                	   propValue.setValue(property.getDateValue());
                   break;

                   case 4: // double
                	   propValue.setValue(property.getDoubleValue());
                   break;

                   case 5: // guid
                       String guidStr = (String)property.getStringValue();
                       GUID guid = new GUID(guidStr);
                       propValue.setValue(guid);
                   break;

                   case 6: // integer
                	   propValue.setValue(property.getIntValue());
                   break;

                   case 7: // object
                	   propValue.setValue(convertToObjectReference(property.getValue()));
                   break;

                   case 8: // string
                	   propValue.setValue(property.getStringValue());
                   break;

                   default:
                   {
                       String logMsg = "Unknown property type, {0}, for property '{1}'.";
                       Object [] msgParams = { property.getType(), symbolicName };
                       LoggingUtil.setLoggerMessage(Logger, logMsg, msgParams, 40000);
                       propValue = null;
                   }
                }
            }
         }
         else
         {

            // Only unset Sysprops should show up with a null value
            int type = property.getType();

            // There's no 'unset' bdstype, so use string
            if (0 == type)
               type = 8;

            DataType bdsDataType = DataType.fromInteger(type);
            propValue = BulkDeclarationFactory.newPropertyValue(symbolicName, bdsDataType, false);
         }
      }

      return propValue;
   }

   private ObjectReference convertToObjectReference(Object objValue)
   {
      ObjectReference result = null;
      // Anything that is not a WCM BaseObject becomes a null reference.
      if (   (null != objValue)
          && (objValue instanceof com.fentanix.wcm.api.BaseObject) )
      {
          com.fentanix.wcm.api.BaseObject baseObj = (com.fentanix.wcm.api.BaseObject)objValue;
          String objectStoreId = baseObj.getObjectStoreId();
          String classId = baseObj.getClassId();
          String objectId = baseObj.getId();
          result = BulkDeclarationFactory.newObjectReference(objectStoreId,classId,objectId);
      }
      return result;
   }

    private void addPermissions(BaseDefinition definition, Permissions permissions)
    {
        if(null != definition && null != permissions) {
           List definitionPermValues = definition.getPermissionValues();
           Permission permission = null;
           PermissionValue permValue = null;
           Iterator it = permissions.iterator();
           while (it.hasNext()) {
              permission = (Permission)it.next();
              permValue = convertToPermissionValue(permission);
              if (null != permValue)
                 definitionPermValues.add(permValue);
           }
        }
    }

    private PermissionValue convertToPermissionValue(Permission permission)
    {
        PermissionValue permValue = null;
        if (null != permission) {

            int accessMask = permission.getAccess();
            int accessType = permission.getAccessType();
            String granteeName = permission.getGranteeName();
            int granteeType = permission.getGranteeType();
            int inheritableDepth = permission.getInheritableDepth();
            int permissionSource = permission.getPermissionSource();

            permValue = BulkDeclarationFactory.newPermissionValue(
                                                  accessMask, accessType, granteeName,
                                                  granteeType, inheritableDepth, permissionSource);
        }
        return permValue;
    }

   private RMException cvtBDStoRMException(BDSException bdsEx, String additionalErrMsg) {

      RMException result = null;

      if (null != bdsEx) {

         StringBuffer sb = new StringBuffer(bdsEx.getLocalizedMessage(locale));

         // Get the top level error description
         ErrorStack errorStack = bdsEx.getErrorStack();
         if (null != errorStack) {
            ErrorFrame[] errorFrames = errorStack.getErrorFrames();
            if (null != errorFrames && errorFrames.length >= 1) {
               String frameDesc = null;
               // For ONE_OR_MORE_DODCH4_ERRORS every non-blank frame description is appended with
               // "<br>". For other errors only the first frame is appended, separated by a space.
               if (bdsEx.getErrorCode() == ErrorCode.ONE_OR_MORE_DODCH4_ERRORS) {
                  for (int i = 0; i < errorFrames.length; i++) {
                     if (null != errorFrames[i]) {
                        frameDesc = errorFrames[i].getDescription();
                        if (null != frameDesc && frameDesc.trim().length() > 0) {
                           sb.append("<br>");
                           sb.append(frameDesc);
                        }
                     }
                  }
               }
               else {
                  // Report the top level error description
                  if (null != errorFrames[0]) {
                     frameDesc = errorFrames[0].getDescription();
                     if (null != frameDesc && frameDesc.trim().length() > 0) {
                        sb.append(' ');
                        sb.append(frameDesc);
                     }
                  }
               }
            }
         }

         if (null != additionalErrMsg && additionalErrMsg.trim().length() > 0) {
           sb.append(' ');
           sb.append(additionalErrMsg);
         }

         String errMsg = sb.toString();
         // The whole combined message becomes the single parameter of error 1005, and the BDS
         // exception is kept as the cause.
         result = RMException.createRMException(1005, 40000, bdsEx,
                                               new Object[] {errMsg});
      }

      return result;
   }

   private static Map getBDSContextInfoMap(Session session) {

      Map result = null;

      // The shared context map is built only once, and each caller gets a copy so per-user entries
      // do not leak between users.
      synchronized (SyncObj) {
         if (null == BDSContextInfoMap) {
            BDSContextInfoMap = BDSSupport.loadContextMap();

            // If server and/or port are empty, fetch the info from the session's remote server url
            if (null != BDSContextInfoMap) {

               String serverName = (String)BDSContextInfoMap.get("Server");
               String portNumber = (String)BDSContextInfoMap.get("Port");

               if ((null == serverName || serverName.trim().length() == 0)
                   || (null == portNumber || portNumber.trim().length() == 0))
               {
                  if (null != session) {
                     String server_port = session.getRemoteServerUrl();
                     if (null != server_port) {

                        int index = server_port.indexOf("//");
                        if (index > -1) {
                           server_port = server_port.substring(index + 2);
                           index = server_port.indexOf('/');
                           if (index > -1)
                              server_port = server_port.substring(0, index);
                           index = server_port.indexOf(':');
                           if (index > -1) {
                              serverName = server_port.substring(0, index);
                              portNumber = server_port.substring(index + 1);
                           }
                           else
                              serverName = server_port;
                        }
                     }
                  }
               }
               BDSContextInfoMap.put("Server", serverName);
               BDSContextInfoMap.put("Port", portNumber);
            }
         }
      }

      if (null != BDSContextInfoMap)
         result = new HashMap(BDSContextInfoMap);

      return result;
   }

   private static Map getBDSConfigInfoMap() {

      Map result = null;

      synchronized (SyncObj) {
         if (null == BDSConfigurationMap)
            BDSConfigurationMap = BDSSupport.loadConfigurationMap();
      }

      if (null != BDSConfigurationMap)
         result = new HashMap(BDSConfigurationMap);

      return result;
   }

   /**
    * Utility function used to initialize a "properties" formatted Map object intended to be used
    * as the bdsContextInfo parameter when creating a BDSContext with CreateBDSContext.
    */
   private static Map loadContextMap() {

      Map map = null;

      ResourceBundle rb = BDSSupport.loadResourceBundle(BDS_CONIFIGFILE_BASENAME);
      if (null != rb) {

         // Initializations
         map = new HashMap();
         map.put("Uri", null);
         map.put("Protocol", "http");
         map.put("Server", null);
         map.put("Port", null);
         // Defaults that apply before the properties file is read. Any key in the file replaces
         // these values and can add new ones.
         map.put("Service", "FNCEWS35Service");
         map.put("Endpoint", "FNCEWS35DIME");
         map.put("Binding", "FNCEWS35DimePort");
         map.put("TransportConnectionTimeout", "20000000");
         map.put("HttpRequestChunking", "true");
         map.put("IntegrationType", "BulkDataProvider40WSI");

         // Now override the defaults above with values read from the well-known resources file
         Enumeration keyEnum = rb.getKeys();
         while (keyEnum.hasMoreElements()) {
            String key = (String)keyEnum.nextElement();
            String val = rb.getString(key);
            map.put(key, val);
         }
      }

      return map;
   }

   private static Map loadConfigurationMap() {
      Map map = null;

      ResourceBundle rb = BDSSupport.loadResourceBundle(BDS_CONIFIGFILE_BASENAME);
      if (null != rb) {

         // Initializations
         map = new HashMap();
         String key = null;

         // BDS stays disabled unless the properties file sets EnableBDSSupport to true.
         key = ENABLE_BDS_SUPPORT_KEY;
         map.put(key, "false");

         // enums
         key = ConfigItemType.APPEND_CURRENT_USER_PERMISSION.getStringValue();
         map.put(key, ConfigItemType.APPEND_CURRENT_USER_PERMISSION.getDefaultValue().toString());
         key = ConfigItemType.CACHE_TTL.getStringValue();
         map.put(key, ConfigItemType.DEFAULT_CACHE_TTL.toString());
         key = ConfigItemType.STOP_ON_FIRST_ERROR.getStringValue();
         map.put(key, "true");
         key = ConfigItemType.VALIDATE_RECORD_CONTAINERS.getStringValue();
         map.put(key, "true");

         // Default wasp location
         key = WASP_LOCATION_KEY;
         map.put(key, DEFAULT_WASP_PATH);

         // Now override the defaults above with values read from the well-known resources file
         Enumeration keyEnum = rb.getKeys();
         while (keyEnum.hasMoreElements()) {
            key = (String)keyEnum.nextElement();
            String val = rb.getString(key);
            map.put(key, val);
         }
      }

      return map;
   }

   private static ResourceBundle loadResourceBundle(String baseName) {
       ResourceBundle result = null;
       try {
           // The empty locale plus the context class loader looks for the base properties file
           // without locale variants. If the bundle is missing, a warning is logged and null is
           // returned, which turns BDS support off.
           Locale emptyLocale = new Locale("", "", "");
           ClassLoader loader = Thread.currentThread().getContextClassLoader();
           if (null != loader) {
               result = ResourceBundle.getBundle(baseName, emptyLocale, loader);
           }
       } catch (MissingResourceException ex) {
           String logMsg = "Unable to load RMAPI_BDS_configurations.properties file. ";
           logMsg += ex.getLocalizedMessage();
           LoggingUtil.setLoggerMessage(Logger, logMsg, null, 40000);
       }

       return result;
}

   /**
    * Returns the value it replaced so the caller can restore it. If there is no service or
    * configuration, nothing changes and false is returned.
    */
   private boolean updateStopOnError(boolean newValue)
   {
      boolean currentValue = false;
      if (null != bds) {
         Configuration currentConfig = bds.getConfigurationInfo();
         if (null != currentConfig) {
            currentValue = currentConfig.getItemValueAsBool(ConfigItemType.STOP_ON_FIRST_ERROR);
            currentConfig.setItemValue(ConfigItemType.STOP_ON_FIRST_ERROR, newValue);
         }
      }

      return currentValue;
   }


   /**
    * Get the per-object store DoD chapter 4 classification offset.  This routine
    * cache's the per-object store DoD chapter 4 classification offset for a limited time to
    * help make rapidly-issued operations faster.
    *
    * @param fpos the object to get the offset for
    * @return the classification offset
    */
   public static Integer getDoDClassificationOffset(RMObjectStore fpos)
   {
      // Time to use the value from the cache before checking on the offfset
      // value being 'stale' (up to 1 minute).
      long maxValidTime = 60000;

      Integer result = null;
      String fposName = fpos.getName();

      // Entries are keyed by store name, so two stores with the same name share one offset. The
      // check and the refresh are not atomic, so concurrent callers may both query and both store.
      DoDClassificationOffset offsetObj = (DoDClassificationOffset)BDSDoDDeclassifyOffsetCache.get(fposName);

      // If the cache entry is missing or too old then go look at the vault
      if (   (null == offsetObj)
          || (offsetObj.getTimeStamp() + maxValidTime) < System.currentTimeMillis())
      {
         result = BusinessRules.getRMDeclassificationOffset(fpos);
         // A null offset is cached like any other value and is queried again only after the entry
         // expires.
         BDSDoDDeclassifyOffsetCache.put(fposName, new DoDClassificationOffset(result));
      }
      else
         result = offsetObj.getClassificationOffset();

      return result;
   }

}
