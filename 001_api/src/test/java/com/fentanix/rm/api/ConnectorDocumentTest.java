/*
 * Drives repository documents through the connector that a document URL names. Each test builds
 * document URLs with url(), finds the connector through the registration id parsed out of that
 * URL, and then reads, copies, declares, synchronizes, deletes, exports or searches documents
 * through that connector. Documents with content are made through the bulk declaration service.
 * Records made by declare() give the connector an existing record to link documents to. Results
 * are checked against the object store directly or through RMUtil result-set queries.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.bds.BulkDeclarationServiceTest;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMConnectorImpl;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.bds.BulkDeclarationService;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Repository documents through a registered connector (RMConnector / RMConnectorImpl), addressed
 * by the document URLs the API builds (DocumentStore.getURI completed by RMUtil._generateDocumentURI).
 */
public class ConnectorDocumentTest extends RMTestSupport {

    /**
     * Target folder for the records that the declaration steps create, rebuilt in each setup.
     */
    private RecordFolder folder;

    /**
     * Clears state held by BulkDeclarationServiceTest before each test, because
     * documentWithContent uses that class's context for its batches.
     */
    @Before
    public void setUpFilePlan() throws Exception {
        BulkDeclarationServiceTest.forgetCachedDomain();
        folder = folder(category(scheme("Plan"), "Legal", "LEG"), "Contracts", "CON");
    }

    /** The URL of documents of the store. */
    private String url(String... asIds) {
        // The store URI lists one document id per element, and _generateDocumentURI completes it
        // against the object store; passing several ids gives a single URL covering all of them.
        return RMUtil._generateDocumentURI(objectStore, new DocumentStoreImpl(objectStore).getURI(rmStore, asIds));
    }

    /** The connector registered for the documents of a URL. */
    private RMConnector connector(String asUrl) {
        // The URL is parsed into a map, and its REGISTRATION_ID entry selects the registration
        // from which the driver manager builds the connector.
        String lsRegistration = (String) RMUtil._populateMap(asUrl).get("REGISTRATION_ID");
        return new RMDriverManager().getConnector(rmStore, lsRegistration, session);
    }

    /** A document with text content, created through the bulk declaration service. */
    private String documentWithContent(String asTitle, String asText) throws Exception {
        // Builds a document definition with a title and a single text/plain content element
        // holding the UTF-8 bytes of the text. It runs a one-item batch: startBatch,
        // createDocument, then executeBatch. The id is read from the definition only after
        // executeBatch has run.
        BulkDeclarationService loService = BulkDeclarationFactory.getBulkDeclarationService(BulkDeclarationServiceTest.context());
        DocumentDefinition loDocument = BulkDeclarationFactory.newDocumentDefinition("FPOS", "Document");
        PropertyValue loTitle = BulkDeclarationFactory.newPropertyValue("DocumentTitle", DataType.TYPE_STRING, false);
        loTitle.setValue(asTitle);
        loDocument.getPropertyValues().add(loTitle);
        loDocument.getContentElements().add(
                BulkDeclarationFactory.newContentTransfer(new ByteArrayInputStream(asText.getBytes("UTF-8")), "text/plain"));
        loService.startBatch("content");
        loService.createDocument("create", loDocument);
        loService.executeBatch();
        return loDocument.getId();
    }

    private Document document(String asId) {
        // Reads a document back by id from the object store, so each assertion sees its stored
        // state rather than a stale object.
        return (Document) objectStore.getObject(1, asId);
    }

