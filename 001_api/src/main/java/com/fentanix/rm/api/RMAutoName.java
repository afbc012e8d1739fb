package com.fentanix.rm.api;

/**
 * The <code>RMAutoName</code> interface to generate a unique name
 * for Record Management objects on which the name is not specified.
 *
 */
public interface RMAutoName
{
	
	/**
	 * Allows the automatic name service to generate a name based 
	 * on a prefix and a counter.
	 * @param asPrefix The object type, such as RecordFolder, RecordSeries
	 * @param aiCounter The object counter within that prefix
	 * @return Object name 
	 */
	public String getName( final String asPrefix, final int aiCounter );
	
}
