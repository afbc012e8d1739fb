// Stand-in for the repository client: shared helpers of the object API over the repository core (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseRuntimeException;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.UniquenessConstraintException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.PropDef;
import standin.repo.QueryException;
import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Repository;
import standin.repo.RepositoryException;
import standin.repo.Store;

/**
 * Conversions between the object API and the repository core, object wrapping, and the batch and
 * save discipline of mutations. No state of its own: every answer is read from the core.
 *
 * <p>Data type codes (Property.getType(), PropertyDescription DataType): 1 binary, 2 boolean,
 * 3 date, 4 float (double), 5 id (guid), 6 integer, 7 object, 8 string; 0 for an unset value of
 * unknown type. Cardinality: 0 single, 1 list.
 *
 * <p>Object type codes (getObjectType(), ObjectStore.getObject(type, ..)): 1 document, 2 folder,
 * 15 custom object, 25 class description; other objects answer the base type of their class in
 * the core (link, containment relationship, event, ...).
 */
public final class WcmSupport {

    public static final int TYPE_BINARY = 1;
    public static final int TYPE_BOOLEAN = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_DOUBLE = 4;
    public static final int TYPE_GUID = 5;
    public static final int TYPE_INTEGER = 6;
    public static final int TYPE_OBJECT = 7;
    public static final int TYPE_STRING = 8;

    public static final int OBJECT_TYPE_DOCUMENT = 1;
    public static final int OBJECT_TYPE_FOLDER = 2;
    public static final int OBJECT_TYPE_CUSTOM_OBJECT = 15;
    public static final int OBJECT_TYPE_CLASS_DESCRIPTION = 25;

    /** Access mask of full control: security is not rebuilt, every user has it. */
    public static final int FULL_CONTROL = 999415;

    /** Grantee type of a user. */
    public static final int GRANTEE_USER = 2001;

    /** The stored property holding an object's own permissions (strings, see PermissionImpl). */
    static final String PERMISSIONS_PROPERTY = "Permissions";

    /** Properties the repository maintains itself: read-only, system generated and system owned. */
    static final String[] SYSTEM_PROPERTIES = { "Id", "This", "ClassDescription", "ObjectStore", "OIID", "Name", "PathName",
            "Creator", "DateCreated", "LastModifier", "DateLastModified", "VersionSeries", "MajorVersionNumber",
            "MinorVersionNumber", "IsCurrentVersion", "IsReserved", "ContentSize", "Owner", "LockOwner", "LockToken",
            "LockExpiry", PERMISSIONS_PROPERTY };

    private WcmSupport() {
    }

    // ---- repository access ----

    public static Repository repository() {
        return Repository.get();
    }

    /** A store by id or name, the system store included; BadReferenceException if there is none. */
    public static Store store(String asIdOrName) {
        Repository loRepository = repository();
        Store loStore = asIdOrName == null ? null : loRepository.getStore(asIdOrName);
        if (loStore == null && asIdOrName != null) {
            Store loSystem = loRepository.getSystemStore();
            if (loSystem != null && (asIdOrName.equalsIgnoreCase(loSystem.getId()) || asIdOrName.equalsIgnoreCase(loSystem.getName()))) {
                loStore = loSystem;
            }
        }
        if (loStore == null) {
            throw new BadReferenceException("The object store " + asIdOrName + " does not exist");
        }
        return loStore;
    }

    /** The object of a store; BadReferenceException if there is none. */
    public static RObject object(Store aoStore, String asId) {
        RObject loObject = asId == null ? null : aoStore.get(asId);
        if (loObject == null) {
            throw new BadReferenceException("The object " + asId + " does not exist in the object store " + aoStore.getName());
        }
        return loObject;
    }