    @Test
    public void readsDocumentsThroughTheirUrl() throws Exception {
        String lsContract = documentWithContent("Contract", "the signed contract");
        String lsAnnex = newDocument("Annex").getId();
        String lsUrl = url(lsContract);
        String lsBoth = url(lsContract, lsAnnex);
        // A single connector serves both URLs because both carry the same registration id.
        RMConnector loConnector = connector(lsUrl);

        assertEquals("CE", loConnector.getRepositoryType(lsUrl));
        assertEquals("Contract", loConnector.getDocumentProperties(lsUrl, new String[] { "DocumentTitle" })
                .get("DocumentTitle").getStringValue());
        // Reading properties is a single-document operation, so a URL naming two documents is
        // refused.
        assertRefused(() -> loConnector.getDocumentProperties(lsBoth, new String[] { "DocumentTitle" }));
        // The contract has only version 1.0, so asking for that version or for none gives the same
        // id.
        assertEquals(lsContract, loConnector.getDocumentID(lsUrl, "1.0"));
        assertEquals(lsContract, loConnector.getDocumentID(lsUrl, null));
        assertEquals(Arrays.asList("1.0"), Arrays.asList(loConnector.getAllVersions(lsUrl)));
        assertEquals("1.0", loConnector.getCurrentVersion(lsUrl));
        // Declarability works on multi-document URLs, and every listed document is returned as
        // declarable.
        assertTrue(loConnector.canDeclare(lsBoth, null));
        List loDeclarable = loConnector.getDeclareDocuments(lsBoth, null);
        assertEquals(2, loDeclarable.size());
        assertTrue(loDeclarable.contains(lsContract) && loDeclarable.contains(lsAnnex));
        // Version 2.0 does not exist yet, so asking whether it can be declared is refused.
        assertRefused(() -> loConnector.canDeclare(lsUrl, new String[] { "2.0" }));

        assertEquals(1, loConnector.getDocumentContentElements(lsUrl).length);
        assertEquals(1038, loConnector.getDocumentContentElements(lsUrl)[0]);
        assertEquals("the signed contract", text(loConnector.getDocumentContent(lsUrl)));
        // The annex was created without content, so its content comes back as null rather than as
        // an empty stream.
        assertNull(loConnector.getDocumentContent(url(lsAnnex)));

        // two renditions published from the contract
        Properties loPublication = ObjectFactory.getProperties();
        // One Properties object that sets PublicationSource to the contract is applied to both new
        // documents, which makes both of them renditions of it.
        Property loSource = ObjectFactory.getProperty("PublicationSource");
        loSource.setValue(document(lsContract));
        loPublication.add(loSource);
        String lsPdf = newDocument("Contract (PDF)").getId();
        String lsHtml = newDocument("Contract (HTML)").getId();
        document(lsPdf).setProperties(loPublication);
        document(lsHtml).setProperties(loPublication);
        List loRenditions = loConnector.getRendition(lsUrl);
        assertEquals(2, loRenditions.size());
        assertTrue(loRenditions.contains(lsPdf) && loRenditions.contains(lsHtml));
        // A document with no renditions gives an empty list.
        assertTrue(loConnector.getRendition(url(lsAnnex)).isEmpty());

        // with version 1.0 declared, version 2.0 can still be declared
        declare((RMRecordContainer) folder, "Contract record", document(lsContract));
        Document loSecond = (Document) objectStore.createObject("Document", props("DocumentTitle", "Contract v2", "VersionSeries",
                document(lsContract).getVersionSeries().getId(), "MajorVersionNumber", 2), null);
        loSecond.checkin(false);
        assertTrue(loConnector.canDeclare(url(loSecond.getId()), new String[] { "2.0" }));
    }

