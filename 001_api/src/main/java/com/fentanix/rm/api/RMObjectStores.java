package com.fentanix.rm.api;

import com.fentanix.wcm.api.ObjectStores;

 /**
 * A type-safe collection of configured FileNet P8
 * RecMan ObjectStore objects.
 *
 */

public interface RMObjectStores extends ObjectStores
{

}
