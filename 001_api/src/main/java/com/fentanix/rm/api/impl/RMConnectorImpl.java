/*
 * Connects a records-management layer to a content repository. It finds documents from connector
 * URLs; copies, deletes and updates them; declares them as records by setting their
 * RecordInformation link; runs searches across the domains named in a search URL; and exports a
 * document with its content to files. Most per-document methods start with
 * locateDocumentCollection, which parses the URL with RMUtil._populateMap, opens the object store
 * through getROSObjectStore and fetches each DOCUMENT_ID. getROSObjectStore keeps one Session in
 * moSession, keyed by server and user in msSessionKey, so later calls such as the search in
 * getDocumentID and the content fetch in InnerParser run on the session the latest lookup set up.
 * Failures are mapped to numeric codes through RMException.getRMException.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.api.collection.ContentElementList;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.ContentTransfer;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.DocumentStore;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.FileUtil;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.MimeTypes;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PublicationFilter;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.StoredSearch;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.VersionSeries;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
The RMConnectorImpl class implements the <i>com.fentanix.rm.api.RMConnector</i> interface and all the methods in it. <br> 
RMConnectorImpl is an interface for natively identifying and accessing documents, and hence should be implemented locally by each type of records management system.<br>
@see  com.fentanix.rm.api.RMConnector
*/
public class RMConnectorImpl implements RMConnector {
	
