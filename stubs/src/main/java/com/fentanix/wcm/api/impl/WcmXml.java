// Stand-in for the repository client: the XML forms of the object API (object sets, rowsets, descriptions, permissions) and their parsing (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import standin.repo.ClassDef;
import standin.repo.Content;
import standin.repo.DataType;
import standin.repo.QueryResult;
import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Store;

/**
 * The XML of the object API.
 *
 * <p>Object set (search results, containees, export): a response element in the namespace
 * {@link #WCM_NAMESPACE} holding objectset/count and one element per object (document, folder,
 * customobject, link, event, object). Each object element starts with its id, then classdesc
 * (id, symname, name), objectstoreid, name, properties (property elements with symname,
 * datatype and cardinality attributes, holding value or values/value text) and, for exported
 * documents, contentelements (contentelement with sequence and type attributes: mimetype,
 * retrievalname, then data in base64 or location, or externalref when written externally).
 *
 * <p>Rowset (Search.executeXML): the persisted-rowset form, one z:row per result row with one
 * attribute per column named like the column (or alias); dates as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
 * (GMT), booleans true/false, objects by id, binary in hex; multi-valued and empty values are
 * left out.
 */
public final class WcmXml {

    public static final String WCM_NAMESPACE = "http://fentanix.com/namespaces/wcm/apps/1.0";

    private WcmXml() {
    }

    // ---- parsing ----

