// Stand-in for the repository client: a list of choice lists.
package com.fentanix.wcm.api;

public interface ChoiceLists extends BaseObjects {
}
