// Stand-in for the repository client: the codes of engine errors (compared by identity).
package com.fentanix.api.exception;

/** An error code; the constants are compared with ==. */
public final class ExceptionCode {
    /** Deleting an object that other objects still reference. */
    public static final ExceptionCode E_OBJECT_REFERENCED =
            new ExceptionCode("E_OBJECT_REFERENCED", "The object is still referenced by other objects.");
    /** Deleting an object whose references to other objects prevent it. */
    public static final ExceptionCode E_OBJECT_REFERENCES_OTHERS =
            new ExceptionCode("E_OBJECT_REFERENCES_OTHERS", "The object references other objects that prevent its deletion.");
    /** A content search on an object store without a content search configuration. */
    public static final ExceptionCode CBR_INCOMPLETE_CONFIG =
            new ExceptionCode("CBR_INCOMPLETE_CONFIG", "Content search is not configured for the object store.");
    /** A content search that found more rows than the object store allows. */
    public static final ExceptionCode CBR_FULLTEXTROWLIMIT_EXCEEDED =
            new ExceptionCode("CBR_FULLTEXTROWLIMIT_EXCEEDED", "The content search found more rows than the full-text row limit.");
    /** An object, object store or domain that does not exist. */
    public static final ExceptionCode E_OBJECT_NOT_FOUND =
            new ExceptionCode("E_OBJECT_NOT_FOUND", "The requested item was not found.");
    /** A class that does not exist. */
    public static final ExceptionCode E_BAD_CLASSID =
            new ExceptionCode("E_BAD_CLASSID", "The class does not exist.");
    /** A value of the wrong form (an id that is not a GUID, an object of another API, ...). */
    public static final ExceptionCode E_BAD_VALUE =
            new ExceptionCode("E_BAD_VALUE", "The value is not valid.");
    /** A property that is not present in the collection. */
    public static final ExceptionCode E_PROPERTY_NOT_PRESENT =
            new ExceptionCode("E_PROPERTY_NOT_PRESENT", "The property is not present.");
    /** A property read with a getter of another type. */
    public static final ExceptionCode E_BAD_PROPERTY_TYPE =
            new ExceptionCode("E_BAD_PROPERTY_TYPE", "The property value is not of the requested type.");
    /** A query that cannot be run. */
    public static final ExceptionCode E_BAD_QUERY =
            new ExceptionCode("E_BAD_QUERY", "The query cannot be run.");

    private final String key;
    private final String text;

    private ExceptionCode(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    /** The default message of the code. */
    public String getText() {
        return text;
    }

    public String toString() {
        return key;
    }
}
