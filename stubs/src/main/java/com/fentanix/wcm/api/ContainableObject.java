// Stand-in for the repository client: an object that can be filed in a folder.
package com.fentanix.wcm.api;

public interface ContainableObject extends BaseObject {
}
