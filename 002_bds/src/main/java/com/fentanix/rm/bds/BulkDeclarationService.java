package com.fentanix.rm.bds;

import java.util.List;

/**
 * <p>Defines the business logic for creating instances of Record subclasses 
 * in batch mode.  Batch methods take their parameters in the form of 
 * definition objects (e.g., <code>RecordDefinition</code>).</p>
 *
 */
public interface BulkDeclarationService extends BaseBulkService 
{
	
	/**
	 * Adds a create-document request to the batch operations for the service.
	 * @param idParent Identifier of the parent filing container for a new object.
	 * @param documentDefinition Definition object to be used as a template to 
	 *  create a new document.
	 */
	void createDocument(String idParent, 
		              DocumentDefinition documentDefinition);

	/**
	 * Adds a declare-record request to the batch operations for the service.
	 * @param idDocument Identifier of the document to be declared as a record.
	 * @param recordDefinition Definition object to be used as a template to 
	 *  create a record.
	 */
	void declareRecord(String idDocument,
				   	  RecordDefinition recordDefinition);

	/**
	 * Adds a declare-record request to the batch operations for the service,
	 * with an additional list of element paths.
	 * @param idDocument Identifier of the document to be declared as a record.
	 * @param recordDefinition Definition object to be used as a template to 
	 *  create a record.
	 * @param lstElementPaths <code>java.util.List</code> containing the cabinet paths, if any,
	 *  to the folders to which the document will be filed. Can be null.
	 *  The cabinet path name is like in a browser, for example, "/fileroot/folder1/folder2".
	 */
	void declareRecord(String idDocument,
				 	  RecordDefinition recordDefinition,
				      List lstElementPaths);

	/**
	 * Adds a create-document-and-declare-record request to the batch operations for the service.
	 * @param idParent Identifier of the parent filing container for a new object.
	 * @param lstContentElements <code>java.util.List</code> containing the content element
	 *  transfer objects that comprise the document.
	 * @param recordDefinition Definition object to be used as a template to 
	 *  create a record.
	 */
	void createDocumentAndDeclareRecord(String idParent, 
			                          List lstContentElements,
			                          RecordDefinition recordDefinition);

}
