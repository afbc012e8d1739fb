// Stand-in for the repository client: the stream of one content element (content plus its size, element number, mime type and file name).
package com.fentanix.wcm.api;

import java.io.IOException;
import java.io.InputStream;

public class TransportInputStream extends InputStream {

    private InputStream moStream;
    private int miContentSize = -1;
    private int miContentElement = 1;
    private String msMimeType;
    private String msFilename;

    public TransportInputStream(InputStream aoStream) {
        moStream = aoStream;
    }

    public TransportInputStream(InputStream aoStream, long alSize, int aiContentElement, String asMimeType, String asFilename) {
        moStream = aoStream;
        miContentSize = (int) alSize;
        miContentElement = aiContentElement;
        msMimeType = asMimeType;
        msFilename = asFilename;
    }

    public int read() throws IOException {
        return moStream == null ? -1 : moStream.read();
    }

    public int read(byte[] abBuffer, int aiOffset, int aiLength) throws IOException {
        return moStream == null ? -1 : moStream.read(abBuffer, aiOffset, aiLength);
    }

    public int available() throws IOException {
        return moStream == null ? 0 : moStream.available();
    }

    public void close() throws IOException {
        if (moStream != null) {
            moStream.close();
        }
    }

    /** The underlying stream. */
    public InputStream getContentStream() {
        return moStream;
    }

    public int getContentSize() {
        return miContentSize;
    }

    public void setContentSize(int aiSize) {
        miContentSize = aiSize;
    }

    public int getContentElement() {
        return miContentElement;
    }

    public void setContentElement(int aiContentElement) {
        miContentElement = aiContentElement;
    }

    public String getMimeType() {
        return msMimeType;
    }

    public String getFilename() {
        return msFilename;
    }

    public void setFilename(String asFilename) {
        msFilename = asFilename;
    }
}
