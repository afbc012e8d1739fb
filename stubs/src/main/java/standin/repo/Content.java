// Stand-in for the repository server: one content element of a document.
package standin.repo;

import java.io.Serializable;

/** A content element: bytes (a transfer) or a location (a reference), with its mime type and retrieval name. */
public final class Content implements Serializable {
    private static final long serialVersionUID = 1L;

    public byte[] data;
    public String location;
    public String mimeType;
    public String retrievalName;

    public Content(byte[] data, String location, String mimeType, String retrievalName) {
        this.data = data;
        this.location = location;
        this.mimeType = mimeType;
        this.retrievalName = retrievalName;
    }
}
