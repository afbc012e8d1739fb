// Stand-in for the repository client: XPath queries over DOM documents with the prefixes of a namespace element (JDK javax.xml.xpath).
package com.fentanix.wcm.toolkit.server.util.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Evaluates XPath expressions whose prefixed names (wcm:, rs:, z:, s:) refer to the namespaces
 * declared on the given element. Prefixed name tests match by local name, so the query works on
 * documents parsed with or without namespace awareness (the project parses both ways).
 */
public class WcmXPathUtil {

    /** The first node the expression selects, or null. */
    public static Node getNode(Document aoDocument, String asXPath, Element aoNamespaceElement) {
        return (Node) evaluate(aoDocument, asXPath, aoNamespaceElement, XPathConstants.NODE);
    }

    /** The nodes the expression selects (empty list when none). */
    public static NodeList getNodeList(Document aoDocument, String asXPath, Element aoNamespaceElement) {
        return (NodeList) evaluate(aoDocument, asXPath, aoNamespaceElement, XPathConstants.NODESET);
    }

    private static Object evaluate(Document aoDocument, String asXPath, Element aoNamespaceElement, javax.xml.namespace.QName aoType) {
        XPath loXPath = XPathFactory.newInstance().newXPath();
        loXPath.setNamespaceContext(new ElementNamespaces(aoNamespaceElement));
        try {
            return loXPath.evaluate(byLocalName(asXPath), aoDocument, aoType);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException("Bad XPath expression " + asXPath + ": " + e.getMessage(), e);
        }
    }

    /** Rewrites prefixed name tests (p:name, p:*, @p:name) to local-name tests; text in quotes is kept. */
    static String byLocalName(String asXPath) {
        StringBuilder loOut = new StringBuilder(asXPath.length() + 32);
        int liLength = asXPath.length();
        int i = 0;
        while (i < liLength) {
            char lcChar = asXPath.charAt(i);
            if (lcChar == '\'' || lcChar == '"') {
                int liEnd = asXPath.indexOf(lcChar, i + 1);
                liEnd = liEnd < 0 ? liLength - 1 : liEnd;
                loOut.append(asXPath, i, liEnd + 1);
                i = liEnd + 1;
                continue;
            }
            if (isNameStart(lcChar) && (i == 0 || !isNameChar(asXPath.charAt(i - 1)))) {
                int liEnd = i;
                while (liEnd < liLength && isNameChar(asXPath.charAt(liEnd))) {
                    liEnd++;
                }
                boolean lbPrefixed = liEnd + 1 < liLength && asXPath.charAt(liEnd) == ':' && asXPath.charAt(liEnd + 1) != ':';
                if (lbPrefixed) {
                    int liLocalStart = liEnd + 1;
                    int liLocalEnd = liLocalStart;
                    if (asXPath.charAt(liLocalStart) == '*') {
                        liLocalEnd = liLocalStart + 1;
                        loOut.append('*');
                        i = liLocalEnd;
                        continue;
                    }
                    if (isNameStart(asXPath.charAt(liLocalStart))) {
                        while (liLocalEnd < liLength && isNameChar(asXPath.charAt(liLocalEnd))) {
                            liLocalEnd++;
                        }
                        String lsLocal = asXPath.substring(liLocalStart, liLocalEnd);
                        if (liLocalEnd < liLength && asXPath.charAt(liLocalEnd) == '(') {
                            loOut.append(asXPath, i, liLocalEnd);
                        } else {
                            loOut.append("*[local-name()='").append(lsLocal).append("']");
                        }
                        i = liLocalEnd;
                        continue;
                    }
                }
                loOut.append(asXPath, i, liEnd);
                i = liEnd;
                continue;
            }
            loOut.append(lcChar);
            i++;
        }
        return loOut.toString();
    }

    private static boolean isNameStart(char acChar) {
        return Character.isLetter(acChar) || acChar == '_';
    }

    private static boolean isNameChar(char acChar) {
        return Character.isLetterOrDigit(acChar) || acChar == '_' || acChar == '-' || acChar == '.';
    }

    /** The namespace declarations of an element (xmlns:p attributes). */
    private static final class ElementNamespaces implements NamespaceContext {
        private final Map moPrefixes = new HashMap();

        ElementNamespaces(Element aoElement) {
            if (aoElement == null) {
                return;
            }
            NamedNodeMap loAttributes = aoElement.getAttributes();
            for (int i = 0; i < loAttributes.getLength(); i++) {
                Node loAttribute = loAttributes.item(i);
                String lsName = loAttribute.getNodeName();
                if (lsName.startsWith("xmlns:")) {
                    moPrefixes.put(lsName.substring(6), loAttribute.getNodeValue());
                } else if (lsName.equals("xmlns")) {
                    moPrefixes.put("", loAttribute.getNodeValue());
                }
            }
        }

        public String getNamespaceURI(String asPrefix) {
            Object loUri = moPrefixes.get(asPrefix);
            return loUri == null ? XMLConstants.NULL_NS_URI : (String) loUri;
        }

        public String getPrefix(String asUri) {
            for (Iterator loIt = moPrefixes.entrySet().iterator(); loIt.hasNext();) {
                Map.Entry loEntry = (Map.Entry) loIt.next();
                if (loEntry.getValue().equals(asUri)) {
                    return (String) loEntry.getKey();
                }
            }
            return null;
        }

        public Iterator getPrefixes(String asUri) {
            String lsPrefix = getPrefix(asUri);
            return lsPrefix == null ? Collections.emptyList().iterator() : Collections.singletonList(lsPrefix).iterator();
        }
    }
}