    /** An object by id: in the preferred store first, then the system store, then any store; null if none. */
    static RObject lookup(String asId, Store aoPreferred) {
        if (asId == null) {
            return null;
        }
        if (aoPreferred != null) {
            RObject loObject = aoPreferred.get(asId);
            if (loObject != null) {
                return loObject;
            }
        }
        Repository loRepository = repository();
        Store loSystem = loRepository.getSystemStore();
        if (loSystem != null && loSystem != aoPreferred) {
            RObject loObject = loSystem.get(asId);
            if (loObject != null) {
                return loObject;
            }
        }
        for (Iterator loIt = loRepository.getStores().iterator(); loIt.hasNext();) {
            Store loStore = (Store) loIt.next();
            if (loStore != aoPreferred) {
                RObject loObject = loStore.get(asId);
                if (loObject != null) {
                    return loObject;
                }
            }
        }
        return null;
    }

    /** Writes the repository if something changed. */
    static void save() {
        repository().save();
    }

    /** The object API wrapper of a stored object, by its class. */
    public static BaseObjectImpl wrap(Session aoSession, RObject aoObject) {
        if (aoObject == null) {
            return null;
        }
        Store loStore = aoObject.getStore();
        String lsStoreId = loStore.getId();
        String lsId = aoObject.getId();
        RObject loSelf = loStore.getSelf();
        if (loSelf != null && loSelf.getId().equalsIgnoreCase(lsId)) {
            return new ObjectStoreImpl(aoSession, lsStoreId);
        }
        if (aoObject.isOfClass("MarkingSet")) {
            return new MarkingSetImpl(aoSession, lsStoreId, lsId);
        }
        if (aoObject.isOfClass("Marking")) {
            return new MarkingImpl(aoSession, lsStoreId, lsId);
        }
        int liBase = aoObject.getBaseType();
        if (liBase == OBJECT_TYPE_DOCUMENT) {
            if (aoObject.isOfClass("StoredSearch")) {
                return new StoredSearchImpl(aoSession, lsStoreId, lsId);
            }
            if (aoObject.isOfClass("WorkflowDefinition")) {
                return new WorkflowDefinitionImpl(aoSession, lsStoreId, lsId);
            }
            return new DocumentImpl(aoSession, lsStoreId, lsId);
        }
        if (liBase == OBJECT_TYPE_FOLDER) {
            return new FolderImpl(aoSession, lsStoreId, lsId);
        }
        if (liBase == OBJECT_TYPE_CUSTOM_OBJECT) {
            return new CustomObjectImpl(aoSession, lsStoreId, lsId);
        }
        if (aoObject.isOfClass("Link")) {
            return new LinkImpl(aoSession, lsStoreId, lsId);
        }
        if (aoObject.isOfClass("Event")) {
            return new EventImpl(aoSession, lsStoreId, lsId);
        }
        return new BaseObjectImpl(aoSession, lsStoreId, lsId);
    }

    /** Wraps a list of stored objects. */
    static ObjectListImpl wrapAll(Session aoSession, Collection aoObjects) {
        ObjectListImpl loList = new ObjectListImpl();
        for (Iterator loIt = aoObjects.iterator(); loIt.hasNext();) {
            RObject loObject = (RObject) loIt.next();
            if (loObject != null) {
                loList.add(wrap(aoSession, loObject));
            }
        }
        return loList;
    }

    /** The id of an object given to the API (any BaseObject, the project's wrappers included), a Ref or an id. */
    static String idOf(Object aoObject) {
        if (aoObject == null) {
            return null;
        }
        if (aoObject instanceof BaseObject) {
            return ((BaseObject) aoObject).getId();
        }
        if (aoObject instanceof Ref) {
            return ((Ref) aoObject).getId();
        }
        if (aoObject instanceof RObject) {
            return ((RObject) aoObject).getId();
        }
        return aoObject.toString();
    }

    /** The stored object behind an object given to the API, looked up by id (the given store first). */
    static RObject objectOf(Object aoObject, Store aoPreferred) {
        if (aoObject == null) {
            return null;
        }
        Store loStore = aoPreferred;
        if (aoObject instanceof BaseObject) {
            try {
                String lsStoreId = ((BaseObject) aoObject).getObjectStoreId();
                if (lsStoreId != null) {
                    loStore = store(lsStoreId);
                }
            } catch (RuntimeException e) {
                loStore = aoPreferred;
            }
        }
        RObject loObject = lookup(idOf(aoObject), loStore);
        if (loObject == null) {
            throw new BadReferenceException("The object " + idOf(aoObject) + " does not exist");
        }
        return loObject;
    }

