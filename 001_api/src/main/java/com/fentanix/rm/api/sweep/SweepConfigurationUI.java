/*
 * Presents a Swing form that collects connection and run settings for one of two sweep jobs,
 * checks them against live servers, and writes them as an XML configuration file. The boolean
 * given to the second constructor picks the mode once: init() lays out a different set of fields
 * for each mode, initilizeScreenContent() fills them from the caller's map, and configure()
 * validates, rebuilds that same map and serializes it. The map moMap is shared state: it seeds the
 * form, is cleared and refilled only after every check passes, and is the source for the XML. All
 * button presses arrive through actionPerformed, and both Cancel and a fully successful configure
 * end the whole process with System.exit.
 */
package com.fentanix.rm.api.sweep;

import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.impl.RMString;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Session;

import filenet.vw.api.VWSession;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A frame that is its own ActionListener, so all three buttons route to actionPerformed and are
 * told apart only by their action command strings.
 */
public class SweepConfigurationUI extends JFrame implements ActionListener
{
    /**
     * Root element passed with the map to RMUtil._addNode when not in the dynamic-hold mode; that
     * result is what gets written to lib/config/RMSweepConfiguration.xml.
     */
    private static final String SWEEPXML = "<DISPOSAL_SWEEP></DISPOSAL_SWEEP>";

    /**
     * Counterpart root for the dynamic-hold mode, whose output goes to
     * lib/config/RMHoldSweepConfiguration.xml.
     */
    private static final String HOLDSWEEPXML = "<HOLD_SWEEP></HOLD_SWEEP>";

    // only well-formed GUIDs are put into the query unquoted
    private static final String GUID_PATTERN =
            "\\{[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}\\}";

    private JLabel mLabelProtocolName = null;

    /**
     * Offers only http and https; the chosen item is put into every server URL in both modes, and
     * in the dynamic-hold mode it is also saved under CONNECTION.
     */
    private JComboBox mComboBoxProtocol = null;

    private JLabel mLabelServerName = null;

    private JLabel mLabelServerPort = null;

    private JTextField mTextFieldServerName = null;

    private JTextField mTextFieldServerPort = null;

    private JLabel mLabelObjectStoreName = null;

    /**
     * Object store name; left blank, the live store check in configure() is skipped, but blank
     * together with an entity GUID or hold names is refused.
     */
    private JTextField mTextFiledObjectSToreName = null;

    /**
     * Exists only in the non-dynamic mode; its items are Boolean objects, so the value saved from
     * it is the text true or false.
     */
    private JComboBox mComboBoxRunForRecordTypes = null;

    private JLabel mLabelRunForRecordTypes = null;

    private JComboBox mComboBoxRunForVital = null;

    private JLabel mLabelRunForVital = null;

    private JLabel mLabelUserID = null;

    private JTextField mTextFieldUserID = null;

    private JLabel mLabelEntityGuid = null;

    private JLabel mLabelHoldNames = null; //Hold Manager - HoldNamesGUID

    /**
     * Entity GUID field, created only in the non-dynamic mode; in the dynamic-hold mode it stays
     * null and must not be read.
     */
    private JTextField mTestFieldEntityGUID = null;

    private JLabel mLabelPassword = null;

    private JPasswordField mPasswordField = null;

    private JLabel mLabelRouterUrl = null;

    /**
     * Router URL field, created only in the non-dynamic mode and mandatory there.
     */
    private JTextField mTextFieldRouterURL = null;

    private JTextField mTextFieldProcessingBatchSize = null; // Hold Manager -
                                                             // Process batch
                                                             // size

    private JTextField mTextFieldRetrivelBatchSize = null; //Hold Manager - Retrieval batch size

    private JLabel mLabelRetrivelBatchSize = null; // Hold Manager - retrivel
                                                   // batch size label

    private JLabel mLabelProcessingBatchSize = null; // Hold Manager - process
                                                     // batch size label

    private JLabel mLabelThreadCount = null; // Hold Manager - hold Sweep thread
                                             // count

    private JTextField mTextFieldThreadCount = null; //Hold Sweep thread count

    /**
     * Label for the log file name field, which both modes show but at different rows.
     */
    private JLabel mLabelErrorFileName = null;

    private JTextField mTextFieldErrorfileName = null; //log file name

    private JTextField mTestFieldHoldNamesGUID; //Hold Manager - HoldNamesGuid

    /**
     * Configure button; its action command CONFIGURE leads to configure().
     */
    private JButton mButtonConfigure = null;

    private JButton mButtonCancel = null;

    /**
     * Stored before init() runs in the two-argument constructor, because init() branches on it to
     * decide which widgets exist; the one-argument constructor leaves it false.
     */
    private boolean mIsDynamicHold = false;

    private static final String CANCEL = "CANCEL";

    private static final String CONFIGURE = "CONFIGURE";

    /**
     * The middle button carries RESET, which reloads the form from moMap rather than closing
     * anything.
     */
    private static final String RESET = "RESET";

    /**
     * Property key handed to RMLogger.updateLogProperties together with the chosen log file name;
     * the same key is used in both modes.
     */
    private static final String APPENDER = "log4j.appender.HOLDSWEEPLOG.File";

    /**
     * Settings map shared with the caller: read to fill the form, then cleared and rewritten by
     * configure(). It is never null after construction, since a null argument is replaced by an
     * empty HashMap.
     */
    private Map moMap = null;

    /**
     * Every label is 180 pixels wide and starts at x=50.
     */
    private static final int liLabelLength = 180;

    private static final int liTextLength = 160;

    private static final int liLabelStart = 50;

    /**
     * The text column starts 2 pixels after the label column ends: 50 + 180 + 2 = 232, so a
     * 160-wide field ends at 392 inside the 450-wide frame.
     */
    private int liTextStart = liLabelStart + liLabelLength + 2; // 50 + 180 +2

    /**
     * Starts as "10" and is replaced by the map's WSI_RETRY_COUNT when present; no widget edits
     * it, it is only carried through into the saved map in the dynamic-hold mode.
     */
    private String msMaxWSIRetryCnt = "10"; //Hold Manager WSI Retry count

    /**
     * Sets up the non-dynamic mode. Order matters: init() creates the widgets that
     * initilizeScreenContent() then fills, and with a null layout every component depends on the
     * absolute bounds set in init().
     */
    public SweepConfigurationUI(Map inMap)
    {
        if (inMap != null)
            moMap = inMap;
        else
            moMap = new HashMap();
        getContentPane().setLayout(null);
        init();
        // The close box does nothing, so the only ways out are Cancel or a successful configure.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        initilizeScreenContent();
        setSize(450, 450);
        setResizable(false);
        this.setVisible(true);
    }

