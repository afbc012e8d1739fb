// Stand-in for the workflow engine client: a session that logs on and records each workflow launch.
package filenet.vw.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import standin.repo.Repository;

/**
 * A workflow engine session. Sign-in is not rebuilt: the user is accepted as given. A launch is
 * recorded as one line (date, user, workflow name, parameters) appended to
 * {@code <repository directory>/workflow-launches.log} and printed to System.out.
 */
public class VWSession {

    /** The file in the repository directory that receives one line per launch. */
    private static final String LAUNCH_LOG = "workflow-launches.log";

    private String msUser;
    private String msRouterURL;
    private boolean mbLoggedOn;

    public VWSession() {
    }

    /** A session logged on as the user. */
    public VWSession(String asUser, String asPassword, String asRouterURL) {
        logon(asUser, asPassword, asRouterURL);
    }

    public void logon(String asUser, String asPassword, String asRouterURL) {
        // The password is ignored and any user is accepted; the real VWSession logon authenticates
        // with the router and throws VWException on failure.
        msUser = asUser;
        msRouterURL = asRouterURL;
        mbLoggedOn = true;
    }

    public void logoff() {
        mbLoggedOn = false;
    }

    /**
     * Launches a workflow: records the launch and returns the new workflow number (a GUID).
     * @throws IllegalStateException if the session is not logged on
     */
    public String launchWorkflow(String asWorkflowName, Map aoParameters) {
        if (!mbLoggedOn) {
            throw new IllegalStateException("The workflow session is not logged on; cannot launch " + asWorkflowName);
        }
        String lsNumber = Repository.newId();
        SimpleDateFormat loFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        loFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String lsLine = loFormat.format(new Date()) + "\t" + msUser + "\t" + asWorkflowName + "\t"
                + aoParameters;
        Repository loRepository = Repository.get();
        synchronized (loRepository) {
            File loDir = loRepository.getDirectory();
            loDir.mkdirs();
            Writer loWriter = null;
            try {
                loWriter = new OutputStreamWriter(new FileOutputStream(new File(loDir, LAUNCH_LOG), true), "UTF-8");
                loWriter.write(lsLine + System.getProperty("line.separator"));
            } catch (IOException loEx) {
                throw new IllegalStateException("Cannot record the workflow launch in " + loDir, loEx);
            } finally {
                if (loWriter != null) {
                    try {
                        loWriter.close();
                    } catch (IOException loIgnored) {
                    }
                }
            }
        }
        System.out.println(lsLine);
        return lsNumber;
    }
}
