package com.fentanix.rm.bds;

import java.io.InputStream;

/**
 * Interface definition for classes that contain and provide access to an object's content.
 * When requesting multiple content items for the same object, the content must
 * be requested sequentially so that the underlying implementation can pull
 * the next portion of the content while the preceeding element is finished.
 * Therefore once a new InputStream is requested from a ContentTransfer
 * object, the previous InputStream can not be read.
 * 
 *
 */
public interface ContentTransfer extends ContentElement 
{

	/**
	 * Gets the input stream to retrieve the contents of the element. The method should
	 * be coded as a normal method for retrieving input streams that returns a valid
	 * input stream when available.
	 *  
	 * @return InputStream for reading the specific content element.
	 */
	InputStream getInputStream();
	
	/**
	 * Gets the file name associated with this content element.  This value may be
	 * automatically calculated, or may truly be the name of a file.
	 * @return String containing the content element's file name. 
	 */
	String getFileName();

	/**
	 * Sets the file name or symbolic value associated with this content element. Although
	 * generally this is a file name, it can also be a symbolic value, such as
	 * "Main Body" or "Blueprint Diagram 1". The file name is not used to retrieve the contents 
	 * of the content element.
	 * @param value String containing the content element's file name.
	 */
	void setFileName(String value);

}
