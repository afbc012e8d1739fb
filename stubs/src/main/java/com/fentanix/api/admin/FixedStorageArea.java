// Stand-in for the repository client: a storage area kept on a fixed content device.
package com.fentanix.api.admin;

/** A storage area on a fixed content device. */
public interface FixedStorageArea extends StorageArea {
    FixedContentDevice get_FixedContentDevice();
}