    @Test
    public void copiesDeclaresSynchronizesAndDeletesDocuments() {
        String lsContract = newDocument("Contract").getId();
        String lsAnnex = newDocument("Annex").getId();
        String lsUrl = url(lsContract);
        RMConnector loConnector = connector(lsUrl);

        // The copy gets a new id and the given title, while the source keeps its own title.
        String lsCopy = loConnector.copyDocument(lsUrl, "Copy", props("DocumentTitle", "Contract copy"), null);
        assertNotEquals(lsContract, lsCopy);
        assertEquals("Contract copy", document(lsCopy).getPropertyStringValue("DocumentTitle"));
        assertEquals("Contract", document(lsContract).getPropertyStringValue("DocumentTitle"));
        // copyDocuments takes the parsed map of a two-document URL and returns one new id per
        // listed document, each carrying the given properties.
        String[] lsCopies = ((RMConnectorImpl) loConnector).copyDocuments(RMUtil._populateMap(url(lsContract, lsAnnex)),
                props("DocumentTitle", "Batch copy"), null);
        assertEquals(2, lsCopies.length);
        assertEquals("Batch copy", document(lsCopies[1]).getPropertyStringValue("DocumentTitle"));

        // the annex joins the contract's record
        RecordInfo loRecord = declare(folder, "Contract record", document(lsContract));
        // The record URL is built by hand around the id of an existing record, naming the
        // repository, the session's server and the user.
        String lsRecordUrl = "<RECORD_URL><RECORD_ID>" + loRecord.getId() + "</RECORD_ID><RepositoryName>LocalDomain.FPOS"
                + "</RepositoryName><ServerName>" + session.getRemoteServerUrl() + "</ServerName><USER_ID>tester</USER_ID>"
                + "<PASSWORD>secret</PASSWORD></RECORD_URL>";
        // Declaring into a record URL links the annex to that existing record instead of creating
        // a new one.
        loConnector.declareDocument(url(lsAnnex), lsRecordUrl, null, null, null);
        assertEquals(loRecord.getId(), ((BaseObject) document(lsAnnex).getPropertyValue("RecordInformation")).getId());
        // Once linked, the annex can no longer be declared.
        assertRefused(() -> loConnector.canDeclare(url(lsAnnex), null));
        // the other forms: a version of the document into a RecordInfo, and through a document store
        String lsLetter = newDocument("Letter").getId();
        loConnector.declareDocument(url(lsLetter), loRecord, new String[] { "1.0" }, null, null);
        assertEquals(loRecord.getId(), ((BaseObject) document(lsLetter).getPropertyValue("RecordInformation")).getId());
        String lsMemo = newDocument("Memo").getId();
        loConnector.declareDocument(url(lsMemo), lsRecordUrl, null, null, null, new DocumentStoreImpl(objectStore));
        assertEquals(loRecord.getId(), ((BaseObject) document(lsMemo).getPropertyValue("RecordInformation")).getId());
        // A new document has no version 3.0, so declaring that version is refused.
        assertRefused(() -> loConnector.declareDocument(url(newDocument("Note").getId()), loRecord, new String[] { "3.0" }, null, null));

        // a changed record property reaches its documents
        loConnector.synchronizeDocument(url(lsAnnex), props("DocumentTitle", "Annex of the contract"));
        assertEquals("Annex of the contract", document(lsAnnex).getPropertyStringValue("DocumentTitle"));

        loConnector.deleteDocument(url(lsCopy));
        // An empty Id column from a query by the copy's id shows that the document is gone from
        // the store.
        assertEquals(0, RMUtil._getFieldFromResultSet(RMUtil._getResultSet(rmStore, "SELECT Id FROM Document WHERE Id = "
                + lsCopy), "Id").length);
    }

