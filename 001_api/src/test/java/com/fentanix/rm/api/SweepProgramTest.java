/*
 * Runs the disposal sweep and its stop commands as separate JVMs against the test's repository,
 * then checks what they print, their exit codes, the workflow launches, and the properties and
 * configuration they leave behind. Each test writes the sweep configuration into a fresh temporary
 * working directory. run saves the repository so the child process sees the current objects,
 * starts the program, and then reopens the repository and session so the assertions read what the
 * child wrote. The SWEEP_STOP flag in the configuration file is shared by the shut-down command,
 * the sweep and its poller, and stopFlag reads it back.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.ObjectFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The disposal sweep (DisposalSweep without arguments) and its stop command (SweepShutDown,
 * DisposalSweep stop), each run as a program in its own JVM: the working directory is a temporary
 * directory (the programs read and write lib/config/RMSweepConfiguration.xml there) and the
 * repository is the test's, named with -Dstandin.repository.dir.
 */
public class SweepProgramTest extends RMTestSupport {

    /**
     * These fully qualified main class names are passed to the child java command; the poller test
     * appends $SweepThread to SWEEP to start that nested class on its own.
     */
    static final String SWEEP = "com.fentanix.rm.api.sweep.DisposalSweep";
    static final String SHUT_DOWN = "com.fentanix.rm.api.sweep.SweepShutDown";

    /**
     * A new directory is made before each test and removed after it, so one test's configuration
     * file and poller output never reach another test.
     */
    private File workDir;

    @Before
    public void setUpWorkingDirectory() throws Exception {
        workDir = Files.createTempDirectory("sweep-work").toFile();
    }

    @After
    public void removeWorkingDirectory() {
        delete(workDir);
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that is not empty. listFiles
     * returns null for a plain file, which ends the recursion, and a failed delete is ignored.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** What a program printed (standard output and error) and its exit code. */
    static final class Run {
        /**
         * Holds the child's exit value; the tests treat 0 as success and any other value as a
         * refused run.
         */
        int exitCode;
        /**
         * Holds standard error merged into standard output, decoded as UTF-8.
         */
        String output;
    }

    /**
     * Runs a main class in its own JVM in the working directory, on the test's repository (saved
     * first), with the test's class path and extra system properties.
     */
    static Run runProgram(File workDir, List<String> jvmOptions, String mainClass, String... args) throws Exception {
        // Saves first, because the child reads the repository from its directory and would
        // otherwise miss objects created in this test.
        standin.repo.Repository.get().save();
        List<String> command = new ArrayList<String>();
        // Uses the java binary of the JVM running the test, together with the same class path
        // below.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // Names this test's repository directory for the child; the inherited
        // STANDIN_REPOSITORY_DIR variable is removed from the child's environment below, so this
        // property is the only place the directory is given.
        command.add("-Dstandin.repository.dir=" + standin.repo.Repository.get().getDirectory());
        command.addAll(jvmOptions);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(mainClass);
        command.addAll(Arrays.asList(args));
        // The temporary directory is where the programs find lib/config. Merging error into output
        // puts everything on one stream, so one reader thread is enough.
        ProcessBuilder builder = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true);
        builder.environment().remove("STANDIN_REPOSITORY_DIR");
        final Process process = builder.start();
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Drains output on its own thread while waitFor blocks; a child that filled the pipe
        // buffer would otherwise stall and run into the timeout.
        Thread reader = new Thread() {
            public void run() {
                try {
                    InputStream in = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop; an IOException once
                    // the process has gone is swallowed by the catch.
                    for (int n; (n = in.read(buffer)) > 0;) {
                        output.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // the process ended
                }
            }
        };
        reader.start();
        // Each program gets sixty seconds. A child still running is killed, and the test fails
        // with whatever it had printed by then.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail(mainClass + " did not end; it printed:\n" + output);
        }
        // Gives the reader up to five seconds to copy the last bytes after the process has ended,
        // before the buffer is decoded.
        reader.join(5000);
        Run run = new Run();
        run.exitCode = process.exitValue();
        run.output = new String(output.toByteArray(), StandardCharsets.UTF_8);
        return run;
    }

    /**
     * Adds no extra JVM options, then reopens the repository so later assertions see the child's
     * changes instead of this JVM's earlier state.
     */
    private Run run(String mainClass, String... args) throws Exception {
        Run run = runProgram(workDir, new ArrayList<String>(), mainClass, args);
        reopen();
        return run;
    }

