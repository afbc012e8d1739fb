package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.impl.BaseObjectImpl;
import com.fentanix.wcm.api.impl.DocumentImpl;

/**
 * A document holding a transfer mapping.
 */
public class RMTransferMappingImpl extends DocumentImpl {

	private final static RMLogger moRMLogger = RMLogger.getLogger( RMObjectImpl.class );
	

	// RM object type of transfer mappings
	protected int mRMObjectType = 804;

	/**
	 * Constructor to instantiate a RMTransferMapping object of the base type.
	 * 
	 * @param oDoc
	 *            The underlying document.
	 */
	public RMTransferMappingImpl(final Document oDoc) {
		// The document must really be a BaseObjectImpl, or this cast throws ClassCastException.
		super((BaseObjectImpl) oDoc);
	}

	/**
	 * Copies the transfer mapping object.
	 * 
	 * @param aoFolder
	 *            The destination folder for the transfer mapping object 
	 *            to be copied into.
	 *
	 * @param aoProps
	 *            A set of properties for the transfer mapping object to 
	 *            be copied with.
	 * @return The id of the copied document.
	 * 
	 * @throws RMException
	 *             For any exception occurs.
	 */
	public String copy(final Folder aoFolder, final Properties aoProps) throws RMException {
		LoggingUtil.setLoggerMessage(
                moRMLogger, 
                "[enter] copy  | aoFolder : < {%1} >, aoProps : < {%2} >", 
                new Object[] { aoFolder, aoProps}, 
                10000 );		
		
		Document loNewCopiedDoc = null;
		String lsDocName = getName();
		
		try {
			// The copy is made by exporting this object and importing the result into the same
			// object store, which yields a separate document.
			String loDocExport = this.exportObject( 1, "" );
			ObjectStore loDocumentObjectStore = ObjectFactory.getObjectStore(this.getObjectStoreId(), this.getSession());
			loNewCopiedDoc = (com.fentanix.wcm.api.Document)loDocumentObjectStore.importBaseObject(1, loDocExport, 0);
			
			// The caller's properties are applied before check-in, so they become part of the
			// checked-in version.
			loNewCopiedDoc.setProperties(aoProps);
			
			loNewCopiedDoc.checkin(false);
			
			// A null folder leaves the copy unfiled.
			if(aoFolder != null) {
				loNewCopiedDoc.file(aoFolder,true);
			}
			
			LoggingUtil.setLoggerMessage(
                    moRMLogger, 
                    "[exit] copy  return: | loNewCopiedDoc : < {%1} >",
                    loNewCopiedDoc,
                    10000 );
			
            return loNewCopiedDoc.getId();
		} catch (RMException rme) {
			throw RMException.getRMException(2563, 
					40000, rme,
					new Object[] {lsDocName });				
		} catch(NullPointerException ex) {
			// A NullPointerException from any step is reported with the same error code as other
			// copy failures.
			throw RMException.getRMException(2563, 
					40000, ex,
					new Object[] {lsDocName });		
		} catch (InsufficientPermissionException ex) {
			// If the copy already exists, the permission error is reported with the copy's name;
			// otherwise it uses the source document's name.
			throw RMException.getRMException(2095, 
					40000, ex,
					new Object[] {loNewCopiedDoc != null ? loNewCopiedDoc.getName() : lsDocName});	               	
		} catch (Exception ex) {			
 			throw RMException.getRMException(2563, 
					40000, ex,
					new Object[] {lsDocName });	
		}
	}
		
}
