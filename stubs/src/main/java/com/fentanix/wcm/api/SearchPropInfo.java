// Stand-in for the repository client: property information of a search.
package com.fentanix.wcm.api;

/** A property a search names: its symbolic name and the symbolic name of its class (null: any class). */
public interface SearchPropInfo {

    String getClassName();

    String getPropertyName();
}
