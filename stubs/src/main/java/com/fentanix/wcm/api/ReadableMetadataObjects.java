// Stand-in for the repository client: a list of objects that can be filtered by a property value.
package com.fentanix.wcm.api;

public interface ReadableMetadataObjects extends java.util.List {

    /** The objects whose property equals the value (operator 1 = equals). */
    ReadableMetadataObjects filterByProperty(String asName, int aiOperator, boolean abValue);

    ReadableMetadataObjects filterByProperty(String asName, int aiOperator, int aiValue);

    ReadableMetadataObjects filterByProperty(String asName, int aiOperator, String asValue);

    /** The first object whose property equals the value, or null. */
    ReadableMetadataObject findByProperty(String asName, int aiOperator, String asValue);

    ReadableMetadataObject findByProperty(String asName, int aiOperator, int aiValue);
}
