/*
 * Wraps an object store that the constructor checks is a record object store, and builds connector
 * URI strings that list documents together with a registration ID. getURI keys that ID by the
 * caller's store ID and this store's ID. It caches the ID in a static map shared by every
 * instance, so the RMUtil lookup built from getRepositoryType, getServerName and getRepositoryName
 * runs once per store pair. getRepositoryName also sets the static libraryName that
 * _getLibraryName returns, so that accessor yields null until some instance has computed a
 * repository name.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DocumentStore;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.Domain;
import com.fentanix.wcm.api.ObjectStore;

import java.util.HashMap;
import java.util.StringTokenizer;

public class DocumentStoreImpl
    implements DocumentStore
{
    private static final RMLogger moRMlogger = RMLogger.getLogger(DocumentStoreImpl.class);

    /**
     * Static and rewritten by every getRepositoryName call, so it holds the library name of
     * whichever instance ran that method last.
     */
    private static String           libraryName;
    private Object                  moObject = null; // object to implement class
    /**
     * Maps "callerStoreId.thisStoreId" to a registration ID; being static, it is shared by all
     * instances for the life of the class.
     */
    private static HashMap          moRegisterationID = new HashMap(); // Contains regitration id 

    /**
     * @param aoObject
     */
    public DocumentStoreImpl(Object aoObject)
        throws RMException
    {

        // Checks run in order: null, then ObjectStore type, then the record-object-store test,
        // whose cast relies on the type check before it.
        LoggingUtil.setLoggerMessage(moRMlogger,
              "[enter] DocumentStoreImpl | aoObject : < {%1} >",
              aoObject,
              10000);

        // validate not null aoObject

        if (aoObject == null)
            RMException.getRMException(1121,
                  40000,
                  null,
                  null);

        // validate instance of aoObject
        if (! (aoObject instanceof ObjectStore))
            RMException.getRMException(1103,
                  40000,
                  null,
                  new Object[] { "ObjectStore" });
        // validate that the object store is a record object store
        if (! RMUtil._isRecordObjectStore((ObjectStore) aoObject))
            RMException.getRMException(1103,
                  40000,
                  null,
                  new Object[] { "isRecordObjectStore" });

        // Stored only after the three checks; every accessor below reads the store captured here.
        moObject = aoObject;
        LoggingUtil.setLoggerMessage(moRMlogger,
              "[exit] DocumentStoreImpl",
              null,
              10000);

    }

    /**
     * Return URI of document.
     * 
     * @param aoRMobjectStore
     * @param asArrDocumentId
     */
    public String getURI(RMObjectStore aoRMobjectStore, String[] asArrDocumentId)
        throws RMException
    {

        // Builds the URI from the cached or newly fetched registration ID, followed by one
        // DOCUMENT_ID element per entry of asArrDocumentId, in array order.
        LoggingUtil.setLoggerMessage(moRMlogger,
              "[enter] getURI | aoRMobjectStore : < {%1} >,asArrDocumentId : < {%2} >",
              new Object[] { aoRMobjectStore, asArrDocumentId },
              10000);

        // Check here if RMObjectStore object passed is null.
        if (aoRMobjectStore == null)
        {
            RMException.getRMException(1103,
                  40000,
                  null,
                  new Object[] { "ObjectStore" });
        }

        // Check here if Document ID is null or array is of zero length.
        if ((asArrDocumentId == null) || (asArrDocumentId.length == 0))

            RMException.getRMException(1103,
                  40000,
                  null,
                  new Object[] { "Document Id" });

        String lsRegistrationId = null;
        // For a caller store with ID "A" and this store with ID "B" the cache key is "A.B";
        // swapping the two stores gives a different key and a separate cache entry.
        String lsROSObjectStoreID = getObjectStore().getId();
        String lsFPOSObjectStoreID = aoRMobjectStore.getId();
        String lsCompositeKey = lsFPOSObjectStoreID + "." + lsROSObjectStoreID;
        
        if (moRegisterationID != null)
        {
            lsRegistrationId = (String)moRegisterationID.get(lsCompositeKey);
        
            // On a cache miss the ID is computed from the caller's store plus this store's
            // repository type, server name and repository name, then stored so later calls for the
            // same pair skip the lookup.
            if (lsRegistrationId  == null)
            {
                lsRegistrationId = RMUtil._getRegistrationID(aoRMobjectStore, getRepositoryType(), 
                        getServerName(), getRepositoryName(), true);
                moRegisterationID.put(lsCompositeKey, lsRegistrationId);
            }
        }
        
        // Create the URI.
        StringBuffer lsURI = new StringBuffer(512);
        // With registration ID "R" and IDs {"d1","d2"} the result is
        // <RMCONNECTOR_URL><REGISTRATION_ID>R</REGISTRATION_ID><DOCUMENT_ID>d1</DOCUMENT_ID><DOCUMENT_ID>d2</DOCUMENT_ID></RMCONNECTOR_URL>.
        lsURI.append('<');
        lsURI.append("RMCONNECTOR_URL");
        lsURI.append('>');
        lsURI.append('<');
        lsURI.append("REGISTRATION_ID");
        lsURI.append('>');

        lsURI.append(lsRegistrationId);

        lsURI.append("</");
        lsURI.append("REGISTRATION_ID");
        lsURI.append('>');

        for (int liCount = 0; liCount < asArrDocumentId.length; liCount++)
        {
            lsURI.append('<');
            lsURI.append("DOCUMENT_ID");
            lsURI.append('>');

            lsURI.append(asArrDocumentId[liCount]);
            lsURI.append("</");
            lsURI.append("DOCUMENT_ID");
            lsURI.append('>');
        }

        lsURI.append("</");
        lsURI.append("RMCONNECTOR_URL");
        lsURI.append('>');

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[exit] getURI return | lsURI : < {%1} >",
              lsURI,
              10000);

        return lsURI.toString();

    }

    public String getRepositoryType()
        throws RMException
    {

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[enter] getRepositoryType",
              null,
              10000);

        // Returns the repository type; only CE object stores are supported.
        String lsRepositoryType = null;
        // Yields "CE" for an ObjectStore and null for any other wrapped object; the other
        // accessors follow the same instanceof pattern.
        if (moObject instanceof ObjectStore)
            lsRepositoryType = getRepositoryTypeForCEObjectStore();

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[exit] getRepositoryType",
              null,
              10000);

        return lsRepositoryType;

    }

    public String getServerName()
        throws RMException
    {

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[enter] getServerName",
              null,
              10000);

        // Will return the Server Name where the System is Running
        String loServerName = null;

        // The server name is the remote server URL of the store's session, not a host name read
        // from the store itself.
        if (moObject instanceof ObjectStore)
            loServerName = getServerNameForCEObjectStore();

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[exit] getServerName",
              null,
              10000);

        return loServerName;

    }

    public String getRepositoryName()
        throws RMException
    {

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[enter] getRepositoryName",
              null,
              10000);

        // Takes the first dot-separated token of the domain name; an empty domain name leaves no
        // token, and nextToken then throws NoSuchElementException.
        StringTokenizer loToken = new StringTokenizer(getDomain(), ".");

        // For domain "sales.local" and library ID "L1" this returns "sales.L1".
        String lsRepositoryId = loToken.nextToken() + "." + getLibraryId();
        // Side effect that feeds the static accessor _getLibraryName, so callers of that accessor
        // depend on this method having run.
        libraryName = getLibraryName();

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[exit] getRepositoryName",
              null,
              10000);

        return lsRepositoryId;

    }

    public String getLibraryName()
        throws RMException
    {

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[enter] getLibraryName",
              null,
              10000);

        String loLibraryName = null;
        if (moObject instanceof ObjectStore)
            loLibraryName = getLibraryNameForCEObjectStore();

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[exit] getLibraryName",
              null,
              10000);

        return loLibraryName;

    }

    public String getLibraryId()
        throws RMException
    {

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[enter] getLibraryId",
              null,
              10000);

        String loLibraryId = null;

        // The library ID is the store's own ID, the same value getURI uses as the second half of
        // its cache key.
        if (moObject instanceof ObjectStore)
            loLibraryId = getObjectStore().getId();

        LoggingUtil.setLoggerMessage(moRMlogger,
              "[exit] getLibraryId",
              null,
              10000);

        return loLibraryId;

    }

    public static String _getLibraryName()
    {

        return libraryName;

    }

    public String getDomain()
        throws RMException
    {

        try
        {
            LoggingUtil.setLoggerMessage(moRMlogger,
                  "[enter] getDomain",
                  null,
                  10000);

            // Any failure here, including a missing Domain property, a null domain or a failed
            // cast, is rewrapped as RMException 4562.
            Domain loDomain = (Domain) ((ObjectStore) moObject).getPropertyValue("Domain");
            String lsDomainName = loDomain.getName();

            LoggingUtil.setLoggerMessage(moRMlogger,
                  "[exit] getDomain } | lsDomainName : < {%1} >",
                  lsDomainName,
                  10000);

            return lsDomainName;
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(4562,
                  40000,
                  ex,
                  null);
        }
    }

    private String getRepositoryTypeForCEObjectStore()
    {

        return "CE";
    }

    private String getServerNameForCEObjectStore()
    {

        return ((ObjectStore) moObject).getSession().getRemoteServerUrl();

    }

    private String getLibraryNameForCEObjectStore()
    {

        return ((ObjectStore) moObject).getName();

    }

    public ObjectStore getObjectStore()
        throws RMException
    {

        return (ObjectStore) moObject;

    }

}
