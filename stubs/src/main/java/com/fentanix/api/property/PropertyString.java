// Stand-in for the repository client: a string property.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyString extends Property {
}
