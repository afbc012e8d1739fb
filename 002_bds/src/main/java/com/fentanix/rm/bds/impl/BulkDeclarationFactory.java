package com.fentanix.rm.bds.impl;

import com.fentanix.pch.Duration;
import com.fentanix.rm.bds.BulkDeclarationService;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.ContentReference;
import com.fentanix.rm.bds.ContentTransfer;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.DocumentReference;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.io.InputStream;
import java.util.Map;

/** Public entry point for all services and objects.
 */
public class BulkDeclarationFactory {

    private static final BDSLogger Logger = BDSLogger.getLogger(BulkDeclarationFactory.class);

    /** Construction not allowed. */
    private BulkDeclarationFactory() {
    }

    /**
     * @return A new BulkDeclarationService created from the input variables.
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
    public static BulkDeclarationService getBulkDeclarationService(Map contextInfo) {

        // validate input
        BDSUtil.ckParam(contextInfo, "contextInfo");

        // Creation time is recorded only when the constructor returns normally. Both catch
        // branches rethrow, so stop() is never reached on failure.
        Duration duration = PchSupport.getPchDuration(PchSupport.getBDSDuration_A);
        duration.start();
        BulkDeclarationService bds = null;
        try {
            bds = new BulkDeclarationServiceImpl(contextInfo);
        } catch (BDSException bdsEx) {
            // A BDSException is passed on unchanged so its own error code survives. Any other
            // exception is wrapped as BULK_DECLARATION_SERVICE_CREATE_FAILURE with the cause kept.
            throw bdsEx;
        } catch (Exception ex) {
            throw new BDSException(ErrorCode.BULK_DECLARATION_SERVICE_CREATE_FAILURE, ex);
        }
        duration.stop(true);
        
        // The URL and user name are built only for this info message. contextInfo is only read
        // here, and the returned service does not depend on any of it.
        if (Logger.InfoAllowed) {
            String transportURL = null;
            String transportType = (String) contextInfo.get("IntegrationType");
            // The literal is the receiver, so a missing IntegrationType is null-safe and falls to
            // the else branch. The comparison ignores case.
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
                // "wsi/" is added only when the endpoint does not already contain it, so an
                // endpoint of "wsi/svc" is not doubled. A null endpoint skips the prefix and is
                // appended as "null".
                if ( (null != endPoint) && (endPoint.indexOf("wsi/") < 0) ) {
                    sb.append("wsi/");
                }
                sb.append(endPoint);
                transportURL = sb.toString();
            }
            
            // UserName may be absent. In that case null is handed to the message as it is.
            String username = (String)contextInfo.get("UserName");
            LString locStr = new LString(BDSMessageKeys.INFO_BDS_ALLOCATED, transportURL, username);
            Logger.info(locStr.toString());
        }
       
        return bds;
    }

    /** Creates a new, empty record definition. The newly created
     * record definition is a pure Java object.
     * @param objectStoreIdent The identifier of the OS.
     * @param classIdent The identifier of the record class.
     * @return a new, empty RecordDefinition.
     */
    public static RecordDefinition newRecordDefinition(String objectStoreIdent, String classIdent) {
        //	validate input
        BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
        // Both identifiers go through ckParam before anything is built, so RecordDefinitionImpl
        // only receives arguments that passed that check. The first failing argument, in order, is
        // the one reported.
        BDSUtil.ckParam(classIdent, "classIdent");
        
        return RecordDefinitionImpl.newRecordDefinition(objectStoreIdent, classIdent);
    }

    /** Creates a new, empty document definition. The newly created
     * document definition is a pure Java object.
     * @param objectStoreIdent The identifier of the OS.
     * @param classIdent The identifier of the document class.
     * @return a new, empty DocumentDefinition.
     */
    public static DocumentDefinition newDocumentDefinition(String objectStoreIdent, String classIdent) {
        //	validate input
        BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
        // The checks follow the same order as newRecordDefinition, so objectStoreIdent is reported
        // before classIdent.
        BDSUtil.ckParam(classIdent, "classIdent");
        
        return DocumentDefinitionImpl.newDocumentDefinition(objectStoreIdent, classIdent);
    }

    /** Creates a new PropertyValue.
     * @param symbolicName Symbolic Name of the property.
     * @param dataType Data type of the property.
     * @param multiValued Flag indicating if property is multi-valued or
     * single valued.
     */
    public static PropertyValue newPropertyValue(String symbolicName,
                                                 DataType dataType,
                                                 boolean multiValued) {
        //	validate input
        BDSUtil.ckParam(symbolicName, "symbolicName");
        // multiValued is a primitive and needs no check. Only the name and the type are validated.
        BDSUtil.ckParam(dataType, "dataType");
        
        return
            PropertyValueImpl.newPropertyValue(symbolicName,
                                               dataType, multiValued);
    }

