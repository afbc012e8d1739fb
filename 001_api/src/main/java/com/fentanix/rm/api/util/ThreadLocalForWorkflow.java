/*
 * Keeps one per-thread value, copied to child threads when they start, which callers set and read.
 */
package com.fentanix.rm.api.util;

public class ThreadLocalForWorkflow
{
	private static InheritableThreadLocal mThreadLocal = 
	new InheritableThreadLocal();
		
		
	/**
	 * Returns null if neither this thread nor its parent set a value.
	 */
	public static Object isFromWorkflow()
	{
		return mThreadLocal.get();
	}

	public static void setFromWorkflow(Object aFromWorkflow)
	{
		mThreadLocal.set(aFromWorkflow);
	}
}
