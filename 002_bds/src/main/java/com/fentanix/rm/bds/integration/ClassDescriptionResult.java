/*
 * Pairs a looked-up ClassDescription with whether it came from cache; starts uncached and null.
 */
package com.fentanix.rm.bds.integration;

class ClassDescriptionResult
{
	public boolean existsInCache;
	public ClassDescription classDescription;
	
	ClassDescriptionResult()
	{
		existsInCache						= false;
		classDescription					= null;
	}
}
