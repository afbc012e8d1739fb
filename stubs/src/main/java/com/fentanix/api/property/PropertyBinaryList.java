// Stand-in for the repository client: a list of binary values.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyBinaryList extends Property {
}
