// Stand-in for the repository client: a list of string values.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyStringList extends Property {
}
