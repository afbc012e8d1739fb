/*
 * Builds one XML response as text in a StringBuffer from engine objects and search results.
 * Callers append pieces through addSearchRows, addObjectStore, addClassDescription, addLong and
 * the public startCollection/endCollection pairs, then call getXMLResponse last, which wraps
 * everything written so far in a response element and a collection element. addSearchRows does
 * most of the work. For each row it writes either an exception element or an object element with
 * id, object store, class description, document fields and properties. It hands each property to
 * addProperty, which picks a scalar, list or object layout and may add a choice display name
 * through a cache that each addSearchRows call resets. Tags are opened and closed by plain appends
 * with no nesting check, so every start must be matched by an end of the same name in nested
 * order.
 */
package com.fentanix.rm.api.util;

import com.fentanix.api.admin.Choice;
import com.fentanix.api.admin.ChoiceList;
import com.fentanix.api.admin.ClassDefinition;
import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.constants.ChoiceType;
import com.fentanix.api.constants.PropertyState;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectReference;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.RepositoryObject;
import com.fentanix.api.events.SubscribedEvent;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.Property;
import com.fentanix.api.property.PropertyBinary;
import com.fentanix.api.property.PropertyBinaryList;
import com.fentanix.api.property.PropertyBoolean;
import com.fentanix.api.property.PropertyBooleanList;
import com.fentanix.api.property.PropertyDateTime;
import com.fentanix.api.property.PropertyDateTimeList;
import com.fentanix.api.property.PropertyDependentObjectList;
import com.fentanix.api.property.PropertyEngineObject;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.property.PropertyFloat64;
import com.fentanix.api.property.PropertyFloat64List;
import com.fentanix.api.property.PropertyId;
import com.fentanix.api.property.PropertyIdList;
import com.fentanix.api.property.PropertyIndependentObjectSet;
import com.fentanix.api.property.PropertyInteger32;
import com.fentanix.api.property.PropertyInteger32List;
import com.fentanix.api.property.PropertyString;
import com.fentanix.api.property.PropertyStringList;
import com.fentanix.api.query.RepositoryRow;
import com.fentanix.api.security.ActiveMarking;
import com.fentanix.api.security.Marking;
import com.fentanix.api.security.MarkingSet;
import com.fentanix.api.security.PermissionDescription;
import com.fentanix.api.util.Id;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Each instance owns a single buffer, created in the constructor and never replaced. Every add,
 * start and end method only appends to it, while getXMLResponse is the one method that writes at
 * its front, so one helper builds exactly one response.
 */
public class XmlHelper
{
    // StringBuffer which accumulates XML data.
    private StringBuffer xml = null;

    // Public tags:
    static public final String CLASSDESC = "classdesc";
    static public final String CLASSSUB = "classsubscription";
    static public final String COUNT = "count";
    static public final String CUSTOMOBJECT = "customobject";
    static public final String DOCUMENT = "document";
    static public final String FOLDER = "folder";
    static public final String ID = "id";
    static public final String INSTANCESUB = "instancesubscription";
    static public final String LINK = "link";
    static public final String NAME = "name";
    static public final String OBJECT = "object";
    static public final String OBJECTSTORE = "objectstore";
    static public final String OBJTYPE = "objecttype";
    static public final String PERMISSION = "permission";
    static public final String PERMISSIONS = "permissions";
    static public final String PROPDESCS = "propdescs";
    static public final String PROPDESC = "propdesc";
    /**
     * Also compared, ignoring case, with class symbolic names in getSearchRowObjectType, so this
     * value doubles as a class name there as well as an output tag.
     */
    static public final String PUBLISHTEMPLATE = "publishtemplate";
    static public final String REALM = "realm";
    static public final String RELATIONSHIP = "relationship";
    static public final String SECURITYPOLICY = "securitypolicy";
    /**
     * Like PUBLISHTEMPLATE, this is both a tag and the class symbolic name matched when choosing a
     * document row's element name.
     */
    static public final String STOREDSEARCH = "storedsearch";
    static public final String WORKFLOWSUB = "workflowsubscription";

    static public final String ISHIDDENCONTAINER = "IsHiddenContainer";

    /**
     * Written as a complete attribute, name and quoted value together, into the opening response
     * tag by getXMLResponse.
     */
    private static final String NAMESPACE = "xmlns=\"http://fentanix.com/namespaces/wcm/apps/1.0\"";

    // Private tags:
    private static final String RESPONSE = "response";
    /**
     * Default collection tag used when getXMLResponse is called without an argument.
     */
    private static final String OBJECTSET = "objectset";
    private static final String ACCESSMASK = "accessmask";
    private static final String CHOICENAME = "choicename";
    private static final String CODE = "code";
    private static final String DATATYPE = "datatype";
    /**
     * Wraps the code and text elements written for rows that arrive as EngineRuntimeException in
     * addSearchRows.
     */
    private static final String EXCEPTION = "exception";
    private static final String ISCURVER = "iscurver";
    private static final String ISPUBLICATION = "ispublication";
    private static final String ISRESERVED = "isreserved";
    private static final String MAJORVERNUM = "majorvernum";
    private static final String MIMETYPE = "mimetype";
    private static final String MINORVERNUM = "minorvernum";
    private static final String NAMEVALUE = "namevalue";
    private static final String PROPERTIES = "properties";
    private static final String PROPERTY = "property";
    private static final String PROPERTYDISPLAYNAME = "propertydisplayname";
    /**
     * Used only as a property name looked up in a row, not as an output tag; its presence with a
     * non-null value is what turns ispublication to 1.
     */
    private static final String PUBLICATIONINFO = "publicationinfo";
    private static final String SYMNAME = "symname";
    private static final String TEXT = "text";
    private static final String VALUE = "value";
    private static final String VALUES = "values";
    private static final String VERSERID = "verserid";
    private static final String VERSIONSTATUS = "verstatus";

    // Special pseudo-property names:
    private static final String CONTENT_RANK_ALIAS = "content.rank";
    /**
     * The ALIAS constants are property names read from a search row, and the TAG constants are the
     * element names those values are written under.
     */
    private static final String CONTENT_RANK_TAG = "contentranking";
    private static final String CONTENT_SUMMARY_ALIAS =
        "content.contentsummary";
    private static final String CONTENT_SUMMARY_TAG = "contentsummary";

    /**
     * constructOIID joins these three constants with the store, class and object GUIDs in that
     * order: this prefix, then the store, then the /L part before the class, then the ;guid= part
     * before the object.
     */
    private static final String OIID_DMA_PREFIX =
        "dma:///9bb79d30-7208-11d1-8a25-008048e14c74/";
    private static final String OIID_CLASSID_LONG_PREFIX = "/L";
    private static final String OIID_OBJID_PREFIX = ";guid=";

    // ClassDescription to ChoiceList cache
    private HashMap choiceListCache = null;

    /**
     * Default ctor.
     */
    public XmlHelper()
    {
        // Allocate the string buffer.
        xml = new StringBuffer();
    }

    /**
     * Gets the XML string containing all of the properties.
     */
    public StringBuffer getXMLResponse()
    {
        // Delegates with OBJECTSET as the wrapping collection tag.
        return getXMLResponse(OBJECTSET);
    }

