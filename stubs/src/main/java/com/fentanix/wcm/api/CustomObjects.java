// Stand-in for the repository client: a list of custom objects.
package com.fentanix.wcm.api;

public interface CustomObjects extends BaseObjects {
}
