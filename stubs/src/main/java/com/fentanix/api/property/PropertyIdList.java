// Stand-in for the repository client: a list of id values.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyIdList extends Property {
}
