// Stand-in for the repository client: one element of a property filter (which properties to fetch).
package com.fentanix.api.property;

/** One element of a property filter. The stand-in reads every property live, so filters only record the request. */
public class FilterElement {
    private final Integer maxRecursion;
    private final Long maxSize;
    private final Boolean levelDependents;
    private final String value;
    private final Integer pageSize;

    public FilterElement(Integer maxRecursion, Long maxSize, Boolean levelDependents, String value, Integer pageSize) {
        this.maxRecursion = maxRecursion;
        this.maxSize = maxSize;
        this.levelDependents = levelDependents;
        this.value = value;
        this.pageSize = pageSize;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return "FilterElement[" + maxRecursion + "," + maxSize + "," + levelDependents + "," + value + "," + pageSize + "]";
    }
}
