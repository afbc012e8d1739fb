// Stand-in for the repository client: a list of integer values.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyInteger32List extends Property {
}
