// Stand-in for the repository client: an explicit "no value" of the bulk data provider (clears a property).
package com.fentanix.bdp;

/** A null value; the example gives the data type of the property cleared. */
public class NullValueProperty {
    private final Object moExample;

    public NullValueProperty(Object aoExample) {
        moExample = aoExample;
    }

    public Object getExample() {
        return moExample;
    }
}
