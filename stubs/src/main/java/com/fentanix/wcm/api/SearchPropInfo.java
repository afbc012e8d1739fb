// Stand-in for the repository client: property information of a search.
package com.fentanix.wcm.api;

public interface SearchPropInfo {
}
