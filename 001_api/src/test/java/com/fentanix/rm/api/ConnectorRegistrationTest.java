/*
 * Covers connector registrations kept as ConnectorRegistration objects in the file-plan store. The
 * registrations helper queries those objects and joins five columns into one pipe-separated row
 * per registration, so that tests can compare whole rows. The first registration of a repository
 * type adds a second default row whose server and repository are "*". Later registrations of that
 * type add only their own row. A registration id is turned back into a connector instance, and the
 * tests check which ids and class names that fails for.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMConnectorImpl;
import com.fentanix.rm.api.util.RMUtil;

import org.junit.Test;

/**
 * Connector registration (RMDriverManager): ConnectorRegistration objects of the file-plan store
 * and the connectors they name.
 */
public class ConnectorRegistrationTest extends RMTestSupport {

    /**
     * Server URL used for the main CE registration in both tests.
     */
    private static final String SERVER = "cemp:http://localhost/wsi/FNCEWS40DIME";
    /**
     * Class name stored in the registrations, which the driver manager instantiates when a
     * connector is asked for.
     */
    private static final String CONNECTOR = "com.fentanix.rm.api.impl.RMConnectorImpl";

    /** Registration rows "type|server|repository|class|inactive" of the store. */
    private String[] registrations(String asCondition) {
        // A null condition selects every registration; otherwise the condition is appended as a
        // WHERE clause.
        String lsRows = RMUtil._getResultSet(rmStore, "SELECT RepositoryType, ServerName, RepositoryName, ImplementingClassName, "
                + "Inactive FROM ConnectorRegistration" + (asCondition == null ? "" : " WHERE " + asCondition));
        String[] lsTypes = RMUtil._getFieldFromResultSet(lsRows, "RepositoryType");
        String[] lsServers = RMUtil._getFieldFromResultSet(lsRows, "ServerName");
        String[] lsNames = RMUtil._getFieldFromResultSet(lsRows, "RepositoryName");
        String[] lsClasses = RMUtil._getFieldFromResultSet(lsRows, "ImplementingClassName");
        String[] lsInactive = RMUtil._getFieldFromResultSet(lsRows, "Inactive");
        // The columns are joined by index, which relies on every column array coming back with the
        // same length and row order.
        String[] lsReturn = new String[lsTypes.length];
        for (int i = 0; i < lsReturn.length; i++) {
            lsReturn[i] = lsTypes[i] + "|" + lsServers[i] + "|" + lsNames[i] + "|" + lsClasses[i] + "|" + lsInactive[i];
        }
        return lsReturn;
    }

    @Test
    public void theFirstRegistrationOfATypeAlsoMakesItsDefault() {
        RMDriverManager loManager = new RMDriverManager();
        assertFalse(loManager.isAlreadyRegistered(rmStore, "CE"));

        // The returned id identifies only the row for this server, not the default row created
        // alongside it.
        String lsId = loManager.registerConnector(rmStore, "CE", SERVER, "LocalDomain.FPOS", CONNECTOR);

        assertTrue(loManager.isAlreadyRegistered(rmStore, "CE"));
        // Both the new row and the default row are expected to carry Inactive as true.
        assertEquals("CE|" + SERVER + "|LocalDomain.FPOS|" + CONNECTOR + "|true", registrations("Id = " + lsId)[0]);
        assertEquals("CE|*|*|" + CONNECTOR + "|true", registrations("ServerName = '*'")[0]);
        assertEquals(2, registrations(null).length);

        // a second server of the type: its registration only
        loManager.registerConnector(rmStore, "CE", "cemp:http://other/wsi/FNCEWS40DIME", "LocalDomain.FPOS", CONNECTOR);
        // A second server of the same type adds one row, and the type still has a single default.
        assertEquals(3, registrations(null).length);
        assertEquals(1, registrations("ServerName = '*'").length);

        // refused: the same registration again, a CE repository name without its domain, "*" as server
        assertRefused(() -> loManager.registerConnector(rmStore, "CE", SERVER, "LocalDomain.FPOS", CONNECTOR));
        assertRefused(() -> loManager.registerConnector(rmStore, "CE", "cemp:http://third/wsi", "FPOS", CONNECTOR));
        assertRefused(() -> loManager.registerConnector(rmStore, "CE", "*", "LocalDomain.FPOS", CONNECTOR));
        // None of the refused registrations added a row.
        assertEquals(3, registrations(null).length);

        // another repository type needs no domain in its name and gets its own default
        loManager.registerConnector(rmStore, "IMAGES", "images1", "Scans", "com.example.ScanConnector");
        assertTrue(loManager.isAlreadyRegistered(rmStore, "IMAGES"));
        // A new repository type gets its own default row, so it has two rows as well.
        assertEquals(2, registrations("RepositoryType = 'IMAGES'").length);
    }

    @Test
    public void aRegisteredConnectorIsCreatedWithTheSessionAndStore() {
        RMDriverManager loManager = new RMDriverManager();
        // Two registrations: one names the real connector class, the other a class that does not
        // exist.
        String lsId = loManager.registerConnector(rmStore, "CE", SERVER, "LocalDomain.FPOS", CONNECTOR);
        String lsOther = loManager.registerConnector(rmStore, "CE", "cemp:http://other/wsi", "LocalDomain.FPOS",
                "com.example.MissingConnector");

        // The connector built from the id is given the test session and reads the document through
        // it.
        RMConnector loConnector = loManager.getConnector(rmStore, lsId, session);
        assertTrue(loConnector instanceof RMConnectorImpl);
        // the connector reads a document through its URL with the session it was given
        String lsUrl = RMUtil._generateDocumentURI(objectStore, new DocumentStoreImpl(objectStore).getURI(rmStore,
                new String[] { newDocument("Report").getId() }));
        assertEquals("Report", loConnector.getDocumentProperties(lsUrl, new String[] { "DocumentTitle" })
                .get("DocumentTitle").getStringValue());

        // The overload without a session still builds the registered class.
        assertTrue(loManager.getConnector(rmStore, lsId) instanceof RMConnectorImpl);
        // A registration naming a missing class succeeds at registration time, but asking for its
        // connector is refused.
        assertRefused(() -> loManager.getConnector(rmStore, lsOther, session));
        // An id that matches no registration is refused.
        assertRefused(() -> loManager.getConnector(rmStore, "{12345678-1234-1234-1234-123456789012}", session));
    }
}
