/*
 * Pairs a setter for a service terminate flag with its query.
 */
package com.fentanix.rm.bds;

public interface Terminator
{
	public boolean isServiceMarkedTerminate();
	
	public void setServiceTerminateFlag(boolean terminateFlag);
}
