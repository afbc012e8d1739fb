package com.fentanix.rm.api.impl;

import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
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
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RecordInfoImpl extends RMRecordImpl implements RecordInfo
{

    private static RMLogger moRMLogger = RMLogger.getLogger( RMObjectStoreImpl.class );

    /**
     * Returns the subset of recordedDocuments that the query reports as email items. An empty
     * input gives an empty set, and null entries are skipped. The object store of the first
     * document is used for every document.
     */
    private Set getEmailClassDocuments(Set recordedDocuments){
    	Set emailClassDocuments = new HashSet();

    	// The object store of the first document is used for the query.
    	Iterator iteDocuments = recordedDocuments.iterator();
        if(iteDocuments.hasNext()) {
        	Document theDoc = (Document)iteDocuments.next();
        	ObjectStore loOS = ObjectFactory.getObjectStore(theDoc.getObjectStoreId(),theDoc.getSession());

        	// Ids of the documents of this record that are email items
        	String asQuerySQL = "SELECT Id FROM Document WHERE Document.This IN " +
        			"   (SELECT Tail FROM EmailItems WHERE Tail IN " +
        			"   (SELECT Document.This FROM Document WHERE Document.RecordInformation = Object('" + getId() + "')))";

        	String lsResultSet = RMUtil._getResultSet(loOS, asQuerySQL);
        	// Ids come back as strings and are matched below against getId() with exact string
        	// equality.
        	String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet,"Id");

        	Set emailDocIds = new HashSet();
        	for(int i=0; i<lsArrIds.length; i++){
        		emailDocIds.add(lsArrIds[i]);
        	}

        	// Iterate over the recordedDocuments and add all the emailDocs in that collection into 'emailClassDocuments'
        	Iterator iteEmail = recordedDocuments.iterator();
        	while(iteEmail.hasNext()){
        		Document thePotentialEmailDoc = (Document)iteEmail.next();
        		if(thePotentialEmailDoc != null){
        			if(emailDocIds.contains(thePotentialEmailDoc.getId()))
        				emailClassDocuments.add(thePotentialEmailDoc);
        		}

        	}
        }

    	return emailClassDocuments;
    }

    /**
     * Clears RecordInformation only on recorded documents that are strongly linked; all other
     * documents are left alone. Returns false only when RecordedDocuments is empty. After a caught
     * PropertyNotFoundException it still returns true.
     */
    private boolean deleteDocuments()
    {
        try
        {
            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] deleteDocuments", null, 10000 );

            Values loValues = getPropertyValuesValue( "RecordedDocuments" );
            if( loValues.isEmpty() ) {
                return false;
            }

            Iterator loIterator = loValues.iterator();
            while( loIterator.hasNext() )
            {
                Value loValue = (Value) loIterator.next();
                Document loDoc = (Document) loValue.getValue();

                if(isDocumentStrongLinked(loDoc))
                {
                    Properties loProps = ObjectFactory.getProperties();
                    Property loRecordLink = ObjectFactory.getProperty( "RecordInformation" );
                    loRecordLink.setValue((ValueObject)null);
                    loProps.add( loRecordLink );
                    // Only the RecordInformation link is written; the document itself is kept.
                    loDoc.setProperties( loProps );
                }
            }

            LoggingUtil.setLoggerMessage( moRMLogger, "[exit] deleteDocuments", null, 10000 );

        }
        catch( PropertyNotFoundException ex )
        {
            RMException.getRMException( 1102, 40000, null, new Object[]{ this, ex.getMessage() } );

        }

        return true;
    }

    private void hardDeleteDocuments()
    {

        UpdatingBatch ub = null;
        try
        {
            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] hardDeleteDocuments", null, 10000 );

            Values loValues = getPropertyValuesValue( "RecordedDocuments" );
            // A null or empty RecordedDocuments list means there is nothing to delete, and no
            // batch is created.
            if( loValues == null || loValues.isEmpty() ) {
                return; // No Documents to Delete
            }

            // Get the Connection, Domain and ObjectStore ...
            Session session = this.getSession();

            String domainName = RMUtil._getDocumentStore(getObjectStore()).getDomain();

            Connection conn = com.fentanix.rm.api.util.RMUtil.getCEConnection(session);
            Domain domain = Factory.Domain.getInstance(conn, domainName);

            // Get an instance of each ObjectStore and put them in a Map ...
            HashMap objStoreMap = new HashMap();

            com.fentanix.api.core.ObjectStore objStore = null;
            // All recorded documents are collected first, so the batching below works on one fixed
            // list.
            ArrayList docs = new ArrayList(1);
            Value value = null;
            Document doc = null;
            String docObjStoreId = null;
            Iterator it = loValues.iterator();
            while( it.hasNext() )
            {
                value = (Value) it.next();
                doc = (Document) value.getValue();
                docObjStoreId = doc.getObjectStoreId();
                // The map is keyed by object store id, so each store instance is created only
                // once, however many documents it holds. The delete loop relies on every
                // document's store id being present here.
                if( !objStoreMap.containsKey( docObjStoreId ) )
                {
                    objStore = Factory.ObjectStore.getInstance( domain, new Id( docObjStoreId ) );
                    objStoreMap.put( docObjStoreId, objStore ); // Put the ObjectStore in the Map ..
                }
                docs.add( doc );
            }

            String docId = null;
            com.fentanix.api.core.Document ceDoc = null;
            com.fentanix.api.property.Properties ceProps = null;

            // Delete the documents in batches of at most 25
            int docsDeletedSoFar = 0;
            while( docsDeletedSoFar < docs.size() )
            {

                // Deletion runs in chunks of at most 25 per UpdatingBatch. For example, 60
                // documents give batches of 25, 25 and 10.
                int currentBatchSize = Math.min( 25, docs.size() - docsDeletedSoFar );
                // NO_REFRESH means the batched objects are not refreshed from the server after the
                // commit. Nothing here reads them afterwards.
                ub = UpdatingBatch.createUpdatingBatchInstance( domain, RefreshMode.NO_REFRESH );

                for( int d = 0; d < currentBatchSize; d++ )
                {
                    // docsDeletedSoFar is never reset between batches, so it doubles as the
                    // running index into docs across all batches.
                    doc = (Document) docs.get( docsDeletedSoFar );
                    docObjStoreId = doc.getObjectStoreId();
                    objStore = (com.fentanix.api.core.ObjectStore) objStoreMap.get( docObjStoreId );
                    docId = doc.getId();
                    ceDoc = Factory.Document.getInstance( objStore, "Document", new Id( docId ) );
                    ceProps = ceDoc.getProperties();
                    // RecordInformation is first put into the pending properties so the next line
                    // has an entry to clear. The back link to the record is then nulled in the
                    // same batch that deletes the document.
                    ceProps.putObjectValue( "RecordInformation", ceDoc );
                    ceDoc.getProperties().get( "RecordInformation" ).setObjectValue( null );
                    ceDoc.delete();
                    ub.add( ceDoc, null );
                    docsDeletedSoFar++;
                }

                // Each chunk is committed on its own. If a later batch fails, documents deleted by
                // earlier batches stay deleted.
                ub.updateBatch();
            }

            LoggingUtil.setLoggerMessage( moRMLogger, "[exit] hardDeleteDocuments", null, 10000 );

        }
        catch( EngineRuntimeException ex )
        {
            ExceptionCode exCode = ex.getExceptionCode();
            // E_OBJECT_REFERENCED raises its own RMException call. Control then still reaches the
            // general 2564 call below.
            if( exCode != null && exCode == ExceptionCode.E_OBJECT_REFERENCED )
            {
                RMException.getRMException( 2605, 40000, null, new Object[]{ this } );
            }
            RMException.getRMException( 2564, 40000, null, new Object[]{ this, ex.getMessage() } );
        }
        catch( PropertyNotFoundException ex )
        {
            RMException.getRMException( 1102, 40000, null, new Object[]{ this, ex.getMessage() } );
        }
    }

    // Per class id: names and cardinalities of the object properties that reference documents
    private static final Map docOVPs = new HashMap();
    /**
     * Returns true if any document-valued property of aoDocument leads to a record, either
     * directly or through further documents. The recursion happens via checkIsRecord.
     */
    private boolean isDocumentStrongLinked(Document aoDocument) throws RMException
    {
        try {

        	// Returns true if one of the document's object properties that reference
        	// documents leads, directly or through further documents, to a record.

            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] isDocumentStrongLinked | aoDocument : < {%1} >",
                                            aoDocument, 10000 );

            boolean lbIsStrongLinked = false;
            String lsClassId = aoDocument.getClassId();
            ArrayList loArrListPropNames, loArrListCardinality;

            // A cache hit skips the metadata lookups against the object store for this class.
            if( docOVPs.containsKey( lsClassId ) ) {
                Object[] loObjArr = (Object[]) docOVPs.get( lsClassId );
                loArrListPropNames = (ArrayList)loObjArr[0];
                loArrListCardinality = (ArrayList)loObjArr[1];
            } else {

                String lsObjectStore = aoDocument.getObjectStoreId();
                ObjectStore loOS = ObjectFactory.getObjectStore(lsObjectStore,aoDocument.getSession());
                ClassDescription loClassDesc = (ClassDescription)loOS.getObject(25, aoDocument.getClassId());
                PropertyDescriptions loPropDescs = loClassDesc.getPropertyDescriptions();
                // Only property descriptions that pass both filters are kept. The loop below then
                // keeps just those whose RequiredClass is Document or a subclass of it.
                loPropDescs = (PropertyDescriptions)
                                loPropDescs.filterByProperty("DataType", 1, 7);
                loPropDescs = (PropertyDescriptions)
                                loPropDescs.filterByProperty("DeletionAction", 1, 2);

                loArrListPropNames = new ArrayList();
                loArrListCardinality = new ArrayList();

                Iterator loIterator = loPropDescs.iterator();
                while(loIterator.hasNext())
                {
                    PropertyDescription loPropDesc = (PropertyDescription)loIterator.next();
                    Properties loProps = loPropDesc.getProperties();
                    Iterator loTempIterator = loProps.iterator();
                    while (loTempIterator.hasNext())
                    {
                        Property Prop = (Property)loTempIterator.next();
                        // DocOVP.RequiredClass is Document ...
                        if (Prop.getType() == 7 &&
                                               "RequiredClass".equals(Prop.getName()) ) {
                            ClassDescription loClassDescProp = (ClassDescription)Prop.getValue();
                            if (loClassDescProp.isSubclassOf("{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}" /*Document*/)) {
                                Properties loProperties = loPropDesc.getProperties(new String[] {"SymbolicName", "Cardinality"});
                                String lsPropName = ((Property)loProperties.get(0)).getStringValue();
                                loArrListPropNames.add(lsPropName);
                                loArrListCardinality.add(Integer.valueOf(((Property)loProperties.get(1)).getIntValue()));
                            }
                        }
                    }
                }

                // Stored even when both lists are empty. A class with no qualifying properties is
                // then not looked up again.
                Object[] loObjArr = { loArrListPropNames, loArrListCardinality };
                docOVPs.put(lsClassId, loObjArr);
            }

            for(int liCount = 0; liCount < loArrListPropNames.size(); liCount++)
            {
                // Cardinality 1 or 2 is read as a value collection, and each entry is checked.
                // Cardinality 0 is read as a single value. Any other value is skipped.
                if( ((Integer)loArrListCardinality.get(liCount)).intValue() == 1 ||
                    ((Integer)loArrListCardinality.get(liCount)).intValue() == 2 ) {
                    Values loValues = aoDocument.getPropertyValuesValue((String)loArrListPropNames.get(liCount));
                    for(int liVal = 0; liVal < loValues.size(); liVal++)
                    {
                        Value loValue = (Value)loValues.get(liVal);
                        Object loObject = loValue.getValue();

                        // The first referenced document that leads to a record ends the search
                        // with true.
                        if(checkIsRecord(loObject)) {
                            lbIsStrongLinked = true;
                            return lbIsStrongLinked;
                        }
                    }
                } else if( ((Integer)loArrListCardinality.get(liCount)).intValue() == 0 ) {
                    Object loObject = null;
                    try {
                    loObject = aoDocument.getPropertyValue((String)loArrListPropNames.get(liCount));
                    } catch(PropertyNotFoundException ex) {
                        // An unreadable single-valued property counts as not linking to a record,
                        // and the search goes on.
                        continue; // skip properties that cannot be read
                    }

                    if(checkIsRecord(loObject)) {
                        lbIsStrongLinked = true;
                        return lbIsStrongLinked;
                    }
                }
            }

            LoggingUtil.setLoggerMessage( moRMLogger, "[exit] isDocumentStrongLinked", null, 10000 );

            return lbIsStrongLinked;
        }
        catch( RMException rme ) {
            // Every failure, including one from the recursive checks, is rewrapped with the name
            // of the document being checked.
            throw RMException.getRMException( 2545, 40000, rme, new Object[]{ aoDocument.getName() } );
        } 
        catch(Exception ex)
        {
            throw RMException.getRMException( 2545, 40000, ex, new Object[]{ aoDocument.getName() } );
        }
    }


    /**
     * Null or non-Document values are never records. A document counts as a record link when its
     * RecordInformation is set. Otherwise its own document references are followed recursively.
     */
    private boolean checkIsRecord(Object aoObject)
    {
        boolean lbIsRecord = false;

        try
        {
            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] checkIsRecord | aoObject : < {%1} >",
                                                     aoObject, 10000 );
            if( aoObject == null || !(aoObject instanceof Document)) {
                LoggingUtil.setLoggerMessage( moRMLogger, "[exit] checkIsRecord", null, 10000 );
                return lbIsRecord;
            }

            // A non-null RecordInformation means this document is itself recorded. That ends the
            // recursion with true.
            Document loDoc = (Document) ((Document)aoObject).getPropertyValue("RecordInformation");

            // If the Property is not set the recorded documents are not set,
            // recursively check other strong linked properties on this document for a "recordInformation" property
            if( loDoc == null ) {
                lbIsRecord = isDocumentStrongLinked((Document)aoObject);
                LoggingUtil.setLoggerMessage( moRMLogger, "[exit] checkIsRecord", null, 10000 );
            } else {
                lbIsRecord = true;
            }

        }
        catch(PropertyNotFoundException ex)
        {
            throw RMException.getRMException( 1102, 40000, null, new Object[]{ aoObject, ex.getMessage() } );
        }

        return lbIsRecord;
    }

    /**
     * Looks up asDocId among the associated documents, ignoring case; the first match wins. Throws
     * if there are no associated documents, or if none has this id.
     */
    public Properties getDocumentProperties(String asDocId, String[] asArrProps) throws RMException
    {

        ArrayList assocDocs = getAssociatedDocuments();

        if( (assocDocs == null) || (assocDocs.size() == 0) )
        {
            throw RMException.getRMException( 2510, 40000, null, new Object[]{ this } );
        }

        Document selectedDoc = null;
        Document assocDoc;

        // Iterate over the associated documents and find the one with the given id ...
        for( int d = 0; d < assocDocs.size(); d++ )
        {
            assocDoc = (Document) assocDocs.get( d );
            if( asDocId.equalsIgnoreCase( assocDoc.getId() ) )
            {
                // Got the doc ...
                selectedDoc = assocDoc;
                break;
            }
        }

        if( selectedDoc == null ) /*is an invalid document id ...*/
        {
            throw RMException.getRMException( 5082, 40000, null, new Object[]{ asDocId } );
        }

        try
        {
            return selectedDoc.getProperties( asArrProps );
        }
        catch( PropertyNotFoundException ex )
        {
            throw RMException.getRMException( 1102, 40000, null, new Object[]{ this, ex.getMessage() } );
        }
    }

    public void testFileUnFile(Folder aoFolder)
    {
        super.unfile(aoFolder);
    }

    /**
     * Returns the properties XML of the security parent, or of one of its first two ancestors,
     * when its RMEntityType matches aiRMType. An aiRMType of 0 accepts the security parent
     * whatever its type. Returns an empty string when nothing matches or a property cannot be
     * read.
     */
    public String getSecurityParentHierarchicalPropertiesXML( String[] asArrProps, int aiRMType ) throws RMException
    {
        LoggingUtil.setLoggerMessage( moRMLogger, "[enter] getSecurityParentHierarchicalPropertiesXML ",
                                      null, 10000 );
        String loParentPropertiesXML = "";

        int liSecurityParentEntityType = 0;
        int liParentEntityType = 0;
        Folder loParentFolder = null;

        RMObjectStore loRMObjectStore = getObjectStore();

        Folder loSecurityParentFolder = getSecurityParent();

        try
        {
            if( loSecurityParentFolder != null )
                liSecurityParentEntityType = loSecurityParentFolder.getPropertyIntValue( "RMEntityType" );
            loRMObjectStore.getObject( liSecurityParentEntityType, loSecurityParentFolder.getId() );

            if( aiRMType == 0 || aiRMType == liSecurityParentEntityType )
            {
                loParentPropertiesXML = ((ReadableMetadataObject) loSecurityParentFolder).getPropertiesXML( asArrProps );
            }
            else if( aiRMType == 101
                     && (liSecurityParentEntityType == 105
                         || liSecurityParentEntityType == 110
                         || liSecurityParentEntityType == 108
                         || liSecurityParentEntityType == 106
                         || liSecurityParentEntityType == 103) )
            {
                // Looks at most two levels above the security parent.
                loParentFolder = (Folder) loSecurityParentFolder.getPropertyValue( "Parent" );
                liParentEntityType = loParentFolder.getPropertyIntValue( "RMEntityType" );
                if( liParentEntityType == aiRMType )
                {
                    loParentPropertiesXML = ((ReadableMetadataObject) loParentFolder).getPropertiesXML( asArrProps );
                }
                else
                {
                    loParentFolder = (Folder) loParentFolder.getPropertyValue( "Parent" );
                    liParentEntityType = loParentFolder.getPropertyIntValue( "RMEntityType" );
                    if( liParentEntityType == aiRMType )
                    {
                        loParentPropertiesXML = ((ReadableMetadataObject) loParentFolder).getPropertiesXML( asArrProps );
                    }
                }
            }
            else if( (aiRMType == 105
                      || aiRMType == 110
                      || aiRMType == 108
                      || aiRMType == 106)
                     && liSecurityParentEntityType == 103 )
            {
                loParentFolder = (Folder) loSecurityParentFolder.getPropertyValue( "Parent" );
                liParentEntityType = loParentFolder.getPropertyIntValue( "RMEntityType" );
                if( liParentEntityType == aiRMType )
                {
                    loParentPropertiesXML = ((ReadableMetadataObject) loParentFolder).getPropertiesXML( asArrProps );
                }
            }
            else if( aiRMType == 103 && liSecurityParentEntityType == 103 )
            {
                // This re-reads the same folder's entity type that was already checked to equal
                // 103, so the test below always holds.
                liParentEntityType = loSecurityParentFolder.getPropertyIntValue( "RMEntityType" );
                if( liParentEntityType == aiRMType )
                {
                    loParentPropertiesXML = ((ReadableMetadataObject) loSecurityParentFolder).getPropertiesXML( asArrProps );
                }
            }
            else
            {
                RMException.getRMException( 5236, 40000, null, null );
            }
        }
        catch( PropertyNotFoundException ex )
        {
        }

        LoggingUtil.setLoggerMessage( moRMLogger, "[exit]  getSecurityParentHierarchicalPropertiesXML | loPropertiesXML : < {%1} >",
                                        new Object[]{loParentPropertiesXML}, 10000 );
        return loParentPropertiesXML;
    }
}