    // ---- mutations: save, batch, errors ----

    /** One change of the repository made through the API. */
    interface Change {
        Object run();
    }

    /**
     * Runs a change: saves the repository when it completes, records it in the session's batch
     * (a batched call that fails is recorded, not thrown), and turns core errors into API errors.
     */
    static Object change(Session aoSession, Change aoChange) {
        SessionImpl loSession = aoSession instanceof SessionImpl ? (SessionImpl) aoSession : null;
        boolean lbBatch = loSession != null && loSession.isRecording();
        try {
            Object loResult;
            synchronized (repository()) {
                loResult = aoChange.run();
            }
            save();
            if (lbBatch) {
                loSession.record(null, false);
            }
            return loResult;
        } catch (RuntimeException e) {
            RuntimeException loError = apiError(e);
            if (lbBatch) {
                try {
                    save();
                } catch (RuntimeException e2) {
                    // the change failed; nothing more to report than the failure itself
                }
                loSession.record(loError, true);
                return null;
            }
            throw loError;
        }
    }

    /** A core error as the API's error (unchecked). */
    static RuntimeException apiError(RuntimeException e) {
        if (e instanceof BaseRuntimeException) {
            return e;
        }
        String lsMessage = e.getMessage() == null ? e.toString() : e.getMessage();
        if (e instanceof RepositoryException) {
            String lsLower = lsMessage.toLowerCase(Locale.ENGLISH);
            if (lsLower.indexOf("already exists") >= 0 || lsLower.indexOf("unique") >= 0 || lsLower.indexOf("duplicate") >= 0) {
                return new UniquenessConstraintException(lsMessage, e);
            }
            if (lsLower.indexOf("does not exist") >= 0 || lsLower.indexOf("unknown") >= 0 || lsLower.indexOf("not found") >= 0) {
                return new BadReferenceException(lsMessage, e);
            }
            return new RemoteServerException(lsMessage, e);
        }
        if (e instanceof QueryException) {
            return new RemoteServerException(lsMessage, e);
        }
        return e;
    }

    // ---- data types ----

    /** The data type code of a core data type. */
    static int typeCode(DataType aoType) {
        if (aoType == null) {
            return 0;
        }
        switch (aoType) {
            case BINARY:
                return TYPE_BINARY;
            case BOOLEAN:
                return TYPE_BOOLEAN;
            case DATE:
                return TYPE_DATE;
            case FLOAT:
                return TYPE_DOUBLE;
            case ID:
                return TYPE_GUID;
            case INTEGER:
                return TYPE_INTEGER;
            case OBJECT:
                return TYPE_OBJECT;
            default:
                return TYPE_STRING;
        }
    }

    /** The data type code of a value as the core holds it (lists: of the first element). */
    static int typeOfCoreValue(Object aoValue) {
        if (aoValue instanceof List) {
            List loList = (List) aoValue;
            return loList.isEmpty() ? 0 : typeOfCoreValue(loList.get(0));
        }
        if (aoValue == null) {
            return 0;
        }
        if (aoValue instanceof Ref) {
            return TYPE_OBJECT;
        }
        if (aoValue instanceof String && looksLikeId((String) aoValue)) {
            return TYPE_GUID;
        }
        return typeOfApiValue(aoValue);
    }