    /** Reads the repository again from its directory, as the program left it. */
    private void reopen() {
        // Replaces the in-memory repository with the one on disk, then rebuilds the inherited
        // session, objectStore and rmStore fields on it.
        standin.repo.Repository.open(standin.repo.Repository.get().getDirectory());
        session = ObjectFactory.getSession("RMTest", null, "tester", "secret");
        session.setRemoteServerUrl("cemp:http://localhost/wsi/FNCEWS40DIME");
        session.verify();
        objectStore = ObjectFactory.getObjectStore("FPOS", session);
        rmStore = new RMObjectStoreImpl(objectStore);
    }

    private File configuration() {
        return new File(workDir, "lib/config/RMSweepConfiguration.xml");
    }

    /** The configuration file as the configuration window writes it, for user rmuser on server "records-host". */
    private void writeConfiguration(Map<String, String> overrides) throws Exception {
        // The same URL serves as the remote, download and upload URL.
        String url = "cemp:http://records-host:9080/wsi/FNCEWS40DIME";
        // A session for rmuser supplies the token stored as USER_CREDENTIALS.
        com.fentanix.wcm.api.Session user = ObjectFactory.getSession("Sweep", null, "rmuser", "secret");
        // Insertion order is kept, so elements appear in this order, and an override replaces its
        // default in place rather than being appended at the end.
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("SERVER_NAME", "records-host");
        // With both store name and entity id empty, the first test's sweep covers every scheduled
        // folder; the one-entity test sets both to narrow it.
        values.put("OBJECTSTORE_NAME", "");
        values.put("RMENTITY_GUID", "");
        values.put("RUN_FOR_RECORDTYPES", "true");
        values.put("RUN_FOR_VITAL", "true");
        values.put("ROUTER_URL", "records-router");
        // The flag starts as false. The shut-down command sets it to true, and a sweep that finds
        // it true writes it back to false.
        values.put("SWEEP_STOP", "false");
        values.put("ERROR_FILE_NAME", "sweep.log");
        values.put("USER_ID", "rmuser");
        values.put("USER_CREDENTIALS", user.getToken());
        values.put("REMOTE_SERVER_URL", url);
        values.put("REMOTE_SERVER_DOWNLOAD_URL", url);
        values.put("REMOTE_SERVER_UPLOAD_URL", url);
        values.putAll(overrides);
        // Values are appended without escaping, so every value given here must be free of markup
        // characters.
        StringBuilder xml = new StringBuilder("<DISPOSAL_SWEEP>");
        for (Map.Entry<String, String> entry : values.entrySet()) {
            xml.append('<').append(entry.getKey()).append('>').append(entry.getValue()).append("</")
                    .append(entry.getKey()).append('>');
        }
        xml.append("</DISPOSAL_SWEEP>");
        // A fresh working directory has no lib/config, so it is created before writing.
        configuration().getParentFile().mkdirs();
        Files.write(configuration().toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the raw text without parsing it, and the assertion reports the whole file if the
     * element is missing. For example, from <SWEEP_STOP>true</SWEEP_STOP> the text between the
     * tags is "true".
     */
    private String stopFlag() throws Exception {
        String xml = new String(Files.readAllBytes(configuration().toPath()), StandardCharsets.UTF_8);
        int start = xml.indexOf("<SWEEP_STOP>");
        assertTrue(xml, start >= 0);
        return xml.substring(start + "<SWEEP_STOP>".length(), xml.indexOf("</SWEEP_STOP>"));
    }

    /** A record folder identified by its name, with one record declared into it. */
    private RecordFolder folder(RecordCategory category, String name) {
        // Passes the name as both string arguments of the three-argument folder helper.
        RecordFolder folder = folder(category, name, name);
        declare(folder, name + " record");
        return folder;
    }

    /**
     * A schedule whose cutoff event was ten days ago; with a cutoff action the cutoff waits for a
     * review, without one it is done by the sweep.
     */
    private DispositionSchedule schedule(String name, boolean cutoffReview) {
        // Ten days is 10 × 86,400,000 = 864,000,000 ms before now, so the event date the cutoff is
        // based on already lies in the past when the sweep runs.
        RMCustomObject event = trigger("DisposalTriggerName", name + " event", "EventType", 1, "DateTime",
                new Date(System.currentTimeMillis() - 10L * 86400000L));
        com.fentanix.wcm.api.Properties properties = props("DisposalScheduleName", name, "CutOffBase", "EventDate",
                "CutoffDisposalTrigger", event.thisBaseObject());
        if (cutoffReview) {
            RMCustomObject review = action(name + " cutoff review", 6);
            // Adds the cutoff review action to the same property list as the name, cutoff base and
            // trigger.
            properties.add(props("CutoffAction", review.thisBaseObject()).get(0));
        }
        DispositionSchedule schedule = rmStore.createDispositionSchedule(properties, null);
        // The schedule has a single phase, Keep, with a one-day retention.
        schedule.createPhase(props("PhaseName", "Keep", "PhaseNumber", 1, "RetentionPeriodDays", 1), null);
        return schedule;
    }

    @Test
    public void sweepCutsOffLaunchesTheDueReviewsAndClearsRemovedSchedules() throws Exception {
        RecordCategory category = category(scheme("Plan"), "Finance", "FIN");
        RecordFolder invoices = folder(category, "Invoices");
        RecordFolder orders = folder(category, "Orders");
        RecordFolder receipts = folder(category, "Receipts");
        RecordFolder unscheduled = folder(category, "Unscheduled");
        // Two folders share the reviewed schedule and one gets the automatic schedule; Unscheduled
        // gets none and must be left untouched.
        DispositionSchedule reviewed = schedule("Reviewed", true);
        DispositionSchedule automatic = schedule("Automatic", false);
        ((DispositionAllocatableObject) invoices).allocateDisposalSchedule(reviewed);
        ((DispositionAllocatableObject) orders).allocateDisposalSchedule(reviewed);
        ((DispositionAllocatableObject) receipts).allocateDisposalSchedule(automatic);
        writeConfiguration(new LinkedHashMap<String, String>());

        Run sweep = run(SWEEP);

        assertEquals(sweep.output, 0, sweep.exitCode);
        assertTrue(sweep.output, sweep.output.contains("Sweep Start"));
        assertTrue(sweep.output, sweep.output.contains("Sweep End"));
        // One launch is expected per folder whose cutoff waits for a review: Invoices and Orders,
        // but neither Receipts nor Unscheduled.
        List<String> launches = launches();
        assertEquals(launches.toString(), 2, launches.size());
        for (String id : new String[] { invoices.getId(), orders.getId() }) {
            // Launch order is not fixed, so the launch that mentions the id is picked from the
            // two.
            String launch = launches.get(launches.get(0).contains(id) ? 0 : 1);
            assertTrue(launch, launch.contains("GUID=" + id));
            assertTrue(launch, launch.contains("rmuser"));
            assertTrue(launch, launch.contains("WorkflowType=1001"));
            // Each reviewed folder ends with CurrentPhaseExecutionStatus 2 after its launch.
            assertEquals(2, rmStore.getObject(id).getPropertyIntValue("CurrentPhaseExecutionStatus"));
        }
        // without a cutoff action the sweep completes the cutoff itself
        assertNotNull(reread(receipts).getPropertyValue("CutoffDate"));
        // The folder without a schedule gets no phase execution date.
        assertNull(reread(unscheduled).getPropertyValue("CurrentPhaseExecutionDate"));
        assertEquals("false", stopFlag());

        // the schedule is taken off again: the next run clears what it left and launches nothing new
        ((DispositionAllocatableObject) reread(receipts)).allocateDisposalSchedule(null);
        // Taking the schedule off leaves an allocation date and a recalculation value of 5, which
        // the next sweep clears to null and 0.
        assertNotNull(reread(receipts).getPropertyValue("DisposalScheduleAllocationDate"));
        assertEquals(5, reread(receipts).getPropertyIntValue("recalculatephaseretention"));

        Run again = run(SWEEP);

        assertEquals(again.output, 0, again.exitCode);
        // Still two launches: the earlier ones remain and none are added.
        assertEquals(2, launches().size());
        assertNull(reread(receipts).getPropertyValue("DisposalScheduleAllocationDate"));
        assertEquals(0, reread(receipts).getPropertyIntValue("recalculatephaseretention"));
    }

    @Test
    public void sweepOfOneEntityOfANamedStore() throws Exception {
        RecordCategory category = category(scheme("Plan"), "Finance", "FIN");
        RecordFolder invoices = folder(category, "Invoices");
        RecordFolder orders = folder(category, "Orders");
        DispositionSchedule reviewed = schedule("Reviewed", true);
        ((DispositionAllocatableObject) invoices).allocateDisposalSchedule(reviewed);
        ((DispositionAllocatableObject) orders).allocateDisposalSchedule(reviewed);
        Map<String, String> oneEntity = new LinkedHashMap<String, String>();
        oneEntity.put("OBJECTSTORE_NAME", "FPOS");
        // Limits the sweep to Orders in store FPOS, so only Orders gets a launch even though
        // Invoices has the same schedule.
        oneEntity.put("RMENTITY_GUID", orders.getId());
        writeConfiguration(oneEntity);

        Run sweep = run(SWEEP);

        assertEquals(sweep.output, 0, sweep.exitCode);
        List<String> launches = launches();
        assertEquals(launches.toString(), 1, launches.size());
        assertTrue(launches.get(0), launches.get(0).contains("GUID=" + orders.getId()));
        assertNull(reread(invoices).getPropertyValue("CurrentPhaseExecutionDate"));
    }

    @Test
    public void sweepRefusesAConfigurationWithoutServerName() throws Exception {
        Map<String, String> noServer = new LinkedHashMap<String, String>();
        // Only SERVER_NAME is emptied; every other value keeps its default.
        noServer.put("SERVER_NAME", "");
        writeConfiguration(noServer);

        Run sweep = run(SWEEP);

        // The refused run exits nonzero with message code FNRRA50017, never reaches Sweep End, and
        // launches nothing.
        assertTrue(sweep.output, sweep.exitCode != 0);
        assertTrue(sweep.output, sweep.output.contains("FNRRA50017"));
        assertFalse(sweep.output, sweep.output.contains("Sweep End"));
        assertTrue(launches().isEmpty());
    }

    @Test
    public void stopCommandsSetTheFlagAndASweepStopsAndResetsIt() throws Exception {
        RecordCategory category = category(scheme("Plan"), "Finance", "FIN");
        RecordFolder invoices = folder(category, "Invoices");
        ((DispositionAllocatableObject) invoices).allocateDisposalSchedule(schedule("Reviewed", true));
        writeConfiguration(new LinkedHashMap<String, String>());

        // The shut-down program changes only the flag in the configuration file.
        Run shutDown = run(SHUT_DOWN);
        assertEquals(shutDown.output, 0, shutDown.exitCode);
        assertEquals("true", stopFlag());

        // A sweep started with the flag set reports FNRRA50077, launches nothing, leaves the
        // folder unprocessed and resets the flag to false.
        Run stopped = run(SWEEP);
        assertTrue(stopped.output, stopped.output.contains("FNRRA50077"));
        assertTrue(launches().isEmpty());
        assertNull(reread(invoices).getPropertyValue("CurrentPhaseExecutionDate"));
        assertEquals("false", stopFlag());

        // DisposalSweep with the argument stop sets the flag like SweepShutDown does and exits
        // with 0.
        Run stop = run(SWEEP, "stop");
        assertEquals(stop.output, 0, stop.exitCode);
        assertTrue(stop.output, stop.output.contains("Sweep stop is initiated"));
        assertEquals("true", stopFlag());
    }

    @Test
    public void theSweepsPollerSeesAStopRequestedWhileItRuns() throws Exception {
        writeConfiguration(new LinkedHashMap<String, String>());
        // Saved by hand, because this child is started without runProgram.
        standin.repo.Repository.get().save();
        // the sweep's poller, on its own: it reads the flag every 5 s until a stop is requested
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dstandin.repository.dir=" + standin.repo.Repository.get().getDirectory(), "-cp",
                System.getProperty("java.class.path"), SWEEP + "$SweepThread").directory(workDir).redirectErrorStream(true)
                .redirectOutput(new File(workDir, "poller.out"));
        // Output goes to a file, so no reader thread is needed for this process.
        Process poller = builder.start();
        try {
            // Waits a second, and the poller must still be running before the stop is requested.
            Thread.sleep(1000);
            assertTrue(poller.isAlive());
            Run shutDown = run(SHUT_DOWN);
            assertEquals(shutDown.output, 0, shutDown.exitCode);
            // Twenty seconds covers several 5 s polls; the poller has to end on its own with exit
            // value 0.
            assertTrue("the poller did not see the stop request", poller.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, poller.exitValue());
        } finally {
            // Kills the poller if an assertion failed while it was still running; once it has
            // ended, this call changes nothing.
            poller.destroyForcibly();
        }
    }
}
