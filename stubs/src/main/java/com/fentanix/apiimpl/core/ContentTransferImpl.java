// Stand-in for the repository client: one content element of a document, read as a stream of its bytes.
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.ContentTransfer;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.Properties;

import standin.repo.Content;
import standin.repo.DataType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A content element of a document. */
public class ContentTransferImpl implements ContentTransfer {
    private final Content content;
    private final int index;

    ContentTransferImpl(Content content, int index) {
        this.content = content;
        this.index = index;
    }

    /** The bytes of the element; an element that is only a reference (a location) has none. */
    public InputStream accessContentStream() {
        if (content.data == null) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "Content element " + index + " is a reference to "
                    + content.location + ", not stored content.");
        }
        return new ByteArrayInputStream(content.data);
    }

    /** The retrieval name; without one, "content" and the element's number, as the object API's export names it. */
    public String get_RetrievalName() {
        return content.retrievalName != null ? content.retrievalName : "content" + (index + 1);
    }

    public Properties getProperties() {
        PropertiesImpl p = new PropertiesImpl(null, null);
        p.addProperty(PropertyImpl.make("RetrievalName", content.retrievalName, DataType.STRING, false, null, null, false));
        p.addProperty(PropertyImpl.make("ContentType", content.mimeType, DataType.STRING, false, null, null, false));
        p.addProperty(PropertyImpl.make("ContentSize",
                content.data == null ? null : Double.valueOf(content.data.length), DataType.FLOAT, false, null, null, false));
        p.addProperty(PropertyImpl.make("ElementSequenceNumber", Integer.valueOf(index), DataType.INTEGER, false, null, null,
                false));
        return p;
    }
}