    /**
     * Gets the XML string containing all of the properties.
     */
    public StringBuffer getXMLResponse(
        String collection)
    {
        // Add header and trailers to the beginning and end.
        xml.insert(0, "\n<" + RESPONSE + " " + NAMESPACE + ">\n\t<"
            + collection + ">");
        // The header was inserted at index 0 and the trailer goes at the end, so everything
        // appended before this call ends up inside response and the collection. Example: with
        // collection objectset and a buffer holding one document element, the result is a newline,
        // the response tag with its namespace, a newline and tab, <objectset>, the document
        // element, then </objectset></response>.
        xml.append("</" + collection + ">" + "</" + RESPONSE + ">");
        // Returns the helper's own buffer rather than a copy, so later appends on this helper show
        // up in the returned object, and each further call wraps the contents again.
        return xml;
    }

    /**
     * Turns a single-valued scalar property into the text for its value element. Strings pass as
     * they are, booleans become 1 or 0, dates go through getISODate, and ids, floats and integers
     * use toString. A null boolean or date, and any property class not listed, gives null, which
     * makes addProperty leave the value element out.
     */
    private String getPropertyStringValue(
        Property prop)
    {
        String propValue = null;

        if (prop instanceof PropertyString)
        {
            return prop.getStringValue();
        }

        if (prop instanceof PropertyBoolean)
        {
            Boolean boolVal = prop.getBooleanValue();
            if (boolVal != null)
            {
                propValue = boolVal.booleanValue() == true ? "1" : "0";
            }
            return propValue;
        }

        if (prop instanceof PropertyDateTime)
        {
            String dateAsString = null;

            // Convert Date to ISO 8601 string.
            Date dt = prop.getDateTimeValue();

            if (dt != null)
            {
                dateAsString = getISODate(dt);
            }

            return dateAsString;
        }

        if (prop instanceof PropertyId)
        {
            return prop.getIdValue().toString();
        }

        if (prop instanceof PropertyFloat64)
        {
            return prop.getFloat64Value().toString();
        }

        if (prop instanceof PropertyInteger32)
        {
            return prop.getInteger32Value().toString();
        }

        return propValue;
    }

    /**
     * Uses the same encoding as getPropertyStringValue, but for raw list elements taken from an
     * iterator, and it also accepts Long. Unknown classes and a null element give an empty string
     * rather than null, so every list element still writes a value element, possibly empty.
     */
    private String getObjectStringValue(
        Object obj)
    {
        String propValue = "";

        if (obj instanceof String)
        {
            return (String) obj;
        }
        else if (obj instanceof Boolean)
        {
            return ((Boolean) obj).booleanValue() == true ? "1" : "0";
        }
        else if (obj instanceof Date)
        {
            // Convert Date to ISO 8601 string.
            return getISODate((Date) obj);
        }
        else if (obj instanceof Id)
        {
            return ((Id) obj).toString();
        }
        else if (obj instanceof Double)
        {
            return ((Double) obj).toString();
        }
        else if (obj instanceof Long)
        {
            return ((Long) obj).toString();
        }
        else if (obj instanceof Integer)
        {
            return ((Integer) obj).toString();
        }
        else
        {
            return propValue;
        }
    }

    //------------------------------------------------------------------------
    // addElement()
    //------------------------------------------------------------------------
    private void addElement(
        String tagName,
        Boolean value)
    {
        // Each addElement overload writes a newline, a tab, the open tag, the value when non-null
        // and the close tag. A null value therefore still yields an empty element, such as
        // <iscurver></iscurver>.
        xml.append("\n\t<" + tagName + ">");
        if (value != null)
            xml.append(value.booleanValue() == true ? "1" : "0");
        xml.append("</" + tagName + ">");
    }

    /**
     * StringBuffer.append(Object) writes Double.toString, so 0.5 appears as 0.5 and 1e10 appears
     * in exponent form as 1.0E10.
     */
    private void addElement(
        String tagName,
        Double value)
    {
        xml.append("\n\t<" + tagName + ">");
        if (value != null)
            xml.append(value);
        xml.append("</" + tagName + ">");
    }

    /**
     * Boxes and delegates to the Integer overload; the datatype codes and objecttype values in
     * addProperty and addOIIDProperty reach the output through this path.
     */
    private void addElement(
        String tagName,
        int value)
    {
        addElement(tagName, Integer.valueOf(value));
    }

    private void addElement(
        String tagName,
        Integer value)
    {
        xml.append("\n\t<" + tagName + ">");
        if (value != null)
            xml.append(value.toString());
        xml.append("</" + tagName + ">");
    }

    /**
     * Boxes to Long and delegates; addLong relies on this overload.
     */
    private void addElement(
        String tagName,
        long value)
    {
        addElement(tagName, Long.valueOf(value));
    }

    private void addElement(
        String tagName,
        Long value)
    {
        xml.append("\n\t<" + tagName + ">");
        if (value != null)
            xml.append(value.toString());
        xml.append("</" + tagName + ">");
    }

    /**
     * Writes the Id's toString form directly, without the character escaping the String overload
     * does.
     */
    private void addElement(
        String tagName,
        Id value)
    {
        xml.append("\n\t<" + tagName + ">");
        if (value != null)
        {
            xml.append(value.toString());
        }
        xml.append("</" + tagName + ">");
    }

    /**
     * Of all the overloads, only this one escapes text. It replaces <, > and & with entities, so
     * a<b&c becomes a&lt;b&amp;c, while quotes and every other character are copied unchanged.
     */
    private void addElement(
        String tagName,
        String value)
    {
        xml.append("\n\t<" + tagName + ">");
        if (value != null)
        {
            int len = value.length();
            for (int i = 0; i < len; i++)
            {
                switch (value.charAt(i))
                {
                case '<':
                    xml.append("&lt;");
                    break;
                case '>':
                    xml.append("&gt;");
                    break;
                case '&':
                    xml.append("&amp;");
                    break;
                default:
                    xml.append(value.charAt(i));
                }
            }
        }
        xml.append("</" + tagName + ">");
    }

    //------------------------------------------------------------------------
    // addClassDescription()
    //------------------------------------------------------------------------
    public void addClassDescription(
        ClassDescription classDesc,
        String[] reqProps)
    {
        // Writes a classdesc element holding the description's id followed by its name.
        startCollection(CLASSDESC);
        addElement(ID, classDesc.get_Id());
        addElement(NAME, classDesc.get_Name());
        endCollection(CLASSDESC);
    }

    //------------------------------------------------------------------------
    // addLong()
    //------------------------------------------------------------------------
    public void addLong(
        String name,
        long value)
    {
        // Writes a flat element named by the caller. For example, addLong(COUNT, 42) appends a
        // newline, a tab and <count>42</count>.
        addElement(name, value);
    }

    //------------------------------------------------------------------------
    // addSearchRows()
    //------------------------------------------------------------------------

