package com.fentanix.rm.api.util;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;

/**
 * Class to provide information for bulk operations
 */
public class RMBulkOperationResult {

    private boolean mbSuccess = false;    

    private String msMsg;
    
    private String msObjectId;


    /**
     * The logger is registered under RMObjectStoreImpl, so these entries show up under that
     * class's category.
     */
    private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

    /**
     * Constructor
     */

    public RMBulkOperationResult(){
    }

    /**
     * Sets the object id that this result applies to
     *
     * @param asObjId
     *            <code>String</code> object id to which this result applies
     */
    public void setLabel(String asObjId) throws RMException {
        // The "|" cuts off the argument detail when the message is logged at info because debug is
        // off.
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setLabel | asObjId : < {%1} >", asObjId, 10000);

        msObjectId = asObjId;

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setLabel", null, 10000);

    }

    /**
     * Sets the result
     *
     * @param asMsg
     *            <code>String</code> message for this result
     * @param abSuccess
     *            <code>boolean</code> whether the operation was successful or not
     */
    public void setResult(String asMsg, boolean abSuccess) throws RMException {
        // abSuccess is joined into the text directly, and only asMsg goes through the {%1} token.
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setResult | asMsg : < {%1} >, abSuccess : < " + abSuccess
            + " >", new Object[]{ asMsg }, 10000);

        msMsg = asMsg;
        mbSuccess = abSuccess;

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setResult", null, 10000);
    }

    /**
     * Returns whether success or not
     *
     */
    public boolean isSuccess() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isSuccess", null, 10000);


        // The flag is joined into the message itself, so the text after "|" is left out unless
        // debug is on.
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isSuccess | mbSuccess : < " + mbSuccess + " >", null, 10000);

        return mbSuccess;
    }

    /**
     * Returns the message for this result
     *
     *
     */
    public final String getMessage() throws RMException {
        return msMsg;
    }


    /**
     * Returns the Label for which this result applies
     */
    public final String getLabel() throws RMException {
        return msObjectId;
    }
}
