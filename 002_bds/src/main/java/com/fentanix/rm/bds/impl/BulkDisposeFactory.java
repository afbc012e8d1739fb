package com.fentanix.rm.bds.impl;

import com.fentanix.pch.Duration;
import com.fentanix.rm.bds.BulkDisposeService;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.Map;

/** Public entry point for bulk disposition service.
 */
public class BulkDisposeFactory {

    private static final BDSLogger Logger = BDSLogger.getLogger(BulkDisposeFactory.class);

    /** Construction not allowed. */
    private BulkDisposeFactory() {
    }

    /**
     * @return A new BulkDisposeService created from the input variables.
     * @param contextInfo A map of parameters describing the transport or
     * the connection. Keys read here include:
     *<ul>
     *<li>IntegrationType
     *<li>Uri
     *<li>Protocol
     *<li>Server
     *<li>Port
     *<li>Endpoint
     *<li>UserName
     *</ul>
     *
     * @exception BDSException.BULK_DECLARATION_SERVICE_CREATE_FAILURE A new
     * service could not be created.
     */
    public static BulkDisposeService getBulkDisposeService(Map contextInfo) {

        // validate input
        BDSUtil.ckParam(contextInfo, "contextInfo");

        // This uses the same duration key as BulkDeclarationFactory, so both kinds of service
        // creation are timed together.
        Duration duration = PchSupport.getPchDuration(PchSupport.getBDSDuration_A);
        duration.start();
        BulkDisposeService bds = null;
        try {
            bds = new BulkDisposeServiceImpl(contextInfo);
        } catch (BDSException bdsEx) {
            throw bdsEx;
        } catch (Exception ex) {
            // Dispose creation failures use the declaration service error code.
            throw new BDSException(ErrorCode.BULK_DECLARATION_SERVICE_CREATE_FAILURE, ex);
        }
        duration.stop(true);
        
        if (Logger.InfoAllowed) {
            String transportURL = null;
            String transportType = (String) contextInfo.get("IntegrationType");
            // The URL is built the same way as in BulkDeclarationFactory. Missing keys appear as
            // "null", and "wsi/" is added only when the endpoint lacks it.
            if ("BulkDataProvider40JACE".equalsIgnoreCase(transportType)) {
                // JACE BDS
                transportURL = (String)contextInfo.get("Uri");
            } else {
                // CFE BDS
                StringBuffer sb = new StringBuffer(64);
                sb.append(contextInfo.get("Protocol"));
                sb.append("://");
                sb.append(contextInfo.get("Server"));
                sb.append(":");
                sb.append(contextInfo.get("Port"));
                sb.append("/");
                String endPoint = (String)contextInfo.get("Endpoint");
                if ( (null != endPoint) && (endPoint.indexOf("wsi/") < 0) ) {
                    sb.append("wsi/");
                }
                sb.append(endPoint);
                transportURL = sb.toString();
            }
            
            // A missing UserName is logged as null.
            String username = (String)contextInfo.get("UserName");
            LString locStr = new LString(BDSMessageKeys.INFO_BDS_ALLOCATED, transportURL, username);
            Logger.info(locStr.toString());
        }
       
        return bds;
    }

    /**
     * Gets the version.
     * @return The implementation version set in the BDS manifest under
     *         Implementation-Version, or null if unavailable.
     */
    public static String getVersion() {
        return BulkDisposeFactory.class.getPackage().getImplementationVersion();
    }
}
