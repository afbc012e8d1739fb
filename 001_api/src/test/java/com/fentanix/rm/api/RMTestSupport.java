package com.fentanix.rm.api;

import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: each test gets a fresh repository in a temporary directory with one
 * file-plan store "FPOS" set up from the data model, a signed-in session and the store as an
 * RMObjectStore; and the helpers the tests share (refusals, a small file plan, declared records,
 * query columns, settings).
 */
public abstract class RMTestSupport {

    protected Session session;
    protected ObjectStore objectStore;
    protected RMObjectStore rmStore;
    private File directory;

    @Before
    public void setUpRepository() throws Exception {
        directory = Files.createTempDirectory("rm-test").toFile();
        standin.repo.Repository.open(directory);
        standin.repo.Admin.setUpStore("FPOS", RMObjectStore.class.getResourceAsStream("RMDataModel.xml"));
        session = ObjectFactory.getSession("RMTest", null, "tester", "secret");
        session.setRemoteServerUrl("cemp:http://localhost/wsi/FNCEWS40DIME");
        session.verify();
        objectStore = ObjectFactory.getObjectStore("FPOS", session);
        rmStore = new RMObjectStoreImpl(objectStore);
    }

    /** Saves the test's repository (so nothing is left to write later) and removes its directory. */
    @After
    public void removeRepository() throws Exception {
        standin.repo.Repository.get().save();
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(directory.toPath())) {
            paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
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

    /** The name/value pairs with more pairs after them. */
    private static Object[] pairs(Object[] first, Object[] more) {
        Object[] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    /** A multi-valued property value of strings. */
    protected static Values values(String... texts) {
        Values values = ObjectFactory.getValues();
        for (String text : texts) {
            Value value = ObjectFactory.getValue();
            value.setValue(text);
            values.add(value);
        }
        return values;
    }

    protected static TreeSet<String> set(String... values) {
        return new TreeSet<String>(Arrays.asList(values));
    }

    protected static TreeSet<String> set(Collection<String> values) {
        return new TreeSet<String>(values);
    }

    // ---- refusals ----

    /** A call that is expected to be refused. */
    protected interface Call {
        void run() throws Exception;
    }

    /** Runs the call and asserts that it is refused with an RMException; returns it. */
    protected static RMException assertRefused(Call call) {
        try {
            call.run();
        } catch (RMException e) {
            return e;
        } catch (Exception e) {
            throw new AssertionError("expected an RMException but got " + e, e);
        }
        fail("the call was not refused");
        return null;
    }

    /**
     * Runs the call and asserts that it is refused with an RMException whose message, or the
     * message of one of its causes, starts with the error id FNRRA + code (the severity letter
     * after the code is not matched: it follows the last message built).
     */
    protected static RMException assertRefused(int code, Call call) {
        RMException refusal = assertRefused(call);
        Pattern id = Pattern.compile("FNRRA" + code + "[A-Z]");
        StringBuilder got = new StringBuilder();
        for (Throwable t = refusal; t != null; t = t.getCause()) {
            String message = String.valueOf(t.getMessage());
            if (id.matcher(message).lookingAt()) {
                return refusal;
            }
            got.append(message.length() > 12 ? message.substring(0, 12) : message).append(" < ");
        }
        throw new AssertionError("expected FNRRA" + code + " but got " + got, refusal);
    }

    /** Runs the call and asserts that it fails with a BDSException; returns it. */
    protected static BDSException failure(Runnable call) {
        try {
            call.run();
        } catch (BDSException e) {
            return e;
        }
        fail("no BDSException");
        return null;
    }

    // ---- the file plan ----

    /** A classification scheme named (FolderName) as given, with more name/value pairs. */
    protected ClassificationScheme scheme(String name, Object... more) {
        return rmStore.createClassificationScheme(name, props(pairs(new Object[] { "FolderName", name }, more)), null);
    }

    /** A record category below a scheme or category, with its identifier. */
    protected RecordCategory category(Object parent, String name, String identifier) {
        return ((RMRecordCategoryContainer) parent).addRecordCategory(name, props("RecordCategoryIdentifier", identifier), null);
    }

    /** A record folder below a category, with its identifier and more name/value pairs. */
    protected RecordFolder folder(Object parent, String name, String identifier, Object... more) {
        return ((RMRecordFolderContainer) parent).addRecordFolder(name,
                props(pairs(new Object[] { "RecordFolderIdentifier", identifier }, more)), null);
    }

    /** A document of the store with the given title. */
    protected Document newDocument(String title) {
        return (Document) objectStore.createObject("Document", props("DocumentTitle", title), null);
    }

    /** Declares a new document with the given title as an electronic record (titled the same) into the container. */
    protected RecordInfo declare(RMRecordContainer container, String title) {
        return declare(container, title, newDocument(title));
    }

    /** Declares the documents of the store as one electronic record titled as given into the container. */
    protected RecordInfo declare(RMRecordContainer container, String title, Document... documents) {
        String[] ids = new String[documents.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = documents[i].getId();
        }
        return container.declare(new DocumentStoreImpl(objectStore), ids, null, props("DocumentTitle", title),
                "ElectronicRecordInfo", null, false);
    }

    protected Hold newHold(String name, Object... more) {
        return (Hold) rmStore.createRMCustomObject(216, props(pairs(new Object[] { "HoldName", name }, more)), null);
    }

    /** Creates an action (RM type 200) of the given action type, with more name/value pairs. */
    protected RMCustomObject action(String name, int actionType, Object... more) {
        return rmStore.createRMCustomObject(200, props(pairs(new Object[] { "ActionName", name, "ActionType",
                Integer.valueOf(actionType) }, more)), null);
    }

    /** Creates a disposal trigger (RM type 203) from name/value pairs. */
    protected RMCustomObject trigger(Object... namesAndValues) {
        return rmStore.createRMCustomObject(203, props(namesAndValues), null);
    }

    // ---- reading back ----

    /** The object as stored now, read again through the store. */
    protected RMObject reread(RMObject object) {
        return rmStore.getObject(object.getId());
    }

    /** One column of a query on a store, in row order. */
    protected static String[] column(ObjectStore store, String sql, String column) {
        return RMUtil._getFieldFromResultSet(RMUtil._getResultSet(store, sql), column);
    }

    /** One column of a query on the file-plan store, in row order. */
    protected List<String> column(String sql, String column) {
        return new ArrayList<String>(Arrays.asList(column(rmStore, sql, column)));
    }

    /** Changes a setting of the store, as an administrator edits its SystemConfiguration object. */
    protected void setConfiguration(String name, String value) {
        String id = column(objectStore, "SELECT Id FROM SystemConfiguration WHERE PropertyName = '" + name + "'", "Id")[0];
        ((CustomObject) objectStore.getObject(15, id)).setProperties(props("PropertyValue", value));
    }

    /** The workflow launches the stand-in recorded, one line each. */
    protected static List<String> launches() throws Exception {
        File log = new File(standin.repo.Repository.get().getDirectory(), "workflow-launches.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    /** The rest of the stream as UTF-8 text. */
    protected static String text(InputStream stream) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = stream.read()) >= 0;) {
            bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }
}
