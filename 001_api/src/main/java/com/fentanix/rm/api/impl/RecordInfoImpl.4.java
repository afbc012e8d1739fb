package com.fentanix.rm.api.impl;

import com.fentanix.api.action.Update;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class RecordInfoImpl extends RMRecordImpl implements RecordInfo {
    private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

    /**
     * Deletes each CustomObject listed in DisposalPhases, one at a time.
     */
    private void removeDiposalPhases() {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] removeDiposalPhases", null, 10000);
            Values loValues = this.getPropertyValuesValue("DisposalPhases");
            Iterator loIterator = loValues.iterator();

            while (loIterator.hasNext()) {
                Value loValue = (Value) loIterator.next();
                CustomObject loObject = (CustomObject) loValue.getValue();
                loObject.delete();
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] removeDiposalPhases", null, 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        }
    }

    @Override
    public String file(Folder aoFolder, boolean abResolveUniqueness) {
        throw RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    @Override
    public String file(Folder aoFolder, boolean abResolveUniqueness, String asContainmentName) {
        throw RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    @Override
    public void unfile(Folder aoFolder) {
        RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    @Override
    public void unfile(Folder aoFolder, String asTargetContainmentName) {
        RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    /**
     * Returns the associated document ids in the order of the RecordedDocuments property. Every
     * failure is reported as code 2558.
     */
    public String[] getAssociatedDocumentIds() throws RMException {
        try {
            ArrayList loList = this.getDocumentIds();
            int liSize = loList.size();
            String[] lsDocURIs = new String[liSize];

            for (int i = 0; i < liSize; ++i) {
                lsDocURIs[i] = (String) loList.get(i);
            }

            return lsDocURIs;
        } catch (RMException rme) {
            throw RMException.getRMException(2558, 40000, rme, null);
        } catch (NullPointerException ex) {
            throw RMException.getRMException(2558, 40000, ex, new Object[]{this.getName()});
        } catch (Exception ex) {
            throw RMException.getRMException(2558, 40000, ex, new Object[]{this.getName()});
        }
    }

    private ArrayList getDocumentIds() {
        // An empty association list raises code 2510 instead of returning an empty list.
        ArrayList assocDocs = this.getAssociatedDocuments();
        if (assocDocs.isEmpty()) {
            throw RMException.getRMException(2510, 40000, null, new Object[]{this});
        } else {
            ArrayList assocDocIDs = new ArrayList(assocDocs.size());

            for (int d = 0; d < assocDocs.size(); ++d) {
                assocDocIDs.add(((Document) assocDocs.get(d)).getId());
            }

            return assocDocIDs;
        }
    }

    protected ArrayList getAssociatedDocuments() {
        try {
            // The result is an empty list when RecordedDocuments has no value. A missing property
            // is turned into code 1102.
            ArrayList assocDocs = new ArrayList(1);
            Values assocDocsValues = this.getPropertyValuesValue("RecordedDocuments");
            if (assocDocsValues != null) {
                Iterator it = assocDocsValues.iterator();

                while (it.hasNext()) {
                    Value value = (Value) it.next();
                    assocDocs.add((Document) value.getValue());
                }
            }

            return assocDocs;
        } catch (PropertyNotFoundException ex) {
            throw RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        }
    }

    @Override
    public TransportInputStream getContent() throws RMException {
        // getDocumentIds throws code 2510 when there are no associated documents, so the list is
        // never empty here.
        String lsFirstDocId = (String) this.getDocumentIds().get(0);
        return this.getContent(lsFirstDocId);
    }

    public TransportInputStream getContent(String asDocumentId) throws RMException {
        ArrayList assocDocs = this.getAssociatedDocuments();
        if (assocDocs != null && assocDocs.size() != 0) {
            Document selectedDoc = null;

            for (int d = 0; d < assocDocs.size(); ++d) {
                Document assocDoc = (Document) assocDocs.get(d);
                // Ids are compared without regard to case. No match raises code 5082.
                if (asDocumentId.equalsIgnoreCase(assocDoc.getId())) {
                    selectedDoc = assocDoc;
                    break;
                }
            }

            if (selectedDoc == null) {
                throw RMException.getRMException(5082, 40000, null, new Object[]{asDocumentId});
            } else {
                TransportInputStream tisResult = null;
                int[] contentElementTypes = selectedDoc.getContentElementObjectTypes();
                if (contentElementTypes != null && contentElementTypes.length > 0) {
                    // Only the type of the first content element is checked. It is paired with
                    // element index 1.
                    if (contentElementTypes[0] == 1038) {
                        tisResult = selectedDoc.getContentElement(1);
                    } else if (contentElementTypes[0] == 1035) {
                        String referenceURL = selectedDoc.getContentReferenceLocation(1);
                        String referenceMimeType = selectedDoc.getContentReferenceMimeType(1);
                        // A reference is returned as a stream of the URL's bytes in the platform
                        // charset, and its size is that byte count. For example, a 20-character
                        // ASCII URL gives a 20-byte stream.
                        byte[] urlBytes = referenceURL.getBytes();
                        ByteArrayInputStream referenceStream = new ByteArrayInputStream(urlBytes);
                        long streamSize = (long) urlBytes.length;
                        tisResult = new TransportInputStream(referenceStream, streamSize, 1, referenceMimeType,
                                referenceURL);
                    }
                }

                // The result is null when the document has no content elements or when the first
                // element is of neither checked type.
                return tisResult;
            }
        } else {
            throw RMException.getRMException(2510, 40000, null, new Object[]{this});
        }
    }

    /**
     * Sets this record's SupercededBy property to the given record's base object.
     */
    public void superceed(RecordInfo aoSupercededRecord) throws RMException {
        Properties loProperties = ObjectFactory.getProperties();
        Property loProperty = ObjectFactory.getProperty("SupercededBy");
        loProperty.setValue(aoSupercededRecord.thisBaseObject());
        loProperties.add(loProperty);
        this.setProperties(loProperties);
    }

    public void synchronizeRecordFromDocument(Properties aoProperties, String asDocumentId) {
        RMObjectStore loRMOS = this.getObjectStore();

        try {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] synchronizeRecordFromDocument | aoProperties : < {%1} >,  asDocumentId : < {%2} >",
                    new Object[]{aoProperties, asDocumentId}, 10000);
            Document sourceDoc = null;
            Values assocDocsValues = this.getPropertyValuesValue("RecordedDocuments");
            if (assocDocsValues == null || assocDocsValues.isEmpty()) {
                RMException.getRMException(2535, 40000, null, new Object[]{asDocumentId});
            }

            ArrayList assocDocsList = new ArrayList(1);
            Iterator it = assocDocsValues.iterator();

            while (it.hasNext()) {
                Value assocDocValue = (Value) it.next();
                if (assocDocValue != null) {
                    assocDocsList.add(assocDocValue.getValue());
                }
            }

            if (asDocumentId != null && asDocumentId.trim().length() > 0) {
                for (int d = 0; d < assocDocsList.size(); ++d) {
                    Document doc = (Document) assocDocsList.get(d);
                    // Document ids are compared without regard to case.
                    if (asDocumentId.equalsIgnoreCase(doc.getId())) {
                        sourceDoc = doc;
                        break;
                    }
                }
            } else {
                // A null or blank asDocumentId selects the first associated document.
                sourceDoc = (Document) assocDocsList.get(0);
            }

            if (sourceDoc == null) {
                RMException.getRMException(2535, 40000, null, new Object[]{asDocumentId});
            } else {
                String[] lsArrRecPropNames = null;
                // With null or empty aoProperties, lsArrRecPropNames stays null and is passed to
                // getProperties as it is.
                if (aoProperties != null && aoProperties.size() > 0) {
                    Iterator loAoPropsIterator = aoProperties.iterator();
                    lsArrRecPropNames = new String[aoProperties.size()];
                    Property loProperty = null;

                    int liCount;
                    for (liCount = 0; loAoPropsIterator.hasNext(); ++liCount) {
                        loProperty = null;
                        loProperty = (Property) loAoPropsIterator.next();
                        lsArrRecPropNames[liCount] = loProperty.getName();
                    }
                }

                Properties loDocProperties = sourceDoc.getProperties(lsArrRecPropNames);
                Properties loFilterProps = ObjectFactory.getProperties();
                ClassDescription loClsDesc = (ClassDescription) loRMOS.getObject(25, this.getClassId());
                PropertyDescriptions loPropDescs = loClsDesc.getPropertyDescriptions();
                // These filters keep only properties that are not read-only, not system-generated
                // and not system-owned. Only those can be written back to the record.
                loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsReadOnly", 1, false);
                loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsSystemGenerated", 1,
                        false);
                loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsSystemOwned", 1, false);
                // Maps each writable record property's symbolic name to the ids of its property template
                HashMap loRecProp = new HashMap();
                Iterator loIterator = loPropDescs.iterator();
                PropertyDescription loPropDesc = null;
                ArrayList loList = new ArrayList(16);

                while (loIterator.hasNext()) {
                    loPropDesc = null;
                    loPropDesc = (PropertyDescription) loIterator.next();
                    Values loValues = loPropDesc.getPropertyValuesValue("Ids");
                    Iterator loIdIterator = loValues.iterator();
                    loList.clear();
                    loList.ensureCapacity(loValues.size());

                    while (loIdIterator.hasNext()) {
                        Value loValue = (Value) loIdIterator.next();
                        loList.add(loValue.getStringValue());
                    }

                    // loList is reused for every description, so a copy of it is stored.
                    loRecProp.put(loPropDesc.getPropertyStringValue("SymbolicName"), new ArrayList(loList));
                }

                Property loProperty = null;
                String lsPropName = null;
                Iterator loPropsIterator = loDocProperties.iterator();
                ObjectStore docObjStore = ObjectFactory.getObjectStore(sourceDoc.getObjectStoreId(),
                        this.getSession());
                ClassDescription loDocClsDesc = (ClassDescription) docObjStore.getObject(25,
                        "{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}");
                PropertyDescriptions loDocPropDescs = loDocClsDesc.getPropertyDescriptions();

                while (loPropsIterator.hasNext()) {
                    loProperty = null;
                    lsPropName = null;
                    loProperty = (Property) loPropsIterator.next();
                    lsPropName = loProperty.getName();
                    // RecordInformation is never copied from the document to the record.
                    if (!"RecordInformation".equalsIgnoreCase(lsPropName)) {
                        // A document property whose name matches a writable record property is
                        // copied unchanged. Any other property is matched through the
                        // property-template ids it shares with a record property.
                        if (loRecProp.containsKey(lsPropName)) {
                            loFilterProps.add(loProperty);
                        } else {
                            boolean lbFoundValue = false;
                            PropertyDescription loDesc = (PropertyDescription) loDocPropDescs
                                    .filterByProperty("SymbolicName", 1, lsPropName).get(0);
                            Values loValues = loDesc.getPropertyValuesValue("Ids");
                            Iterator loValueIterator = loValues.iterator();

                            // Copy the document value onto the record property sharing a template id
                            while (loValueIterator.hasNext() && !lbFoundValue) {
                                Value loValue = (Value) loValueIterator.next();
                                String lsValue = loValue.getStringValue();

                                Iterator loHashIterator = loRecProp.keySet().iterator();
                                while (loHashIterator.hasNext()) {
                                    String lsSymName = (String) loHashIterator.next();
                                    ArrayList loHashList = (ArrayList) loRecProp.get(lsSymName);
                                    if (loHashList.contains(lsValue)) {
                                        Property loProp = ObjectFactory.getProperty(lsSymName);
                                        int liDataType = loProperty.getType();
                                        // The property's type code selects the typed getter. For a
                                        // code not listed here, loProp gets no value but is still
                                        // added below.
                                        switch (liDataType) {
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
                                                // An object-typed property may hold either a
                                                // multi-valued Values or a single BaseObject.
                                                if (loObj instanceof Values) {
                                                    loProp.setValue((Values) loObj);
                                                } else {
                                                    loProp.setValue((BaseObject) loObj);
                                                }
                                                break;
                                            case 8:
                                                loProp.setValue(loProperty.getStringValue());
                                                break;
                                            default:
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

                this.setProperties(loFilterProps);
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] synchronizeRecordFromDocument", null, 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        } catch (RMException rme) {
            RMException.getRMException(2559, 40000, rme, null);
        } catch (NullPointerException ex) {
            RMException.getRMException(2559, 40000, ex, new Object[]{this.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2559, 40000, ex, new Object[]{this.getName()});
        }

    }

    /**
     * The strong-link path runs only when all three of these hold: there are at least two recorded
     * documents, the error's cause is an EngineRuntimeException with code
     * E_OBJECT_REFERENCES_OTHERS, and at least one recorded document is of the email class or a
     * subclass of it.
     */
    private void handleDeleteRecordException(Exception err, Set recordedDocuments) throws Exception {
        if (recordedDocuments.size() < 2) {
            RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
        }

        Exception errCause = (Exception) err.getCause();
        if (errCause == null) {
            RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
        }

        // The exception codes are compared through their string forms.
        if (((EngineRuntimeException) errCause).getExceptionCode().toString()
                .compareTo(ExceptionCode.E_OBJECT_REFERENCES_OTHERS.toString()) != 0) {
            RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
        } else {
            Set emailOrEmailSubClassDocs = this.getEmailClassDocuments(recordedDocuments);
            if (emailOrEmailSubClassDocs.isEmpty()) {
                RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
            } else {
                this.handleStrongLinkDocuments(emailOrEmailSubClassDocs, recordedDocuments);
            }
        }
    }

    /**
     * A HashSet holds the documents, so a document that appears more than once is kept once.
     */
    private Set getRecordedDocuments() {
        Set result = new HashSet();

        try {
            Values loValues = this.getPropertyValuesValue("RecordedDocuments");
            // An empty RecordedDocuments property gives an empty set.
            if (loValues.isEmpty()) {
                return result;
            }

            Iterator loIterator = loValues.iterator();

            while (loIterator.hasNext()) {
                Value loValue = (Value) loIterator.next();
                Document loDoc = (Document) loValue.getValue();
                result.add(loDoc);
            }
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        }

        return result;
    }

    private void handleStrongLinkDocuments(Set emailOrEmailSubClassDocs, Set allRecordedDocuments)
            throws Exception {
        Session session = this.getSession();
        String domainName = RMUtil._getDocumentStore(this.getObjectStore()).getDomain();
        Connection connection = RMUtil.getCEConnection(session);
        Domain domain = Factory.Domain.getInstance(connection, domainName);
        UpdatingBatch ub = UpdatingBatch.createUpdatingBatchInstance(domain, RefreshMode.REFRESH);
        // The other documents are queued first, the email-class documents next and the record
        // last, all in one UpdatingBatch. This removeAll keeps the email documents out of this
        // first pass so each document is queued only once.
        allRecordedDocuments.removeAll(emailOrEmailSubClassDocs);
        Iterator iteAllDocs = allRecordedDocuments.iterator();

        while (iteAllDocs.hasNext()) {
            Document recordedDoc = (Document) iteAllDocs.next();
            String docId = recordedDoc.getId();
            String objectStoreId = recordedDoc.getObjectStoreId();
            com.fentanix.api.core.ObjectStore os = Factory.ObjectStore.getInstance(domain,
                    new Id(objectStoreId));
            com.fentanix.api.core.Document engineDoc = Factory.Document.getInstance(os, "Document",
                    new Id(docId));
            com.fentanix.api.property.Properties engineProps = engineDoc.getProperties();
            // Each document has its RecordInformation link cleared and is deleted in the same
            // batch entry, so the update and the delete reach the server together.
            engineProps.putValue("RecordInformation", (EngineObject) null);
            engineDoc.addPendingAction(new Update());
            engineDoc.delete();
            ub.add(engineDoc, null);
        }

        Iterator iteEmailDocs = emailOrEmailSubClassDocs.iterator();

        while (iteEmailDocs.hasNext()) {
            Document emailDoc = (Document) iteEmailDocs.next();
            String emailId = emailDoc.getId();
            String objectStoreId = emailDoc.getObjectStoreId();
            com.fentanix.api.core.ObjectStore os = Factory.ObjectStore.getInstance(domain,
                    new Id(objectStoreId));
            com.fentanix.api.core.Document engineEmail = Factory.Document.getInstance(os, "Document",
                    new Id(emailId));
            com.fentanix.api.property.Properties engineProps = engineEmail.getProperties();
            engineProps.putValue("RecordInformation", (EngineObject) null);
            engineEmail.addPendingAction(new Update());
            engineEmail.delete();
            ub.add(engineEmail, null);
        }

        // Delete the record
        Document record = (Document) this.thisBaseObject();
        String recordId = record.getId();
        String objectStoreId = record.getObjectStoreId();
        com.fentanix.api.core.ObjectStore os = Factory.ObjectStore.getInstance(domain, new Id(objectStoreId));
        com.fentanix.api.core.Document engineRecord = Factory.Document.getInstance(os, "Document",
                new Id(recordId));
        engineRecord.delete();
        ub.add(engineRecord, null);

        try {
            // No queued update or delete is sent before this call. A RuntimeException from it is
            // printed and passed to RMException.
            ub.updateBatch();
        } catch (RuntimeException e) {
            e.printStackTrace();
            RMException.getRMException(2544, 40000, e, new Object[]{this.getName()});
        }

        allRecordedDocuments.removeAll(emailOrEmailSubClassDocs);
        Set orphanDocs = this.getOrphanDocuments(allRecordedDocuments, session);
        if (!orphanDocs.isEmpty()) {
            Iterator iteOrphanDocs = orphanDocs.iterator();

            while (iteOrphanDocs.hasNext()) {
                Document theDoc = (Document) iteOrphanDocs.next();

                try {
                    theDoc.delete();
                } catch (Exception ex) {
                    RMException.getRMException(2564, 40000, ex, new Object[]{theDoc.getName()});
                }
            }
        }

    }

    /**
     * Groups the documents by object store id, so each store is opened only once. A document
     * counts as orphaned only if it can still be fetched from its store and its content can be
     * read. Any exception while doing this leaves the document out of the result.
     */
    private Set getOrphanDocuments(Set nonEmailDocs, Session session) {
        Set orphanDocs = new HashSet();
        Hashtable docsSortByObjectStore = new Hashtable();
        String objStoreID;
        Set docSet;
        Iterator iteNonEmailDocs = nonEmailDocs.iterator();

        while (iteNonEmailDocs.hasNext()) {
            Document theDoc = (Document) iteNonEmailDocs.next();
            // Documents are grouped so that each object store is looked up only once in the second
            // loop.
            objStoreID = theDoc.getObjectStoreId();
            if (docsSortByObjectStore.containsKey(objStoreID)) {
                docSet = (Set) docsSortByObjectStore.get(objStoreID);
                docSet.add(theDoc);
                docsSortByObjectStore.put(objStoreID, docSet);
            } else {
                docSet = new HashSet();
                docSet.add(theDoc);
                docsSortByObjectStore.put(objStoreID, docSet);
            }
        }

        Enumeration objStoreEnumeration = docsSortByObjectStore.keys();

        while (objStoreEnumeration.hasMoreElements()) {
            objStoreID = (String) objStoreEnumeration.nextElement();
            docSet = (Set) docsSortByObjectStore.get(objStoreID);
            if (!docSet.isEmpty()) {
                ObjectStore loOS = ObjectFactory.getObjectStore(objStoreID, session);
                Iterator iteDocs = docSet.iterator();

                while (iteDocs.hasNext()) {
                    Document doc = (Document) iteDocs.next();

                    try {
                        Document obj = (Document) loOS.getObject(doc.getObjectType(), doc.getId());
                        obj.getContent();
                        orphanDocs.add(doc);
                    } catch (Exception consumed) {
                    }
                }
            }
        }

        return orphanDocs;
    }
}
