package com.fentanix.rm.bds.util;

import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains a miscellaneous collection of utility functions used by the product.
 */
public class BDSUtil {
    
    /**
     * Public constant holding the all-zero GUID string, braces included.
     */
    public static final String EMPTY_GUID = "{00000000-0000-0000-0000-000000000000}";
    /** Characters that must be escaped when used as a literal in a regular expression. */
    private static final String REGEX_SPECIAL_CHARS = ".,-^&+$|[]{}()*?\\";
    /**
     * System line.separator.
     */
    public static final String NL = System.getProperty("line.separator");

    /**
     * Checks the indicated parameter. If a violation is determined, then this
     * routine takes the appropriate action.
     * Valid parameters are non-null, non-empty, not corrupted.
     *
     * If an invalid parameter is encountered, then an exception is thrown.
     *
     * @param param     Reference to the parameter to be evaluated.
     * @param paramName Name of the parameter being evaluated.
     */
    public static void ckParam(final Object param, final String paramName) {
        // A null parameter always raises NULL_PARAMETER before any type-specific checks are made.
        if (null == param) {
            // Found a parameter that is missing.
            throw new BDSException(ErrorCode.NULL_PARAMETER, paramName);
        }

        // Only String parameters get the emptiness check; empty collections or other objects pass.
        if (param instanceof String) {
            // Strings present with additional validation tests. String may be
            // non-null, but should not be zero-length.
            if (((String)param).length() <= 0) {
                // A zero-length string raises INVALID_PARAMETER. A string of only blanks still
                // passes.
                throw new BDSException(ErrorCode.INVALID_PARAMETER, paramName);
            }
        }
    }

    /**
     * Scans a list of PropertyValues for the first PropertyValue instance that
     * has a SymbolicName matching the provided String.
     * Returns a reference to the first match found, or NULL if no such instance
     * could be found.
     *
     * @param symbolicName      String SymbolicName to search for.
     * @param propertyValues    List of PropertyValue records to scan.
     * @return  PropertyValue matching the indicated symbolicName, or NULL.
     */
    public static PropertyValue findPropertyValue(final String symbolicName,
                                                  final List propertyValues) {
        // Stays null when either argument is null, so callers get null rather than an exception.
        PropertyValue result = null;

        if ((null != symbolicName) && (null != propertyValues)) {
            // Found reference that can be checked, so search for the desired
            // property.
            PropertyValue propValue = null;

            for (final Iterator iter = propertyValues.iterator();
                 iter.hasNext(); ) {
                // Scan the list of property values.
                propValue = (PropertyValue)iter.next();

                // Null list entries are skipped, so a list with holes is still scanned to the end.
                if (null == propValue) {
                    // Skip non-instance in the list.
                    continue;
                }

                // Matching is exact and case-sensitive. The first match wins, so later duplicates
                // with the same name are never returned.
                if (symbolicName.equals(propValue.getSymbolicName())) {
                    // Found a SymbolicName match, so got our result.
                    result = propValue;
                    // Stopping here keeps the "first match" rule.
                    break;
                }
            }
        }

        // Null when no entry matches, when the list is empty, or when an argument is null.
        return result;
    }

    /**
     * Looks for the contents of a property, using the symbolicName to find the
     * property in a list of PropertyValue children. If found, then the property
     * value is converted to using toString() and the resulting String returned.
     * Returns NULL if the value could not be found, or if the property was found
     * and its value is empty.
     *
     * @param symbolicName      String SymbolicName to look for.
     * @param propertyValues    List of mapped PropertyValues to search.
     * @return  String representation of the corresponding value, null if not found.
     */
    public static String getPropertyValueAsString(final String symbolicName,
                                                  final List propertyValues) {
        // Null covers both "not found" and "found with a null value"; callers cannot tell these
        // apart.
        String result = null;

        // If symbolicName is null this returns null, which keeps the equals() call below from
        // being reached with a null receiver.
        final PropertyValue propValue = findPropertyValue(symbolicName, propertyValues);

        // Because findPropertyValue already matched by name, the name check inside is always true
        // when reached.
        if (null != propValue) {
            // Found a property value.
            if (symbolicName.equals(propValue.getSymbolicName())) {
                // Found the property that we think is present.
                final Object value = propValue.getValue();

                // Only null counts as empty; an empty-string value is returned as "".
                if (null != value) {
                    // Value is non-null, so use toString() to convert its
                    // internal value to a String.
                    result = value.toString();
                }
            }
        }

        return result;
    }

    /***
     * Scans a list of propertyValues for the entry that uses the indicated
     * SymbolicName and determines if that PropertyValue has a non-null
     * value or not.
     *
     * @param symbolicName      String SymbolicName to search for.
     * @param propertyValues    List of PropertyValue records to scan.
     * @return true if a property value exists and is non-null, false otherwise.
     */
    public static boolean hasNonNullPropertyValue(final String symbolicName,
                                                  final List propertyValues) {
        // False means either no entry with that name or an entry whose value is null.
        boolean result = false;
        // A null name or list returns null here, so the method yields false instead of throwing.
        final PropertyValue propValue = findPropertyValue(symbolicName, propertyValues);

        // Only the first entry with the name is examined, so a later duplicate holding a value is
        // ignored.
        if (null != propValue) {
            // Found a property value record.
            if (symbolicName.equals(propValue.getSymbolicName())) {
                // Found the property that we think may be present.
                final Object value = propValue.getValue();

                // Check to see if the value is null, or not.
                result = null != value;
            }
        }

        // A value of any type other than null counts as present, including an empty string.
        return result;
    }