    public int addSearchRows(
        Object[] srchresults,
        int iObjType,
        Object[] requestedProps,
        boolean allprops,
        ObjectStore[] objstores)
    {
        // Writes one element per search result and returns how many of them were objects. iObjType
        // picks the element name (1 document, 2 folder, 15 custom object), and the value 1 also
        // turns on the document-only fields. Properties are written when allprops is true or when
        // requestedProps is non-null; allprops wins if both are given.
        Properties props = null;

        ClassDescription cd;

        String sObjectType = null;
        Integer versionStatus = null;
        Boolean bCurVer = null;
        Boolean bIsPub = null;
        Boolean bIsResv = null;
        String mimeType = null;
        Integer iMajVer = null;
        Integer iMinorVer = null;
        Double dConRank = null;
        String sConSumm = null;
        int iCount = 0;
        int i;
        int sz;
        String propname;
        String aliasname;

        // The choice list cache is replaced on each call, so lookups are shared across the rows of
        // one call but not across calls. It is set before the null check, so even a call with no
        // results resets it.
        choiceListCache = new HashMap(); // create a cache to speed up
        // finding choice values...

        if (srchresults == null)
        {
            // A null result array gives 0 and writes nothing.
            return 0;
        }

        // Get all properties for all returned objects:
        sz = srchresults.length;
        for (i = 0; i < sz; i++)
        {
            Object row = srchresults[i];

            props = null;

            // Exception rows are written in place of an object and not counted, so the returned
            // count can be smaller than the array length.
            if (row instanceof EngineRuntimeException)
            {
                EngineRuntimeException ex = (EngineRuntimeException) row;

                startCollection(EXCEPTION);
                addElement(CODE, ex.getExceptionCode().getKey());
                // The localized message goes through the String overload, so any markup characters
                // in it are escaped.
                addElement(TEXT, ex.getLocalizedMessage());
                endCollection(EXCEPTION);
            }
            else
            {
                if (row instanceof RepositoryRow)
                {
                    RepositoryRow rr = (RepositoryRow) row;
                    props = rr.getProperties();
                }
                else
                {
                    // Rows must be exceptions, RepositoryRow instances or IndependentObject
                    // instances, because anything else fails this cast.
                    IndependentObject io = (IndependentObject) row;
                    props = io.getProperties();
                }

                // Every object row must carry a ClassDescription property: cd drives the element
                // name, the object store lookup and the classdesc element.
                cd = (ClassDescription) props.getObjectValue("ClassDescription");
                cd = MC.getCachedCD(cd);

                // Start the object:
                sObjectType = this.getSearchRowObjectType(iObjType, cd);
                // For an iObjType other than 1, 2 or 15 the tag name is null, which string
                // concatenation writes as the text null in both the open and close tags.
                startCollection(sObjectType);

                // Item 'id':
                if (props.isPropertyPresent("Id"))
                {
                    Id objId = props.getIdValue("Id");
                    addElement(ID, objId);
                }

                // The store identity is taken from the class description's reference. It may be an
                // Id text or a store name, and getSearchObjectStore accepts both forms.
                String objstoreid = cd.getObjectReference().getObjectStoreIdentity();

                // objstores must be non-null. When no store matches, objstore stays null and the
                // objectstore element is left out for this row.
                ObjectStore objstore = getSearchObjectStore(objstores,
                    objstoreid);

                // Item 'objectstore': contains name and id of object store.
                if (objstore != null)
                    addObjectStore(objstore, null, null);

                // Item 'classdesc': contains name and id of class description.
                addClassDescription(cd, null);

                // 1 = document search
                if (iObjType == 1)
                {
                    // Special values for document:
                    if (props.isPropertyPresent("IsCurrentVersion"))
                    {
                        // Each document field is written only when its property is in the row,
                        // except ispublication, which documents always get as 0 or 1.
                        bCurVer = props.getBooleanValue("IsCurrentVersion");
                        addElement(ISCURVER, bCurVer);
                    }

                    // publication info?
                    bIsPub = Boolean.FALSE;
                    if (props.isPropertyPresent(PUBLICATIONINFO))
                    {
                        Object pubInfo = props.getObjectValue(PUBLICATIONINFO);
                        if (pubInfo != null)
                        {
                            bIsPub = Boolean.TRUE;
                        }
                    }
                    addElement(ISPUBLICATION, bIsPub);

                    if (props.isPropertyPresent("IsReserved"))
                    {
                        // reserved?
                        bIsResv = props.getBooleanValue("IsReserved");
                        addElement(ISRESERVED, bIsResv);
                    }
                    // mimetype?
                    if (props.isPropertyPresent("MimeType"))
                    {
                        mimeType = props.getStringValue("MimeType");
                        addElement(MIMETYPE, mimeType);
                    }

                    // version status?
                    if (props.isPropertyPresent("VersionStatus"))
                    {
                        versionStatus = props.getInteger32Value("VersionStatus");
                        addElement(VERSIONSTATUS, versionStatus);
                    }

                    // major version number?
                    if (props.isPropertyPresent("MajorVersionNumber"))
                    {
                        iMajVer = props.getInteger32Value("MajorVersionNumber");
                        addElement(MAJORVERNUM, iMajVer);
                    }

                    // minor version number?
                    if (props.isPropertyPresent("MinorVersionNumber"))
                    {
                        iMinorVer = props.getInteger32Value("MinorVersionNumber");
                        addElement(MINORVERNUM, iMinorVer);
                    }

                    // version series id?
                    if (props.isPropertyPresent("VersionSeries"))
                    {
                        PropertyEngineObject peo;
                        String verSerId;

                        // Only the identity of the version series reference is used, and an empty
                        // or null identity writes no verserid element.
                        peo = (PropertyEngineObject) props.get("VersionSeries");
                        if (peo != null)
                        {
                            verSerId = peo.getObjectReference().getObjectIdentity();
                            if (verSerId != null && verSerId.length() > 0)
                                addElement(VERSERID, verSerId);
                        }
                    }

                    // optional content ranking
                    if (props.isPropertyPresent(CONTENT_RANK_ALIAS))
                    {
                        // These values appear under alias names in the row and are written under
                        // the contentranking and contentsummary tags.
                        dConRank = props.getFloat64Value(CONTENT_RANK_ALIAS);
                        addElement(CONTENT_RANK_TAG, dConRank);
                    }

                    // optional content summary
                    if (props.isPropertyPresent(CONTENT_SUMMARY_ALIAS))
                    {
                        sConSumm = props.getStringValue(CONTENT_SUMMARY_ALIAS);
                        addElement(CONTENT_SUMMARY_TAG, sConSumm);
                    }

                }

                // The properties element opens only when properties were requested; an empty
                // requestedProps array still writes an empty properties element.
                if (requestedProps != null || allprops)
                {
                    startCollection(PROPERTIES);

                    Property prop;
                    Iterator iprop;
                    int iIndex;

                    if (allprops)
                    {
                        // With allprops, every non-binary property is written in the row's
                        // iteration order, with choice lists looked up (getCL is TRUE) and no
                        // alias.
                        iprop = props.iterator();
                        while (iprop.hasNext())
                        {
                            prop = (Property) iprop.next();

                            if (prop instanceof PropertyBinary)
                            {
                                // skip binaries
                            }
                            else
                            {
                                addProperty(objstore, prop, cd, Boolean.TRUE, null, null);
                            }
                        }
                    }
                    else
                    {
                        // Each requested entry is either a QueryParser.SelectItem, which gives a
                        // property name and alias, or a plain String name; any other type fails
                        // the cast.
                        for (iIndex = 0; iIndex < requestedProps.length; iIndex++)
                        {
                            prop = null;
                            aliasname = null;

                            // if a select item, then get the property name and alias
                            if (requestedProps[iIndex] instanceof QueryParser.SelectItem)
                            {
                                propname = ((QueryParser.SelectItem) requestedProps[iIndex]).propName;
                                aliasname = ((QueryParser.SelectItem) requestedProps[iIndex]).alias;
                            }
                            else
                            {
                                propname = (String) requestedProps[iIndex];
                            }

                            // An aliased item is looked up only under its alias. For example, an
                            // item with propName Title and alias t is written only if the row
                            // holds a property named t.
                            if (aliasname != null)
                            {
                                // requested prop is aliased, just check to see if it is present
                                if (props.isPropertyPresent(aliasname))
                                {
                                    prop = props.get(aliasname);
                                }
                            }
                            else if (props.isPropertyPresent(propname))
                            {
                                prop = props.get(propname);
                            }

                            if (prop != null)
                            {
                                // The OIID check uses the property name, not the alias, and the
                                // written value comes from makeOIID instead of the row. The whole
                                // requestedProps array is passed as the alias source when this
                                // item is a SelectItem.
                                if (propname.equalsIgnoreCase("OIID"))
                                {
                                    String oiidval = null;
                                    if (requestedProps[iIndex] instanceof QueryParser.SelectItem)
                                    {
                                        oiidval = makeOIID(props, requestedProps);
                                    }
                                    else
                                    {
                                        oiidval = makeOIID(props, null);
                                    }
                                    addOIIDProperty(prop, oiidval, aliasname);
                                }
                                else if (prop instanceof PropertyBinary)
                                {
                                    // skip binaries
                                }
                                else
                                {
                                    // The alias is passed as both display name and symbolic name;
                                    // addProperty uses them only when both are non-empty, and
                                    // otherwise it looks up a display name itself.
                                    addProperty(objstore, prop, cd, Boolean.TRUE, aliasname, aliasname);
                                }
                            }
                        }
                    }

                    endCollection(PROPERTIES);
                }

                // End the object:
                endCollection(sObjectType);

                // count the objects added
                iCount++;
            }
        } // for (i = 0; i < sz; i++)

        return iCount;
    }