    /**
     * Same setup as the other constructor, but mIsDynamicHold is stored first so init() builds the
     * hold-mode fields; that mode's buttons sit at y=390 instead of 380, so the frame is made 40
     * pixels taller.
     */
    public SweepConfigurationUI(Map inMap, boolean isDynamicHold)
    {
        mIsDynamicHold = isDynamicHold;
        if (inMap != null)
            moMap = inMap;
        else
            moMap = new HashMap();
        getContentPane().setLayout(null);
        init();
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        initilizeScreenContent();
        if (isDynamicHold)
        {
            this.setSize(450, 490);
        }
        else
            this.setSize(450, 450);
        setResizable(false);
        this.setVisible(true);
    }

    /**
     * Creates every widget at fixed coordinates, rows 30 pixels apart from y=40. Which rows exist
     * depends on mIsDynamicHold: the non-dynamic mode gets entity GUID, router URL and two Boolean
     * combos, the dynamic-hold mode gets hold names, two batch sizes and thread count, and both
     * share protocol, server, port, store, user, password and log file. Label and tooltip texts
     * come from RMString lookups keyed by string or numeric ids.
     */
    final void init()
    {
        mLabelProtocolName = new JLabel();
        mLabelProtocolName.setBounds(liLabelStart, 40, liLabelLength, 25);
        RMString lsServerName= new RMString(String.valueOf(50258), "Connection*");
        mLabelProtocolName.setText(lsServerName.toString());
        mLabelProtocolName.setToolTipText(lsServerName.toString());
        getContentPane().add(mLabelProtocolName);
        
        mComboBoxProtocol = new JComboBox();
        mComboBoxProtocol.setBounds(liTextStart, 40, liTextLength, 25);
        mComboBoxProtocol.addItem("http");
        mComboBoxProtocol.addItem("https");
        getContentPane().add(mComboBoxProtocol);
        
        // Server and store label keys change in the dynamic-hold mode; the port key stays the same
        // in both modes.
        String licenseField = "labelservername";
        String licensePortField = "labelportnumber";
        String licenseObjectField = "labelobjectstorename";
        if (mIsDynamicHold)
        {
            licenseField = "labelceservername";
            licenseObjectField = "labelfposname";
        }

        final RMString lsServerLicence = new RMString(licenseField, "Port Number*");
        

        mLabelServerName = new JLabel();
        mLabelServerName.setText(lsServerLicence.toString());
        if (mIsDynamicHold)
        {
            // In the dynamic-hold mode tooltips are wrapped in <html> tags so Swing renders them
            // as HTML; the extra "<br>" argument goes to RMString.localize.
            StringBuffer buffer = new StringBuffer();
            buffer.append("<html>");
            final String zUserTooltip = RMString.localize("cetooltip", "", "<br>");
            buffer.append(zUserTooltip);
            buffer.append("</html>");

            mLabelServerName.setToolTipText(buffer.toString());
        }
        else
            mLabelServerName.setToolTipText(lsServerLicence.toString());
        
        mLabelServerName.setBounds(liLabelStart, 70, liLabelLength, 25);
        getContentPane().add(mLabelServerName);

        mTextFieldServerName = new JTextField();
        mTextFieldServerName.setBounds(liTextStart, 70, liTextLength, 25);
        getContentPane().add(mTextFieldServerName);
        final RMString lsServerPortLicence = new RMString(licensePortField, "Port Number*");
        

        mLabelServerPort = new JLabel();
        mLabelServerPort.setText(lsServerPortLicence.toString());
        if (mIsDynamicHold)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("<html>");
            final String zPortTooltip = RMString.localize("ceporttooltip", "", "<br>");
            buffer.append(zPortTooltip);
            buffer.append("</html>");

            mLabelServerPort.setToolTipText(buffer.toString());
        }
        else
            mLabelServerPort.setToolTipText(lsServerPortLicence.toString());
        
        mLabelServerPort.setBounds(liLabelStart, 100, liLabelLength, 25);
        getContentPane().add(mLabelServerPort);

        mTextFieldServerPort = new JTextField();
        mTextFieldServerPort.setBounds(liTextStart, 100, liTextLength, 25);
        getContentPane().add(mTextFieldServerPort);

        mLabelObjectStoreName = new JLabel();
        RMString lsObjectStoreLicence = new RMString(licenseObjectField, "");
        mLabelObjectStoreName.setText(lsObjectStoreLicence.toString());
        
        if (mIsDynamicHold)
        {
            final String zUserTooltip = RMString.localize("fpostooltip", "");
            mLabelObjectStoreName.setToolTipText(zUserTooltip);
        }
        else
            mLabelObjectStoreName.setToolTipText(lsObjectStoreLicence.toString());
        
        mLabelObjectStoreName.setBounds(liLabelStart, 130, liLabelLength, 25);
        getContentPane().add(mLabelObjectStoreName);

        mTextFiledObjectSToreName = new JTextField();
        mTextFiledObjectSToreName.setBounds(liTextStart, 130, liTextLength, 25);
        getContentPane().add(mTextFiledObjectSToreName);

        // Non-dynamic rows; the two combos sit at y=310 and y=340, below the log file row at
        // y=280, so on screen they appear after fields that are created later.
        if (!mIsDynamicHold)
        {

            mLabelRunForRecordTypes = new JLabel();
            mLabelRunForRecordTypes.setBounds(liLabelStart, 340, liLabelLength, 25);
            RMString lsObjectStoreLicence1 = new RMString("labelrunforrecordtype", "");
            mLabelRunForRecordTypes.setText(lsObjectStoreLicence1.toString());
            
            mLabelRunForRecordTypes.setToolTipText(lsObjectStoreLicence1.toString());
            getContentPane().add(mLabelRunForRecordTypes);

            mComboBoxRunForRecordTypes = new JComboBox();
            mComboBoxRunForRecordTypes.setBounds(liTextStart, 340, liTextLength, 25);
            // Items are Boolean.TRUE and Boolean.FALSE equivalents, so setSelectedItem with a
            // Boolean in initilizeScreenContent matches them by equals.
            mComboBoxRunForRecordTypes.addItem(new Boolean("True"));
            mComboBoxRunForRecordTypes.addItem(new Boolean("False"));
            getContentPane().add(mComboBoxRunForRecordTypes);

            mLabelRunForVital = new JLabel();
            mLabelRunForVital.setBounds(liLabelStart, 310, liLabelLength, 25);
            RMString lsObjectStoreLicence2 = new RMString("labelrunforvital", "");
            mLabelRunForVital.setText(lsObjectStoreLicence2.toString());
            
            mLabelRunForVital.setToolTipText(lsObjectStoreLicence2.toString());
            getContentPane().add(mLabelRunForVital);

            mComboBoxRunForVital = new JComboBox();
            mComboBoxRunForVital.setBounds(liTextStart, 310, liTextLength, 25);
            mComboBoxRunForVital.addItem(new Boolean("True"));
            mComboBoxRunForVital.addItem(new Boolean("False"));
            getContentPane().add(mComboBoxRunForVital);

            mLabelEntityGuid = new JLabel();
            RMString lsEntityGuidLabel = new RMString("labelrmentityguid", "");
            mLabelEntityGuid.setText(lsEntityGuidLabel.toString());
            
            mLabelEntityGuid.setBounds(liLabelStart, 160, liLabelLength, 25);
            mLabelEntityGuid.setToolTipText(lsEntityGuidLabel.toString());
            getContentPane().add(mLabelEntityGuid);

            mTestFieldEntityGUID = new JTextField();
            mTestFieldEntityGUID.setBounds(liTextStart, 160, liTextLength, 25);
            getContentPane().add(mTestFieldEntityGUID);
        }
        // User ID and password move up one row in the dynamic-hold mode, to 160 and 190 instead of
        // 190 and 220, because that mode has no entity GUID row at 160.
        mLabelUserID = new JLabel();
        RMString lsUserIdLabel = new RMString("labeluserid", "");
        mLabelUserID.setText(lsUserIdLabel.toString());
        if (mIsDynamicHold)
        {
            mLabelUserID.setBounds(liLabelStart, 160, liLabelLength, 25);
            final String zUserTooltip = RMString.localize("usertooltip", "");
            mLabelUserID.setToolTipText(zUserTooltip);
        }
        else
        {
            mLabelUserID.setBounds(liLabelStart, 190, liLabelLength, 25);
            mLabelUserID.setToolTipText(lsUserIdLabel.toString());

        }
        getContentPane().add(mLabelUserID);

