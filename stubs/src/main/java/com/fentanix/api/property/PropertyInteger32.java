// Stand-in for the repository client: an integer property.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyInteger32 extends Property {
}