    /**
     * Builds the OIID text for one row from its class description and object id, or returns an
     * empty string when either one can't be found. The id comes from Id, or else from OIID. When
     * selectProps is given, a part missing under its plain name is looked for under the alias that
     * findAlias reports.
     */
    private String makeOIID(Properties props, Object selectProps)
    {
        String oiid = "";

        // get the class description
        ClassDescription cd = null;
        String cdalias = null;
        // get the ClassDescription and Id properties and values
        String objid = null;

        if (props.isPropertyPresent("ClassDescription"))
        {
            cd = (ClassDescription) props.getEngineObjectValue("ClassDescription");
        }

        if (props.isPropertyPresent("Id"))
        {
            // Id takes priority over an OIID property. The OIID string is used as it is, and
            // cleanGUID later strips any braces.
            objid = props.getIdValue("Id").toString();
        }
        else if (props.isPropertyPresent("OIID"))
        {
            objid = props.getStringValue("OIID");
        }

        // if either one is missing, the class description and/or id value
        // may be an alias. look for them.
        if (cd == null && selectProps != null)
        {
            cdalias = findAlias("ClassDescription", selectProps);
            if (cdalias != null && props.isPropertyPresent(cdalias))
            {
                cd = (ClassDescription) props.getEngineObjectValue(cdalias);
            }
        }

        if (objid == null && selectProps != null)
        {
            // cdalias is reused for the Id and OIID aliases. findAlias returns the property name
            // itself when a matching item has no alias, so an unaliased Id item is simply looked
            // up again under Id.
            cdalias = findAlias("Id", selectProps);
            if (cdalias != null && props.isPropertyPresent(cdalias))
            {
                objid = props.getIdValue(cdalias).toString();
            }

            if (objid == null)
            {
                cdalias = findAlias("OIID", selectProps);
                if (cdalias != null && props.isPropertyPresent(cdalias))
                {
                    objid = props.getStringValue(cdalias);
                }
            }
        }

        // Both parts must be found, or the result stays the empty string.
        if (cd != null && objid != null)
        {
            oiid = constructOIID(cd, objid);
        }

        return oiid;
    }

    /**
     * Prefers the class description's Id property and falls back to its reference identity. Both
     * the class id and the store identity must pass Id.isId, but the object id is not checked.
     * Example: an object id {7F-AB} ends the result with ;guid=7f-ab, after the prefix, the store
     * GUID and /L with the class GUID, all of them stripped of braces and lower-cased.
     */
    private static String constructOIID(ClassDescription cd, String objid)
    {
        // use the class description and the objectid values passed in
        // and construct the pseudo OIID property
        String oiid = "";
        String classid = null;
        String osid = null;

        if (cd.getProperties().isPropertyPresent("Id"))
            classid = cd.get_Id().toString();
        else
            classid = cd.getObjectReference().getObjectIdentity();

        // Any class identity that is not Id text clears classid, which leaves the result empty.
        if (!Id.isId(classid))
            classid = null;

        osid = cd.getObjectReference().getObjectStoreIdentity();
        if (!Id.isId(osid))
            osid = null;

        if (classid != null && objid != null && osid != null)
        {
            oiid = OIID_DMA_PREFIX;
            oiid += cleanGUID(osid).toLowerCase();
            oiid += OIID_CLASSID_LONG_PREFIX + cleanGUID(classid).toLowerCase();
            oiid += OIID_OBJID_PREFIX + cleanGUID(objid).toLowerCase();
        }

        return oiid;
    }

    /**
     * Keeps the text after the first { and then cuts it before the first }, so {AB-12} becomes
     * AB-12. Text without braces is returned unchanged, and a } at index 0 is kept because the
     * check needs i > 0.
     */
    private static String cleanGUID(String guid)
    {
        // clean up the guid string by removing the { and/or }
        String newid = guid;
        int i = newid.indexOf("{");
        if (i >= 0)
            newid = newid.substring(i + 1);

        i = newid.indexOf("}");
        if (i > 0)
            newid = newid.substring(0, i);

        return newid;
    }