        mTextFieldUserID = new JTextField();
        if (mIsDynamicHold)
            mTextFieldUserID.setBounds(liTextStart, 160, liTextLength, 25);
        else
            mTextFieldUserID.setBounds(liTextStart, 190, liTextLength, 25);
        getContentPane().add(mTextFieldUserID);

        mLabelPassword = new JLabel();
        RMString lsPasswordLabel = new RMString("labelpassword", "");
        mLabelPassword.setText(lsPasswordLabel.toString());
        if (mIsDynamicHold)
        {
            mLabelPassword.setBounds(liLabelStart, 190, liLabelLength, 25);
            final String zPasswordTooltip = RMString.localize("passwordtooltip", "");
            mLabelPassword.setToolTipText(zPasswordTooltip);
        }
        else
        {
            mLabelPassword.setBounds(liLabelStart, 220, liLabelLength, 25);
            mLabelPassword.setToolTipText(lsPasswordLabel.toString());
        }
        getContentPane().add(mLabelPassword);

        mPasswordField = new JPasswordField();
        if (mIsDynamicHold)
            mPasswordField.setBounds(liTextStart, 190, liTextLength, 25);
        else
            mPasswordField.setBounds(liTextStart, 220, liTextLength, 25);
        getContentPane().add(mPasswordField);

        if (!mIsDynamicHold)
        {
            mLabelRouterUrl = new JLabel();
            RMString lsRouterUrlLabel = new RMString("labelrouterurl", "");
            mLabelRouterUrl.setText(lsRouterUrlLabel.toString());
            mLabelRouterUrl.setBounds(liLabelStart, 250, liLabelLength, 25);
            mLabelRouterUrl.setToolTipText(lsRouterUrlLabel.toString());
            getContentPane().add(mLabelRouterUrl);

            mTextFieldRouterURL = new JTextField();
            mTextFieldRouterURL.setBounds(liTextStart, 250, liTextLength, 25);
            getContentPane().add(mTextFieldRouterURL);
        }
        else
        {
            // Dynamic-hold rows fill y=220 to 310: hold names, processing batch size, retrieval
            // batch size, thread count; the log file row then goes to 340.
            mLabelHoldNames = new JLabel();
            RMString lsHoldNamesLabel = new RMString("labelholdguidnames", "");
            StringBuffer buffer = new StringBuffer();
            buffer.append("<html>");
            final String zUserTooltip = RMString.localize("holdnamestooltip", "", "<br>");
            buffer.append(zUserTooltip);
            buffer.append("</html>");
            mLabelHoldNames.setToolTipText(buffer.toString());

            mLabelHoldNames.setText(lsHoldNamesLabel.toString());
            mLabelHoldNames.setBounds(liLabelStart, 220, liLabelLength, 25);
            getContentPane().add(mLabelHoldNames);

            mTestFieldHoldNamesGUID = new JTextField();
            mTestFieldHoldNamesGUID.setBounds(liTextStart, 220, liTextLength, 25);
            getContentPane().add(mTestFieldHoldNamesGUID);

            mLabelProcessingBatchSize = new JLabel();
            RMString lsProcessBatchSizeLabel = new RMString("labelprocessbatchsize", "Processing Batch Size");
            mLabelProcessingBatchSize.setText(lsProcessBatchSizeLabel.toString());
            StringBuffer buffer1 = new StringBuffer();
            buffer1.append("<html>");
            final String zUserTooltip1 = RMString.localize("batchprocesstooltip", "", "<br>");
            buffer1.append(zUserTooltip1);
            buffer1.append("</html>");
            mLabelProcessingBatchSize.setToolTipText(buffer1.toString());
            mLabelProcessingBatchSize.setBounds(liLabelStart, 250, liLabelLength, 25);
            getContentPane().add(mLabelProcessingBatchSize);

            mTextFieldProcessingBatchSize = new JTextField();
            mTextFieldProcessingBatchSize.setBounds(liTextStart, 250, liTextLength, 25);
            getContentPane().add(mTextFieldProcessingBatchSize);

            mLabelRetrivelBatchSize = new JLabel();
            RMString lsRetrivelBatchSizeLabel = new RMString("labelretrivalbatchsize", "Retrieval Batch Size");
            mLabelRetrivelBatchSize.setText(lsRetrivelBatchSizeLabel.toString());
            StringBuffer buffer2 = new StringBuffer();
            buffer2.append("<html>");
            final String zUserTooltip2 = RMString.localize("batchretrivaltooltip", "", "<br>");
            buffer2.append(zUserTooltip2);
            buffer2.append("</html>");
            mLabelRetrivelBatchSize.setToolTipText(buffer2.toString());
            mLabelRetrivelBatchSize.setBounds(liLabelStart, 280, liLabelLength, 25);
            getContentPane().add(mLabelRetrivelBatchSize);

            mTextFieldRetrivelBatchSize = new JTextField();
            mTextFieldRetrivelBatchSize.setBounds(liTextStart, 280, liTextLength, 25);
            getContentPane().add(mTextFieldRetrivelBatchSize);

            mLabelThreadCount = new JLabel();
            // The thread count label is looked up by a numeric id with "Thread Count" as the
            // second argument.
            mLabelThreadCount.setText(RMString.localize(String.valueOf(50253), "Thread Count", null));
            StringBuffer lsBuffer = new StringBuffer();
            lsBuffer.append("<html>");
            lsBuffer.append(RMString.localize("threadcnttooltip", "Thread Count", "<br>"));
            lsBuffer.append("</html>");
            mLabelThreadCount.setToolTipText(lsBuffer.toString());
            mLabelThreadCount.setBounds(liLabelStart, 310, liLabelLength, 25);
            getContentPane().add(mLabelThreadCount);

            mTextFieldThreadCount = new JTextField();
            mTextFieldThreadCount.setBounds(liTextStart, 310, liTextLength, 25);
            getContentPane().add(mTextFieldThreadCount);
        }

