// Stand-in for the repository client: one property of an engine object or row, with one subclass per property kind.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.IndependentObjectSet;
import com.fentanix.api.constants.PropertyState;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.ObjectReference;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.Property;
import com.fentanix.api.property.PropertyBinary;
import com.fentanix.api.property.PropertyBinaryList;
import com.fentanix.api.property.PropertyBoolean;
import com.fentanix.api.property.PropertyBooleanList;
import com.fentanix.api.property.PropertyDateTime;
import com.fentanix.api.property.PropertyDateTimeList;
import com.fentanix.api.property.PropertyDependentObjectList;
import com.fentanix.api.property.PropertyEngineObject;
import com.fentanix.api.property.PropertyFloat64;
import com.fentanix.api.property.PropertyFloat64List;
import com.fentanix.api.property.PropertyId;
import com.fentanix.api.property.PropertyIdList;
import com.fentanix.api.property.PropertyIndependentObjectSet;
import com.fentanix.api.property.PropertyInteger32;
import com.fentanix.api.property.PropertyInteger32List;
import com.fentanix.api.property.PropertyString;
import com.fentanix.api.property.PropertyStringList;
import com.fentanix.api.util.Id;

import standin.repo.DataType;
import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Values;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One property. The value is held in API form: String, Integer, Double, Boolean, Date, byte[], Id, an
 * engine object or an unresolved {@link Ref} (object values are resolved when read), or a list of those.
 * On an object, setting the value records a pending change on the object.
 */
public abstract class PropertyImpl implements Property {

    /** The kinds of property. */
    public enum Kind {
        STRING, INTEGER, FLOAT, BOOLEAN, DATE, ID, BINARY, OBJECT,
        STRING_LIST, INTEGER_LIST, FLOAT_LIST, BOOLEAN_LIST, DATE_LIST, ID_LIST, BINARY_LIST, OBJECT_SET, DEPENDENT_LIST
    }

    private final String name;
    private final Kind kind;
    protected Object value;
    private final ObjectStoreImpl os;
    private final IndependentlyPersistableObjectImpl owner;
    private final boolean settable;

    PropertyImpl(String name, Kind kind, Object value, ObjectStoreImpl os, IndependentlyPersistableObjectImpl owner, boolean settable) {
        this.name = name;
        this.kind = kind;
        this.value = normalize(kind, value);
        this.os = os;
        this.owner = owner;
        this.settable = settable;
    }

    // ---- construction ----

    /** A property for a value in repository or API form; the kind comes from the value, else from the type hint. */
    public static PropertyImpl make(String name, Object v, DataType hint, boolean multiHint, ObjectStoreImpl os,
            IndependentlyPersistableObjectImpl owner, boolean settable) {
        return create(name, kindOf(name, v, hint, multiHint), v, os, owner, settable);
    }

    static PropertyImpl create(String name, Kind k, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl owner,
            boolean settable) {
        switch (k) {
            case STRING: return new Str(name, v, os, owner, settable);
            case INTEGER: return new Int(name, v, os, owner, settable);
            case FLOAT: return new Flt(name, v, os, owner, settable);
            case BOOLEAN: return new Bool(name, v, os, owner, settable);
            case DATE: return new Dt(name, v, os, owner, settable);
            case ID: return new IdP(name, v, os, owner, settable);
            case BINARY: return new Bin(name, v, os, owner, settable);
            case OBJECT: return new Obj(name, v, os, owner, settable);
            case STRING_LIST: return new StrList(name, v, os, owner, settable);
            case INTEGER_LIST: return new IntList(name, v, os, owner, settable);
            case FLOAT_LIST: return new FltList(name, v, os, owner, settable);
            case BOOLEAN_LIST: return new BoolList(name, v, os, owner, settable);
            case DATE_LIST: return new DtList(name, v, os, owner, settable);
            case ID_LIST: return new IdList(name, v, os, owner, settable);
            case BINARY_LIST: return new BinList(name, v, os, owner, settable);
            case OBJECT_SET: return new ObjSet(name, v, os, owner, settable);
            default: return new DepList(name, v, os, owner, settable);
        }
    }

