// Stand-in for the repository client: a binary (byte[]) property.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyBinary extends Property {
}
