// Stand-in for the repository client: one content element (transfer or reference) of a new document, for the bulk data provider.
package com.fentanix.bdp;

import java.io.InputStream;

/** A content element: bytes from a stream (a transfer) or a location URL (a reference), with its mime type. */
public class ContentValueProperty {
    private final InputStream moStream;
    private final long mlSize;
    private final String msLocation;
    private final String msMimeType;
    private String msRetrievalName;

    /** A content transfer: the stream's bytes (size -1 or less: unknown). */
    public ContentValueProperty(InputStream aoStream, long alSize, String asMimeType) {
        moStream = aoStream;
        mlSize = alSize;
        msLocation = null;
        msMimeType = asMimeType;
    }

    /** A content reference to a location. */
    public ContentValueProperty(String asLocation, String asMimeType, boolean abIsReference) {
        moStream = null;
        mlSize = -1;
        msLocation = asLocation;
        msMimeType = asMimeType;
    }

    public void setRetrievalName(String asName) {
        msRetrievalName = asName;
    }

    public String getRetrievalName() {
        return msRetrievalName;
    }

    public InputStream getInputStream() {
        return moStream;
    }

    public long getSize() {
        return mlSize;
    }

    public String getLocation() {
        return msLocation;
    }

    public String getMimeType() {
        return msMimeType;
    }
}
