// Stand-in for the repository client: one property of a dependent object (e.g. a permission) of the bulk data provider.
package com.fentanix.bdp;

/** A named value inside a {@link DependentObjectProperty}. */
public class DependentProperty {
    private final String msName;
    private final Object moValue;

    public DependentProperty(String asName, Object aoValue) {
        msName = asName;
        moValue = aoValue;
    }

    public String getName() {
        return msName;
    }

    public Object getValue() {
        return moValue;
    }
}
