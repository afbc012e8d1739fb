package com.fentanix.rm.api;

import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Session;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;

/**
 * Base of the tests: each test gets a fresh repository in a temporary directory with one
 * file-plan store "FPOS" set up from the data model, a signed-in session and the store as an
 * RMObjectStore.
 */
public abstract class RMTestSupport {

    protected Session session;
    protected ObjectStore objectStore;
    protected RMObjectStore rmStore;

    @Before
    public void setUpRepository() throws Exception {
        File directory = Files.createTempDirectory("rm-test").toFile();
        directory.deleteOnExit();
        standin.repo.Repository.open(directory);
        standin.repo.Admin.setUpStore("FPOS", RMObjectStore.class.getResourceAsStream("RMDataModel.xml"));
        session = ObjectFactory.getSession("RMTest", null, "tester", "secret");
        session.setRemoteServerUrl("cemp:http://localhost/wsi/FNCEWS40DIME");
        session.verify();
        objectStore = ObjectFactory.getObjectStore("FPOS", session);
        rmStore = new RMObjectStoreImpl(objectStore);
    }

    /** A property set from name/value pairs. */
    protected static Properties props(Object... namesAndValues) {
        Properties properties = ObjectFactory.getProperties();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Property property = ObjectFactory.getProperty((String) namesAndValues[i]);
            property.setValue(namesAndValues[i + 1]);
            properties.add(property);
        }
        return properties;
    }

    /** A document of the store with the given title. */
    protected Document newDocument(String title) {
        return (Document) objectStore.createObject("Document", props("DocumentTitle", title), null);
    }
}
