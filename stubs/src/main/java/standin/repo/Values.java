// Stand-in for the repository server: value conversion, date parsing and comparison of property values.
package standin.repo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Static helpers shared by RObject, the model installer, the query evaluator and (typeOf) the engine API's properties. */
public final class Values {

    private Values() {
    }

    /** Date forms accepted in queries, models and string values; all without a zone are UTC. */
    private static final String[] DATE_PATTERNS = {
        "yyyyMMdd'T'HHmmss'Z'", "yyyyMMdd'T'HHmmss", "yyyyMMdd'T'HHmmss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd" };

    /** Parses a date in one of the accepted forms (UTC unless a zone is given); null if none fits. */
    static Date parseDate(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        if (t.length() == 0) {
            return null;
        }
        for (int i = 0; i < DATE_PATTERNS.length; i++) {
            SimpleDateFormat f = new SimpleDateFormat(DATE_PATTERNS[i], Locale.US);
            f.setLenient(false);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                return d;
            }
        }
        return null;
    }

    /** Formats a date as yyyy-MM-dd'T'HH:mm:ss'Z' (UTC). */
    static String formatDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static boolean looksLikeId(String s) {
        return s != null && s.length() >= 2 && s.charAt(0) == '{' && s.charAt(s.length() - 1) == '}';
    }

    /** True if a stored value (a reference, an id, or a list of them) refers to the object of that id. */
    static boolean refersTo(Object v, String id) {
        if (v instanceof List) {
            for (Object e : (List<?>) v) {
                if (refersTo(e, id)) {
                    return true;
                }
            }
            return false;
        }
        String s = v instanceof Ref || v instanceof String ? idOf(v) : null;
        return s != null && s.equalsIgnoreCase(id);
    }

    /** The id of a Ref, an RObject or an id string; null for anything else. */
    static String idOf(Object v) {
        if (v instanceof Ref) {
            return ((Ref) v).getId();
        }
        if (v instanceof RObject) {
            return ((RObject) v).id;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            return s.length() == 0 ? null : s;
        }
        return null;
    }

    /** Normalizes a value given for a property without a definition: the types listed in RObject. */
    static Object normalize(Object v, String name) {
        if (v == null || v instanceof String || v instanceof Integer || v instanceof Double
                || v instanceof Boolean || v instanceof Ref || v instanceof byte[]) {
            return v;
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        if (v instanceof Calendar) {
            return ((Calendar) v).getTime();
        }
        if (v instanceof RObject) {
            return ((RObject) v).ref();
        }
        if (v instanceof Short || v instanceof Byte) {
            return Integer.valueOf(((Number) v).intValue());
        }
        if (v instanceof Long || v instanceof BigInteger) {
            long l = ((Number) v).longValue();
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return Integer.valueOf((int) l);
            }
            return Double.valueOf(l);
        }
        if (v instanceof Float || v instanceof BigDecimal) {
            return Double.valueOf(((Number) v).doubleValue());
        }
        if (v instanceof Character) {
            return v.toString();
        }
        if (v instanceof Collection || v instanceof Object[]) {
            List out = new ArrayList();
            Collection c = v instanceof Collection ? (Collection) v : Arrays.asList((Object[]) v);
            for (Object o : c) {
                out.add(normalize(o, name));
            }
            return out;
        }
        if (v instanceof Serializable) {
            return v;
        }
        throw new RepositoryException("Property " + name + ": a value of type " + v.getClass().getName()
                + " cannot be stored (use String, Integer, Double, Boolean, Date, byte[], Ref or a List of those)");
    }

    /** Converts a value to the type of a property definition (leniently); lists for multi-valued ones. */
    static Object convert(Object v, PropDef pd, Store store) {
        if (v == null) {
            return null;
        }
        if (pd == null || pd.type == null) {
            return normalize(v, pd == null ? "?" : pd.name);
        }
        if (v instanceof Collection || v instanceof Object[]) {
            Collection c = v instanceof Collection ? (Collection) v : Arrays.asList((Object[]) v);
            List out = new ArrayList();
            for (Object o : c) {
                Object x = convertSingle(o, pd, store);
                if (x != null) {
                    out.add(x);
                }
            }
            if (!pd.multi) {
                return out.isEmpty() ? null : (out.size() == 1 ? out.get(0) : out);
            }
            return out;
        }
        Object x = convertSingle(v, pd, store);
        if (pd.multi && x != null) {
            List out = new ArrayList();
            out.add(x);
            return out;
        }
        return x;
    }

    static Object convertSingle(Object v, PropDef pd, Store store) {
        if (v == null) {
            return null;
        }
        if (v instanceof RObject && pd.type != DataType.OBJECT) {
            v = ((RObject) v).ref();
        }
        try {
            switch (pd.type) {
                case STRING:
                    if (v instanceof Date) {
                        return formatDate((Date) v);
                    }
                    if (v instanceof byte[]) {
                        return new String((byte[]) v, StandardCharsets.UTF_8);
                    }
                    return v.toString();
                case INTEGER:
                    if (v instanceof Number) {
                        return Integer.valueOf(((Number) v).intValue());
                    }
                    if (v instanceof Boolean) {
                        return Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
                    }
                    String si = v.toString().trim();
                    if (si.length() == 0) {
                        return null;
                    }
                    try {
                        return Integer.valueOf(si);
                    } catch (NumberFormatException e) {
                        return Integer.valueOf((int) Double.parseDouble(si));
                    }
                case FLOAT:
                    if (v instanceof Number) {
                        return Double.valueOf(((Number) v).doubleValue());
                    }
                    String sf = v.toString().trim();
                    return sf.length() == 0 ? null : Double.valueOf(sf);
                case BOOLEAN:
                    if (v instanceof Boolean) {
                        return v;
                    }
                    if (v instanceof Number) {
                        return Boolean.valueOf(((Number) v).doubleValue() != 0);
                    }
                    String sb = v.toString().trim();
                    if (sb.length() == 0) {
                        return null;
                    }
                    return Boolean.valueOf(sb.equalsIgnoreCase("true") || sb.equals("1") || sb.equalsIgnoreCase("yes"));
                case DATE:
                    if (v instanceof Date) {
                        return new Date(((Date) v).getTime());
                    }
                    if (v instanceof Calendar) {
                        return ((Calendar) v).getTime();
                    }
                    if (v instanceof Long) {
                        return new Date(((Long) v).longValue());
                    }
                    String sd = v.toString().trim();
                    if (sd.length() == 0) {
                        return null;
                    }
                    Date d = parseDate(sd);
                    if (d == null) {
                        throw new RepositoryException("Property " + pd.name + ": '" + sd + "' is not a date");
                    }
                    return d;
                case ID:
                    String id = idOf(v);
                    return id == null ? v.toString() : id;
                case BINARY:
                    if (v instanceof byte[]) {
                        return v;
                    }
                    return v.toString().getBytes(StandardCharsets.UTF_8);
                case OBJECT:
                    if (v instanceof Ref) {
                        return v;
                    }
                    if (v instanceof RObject) {
                        return ((RObject) v).ref();
                    }
                    if (v instanceof String) {
                        String s = ((String) v).trim();
                        if (s.length() == 0) {
                            return null;
                        }
                        if (s.startsWith("/") && store != null) {
                            RObject f = store.folderByPath(s);
                            if (f != null) {
                                return f.ref();
                            }
                        }
                        return new Ref(s);
                    }
                    return normalize(v, pd.name);
                default:
                    return normalize(v, pd.name);
            }
        } catch (NumberFormatException e) {
            throw new RepositoryException("Property " + pd.name + ": '" + v + "' is not a valid " + pd.type + " value");
        }
    }

    /** Data type of a value (for columns without a definition). */
    public static DataType typeOf(Object v) {
        if (v instanceof List) {
            List l = (List) v;
            return l.isEmpty() ? null : typeOf(l.get(0));
        }
        if (v instanceof Integer || v instanceof Long) {
            return DataType.INTEGER;
        }
        if (v instanceof Number) {
            return DataType.FLOAT;
        }
        if (v instanceof Boolean) {
            return DataType.BOOLEAN;
        }
        if (v instanceof Date) {
            return DataType.DATE;
        }
        if (v instanceof byte[]) {
            return DataType.BINARY;
        }
        if (v instanceof Ref || v instanceof RObject) {
            return DataType.OBJECT;
        }
        if (v instanceof String) {
            return DataType.STRING;
        }
        return null;
    }

    /**
     * Compares two single values with coercion (ids case-insensitively, numbers numerically, strings
     * case-insensitively, dates and date strings by time); null when either is null or they cannot be compared.
     */
    static Integer compare(Object a, Object b) {
        if (a == null || b == null) {
            return null;
        }
        if (a instanceof RObject) {
            a = ((RObject) a).ref();
        }
        if (b instanceof RObject) {
            b = ((RObject) b).ref();
        }
        if (a instanceof Ref || b instanceof Ref) {
            String x = idOf(a);
            String y = idOf(b);
            if (x == null || y == null) {
                return null;
            }
            return Integer.valueOf(sign(x.compareToIgnoreCase(y)));
        }
        if (a instanceof Number && b instanceof Number) {
            return Integer.valueOf(Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()));
        }
        if (a instanceof Number && b instanceof String) {
            Double d = toDouble((String) b);
            return d == null ? Integer.valueOf(sign(a.toString().compareToIgnoreCase((String) b)))
                    : Integer.valueOf(Double.compare(((Number) a).doubleValue(), d.doubleValue()));
        }
        if (a instanceof String && b instanceof Number) {
            Integer r = compare(b, a);
            return r == null ? null : Integer.valueOf(-r.intValue());
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            Boolean x = toBoolean(a);
            Boolean y = toBoolean(b);
            if (x == null || y == null) {
                return null;
            }
            return Integer.valueOf(x.compareTo(y));
        }
        if (a instanceof Date || b instanceof Date) {
            Date x = toDate(a);
            Date y = toDate(b);
            if (x == null || y == null) {
                return null;
            }
            return Integer.valueOf(x.compareTo(y));
        }
        if (a instanceof byte[] || b instanceof byte[]) {
            if (a instanceof byte[] && b instanceof byte[]) {
                return Arrays.equals((byte[]) a, (byte[]) b) ? Integer.valueOf(0) : null;
            }
            return null;
        }
        return Integer.valueOf(sign(a.toString().compareToIgnoreCase(b.toString())));
    }

    private static int sign(int i) {
        return i < 0 ? -1 : (i > 0 ? 1 : 0);
    }

    private static Double toDouble(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Boolean toBoolean(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return Boolean.valueOf(((Number) v).doubleValue() != 0);
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if (s.equalsIgnoreCase("true") || s.equals("1")) {
                return Boolean.TRUE;
            }
            if (s.equalsIgnoreCase("false") || s.equals("0")) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    private static Date toDate(Object v) {
        if (v instanceof Date) {
            return (Date) v;
        }
        if (v instanceof String) {
            return parseDate((String) v);
        }
        return null;
    }

    /** Sort order: nulls first, then by {@link #compare}, incomparable values by their text. */
    static int sortCompare(Object a, Object b) {
        if (a instanceof List) {
            a = ((List) a).isEmpty() ? null : ((List) a).get(0);
        }
        if (b instanceof List) {
            b = ((List) b).isEmpty() ? null : ((List) b).get(0);
        }
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        Integer c = compare(a, b);
        if (c != null) {
            return c.intValue();
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** A key for equality in hash joins and DISTINCT, consistent with {@link #compare} for the usual types. */
    static String key(Object v) {
        if (v == null) {
            return "\u0000";
        }
        if (v instanceof RObject) {
            return "I" + ((RObject) v).id.toUpperCase();
        }
        if (v instanceof Ref) {
            return "I" + ((Ref) v).getId().toUpperCase();
        }
        if (v instanceof String) {
            String s = (String) v;
            return looksLikeId(s.trim()) ? "I" + s.trim().toUpperCase() : "S" + s.toLowerCase();
        }
        if (v instanceof Number) {
            return "N" + ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return "B" + v;
        }
        if (v instanceof Date) {
            return "D" + ((Date) v).getTime();
        }
        if (v instanceof byte[]) {
            return "X" + Arrays.hashCode((byte[]) v) + ":" + ((byte[]) v).length;
        }
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("L");
            for (Object o : (List) v) {
                sb.append(key(o)).append('\u0002');
            }
            return sb.toString();
        }
        return "O" + v;
    }

    /** Copies a value for handing out (lists are copied). */
    static Object copyOut(Object v) {
        if (v instanceof List) {
            return new ArrayList((List) v);
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        return v;
    }
}
