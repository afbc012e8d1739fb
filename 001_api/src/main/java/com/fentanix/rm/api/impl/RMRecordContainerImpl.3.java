package com.fentanix.rm.api.impl;
import com.fentanix.rm.api.DocumentStore;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMDriverManager;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

import java.util.ArrayList;
import java.util.Map;

/**
 * Abstract record container that builds on the folder implementation. Each convenience overload
 * resolves its input to a document URL and hands it to a lower-level declare or declareAndClassify
 * that does the actual work.
 */
public abstract class RMRecordContainerImpl extends RMFolderImpl implements RMRecordContainer, HierarchyParent
{
    private static final RMLogger moRMLogger = RMLogger.getLogger(RMRecordContainerImpl.class);

    /**
     * Rewrites the declare URL so that it carries one DOCUMENT_ID node for each requested version
     * instead of the original document ID. Returns the rewritten URL. Any RMException raised here
     * is wrapped as error 2069.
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
            if ( (loDocList.size() > 1))
            {
                RMException.getRMException(2527, 40000, null, new Object[]{this});
            }
            
            // This runs before the DOCUMENT_ID node is removed, so the temporary URI still
            // identifies the original document. The connector needs that document to look up each
            // version's ID.
            String lsTmpURL = RMUtil._generateDocumentURI(aoRMObjectStore, asURL);
            
            // Strips the existing DOCUMENT_ID nodes so that only the version IDs added below end
            // up in the URL.
            asURL = RMUtil._removeNode(asURL, "DOCUMENT_ID");
            
            int liCount = asArrVersion.length;
            String lsDocID;
            
            // Walks the versions from the last index down to 0. For three versions the order is 2,
            // 1, 0, and each pass appends one DOCUMENT_ID node to the URL.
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
            // The caller receives error 2069 with the original exception attached as its cause.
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
        
        String lsURI = null;
        
        // When the ID array is null or empty, the URI stays null. The delegate then receives no
        // URL, which it accepts only for record type 303; that type creates a record without a
        // document.
        if(asArrDocumentsID != null && asArrDocumentsID.length != 0)
        {
            lsURI = aoDocumentStore.getURI(getObjectStore(), asArrDocumentsID);        
        }
        
        // No explicit versions are passed, and validation is always enabled in this overload.
        RecordInfo loRecordInfo = declare(lsURI, 
                                            null, 
                                            aoArrFolder, 
                                            aoRecordProps, 
                                            asRecordInfoClassID,
                                            aoRecordACLs,
                                            abAutoname, 
                                            true);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare | loRecordInfo : < {%1} >", loRecordInfo, 10000);
        
        return (RecordInfo)loRecordInfo;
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
         
        // Same as the overload above, except the caller chooses the validation flag.
        RecordInfo loRecordInfo = declare(lsURI,
                                            null,
                                            aoArrFolder,
                                            aoRecordProps,
                                            asRecordInfoClassID,
                                            aoRecordACLs,
                                            abAutoname, 
                                            abValidate);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare | loRecordInfo : < {%1} >", loRecordInfo, 10000);

        return (RecordInfo)loRecordInfo;
    }
    
    
    /**
     * Declares and classifies content resolved through a DocumentStore. The implementation-type
     * check is made here, before any URI is resolved, so an unsupported type fails without calling
     * the store.
     */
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
        
        String lsURI = null;

        if(asArrDocumentsID != null && asArrDocumentsID.length != 0)
        {
            lsURI = aoDocumentStore.getURI(getObjectStore(), asArrDocumentsID);        
        }        
         
        // Null versions are passed, so the document IDs resolved by the store are used as they
        // are.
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

        return (RecordInfo)loRecordInfo;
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

        // Validation defaults to true for this overload.
        RecordInfo loRIReturn = declare(asURL, asArrVersion, aoArrFolder, aoRecordProps, 
            asRecordInfoClassID, aoRecordACLs, abAutoname, true);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare", null, 10000);
        
