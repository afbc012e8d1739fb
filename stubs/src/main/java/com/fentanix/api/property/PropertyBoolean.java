// Stand-in for the repository client: a boolean property.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyBoolean extends Property {
}
