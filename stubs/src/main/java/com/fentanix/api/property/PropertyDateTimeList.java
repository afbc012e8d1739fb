// Stand-in for the repository client: a list of date values.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyDateTimeList extends Property {
}