    /**
     * Scans select items in order and returns the alias of the first one whose propName matches
     * ignoring case, or that propName when the item has no alias. It returns null when nothing
     * matches or selectProps is not an array. Each element is cast to QueryParser.SelectItem
     * without a check, so a String in the array fails here.
     */
    private static String findAlias(String propname, Object selectProps)
    {
        // search the selectprops array looking for the alias
        // for the specified property name
        String propalias = null;
        int i;
        int isize;
        QueryParser.SelectItem item;

        Object[] arrSelectProps = null;

        // determine what type of object was passed in, and then cast it
        // as an object array, since that is what we'll search...
        if (selectProps instanceof QueryParser.SelectItem[])
        {
            // A SelectItem array is already an Object array, so both branches give the same array
            // to search; the first only matches the narrower type.
            arrSelectProps = (Object[]) (QueryParser.SelectItem[]) selectProps;
        }
        else if (selectProps instanceof Object[])
        {
            arrSelectProps = (Object[]) selectProps;
        }
        else
        {
            // don't know the prop type, just return
            return propalias;
        }

        isize = arrSelectProps.length;
        for (i = 0; i < isize; i++)
        {
            item = (QueryParser.SelectItem) arrSelectProps[i];
            if (propname.equalsIgnoreCase(item.propName))
            {
                // found it. now return the alias
                // however, if the alias is null, and the prop is not null
                // then return the prop name as the alias...
                propalias = item.alias == null ? item.propName : item.alias;
                break;
            }
        }
        return propalias;
    }

    /**
     *  Gets the search row object type.
     */
    private String getSearchRowObjectType(
        int iObjType,
        ClassDescription cd)
    {
        // Maps the search kind to an element name. For documents, the class symbolic name is
        // compared ignoring case with document, storedsearch and publishtemplate, then each
        // superclass in turn until one matches. Example: a class whose direct superclass is named
        // StoredSearch yields storedsearch, while a chain that matches none of the three leaves
        // the result at document.
        String sClassName;
        String sObjectType = null;
        String superclassName;

        switch (iObjType)
        {
        case 1: // document search

            sClassName = cd.get_SymbolicName();

            if (sClassName.compareToIgnoreCase("document") == 0)
            {
                sObjectType = DOCUMENT;
            }
            else if (sClassName.compareToIgnoreCase(STOREDSEARCH) == 0)
            {
                sObjectType = STOREDSEARCH;
            }
            else if (sClassName.compareToIgnoreCase(PUBLISHTEMPLATE) == 0)
            {
                sObjectType = PUBLISHTEMPLATE;
            }
            else
            {
                // Check ancestors for a match.
                sObjectType = DOCUMENT;

                ClassDescription currentCd = cd;
                // The walk also stops at a class whose SuperclassDescription property isn't
                // present, and the result stays document in that case.
                while (currentCd != null
                    && currentCd.getProperties().isPropertyPresent(
                        "SuperclassDescription"))
                {
                    ClassDescription superclass =
                            currentCd.get_SuperclassDescription();

                    currentCd = superclass;
                    if (currentCd != null)
                    {
                        superclassName = currentCd.get_SymbolicName();
                        if (superclassName.compareToIgnoreCase("document") == 0)
                        {
                            sObjectType = DOCUMENT;
                            break;
                        }
                        else if (superclassName.compareToIgnoreCase(
                            STOREDSEARCH) == 0)
                        {
                            sObjectType = STOREDSEARCH;
                            break;
                        }
                        else if (superclassName.compareToIgnoreCase(
                            PUBLISHTEMPLATE) == 0)
                        {
                            sObjectType = PUBLISHTEMPLATE;
                            break;
                        }
                    }
                }
            }
            break;

        case 2: // folder search

            sObjectType = FOLDER;
            break;

        case 15: // custom object search

            sObjectType = CUSTOMOBJECT;
            break;
        }

        return sObjectType;
    }

    /**
     * Returns the choice list for one property of one class in one store, remembered in
     * choiceListCache under the store id, class symbolic name and property name joined without a
     * separator. A failed lookup is cached as null too, so it isn't retried within the same
     * addSearchRows call. While the cache is null, before any addSearchRows call, every request
     * calls MC again.
     */
    private ChoiceList getChoiceList(
        ObjectStore objectStore,
        ClassDescription cd,
        String propName)
    {
        // have to get the choicelist from the property description

        // look in cache first, then do engine lookup
        ChoiceList cl = null;
        boolean bfound = false;
        String clid = objectStore.get_Id().toString() + cd.get_SymbolicName()
            + propName;

        // containsKey is used instead of a null test on get because a cached null records a lookup
        // that already failed.
        if (choiceListCache != null && choiceListCache.containsKey(clid))
        {
            bfound = true;
            cl = (ChoiceList) choiceListCache.get(clid);
        }

        if (bfound == false)
        {
            try
            {
                cl = MC.getPropertyChoiceList(objectStore,
                    cd.get_SymbolicName(), propName, false);
            }
            catch (Exception e)
            {
                // Any lookup failure counts as no choice list, so the property is written without
                // a choicename element.
                cl = null;
            }

            // add to cache
            if (choiceListCache != null)
            {
                choiceListCache.put(clid, cl);
            }
        }

        return cl;
    }

    //------------------------------------------------------------------------
    // lookupChoiceList()
    //------------------------------------------------------------------------
    private String lookupChoiceList(
        EngineObject cl,
        Object objVal)
    {
        // Searches the ChoiceValues of a choice list, or of a group choice on recursion, and
        // returns the display name of the entry matching objVal, or null if none matches. Taking
        // EngineObject lets the same code read both kinds. Strings match ignoring case against the
        // string value and Integers match the integer value; any other value type, null included,
        // matches nothing. Group entries are searched depth-first, and the first hit ends the
        // whole search.
        Choice ch;

        String choiceDispName = null;
        String strval;
        String dispname;
        int intval;

        // iterate choices to find correct one
        com.fentanix.api.collection.ChoiceList vals = (com.fentanix.api.collection.ChoiceList) cl.getProperties().getObjectValue(
            "ChoiceValues");

        for (Iterator it = vals.iterator(); it.hasNext();)
        {
            ch = (Choice) it.next();

            ChoiceType chtype = ch.get_ChoiceType();

            // choice types 2 and 3 are group nodes holding nested choices
            if (chtype.getValue() == 2
                || chtype.getValue() == 3)
            {
                // lookup recursively
                dispname = lookupChoiceList(ch, objVal);
                if (dispname != null)
                {
                    choiceDispName = dispname;
                    break;
                }

            }
            else
            {
                if (objVal instanceof String)
                {
                    strval = (String) objVal;

                    if (strval.compareToIgnoreCase(ch.get_ChoiceStringValue()) == 0)
                    {
                        choiceDispName = ch.get_DisplayName();
                        break;
                    }
                }
                else if (objVal instanceof Integer)
                {
                    intval = ((Integer) objVal).intValue();

                    if (intval == ch.get_ChoiceIntegerValue().intValue())
                    {
                        choiceDispName = ch.get_DisplayName();
                        break;
                    }
                }
            }
        }

        return choiceDispName;
    }

    /**
     * Opens the tag only when not already inside the collection. addProperty passes false for the
     * first list element and true afterwards, so the values wrapper opens once however many
     * elements follow.
     */
    public void startCollection(
        String tagName,
        boolean inCollection)
    {
        if (inCollection == false)
            startCollection(tagName);
    }

    //------------------------------------------------------------------------
    // startCollection()
    //------------------------------------------------------------------------
    /**
     *  Starts a child collection.
     */
    public void startCollection(
        String tagName)
    {
        // Opens a tag on a new line with one tab of indent; nothing tracks nesting, so each call
        // must be paired with an endCollection of the same name.
        xml.append("\n\t<" + tagName + ">");
    }