        // The log file row is at 280 in the non-dynamic mode, right below the router URL, and at
        // 340 in the dynamic-hold mode, right below the thread count.
        mLabelErrorFileName = new JLabel();
        RMString lsErroeFileNameLabel = new RMString("labelerrorfilename", "");
        mLabelErrorFileName.setText(lsErroeFileNameLabel.toString());
        if (!mIsDynamicHold)
        {
            mLabelErrorFileName.setBounds(liLabelStart, 280, liLabelLength, 25);
            mLabelErrorFileName.setToolTipText(lsErroeFileNameLabel.toString());
        }
        else
        {
            mLabelErrorFileName.setBounds(liLabelStart, 340, liLabelLength, 25);
            StringBuffer buffer = new StringBuffer();
            buffer.append("<html>");
            final String zUserTooltip = RMString.localize("logtooltip", "", "<br>");
            buffer.append(zUserTooltip);
            buffer.append("</html>");
            mLabelErrorFileName.setToolTipText(buffer.toString());
        }
        getContentPane().add(mLabelErrorFileName);

        mTextFieldErrorfileName = new JTextField();
        if (!mIsDynamicHold)
            mTextFieldErrorfileName.setBounds(liTextStart, 280, liTextLength, 25);
        else
            mTextFieldErrorfileName.setBounds(liTextStart, 340, liTextLength, 25);
        getContentPane().add(mTextFieldErrorfileName);

        // Buttons are 120 wide at x=50, 180 and 310, leaving 10-pixel gaps: 50+120=170 to 180,
        // 180+120=300 to 310.
        mButtonConfigure = new JButton();
        if (mIsDynamicHold)
            mButtonConfigure.setBounds(liLabelStart, 390, 120, 25);
        else
            mButtonConfigure.setBounds(liLabelStart, 380, 120, 25);
        RMString lsConfigureLabel = new RMString("labelconfigure", "");
        mButtonConfigure.setActionCommand(CONFIGURE);
        mButtonConfigure.setText(lsConfigureLabel.toString());
        mButtonConfigure.setToolTipText(lsConfigureLabel.toString());
        mButtonConfigure.addActionListener(this);
        getContentPane().add(mButtonConfigure);

        mButtonCancel = new JButton();
        mButtonCancel.setActionCommand(RESET);
        RMString lsResetLabel = new RMString("labelreset", "");
        if (mIsDynamicHold)
            mButtonCancel.setBounds(180, 390, 120, 25);
        else
            mButtonCancel.setBounds(180, 380, 120, 25);
        mButtonCancel.addActionListener(this);
        mButtonCancel.setText(lsResetLabel.toString());
        mButtonCancel.setToolTipText(lsResetLabel.toString());
        getContentPane().add(mButtonCancel);

        // mButtonCancel is assigned again here, so after init() the field refers to the Cancel
        // button; the Reset button remains reachable through the content pane and its listener.
        mButtonCancel = new JButton();
        mButtonCancel.setActionCommand(CANCEL);
        RMString lsCancelLabel = new RMString("labelcancel", "");
        if (mIsDynamicHold)
            mButtonCancel.setBounds(310, 390, 120, 25);
        else
            mButtonCancel.setBounds(310, 380, 120, 25);
        mButtonCancel.addActionListener(this);
        mButtonCancel.setText(lsCancelLabel.toString());
        mButtonCancel.setToolTipText(lsCancelLabel.toString());
        getContentPane().add(mButtonCancel);

        RMString lsDialogTitle = null;
        if (mIsDynamicHold)
            lsDialogTitle = new RMString("holdsweepframetitle", "");
        else
            lsDialogTitle = new RMString("sweepframetitle", "");

