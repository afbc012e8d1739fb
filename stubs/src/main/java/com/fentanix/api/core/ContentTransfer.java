// Stand-in for the repository client: one content element of a document, read as a stream.
package com.fentanix.api.core;

import java.io.InputStream;

/** A content element with bytes. */
public interface ContentTransfer extends EngineObject {
    InputStream accessContentStream();

    String get_RetrievalName();
}