     /** Creates a new PermissionValue with a permission source of 0.
     * @param accessMask Access Mask of the permission.
     * @param accessType Access Type.
     * @param granteeName The Grantee Name, e.g. 'CEGroup1'
     * @param granteeType Grantee type of the permission.
     * @param inheritableDepth Depth to which the permission is inherited.
     */
    public static PermissionValue newPermissionValue(int accessMask, int accessType,
                                                     String granteeName, 
                                                     int granteeType, int inheritableDepth) {
        // This overload always uses a permission source of 0. No argument is validated here:
        // granteeName goes through as given, null included.
        return PermissionValueImpl.newPermissionValue(accessMask, accessType,
                                                      granteeName, granteeType, inheritableDepth, 0);
    }

     /** Creates a new PermissionValue.
     * @param accessMask Access Mask of the permission.
     * @param accessType Access Type.
     * @param granteeName The Grantee Name, e.g. 'CEGroup1'
     * @param granteeType Grantee type of the permission.
     * @param inheritableDepth Depth to which the permission is inherited.
     * @param permissionSource Source of the permission.
     */
    public static PermissionValue newPermissionValue(int accessMask, int accessType,
                                                     String granteeName, 
                                                     int granteeType, int inheritableDepth, 
                                                     int permissionSource) {
        // None of the integer values are range-checked here. They reach PermissionValueImpl
        // unchanged.
        return PermissionValueImpl.newPermissionValue(accessMask, accessType,
                                                      granteeName, granteeType, inheritableDepth, permissionSource);
    }

    /** Creates a new ObjectReference.
     * @param objectStoreIdent The identifier of the object store.
     * @param classIdent Identifier of the class of the entity being
     * referenced.
     * @param objectIdent Object Identity of the Entity
     */
    public static ObjectReference newObjectReference(String objectStoreIdent,
                                                     String classIdent,
                                                     String objectIdent) {
        //	validate input
        BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
        BDSUtil.ckParam(classIdent, "classIdent");
        // All three identifiers are required. They are checked in parameter order, so the first
        // bad one is the one reported.
        BDSUtil.ckParam(objectIdent, "objectIdent");
    
        return ObjectReferenceImpl.
            newObjectReference(objectStoreIdent, classIdent, objectIdent);
    }

    /** Creates a new ContainerReference.
     * @param objectStoreIdent The identifier of the object store.
     * @param classIdent The identifier of the container class.
     * @param containerIdent The identifier of the container.
     */
    public static ContainerReference newContainerReference(String objectStoreIdent,
                                                           String classIdent,
                                                           String containerIdent) {
        //	validate input
        BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
        BDSUtil.ckParam(classIdent, "classIdent");
        // The checks follow the same order as newObjectReference, and containerIdent is checked
        // last.
        BDSUtil.ckParam(containerIdent, "containerIdent");
    
        return ContainerReferenceImpl.
            newContainerReference(objectStoreIdent, classIdent, containerIdent);
    }

    /** Creates a new content transfer object
     * @param inputStream InputStream to pass in the content
     * @param mimeType The mime-type of the content
     * @return a new ContentTransfer object
     */
    public static ContentTransfer newContentTransfer(InputStream inputStream,
                                                     String mimeType) {
        // validate input
        BDSUtil.ckParam(inputStream, "inputStream");
        BDSUtil.ckParam(mimeType, "mimeType");
        
        // The Impl factory takes only the stream, so the mime type is set afterwards. The stream
        // is neither read nor closed here.
        ContentTransfer result =
            ContentTransferImpl.newContentTransfer(inputStream);
        result.setMimeType(mimeType);
        return result;
    }

    /**
     * Creates a new ContentReference object
     * @param url URL of the content
     * @param mimeType String representing mime type of the content
     * @return a new ContentReference object
     */

    public static ContentReference newContentReference(String url,
                                                       String mimeType) {
        // validate input
        BDSUtil.ckParam(url, "url");
        BDSUtil.ckParam(mimeType, "mimeType");
        
        ContentReference result =
            ContentReferenceImpl.newContentReference(url);
        // As with newContentTransfer, the mime type is applied after construction. The url is
        // checked only by ckParam, not parsed.
        result.setMimeType(mimeType);
        return result;
    }

    /** Creates a new DocumentReference object
     * @return a new DocumentReference object
     */


    public static DocumentReference newDocumentReference(String objectStoreIdent,
                                                         String classIdent,
                                                         String documentIdent) {
        //	validate input
        BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
        BDSUtil.ckParam(classIdent, "classIdent");
        // The checks follow the same order as the other reference factories, and documentIdent is
        // checked last.
        BDSUtil.ckParam(documentIdent, "documentIdent");
        
        return DocumentReferenceImpl.
            newDocumentReference(objectStoreIdent, classIdent, documentIdent);
    }

    /**
     * Gets the version.
     * @return The implementation version set in the BDS manifest under
     *         Implementation-Version, or null if unavailable.
     */
    public static String getVersion() {
        // getImplementationVersion returns null when the manifest lacks Implementation-Version or
        // the class was not loaded from a jar with a manifest.
        return BulkDeclarationFactory.class.getPackage().getImplementationVersion();
    }
}

// end of class BulkDeclarationFactory
