// Stand-in for the repository client: an explicit "no value" of the bulk data provider (clears a property).
package com.fentanix.bdp;

/** A null value (the example the callers pass is not needed to clear a property). */
public class NullValueProperty {
    public NullValueProperty(Object aoExample) {
    }
}
