// Stand-in for the repository client: a document (content elements, versions, filing, links, security).
package com.fentanix.wcm.api.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.MimeTypes;
import com.fentanix.wcm.api.PublicationFilter;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.VersionSeries;

import standin.repo.Content;
import standin.repo.RObject;
import standin.repo.Store;

/**
 * A document. Content elements are the core object's content list (element numbers start at 1;
 * object type 1038 for content held in the repository, 1035 for a content reference). Versions
 * are separate documents sharing a VersionSeries id (a document without one is its own series);
 * a new document is version 1.0 and current. Filing makes a containment relationship; the first
 * folder a document is filed in becomes its security parent unless one is set.
 */
public class DocumentImpl extends BaseObjectImpl implements Document {

    /** Content element object type of content held in the repository. */
    public static final int CONTENT_TRANSFER = 1038;

    /** Content element object type of a content reference (a location). */
    public static final int CONTENT_REFERENCE = 1035;

    DocumentImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }

    /** A document wrapper of the same object (the project's subclasses start from a document the API handed out). */
    public DocumentImpl(BaseObjectImpl aoDocument) {
        super(aoDocument);
    }

    PropertyImpl wcmPseudo(String asName, RObject aoObject) {
        if ("ContentSize".equalsIgnoreCase(asName)) {
            double ldSize = 0;
            for (Iterator loIt = aoObject.getContent().iterator(); loIt.hasNext();) {
                Content loContent = (Content) loIt.next();
                if (loContent.data != null) {
                    ldSize += loContent.data.length;
                }
            }
            return new PropertyImpl("ContentSize", WcmSupport.TYPE_DOUBLE, false, Double.valueOf(ldSize));
        }
        if ("MimeType".equalsIgnoreCase(asName)) {
            List loContent = aoObject.getContent();
            String lsMime = loContent.isEmpty() ? null : ((Content) loContent.get(0)).mimeType;
            return new PropertyImpl("MimeType", WcmSupport.TYPE_STRING, false, lsMime);
        }
        if ("MajorVersionNumber".equalsIgnoreCase(asName)) {
            return new PropertyImpl("MajorVersionNumber", WcmSupport.TYPE_INTEGER, false, Integer.valueOf(1));
        }
        if ("MinorVersionNumber".equalsIgnoreCase(asName)) {
            return new PropertyImpl("MinorVersionNumber", WcmSupport.TYPE_INTEGER, false, Integer.valueOf(0));
        }
        if ("IsCurrentVersion".equalsIgnoreCase(asName)) {
            return new PropertyImpl("IsCurrentVersion", WcmSupport.TYPE_BOOLEAN, false, Boolean.TRUE);
        }
        if ("IsReserved".equalsIgnoreCase(asName)) {
            return new PropertyImpl("IsReserved", WcmSupport.TYPE_BOOLEAN, false, Boolean.FALSE);
        }
        return null;
    }

    String[] wcmPseudoNames() {
        return new String[] { "ContentSize", "MimeType", "MajorVersionNumber", "MinorVersionNumber", "IsCurrentVersion" };
    }

    // ---- security ----

    public void applySecurityTemplate() {
        wcmObject();
    }

    public String getSecurityPolicyXML() {
        wcmObject();
        return "<securitypolicy/>";
    }

    /** The folder this document takes its inherited permissions from, or null. */
    public Folder getSecurityParent() {
        RObject loParent = wcmObject().getReferenced("SecurityParent");
        if (loParent == null) {
            return null;
        }
        BaseObjectImpl loWrapped = WcmSupport.wrap(wcmSession(), loParent);
        return loWrapped instanceof Folder ? (Folder) loWrapped : null;
    }

    public void setSecurityParent(final Folder aoFolder) {
        WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                loObject.set("SecurityParent", aoFolder == null ? null : WcmSupport.objectOf(aoFolder, loObject.getStore()).ref());
                return null;
            }
        });
    }

    // ---- versions ----

    /** Checks the document in: it is no longer reserved and is the current version. */
    public void checkin(boolean abAutoClassify) {
        checkin(abAutoClassify, true);
    }

    public void checkin(boolean abAutoClassify, boolean abMajorVersion) {
        WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                if (loObject.get("IsReserved") != null) {
                    loObject.set("IsReserved", Boolean.FALSE);
                }
                for (Iterator loIt = versionsOf(loObject).iterator(); loIt.hasNext();) {
                    RObject loVersion = (RObject) loIt.next();
                    if (loVersion != loObject && Boolean.TRUE.equals(loVersion.get("IsCurrentVersion"))) {
                        loVersion.set("IsCurrentVersion", Boolean.FALSE);
                    }
                }
                loObject.set("IsCurrentVersion", Boolean.TRUE);
                return null;
            }
        });
    }

    /** The version series id of a document: its VersionSeries value, else its own id. */
    static String versionSeriesId(RObject aoObject) {
        Object loSeries = aoObject.get("VersionSeries");
        if (loSeries instanceof List) {
            loSeries = ((List) loSeries).isEmpty() ? null : ((List) loSeries).get(0);
        }
        return loSeries == null ? aoObject.getId() : WcmSupport.idOf(loSeries);
    }

    /** The versions of a document (the documents of its series), newest first. */
    static List versionsOf(RObject aoObject) {
        List loVersions = versionsOfSeries(aoObject.getStore(), versionSeriesId(aoObject));
        if (!loVersions.contains(aoObject)) {
            loVersions.add(0, aoObject);
        }
        return loVersions;
    }

    static List versionsOfSeries(Store aoStore, String asSeriesId) {
        List loVersions = new ArrayList();
        for (Iterator loIt = aoStore.getObjects().iterator(); loIt.hasNext();) {
            RObject loCandidate = (RObject) loIt.next();
            if (loCandidate.getBaseType() == WcmSupport.OBJECT_TYPE_DOCUMENT && versionSeriesId(loCandidate).equalsIgnoreCase(asSeriesId)) {
                loVersions.add(loCandidate);
            }
        }
        java.util.Collections.sort(loVersions, new java.util.Comparator() {
            public int compare(Object aoFirst, Object aoSecond) {
                int liMajor = number((RObject) aoSecond, "MajorVersionNumber", 1) - number((RObject) aoFirst, "MajorVersionNumber", 1);
                if (liMajor != 0) {
                    return liMajor;
                }
                return number((RObject) aoSecond, "MinorVersionNumber", 0) - number((RObject) aoFirst, "MinorVersionNumber", 0);
            }
        });
        return loVersions;
    }

    static int number(RObject aoObject, String asName, int aiDefault) {
        Object loValue = aoObject.get(asName);
        return loValue instanceof Number ? ((Number) loValue).intValue() : aiDefault;
    }

    public VersionSeries getVersionSeries() {
        RObject loObject = wcmObject();
        return new VersionSeriesImpl(wcmSession(), wcmStoreId(), versionSeriesId(loObject), getId());
    }

    public Documents getVersions(String[] asNames) {
        return WcmSupport.wrapAll(wcmSession(), versionsOf(wcmObject()));
    }

    public String getVersionsXML(String[] asNames) {
        return WcmXml.objectSetXml(wcmSession(), versionsOf(wcmObject()), asNames, null, false, false);
    }

    public String[] getLifeCycleStates() {
        wcmObject();
        return new String[0];
    }

    /** The publications of this document: the documents whose PublicationSource is this document. */
    public Documents getPublications(PublicationFilter aoFilter, MimeTypes aoMimeTypes, String[] asNames) {
        RObject loObject = wcmObject();
        List loPublications = new ArrayList();
        for (Iterator loIt = loObject.getStore().getObjects().iterator(); loIt.hasNext();) {
            RObject loCandidate = (RObject) loIt.next();
            Object loSource = loCandidate.isOfClass("Document") ? loCandidate.get("PublicationSource") : null;
            if (loSource != null && loObject.getId().equalsIgnoreCase(WcmSupport.idOf(loSource))) {
                loPublications.add(loCandidate);
            }
        }
        return WcmSupport.wrapAll(wcmSession(), loPublications);
    }

    // ---- deletion ----

    public void delete() {
        wcmDelete();
    }

    /** Deletes this version, or every version of its series. */
    public void delete(final boolean abAllVersions) {
        if (!abAllVersions) {
            wcmDelete();
            return;
        }
        WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                for (Iterator loIt = versionsOf(loObject).iterator(); loIt.hasNext();) {
                    RObject loVersion = (RObject) loIt.next();
                    loVersion.getStore().delete(loVersion);
                }
                return null;
            }
        });
    }

    // ---- content ----

    private Content contentElement(RObject aoObject, int aiElement) {
        List loContent = aoObject.getContent();
        if (aiElement < 1 || aiElement > loContent.size()) {
            throw new RemoteServerException("The document " + getId() + " has no content element " + aiElement);
        }
        return (Content) loContent.get(aiElement - 1);
    }

    public TransportInputStream getContent() {
        return getContentElement(1);
    }

    /** The bytes of a content element (of a reference: its location), with size, number, mime type and retrieval name. */
    public TransportInputStream getContentElement(int aiElement) {
        Content loContent = contentElement(wcmObject(), aiElement);
        byte[] lbData = loContent.data;
        if (lbData == null) {
            lbData = loContent.location == null ? new byte[0] : loContent.location.getBytes();
        }
        String lsName = loContent.retrievalName != null ? loContent.retrievalName : loContent.location;
        return new TransportInputStream(new ByteArrayInputStream(lbData), lbData.length, aiElement, loContent.mimeType, lsName);
    }

    public int[] getContentElementObjectTypes() {
        List loContent = wcmObject().getContent();
        int[] liTypes = new int[loContent.size()];
        for (int i = 0; i < liTypes.length; i++) {
            liTypes[i] = ((Content) loContent.get(i)).data != null ? CONTENT_TRANSFER : CONTENT_REFERENCE;
        }
        return liTypes;
    }

    public int[] getContentElementSequenceNumbers() {
        int liCount = wcmObject().getContent().size();
        int[] liNumbers = new int[liCount];
        for (int i = 0; i < liCount; i++) {
            liNumbers[i] = i + 1;
        }
        return liNumbers;
    }

    /** The element number of the first content reference, 0 if none. */
    public int getContentReferenceElementSequenceNumber() {
        return getContentReferenceElementSequenceNumber(0);
    }

    /** The element number of the n-th (from 0) content reference, 0 if none. */
    public int getContentReferenceElementSequenceNumber(int aiIndex) {
        List loContent = wcmObject().getContent();
        int liSeen = 0;
        for (int i = 0; i < loContent.size(); i++) {
            if (((Content) loContent.get(i)).data == null) {
                if (liSeen == aiIndex) {
                    return i + 1;
                }
                liSeen++;
            }
        }
        return 0;
    }

    public String getContentReferenceLocation(int aiElement) {
        return contentElement(wcmObject(), aiElement).location;
    }

    public String getContentReferenceMimeType(int aiElement) {
        return contentElement(wcmObject(), aiElement).mimeType;
    }

    public void deleteContentElement(final int aiElement) {
        WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                contentElement(loObject, aiElement);
                loObject.getContent().remove(aiElement - 1);
                WcmSupport.repository().changed();
                return null;
            }
        });
    }

    /**
     * Sets a content element from a stream: the element number of the stream (1 when unset)
     * replaces that element, or is appended when it is past the last one.
     */
    public void setContent(final TransportInputStream aoContent, boolean abKeepCheckedOut, boolean abCheckin) {
        final byte[] lbData = readAll(aoContent);
        WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                int liElement = aoContent == null || aoContent.getContentElement() < 1 ? 1 : aoContent.getContentElement();
                String lsMime = aoContent == null ? null : aoContent.getMimeType();
                if (lsMime == null) {
                    Object loMime = loObject.get("MimeType");
                    lsMime = loMime == null ? "application/octet-stream" : loMime.toString();
                }
                Content loNew = new Content(lbData, null, lsMime, aoContent == null ? null : aoContent.getFilename());
                List loContent = loObject.getContent();
                if (liElement <= loContent.size()) {
                    loContent.set(liElement - 1, loNew);
                } else {
                    loContent.add(loNew);
                }
                WcmSupport.repository().changed();
                return null;
            }
        });
    }

    static byte[] readAll(InputStream aoStream) {
        if (aoStream == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
            byte[] lbBuffer = new byte[8192];
            int liRead;
            while ((liRead = aoStream.read(lbBuffer, 0, lbBuffer.length)) > 0) {
                loBytes.write(lbBuffer, 0, liRead);
            }
            return loBytes.toByteArray();
        } catch (IOException e) {
            throw new RemoteServerException("Cannot read the content: " + e.getMessage(), e);
        }
    }

    // ---- filing ----

    public String file(Folder aoFolder, boolean abUnique) {
        return wcmFile(aoFolder, null, abUnique, false);
    }

    public String file(Folder aoFolder, boolean abUnique, String asContainmentName) {
        return wcmFile(aoFolder, asContainmentName, abUnique, false);
    }

    public String file(Folder aoFolder, boolean abUnique, boolean abSecurityParent) {
        return wcmFile(aoFolder, null, abUnique, abSecurityParent);
    }

    public String file(Folder aoFolder, boolean abUnique, String asContainmentName, boolean abSecurityParent) {
        return wcmFile(aoFolder, asContainmentName, abUnique, abSecurityParent);
    }

    public void unfile(Folder aoFolder) {
        wcmUnfile(aoFolder);
    }

    public void unfile(Folder aoFolder, String asContainmentName) {
        wcmUnfile(aoFolder);
    }

    public Folders getContainers() {
        return wcmContainers();
    }

    public String getContainersXML(String[] asNames) {
        return WcmXml.wrappedObjectSetXml(wcmContainers(), asNames);
    }

    /** The names this document is filed under in a folder. */
    public String[] getContainmentNames(Folder aoFolder) {
        RObject loObject = wcmObject();
        RObject loFolder = WcmSupport.objectOf(aoFolder, loObject.getStore());
        List loNames = new ArrayList();
        for (Iterator loIt = relationships(loObject).iterator(); loIt.hasNext();) {
            RObject loRelationship = (RObject) loIt.next();
            Object loTail = loRelationship.get("Tail");
            if (loTail != null && WcmSupport.idOf(loTail).equalsIgnoreCase(loFolder.getId())) {
                Object loName = loRelationship.get("ContainmentName");
                loNames.add(loName == null ? loObject.get("Name") : loName.toString());
            }
        }
        return (String[]) loNames.toArray(new String[loNames.size()]);
    }

    /** The paths this document is filed under: folder path plus containment name. */
    public String[] getContainmentPaths() {
        RObject loObject = wcmObject();
        List loPaths = new ArrayList();
        for (Iterator loIt = relationships(loObject).iterator(); loIt.hasNext();) {
            RObject loRelationship = (RObject) loIt.next();
            RObject loFolder = loRelationship.getReferenced("Tail");
            if (loFolder == null) {
                continue;
            }
            Object loPath = loFolder.get("PathName");
            Object loName = loRelationship.get("ContainmentName");
            String lsPath = loPath == null ? "" : loPath.toString();
            loPaths.add((lsPath.endsWith("/") ? lsPath : lsPath + "/") + (loName == null ? loObject.get("Name") : loName));
        }
        return (String[]) loPaths.toArray(new String[loPaths.size()]);
    }

    /** The containment relationships whose Head is the object. */
    static List relationships(RObject aoObject) {
        List loRelationships = new ArrayList();
        for (Iterator loIt = aoObject.getStore().getObjects().iterator(); loIt.hasNext();) {
            RObject loCandidate = (RObject) loIt.next();
            if (loCandidate.isOfClass("ReferentialContainmentRelationship")) {
                Object loHead = loCandidate.get("Head");
                if (loHead != null && WcmSupport.idOf(loHead).equalsIgnoreCase(aoObject.getId())) {
                    loRelationships.add(loCandidate);
                }
            }
        }
        return loRelationships;
    }
}
