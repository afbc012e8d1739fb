// Stand-in for the repository client: an object that can be the value of an object-valued property.
package com.fentanix.wcm.api;

public interface ValueObject {
}
