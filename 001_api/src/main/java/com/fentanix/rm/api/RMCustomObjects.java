package com.fentanix.rm.api;

import com.fentanix.wcm.api.CustomObjects;

/**
 * <p>Interface describing a collection of a CustomObjects .</p>
 */
public interface RMCustomObjects extends CustomObjects {
}