        setTitle(lsDialogTitle.toString());
        // getFDImage can return null when the resource is absent, and that value is passed to
        // setIconImage as is.
        setIconImage(getFDImage());

    }

    /**
     * Looks up images/RMSweep.gif relative to this class's package on the class path, returning
     * null rather than throwing when it is missing.
     */
    protected static Image getFDImage()
    {
        URL imgURL = SweepConfigurationUI.class.getResource("images/RMSweep.gif");

        if (imgURL != null)
        {
            ImageIcon lIcon = new ImageIcon(imgURL);
            return lIcon.getImage();
        }
        else
        {
            return null;
        }
    }

    /**
     * Copies moMap values into the widgets of the current mode and also serves as the Reset
     * action. Missing keys become empty text through checkNull. For the combos, new Boolean(text)
     * is true only for "true" ignoring case, so a missing RUN_FOR_VITAL selects False. In the
     * dynamic-hold mode a missing CONNECTION selects http and a missing THREAD_COUNT shows 1.
     */
    private void initilizeScreenContent()
    {
        if (!mIsDynamicHold)
        {
            mTextFieldServerName.setText(checkNull(moMap.get("SERVER_NAME")));
            mTextFiledObjectSToreName.setText(checkNull(moMap.get("OBJECTSTORE_NAME")));
            mTestFieldEntityGUID.setText(checkNull(moMap.get("RMENTITY_GUID")));
            mComboBoxRunForRecordTypes.setSelectedItem(new Boolean(checkNull(moMap.get("RUN_FOR_RECORDTYPES"))));
            mTextFieldRouterURL.setText(checkNull(moMap.get("ROUTER_URL")));
            mComboBoxRunForVital.setSelectedItem(new Boolean(checkNull(moMap.get("RUN_FOR_VITAL"))));
        }
        else
        {
            // A CONNECTION value that is not one of the combo's items leaves the current selection
            // as it is.
            if (moMap.get("CONNECTION") == null)
                mComboBoxProtocol.setSelectedItem("http");
            else
                mComboBoxProtocol.setSelectedItem(moMap.get("CONNECTION"));
            mTextFieldServerName.setText(checkNull(moMap.get("CE_SERVER_NAME")));
            mTextFieldServerPort.setText(checkNull(moMap.get("CE_PORT_NUMBER")));
            mTextFiledObjectSToreName.setText(checkNull(moMap.get("FPOS_NAME")));
            mTestFieldHoldNamesGUID.setText(checkNull(moMap.get("HOLD_NAMES_GUID")));
            mTextFieldProcessingBatchSize.setText(checkNull(moMap.get("PROCESS_BATCH_SIZE")));
            mTextFieldRetrivelBatchSize.setText(checkNull(moMap.get("RETRIEVAL_BATCH_SIZE")));
            if (null == moMap.get("THREAD_COUNT"))
                mTextFieldThreadCount.setText("1");
            else
                mTextFieldThreadCount.setText(checkNull(moMap.get("THREAD_COUNT")));
        }

        // do not initialize password
        mTextFieldUserID.setText(checkNull(moMap.get("USER_ID")));

        // The password is always cleared, so each fresh form and each Reset demands it again; the
        // saved map keeps USER_CREDENTIALS, never the password.
        mPasswordField.setText("");
        mTextFieldErrorfileName.setText(checkNull(moMap.get("ERROR_FILE_NAME")));

        // fetch the WSI Retry Count
        if (null != moMap.get("WSI_RETRY_COUNT"))
            msMaxWSIRetryCnt = (String) moMap.get("WSI_RETRY_COUNT");
    }

    /**
     * Turns null into "" and anything else into its toString(), so map values of any type can fill
     * a text field.
     */
    private String checkNull(Object inObject)
    {
        String lsReturn = null;
        if (inObject == null)
            lsReturn = "";
        else
            lsReturn = inObject.toString();

        return lsReturn;
    }

    /**
     * This is main action listener
     * 
     */
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch by the button's action command; any other command is ignored.
        if (e.getActionCommand().equals(CONFIGURE))
            configure();
        else if (e.getActionCommand().equals(RESET))
            initilizeScreenContent();
        else if (e.getActionCommand().equals(CANCEL))
        {
            // Cancel ends the whole process, not just this window, and leaves moMap untouched.
            dispose();
            System.exit(0);
        }
    }

    /**
     * This method generates the configuration file based on given configuration
     * in UI.
     *  
     */
    public void configure()
    {
        // Checks run in a fixed order and each failure shows an error dialog, usually focuses the
        // relevant field, and returns with moMap unchanged: server, port, store and GUID pairing,
        // user, password, router URL or batch sizes, a live session, the router session, the
        // object store, and hold names. Only after all pass is moMap cleared, refilled, converted
        // to XML and written to disk.
        ObjectStore loOs = null;

        String lsServerName = mTextFieldServerName.getText();
        String lsServerPort = mTextFieldServerPort.getText();
        String lsProtocol = "";
        boolean isLogPropertySet = false;

        Object loProtocol = mComboBoxProtocol.getSelectedItem();

        // Both modes require server and port; the non-dynamic mode saves no port key of its own,
        // but the port still goes into the three server URLs.
        if (lsServerName == null || lsServerName.trim().equals(""))
        {
            RMString lsErrorMessage = new RMString(String.valueOf(50031), "");
            RMString lsDialogTitle = new RMString("errordialogtitle", "");
            JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle.toString(),
                    JOptionPane.ERROR_MESSAGE);
            mTextFieldServerName.grabFocus();
            return;
        }
        
        if (lsServerPort == null || lsServerPort.trim().equals(""))
        {
            RMString lsErrorMessage = new RMString(String.valueOf(50245), "");
            RMString lsDialogTitle = new RMString("errordialogtitle", "");
            JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle.toString(),
                    JOptionPane.ERROR_MESSAGE);
            mTextFieldServerPort.grabFocus();
            return;
        }
        
        lsProtocol = getRemoteServerURL(lsServerName, lsServerPort, loProtocol.toString());
        String lsRemoteServerDownloadUrl = getRemoteServerDownloadURL(lsServerName, lsServerPort, loProtocol.toString());
        String lsRemoteServerUploadUrl = getRemoteServerUploadURL(lsServerName, lsServerPort, loProtocol.toString());
            
        String lsObjectStoreRM = mTextFiledObjectSToreName.getText();
        String lsEntityGUID = "";

        if (!mIsDynamicHold)
        {
            lsEntityGUID = mTestFieldEntityGUID.getText();

            // In the non-dynamic mode a GUID without an object store is refused, while a store
            // without a GUID is allowed.
            if ((!lsEntityGUID.trim().equals("")) && (lsObjectStoreRM == null || lsObjectStoreRM.trim().equals("")))
            {
                RMString lsErrorMessage = new RMString(String.valueOf(70020), "");
                RMString lsDialogTitle = new RMString("errordialogtitle", "");
                JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle.toString(),
                        JOptionPane.ERROR_MESSAGE);
                mTextFiledObjectSToreName.grabFocus();
                return;
            }
        }

        // The combo values stay null in the dynamic-hold mode, where they are never read.
        Object lsRunForRecordTypesValue = null;
        Object lsRunForVitalValue = null;
        if (!mIsDynamicHold)
        {
            lsRunForRecordTypesValue = mComboBoxRunForRecordTypes.getSelectedItem();
            lsRunForVitalValue = mComboBoxRunForVital.getSelectedItem();
        }

        String lsUserID = mTextFieldUserID.getText();

        // Blank and whitespace-only user IDs are refused; the message id depends on the mode, and
        // the dynamic-hold variant passes an extra null argument to RMString.
        if (lsUserID == null || lsUserID.trim().equals(""))
        {
            RMString lsErrorMessage = null;
            if (!mIsDynamicHold)
                lsErrorMessage = new RMString(String.valueOf(50032), "");
            else
                lsErrorMessage = new RMString(String.valueOf(130020), "", null);

            RMString lsDialogTitle = new RMString("errordialogtitle", "");
            JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle.toString(),
                    JOptionPane.ERROR_MESSAGE);
            mTextFieldUserID.grabFocus();
            return;
        }

        // Blank and whitespace-only passwords are refused below, and the password is held as a
        // String from here on.
        String lsPassword = mPasswordField.getText();

        // This title object is reused by every later error dialog in this method.
        final RMString lsDialogTitle = new RMString("errordialogtitle", "");
        if (lsPassword == null || lsPassword.trim().equals(""))
        {
            RMString lsErrorMessage = null;
            if (!mIsDynamicHold)
                lsErrorMessage = new RMString(String.valueOf(50033), null);
            else
                lsErrorMessage = new RMString(String.valueOf(130021), "", null);

            JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle.toString(),
                    JOptionPane.ERROR_MESSAGE);
            mPasswordField.grabFocus();
            return;
        }
        String lsRouterURL = "";
        String batchProcess = "";
        String batchRetrival = "";
        String threadCnt = "";
        // The router URL is mandatory only in the non-dynamic mode; on failure focus goes to the
        // password field.
        if (!mIsDynamicHold)
        {
            lsRouterURL = mTextFieldRouterURL.getText();
            if (lsRouterURL == null || lsRouterURL.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, new RMString(String.valueOf(50034), "").toString(),
                        lsDialogTitle.toString(), JOptionPane.ERROR_MESSAGE);
                mPasswordField.grabFocus();
                return;
            }
        }
        else
        {
            threadCnt = mTextFieldThreadCount.getText();
            batchProcess = mTextFieldProcessingBatchSize.getText();
            batchRetrival = mTextFieldRetrivelBatchSize.getText();
            // The processing size is checked before the retrieval size, so only the first bad
            // field is reported; blank values pass both checks and are saved as empty text.
            if (!ValidateBatchSize(true))
                return;
            if (!ValidateBatchSize(false))
                return;

        }

        String lsErrorFileName = mTextFieldErrorfileName.getText();

        Session lsession = null;
        String lsCredentials = null;
        try
        {
            // Builds and verifies a session against the server; any exception, such as a bad login
            // or an unreachable host, aborts with a dialog showing its message. The token from
            // getToken() is what later gets saved as USER_CREDENTIALS.
            lsession = validateSession(lsServerName, lsServerPort, lsUserID, lsPassword,loProtocol.toString());
            lsCredentials = lsession.getToken();
        }
        catch (Exception error)
        {
            JOptionPane.showMessageDialog(this, new RMString(String.valueOf(50036), "", error.getMessage()).toString(),
                    lsDialogTitle.toString(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!mIsDynamicHold)
        {
            // Validate the Router URL.
            VWSession session = null;
            try
            {
                // Opening a VWSession with the same user and password is the router URL check; the
                // session object is not used afterward.
                session = new VWSession(lsUserID, lsPassword, lsRouterURL);
            }
            catch (Exception error)
            {
                RMString lsErrorMessage = new RMString(String.valueOf(50037), "", error.getMessage());
                JOptionPane.showMessageDialog(this, new StringBuffer().append(lsErrorMessage.toString()).append("\n")
                        .append(error.toString()).toString(), lsDialogTitle.toString(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // validate the object store name
        try
        {
            // A blank store name skips this check and leaves loOs null. getClassDescriptions is
            // called only so that a wrong name or missing access throws here; its return value is
            // discarded.
            if (!(lsObjectStoreRM == null || lsObjectStoreRM.trim().equals("")))
            {
                loOs = ObjectFactory.getObjectStore(lsObjectStoreRM, lsession);
                loOs.getClassDescriptions(new int[] { 1, 2 });
            }
        }
        catch (Exception error)
        {
            JOptionPane.showMessageDialog(this,
                    new RMString(String.valueOf(50038), "", lsObjectStoreRM, error.getMessage()).toString(),
                    lsDialogTitle.toString(), JOptionPane.ERROR_MESSAGE);
            mTextFiledObjectSToreName.grabFocus();
            return;
        }

        // validate hold name guid
        if (mIsDynamicHold)
        {
            // In the dynamic-hold mode lsEntityGUID is reused for the hold names text, which is
            // how that text ends up under HOLD_NAMES_GUID.
            lsEntityGUID = mTestFieldHoldNamesGUID.getText();

            if (!(lsEntityGUID == null || lsEntityGUID.trim().equals("")))
            {
                // Hold names are looked up inside the store, so a store is required; when one is
                // given, loOs is non-null here because the store check above either set it or
                // returned.
                if ((lsObjectStoreRM == null || lsObjectStoreRM.trim().equals("")))
                {
                    RMString lsErrorMessage = new RMString(String.valueOf(130001), "");
                    RMString lsDialogTitle1 = new RMString("errordialogtitle", "");
                    JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle1.toString(),
                            JOptionPane.ERROR_MESSAGE);
                    mTextFiledObjectSToreName.grabFocus();
                    return;
                }
                else if (!ValidateHoldNamesId(lsEntityGUID, RMUtil._getRMObjectStore(loOs)))
                    return;
            }
        }

        // Reaching this point means every check passed; clearing drops keys from the other mode or
        // from an earlier file so they do not reach the XML.
        moMap.clear();

        if (!mIsDynamicHold)
        {
            moMap.put("SERVER_NAME", lsServerName);

            moMap.put("OBJECTSTORE_NAME", lsObjectStoreRM);
            moMap.put("RMENTITY_GUID", lsEntityGUID);
            moMap.put("RUN_FOR_RECORDTYPES", lsRunForRecordTypesValue.toString());
            moMap.put("RUN_FOR_VITAL", lsRunForVitalValue.toString());
            moMap.put("ROUTER_URL", lsRouterURL);
            // The stop flag is always written as "false", whatever value the map held before.
            moMap.put("SWEEP_STOP", "false");
        }
        else
        {
            moMap.put("CE_SERVER_NAME", lsServerName);
            moMap.put("CE_PORT_NUMBER", lsServerPort);
            moMap.put("FPOS_NAME", lsObjectStoreRM);
            moMap.put("HOLD_NAMES_GUID", lsEntityGUID);
            moMap.put("PROCESS_BATCH_SIZE", batchProcess);
            moMap.put("RETRIEVAL_BATCH_SIZE", batchRetrival);
            moMap.put("THREAD_COUNT", threadCnt);
            moMap.put("HOLD_SWEEP_STOP", "false");
            moMap.put("WSI_RETRY_COUNT", msMaxWSIRetryCnt);
            // The protocol is saved so a later Reset or reopening can preselect it.
            moMap.put("CONNECTION", loProtocol.toString());
        }

        // Keys shared by both modes; USER_CREDENTIALS holds the session token, and the three URL
        // keys hold the same URL.
        moMap.put("ERROR_FILE_NAME", lsErrorFileName);
        moMap.put("USER_ID", lsUserID);
        moMap.put("USER_CREDENTIALS", lsCredentials);
        moMap.put("REMOTE_SERVER_URL", lsProtocol);
        moMap.put("REMOTE_SERVER_DOWNLOAD_URL", lsRemoteServerDownloadUrl);
        moMap.put("REMOTE_SERVER_UPLOAD_URL", lsRemoteServerUploadUrl);

        String lsSweepXml = "";
        String lsLocation = "";

        // The XML is built from the refilled map under the mode's root element, and the file path
        // is relative to the process's working directory.
        if (!mIsDynamicHold)
        {
            lsSweepXml = RMUtil._addNode(SWEEPXML, moMap);
            lsLocation = "lib/config/RMSweepConfiguration.xml";

        }
        else
        {
            lsSweepXml = RMUtil._addNode(HOLDSWEEPXML, moMap);
            lsLocation = "lib/config/RMHoldSweepConfiguration.xml";
        }

        File lFile = new File(lsLocation);

        try
        {
            // An existing file is overwritten in place, since both FileOutputStream and FileWriter
            // truncate it on opening.
            if (!lFile.exists())
            {
                // Both levels are created, so a working directory without "lib" works too.
                File ldir = new File("lib/config");
                if (!ldir.exists())
                    ldir.mkdirs();
                lFile.createNewFile();
            }
            FileWriter lsFileWriter = null;
            OutputStreamWriter lsfw = null;
            try
            {
                // The dynamic-hold file is written with Java's "Unicode" charset, a 16-bit
                // encoding, while the non-dynamic file uses FileWriter's platform default
                // encoding; each file's reader has to match its encoding.
                if (mIsDynamicHold)
                {
                    FileOutputStream os = new FileOutputStream(lFile);
                    lsfw = new OutputStreamWriter(os, "Unicode");
                    lsfw.write(lsSweepXml);
                    lsfw.flush();
                    lsfw.close();
                }
                else
                {
                    lsFileWriter = new FileWriter(lFile);
                    lsFileWriter.write(lsSweepXml);
                    lsFileWriter.flush();
                    lsFileWriter.close();
                }
            }
            catch (Exception error)
            {
                // A write failure reports the store name and the exception message and returns
                // before any log setup.
                JOptionPane.showMessageDialog(
                        this,
                        new RMString(String.valueOf(80024), "", lsObjectStoreRM, error.getMessage()).toString(),
                        lsDialogTitle.toString(), JOptionPane.ERROR_MESSAGE);
                return;
            }

            try
            {
                // Points the log appender key at the chosen file name; only a true return lets the
                // window close and the process exit, so a false return leaves the form open with
                // the file already written.
                isLogPropertySet = RMLogger.updateLogProperties(this, APPENDER, validateFileName(lsErrorFileName));
            }
            catch (Exception e1)
            {
                new RMString(String.valueOf(10004), "", null, null);
                return;
            }
        }
        catch (Exception eAutoSweep)
        {
            // Failures from creating the directory or the file end up here and are only printed;
            // isLogPropertySet stays false, so the form stays open.
            eAutoSweep.printStackTrace();
        }
        // after successful configuraiton close thw window.
        if (isLogPropertySet)
        {
            // The frame is disposed before the modal success dialog, and System.exit runs only
            // after the user dismisses that dialog.
            this.dispose();
            RMString lsSuccessMessage = new RMString(String.valueOf(50035), "");
            RMString lsDialogTitle1 = new RMString("sucessdialogtitle", "");
            JOptionPane.showMessageDialog(this, lsSuccessMessage.toString(), lsDialogTitle1.toString(),
                    JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }

    }

    /**
     * Returns the log file name to use: the default name when none is given,
     * otherwise the given name with every backslash replaced by "/".
     * 
     * @param logFileName
     * @return String, log file name
     */
    private String validateFileName(String logFileName)
    {
        if (logFileName == "" || logFileName.length() == 0 || logFileName == null)
        {
            if (mIsDynamicHold)
                logFileName = "HoldSweepErrorLogFile.log";
            else
                logFileName = "SweepErrorLogFile.log";
        }
        // Names without a backslash skip the copy loop and are returned as they are.
        if (logFileName.indexOf("\\") == -1)
            return logFileName;

        StringBuffer strBuffer = new StringBuffer();
        int length = logFileName != null ? logFileName.length() : 0;

        char temp;

        // Copies character by character, so logs\hold.log becomes logs/hold.log and every other
        // character is kept.
        for (int lCtr = 0; lCtr < length; lCtr++)
        {
            temp = logFileName.charAt(lCtr);
            switch (temp)
            {
            case '\\': //backslash
                strBuffer.append("/");
                break;

            default:
                strBuffer.append(temp);
                break;
            }
        }
        return strBuffer.toString();
    }

    /**
     * Checks that each |-separated entry names an existing RecordHold, matched by HoldName or, for
     * entries shaped like a braced GUID, also by Id. At most five entries are allowed. It builds
     * one query of OR terms, asks for up to as many rows as there are entries, then removes every
     * returned HoldName and Id from a list of the entries; anything left was not found, and the
     * first such entry is reported. It returns false after showing a dialog, true otherwise.
     */
    private boolean ValidateHoldNamesId(String inParamString, RMObjectStore inOsRM)
    {
        String lsWhere = "SELECT  [Id], [HoldName] FROM [RecordHold] where ";
        String lsTempString = "";
        StringTokenizer loStringTokenizer = new StringTokenizer(inParamString, "|");

        int liCount = 0;
        int liTotalTokenCount = loStringTokenizer.countTokens();
        // StringTokenizer skips empty tokens, so a||b counts as 2 entries; six or more entries are
        // refused before any query runs.
        if (liTotalTokenCount > 5)
        {
            RMString lsErrorMessage = new RMString(String.valueOf(130018), "");
            RMString lsDialogTitle = new RMString("errordialogtitle", "");
            JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle.toString(),
                    JOptionPane.ERROR_MESSAGE);
            mTestFieldHoldNamesGUID.grabFocus();
            return false;
        }
        Vector lHoldNamesVector = new Vector();
        while (loStringTokenizer.hasMoreTokens())
        {
            lsTempString = loStringTokenizer.nextToken().trim();
            lHoldNamesVector.add(lsTempString);
            // For entries A then a GUID G, the clause becomes ( [HoldName]='A' or [Id]= G or
            // [HoldName]= 'G' ), with each quoted name first passed through
            // RMUtil.getFormattedString. The first entry opens the parenthesis that the line after
            // the loop closes.
            if (liCount == 0)
            {
                lsWhere = lsWhere.concat(" ( [HoldName]='").concat(RMUtil.getFormattedString(lsTempString)).concat("'");

                if (lsTempString.matches(GUID_PATTERN))
                    lsWhere = lsWhere.concat(" or [Id]= ").concat(lsTempString);
            }
            else
            {
                if (lsTempString.matches(GUID_PATTERN))
                    lsWhere = lsWhere.concat(" or [Id]= ").concat(lsTempString);
                lsWhere = lsWhere.concat(" or [HoldName]= '").concat(RMUtil.getFormattedString(lsTempString)).concat(
                        "'");
            }
            liCount++;
        }
        lsWhere = lsWhere.concat(" )");
        // The row limit is the entry count; the HoldName and Id columns are read as arrays and the
        // loop below indexes both by the same position.
        String lsResult = RMUtil._getLimitedResultSet(inOsRM, lsWhere, liTotalTokenCount);
        String[] llHoldNamesCol = RMUtil._getFieldFromResultSet(lsResult, "HoldName");
        String[] llHoldNamesIdCol = RMUtil._getFieldFromResultSet(lsResult, "Id");
        for (int cnt = 0, cnt1 = llHoldNamesCol.length; cnt < cnt1; cnt++)
        {
            // Vector.remove(Object) drops only the first equal element and compares with equals,
            // so an entry typed twice needs two matching rows, and a case difference between typed
            // and stored text leaves the entry unmatched.
            lHoldNamesVector.remove(llHoldNamesCol[cnt]);
            lHoldNamesVector.remove(llHoldNamesIdCol[cnt]);

        }
        if (lHoldNamesVector.size() > 0)
        {

            RMString lsErrorMessage = new RMString(String.valueOf(130019), "", lHoldNamesVector.get(0));
            RMString lsDialogTitle = new RMString("errordialogtitle", "");
            JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lsDialogTitle.toString(),
                    JOptionPane.ERROR_MESSAGE);
            mTestFieldHoldNamesGUID.grabFocus();
            return false;
        }
        return true;
    }

    /*
     * @parm : isProcessBatch : boolean true : Processing Batch Size false : Retrieval batch size @return : boolean
     */
    private boolean ValidateBatchSize(boolean isProcessBatch)
    {
        long llSize = -1;
        String lsBatchSize = "";
        RMString lserrorDialog = new RMString("errordialogtitle", "");
        int LIMAX = 100000;
        int LIMIN = 1;
        int ERROR_RANGE_MESSAGE = 130016;
        int ERROR_FRACTION_MESSAGE = 130017;
        if (isProcessBatch)
            lsBatchSize = mTextFieldProcessingBatchSize.getText();
        else
        {
            lsBatchSize = mTextFieldRetrivelBatchSize.getText();
            LIMAX = 200000;
            LIMIN = 100;
            ERROR_RANGE_MESSAGE = 130034;
            ERROR_FRACTION_MESSAGE = 130035;
        }

        if (lsBatchSize != null && !lsBatchSize.trim().equals(""))
        {
            try
            {
                // Long.parseLong does not accept spaces, so " 500" fails here and goes to the
                // float branch; "50" for retrieval parses but is below 100 and gets the range
                // message.
                llSize = Long.parseLong(lsBatchSize);
                if (llSize > LIMAX || llSize < LIMIN)
                {
                    RMString lsErrorMessage = new RMString(String.valueOf(ERROR_RANGE_MESSAGE), "");
                    JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lserrorDialog.toString(),
                            JOptionPane.ERROR_MESSAGE);
                    if (isProcessBatch)
                        mTextFieldProcessingBatchSize.grabFocus();
                    else
                        mTextFieldRetrivelBatchSize.grabFocus();
                    return false;
                }
            }
            catch (NumberFormatException error)
            {
                // Text that is not a whole number is parsed again as a float only to choose the
                // message: "12.5" contains a dot and gets the fraction message, while "1e3" or a
                // number too large for a long parses without a dot and gets the range message, as
                // does text that is no number at all.
                try
                {
                    float t = Float.parseFloat(lsBatchSize);
                    if (lsBatchSize.indexOf(".") != -1)
                    {
                        RMString lsErrorMessage = new RMString(String.valueOf(ERROR_FRACTION_MESSAGE), "");
                        JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lserrorDialog.toString(),
                                JOptionPane.ERROR_MESSAGE);
                        if (isProcessBatch)
                        {
                            mTextFieldProcessingBatchSize.grabFocus();
                            return false;
                        }
                        else
                        {
                            mTextFieldRetrivelBatchSize.grabFocus();
                            return false;
                        }
                    }
                    else
                    {
                        RMString lsErrorMessage = new RMString(String.valueOf(ERROR_RANGE_MESSAGE), "");
                        JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lserrorDialog.toString(),
                                JOptionPane.ERROR_MESSAGE);
                        if (isProcessBatch)
                            mTextFieldProcessingBatchSize.grabFocus();
                        else
                            mTextFieldRetrivelBatchSize.grabFocus();
                        return false;
                    }
                }
                catch (NumberFormatException error1)
                {
                    RMString lsErrorMessage = new RMString(String.valueOf(ERROR_RANGE_MESSAGE), "");
                    JOptionPane.showMessageDialog(this, lsErrorMessage.toString(), lserrorDialog.toString(),
                            JOptionPane.ERROR_MESSAGE);
                    if (isProcessBatch)
                        mTextFieldProcessingBatchSize.grabFocus();
                    else
                        mTextFieldRetrivelBatchSize.grabFocus();
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Builds a session for the user with the three server URLs, feeds it a fixed configuration
     * text as a stream, sets the default locale and calls verify(). Nothing here catches, so any
     * failure reaches the catch in configure(). The protocol argument is the combo choice, such as
     * https.
     */
    private Session validateSession(String lsServerName, String lsServerPort, String lsUserID, String lsPassword,String lsProtocol)
    {

        Session loSession = null;

        // build the wsi URL.
        String ceURL = getRemoteServerURL(lsServerName, lsServerPort, lsProtocol);
        String downloadUrl = getRemoteServerDownloadURL(lsServerName, lsServerPort, lsProtocol);
        String uploadUrl = getRemoteServerUploadURL(lsServerName, lsServerPort, lsProtocol);

        // The configuration text names a key file by a path relative to the working directory, and
        // getBytes uses the platform default charset.
        byte[] bytBuffer = ("CredentialsProtection = Symmetric\r\n CryptoKeyFile =" + "../CommonFiles/CryptoFile.properties")
                .getBytes();
        ByteArrayInputStream loByteStream = new ByteArrayInputStream(bytBuffer);

        loSession = ObjectFactory.getSession("Hold Sweep Application Launch", null, lsUserID, lsPassword);

        loSession.setConfiguration(loByteStream);
        loSession.setRemoteServerUrl(ceURL);
        loSession.setRemoteServerDownloadUrl(downloadUrl);
        loSession.setRemoteServerUploadUrl(uploadUrl);

        loSession.setLocale(Locale.getDefault());

        // verify() runs last, after the URLs, configuration and locale are all set on the session.
        loSession.verify();

        return loSession;
    }
    
    /**
     * Returns exactly getRemoteServerURL's result, so the download, upload and main URLs are
     * always equal.
     */
    private String getRemoteServerDownloadURL(
            String lsServerName, String lsServerPort,
            String lsProtocol) {
        return getRemoteServerURL(lsServerName, lsServerPort, lsProtocol);
    }
    
    private String getRemoteServerUploadURL(
            String lsServerName, String lsServerPort,
            String lsProtocol) {
        return getRemoteServerURL(lsServerName, lsServerPort, lsProtocol);
        
    }
    
    private String getRemoteServerURL(String lsServerName, String lsServerPort, String lsProtocol) {
        StringBuffer ceURL = new StringBuffer();

        ceURL.append("cemp:").append(lsProtocol).append("://").append(
                lsServerName);
        ceURL.append(":").append(lsServerPort).append("/" + "wsi/" + "FNCEWS40DIME");

        return ceURL.toString();
    }

}
