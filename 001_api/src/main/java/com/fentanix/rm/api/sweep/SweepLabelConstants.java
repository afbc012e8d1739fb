/*
 * String keys held as constants; each value is its constant's name in lower case with the
 * underscores dropped, so LABEL_SERVER_NAME holds labelservername.
 */
package com.fentanix.rm.api.sweep;

/**
 * Fields of an interface are implicitly public static final, so a class that implements this
 * interface can use these keys without qualifying them.
 */
public interface SweepLabelConstants 
{
    public static final String LABEL_SERVER_NAME="labelservername";
    public static final String LABEL_PORT_NUMBER="labelportnumber";
    public static final String LABEL_OBJECTSTORE_NAME="labelobjectstorename";
    public static final String LABEL_RMENTITY_GUID="labelrmentityguid";
    public static final String LABEL_RUN_FOR_SCHEDULE="labelrunforschedule";
    public static final String LABEL_RUN_FOR_RECORDTYPE="labelrunforrecordtype";
    public static final String LABEL_ROUTER_URL="labelrouterurl";
    public static final String LABEL_ERROR_FILE_NAME="labelerrorfilename";
    public static final String LABEL_USER_ID="labeluserid";
    public static final String LABEL_PASSWORD="labelpassword";
    public static final String LABEL_CONFIGURE="labelconfigure";
    public static final String LABEL_CANCEL="labelcancel";
    public static final String LABEL_RESET="labelreset";
    public static final String SWEEP_FRAME_TITLE ="sweepframetitle";
    public static final String ERROR_DIALOG_TITLE ="errordialogtitle";
    /**
     * The value keeps the constant's own spelling, so any lookup must use sucessdialogtitle
     * exactly as written here.
     */
    public static final String SUCESS_DIALOG_TITLE ="sucessdialogtitle";
    public static final String LABEL_RUN_FOR_VITAL="labelrunforvital";

    public static final String LABEL_CE_SERVER_NAME="labelceservername";
    public static final String LABEL_FPOS_NAME="labelfposname";

    public static final String LABEL_HOLD_GUID_NAMES="labelholdguidnames";

    public static final String LABEL_PROCESS_BATCH_SIZE="labelprocessbatchsize";
    public static final String LABEL_RETRIVAL_BATCH_SIZE="labelretrivalbatchsize";
    
    /**
     * The hold sweep frame has its own title key, separate from SWEEP_FRAME_TITLE.
     */
    public static final String HOLD_SWEEP_FRAME_TITLE = "holdsweepframetitle";

}