    static Kind kindOf(String name, Object v, DataType hint, boolean multi) {
        if (v instanceof IndependentObjectSet) {
            return Kind.OBJECT_SET;
        }
        if (v instanceof Collection) {
            DataType t = hint;
            if (v instanceof TypedList) {
                t = ((TypedList) v).getType();
            }
            if (t == null || (t == DataType.STRING && !(v instanceof TypedList))) {
                for (Iterator it = ((Collection) v).iterator(); it.hasNext();) {
                    Object e = it.next();
                    if (e != null) {
                        DataType et = typeOfValue(e);
                        if (et != null && !(et == DataType.STRING && t == DataType.STRING)) {
                            t = et;
                        }
                        break;
                    }
                }
            }
            if (v instanceof DependentList) {
                return Kind.DEPENDENT_LIST;
            }
            return listKind(t == null ? DataType.STRING : t);
        }
        if (v == null) {
            return multi ? listKind(hint == null ? DataType.STRING : hint) : singleKind(hint == null ? DataType.STRING : hint);
        }
        if (v instanceof String) {
            String s = (String) v;
            if (hint == DataType.OBJECT && Id.isId(s)) {
                return Kind.OBJECT;
            }
            if ((hint == DataType.ID || ((hint == null || hint == DataType.STRING) && "Id".equalsIgnoreCase(name))) && Id.isId(s)) {
                return Kind.ID;
            }
            return Kind.STRING;
        }
        DataType t = typeOfValue(v);
        return singleKind(t == null ? DataType.STRING : t);
    }

    static DataType typeOfValue(Object v) {
        if (v instanceof Ref || v instanceof EngineObject) {
            return DataType.OBJECT;
        }
        if (v instanceof Id) {
            return DataType.ID;
        }
        if (v instanceof Short || v instanceof Byte) {
            return DataType.INTEGER;
        }
        // the other single values as the repository types them (a list or a core object is none)
        return v instanceof List || v instanceof RObject ? null : Values.typeOf(v);
    }

    static Kind singleKind(DataType t) {
        switch (t) {
            case INTEGER: return Kind.INTEGER;
            case FLOAT: return Kind.FLOAT;
            case BOOLEAN: return Kind.BOOLEAN;
            case DATE: return Kind.DATE;
            case ID: return Kind.ID;
            case BINARY: return Kind.BINARY;
            case OBJECT: return Kind.OBJECT;
            default: return Kind.STRING;
        }
    }

    static Kind listKind(DataType t) {
        switch (t) {
            case INTEGER: return Kind.INTEGER_LIST;
            case FLOAT: return Kind.FLOAT_LIST;
            case BOOLEAN: return Kind.BOOLEAN_LIST;
            case DATE: return Kind.DATE_LIST;
            case ID: return Kind.ID_LIST;
            case BINARY: return Kind.BINARY_LIST;
            case OBJECT: return Kind.OBJECT_SET;
            default: return Kind.STRING_LIST;
        }
    }

    /** A value in the API form of the kind (ids as Id, object ids as Ref, numbers widened). */
    static Object normalize(Kind k, Object v) {
        if (v == null) {
            return null;
        }
        switch (k) {
            case ID: {
                if (v instanceof Id) {
                    return v;
                }
                String s = Engine.idOf(v);
                if (s == null) {
                    s = String.valueOf(v);
                }
                return Id.isId(s) ? new Id(s) : v;
            }
            case OBJECT:
                if (v instanceof String && Id.isId((String) v)) {
                    return new Ref(new Id((String) v).toString());
                }
                if (v instanceof Id) {
                    return new Ref(v.toString());
                }
                return v;
            case INTEGER:
                return v instanceof Number ? (Object) Integer.valueOf(((Number) v).intValue()) : v;
            case FLOAT:
                return v instanceof Number ? (Object) Double.valueOf(((Number) v).doubleValue()) : v;
            case STRING_LIST: case INTEGER_LIST: case FLOAT_LIST: case BOOLEAN_LIST: case DATE_LIST: case ID_LIST:
            case BINARY_LIST: case OBJECT_SET: case DEPENDENT_LIST: {
                Collection c = v instanceof IndependentObjectSetImpl ? ((IndependentObjectSetImpl) v).items()
                        : v instanceof Collection ? (Collection) v : java.util.Collections.singletonList(v);
                Kind ek = k == Kind.ID_LIST ? Kind.ID : k == Kind.OBJECT_SET ? Kind.OBJECT
                        : k == Kind.INTEGER_LIST ? Kind.INTEGER : k == Kind.FLOAT_LIST ? Kind.FLOAT : Kind.STRING;
                List out = new ArrayList();
                for (Iterator it = c.iterator(); it.hasNext();) {
                    Object e = it.next();
                    out.add(ek == Kind.STRING ? e : normalize(ek, e));
                }
                return out;
            }
            default:
                return v;
        }
    }

