/*
 * Tests export of records objects through the transfer support: selecting properties by a mapping
 * or exporting all of them, reporting failures per object, stopping at the first failure,
 * rejecting bad factory arguments, writing into a folder phase's destination with an audit entry,
 * and copying a mapping document. Each test builds a mapping document whose XML content lists
 * property names. It then exports objects set up by folderAtPhase (the inherited folder and
 * records) and reads the XML files written under workDir.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.api.core.Connection;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMTransferMappingImpl;
import com.fentanix.rm.api.impl.RMTransferSupport;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Export through the transfer API (RMTransferSupport and the com.fentanix.rm.transfer classes,
 * DisposableObject.exportWithTransferAPI) and the copy of a transfer mapping.
 */
public class TransferApiTest extends TransferTestSupport {

    /**
     * This id is well formed but matches no object, which produces a failure distinct from the
     * malformed id "not-an-id".
     */
    private static final String UNKNOWN_ID = "{0BAD0000-0000-0000-0000-000000000001}";

    /** A transfer mapping document whose content names the properties to export. */
    private Document mapping(String title, String... propertyNames) throws Exception {
        // Creates the document first, then attaches its content directly in the repository under
        // the new document's id.
        Document mapping = (Document) objectStore.createObject("RMTransferMapping", props("DocumentTitle", title), null);
        // For FolderName and DocumentTitle the content becomes <TransferMapping><Property
        // SymbolicName="FolderName"/><Property SymbolicName="DocumentTitle"/></TransferMapping>.
        StringBuilder xml = new StringBuilder("<TransferMapping>");
        for (String name : propertyNames) {
            xml.append("<Property SymbolicName=\"").append(name).append("\"/>");
        }
        xml.append("</TransferMapping>");
        standin.repo.Repository.get().getStore("FPOS").get(mapping.getId()).getContent()
                .add(new standin.repo.Content(xml.toString().getBytes("UTF-8"), null, "text/xml", "mapping.xml"));
        return mapping;
    }

    @Test
    public void transferSupportExportsTheMappedPropertiesOfEachObject() throws Exception {
        folderAtPhase("Orders", 2, new File(workDir, "unused").getAbsolutePath(), null);
        Document mapping = mapping("Order mapping", "FolderName", "DocumentTitle", "RMEntityType");
        File output = new File(workDir, "transfer");
        Map options = new HashMap();
        // With stop-on-error false, the export goes past failures, writes them into the file and
        // reports them at the end as an RMException. A batch size of 1 still yields a single file
        // here, and the prefix is placed before RMExport_.
        options.put(RMTransferSupport.EXPORT_STOP_ON_ERROR, Boolean.FALSE);
        options.put(RMTransferSupport.EXPORT_BATCH_SIZE, Integer.valueOf(1));
        options.put(RMTransferSupport.EXPORT_OUTPUT_FILE_PREFIX, "Orders_");
        RMTransferSupport support = RMTransferSupport.getTransferSupport(session, "FPOS", mapping.getId(),
                output.getAbsolutePath(), options);

        try {
            // Failures sit between valid objects, yet the folder and both records are still
            // exported.
            support.export(new String[] { folder.getId(), records.get(0).getId(), UNKNOWN_ID, records.get(1).getId(), "not-an-id" });
            fail("a partly failed export was not reported");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5110E"));
        }

        List<File> exported = files(output, "Orders_RMExport_");
        assertEquals(1, exported.size());
        String xml = read(exported.get(0));
        assertTrue(xml, xml.contains("Mapping=\"" + mapping.getId() + "\""));
        assertTrue(xml, xml.contains("<Object Id=\"" + folder.getId() + "\" Kind=\"Folder\">"));
        assertTrue(xml, xml.contains("<Property Name=\"FolderName\">Orders</Property>"));
        assertTrue(xml, xml.contains("<Property Name=\"RMEntityType\">105</Property>"));
        for (RecordInfo record : records) {
            assertTrue(xml, xml.contains("<Object Id=\"" + record.getId() + "\" Kind=\"Document\">"));
            assertTrue(xml, xml.contains("<Property Name=\"DocumentTitle\">" + record.getName() + "</Property>"));
        }
        // the mapping limits the properties: nothing else is written
        assertFalse(xml, xml.contains("Name=\"DateCreated\""));
        // Each failure becomes a Failed element whose text tells an unknown id apart from a
        // malformed one.
        assertTrue(xml, xml.contains("<Failed Id=\"" + UNKNOWN_ID + "\">No such object in FPOS.</Failed>"));
        assertTrue(xml, xml.contains("<Failed Id=\"not-an-id\">Not an object id.</Failed>"));
    }