    /**
     * Mirrors the two-argument startCollection: it closes only when the collection was opened, so
     * an empty list writes neither tag.
     */
    public void endCollection(
        String tagName,
        boolean inCollection)
    {
        if (inCollection)
            endCollection(tagName);
    }

    //------------------------------------------------------------------------
    // endCollection()
    //------------------------------------------------------------------------
    public void endCollection(
        String tagName)
    {
        xml.append("</" + tagName + ">");
    }

    //------------------------------------------------------------------------
    // addObjectStore()
    //------------------------------------------------------------------------
    /**
     *  Adds the specified ObjectStore to the XML.
     */
    public boolean addObjectStore(
        ObjectStore objectStore,
        String[] reqProps,
        Object[] types)
    {
        // Delegates with getAll set to true.
        return addObjectStore(objectStore, reqProps, types, true);
    }

    /**
     * Writes an objectstore element with id and display name and returns true, or writes nothing
     * and returns false for a null store. If either property isn't present, the store is first
     * refreshed with OS_PF, which names exactly those two properties.
     */
    public boolean addObjectStore(
        ObjectStore objectStore,
        String[] reqProps,
        Object[] types,
        boolean getAll)
    {
        boolean returnVal = false;

        // objectStore object best not be null.
        if (objectStore != null)
        {
            // Begin objectstore collection.
            startCollection(OBJECTSTORE);

            // Object properties
            if (!objectStore.getProperties().isPropertyPresent("Id") ||
                    !objectStore.getProperties().isPropertyPresent("DisplayName"))
            {
                objectStore.refresh(OS_PF);
            }

            // ID
            addElement(ID, objectStore.get_Id());
            // Name.
            addElement(NAME, objectStore.get_DisplayName());

            // End collection.
            endCollection(OBJECTSTORE);

            // Successful adding.
            returnVal = true;
        }

        return returnVal;
    }

    /**
     * A shared filter for Id and DisplayName, built once in the static block below and used by the
     * refresh in addObjectStore.
     */
    private final static PropertyFilter OS_PF = new PropertyFilter();
    static
    {
        // Both property names go in as one space-separated string, and the other arguments are
        // left as 0 or null.
        OS_PF.addIncludeProperty(0, null, null, "Id DisplayName", null);
    }

    /**
     * Finds the store in objstores that matches objstoreid, or returns null. An identity that
     * passes Id.isId is compared with each store's Id, and any other identity is compared ignoring
     * case with the store's Name. Each store is refreshed for Id, DisplayName and Name before its
     * comparison if any of them is missing.
     */
    private ObjectStore getSearchObjectStore(
        ObjectStore[] objstores,
        String objstoreid)
    {
        ObjectStore os = null;

        for (int i = 0; i < objstores.length; i++)
        {
            ObjectStore objstore = objstores[i];

            // make sure we have the id, display name, and symbolic name
            // for the specified object store.
            if (!objstore.getProperties().isPropertyPresent("Id")
                    || !objstore.getProperties().isPropertyPresent("DisplayName")
                    || !objstore.getProperties().isPropertyPresent("Name"))
            {
                String[] saProps = new String[3];
                saProps[0] = "Id";
                saProps[1] = "DisplayName";
                saProps[2] = "Name";
                objstore.refresh(saProps);
            }

            // The identity is re-parsed on every pass. A match stops the scan, so stores after it
            // are neither compared nor refreshed.
            if (Id.isId(objstoreid))
            {
                Id osid = new Id(objstoreid);

                if (osid.compareTo(objstore.get_Id()) == 0)
                {
                    os = objstore;
                    break;
                }
            }
            else
            {
                // object store "id" from engine is probably the name, which is
                // actually the symbolic name.
                if (objstoreid.compareToIgnoreCase(objstore.get_Name()) == 0)
                {
                    os = objstore;
                    break;
                }
            }
        }

        return os;
    }

