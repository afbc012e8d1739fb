// Stand-in for the repository client: a list of property descriptions.
package com.fentanix.wcm.api;

public interface PropertyDescriptions extends BaseObjects {
}
