package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategories;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordFolders;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import java.util.Iterator;

public class RecordInfoImpl extends RMRecordImpl implements RecordInfo {

	private static final long serialVersionUID = 1L;

	private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

	public final static String EMPTY_XML = "<?xml version='1.0'?>\n" + "<response xmlns='http://fentanix.com/namespaces/wcm/apps/1.0'>\n"
			+ "<objectset></objectset>\n" + "</response>\n";

	private static final int MAX_DOCS_PER_DELETION_BATCH = 25;

	RecordInfoImpl(Document aoDocument) throws RMException {
		super(null);

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] RecordInfoImpl | aoDocument : < {%1} >", aoDocument,
				10000);
		try {

			if (aoDocument == null) {
				RMException.getRMException(
						1103,
						40000, null,
						new Object[]{aoDocument});
			}

			int liType = 0;

			try {
				Properties loProperties = aoDocument.getProperties(
						new String[]{"RMEntityType", "IsDeleted"});
				liType = ((Property) loProperties.get(0)).getIntValue();
			} catch (PropertyNotFoundException ex) {
				RMException.getRMException(1102,
						40000, null,
						new Object[]{aoDocument, ex.getMessage()});
			}

			// Only entity types 301, 302 and 303 are accepted for a record; any other stored value
			// fails with 1103.
			if (!((liType == 301)
					|| (liType == 302)
					|| (liType == 303))) {
				RMException.getRMException(
						1103,
						40000, null,
						new Object[]{aoDocument.getName()});
			}

			setBaseObject(aoDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordInfoImpl ", null,
					10000);
		} catch (RMException rme) {
			throw rme;
		} catch (java.lang.NullPointerException ex) {
			RMException.getRMException(2540,
					40000, ex, null);
		} catch (Exception ex) {
			RMException.getRMException(2540,
					40000, ex, null);
		}
	}

	RecordInfoImpl(Document aoDocument, boolean abValidate) throws RMException {
		super(null);

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] RecordInfoImpl | aoDocument : < {%1} >,abValidate : < {%2} >", aoDocument,
				10000);
		try {
			if (aoDocument == null) {
				RMException.getRMException(
						1103,
						40000, null,
						new Object[]{aoDocument});
			}

			// Read properties to get doc type.
			if (abValidate) {

				int liType = 0;
				boolean lbIsDeleted = false;

				try {
					Properties loProperties = aoDocument.getProperties(
							new String[]{"RMEntityType", "IsDeleted"});
					liType = ((Property) loProperties.get(0)).getIntValue();
					lbIsDeleted = ((Property) loProperties.get(1)).getBooleanValue();
				} catch (PropertyNotFoundException ex) {
					RMException.getRMException(1102,
							40000, null,
							new Object[]{aoDocument, ex.getMessage()});
				}

				if (!((liType == 301)
						|| (liType == 302)
						|| (liType == 303))) {
					RMException.getRMException(
							1103,
							40000, null,
							new Object[]{aoDocument});
				}

				// Validate if this is deleted.
				if (lbIsDeleted) {
					RMException.getRMException(1115,
							40000, null,
							new Object[]{aoDocument});
				}
			}
			setBaseObject(aoDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordInfoImpl ", null,
					10000);
		} catch (RMException rme) {
			RMException.getRMException(2540,
					40000, rme, null);
		} catch (java.lang.NullPointerException ex) {
			RMException.getRMException(2540,
					40000, ex, null);
		} catch (Exception ex) {
			RMException.getRMException(2540,
					40000, ex, null);
		}
	}

	/**
	 * Creates the record with an explicitly given RM entity type instead of
	 * reading and validating the type stored on the document.
	 */
	RecordInfoImpl(Document aoDocument, int aiRMObjectType, boolean abValidate) throws RMException {
		super(null);
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] RecordInfoImpl | aoDocument : < {%1} >",
				aoDocument, 10000);
		try {
			if (aoDocument == null) {
				RMException.getRMException(
						1103,
						40000, null,
						new Object[]{aoDocument});
			}
			// The given type is stored as is and never compared with the type on the document;
			// abValidate has no effect here.
			setRMEntityType(aiRMObjectType);
			setBaseObject(aoDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordInfoImpl ", null,
					10000);
		} catch (Exception ex) {
			RMException.getRMException(2540,
					40000, ex, null);
		}
	}

	/**
	 * This API queries and return all the record folders to which the record
	 * belongs to. Note: This API will not return Volumes.
	 *
	 * @return RecordFolders
	 * @see //IRMRecord#getParentRecordFolders()
	 */
	public RecordFolders getParentRecordFolders() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentRecordFolders",
					null, 10000);

			RecordFolders loRecordFolders = new RMCollection();

			// Iterate through parent containers.
			// If you get a record folder add it to the the collection.
			// If you get a volume retrieve its parent record folder and add the
			// returned folder to the collection.
			Folders loAllParentFolders = getContainers();
			Iterator loAllParentFoldersItr = loAllParentFolders.iterator();

			while (loAllParentFoldersItr.hasNext()) {
				RMFolder loRMFolder = (RMFolder) loAllParentFoldersItr.next();
				int liType = loRMFolder.getRMEntityType();
				// A record folder is added directly, while a volume contributes its parent record
				// folder, so the result lists folders and never volumes.
				if (liType == 106) {
					loRecordFolders.add((RecordFolder) loRMFolder);
				} else if (liType == 103) {
					loRecordFolders.add(((Volume) (loRMFolder)).getParentRecordFolder());
				}
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getParentRecordFolders | loRecordFolders : < {%1} >", loRecordFolders,
					10000);

			return loRecordFolders;
		} catch (RMException rme) {
			throw RMException.getRMException(2541,
					40000, rme,
					new Object[]{"Folders", getName()});
		} catch (java.lang.NullPointerException ex) {
			throw RMException.getRMException(2541,
					40000, ex,
					new Object[]{"Folders", getName()});
		} catch (Exception ex) {
			throw RMException.getRMException(2541,
					40000, ex,
					new Object[]{"Folders", getName()});
		}
	}

	/**
	 * This API queries and return all the record categories to which the record
	 * belongs to. Note: This API will not return Volumes and Record Folders.
	 * Record category can be returned only if the record is directly filed to
	 * the same.
	 *
	 * @return RecordCategories
	 * @see //IRMRecord#getParentRecordCategories()
	 */
	public RecordCategories getParentRecordCategories() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentRecordCategories",
					null, 10000);

			RecordCategories loRecordCategories = new RMCollection();

			// Iterate through parent containers and add the record categories
			// to the RecordCategories object.
			Folders loAllParentFolders = getContainers();
			Iterator loAllParentFoldersItr = loAllParentFolders.iterator();

			while (loAllParentFoldersItr.hasNext()) {
				RMFolder loRMFolder = (RMFolder) loAllParentFoldersItr.next();
				int liType = loRMFolder.getRMEntityType();
				// Only containers of type 101 are kept, so a category that holds the record only
				// through a folder or a volume is not returned.
				if (liType == 101) {
					loRecordCategories.add((RecordCategory) loRMFolder);
				}
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getParentRecordCategories | loRecordCategories : < {%1} >",
					loRecordCategories, 10000);
			return loRecordCategories;
		} catch (RMException rme) {
			throw RMException.getRMException(2541,
					40000, rme,
					new Object[]{"Record Category", getName()});
		} catch (java.lang.NullPointerException ex) {
			throw RMException.getRMException(2541,
					40000, ex,
					new Object[]{"Record Category", getName()});
		} catch (Exception ex) {
			throw RMException.getRMException(2541,
					40000, ex,
					new Object[]{"Record Category", getName()});
		}
	}

	/**
	 * This API moves a record from one container to another container. For
	 * some record folder types the active volume of the folder is used as the
	 * container instead of the folder itself. The reason for move is stored on
	 * the record and restored if the move fails. Disposition data is cleared
	 * when the record has no associated record type and its disposition was
	 * inherited from the source.
	 * 
	 * @param aoSource
	 *            - RMFolder source container
	 * @param aoDestination
	 *            - RMFolder destination container
	 * @param asReasonForMove
	 *            - String reason for move. This is mandatory
	 * @return void
	 * @throws RMException
	 * @see //IRMRecord#move(RMFolder , RMFolder ,String )
	 *      //IRMRecord#move(String)
	 */

	public void move(RMRecordContainer aoSource, RMRecordContainer aoDestination,
			String asReasonForMove) throws RMException {

	    // Stays true unless the write of the new reason fails; the catch blocks restore the
	    // previous reason only while it is true, so a reason that was never written is not
	    // rewritten.
	    boolean isSetReasonPassed = true;
	    
	    Property loProperty = null;
	    Properties loProperties = null;
	    String lsPreviousReasonForMoveValue = null;
		try {

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] move | aoSource : < {%1} >, aoDestination : < {%2} >,asReasonForMove : < {%3} >",
					new Object[] {aoSource, aoDestination, asReasonForMove}, 10000);

			// Validate input.
			// Fail if source or container is null.
			if (aoSource == null)
				RMException.getRMException(1103,
						40000, null,
						new Object[]{"Source"});

			if (aoDestination == null)
				RMException.getRMException(1103,
						40000, null,
						new Object[]{"Destination"});

	        // The current reason is read before anything is written so the catch blocks can
	        // restore it if the move fails after the new reason has been saved.
	        lsPreviousReasonForMoveValue = super.getPropertyStringValue("ReasonForReclassification");
	        
			loProperty = ObjectFactory.getProperty("ReasonForReclassification");
	        loProperties = getProperties();
	        
	        // Check for closure. Record cannot be filed in a close container.
	        RMRecordContainerImpl loRMRecordContainerImpl = (RMRecordContainerImpl) aoDestination;
	        if (loRMRecordContainerImpl.isClosed(false)
	                && !loRMRecordContainerImpl.isReOpened() && !loRMRecordContainerImpl.canFileToClosed())
	        {
	            // Error: Container is closed.
	            RMException.getRMException(5063,
	                    40000, null, new Object[]
	                    {aoDestination.getName()});
	        }

			int liType = aoDestination.getFolderType();
			// For these folder types the record is filed in the active volume
			// of the folder.
			if ((liType == 105)
					|| (liType == 110)
					|| (liType == 108)) {
				// change the container to retrieved volume object.
				RMRecordContainer loTempContainer = aoDestination;

				// get active volume from the existing record folder
				loTempContainer = ((RecordFolder) aoDestination).getActiveVolume();

				if (loTempContainer == null) {
					RMException.getRMException(
							2538,
							40000, null,
							new Object[]{this, aoDestination});
				} else {
					// The record is filed in the folder's active volume rather than the folder
					// itself, so the destination is swapped before the equality and already-filed
					// checks; those checks then compare against the container that will actually
					// hold the record.
					aoDestination = loTempContainer;
				}
			}

			liType = aoSource.getFolderType();
			if ((liType == 105)
					|| (liType == 110)
					|| (liType == 108)) {
				// change the container to retrieved volume object.
				RMRecordContainer loTempContainer = aoSource;
				// get active volume from the existing record folder
				loTempContainer = ((RecordFolder) aoSource).getActiveVolume();
				aoSource = loTempContainer;
			}

			// Source and destination cannot be same.
			if (aoSource.equals(aoDestination)) {
				RMException.getRMException(1106,
						40000, null, new Object[]{this, aoDestination});
			}

			// Record must not already be filed in the destination.
			Folders loFolders = getContainers();
			Iterator loFoldersItr = loFolders.iterator();
			while (loFoldersItr.hasNext()) {
				RMRecordContainer loContainer = (RMRecordContainer) loFoldersItr.next();
				if (loContainer.equals(aoDestination)) {
					RMException.getRMException(2002,
							40000, null, new Object[]{this, aoDestination});
				}
			}
			// Reason for move is compulsory argument for history.
			if ((asReasonForMove == null) || (asReasonForMove.trim().equals(""))) {
				RMException.getRMException(1103,
						40000, null,new Object[]{"asReasonForMove"});
			}

			// Check source conditions.
			// Check destination conditions.
			validateSource(aoSource);
			validateDestination(aoDestination);

			// Source and destination must be in the same file plan scope.
			RMRecordContainer[] loArrFolder = new RMRecordContainer[2];
			loArrFolder[0] = aoSource;
			loArrFolder[1] = aoDestination;

			// Both containers go into one array so the scope check compares them together.
			validateFilePlanScope(loArrFolder);

			// Update Reason for move property.
			loProperty.setValue(asReasonForMove);
			loProperties.add(loProperty);

			try {
			    ((Document) (thisBaseObject())).setProperties(loProperties);
            }
            catch (Exception ex1) {
                // if exception is insufficient permission then throw exception PERMISSION
                // otherwise create exception with minor code 5092
                isSetReasonPassed = false;
                if (ex1 instanceof InsufficientPermissionException) {
                    RMException.getRMException(2094,
                            40000, ex1, new Object[]
                            {((Document) (thisBaseObject())).getName()});
                }
                else {
                    RMException.getRMException(5092,
                            40000, ex1, new Object[]
                            {((Document) (thisBaseObject())).getName()});
                }
            }

			// get containers
			Folders loParents = super.getContainers();
			// get security parent
			Folder loFolder = ((Document) (thisBaseObject())).getSecurityParent();
			boolean lbSetSecuriyParentForMove = false;

			Folder loNextFolder = null;
			// When the record is filed in more than one container, only the source link is
			// replaced and the security parent is kept unless it was the source. With a single
			// container, the security parent is set to the destination during filing.
			if (loParents.size() > 1) {
		    	// This must be captured before filing and unfiling, because afterwards the
		    	// security parent may already point elsewhere.
		    	if ((loFolder.getId()).equals(aoSource.getId())) {
		        	lbSetSecuriyParentForMove = true;
		        }
		        // File into the destination container.
		        super.file(aoDestination, true,false);
		        // unfilling from old container.
		        super.unfile(aoSource);
		        // The refresh makes the container list reflect the unfile, so get(0) below picks a
		        // container the record still belongs to.
		        super.refresh();
		        
		        // Move the security parent only if it was the source.
		        if (lbSetSecuriyParentForMove) {
		            loNextFolder = (Folder) super.getContainers().get(0);
		            super.setSecurityParent(loNextFolder);
		        }
				// clear the properties associated with disposition.
		        // re-classification can be performed on a folder for which there is no 
				// RT associated with it
		        if(getAssociatedRecordType() == null)
		        {
		            String lsCutOffInheritedFrom = getPropertyStringValue("CutoffInheritedFrom");
		            // For a volume source, the id of its parent folder is compared, because
		            // CutoffInheritedFrom holds the folder's id. For other source types lsSourceId
		            // stays null and nothing is cleared.
		            String lsSourceId = null;
		            int liRMType = aoSource.getFolderType();
		            if(liRMType == 101
		                    || liRMType == 106)
		            {
		               lsSourceId = aoSource.getId();
		            }
		            else if(liRMType == 103)
		            {
		               lsSourceId =  aoSource.getParentFolder().getId();
		            }
		            /*
		             * clear the disposition info iff the folder out which record was moved was
		             * the folder that inherited disposition.
		             */
		            if(lsCutOffInheritedFrom != null && lsCutOffInheritedFrom.equalsIgnoreCase(lsSourceId))
		            {
		                clearDispositionData();
		            }
		        }
		        
			} else {
				// set security parent to the newly moved container folder.
				// And unfile the record.
				super.file(aoDestination, true,true);
				super.unfile(aoSource);
				// clear the disposition info if there is no rt associated with it
	            if(getAssociatedRecordType() == null){
	                // With a single container, the record no longer has any link to where its
	                // disposition came from, so it is cleared whenever no record type is
	                // associated.
	                clearDispositionData();
				}
			}

			auditRelocateEvent(asReasonForMove,
					getDescriptionString(aoSource, aoDestination), 0);

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] move", null, 10000);

		} catch (RMException rme) {
			try {
			    // Restoring the reason runs inside its own try; if the restore or the audit fails,
			    // the original failure is still what gets reported.
			    if(isSetReasonPassed){
			    loProperty.setValue(lsPreviousReasonForMoveValue);
                loProperties.add(loProperty);
			    ((Document)(thisBaseObject())).setProperties(loProperties);
			    }
				// A failed relocation is audited with the error text and status -9999; a
				// successful one is audited with status 0.
				auditRelocateEvent(rme.getMessage(), "",-9999);
			} catch (Exception ex) {
				RMException.getRMException(2542,
						40000, rme,
						new Object[]{getName(), aoSource.getName(), aoDestination.getName()});
			}
			RMException.getRMException(2542,
					40000, rme,
					new Object[]{getName(), aoSource.getName(), aoDestination.getName()});
		} catch (java.lang.NullPointerException ex) {
			auditRelocateEvent(ex.getMessage(), "",-9999);
			RMException.getRMException(2542,
					40000, ex,
					new Object[]{getName(), aoSource.getName(), aoDestination.getName()});
		} catch (Exception ex) {
		    if(isSetReasonPassed){
	        loProperty.setValue(lsPreviousReasonForMoveValue);
            loProperties.add(loProperty);
            ((Document)(thisBaseObject())).setProperties(loProperties);
		    }
			auditRelocateEvent(ex.getMessage(), "",-9999);
			RMException.getRMException(2542,
					40000, ex,
					new Object[]{getName(), aoSource.getName(), aoDestination.getName()});
		}
	}

	/**
	 * API to validate destination when moving the record. It checks if the
	 * destination allows this record's type as a containee.
	 * 
	 * @param aoDestination
	 *            Destination to which the record is being moved.
	 */
	private void validateDestination(RMRecordContainer aoDestination) throws RMException {

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validateDestination | aoDestination : < {%1} >", aoDestination,
				10000);

		// Check if destination allows this record type
		int[] liArrContainees = aoDestination.getAllowedContaineeType();
		// The record's own type must appear in the destination's allowed containee types, or the
		// move fails with 2003.
		int liInt = getType();
		if (!containsValue(liArrContainees, liInt)) {
			RMException.getRMException(2003,
					40000, null, new Object[]{this, aoDestination});
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateDestination", null,
				10000);
	}

	/**
	 * API to validate source when moving the record. It checks if the this is
	 * filed in the source or not.
	 * 
	 * @param aoSource
	 *            container from which the move is originated.
	 */
	private void validateSource(RMRecordContainer aoSource) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateSource | aoSource : < {%1} >",
				aoSource, 10000);

		// Check if this has source filed in it.
		String lsQuery = "SELECT RecordInfo.Id FROM RecordInfo WHERE RecordInfo.this INFOLDER '"
				+ aoSource.getId() + "' AND RecordInfo.Id = " + this.getId();

		String lsResultSet = RMUtil._getResultSet(getObjectStore(), lsQuery);

		int liCount = RMUtil._getCountFromResultSet(lsResultSet);
		if (liCount > 0) {
			// It exists in the folder
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateSource", null,
					10000);
			return;
		}

		// Fail, this is not found on folder.

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateSource", null,
				10000);
		RMException.getRMException(1107,
				40000, null, new Object[]{getName(), aoSource.getName()});
	}

	/**
	 * This API is used to destroy this record.
	 * 
	 * @param abSave
	 *            boolean- Save or Delete options
	 * @return void
	 * @throws RMException
	 * @see //IRMRecord#destroy( boolean)
	 */
	public void destroy(boolean abSave) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroy | abSave : < {%1} >",
					Boolean.valueOf(abSave), 10000);

        	//Check if record is cutoffed
        	String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
			// A record must carry an inherited cutoff before it can be destroyed. The only
			// exception is a record already in state -9996, which is being deleted again.
			if(lsEntityGUID == null && this.getState() != -9996)
			{
			    throw RMException.getRMException(5235,
	                    40000,null,null);
			}
			
			//Validate if this record has an associated schedule.
            validateAssociatedSchedule(lsEntityGUID);
            
			// Full validation and the unfiling path run for a live record, or for any record when
			// the call comes from a transfer. A record already in state -9996 skips straight to
			// deletion.
			if(this.getState() != -9996
			       || IS_DESTROY_CALLED_FROM_TRANSFER){
			    if(this.getState() != -9996){
			    //Validate against allowed actions.
			    validateAction(4);
			    }
			    int asCurrentActionType = 
			    getPropertyIntValue("CurrentActionType");
			    
			    // to stop checking CurrentPhase and NextPhase value
			    // in delete method of this class
			    if(asCurrentActionType == 3)
			    {
			        // The flag tells delete(...) in this class to skip its CurrentPhase and
			        // NextPhase checks when the current action type is 3.
			        IS_EXPORT_CALLED_BEFORE_DESTROY = true;
			    }
			    
			    // Get the objectstore
			    this.getObjectStore();

			    //Get record type associated to this record
			    RecordType loRecordType = this.getAssociatedRecordType();
			    
			    boolean lbIsCutOffInheritedFromRT = false;
			    
			    if((loRecordType != null))
			    {
			        // Validate if cutoff happened from RecordType
				    String loRecordTypeID = loRecordType.getId();
				    // If the cutoff came from the associated record type, the record is destroyed
				    // as a whole and never just unfiled from one container.
				    if(lsEntityGUID.equalsIgnoreCase(loRecordTypeID))
					{
				        lbIsCutOffInheritedFromRT = true;
					}
			    }
			    boolean lbRecordUnfiled = false;
			    Folders loFolders = this.getContainers();
			    /*Validation of unfiling can happen only when
				* filed in volumes/record categroy and cutoff on one of the folders etc...
				* The way to find this is that the size of loFolders must be > 1 and cutoffinheritedfrom 
				* will not be equal to r.type.
				*/ 
				//Unfile the record if this is inherited from folder
				if((lbIsCutOffInheritedFromRT == false) && (loFolders.size() > 1))
				{
					lbRecordUnfiled = checkForUnfiling(loFolders);
				}
	
				//If it has been unfiled, then we'll return.
				//checkForUnfiling will call set the properties for Cutoff
				if(lbRecordUnfiled)
				{
				    auditEvent(4,"",0);
					return;
				}
				if(this.getState() != -9996){
				auditEvent(4,"",0);
				}
        }
		    updateDisposalAuthorizedBy();
		    // Mark the record as dead before deleting it.
		    setState(-9996);
		    delete(abSave,"Deletion done as a result of destroy action.");
		    
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroy", null,
					10000);
		} catch (RMException rme) {
			auditDestroyFailure(rme.getMessage());
			// The rollback is best-effort; its own failure is ignored so that the original cause
			// is the one wrapped into error 5093.
			try
            {
				rollback_currPhExecStatus();
            } catch (Exception ex)
            {
            	//ignore exception
            }
			RMException.getRMException(5093,
					40000, rme, new Object[]{"Record " + getName()});
		} catch (java.lang.NullPointerException ex) {
			auditDestroyFailure(ex.getMessage());
			try
            {
				rollback_currPhExecStatus();
            } catch (Exception ex1)
            {
            	//ignore exception
            }
			RMException.getRMException(5093,
					40000, ex, new Object[]{"Record " + getName()});
		} catch (Exception ex) {
			auditDestroyFailure(ex.getMessage());
			try
            {
				rollback_currPhExecStatus();
            } catch (Exception ex1)
            {
            	//ignore exception
            }
			RMException.getRMException(5093,
					40000, ex, new Object[]{"Record " + getName()});
		}
	}

	public void destroyWithoutSchedule(boolean abSave) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroyWithoutSchedule | abSave : < {%1} >",
	    			Boolean.valueOf(abSave),10000);
			
				// The destroy event is audited only on the first destroy, not when deleting a
				// record already in state -9996.
				if(this.getState() != -9996){
				auditEvent(4,"",0);
				}
			    // Mark the record as dead before deleting it.
			    setState(-9996);
			    delete(abSave,"Deletion done as a result of destroy action.");
			    
			    LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroyWithoutSchedule", null,
	    			10000);
			} catch (RMException rme) {
				auditDestroyFailure(rme.getMessage());
				RMException.getRMException(5093,
						40000, rme, new Object[]
					    {"Record " + getName()});
			} catch (java.lang.NullPointerException ex)
			{
				auditDestroyFailure(ex.getMessage());
				RMException.getRMException(5093,
						40000, ex, new Object[]
				         {"Record " + getName()});
			} catch (Exception ex)
			{
				auditDestroyFailure(ex.getMessage());
				RMException.getRMException(5093,
						40000, ex, new Object[]
					     {"Record " + getName()});
			}
	}

	/**
	 * This API unfiles this record from the containers from which its cutoff
	 * was inherited (for a volume, its parent folder is compared), then resets
	 * the disposal related properties and removes the disposal phases.
	 * 
	 * @param aoFolders
	 *            - Folders
	 * @return boolean
	 * @throws RMException
	 */
	public boolean checkForUnfiling(Folders aoFolders) {

		try {
			String lsGUID = getPropertyStringValue("CutoffInheritedFrom");
			boolean lbFolderFound = false;
					
			Iterator loIterator = aoFolders.iterator();
			while(loIterator.hasNext())
			{
				Folder loFolder = (Folder)loIterator.next();
				//Volume or Category
				if(loFolder instanceof Volume)
				{
				    //get the parent of the volume
					Folder loParentFolder = loFolder.getParentFolder();
					//get it's id
					String lsParentGuid = loParentFolder.getId();
		            if(lsParentGuid.equals(lsGUID))
		            {
		            	Folder loFolderHvSecutiyParent = 
		            		((Document)(thisBaseObject())).getSecurityParent();
		            	// if security parent is same as the source from where the destroy is being called. 
		            	boolean lbSetSecuriyParent = false;
	            		// The security parent is checked before unfiling; once the record is
	            		// unfiled from that folder, the security parent must be moved to a
	            		// remaining container.
	            		if(loFolderHvSecutiyParent.getId().equals(loFolder.getId())){
	            			lbSetSecuriyParent = true;	
	            		}
		            	((Document)(thisBaseObject())).unfile(loFolder);
		            	((Document)(thisBaseObject())).refresh();
		            	
		            	// set the security parent as the first available folder that is present in containers list.
	            		if(lbSetSecuriyParent) {
		            		Folders loParents = getContainers();	
		            		Folder loNextFolder = (Folder) loParents.get(0);
		            		setSecurityParent(loNextFolder);
		            	}
		                lbFolderFound = true;
	            	}
				}
				else
				{
	            	String lsParentGuid = loFolder.getId(); 
		            if(lsParentGuid.equals(lsGUID))
		            {
		            	Folder loFolderHvSecutiyParent = 
		            		((Document)(thisBaseObject())).getSecurityParent();
		            	// if security parent is same as the source from where the destroy is being called. 
		            	boolean lbSetSecuriyParent = false;
	            		if(loFolderHvSecutiyParent.getId().equals(lsParentGuid)){
	            		        lbSetSecuriyParent = true;	
	            		}
		            	((Document)(thisBaseObject())).unfile(loFolder);
		            	((Document)(thisBaseObject())).refresh();
		            	
		            	// set the security parent as the first available folder that is present in containers list.
	            		if(lbSetSecuriyParent) {
		            		Folders loParents = getContainers();	
		            		Folder loNextFolder = (Folder) loParents.get(0);
		            		setSecurityParent(loNextFolder);
		            	}
		            	
		                lbFolderFound = true;
	            	}
	        	}				
			}
			// If no container matches the cutoff source, error 4221 is raised, so a normal return
			// always yields true.
			if(lbFolderFound == false)
			{
				// None of the containers is the one the cutoff was inherited from, fail.
				RMException.getRMException(4221,
						40000, null, null);
			}
			
			// Reset the disposal related properties.
			setProperties(getDefaultDiposalrelatedProps());	
			removeDiposalPhases();		
			return lbFolderFound;
		}
		catch(PropertyNotFoundException ex) {
			throw RMException.getRMException(1102,
					40000, null, new Object[]{this, ex.getMessage()});
		}
		catch(Exception rme) {
			throw RMException.getRMException(2543,
					40000, rme, new Object[]{getName()});	
		}		
	}

	/**
     * This API is used to destroy this record.
     * 
     * @param abSave
     *            boolean- Save or Delete options
     * @param abUnfileRecordWithRType
     *            boolean- not used; the call behaves as destroy(boolean)
     * @return void
     * @throws RMException
     * @see //IRMRecord#destroy( boolean, boolean)
     */
	public void destroy(boolean abSave, boolean abUnfileRecordWithRType) throws RMException {
		
		// The second flag is ignored; this call behaves exactly like destroy(abSave).
		this.destroy(abSave);
	}

}