    //------------------------------------------------------------------------
    // addProperty()
    //------------------------------------------------------------------------
    private void addProperty(
        ObjectStore objectStore,
        Property prop,
        ClassDescription cd,
        Boolean getCL,
        String propNameAlias,
        // exists only for datadefs
        String propSymNameAlias)
    // exists only for datadefs
    {
        // Writes one property element. A scalar that is neither object nor binary gets name,
        // accessmask, an optional value, symname, datatype and possibly choicename. Object and
        // list properties get name and accessmask, then their values, symname, an optional
        // objecttype and datatype. A single-valued binary property matches neither branch and
        // writes nothing. If anything throws inside the outer try, the catch writes symname, an
        // optional objecttype, datatype and a closing property tag.
        String propName;
        String symName;

        // data type codes: 1 binary, 2 boolean, 3 date, 4 float,
        // 5 id, 6 integer, 7 object, 8 string
        int type = 0;
        // The first matching class sets the datatype code, and anything matching none of them gets
        // 7. The list branches below then overwrite the code with their element type, for example
        // 8 for PropertyStringList.
        if (prop instanceof PropertyString)
            type = 8;
        else if (prop instanceof PropertyBoolean)
            type = 2;
        else if (prop instanceof PropertyDateTime)
            type = 3;
        else if (prop instanceof PropertyId)
            type = 5;
        else if (prop instanceof PropertyFloat64)
            type = 4;
        else if (prop instanceof PropertyInteger32)
            type = 6;
        else if (prop instanceof PropertyBinary)
            type = 1;
        else
            type = 7;

        // typeObject sends engine-object properties to the object branch below, and
        // PropertyIndependentObjectSet also goes there because it counts as a list.
        boolean typeObject = (prop instanceof PropertyEngineObject);
        boolean typeBinary = (prop instanceof PropertyBinary);
        Cardinality eCard = Cardinality.SINGLE;
        if (prop instanceof PropertyBinaryList
                || prop instanceof PropertyBooleanList
                || prop instanceof PropertyDateTimeList
                || prop instanceof PropertyFloat64List
                || prop instanceof PropertyIdList
                || prop instanceof PropertyInteger32List
                || prop instanceof PropertyDependentObjectList
                || prop instanceof PropertyIndependentObjectSet
                || prop instanceof PropertyStringList)
            eCard = Cardinality.LIST;
        String sAccess;
        int objType = 0;

        try
        {
            int accessRight = 0;
            // determine whether the property is settable on this OS
            // (3 = read/write, 1 = read only)
            if (prop.isSettable())
            {
                accessRight = 3;
            }
            else
            {
                accessRight = 1;
            }

            // Example: a settable property gives 3 and the mask text 0x3, and a read-only one
            // gives 0x1.
            sAccess = "0x" + Integer.toHexString(accessRight);

            // calculate the prop name for display
            // if propNameAlias is not null, that means that a datadefinition has been
            // returned. 2 things have happened... the property name is the actual property
            // name and not the alias... and the page builder needs the property symbolic name
            // as it is defined with the datadefintion (it's the alias) instead of what is really
            // in the repository...
            if (propNameAlias != null && propNameAlias.length() > 0
                    && propSymNameAlias != null && propSymNameAlias.length() > 0)
            {
                propName = propNameAlias;
                symName = propSymNameAlias;
            }
            else
            {
                symName = prop.getPropertyName();
                propName = prop.getPropertyName();
                try
                {
                    // Without a usable alias, the name starts as the property name and is replaced
                    // by a non-null result from MC.getPropertyDisplayName for this store, class
                    // and property; any exception keeps the property name.
                    if (cd != null
                            && cd.getProperties().isPropertyPresent(
                                "SymbolicName"))
                    {
                        String className = cd.get_SymbolicName();

                        if (className != null)
                        {
                            // this gets the display name from the engine.
                            String dispName = MC.getPropertyDisplayName(
                                objectStore, className, prop.getPropertyName(),
                                false);

                            if (dispName != null)
                            {
                                propName = dispName;
                            }// endif dispName != null
                        }// endif className != null
                    }
                }
                catch (Exception e)
                {
                    // exception getting display name from engine
                    // just ignore it and move on to the next
                }// end catch
            }// end else

            // begin if(eCard == Cardinality.SINGLE)
            if (typeObject == false && typeBinary == false
                    && eCard == Cardinality.SINGLE)
            {
                // The element order here is name, accessmask, value, symname, datatype,
                // choicename. The value element is left out when getPropertyStringValue gives
                // null, but the others are written.
                startCollection(PROPERTY);
                addElement(NAME, propName);
                addElement(ACCESSMASK, sAccess);

                String sval = getPropertyStringValue(prop);
                if (sval != null)
                {
                    addElement(VALUE, sval);
                }

                addElement(SYMNAME, symName);

                addElement(DATATYPE, type); // on close property

                // A choicename element is added only when a class description is known, getCL is
                // TRUE, the type is string (8) or integer (6) and a choice list exists. It is
                // empty when no choice matches the value.
                if (cd != null && getCL != null)
                {
                    if (getCL.booleanValue() == true)
                    {
                        // choice lists only for string and integer properties
                        if (type == 8
                                || type == 6)
                        { // str or int
                            ChoiceList cl = getChoiceList(objectStore, cd,
                                prop.getPropertyName());
                            if (cl != null)
                            {
                                String dispName = lookupChoiceList(cl,
                                    prop.getObjectValue());
                                addElement(CHOICENAME, dispName);
                            }
                        }
                    }
                }

                endCollection(PROPERTY);
            }
            else
            // else if(eCard == Cardinality.LIST)
            {
                // Reached by object properties and by lists, but not by a single-valued binary
                // property.
                if (typeObject || eCard == Cardinality.LIST)
                {
                    startCollection(PROPERTY);
                    addElement(NAME, propName);
                    addElement(ACCESSMASK, sAccess);
                    // Lists and independent object sets iterate their values, while a single
                    // object property goes to the SINGLE branch further down.
                    if (eCard == Cardinality.LIST
                            || prop instanceof PropertyIndependentObjectSet)
                    {
                        Iterator iter = null;
                        boolean eoList = false;
                        boolean binList = false;
                        if (prop instanceof PropertyIndependentObjectSet)
                        {
                            // Object collections set eoList, so each element is written as a
                            // nested value element through addPropGenericObject instead of as
                            // plain text.
                            iter = prop.getIndependentObjectSetValue().iterator();
                            eoList = true;
                        }
                        else if (prop instanceof PropertyDependentObjectList)
                        {
                            iter = prop.getDependentObjectListValue().iterator();
                            eoList = true;
                        }
                        else if (prop instanceof PropertyStringList)
                        {
                            iter = prop.getStringListValue().iterator();
                            type = 8;
                        }
                        else if (prop instanceof PropertyBooleanList)
                        {
                            iter = prop.getBooleanListValue().iterator();
                            type = 2;
                        }
                        else if (prop instanceof PropertyDateTimeList)
                        {
                            iter = prop.getDateTimeListValue().iterator();
                            type = 3;
                        }
                        else if (prop instanceof PropertyFloat64List)
                        {
                            iter = prop.getFloat64ListValue().iterator();
                            type = 4;
                        }
                        else if (prop instanceof PropertyIdList)
                        {
                            iter = prop.getIdListValue().iterator();
                            type = 5;
                        }
                        else if (prop instanceof PropertyInteger32List)
                        {
                            iter = prop.getInteger32ListValue().iterator();
                            type = 6;
                        }
                        else if (prop instanceof PropertyBinaryList)
                        {
                            iter = prop.getBinaryListValue().iterator();
                            type = 1;
                            binList = true;
                        }

                        boolean inCollection = false;

                        // Binary list entries open the values wrapper but write no value; they are
                        // consumed with next() and skipped. Their values stay out of the output.
                        if (iter != null)
                        {
                            // Example: a string list [a, b] writes <values> once, then
                            // <value>a</value> and <value>b</value>, then </values>. An empty list
                            // writes nothing between accessmask and symname.
                            while (iter.hasNext())
                            {
                                startCollection(VALUES, inCollection);
                                inCollection = true;

                                if (eoList == false && binList == false)
                                {
                                    addElement(VALUE,
                                        getObjectStringValue(iter.next()));
                                }
                                else
                                {
                                    // don't put in binary values...
                                    if (eoList)
                                    {
                                        startCollection(VALUE);

                                        addPropGenericObject(objectStore,
                                            (EngineObject) iter.next());

                                        endCollection(VALUE);
                                    }
                                    else
                                    {
                                        // next() must still be called here, or hasNext would keep
                                        // returning true and the loop would not end.
                                        iter.next();
                                    }
                                }
                            } // end while (iter.hasNext())

                            endCollection(VALUES, inCollection);
                        } // end if iter != null

                    }
                    else if (eCard == Cardinality.SINGLE)
                    {
                        boolean incoll = false;
                        try
                        {
                            EngineObject val;
                            ObjectReference ref = null;

                            // The reference is kept so that, when getEngineObjectValue gives null,
                            // the object can still be written from its identity, store identity
                            // and class identity.
                            if (prop.getState() == PropertyState.REFERENCE)
                            {
                                ref = ((PropertyEngineObject) prop).getObjectReference();
                            }
                            val = prop.getEngineObjectValue();

                            if (val != null)
                            {
                                startCollection(VALUE);
                                incoll = true;

                                addPropGenericObject(objectStore, val);

                            }
                            else
                            {
                                if (ref != null)
                                {
                                    startCollection(VALUE);
                                    incoll = true;

                                    addElement(ID, ref.getObjectIdentity());

                                    // get objectstore
                                    startCollection(OBJECTSTORE);
                                    String osid = ref.getObjectStoreIdentity();
                                    addElement(ID, osid);
                                    // The store name is written only when the reference's store
                                    // identity equals the given store's id as case-insensitive
                                    // text; otherwise only the id appears.
                                    if (objectStore.get_Id().toString().equalsIgnoreCase(
                                        osid))
                                        addElement(NAME,
                                            objectStore.get_DisplayName());
                                    endCollection(OBJECTSTORE);

                                    // objType stays 0 when this lookup throws, and 0 means no
                                    // objecttype element is written below.
                                    try
                                    {
                                        // get object type
                                        objType = MC.getCdInstanceType(
                                            objectStore, ref.getClassIdentity());
                                    }
                                    catch (Exception ex)
                                    {
                                        // can't get object type; ignore it.
                                    }
                                }
                            }// end reference val == null

                        } // end outer try
                        catch (Exception e)
                        {
                            // can't get reference; ignore it.
                        }

                        // incoll records whether a value element was opened, so it is closed even
                        // after a caught exception, and not closed when neither a value nor a
                        // reference was found.
                        endCollection(VALUE, incoll);
                    } // finished with value

                    // Unlike the scalar branch, symname here is always the property name, even
                    // when an alias was passed.
                    addElement(SYMNAME, prop.getPropertyName());
                    if (objType != 0)
                    {
                        addElement(OBJTYPE, objType);
                    }
                    addElement(DATATYPE, type);

                    endCollection(PROPERTY);
                } // if isObject

            } // end EL-IF cardinality_list

        } // end try
        catch (Exception e)
        {
            addElement(SYMNAME, prop.getPropertyName());
            if (objType != 0)
            {
                addElement(OBJTYPE, objType);
            }
            addElement(DATATYPE, type);

            endCollection(PROPERTY);
        } // end catch
    } // end addProperty()

