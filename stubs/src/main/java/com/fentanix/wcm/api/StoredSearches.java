// Stand-in for the repository client: a list of stored searches.
package com.fentanix.wcm.api;

public interface StoredSearches extends BaseObjects {
}