    @Test
    public void exportsADocumentWithItsContent() throws Exception {
        String lsContract = documentWithContent("Contract", "the signed contract");
        String lsUrl = url(lsContract);
        RMConnector loConnector = connector(lsUrl);

        // Export Configuration 2 (as set up): the export XML in one file
        File loPlain = Files.createTempDirectory("export").toFile();
        String lsXml = loConnector.exportDocument(lsUrl, loPlain.getPath());
        File[] loFiles = loPlain.listFiles();
        assertEquals(1, loFiles.length);
        // The exported file name starts with RM_, the document title and _CEDOCs_.
        assertTrue(loFiles[0].getName(), loFiles[0].getName().startsWith("RM_Contract_CEDOCs_"));
        // The file holds exactly the XML that exportDocument returns, encoded as UTF-8.
        assertEquals(lsXml, new String(Files.readAllBytes(loFiles[0].toPath()), "UTF-8"));
        assertTrue(lsXml.contains(lsContract));
        // a title with an ampersand and a letter outside ASCII: the file holds the XML as UTF-8
        String lsNamedUrl = url(documentWithContent("R&D-Caf\u00e9", "notes"));
        File loNamedPlain = Files.createTempDirectory("export").toFile();
        String lsNamedXml = connector(lsNamedUrl).exportDocument(lsNamedUrl, loNamedPlain.getPath());
        assertEquals(lsNamedXml, new String(Files.readAllBytes(loNamedPlain.listFiles()[0].toPath()), "UTF-8"));

        // Export Configuration 1: the content goes to files under content/, referenced from the XML
        String lsSetting = RMUtil._getFieldFromResultSet(RMUtil._getResultSet(rmStore,
                "SELECT Id FROM SystemConfiguration WHERE PropertyName = 'Export Configuration'"), "Id")[0];
        ((CustomObject) objectStore.getObject(15, lsSetting)).setProperties(props("PropertyValue", "1"));
        // The setting has been switched to 1 through its SystemConfiguration row, and this export
        // goes to a fresh directory.
        File loWithContent = Files.createTempDirectory("export").toFile();
        String lsExport = connector(lsUrl).exportDocument(lsUrl, loWithContent.getPath());
        // The content of the only element is written to content/content1 under the export
        // directory.
        File loContent = new File(new File(loWithContent, "content"), "content1");
        assertEquals("the signed contract", new String(Files.readAllBytes(loContent.toPath()), "UTF-8"));
        assertTrue(lsExport, lsExport.contains("file://" + loContent.getParent()));
        // The directory holds two entries: the XML file and the content directory.
        assertEquals(2, loWithContent.listFiles().length);
        String lsNamedExport = connector(lsNamedUrl).exportDocument(lsNamedUrl, Files.createTempDirectory("export").toFile().getPath());
        // In the XML the ampersand of the title is escaped as &amp;, while the accented letter is
        // kept as is.
        assertTrue(lsNamedExport, lsNamedExport.contains("<name>R&amp;D-Caf\u00e9</name>"));
        // A path that names a file rather than a directory is refused as an export target.
        assertRefused(() -> connector(lsUrl).exportDocument(lsUrl, loContent.getPath()));
    }

    @Test
    public void searchesTheDocumentStoresOfASearchUrl() throws Exception {
        String lsContract = documentWithContent("Contract", "the signed contract");
        String lsLetter = documentWithContent("Letter", "a letter");
        RecordInfo loRecord = declare(folder, "Contract record", document(lsContract));
        declare(folder, "Letter record", document(lsLetter));
        // A search URL wraps the document URL; the stores to search are found through the
        // registration that URL carries.
        String lsSearchUrl = "<RMCONNECTOR_SEARCH_URL>" + url(lsContract) + "</RMCONNECTOR_SEARCH_URL>";
        RMConnector loConnector = connector(url(lsContract));

        // content search: the declared documents whose content has the word, with their record
        String lsRows = loConnector.search(lsSearchUrl, loConnector.getSearchSQL("CONTAINS(c.Content, 'signed')"));
        // Only the contract contains the word, so the letter is absent from the rows, which also
        // carry the record each document belongs to.
        assertEquals(Arrays.asList(lsContract), Arrays.asList(RMUtil._getFieldFromResultSet(lsRows, "Id")));
        assertEquals(loRecord.getId(), RMUtil._getFieldFromResultSet(lsRows, "RecordInformation")[0]);

        // a stored search run in each store: the ids (list) or the objects (XML) found
        String lsCriteria = "<request><objectstores/><searchclause><select/><from/><where/></searchclause></request>";
        // The stored-search request has empty select, from and where clauses, and both declared
        // documents are expected in the results.
        List loIds = loConnector.searchDocument(lsSearchUrl, lsCriteria, null);
        assertTrue(loIds.contains(lsContract) && loIds.contains(lsLetter));
        String lsXml = loConnector.searchDocumentXML(lsSearchUrl, lsCriteria, null);
        assertTrue(lsXml.contains(lsContract) && lsXml.contains(lsLetter));
        // An empty criteria string and a null search URL are each refused.
        assertRefused(() -> loConnector.searchDocumentXML(lsSearchUrl, "", null));
        assertRefused(() -> loConnector.search(null, lsCriteria));
    }
}
