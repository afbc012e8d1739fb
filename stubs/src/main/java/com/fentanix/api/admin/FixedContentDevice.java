// Stand-in for the repository client: a fixed content device.
package com.fentanix.api.admin;

import com.fentanix.api.core.IndependentObject;

/** A fixed content device. */
public interface FixedContentDevice extends IndependentObject {
}
