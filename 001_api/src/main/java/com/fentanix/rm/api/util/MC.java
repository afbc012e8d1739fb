/*
 * Looks up class and property metadata through the default metadata cache. getCachedCD fetches a
 * class description by scope and identity, and locatePdInThisCd scans that class's property
 * descriptions by symbolic name. getPropertyPropertyVal combines the two to read one named value
 * from the matching property description, which the display-name and choice-list accessors then
 * cast to their types. getCdInstanceType climbs superclasses until the internal class map knows an
 * object type.
 */
package com.fentanix.rm.api.util;

import com.fentanix.api.admin.ChoiceList;
import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.InstantiatingScope;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.Scope;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.meta.MetadataCache;
import com.fentanix.api.meta.PropertyDescription;
import com.fentanix.api.util.UserContext;
import com.fentanix.wcm.api.BadPropertyValueException;
import com.fentanix.wcm.api.impl.InternalClassMap;
import com.fentanix.wcm.api.impl.WcmString;

import java.util.Iterator;
import java.util.Locale;

/* accessing CE metadata */

public final class MC {

    /* accessing metadata */
    protected static final String getPropertyDisplayName(Scope eo, String className,
            String propName, boolean throwIfNotFound) {
        // Only the named class's own properties are searched; with throwIfNotFound false, an
        // unknown property yields null instead of an exception.
        Object propval = getPropertyPropertyVal(eo, className, propName, "DisplayName",
                false, throwIfNotFound);
        return (String) propval;
    }//getPropertyDisplayName()

    protected static final ChoiceList getPropertyChoiceList(Scope eo, String className,
            String propName, boolean throwIfNotFound) {
        Object propval = getPropertyPropertyVal(eo, className, propName, "ChoiceList", false,
                throwIfNotFound);
        return (ChoiceList) propval;
    }//getPropertyChoiceList()
 
    /**
     * A null or empty className skips the lookup, so it is treated like a missing property: it
     * throws or returns null depending on throwIfNotFound.
     */
    private static final Object getPropertyPropertyVal(Scope scope, String className,
            String propName, String propValToGet, boolean lookInSubclasses,
            boolean throwIfNotFound) {
        PropertyDescription pd = null;

        if (className != null && className.length() > 0) {
            pd = locatePdInThisCd(className, propName, scope, lookInSubclasses);
        }

        if (pd == null) {
            if (throwIfNotFound) {
                Locale locale = UserContext.get().getLocale();
                throw new BadPropertyValueException(WcmString.localize(locale,
                        "api.mc.bogusproperty", "There is no property named {0} on CE class {1}.",
                        propName, className));
            } else {
                return null;
            }
        }

        // propValToGet names a property of the property description itself, such as "DisplayName"
        // or "ChoiceList", not a property of an instance of the class.
        return pd.getProperties().getObjectValue(propValToGet);
    }//getPropertyPropertyVal()
    
    // Walks up the class hierarchy until a class with a known object type is found
    protected static final int getCdInstanceType(Scope eo, String cdSymNameOrId) {
        String cdName = cdSymNameOrId;

        // Each pass tests the current name, then the cached class's symbolic name (which catches
        // an id given in place of a name), then moves to the superclass. For example, an unmapped
        // class whose parent is mapped returns on the second pass. The 500-pass bound turns an
        // endless climb into an IllegalStateException.
        for (int ii = 0; ii < 500; ii++) {
            int instanceType = InternalClassMap.getObjectTypeForClassname(cdName);

            if (instanceType >= 0) {
                return instanceType;
            }

            ClassDescription cd = getCachedCD(eo, cdName);
            cdName = cd.get_SymbolicName();

            instanceType = InternalClassMap.getObjectTypeForClassname(cdName);

            if (instanceType >= 0) {
                return instanceType;
            }

            cd = cd.get_SuperclassDescription();
            cdName = cd.get_SymbolicName();
        }//for ()

        throw new IllegalStateException(WcmString.localize(Locale.getDefault(),
                "api.MC.getCdInstanceType", "Apparent infinite loop in getCdInstanceType for {0}",
                cdSymNameOrId));
    }//getCdInstanceType()

    private MC() { //static
    }

    /* misc utilities */
    protected static final PropertyDescription locatePdInThisCd(String cdName, String pdSymname, Scope scope,
            boolean lookInSubclasses) {
        ClassDescription cd = getCachedCD(scope, cdName);

        return locatePdInThisCd(cd, pdSymname, lookInSubclasses);
    }//locatePdInThisCd()

    private static final PropertyDescription locatePdInThisCd(ClassDescription cd, String pdSymname, boolean lookInSubclasses) {
        PropertyDescriptionList pdl = cd.get_PropertyDescriptions();
        Iterator itp = pdl.iterator();

        while (itp.hasNext()) {
            PropertyDescription pd = (PropertyDescription) itp.next();
            // Matching ignores case, and the first match in list order wins.
            if (pdSymname.equalsIgnoreCase(pd.get_SymbolicName())) {
                return pd;
            }
        }//while ()

        // Subclass-only properties are checked only after the class's own list has no match, so a
        // property on the class itself always takes priority.
        if (lookInSubclasses) {
            pdl = cd.get_ProperSubclassPropertyDescriptions();

            Iterator itp1 = pdl.iterator();
            while(itp1.hasNext()) {
                PropertyDescription pd = (PropertyDescription) itp1.next();
                if (pdSymname.equalsIgnoreCase(pd.get_SymbolicName())) {
                    return pd;
                }
            }
        }

        return null;
    }//locatePdInThisCd()

    protected static final ClassDescription getCachedCD(ClassDescription dapCD) {
        Scope cdScope = dapCD.getScope();
        // Re-fetches the description by its identity in its own scope, so callers get the copy
        // held by the metadata cache.
        String identity = dapCD.getObjectReference().getObjectIdentity();
        return getCachedCD(cdScope, identity);
    }//getCachedCD()

    protected static final ClassDescription getCachedCD(Scope cdScope, String identity) {
        Object o = cdScope;

        // The ObjectStore class description is looked up in the domain
        if ((identity.equalsIgnoreCase("ObjectStore") ||
                identity.equalsIgnoreCase("{01A3A8A9-7AEC-11D1-A31B-0020AF9FBB1C}"))) {
            // For the ObjectStore class, given by name or by its fixed id, an object store scope
            // is replaced by its domain. Any other scope is passed on unchanged.
            if (o instanceof ObjectStore) {
                Connection conn = ((ObjectStore) o).getConnection();
                o = Factory.Domain.getInstance(conn, null);
            }
        }

        MetadataCache cmc = Factory.MetadataCache.getDefaultInstance();
        // The scope is cast to InstantiatingScope, so a scope that does not implement it fails
        // here with a ClassCastException.
        return cmc.getClassDescription((InstantiatingScope) o, identity);
    }//getCachedCD()

}//class
