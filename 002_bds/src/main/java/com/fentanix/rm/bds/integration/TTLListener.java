package com.fentanix.rm.bds.integration;

/**
 * Interface used to notify instances in need of a periodic action.
 *
 */
interface TTLListener {
	/**
	 * Invoked each time the time-to-live period expires.
	 */
	public void onTTLTimeout();
}
