// Stand-in for the repository client: a list of boolean values.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyBooleanList extends Property {
}
