// Stand-in for the repository client: a list of property descriptions of a search.
package com.fentanix.wcm.api;

public interface SearchPropertyDescriptions extends BaseObjects {
}
