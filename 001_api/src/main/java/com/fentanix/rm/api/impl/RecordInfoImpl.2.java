package com.fentanix.rm.api.impl;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.rm.api.DocumentStore;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.api.util.ThreadLocalForWorkflow;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class RecordInfoImpl extends RMRecordImpl implements RecordInfo {
    private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

    /**
     * Logically deletes the record: deletes its documents, then sets the
     * DocURI property to an empty string and the IsDeleted property to true.
     */
    private void logicalDelete() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] logicalDelete", null, 10000);

        // delete the documents; if that does not succeed, delete them through
        // the connector
        if (!deleteDocuments()) {
            deleteDocumentsViaConnector();
        }
        hardDeleteDocuments();

        // setting the properties IsDeleted and DocURI
        Properties loProperties = ObjectFactory.getProperties();
        Property loIsDeleted = ObjectFactory.getProperty("IsDeleted");
        loIsDeleted.setValue(true);
        loProperties.add(loIsDeleted);
        Property loDocURI = ObjectFactory.getProperty("DocURI");
        loDocURI.setValue("");
        loProperties.add(loDocURI);
        setProperties(loProperties);

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] logicalDelete", null, 10000);
    }

    /**
     * Deletes this record. If the minimum metadata setting of its container is
     * 1, the record, its documents and its links are deleted; otherwise the
     * record is deleted logically. The receipts of the record are updated
     * afterwards.
     *
     * @param abSave :
     *            Saves the object after performing the operation.
     * @param asReasonForDelete
     *            : the reason passed to the audit of the deletion.
     * @exception RMException
     *                : if the deletion fails.
     */
    public void delete(boolean abSave, String asReasonForDelete) throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] delete(boolean, String) | abSave : < {%1} >"
                    + " | asReasonForDelete : < {%2} >", new Object[] {abSave, asReasonForDelete},
                    10000);

            // the delete checks are skipped in state -9996
            if (getState() != -9996) {
                validatedelete();
            }
            int liMinMD = isMinimumMetadataRetained();

            // Get the receipts related to the record which is being deleted.
            RecordInfos returnedReceiptOfRecords = new RMCollection();
            boolean noReceiptsValues = false;
            try {
                Values receiptsCollection = getPropertyValuesValue("Receipts");
                Iterator iteratorDocs = receiptsCollection.iterator();
                while (iteratorDocs.hasNext()) {
                    Value loValue = (Value) iteratorDocs.next();
                    Document receiptDoc = (Document) loValue.getValue();
                    RecordInfoImpl receipt = new RecordInfoImpl(receiptDoc);
                    returnedReceiptOfRecords.add(receipt);
                }
            } catch (PropertyNotFoundException pnfe) {
                noReceiptsValues = true;
            }
            // delete the record completely, including its documents and links
            if (liMinMD == 1) {
                unsetPreventRMEntityDeletion();

                // Gets recorded documents for the record
                Set recordedDocuments = getRecordedDocuments();
                // If there are none, the documents are deleted via the
                // connector.
                if (recordedDocuments.isEmpty()) {
                    deleteDocumentsViaConnector();
                }
                if (getState() != -9996) {
                    auditDeleteEvent(asReasonForDelete, 0);
                }
                // Get head and tail links in order to delete them later.
                Links loHeadLinks = getHeadLinks(null);
                Links loTailLinks = getTailLinks(null);

                try {
                    hardDeleteDocuments();

                    // deleting document object
                    ((Document) thisBaseObject()).delete();
                } catch (Exception err) {
                    handleDeleteRecordException(err, recordedDocuments);
                }
                // ** now delete all head links
                Iterator loIterator = loHeadLinks.iterator();
                while (loIterator.hasNext()) {
                    Link loLink = (Link) loIterator.next();
                    loLink.delete();
                }
                // ** now delete all tail links
                loIterator = loTailLinks.iterator();
                while (loIterator.hasNext()) {
                    Link loLink = (Link) loIterator.next();
                    loLink.delete();
                }
            } else {
                // otherwise the record is kept and deleted logically
                unsetPreventRMEntityDeletion();

                logicalDelete();

                setFinalPhaseDataOnEntity(this);
                // audit the deletion
                if (getState() != -9996) {
                    auditDeleteEvent(asReasonForDelete, 0);
                }
            }
            // Update the receipts unless the Receipts property was not found
            // and no receipt was collected.
            if ((noReceiptsValues == false) || (returnedReceiptOfRecords.size() > 0)) {
                Properties receiptProps = ObjectFactory.getProperties();
                Property prop;
                // set the ReceiptStatus of the receipts depending on the
                // reason for the deletion
                if (asReasonForDelete.compareTo("Deletion done as a result of destroy action.") == 0) {
                    prop = ObjectFactory.getProperty("ReceiptStatus");
                    if (IS_EXPORT_CALLED_BEFORE_DESTROY) {
                        prop.setValue(2);
                    } else {
                        prop.setValue(3);
                    }
                    receiptProps.add(prop);
                } else {
                    prop = ObjectFactory.getProperty("ReceiptStatus");
                    prop.setValue(6);
                    receiptProps.add(prop);
                }
                if (liMinMD == 1 || (abSave == false && liMinMD == 2)) {
                    // Clear the ReceiptOf property of the receipts associated
                    // with the record getting deleted.
                    prop = ObjectFactory.getProperty("ReceiptOf");
                    prop.setValue((RecordInfo) null);
                    receiptProps.add(prop);
                }
                // Apply the properties to the related receipt objects in a batch.
                if (returnedReceiptOfRecords.size() > 0) {
                    if (ThreadLocalForWorkflow.isFromWorkflow() != null) {
                        getSession().startBatch(false, true, true);
                    } else {
                        getSession().startBatch(true, true, true);
                    }
                    Iterator receiptIterator = returnedReceiptOfRecords.iterator();
                    while (receiptIterator.hasNext()) {
                        RecordInfo receipt = (RecordInfo) receiptIterator.next();
                        receipt.setProperties(receiptProps);
                    }
                    getSession().executeBatch();
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] delete(boolean, String)", null,
                    10000);
        } catch (RMException ex) {
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName()});
        } catch (NullPointerException ex) {
            auditDeleteFailure(ex.getMessage());
            RMException.getRMException(2544, 40000, null,
                    new Object[] {getName()});
        } catch (Exception ex) {
            auditDeleteFailure(ex.getMessage());

            // Report an object that is still referenced by other objects
            // with its own message.
            if (ex instanceof EngineRuntimeException) {
                EngineRuntimeException ce = (EngineRuntimeException) ex;
                if (ce.getExceptionCode() != null && ce.getExceptionCode() == ExceptionCode.E_OBJECT_REFERENCED) {
                    RMException.getRMException(2605, 40000, null,
                            new Object[] {getName()});
                }
            }
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName()});
        }
    }

    /**
     * This method calls delete only if the number of parent folder is 1 or else
     * it will just remove the parent from the records parent.
     *
     * @param abSave: Saves the object after performing the operation.
     * @param asReasonForDelete: The reason passed to Audit for deletion
     */
    public void deleteFromParent(boolean abSave, String asReasonForDelete, RMRecordContainer aoParent)
            throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] deleteFromParent | abSave : < {%1} >, "
                    + "asReasonForDelete : < {%2} >, aoParent : < {%3} >", new Object[] {abSave, asReasonForDelete,
                    aoParent}, 10000);

            Folders loParents = getContainers();
            if (loParents.size() > 1) {
                Folder loFolder = ((Document) thisBaseObject()).getSecurityParent();
                Folder loNextFolder = null;
                boolean lbSetSecuriyParent = false;
                if (loFolder.getId().equals(aoParent.getId())) {
                    lbSetSecuriyParent = true;
                }
                ((Document) thisBaseObject()).unfile(aoParent);
                ((Document) thisBaseObject()).refresh();
                // the removed parent was the security parent: use the next container
                if (lbSetSecuriyParent) {
                    loParents = getContainers();
                    loNextFolder = (Folder) loParents.get(0);
                    setSecurityParent(loNextFolder);
                }
            } else {
                delete(abSave, asReasonForDelete);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] deleteFromParent", null,
                    10000);
        } catch (RMException ex) {
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName() + " while deleting " + aoParent.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName() + " while deleting " + aoParent.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName() + " while deleting " + aoParent.getName()});
        }

    }

    /**
     * This method calls destroy only if the number of parent folder is 1 or
     * else it will just remove the parent from the records parent.
     *
     * @param abSave: Saves the object after performing the operation.
     */
    public void destroyFromParent(boolean abSave, RMRecordContainer aoParent) throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] destroyFromParent | abSave : < {%1} >,  aoParent : < {%2} >", new Object[] {abSave,
                    aoParent}, 10000);

            Folders loParents = getContainers();
            if (loParents.size() > 1) {
                Folder loFolder = ((Document) thisBaseObject()).getSecurityParent();
                Folder loNextFolder = null;
                boolean lbSetSecuriyParent = false;
                if (loFolder.getId().equals(aoParent.getId())) {
                    lbSetSecuriyParent = true;
                }
                ((Document) thisBaseObject()).unfile(aoParent);
                ((Document) thisBaseObject()).refresh();
                // the removed parent was the security parent: use the next container
                if (lbSetSecuriyParent) {
                    loParents = getContainers();
                    loNextFolder = (Folder) loParents.get(0);
                    setSecurityParent(loNextFolder);
                }
            } else {
                destroy(abSave);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroyFromParent", null,
                    10000);
        } catch (RMException ex) {
            RMException.getRMException(5093, 40000, ex,
                    new Object[] {"Record" + getName() + " while destroying " + aoParent.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(5093, 40000, ex,
                    new Object[] {"Record" + getName() + " while destroying " + aoParent.getName()});
        } catch (Exception ex) {
            RMException.getRMException(5093, 40000, ex,
                    new Object[] {"Record" + getName() + " while destroying " + aoParent.getName()});
        }

    }

    /**
     * Deletes the recorded documents of this record through the connector.
     */
    private void deleteDocumentsViaConnector() {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] deleteDocumentsViaConnector", null,
                10000);

        RMConnectorImpl rmConnector = new RMConnectorImpl(getObjectStore(), getSession());

        Values recordedDocs = null;
        try { // Get all associated documents
            recordedDocs = getPropertyValuesValue("RecordedDocuments");
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[] {this,
                    ex.getMessage()});
        }

        // Go thru the list of recorded documents and delete each
        // document one by one
        if (!recordedDocs.isEmpty()) {
            Value wcmValue = null;
            Document assocDoc = null;
            Iterator it = recordedDocs.iterator();
            while (it.hasNext()) {
                wcmValue = (Value) it.next();
                assocDoc = (Document) wcmValue.getValue();
                rmConnector.deleteDocument(assocDoc);
            }
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] deleteDocumentsViaConnector", null,
                10000);
    }

    /**
     * Files this record into aoDestination in addition to its current
     * containers. Fails if record multi-filing is not enabled or if the record
     * is already filed in the destination.
     *
     * @param aoDestination
     *            the container where the record needs to be filed to.
     */
    public void file(RMRecordContainer aoDestination) {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] file | aoDestination : < {%1} >", aoDestination, 10000);
            if (aoDestination == null) {
                RMException.getRMException(1103, 40000, null,
                        new Object[] {"aoDestination"});
            }
            // first check whether filing a record in several containers is enabled
            RMObjectStore loObjectStore = getObjectStore();
            if (!loObjectStore.isRecordMultiFilingEnabled()) {
                RMException.getRMException(5247, 40000, null,
                        new Object[] {loObjectStore.getName()});
            }
            int liType = aoDestination.getFolderType();
            int liDestinationtype = liType;
            if (aoDestination instanceof Volume) {
                liDestinationtype = ((RecordFolder) aoDestination.getParentFolder()).getRMEntityType();
            }

            // file into the active volume of the destination
            if ((liType == 105) || (liType == 110) || (liType == 108)) {
                aoDestination = ((RecordFolder) aoDestination).getActiveVolume();
            }

            RMRecordContainer loRMFolder;
            Iterator loFolders = getContainers().iterator();
            while (loFolders.hasNext()) {
                loRMFolder = (RMRecordContainer) loFolders.next();
                int liRecordType = getType();
                if (liRecordType == 303) {
                    if (liDestinationtype == 110
                            || liDestinationtype == 106
                            || liDestinationtype == 108) {
                        int liRMContainerType = loRMFolder.getFolderType();
                        if (loRMFolder instanceof Volume) {
                            liRMContainerType = ((RecordFolder) (loRMFolder.getParentFolder())).getRMEntityType();
                        }
                        if ((liRMContainerType == 110)
                                || (liRMContainerType == 106)
                                || (liRMContainerType == 108)) {
                            RMException.getRMException(2096,
                                    40000, null, new Object[] {getName(), aoDestination.getName()});
                        }
                    }
                }
                if (loRMFolder.equals(aoDestination)) {
                    RMException.getRMException(2002, 40000,
                            null, new Object[] {this, aoDestination});
                }
            }

            // call validateDestination()
            validateDestination(aoDestination);

            RMRecordContainer[] loArrFolder = new RMRecordContainer[2];
            loFolders = getContainers().iterator();
            loArrFolder[0] = (RMRecordContainer) loFolders.next();
            loArrFolder[1] = aoDestination;
            // call validateFilePlanScope
            validateFilePlanScope(loArrFolder);

            if (getPropertyValue("SecurityParent") == null) {
                super.file(aoDestination, true, true);
            } else {
                super.file(aoDestination, true, false);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] file", null, 10000);
        } catch (RMException rme) {
            RMException.getRMException(2546, 40000, rme, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(2546, 40000, null, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2546, 40000, null, new Object[] {
                    getName(), aoDestination.getName()});
        }
    }

    /**
     * Copies this record, with copies of its recorded documents, into
     * aoDestination and links the copy to this record.
     *
     * @param aoDestination the destination container of the copy.
     * @param aoCopyProps properties set on the copy. Can be null.
     */
    public void copy(RMRecordContainer aoDestination, Properties aoCopyProps) {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] copy | aoDestination : < {%1} >, "
                    + " aoCopyProps : < {%2} >", new Object[] {aoDestination, aoCopyProps},
                    10000);

            // get the permission mask of current obj
            int liRecordPermission = getAccessMask();
            if ((liRecordPermission & 2) == 0) {
                // the user lacks the needed permission
                RMException.getRMException(2100, 40000,
                        null, new Object[] {null});
            }
            if (aoDestination == null) {
                RMException.getRMException(1103, 40000, null,
                        new Object[] {"aoDestination"});
            }
            if (aoCopyProps == null) {
                aoCopyProps = ObjectFactory.getProperties();
            }

            RMObjectStore loStore = getObjectStore();

            String lsClassId = getClassId();
            ClassDescription loClassDesc = (ClassDescription) loStore.getObject(25, lsClassId);

            // Gets an array of symbolic names for the properties of this
            // class.
            String[] lsArrProps = getRecordPropertiesSymName(loClassDesc);
            // Fetches the properties of this record
            Properties loCopiedProps = getProperties(lsArrProps);
            // DocURI is not copied to the new record
            getDocURIFromPropsAndRemoveDocURI(loCopiedProps);
            loCopiedProps.addAll(aoCopyProps);

            DocumentStore documentStore = null;
            String[] newDocIDs = null;

            // Fetch the documents associated with this record and copy them
            Values recordedDocsValues = getPropertyValuesValue("RecordedDocuments");
            if (!(recordedDocsValues == null || recordedDocsValues.isEmpty())) {
                ArrayList associatedDocs = new ArrayList();
                Value value = null;
                Iterator it = recordedDocsValues.iterator();

                while (it.hasNext()) {
                    value = (Value) it.next();
                    associatedDocs.add(value.getValue());
                }
                if (associatedDocs.size() > 0 && associatedDocs.get(0) != null) {
                    // Get the object store of the base document.
                    String docStoreBaseId = ((Document) associatedDocs.get(0)).getObjectStoreId();
                    ObjectStore docStoreBase = ObjectFactory.getObjectStore(docStoreBaseId, getSession());
                    documentStore = RMUtil._getDocumentStore(docStoreBase);

                    // the copies get no RecordInformation
                    Properties docOverrideProps = ObjectFactory.getProperties();
                    Property docRecordInfoProp = ObjectFactory.getProperty("RecordInformation");
                    docRecordInfoProp.setValue((ValueObject) null);
                    docOverrideProps.add(docRecordInfoProp);

                    // copy the documents through the connector and get their ids
                    RMConnectorImpl rmConnector = new RMConnectorImpl(getObjectStore(), getSession());
                    newDocIDs = rmConnector.copyDocuments(docStoreBase, associatedDocs, docOverrideProps,
                            getPermissions());
                }
            }

            RecordInfo newRecordCopy = aoDestination.declare(documentStore, newDocIDs, null, loCopiedProps, lsClassId,
                    getPermissions(), false);

            // Link this record (head) to its copy (tail)
            String lsId = RMUtil._getClassIDs(getObjectStore(), new int[] {402}, false)[0];
            Properties linkProps = ObjectFactory.getProperties();

            Property loHeadProperty = ObjectFactory.getProperty("Head");
            loHeadProperty.setValue(thisBaseObject());

            Property loTailProperty = ObjectFactory.getProperty("Tail");
            loTailProperty.setValue(newRecordCopy.thisBaseObject());
            linkProps.add(loHeadProperty);
            linkProps.add(loTailProperty);

            getObjectStore().createObject(lsId, linkProps, null);

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] copy", null, 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[] {this,
                    ex.getMessage()});
        } catch (RMException rme) {
            RMException.getRMException(2547, 40000, rme, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(2547, 40000, ex, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2547, 40000, ex, new Object[] {this,
                    ex.getMessage()});
        }
    }

    public int isMinimumMetadataRetained() throws RMException {
        try {
            return ((RMFolder) getContainers().iterator().next()).isMinimumMetadataRetained();
        } catch (RMException rme) {
            throw RMException.getRMException(2548, 40000, rme,
                    new Object[] {getName()});
        } catch (NullPointerException ex) {
            throw RMException.getRMException(2548, 40000, ex,
                    new Object[] {getName()});
        } catch (Exception ex) {
            throw RMException.getRMException(2548, 40000, ex,
                    new Object[] {getName()});
        }
    }

    /**
     * Propagates properties of the record to its recorded documents.
     *
     * @param aoProps The properties to be propagated; all properties of the
     *        record if null
     */
    public void synchronizeDocumentFromRecord(Properties aoProps) {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] synchronizeDocumentFromRecord "
                    + "| aoProps : < {%1} >", aoProps, 10000);
            // check if the input collection of properties is null
            if (aoProps == null) {
                aoProps = getProperties();
            }
            else {
                String[] lsArrPropNames = new String[aoProps.size()];
                for (int i = 0; i < aoProps.size(); i++) {
                    lsArrPropNames[i] = ((Property) aoProps.get(i)).getName();
                }
                aoProps = getProperties(lsArrPropNames);
            }

            // Get the documents which are associated.
            Values recordedDocs = getPropertyValuesValue("RecordedDocuments");
            if (recordedDocs == null || recordedDocs.isEmpty()) {
                RMException.getRMException(2510, 40000,
                        null, new Object[] {this});
            }

            RMConnectorImpl rmConnector = new RMConnectorImpl(getObjectStore(), getSession());

            Value wcmValue = null;
            Document assocDoc = null;
            Iterator it = recordedDocs.iterator();

            while (it.hasNext()) {
                wcmValue = (Value) it.next();
                assocDoc = (Document) wcmValue.getValue();
                rmConnector.synchronizeDocument(assocDoc, aoProps);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] synchronizeDocumentFromRecord", null,
                    10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, ex, new Object[] {this,
                    ex.getMessage()});
        } catch (RMException rme) {
            RMException.getRMException(2549, 40000, rme, null);
        } catch (NullPointerException ex) {
            RMException.getRMException(2549, 40000, ex, new Object[] {getName()});
        } catch (Exception ex) {
            RMException.getRMException(2549, 40000, ex, new Object[] {getName()});
        }
    }

    /**
     * Gets the RMEntityType property of this record.
     *
     * @return int - the RMEntityType value, 0 if the property is not found
     * @throws RMException
     *             - if the RMEntityType property is not found
     */
    private int getType() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getType", null, 10000);

        int liType = 0;
        try {
            liType = getPropertyIntValue("RMEntityType");
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[] {this,
                    ex.getMessage()});
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getType", null, 10000);
        return liType;
    }

}  // class RecordInfoImpl
