// Stand-in for the repository client: a float (Double) property.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyFloat64 extends Property {
}
