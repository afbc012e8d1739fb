package com.fentanix.rm.api;

import com.fentanix.wcm.api.BaseObjects;

 /**
 * A type-safe collection of P8
 * RMObjects. 
 *
 */

public interface RMObjects extends BaseObjects
{

}
