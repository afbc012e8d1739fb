package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.Hold;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.HoldableObjects;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecord;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A hold (RM entity type 216, class RecordHold). Holds are placed and removed by the held objects
 * (RMObjectImpl.hold / unHold): each placement is a hold link (record hold link 406 or folder hold
 * link 407) with the held record or container as Head and the hold as Tail. This class lists the
 * objects at the head of those links and releases them.
 * <p>
 * Hold properties read here: IsDynamicHold (true for a hold applied through its ConditionXML by the
 * hold sweep) and SweepState (the hold sweep state: 0 to 4, see RMConstants HOLD_WITHOUT_CONDITIONS
 * to HOLD_IN_PROCESS).
 */
public class HoldImpl extends RMCustomObjectImpl implements Hold
{
    private static final RMLogger moRMLogger = RMLogger.getLogger(HoldImpl.class);

    /**
     * Creates a new hold in the store.
     *
     * @param aoRMObjectStore
     *            the file-plan object store
     * @param aoProperties
     *            the hold properties (HoldName, Active, ...)
     * @param aoPermissions
     *            the permissions of the hold (null: the class defaults)
     */
    HoldImpl(RMObjectStore aoRMObjectStore, Properties aoProperties, Permissions aoPermissions)
    {
        // super(null) binds nothing. The new hold's base object is bound further down, only after
        // creation succeeds.
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] HoldImpl | aoRMObjectStore : < {%1} >, aoProperties : < {%2} >, aoPermissions : < {%3} >",
                    new Object[] { aoRMObjectStore, aoProperties, aoPermissions }, 10000);
            if (aoRMObjectStore == null)
            {
                throw RMException.getRMException(1103, 40000, null, new Object[] { "RMObjectStore" });
            }
            // The class is looked up by type 216. A store with no hold class fails here with 5065,
            // before anything is created.
            String lsHoldClassId = getCustomObjectClassId(aoRMObjectStore, 216);
            RMCustomObject loRMCustomObject = new RMCustomObjectImpl(216, aoRMObjectStore, lsHoldClassId,
                    aoProperties, aoPermissions);
            // This hold shares the base object of the temporary RMCustomObjectImpl. The temporary
            // wrapper is then dropped.
            setBaseObject(loRMCustomObject.thisBaseObject());
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] HoldImpl ", null, 10000);
        }
        catch (RMException ex)
        {
            // Every RMException, including the missing-store 1103, reaches the caller as 4527,
            // with the original kept as the cause.
            throw RMException.getRMException(4527, 40000, ex, null);
        }
    }

    /**
     * Wraps an existing hold; the object must carry RM entity type 216.
     *
     * @param aoCustomObject
     *            the hold custom object
     */
    HoldImpl(CustomObject aoCustomObject)
    {
        // 0 leaves the entity type unset here, and validation is always on for this form.
        this(aoCustomObject, 0, true);
    }

    /**
     * Wraps an existing hold.
     *
     * @param aoCustomObject
     *            the hold custom object
     * @param aiRMObjectType
     *            the RM entity type the caller already knows (0: read from the object)
     * @param abValidationNeeded
     *            true to check that the object is a hold
     */
    HoldImpl(CustomObject aoCustomObject, int aiRMObjectType, boolean abValidationNeeded)
    {
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] HoldImpl | aoCustomObject : < {%1} >, aiRMObjectType : < {%2} >, abValidationNeeded : < {%3} >",
                    new Object[] { aoCustomObject, Integer.valueOf(aiRMObjectType), Boolean.valueOf(abValidationNeeded) },
                    10000);
            if (aoCustomObject == null)
            {
                throw RMException.getRMException(1103, 40000, null, new Object[] { "Hold" });
            }
            if (abValidationNeeded)
            {
                // An object without RMEntityType raises PropertyNotFoundException, which is
                // reported below as 1102.
                int liType = aoCustomObject.getPropertyIntValue("RMEntityType");
                if (liType != 216)
                {
                    throw RMException.getRMException(5015, 40000, null, new Object[] { "Hold", aoCustomObject });
                }
            }
            // A nonzero type is set as given, without checking it against the object. This holds
            // even when validation is off.
            if (aiRMObjectType != 0)
            {
                setRMEntityType(aiRMObjectType);
            }
            setBaseObject(aoCustomObject.thisBaseObject());
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] HoldImpl ", null, 10000);
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex, new Object[] { aoCustomObject, ex.getMessage() });
        }
        catch (RMException ex)
        {
            throw RMException.getRMException(4543, 40000, ex, null);
        }
    }

    /**
     * Returns the records and containers this hold is placed on (the heads of the hold links
     * whose tail is this hold). Logically deleted objects are left out.
     */
    public HoldableObjects getAssociatedRMobjects() throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedRMobjects", null, 10000);
        try
        {
            RMObjectStore loRMOS = getObjectStore();
            HoldableObjects loHeldObjects = new RMCollection();
            List loIds = new ArrayList();

            // containers first, then records
            String[] lsArrHeadClasses = { "RMFolder", "RecordInfo" };
            for (int liClass = 0; liClass < lsArrHeadClasses.length; liClass++)
            {
                // The join on the head class keeps only heads of that class, so the first pass
                // finds containers and the second finds records. The hold id is written straight
                // into OBJECT('...').
                String lsQuery = "SELECT RMH.[Id] FROM [Link] RML INNER JOIN [" + lsArrHeadClasses[liClass]
                        + "] RMH ON RML.[Head] = RMH.[This] WHERE RML.[Tail] = OBJECT('" + getId() + "')";
                String lsResultSet = RMUtil._getResultSet(loRMOS, lsQuery);
                String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
                for (int liCount = 0; liCount < lsArrIds.length; liCount++)
                {
                    String lsId = lsArrIds[liCount];
                    // Blank ids are skipped, and so are ids already seen. An object linked to this
                    // hold more than once is returned once.
                    if (lsId == null || "".equals(lsId) || loIds.contains(lsId))
                    {
                        continue;
                    }
                    loIds.add(lsId);
                    // null for a logically deleted object
                    RMObject loRMObject = loRMOS.getObject(lsId);
                    if (loRMObject != null)
                    {
                        loHeldObjects.add(loRMObject);
                    }
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedRMobjects | loHeldObjects : < {%1} >",
                    loHeldObjects, 10000);
            return loHeldObjects;
        }
        catch (RMException ex)
        {
            throw RMException.getRMException(4531, 40000, ex, new Object[] { getName() });
        }
        catch (Exception ex)
        {
            // Both catch blocks report 4531 with the hold name and keep the cause.
            throw RMException.getRMException(4531, 40000, ex, new Object[] { getName() });
        }
    }

    /**
     * Returns the held objects as a DOM document:
     * <pre>
     * &lt;HoldObjects HoldId="{..}" HoldName=".."&gt;
     *   &lt;Object Id="{..}" Name=".." ObjectType="RecordCategory" RMEntityType="101"&gt;   (aggregation parent)
     *     &lt;Object Id="{..}" Name=".." ObjectType="RecordFolder" RMEntityType="102" Held="true"&gt;
     *       &lt;Property Name="..."&gt;value&lt;/Property&gt;
     *       &lt;Property Name="..."&gt;&lt;Value&gt;v1&lt;/Value&gt;&lt;Value&gt;v2&lt;/Value&gt;&lt;/Property&gt;
     * </pre>
     *
     * @param asObjectTypes
     *            the kinds of held objects to return, each an aggregation name (ClassificationScheme,
     *            RecordCategory, RecordFolder, Volume, RecordInfo), a base kind (Folder, Document) or
     *            an RM entity type number as text; null or empty returns every held object
     * @param asSelectProperties
     *            the properties written for each held object; null writes none (Id, Name and type
     *            are always attributes)
     * @param aiMaxRecursionDepth
     *            how many levels of aggregation parents (container of a container, first container
     *            of a record) enclose each held object: 0 none, a negative value all up to the file
     *            plan
     * @param asFilterElement
     *            text the name of a held object must contain (case-insensitive); null or empty: no
     *            filter
     */
    public Document getAssociatedRMobjects(final String[] asObjectTypes, final String[] asSelectProperties,
            final int aiMaxRecursionDepth, final String asFilterElement) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getAssociatedRMobjects | asObjectTypes : < {%1} >, asSelectProperties : < {%2} >, aiMaxRecursionDepth : < {%3} >, asFilterElement : < {%4} >",
                new Object[] { asObjectTypes, asSelectProperties, Integer.valueOf(aiMaxRecursionDepth), asFilterElement },
                10000);
        try
        {
            RMObjectStore loRMOS = getObjectStore();
            // All held objects are loaded first. The type and name filters below run in memory,
            // not in the query.
            HoldableObjects loHeldObjects = getAssociatedRMobjects();

            Document loDocument = RMUtil._getNewDocument();
            Element loRoot = loDocument.createElement("HoldObjects");
            loRoot.setAttribute("HoldId", getId());
            loRoot.setAttribute("HoldName", checkNull(getName()));
            loDocument.appendChild(loRoot);

            // one element per object id, so a parent shared by several held objects appears once
            Map loElements = new HashMap();
            // The filter is trimmed and lowercased once; names are only lowercased. For example, "
            // Tax " matches a held object named "Annual TAX files".
            String lsFilter = asFilterElement == null ? "" : asFilterElement.trim().toLowerCase();

            for (Iterator loIterator = loHeldObjects.iterator(); loIterator.hasNext();)
            {
                RMObject loHeld = (RMObject) loIterator.next();
                if (!isOfRequestedType(loHeld, asObjectTypes))
                {
                    continue;
                }
                // A held object with no name has the name "" here, so it never passes a non-empty
                // filter.
                if (lsFilter.length() > 0 && checkNull(loHeld.getName()).toLowerCase().indexOf(lsFilter) < 0)
                {
                    continue;
                }

                // If this object was already added as the parent of an earlier held object, the
                // same element is reused and Held is added to it.
                Element loHeldElement = getObjectElement(loDocument, loElements, loHeld);
                loHeldElement.setAttribute("Held", "true");
                if (asSelectProperties != null && asSelectProperties.length > 0)
                {
                    addProperties(loDocument, loHeldElement, loHeld, asSelectProperties);
                }

                // enclose the object in its aggregation parents, nearest first
                Element loChildElement = loHeldElement;
                RMObject loChild = loHeld;
                int liLevel = 0;
                // A negative depth climbs until getAggregationParent returns null. Depth 2 wraps a
                // record in its folder and then in that folder's container. Depth 0 puts every
                // held object straight under the root.
                while (aiMaxRecursionDepth < 0 || liLevel < aiMaxRecursionDepth)
                {
                    RMObject loParent = getAggregationParent(loRMOS, loChild);
                    if (loParent == null)
                    {
                        break;
                    }
                    Element loParentElement = getObjectElement(loDocument, loElements, loParent);
                    // A shared parent may already hold this child from an earlier pass. Appending
                    // it again would move it to the end of the parent's children.
                    if (loChildElement.getParentNode() != loParentElement)
                    {
                        loParentElement.appendChild(loChildElement);
                    }
                    loChildElement = loParentElement;
                    loChild = loParent;
                    liLevel++;
                }
                // Only an element that is still detached goes under the root. A chain that reached
                // an element placed earlier is already in the tree.
                if (loChildElement.getParentNode() == null)
                {
                    loRoot.appendChild(loChildElement);
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedRMobjects", null, 10000);
            return loDocument;
        }
        catch (RMException ex)
        {
            throw RMException.getRMException(4531, 40000, ex, new Object[] { getName() });
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(4531, 40000, ex, new Object[] { getName() });
        }
    }

    /**
     * Removes this hold from every object it is placed on. Each object is tried; the first
     * failure is reported after all were tried.
     */
    public void unHoldAll() throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] unHoldAll", null, 10000);
        // The held list is read once, before any hold is removed. Removing holds during the loop
        // therefore does not change what is visited.
        HoldableObjects loHeldObjects = getAssociatedRMobjects();
        RMException loFirstFailure = null;
        for (Iterator loIterator = loHeldObjects.iterator(); loIterator.hasNext();)
        {
            HoldableObject loHeld = (HoldableObject) loIterator.next();
            try
            {
                loHeld.unHold(this);
            }
            catch (RMException ex)
            {
                LoggingUtil.setLoggerMessage(moRMLogger, "unHoldAll | could not remove the hold from < {%1} >",
                        new Object[] { loHeld }, 40000);
                // Later failures are only logged at level 40000. The first one becomes the cause
                // of the 4532 thrown after the loop.
                if (loFirstFailure == null)
                {
                    loFirstFailure = ex;
                }
            }
        }
        if (loFirstFailure != null)
        {
            throw RMException.getRMException(4532, 40000, loFirstFailure, new Object[] { getName() });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] unHoldAll", null, 10000);
    }

    /**
     * Returns true for a dynamic hold, one applied by the hold sweep through its ConditionXML
     * (property IsDynamicHold).
     */
    public boolean isAppliedDynamically() throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isAppliedDynamically", null, 10000);
            boolean lbDynamic = getPropertyBooleanValue("IsDynamicHold");
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAppliedDynamically | lbDynamic : < " + lbDynamic + " >",
                    null, 10000);
            return lbDynamic;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
        }
    }

    /**
     * Returns the hold sweep state of the hold (property SweepState): 0 when nothing is pending,
     * else one of the RMConstants hold states up to HOLD_IN_PROCESS (4). An unset state is 0.
     */
    public int getHoldState() throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getHoldState", null, 10000);
            Object loState = getPropertyValue("SweepState");
            int liState = 0;
            if (loState != null)
            {
                // SweepState is assumed numeric. A value of another type throws
                // ClassCastException, which this method does not catch.
                liState = ((Number) loState).intValue();
            }
            // A stored value outside HOLD_WITHOUT_CONDITIONS to HOLD_IN_PROCESS is reported as
            // 6309, with the hold name and the value.
            if (liState < RMConstants.HOLD_WITHOUT_CONDITIONS || liState > RMConstants.HOLD_IN_PROCESS)
            {
                throw RMException.getRMException(6309, 40000, null, new Object[] { getName(), Integer.valueOf(liState) });
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getHoldState | liState : < " + liState + " >", null, 10000);
            return liState;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex, new Object[] { this, ex.getMessage() });
        }
    }

    /**
     * True when no types are asked for, or when the object's aggregation name, base kind or RM
     * entity type number is one of them.
     */
    private boolean isOfRequestedType(RMObject aoObject, String[] asObjectTypes)
    {
        if (asObjectTypes == null || asObjectTypes.length == 0)
        {
            return true;
        }
        int liType = aoObject.getRMEntityType();
        String lsAggregation = getAggregationName(liType);
        // Objects that are neither RMFolder nor RMRecord get an empty base kind. A blank entry in
        // asObjectTypes matches them after trimming.
        String lsBaseKind = aoObject instanceof RMFolder ? "Folder" : (aoObject instanceof RMRecord ? "Document" : "");
        for (int liCount = 0; liCount < asObjectTypes.length; liCount++)
        {
            String lsType = asObjectTypes[liCount];
            if (lsType == null)
            {
                continue;
            }
            lsType = lsType.trim();
            if (lsType.equalsIgnoreCase(lsAggregation) || lsType.equalsIgnoreCase(lsBaseKind)
                    || lsType.equals(String.valueOf(liType)))
            {
                return true;
            }
        }
        return false;
    }

    private static String getAggregationName(int aiRMType)
    {
        // Several folder types share "RecordFolder" and several record types share "RecordInfo",
        // so one name selects all of them. Other types fall back to their number, for example 216
        // gives "216".
        switch (aiRMType)
        {
            case 100:
                return "ClassificationScheme";
            case 101:
                return "RecordCategory";
            case 103:
                return "Volume";
            case 102:
            case 105:
            case 106:
            case 108:
            case 110:
                return "RecordFolder";
            case 300:
            case 301:
            case 302:
            case 303:
                return "RecordInfo";
            default:
                return String.valueOf(aiRMType);
        }
    }

    /**
     * The element of the object, created on first use (not yet attached to the tree).
     */
    private Element getObjectElement(Document aoDocument, Map aoElements, RMObject aoObject)
    {
        String lsId = aoObject.getId();
        Element loElement = (Element) aoElements.get(lsId);
        if (loElement == null)
        {
            int liType = aoObject.getRMEntityType();
            loElement = aoDocument.createElement("Object");
            loElement.setAttribute("Id", lsId);
            loElement.setAttribute("Name", checkNull(aoObject.getName()));
            loElement.setAttribute("ObjectType", getAggregationName(liType));
            loElement.setAttribute("RMEntityType", String.valueOf(liType));
            aoElements.put(lsId, loElement);
        }
        return loElement;
    }

    /**
     * The container of a container, or the first container of a record; null at the top of the
     * file plan.
     */
    private RMObject getAggregationParent(RMObjectStore aoRMOS, RMObject aoObject)
    {
        BaseObject loParent = null;
        // This is checked before the folder branch, so the walk never climbs from a scheme to the
        // file-plan root.
        if (aoObject.getRMEntityType() == 100)
        {
            // a classification scheme is the top of the file plan
            return null;
        }
        if (aoObject instanceof RMFolder)
        {
            loParent = ((Folder) aoObject).getParentFolder();
        }
        else if (aoObject instanceof RecordInfo)
        {
            Folders loContainers = ((RecordInfo) aoObject).getContainers();
            if (loContainers != null && loContainers.size() > 0)
            {
                // Only the first container is used. A record filed in several containers appears
                // under one of them.
                loParent = (BaseObject) loContainers.get(0);
            }
        }
        if (loParent == null)
        {
            return null;
        }
        if (loParent instanceof RMObject)
        {
            return (RMObject) loParent;
        }
        try
        {
            // the file-plan root and other plain folders carry no RM entity type
            int liType = ((ReadableMetadataObject) loParent).getPropertyIntValue("RMEntityType");
            // A parent outside 100 to 110 ends the walk, and so does a parent without RMEntityType
            // (caught below).
            if (liType < 100 || liType > 110)
            {
                return null;
            }
        }
        catch (PropertyNotFoundException ex)
        {
            return null;
        }
        // The parent is fetched again through the store so that it is an RMObject. A logically
        // deleted parent yields null and ends the walk.
        return aoRMOS.getObject(loParent.getId());
    }

    private void addProperties(Document aoDocument, Element aoElement, RMObject aoObject, String[] asPropertyNames)
    {
        // Each returned property becomes one Property element. A null single value leaves the
        // element empty, and multi-valued properties get one Value child per entry.
        Properties loProperties = aoObject.getProperties(asPropertyNames);
        for (Iterator loIterator = loProperties.iterator(); loIterator.hasNext();)
        {
            Property loProperty = (Property) loIterator.next();
            Element loPropElement = aoDocument.createElement("Property");
            loPropElement.setAttribute("Name", loProperty.getName());
            Object loValue = loProperty.getValue();
            if (loValue instanceof Values)
            {
                for (Iterator loValues = ((Values) loValue).iterator(); loValues.hasNext();)
                {
                    Object loEntry = loValues.next();
                    // Value entries are unwrapped before formatting, so they print like single
                    // values.
                    if (loEntry instanceof Value)
                    {
                        loEntry = ((Value) loEntry).getValue();
                    }
                    Element loValueElement = aoDocument.createElement("Value");
                    loValueElement.appendChild(aoDocument.createTextNode(formatValue(loEntry)));
                    loPropElement.appendChild(loValueElement);
                }
            }
            else if (loValue != null)
            {
                loPropElement.appendChild(aoDocument.createTextNode(formatValue(loValue)));
            }
            aoElement.appendChild(loPropElement);
        }
    }

    /**
     * Text of one value: dates in UTC (yyyy-MM-dd'T'HH:mm:ss.SSS'Z'), objects by their id.
     */
    private static String formatValue(Object aoValue)
    {
        if (aoValue == null)
        {
            return "";
        }
        if (aoValue instanceof Date)
        {
            // A new SimpleDateFormat is made on every call because instances are not thread-safe.
            // The time zone is set to UTC so that the literal Z is true.
            SimpleDateFormat loFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            loFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return loFormat.format((Date) aoValue);
        }
        if (aoValue instanceof BaseObject)
        {
            return ((BaseObject) aoValue).getId();
        }
        return String.valueOf(aoValue);
    }

    /**
     * Missing names become empty attributes and empty text, never a null.
     */
    private static String checkNull(String asValue)
    {
        return asValue == null ? "" : asValue;
    }
}
