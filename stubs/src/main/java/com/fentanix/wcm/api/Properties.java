// Stand-in for the repository client: a list of properties (name and value).
package com.fentanix.wcm.api;

public interface Properties extends java.util.List {

    /** True if a property of that name (case-insensitive) is in the list. */
    boolean contains(String asName);

    /** The property of that name (case-insensitive), or null. */
    Property get(String asName);
}
