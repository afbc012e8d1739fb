// Stand-in for the repository client: a list of dependent objects.
package com.fentanix.api.property;

/** The property kind tested with instanceof. */
public interface PropertyDependentObjectList extends Property {
}
