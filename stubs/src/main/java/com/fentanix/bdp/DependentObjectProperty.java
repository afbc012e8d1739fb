// Stand-in for the repository client: a dependent object (e.g. an access permission) in a list property of the bulk data provider.
package com.fentanix.bdp;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * One entry of a dependent object list (Permissions, Markings): its properties, and for an update
 * whether it is inserted (at the new index) or deleted (at the original index).
 */
public class DependentObjectProperty {
    public static final int DEPENDENT_ACTION_INSERT = 1;
    public static final int DEPENDENT_ACTION_DELETE = 2;

    private final Object moId;
    private final String msClassName;
    private final LinkedHashMap moProperties = new LinkedHashMap();
    private int miDependentAction = DEPENDENT_ACTION_INSERT;
    private int miNewIndex = -1;
    private int miOriginalIndex = -1;

    public DependentObjectProperty(Object aoId, String asClassName) {
        moId = aoId;
        msClassName = asClassName;
    }

    public void addProperty(DependentProperty aoProperty) {
        moProperties.put(aoProperty.getName(), aoProperty);
    }

    /** The properties by name; each value is a {@link DependentProperty}. */
    public HashMap getProperties() {
        return new HashMap(moProperties);
    }

    public void setDependentAction(int aiAction) {
        miDependentAction = aiAction;
    }

    public int getDependentAction() {
        return miDependentAction;
    }

    public void setNewIndex(int aiIndex) {
        miNewIndex = aiIndex;
    }

    public int getNewIndex() {
        return miNewIndex;
    }

    public void setOriginalIndex(int aiIndex) {
        miOriginalIndex = aiIndex;
    }

    public int getOriginalIndex() {
        return miOriginalIndex;
    }

    public Object getId() {
        return moId;
    }

    public String getClassName() {
        return msClassName;
    }

    /** The value of one property, or null. */
    public Object getPropertyValue(String asName) {
        DependentProperty loProperty = (DependentProperty) moProperties.get(asName);
        return loProperty == null ? null : loProperty.getValue();
    }
}
