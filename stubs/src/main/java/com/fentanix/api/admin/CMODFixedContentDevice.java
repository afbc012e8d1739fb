// Stand-in for the repository client: a kind of fixed content device (federated content).
package com.fentanix.api.admin;

/** A kind of fixed content device. */
public interface CMODFixedContentDevice extends FixedContentDevice {
}
