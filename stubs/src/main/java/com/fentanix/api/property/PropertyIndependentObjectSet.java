// Stand-in for the repository client: a multi-valued object property (a set of objects).
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyIndependentObjectSet extends Property {
}
