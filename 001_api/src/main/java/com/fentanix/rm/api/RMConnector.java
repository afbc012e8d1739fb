package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.TransportInputStream;

import java.util.List;

/**
 * The <code>RMConnector</code> interface is the connection with underlying classes
 * that manage the abstracted repository.
 * 
 */
public interface RMConnector {

    /**
     * Returns Document metadata
     *
     * @param asDocumentID - repository representation of the Document
     * @param asPropertyFilter - property filter used when retrieving Document
     * @return Properties for task
     */
    public Properties getDocumentProperties(final String asDocumentID, final String[] asPropertyFilter) throws RMException;

    /**
     * The original Document is copied to the asDestinationFolderID as name asName in the same repository.
     *
     * @param asDocumentID original Document to be copied
     * @param asDestinationFolderID name of folder
     * @param aoEntryTemplate Properties
     * @param aoEntrySecurity mandatory ACL
     * @return object ID of copied document, null in case of failure
     */
    public String copyDocument( final String asDocumentID, final String asDestinationFolderID,
            final Properties aoEntryTemplate, final Permissions aoEntrySecurity );

    /**
     * Default RM Document processor deletes the document.
     *
     * @param asDocumentID
     */
    public void deleteDocument(final String asDocumentID);

    /**
     * Retrieves an XML dataset based on specified search.
     *
     * @param asRepositoryType from context e.g. CE, SP, etc.
     * @param asSearchSQL
     * @param aoProps
     * @return String - DataSet in XML format
     */
    public String searchDocumentXML(final String asRepositoryType, final String asSearchSQL,
            final String aoProps);

    /**
     * Retrieves Property Lists matching the specified query.
     * Inter-repository references can be passed with the search request.
     *
     * @param asRepositoryType from context e.g. CE, SP, etc.
     * @param asSearchSQL
     * @param aoProps
     * @return List - collection of PropertyLists
     */
    public List searchDocument(final String asRepositoryType, final String asSearchSQL,
            final String aoProps);

    /**
     * Retrieves XML dataset based on specified search.
     *
     * @param asRepositoryType from context e.g. CE, SP, etc.
     * @param asSearchSQL
     * @return String - DataSet in XML format
     */
    public String search(final String asRepositoryType, final String asSearchSQL);

    /**
     * Updates the repository metadata from RM metadata.
     *
     * @param documentid, properties along with new event
     */
    public void synchronizeDocument(final String asDocumentID, final Properties aoProps) throws RMException;

    /**
     *
     * @param asDocumentID
     * @param asRecordCategoryTypeOrSP
     * @param aoContainerIDs
     * @param aoHoldings
     * @param aoNewaoEntrySecurity
     */
    public void declareDocument(final String asDocumentID,
            final String asRecordCategoryTypeOrSP, final String[] aoContainerIDs,
            final Properties aoHoldings, final Permissions aoNewaoEntrySecurity) throws RMException;

    /**
     *
     * @param asDocumentID
     * @param aoRecordInfo
     * @param aoContainerIDs
     * @param aoHoldings
     * @param aoNewaoEntrySecurity
     */
    public void declareDocument(final String asDocumentID,
            final RecordInfo aoRecordInfo, final String[] aoContainerIDs,
            final Properties aoHoldings, final Permissions aoNewaoEntrySecurity) throws RMException;

    /**
     *
     * @param asDocumentID
     * @param asRecordCategoryTypeOrSP
     * @param aoContainerIDs
     * @param aoHoldings
     * @param aoNewaoEntrySecurity
     * @param aoDocumentStore
     */
    public void declareDocument(final String asDocumentID,
            final String asRecordCategoryTypeOrSP, final String[] aoContainerIDs,
            final Properties aoHoldings, final Permissions aoNewaoEntrySecurity, final DocumentStore aoDocumentStore)
            throws RMException;

    /**
     * Returns the content elements of the Document.
     */
    public int[] getDocumentContentElements(final String asDocumentID);

    /**
     * Retrieve the Documents version labels which are IDS of any document
     */
    public String[] getAllVersions(final String asDocumentID) throws RMException;

    /**
     * Get current version label
     */
    public String getCurrentVersion(final String asDocumentID) throws RMException;

    /**
     * Return the rendition, as per date
     *
     * @param asDocumentID An identifier of the desired Document
     * @return a List of the properties for the renditions.
     */
    public List getRendition(final String asDocumentID);

    /**
     * Process the Document from the Document Source and export to specified file path.Passes the documentid based
     * on provided asDocumentID and returned it's associated source identifier.
     * Source identifers can also include inter-repository references.
     * <p>Checks document repository type and if same repository as source Simply Copies Document to aoPath
     * Else Gets the Document Content as TransportInputStream from Document Source based on the document ID.
     * Passes the document id, and the output path to Source export Method.</p>
     *
     * @param asDocumentID An identifier of the desired Document
     * @param asPath A string representaion of file directory location where the document is To be exported
     * @return A RecordCategory ID as string representation
     * @throws RMException
     */
    public String exportDocument(final String asDocumentID, final String asPath) throws RMException;

    /**
     * @param asDocumentID
     * @param aoDeclarationEntryTemplate
     * @return A boolean true if the declaration can be done else false.
     */
    public boolean canDeclare(final String asDocumentID, final String[] aoDeclarationEntryTemplate)
            throws RMException;

    /**
     * Returns ID of the Document that has been declared.<br>
     * Source identifers can also include inter-repository references.
     *
     * @param asDocumentID The string representation of the Document Object
     * @param aiRMObjectID The Parameter whose Document ID needs to be fetched
     * @return String asDocumentID regarding the Document ID
     */
    public String getDocumentID(final String asDocumentID, final String aiRMObjectID) throws RMException;

    /**
     * Gets the collection of object stores to which the Document metadata is declared.
     *
     * @param asDocumentID
     * @param aoDeclarationEntryTemplate
     * @return A List of the declared documents.
     * @throws RMException
     */
    public List getDeclareDocuments(final String asDocumentID, final String[] aoDeclarationEntryTemplate) throws RMException;

    /**
     * This method returns the SQL Query for searching within a DataSet, based
     * on passed in FolderId.
     */
    public String getSearchSQL(final String asDocumentID);

    /**
     * Retrieve the Documents which is Source of any RM Document.
     * Source identifers can also include inter-repository references.
     *
     * @param asDocumentID identifier of the desired document
     * @return TransportInputStream object
     */
    public TransportInputStream getDocumentContent(final String asDocumentID) throws RMException;

    /**
     * Retrieves the repository type of the document.
     *
     * @param asDocumentID indentifies of the desired document
     * @return String repository type of the document
     */
    public String getRepositoryType(final String asDocumentID) throws RMException;

}
