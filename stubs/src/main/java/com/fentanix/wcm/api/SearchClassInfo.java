// Stand-in for the repository client: class information of a search.
package com.fentanix.wcm.api;

public interface SearchClassInfo {
}
