package com.fentanix.rm.bds;

/**
 * Interface definition for classes that contain document content information. This
 *  includes the properties that are common to ContentTransfer and ContentReference.
 *  
 * 
 *
 */
public interface ContentElement 
{
	/**
	 * Content size value, negative one (-1), used when the size, in bytes, of the
	 * content element is undefined.
	 */
	long CONTENT_SIZE_UNDEFINED= -1;

	/**
	 * Gets the MIME type information for the content element. 
	 * 
	 * @return String that identifies the MIME type. 
	 */
	String getMimeType();
	
	/**
	 * Sets the MIME type information into the content element. 
	 * 
	 * @param value String identifying the MIME type. 
	 */
	void setMimeType(String value);

	/**
	 * Gets the size of the content element.
	 *  
	 * @return Value of the size, in bytes, of the content element. 
	 */
	long getContentSize();
	
	/**
	 * Sets the size of the content element. 
	 * 
	 * @param value Value of the size, in bytes, of the content element. 
	 */
	void setContentSize(long value);
	
}