        return loRIReturn;

    } // declare

    /**
     * Performs the URL-based classify-and-declare. It resolves the connector, applies any
     * requested versions, and checks declarability before delegating. Every failure, including the
     * implementation-type check, is rethrown as error 2028 with the original as its cause.
     */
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

    	// Records have a document by default. The flag is cleared only for type 303 when no URL is
    	// given.
    	boolean lbIsRecordHasDocument = true; 
    	try
    	{
            // Classification is supported only by implementation type 604
            if (getRMImplementationType() != 604)
                throw RMException.getRMException(6501, 40000, null, null);
            
    		RecordInfo loRIReturn = null;

            RMUtil loUtil = new RMUtil();
            
            RMObjectStore loObjectStoreParent = (RMObjectStore) getObjectStore();
                
            // Null properties are replaced with an empty set, so validation and the declaration
            // always work on a non-null object.
            if (aoRecordProps == null)
                aoRecordProps = ObjectFactory.getProperties();
            
            ClassDescription loClassDescription = (ClassDescription)
                loObjectStoreParent.getObject(25, asRecordInfoClassID);
            
            int liRecordType = 0;
            // The record type returned by validation decides whether a document URL is required at
            // all.
            liRecordType = validateRecordProperties(loObjectStoreParent, aoRecordProps, 
                    asRecordInfoClassID, loClassDescription);
           
            
            //If the Record type is Record(303) & document URI is not given, then at server side Record Object must get created without any document object.
        	//else record object should created with document object.
            if (liRecordType == 303  && (asURL == null || asURL.trim().length() == 0) )
        	            lbIsRecordHasDocument = false;
            
            
            // These defaults reach the delegate unchanged when the record has no document: an
            // empty document URI and a null connector.
            String              lsURLDocument          = "";
            RMConnector         loConnector            = null;
            
            if(lbIsRecordHasDocument )
            {
            	if (asURL == null || asURL.trim().length() == 0)
            	{
	                RMException.getRMException(2528, 40000, null, new Object[]{this});
            	}
            	Map loMap = RMUtil._populateMap(asURL);
                
                // The connector is chosen by the REGISTRATION_ID node of the caller's URL. The
                // version rewrite below leaves that node as it is.
                loConnector = new RMDriverManager().getConnector(loObjectStoreParent, (String)loMap.get("REGISTRATION_ID"), 
    	            getSession());
                
                //
                // If versions are given, the document URL (asURL) is updated with the
                // document ID of each requested version.
                // 
                if(asArrVersion != null && asArrVersion.length != 0)
                {							
                	// This must happen before the document URI is generated, so that the URI
                	// reflects the version document IDs and not the original ID.
                	asURL = validateDeclareURL(loObjectStoreParent, asURL, asArrVersion, (Map)loMap, 
                			loUtil, loConnector);							
                }
                
                //
                // Generate the document URL from the given URL.
                //
                lsURLDocument = RMUtil._generateDocumentURI(loObjectStoreParent, asURL);
                
                // Declarability is checked through the connector before any record is created. A
                // refusal raises error 2529, which the catch below wraps again as 2028.
                if(!canDeclare(lsURLDocument, null, loConnector))
                {
                    throw RMException.getRMException(2529, 40000, null, new Object[]{this});
                }
            }
            
            // Both the generated document URI and the possibly rewritten caller URL are passed
            // down, together with the connector and the class description already fetched.
            loRIReturn = declareAndClassify(lsURLDocument, asURL, aoArrFolder, aoRecordProps,
                    asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,liRecordType,
                    lbIsRecordHasDocument, loClassDescription, abValidate);            
    		
    		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAndClassify", null, 10000);
    		
    		return loRIReturn;
    	}
    	catch (RMException rme)
    	{
    		// The original RMException, including 6501 from the type check, becomes the cause of
    		// error 2028.
    		throw RMException.getRMException(2028, 40000, rme, null);
    	}
        catch (Exception ex)
        {
            throw RMException.getRMException(2028, 40000, ex, null);

        }
    }

    /**
     * Same flow as declareAndClassify, but without the implementation-type check, and it delegates
     * to the plain declare. Every failure is rethrown as error 2028.
     */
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
	
		// Cleared only when the record type is 303 and the URL is null or blank.
		boolean lbIsRecordHasDocument = true; 
		try
		{
		    RecordInfo loRIReturn = null;
	
		    RMUtil loUtil = new RMUtil();
		    
		    RMObjectStore loObjectStoreParent = (RMObjectStore) getObjectStore();
		        
		    // Ensures that validation and the declaration receive a non-null property set.
		    if (aoRecordProps == null)
			    aoRecordProps = ObjectFactory.getProperties();
		    
		    ClassDescription loClassDescription = (ClassDescription)
		        loObjectStoreParent.getObject(25, asRecordInfoClassID);			        
		    
		    int liRecordType = 0;
		    // The returned type drives the document requirement below.
		    liRecordType = validateRecordProperties(loObjectStoreParent, aoRecordProps, 
		            asRecordInfoClassID, loClassDescription);
		   
		    
		    //If the Record type is Record(303) & document URI is not given, then at server side Record Object must get created without any document object.
			//else record object should created with document object.
		    if (liRecordType == 303  && (asURL == null || asURL.trim().length() == 0) )
				        lbIsRecordHasDocument = false;
		    
		    
		    // These values are passed on as they are when the record has no document.
		    String              lsURLDocument          = "";
		    RMConnector         loConnector            = null;
		    
		    if(lbIsRecordHasDocument )
		    {
			    if (asURL == null || asURL.trim().length() == 0)
			    {
		            RMException.getRMException(2528, 40000, null, new Object[]{this});
			    }
			    Map loMap = RMUtil._populateMap(asURL);
			    
			    // The connector comes from the REGISTRATION_ID node, which the version rewrite
			    // leaves untouched.
			    loConnector = new RMDriverManager().getConnector(loObjectStoreParent, (String)loMap.get("REGISTRATION_ID"), 
				    getSession());
			    
			    //
			    // If versions are given, the document URL (asURL) is updated with the
			    // document ID of each requested version.
			    // 
			    if(asArrVersion != null && asArrVersion.length != 0)
			    {							
			    	// Must precede URI generation so that the version IDs are part of the document
			    	// URI.
			    	asURL = validateDeclareURL(loObjectStoreParent, asURL, asArrVersion, (Map)loMap, 
			    			loUtil, loConnector);							
			    }
			    
			    //
			    // Generate the document URL from the given URL.
			    //
			    lsURLDocument = RMUtil._generateDocumentURI(loObjectStoreParent, asURL);
			    
			    // A document that cannot be declared is refused with error 2529 before anything is
			    // created.
			    if(!canDeclare(lsURLDocument, null, loConnector))
			    {
		            throw RMException.getRMException(2529, 40000, null, new Object[]{this});
			    }
		    }
		    
		    // Passes the document URI, the possibly rewritten URL, the connector, and the
		    // validated type and class description.
		    loRIReturn = declare(lsURLDocument, asURL, aoArrFolder, aoRecordProps,
		            asRecordInfoClassID, aoRecordACLs, abAutoname, loConnector, loObjectStoreParent,liRecordType,
		            lbIsRecordHasDocument, loClassDescription, abValidate);            
			
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declare", null, 10000);
			
			return loRIReturn;
		}
		catch (RMException rme)
		{
			// All failures reach the caller as error 2028, with the original as the cause.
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
        
        // The single ID is wrapped in a one-element array. Unlike declare, there is no null or
        // empty check before calling the store.
        lsURI = aoDocumentStore.getURI(getObjectStore(), new String[]{asArrDocumentsID});        
         
        // Validation defaults to true. Errors for versions that are not declared are collected in
        // aoError.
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
        
        // Same resolution as the overload above, but the caller supplies the validation flag.
        lsURI = aoDocumentStore.getURI(getObjectStore(), new String[]{asArrDocumentsID});        
         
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

        // Validation defaults to true for this URL-based overload.
        RecordInfos loRecordInfos = declareAllVersions(asURL, abAllVersion, aoArrFolder, aoRecordProps, asRecordInfoClassID,
                                                       aoRecordACLs, abAutoname, aoError, true);
        
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] declareAllVersions | loRecordInfo : < {%1} >", loRecordInfos,
            10000);
        
        return loRecordInfos;
    }

}
