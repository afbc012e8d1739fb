// Stand-in for the repository client: an id property.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyId extends Property {
}
