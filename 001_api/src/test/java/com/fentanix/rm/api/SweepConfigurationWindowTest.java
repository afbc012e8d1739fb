package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentanix.wcm.api.ObjectFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The configuration window (DisposalSweep configure), driven as a user would in its own JVM
 * (Driver below): the working directory is a temporary directory, where the window writes
 * lib/config/RMSweepConfiguration.xml.
 */
public class SweepConfigurationWindowTest extends RMTestSupport {

    @Test
    public void configureWritesTheSweepConfigurationWithTheToken() throws Exception {
        Assume.assumeFalse("the window needs a display", GraphicsEnvironment.isHeadless());
        File workDir = Files.createTempDirectory("sweep-window").toFile();
        try {
            SweepProgramTest.Run run = SweepProgramTest.runProgram(workDir, new ArrayList<String>(),
                    Driver.class.getName());

            String out = run.output;
            assertEquals(out, 0, run.exitCode);
            assertTrue(out, out.contains("ICON true"));
            assertTrue(out, out.contains("REACHABLE Run for Record Types true"));
            assertTrue(out, out.contains("REACHABLE Object Store Name true"));
            // the empty password is refused with the code's message, and nothing is written
            assertTrue(out, out.contains("DIALOG Enter the password."));
            assertTrue(out, out.contains("FILE false"));
            assertTrue(out, out.contains("DIALOG The sweep configuration is saved."));

            File file = new File(workDir, "lib/config/RMSweepConfiguration.xml");
            Map<String, String> values = new HashMap<String, String>();
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            assertEquals("DISPOSAL_SWEEP", root.getTagName());
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                values.put(node.getNodeName(), node.getTextContent());
            }
            String url = "cemp:https://records-host:9443/wsi/FNCEWS40DIME";
            assertEquals("records-host", values.get("SERVER_NAME"));
            assertEquals("FPOS", values.get("OBJECTSTORE_NAME"));
            assertEquals("rmuser", values.get("USER_ID"));
            assertEquals("records-router", values.get("ROUTER_URL"));
            assertEquals("true", values.get("RUN_FOR_RECORDTYPES"));
            assertEquals("false", values.get("RUN_FOR_VITAL"));
            assertEquals("false", values.get("SWEEP_STOP"));
            assertEquals("sweep.log", values.get("ERROR_FILE_NAME"));
            assertEquals(url, values.get("REMOTE_SERVER_URL"));
            assertEquals(url, values.get("REMOTE_SERVER_DOWNLOAD_URL"));
            assertEquals(url, values.get("REMOTE_SERVER_UPLOAD_URL"));
            Map credentials = ObjectFactory.getSession("Test", null, "x", "x")
                    .fromToken(values.get("USER_CREDENTIALS"));
            assertEquals("rmuser", credentials.get("userid"));
            assertEquals("secret", credentials.get("password"));
        } finally {
            SweepProgramTest.delete(workDir);
        }
    }

    /** Opens the window with DisposalSweep configure and works it as a user; prints what it sees. */
    public static class Driver {

        private static List<Component> components(Container container, List<Component> out) {
            for (Component component : container.getComponents()) {
                out.add(component);
                if (component instanceof Container) {
                    components((Container) component, out);
                }
            }
            return out;
        }

        /** The input of a label: the window adds each input right after its label. */
        private static Component input(JFrame frame, String label) {
            Component[] all = frame.getContentPane().getComponents();
            for (int i = 0; i + 1 < all.length; i++) {
                if (all[i] instanceof JLabel && label.equals(((JLabel) all[i]).getText())) {
                    return all[i + 1];
                }
            }
            throw new IllegalStateException("no field " + label);
        }

        private static void type(JFrame frame, String label, String text) {
            ((JTextComponent) input(frame, label)).setText(text);
        }

        private static boolean reachable(JFrame frame, String label) {
            Component field = input(frame, label);
            return frame.getContentPane().getComponentAt(field.getX() + field.getWidth() / 2,
                    field.getY() + field.getHeight() / 2) == field;
        }

        /** Presses the button, then prints and closes the message dialog it shows. */
        private static void press(JFrame frame, String text) throws Exception {
            for (Component c : frame.getContentPane().getComponents()) {
                if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                    final JButton button = (JButton) c;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            button.doClick();
                        }
                    });
                }
            }
            for (int i = 0; i < 150; i++) {
                Thread.sleep(100);
                for (final Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        for (Component c : components((Container) window, new ArrayList<Component>())) {
                            if (c instanceof JOptionPane) {
                                System.out.println("DIALOG " + ((JOptionPane) c).getMessage());
                            }
                        }
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                window.dispose();
                            }
                        });
                        return;
                    }
                }
            }
            throw new IllegalStateException("no message after " + text);
        }

        public static void main(String[] args) {
            try {
                drive();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                System.exit(1);
            }
        }

        private static void drive() throws Exception {
            com.fentanix.rm.api.sweep.DisposalSweep.main(new String[] { "configure" });
            JFrame frame = null;
            for (int i = 0; i < 100 && frame == null; i++) {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof JFrame && f.isShowing()) {
                        frame = (JFrame) f;
                    }
                }
                Thread.sleep(100);
            }
            final JFrame window = frame;
            System.out.println("ICON " + (window.getIconImage() != null));
            System.out.println("REACHABLE Run for Record Types " + reachable(window, "Run for Record Types"));
            System.out.println("REACHABLE Object Store Name " + reachable(window, "Object Store Name"));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ((JComboBox) input(window, "Connection*")).setSelectedItem("https");
                    type(window, "Server Name*", "records-host");
                    type(window, "Port Number*", "9443");
                    type(window, "Object Store Name", "FPOS");
                    type(window, "User ID*", "rmuser");
                    type(window, "Router URL*", "records-router");
                    type(window, "Error Log File Name", "sweep.log");
                    ((JComboBox) input(window, "Run for Record Types")).setSelectedItem(Boolean.TRUE);
                    ((JComboBox) input(window, "Run for Vital Records")).setSelectedItem(Boolean.FALSE);
                }
            });
            press(window, "Configure");
            System.out.println("FILE " + new File("lib/config/RMSweepConfiguration.xml").exists());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    type(window, "Password*", "secret");
                }
            });
            // on success the window shows its message, then ends the program
            press(window, "Configure");
            Thread.sleep(10000);
            System.out.println("the window did not end the program");
            System.exit(2);
        }
    }
}
