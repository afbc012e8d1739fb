package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.TransportInputStream;

import javax.xml.parsers.ParserConfigurationException;

/**
 * A declared record.
 */
public interface RecordInfo extends RMRecord,HoldableObject,VitalableObject,DisposableObject
{

    /**
     * Moves this record from one container to another.
     *
     * @param sourceRecordFolder - source container
     * @param destinationRecordFolder - destination container
     * @param recordContainerName
     */
    void move(RMRecordContainer sourceRecordFolder, RMRecordContainer destinationRecordFolder, String recordContainerName);

    /**
     * Copies this record into the given container.
     *
     * @param destinationFolder the target container
     * @param folderProperties
     */
    void copy(RMRecordContainer destinationFolder, Properties folderProperties);

    /**
    * Files this record into the given container.
    *
    * @param pRecordFolderContainer the target container
    */
    void file( RMRecordContainer pRecordFolderContainer );

    /**
     * Synchronizes the document properties from this record.
     *
     * @param pSynchonizedImplementationProperties
     */
    void synchronizeDocumentFromRecord(Properties pSynchonizedImplementationProperties);

    /**
     * Synchronizes this record's properties from the document.
     *
     * @param pRecordOjectsImplSynchronizedProperties
     * @param pDocID
     */
    void synchronizeRecordFromDocument(Properties pRecordOjectsImplSynchronizedProperties, String pDocID);

    /**
     * Retrieves the record folders in which this record resides.
     *
     * @throws RMException
     * @return RecordFolders
     */
    RecordFolders getParentRecordFolders() throws RMException;

    /**
     * Retrieves the record categories in which this record resides.
     *
     * @throws RMException
     * @return RecordCategories
     */
    RecordCategories getParentRecordCategories() throws RMException;

    /**
     * Indicates whether minimum metadata is retained for this record.
     *
     * @throws RMException
     */
    int isMinimumMetadataRetained( ) throws RMException;

    /**
     * Returns the repository type of this record.
     *
     * @throws RMException
     */
    String getRepositoryType( ) throws RMException;

    /**
     * Returns the record type associated with this record.
     *
     * @throws RMException
     */
    RecordType getAssociatedRecordType () throws RMException;

    /**
     * Deletes this record; the flag chooses the type of delete and the string gives the reason, as
     * in RMRecordContainer.delete.
     */
    void delete(boolean pbHardDelete, String pzDeleteReason) throws RMException;

    /**
     * Allocates the given record type to this record.
     *
     * @param aRecordType the target record type
     * @throws RMException
     */
    void allocateRecordType (RecordType aRecordType) throws RMException;

    /**
     * Removes this record relative to the given parent container; the flag controls the operation.
     */
    void destroyFromParent(boolean pbFlag, RMRecordContainer pParent) throws RMException;

    void deleteFromParent(boolean pbFlag, String pzReason, RMRecordContainer pParent) throws RMException;

    String[] getAssociatedDocumentIds() throws RMException;

    TransportInputStream getContent() throws RMException;

    TransportInputStream getContent(String pzId) throws RMException;

    void setProperties(Properties pProperties, boolean pbPropagate);

    /**
     * Marks the given record in relation to this one; the method name is spelled superceed and
     * callers must use that spelling.
     */
    void superceed(RecordInfo pRecord) throws RMException;

    Properties getDocumentProperties(String pzDocId, String[] pPropertyNames) throws RMException;

    String getSecurityParentHierarchicalPropertiesXML(String[] pPropertyNames, int piLevel) throws RMException;

    /**
     * Unlike the other methods, this throws PropertyNotFoundException and
     * ParserConfigurationException rather than RMException.
     */
    String getRetentionPropertiesXML() throws PropertyNotFoundException, ParserConfigurationException;

    void setLastRetrievalOfRecordOnContainer(RMObjectStore pObjectStore) throws RMException;

    void upgrade(Properties pProperties) throws RMException;

    void downgrade(Properties pProperties) throws RMException;

    void declassify(Properties pProperties) throws RMException;

    void updateProperties(Properties pProperties) throws RMException;

    /**
     * Receipt records link to a parent record; attach, detach, getReceiptParent and getReceipts
     * work on that link.
     */
    void attachReceiptToParent(RecordInfo pParent) throws RMException;

    RecordInfo detachReceiptFromParent() throws RMException;

    RecordInfo getReceiptParent() throws RMException;

    RecordInfos getReceipts() throws RMException;

    void undeclare() throws RMException;

}
