// Stand-in for the repository client: a list of float values.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyFloat64List extends Property {
}
