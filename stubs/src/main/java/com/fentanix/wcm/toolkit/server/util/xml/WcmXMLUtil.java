// Stand-in for the repository client: XML helper that makes a namespace-declaring element for XPath queries (JDK DOM).
package com.fentanix.wcm.toolkit.server.util.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Creates the element whose namespace declarations WcmXPathUtil resolves prefixes with. */
public class WcmXMLUtil {

    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    /**
     * An element of the document (not added to it) declaring a namespace prefix.
     * @param asPrefix "xmlns:p" or "p"
     */
    public static Element createNamespace(Document aoDocument, String asPrefix, String asUri) {
        String lsAttribute = asPrefix == null || asPrefix.length() == 0 ? "xmlns" : asPrefix.startsWith("xmlns") ? asPrefix : "xmlns:" + asPrefix;
        Element loElement = aoDocument.createElement("namespacecontext");
        try {
            loElement.setAttributeNS(XMLNS_NAMESPACE, lsAttribute, asUri);
        } catch (RuntimeException e) {
            loElement.setAttribute(lsAttribute, asUri);
        }
        return loElement;
    }
}
