package com.fentanix.rm.api;

/**
  * Enables efficiently processing result sets by allowing you to pull the results into your application in blocks of a reasonable size.
  * This feature is similar to paging through results in your Web browser. Paging through result sets typically requires fewer initial 
  * resources than retrieving all data at one time. 
  */

public interface RMPagedSearch
{

	/**
	 * The argument order is className, whereClause, selectList, which is the reverse of the first
	 * three arguments of executeXML.
	 */
	public void singleObjectTypeExecute(java.lang.String className, java.lang.String whereClause, java.lang.String selectList, java.lang.String filterName, int lastRecordIndex, int nextRecordIndex, boolean override);

	public java.lang.String nextPageXML();

	public java.lang.String previousPageXML();

	public java.lang.Object[] nextPage();

	public java.lang.Object[] previousPage();

	/**
	 * Check this before calling nextPage. previousPage pairs with hasPreviousPage in the same way.
	 */
	public boolean hasNextPage();

	public boolean hasPreviousPage();

	public java.lang.String executeXML(java.lang.String selectList, java.lang.String whereClause, java.lang.String className);
	
	
  }
