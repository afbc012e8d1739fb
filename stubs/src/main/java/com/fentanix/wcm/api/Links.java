// Stand-in for the repository client: a list of links.
package com.fentanix.wcm.api;

public interface Links extends BaseObjects {
}