    // ---- reading ----

    public String getPropertyName() {
        return name;
    }

    public boolean isSettable() {
        return settable;
    }

    public PropertyState getState() {
        return kind == Kind.OBJECT && value instanceof Ref ? PropertyState.REFERENCE : PropertyState.VALUE;
    }

    public void setObjectValue(Object v) {
        value = normalize(kind, v);
        if (owner != null) {
            owner.putPending(name, v);
        }
    }

    private RuntimeException wrongType(String requested) {
        return Engine.error(ExceptionCode.E_BAD_PROPERTY_TYPE, "Property " + name + " is " + kind + ", not " + requested + ".");
    }

    private List list(Kind k, String requested) {
        if (kind != k) {
            throw wrongType(requested);
        }
        return value == null ? null : new ArrayList((List) value);
    }

    public List getBinaryListValue() {
        return list(Kind.BINARY_LIST, "a binary list");
    }

    public List getBooleanListValue() {
        return list(Kind.BOOLEAN_LIST, "a boolean list");
    }

    public List getDateTimeListValue() {
        return list(Kind.DATE_LIST, "a date list");
    }

    public List getFloat64ListValue() {
        return list(Kind.FLOAT_LIST, "a float list");
    }

    public List getIdListValue() {
        return list(Kind.ID_LIST, "an id list");
    }

    public List getInteger32ListValue() {
        return list(Kind.INTEGER_LIST, "an integer list");
    }

    public List getStringListValue() {
        return list(Kind.STRING_LIST, "a string list");
    }

    public List getDependentObjectListValue() {
        if (kind == Kind.OBJECT_SET) {
            return value == null ? null : resolveAll((List) value);
        }
        return list(Kind.DEPENDENT_LIST, "a dependent object list");
    }

    public IndependentObjectSet getIndependentObjectSetValue() {
        if (kind != Kind.OBJECT_SET) {
            throw wrongType("an object set");
        }
        return new IndependentObjectSetImpl(value == null ? new ArrayList() : resolveAll((List) value));
    }

    private List resolveAll(List refs) {
        List out = new ArrayList();
        for (Iterator it = refs.iterator(); it.hasNext();) {
            Object e = resolveOne(it.next());
            if (e != null) {
                out.add(e);
            }
        }
        return out;
    }

    private Object resolveOne(Object e) {
        if (e instanceof Ref) {
            return Engine.resolve(((Ref) e).getId(), os);
        }
        if (e instanceof String) {
            return Engine.resolve((String) e, os);
        }
        return e;
    }

    public Boolean getBooleanValue() {
        if (value == null) {
            return null;
        }
        if (kind != Kind.BOOLEAN) {
            throw wrongType("a boolean");
        }
        return (Boolean) value;
    }

    public Date getDateTimeValue() {
        if (value == null) {
            return null;
        }
        if (kind != Kind.DATE) {
            throw wrongType("a date");
        }
        return (Date) value;
    }

    public EngineObject getEngineObjectValue() {
        if (value == null) {
            return null;
        }
        if (kind != Kind.OBJECT) {
            throw wrongType("an object");
        }
        return (EngineObject) resolveOne(value);
    }

    public Double getFloat64Value() {
        if (value == null) {
            return null;
        }
        if (kind == Kind.FLOAT || kind == Kind.INTEGER) {
            return Double.valueOf(((Number) value).doubleValue());
        }
        throw wrongType("a float");
    }

    public Integer getInteger32Value() {
        if (value == null) {
            return null;
        }
        if (kind == Kind.INTEGER) {
            return (Integer) value;
        }
        throw wrongType("an integer");
    }

    /** The id of an id property, of the object an object property references, or of a string holding a GUID. */
    public Id getIdValue() {
        if (value == null) {
            return null;
        }
        if (value instanceof Id) {
            return (Id) value;
        }
        String s = kind == Kind.OBJECT ? Engine.idOf(value) : kind == Kind.STRING ? (String) value : null;
        if (s != null && Id.isId(s)) {
            return new Id(s);
        }
        throw wrongType("an id");
    }