    @Test
    public void transferSupportStopsAtTheFirstFailureByDefault() throws Exception {
        folderAtPhase("Quotes", 2, new File(workDir, "unused").getAbsolutePath(), null);
        // The source context holds the connection under JaceConnection and the store name under
        // FPOSIdent, and it can be passed to getTransferSupport in place of a session.
        Map context = RMTransferSupport.getTransferSourceContext(session, "FPOS");
        assertTrue(context.get("JaceConnection") instanceof Connection);
        assertEquals("FPOS", context.get("FPOSIdent"));
        File output = new File(workDir, "stop");
        // Without a mapping id or options, every property is exported and the export stops at the
        // first failure.
        RMTransferSupport support = RMTransferSupport.getTransferSupport(context, null, output.getAbsolutePath(), null);

        // the unknown object comes first: nothing is exported and no file is written
        try {
            support.export(new String[] { UNKNOWN_ID, folder.getId() });
            fail("an export without result was not reported");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5110E"));
        }
        // No file is written, because the very first object failed.
        assertEquals(Collections.emptyList(), files(output, "RMExport_"));

        // without a mapping every property is exported
        support.export(new String[] { folder.getId() });
        List<File> exported = files(output, "RMExport_");
        assertEquals(1, exported.size());
        String xml = read(exported.get(0));
        assertTrue(xml, xml.contains("<Property Name=\"RecordFolderIdentifier\">F-Quotes</Property>"));
        // An object-valued property such as Parent carries Object="true".
        assertTrue(xml, xml.contains("<Property Name=\"Parent\" Object=\"true\">"));

        // mistakes the factory checks: no store name, an option of the wrong type
        try {
            RMTransferSupport.getTransferSourceContext(session, "");
            fail("an empty store name was accepted");
        } catch (IllegalArgumentException e) {
            // The empty store name is refused with an IllegalArgumentException whose message names
            // the parameter.
            assertEquals("FPOS Name", e.getMessage());
        }
        Map wrongOptions = new HashMap();
        // A String where an Integer batch size is expected makes the factory throw an RMException.
        wrongOptions.put(RMTransferSupport.EXPORT_BATCH_SIZE, "10");
        try {
            RMTransferSupport.getTransferSupport(context, null, output.getAbsolutePath(), wrongOptions);
            fail("a batch size that is no Integer was accepted");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5110E"));
        }
    }

    @Test
    public void exportWithTransferApiWritesIntoThePhaseDestination() throws Exception {
        File destination = new File(workDir, "phase");
        folderAtPhase("Bills", 2, destination.getAbsolutePath(), null);
        Document mapping = mapping("Bill mapping", "FolderName");

        ((DisposableObject) folder).exportWithTransferAPI(mapping.getId(), false);

        // The file lands in the destination that folderAtPhase gave the folder's phase.
        List<File> exported = files(destination, "RMExport_");
        assertEquals(1, exported.size());
        String xml = read(exported.get(0));
        assertTrue(xml, xml.contains("<Object Id=\"" + folder.getId() + "\" Kind=\"Folder\">"));
        assertTrue(xml, xml.contains("<Property Name=\"FolderName\">Bills</Property>"));
        // The folder gets one Export audit entry with the value 0.
        assertEquals(Arrays.asList("Export 0"), audits(folder.getId()));

        // a record has no phase of its own and so no export destination (5221)
        RecordInfo record = records.get(0);
        try {
            ((DisposableObject) record).exportWithTransferAPI(mapping.getId(), true);
            fail("a record without an export destination was exported");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5110E"));
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA5221E"));
        }
        // The failed record export wrote no file, so the destination still holds one.
        assertEquals(1, files(destination, "RMExport_").size());
        // The record's failed export is audited with -9999.
        assertEquals(Arrays.asList("Export -9999"), audits(record.getId()));
    }

    @Test
    public void aMappingCopyIsFiledWithTheNewProperties() throws Exception {
        Document mapping = mapping("Standard mapping", "DocumentTitle");
        Folder target = (Folder) objectStore.getObject(2, "/Records Management");

        // The copy takes its title from the given properties and is filed in target.
        String copyId = new RMTransferMappingImpl(mapping).copy(target, props("DocumentTitle", "Standard mapping (copy)"));

        assertNotEquals(mapping.getId(), copyId);
        assertEquals(Arrays.asList("Standard mapping", "Standard mapping (copy)"),
                column("SELECT Id, DocumentTitle FROM RMTransferMapping ORDER BY DocumentTitle", "DocumentTitle"));
        // Queries only the copy by id; its entity type is 804 although the given properties name
        // only the title.
        assertEquals(Arrays.asList("804"), column("SELECT Id, RMEntityType FROM RMTransferMapping WHERE Id = " + copyId, "RMEntityType"));
        Document copy = (Document) objectStore.getObject(1, copyId);
        assertEquals(1, copy.getContainers().size());
        assertEquals(target.getId(), ((Folder) copy.getContainers().get(0)).getId());
        // Content is copied as well: the copy's first content element has the same size as the
        // original's content bytes.
        assertEquals(standin.repo.Repository.get().getStore("FPOS").get(mapping.getId()).getContent().get(0).data.length,
                copy.getContentElement(1).getContentSize());
        // the original stays unfiled
        assertEquals(0, mapping.getContainers().size());

        // without a folder the copy stays unfiled
        String unfiledId = new RMTransferMappingImpl(mapping).copy(null, props("DocumentTitle", "Unfiled copy"));
        // Passing null as the folder leaves the copy in no container.
        assertEquals(0, ((Document) objectStore.getObject(1, unfiledId)).getContainers().size());
        assertEquals(Arrays.asList("Unfiled copy"), column("SELECT Id, DocumentTitle FROM RMTransferMapping WHERE Id = " + unfiledId, "DocumentTitle"));
    }
}
