// Stand-in for the repository client: an object that can be created in a store.
package com.fentanix.wcm.api;

public interface CreatableObject extends BaseObject {
}