    /** The data type code of a value in API form. */
    static int typeOfApiValue(Object aoValue) {
        if (aoValue == null) {
            return 0;
        }
        if (aoValue instanceof Values) {
            Values loValues = (Values) aoValue;
            if (loValues.isEmpty()) {
                return 0;
            }
            Object loFirst = loValues.get(0);
            if (loFirst instanceof Value) {
                Value loValue = (Value) loFirst;
                return loValue.getType() != 0 ? loValue.getType() : typeOfApiValue(loValue.getValue());
            }
            return typeOfApiValue(loFirst);
        }
        if (aoValue instanceof String) {
            return TYPE_STRING;
        }
        if (aoValue instanceof Integer || aoValue instanceof Long || aoValue instanceof Short || aoValue instanceof Byte) {
            return TYPE_INTEGER;
        }
        if (aoValue instanceof Number) {
            return TYPE_DOUBLE;
        }
        if (aoValue instanceof Boolean) {
            return TYPE_BOOLEAN;
        }
        if (aoValue instanceof Date) {
            return TYPE_DATE;
        }
        if (aoValue instanceof byte[]) {
            return TYPE_BINARY;
        }
        if (aoValue instanceof BaseObject || aoValue instanceof Ref) {
            return TYPE_OBJECT;
        }
        return TYPE_STRING;
    }

    static boolean looksLikeId(String asText) {
        return asText != null && asText.length() == 38 && asText.charAt(0) == '{' && asText.charAt(37) == '}'
                && asText.charAt(9) == '-' && asText.charAt(14) == '-' && asText.charAt(19) == '-' && asText.charAt(24) == '-';
    }

    /** A value given to the API in its API form: Value unwrapped, SQL dates as Date, small numbers as Integer. */
    static Object normalizeApiValue(Object aoValue) {
        if (aoValue instanceof Value) {
            return normalizeApiValue(((Value) aoValue).getValue());
        }
        if (aoValue instanceof Date) {
            return new Date(((Date) aoValue).getTime());
        }
        if (aoValue instanceof Long || aoValue instanceof Short || aoValue instanceof Byte) {
            long llValue = ((Number) aoValue).longValue();
            if (llValue >= Integer.MIN_VALUE && llValue <= Integer.MAX_VALUE) {
                return Integer.valueOf((int) llValue);
            }
            return Double.valueOf(llValue);
        }
        if (aoValue instanceof Float) {
            return Double.valueOf(((Float) aoValue).doubleValue());
        }
        if (aoValue instanceof Character) {
            return aoValue.toString();
        }
        return aoValue;
    }

    /** A value in API form as the core stores it: objects as Ref, Values as a List. */
    static Object toCore(Object aoValue) {
        Object loValue = normalizeApiValue(aoValue);
        if (loValue == null) {
            return null;
        }
        if (loValue instanceof Values || (loValue instanceof Collection && !(loValue instanceof BaseObject))) {
            List loList = new ArrayList();
            for (Iterator loIt = ((Collection) loValue).iterator(); loIt.hasNext();) {
                Object loItem = toCore(loIt.next());
                if (loItem != null) {
                    loList.add(loItem);
                }
            }
            return loList;
        }
        if (loValue instanceof BaseObject) {
            String lsId = ((BaseObject) loValue).getId();
            return lsId == null ? null : new Ref(lsId);
        }
        return loValue;
    }

    /** A value as the core holds it, in API form: referenced objects wrapped, lists as Values. */
    static Object toApi(Session aoSession, Store aoStore, Object aoValue, int aiType, boolean abMulti) {
        if (aoValue instanceof List || abMulti) {
            ValuesImpl loValues = new ValuesImpl();
            if (aoValue instanceof List) {
                for (Iterator loIt = ((List) aoValue).iterator(); loIt.hasNext();) {
                    Object loItem = loIt.next();
                    int liType = aiType != 0 ? aiType : typeOfCoreValue(loItem);
                    Object loApi = toApi(aoSession, aoStore, loItem, liType, false);
                    if (loApi != null) {
                        loValues.add(new ValueImpl(liType, loApi));
                    }
                }
            } else if (aoValue != null) {
                Object loApi = toApi(aoSession, aoStore, aoValue, aiType, false);
                if (loApi != null) {
                    loValues.add(new ValueImpl(aiType, loApi));
                }
            }
            return loValues;
        }
        if (aoValue == null) {
            return null;
        }
        if (aoValue instanceof Ref || (aiType == TYPE_OBJECT && aoValue instanceof String)) {
            RObject loObject = lookup(idOf(aoValue), aoStore);
            return loObject == null ? null : wrap(aoSession, loObject);
        }
        if (aoValue instanceof Date) {
            return new Date(((Date) aoValue).getTime());
        }
        return aoValue;
    }