    /**
     * Writes the OIID pseudo-property in the same layout as a scalar property, with the computed
     * OIIDVal as its value and datatype fixed at 8. A non-empty alias becomes both name and
     * symname, and no display-name or choice-list lookup is made. An empty OIIDVal still writes an
     * empty value element.
     */
    private void addOIIDProperty(
        Property prop,
        String OIIDVal,
        String propAlias)
    {
        String sAccess;
        int accessRight = 0;
        // determine whether the property is settable on this OS
        // (3 = read/write, 1 = read only)

        if (prop.isSettable())
        {
            accessRight = 3;

        }
        else
        {
            accessRight = 1;
        }
        sAccess = "0x" + Integer.toHexString(accessRight);

        // calculate the prop name for display
        // if propAlias is not null, that means that a datadefinition has been
        // returned. the property name is the actual property
        // name and not the alias.
        String propName;
        String symName;
        if (propAlias != null && propAlias.length() > 0)
        {
            propName = symName = propAlias;
        }
        else
        {
            propName = symName = prop.getPropertyName();
        }

        startCollection(PROPERTY);
        addElement(NAME, propName);
        addElement(ACCESSMASK, sAccess);
        addElement(VALUE, OIIDVal);
        addElement(SYMNAME, symName);
        addElement(DATATYPE, 8);

        endCollection(PROPERTY);

    }

    //------------------------------------------------------------------------
    // addPropGenericObject()
    //------------------------------------------------------------------------
    private void addPropGenericObject(
        ObjectStore objectStore,
        EngineObject eo)
    {
        // Writes the contents of one nested value element. Repository objects first get an
        // objectstore element, then every object gets a name-like element and an id chosen by its
        // class. Class definitions, permission descriptions, markings, active markings, marking
        // sets and subscribed events each have their own fields, and anything else falls back to
        // its Name and Id properties. A failure in the second try keeps what was already written
        // and skips the rest.
        Id id;

        Properties props = eo.getProperties();

        if (eo instanceof RepositoryObject)
        {
            RepositoryObject ro = (RepositoryObject) eo;
            ObjectStore rObjectStore = ro.getObjectStore();

            // Try to use the Content Engine ObjectStore.
            if (rObjectStore == null || rObjectStore.equals(objectStore))
            {
                rObjectStore = objectStore;
            }

            // Make sure the ObjectStore is valid before adding.
            if (rObjectStore != null)
            {
                try
                {
                    addObjectStore(rObjectStore,
                        null,
                        null);
                }
                catch (Exception e)
                {
                    // ignore failure to add the object store
                }

            }
        }

        try
        {
            // Add the Object Element (Name and Id).
            if (eo instanceof ClassDefinition)
            {
                ClassDefinition classDef = (ClassDefinition) eo;
                ObjectStore objStore = classDef.getObjectStore();
                // Name and id come from the class description returned by MC.getCachedCD for the
                // definition's store and id, not from the definition itself.
                ClassDescription classDesc = MC.getCachedCD(objStore,
                    classDef.get_Id().toString());
                addElement(NAMEVALUE, classDesc.get_Name());
                addElement(ID, classDesc.get_Id());
            }
            else if (eo instanceof PermissionDescription)
            {
                // A permission description gets only its display name, with no id element.
                PermissionDescription permDesc = (PermissionDescription) eo;
                addElement(NAMEVALUE, permDesc.get_DisplayName());
            }
            else if (eo instanceof Marking)
            {
                Marking marking = (Marking) eo;
                // id
                addElement(ID, marking.get_Id());
                // value
                addElement(VALUE, marking.get_MarkingValue());
            }
            else if (eo instanceof ActiveMarking)
            {
                // An active marking is written with its property display name, then the id and
                // value of the Marking it refers to.
                ActiveMarking activeMarking = (ActiveMarking) eo;
                // property display name
                addElement(PROPERTYDISPLAYNAME,
                    activeMarking.get_PropertyDisplayName());
                id = activeMarking.get_Marking().get_Id();

                // id
                addElement(ID, id);
                // value
                addElement(VALUE, activeMarking.get_Marking().get_MarkingValue());
            }
            else if (eo instanceof MarkingSet)
            {
                MarkingSet markingSet = (MarkingSet) eo;
                // displayname
                addElement(NAMEVALUE, markingSet.get_DisplayName());
                //id
                addElement(ID, markingSet.get_Id());
            }
            else if (eo instanceof SubscribedEvent)
            {
                // A subscribed event is written with the display name and id of its event class,
                // not its own.
                SubscribedEvent oSE = (SubscribedEvent) eo;
                // displayname
                addElement(NAMEVALUE,
                    oSE.get_EventClass().get_DisplayName());
                //id
                addElement(ID, oSE.get_EventClass().get_Id());
            }
            else
            {
                // Default to Name/Id
                try
                {
                    // Name is optional here: a missing or unreadable Name is skipped while Id is
                    // still tried, and an Id failure falls to the outer catch.
                    String nameValue = props.getStringValue("Name");
                    addElement(NAMEVALUE, nameValue);
                }
                catch (Exception e)
                {
                }

                id = props.getIdValue("Id");
                addElement(ID, id);
            }

        }

        catch (Exception e)
        {
            // ignore objects whose name or id can't be read
        }
    }

    //------------------------------------------------------------------------
    // Utility functions.
    //------------------------------------------------------------------------
    /**
     * Converts a Date value to an ISO 8601 String.
     *
     * @param d - Date to convert.
     * @return the date as an ISO 8601 string in GMT.
     */
    public static String getISODate(
        Date d)
    {
        // SimpleDateFormat keeps mutable state, so creating one per call keeps concurrent callers
        // of this static method from sharing an instance. Milliseconds are dropped, so a time of
        // 10:15:30.999 GMT prints ending in T10:15:30Z.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // The Z suffix is a quoted literal rather than a zone pattern, so the formatter must be
        // set to GMT for the printed time to match that suffix.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(d);
    }
}
