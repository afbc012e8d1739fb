// Stand-in for the repository client: a date property.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyDateTime extends Property {
}
