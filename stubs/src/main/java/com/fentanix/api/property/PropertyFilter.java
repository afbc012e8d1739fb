// Stand-in for the repository client: a property filter (the stand-in always reads whole objects).
package com.fentanix.api.property;

import java.util.ArrayList;
import java.util.List;

/** A property filter. Objects of the stand-in read their properties live from the repository, so a filter only records its elements. */
public class PropertyFilter {
    private final List includes = new ArrayList();

    public PropertyFilter() {
    }

    public void addIncludeProperty(FilterElement element) {
        includes.add(element);
    }

    public void addIncludeProperty(int maxRecursion, Long maxSize, Boolean levelDependents, String value, Integer pageSize) {
        includes.add(new FilterElement(Integer.valueOf(maxRecursion), maxSize, levelDependents, value, pageSize));
    }

    public String toString() {
        return "PropertyFilter" + includes;
    }
}
