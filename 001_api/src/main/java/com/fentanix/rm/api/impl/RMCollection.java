/*
 * Keeps a list of repository metadata objects that can be filtered, searched and sorted by the
 * value of one named property. Each public filterByProperty logs its arguments and hands off to a
 * private overload whose extra boolean asks for an early return after the first match.
 * findByProperty calls that same overload with true and gives back the first element or null. The
 * filters build and return a new RMCollection and leave this list unchanged, while orderByProperty
 * sorts this list in place with an inner comparator picked from the property's type code.
 * Operators are small integer codes: 1 tests equality, 2 inequality and 3 to 6 ordering, and every
 * comparison first passes through compareThemForNull so that null sorts before any value.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationGuides;
import com.fentanix.rm.api.ClassificationSchemes;
import com.fentanix.rm.api.GuideSections;
import com.fentanix.rm.api.GuideTopics;
import com.fentanix.rm.api.HoldableObjects;
import com.fentanix.rm.api.Holds;
import com.fentanix.rm.api.RMObjectStores;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMStoredSearches;
import com.fentanix.rm.api.RecordCategories;
import com.fentanix.rm.api.RecordFolders;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordTypes;
import com.fentanix.rm.api.ValidationErrors;
import com.fentanix.rm.api.Volumes;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.ReadableMetadataObjects;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Extends a raw ArrayList and implements the many typed collection interfaces, so one list type
 * serves as each of those collections. Elements are cast to ReadableMetadataObject or BaseObject
 * when they are read, so an element of any other type causes a ClassCastException during filtering
 * or sorting.
 */
