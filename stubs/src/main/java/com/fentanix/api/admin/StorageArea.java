// Stand-in for the repository client: a storage area of an object store.
package com.fentanix.api.admin;

import com.fentanix.api.core.IndependentObject;

/** A storage area. */
public interface StorageArea extends IndependentObject {
}