    // ---- typed reads of API values ----

    static String asString(Object aoValue) {
        if (aoValue == null) {
            return null;
        }
        if (aoValue instanceof String) {
            return (String) aoValue;
        }
        if (aoValue instanceof BaseObject) {
            return ((BaseObject) aoValue).getId();
        }
        if (aoValue instanceof Date) {
            return formatIsoDate((Date) aoValue);
        }
        if (aoValue instanceof Value) {
            return asString(((Value) aoValue).getValue());
        }
        if (aoValue instanceof Values) {
            Values loValues = (Values) aoValue;
            return loValues.isEmpty() ? null : asString(loValues.get(0));
        }
        if (aoValue instanceof Double) {
            double ldValue = ((Double) aoValue).doubleValue();
            if (ldValue == Math.rint(ldValue) && !Double.isInfinite(ldValue) && Math.abs(ldValue) < 1e15) {
                return Long.toString((long) ldValue);
            }
        }
        return aoValue.toString();
    }

    static int asInt(Object aoValue) {
        if (aoValue == null) {
            return Integer.MIN_VALUE; // an integer property without a value (the callers test < 0 or MIN_VALUE)
        }
        if (aoValue instanceof Number) {
            return ((Number) aoValue).intValue();
        }
        if (aoValue instanceof Boolean) {
            return ((Boolean) aoValue).booleanValue() ? 1 : 0;
        }
        if (aoValue instanceof String) {
            String lsText = ((String) aoValue).trim();
            try {
                return Integer.parseInt(lsText);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(lsText);
                } catch (NumberFormatException e2) {
                    throw new com.fentanix.wcm.api.BadPropertyValueException("Not an integer: " + aoValue);
                }
            }
        }
        if (aoValue instanceof Value) {
            return asInt(((Value) aoValue).getValue());
        }
        return 0;
    }

    static double asDouble(Object aoValue) {
        if (aoValue instanceof Number) {
            return ((Number) aoValue).doubleValue();
        }
        if (aoValue instanceof String) {
            try {
                return Double.parseDouble(((String) aoValue).trim());
            } catch (NumberFormatException e) {
                throw new com.fentanix.wcm.api.BadPropertyValueException("Not a number: " + aoValue);
            }
        }
        if (aoValue instanceof Value) {
            return asDouble(((Value) aoValue).getValue());
        }
        return 0;
    }

    static boolean asBoolean(Object aoValue) {
        if (aoValue instanceof Boolean) {
            return ((Boolean) aoValue).booleanValue();
        }
        if (aoValue instanceof Number) {
            return ((Number) aoValue).intValue() != 0;
        }
        if (aoValue instanceof String) {
            String lsText = ((String) aoValue).trim();
            return "true".equalsIgnoreCase(lsText) || "1".equals(lsText) || "yes".equalsIgnoreCase(lsText);
        }
        if (aoValue instanceof Value) {
            return asBoolean(((Value) aoValue).getValue());
        }
        return false;
    }

    static Date asDate(Object aoValue) {
        if (aoValue instanceof Date) {
            return new Date(((Date) aoValue).getTime());
        }
        if (aoValue instanceof String) {
            return parseDate((String) aoValue);
        }
        if (aoValue instanceof Value) {
            return asDate(((Value) aoValue).getValue());
        }
        return null;
    }

    static byte[] asBinary(Object aoValue) {
        if (aoValue instanceof byte[]) {
            return (byte[]) aoValue;
        }
        if (aoValue instanceof String) {
            try {
                return ((String) aoValue).getBytes("UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                return ((String) aoValue).getBytes();
            }
        }
        if (aoValue instanceof Value) {
            return asBinary(((Value) aoValue).getValue());
        }
        return null;
    }

    /** Loose equality for filters: objects by id, numbers by value, ids ignoring case, unset as false / 0. */
    static boolean sameValue(Object aoValue, Object aoWanted) {
        if (aoValue == null && aoWanted != null) {
            // an unset value reads as false / 0, as the typed getters answer it
            return Boolean.FALSE.equals(aoWanted) || Integer.valueOf(0).equals(aoWanted);
        }
        if (aoValue == null || aoWanted == null) {
            return aoValue == aoWanted;
        }
        if (aoValue instanceof Values) {
            for (Iterator loIt = ((Values) aoValue).iterator(); loIt.hasNext();) {
                if (sameValue(loIt.next(), aoWanted)) {
                    return true;
                }
            }
            return false;
        }
        if (aoValue instanceof Value) {
            return sameValue(((Value) aoValue).getValue(), aoWanted);
        }
        if (aoValue instanceof BaseObject) {
            return ((BaseObject) aoValue).getId().equalsIgnoreCase(asString(aoWanted));
        }
        if (aoWanted instanceof Boolean) {
            return asBoolean(aoValue) == ((Boolean) aoWanted).booleanValue();
        }
        if (aoWanted instanceof Integer) {
            if (aoValue instanceof Number) {
                return ((Number) aoValue).doubleValue() == ((Integer) aoWanted).doubleValue();
            }
            return String.valueOf(aoWanted).equals(asString(aoValue));
        }
        String lsValue = asString(aoValue);
        String lsWanted = asString(aoWanted);
        if (looksLikeId(lsValue)) {
            return lsValue.equalsIgnoreCase(lsWanted);
        }
        return lsValue.equals(lsWanted);
    }

    // ---- property definitions ----

    static boolean isSystemProperty(String asName) {
        for (int i = 0; i < SYSTEM_PROPERTIES.length; i++) {
            if (SYSTEM_PROPERTIES[i].equalsIgnoreCase(asName)) {
                return true;
            }
        }
        return false;
    }

    /** The property definition of a class by name, or null. */
    static PropDef propDef(ClassDef aoClass, String asName) {
        return aoClass == null || asName == null ? null : aoClass.getPropertyDef(asName);
    }

    // ---- dates ----

    /** ISO form used in XML: yyyy-MM-dd'T'HH:mm:ss.SSS'Z' (GMT). */
    static String formatIsoDate(Date aoDate) {
        SimpleDateFormat loFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        loFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return loFormat.format(aoDate);
    }

    /** Parses the ISO and compact date forms (GMT unless an offset is given); null if none fits. */
    static Date parseDate(String asText) {
        if (asText == null) {
            return null;
        }
        String lsText = asText.trim();
        String[] lsPatterns = { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMdd'T'HHmmss'Z'", "yyyyMMdd'T'HHmmss", "yyyy-MM-dd" };
        for (int i = 0; i < lsPatterns.length; i++) {
            SimpleDateFormat loFormat = new SimpleDateFormat(lsPatterns[i]);
            loFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            loFormat.setLenient(false);
            java.text.ParsePosition loPosition = new java.text.ParsePosition(0);
            Date loDate = loFormat.parse(lsText, loPosition);
            if (loDate != null && loPosition.getIndex() == lsText.length()) {
                return loDate;
            }
        }
        try {
            return new SimpleDateFormat().parse(lsText);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- XML text ----

    /** Escapes text for an XML element or attribute. */
    static String xml(String asText) {
        if (asText == null) {
            return "";
        }
        StringBuilder loBuilder = new StringBuilder(asText.length() + 16);
        for (int i = 0; i < asText.length(); i++) {
            char lcChar = asText.charAt(i);
            switch (lcChar) {
                case '&':
                    loBuilder.append("&amp;");
                    break;
                case '<':
                    loBuilder.append("&lt;");
                    break;
                case '>':
                    loBuilder.append("&gt;");
                    break;
                case '"':
                    loBuilder.append("&quot;");
                    break;
                case '\'':
                    loBuilder.append("&apos;");
                    break;
                default:
                    if (lcChar < 0x20 && lcChar != '\t' && lcChar != '\n' && lcChar != '\r') {
                        loBuilder.append(' ');
                    } else {
                        loBuilder.append(lcChar);
                    }
            }
        }
        return loBuilder.toString();
    }
}
