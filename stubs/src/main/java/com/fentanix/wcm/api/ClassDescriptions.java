// Stand-in for the repository client: a list of class descriptions.
package com.fentanix.wcm.api;

public interface ClassDescriptions extends BaseObjects {
}