    /**
     * Converts an entity type to a MIME type that can be used to form DocumentId's.
     *
     * @param entityType    Enterprise Entity Type as an integer.
     * @return String representation of the MIME type for that EnterpriseEntity.
     */
    public static String entityToMimeType(final int entityType) {
        // Only these three entity type codes have a MIME type.
        switch (entityType) {
            case 301:
                return "application/x-filenet-rm-electronicrecord";

            case 302:
                return "application/x-filenet-rm-emailrecord";

            case 303:
                return "application/x-filenet-rm-physicalrecord";

            // Any other entity type gives null, so callers forming a DocumentId must handle a null
            // result.
            default:
                return null;
        }
    }

    /**
     * Generates the compound ObjectKey value for a document, based on it's various
     * component symbolic ID's.
     *
     * @param objectStoreIdent  ObjectStore Id of the document.
     * @param classIdent        ClassDescription name for that document.
     * @param objectIdent       Document ID.
     * @return String representing the ObjectKey for this document.
     */
    public static String getObjectKey(final String objectStoreIdent,
                                      final String classIdent,
                                      final String objectIdent) {
        // The key is "store.class.id" joined by dots, so a dot inside any part makes the key
        // ambiguous to split.
        StringBuffer sb;

        sb = new StringBuffer(128);
        // Null parts are appended as the text "null" rather than raising an error.
        sb.append(objectStoreIdent);
        sb.append('.');
        sb.append(classIdent);
        sb.append('.');
        sb.append(objectIdent);

        return sb.toString();
    }

    /**
     * Renders the entries of a context map as indented "key : value" lines.
     *
     * @param ctx   Map of context entries; may be null.
     * @return String dump of the map, empty if the map is null.
     */
    public static String dumpContextMap(final Map ctx) {
        StringBuffer sb;

        sb = new StringBuffer();

        // A null map yields "" with no header line, while an empty map yields only the "  Context
        // :" line.
        if (null != ctx) {
            sb.append("  Context :");
            sb.append(NL);
            String key;
            Object item = null;
            Set keySet = ctx.keySet();

            for (final Iterator it = keySet.iterator(); it.hasNext();) {
                // Every key must be a String, otherwise this cast throws ClassCastException.
                key = (String)it.next();
                item = ctx.get(key);

                sb.append("    ");
                sb.append(key);
                sb.append(" : ");
                // A null value prints as "null".
                sb.append(item);
                sb.append(NL);
            }
        }

        return sb.toString();
    }

    /**
     * Splits the source string into substrings at each occurrence of the divider
     * character. The divider is escaped when it has a special meaning in regular
     * expressions.
     *
     * @param source    String source to be split.
     * @param divider   Character used as a divider.
     * @return List whose elements are the substrings; empty if source is null.
     */
    public static List splitStringList(final String source, final char divider) {
        // Never returns null; a null source gives an empty list.
        ArrayList subStrings = null;

        if (null != source) {
            String[] splitResult;
            String regex = null;

            // Dividers found in REGEX_SPECIAL_CHARS are prefixed with a backslash so split()
            // treats them literally. For example '.' becomes "\." and ',' becomes "\,".
            if (REGEX_SPECIAL_CHARS.indexOf(divider) != -1) {
                regex = "\\" + divider;
            } else {
                // Other dividers have no special meaning and are used as a one-character regex.
                regex = String.valueOf(divider);
            }

            // String.split drops trailing empty strings, so "a,b,," splits on ',' into ["a", "b"],
            // while leading and inner empty fields are kept.
            splitResult = source.split(regex);
            subStrings = new ArrayList(splitResult.length);

            for (int i = 0; i < splitResult.length; i++) {
                subStrings.add(splitResult[i]);
            }
        } else {
            // If null, then form an empty container.
            subStrings = new ArrayList(0);
        }

        return subStrings;
    }

    /**
     * Groups values by key into lists. An existing value under the key must be an ArrayList,
     * otherwise the cast throws ClassCastException. A null map throws NullPointerException.
     */
    public static Map addtoMap(Map aoMap, String asKey, Object aoObject) {
        ArrayList lolist = null;

        if (aoMap.containsKey(asKey)) {
            lolist = (ArrayList)aoMap.get(asKey);

        } else {
            lolist = new ArrayList();
        }

        // Duplicates are kept; adding the same object twice puts it in the list twice.
        lolist.add(aoObject);
        aoMap.put(asKey, lolist);

        // The same map is returned after being changed in place.
        return aoMap;
    }

    /**
     * Appends a condition restricting tabName.Id to values above lastId, and an
     * ordering by that Id, so the query can be fetched page by page.
     *
     * @param sSelect   Query to be extended.
     * @param tabName   Table alias owning the Id column.
     * @param lastId    Last Id of the previous page.
     * @return The paged query.
     */
    public static String addPagingCondition(String sSelect, String tabName, String lastId) {
        // A lowercase copy is used only to find " where " without regard to case; the original
        // text is what gets extended.
        String tempSQL = sSelect.toLowerCase();
        int pos = tempSQL.indexOf(" where ");
        String pagingSQL;
        // The match needs spaces on both sides, so a WHERE at a line break or next to a
        // parenthesis is not found and a second WHERE would be appended.
        if (pos == -1) {
            pagingSQL = sSelect + " WHERE ";
        } else {
            pagingSQL = sSelect.substring(0, pos + 7) + "(" + sSelect.substring(pos + 7) + ") AND ";
        }
        // lastId is placed into the text as is, so it must already be in a form the query language
        // accepts as an Id literal.
        pagingSQL +=  " " + tabName + ".Id > " + lastId;
        // Ordering by the same Id keeps pages moving forward: the largest Id of one page is the
        // lastId of the next.
        pagingSQL += " ORDER BY " + tabName + ".Id";
        return pagingSQL;
    }
}
