package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.ObjectStore;

/**
 * The repository access points to access the repository data.
 */
public interface DocumentStore//bộ lưu trữ tài liệu
{
    /**
     * Return the URL to the specified object ids within the object store.
     * 
     * @param objectStore
     * @param asDocumentIds - The ids of the repository objects.
     * @return String - The URL to the object.
     */
    public String getURI(RMObjectStore objectStore, String[] asDocumentIds)
        throws RMException;

    /**
     * Return the repository type of the object store.
     * 
     * @return String - The type of the repository.
     */
    public String getRepositoryType() throws RMException;//kho du lieu

    /**
     * Return the server name of the object store.
     * 
     * @return String - The server name.
     */
    public String getServerName() throws RMException;

    /**
     * Return the repository name of the object store.
     * 
     * @return String - The repository name.
     */
    public String getRepositoryName() throws RMException;

    /**
     * Return the library name of the object store.
     * 
     * @return String - The library name.
     */
    public String getLibraryName() throws RMException;

    /**
     * Return the domain name of the object store.
     * 
     * @return The domain name.
     *
     */
    public String getDomain() throws RMException;//ten mien

    /**
     * Return the object store.
     * 
     * @return The object store.
     */
    public ObjectStore getObjectStore() throws RMException;//kho
}
