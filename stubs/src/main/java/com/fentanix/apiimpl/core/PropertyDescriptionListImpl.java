// Stand-in for the repository client: the property descriptions of a class description.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.PropertyDescriptionList;

/** A plain list of property descriptions. */
public class PropertyDescriptionListImpl extends PropertyImpl.DependentList implements PropertyDescriptionList {
}