    /** Parses XML (namespace aware, no external entities). */
    public static Document parse(String asXml) {
        try {
            DocumentBuilderFactory loFactory = DocumentBuilderFactory.newInstance();
            loFactory.setNamespaceAware(true);
            loFactory.setExpandEntityReferences(false);
            try {
                loFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
                // the parser does not know the feature; DTDs are then merely not loaded
            }
            DocumentBuilder loBuilder = loFactory.newDocumentBuilder();
            loBuilder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
                public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                    throw e;
                }

                public void error(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                    throw e;
                }
            });
            return loBuilder.parse(new InputSource(new StringReader(asXml.trim())));
        } catch (Exception e) {
            throw new RemoteServerException("The XML cannot be read: " + e.getMessage(), e);
        }
    }

    /** The local name of a node (namespace aware or not). */
    static String localName(Node aoNode) {
        String lsName = aoNode.getLocalName();
        if (lsName == null) {
            lsName = aoNode.getNodeName();
            int liColon = lsName.indexOf(':');
            if (liColon >= 0) {
                lsName = lsName.substring(liColon + 1);
            }
        }
        return lsName;
    }

    /** The element children of a node. */
    static List children(Node aoNode) {
        List loChildren = new ArrayList();
        for (Node loChild = aoNode.getFirstChild(); loChild != null; loChild = loChild.getNextSibling()) {
            if (loChild.getNodeType() == Node.ELEMENT_NODE) {
                loChildren.add(loChild);
            }
        }
        return loChildren;
    }

    /** The first element child of that local name, or null. */
    static Element child(Node aoNode, String asLocalName) {
        for (Node loChild = aoNode.getFirstChild(); loChild != null; loChild = loChild.getNextSibling()) {
            if (loChild.getNodeType() == Node.ELEMENT_NODE && localName(loChild).equalsIgnoreCase(asLocalName)) {
                return (Element) loChild;
            }
        }
        return null;
    }

    /** All descendant elements of that local name, in document order. */
    static List descendants(Node aoNode, String asLocalName) {
        List loFound = new ArrayList();
        collect(aoNode, asLocalName, loFound);
        return loFound;
    }

    private static void collect(Node aoNode, String asLocalName, List aoFound) {
        for (Node loChild = aoNode.getFirstChild(); loChild != null; loChild = loChild.getNextSibling()) {
            if (loChild.getNodeType() == Node.ELEMENT_NODE) {
                if (localName(loChild).equalsIgnoreCase(asLocalName)) {
                    aoFound.add(loChild);
                }
                collect(loChild, asLocalName, aoFound);
            }
        }
    }

    /** The text of an element (null for none). */
    static String text(Node aoNode) {
        return aoNode == null ? null : aoNode.getTextContent();
    }

    /** An attribute by local name, ignoring case and prefix; null if absent. */
    static String attribute(Element aoElement, String asName) {
        if (aoElement == null) {
            return null;
        }
        if (aoElement.hasAttribute(asName)) {
            return aoElement.getAttribute(asName);
        }
        org.w3c.dom.NamedNodeMap loAttributes = aoElement.getAttributes();
        for (int i = 0; i < loAttributes.getLength(); i++) {
            Node loAttribute = loAttributes.item(i);
            if (localName(loAttribute).equalsIgnoreCase(asName)) {
                return loAttribute.getNodeValue();
            }
        }
        return null;
    }

    // ---- values ----

    /** A value of the object API as element text. */
    static String xmlValue(Object aoValue) {
        if (aoValue == null) {
            return "";
        }
        if (aoValue instanceof Value) {
            return xmlValue(((Value) aoValue).getValue());
        }
        if (aoValue instanceof BaseObject) {
            return ((BaseObject) aoValue).getId();
        }
        if (aoValue instanceof Ref) {
            return ((Ref) aoValue).getId();
        }
        if (aoValue instanceof Date) {
            return WcmSupport.formatIsoDate((Date) aoValue);
        }
        if (aoValue instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) aoValue);
        }
        return aoValue.toString();
    }

    /** Element text as a core value of a data type code. */
    static Object coreValue(String asText, int aiType) {
        if (asText == null) {
            return null;
        }
        switch (aiType) {
            case WcmSupport.TYPE_BINARY:
                try {
                    return Base64.getDecoder().decode(asText.trim());
                } catch (IllegalArgumentException e) {
                    return asText.getBytes();
                }
            case WcmSupport.TYPE_BOOLEAN:
                return Boolean.valueOf(WcmSupport.asBoolean(asText));
            case WcmSupport.TYPE_DATE:
                return WcmSupport.parseDate(asText);
            case WcmSupport.TYPE_DOUBLE:
                try {
                    return Double.valueOf(asText.trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            case WcmSupport.TYPE_INTEGER:
                try {
                    return Integer.valueOf(asText.trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            case WcmSupport.TYPE_OBJECT:
                return asText.trim().length() == 0 ? null : new Ref(asText.trim());
            default:
                return asText;
        }
    }

    // ---- properties ----

    /** A properties element for a list of properties (names in excluded are left out). */
    static String propertiesXml(Properties aoProperties, Set aoExcluded) {
        StringBuilder loXml = new StringBuilder();
        loXml.append("<properties>");
        for (Iterator loIt = aoProperties.iterator(); loIt.hasNext();) {
            Property loProperty = (Property) loIt.next();
            if (aoExcluded != null && aoExcluded.contains(loProperty.getName().toLowerCase())) {
                continue;
            }
            appendProperty(loXml, loProperty);
        }
        loXml.append("</properties>");
        return loXml.toString();
    }

    private static void appendProperty(StringBuilder aoXml, Property aoProperty) {
        Object loValue = aoProperty.getValue();
        boolean lbMulti = loValue instanceof Values || (aoProperty instanceof PropertyImpl && ((PropertyImpl) aoProperty).isMultiValued());
        aoXml.append("<property symname=\"").append(WcmSupport.xml(aoProperty.getName())).append("\" datatype=\"")
                .append(aoProperty.getType()).append("\" cardinality=\"").append(lbMulti ? 1 : 0).append("\">");
        if (loValue instanceof Values) {
            aoXml.append("<values>");
            for (Iterator loIt = ((Values) loValue).iterator(); loIt.hasNext();) {
                aoXml.append("<value>").append(WcmSupport.xml(xmlValue(loIt.next()))).append("</value>");
            }
            aoXml.append("</values>");
        } else if (loValue != null) {
            aoXml.append("<value>").append(WcmSupport.xml(xmlValue(loValue))).append("</value>");
        }
        aoXml.append("</property>");
    }

    /** The lower-case names an export filter excludes (ExcludeProperties/Property SymbolicName). */
    static Set excludedProperties(String asFilterXml) {
        Set loExcluded = new HashSet();
        if (asFilterXml == null || asFilterXml.trim().length() == 0) {
            return loExcluded;
        }
        try {
            Document loFilter = parse(asFilterXml);
            for (Iterator loIt = descendants(loFilter, "ExcludeProperties").iterator(); loIt.hasNext();) {
                for (Iterator loProps = descendants((Node) loIt.next(), "Property").iterator(); loProps.hasNext();) {
                    String lsName = attribute((Element) loProps.next(), "SymbolicName");
                    if (lsName != null && lsName.length() > 0) {
                        loExcluded.add(lsName.toLowerCase());
                    }
                }
            }
        } catch (RuntimeException e) {
            // an unreadable filter excludes nothing
        }
        return loExcluded;
    }

    // ---- object sets ----

    /** The element name of an object in an object set. */
    static String elementName(RObject aoObject) {
        RObject loSelf = aoObject.getStore().getSelf();
        if (loSelf != null && loSelf.getId().equalsIgnoreCase(aoObject.getId())) {
            return "objectstore";
        }
        switch (aoObject.getBaseType()) {
            case WcmSupport.OBJECT_TYPE_DOCUMENT:
                return "document";
            case WcmSupport.OBJECT_TYPE_FOLDER:
                return "folder";
            case WcmSupport.OBJECT_TYPE_CUSTOM_OBJECT:
                return "customobject";
            default:
                if (aoObject.isOfClass("Link")) {
                    return "link";
                }
                if (aoObject.isOfClass("Event")) {
                    return "event";
                }
                return "object";
        }
    }

    /** An empty object set. */
    static String emptyObjectSet() {
        return "<response xmlns=\"" + WCM_NAMESPACE + "\"><objectset><count>0</count></objectset></response>";
    }

    /**
     * Objects as an object set with the named properties (null: all), without the excluded
     * names; documents with their content elements when asked (external: a reference per
     * element instead of the data).
     */
    static String objectSetXml(Session aoSession, List aoObjects, String[] asNames, Set aoExcluded, boolean abContent, boolean abExternal) {
        StringBuilder loXml = new StringBuilder(1024);
        loXml.append("<response xmlns=\"").append(WCM_NAMESPACE).append("\"><objectset><count>").append(aoObjects.size()).append("</count>");
        for (Iterator loIt = aoObjects.iterator(); loIt.hasNext();) {
            RObject loObject = (RObject) loIt.next();
            BaseObjectImpl loWrapped = WcmSupport.wrap(aoSession, loObject);
            Properties loProperties;
            if (asNames == null) {
                loProperties = loWrapped.getProperties();
            } else {
                loProperties = new PropertiesImpl();
                for (int i = 0; i < asNames.length; i++) {
                    try {
                        loProperties.add(loWrapped.wcmRead(asNames[i]));
                    } catch (PropertyNotFoundException e) {
                        // a name the object does not have is left out
                    }
                }
            }
            appendObject(loXml, loObject, loProperties, aoExcluded, abContent, abExternal);
        }
        loXml.append("</objectset></response>");
        return loXml.toString();
    }

    /** Wrapped objects (of this API) as an object set. */
    static String wrappedObjectSetXml(BaseObjects aoObjects, String[] asNames) {
        List loObjects = new ArrayList();
        Session loSession = null;
        for (Iterator loIt = aoObjects.iterator(); loIt.hasNext();) {
            Object loItem = loIt.next();
            if (loItem instanceof BaseObjectImpl) {
                loObjects.add(((BaseObjectImpl) loItem).wcmObject());
                loSession = ((BaseObjectImpl) loItem).wcmSession();
            }
        }
        return objectSetXml(loSession, loObjects, asNames, null, false, false);
    }

    static void appendObject(StringBuilder aoXml, RObject aoObject, Properties aoProperties, Set aoExcluded, boolean abContent, boolean abExternal) {
        String lsElement = elementName(aoObject);
        ClassDef loClass = aoObject.getClassDef();
        aoXml.append('<').append(lsElement).append('>');
        aoXml.append("<id>").append(WcmSupport.xml(aoObject.getId())).append("</id>");
        aoXml.append("<classdesc><id>").append(WcmSupport.xml(loClass.getId())).append("</id><symname>")
                .append(WcmSupport.xml(loClass.getSymbolicName())).append("</symname><name>")
                .append(WcmSupport.xml(loClass.getDisplayName())).append("</name></classdesc>");
        aoXml.append("<objectstoreid>").append(WcmSupport.xml(aoObject.getStore().getId())).append("</objectstoreid>");
        Object loName = aoObject.get("Name");
        aoXml.append("<name>").append(WcmSupport.xml(loName == null ? aoObject.getId() : loName.toString())).append("</name>");
        aoXml.append(propertiesXml(aoProperties, aoExcluded));
        if (abContent && aoObject.getBaseType() == WcmSupport.OBJECT_TYPE_DOCUMENT && !aoObject.getContent().isEmpty()) {
            aoXml.append("<contentelements>");
            int liSequence = 0;
            for (Iterator loIt = aoObject.getContent().iterator(); loIt.hasNext();) {
                Content loContent = (Content) loIt.next();
                liSequence++;
                boolean lbReference = loContent.data == null;
                aoXml.append("<contentelement sequence=\"").append(liSequence).append("\" type=\"")
                        .append(lbReference ? DocumentImpl.CONTENT_REFERENCE : DocumentImpl.CONTENT_TRANSFER).append("\">");
                aoXml.append("<mimetype>").append(WcmSupport.xml(loContent.mimeType)).append("</mimetype>");
                String lsRetrievalName = loContent.retrievalName != null ? loContent.retrievalName : "content" + liSequence;
                aoXml.append("<retrievalname>").append(WcmSupport.xml(lsRetrievalName)).append("</retrievalname>");
                if (lbReference) {
                    aoXml.append("<location>").append(WcmSupport.xml(loContent.location)).append("</location>");
                } else if (abExternal) {
                    aoXml.append("<externalref>").append(WcmSupport.xml(lsRetrievalName)).append("</externalref>");
                } else {
                    aoXml.append("<data>").append(Base64.getEncoder().encodeToString(loContent.data)).append("</data>");
                }
                aoXml.append("</contentelement>");
            }
            aoXml.append("</contentelements>");
        }
        aoXml.append("</").append(lsElement).append('>');
    }

    /** The object elements of an object set (children of objectset other than count). */
    static List objectElements(Document aoDocument) {
        List loObjects = new ArrayList();
        List loSets = descendants(aoDocument, "objectset");
        for (Iterator loIt = loSets.iterator(); loIt.hasNext();) {
            for (Iterator loChildren = children((Node) loIt.next()).iterator(); loChildren.hasNext();) {
                Element loChild = (Element) loChildren.next();
                if (!"count".equalsIgnoreCase(localName(loChild))) {
                    loObjects.add(loChild);
                }
            }
        }
        return loObjects;
    }

    /**
     * Creates an object in a store from an object element of an object set: its class, its
     * properties (those the repository maintains are left to it) and its content. The object gets
     * a new id unless the id is to be kept and is free in the store.
     */
    static RObject importObject(Store aoStore, Element aoObject, boolean abKeepId) {
        Element loClassDesc = child(aoObject, "classdesc");
        String lsClass = loClassDesc == null ? null : text(child(loClassDesc, "id"));
        ClassDef loClass = lsClass == null ? null : aoStore.getClassDef(lsClass.trim());
        if (loClass == null && loClassDesc != null) {
            String lsSymName = text(child(loClassDesc, "symname"));
            loClass = lsSymName == null ? null : aoStore.getClassDef(lsSymName.trim());
        }
        if (loClass == null) {
            String lsElement = localName(aoObject);
            loClass = aoStore.getClassDef("document".equals(lsElement) ? "Document" : "folder".equals(lsElement) ? "Folder" : "CustomObject");
        }
        if (loClass == null) {
            throw new RemoteServerException("The class of the imported object does not exist in the object store " + aoStore.getName());
        }
        String lsId = text(child(aoObject, "id"));
        RObject loNew;
        if (abKeepId && lsId != null && aoStore.get(lsId.trim()) == null) {
            loNew = aoStore.create(loClass.getId(), lsId.trim());
        } else {
            loNew = aoStore.create(loClass.getId());
        }
        try {
            Element loProperties = child(aoObject, "properties");
            if (loProperties != null) {
                for (Iterator loIt = children(loProperties).iterator(); loIt.hasNext();) {
                    Element loProperty = (Element) loIt.next();
                    String lsName = attribute(loProperty, "symname");
                    if (lsName == null || WcmSupport.isSystemProperty(lsName) || "SecurityParent".equalsIgnoreCase(lsName)) {
                        continue;
                    }
                    int liType = 0;
                    try {
                        liType = Integer.parseInt(String.valueOf(attribute(loProperty, "datatype")).trim());
                    } catch (NumberFormatException e) {
                        liType = WcmSupport.TYPE_STRING;
                    }
                    Element loValues = child(loProperty, "values");
                    Object loValue;
                    if (loValues != null) {
                        List loList = new ArrayList();
                        for (Iterator loVals = children(loValues).iterator(); loVals.hasNext();) {
                            Object loItem = coreValue(text((Node) loVals.next()), liType);
                            if (loItem != null) {
                                loList.add(loItem);
                            }
                        }
                        loValue = loList;
                    } else {
                        Element loSingle = child(loProperty, "value");
                        loValue = loSingle == null ? null : coreValue(text(loSingle), liType);
                    }
                    if (loValue != null) {
                        loNew.set(lsName, loValue);
                    }
                }
            }
            Element loContentElements = child(aoObject, "contentelements");
            if (loContentElements != null) {
                for (Iterator loIt = children(loContentElements).iterator(); loIt.hasNext();) {
                    Element loElement = (Element) loIt.next();
                    Element loData = child(loElement, "data");
                    Element loLocation = child(loElement, "location");
                    byte[] lbData = loData == null ? null : (byte[]) coreValue(text(loData), WcmSupport.TYPE_BINARY);
                    String lsLocation = loLocation == null ? null : text(loLocation);
                    if (lbData == null && lsLocation == null) {
                        continue;
                    }
                    loNew.getContent().add(new Content(lbData, lbData == null ? lsLocation : null, text(child(loElement, "mimetype")),
                            text(child(loElement, "retrievalname"))));
                }
                WcmSupport.repository().changed();
            }
        } catch (RuntimeException e) {
            aoStore.delete(loNew);
            throw e;
        }
        return loNew;
    }

    // ---- rowsets ----

    /** The rowset of query results (the columns of the first result). */
    static String rowsetXml(List aoResults, int aiMaxRows) {
        List loColumns = new ArrayList();
        List loTypes = new ArrayList();
        if (!aoResults.isEmpty()) {
            QueryResult loFirst = (QueryResult) aoResults.get(0);
            for (int i = 0; i < loFirst.getColumns().size(); i++) {
                String lsColumn = attributeName(loFirst.getColumns().get(i));
                for (int j = 0; j < i; j++) {
                    if (((String) loColumns.get(j)).equalsIgnoreCase(lsColumn)) {
                        lsColumn = "c" + i;
                        break;
                    }
                }
                loColumns.add(lsColumn);
                loTypes.add(loFirst.getColumnType(i));
            }
        }
        StringBuilder loXml = new StringBuilder(1024);
        loXml.append("<xml xmlns:s=\"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882\" xmlns:dt=\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\"")
                .append(" xmlns:rs=\"urn:schemas-microsoft-com:rowset\" xmlns:z=\"#RowsetSchema\">");
        loXml.append("<s:Schema id=\"RowsetSchema\"><s:ElementType name=\"row\" content=\"eltOnly\">");
        for (int i = 0; i < loColumns.size(); i++) {
            loXml.append("<s:AttributeType name=\"").append(WcmSupport.xml((String) loColumns.get(i))).append("\" rs:number=\"")
                    .append(i + 1).append("\">").append(schemaType((DataType) loTypes.get(i))).append("</s:AttributeType>");
        }
        loXml.append("<s:extends type=\"rs:rowbase\"/></s:ElementType></s:Schema><rs:data>");
        int liRows = 0;
        for (Iterator loIt = aoResults.iterator(); loIt.hasNext();) {
            QueryResult loResult = (QueryResult) loIt.next();
            for (Iterator loRows = loResult.getRows().iterator(); loRows.hasNext();) {
                if (aiMaxRows > 0 && liRows >= aiMaxRows) {
                    break;
                }
                Object[] loRow = (Object[]) loRows.next();
                loXml.append("<z:row");
                for (int i = 0; i < loColumns.size() && i < loRow.length; i++) {
                    String lsValue = rowValue(loRow[i]);
                    if (lsValue != null) {
                        loXml.append(' ').append((String) loColumns.get(i)).append("=\"").append(WcmSupport.xml(lsValue)).append('"');
                    }
                }
                loXml.append("/>");
                liRows++;
            }
        }
        loXml.append("</rs:data></xml>");
        return loXml.toString();
    }

    /** A column name usable as an attribute name. */
    private static String attributeName(String asColumn) {
        String lsName = asColumn == null || asColumn.length() == 0 ? "c" : asColumn;
        StringBuilder loName = new StringBuilder();
        for (int i = 0; i < lsName.length(); i++) {
            char lcChar = lsName.charAt(i);
            boolean lbOk = Character.isLetter(lcChar) || lcChar == '_' || (i > 0 && (Character.isDigit(lcChar) || lcChar == '-' || lcChar == '.'));
            loName.append(lbOk ? lcChar : '_');
        }
        return loName.toString();
    }

    private static String schemaType(DataType aoType) {
        if (aoType == null) {
            return "<s:datatype dt:type=\"string\" dt:maxLength=\"\"/>";
        }
        switch (aoType) {
            case BOOLEAN:
                return "<s:datatype dt:type=\"boolean\" dt:maxLength=\"2\" rs:fixedlength=\"true\"/>";
            case DATE:
                return "<s:datatype dt:type=\"dateTime\" rs:dbtype=\"variantdate\" dt:maxLength=\"16\" rs:fixedlength=\"true\"/>";
            case FLOAT:
                return "<s:datatype dt:type=\"float\" dt:maxLength=\"8\" rs:precision=\"15\" rs:fixedlength=\"true\"/>";
            case INTEGER:
                return "<s:datatype dt:type=\"int\" dt:maxLength=\"4\" rs:precision=\"10\" rs:fixedlength=\"true\"/>";
            case ID:
            case OBJECT:
                return "<s:datatype dt:type=\"uuid\" dt:maxLength=\"16\" rs:fixedlength=\"true\"/>";
            case BINARY:
                return "<s:datatype dt:type=\"bin.hex\" dt:maxLength=\"\"/>";
            default:
                return "<s:datatype dt:type=\"string\" dt:maxLength=\"\"/>";
        }
    }

    /** A value of a result row as attribute text; null to leave the attribute out. */
    static String rowValue(Object aoValue) {
        if (aoValue == null || aoValue instanceof List) {
            return null;
        }
        if (aoValue instanceof Ref) {
            return ((Ref) aoValue).getId();
        }
        if (aoValue instanceof RObject) {
            return ((RObject) aoValue).getId();
        }
        if (aoValue instanceof Date) {
            return WcmSupport.formatIsoDate((Date) aoValue);
        }
        if (aoValue instanceof byte[]) {
            StringBuilder loHex = new StringBuilder();
            byte[] lbBytes = (byte[]) aoValue;
            for (int i = 0; i < lbBytes.length; i++) {
                int liByte = lbBytes[i] & 0xff;
                if (liByte < 16) {
                    loHex.append('0');
                }
                loHex.append(Integer.toHexString(liByte));
            }
            return loHex.toString();
        }
        return aoValue.toString();
    }

    // ---- descriptions and permissions ----

    /** Property descriptions as propdescs/propdesc elements (id, symname, name, desctext, datatype, cardinality, flags, propdef default). */
    static String propertyDescriptionsXml(List aoDescriptions) {
        StringBuilder loXml = new StringBuilder();
        loXml.append("<propdescs>");
        for (Iterator loIt = aoDescriptions.iterator(); loIt.hasNext();) {
            PropertyDescription loDescription = (PropertyDescription) loIt.next();
            Properties loProperties = loDescription.getProperties();
            loXml.append("<propdesc>");
            element(loXml, "id", loProperties.get("Id").getStringValue());
            element(loXml, "symname", loProperties.get("SymbolicName").getStringValue());
            element(loXml, "name", loProperties.get("DisplayName").getStringValue());
            element(loXml, "desctext", loProperties.get("DescriptiveText").getStringValue());
            element(loXml, "datatype", String.valueOf(loProperties.get("DataType").getIntValue()));
            element(loXml, "cardinality", String.valueOf(loProperties.get("Cardinality").getIntValue()));
            element(loXml, "isreadonly", flag(loProperties, "IsReadOnly"));
            element(loXml, "ishidden", flag(loProperties, "IsHidden"));
            element(loXml, "issysgen", flag(loProperties, "IsSystemGenerated"));
            element(loXml, "issysowned", flag(loProperties, "IsSystemOwned"));
            element(loXml, "isvaluerequired", flag(loProperties, "IsValueRequired"));
            Property loRequired = loProperties.get("RequiredClass");
            if (loRequired != null && loRequired.getValue() instanceof BaseObject) {
                element(loXml, "requiredclass", ((BaseObject) loRequired.getValue()).getId());
            }
            for (Iterator loProps = loProperties.iterator(); loProps.hasNext();) {
                Property loProperty = (Property) loProps.next();
                if (loProperty.getName().startsWith("PropertyDefault") && loProperty.getValue() != null) {
                    element(loXml, "propdef", xmlValue(loProperty.getValue()));
                }
            }
            loXml.append("</propdesc>");
        }
        loXml.append("</propdescs>");
        return loXml.toString();
    }

    private static String flag(Properties aoProperties, String asName) {
        Property loProperty = aoProperties.get(asName);
        return loProperty != null && loProperty.getBooleanValue() ? "1" : "0";
    }

    private static void element(StringBuilder aoXml, String asName, String asText) {
        aoXml.append('<').append(asName).append('>').append(WcmSupport.xml(asText)).append("</").append(asName).append('>');
    }

    /** Class descriptions as classdescs/classdesc elements (id, symname, name, superclass, basetype, ishidden). */
    static String classDescriptionsXml(List aoClasses) {
        StringBuilder loXml = new StringBuilder();
        loXml.append("<classdescs>");
        for (Iterator loIt = aoClasses.iterator(); loIt.hasNext();) {
            Object loItem = loIt.next();
            if (!(loItem instanceof ClassDescriptionImpl)) {
                continue;
            }
            ClassDef loClass = ((ClassDescriptionImpl) loItem).wcmClass();
            loXml.append("<classdesc>");
            element(loXml, "id", loClass.getId());
            element(loXml, "symname", loClass.getSymbolicName());
            element(loXml, "name", loClass.getDisplayName());
            element(loXml, "superclass", loClass.getSuperclass() == null ? "" : loClass.getSuperclass().getId());
            element(loXml, "basetype", String.valueOf(loClass.getBaseType()));
            element(loXml, "ishidden", "0");
            loXml.append("</classdesc>");
        }
        loXml.append("</classdescs>");
        return loXml.toString();
    }

    /** Permissions as permissions/permission elements. */
    static String permissionsXml(Permissions aoPermissions) {
        StringBuilder loXml = new StringBuilder();
        loXml.append("<permissions>");
        for (Iterator loIt = aoPermissions.iterator(); loIt.hasNext();) {
            Permission loPermission = (Permission) loIt.next();
            loXml.append("<permission>");
            element(loXml, "granteename", loPermission.getGranteeName());
            element(loXml, "granteetype", String.valueOf(loPermission.getGranteeType()));
            element(loXml, "accesstype", String.valueOf(loPermission.getAccessType()));
            element(loXml, "access", String.valueOf(loPermission.getAccess()));
            element(loXml, "inheritabledepth", String.valueOf(loPermission.getInheritableDepth()));
            element(loXml, "source", String.valueOf(loPermission.getPermissionSource()));
            loXml.append("</permission>");
        }
        loXml.append("</permissions>");
        return loXml.toString();
    }
}