    public String getStringValue() {
        if (value == null) {
            return null;
        }
        switch (kind) {
            case STRING: case ID: case INTEGER: case FLOAT: case BOOLEAN:
                return value.toString();
            default:
                throw wrongType("a string");
        }
    }

    public Object getObjectValue() {
        if (value == null) {
            return null;
        }
        switch (kind) {
            case OBJECT: return getEngineObjectValue();
            case OBJECT_SET: return getIndependentObjectSetValue();
            case STRING_LIST: case INTEGER_LIST: case FLOAT_LIST: case BOOLEAN_LIST: case DATE_LIST: case ID_LIST:
            case BINARY_LIST: case DEPENDENT_LIST:
                return new ArrayList((List) value);
            default: return value;
        }
    }

    /** The identity of the object an object property references. */
    public ObjectReference getObjectReference() {
        if (value == null) {
            return null;
        }
        if (value instanceof EngineObject && !(value instanceof Ref)) {
            return ObjectReferenceImpl.of((EngineObject) value);
        }
        String id = Engine.idOf(value);
        RObject o = Engine.find(id, os == null ? null : os.storeOrNull());
        if (o != null) {
            return new ObjectReferenceImpl(o.getClassDef().getId(), o.getId(), o.getStore().getId());
        }
        return new ObjectReferenceImpl(null, id, os == null ? null : os.get_Id().toString());
    }

    public String toString() {
        return name + "=" + value;
    }

    // ---- the kinds ----

    static final class Str extends PropertyImpl implements PropertyString {
        Str(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.STRING, v, os, o, s); }
    }

    static final class Int extends PropertyImpl implements PropertyInteger32 {
        Int(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.INTEGER, v, os, o, s); }
    }

    static final class Flt extends PropertyImpl implements PropertyFloat64 {
        Flt(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.FLOAT, v, os, o, s); }
    }

    static final class Bool extends PropertyImpl implements PropertyBoolean {
        Bool(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.BOOLEAN, v, os, o, s); }
    }

    static final class Dt extends PropertyImpl implements PropertyDateTime {
        Dt(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.DATE, v, os, o, s); }
    }

    static final class IdP extends PropertyImpl implements PropertyId {
        IdP(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.ID, v, os, o, s); }
    }

    static final class Bin extends PropertyImpl implements PropertyBinary {
        Bin(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.BINARY, v, os, o, s); }
    }

    static final class Obj extends PropertyImpl implements PropertyEngineObject {
        Obj(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.OBJECT, v, os, o, s); }
    }

    static final class StrList extends PropertyImpl implements PropertyStringList {
        StrList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.STRING_LIST, v, os, o, s); }
    }

    static final class IntList extends PropertyImpl implements PropertyInteger32List {
        IntList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.INTEGER_LIST, v, os, o, s); }
    }

    static final class FltList extends PropertyImpl implements PropertyFloat64List {
        FltList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.FLOAT_LIST, v, os, o, s); }
    }

    static final class BoolList extends PropertyImpl implements PropertyBooleanList {
        BoolList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.BOOLEAN_LIST, v, os, o, s); }
    }

    static final class DtList extends PropertyImpl implements PropertyDateTimeList {
        DtList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.DATE_LIST, v, os, o, s); }
    }

    static final class IdList extends PropertyImpl implements PropertyIdList {
        IdList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.ID_LIST, v, os, o, s); }
    }

    static final class BinList extends PropertyImpl implements PropertyBinaryList {
        BinList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.BINARY_LIST, v, os, o, s); }
    }

    static final class ObjSet extends PropertyImpl implements PropertyIndependentObjectSet {
        ObjSet(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.OBJECT_SET, v, os, o, s); }
    }

    static final class DepList extends PropertyImpl implements PropertyDependentObjectList {
        DepList(String n, Object v, ObjectStoreImpl os, IndependentlyPersistableObjectImpl o, boolean s) { super(n, Kind.DEPENDENT_LIST, v, os, o, s); }
    }

    /** A list of dependent objects (property descriptions, permissions, content elements): its kind is DEPENDENT_LIST. */
    public static class DependentList extends ArrayList {
        public DependentList() {
        }

        public DependentList(Collection c) {
            super(c);
        }
    }
}