public class RMCollection extends ArrayList implements RMObjectStores, ClassificationSchemes, RecordCategories,
        RecordFolders, Volumes, RecordTypes, RecordInfos, RMStoredSearches, RMObjects, HoldableObjects, Holds,
        ClassDescriptions, ValidationErrors, ClassificationGuides, GuideSections, GuideTopics {

    /**
     * Shared by every instance; the enter and exit trace messages of the public methods go through
     * it.
     */
    private final static RMLogger logger = RMLogger.getLogger(RMCollection.class);
    // Returned by compareThemForNull when neither argument is null
    private final static int DK = 99;

    /**
     * Settles the order when at least one side is null: two nulls give 0, a null first argument
     * gives -1 and a null second argument gives 1. For example (null, "a") gives -1 and ("a",
     * null) gives 1. Only when both are non-null does it return DK, which every caller tests for
     * before it goes on to compare the values itself.
     */
    private static int compareThemForNull(Object object, Object object1) {
        try {
            if (object == null)
                return object1 == null ? 0 : -1;
            if (object1 == null)
                return 1;
            return DK;
        } catch (RMException rme) {
            throw RMException.getRMException(6201, 40000, rme, new Object[] { object, object1 });
        }
    }

    /**
     * Orders by an object-valued property: the property's objects are ordered by object type
     * first. Within the same type it orders by id, then by object store id, both
     * case-insensitively.
     */
    class RMCollectionObjectComparator implements Comparator {

        /**
         * Runs the null check twice, first on the list elements and then on the property values
         * read from them, so an element whose property is null sorts before one whose property is
         * set. The property values must themselves be ReadableMetadataObject instances or the
         * casts below throw ClassCastException.
         */
        public int compare(Object object, Object object1) {
            try {
                int i = RMCollection.compareThemForNull(object, object1);
                if (i != DK)
                    return i;
                object = ((ReadableMetadataObject) object).getPropertyValue(s_propName);
                object1 = ((ReadableMetadataObject) object1).getPropertyValue(s_propName);
                if ((i = RMCollection.compareThemForNull(object, object1)) != DK)
                    return i;
                int j = 0;
                // Numeric object type codes decide first; id and store id are consulted only when
                // the two types are equal.
                int typObject = ((ReadableMetadataObject) object).getObjectType();
                int typObject1 = ((ReadableMetadataObject) object1).getObjectType();
                if (typObject == typObject1) {
                    String id = ((ReadableMetadataObject) object).getId();
                    String id1 = ((ReadableMetadataObject) object1).getId();
                    // compareToIgnoreCase means ids that differ only in letter case count as equal
                    // here, and the object store id then decides.
                    if ((j = id.compareToIgnoreCase(id1)) != 0)
                        return j;
                    String storeId = ((ReadableMetadataObject) object).getObjectStoreId();
                    String storeId1 = ((ReadableMetadataObject) object1).getObjectStoreId();
                    if ((j = storeId.compareToIgnoreCase(storeId1)) != 0)
                        return j;
                    return 0;
                } else {
                    // Lower type codes sort first; for example types 3 and 5 give -1, and 5 and 3
                    // give 1.
                    return typObject < typObject1 ? -1 : (typObject > typObject1 ? 1 : 0);
                }
            } catch (RMException rme) {
                throw RMException.getRMException(6202, 40000, rme, new Object[] { object, object1 });
            }
        }

        String getPropName() {
            return s_propName;
        }

        RMCollectionObjectComparator(String s) {
            s_propName = s;
        }

        /**
         * Name of the property read from both elements on every comparison, set once by the
         * constructor.
         */
        private String s_propName;
    }

    /**
     * Sorts elements by a date property, earliest first; null elements come first, then elements
     * whose date is null, then the set dates.
     */
    class RMCollectionDateComparator implements Comparator {

        public int compare(Object object, Object object1) {
            int i = RMCollection.compareThemForNull(object, object1);
            if (i != DK)
                return i;
            Date date = null;
            Date date1 = null;
            try {
                date = ((ReadableMetadataObject) object).getPropertyDateValue(s_propName);
                date1 = ((ReadableMetadataObject) object1).getPropertyDateValue(s_propName);
            } catch (PropertyNotFoundException pnfe) {
                String lsPropError = object.toString() + " or " + object1.toString();
                RMException.getRMException(1102, 40000, pnfe,
                        new Object[] { lsPropError.toString(), s_propName });
            }
            i = RMCollection.compareThemForNull(date, date1);
            if (i != DK)
                return i;
            // Uses Date.before and Date.equals for a three-way result: a date one millisecond
            // earlier gives -1, identical times give 0, anything later gives 1.
            return date.before(date1) ? -1 : ((date.equals(date1)) == true ? 0 : 1);
        }

        RMCollectionDateComparator(String s) {
            s_propName = s;
        }

        private String s_propName;
    }

    /**
     * Orders elements by a boolean property, with elements holding true placed ahead of those
     * holding false.
     */
    class BaseObjectsBooleanComparator implements Comparator {

        public int compare(Object object, Object object1) {
            int i = RMCollection.compareThemForNull(object, object1);
            if (i != DK)
                return i;
            boolean flag = false;
            boolean flag1 = false;
            try {
                flag = ((ReadableMetadataObject) object).getPropertyBooleanValue(s_propName);
                flag1 = ((ReadableMetadataObject) object1).getPropertyBooleanValue(s_propName);
            } catch (PropertyNotFoundException pnfe) {
                String lsPropError = object.toString() + " or " + object1.toString();
                RMException.getRMException(1102, 40000, pnfe,
                        new Object[] { lsPropError.toString(), s_propName });
            }
            // Worked cases: (true, false) gives -1, (false, true) reaches the inequality test and
            // gives 1, and two equal flags give 0.
            return flag == true && flag1 == false ? -1 : flag != flag1 ? 1 : 0;
        }

        BaseObjectsBooleanComparator(String s) {
            s_propName = s;
        }

        private String s_propName;
    }

    /**
     * Orders elements by a binary property through the byte-array compareThem, so order goes byte
     * by byte and then by length.
     */
    class BaseObjectsBinaryComparator implements Comparator {

        public int compare(Object object, Object object1) {
            int i = RMCollection.compareThemForNull(object, object1);
            if (i != DK)
                return i;
            // These one-element arrays are only starting values; the property reads below replace
            // them.
            byte abyte0[] = { 0 };
            byte abyte1[] = { 0 };
            try {
                abyte0 = ((ReadableMetadataObject) object).getPropertyBinaryValue(s_propName);
                abyte1 = ((ReadableMetadataObject) object1).getPropertyBinaryValue(s_propName);
            } catch (PropertyNotFoundException pnfe) {
                String lsPropError = object.toString() + " or " + object1.toString();
                RMException.getRMException(1102, 40000, pnfe,
                        new Object[] { lsPropError.toString(), s_propName });
            }
            return RMCollection.compareThem(abyte0, abyte1);
        }

        BaseObjectsBinaryComparator(String s) {
            s_propName = s;
        }

        private String s_propName;
    }

    /**
     * Orders elements by an int property, ascending.
     */
    class BaseObjectsIntegerComparator implements Comparator {

        public int compare(Object object, Object object1) {
            int i = RMCollection.compareThemForNull(object, object1);
            if (i != DK)
                return i;
            int j = 0;
            int k = 0;
            try {
                j = ((ReadableMetadataObject) object).getPropertyIntValue(s_propName);
                k = ((ReadableMetadataObject) object1).getPropertyIntValue(s_propName);
            } catch (PropertyNotFoundException pnfe) {
                String lsPropError = object.toString() + " or " + object1.toString();
                RMException.getRMException(1102, 40000, pnfe,
                        new Object[] { lsPropError.toString(), s_propName });
            }
            // Uses comparisons instead of subtracting, because j - k overflows for values such as
            // Integer.MIN_VALUE and 1 and would flip the sign of the result.
            return j < k ? -1 : j != k ? 1 : 0;
        }

        BaseObjectsIntegerComparator(String s) {
            s_propName = s;
        }

        private String s_propName;
    }

    /**
     * Orders elements by a double property, ascending, with the same three-way test as the integer
     * comparator.
     */
    class BaseObjectsDoubleComparator implements Comparator {

        public int compare(Object object, Object object1) {
            int i = RMCollection.compareThemForNull(object, object1);
            if (i != DK)
                return i;
            double d = 0.0D;
            double d1 = 0.0D;
            try {
                d = ((ReadableMetadataObject) object).getPropertyDoubleValue(s_propName);
                d1 = ((ReadableMetadataObject) object1).getPropertyDoubleValue(s_propName);
            } catch (PropertyNotFoundException pnfe) {
                String lsPropError = object.toString() + " or " + object1.toString();
                RMException.getRMException(1102, 40000, pnfe,
                        new Object[] { lsPropError.toString(), s_propName });
            }
            return d < d1 ? -1 : d != d1 ? 1 : 0;
        }

        BaseObjectsDoubleComparator(String s) {
            s_propName = s;
        }

        private String s_propName;
    }

    /**
     * Orders elements by a string property in one of three modes chosen by the constructor:
     * case-insensitive through compareToIgnoreCase, locale-aware through a Collator, or by UTF-16
     * code units through compareTo.
     */
    class BaseObjectsStringComparator implements Comparator {

        public int compare(Object object, Object object1) {
            int i = RMCollection.compareThemForNull(object, object1);
            if (i != DK)
                return i;
            String s = null;
            String s1 = null;
            try {
                s = ((ReadableMetadataObject) object).getPropertyStringValue(propName);
                s1 = ((ReadableMetadataObject) object1).getPropertyStringValue(propName);
            } catch (PropertyNotFoundException pnfe) {
                String lsPropError = object.toString() + " or " + object1.toString();
                RMException.getRMException(1102, 40000, pnfe,
                        new Object[] { lsPropError.toString(), propName });
            }
            i = RMCollection.compareThemForNull(s, s1);
            if (i != DK)
                return i;
            // A false caseSensitive wins over a locale: the method returns here and the collator
            // is not consulted.
            if (!caseSensitive)
                return s.compareToIgnoreCase(s1);
            // A collator exists only when a locale was passed in; orderByProperty passes one only
            // for type 8, and always with caseSensitive true.
            if (collator != null)
                return collator.compare(s, s1);
            else
                return s.compareTo(s1);
        }

        /**
         * Builds the collator once per comparator, so a sort does not create a new Collator on
         * each compare call.
         */
        BaseObjectsStringComparator(String s, Locale locale1, boolean flag) {
            propName = s;
            locale = locale1;
            caseSensitive = flag;
            try {
                if (locale != null) {
                    collator = Collator.getInstance(locale);
                    // Strength 3 is Collator.IDENTICAL, so strings that differ in case or accents,
                    // or only in code points that would otherwise be treated as equivalent, still
                    // compare as different.
                    collator.setStrength(3);
                }
            } catch (RMException rme) {
                throw RMException.getRMException(4573, 40000, rme, null);
            }
        }

        private String propName = null;
        /**
         * Used only to build the collator in the constructor; compare does not read it.
         */
        private Locale locale = null;
        private Collator collator = null;
        private boolean caseSensitive = false;
    }

    /**
     * Only calls defaultWriteObject. RMCollection declares no instance fields of its own, so it
     * writes nothing here, and the list contents are serialized by ArrayList's own serialization.
     */
    private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
        try {
            objectoutputstream.defaultWriteObject();
        } catch (RMException rme) {
            throw RMException.getRMException(6204, 40000, rme, null);
        }
    }

    /**
     * Mirror of writeObject: defaultReadObject restores no fields of this class, and ArrayList's
     * own serialization restores the elements.
     */
    private void readObject(ObjectInputStream objectinputstream) throws IOException, ClassNotFoundException {
        try {
            objectinputstream.defaultReadObject();
        } catch (RMException rme) {
            throw RMException.getRMException(6205, 40000, rme, null);
        }
    }

    /**
     * Logs the call and delegates with early return off, so every matching element is collected.
     * Only op codes 1 and 2 select anything; any other code gives an empty collection.
     */
    public ReadableMetadataObjects filterByProperty(String s, int i, boolean flag)
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger, "[enter] filterByProperty | propertyName : < {%1} > , op : < " + i
                    + " > , value : < " + flag + " >", new Object[] { s }, 10000);
            LoggingUtil.setLoggerMessage(logger, "[exit] ", null, 10000);
            return filterByProperty(s, i, flag, false);
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Logs the call and collects every element whose object-valued property is equal (code 1) or
     * not equal (code 2) to the parameter; the private overload below explains how a null
     * parameter is treated.
     */
    public ReadableMetadataObjects filterByProperty(String s, int i,
            ReadableMetadataObject readablemetadataobject) throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] filterByProperty | propertyName : < {%1} > , op : < " + i
                            + " > , parameterValue : < {%2} >",
                    new Object[] { s, readablemetadataobject }, 10000);
            LoggingUtil.setLoggerMessage(logger, "[exit] filterByProperty ", null, 10000);
            return filterByProperty(s, i, readablemetadataobject, false);
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Walks this list once and copies each matching element into a new RMCollection. When flag is
     * true it returns as soon as the first match is added, which is how findByProperty stops
     * early. Op codes other than 1 and 2 skip the loop and return the empty collection.
     */
    private ReadableMetadataObjects filterByProperty(String s, int i, ReadableMetadataObject readablemetadataobject, boolean flag)
            throws PropertyNotFoundException {
        try {
            RMCollection rmcollection = new RMCollection();
            if (i == 1 || i == 2) {
                for (Iterator iterator = iterator(); iterator.hasNext();) {
                    ReadableMetadataObject readablemetadataobject1 = (ReadableMetadataObject) iterator.next();
                    Object obj = readablemetadataobject1.getPropertyValue(s);
                    // A null parameter turns the filter into a presence test: code 1 keeps
                    // elements whose property value is null, and code 2 keeps those whose value is
                    // set, whatever its type.
                    if (readablemetadataobject == null) {
                        if ((i == 1 && obj == null) || (i == 2 && obj != null)) {
                            rmcollection.add(readablemetadataobject1);
                            if (flag)
                                return rmcollection;
                        }
                        continue;
                    }
                    // With a non-null parameter, elements whose property is null or not a metadata
                    // object are skipped under both codes, so code 2 leaves them out of the
                    // result.
                    if (!(obj instanceof ReadableMetadataObject))
                        continue;
                    ReadableMetadataObject readablemetadataobject2 = (ReadableMetadataObject) obj;
                    // Matching relies on the parameter's equals method, so what counts as the same
                    // object is defined by the ReadableMetadataObject implementation.
                    if ((i == 1 && readablemetadataobject.equals(readablemetadataobject2))
                            || (i == 2 && !readablemetadataobject.equals(readablemetadataobject2))) {
                        rmcollection.add(readablemetadataobject1);
                        if (flag)
                            return rmcollection;
                    }
                }

            }
            return rmcollection;
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Runs the object filter with early return on, so it stops at the first hit in list order. It
     * returns that element, or null when nothing matches or the op code is neither 1 nor 2.
     */
    public ReadableMetadataObject findByProperty(String s, int i, ReadableMetadataObject readablemetadataobject)
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] findByProperty | s : < {%1} > , i : < " + i + " > , readablemetadataobject : < {%2} >",
                    new Object[] { s, readablemetadataobject }, 10000);
            ReadableMetadataObjects readablemetadataobjects = filterByProperty(s, i, readablemetadataobject, true);
            if (readablemetadataobjects.size() > 0) {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return (ReadableMetadataObject) readablemetadataobjects.get(0);
            } else {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return null;
            }
        } catch (RMException rme) {
            throw RMException.getRMException(6208, 40000, rme, null);
        }
    }

    /**
     * Reads each element's boolean property and keeps the element when the value equals flag (code
     * 1) or differs from it (code 2); flag1 asks for a return after the first match. For example,
     * code 2 with flag true keeps only elements whose property is false.
     */
    private ReadableMetadataObjects filterByProperty(String s, int i, boolean flag, boolean flag1)
            throws PropertyNotFoundException {
        try {
            RMCollection rmcollection = new RMCollection();
            if (i == 1 || i == 2) {
                for (Iterator iterator = iterator(); iterator.hasNext();) {
                    ReadableMetadataObject readablemetadataobject = (ReadableMetadataObject) iterator.next();
                    boolean flag2 = readablemetadataobject.getPropertyBooleanValue(s);
                    if ((i == 1 && flag == flag2) || (i == 2 && flag != flag2)) {
                        rmcollection.add(readablemetadataobject);
                        if (flag1)
                            return rmcollection;
                    }
                }

            }
            return rmcollection;
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Logs the call and collects every element whose date property stands in relation i to the
     * given date.
     */
    public ReadableMetadataObjects filterByProperty(String s, int i, Date date) throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] filterByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < {%2} >",
                    new Object[] { s, date }, 10000);
            LoggingUtil.setLoggerMessage(logger, "[exit] filterByProperty ", null, 10000);
            return filterByProperty(s, i, date, false);
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Compares each element's stored date with the argument, stored value first, so j > 0 means
     * the stored date is later. The codes map to: 1 equal, 2 not equal, 3 later, 4 later or equal,
     * 5 earlier, 6 earlier or equal; unknown codes match nothing.
     */
    private ReadableMetadataObjects filterByProperty(String s, int i, Date date, boolean flag)
            throws PropertyNotFoundException {
        try {
            RMCollection rmcollection = new RMCollection();
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                ReadableMetadataObject readablemetadataobject = (ReadableMetadataObject) iterator.next();
                Date date1 = readablemetadataobject.getPropertyDateValue(s);
                boolean flag1 = false;
                // Nulls sort first: a null stored date against a set argument gives -1 and passes
                // codes 2, 5 and 6, while two nulls give 0 and pass codes 1, 4 and 6.
                int j = compareThem(date1, date);
                switch (i) {
                case 1: // '\001'
                    if (j == 0)
                        flag1 = true;
                    break;

                case 2: // '\002'
                    if (j != 0)
                        flag1 = true;
                    break;

                case 3: // '\003'
                    if (j > 0)
                        flag1 = true;
                    break;

                case 4: // '\004'
                    if (j >= 0)
                        flag1 = true;
                    break;

                case 5: // '\005'
                    if (j < 0)
                        flag1 = true;
                    break;

                case 6: // '\006'
                    if (j <= 0)
                        flag1 = true;
                    break;
                }
                if (!flag1)
                    continue;
                rmcollection.add(readablemetadataobject);
                if (flag)
                    return rmcollection;
            }

            return rmcollection;
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Collects every element whose double property satisfies op code i against d, with early
     * return off.
     */
    public ReadableMetadataObjects filterByProperty(String s, int i, double d)
            throws PropertyNotFoundException {
        try {
            return filterByProperty(s, i, d, false);
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Here the argument d is the left operand of each test, so code 3 keeps elements whose stored
     * value is below d and code 5 keeps those above it. For example, with d 10.0 and code 3, an
     * element holding 4.5 matches and one holding 12.0 does not.
     */
    private ReadableMetadataObjects filterByProperty(String s, int i, double d, boolean flag)
            throws PropertyNotFoundException {
        try {
            RMCollection rmcollection = new RMCollection();
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                ReadableMetadataObject readablemetadataobject = (ReadableMetadataObject) iterator.next();
                double d1 = readablemetadataobject.getPropertyDoubleValue(s);
                boolean flag1 = false;
                switch (i) {
                case 1: // '\001'
                    // An exact == test, so values that differ only by rounding do not match; 0.1 +
                    // 0.2 stored against a d of 0.3 fails code 1.
                    if (d == d1)
                        flag1 = true;
                    break;

                case 2: // '\002'
                    if (d != d1)
                        flag1 = true;
                    break;

                case 3: // '\003'
                    if (d > d1)
                        flag1 = true;
                    break;

                case 4: // '\004'
                    if (d >= d1)
                        flag1 = true;
                    break;

                case 5: // '\005'
                    if (d < d1)
                        flag1 = true;
                    break;

                case 6: // '\006'
                    if (d <= d1)
                        flag1 = true;
                    break;
                }
                if (!flag1)
                    continue;
                rmcollection.add(readablemetadataobject);
                if (flag)
                    return rmcollection;
            }

            return rmcollection;
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Logs the call and collects every element whose int property satisfies code i against j.
     */
    public ReadableMetadataObjects filterByProperty(String s, int i, int j) throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger, "[enter] filterByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < " + j
                    + " >", s, 10000);
            LoggingUtil.setLoggerMessage(logger, "[exit] filterByProperty ", null, 10000);
            return filterByProperty(s, i, j, false);
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * As in the double filter, the argument j is the left operand: with j 5, code 4 keeps elements
     * holding 5 or less, and code 6 keeps those holding 5 or more.
     */
    private ReadableMetadataObjects filterByProperty(String s, int i, int j, boolean flag)
            throws PropertyNotFoundException {
        try {
            RMCollection rmcollection = new RMCollection();
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                ReadableMetadataObject readablemetadataobject = (ReadableMetadataObject) iterator.next();
                int k = readablemetadataobject.getPropertyIntValue(s);
                boolean flag1 = false;
                switch (i) {
                case 1: // '\001'
                    if (j == k)
                        flag1 = true;
                    break;

                case 2: // '\002'
                    if (j != k)
                        flag1 = true;
                    break;

                case 3: // '\003'
                    if (j > k)
                        flag1 = true;
                    break;

                case 4: // '\004'
                    if (j >= k)
                        flag1 = true;
                    break;

                case 5: // '\005'
                    if (j < k)
                        flag1 = true;
                    break;

                case 6: // '\006'
                    if (j <= k)
                        flag1 = true;
                    break;
                }
                if (!flag1)
                    continue;
                rmcollection.add(readablemetadataobject);
                if (flag)
                    return rmcollection;
            }

            return rmcollection;
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Logs the call and collects every element whose string property stands in relation i to s1.
     */
    public ReadableMetadataObjects filterByProperty(String s, int i, String s1)
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] filterByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < {%2} >",
                    new Object[] { s, s1 }, 10000);
            LoggingUtil.setLoggerMessage(logger, "[exit] filterByProperty ", null, 10000);
            return filterByProperty(s, i, s1, false);
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * The stored value is the left operand of compareThem, so the ordering codes work as in the
     * date filter. String.compareTo is case-sensitive, so code 1 with "abc" does not match a
     * stored "ABC".
     */
    private ReadableMetadataObjects filterByProperty(String s, int i, String s1, boolean flag)
            throws PropertyNotFoundException {
        try {
            RMCollection rmcollection = new RMCollection();
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                ReadableMetadataObject readablemetadataobject = (ReadableMetadataObject) iterator.next();
                String s2 = readablemetadataobject.getPropertyStringValue(s);
                boolean flag1 = false;
                // A null s1 makes every non-null stored value compare as greater (1), and a null
                // stored value against a set s1 gives -1.
                int j = compareThem(s2, s1);
                switch (i) {
                case 1: // '\001'
                    if (j == 0)
                        flag1 = true;
                    break;

                case 2: // '\002'
                    if (j != 0)
                        flag1 = true;
                    break;

                case 3: // '\003'
                    if (j > 0)
                        flag1 = true;
                    break;

                case 4: // '\004'
                    if (j >= 0)
                        flag1 = true;
                    break;

                case 5: // '\005'
                    if (j < 0)
                        flag1 = true;
                    break;

                case 6: // '\006'
                    if (j <= 0)
                        flag1 = true;
                    break;
                }
                if (!flag1)
                    continue;
                rmcollection.add(readablemetadataobject);
                if (flag)
                    return rmcollection;
            }

            return rmcollection;
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Logs the call and collects every element whose binary property stands in relation i to the
     * given bytes.
     */
    public ReadableMetadataObjects filterByProperty(String s, int i, byte abyte0[])
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] filterByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < {%2} >",
                    new Object[] { s, abyte0 }, 10000);
            LoggingUtil.setLoggerMessage(logger, "[exit] filterByProperty ", null, 10000);
            return filterByProperty(s, i, abyte0, false);
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Compares the stored bytes with the argument through the byte-array compareThem, so codes 3
     * to 6 follow lexicographic signed-byte order. For example, stored {1, 2} against argument {1,
     * 2, 3} gives -1 and matches codes 2, 5 and 6.
     */
    private ReadableMetadataObjects filterByProperty(String s, int i, byte abyte0[], boolean flag)
            throws PropertyNotFoundException {
        try {
            RMCollection rmcollection = new RMCollection();
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                ReadableMetadataObject readablemetadataobject = (ReadableMetadataObject) iterator.next();
                byte abyte1[] = readablemetadataobject.getPropertyBinaryValue(s);
                boolean flag1 = false;
                int j = compareThem(abyte1, abyte0);
                switch (i) {
                case 1: // '\001'
                    if (j == 0)
                        flag1 = true;
                    break;

                case 2: // '\002'
                    if (j != 0)
                        flag1 = true;
                    break;

                case 3: // '\003'
                    if (j > 0)
                        flag1 = true;
                    break;

                case 4: // '\004'
                    if (j >= 0)
                        flag1 = true;
                    break;

                case 5: // '\005'
                    if (j < 0)
                        flag1 = true;
                    break;

                case 6: // '\006'
                    if (j <= 0)
                        flag1 = true;
                    break;
                }
                if (!flag1)
                    continue;
                rmcollection.add(readablemetadataobject);
                if (flag)
                    return rmcollection;
            }

            return rmcollection;
        } catch (RMException rme) {
            throw RMException.getRMException(6206, 40000, rme, null);
        }
    }

    /**
     * Returns the first element, in list order, whose boolean property matches under code 1 or 2,
     * or null when there is none.
     */
    public ReadableMetadataObject findByProperty(String s, int i, boolean flag) throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger, "[enter] findByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < "
                    + flag + " >", s, 10000);
            ReadableMetadataObjects readablemetadataobjects = filterByProperty(s, i, flag, true);
            if (readablemetadataobjects.size() > 0) {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return (ReadableMetadataObject) readablemetadataobjects.get(0);
            } else {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return null;
            }
        } catch (RMException rme) {
            throw RMException.getRMException(6208, 40000, rme, null);
        }
    }

    /**
     * Early-return form of the date filter: gives the first element in list order whose date meets
     * the code, or null.
     */
    public ReadableMetadataObject findByProperty(String s, int i, Date date) throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] findByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < {%2} >",
                    new Object[] { s, date }, 10000);
            ReadableMetadataObjects readablemetadataobjects = filterByProperty(s, i, date, true);
            if (readablemetadataobjects.size() > 0) {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return (ReadableMetadataObject) readablemetadataobjects.get(0);
            } else {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return null;
            }
        } catch (RMException rme) {
            throw RMException.getRMException(6208, 40000, rme, null);
        }
    }

    /**
     * Early-return form of the double filter with the same left-operand rule, so code 3 with d
     * 10.0 returns the first element holding less than 10.0.
     */
    public ReadableMetadataObject findByProperty(String s, int i, double d)
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger, "[enter] findByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < " + d
                    + " >", s, 10000);
            ReadableMetadataObjects readablemetadataobjects = filterByProperty(s, i, d, true);
            if (readablemetadataobjects.size() > 0) {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return (ReadableMetadataObject) readablemetadataobjects.get(0);
            } else {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return null;
            }
        } catch (RMException rme) {
            throw RMException.getRMException(6208, 40000, rme, null);
        }
    }

    /**
     * Early-return form of the int filter; returns null when no element qualifies, including for
     * an op code outside 1 to 6.
     */
    public ReadableMetadataObject findByProperty(String s, int i, int j)
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger, "[enter] findByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < " + j
                    + " >", s, 10000);
            ReadableMetadataObjects readablemetadataobjects = filterByProperty(s, i, j, true);
            if (readablemetadataobjects.size() > 0) {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return (ReadableMetadataObject) readablemetadataobjects.get(0);
            } else {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return null;
            }
        } catch (RMException rme) {
            throw RMException.getRMException(6208, 40000, rme, null);
        }
    }

    /**
     * Early-return form of the case-sensitive string filter; the first match in list order is
     * returned, or null.
     */
    public ReadableMetadataObject findByProperty(String s, int i, String s1)
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] findByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < {%2} >",
                    new Object[] { s, s1 }, 10000);
            ReadableMetadataObjects readablemetadataobjects = filterByProperty(s, i, s1, true);
            if (readablemetadataobjects.size() > 0) {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return (ReadableMetadataObject) readablemetadataobjects.get(0);
            } else {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return null;
            }
        } catch (RMException rme) {
            throw RMException.getRMException(6208, 40000, rme, null);
        }
    }

    /**
     * Early-return form of the binary filter; returns the first element whose bytes meet the code,
     * or null.
     */
    public ReadableMetadataObject findByProperty(String s, int i, byte abyte0[])
            throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger,
                    "[enter] findByProperty | propertyName : < {%1} > , op : < " + i + " > , value : < {%2} >",
                    new Object[] { s, abyte0 }, 10000);
            ReadableMetadataObjects readablemetadataobjects = filterByProperty(s, i, abyte0, true);
            if (readablemetadataobjects.size() > 0) {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return (ReadableMetadataObject) readablemetadataobjects.get(0);
            } else {
                LoggingUtil.setLoggerMessage(logger, "[exit] findByProperty ", null, 10000);
                return null;
            }
        } catch (RMException rme) {
            throw RMException.getRMException(6208, 40000, rme, null);
        }
    }

    /**
     * Sorts with the JVM default locale, which only affects the result when the property's type
     * code is 8.
     */
    public void orderByProperty(String s) throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger, "[enter] orderByProperty | propertyName : < {%1} >", new Object[] { s }, 10000);
            Locale locale = Locale.getDefault();
            orderByProperty(s, locale);
            LoggingUtil.setLoggerMessage(logger, "[exit] orderByProperty ", null, 10000);
        } catch (RMException rme) {
            throw RMException.getRMException(6207, 40000, rme, null);
        }
    }

    /**
     * Sorts this list in place by one property. The comparator is chosen from the type code
     * reported for that property on the elements, so all elements are expected to hold the same
     * property type.
     */
    public void orderByProperty(String s, Locale locale) throws PropertyNotFoundException {
        try {
            LoggingUtil.setLoggerMessage(logger, "[enter] orderByProperty | propertyName : < {%1} >,Locale : < {%2} >",
                    new Object[] { s, locale }, 10000);
            // getProperties takes an array of names; with one name, entry 0 of the result is read
            // as the requested property.
            String as[] = { s };
            int i = 0;
            // An empty list returns here, before any property is read and without the exit log
            // message.
            if (isEmpty() || size() == 0)
                return;
            // Reads the property on every element but keeps only the first non-zero type code
            // found; for example, types 0, 5 and 6 across three elements give 5. Each element must
            // be both a BaseObject and a ReadableMetadataObject, or a cast fails.
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                BaseObject baseobject = (BaseObject) iterator.next();
                Properties properties = ((ReadableMetadataObject) baseobject).getProperties(as);
                Property property = (Property) properties.get(0);
                if (property.getType() != 0 && i == 0)
                    i = property.getType();
            }
            switch (i) {
            // Boolean
            case 2:
                Collections.sort(this, new BaseObjectsBooleanComparator(s));
                break;
            // Binary
            case 1:
                Collections.sort(this, new BaseObjectsBinaryComparator(s));
                break;
            // Date
            case 3:
                Collections.sort(this, new RMCollectionDateComparator(s));
                break;
            // Double
            case 4:
                Collections.sort(this, new BaseObjectsDoubleComparator(s));
                break;
            // String
            case 5:
                // Type 5 sorts case-insensitively and does not use the locale argument.
                Collections.sort(this, new BaseObjectsStringComparator(s, null, false));
                break;
            // Long Int
            case 6:
                Collections.sort(this, new BaseObjectsIntegerComparator(s));
                break;
            // Object
            case 7:
                // Type 7 orders by the referenced object's type, then id, then object store id.
                Collections.sort(this, new RMCollectionObjectComparator(s));
                break;
            case 8:
                // Type 8 is the only case that uses the locale, through a case-sensitive Collator.
                Collections.sort(this, new BaseObjectsStringComparator(s, locale, true));
                break;
            // A code of 0 means no element reported a non-zero type; it, and any code outside 1 to
            // 8, reaches getRMException and no sort is done.
            case 0:
            default:
                RMException.getRMException(6207, 40000, null, null);
                break;
            }
            LoggingUtil.setLoggerMessage(logger, "[exit] orderByProperty ", null, 10000);
        } catch (RMException rme) {
            throw RMException.getRMException(6207, 40000, rme, null);
        }
    }

    /**
     * Compares two byte arrays lexicographically using Java's signed byte values: the first
     * differing position decides, and when one array is a prefix of the other, the shorter one
     * sorts first. For example, {-1} against {1} gives -1, and {1, 2} against {1, 2, 3} also gives
     * -1.
     */
    private static int compareThem(byte abyte0[], byte abyte1[]) {
        try {
            int i = compareThemForNull(abyte0, abyte1);
            if (i != DK)
                return i;
            // Only the common prefix length is walked, so arrays of different lengths never index
            // past the shorter one.
            int j = Math.min(abyte0.length, abyte1.length);
            for (int k = 0; k < j; k++) {
                if (abyte0[k] < abyte1[k])
                    return -1;
                if (abyte0[k] > abyte1[k])
                    return 1;
            }

            if (abyte0.length < abyte1.length)
                return -1;
            // Reached only when the common prefix is equal; equal lengths give 0 and a longer
            // first array gives 1.
            return abyte0.length <= abyte1.length ? 0 : 1;
        } catch (RMException rme) {
            throw RMException.getRMException(6209, 40000, rme, null);
        }
    }

    /**
     * Three-way comparison for Date and String values: nulls are handled first, then
     * Comparable.compareTo decides. obj must be of a type that comparable's compareTo accepts, or
     * a ClassCastException follows.
     */
    private static int compareThem(Comparable comparable, Object obj) {
        try {
            int i = compareThemForNull(comparable, obj);
            if (i != DK)
                return i;
            else
                return comparable.compareTo(obj);
        } catch (RMException rme) {
            throw RMException.getRMException(6209, 40000, rme, null);
        }
    }

}
