// Stand-in for the repository client: an object id, a GUID written "{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}".
package com.fentanix.api.util;

import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;

import java.util.regex.Pattern;

/** An id: a GUID, with or without braces when given; written in upper case with braces; equal ignoring case. */
public final class Id implements Comparable<Id> {
    private static final Pattern GUID = Pattern.compile(
            "\\{?[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}\\}?");

    private final String value;

    public Id(String guid) {
        if (!isId(guid)) {
            throw new EngineRuntimeException(ExceptionCode.E_BAD_VALUE, "Not an id: " + guid);
        }
        String s = guid.trim();
        if (s.startsWith("{")) {
            s = s.substring(1, s.length() - 1);
        }
        value = "{" + s.toUpperCase() + "}";
    }

    /** True if the text is a GUID (with or without braces). */
    public static boolean isId(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim();
        if (!GUID.matcher(s).matches()) {
            return false;
        }
        return s.startsWith("{") == s.endsWith("}");
    }

    public int compareTo(Id other) {
        return value.compareTo(other.value);
    }

    public boolean equals(Object o) {
        return o instanceof Id && ((Id) o).value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value;
    }
}