        /**
         * One logger shared by all instances; the methods write their enter and exit lines through
         * LoggingUtil.setLoggerMessage with 10000 as the last argument, and per-domain search
         * failures with 40000.
         */
        private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);

	/** Default constructor for the class
	 */
        public RMConnectorImpl() {
                // Leaves moSession, msSessionKey and moRMObjectStore null. The first URL lookup
                // therefore builds a new session, and exportDocument cannot read its Export
                // Configuration until setFPOS has supplied a records store.
                final String EXIT = "[exit] RMConnectorImpl";
                final String ENTER = "[enter] RMConnectorImpl";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,null,10000);
                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
        }

        /**
         * Starts with a records store and a session already in hand. msSessionKey stays null, so
         * getROSObjectStore reuses this session for every URL instead of opening a new one from
         * the user and password carried in the URL.
         */
        RMConnectorImpl(RMObjectStore fpos, Session session) {
                moRMObjectStore = fpos;
                moSession = session;
        }
	
	/** Returns specified properties of the specified document.
	 * throws RMException in all exceptional cases.
	 * @param asURL asURL the URL of the document.
	 * @param asArrProps a list of properties of the document to get.
	 * @return Property array of name type value.
	 */
	public Properties getDocumentProperties (String asURL, String[] asArrProps) throws RMException 
	{
        final String ENTER = "[enter] getDocumentProperties | asURL : < {%1} >, RMUtil.toStringFromStringArray(asArrProps) : < {%2} >";
        final String EXIT = "[exit] getDocumentProperties  return | loPropReturn : < {%1} >"; 
              
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object [] {asURL,RMUtil.toStringFromStringArray(asArrProps)},10000);

        // Exactly one document must resolve. A URL that names two ids is refused here even though
        // locateDocumentCollection would fetch both. The 2501 error raised for that case is itself
        // caught below and wrapped again as 2562.
        try{
                Document loDocument = null;
                // get document object from URL
                ArrayList loDocumentList = locateDocumentCollection (asURL);
                if (loDocumentList.size() != 1 ) {
                        throw RMException.getRMException(2501,40000,null, new Object[]{asURL});
                }
                loDocument = (Document) loDocumentList.get(0);

                //get required document proeprties here;
                // and return the required property type;
                Properties loPropReturn =  	getDocumentProperties(loDocument, asArrProps);

                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loPropReturn,10000);

                return loPropReturn;
        } catch (RMException rme) {
                // All three handlers report the same code 2562 with the URL, so a bad URL, a
                // missing document and a missing property all look alike to the caller; the
                // original exception is kept as the cause.
                throw RMException.getRMException(2562, 40000, rme,new Object [] {asURL});
        } catch (NullPointerException ex) {
                throw RMException.getRMException(2562, 40000, ex,new Object [] {asURL});
        } catch (Exception ex) {
                throw RMException.getRMException(2562, 40000, ex,new Object [] {asURL});
        }
}


        /**
         * Asks the document for just the named properties. The exit line is logged before the
         * call, so it appears even when the call fails. A PropertyNotFoundException becomes code
         * 1102, carrying this connector and the message. canDeclare(Document) uses this to read
         * its three flags.
         */
        private Properties getDocumentProperties(Document aoDocument, String [] asArrProps)throws RMException{
                final String ENTER = "[enter] getDocumentProperties  | aoDocument : < {%1} >, RMUtil.toStringFromStringArray(asArrProps) : < {%2} >";
                final String EXIT = "[exit] getDocumentProperties";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object [] {aoDocument,RMUtil.toStringFromStringArray(asArrProps)},10000);
                try{
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
                        return aoDocument.getProperties(asArrProps);
                }
                catch(PropertyNotFoundException e){
                        throw RMException.getRMException(1102, 40000, e, new Object[]{this, e.getMessage()});
                }

        }

        /** Copies the document into the object store of the original document <br>
         * @param asURL the URL of the document to be copied.
         * @param asName the document name to be copied.
         * @param aoProps Properties object for the copied document.
         * @param aoACLs Permissions object describing the access rights on the copied document.
         * @return The document ID of the copied document.
         */


        public String copyDocument (String asURL, String asName, Properties aoProps, Permissions aoACLs) {
                final String ENTER = "[enter] copyDocument  | asURL : < {%1} >, asName : < {%2} > , aoProps : < {%3} >, aoACLs : < {%4} >";
                final String EXIT = "[exit] copyDocument  return: | loNewCopiedDoc : < {%1} >";

                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object [] {asURL,asName,aoProps,aoACLs},10000);
                // Declared outside the try so that the permission handler below can name the copy
                // in its error message.
                Document loNewCopiedDoc = null;
                try{
                        Document loDocument = null;
                        // Copying needs exactly one located document. Any other count raises 2501,
                        // which the handler below wraps as 2563 with the URL.
                        ArrayList loDocumentList = locateDocumentCollection (asURL);
                        if (loDocumentList.size() != 1 ) {
                                throw RMException.getRMException(2501,40000,null, new Object[]{asURL});
                        }
                        loDocument = (Document) loDocumentList.get(0);

                        // The export uses flag 1 with an empty filter, and the import uses the
                        // same flag. The object store is looked up from the original's own store
                        // id and session, so the copy lands beside the original.
                        String loDocExport = loDocument.exportObject(1, "");	//export the document
                        ObjectStore loDocumentObjectStore = ObjectFactory.getObjectStore(loDocument.getObjectStoreId(),loDocument.getSession());
                        loNewCopiedDoc = (Document) loDocumentObjectStore.importBaseObject(1, loDocExport, 0);	// import the document to newly created document object
                        // The caller's properties are written over the imported values before
                        // checkin(false) saves the new document.
                        loNewCopiedDoc.setProperties(aoProps);
                        loNewCopiedDoc.checkin(false);

                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loNewCopiedDoc,10000);
                        // Returns the id of the new copy, not the id of the original.
                        return loNewCopiedDoc.getId();
                }  catch (RMException rme) {
                        throw RMException.getRMException(2563, 40000, rme,new Object [] {asURL});
                } catch (NullPointerException ex) {
                        throw RMException.getRMException(2563, 40000, ex,new Object [] {asURL});
                }
                catch(InsufficientPermissionException ex1){
                        throw RMException.getRMException(2095,40000,ex1,new Object[] {loNewCopiedDoc.getName()});
                }
                catch (Exception ex) {
                        throw RMException.getRMException(2563, 40000, ex,new Object [] {asURL});
                }
        }

	/**
	 * aoMap must hold a DOCUMENT_ID list plus the RepositoryName, ServerName, USER_ID and PASSWORD
	 * entries that getROSObjectStore(Map) reads. Every id is fetched before the first copy is
	 * made, so a fetch failure stops the call before anything is copied. Failures other than a
	 * permission error are reported as 2563 with an empty argument.
	 */
	public String[] copyDocuments(Map aoMap, Properties aoProps, Permissions aoACLs) {
                final String ENTER = "[enter] copyDocument  | aoMap : < {%1} >, aoProps : < {%2} > , aoACLs : < {%3} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object [] {aoMap,aoProps,aoACLs},10000);
                String[] newDocIDs = null;
                try{
                        // A cast, not a conversion: the DOCUMENT_ID entry must already be an
                        // ArrayList of id strings.
                        ArrayList loDocIds = (ArrayList)aoMap.get("DOCUMENT_ID");
                        ObjectStore loDocumentObjectStore = getROSObjectStore(aoMap);
                        ArrayList origDocs = new ArrayList(loDocIds.size());
                        Document origDoc = null;
                        for (int d=0; d<loDocIds.size(); d++) {
                                origDoc = (Document) loDocumentObjectStore.getObject(1, (String)loDocIds.get(d));
                                origDocs.add(origDoc);
                        }

                        newDocIDs = copyDocuments(loDocumentObjectStore, origDocs, aoProps, aoACLs);
                }
                catch(InsufficientPermissionException ex1){
                        throw RMException.getRMException(2095,40000,ex1,new Object[0]);
                }
                catch (Exception ex) {
                        throw RMException.getRMException(2563, 40000, ex,new Object [] {""});
                }
                return newDocIDs;
        }

        /**
         * Copies each document in list order and returns the new ids at the same positions; for
         * example, originals [A, B] give [id of A's copy, id of B's copy]. Each copy is checked in
         * inside the loop, so when a later document fails, the earlier copies already exist in the
         * store. The exception then propagates to the caller.
         */
        String[] copyDocuments(ObjectStore docObjStore, ArrayList originalDocs, Properties newDocProps, Permissions newDocPerms) throws Exception{
                String[] newDocIDs = new String[originalDocs.size()];
                String exportFilter = "";		// don't use a export/import filter
                boolean autoClassify = false;
                boolean resolveUniqueness = true;
                for (int d=0; d<originalDocs.size(); d++) {
                        Document originalDoc = (Document) originalDocs.get(d);
                        String exportedDocXML = originalDoc.exportObject(1, exportFilter);
                        // The exported XML feeds straight into importBaseObject of docObjStore.
                        // The reference is cleared right after, so the string is not held for the
                        // rest of this iteration.
                        Document newDocCopy = (Document) docObjStore.importBaseObject(1, exportedDocXML, 0);
                        exportedDocXML = null;

                        newDocCopy.setProperties(newDocProps);
                        newDocCopy.checkin(false);
                        String newDocCopyId = newDocCopy.getId();
                        newDocIDs[d] = newDocCopyId;

                        // file the copy into every folder that contains the original
                        Folders folders = originalDoc.getContainers();
                        // A document with null or empty containers leaves its copy unfiled;
                        // otherwise the copy is filed into each folder the original is in.
                        if ( (folders != null) && !folders.isEmpty() ) {
                                Folder folder = null;
                                Iterator it = folders.iterator();
                                while (it.hasNext()) {
                                        folder = (Folder) it.next();
                                        // Filing failures are handled per folder. A permission
                                        // error or RMException is logged with the copy id and the
                                        // folder's PathName, and the loop moves on. The copy ends
                                        // up in each folder that accepted it.
                                        try {
                                                newDocCopy.file(folder, true);
                                        } catch (com.fentanix.wcm.api.InsufficientPermissionException ex) {
LoggingUtil.setLoggerMessage(moRMLogger,"Unable to file newly copied document ({%1}) into folder: {%2}. {%3}",new Object [] {newDocCopyId,folder.getPropertyStringValue("PathName"),ex.getLocalizedMessage()},10000);
                                        } catch (RMException ex) {
LoggingUtil.setLoggerMessage(moRMLogger,"Unable to file newly copied document ({%1}) into folder: {%2}. {%3}",new Object [] {newDocCopyId,folder.getPropertyStringValue("PathName"),ex.getLocalizedMessage()},10000);
                                        }
                                }
                        }
                }

                return newDocIDs;

        }








	/**
	 * Deletes the document specified.
	 * Errors are passed to RMException.getRMException and are not rethrown.
	 * @param asURL                                        The URL of the document

	 */
	public void deleteDocument(String asURL) {
                final String ENTER = "[enter] deleteDocument  | asURL : < {%1} >";
                final String EXIT = "[exit] deleteDocument ";

                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);

                Document loDocument = null;
                // Only a single located document is deleted. For any other count, or a lookup
                // failure, getRMException is called here without a throw. Unless that call throws,
                // loDocument stays null and the Document overload below then does nothing.
                try {
                        ArrayList loDocumentList =  locateDocumentCollection(asURL);
                        if (loDocumentList.size() == 1) {
                                loDocument = (Document) loDocumentList.get(0);
                        }
                        else {
                                RMException.getRMException(2501,40000,null, new Object[]{asURL});
                        }
                }

                catch (Exception ex) {
                        RMException.getRMException(2564,40000, ex,new Object[]{asURL});
                }
                deleteDocument(loDocument);

                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
        }

        /**
         * Clears RecordInformation and saves that change before calling delete(false), so the
         * record link is removed from the document before it goes. A null argument is ignored. Any
         * exception is passed to getRMException 2564 with an empty argument and not rethrown from
         * this method.
         */
        void deleteDocument(Document docToDelete) {
                try {
                        if (docToDelete != null) {
                                Properties props = ObjectFactory.getProperties();
                                Property recordInfoProp = ObjectFactory.getProperty("RecordInformation");
                                // The cast selects the ValueObject overload of setValue for the
                                // null value, which would otherwise be ambiguous between the
                                // overloads.
                                recordInfoProp.setValue( (ValueObject) null);
                                props.add(recordInfoProp);
                                docToDelete.setProperties(props);
                                boolean deleteAllVersions = false;
                                docToDelete.delete(deleteAllVersions);
                        }
                }  catch (Exception ex) {
                        RMException.getRMException(2564,40000, ex,new Object[]{""});
                }
        }



	/** This method returns the result XML of a search query, merged over the domains of the search URL.
         * @param asURL an URL of a folder on which the search is performed
         * @param asSearchCriteriaVerity the Verity string specifying the search conditions
         * @param asExecuteDataXML library specific parameters which are needed for the search like Max return count, quesry timeout, etc.
         * @return lsPreviousDocResult represents a result XML returned by the RMConnector
         */
        public String searchDocumentXML (String asURL, String asSearchCriteriaVerity, String asExecuteDataXML) {
                final String ENTER = "[enter] searchDocumentXML | asURL : < {%1} > , asSearchCriteriaVerity : < {%2} >, asExecuteDataXML : < {%3} >";
                final String EXIT = "[exit] searchDocumentXML  return  | lsPreviousDocResult : < {%1} > ";

                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {asURL, asSearchCriteriaVerity, asExecuteDataXML},10000);
                // Both inputs must be non-empty after RMUtil.checkNull. These checks sit outside
                // the try, so their 4003 and 4001 errors reach the caller without the 4002
                // wrapping applied below.
                if("".equals(RMUtil.checkNull(asSearchCriteriaVerity)))
                    throw RMException.getRMException(4003, 40000,null,new Object[]{asSearchCriteriaVerity});


                if("".equals(RMUtil.checkNull(asURL)))
                    throw RMException.getRMException(4001, 40000,null,new Object[]{asURL});

                try{
                        // Maps each connector URL that could be opened, one per domain, to that
                        // domain's object store names. An empty map leaves the loop unrun, and the
                        // method returns null.
                        Map loURLMap = getAllDomainURL(asURL);


                        Set loURLKeySet = loURLMap.keySet();

                        StoredSearch loNewSS = null;

                        String lsPreviousDocResult = null;

                        String lsExecuteDataXML = "";

			// The execute data is rewritten only when supplied; otherwise executeXML receives the
			// empty string.
			if(!"".equals(RMUtil.checkNull(asExecuteDataXML))){
				lsExecuteDataXML = editExecuteDataXML(asExecuteDataXML);
			}

                        Iterator loIterator = loURLKeySet.iterator();
                        // One stored-search round per domain. Each round opens the store from that
                        // URL, injects the domain's stores into rewritten criteria, runs the
                        // search, deletes the temporary object and folds the result into the
                        // running merge. The order comes from a HashMap key set and is not fixed.
                        while (loIterator.hasNext()){
                                String lsURL = (String)loIterator.next();

                                ObjectStore loOS = getROSObjectStore(lsURL);

                                String lsSearchCriteriaVerity = editSearchCriteriaVerity(asSearchCriteriaVerity,lsURL,loURLMap);

                                // Create a Stored Search object
                                loNewSS = (StoredSearch)loOS.createObject("{D508E302-7E74-42F4-A7D7-B985DD333509}",ObjectFactory.getProperties(), null);

                                // The rewritten criteria string becomes content element 1 of the
                                // stored search, under a fixed file name, through a
                                // TransportInputStream over the string.
                                StringBufferInputStream loIs = new StringBufferInputStream(lsSearchCriteriaVerity);
                                TransportInputStream loSrchContent = new TransportInputStream(loIs);
                                loSrchContent.setContentElement(1);
                                loSrchContent.setFilename("A Tmp File");
                                loNewSS.setContent(loSrchContent, true, false);
                                String lsResultXML = loNewSS.executeXML(lsExecuteDataXML);

                                loNewSS.delete();

                                // The first domain's XML is taken as is. Each later one is merged
                                // by RMUtil._getMergedXML with RMConstants.MERGE_DOC_ID_OR_ROS,
                                // with the newer result as the first argument. For domains visited
                                // in order A, B, C, the result is merge(C, merge(B, A)).
                                if(lsPreviousDocResult != null) {
					lsPreviousDocResult = RMUtil._getMergedXML(lsResultXML,lsPreviousDocResult,RMConstants.MERGE_DOC_ID_OR_ROS);
                                }
                                else{
					lsPreviousDocResult = lsResultXML;
                                }
                        }
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,lsPreviousDocResult,10000);
                        return lsPreviousDocResult;
                }catch(RMException rme){
                        throw RMException.getRMException(4002, 40000, rme, new Object[]{asURL});
                }
                catch(NullPointerException ex)	{
                        throw RMException.getRMException(4002, 40000, ex, new Object[]{asURL});
                }

                catch (Exception ex) {
                        throw RMException.getRMException(4002, 40000, ex, new Object[]{asURL});
                }
        }

	/** This method returns the result set of a search query.
         * @param asURL an URL of a folder on which the search is performed
         * @param asSearchCriteriaVerity the Verity string specifying the search conditions
         * @param asExecuteDataXML library specific parameters which are needed for the search like Max return count, quesry timeout, etc.
         * @return loPreviousDocResult represents a resultset returned by the RMConnector
         */
	public List searchDocument(String asURL, String asSearchCriteriaVerity, String asExecuteDataXML)
	{
		
                final String ENTER = "[enter] searchDocumentXML  | asURL : < {%1} > , asSearchCriteriaVerity : < {%2} >, asExecuteDataXML : < {%3} >";
                final String EXIT = "[exit] searchDocumentXML  return  | loPreviousDocResult : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {asURL, asSearchCriteriaVerity, asExecuteDataXML},10000);

                if("".equals(RMUtil.checkNull(asSearchCriteriaVerity)))
                    throw RMException.getRMException(4003, 40000,null,new Object[]{asSearchCriteriaVerity});

                if("".equals(RMUtil.checkNull(asURL)))
                    throw RMException.getRMException(4001, 40000,null,new Object[]{asURL});



                // Stays null when no domain is reachable, so the caller then gets null, not an
                // empty list.
                ArrayList loPreviousDocResult = null;


                try{

                        Map loURLMap = getAllDomainURL(asURL);


                        Set loURLKeySet = loURLMap.keySet();

                        StoredSearch loNewSS = null;

                        String lsExecuteDataXML = "";

                        if(!"".equals(RMUtil.checkNull(asExecuteDataXML))){
				lsExecuteDataXML = editExecuteDataXML(asExecuteDataXML);
			}



                        Iterator loIterator = loURLKeySet.iterator();
                        while (loIterator.hasNext()){
                                String lsURL = (String)loIterator.next();

                                ObjectStore loOS = getROSObjectStore(lsURL);

                                String lsSearchCriteriaVerity = editSearchCriteriaVerity(asSearchCriteriaVerity,lsURL,loURLMap);

                                // Create a Stored Search object
                                loNewSS = (StoredSearch)loOS.createObject("{D508E302-7E74-42F4-A7D7-B985DD333509}",ObjectFactory.getProperties(), null);

                                StringBufferInputStream loIs = new StringBufferInputStream(lsSearchCriteriaVerity);
                                TransportInputStream loSrchContent = new TransportInputStream(loIs);
                                loSrchContent.setContentElement(1);
                                loSrchContent.setFilename("A Tmp File");
                                loNewSS.setContent(loSrchContent, true, false);
                                // execute returns objects rather than XML. Only their ids are
                                // kept, through getRecordIdsArray, and later domains are combined
                                // with RMUtil._getMergedROSOR, newest first, as in
                                // searchDocumentXML. All failures are wrapped as 2565.
                                BaseObjects loResult =  loNewSS.execute(lsExecuteDataXML);

                                loNewSS.delete();

                                if(loPreviousDocResult != null) {
					loPreviousDocResult = RMUtil._getMergedROSOR(getRecordIdsArray(loResult),loPreviousDocResult);
                                }
                                else{
					loPreviousDocResult = getRecordIdsArray(loResult);
                                }
                        }
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loPreviousDocResult,10000);
                        return loPreviousDocResult;
                }catch(RMException rme){
                        throw RMException.getRMException(2565, 40000, rme, new Object[]{asURL});
                }
                catch(NullPointerException ex)	{
                        throw RMException.getRMException(2565, 40000, ex, new Object[]{asURL});
                }

                catch (Exception ex) {
                        throw RMException.getRMException(2565, 40000, ex, new Object[]{asURL});
                }
	}


        /**
         * Collects getId of each object in iteration order; an empty result gives an empty list,
         * not null.
         */
        private ArrayList getRecordIdsArray(BaseObjects aoBaseObjects){
                final String ENTER = "[enter] getRecordIdsArray | aoBaseObjects : < {%1} >";
                final String EXIT = "[exit] getRecordIdsArray  | loRecordList : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,aoBaseObjects,10000);

                ArrayList loRecordList = new ArrayList();
                Iterator loIterator = aoBaseObjects.iterator();
                while (loIterator.hasNext()) {
                        loRecordList.add(((BaseObject) loIterator.next()).getId());
                }
                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loRecordList,10000);
		return loRecordList;
	}



        /**
         * Removes the first templatepropitems child of each templatedata element anywhere under
         * the root, then serialises the document again. The break both limits removal to one child
         * per templatedata and stops the walk over the child list just changed. Example: a
         * templatedata holding templatepropitems and one other element keeps only the other
         * element.
         */
        private String editExecuteDataXML(String asExecuteDataXML) {
                final String ENTER = "[enter] editExecuteDataXML  | asExecuteDataXML : < {%1} > ";
                final String EXIT = "[exit] editExecuteDataXML  | lsReturn : < {%1} > ";

                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asExecuteDataXML,10000);
                try{
                        org.w3c.dom.Document loExecuteDataXMLDocument = RMUtil._createXMLDoc(RMUtil._getReader(asExecuteDataXML,"String"));
                        NodeList loTeplateData = loExecuteDataXMLDocument.getDocumentElement().getElementsByTagName("templatedata");
                        int liTemplateLength = loTeplateData.getLength();
                        for(int liCount = 0; liCount<liTemplateLength;liCount++){
				Node loNode = loTeplateData.item(liCount);
				NodeList loChildTeplateData = loNode.getChildNodes();
                                int liChildTemplateLength = loChildTeplateData.getLength();
                                for(int liCnt = 0; liCnt<liChildTemplateLength;liCnt++){
					Node loTemplatePropertyItems = loChildTeplateData.item(liCnt);
					if(loTemplatePropertyItems.getNodeName().equals("templatepropitems")){
						loNode.removeChild(loTemplatePropertyItems);
						break;
					}
                                }
                        }
                        loExecuteDataXMLDocument.normalize();
                        String lsReturn = RMUtil._writeXML(loExecuteDataXMLDocument);
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,lsReturn,10000);

                        return lsReturn;
                }catch(RMException rme){
                        throw RMException.getRMException(2566, 40000, rme,new Object []{asExecuteDataXML});
                }
        }



        /**
         * Rewrites the criteria XML for one connector URL. It lists that domain's object stores
         * inside every objectstores element and replaces each searchclause's select, from and
         * where with a fixed query on Id. The store names come from loURLMap.get(asURL), which
         * getAllDomainURL fills with a single domain key; with any other key count the list stays
         * empty and no objectstore element is added.
         */
        private String editSearchCriteriaVerity(String asSearchCriteriaVerity,String asURL,Map loURLMap) {

                final String ENTER = "[enter] editSearchCriteriaVerity  | asSearchCriteriaVerity : < {%1} > , asURL : < {%2} >, loURLMap : < {%3} >";
                final String EXIT = "[exit] editSearchCriteriaVerity  | lsReturn : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {asSearchCriteriaVerity, asURL,loURLMap},10000);
                try{

                        Map loDomain = (Map)loURLMap.get(asURL);
                        Set loDomainSet = loDomain.keySet();
                        ArrayList loObjectStores = new ArrayList();
                        if(loDomainSet.size() == 1){
				Iterator loIterator = loDomainSet.iterator();
                                loObjectStores = (ArrayList)loDomain.get((String)loIterator.next());

                        }

                        org.w3c.dom.Document loSearchCriteriaVerityDocument = RMUtil._createXMLDoc(RMUtil._getReader(asSearchCriteriaVerity,"String"));

                        NodeList loObjectStoresNodeList = loSearchCriteriaVerityDocument.getDocumentElement().getElementsByTagName("objectstores");
                        int liObjectStoreNodeLength = loObjectStoresNodeList.getLength();
                        int liObjectStoreLength = loObjectStores.size();
                        for(int liCount=0;liCount< liObjectStoreNodeLength;liCount++){
				Node loObjectStoresNode = loObjectStoresNodeList.item(liCount);
                                for(int liObjectStore = 0; liObjectStore< liObjectStoreLength;liObjectStore++){
					// Each store name becomes an objectstore element with a name attribute,
					// appended after any children already present, with no check for duplicates.
					Element loObjectStore = loSearchCriteriaVerityDocument.createElement("objectstore");
					loObjectStore.setAttribute("name",(String)loObjectStores.get(liObjectStore));
					loObjectStoresNode.appendChild(loObjectStore);
                                }

                        }

                        NodeList loSearchClauseNodeList = loSearchCriteriaVerityDocument.getDocumentElement().getElementsByTagName("searchclause");

                        int liSearchClauseLength = loSearchClauseNodeList.getLength();
                        for(int liCount=0;liCount<liSearchClauseLength;liCount++){
				Node loSearchClauseNode = loSearchClauseNodeList.item(liCount);
                                NodeList loSearchClauseChildNodes = loSearchClauseNode.getChildNodes();
                                int liSearchClauseChildNodes = loSearchClauseChildNodes.getLength();
                                // walk backwards so that removals do not shift the nodes still to be checked
                                for(int liCnt=liSearchClauseChildNodes-1;liCnt>=0;liCnt--){
					Node loSearchClauseChildNode = loSearchClauseChildNodes.item(liCnt);
					if((loSearchClauseChildNode.getNodeName()).equals("select") || (loSearchClauseChildNode.getNodeName()).equals("from") || (loSearchClauseChildNode.getNodeName()).equals("where")){
						loSearchClauseNode.removeChild(loSearchClauseChildNode);
					}
                                }
                                // replace the clause by a query for the Id of every document
                                Element loSelect = loSearchCriteriaVerityDocument.createElement("select");
                                // The new select lists one property: name ID, symbolic name Id,
                                // item id 1, left alignment, sort level 0 and sort order none.
                                Element loSelectProps = loSearchCriteriaVerityDocument.createElement("selectprops");
                                Element loSelectProp = loSearchCriteriaVerityDocument.createElement("selectprop");
                                loSelectProp.setAttribute("alignment","left");
                                loSelectProp.setAttribute("itemid",Integer.valueOf(1).toString());
                                loSelectProp.setAttribute("name","ID");
                                loSelectProp.setAttribute("sortlevel",Integer.valueOf(0).toString());
                                loSelectProp.setAttribute("sortorder","none");
                                loSelectProp.setAttribute("symname","Id");
                                loSelectProps.appendChild(loSelectProp);
                                loSelect.appendChild(loSelectProps);
				// The from clause names the class whose symbolic name is document.
				Element loFrom = loSearchCriteriaVerityDocument.createElement("from");
                                Element loClass = loSearchCriteriaVerityDocument.createElement("class");
                                loClass.setAttribute("symname","document");
                                loFrom.appendChild(loClass);
                                // The where clause is one eq holding a whereProp with item id 1, a
                                // propdesc typed typeboolean with choices, and the literal text
                                // true, appended in that order.
                                Element loWhere = loSearchCriteriaVerityDocument.createElement("where");
                                Element loEq = loSearchCriteriaVerityDocument.createElement("eq");
                                Element loWhereProp = loSearchCriteriaVerityDocument.createElement("whereProp");
                                loWhereProp.setAttribute("editproperty","left");
                                loWhereProp.setAttribute("itemid",Integer.valueOf(1).toString());
                                Element loPropDesc = loSearchCriteriaVerityDocument.createElement("propdesc");
                                loPropDesc.setAttribute("datatype","typeboolean");
                                loPropDesc.setAttribute("haschoices","true");
                                Element loLiteral = loSearchCriteriaVerityDocument.createElement("literal");
                                Text loLiteralText = loSearchCriteriaVerityDocument.createTextNode("true");
                                loLiteral.appendChild(loLiteralText);
                                loEq.appendChild(loWhereProp);
                                loEq.appendChild(loPropDesc);
                                loEq.appendChild(loLiteral);
                                loWhere.appendChild(loEq);
                                // The three new clauses go after whatever children survived the
                                // removal, in select, from, where order.
                                loSearchClauseNode.appendChild(loSelect);
                                loSearchClauseNode.appendChild(loFrom);
                                loSearchClauseNode.appendChild(loWhere);
                        }
                        // normalize merges adjacent text nodes before RMUtil._writeXML serialises
                        // the document.
                        loSearchCriteriaVerityDocument.normalize();

                        String lsReturn = RMUtil._writeXML(loSearchCriteriaVerityDocument);
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,lsReturn,10000);
                        return lsReturn;
                }catch(RMException rme){
                        throw RMException.getRMException(2567,40000,rme,new Object[]{asSearchCriteriaVerity});
                }
        }



        /**
         * Content-search counterpart of editSearchCriteriaVerity. It adds the domain's object
         * stores to every objectstores element by id attribute, skipping ids already listed, and
         * sets mergeoption to union. The store list is read from loURLMap the same way, so it is
         * empty unless the URL's entry has exactly one domain.
         */
        private String editContentSearchRequestXML(String editContentSearchRequestXML,String asURL,Map loURLMap){
                final String ENTER = "[enter] editContentSearchRequestXML  | editContentSearchRequestXML : < {%1} > , asURL : < {%2} >, loURLMap : < {%3} >";
                final String EXIT = "[exit] editContentSearchRequestXML   | lsReturn : < {%1} >";

                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {editContentSearchRequestXML,asURL,loURLMap},10000);
                try{
                        Map loDomain = (Map)loURLMap.get(asURL);
                        Set loDomainSet = loDomain.keySet();
                        ArrayList loObjectStores = new ArrayList();
                        if(loDomainSet.size() == 1){
				Iterator loIterator = loDomainSet.iterator();
                                loObjectStores = (ArrayList)loDomain.get((String)loIterator.next());
                        }
                        org.w3c.dom.Document loSearchCriteriaDocument = RMUtil._createXMLDoc(RMUtil._getReader(editContentSearchRequestXML,"String"));
                        String[] lsArrObjectStoreToBeAdded =  new String[loObjectStores.size()];
                        NodeList loObjectStoresNodeList = loSearchCriteriaDocument.getDocumentElement().getElementsByTagName("objectstores");
                        int liObjectStoreNodeList = loObjectStoresNodeList.getLength();
                        for(int liCount = 0; liCount<liObjectStoreNodeList;liCount++){
				Node loObjectStoresNode = loObjectStoresNodeList.item(liCount);
                                NodeList loObjectStoreList = loObjectStoresNode.getChildNodes();
                                // Each child of objectstores is read as an Element for its id
                                // attribute, gathering the ids already present in document order.
                                String[] lsArrObjectStoreInXML = new String[loObjectStoreList.getLength()];
                                int liObjectStoreList = loObjectStoreList.getLength();
                                for(int liCnt = 0; liCnt<liObjectStoreList;liCnt++){
					Node loObjectStoreNode =loObjectStoreList.item(liCnt);
					lsArrObjectStoreInXML[liCnt] = ((Element)loObjectStoreNode).getAttribute("id");
                                }

                                int liObjectStores = loObjectStores.size();

                                // The same names are copied into lsArrObjectStoreToBeAdded for
                                // each objectstores element; the array was sized once from the
                                // domain's list.
                                for(int liObjectStore=0;liObjectStore<liObjectStores;liObjectStore++){
					lsArrObjectStoreToBeAdded[liObjectStore] = (String)loObjectStores.get(liObjectStore);
                                }
                                // Example: domain stores [OS1, OS2] and an objectstores already
                                // holding id OS2 leave only OS1 to append.
                                String[] loOSToBeAddedAfterFilter = filterObjectStore(lsArrObjectStoreToBeAdded,lsArrObjectStoreInXML);

                                int liOSToBeAddedAfterFilter = loOSToBeAddedAfterFilter.length;
                                for(int liAddObjectStore=0;liAddObjectStore<liOSToBeAddedAfterFilter;liAddObjectStore++){
					Element loObjectStore = loSearchCriteriaDocument.createElement("objectstore");
					loObjectStore.setAttribute("id",loOSToBeAddedAfterFilter[liAddObjectStore]);
					loObjectStoresNode.appendChild(loObjectStore);
                                }

                                ((Element)loObjectStoresNode).setAttribute("mergeoption","union");
                        }

                        loSearchCriteriaDocument.normalize();

                        String lsReturn = RMUtil._writeXML(loSearchCriteriaDocument);
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,lsReturn,10000);
                        return lsReturn;
                }catch(RMException rme){
                        throw RMException.getRMException(2568,40000,rme,new Object[]{editContentSearchRequestXML});
                }
        }




        /**
         * Returns, in their original order, the entries of the first array that are not in the
         * second and are not empty after RMUtil.checkNull. Comparison is exact and case-sensitive.
         * Example: to add [A, B, C] with [B] present gives [A, C]. A name listed twice in the
         * first array and absent from the second is returned twice.
         */
        private String[] filterObjectStore(String[] lsArrObjectStoreToBeAdded, String[] lsArrObjectStoreInXML){
                final String ENTER = "[enter] filterObjectStore  | RMUtil.toStringFromStringArray(lsArrObjectStoreToBeAdded) : < {%1} > , RMUtil.toStringFromStringArray(lsArrObjectStoreInXML) : < {%2} >";
                final String EXIT = "[exit] filterObjectStore  | RMUtil.toStringFromStringArray(lsArrReturn) : < {%1} >";

                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {lsArrObjectStoreToBeAdded,RMUtil.toStringFromStringArray(lsArrObjectStoreInXML)},10000);
                ArrayList loObjectStoreName = new ArrayList();
                int liArrObjectStoreToBeAdded = lsArrObjectStoreToBeAdded.length;
                int liArrObjectStoreInXML = lsArrObjectStoreInXML.length;
                for(int liCnt = 0; liCnt < liArrObjectStoreToBeAdded; liCnt++){
                        String lsOS = RMUtil.checkNull(lsArrObjectStoreToBeAdded[liCnt]);
                        boolean lbMatch = false;
                        for(int liCt = 0; liCt<liArrObjectStoreInXML; liCt++){
				if(lsOS.equals(lsArrObjectStoreInXML[liCt])){
                                        lbMatch = true;
                                        break;
				}
                        }
                        if(!lbMatch && !"".equals(lsOS))
				loObjectStoreName.add(lsOS);
                }

                String[] lsArrReturn = new String[loObjectStoreName.size()];
                int liObjectStoreName = loObjectStoreName.size();
                for(int liCount=0; liCount< liObjectStoreName; liCount++){
                        lsArrReturn[liCount] = (String)loObjectStoreName.get(liCount);
                }

                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,RMUtil.toStringFromStringArray(lsArrReturn),10000);

                return lsArrReturn;

        }


        /**
         * Parses the search URL as XML. It returns a map from each accepted RMCONNECTOR_URL
         * element, serialised back to a string, to a one-entry map of that element's domain and
         * the domain's object store names from getDomainInfo. Only an RMException is wrapped, as
         * 2569.
         */
        private Map getAllDomainURL(String asSearchURL){
                final String ENTER= "[enter] getAllDomainURL  | asSearchURL : < {%1} >";
                final String EXIT = "[exit] getAllDomainURL | loReturnMap : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asSearchURL,10000);

                try{
                        // A HashMap, so the search methods visit the URLs in no fixed order.
                        Map loReturnMap = new HashMap();
                        ArrayList loDomainName = new ArrayList();
                        org.w3c.dom.Document loSearchDocument = RMUtil._createXMLDoc(RMUtil._getReader(asSearchURL,"String"));
                        NodeList loRMConnectorNodes = loSearchDocument.getDocumentElement().getElementsByTagName("RMCONNECTOR_URL");
                        Map loMap = getDomainInfo(asSearchURL,loRMConnectorNodes);
                        String lsURL;
                        Node loRMConnectorNode;
                        NodeList loRMConnChildNodes;
                        int liRMConnectorNodes = loRMConnectorNodes.getLength();
                        for(int liCount = 0; liCount < liRMConnectorNodes ; liCount++){
				loRMConnectorNode = loRMConnectorNodes.item(liCount);
				loRMConnChildNodes = loRMConnectorNode.getChildNodes();
				// The serialised element string is both the result key and the text
				// getROSObjectStore parses to open the store.
				lsURL = RMUtil._writeXML(loRMConnectorNode);
				int liRMConnChildNodes = loRMConnChildNodes.getLength();
				for(int liCnt = 0; liCnt<liRMConnChildNodes ; liCnt++){
                                        Node loNodeReposName = loRMConnChildNodes.item(liCnt);
                                        if(loNodeReposName.getNodeName().equals("RepositoryName")){
											// getDomain keeps the text before the last dot of the
											// RepositoryName value.
											String lsDomainName = getDomain(loNodeReposName.getFirstChild().getNodeValue());
                                                // only the first URL of each domain is kept
                                                if(loDomainName.contains(lsDomainName))
                                                        break;
                                                // A connector whose object store cannot be opened is
                                                // skipped without a trace. Its domain is not
                                                // recorded, so a later URL of the same domain still
                                                // gets a chance. This call may replace moSession and
                                                // msSessionKey as a side effect.
                                                try{
                                                        if(getROSObjectStore(lsURL) != null){
															Map loDomainInfo = new HashMap();
															loDomainInfo.put(lsDomainName,loMap.get(lsDomainName));
															loReturnMap.put(lsURL,loDomainInfo);
															loDomainName.add(lsDomainName);
                                                        }
                                                }catch(Exception ex){}

                                        }
				}
                        }

                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loReturnMap,10000);
                        return loReturnMap;
                }catch(RMException rme){
                        throw RMException.getRMException(2569,40000,rme,new Object[]{asSearchURL});
                }
        }

	

	/** This method returns the SQL query which can be used in search operations.
	 * @param asContentSearchWhereClause the where clause specifying the search conditions
	 * @return the search request XML containing the query.
	 */
	public String getSearchSQL(String asContentSearchWhereClause) {
                final String ENTER = "[enter] getSearchSQL | asContentSearchWhereClause : < {%1} >";
                final String EXIT = "[exit] getSearchSQL  | loBuffContentQuery : < {%1} > ";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asContentSearchWhereClause,10000);



                try{
                        StringBuffer loBuffContentQuery = new StringBuffer();
                        // The where clause is spliced into the statement text unchanged, between
                        // the join and the fixed RecordInformation and Id conditions, so it must
                        // be a complete condition in the query syntax. The statement returns only
                        // documents that have a RecordInformation value, ordered by Id.
                        loBuffContentQuery.append("<?xml version=\"1.0\" ?><request>");
                        // objectstores is left empty with mergeoption none. If this request is
                        // passed to search, editContentSearchRequestXML fills it per domain and
                        // changes the option to union.
                        loBuffContentQuery.append("<objectstores mergeoption=\"none\">");
                        loBuffContentQuery.append("</objectstores>");
                        loBuffContentQuery.append("<querystatement>");
                        loBuffContentQuery.append("SELECT  d.id, d.RecordInformation, c.Rank FROM [Document] d inner join contentsearch c on d.this = c.queriedobject WHERE ");
                        loBuffContentQuery.append(asContentSearchWhereClause);
                        loBuffContentQuery.append(" AND d.RecordInformation IS not null AND d.[Id] > {00000000-0000-0000-0000-000000000000} Order By d.[Id]");
                        loBuffContentQuery.append(" </querystatement><options objectasid=\"true\" />");
                        loBuffContentQuery.append("</request>");

                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loBuffContentQuery,10000);
                        return loBuffContentQuery.toString();
                }catch(RMException ex){
                        throw RMException.getRMException(2570,40000,ex,new Object[]{asContentSearchWhereClause});

                }
                catch(NullPointerException ex)	{
                        throw RMException.getRMException(2570,40000,ex,new Object[]{asContentSearchWhereClause});
                }

                catch(Exception ex)	{
                        throw RMException.getRMException(2570,40000,ex,new Object[]{asContentSearchWhereClause});
                }


        }

	
	/** This method returns the result set of a search query.
	 * @param asURL an URL of a ros on which the search is performed
	 * @param asContentSearchRequestXML the Verity string specifying the search conditions
	 * @return lsPreviousDocResult represents a resultset returned by the RMConnector
	 */
		
	public String search(String asURL, String asContentSearchRequestXML) {
                final String ENTER = "[enter] search | asURL : < {%1} > , asContentSearchRequestXML : < {%2} >";
                final String EXIT = "[exit] search | lsPreviousDocResult : < {%1} > ";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {asURL, asContentSearchRequestXML},10000);
                // An empty request reports 4002 and an empty URL 4001. Both checks run outside the
                // try, so they are not wrapped as 2571.
                if("".equals(RMUtil.checkNull(asContentSearchRequestXML)))
                    throw RMException.getRMException(4002, 40000,null,new Object[]{asContentSearchRequestXML});

                if("".equals(RMUtil.checkNull(asURL)))
                    throw RMException.getRMException(4001, 40000,null,new Object[]{asURL});



                try{
                        Map loURLMap = getAllDomainURL(asURL);

                        Set loURLKeySet = loURLMap.keySet();
                        String lsPreviousDocResult = null;

                        Iterator loIterator = loURLKeySet.iterator();
                        while (loIterator.hasNext())
                        {
                                // Each domain runs in its own try. A failure is logged with 40000
                                // and skipped, so the merged XML covers only the domains that
                                // answered and is null when none did.
                                try{
                                        String lsURL = (String)loIterator.next();

                                        ObjectStore loOS = getROSObjectStore(lsURL);

                                        // The Search is bound to the session of that domain's
                                        // object store, and the request is rewritten for this
                                        // domain before executeXML. Results are merged newest
                                        // first with the mergeResultsOR.xsl stylesheet.
                                        Search loSearch = ObjectFactory.getSearch(loOS.getSession());
                                        String lsResultXMLDocID = loSearch.executeXML(editContentSearchRequestXML(asContentSearchRequestXML,lsURL,loURLMap));

                                        if(lsPreviousDocResult != null) {
					lsPreviousDocResult = RMUtil._getMergedXML(lsResultXMLDocID,lsPreviousDocResult,"mergeResultsOR.xsl");
                                        }
                                        else{
					lsPreviousDocResult = lsResultXMLDocID;
                                        }
                                }catch(Exception ex1){
                                        LoggingUtil.setLoggerMessage(moRMLogger,"[exception] search | exception : < {%1} >",ex1.getMessage(),40000);
                                }
                        }
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,lsPreviousDocResult,10000);
                        return lsPreviousDocResult;
                }catch(RMException rme){
                        throw RMException.getRMException(2571, 40000,rme,new Object[]{asContentSearchRequestXML});

                }
                catch(NullPointerException ex)	{
                        throw RMException.getRMException(2571, 40000,ex,new Object[]{asContentSearchRequestXML});
                }
                catch(Exception ex)	{
                        throw RMException.getRMException(2571, 40000,ex,new Object[]{asContentSearchRequestXML});
                }
        }
	


        /**
         * Groups repository names by domain across all connector elements, splitting each
         * RepositoryName value at its last dot. Repeats within a domain are kept once, in
         * first-seen order. Example: d1.osA, d1.osB, d1.osA and d2.osC give {d1: [osA, osB], d2:
         * [osC]}. A value with no dot yields null for both parts and is grouped under a null key.
         */
        private Map getDomainInfo(String asSearchURL,NodeList aoRMConnectorNodes){
                final String ENTER = "[enter] getDomainInfo  | asSearchURL : < {%1} > , aoRMConnectorNodes : < {%2} >";
                final String EXIT = "[exit] getDomainInfo | loMap : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {asSearchURL, aoRMConnectorNodes},10000);
                try{
                        Map loMap = new HashMap();
                        int liRMConnectorNodes = aoRMConnectorNodes.getLength();
                        for(int liCount = 0; liCount < liRMConnectorNodes ; liCount++){
				Node loRMConnectorNode = aoRMConnectorNodes.item(liCount);
				NodeList loRMConnChildNodes = loRMConnectorNode.getChildNodes();
                                int liRMConnChildNodes = loRMConnChildNodes.getLength();
                                for(int liCnt = 0; liCnt<liRMConnChildNodes ; liCnt++){
					Node lNodeRepos = loRMConnChildNodes.item(liCnt);
					if(lNodeRepos.getNodeName().equals("RepositoryName")){
						String lsDomainName = getDomain(lNodeRepos.getFirstChild().getNodeValue());
						String lsObjectStore = getRepositoryName(lNodeRepos.getFirstChild().getNodeValue());
						ArrayList loObjectStore = null;
						if(loMap.containsKey(lsDomainName)){
                                                        loObjectStore = (ArrayList)loMap.get(lsDomainName);
                                                        if(!loObjectStore.contains(lsObjectStore)){
								loObjectStore.add(lsObjectStore);
                                                        }
						}
						else{
							loObjectStore = new ArrayList();
							loObjectStore.add(lsObjectStore);
							loMap.put(lsDomainName,loObjectStore);
						}

					}
                                }
                        }
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loMap,10000);
                        return loMap;
                }catch(RMException rme){
                        throw RMException.getRMException(2572,40000,rme,new Object[]{asSearchURL});
                }
        }


        /**
         * Turns a connector URL into an object store, creating or reusing the shared session. The
         * empty-value checks call getRMException without a throw, so they stop the call only if
         * that call throws. The session is reused while moSession is set and msSessionKey is null,
         * which is the case for a session handed in, or equals this URL's ServerName|USER_ID.
         * Otherwise a new session is built from USER_ID and PASSWORD, verified and stored with the
         * new key.
         */
        private ObjectStore getROSObjectStore(String asURL){
                final String ENTER = "[enter] getROSObjectStore  | asURL : < {%1} > ";

                final String EXIT = "[exit] getROSObjectStore | loReturnOS : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
                if("".equals(RMUtil.checkNull(asURL)))
                        RMException.getRMException(1108,40000,null,new Object[]{asURL});
                try{
                        String lsAppId = "[RMConnectorImpl:CE]";
                        Map loParsedURL = RMUtil._populateMap(asURL);
                        String lsRepositoryName = (String)loParsedURL.get("RepositoryName");
                        if("".equals(RMUtil.checkNull(lsRepositoryName)))
                                RMException.getRMException(1109,40000,null,new Object[]{lsRepositoryName});
                        String lsServerName = (String)loParsedURL.get("ServerName");
                        if("".equals(RMUtil.checkNull(lsServerName)))
                                RMException.getRMException(1110,40000,null,new Object[]{lsServerName,asURL});
                        Session loSession = null;
			

                        // Example: server S and user u give the key S|u. A later URL for S with
                        // user v gives S|v, so a new session replaces moSession and msSessionKey
                        // for all later lookups.
                        String lsSessionKey = lsServerName + "|" + loParsedURL.get("USER_ID");
                        if(moSession != null && (msSessionKey == null || msSessionKey.equals(lsSessionKey))){
                                loSession = moSession;
                        } else{
                                msSessionKey = lsSessionKey;
                                moSession = ObjectFactory.getSession(lsAppId, "Clear",(String)loParsedURL.get("USER_ID"),(String)loParsedURL.get("PASSWORD"));
                                moSession.setRemoteServerUrl(lsServerName);
                                try{
                                        // The download URL is the server name cut at its last
                                        // slash plus /doccontent.dll, so a/b/c becomes
                                        // a/b/doccontent.dll. A name with no slash makes substring
                                        // fail, and the download URL is simply not set.
                                        moSession.setRemoteServerDownloadUrl(lsServerName.substring(0,lsServerName.lastIndexOf("/"))+ "/doccontent.dll");
                                }catch(Exception ex){}
                                moSession.verify();
                                loSession = moSession;
			
                        }


                        // Only the part of RepositoryName after its last dot names the object
                        // store; for example, dom.os opens store os.
                        ObjectStore loReturnOS =  ObjectFactory.getObjectStore(getRepositoryName(lsRepositoryName), loSession);
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loReturnOS,10000);
                        return loReturnOS;
                }catch(RMException rme){
                        throw RMException.getRMException(2573, 40000, rme,new Object[]{asURL});
                }

        }



        /**
         * Same session and store logic as the URL variant, but it reads RepositoryName,
         * ServerName, USER_ID and PASSWORD straight from a map the caller has already built. Both
         * variants share moSession and msSessionKey, so a call through either one can replace the
         * session the other would reuse.
         */
        private ObjectStore getROSObjectStore(Map aoMap){
                final String ENTER = "[enter] getROSObjectStore  | asURL : < {%1} > ";
                final String EXIT = "[exit] getROSObjectStore | loReturnOS : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,aoMap,10000);

                try{
                        String lsAppId = "[RMConnectorImpl:CE]";
                        String lsRepositoryName = (String)aoMap.get("RepositoryName");
                        if("".equals(RMUtil.checkNull(lsRepositoryName)))
                                RMException.getRMException(1109,40000,null,new Object[]{lsRepositoryName});
                        String lsServerName = (String)aoMap.get("ServerName");
                        if("".equals(RMUtil.checkNull(lsServerName)))
                                RMException.getRMException(1110,40000,null,new Object[]{lsServerName,aoMap});
                        Session loSession = null;
                        String lsSessionKey = lsServerName + "|" + aoMap.get("USER_ID");
                        if(moSession != null && (msSessionKey == null || msSessionKey.equals(lsSessionKey))){
                                loSession = moSession;
                        } else{
                                msSessionKey = lsSessionKey;
                                moSession = ObjectFactory.getSession(lsAppId, "Clear",(String)aoMap.get("USER_ID"),(String)aoMap.get("PASSWORD"));
                                moSession.setRemoteServerUrl(lsServerName);
                                try{
                                        moSession.setRemoteServerDownloadUrl(lsServerName.substring(0,lsServerName.lastIndexOf("/"))+ "/doccontent.dll");
                                }catch(Exception ex){}
                                moSession.verify();
                                loSession = moSession;
			
                        }


                        ObjectStore loReturnOS =  ObjectFactory.getObjectStore(getRepositoryName(lsRepositoryName), loSession);
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loReturnOS,10000);
                        return loReturnOS;
                }catch(RMException rme){
                        throw RMException.getRMException(2573, 40000, rme,new Object[]{aoMap});
                }

        }
	

	/**
	 *Modifies the properties of the document specified.<br>
	 *Errors are passed to RMException.getRMException and are not rethrown.<br>
	 * It modifies all the user editable properties of the document.
	 * However, system properties like id, name etc. cannot be changed.
	 * @param asURL                The URL of a document whose properties are to be modified
	 * @param asProps                Properties object giving the new property values
	 */
	public void synchronizeDocument(String asURL, Properties asProps)
		throws RMException
	{
                final String ENTER = "[enter] synchronizeDocument | asURL : < {%1} > , asProps : < {%2} >";
                final String EXIT = "[exit] synchronizeDocument";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[] {asURL, asProps},10000);
                try{
                        Document loDocument = null;
                        // The document must be single. Incoming names are filtered against the
                        // document and its record before loadDocumentProperties writes them. Every
                        // failure goes to getRMException 2574, and this method does not throw that
                        // result.
                        ArrayList loDocumentList = locateDocumentCollection (asURL);
                        if( loDocumentList.size() == 1 ) {
                                loDocument = (Document) loDocumentList.get(0);
                        }
                        else {
                                RMException.getRMException(2501,40000,null, new Object[]{asURL});
                        }

                        // filterDocumentProperties reads the object linked through the document's
                        // RecordInformation, so the document must already be linked to a record.
                        loadDocumentProperties(loDocument,
					       filterDocumentProperties(loDocument,
									loDocument.getObjectStoreId(),
									loDocument.getSession(),
									asProps),
					       null);
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
                }catch(Exception ex){
                        RMException.getRMException(2574, 40000, ex,new Object[]{asURL});
                }
        }

        /**
         * Same filtering and writing as the URL variant, without lookup or error mapping;
         * exceptions reach the caller as thrown.
         */
        void synchronizeDocument(Document doc, Properties asProps){
                String rosId = doc.getObjectStoreId();
                Session sess = doc.getSession();
                Properties filteredProps = filterDocumentProperties(doc, rosId, sess, asProps);
                loadDocumentProperties(doc, filteredProps, null);
        }


        /**
         * Writes a non-empty property set onto the document; a null or empty aoProps leaves the
         * document untouched.
         */
        private void loadDocumentProperties(Document aoDocument, Properties aoProps, Permissions aoACLs)throws RMException{
                final String ENTER = "[enter] loadDocumentProperties | aoDocument : < {%1} > , aoProps : < {%2} >, aoACLs : < {%3} >";
                final String EXIT = "[exit] loadDocumentProperties ";

                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object [] {aoDocument,aoProps,aoACLs},10000);
                if((aoProps != null) && (aoProps.size() > 0)){

                        // fall back to the single-argument form where the two-argument one is missing
                        try {
                                aoDocument.setProperties(aoProps, true);
                        } catch (NoSuchMethodError ex) {
                                aoDocument.setProperties(aoProps);
                        }


                }

                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);



        }

        /**
         * Maps incoming properties onto writable document properties. It first gathers the
         * symbolic names and Ids of the document-side descriptions that are not read-only,
         * system-generated or system-owned. An incoming name found there is kept as is, and
         * RecordInformation is dropped. Any other name is looked up in the class of the document's
         * RecordInformation object, and its value is copied under the first document property that
         * shares one of its Ids.
         */
        private Properties filterDocumentProperties(Document aoDoc, String asObjectStoreID, Session aoSession, Properties aoProps ) throws RMException {
                final String ENTER = "[enter] filterDocumentProperties  | asObjectStoreID : < {%1} > , aoSession : < {%2} >, aoProps : < {%3} >";
                final String EXIT = "[exit] filterDocumentProperties  | loFilterProps : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object [] {asObjectStoreID, aoSession,aoProps},10000);
                try{
                        ObjectStore loObjectStore = ObjectFactory.getObjectStore(asObjectStoreID, aoSession);
                        Properties loFilterProps = ObjectFactory.getProperties();
                        Iterator loAoPropsIterator = aoProps.iterator();


                        // writable, user-owned properties of the document class
                        ClassDescription 	loClsDesc = (ClassDescription) loObjectStore.getObject(25, "{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}");
                        PropertyDescriptions loPropDescs = loClsDesc.getPropertyDescriptions();
                        loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsReadOnly", 1, false);
                        loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsSystemGenerated", 1, false);
                        loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsSystemOwned", 1, false);


                        HashMap loArrDocProp = new HashMap();

                        Iterator  loIterator = loPropDescs.iterator();
                        PropertyDescription loPropDesc = null;
                        Value loValue = null;
                        ArrayList loList = null;
                        Values loValues = null;
                        while(loIterator.hasNext()){
                                loPropDesc = null;
                                loValues = null;
                                loList = null;
                                loValue = null;
				loPropDesc = (PropertyDescription)loIterator.next();
				// Each description's Ids values are stored as strings so they can be compared with
				// the record side below.
				loValues = (Values)loPropDesc.getPropertyValuesValue("Ids");
				Iterator  loIdIterator = loValues.iterator();
				loList = new ArrayList(loValues.size());
				while(loIdIterator.hasNext()){
                                        loValue = (Value)loIdIterator.next();
                                        loList.add(loValue.getStringValue());
				}
				// Keyed by SymbolicName; a description with Ids [X, Y] becomes the entry name →
				// [X, Y].
				loArrDocProp.put(loPropDesc.getPropertyStringValue("SymbolicName"),loList);
                        }


                        Property loProperty = null;
                        String lsPropName = null;


                        // The record class comes from the object linked through RecordInformation;
                        // a document with no record link makes getSession fail here.
                        Document loRecordInfo = (Document)aoDoc.getPropertyValue("RecordInformation");
                        Session loSess = loRecordInfo.getSession();
                        ObjectStore loStore = ObjectFactory.getObjectStore(loRecordInfo.getObjectStoreId(),loSess);
                        ClassDescription loRecClsDesc = (ClassDescription) loStore.getObject(25, loRecordInfo.getClassId());
                        PropertyDescriptions loRecPropDescs = loRecClsDesc.getPropertyDescriptions();

                        // record properties are mapped to the document property that shares one of their Ids
                        while(loAoPropsIterator.hasNext()){
				loProperty = null;
				lsPropName = null;
				loProperty = (Property)loAoPropsIterator.next();
				lsPropName = loProperty.getName();
				if(!"RecordInformation".equalsIgnoreCase(lsPropName)){
					if(loArrDocProp.containsKey(lsPropName)){
						loFilterProps.add(loProperty);
					}
					else{
						boolean lbFoundValue = false;
						// The record class must describe every incoming name that the document
						// side lacks, since get(0) on an empty filter result fails.
						PropertyDescription loDesc = (PropertyDescription)loRecPropDescs.filterByProperty("SymbolicName",1,lsPropName).get(0);
						loValues = loDesc.getPropertyValuesValue("Ids");
                                                Iterator loValueIterator = loValues.iterator();
                                                // Stops at the first record Id that a document
                                                // property also carries. When several document
                                                // properties share it, HashMap key order decides
                                                // which one wins. Example: a record property Subject
                                                // with Ids [X] and a document property Title with
                                                // Ids [X] send Subject's value to Title.
                                                while(loValueIterator.hasNext() && !lbFoundValue){
							Value loValue1 = (Value)loValueIterator.next();
							String lsValue = loValue1.getStringValue();


                                                        Iterator loHashIterator = loArrDocProp.keySet().iterator();
                                                        while(loHashIterator.hasNext()){
								String lsSymName = (String)loHashIterator.next();
								ArrayList loHashList = (ArrayList)loArrDocProp.get(lsSymName);
								if(loHashList.contains(lsValue)){
									Property loProp = ObjectFactory.getProperty(lsSymName);
									// The value is copied according to the incoming property's
									// type code, through the getter the switch pairs with that
									// code. Code 7 keeps a Values list as a list and otherwise
									// treats the value as one BaseObject. For any other code the
									// new property is still added, with no value set here.
									int liDataType = loProperty.getType();
									switch (liDataType)
									{
                                                                                case 2:
                                                                                        loProp.setValue(loProperty.getBooleanValue());
                                                                                        break;
                                                                                case 3:
                                                                                        loProp.setValue(loProperty.getDateValue());
                                                                                        break;
                                                                                case 4:
                                                                                        loProp.setValue(loProperty.getDoubleValue());
                                                                                        break;
                                                                                case 6:
                                                                                        loProp.setValue(loProperty.getIntValue());
                                                                                        break;
                                                                                case 7:
                                                                                        Object loObj = loProperty.getValue();
                                                                                        if (loObj instanceof Values)
                                                                                                loProp.setValue((Values)loObj);
                                                                                        else
                                                                                                loProp.setValue((BaseObject)loObj);
                                                                                        break;
									case 8:
                                                                                        loProp.setValue(loProperty.getStringValue());
                                                                                        break;
									}
									loFilterProps.add(loProp);
									lbFoundValue = true;
									break;
								}
                                                        }
                                                }
					}
				}
                        }

                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loFilterProps,10000);
                        return loFilterProps;
                }catch(PropertyNotFoundException e){
                        throw RMException.getRMException(1102, 40000, e, new Object[]{this, e.getMessage()});
                }

        }





	/** Declares a document specified by the URL.
	 * @param asURLDocument                The URL of a document to be declared 
	 * @param asURLRecord                The URL of a folder in which the document is to be declared. 
	 * @param asArrVersion                the list of versions of document, which are to be declared.
	 * @param aoProps                A Properties object having desired property values for the declared document 
	 * @param aoACLs                A Permissions object having the access rights for the declared document 
	 */
	public void declareDocument (String asURLDocument, String asURLRecord, String[] asArrVersion, Properties aoProps, Permissions aoACLs)throws RMException
	{
                final String ENTER = "[enter] declareDocument   | asURLDocument : < {%1} > , asURLRecord : < {%2} >, RMUtil.toStringFromStringArray(asArrVersion) : < {%3} >,aoProps : < {%4} >,aoACLs : < {%5} >";
                final String EXIT = "[exit] declareDocument>";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asURLDocument,asURLRecord,RMUtil.toStringFromStringArray(asArrVersion),aoProps,aoACLs},10000);
                try{
                        // Without versions, every located document is declared. With versions, the
                        // URL must name one document, and only those of its versions whose
                        // major.minor label appears in asArrVersion are declared.
                        ArrayList loDocumentsList = locateDocumentCollection(asURLDocument);


                        if ((null != asArrVersion) && (asArrVersion.length != 0)) {
				if(loDocumentsList.size() != 1){
					RMException.getRMException(2501,40000,null, new Object[]{asURLDocument});
				}
				Document loDocumentToBeDeclare = (Document) loDocumentsList.get(0);
				ArrayList loDocumentVersionList = null;
				loDocumentVersionList = new ArrayList();
				// Each version's numbers are joined as major.minor, so 2 and 0 give 2.0.
				// Comparison is exact, so a request of 2 or 2.00 does not match 2.0.
				Documents loDocuments = loDocumentToBeDeclare.getVersions(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
				Iterator loIterator = loDocuments.iterator();
				while (loIterator.hasNext()) {
					Document loVersionDocument = (Document) loIterator.next();
					Properties loProperties = loVersionDocument.getProperties(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
					int liMajorVersion = ((Property) loProperties.get(0)).getIntValue();
					int liMinorVersion = ((Property) loProperties.get(1)).getIntValue();
					String lsVersion = liMajorVersion + "." + liMinorVersion;
					int liArrVersion = asArrVersion.length;
                                        for (int liCount = 0; liCount < liArrVersion; liCount++) {
						if (lsVersion.equals(asArrVersion[liCount])) {
							loDocumentVersionList.add(loVersionDocument);
							break;
                                                }
                                        }
				}
				// Every requested label must match a version. For versions 1.0, 1.1 and 2.0, the
				// request [1.1, 2.0] finds two and passes. The request [1.1, 3.0], or one listing
				// 1.1 twice, finds fewer than asked and reaches 2502.
				if(loDocumentVersionList.size() != asArrVersion.length ){
					RMException.getRMException(2502,40000, null, new Object[]{loDocumentVersionList, asArrVersion});
                                }


                                //Check whether each version can be declared
				int liDocumentVersionList = loDocumentVersionList.size();
                                // canDeclare(Document) throws for a version that fails its checks.
                                // A false result calls getRMException 2503 without a throw here.
                                for(int liCount = 0; liCount< liDocumentVersionList ;liCount++){
					if(!canDeclare((Document)loDocumentVersionList.get(liCount))){

                                                RMException.getRMException(2503,40000,null,new Object[]{(Document)loDocumentVersionList.get(liCount)});
					}
                                }
				loDocumentsList = loDocumentVersionList;
                        }



                        // The same one-property set, RecordInformation pointing at the record
                        // found from asURLRecord, is written to each selected document, so all of
                        // them link to that one record object.
                        Properties loFilteredProperties = ObjectFactory.getProperties();
                        RecordInfo loRecordInfo = (RecordInfo)RMUtil._locateRecord(asURLRecord);
                        Property loRecordLink = ObjectFactory.getProperty("RecordInformation");
                        loRecordLink.setValue((Document)loRecordInfo.thisBaseObject());
                        loFilteredProperties.add(loRecordLink);
                        int liDocumentsList = loDocumentsList.size();
                        for(int liCountSync = 0; liCountSync < liDocumentsList;liCountSync++){
				loadDocumentProperties((Document)loDocumentsList.get(liCountSync),loFilteredProperties,aoACLs);
			}
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
                }catch(RMException rme){
                        // Errors of every kind go to getRMException 2028 with the document URL;
                        // this method does not throw the result.
                        RMException.getRMException(2028, 40000,rme,new Object[]{asURLDocument});
                }catch(NullPointerException ex)	{
                        RMException.getRMException(2028, 40000,ex,new Object[]{asURLDocument});
                }
                catch(Exception ex){
                        RMException.getRMException(2028, 40000,ex,new Object[]{asURLDocument});

                }
        }

        /**
         * Same steps as the URL overload, except that the record is the RecordInfo passed in. No
         * record lookup happens, and its base object becomes the RecordInformation value.
         */
        public void declareDocument (String asURLDocument, RecordInfo aoRecordInfo, String[] asArrVersion, Properties aoProps, Permissions aoACLs)throws RMException
        {
                final String ENTER = "[enter] declareDocument   | asURLDocument : < {%1} > , asURLRecord : < {%2} >, RMUtil.toStringFromStringArray(asArrVersion) : < {%3} >,aoProps : < {%4} >,aoACLs : < {%5} >";
                final String EXIT = "[exit] declareDocument>";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asURLDocument,aoRecordInfo,RMUtil.toStringFromStringArray(asArrVersion),aoProps,aoACLs},10000);
                try{
                        ArrayList loDocumentsList = locateDocumentCollection(asURLDocument);


                        if ((null != asArrVersion) && (asArrVersion.length != 0)) {
				if(loDocumentsList.size() != 1){
					RMException.getRMException(2501,40000,null, new Object[]{asURLDocument});
				}
				Document loDocumentToBeDeclare = (Document) loDocumentsList.get(0);
				ArrayList loDocumentVersionList = null;
				loDocumentVersionList = new ArrayList();
				Documents loDocuments = loDocumentToBeDeclare.getVersions(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
				Iterator loIterator = loDocuments.iterator();
				while (loIterator.hasNext()) {
					Document loVersionDocument = (Document) loIterator.next();
					Properties loProperties = loVersionDocument.getProperties(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
					int liMajorVersion = ((Property) loProperties.get(0)).getIntValue();
					int liMinorVersion = ((Property) loProperties.get(1)).getIntValue();
					String lsVersion = liMajorVersion + "." + liMinorVersion;
					int liArrVersion = asArrVersion.length;
                                        for (int liCount = 0; liCount < liArrVersion; liCount++) {
						if (lsVersion.equals(asArrVersion[liCount])) {
							loDocumentVersionList.add(loVersionDocument);
							break;
                                                }
                                        }
				}
				if(loDocumentVersionList.size() != asArrVersion.length ){
					RMException.getRMException(2502,40000, null, new Object[]{loDocumentVersionList, asArrVersion});
                                }


                                //Check whether each version can be declared
				int liDocumentVersionList = loDocumentVersionList.size();
                                for(int liCount = 0; liCount< liDocumentVersionList ;liCount++){
					if(!canDeclare((Document)loDocumentVersionList.get(liCount))){

                                                RMException.getRMException(2503,40000,null,new Object[]{(Document)loDocumentVersionList.get(liCount)});
					}
                                }
				loDocumentsList = loDocumentVersionList;
                        }



                        Properties loFilteredProperties = ObjectFactory.getProperties();
                        Property loRecordLink = ObjectFactory.getProperty("RecordInformation");
                        loRecordLink.setValue((Document)aoRecordInfo.thisBaseObject());
                        loFilteredProperties.add(loRecordLink);
                        int liDocumentsList = loDocumentsList.size();
                        for(int liCountSync = 0; liCountSync < liDocumentsList;liCountSync++){
				loadDocumentProperties((Document)loDocumentsList.get(liCountSync),loFilteredProperties,aoACLs);
			}
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
                }catch(RMException rme){
                        RMException.getRMException(2028, 40000,rme,new Object[]{asURLDocument});
                }catch(NullPointerException ex)	{
                        RMException.getRMException(2028, 40000,ex,new Object[]{asURLDocument});
                }
                catch(Exception ex){
                        RMException.getRMException(2028, 40000,ex,new Object[]{asURLDocument});

                }
        }


        /** Declares a document specified by the URL.
         * @param asURLDocument The URL of a document to be declared
         * @param asURLRecord The URL of a folder in which the document is to be declared.
         * @param asArrVersion the list of versions of document, which are to be declared.
         * @param aoProps A Properties object having desired property values for the declared document
         * @param aoACLs A Permissions object having the access rights for the declared document
         * @param aoDocStore A DocumentStore object for the source repository
         */
        public void declareDocument(String asURLDocument, String asURLRecord, String[] asArrVersion,  Properties aoProps, Permissions aoACLs, DocumentStore aoDocStore) throws RMException
        {
                final String ENTER = "[enter] declareDocument | asURLDocument : < {%1} > , asURLRecord : < {%2} >, RMUtil.toStringFromStringArray(asArrVersion) : < {%3} >,aoProps : < {%4} >,aoACLs : < {%5} >";
                final String EXIT = "[exit] declareDocument";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asURLDocument,asURLRecord,RMUtil.toStringFromStringArray(asArrVersion),aoProps,aoACLs},10000);
                try{
                        // Documents are fetched from aoDocStore's object store, in id order,
                        // rather than through the URL's server and credentials. Version selection
                        // and the record link follow the first overload, and errors go to
                        // getRMException 2028 with a null argument.
                        ArrayList loDocumentsList = locateDocumentCollection(asURLDocument,aoDocStore);


                        if ((null != asArrVersion) && (asArrVersion.length != 0)) {
				if(loDocumentsList.size() != 1){
					RMException.getRMException(2501,40000,null, new Object[]{asURLDocument});
				}
				Document loDocumentToBeDeclare = (Document) loDocumentsList.get(0);
				ArrayList loDocumentVersionList = null;
				loDocumentVersionList = new ArrayList();
				Documents loDocuments = loDocumentToBeDeclare.getVersions(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
				Iterator loIterator = loDocuments.iterator();
				while (loIterator.hasNext()) {
					Document loVersionDocument = (Document) loIterator.next();
					Properties loProperties = loVersionDocument.getProperties(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
					int liMajorVersion = ((Property) loProperties.get(0)).getIntValue();
					int liMinorVersion = ((Property) loProperties.get(1)).getIntValue();
					String lsVersion = liMajorVersion + "." + liMinorVersion;
					int liArrVersion = asArrVersion.length;
                                        for (int liCount = 0; liCount < liArrVersion; liCount++) {
						if (lsVersion.equals(asArrVersion[liCount])) {
							loDocumentVersionList.add(loVersionDocument);
							break;
                                                }
                                        }
				}
				if(loDocumentVersionList.size() != asArrVersion.length ){
					RMException.getRMException(2502,40000, null, new Object[]{loDocumentVersionList, asArrVersion});
                                }


                                //Check whether each version can be declared
				int liDocumentVersionList = loDocumentVersionList.size();
                                for(int liCount = 0; liCount< liDocumentVersionList ;liCount++){
					if(!canDeclare((Document)loDocumentVersionList.get(liCount))){

                                                RMException.getRMException(2503,40000,null,new Object[]{(Document)loDocumentVersionList.get(liCount)});
					}
                                }
				loDocumentsList = loDocumentVersionList;
                        }



                        Properties loFilteredProperties = ObjectFactory.getProperties();
                        RecordInfo loRecordInfo = (RecordInfo)RMUtil._locateRecord(asURLRecord);
                        Property loRecordLink = ObjectFactory.getProperty("RecordInformation");
                        loRecordLink.setValue((Document)loRecordInfo.thisBaseObject());
                        loFilteredProperties.add(loRecordLink);
                        int liDocumentsList = loDocumentsList.size();
                        for(int liCountSync = 0; liCountSync < liDocumentsList;liCountSync++){
				loadDocumentProperties((Document)loDocumentsList.get(liCountSync),loFilteredProperties,aoACLs);
			}
                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
                }catch(RMException rme){
                        RMException.getRMException(2028, 40000,rme,new Object[]{null});
                }catch(NullPointerException ex)	{
                        RMException.getRMException(2028, 40000,ex,new Object[]{null});
                }
                catch(Exception ex){
                        RMException.getRMException(2028, 40000,ex,new Object[]{null});

                }

        }



        /** Retrieves the UID of a document specified by its version label.
         * @param asURL The URL of a document in the same versionseries
         * @param asVersion A document version identifier string (e.g. "2.0")
         * @return the document ID as a String
         */
        public String getDocumentID(String asURL, String asVersion) throws RMException{
                final String ENTER = "[enter] getDocumentID  | asURL : < {%1} > , asVersion : < {%2} >";
                final String EXIT = "[exit] getDocumentID  | lsReturnID : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asURL,asVersion},10000);

                //asVersion will be in the form x.y where x is the major version
                //number and y is the minor version number such as 2.0, 1.1 , 2.1 etc

                try{
                        Document loDocument = null;
                        ArrayList loDocumentList = locateDocumentCollection (asURL);
                        if( loDocumentList.size() == 1 ) {
				loDocument = (Document) loDocumentList.get(0);
                        }
                        else {
                                RMException.getRMException(2501,40000,null, new Object[]{asURL});
                        }
                        String lsReturnID = "";

                        if ("".equals(RMUtil.checkNull(asVersion)))		//if version info is missing, return current document 
                        {
				lsReturnID = loDocument.getId();
				LoggingUtil.setLoggerMessage(moRMLogger,"[exit] getDocumentID | return : < {%1} > {No Version Info}",new Object [] {lsReturnID},10000);
				return lsReturnID;
                        }

                        // The version must read major.minor with integer parts; 2.1 gives 2 and 1.
                        // A label without a dot leaves versionStrs one element long. That, or a
                        // non-number, fails inside the try and surfaces as 2575.
                        String[] versionStrs = asVersion.split("\\.");



                        VersionSeries vs = (VersionSeries)loDocument.getVersionSeries();
                        String vsID = vs.getId();
                        String objStoreId = loDocument.getObjectStoreId();

                        // Looks for the version with exactly those numbers in the located
                        // document's version series. The series id and store id come from the
                        // document, not from the URL text.
                        String sql = new StringBuilder()
                            .append("SELECT v.Id, v.MajorVersionNumber, v.MinorVersionNumber FROM Versionable v WHERE (v.VersionSeries = OBJECT('").append(vsID).append("')) AND ")
                            .append("      (v.MajorVersionNumber = ").append(Integer.parseInt(versionStrs[0])).append(") AND ")
                            .append("      (v.MinorVersionNumber = ").append(Integer.parseInt(versionStrs[1])).append(") ")
                            .toString();

                        String searchXML = new StringBuilder()
                            .append("<?xml version=\"1.0\" ?><request>")
                            .append("  <objectstores mergeoption=\"none\">")
                            .append("    <objectstore id=\"").append(objStoreId).append("\" />")
                            .append("  </objectstores>")
                            .append("  <querystatement>").append(sql).append("</querystatement>")
                            .append("  <options maxrecords=\"1\" />")
                            .append("</request> ")
                            .toString();
                        // The search runs on moSession, which the lookup above has just set or
                        // reused through getROSObjectStore; the lookup must therefore run before
                        // this line.
                        Search buzzSearch = ObjectFactory.getSearch(moSession);
                        BaseObjects results = buzzSearch.singleObjectTypeExecute(searchXML, 1);
                        // No match leaves lsReturnID as the empty string, not null.
                        if(results!=null && !results.isEmpty()){
                                Iterator it = results.iterator();
                                if (it.hasNext()){
                                        BaseObject baseObj = (BaseObject)it.next();
                                        if(baseObj != null){
					    lsReturnID = baseObj.getId();
                                        }
                                }
                        }

                        LoggingUtil.setLoggerMessage(moRMLogger,EXIT,lsReturnID,10000);
                        return lsReturnID;
                }
                catch(RMException rme){
                        throw RMException.getRMException(2575, 40000,rme,new Object[]{asURL, asVersion});
                }
                catch(NullPointerException ex)	{
                        throw RMException.getRMException(2575, 40000, ex,new Object[]{asURL, asVersion});
                }
                catch(Exception ex)	{
                        throw RMException.getRMException(2575, 40000, ex,new Object[]{asURL, asVersion});
                }
        }


        /** Checks whether a document can be declared. 
         * @param asURL                                                The URL of the document 
         * @param asArrVersion                                        the list of versions of document, which can be declared. 
         * @return lbReturn                        The boolean status of declaration.
         */
        public boolean canDeclare (String asURL, String[] asArrVersion)throws RMException
        {
                final String ENTER = "[enter] canDeclare  | asURL : < {%1} > , RMUtil.toStringFromStringArray(asArrVersion) : < {%2} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asURL,RMUtil.toStringFromStringArray(asArrVersion)},10000);
                // The lookup and both precondition throws below sit outside any try, so their
                // errors reach the caller unwrapped.
                ArrayList loDocuments = locateDocumentCollection(asURL);
                boolean lbReturn = true;
                // With versions, one document is required (5078). Each version whose label is
                // requested is checked, and the result is false if any check returns false. If no
                // version matched at all, 2502 is thrown. A label given twice checks its version
                // twice.
                if ((null != asArrVersion) && (asArrVersion.length != 0)) {
			if(loDocuments.size()!=1){
				throw RMException.getRMException(5078,40000,null,null);
			}
			Documents loDocumentsVersions = ((Document) loDocuments.get(0)).getVersions(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
			Iterator loIterator = loDocumentsVersions.iterator();
			boolean lbValidVersion = false;
			while (loIterator.hasNext()) {
				Document loVersionDocument = (Document) loIterator.next();
				boolean loCanDaclare = true;
                                try {

					Properties loProperties = loVersionDocument.getProperties( new String[] {"MajorVersionNumber","MinorVersionNumber"});
					int liMajorVersion = ((Property)loProperties.get(0)).getIntValue();
					int liMinorVersion =((Property)loProperties.get(1)).getIntValue();
					String lsVersion = liMajorVersion +"."+ liMinorVersion ;
					int liArrVersion = asArrVersion.length;
                                        for(int liCount=0;liCount<liArrVersion;liCount++){
						if(lsVersion.equals(asArrVersion[liCount])){
							if(!lbValidVersion){
                                                                lbValidVersion=true;
                                                        }
                                        		loCanDaclare = canDeclare(loVersionDocument);
                                        		if(!loCanDaclare){
								lbReturn = false;
							}								
						}
					}
                                }catch(PropertyNotFoundException ex){

                                        // A version whose number properties cannot be read is
                                        // passed to getRMException 1102 without a throw; if that
                                        // call returns, the loop goes on with the next version.
                                        RMException.getRMException(1102,40000,null,new Object[]{loVersionDocument.getName(),ex.getMessage()});
                                }
			}
			if(!lbValidVersion){
				throw RMException.getRMException(2502,40000,null, new Object[]{loDocumentsVersions, asArrVersion});
                        }
                        LoggingUtil.setLoggerMessage(moRMLogger,"[exit] canDeclare | lbReturn : < " + lbReturn + " >",null,10000);
			return lbReturn;
                }
                // Without versions, every located document is checked from last to first, stopping
                // at the first false.
                int liDocuments = loDocuments.size();
                int liCount = liDocuments;
                while (--liCount >= 0) {
			if (!canDeclare((Document) loDocuments.get(liCount))) {
				lbReturn = false;
				break;
                        }
                }
                LoggingUtil.setLoggerMessage(moRMLogger,"[exit] canDeclare | lbReturn : < " + lbReturn + " >",null,10000);
                return lbReturn;
        }


        /**
         * Reads CanDeclare, RecordInformation and VersionStatus and throws for each blocking
         * value: CanDeclare false (2504), a RecordInformation already set (2505), or VersionStatus
         * equal to 3 (2506). Each throw is wrapped again as 2576 with the document name. The loop
         * runs once per returned property, so a missing CanDeclare or VersionStatus gives false
         * instead of an exception.
         */
        private boolean canDeclare(Document aoDocument) throws RMException
        {
                final String ENTER = "[enter] canDeclare  | aoDocument : < {%1} >";
                LoggingUtil.setLoggerMessage(moRMLogger,ENTER,aoDocument,10000);
                boolean lbCanDeclare = false;
                boolean lbVersionStatus = true;
                Properties loProps = getDocumentProperties(aoDocument, new String[] {"CanDeclare", "RecordInformation","VersionStatus"});
                Iterator loIterator = loProps.iterator();
                Property loProp = null;

                try{

                        // Counts down the size while the iterator walks forward, so each returned
                        // property is visited once, in whatever order it arrives.
                        for (int i = loProps.size(); --i >= 0;) {
				loProp = (Property) loIterator.next();
				if ("CanDeclare".equalsIgnoreCase(loProp.getName())) {
					lbCanDeclare = loProp.getBooleanValue();
					if (!lbCanDeclare){
						throw RMException.getRMException(2504,40000,null,new Object[]{aoDocument});
					}
				}
				else if ("RecordInformation".equalsIgnoreCase(loProp.getName())) {
					Document loDoc = (Document) loProp.getValue();
					if (loDoc != null){
						throw RMException.getRMException(2505,40000,null,new Object[]{aoDocument});
					}
				}
				else if ("VersionStatus".equalsIgnoreCase(loProp.getName())) {
					lbVersionStatus = loProp.getIntValue()==3;
					if (lbVersionStatus){
						throw RMException.getRMException(2506,40000,null,new Object[]{aoDocument});
                                        }
				}
                        }
                }catch(RMException rme){
                        throw RMException.getRMException(2576, 40000,rme,new Object[]{aoDocument.getName()});
                }catch(NullPointerException ex)	{
                        throw RMException.getRMException(2576, 40000,ex,new Object[]{aoDocument.getName()});
                }
                catch(Exception ex){
                        throw RMException.getRMException(2576, 40000,ex,new Object[]{aoDocument.getName()});

                }

                boolean lbModifyPerm = false;
                // Bit value 2 of the access mask sets lbModifyPerm. When it is clear,
                // getRMException 2512 is called without a throw, and the return value does not
                // depend on it.
                int liDocMask = aoDocument.getAccessMask();
                if((liDocMask & 2) == 0) {
                        lbModifyPerm = false;
                }
                else {
                        lbModifyPerm = true;
                }



                //Check whether the user has Modify Permission
                if(!lbModifyPerm){
                        RMException.getRMException(2512,40000,null,new Object[]{null});
                }
                // After the checks above, this is true when CanDeclare was read as true and
                // VersionStatus was read as something other than 3.
                boolean lbReturn = lbCanDeclare && !lbVersionStatus;
                LoggingUtil.setLoggerMessage(moRMLogger,"[exit] canDeclare | lbReturn : < " + lbReturn + " >",null,10000);
                return lbReturn;
        }

    /**
     * This function retrieve the content of the document
     * @param  asURL The url for the document
     * @return a TransportInputStream object containing the required data
     */
    public TransportInputStream getDocumentContent(String asURL) throws RMException{


        final String ENTER = "[enter] getDocumentContent  | asURL : < {%1} >";
        final String EXIT = "[exit] getDocumentContent  | loTrfrStream : < {%1} >";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
        try{


            Document loDocument = null;
            ArrayList loDocumentList = locateDocumentCollection (asURL);
            if( loDocumentList.size() == 1 ) {
                loDocument = (Document) loDocumentList.get(0);
            }
            else {
                RMException.getRMException(2501,40000,null, new Object[]{asURL});
            }

            TransportInputStream loTrfrStream = null;

            // Only the first content element's type decides the result; a document with no content
            // elements returns null.
            int[] liArrContenttype = loDocument.getContentElementObjectTypes();

            if (liArrContenttype.length == 0) {
                    return loTrfrStream;
            }

            int liContentType = liArrContenttype[0];

            if(liContentType == 1038) //Element type Content Transfer Object
            {
                loTrfrStream = loDocument.getContentElement(1);
                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loTrfrStream,10000);
                return loTrfrStream;
            }

            if(liContentType == 1035) //Element type Content Reference
            {
                String lsRefURL = loDocument.getContentReferenceLocation(1);

                StringBufferInputStream loIs = new StringBufferInputStream(lsRefURL);

                // For a reference, the stream carries the reference location text itself, not the
                // referenced bytes. It is built with that string, its available() length, the
                // value 1, the reference's MIME type and the location.
                loTrfrStream = new TransportInputStream(loIs, loIs.available(), 1,
                loDocument.getContentReferenceMimeType(1), lsRefURL);
                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loTrfrStream,10000);
                return loTrfrStream;
            }
            // Any other first element type returns null.
            LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loTrfrStream,10000);
            return loTrfrStream;
        }catch(RMException rme){
            // All failures are reported as 2577, with no message arguments.
            throw RMException.getRMException(2577, 40000,rme,null);
        }catch(NullPointerException ex)	{
             throw RMException.getRMException(2577, 40000,ex,null);
        }
        catch(Exception ex){
             throw RMException.getRMException(2577, 40000,ex,null);

        }

   }

    /**
     * This function retrieves the types of content element of the document.
     * @param  asURL The url for the document
     * @return an integer array containing the types of content element
     */
    public int[] getDocumentContentElements(String asURL){
        final String ENTER = "[enter] getDocumentContentElements()  | asURL : < {%1} >";
        final String EXIT = "[exit] getDocumentContentElements  | liArrContentElements : < {%1} > ";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
        try{

            Document loDocument = null;
            ArrayList loDocumentList = locateDocumentCollection (asURL);

            if( loDocumentList.size() == 1 ) {
                loDocument = (Document) loDocumentList.get(0);
            }
            else {
                RMException.getRMException(2501,40000,null, new Object[]{asURL});
            }


            // Returns the type code of each content element as the document reports them. Every
            // failure, including a wrong document count, surfaces as 2578.
            int[] liArrContentElements = loDocument.getContentElementObjectTypes();
            LoggingUtil.setLoggerMessage(moRMLogger,EXIT,liArrContentElements,10000);
            return liArrContentElements;
        }
        catch(Exception ex){
            throw RMException.getRMException(2578, 40000,ex,new Object[]{asURL});
        }
    }

    /** Get All the versions of the Document, which is available in the Record.
     *  @param  asURL     the URL for the Document.
     *  @return   A String array of all the version of the document.
     */

    public String[] getAllVersions(String asURL)throws RMException{

        final String ENTER = "[enter] getAllVersions   | asURL : < {%1} > ";
        final String EXIT = "[exit] getAllVersions | RMUtil.toStringFromStringArray(lsArrVersion) : < {%1} >";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
        try{
            List loList = new ArrayList();

            Document loDocument = null;
            ArrayList loDocumentList = locateDocumentCollection (asURL);

            if( loDocumentList.size() == 1 ) {
                loDocument = (Document) loDocumentList.get(0);
            }
            else {
                RMException.getRMException(2501,40000,null, new Object[]{asURL});
            }



            // Labels cover every version in the series, not just the located one, in the order
            // getVersions returns them, e.g. [1.0, 1.1, 2.0].
            VersionSeries loVersionSeries = loDocument.getVersionSeries();
            Documents loVersionDocuments =	(Documents)loVersionSeries.getVersions(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
            ListIterator loListIterator = loVersionDocuments.listIterator();
            while(loListIterator.hasNext()){
                Document loVersionDocument = (Document)loListIterator.next();
                Properties loProperties = loVersionDocument.getProperties( new String[] {"MajorVersionNumber", "MinorVersionNumber"});
                int liMajorVersion = ((Property)loProperties.get(0)).getIntValue();
                int liMinorVersion =((Property)loProperties.get(1)).getIntValue();
                loList.add(liMajorVersion +"."+ liMinorVersion);
            }

            String[] lsArrVersion = new String[loList.size()];
            int liList =loList.size();
            for (int liCount  = 0; liCount < liList; liCount++) {
                    lsArrVersion[liCount] = (String) loList.get(liCount);
            }
            LoggingUtil.setLoggerMessage(moRMLogger,EXIT,RMUtil.toStringFromStringArray(lsArrVersion),10000);
            return  lsArrVersion;
        }catch(RMException rme){
            throw RMException.getRMException(2579,40000,rme,new Object[]{asURL});
        }catch(PropertyNotFoundException e){
            throw RMException.getRMException(1102,40000,e,new Object[]{this, e.getMessage()});
        }
        catch(Exception ex){
            throw RMException.getRMException(2579,40000,ex,new Object[]{asURL});
        }

    }



    /** Get the Recent Version of the Document, which is available in the Record.
     * @param   asURL    The URL for the Document.
     * @return  A String recent version of the document.
     */

   public String getCurrentVersion(String asURL)throws RMException{

        final String ENTER = "[enter] getCurrentVersion  | asURL : < {%1} >";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
        try{

            Document loDocument = null;
            ArrayList loDocumentList = locateDocumentCollection (asURL);

            if( loDocumentList.size() == 1 ) {
                loDocument = (Document) loDocumentList.get(0);
            }
            else {
                throw RMException.getRMException(2501,40000,null, new Object[]{asURL});
            }

            // Reads the series' current version, which may differ from the located document, and
            // returns its label; major 3 and minor 1 give 3.1.
            VersionSeries loVersionSeries = loDocument.getVersionSeries();
            Document loVersionDocument = (Document)loVersionSeries.getCurrentVersion();
            Properties loProperties = loVersionDocument.getProperties( new String[] {"MajorVersionNumber", "MinorVersionNumber"});
            int liMajorVersion = ((Property)loProperties.get(0)).getIntValue();
            int liMinorVersion =((Property)loProperties.get(1)).getIntValue();
            LoggingUtil.setLoggerMessage(moRMLogger,"[exit] getCurrentVersion  | liMajorVersion : <" + liMajorVersion + " > ",null,10000);
            return liMajorVersion + "." + liMinorVersion;
        }catch(RMException rme){
            throw RMException.getRMException(2580, 40000,rme,new Object [] {asURL});
        }catch(PropertyNotFoundException e){
            throw RMException.getRMException(1102,40000,e,new Object[]{this, e.getMessage()});
        }catch(NullPointerException ex)	{
            throw RMException.getRMException(2580, 40000,ex,new Object [] {asURL});
        }
        catch(Exception ex){
            throw RMException.getRMException(2580, 40000,ex,new Object [] {asURL});

        }

    }

    /**
     * This function returns a array of Document IDs corresponding to the rendition of the
     * document specified by the URL.
     * @return ArrayList containing the IDs of renditiona of document
     */

   public java.util.List getRendition(String asURL){
        ArrayList loDocIdReturn = null;
        final String ENTER = "[enter] getRendition  | asURL : < {%1} >";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
        try{
            Document loDocument = null;
            ArrayList loDocumentList = locateDocumentCollection (asURL);

            if( loDocumentList.size() == 1 ) {
                loDocument = (Document) loDocumentList.get(0);
            }
            else {
                RMException.getRMException(2501,40000,null, new Object[]{asURL});
            }

            // Asks for publications with the singleSource filter, an empty MimeTypes and no
            // property names. A null result returns null, and an empty one returns an empty list.
            Documents loDocsReturn = loDocument.getPublications(PublicationFilter.singleSource, new MimeTypes(), new String [] {} );


            if (loDocsReturn != null) {
                    int liSize = loDocsReturn.size();
                    loDocIdReturn = new ArrayList(liSize);
                    for (int liIndex = 0; liIndex < liSize; liIndex++) {
                            loDocIdReturn.add (((Document)loDocsReturn.get(liIndex)).getId());
                    }
            }


            LoggingUtil.setLoggerMessage(moRMLogger,"[exit] getRendition | loDocIdReturn : < {%1} >",loDocIdReturn,10000);
            return loDocIdReturn;
        }catch(RMException rme){
            throw RMException.getRMException(2581,40000,rme,new Object[]{asURL});
        }catch(NullPointerException ex)	{
            throw RMException.getRMException(2581,40000,ex,new Object[]{asURL});
        }

        catch(Exception ex){
            throw RMException.getRMException(2581,40000,ex,new Object[]{asURL});

        }
    }

    /**
     * Exports the docuement.with content either in file or in string format depending upon the Export Configuration System Property set in the system Configuration.
     * The document is determined by the document URL Specified
     * @param        asURI    The URL of the document
     * @param        asFilePath The file path where document is to be exported
     * @return     the exported document XML
     */

   public String exportDocument(String asURI, String asFilePath){

        String repositoryType = null;
        ArrayList documentList = null;

        try {
            // Repository type and documents are resolved before the shared export runs; any
            // failure here is 2582 with no arguments.
            repositoryType = getRepositoryType(asURI);
            documentList = locateDocumentCollection (asURI);

        } catch (Exception ex) {
            throw RMException.getRMException(2582,40000,ex,null);
        }
        return exportDocument(repositoryType, documentList, asFilePath);

    }



    /**
     * Exports one document according to the Export Configuration value. Value 2 writes the
     * repository's own export XML to a timestamped file. Value 1 also writes each content element
     * under a content folder and rewrites the XML to point at those files. Any other value is
     * refused with 2601. Only a CE repository with exactly one document is exported; otherwise
     * mode 1 returns null after preparing the folders, and mode 2 returns null at once.
     */
    String exportDocument(String repositoryType, ArrayList documentList, String asFilePath){


        // The export format depends on the Export Configuration system property.

        String lsExportXML = null;
        File lsFilePathNamewithContent = null;
        Document loDocument = null;
        String loPropertyValue = null;

        String lsFinalExportXML = null;
        try{

                try{
			// The value is read through moRMObjectStore, so setFPOS or the two-argument
			// constructor must have run first. An empty result surfaces as an
			// IndexOutOfBoundsException and becomes 2598.
			loPropertyValue = getSystemPropertyValue();
		}catch(IndexOutOfBoundsException ex){
			throw RMException.getRMException(2598,40000,ex,new Object[]{repositoryType});
                }

                if(!loPropertyValue.equalsIgnoreCase("2")){

			if(loPropertyValue.equals("1")){
				// * CE Implementation

				// * To generate proper file path get a temp file with the given path.
                                File loExportPath = FileUtil.validateTempFile(asFilePath, new File(asFilePath));

                                //Check that the export path is a directory and create its content folder if needed.
                                if (!loExportPath.isDirectory()) {
					throw RMException.getRMException(2600,40000, null, new Object[] {asFilePath});
				}

                                lsFilePathNamewithContent = new File(loExportPath+File.separator+"content");
				if(!lsFilePathNamewithContent.exists()){					
					try{
						lsFilePathNamewithContent.mkdirs();
                                        } catch (Exception ex) {
						throw RMException.getRMException(2599,40000,null,new Object[]{lsFilePathNamewithContent.getPath()});
                                        }
                                }

                                // mkdirs reports failure through its return value rather than an
                                // exception, so this writability check also catches a folder that
                                // could not be created.
                                if (!lsFilePathNamewithContent.canWrite()) {

					throw RMException.getRMException(2599,40000,null,new Object[]{lsFilePathNamewithContent.getPath()});
				}

				//check the repository type
				if("CE".equals(repositoryType) && (documentList.size() == 1)){
                                        loDocument = (Document)documentList.get(0);

					try{
						// Exports with flag 32 and no filter. InnerParser then writes each content
						// element into asFilePath/content and returns the rebuilt XML that is
						// saved below.
						lsExportXML = loDocument.exportObject(32,null);
					}catch(RemoteServerException ex){
						throw RMException.getRMException(2602, 40000, ex,null);
					}

					InnerParser loInnerParser = new InnerParser();

                                        lsFinalExportXML=loInnerParser.saveContent(asFilePath,lsExportXML,loDocument);


                                        //To generate proper file path get a temp file
					String lsFilePath = asFilePath + File.separator + getExportFileName("RM_" + loDocument.getName() + "_CEDOCs_");
                                        try{
                                                File loExportFile = FileUtil.validateTempFile(lsFilePath, new File(lsFilePath));
                                                //getExportFileName adds a timestamp to the file name.
                                                saveFile(loExportFile,lsFinalExportXML);
					}catch(IOException e){
						// Rethrown so that the outer handler wraps it as 2582.
						throw e;
					}

                                }
                                LoggingUtil.setLoggerMessage(moRMLogger,"[exit] exportDocument",null,10000);
				return lsFinalExportXML;
                        }else{
				throw RMException.getRMException(2601,40000, null,new Object[]{loPropertyValue});

                        }

                }else{


			if(("CE".equals(repositoryType)) && (documentList.size() == 1)){
                                // * exportObject of filenet

                                loDocument = (Document)documentList.get(0);

                                try{
					// Mode 2 exports with flag 128 and saves that XML unchanged; no content folder
					// is made and no content file is written.
					lsExportXML = loDocument.exportObject(128,null);
                                        //To generate proper file path get a temp file
					String lsFilePath = asFilePath + File.separator + getExportFileName("RM_" + loDocument.getName() + "_CEDOCs_");
                                        File loExportFile = FileUtil.validateTempFile(lsFilePath, new File(lsFilePath));
                                        //getExportFileName adds a timestamp to the file name.
                                        saveFile(loExportFile,lsExportXML);

                                }catch(RemoteServerException ex){
					throw RMException.getRMException(2602, 40000, ex,null);
                                }

                                return lsExportXML;
                        }
			else{
				return null;
                        }
                }

        }

        catch(RMException ex){
		throw RMException.getRMException(2582,40000,ex,null);

        }catch(NullPointerException ex)	{
		throw RMException.getRMException(2582,40000,ex,null);
        }
        catch(Exception ex){
		throw RMException.getRMException(2582,40000,ex,null);
        }
    }


    /**
     * This function retrieves the Repository type for the object from which document has to be exported
     * @param asURI
     * @return The Repository Type for the given uri.
     * @throws RMException
     */
    public String getRepositoryType(String asURI) throws RMException{
        try{
            LoggingUtil.setLoggerMessage(moRMLogger,"[enter] getRepositoryName ",null,10000);
            // The RepositoryType entry of the parsed URL, or null when the URL has none;
            // exportDocument exports only when it is CE.
            Map loMap = RMUtil._populateMap(asURI);
            String lsRepositoryType = (String)loMap.get("RepositoryType");
            LoggingUtil.setLoggerMessage(moRMLogger,"[exit] getRepositoryName  | lsRepositoryType : < {%1} >",lsRepositoryType,10000);
            return lsRepositoryType;
        }catch(RMException rme){
           throw RMException.getRMException(2583,40000,rme,new Object[]{asURI});
        }catch(NullPointerException ex)	{
           throw RMException.getRMException(2583,40000,ex,new Object[]{asURI});
        }
        catch(Exception ex){
           throw RMException.getRMException(2583,40000,ex,new Object[]{asURI});
        }
    }

    /**
     * Returns the part of a repository name before its last dot, so dom.sub.os gives dom.sub.
     * Null, blank or dot-free input gives null.
     */
    private String getDomain(String asRepositoryName)throws RMException{
        final String ENTER = "[enter] getDomain  | asRepositoryName : < {%1} >";
        final String EXIR = "[exir] getDomain | lsReturn: < {%1} >";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asRepositoryName,10000);
        String lsReturn = null;
        if (asRepositoryName != null && !asRepositoryName.trim().equals(""))
        {
            final char DOT = '.';
            final int liLastIndex = asRepositoryName.lastIndexOf(DOT);

            if ( liLastIndex != -1 )
            {
                    lsReturn = asRepositoryName.substring(0, liLastIndex);
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger,EXIR,lsReturn,10000);
        return lsReturn;
    }

    /**
     * Counterpart of getDomain: returns the part after the last dot, so dom.sub.os gives os, and a
     * trailing dot gives the empty string. Null, blank or dot-free input gives null.
     */
    private String getRepositoryName(String asRepositoryName)throws RMException{
        final String ENTER = "[enter] getRepositoryName | asRepositoryName : < {%1} > ";
        final String EXIT = "[exit] getRepositoryName  | asRepositoryName : < {%1} > ";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asRepositoryName,10000);
            String lsReturn = null;
            if (asRepositoryName != null && !asRepositoryName.trim().equals(""))
            {
                    final char DOT = '.';
                    final int liLastIndex = asRepositoryName.lastIndexOf(DOT);

                    if ( liLastIndex != -1 )
                    {
                            lsReturn = asRepositoryName.substring(liLastIndex + 1, asRepositoryName.length());
                    }
            }
            LoggingUtil.setLoggerMessage(moRMLogger,EXIT,asRepositoryName,10000);
            return lsReturn;
    }




       /**
        * This function returns a list of Document IDs corresponding to all the documents.
        * associated with the default version
        * @param asURL the document URL
        * @param asArrVersion String Array of version number.
        * @return list of Document Ids
        */

       public List getDeclareDocuments(String asURL,String[] asArrVersion) throws RMException{
           ArrayList loDocIdReturn = null;
           final String ENTER = "[enter] getDeclareDocuments  | asURL : < {%1} > , RMUtil.toStringFromStringArray(asArrVersion) : < {%2} >";
           LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asURL,RMUtil.toStringFromStringArray(asArrVersion)},10000);
           // With versions, the URL must name one document (2502 otherwise). All versions of its
           // series are loaded, and those whose label is not requested are dropped. Series 1.0,
           // 1.1, 2.0 with request [2.0] returns only the 2.0 id. Unlike declareDocument,
           // requested labels with no matching version are ignored.
           try{
                ArrayList loDocumentVersions = new ArrayList();
                ArrayList loDocumentList = locateDocumentCollection (asURL);

                if ((null != asArrVersion) && (asArrVersion.length != 0)) {
					if(loDocumentList.size() != 1){
						throw RMException.getRMException(2502,40000,null, new Object[]{asArrVersion});
					}
					VersionSeries loVersionSeries = ((Document)loDocumentList.get(0)).getVersionSeries();

                                        loDocumentVersions.addAll(loVersionSeries.getVersions());
					ArrayList loArrTmpObj = new ArrayList();

					int liCnt = 0;
					Iterator loIterator = loDocumentVersions.iterator();
					int liArrVersion = asArrVersion.length;
					while (loIterator.hasNext()) {
						Document loVersionDocument = (Document) loIterator.next();
						boolean lbKeepDoc = false;
						Properties loProperties = loVersionDocument.getProperties(new String[] {"MajorVersionNumber", "MinorVersionNumber"});
						int liMajorVersion = ((Property) loProperties.get(0)).getIntValue();
						int liMinorVersion = ((Property) loProperties.get(1)).getIntValue();
						String lsVersion = liMajorVersion + "." + liMinorVersion;
                                                //Add this document to removeAl Array

						for (int liCount = 0; liCount < liArrVersion; liCount++) {
							if (lsVersion.equals(asArrVersion[liCount])) {
                                                                lbKeepDoc = true;
                                                        }
						}
						if (!lbKeepDoc) {
                                                            loArrTmpObj.add(loVersionDocument);
                                                            liCnt++;
					                }
					}

					int liArrTmpObj = loArrTmpObj.size();

                                        // Here we are removing those versions which are not needed as per the asArrVersion.
					for (int liCntR = 0; liCntR < liArrTmpObj; liCntR++) {
						// Removing after the scan keeps the iterator over loDocumentVersions
						// valid; removing inside that loop would make the iterator fail on its
						// next step.
						loDocumentVersions.remove(loArrTmpObj.get(liCntR));
					}
                }else{
                    // Without versions, the ids are those of the located documents, in the
                    // reversed order that getDocumetList produces.
                    loDocumentVersions.addAll(loDocumentList);

                }

                if (loDocumentVersions != null) {
		    int liSize = loDocumentVersions.size();
		    loDocIdReturn = new ArrayList(liSize);
                    for (int liIndex = 0; liIndex < liSize; liIndex++) {
				loDocIdReturn.add (((Document)loDocumentVersions.get(liIndex)).getId());
                    }
                }
                LoggingUtil.setLoggerMessage(moRMLogger,"[exit] getDeclareDocuments | loDocIdReturn : < {%1} >",loDocIdReturn,10000);
                    return loDocIdReturn;
           }catch(RMException rme){
                   throw RMException.getRMException(2584,40000,rme,new Object[]{asURL});
           }catch(NullPointerException ex)	{
                   throw RMException.getRMException(2584,40000,ex,new Object[]{asURL});
           }
           catch(Exception ex){
                   throw RMException.getRMException(2584,40000,ex,new Object[]{asURL});

           }

       }

    /** This function retrieves the Document Objects from the URL given.
     * @param   asURL   The URL containing the information of documentID, ros, repositoryname, and
     *                        serverName.
     * @return   A list of Document Objects.
     */


    private ArrayList locateDocumentCollection(String asURL){
        final String ENTER = "[enter] locateDocumentCollection  | asURL : < {%1} >";
        final String EXIT = "[exit] locateDocumentCollection  | loDocumentList : < {%1} >";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
        try{
            // Parses the URL into a map and fetches every DOCUMENT_ID from the store that
            // getROSObjectStore opens. The exit line logs the ids, not the documents, and only an
            // RMException is wrapped, as 2585.
            Map loMap = RMUtil._populateMap(asURL);
            ArrayList loDocumentIDList = (ArrayList)loMap.get("DOCUMENT_ID");
            LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loDocumentIDList,10000);
            return getDocumetList(asURL,loDocumentIDList);
        }catch(RMException rme){
            throw RMException.getRMException(2585,40000, rme, new Object[]{asURL});
        }
    }

    /**
     * Fetches by counting down, so documents come out in reverse id order: ids [a, b, c] give the
     * documents for c, b, a. Callers that take index 0 of a single-id URL are unaffected. The
     * store is opened once for all ids.
     */
    private ArrayList getDocumetList(String asURL, ArrayList _loDocumentIDList){
        ArrayList loDocumentIDList = _loDocumentIDList;
        ArrayList loDocumentList = new ArrayList();
        ObjectStore loObjectStore = getROSObjectStore(asURL);
        int liDocumentIDList = loDocumentIDList.size();
        int liCount = liDocumentIDList;
        while (--liCount >= 0) {
            loDocumentList.add(loObjectStore.getObject(1,(String)loDocumentIDList.get(liCount)));
        }
        return loDocumentList;
    }

    /**
     * Same id list, but fetched from aoDocStore's object store in id order, without going through
     * getROSObjectStore or moSession.
     */
    private ArrayList locateDocumentCollection(String asURL, DocumentStore loDocStore){
        final String ENTER = "[enter] locateDocumentCollection  | asURL : < {%1} >";
        final String EXIT = "[exit] locateDocumentCollection | loDocumentList : < {%1} >";


        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,asURL,10000);
        try{
            ArrayList loDocumentList = new ArrayList();
            Map loMap = RMUtil._populateMap(asURL);
            ArrayList loDocumentIDList = (ArrayList)loMap.get("DOCUMENT_ID");
            ArrayList loReturnDocs = new ArrayList();

            ObjectStore loOS = loDocStore.getObjectStore();
            int liDocumentIDList = loDocumentIDList.size();
            for(int liCount =0; liCount < liDocumentIDList; liCount++){
                loReturnDocs.add(loOS.getObject(1, (String)loDocumentIDList.get(liCount)));
            }
            LoggingUtil.setLoggerMessage(moRMLogger,EXIT,loDocumentList,10000);
            return loReturnDocs;
        }catch(RMException rme){
            throw RMException.getRMException(2586,40000, rme, new Object[]{asURL,loDocStore});
        }
    }

    /**
     * SAX handler that rebuilds the export XML as a string while saving content. Each element is
     * written back under its local name with escaped attributes, and text is trimmed and escaped.
     * A RetrievalName writes the matching content element to a file, whose path then replaces the
     * text of a following ExternalRef. lsmainXML is only ever appended to, so a second saveContent
     * on the same instance would return both documents' XML.
     */
    class InnerParser extends DefaultHandler
    {

            public int count = 0;
            /**
             * Text collected since the last start or end tag.
             */
            private String lsTempChar;
            /**
             * The rebuilt XML, grown by adderMain.
             */
            private String lsmainXML = "";
            StringBuffer lstmpXML =null;
            /**
             * True when the collected text is non-empty after trimming; endElement writes text
             * only then.
             */
            public boolean lbclip;
            String lsFilePathNamewithContent ;
            /**
             * The last content file written. An ExternalRef is rewritten with this file's name, so
             * a RetrievalName must come before its ExternalRef in the export.
             */
            File loFile = null;
            Document loDocument =null;
            /**
             * Sequence numbers read from the document at the start of saveContent; only getSeqNums
             * hands them out.
             */
            int[] liArrSeqNums = null;
            XMLReader reader = null;


            public InnerParser(){}

            int [] getSeqNums(){

                    return liArrSeqNums;

            }

            /**
             * Parses asInputXML as UTF-8 bytes with a namespace-aware SAX parser using this
             * handler, and returns the rebuilt XML. External general and parameter entities are
             * switched off, so the parser does not load outside resources while reading the
             * export. A SAX failure becomes 2597 and is then wrapped again as 1004 by the outer
             * handler, which also prints the exception to standard output.
             */
            private String saveContent(String aoFilePathName, String asInputXML, Document aoDocument)
            {

                    try{

                            loDocument = aoDocument;
                            liArrSeqNums = loDocument.getContentElementSequenceNumbers();
                            // Must match the content folder that exportDocument created, since
                            // getFileName writes its files under this path.
                            lsFilePathNamewithContent = aoFilePathName+File.separator+"content";
                            javax.xml.parsers.SAXParserFactory loFactory = javax.xml.parsers.SAXParserFactory.newInstance();
                            loFactory.setNamespaceAware(true);
                            reader = loFactory.newSAXParser().getXMLReader();
                            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            reader.setContentHandler(this);
                            ByteArrayInputStream loByteArrayInputStream = new ByteArrayInputStream(asInputXML.getBytes("UTF-8"));
                            try{
                                    reader.parse(new InputSource(loByteArrayInputStream));
                            }catch( SAXException ex1){
                                    throw RMException.getRMException(2597, 40000,ex1,null);
                            }
                    }catch(Exception ex){
                            System.out.println("the exception is "+ex);
                            throw RMException.getRMException(1004, 40000,ex,null);
                    }
                    return lsmainXML;

            }

            /**
             * Starts a fresh text buffer and writes the opening tag under the local name, so
             * namespace prefixes are dropped. Each attribute is written as name="value", with the
             * value escaped by DispositionScheduleImpl.strToXML and surrounded by spaces.
             */
            public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
            {


                    lsTempChar ="";
                    lstmpXML = new StringBuffer();
                    lstmpXML.append("<");
                    lstmpXML.append(localName);

                    for (int v = 0; v < atts.getLength(); v++)
                    {
                            lstmpXML = lstmpXML.append(" "+atts.getLocalName(v) + "=\"" + DispositionScheduleImpl.strToXML(atts.getValue(v)) + "\" ");
                    }
                    lstmpXML.append(">");

                    adderMain(lstmpXML.toString());
            }

            /**
             * SAX may split one text run over several calls, so the pieces are appended, each
             * trimmed first. The third argument is used as a length by new String(char[], int,
             * int).
             */
            public void characters(char[] ch, int liStart, int liEnd)
            {

                    lsTempChar += new String(ch, liStart, liEnd).trim();

                    if (lsTempChar.length()>0)
                            lbclip=true;
                    else
                            lbclip=false;
            }


            public void endElement(String namespaceURI, String localName, String qName) throws SAXException
            {
                    lstmpXML =new StringBuffer();
                    String loFileName=null;
                    if(lbclip){
                            if(localName.equalsIgnoreCase("RetrievalName"))
                            {
                                    loFileName = lsTempChar;
	    	                	loFile=getFileName(loFileName,lsFilePathNamewithContent);
			}
                            // point the external reference at the saved content file
                            if(localName.equalsIgnoreCase("ExternalRef"))
                            {
    				lstmpXML = lstmpXML.append("file://")	;
                                    lstmpXML.append(DispositionScheduleImpl.strToXML(lsFilePathNamewithContent));
                                    lstmpXML.append(File.separator);
                                    lstmpXML.append(DispositionScheduleImpl.strToXML(loFile.getName()));

                            }
                            else
                                    lstmpXML = lstmpXML.append(DispositionScheduleImpl.strToXML(lsTempChar));
                    }

                    lstmpXML = lstmpXML.append("</");
                    lstmpXML.append(localName);
                    lstmpXML.append(">\n");
                    adderMain(lstmpXML.toString());

                    lsTempChar ="";
            }

            /**
            * Method Description   :  For every File create a file name seeing if it exists in the system, If file
            			      already exists create a file name with a higher suffix so that next file doesnot
                                  clash with files existing in the system. The matching content is then written to it.

            * @param aoFileName      : File name to be validated.
            * @param aoFilePathName  : The path where the files are to be stored.
            * @return                : The validate file name.
            * @exception             : RMException will be thrown in case any exception occures.
            */
            private File getFileName(String aoFileName,String aoFilePathName)
            {

                    // The name is split at its first dot, so report.v2.pdf gives the stem report
                    // and the extension .v2.pdf. The candidates are the plain name, then
                    // report[1].v2.pdf, report[2].v2.pdf and so on. The first one that does not
                    // exist is created and filled.
                    File lofile=null;
                    String lsFileName = null;
                    String lsExtn = null;
                    final String DOT = ".";
                    int liIndex = aoFileName.indexOf(DOT);
                    if(liIndex !=-1)
                    {
		                    lsFileName = aoFileName.substring(0,liIndex);
		                    lsExtn = aoFileName.substring(liIndex);

                    }
                    else
                    {
		                    lsFileName = aoFileName;
		                    lsExtn = "";
                    }
                    try{
                            // The loop has no exit condition of its own; it ends at the break
                            // after the first free name is written, or through an exception.
                            for(int k=0;;k++)
                            {

                                if(k==0)
                                {

                                    lofile= FileUtil.validateTempFile(aoFilePathName+File.separator+aoFileName, new File(aoFilePathName+File.separator+aoFileName));
                                }
                                else
                                {

                                    String fileName = aoFilePathName+File.separator+lsFileName+"["+k+"]"+lsExtn;
                                    lofile= FileUtil.validateTempFile(fileName, new File(fileName));
                                }
                            	if(lofile.exists()){
                            	       continue;
                            	}
                                else
                                {
                                    
                                FileOutputStream loFileOutputStream = null;
			            InputStream loTransportInputStream = null;
                                    try {

                            	        lofile.createNewFile();
      	                            	loFileOutputStream = new FileOutputStream(aoFilePathName+File.separator+(lofile.getName()));
			                    // The content is read through the second API, via
			                    // getDaphneDocument, which uses the document's store id and id.
			                    // The element chosen is the one whose retrieval name equals the
			                    // name taken from the export.
			                    com.fentanix.api.core.Document daphneDoc = getDaphneDocument();
                                    	    ContentElementList ceList = daphneDoc.get_ContentElements();
					    Iterator ite = ceList.iterator();
					    ContentTransfer conTransfer = null;
					    while(ite.hasNext()){
						conTransfer = (ContentTransfer) ite.next();
						String retrievalName = conTransfer.get_RetrievalName();
						if(retrievalName.equals(aoFileName)){
						    break;
						}
                                            }
                            		    // Copies in chunks of 36 × 1024 = 36864 bytes, flushing
                            		    // after each write; the copy ends when read returns 0 or
                            		    // less.
                            		    final int liChunkSize = 36*1024;
                            		    byte[] buf = new byte[liChunkSize];
                                            int count;
                            		    loTransportInputStream = conTransfer.accessContentStream();
                            		    while ((count = loTransportInputStream.read(buf)) > 0) {
                                                loFileOutputStream.write(buf, 0, count);
                                                loFileOutputStream.flush();
                                            }
                                    }
				    catch (Exception ex) {
                                        // Any failure while writing becomes 2599 naming the
                                        // content folder, which the outer handler then wraps as
                                        // 1004.
                                        throw RMException.getRMException(2599,40000,null,new Object[]{lsFilePathNamewithContent});
                                    }
				    finally {
                                            // Both streams are closed whether or not the copy
                                            // worked, and errors from close are ignored.
                                            if( null != loFileOutputStream) {
                                                try {
                                                    loFileOutputStream.close();
                                                } catch (IOException ex) {
                                                }
                                            }
                                            if( null != loTransportInputStream) {
                                                try {
                                                        loTransportInputStream.close();
                                                } catch (IOException ex) {
                                                }
                                            }
                            	    }        
                            	    break;
                                }
                            }
                    }catch(Exception ex)
                    {
                    	    throw RMException.getRMException(1004, 40000,ex,null);
                    }

                    return lofile;

            }		

        /**
         * Opens a Connection through RMUtil.getCEConnection with the outer moSession and gets the
         * domain with a null second argument. It then fetches the object store and the document by
         * the ids of loDocument, so saveContent must have set loDocument first.
         */
        private com.fentanix.api.core.Document getDaphneDocument() throws Exception {

               Connection conn =  RMUtil.getCEConnection(moSession);
               com.fentanix.api.core.Document daphneDoc = null;
                try {
                        Domain daphneDomain = Factory.Domain.getInstance(conn,null);

                        String buzzObjectStoreID = loDocument.getObjectStoreId();
                        com.fentanix.api.core.ObjectStore daphneOS = Factory.ObjectStore.fetchInstance(daphneDomain,new Id(buzzObjectStoreID),null);

                        String buzzDocID = loDocument.getId();
                        daphneDoc = Factory.Document.fetchInstance(daphneOS, new Id(buzzDocID),null);
                        return daphneDoc;

                }catch(Exception ex){
                        throw ex;
                }
        }


            /**
             * Every tag and text piece reaches lsmainXML through here, in parse order.
             */
            private void adderMain(String partial){
                    lsmainXML = lsmainXML + partial;
            }

    }




	/**
	 * Replaces the shared session and clears msSessionKey. While the session is non-null,
	 * getROSObjectStore then reuses it for every URL; passing null makes the next lookup build a
	 * session from the URL.
	 */
	public void setSession(Session aoSession) {
		moSession = aoSession;
		msSessionKey = null;
	}
		
        /**
         * Sets the records store that getSystemPropertyValue queries during export.
         */
        public void setFPOS(RMObjectStore aoObjectStore) {
                moRMObjectStore = aoObjectStore;
        }

        /**
         * Reads the PropertyValue of the Export Configuration row from SystemConfiguration and
         * returns the first value. An empty result array throws an IndexOutOfBoundsException,
         * which exportDocument turns into 2598.
         */
        private String getSystemPropertyValue() {
                    String asQueryString = "SELECT [PropertyName], [PropertyValue] FROM [SystemConfiguration] where " +
                            " [PropertyName] = 'Export Configuration'" ;
                    String lsResultSet = RMUtil. _getResultSet(moRMObjectStore, asQueryString);
                    String lsArrIds[] = RMUtil. _getFieldFromResultSet(lsResultSet,"PropertyValue");
                    return lsArrIds[0];
        }

	/**
	 * Session shared by all lookups. It is set by the constructor that takes a session, by
	 * setSession, or by getROSObjectStore when that method builds one.
	 */
	private Session moSession = null;
	// server and user of a session made here from a URL; null for a session handed in
	private String msSessionKey = null;
	/**
	 * Records store used only for the Export Configuration query in getSystemPropertyValue.
	 */
	private RMObjectStore moRMObjectStore = null;

        /**
         * Replaces the file's contents with the UTF-8 bytes of asContent. An IOException is passed
         * to getRMException 1101 with the file and not rethrown here.
         */
        protected void saveFile(File aoFile,String asContent){
            final String ENTER = "[enter] saveFile (File, String) | aoFile : < {%1} >, asContent : < {%2} >";
            final String EXIT = "[exit] saveFile (File, String)";
            LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{aoFile,asContent},10000);
            try{
                FileOutputStream loFOS = new FileOutputStream(aoFile);
                DataOutputStream loDataOS = new DataOutputStream(loFOS);
                loDataOS.write(asContent.getBytes("UTF-8"));
                loDataOS.close();
                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
            }catch(java.io.IOException ioe){
                RMException.getRMException(1101,40000,ioe,new Object[]{aoFile});
            }
        }

        /**
         * Appends to the file instead of replacing it, and writes through FileWriter in the
         * platform's default charset, unlike the File overload, which always writes UTF-8.
         */
        protected void saveFile(String asFilePath, String asContent) {
            final String ENTER = "[enter] saveFile (String, String) | asFilePath : < {%1} >, asContent : < {%2} >";
            final String EXIT = "[exit] saveFile (String, String) ";
            LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asFilePath,asContent},10000);
            try{
                BufferedWriter out = new BufferedWriter(new FileWriter(asFilePath, true));
                out.write(asContent);
                out.close();
                LoggingUtil.setLoggerMessage(moRMLogger,EXIT,null,10000);
            }catch (IOException ioe) {
                RMException.getRMException(1101,40000,ioe,new Object[]{asFilePath});
            }
        }



    /**
     * This method accepts the asInitialFileName parameter and appends a
     * timestamp and the .xml extension to it.
     * This string can be used to store export data corresponding to the RM document.
     * @param asInitialFileName The name of the file that is being passed as a parameter.
     * @return The file name that is unique.
     * @throws RMException
     */
    protected String getExportFileName(String asInitialFileName){
        final String ENTER = "[enter] getExportFileName | asInitialFileName : < {%1} >";
        final String EXIT = "[exit] getExportFileName | lsFileName : < {%1} >";
        LoggingUtil.setLoggerMessage(moRMLogger,ENTER,new Object[]{asInitialFileName},10000);
        try{

            // The timestamp pattern comes from RMConstants.SIMPLE_DATE_FORMAT_EXPORT. The result
            // is the given prefix, the formatted current time and .xml, and a new formatter is
            // made on each call.
            SimpleDateFormat loFormatter = new SimpleDateFormat(RMConstants.SIMPLE_DATE_FORMAT_EXPORT);

            Date loCurrentTime = new Date(System.currentTimeMillis());
            String lsFileName = asInitialFileName + loFormatter.format(loCurrentTime) + ".xml";
            LoggingUtil.setLoggerMessage(moRMLogger,EXIT,new Object[]{lsFileName},10000);
            return lsFileName;
        }catch(RMException rme){
            throw RMException.getRMException(5115,40000,rme,new Object[]{asInitialFileName});
        }
    }

}
