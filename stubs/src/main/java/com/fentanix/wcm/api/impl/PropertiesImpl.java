// Stand-in for the repository client: a list of properties (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Iterator;

import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;

/** A list of {@link Property}s, searchable by name (case-insensitive). */
public class PropertiesImpl extends ArrayList implements Properties {

    public PropertiesImpl() {
        super();
    }

    public boolean contains(String asName) {
        return get(asName) != null;
    }

    public Property get(String asName) {
        for (Iterator loIt = iterator(); loIt.hasNext();) {
            Object loItem = loIt.next();
            if (loItem instanceof Property && ((Property) loItem).getName() != null
                    && ((Property) loItem).getName().equalsIgnoreCase(asName)) {
                return (Property) loItem;
            }
        }
        return null;
    }
}
