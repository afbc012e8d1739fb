/*
 * Wraps a stored Document as a record and carries out record operations on it: filing into and
 * moving between containers, hold checks, deletion, destruction, interim transfer, undeclaring,
 * copying, syncing properties with recorded documents, receipt links, classification changes and
 * XML reports of retention data. Each operation reads and writes properties of the wrapped base
 * document, either through the overriding setProperties or through UpdatingBatch calls on core
 * Factory documents. Several steps share state: static docOVPs caches strong-link property names
 * per class id, and inherited flags such as IS_EXPORT_CALLED_BEFORE_DESTROY carry facts from
 * destroy or interim transfer into delete and export. Destroy must validate first, then either
 * unfile through checkForUnfiling or set state -9996 and call delete.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.api.action.Update;
import com.fentanix.api.admin.CMODFixedContentDevice;
import com.fentanix.api.admin.FixedContentDevice;
import com.fentanix.api.admin.FixedStorageArea;
import com.fentanix.api.admin.IICEFixedContentDevice;
import com.fentanix.api.admin.IMFixedContentDevice;
import com.fentanix.api.admin.StorageArea;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.BusinessRules;
import com.fentanix.rm.api.DocumentStore;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMFolders;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategories;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordFolders;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.ValidationError;
import com.fentanix.rm.api.ValidationErrors;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.api.util.ThreadLocalForWorkflow;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Domains;
import com.fentanix.wcm.api.EntireNetwork;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.Marking;
import com.fentanix.wcm.api.MarkingSet;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A Record whose stored content can be moved to an interim location, checked for holds through its
 * containing folders, and bound to a record type. Setting the record type here can reset its
 * disposition state.
 * <p>
 * Record operations for security classification changes (upgrade, downgrade, declassify) and for
 * linking a receipt to its parent record through the ReceiptOf and ReceiptStatus properties.
 */
public class RecordInfoImpl extends RMRecordImpl implements RecordInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Static logger shared by every instance; its category is RMObjectStoreImpl, so messages from
	 * this class appear under that class's logger name.
	 */
	private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

	/**
	 * A response whose objectset element is empty, in the same response and objectset layout that
	 * getCustomPropertiesXML builds for a filled result.
	 */
	public final static String EMPTY_XML = "<?xml version='1.0'?>\n" + "<response xmlns='http://fentanix.com/namespaces/wcm/apps/1.0'>\n"
			+ "<objectset></objectset>\n" + "</response>\n";

	/**
	 * Number of documents per deletion batch; hardDeleteDocuments caps each UpdatingBatch at the
	 * same count, 25, using the literal value.
	 */
	private static final int MAX_DOCS_PER_DELETION_BATCH = 25;

	/**
	 * Checks aoDocument before wrapping it: a null document is reported as 1103, then RMEntityType
	 * and IsDeleted are read in one fetch, and only entity types 301, 302 and 303 are accepted.
	 * IsDeleted is fetched but not examined here, unlike the two-argument constructor. This is the
	 * constructor used to wrap receipts, receipt parents and version successors elsewhere in the
	 * class.
	 */
	RecordInfoImpl(Document aoDocument) throws RMException {
		// The superclass gets null here; the document is attached by setBaseObject only after the
		// type check below has passed.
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
				// Both properties come back in the order of the name array, so index 0 is
				// RMEntityType and index 1 is IsDeleted.
				Properties loProperties = aoDocument.getProperties(
						new String[]{"RMEntityType", "IsDeleted"});
				liType = ((Property) loProperties.get(0)).getIntValue();
			} catch (PropertyNotFoundException ex) {
				// A missing property is reported as 1102 with the document and the message; liType
				// then still holds its initial 0.
				RMException.getRMException(1102,
						40000, null,
						new Object[]{aoDocument, ex.getMessage()});
			}

			// Worked example: an RMEntityType of 302 passes; 106, or the initial 0 left by a
			// failed read, is reported as 1103 with the document name.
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
			// RMException is rethrown unchanged so codes such as 1102 and 1103 reach the caller as
			// raised; only other exceptions are wrapped as 2540.
			throw rme;
		} catch (java.lang.NullPointerException ex) {
			// A null-pointer failure, for instance from a null document reaching getProperties, is
			// wrapped as 2540 with the original exception as cause.
			RMException.getRMException(2540,
					40000, ex, null);
		} catch (Exception ex) {
			RMException.getRMException(2540,
					40000, ex, null);
		}
	}

	/**
	 * Runs the same type check as the one-argument constructor only when abValidate is true, and
	 * then also refuses a document whose IsDeleted is true with 1115. With abValidate false no
	 * property is read and the document is wrapped as given. Unlike the one-argument form, every
	 * RMException here, including 1102, 1103 and 1115, is wrapped again as 2540.
	 */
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
					// Index 1 matches IsDeleted, the second name in the requested array.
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
					// A deleted document is refused only on the validating path; callers passing
					// false can wrap a deleted record.
					RMException.getRMException(1115,
							40000, null,
							new Object[]{aoDocument});
				}
			}
			// The base object is set on both paths, after the optional checks.
			setBaseObject(aoDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordInfoImpl ", null,
					10000);
		} catch (RMException rme) {
			// Any RMException from the checks above is wrapped as 2540 with it as cause, so
			// callers see 2540 rather than 1102, 1103 or 1115.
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
		// As in the other constructors, the superclass gets null and the document is attached
		// afterwards.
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
			// The given entity type is stored before the base object, and abValidate is not
			// consulted, so this constructor reads nothing from the document.
			setRMEntityType(aiRMObjectType);
			setBaseObject(aoDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RecordInfoImpl ", null,
					10000);
		} catch (Exception ex) {
			// Every failure, including the 1103 for a null document, is wrapped as 2540.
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
		// Builds the result from the wrapped containers of getContainers, so the same type codes
		// apply as there.
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentRecordFolders",
					null, 10000);

			// An RMCollection is used as the RecordFolders result.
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
				// Containers of type 106, which getContainers wraps as RecordFolderImpl, are added
				// as they are; containers of type 103, wrapped as VolumeImpl, contribute their
				// parent record folder instead, and type 101 containers are skipped.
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
			// Any failure, whatever its type, is reported as 2541 with the word Folders and the
			// record name.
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
		// Only direct containers are examined; a category reached through a folder or volume is
		// not walked up to.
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
				// Type 101 containers are the ones getContainers wraps as RecordCategoryImpl, so
				// the cast below matches that wrapper.
				if (liType == 101) {
					loRecordCategories.add((RecordCategory) loRMFolder);
				}
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getParentRecordCategories | loRecordCategories : < {%1} >",
					loRecordCategories, 10000);
			return loRecordCategories;
		} catch (RMException rme) {
			// Any failure is reported as 2541 with the words Record Category and the record name.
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

	    // Starts true and is cleared only when writing ReasonForReclassification fails; the catch
	    // blocks write the saved reason back only while it is still true.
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

	        // The current reason is read before anything changes so the catch blocks can restore
	        // it if the move fails later on.
	        lsPreviousReasonForMoveValue = super.getPropertyStringValue("ReasonForReclassification");
	        
			// The reason property is created here and filled in only after all checks pass.
			loProperty = ObjectFactory.getProperty("ReasonForReclassification");
	        // loProperties holds the record's current properties; the new reason is added to this
	        // set and the whole set is written in one setProperties call on the base document.
	        loProperties = getProperties();
	        
	        // Check for closure. Record cannot be filed in a close container.
	        RMRecordContainerImpl loRMRecordContainerImpl = (RMRecordContainerImpl) aoDestination;
	        // A closed destination is accepted only if it has been reopened or allows filing into
	        // closed containers; otherwise 5063 is reported with its name. The cast requires the
	        // destination to be an RMRecordContainerImpl.
	        if (loRMRecordContainerImpl.isClosed(false)
	                && !loRMRecordContainerImpl.isReOpened() && !loRMRecordContainerImpl.canFileToClosed())
	        {
	            // Error: Container is closed.
	            RMException.getRMException(5063,
	                    40000, null, new Object[]
	                    {aoDestination.getName()});
	        }

			// For destination types 105, 110 and 108 the record is filed in the folder's active
			// volume, not in the folder itself; a folder without an active volume is reported as
			// 2538.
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
					aoDestination = loTempContainer;
				}
			}

			// The source is mapped in the same way, so a move stated from such a folder is
			// compared and unfiled against its active volume.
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
				// The comparison uses the mapped containers, after both redirections to active
				// volumes.
				RMException.getRMException(1106,
						40000, null, new Object[]{this, aoDestination});
			}

			// Record must not already be filed in the destination.
			Folders loFolders = getContainers();
			Iterator loFoldersItr = loFolders.iterator();
			// Each current container is compared with the mapped destination; a match means the
			// record is already filed there and is reported as 2002.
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
			// Source first and destination second, as a two-element array for
			// validateFilePlanScope.
			loArrFolder[0] = aoSource;
			loArrFolder[1] = aoDestination;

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
                // An InsufficientPermissionException is reported as 2094, any other write failure
                // as 5092, both with the document name.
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
			// With more than one container the record stays multi-filed: it is filed into the
			// destination with false as the last argument and unfiled from the source, and the
			// security parent is moved only when it was the source. With a single container the
			// else branch files with true as the last argument.
			if (loParents.size() > 1) {
		    	// The security parent and the source are compared by id.
		    	if ((loFolder.getId()).equals(aoSource.getId())) {
		        	lbSetSecuriyParentForMove = true;
		        }
		        // File into the destination container.
		        super.file(aoDestination, true,false);
		        // unfilling from old container.
		        super.unfile(aoSource);
		        // The record is refreshed before its containers are read again, so the list no
		        // longer includes the source.
		        super.refresh();
		        
		        // Move the security parent only if it was the source.
		        if (lbSetSecuriyParentForMove) {
		            // The first remaining container becomes the security parent; which container
		            // that is depends on the order getContainers returns.
		            loNextFolder = (Folder) super.getContainers().get(0);
		            super.setSecurityParent(loNextFolder);
		        }
				// clear the properties associated with disposition.
		        // re-classification can be performed on a folder for which there is no 
				// RT associated with it
		        if(getAssociatedRecordType() == null)
		        {
		            // Disposition data is cleared only when CutoffInheritedFrom, compared ignoring
		            // case, equals the id of the source or, for a volume, of its parent folder.
		            String lsCutOffInheritedFrom = getPropertyStringValue("CutoffInheritedFrom");
		            String lsSourceId = null;
		            // Worked cases: a source of type 101 or 106 compares its own id; a source of
		            // type 103 compares its parent folder id; any other type leaves lsSourceId
		            // null, so nothing is cleared.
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
	                // Here disposition data is cleared whenever no record type is associated,
	                // without comparing CutoffInheritedFrom with the source.
	                clearDispositionData();
				}
			}

			// A successful move is audited with status 0 and a description built from both
			// containers.
			auditRelocateEvent(asReasonForMove,
					getDescriptionString(aoSource, aoDestination), 0);

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] move", null, 10000);

		} catch (RMException rme) {
			// On an RMException the saved reason is written back if the reason write had
			// succeeded, and the failure is audited with status -9999; an error while doing so is
			// reported as 2542, as is the original failure.
			try {
			    if(isSetReasonPassed){
			    loProperty.setValue(lsPreviousReasonForMoveValue);
                loProperties.add(loProperty);
			    ((Document)(thisBaseObject())).setProperties(loProperties);
			    }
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
			// The null-pointer path audits the failure but does not write the saved reason back.
			auditRelocateEvent(ex.getMessage(), "",-9999);
			RMException.getRMException(2542,
					40000, ex,
					new Object[]{getName(), aoSource.getName(), aoDestination.getName()});
		} catch (Exception ex) {
		    // Other failures restore the saved reason when the reason write had succeeded, then
		    // audit with status -9999 and report 2542.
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
		// getType reads this record's RMEntityType; containsValue checks it against the
		// destination's allowed containee types.
		int liInt = getType();
		if (!containsValue(liArrContainees, liInt)) {
			// A type not allowed in the destination is reported as 2003 with the record and the
			// destination.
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

		// RMUtil runs the query against the record's object store and returns the result set as a
		// string, from which _getCountFromResultSet reads the row count.
		String lsResultSet = RMUtil._getResultSet(getObjectStore(), lsQuery);

		int liCount = RMUtil._getCountFromResultSet(lsResultSet);
		// Worked example: a record filed in the source gives a count of 1 and the method returns;
		// a record not filed there gives 0 and 1107 is reported with both names.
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
			if(lsEntityGUID == null && this.getState() != -9996)
			{
			    throw RMException.getRMException(5235,
	                    40000,null,null);
			}
			
			//Validate if this record has an associated schedule.
            validateAssociatedSchedule(lsEntityGUID);
            
			// Validation and the unfile path run for a record not in state -9996, or for one
			// already in that state when IS_DESTROY_CALLED_FROM_TRANSFER is set; validateAction(4)
			// is skipped in state -9996.
			if(this.getState() != -9996
			       || IS_DESTROY_CALLED_FROM_TRANSFER){
			    if(this.getState() != -9996){
			    //Validate against allowed actions.
			    validateAction(4);
			    }
			    // A CurrentActionType of 3 sets IS_EXPORT_CALLED_BEFORE_DESTROY; delete reads that
			    // flag and then gives receipts status 2 instead of 3.
			    int asCurrentActionType = 
			    getPropertyIntValue("CurrentActionType");
			    
			    // to stop checking CurrentPhase and NextPhase value
			    // in delete method of this class
			    if(asCurrentActionType == 3)
			    {
			        IS_EXPORT_CALLED_BEFORE_DESTROY = true;
			    }
			    
			    // Get the objectstore
			    this.getObjectStore();

			    //Get record type associated to this record
			    RecordType loRecordType = this.getAssociatedRecordType();
			    
			    boolean lbIsCutOffInheritedFromRT = false;
			    
			    // lbIsCutOffInheritedFromRT is true only when a record type is associated and its
			    // id equals the cutoff source, compared ignoring case.
			    if((loRecordType != null))
			    {
			        // Validate if cutoff happened from RecordType
				    String loRecordTypeID = loRecordType.getId();
				    if(lsEntityGUID.equalsIgnoreCase(loRecordTypeID))
					{
				        lbIsCutOffInheritedFromRT = true;
					}
			    }
			    boolean lbRecordUnfiled = false;
			    // Containers are read here to decide whether the record is multi-filed.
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
				// For a record not yet in state -9996 the destroy event is audited here, before
				// the deletion below.
				if(this.getState() != -9996){
				auditEvent(4,"",0);
				}
        }
		    // From here the record is deleted: the disposal authorizer is recorded, the state is
		    // set to -9996, and delete receives the fixed destroy reason, which delete compares to
		    // pick the receipts' status.
		    updateDisposalAuthorizedBy();
		    // Mark the record as dead before deleting it.
		    setState(-9996);
		    delete(abSave,"Deletion done as a result of destroy action.");
		    
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroy", null,
					10000);
		} catch (RMException rme) {
			// Any failure is audited as a destroy failure, then rollback_currPhExecStatus is tried
			// with its own errors ignored, and the original failure is reported as 5093 with the
			// record name.
			auditDestroyFailure(rme.getMessage());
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
			// The null-pointer path takes the same steps as the RMException path above.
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
			// Other exceptions take the same steps: audit, attempted rollback, then 5093.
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

	/**
	 * Deletes the record like the tail of destroy but with no cutoff, schedule, action or unfile
	 * checks: it audits a record not yet in state -9996, sets the state to -9996 and calls delete
	 * with the destroy reason. Unlike destroy, it does not call updateDisposalAuthorizedBy and
	 * does not roll back the phase status on failure.
	 */
	public void destroyWithoutSchedule(boolean abSave) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] destroyWithoutSchedule | abSave : < {%1} >",
	    			Boolean.valueOf(abSave),10000);
			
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
			// The container to leave is the one whose id equals CutoffInheritedFrom; for a Volume
			// the parent folder's id is compared, so a cutoff inherited from a folder unfiles the
			// record from that folder's volume.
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
		            // The id comparison here is exact and case-sensitive, unlike the
		            // case-insensitive comparison in move.
		            if(lsParentGuid.equals(lsGUID))
		            {
		            	Folder loFolderHvSecutiyParent = 
		            		((Document)(thisBaseObject())).getSecurityParent();
		            	// if security parent is same as the source from where the destroy is being called. 
		            	boolean lbSetSecuriyParent = false;
	            		// For a volume the security parent is compared with the volume itself, not
	            		// with its parent folder, since the record is filed in the volume.
	            		if(loFolderHvSecutiyParent.getId().equals(loFolder.getId())){
	            			lbSetSecuriyParent = true;	
	            		}
		            	((Document)(thisBaseObject())).unfile(loFolder);
		            	((Document)(thisBaseObject())).refresh();
		            	
		            	// set the security parent as the first available folder that is present in containers list.
	            		if(lbSetSecuriyParent) {
		            		// When the removed volume was the security parent, the first remaining
		            		// container takes its place.
		            		Folders loParents = getContainers();	
		            		Folder loNextFolder = (Folder) loParents.get(0);
		            		setSecurityParent(loNextFolder);
		            	}
		                // The loop keeps going after a match, so every container whose id matches
		                // is unfiled.
		                lbFolderFound = true;
	            	}
				}
				else
				{
	            	// For a non-volume container its own id is compared with the cutoff source.
	            	String lsParentGuid = loFolder.getId(); 
		            if(lsParentGuid.equals(lsGUID))
		            {
		            	Folder loFolderHvSecutiyParent = 
		            		((Document)(thisBaseObject())).getSecurityParent();
		            	// if security parent is same as the source from where the destroy is being called. 
		            	boolean lbSetSecuriyParent = false;
	            		// The security parent is compared with the matching container's id before
	            		// unfiling.
	            		if(loFolderHvSecutiyParent.getId().equals(lsParentGuid)){
	            		        lbSetSecuriyParent = true;	
	            		}
		            	((Document)(thisBaseObject())).unfile(loFolder);
		            	((Document)(thisBaseObject())).refresh();
		            	
		            	// set the security parent as the first available folder that is present in containers list.
	            		if(lbSetSecuriyParent) {
		            		// As in the volume branch, the first remaining container becomes the
		            		// security parent after refresh.
		            		Folders loParents = getContainers();	
		            		Folder loNextFolder = (Folder) loParents.get(0);
		            		setSecurityParent(loNextFolder);
		            	}
		            	
		                lbFolderFound = true;
	            	}
	        	}				
			}
			// If no container matched the cutoff source, 4221 is reported.
			if(lbFolderFound == false)
			{
				// None of the containers is the one the cutoff was inherited from, fail.
				RMException.getRMException(4221,
						40000, null, null);
			}
			
			// Reset the disposal related properties.
			setProperties(getDefaultDiposalrelatedProps());	
			// removeDiposalPhases deletes each object listed in DisposalPhases.
			removeDiposalPhases();		
			return lbFolderFound;
		}
		catch(PropertyNotFoundException ex) {
			// A missing property is reported as 1102; every other failure, including 4221 raised
			// above, is wrapped as 2543 with the record name.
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
		
		this.destroy(abSave);
	}

    /**
     * Logically deletes the record: deletes its documents, then sets the
     * DocURI property to an empty string and the IsDeleted property to true.
     */
    private void logicalDelete() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] logicalDelete", null, 10000);

        // delete the documents; if that does not succeed, delete them through
        // the connector
        if (!deleteDocuments()) {
            deleteDocumentsViaConnector();
        }
        // hardDeleteDocuments then deletes each recorded document in batches of at most 25.
        hardDeleteDocuments();

        // setting the properties IsDeleted and DocURI
        Properties loProperties = ObjectFactory.getProperties();
        Property loIsDeleted = ObjectFactory.getProperty("IsDeleted");
        loIsDeleted.setValue(true);
        loProperties.add(loIsDeleted);
        Property loDocURI = ObjectFactory.getProperty("DocURI");
        loDocURI.setValue("");
        loProperties.add(loDocURI);
        setProperties(loProperties);

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] logicalDelete", null, 10000);
    }

    /**
     * Deletes this record. If the minimum metadata setting of its container is
     * 1, the record, its documents and its links are deleted; otherwise the
     * record is deleted logically. The receipts of the record are updated
     * afterwards.
     *
     * @param abSave :
     *            Saves the object after performing the operation.
     * @param asReasonForDelete
     *            : the reason passed to the audit of the deletion.
     * @exception RMException
     *                : if the deletion fails.
     */
    public void delete(boolean abSave, String asReasonForDelete) throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] delete(boolean, String) | abSave : < {%1} >"
                    + " | asReasonForDelete : < {%2} >", new Object[] {abSave, asReasonForDelete},
                    10000);

            // the delete checks are skipped in state -9996
            if (getState() != -9996) {
                // validatedelete refuses deletion with 2513 while the record or any container
                // chain is on hold; the check is skipped in state -9996 because destroy has
                // already validated.
                validatedelete();
            }
            // The metadata setting is taken from the first container getContainers returns: 1
            // deletes the record outright, any other value deletes it logically.
            int liMinMD = isMinimumMetadataRetained();

            // Get the receipts related to the record which is being deleted.
            RecordInfos returnedReceiptOfRecords = new RMCollection();
            boolean noReceiptsValues = false;
            try {
                Values receiptsCollection = getPropertyValuesValue("Receipts");
                Iterator iteratorDocs = receiptsCollection.iterator();
                while (iteratorDocs.hasNext()) {
                    Value loValue = (Value) iteratorDocs.next();
                    Document receiptDoc = (Document) loValue.getValue();
                    RecordInfoImpl receipt = new RecordInfoImpl(receiptDoc);
                    returnedReceiptOfRecords.add(receipt);
                }
            } catch (PropertyNotFoundException pnfe) {
                // A missing Receipts property leaves the collection empty and sets
                // noReceiptsValues, which later skips the receipt update.
                noReceiptsValues = true;
            }
            // delete the record completely, including its documents and links
            if (liMinMD == 1) {
                // Deletion prevention is unset first on both branches so the record and its
                // documents can be deleted.
                unsetPreventRMEntityDeletion();

                // Gets recorded documents for the record
                Set recordedDocuments = getRecordedDocuments();
                // If there are none, the documents are deleted via the
                // connector.
                if (recordedDocuments.isEmpty()) {
                    deleteDocumentsViaConnector();
                }
                if (getState() != -9996) {
                    // The deletion is audited only for a record not in state -9996; destroy has
                    // already audited its own event.
                    auditDeleteEvent(asReasonForDelete, 0);
                }
                // Get head and tail links in order to delete them later.
                Links loHeadLinks = getHeadLinks(null);
                Links loTailLinks = getTailLinks(null);

                try {
                    // Recorded documents are hard-deleted before the record document, so the
                    // record delete runs after its documents are gone.
                    hardDeleteDocuments();

                    // deleting document object
                    ((Document) thisBaseObject()).delete();
                } catch (Exception err) {
                    // A failure while deleting documents or the record is passed to
                    // handleDeleteRecordException with the recorded documents; for a referenced
                    // e-mail document it may retry the deletion of documents and record in one
                    // batch.
                    handleDeleteRecordException(err, recordedDocuments);
                }
                // ** now delete all head links
                Iterator loIterator = loHeadLinks.iterator();
                while (loIterator.hasNext()) {
                    Link loLink = (Link) loIterator.next();
                    loLink.delete();
                }
                // ** now delete all tail links
                loIterator = loTailLinks.iterator();
                while (loIterator.hasNext()) {
                    Link loLink = (Link) loIterator.next();
                    loLink.delete();
                }
            } else {
                // otherwise the record is kept and deleted logically
                unsetPreventRMEntityDeletion();

                // On the logical path the record stays: its documents are deleted, IsDeleted is
                // set and DocURI emptied.
                logicalDelete();

                // Final phase data is set on the record after the logical delete.
                setFinalPhaseDataOnEntity(this);
                // audit the deletion
                if (getState() != -9996) {
                    auditDeleteEvent(asReasonForDelete, 0);
                }
            }
            // Update the receipts unless the Receipts property was not found
            // and no receipt was collected.
            if ((noReceiptsValues == false) || (returnedReceiptOfRecords.size() > 0)) {
                Properties receiptProps = ObjectFactory.getProperties();
                Property prop;
                // set the ReceiptStatus of the receipts depending on the
                // reason for the deletion
                if (asReasonForDelete.compareTo("Deletion done as a result of destroy action.") == 0) {
                    prop = ObjectFactory.getProperty("ReceiptStatus");
                    if (IS_EXPORT_CALLED_BEFORE_DESTROY) {
                        prop.setValue(2);
                    } else {
                        prop.setValue(3);
                    }
                    receiptProps.add(prop);
                } else {
                    prop = ObjectFactory.getProperty("ReceiptStatus");
                    prop.setValue(6);
                    receiptProps.add(prop);
                }
                // ReceiptOf is cleared on the receipts when the record was deleted outright
                // (setting 1), or with setting 2 and abSave false; in the other cases the receipts
                // keep pointing to the logically deleted record.
                if (liMinMD == 1 || (abSave == false && liMinMD == 2)) {
                    // Clear the ReceiptOf property of the receipts associated
                    // with the record getting deleted.
                    prop = ObjectFactory.getProperty("ReceiptOf");
                    prop.setValue((RecordInfo) null);
                    receiptProps.add(prop);
                }
                // Apply the properties to the related receipt objects in a batch.
                if (returnedReceiptOfRecords.size() > 0) {
                    // The batch's first argument is false when the call comes from a workflow
                    // thread, as marked in ThreadLocalForWorkflow, and true otherwise.
                    if (ThreadLocalForWorkflow.isFromWorkflow() != null) {
                        getSession().startBatch(false, true, true);
                    } else {
                        getSession().startBatch(true, true, true);
                    }
                    Iterator receiptIterator = returnedReceiptOfRecords.iterator();
                    while (receiptIterator.hasNext()) {
                        RecordInfo receipt = (RecordInfo) receiptIterator.next();
                        // Each receipt gets the same Properties object, and the batch is executed
                        // once after the loop.
                        receipt.setProperties(receiptProps);
                    }
                    getSession().executeBatch();
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] delete(boolean, String)", null,
                    10000);
        } catch (RMException ex) {
            // An RMException is wrapped as 2544 without a failure audit; null-pointer and other
            // failures are audited first.
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName()});
        } catch (NullPointerException ex) {
            auditDeleteFailure(ex.getMessage());
            // The null-pointer path reports 2544 without the original exception as cause.
            RMException.getRMException(2544, 40000, null,
                    new Object[] {getName()});
        } catch (Exception ex) {
            auditDeleteFailure(ex.getMessage());

            // Report an object that is still referenced by other objects
            // with its own message.
            if (ex instanceof EngineRuntimeException) {
                EngineRuntimeException ce = (EngineRuntimeException) ex;
                if (ce.getExceptionCode() != null && ce.getExceptionCode() == ExceptionCode.E_OBJECT_REFERENCED) {
                    RMException.getRMException(2605, 40000, null,
                            new Object[] {getName()});
                }
            }
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName()});
        }
    }

    /**
     * This method calls delete only if the number of parent folder is 1 or else
     * it will just remove the parent from the records parent.
     *
     * @param abSave: Saves the object after performing the operation.
     * @param asReasonForDelete: The reason passed to Audit for deletion
     */
    public void deleteFromParent(boolean abSave, String asReasonForDelete, RMRecordContainer aoParent)
            throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] deleteFromParent | abSave : < {%1} >, "
                    + "asReasonForDelete : < {%2} >, aoParent : < {%3} >", new Object[] {abSave, asReasonForDelete,
                    aoParent}, 10000);

            // The container count decides the path: more than one unfiles only from aoParent and
            // keeps the record; one deletes it.
            Folders loParents = getContainers();
            if (loParents.size() > 1) {
                Folder loFolder = ((Document) thisBaseObject()).getSecurityParent();
                Folder loNextFolder = null;
                boolean lbSetSecuriyParent = false;
                // The security parent and aoParent are compared by id before unfiling.
                if (loFolder.getId().equals(aoParent.getId())) {
                    lbSetSecuriyParent = true;
                }
                ((Document) thisBaseObject()).unfile(aoParent);
                ((Document) thisBaseObject()).refresh();
                // the removed parent was the security parent: use the next container
                if (lbSetSecuriyParent) {
                    loParents = getContainers();
                    loNextFolder = (Folder) loParents.get(0);
                    setSecurityParent(loNextFolder);
                }
            } else {
                // With a single container the whole record is deleted, with the checks and receipt
                // updates of delete.
                delete(abSave, asReasonForDelete);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] deleteFromParent", null,
                    10000);
        } catch (RMException ex) {
            // All failures are reported as 2544 with the record name and the parent name.
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName() + " while deleting " + aoParent.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName() + " while deleting " + aoParent.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2544, 40000, ex,
                    new Object[] {getName() + " while deleting " + aoParent.getName()});
        }

    }

    /**
     * This method calls destroy only if the number of parent folder is 1 or
     * else it will just remove the parent from the records parent.
     *
     * @param abSave: Saves the object after performing the operation.
     */
    public void destroyFromParent(boolean abSave, RMRecordContainer aoParent) throws RMException {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] destroyFromParent | abSave : < {%1} >,  aoParent : < {%2} >", new Object[] {abSave,
                    aoParent}, 10000);

            // Same split as deleteFromParent, but the single-container case goes through destroy,
            // with its cutoff, schedule and action checks.
            Folders loParents = getContainers();
            if (loParents.size() > 1) {
                Folder loFolder = ((Document) thisBaseObject()).getSecurityParent();
                Folder loNextFolder = null;
                boolean lbSetSecuriyParent = false;
                if (loFolder.getId().equals(aoParent.getId())) {
                    lbSetSecuriyParent = true;
                }
                ((Document) thisBaseObject()).unfile(aoParent);
                ((Document) thisBaseObject()).refresh();
                // the removed parent was the security parent: use the next container
                if (lbSetSecuriyParent) {
                    loParents = getContainers();
                    loNextFolder = (Folder) loParents.get(0);
                    setSecurityParent(loNextFolder);
                }
            } else {
                // destroy may itself unfile the record instead of deleting it when its cutoff came
                // from one of several containers.
                destroy(abSave);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] destroyFromParent", null,
                    10000);
        } catch (RMException ex) {
            // All failures are reported as 5093 with the record and parent names.
            RMException.getRMException(5093, 40000, ex,
                    new Object[] {"Record" + getName() + " while destroying " + aoParent.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(5093, 40000, ex,
                    new Object[] {"Record" + getName() + " while destroying " + aoParent.getName()});
        } catch (Exception ex) {
            RMException.getRMException(5093, 40000, ex,
                    new Object[] {"Record" + getName() + " while destroying " + aoParent.getName()});
        }

    }

    /**
     * Deletes the recorded documents of this record through the connector.
     */
    private void deleteDocumentsViaConnector() {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] deleteDocumentsViaConnector", null,
                10000);

        // The connector is built from this record's object store and session and used for every
        // document below.
        RMConnectorImpl rmConnector = new RMConnectorImpl(getObjectStore(), getSession());

        Values recordedDocs = null;
        try { // Get all associated documents
            // A missing RecordedDocuments property is reported as 1102 with the record and the
            // message.
            recordedDocs = getPropertyValuesValue("RecordedDocuments");
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[] {this,
                    ex.getMessage()});
        }

        // Go thru the list of recorded documents and delete each
        // document one by one
        if (!recordedDocs.isEmpty()) {
            Value wcmValue = null;
            Document assocDoc = null;
            Iterator it = recordedDocs.iterator();
            while (it.hasNext()) {
                wcmValue = (Value) it.next();
                assocDoc = (Document) wcmValue.getValue();
                rmConnector.deleteDocument(assocDoc);
            }
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] deleteDocumentsViaConnector", null,
                10000);
    }

    /**
     * Files this record into aoDestination in addition to its current
     * containers. Fails if record multi-filing is not enabled or if the record
     * is already filed in the destination.
     *
     * @param aoDestination
     *            the container where the record needs to be filed to.
     */
    public void file(RMRecordContainer aoDestination) {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] file | aoDestination : < {%1} >", aoDestination, 10000);
            // A null destination is reported as 1103 before the object store is consulted.
            if (aoDestination == null) {
                RMException.getRMException(1103, 40000, null,
                        new Object[] {"aoDestination"});
            }
            // first check whether filing a record in several containers is enabled
            RMObjectStore loObjectStore = getObjectStore();
            // Multi-filing must be enabled on the record's object store, else 5247 with the store
            // name.
            if (!loObjectStore.isRecordMultiFilingEnabled()) {
                RMException.getRMException(5247, 40000, null,
                        new Object[] {loObjectStore.getName()});
            }
            // liDestinationtype is the type used for the rule below; for a Volume it is the parent
            // record folder's entity type, so filing into a volume of a 106 folder counts as
            // filing into a 106 folder.
            int liType = aoDestination.getFolderType();
            int liDestinationtype = liType;
            if (aoDestination instanceof Volume) {
                liDestinationtype = ((RecordFolder) aoDestination.getParentFolder()).getRMEntityType();
            }

            // file into the active volume of the destination
            if ((liType == 105) || (liType == 110) || (liType == 108)) {
                aoDestination = ((RecordFolder) aoDestination).getActiveVolume();
            }

            RMRecordContainer loRMFolder;
            Iterator loFolders = getContainers().iterator();
            while (loFolders.hasNext()) {
                loRMFolder = (RMRecordContainer) loFolders.next();
                int liRecordType = getType();
                // For records of entity type 303, filing into a 110, 106 or 108 container is
                // refused (2096) when the record already sits in a container of one of those
                // types, counting a volume by its parent folder. Example: a 303 record in a volume
                // of a 106 folder cannot also be filed into a 108 folder.
                if (liRecordType == 303) {
                    if (liDestinationtype == 110
                            || liDestinationtype == 106
                            || liDestinationtype == 108) {
                        int liRMContainerType = loRMFolder.getFolderType();
                        if (loRMFolder instanceof Volume) {
                            liRMContainerType = ((RecordFolder) (loRMFolder.getParentFolder())).getRMEntityType();
                        }
                        if ((liRMContainerType == 110)
                                || (liRMContainerType == 106)
                                || (liRMContainerType == 108)) {
                            RMException.getRMException(2096,
                                    40000, null, new Object[] {getName(), aoDestination.getName()});
                        }
                    }
                }
                // A current container equal to the destination means the record is already filed
                // there; 2002 is reported.
                if (loRMFolder.equals(aoDestination)) {
                    RMException.getRMException(2002, 40000,
                            null, new Object[] {this, aoDestination});
                }
            }

            // call validateDestination()
            validateDestination(aoDestination);

            // File plan scope is checked between the first current container and the destination
            // only; other current containers are not compared.
            RMRecordContainer[] loArrFolder = new RMRecordContainer[2];
            loFolders = getContainers().iterator();
            loArrFolder[0] = (RMRecordContainer) loFolders.next();
            loArrFolder[1] = aoDestination;
            // call validateFilePlanScope
            validateFilePlanScope(loArrFolder);

            // When the record has no security parent, the filing call passes true as its last
            // argument, as the single-container branch of move does; otherwise false.
            if (getPropertyValue("SecurityParent") == null) {
                super.file(aoDestination, true, true);
            } else {
                super.file(aoDestination, true, false);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] file", null, 10000);
        } catch (RMException rme) {
            // An RMException is kept as the cause of 2546; null-pointer and other failures are
            // reported as 2546 without a cause.
            RMException.getRMException(2546, 40000, rme, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(2546, 40000, null, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2546, 40000, null, new Object[] {
                    getName(), aoDestination.getName()});
        }
    }

    /**
     * Copies this record, with copies of its recorded documents, into
     * aoDestination and links the copy to this record.
     *
     * @param aoDestination the destination container of the copy.
     * @param aoCopyProps properties set on the copy. Can be null.
     */
    public void copy(RMRecordContainer aoDestination, Properties aoCopyProps) {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] copy | aoDestination : < {%1} >, "
                    + " aoCopyProps : < {%2} >", new Object[] {aoDestination, aoCopyProps},
                    10000);

            // get the permission mask of current obj
            int liRecordPermission = getAccessMask();
            // The access mask must have the bit with value 2 set, else 2100 is reported.
            if ((liRecordPermission & 2) == 0) {
                // the user lacks the needed permission
                RMException.getRMException(2100, 40000,
                        null, new Object[] {null});
            }
            if (aoDestination == null) {
                RMException.getRMException(1103, 40000, null,
                        new Object[] {"aoDestination"});
            }
            // A null aoCopyProps becomes an empty collection so the addAll below has a collection
            // to add.
            if (aoCopyProps == null) {
                aoCopyProps = ObjectFactory.getProperties();
            }

            RMObjectStore loStore = getObjectStore();

            // The copy gets the same class id, and the class description fetched for it supplies
            // the names of the properties to copy.
            String lsClassId = getClassId();
            ClassDescription loClassDesc = (ClassDescription) loStore.getObject(25, lsClassId);

            // Gets an array of symbolic names for the properties of this
            // class.
            String[] lsArrProps = getRecordPropertiesSymName(loClassDesc);
            // Fetches the properties of this record
            Properties loCopiedProps = getProperties(lsArrProps);
            // DocURI is not copied to the new record
            getDocURIFromPropsAndRemoveDocURI(loCopiedProps);
            loCopiedProps.addAll(aoCopyProps);

            DocumentStore documentStore = null;
            String[] newDocIDs = null;

            // Fetch the documents associated with this record and copy them
            Values recordedDocsValues = getPropertyValuesValue("RecordedDocuments");
            // With no recorded documents, documentStore and newDocIDs stay null and declare
            // receives no documents.
            if (!(recordedDocsValues == null || recordedDocsValues.isEmpty())) {
                ArrayList associatedDocs = new ArrayList();
                Value value = null;
                Iterator it = recordedDocsValues.iterator();

                while (it.hasNext()) {
                    value = (Value) it.next();
                    associatedDocs.add(value.getValue());
                }
                // The object store of the first document is used for all copies and for the
                // document store passed to declare.
                if (associatedDocs.size() > 0 && associatedDocs.get(0) != null) {
                    // Get the object store of the base document.
                    String docStoreBaseId = ((Document) associatedDocs.get(0)).getObjectStoreId();
                    ObjectStore docStoreBase = ObjectFactory.getObjectStore(docStoreBaseId, getSession());
                    documentStore = RMUtil._getDocumentStore(docStoreBase);

                    // the copies get no RecordInformation
                    Properties docOverrideProps = ObjectFactory.getProperties();
                    Property docRecordInfoProp = ObjectFactory.getProperty("RecordInformation");
                    docRecordInfoProp.setValue((ValueObject) null);
                    docOverrideProps.add(docRecordInfoProp);

                    // copy the documents through the connector and get their ids
                    RMConnectorImpl rmConnector = new RMConnectorImpl(getObjectStore(), getSession());
                    // copyDocuments returns the new document ids; they go to declare together with
                    // this record's permissions.
                    newDocIDs = rmConnector.copyDocuments(docStoreBase, associatedDocs, docOverrideProps,
                            getPermissions());
                }
            }

            // declare creates the new record in aoDestination with the copied properties, this
            // record's class id and its permissions.
            RecordInfo newRecordCopy = aoDestination.declare(documentStore, newDocIDs, null, loCopiedProps, lsClassId,
                    getPermissions(), false);

            // Link this record (head) to its copy (tail)
            String lsId = RMUtil._getClassIDs(getObjectStore(), new int[] {402}, false)[0];
            Properties linkProps = ObjectFactory.getProperties();

            Property loHeadProperty = ObjectFactory.getProperty("Head");
            // This record is stored as Head and the copy as Tail of the new link object.
            loHeadProperty.setValue(thisBaseObject());

            Property loTailProperty = ObjectFactory.getProperty("Tail");
            loTailProperty.setValue(newRecordCopy.thisBaseObject());
            linkProps.add(loHeadProperty);
            linkProps.add(loTailProperty);

            getObjectStore().createObject(lsId, linkProps, null);

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] copy", null, 10000);
        } catch (PropertyNotFoundException ex) {
            // A missing property is reported as 1102; the general branch reports 2547 with this
            // record and the message rather than the destination name.
            RMException.getRMException(1102, 40000, null, new Object[] {this,
                    ex.getMessage()});
        } catch (RMException rme) {
            RMException.getRMException(2547, 40000, rme, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (NullPointerException ex) {
            RMException.getRMException(2547, 40000, ex, new Object[] {
                    getName(), aoDestination.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2547, 40000, ex, new Object[] {this,
                    ex.getMessage()});
        }
    }

    public int isMinimumMetadataRetained() throws RMException {
        try {
            // Answers for the first container only, read through RMFolder; a record with no
            // containers fails on next() and that is reported as 2548.
            return ((RMFolder) getContainers().iterator().next()).isMinimumMetadataRetained();
        } catch (RMException rme) {
            throw RMException.getRMException(2548, 40000, rme,
                    new Object[] {getName()});
        } catch (NullPointerException ex) {
            throw RMException.getRMException(2548, 40000, ex,
                    new Object[] {getName()});
        } catch (Exception ex) {
            throw RMException.getRMException(2548, 40000, ex,
                    new Object[] {getName()});
        }
    }

    /**
     * Propagates properties of the record to its recorded documents.
     *
     * @param aoProps The properties to be propagated; all properties of the
     *        record if null
     */
    public void synchronizeDocumentFromRecord(Properties aoProps) {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] synchronizeDocumentFromRecord "
                    + "| aoProps : < {%1} >", aoProps, 10000);
            // check if the input collection of properties is null
            if (aoProps == null) {
                aoProps = getProperties();
            }
            else {
                String[] lsArrPropNames = new String[aoProps.size()];
                for (int i = 0; i < aoProps.size(); i++) {
                    lsArrPropNames[i] = ((Property) aoProps.get(i)).getName();
                }
                aoProps = getProperties(lsArrPropNames);
            }

            // Get the documents which are associated.
            Values recordedDocs = getPropertyValuesValue("RecordedDocuments");
            // A record without recorded documents is reported as 2510.
            if (recordedDocs == null || recordedDocs.isEmpty()) {
                RMException.getRMException(2510, 40000,
                        null, new Object[] {this});
            }

            RMConnectorImpl rmConnector = new RMConnectorImpl(getObjectStore(), getSession());

            Value wcmValue = null;
            Document assocDoc = null;
            Iterator it = recordedDocs.iterator();

            while (it.hasNext()) {
                wcmValue = (Value) it.next();
                assocDoc = (Document) wcmValue.getValue();
                // Each recorded document is synchronized through the connector with the same
                // property collection.
                rmConnector.synchronizeDocument(assocDoc, aoProps);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] synchronizeDocumentFromRecord", null,
                    10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, ex, new Object[] {this,
                    ex.getMessage()});
        } catch (RMException rme) {
            // An RMException is wrapped as 2549 without the record name; other failures carry the
            // name.
            RMException.getRMException(2549, 40000, rme, null);
        } catch (NullPointerException ex) {
            RMException.getRMException(2549, 40000, ex, new Object[] {getName()});
        } catch (Exception ex) {
            RMException.getRMException(2549, 40000, ex, new Object[] {getName()});
        }
    }

    /**
     * Gets the RMEntityType property of this record.
     *
     * @return int - the RMEntityType value, 0 if the property is not found
     * @throws RMException
     *             - if the RMEntityType property is not found
     */
    private int getType() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getType", null, 10000);

        int liType = 0;
        try {
            // Used by validateDestination, file and updateMetadataForInterimTransfer to read the
            // record's own entity type.
            liType = getPropertyIntValue("RMEntityType");
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[] {this,
                    ex.getMessage()});
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getType", null, 10000);
        return liType;
    }

  /**
   * Wraps each container of the base document according to the folder type the object store
   * reports: 101 as RecordCategoryImpl, 103 as VolumeImpl and 106 as RecordFolderImpl, and any
   * other type is reported as 2004. Many methods in this class rely on these wrappers, for example
   * when casting containers to RMFolder, RecordFolder, Volume or HoldableObject.
   */
  @Override
  public Folders getContainers() throws RMException {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getContainers", null,
          10000);
      Folders loFoldersColl = new RMCollection();
      Folders loFolders = ((Document) thisBaseObject()).getContainers();
      Folder loFolder = null;

      for (Iterator loIterator = loFolders.iterator(); loIterator.hasNext();) {
        loFolder = (Folder) loIterator.next();
        // The object store is asked for the folder type of each container separately.
        int liFolderType = getObjectStore().getRMFolderType(loFolder);
        switch (liFolderType) {

          case 101:

            loFoldersColl.add(new RecordCategoryImpl(loFolder));

            break;

          case 103:

            loFoldersColl.add(new VolumeImpl(loFolder));


            break;

          case 106:

            loFoldersColl.add(new RecordFolderImpl(loFolder));


            break;
          default:
            RMException.getRMException(2004, 40000, null, new Object[] {this});
            break;
        }
      }

      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getContainers", null,
          10000);
      return loFoldersColl;
    } catch (RMException rme) {
      // All failures are reported as 2550 with the record name.
      throw RMException.getRMException(2550, 40000, rme,
          new Object[] {getName()});
    } catch (NullPointerException ex) {
      throw RMException.getRMException(2550, 40000, ex,
          new Object[] {getName()});
    } catch (Exception ex) {
      throw RMException.getRMException(2550, 40000, ex,
          new Object[] {getName()});
    }
  }

  /**
   * Interim transfer without the transfer API: no source context and no mapping are passed, so
   * doInterimTransfer uses the plain export.
   */
  public void executeInterimTransfer(RMCustomObject asLocation) throws RMException {

    doInterimTransfer(asLocation, null, null);
  }

  public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation, String mappingGUID,
      boolean bSkipDisp) throws RMException {
    // The transfer source context is built from this record's session and object store id before
    // the path is chosen.
    Map transferSourceContext = RMTransferSupport.getTransferSourceContext(getSession(),
        getObjectStoreId());
    // bSkipDisp true takes the path that neither validates the schedule nor the action.
    if (bSkipDisp) {

      doInterimTransferNoDisposition(asLocation, transferSourceContext, mappingGUID);
    } else {

      doInterimTransfer(asLocation, transferSourceContext, mappingGUID);
    }
  }

  /**
   * Same choice as the other overload, with a source context supplied by the caller.
   */
  public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation,
      Map transferSourceContext, String mappingGUID, boolean bSkipDisp) throws RMException {
    if (bSkipDisp) {

      doInterimTransferNoDisposition(asLocation, transferSourceContext, mappingGUID);
    } else {

      doInterimTransfer(asLocation, transferSourceContext, mappingGUID);
    }
  }

  /**
   * Transfers without schedule or action validation: exports a record not yet in state -9996
   * through the transfer API, deletes its recorded documents, points Location or HomeLocation at
   * asLocation, clears DocURI and audits action 5.
   */
  protected void doInterimTransferNoDisposition(RMCustomObject asLocation, Map transferSourceContext,
      String mappingGUID) throws RMException {
    try {
      LoggingUtil.setLoggerMessage(moRMLogger,
          "[enter] doInterimTransferNoDisposition | asLocation : < {%1} >", asLocation,
          10000);
      if (asLocation == null) {

        RMException.getRMException(1103, 40000, null,
            new Object[] {"asLocation"});
      }

      if (getState() != -9996) {
        // The flag is true while exportWithTransferAPI runs and is set back to false once it
        // returns.
        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = true;
        exportWithTransferAPI(transferSourceContext, mappingGUID, true);
        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
      }

      // CutoffInheritedFrom is fetched along with RecordedDocuments, but only the documents at
      // index 1 are used on this path.
      Properties loProperties = getProperties(new String[] {"CutoffInheritedFrom", "RecordedDocuments"});
      Values recordedDocsValues = ((Property) loProperties.get(1)).getValuesValue();

      doInterimTransferDelete(recordedDocsValues);


      updateMetadataForInterimTransfer(asLocation);

      if (getState() != -9996) {
        this.auditEvent(5, "", 0);
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doInterimTransferNoDisposition", null,
          10000);
    } catch (EngineRuntimeException ce) {
      // Engine failures are audited first; after the E_OBJECT_REFERENCED check every engine
      // failure is thrown as 2551.
      this.auditIntrmTrnsferFailure(ce.getMessage());
      // An object-referenced error is reported as 2605. Any other EngineRuntimeException is
      // reported to the caller as 2551.
      if (ce.getExceptionCode() != null && ce.getExceptionCode() == ExceptionCode.E_OBJECT_REFERENCED) {

        RMException.getRMException(2605, 40000, null,
            new Object[] {this.getName()});
      }
      throw RMException.getRMException(2551, 40000, ce, new Object[] {getName()});

    } catch (Exception ex) {
      // Other failures are audited and reported as 2551; no phase status rollback is attempted on
      // this path.
      this.auditIntrmTrnsferFailure(ex.getMessage());
      RMException.getRMException(2551, 40000, ex, new Object[] {getName()});

    }
  }

  /**
   * Full interim transfer: validates the schedule named by CutoffInheritedFrom and, for a record
   * not in state -9996, action 5, exports it either plainly or through the transfer API, deletes
   * its recorded documents, records asLocation and audits action 5.
   */
  protected void doInterimTransfer(RMCustomObject asLocation, Map transferSourceContext,
      String mappingGUID) throws RMException {
    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] doInterimTransfer | asLocation : < {%1} >", asLocation,
          10000);
      if (asLocation == null) {
        // Null argument passed to method.

        RMException.getRMException(1103, 40000, null,
            new Object[] {"asLocation"});
      }

      // Both properties are read in one fetch before the export, so the cutoff source and the
      // document list reflect the record at the start.
      Properties loProperties = getProperties(new String[] {"CutoffInheritedFrom", "RecordedDocuments"});
      String lsEntityGUID = ((Property) loProperties.get(0)).getStringValue();

      // The schedule is validated even in state -9996; only the action check and the export depend
      // on the state.
      validateAssociatedSchedule(lsEntityGUID);


      if (getState() != -9996) {
        // check whether interim transfer is allowed for this record
        this.validateAction(5);
        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = true;
        // A null context means the call came through executeInterimTransfer, so the plain export
        // is used.
        if (transferSourceContext == null) {
          this.export();
        } else {
          this.exportWithTransferAPI(transferSourceContext, mappingGUID, false);
        }

        // The flag is cleared after the export returns, on either export path.
        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
      }

      // The document list read before the export is the one deleted, so documents added during the
      // export are not included.
      Values recordedDocsValues = ((Property) loProperties.get(1)).getValuesValue();

      doInterimTransferDelete(recordedDocsValues);


      // Location and DocURI are updated after the documents are gone.
      updateMetadataForInterimTransfer(asLocation);

      if (getState() != -9996) {
        this.auditEvent(5, "", 0);
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doInterimTransfer", null,
          10000);
    } catch (PropertyNotFoundException ex) {
      // A missing property is audited and the phase status rollback is tried, ignoring its own
      // errors, before 1102 is reported.
      this.auditIntrmTrnsferFailure(ex.getMessage());

      try {
        this.rollback_currPhExecStatus();
      } catch (Exception ex1) {
        // a failed rollback is ignored
      }

      RMException.getRMException(1102, 40000, null,
          new Object[] {this, ex.getMessage()});
    } catch (EngineRuntimeException ce) {
      // Engine failures are audited and reported as 2605 or 2551 without a phase status rollback,
      // unlike the other failure paths here.
      this.auditIntrmTrnsferFailure(ce.getMessage());
      if (ce.getExceptionCode() != null && ce.getExceptionCode() == ExceptionCode.E_OBJECT_REFERENCED) {

        RMException.getRMException(2605, 40000, null,
            new Object[] {this.getName()});
      }
      throw RMException.getRMException(2551, 40000, ce, new Object[] {getName()});

    } catch (RMException rme) {
      // RMException, null-pointer and other failures are audited, rollback_currPhExecStatus is
      // tried with its errors ignored, and 2551 is reported.
      this.auditIntrmTrnsferFailure(rme.getMessage());

      try {
        this.rollback_currPhExecStatus();
      } catch (Exception ex1) {
        // a failed rollback is ignored
      }


      RMException.getRMException(2551, 40000, rme,
          new Object[] {getName()});
    } catch (NullPointerException ex) {
      this.auditIntrmTrnsferFailure(ex.getMessage());

      try {
        this.rollback_currPhExecStatus();
      } catch (Exception ex1) {
        // a failed rollback is ignored
      }

      RMException.getRMException(2551, 40000, ex, new Object[] {getName()});
    } catch (Exception ex) {
      this.auditIntrmTrnsferFailure(ex.getMessage());

      try {
        this.rollback_currPhExecStatus();
      } catch (Exception ex1) {
        // a failed rollback is ignored
      }
      RMException.getRMException(2551, 40000, ex, new Object[] {getName()});

    }
  }

  private void doInterimTransferDelete(Values recordedDocsValues) {

    // A null or empty list does nothing. Otherwise deletion prevention is unset, strong-linked
    // documents lose RecordInformation, the connector path runs only when deleteDocuments reports
    // an empty list, and each recorded document is hard-deleted in batches.
    if (recordedDocsValues != null && !recordedDocsValues.isEmpty()) {
      this.unsetPreventRMEntityDeletion();
      if (!deleteDocuments()) {
        this.deleteDocumentsViaConnector();
      }
      this.hardDeleteDocuments();
    }
  }


  /**
   * @param asLocation Location
   */
  private void updateMetadataForInterimTransfer(RMCustomObject asLocation) {
    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateMetadataForInterimTransfer | asLocation : < {%1} >", asLocation,
        10000);

    int liType = this.getType();
    Property loLocation = null;

    // Records of entity type 303 keep the location in HomeLocation; all other types use Location.
    if (liType == 303) {
      loLocation = ObjectFactory.getProperty("HomeLocation");
    } else {
      loLocation = ObjectFactory.getProperty("Location");
    }
    // The location property holds the base object of asLocation, not the wrapper.
    loLocation.setValue(asLocation.thisBaseObject());

    Property loDocURI = ObjectFactory.getProperty("DocURI");

    // DocURI is emptied because the recorded documents were deleted just before this call.
    loDocURI.setValue("");

    Properties loProperties = ObjectFactory.getProperties();
    loProperties.add(loLocation);
    loProperties.add(loDocURI);
    // Set Location property.
    this.setProperties(loProperties);
    LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateMetadataForInterimTransfer", null,
        10000);

  }

  public String getRepositoryType() throws RMException {

    // Returns a fixed repository type string whenever the record has at least one recorded
    // document; the documents themselves are not inspected.
    String lsRepositoryType = null;
    ArrayList assocDocs = getAssociatedDocuments();
    if (assocDocs != null && assocDocs.size() != 0) {
      lsRepositoryType = "CE";
    } else {
      // A record without recorded documents is reported as 2510.
      throw RMException.getRMException(2510, 40000, null,
          new Object[] {this});
    }
    return lsRepositoryType;

  }


  private void validatedelete() {
    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateDelete", null,
        10000);

    // isOnHold(false) checks the record's own hold only; isAnyParentOnHold then covers its
    // containers and their ancestors. Either hold is reported as 2513.
    if (this.isOnHold(false) || this.isAnyParentOnHold()) {
      // Error: [Object] Object can not be deleted, object is either on
      // hold or one of its parents are on hold
      RMException.getRMException(2513, 40000, null, new Object[] {this});
    }

    LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateDelete", null,
        10000);
  }

  public boolean isAnyParentOnHold() throws RMException {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isAnyParentOnHold", null,
          10000);

      // getContainers returns an RMCollection, which is cast to RMFolders here.
      RMFolders loParentFolders = (RMFolders) this.getContainers();
      HoldableObject loHoldableObject = null;
      boolean lbIsAnyParentOnHold = false;

      // Stops at the first container that is on hold itself or has any parent on hold;
      // getParentsOnHold(true) returns at most the first hit. Example: container A is free and has
      // no held parents, container B is free with a held parent; A gives an empty list, B gives
      // one folder, and the result is true.
      for (Iterator loIterator = loParentFolders.iterator(); loIterator.hasNext();) {
        loHoldableObject = (HoldableObject) loIterator.next();

        if (loHoldableObject.isOnHold(false)) {
          lbIsAnyParentOnHold = true;
          break;

        } else {
          RMFolders loFolders = loHoldableObject.getParentsOnHold(true);


          if (loFolders.size() != 0) {

            lbIsAnyParentOnHold = true;
            break;
          }
        }
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAnyParentOnHold", null,
          10000);
      return lbIsAnyParentOnHold;
    } catch (RMException rme) {
      throw RMException.getRMException(2553, 40000, rme,
          new Object[] {getName()});
    } catch (NullPointerException ex) {
      throw RMException.getRMException(2553, 40000, ex,
          new Object[] {getName()});
    } catch (Exception ex) {
      throw RMException.getRMException(2553, 40000, ex,
          new Object[] {getName()});
    }
  }

  public boolean isAnyChildonHold() throws RMException {

    // Fixed false: a record reports no children on hold.
    return false;

  }

  /**
   * Throws exception.
   */
  public RMObjects getAllChildsOnHold() {

    // Reported as 1116, the same code that the blocked Folder-based file and unfile overloads use.
    throw RMException.getRMException(1116, 40000, null,
        new Object[] {this});

  }

  public RMFolders getParentsOnHold(boolean abFirstParentOnly) {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentsOnHold | abFirstParentOnly : < {%1} >",
          Boolean.valueOf(abFirstParentOnly),
          10000);

      // Collects, for each container in order, the container itself when it is on hold and then
      // that container's own parents on hold.
      RMFolders loReturnFolders = new RMCollection();
      RMFolders loFolders = (RMFolders) getContainers();
      HoldableObject loHoldableObject = null;

      for (Iterator loIterator = loFolders.iterator(); loIterator.hasNext();) {
        loHoldableObject = (HoldableObject) loIterator.next();

        if (loHoldableObject.isOnHold(false)) {
          loReturnFolders.add(loHoldableObject);

          // With abFirstParentOnly the walk stops at the first container found on hold, before its
          // parents are asked. Example: first container on hold gives a result with just that
          // container.
          if (abFirstParentOnly) {
            break;
          }
        }


        // Without a stop above, the container's parents on hold are added; with abFirstParentOnly
        // a non-empty list also ends the walk.
        RMFolders loHoldFolders = loHoldableObject.getParentsOnHold(abFirstParentOnly);
        loReturnFolders.addAll(loHoldFolders);

        if (loHoldFolders.size() != 0 && abFirstParentOnly) {
          break;
        }
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getParentsOnHold | loReturnFolders : < {%1} >", loReturnFolders,
          10000);
      return loReturnFolders;
    } catch (RMException rme) {
      // All failures are reported as 2554 with the record name.
      throw RMException.getRMException(2554, 40000, rme,
          new Object[] {getName()});
    } catch (NullPointerException ex) {
      throw RMException.getRMException(2554, 40000, ex,
          new Object[] {getName()});
    } catch (Exception ex) {
      throw RMException.getRMException(2554, 40000, ex,
          new Object[] {getName()});
    }
  }

  public RecordType getAssociatedRecordType() throws RMException {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedRecordType", null,
          10000);

      // Null when AssociatedRecordType is unset; otherwise a new RecordTypeImpl is built around
      // the custom object on each call.
      CustomObject loCustomObject = (CustomObject) this.getPropertyValue("AssociatedRecordType");
      RecordType loRecordType = null;
      if (loCustomObject != null) {
        loRecordType = new RecordTypeImpl(loCustomObject);
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedRecordType", null,
          10000);
      return loRecordType;
    } catch (RMException rme) {
      // A missing property is reported as 1102; other failures as 2555 with the record name.
      throw RMException.getRMException(2555, 40000, rme,
          new Object[] {getName()});
    } catch (PropertyNotFoundException ex) {
      throw RMException.getRMException(1102, 40000, ex,
          new Object[] {getName(), ex.getMessage()});
    } catch (NullPointerException ex) {
      throw RMException.getRMException(2555, 40000, ex,
          new Object[] {getName()});
    } catch (Exception ex) {
      throw RMException.getRMException(2555, 40000, ex,
          new Object[] {getName()});
    }
  }

  public void allocateRecordType(RecordType aoRecordType) throws RMException {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] allocateRecordType | aoRecordType : < {%1} >", aoRecordType,
          10000);

      // A null record type is reported as 1103 before any property is built.
      if (aoRecordType == null) {
        // argument : Null arguement passed to method.

        RMException.getRMException(1103, 40000, null,
            new Object[] {"aoRecordType"});
      }


      // Only AssociatedRecordType is set, holding the base object of the given record type.
      Property loProperty = ObjectFactory.getProperty("AssociatedRecordType");

      loProperty.setValue(aoRecordType.thisBaseObject());

      Properties loProperties = ObjectFactory.getProperties();
      loProperties.add(loProperty);
      // Set record type property.
      this.setProperties(loProperties);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] allocateRecordType", null,
          10000);
    } catch (RMException rme) {
      // The failure branches build the message with aoRecordType.getName() and the record name,
      // reporting 2556.
      RMException.getRMException(2556, 40000, rme,
          new Object[] {aoRecordType.getName(), getName()});
    } catch (NullPointerException ex) {
      RMException.getRMException(2556, 40000, ex,
          new Object[] {aoRecordType.getName(), getName()});
    } catch (Exception ex) {
      RMException.getRMException(2556, 40000, ex,
          new Object[] {aoRecordType.getName(), getName()});
    }
  }

  /**
   * Writes made through this.setProperties pass here: the map form of the properties feeds the
   * supersede check, then the record type check may add disposal reset values to aoProperties, and
   * only then does the superclass write them. Any failure is reported as 2557.
   */
  @Override
  public void setProperties(Properties aoProperties) {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setProperties(Properties) | aoProperties : < {%1} >", aoProperties,
          10000);

      Map loMap = this.getPropertiesMap(aoProperties);
      this.validateSupercedeProperty(loMap);
      // validateRecordTypeProperties may append to aoProperties, so it runs before the superclass
      // write for the reset values to be stored in the same call.
      validateRecordTypeProperties(aoProperties);
      super.setProperties(aoProperties);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setProperties(Properties)", null,
          10000);
    } catch (Exception ex) {
      RMException.getRMException(2557, 40000, ex, new Object[] {getName()});
    }
  }


  /**
   * With abFlag true, the stored recalculatephaseretention value is mapped before writing: 4
   * becomes 0 and 2 becomes 1, and other values add nothing. Example: a stored 4 adds the value 0
   * to aoProperties, which is written with the rest. The write then goes through the
   * single-argument override; updateProperties is the caller that passes true.
   */
  @Override
  public void setProperties(Properties aoProperties, boolean abFlag) {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setProperties(Properties, boolean) | aoProperties : < {%1} >, " +
          " abFlag : < {%2} >", new Object[] {aoProperties, Boolean.valueOf(abFlag)},
          10000);

      if (abFlag) {

        int liRecalculate = this.getPropertyIntValue("recalculatephaseretention");
        Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
        if (liRecalculate == 4) {

          loReCalculatePhaseRetention.setValue(0);
          // The adjusted value is appended to the caller's collection, so aoProperties is changed
          // in place.
          aoProperties.add(loReCalculatePhaseRetention);
        } else if (liRecalculate == 2) {

          loReCalculatePhaseRetention.setValue(1);
          aoProperties.add(loReCalculatePhaseRetention);
        }
      }
      this.setProperties(aoProperties);

      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setProperties(Properties, boolean)", null,
          10000);
    } catch (Exception ex) {
      RMException.getRMException(2557, 40000, ex, new Object[] {getName()});
    }
  }

  /**
   * @param aoProperties Properties
   */
  private void validateRecordTypeProperties(Properties aoProperties) {
    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateRecordTypeProperties | aoProperties : < {%1} >",
        aoProperties,
        10000);
    CustomObject loPrevRecordType;
    String asInheritedId;

    // The check runs only when AssociatedRecordType is among the properties being written; the new
    // value may be null.
    Map loMap = getPropertiesMap(aoProperties);
    if (loMap.containsKey("AssociatedRecordType")) {
      CustomObject loRecordType = (CustomObject) loMap.get("AssociatedRecordType");
      try {
        // The current record type and cutoff source are read before the write, so they describe
        // the state being replaced.
        Properties loProperties = getProperties(new String[] {"AssociatedRecordType", "CutoffInheritedFrom"});
        loPrevRecordType = (CustomObject) ((Property) loProperties.get(0)).getValue();
        asInheritedId = ((Property) loProperties.get(1)).getStringValue();

        // Worked cases, with previous type P whose id equals CutoffInheritedFrom: new value null
        // resets; a new type Q with another id resets; P again does not. When the cutoff came from
        // elsewhere, or there was no previous type, nothing is reset.
        if ((loRecordType == null && (loPrevRecordType != null && loPrevRecordType.getId().equals(asInheritedId))) ||
            (loRecordType != null
                && (loPrevRecordType != null && !loPrevRecordType.getId().equals(loRecordType.getId()))
                && (loPrevRecordType.getId().equals(asInheritedId)))) {

          // The default disposal values are appended to the same aoProperties so they are written
          // together with the record type change; the disposal phases are deleted at once, before
          // that write.
          aoProperties.addAll(getDefaultDiposalrelatedProps());
          removeDiposalPhases();
        }

      } catch (PropertyNotFoundException ex) {
        // A missing property is reported as 1102 with the record and the message.
        RMException.getRMException(1102, 40000, null,
            new Object[] {this, ex.getMessage()});
      }
    }
    LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateRecordTypeProperties", null,
        10000);

  }

  /**
   * @return Properties
   */
  private Properties getDefaultDiposalrelatedProps() throws RMException {

    // Builds a fresh collection on each call: the dates, phase id, phase action, review decision,
    // action type and CutoffInheritedFrom become null, CurrentPhaseExecutionStatus 1,
    // recalculatephaseretention 0, and IsScreeningRequired and IsFinalPhaseCompleted false.
    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getDefaultDiposalrelatedProps", null,
        10000);

    // Set cutoff date to null
    Properties loProperties = ObjectFactory.getProperties();
    Property loPropCutOff = ObjectFactory.getProperty("CutoffDate");
    loPropCutOff.setValue((Date) null);
    loProperties.add(loPropCutOff);

    // remove the current phase execution date
    Property loPhaseExecutionDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
    loPhaseExecutionDate.setValue((Date) null);
    loProperties.add(loPhaseExecutionDate);

    // remove the external event occurrence date
    Property loExtrnalEventOcuurenacedate = ObjectFactory.getProperty("ExternalEventOccurrenceDate");
    loExtrnalEventOcuurenacedate.setValue((Date) null);
    loProperties.add(loExtrnalEventOcuurenacedate);


    // remove the last sweep date
    Property loLastSweepdate = ObjectFactory.getProperty("LastSweepDate");
    loLastSweepdate.setValue((Date) null);
    loProperties.add(loLastSweepdate);

    // reset the current phase execution status
    Property loCurrentPhasedateStatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
    // The execution status is reset to 1; undeclare refuses only statuses above 1, so a reset
    // record passes that check.
    loCurrentPhasedateStatus.setValue(1);
    loProperties.add(loCurrentPhasedateStatus);

    Property loCurrPhaseID = ObjectFactory.getProperty("CurrentPhaseId");
    loCurrPhaseID.setValue((String) null);
    loProperties.add(loCurrPhaseID);

    // With CutoffInheritedFrom null, a later destroy finds no cutoff source and passes its first
    // check only in state -9996.
    Property loPropDispinher = ObjectFactory.getProperty("CutoffInheritedFrom");
    loPropDispinher.setValue((String) null);
    loProperties.add(loPropDispinher);

    // make Screen required false
    Property loPropIsScreen = ObjectFactory.getProperty("IsScreeningRequired");
    loPropIsScreen.setValue(false);
    loProperties.add(loPropIsScreen);

    Property loCurrentPhaseAction = ObjectFactory.getProperty("CurrentPhaseAction");
    loCurrentPhaseAction.setValue((CustomObject) null);
    loProperties.add(loCurrentPhaseAction);

    Property loCurrentPhaseReviewDecision = ObjectFactory.getProperty(
        "CurrentPhaseReviewDecision");
    loCurrentPhaseReviewDecision.setValue((String) null);
    loProperties.add(loCurrentPhaseReviewDecision);

    Property loRecalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
    loRecalculatePhaseRetention.setValue(0);
    loProperties.add(loRecalculatePhaseRetention);


    Property loCurrentActionType = ObjectFactory.getProperty("CurrentActionType");
    loCurrentActionType.setValue((Integer) null);
    loProperties.add(loCurrentActionType);

    Property loCurrentPhaseDecisionDate = ObjectFactory.getProperty("CurrentPhaseDecisionDate");
    loCurrentPhaseDecisionDate.setValue((Date) null);
    loProperties.add(loCurrentPhaseDecisionDate);

    Property loFinalPhase = ObjectFactory.getProperty("IsFinalPhaseCompleted");
    loFinalPhase.setValue(false);
    loProperties.add(loFinalPhase);


    LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getDefaultDiposalrelatedProps | loProperties : < {%1} >",
        loProperties,
        10000);
    return loProperties;
  }

    private void removeDiposalPhases() {
        try {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] removeDiposalPhases", null, 10000);
            // Deletes each custom object listed in DisposalPhases one by one; a missing property
            // is reported as 1102.
            Values loValues = this.getPropertyValuesValue("DisposalPhases");
            Iterator loIterator = loValues.iterator();

            while (loIterator.hasNext()) {
                Value loValue = (Value) loIterator.next();
                CustomObject loObject = (CustomObject) loValue.getValue();
                loObject.delete();
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] removeDiposalPhases", null, 10000);
        } catch (PropertyNotFoundException ex) {
            RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        }
    }

    /**
     * The Folder-based filing calls inherited from the base type are refused here with 1116;
     * filing goes through file(RMRecordContainer) and the internal super.file calls.
     */
    @Override
    public String file(Folder aoFolder, boolean abResolveUniqueness) {
        throw RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    /**
     * Refused like the other Folder-based file overload, whatever the containment name.
     */
    @Override
    public String file(Folder aoFolder, boolean abResolveUniqueness, String asContainmentName) {
        throw RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    /**
     * Refused with 1116; internal code unfiles through super.unfile or through the base Document
     * directly.
     */
    @Override
    public void unfile(Folder aoFolder) {
        RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    @Override
    public void unfile(Folder aoFolder, String asTargetContainmentName) {
        RMException.getRMException(1116, 40000, null, new Object[]{this});
    }

    public String[] getAssociatedDocumentIds() throws RMException {
        // Copies the ids from getDocumentIds into an array in RecordedDocuments order; a record
        // without documents gives 2510 there, wrapped as 2558.
        try {
            ArrayList loList = this.getDocumentIds();
            int liSize = loList.size();
            String[] lsDocURIs = new String[liSize];

            for (int i = 0; i < liSize; ++i) {
                lsDocURIs[i] = (String) loList.get(i);
            }

            return lsDocURIs;
        } catch (RMException rme) {
            throw RMException.getRMException(2558, 40000, rme, null);
        } catch (NullPointerException ex) {
            throw RMException.getRMException(2558, 40000, ex, new Object[]{this.getName()});
        } catch (Exception ex) {
            throw RMException.getRMException(2558, 40000, ex, new Object[]{this.getName()});
        }
    }

    private ArrayList getDocumentIds() {
        ArrayList assocDocs = this.getAssociatedDocuments();
        // An empty document list is reported as 2510; otherwise the ids are taken in list order.
        if (assocDocs.isEmpty()) {
            throw RMException.getRMException(2510, 40000, null, new Object[]{this});
        } else {
            ArrayList assocDocIDs = new ArrayList(assocDocs.size());

            for (int d = 0; d < assocDocs.size(); ++d) {
                assocDocIDs.add(((Document) assocDocs.get(d)).getId());
            }

            return assocDocIDs;
        }
    }

    protected ArrayList getAssociatedDocuments() {
        try {
            // Returns an empty list, not null, when RecordedDocuments has no value; a missing
            // property is reported as 1102.
            ArrayList assocDocs = new ArrayList(1);
            Values assocDocsValues = this.getPropertyValuesValue("RecordedDocuments");
            if (assocDocsValues != null) {
                Iterator it = assocDocsValues.iterator();

                while (it.hasNext()) {
                    Value value = (Value) it.next();
                    assocDocs.add((Document) value.getValue());
                }
            }

            return assocDocs;
        } catch (PropertyNotFoundException ex) {
            throw RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        }
    }

    @Override
    public TransportInputStream getContent() throws RMException {
        // Content of the first recorded document; a record without documents is reported as 2510
        // from getDocumentIds.
        String lsFirstDocId = (String) this.getDocumentIds().get(0);
        return this.getContent(lsFirstDocId);
    }

    public TransportInputStream getContent(String asDocumentId) throws RMException {
        ArrayList assocDocs = this.getAssociatedDocuments();
        // The id is matched ignoring case; an id not among the recorded documents is reported as
        // 5082, a record without documents as 2510.
        if (assocDocs != null && assocDocs.size() != 0) {
            Document selectedDoc = null;

            for (int d = 0; d < assocDocs.size(); ++d) {
                Document assocDoc = (Document) assocDocs.get(d);
                if (asDocumentId.equalsIgnoreCase(assocDoc.getId())) {
                    selectedDoc = assocDoc;
                    break;
                }
            }

            if (selectedDoc == null) {
                throw RMException.getRMException(5082, 40000, null, new Object[]{asDocumentId});
            } else {
                TransportInputStream tisResult = null;
                int[] contentElementTypes = selectedDoc.getContentElementObjectTypes();
                // Only the first content element decides: type 1038 returns stored content element
                // 1; type 1035 returns a stream over the reference location's bytes, tagged with
                // its MIME type; any other type, or no element, returns null.
                if (contentElementTypes != null && contentElementTypes.length > 0) {
                    if (contentElementTypes[0] == 1038) {
                        tisResult = selectedDoc.getContentElement(1);
                    } else if (contentElementTypes[0] == 1035) {
                        String referenceURL = selectedDoc.getContentReferenceLocation(1);
                        String referenceMimeType = selectedDoc.getContentReferenceMimeType(1);
                        // getBytes uses the platform default charset, and the stream size is the
                        // resulting byte count rather than the character count of the location.
                        byte[] urlBytes = referenceURL.getBytes();
                        ByteArrayInputStream referenceStream = new ByteArrayInputStream(urlBytes);
                        long streamSize = (long) urlBytes.length;
                        tisResult = new TransportInputStream(referenceStream, streamSize, 1, referenceMimeType,
                                referenceURL);
                    }
                }

                return tisResult;
            }
        } else {
            throw RMException.getRMException(2510, 40000, null, new Object[]{this});
        }
    }

    public void superceed(RecordInfo aoSupercededRecord) throws RMException {
        // Points SupercededBy at the given record's base object; the overriding setProperties runs
        // its supersede check on this value.
        Properties loProperties = ObjectFactory.getProperties();
        Property loProperty = ObjectFactory.getProperty("SupercededBy");
        loProperty.setValue(aoSupercededRecord.thisBaseObject());
        loProperties.add(loProperty);
        this.setProperties(loProperties);
    }

    public void synchronizeRecordFromDocument(Properties aoProperties, String asDocumentId) {
        RMObjectStore loRMOS = this.getObjectStore();

        try {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] synchronizeRecordFromDocument | aoProperties : < {%1} >,  asDocumentId : < {%2} >",
                    new Object[]{aoProperties, asDocumentId}, 10000);
            Document sourceDoc = null;
            Values assocDocsValues = this.getPropertyValuesValue("RecordedDocuments");
            // A record without recorded documents is reported as 2535 with the requested id.
            if (assocDocsValues == null || assocDocsValues.isEmpty()) {
                RMException.getRMException(2535, 40000, null, new Object[]{asDocumentId});
            }

            ArrayList assocDocsList = new ArrayList(1);
            Iterator it = assocDocsValues.iterator();

            while (it.hasNext()) {
                Value assocDocValue = (Value) it.next();
                // Null entries in RecordedDocuments are skipped.
                if (assocDocValue != null) {
                    assocDocsList.add(assocDocValue.getValue());
                }
            }

            // A null or blank id selects the first recorded document; otherwise the id is matched
            // ignoring case.
            if (asDocumentId != null && asDocumentId.trim().length() > 0) {
                for (int d = 0; d < assocDocsList.size(); ++d) {
                    Document doc = (Document) assocDocsList.get(d);
                    if (asDocumentId.equalsIgnoreCase(doc.getId())) {
                        sourceDoc = doc;
                        break;
                    }
                }
            } else {
                sourceDoc = (Document) assocDocsList.get(0);
            }

            if (sourceDoc == null) {
                RMException.getRMException(2535, 40000, null, new Object[]{asDocumentId});
            } else {
                String[] lsArrRecPropNames = null;
                // A null or empty aoProperties leaves the name array null, and that null is passed
                // on to sourceDoc.getProperties as it is.
                if (aoProperties != null && aoProperties.size() > 0) {
                    Iterator loAoPropsIterator = aoProperties.iterator();
                    lsArrRecPropNames = new String[aoProperties.size()];
                    Property loProperty = null;

                    int liCount;
                    for (liCount = 0; loAoPropsIterator.hasNext(); ++liCount) {
                        loProperty = null;
                        loProperty = (Property) loAoPropsIterator.next();
                        lsArrRecPropNames[liCount] = loProperty.getName();
                    }
                }

                Properties loDocProperties = sourceDoc.getProperties(lsArrRecPropNames);
                Properties loFilterProps = ObjectFactory.getProperties();
                ClassDescription loClsDesc = (ClassDescription) loRMOS.getObject(25, this.getClassId());
                PropertyDescriptions loPropDescs = loClsDesc.getPropertyDescriptions();
                // Only record properties that are not read-only, not system generated and not
                // system owned can receive values.
                loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsReadOnly", 1, false);
                loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsSystemGenerated", 1,
                        false);
                loPropDescs = (PropertyDescriptions) loPropDescs.filterByProperty("IsSystemOwned", 1, false);
                // Maps each writable record property's symbolic name to the ids of its property template
                HashMap loRecProp = new HashMap();
                Iterator loIterator = loPropDescs.iterator();
                PropertyDescription loPropDesc = null;
                ArrayList loList = new ArrayList(16);

                while (loIterator.hasNext()) {
                    loPropDesc = null;
                    loPropDesc = (PropertyDescription) loIterator.next();
                    // Each record property description's Ids are collected as strings into the
                    // reused list.
                    Values loValues = loPropDesc.getPropertyValuesValue("Ids");
                    Iterator loIdIterator = loValues.iterator();
                    loList.clear();
                    loList.ensureCapacity(loValues.size());

                    while (loIdIterator.hasNext()) {
                        Value loValue = (Value) loIdIterator.next();
                        loList.add(loValue.getStringValue());
                    }

                    // Example: a record property with template ids A and B maps its name to the
                    // list A, B; a new ArrayList is stored because loList is cleared for the next
                    // description.
                    loRecProp.put(loPropDesc.getPropertyStringValue("SymbolicName"), new ArrayList(loList));
                }

                Property loProperty = null;
                String lsPropName = null;
                Iterator loPropsIterator = loDocProperties.iterator();
                // The source document's own object store supplies the class description used for
                // properties the record does not name.
                ObjectStore docObjStore = ObjectFactory.getObjectStore(sourceDoc.getObjectStoreId(),
                        this.getSession());
                ClassDescription loDocClsDesc = (ClassDescription) docObjStore.getObject(25,
                        "{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}");
                PropertyDescriptions loDocPropDescs = loDocClsDesc.getPropertyDescriptions();

                while (loPropsIterator.hasNext()) {
                    loProperty = null;
                    lsPropName = null;
                    loProperty = (Property) loPropsIterator.next();
                    lsPropName = loProperty.getName();
                    // RecordInformation is never copied back onto the record.
                    if (!"RecordInformation".equalsIgnoreCase(lsPropName)) {
                        // A document property with the same symbolic name as a writable record
                        // property is copied as it is; otherwise the document's property
                        // description supplies template ids, and the first id shared with a record
                        // property picks the target name.
                        if (loRecProp.containsKey(lsPropName)) {
                            loFilterProps.add(loProperty);
                        } else {
                            boolean lbFoundValue = false;
                            // The document's description is found by symbolic name, and the first
                            // match is used.
                            PropertyDescription loDesc = (PropertyDescription) loDocPropDescs
                                    .filterByProperty("SymbolicName", 1, lsPropName).get(0);
                            Values loValues = loDesc.getPropertyValuesValue("Ids");
                            Iterator loValueIterator = loValues.iterator();

                            // Copy the document value onto the record property sharing a template id
                            while (loValueIterator.hasNext() && !lbFoundValue) {
                                Value loValue = (Value) loValueIterator.next();
                                String lsValue = loValue.getStringValue();

                                Iterator loHashIterator = loRecProp.keySet().iterator();
                                while (loHashIterator.hasNext()) {
                                    String lsSymName = (String) loHashIterator.next();
                                    ArrayList loHashList = (ArrayList) loRecProp.get(lsSymName);
                                    if (loHashList.contains(lsValue)) {
                                        Property loProp = ObjectFactory.getProperty(lsSymName);
                                        int liDataType = loProperty.getType();
                                        // The value is copied according to the document property's
                                        // data type; for object values (type 7) a Values list or a
                                        // single BaseObject is passed on. Other types leave the
                                        // new property without a value, but it is still added.
                                        switch (liDataType) {
                                            case 2:
                                                loProp.setValue(loProperty.getBooleanValue());
                                                break;
                                            case 3:
                                                loProp.setValue(loProperty.getDateValue());
                                                break;
                                            case 4:
                                                loProp.setValue(loProperty.getDoubleValue());
                                                break;
                                            case 6:
                                                loProp.setValue(loProperty.getIntValue());
                                                break;
                                            case 7:
                                                Object loObj = loProperty.getValue();
                                                if (loObj instanceof Values) {
                                                    loProp.setValue((Values) loObj);
                                                } else {
                                                    loProp.setValue((BaseObject) loObj);
                                                }
                                                break;
                                            case 8:
                                                loProp.setValue(loProperty.getStringValue());
                                                break;
                                            default:
                                                break;
                                        }
                                        loFilterProps.add(loProp);
                                        lbFoundValue = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // All collected values are written in one call through the overriding
                // setProperties.
                this.setProperties(loFilterProps);
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] synchronizeRecordFromDocument", null, 10000);
        } catch (PropertyNotFoundException ex) {
            // A missing property is reported as 1102; an RMException as 2559 without the record
            // name; other failures as 2559 with it.
            RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        } catch (RMException rme) {
            RMException.getRMException(2559, 40000, rme, null);
        } catch (NullPointerException ex) {
            RMException.getRMException(2559, 40000, ex, new Object[]{this.getName()});
        } catch (Exception ex) {
            RMException.getRMException(2559, 40000, ex, new Object[]{this.getName()});
        }

    }

    private void handleDeleteRecordException(Exception err, Set recordedDocuments) throws Exception {
        // Decides whether a failed delete can be retried as one batch: it needs at least two
        // recorded documents, a cause whose engine code is E_OBJECT_REFERENCES_OTHERS, and at
        // least one e-mail document among them; each other case is reported as 2544.
        if (recordedDocuments.size() < 2) {
            RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
        }

        Exception errCause = (Exception) err.getCause();
        if (errCause == null) {
            RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
        }

        // The cause is cast to EngineRuntimeException, and the codes are compared through their
        // string forms.
        if (((EngineRuntimeException) errCause).getExceptionCode().toString()
                .compareTo(ExceptionCode.E_OBJECT_REFERENCES_OTHERS.toString()) != 0) {
            RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
        } else {
            Set emailOrEmailSubClassDocs = this.getEmailClassDocuments(recordedDocuments);
            if (emailOrEmailSubClassDocs.isEmpty()) {
                RMException.getRMException(2544, 40000, err, new Object[]{this.getName()});
            } else {
                this.handleStrongLinkDocuments(emailOrEmailSubClassDocs, recordedDocuments);
            }
        }
    }

    private Set getRecordedDocuments() {
        // Uses a HashSet, so documents equal by equals are kept once; an empty list gives an empty
        // set.
        Set result = new HashSet();

        try {
            Values loValues = this.getPropertyValuesValue("RecordedDocuments");
            if (loValues.isEmpty()) {
                return result;
            }

            Iterator loIterator = loValues.iterator();

            while (loIterator.hasNext()) {
                Value loValue = (Value) loIterator.next();
                Document loDoc = (Document) loValue.getValue();
                result.add(loDoc);
            }
        } catch (PropertyNotFoundException ex) {
            // A missing RecordedDocuments property is reported as 1102.
            RMException.getRMException(1102, 40000, null, new Object[]{this, ex.getMessage()});
        }

        return result;
    }

    private void handleStrongLinkDocuments(Set emailOrEmailSubClassDocs, Set allRecordedDocuments)
            throws Exception {
        // Builds one UpdatingBatch in the domain of the record's document store; documents, e-mail
        // documents and the record are all added to it and sent with one updateBatch call.
        Session session = this.getSession();
        String domainName = RMUtil._getDocumentStore(this.getObjectStore()).getDomain();
        Connection connection = RMUtil.getCEConnection(session);
        Domain domain = Factory.Domain.getInstance(connection, domainName);
        UpdatingBatch ub = UpdatingBatch.createUpdatingBatchInstance(domain, RefreshMode.REFRESH);
        // removeAll changes the caller's set, leaving only the non-e-mail documents in it.
        allRecordedDocuments.removeAll(emailOrEmailSubClassDocs);
        Iterator iteAllDocs = allRecordedDocuments.iterator();

        while (iteAllDocs.hasNext()) {
            Document recordedDoc = (Document) iteAllDocs.next();
            String docId = recordedDoc.getId();
            String objectStoreId = recordedDoc.getObjectStoreId();
            // Each document is addressed through its own object store id, so documents from
            // several stores can share the batch.
            com.fentanix.api.core.ObjectStore os = Factory.ObjectStore.getInstance(domain,
                    new Id(objectStoreId));
            com.fentanix.api.core.Document engineDoc = Factory.Document.getInstance(os, "Document",
                    new Id(docId));
            com.fentanix.api.property.Properties engineProps = engineDoc.getProperties();
            // RecordInformation is cleared and an Update pending action is added before the
            // delete, so both changes travel in the batch.
            engineProps.putValue("RecordInformation", (EngineObject) null);
            engineDoc.addPendingAction(new Update());
            engineDoc.delete();
            ub.add(engineDoc, null);
        }

        Iterator iteEmailDocs = emailOrEmailSubClassDocs.iterator();

        while (iteEmailDocs.hasNext()) {
            Document emailDoc = (Document) iteEmailDocs.next();
            String emailId = emailDoc.getId();
            String objectStoreId = emailDoc.getObjectStoreId();
            com.fentanix.api.core.ObjectStore os = Factory.ObjectStore.getInstance(domain,
                    new Id(objectStoreId));
            com.fentanix.api.core.Document engineEmail = Factory.Document.getInstance(os, "Document",
                    new Id(emailId));
            com.fentanix.api.property.Properties engineProps = engineEmail.getProperties();
            engineProps.putValue("RecordInformation", (EngineObject) null);
            engineEmail.addPendingAction(new Update());
            // E-mail documents get the same treatment after the other documents.
            engineEmail.delete();
            ub.add(engineEmail, null);
        }

        // Delete the record
        Document record = (Document) this.thisBaseObject();
        String recordId = record.getId();
        String objectStoreId = record.getObjectStoreId();
        com.fentanix.api.core.ObjectStore os = Factory.ObjectStore.getInstance(domain, new Id(objectStoreId));
        com.fentanix.api.core.Document engineRecord = Factory.Document.getInstance(os, "Document",
                new Id(recordId));
        engineRecord.delete();
        ub.add(engineRecord, null);

        try {
            // A runtime failure of the batch is printed and reported as 2544 with the record name.
            ub.updateBatch();
        } catch (RuntimeException e) {
            e.printStackTrace();
            RMException.getRMException(2544, 40000, e, new Object[]{this.getName()});
        }

        allRecordedDocuments.removeAll(emailOrEmailSubClassDocs);
        // Documents from the non-e-mail set that can still be fetched with their content are
        // deleted one by one through the wcm API; a failure is reported as 2564 with the document
        // name.
        Set orphanDocs = this.getOrphanDocuments(allRecordedDocuments, session);
        if (!orphanDocs.isEmpty()) {
            Iterator iteOrphanDocs = orphanDocs.iterator();

            while (iteOrphanDocs.hasNext()) {
                Document theDoc = (Document) iteOrphanDocs.next();

                try {
                    theDoc.delete();
                } catch (Exception ex) {
                    RMException.getRMException(2564, 40000, ex, new Object[]{theDoc.getName()});
                }
            }
        }

    }

    private Set getOrphanDocuments(Set nonEmailDocs, Session session) {
        Set orphanDocs = new HashSet();
        // Documents are grouped by object store id so each store is opened once.
        Hashtable docsSortByObjectStore = new Hashtable();
        String objStoreID;
        Set docSet;
        Iterator iteNonEmailDocs = nonEmailDocs.iterator();

        while (iteNonEmailDocs.hasNext()) {
            Document theDoc = (Document) iteNonEmailDocs.next();
            objStoreID = theDoc.getObjectStoreId();
            if (docsSortByObjectStore.containsKey(objStoreID)) {
                docSet = (Set) docsSortByObjectStore.get(objStoreID);
                docSet.add(theDoc);
                docsSortByObjectStore.put(objStoreID, docSet);
            } else {
                docSet = new HashSet();
                docSet.add(theDoc);
                docsSortByObjectStore.put(objStoreID, docSet);
            }
        }

        // For each store, each document is fetched again with its content; those that succeed are
        // returned and those that fail are skipped silently, so the result holds the documents
        // that can still be read.
        Enumeration objStoreEnumeration = docsSortByObjectStore.keys();

        while (objStoreEnumeration.hasMoreElements()) {
            objStoreID = (String) objStoreEnumeration.nextElement();
            docSet = (Set) docsSortByObjectStore.get(objStoreID);
            if (!docSet.isEmpty()) {
                ObjectStore loOS = ObjectFactory.getObjectStore(objStoreID, session);
                Iterator iteDocs = docSet.iterator();

                while (iteDocs.hasNext()) {
                    Document doc = (Document) iteDocs.next();

                    try {
                        Document obj = (Document) loOS.getObject(doc.getObjectType(), doc.getId());
                        obj.getContent();
                        orphanDocs.add(doc);
                    } catch (Exception consumed) {
                    }
                }
            }
        }

        return orphanDocs;
    }

    private Set getEmailClassDocuments(Set recordedDocuments){
    	Set emailClassDocuments = new HashSet();

    	// The object store of the first document is used for the query.
    	Iterator iteDocuments = recordedDocuments.iterator();
        // An empty set gives an empty result without a query; otherwise the first document's
        // object store runs the query for all of them.
        if(iteDocuments.hasNext()) {
        	Document theDoc = (Document)iteDocuments.next();
        	ObjectStore loOS = ObjectFactory.getObjectStore(theDoc.getObjectStoreId(),theDoc.getSession());

        	// Ids of the documents of this record that are email items
        	String asQuerySQL = "SELECT Id FROM Document WHERE Document.This IN " +
        			"   (SELECT Tail FROM EmailItems WHERE Tail IN " +
        			"   (SELECT Document.This FROM Document WHERE Document.RecordInformation = Object('" + getId() + "')))";

        	String lsResultSet = RMUtil._getResultSet(loOS, asQuerySQL);
        	String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet,"Id");

        	Set emailDocIds = new HashSet();
        	// The ids are put in a set so each recorded document's id can be looked up directly.
        	for(int i=0; i<lsArrIds.length; i++){
        		emailDocIds.add(lsArrIds[i]);
        	}

        	// Iterate over the recordedDocuments and add all the emailDocs in that collection into 'emailClassDocuments'
        	Iterator iteEmail = recordedDocuments.iterator();
        	// Only documents from recordedDocuments whose id was returned by the query are kept.
        	while(iteEmail.hasNext()){
        		Document thePotentialEmailDoc = (Document)iteEmail.next();
        		if(thePotentialEmailDoc != null){
        			if(emailDocIds.contains(thePotentialEmailDoc.getId()))
        				emailClassDocuments.add(thePotentialEmailDoc);
        		}

        	}
        }

    	return emailClassDocuments;
    }

    private boolean deleteDocuments()
    {
        try
        {
            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] deleteDocuments", null, 10000 );

            // Despite the name, nothing is deleted here: each strong-linked document gets
            // RecordInformation set to null through its own setProperties.
            Values loValues = getPropertyValuesValue( "RecordedDocuments" );
            // An empty list returns false; every other path, including a missing property reported
            // as 1102, returns true.
            if( loValues.isEmpty() ) {
                return false;
            }

            Iterator loIterator = loValues.iterator();
            while( loIterator.hasNext() )
            {
                Value loValue = (Value) loIterator.next();
                Document loDoc = (Document) loValue.getValue();

                // isDocumentStrongLinked follows the document's document-valued properties to see
                // whether they lead to a record.
                if(isDocumentStrongLinked(loDoc))
                {
                    Properties loProps = ObjectFactory.getProperties();
                    Property loRecordLink = ObjectFactory.getProperty( "RecordInformation" );
                    loRecordLink.setValue((ValueObject)null);
                    loProps.add( loRecordLink );
                    loDoc.setProperties( loProps );
                }
            }

            LoggingUtil.setLoggerMessage( moRMLogger, "[exit] deleteDocuments", null, 10000 );

        }
        catch( PropertyNotFoundException ex )
        {
            RMException.getRMException( 1102, 40000, null, new Object[]{ this, ex.getMessage() } );

        }

        return true;
    }

    private void hardDeleteDocuments()
    {

        UpdatingBatch ub = null;
        try
        {
            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] hardDeleteDocuments", null, 10000 );

            Values loValues = getPropertyValuesValue( "RecordedDocuments" );
            // A null or empty list returns at once without opening a connection.
            if( loValues == null || loValues.isEmpty() ) {
                return; // No Documents to Delete
            }

            // Get the Connection, Domain and ObjectStore ...
            Session session = this.getSession();

            // The domain comes from the document store of this record's object store, and all
            // batches run in it.
            String domainName = RMUtil._getDocumentStore(getObjectStore()).getDomain();

            Connection conn = com.fentanix.rm.api.util.RMUtil.getCEConnection(session);
            Domain domain = Factory.Domain.getInstance(conn, domainName);

            // Get an instance of each ObjectStore and put them in a Map ...
            HashMap objStoreMap = new HashMap();

            com.fentanix.api.core.ObjectStore objStore = null;
            ArrayList docs = new ArrayList(1);
            Value value = null;
            Document doc = null;
            String docObjStoreId = null;
            Iterator it = loValues.iterator();
            while( it.hasNext() )
            {
                value = (Value) it.next();
                doc = (Document) value.getValue();
                docObjStoreId = doc.getObjectStoreId();
                // One core ObjectStore is created per distinct store id and reused for every
                // document in that store.
                if( !objStoreMap.containsKey( docObjStoreId ) )
                {
                    objStore = Factory.ObjectStore.getInstance( domain, new Id( docObjStoreId ) );
                    objStoreMap.put( docObjStoreId, objStore ); // Put the ObjectStore in the Map ..
                }
                docs.add( doc );
            }

            String docId = null;
            com.fentanix.api.core.Document ceDoc = null;
            com.fentanix.api.property.Properties ceProps = null;

            // Delete the documents in batches of at most 25
            int docsDeletedSoFar = 0;
            // Worked example: 60 documents give batches of 25, 25 and 10; docsDeletedSoFar is the
            // shared index across batches.
            while( docsDeletedSoFar < docs.size() )
            {

                int currentBatchSize = Math.min( 25, docs.size() - docsDeletedSoFar );
                // Each batch is created with NO_REFRESH, so the deleted objects are not reloaded
                // after the update.
                ub = UpdatingBatch.createUpdatingBatchInstance( domain, RefreshMode.NO_REFRESH );

                for( int d = 0; d < currentBatchSize; d++ )
                {
                    doc = (Document) docs.get( docsDeletedSoFar );
                    docObjStoreId = doc.getObjectStoreId();
                    objStore = (com.fentanix.api.core.ObjectStore) objStoreMap.get( docObjStoreId );
                    docId = doc.getId();
                    ceDoc = Factory.Document.getInstance( objStore, "Document", new Id( docId ) );
                    ceProps = ceDoc.getProperties();
                    // putObjectValue adds RecordInformation to the locally created property set so
                    // the following get finds it; the value then set and sent is null.
                    ceProps.putObjectValue( "RecordInformation", ceDoc );
                    ceDoc.getProperties().get( "RecordInformation" ).setObjectValue( null );
                    ceDoc.delete();
                    ub.add( ceDoc, null );
                    docsDeletedSoFar++;
                }

                // Each batch is sent before the next is built, so documents in earlier batches are
                // already deleted when a later batch fails.
                ub.updateBatch();
            }

            LoggingUtil.setLoggerMessage( moRMLogger, "[exit] hardDeleteDocuments", null, 10000 );

        }
        catch( EngineRuntimeException ex )
        {
            // Engine failures with code E_OBJECT_REFERENCED are reported as 2605, then 2564 with
            // the message.
            ExceptionCode exCode = ex.getExceptionCode();
            if( exCode != null && exCode == ExceptionCode.E_OBJECT_REFERENCED )
            {
                RMException.getRMException( 2605, 40000, null, new Object[]{ this } );
            }
            RMException.getRMException( 2564, 40000, null, new Object[]{ this, ex.getMessage() } );
        }
        catch( PropertyNotFoundException ex )
        {
            RMException.getRMException( 1102, 40000, null, new Object[]{ this, ex.getMessage() } );
        }
    }

    // Per class id: names and cardinalities of the object properties that reference documents
    private static final Map docOVPs = new HashMap();

    /**
     * Walks the document-valued properties of aoDocument and passes each value to checkIsRecord,
     * which may call back here for a nested document. The first time a class id is seen, its
     * property descriptions are filtered to data type 7 and deletion action 2, then to those whose
     * RequiredClass is a subclass of the fixed class id; the names and cardinalities are cached in
     * docOVPs.
     */
    private boolean isDocumentStrongLinked(Document aoDocument) throws RMException
    {
        try {

        	// Returns true if one of the document's object properties that reference
        	// documents leads, directly or through further documents, to a record.

            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] isDocumentStrongLinked | aoDocument : < {%1} >",
                                            aoDocument, 10000 );

            boolean lbIsStrongLinked = false;
            String lsClassId = aoDocument.getClassId();
            ArrayList loArrListPropNames, loArrListCardinality;

            // Cached lists are reused for later documents of the same class; entries are added and
            // not removed.
            if( docOVPs.containsKey( lsClassId ) ) {
                Object[] loObjArr = (Object[]) docOVPs.get( lsClassId );
                loArrListPropNames = (ArrayList)loObjArr[0];
                loArrListCardinality = (ArrayList)loObjArr[1];
            } else {

                String lsObjectStore = aoDocument.getObjectStoreId();
                ObjectStore loOS = ObjectFactory.getObjectStore(lsObjectStore,aoDocument.getSession());
                ClassDescription loClassDesc = (ClassDescription)loOS.getObject(25, aoDocument.getClassId());
                PropertyDescriptions loPropDescs = loClassDesc.getPropertyDescriptions();
                loPropDescs = (PropertyDescriptions)
                                loPropDescs.filterByProperty("DataType", 1, 7);
                loPropDescs = (PropertyDescriptions)
                                loPropDescs.filterByProperty("DeletionAction", 1, 2);

                loArrListPropNames = new ArrayList();
                loArrListCardinality = new ArrayList();

                Iterator loIterator = loPropDescs.iterator();
                while(loIterator.hasNext())
                {
                    PropertyDescription loPropDesc = (PropertyDescription)loIterator.next();
                    Properties loProps = loPropDesc.getProperties();
                    Iterator loTempIterator = loProps.iterator();
                    while (loTempIterator.hasNext())
                    {
                        Property Prop = (Property)loTempIterator.next();
                        // DocOVP.RequiredClass is Document ...
                        if (Prop.getType() == 7 &&
                                               "RequiredClass".equals(Prop.getName()) ) {
                            ClassDescription loClassDescProp = (ClassDescription)Prop.getValue();
                            if (loClassDescProp.isSubclassOf("{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}" /*Document*/)) {
                                // Symbolic name and cardinality are read together, so their lists
                                // stay aligned by index.
                                Properties loProperties = loPropDesc.getProperties(new String[] {"SymbolicName", "Cardinality"});
                                String lsPropName = ((Property)loProperties.get(0)).getStringValue();
                                loArrListPropNames.add(lsPropName);
                                loArrListCardinality.add(Integer.valueOf(((Property)loProperties.get(1)).getIntValue()));
                            }
                        }
                    }
                }

                // Names and cardinalities are stored as a two-element array, names first.
                Object[] loObjArr = { loArrListPropNames, loArrListCardinality };
                docOVPs.put(lsClassId, loObjArr);
            }

            for(int liCount = 0; liCount < loArrListPropNames.size(); liCount++)
            {
                // Cardinalities 1 and 2 are read as value lists and 0 as a single value; a single
                // value that cannot be read is skipped.
                if( ((Integer)loArrListCardinality.get(liCount)).intValue() == 1 ||
                    ((Integer)loArrListCardinality.get(liCount)).intValue() == 2 ) {
                    Values loValues = aoDocument.getPropertyValuesValue((String)loArrListPropNames.get(liCount));
                    for(int liVal = 0; liVal < loValues.size(); liVal++)
                    {
                        Value loValue = (Value)loValues.get(liVal);
                        Object loObject = loValue.getValue();

                        // Returns true on the first value that leads to a record; the remaining
                        // properties are not read.
                        if(checkIsRecord(loObject)) {
                            lbIsStrongLinked = true;
                            return lbIsStrongLinked;
                        }
                    }
                } else if( ((Integer)loArrListCardinality.get(liCount)).intValue() == 0 ) {
                    Object loObject = null;
                    try {
                    loObject = aoDocument.getPropertyValue((String)loArrListPropNames.get(liCount));
                    } catch(PropertyNotFoundException ex) {
                        continue; // skip properties that cannot be read
                    }

                    if(checkIsRecord(loObject)) {
                        lbIsStrongLinked = true;
                        return lbIsStrongLinked;
                    }
                }
            }

            LoggingUtil.setLoggerMessage( moRMLogger, "[exit] isDocumentStrongLinked", null, 10000 );

            return lbIsStrongLinked;
        }
        catch( RMException rme ) {
            // Failures, including a missing list property, are reported as 2545 with the document
            // name.
            throw RMException.getRMException( 2545, 40000, rme, new Object[]{ aoDocument.getName() } );
        } 
        catch(Exception ex)
        {
            throw RMException.getRMException( 2545, 40000, ex, new Object[]{ aoDocument.getName() } );
        }
    }


    private boolean checkIsRecord(Object aoObject)
    {
        boolean lbIsRecord = false;

        try
        {
            LoggingUtil.setLoggerMessage( moRMLogger, "[enter] checkIsRecord | aoObject : < {%1} >",
                                                     aoObject, 10000 );
            // Null and objects that are not Documents do not count as records.
            if( aoObject == null || !(aoObject instanceof Document)) {
                LoggingUtil.setLoggerMessage( moRMLogger, "[exit] checkIsRecord", null, 10000 );
                return lbIsRecord;
            }

            // A document with RecordInformation set counts as linked to a record.
            Document loDoc = (Document) ((Document)aoObject).getPropertyValue("RecordInformation");

            // If the Property is not set the recorded documents are not set,
            // recursively check other strong linked properties on this document for a "recordInformation" property
            if( loDoc == null ) {
                // Without RecordInformation, the search recurses into that document's own
                // strong-link properties. Example: A points to B, B points to C, and C has
                // RecordInformation; checking A reaches C through B and returns true.
                lbIsRecord = isDocumentStrongLinked((Document)aoObject);
                LoggingUtil.setLoggerMessage( moRMLogger, "[exit] checkIsRecord", null, 10000 );
            } else {
                lbIsRecord = true;
            }

        }
        catch(PropertyNotFoundException ex)
        {
            // A missing RecordInformation property is reported as 1102 with the object and the
            // message.
            throw RMException.getRMException( 1102, 40000, null, new Object[]{ aoObject, ex.getMessage() } );
        }

        return lbIsRecord;
    }

    public Properties getDocumentProperties(String asDocId, String[] asArrProps) throws RMException
    {

        // Looks up asDocId among the recorded documents ignoring case and returns the named
        // properties of that document.
        ArrayList assocDocs = getAssociatedDocuments();

        if( (assocDocs == null) || (assocDocs.size() == 0) )
        {
            // A record without recorded documents is reported as 2510; an unknown id below as
            // 5082; a missing property as 1102.
            throw RMException.getRMException( 2510, 40000, null, new Object[]{ this } );
        }

        Document selectedDoc = null;
        Document assocDoc;

        // Iterate over the associated documents and find the one with the given id ...
        for( int d = 0; d < assocDocs.size(); d++ )
        {
            assocDoc = (Document) assocDocs.get( d );
            if( asDocId.equalsIgnoreCase( assocDoc.getId() ) )
            {
                // Got the doc ...
                selectedDoc = assocDoc;
                break;
            }
        }

        if( selectedDoc == null ) /*is an invalid document id ...*/
        {
            throw RMException.getRMException( 5082, 40000, null, new Object[]{ asDocId } );
        }

        try
        {
            return selectedDoc.getProperties( asArrProps );
        }
        catch( PropertyNotFoundException ex )
        {
            throw RMException.getRMException( 1102, 40000, null, new Object[]{ this, ex.getMessage() } );
        }
    }

    public void testFileUnFile(Folder aoFolder)
    {
        // Unfiles through the superclass, going around the blocking unfile override of this class.
        super.unfile(aoFolder);
    }

    public String getSecurityParentHierarchicalPropertiesXML( String[] asArrProps, int aiRMType ) throws RMException
    {
        LoggingUtil.setLoggerMessage( moRMLogger, "[enter] getSecurityParentHierarchicalPropertiesXML ",
                                      null, 10000 );
        // The result stays an empty string when no combination below matches.
        String loParentPropertiesXML = "";

        int liSecurityParentEntityType = 0;
        int liParentEntityType = 0;
        Folder loParentFolder = null;

        RMObjectStore loRMObjectStore = getObjectStore();

        // The security parent is read before the try block, so its failures are not caught by the
        // handler below.
        Folder loSecurityParentFolder = getSecurityParent();

        try
        {
            if( loSecurityParentFolder != null )
                liSecurityParentEntityType = loSecurityParentFolder.getPropertyIntValue( "RMEntityType" );
            loRMObjectStore.getObject( liSecurityParentEntityType, loSecurityParentFolder.getId() );

            // aiRMType 0, or a type equal to the security parent's own, returns the security
            // parent's properties XML directly.
            if( aiRMType == 0 || aiRMType == liSecurityParentEntityType )
            {
                loParentPropertiesXML = ((ReadableMetadataObject) loSecurityParentFolder).getPropertiesXML( asArrProps );
            }
            else if( aiRMType == 101
                     && (liSecurityParentEntityType == 105
                         || liSecurityParentEntityType == 110
                         || liSecurityParentEntityType == 108
                         || liSecurityParentEntityType == 106
                         || liSecurityParentEntityType == 103) )
            {
                loParentFolder = (Folder) loSecurityParentFolder.getPropertyValue( "Parent" );
                liParentEntityType = loParentFolder.getPropertyIntValue( "RMEntityType" );
                if( liParentEntityType == aiRMType )
                {
                    loParentPropertiesXML = ((ReadableMetadataObject) loParentFolder).getPropertiesXML( asArrProps );
                }
                else
                {
                    loParentFolder = (Folder) loParentFolder.getPropertyValue( "Parent" );
                    liParentEntityType = loParentFolder.getPropertyIntValue( "RMEntityType" );
                    if( liParentEntityType == aiRMType )
                    {
                        loParentPropertiesXML = ((ReadableMetadataObject) loParentFolder).getPropertiesXML( asArrProps );
                    }
                }
            }
            else if( (aiRMType == 105
                      || aiRMType == 110
                      || aiRMType == 108
                      || aiRMType == 106)
                     && liSecurityParentEntityType == 103 )
            {
                loParentFolder = (Folder) loSecurityParentFolder.getPropertyValue( "Parent" );
                liParentEntityType = loParentFolder.getPropertyIntValue( "RMEntityType" );
                if( liParentEntityType == aiRMType )
                {
                    loParentPropertiesXML = ((ReadableMetadataObject) loParentFolder).getPropertiesXML( asArrProps );
                }
            }
            else if( aiRMType == 103 && liSecurityParentEntityType == 103 )
            {
                liParentEntityType = loSecurityParentFolder.getPropertyIntValue( "RMEntityType" );
                if( liParentEntityType == aiRMType )
                {
                    loParentPropertiesXML = ((ReadableMetadataObject) loSecurityParentFolder).getPropertiesXML( asArrProps );
                }
            }
            else
            {
                // Any other combination of requested and actual type is reported as 5236.
                RMException.getRMException( 5236, 40000, null, null );
            }
        }
        catch( PropertyNotFoundException ex )
        {
        }

        LoggingUtil.setLoggerMessage( moRMLogger, "[exit]  getSecurityParentHierarchicalPropertiesXML | loPropertiesXML : < {%1} >",
                                        new Object[]{loParentPropertiesXML}, 10000 );
        return loParentPropertiesXML;
    }
	
	
	/***
	 * This method returns the retention properties in xml format
	 * @return
	 * @throws PropertyNotFoundException
	 * @throws ParserConfigurationException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getRetentionPropertiesXML() throws PropertyNotFoundException, ParserConfigurationException{
		LoggingUtil.setLoggerMessage (moRMLogger, "[enter] getDispositionPropertiesXML ", null, 10000);
		// Dates are formatted in GMT, with no zone suffix in the text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// loCustomObjectsMap collects property names and values for the XML;
		// loPropertiesFromParentSubMap records, per name, the folder a value was taken from; the
		// other two maps become nested property entries.
		Map loCustomObjectsMap = new HashMap();
		Map loDispositionSubMap = new HashMap();
		Map loPhaseActionSubMap = new HashMap();
		Map loPropertiesFromParentSubMap = new HashMap();
		

		CustomObject loDispositionSchedule = null;
		CustomObject loRecordType = null;
		CustomObject loCurentPhaseAction = null;
		Document loAssociatedWorkflow=null;
		String loDispositionPropertiesXML = "";
	 	String lsActionName = "";
		 String lsScheduleGUID = "";
		 String lsPhaseActionGUID = "";
		 int liActionType = 0;
		 
		 Date ldCutOffDate = null;
		 Date ldCurrentPhaseExecutionDate = null;
		 String lsCutOffDate = "";
		 String lsCurrentPhaseExecutionDate = "";
		 
		 
		RMObjectStore loRMObjectStore = getObjectStore();

		try{
			Properties loProperties = getProperties(new String[]{"CutoffDate","CurrentPhaseExecutionDate" ,"CurrentPhaseAction","AssociatedRecordType"});

			ldCutOffDate = ((Property)loProperties.get(0)).getDateValue();
			// Each date is added to the map only when it is set.
			if(ldCutOffDate!=null){
				lsCutOffDate = dateFormat.format(ldCutOffDate);
				loCustomObjectsMap.put("CutOffDate", lsCutOffDate);
			}
			
			ldCurrentPhaseExecutionDate = ((Property)loProperties.get(1)).getDateValue();
			if(ldCurrentPhaseExecutionDate!=null){
				lsCurrentPhaseExecutionDate = dateFormat.format(ldCurrentPhaseExecutionDate);
				loCustomObjectsMap.put("CurrentPhaseExecutionDate", lsCurrentPhaseExecutionDate);
			}
			
			loCurentPhaseAction = (CustomObject)((Property)loProperties.get(2)).getValue();
			// The phase action's name and id go into a sub-map; its workflow name, when set, and
			// action type go into the main map.
			if (loCurentPhaseAction != null){
				Properties loCurentPhaseActionProperties = loCurentPhaseAction.getProperties(new String[]{"ActionName","DefaultWorkflow","ActionType","Id"});
				lsActionName = ((Property)loCurentPhaseActionProperties.get(0)).getStringValue();
				loAssociatedWorkflow = (Document)((Property)loCurentPhaseActionProperties.get(1)).getValue();
				liActionType = ((Property)loCurentPhaseActionProperties.get(2)).getIntValue();
				lsPhaseActionGUID = ((Property)loCurentPhaseActionProperties.get(3)).getStringValue();
				
				loPhaseActionSubMap.put("CurrentPhaseAction", lsActionName);
				loPhaseActionSubMap.put("Id", lsPhaseActionGUID);
				if (loAssociatedWorkflow != null)
					loCustomObjectsMap.put("DefaultWorkflow", loAssociatedWorkflow.getName());
				loCustomObjectsMap.put("ActionType", String.valueOf(liActionType));
				loCustomObjectsMap.put("PhaseActionSubMap", loPhaseActionSubMap);
			}

			// With a record type, only its disposal schedule is read from it: schedule name and id
			// go into a sub-map, the trigger name into the main map, even when it is empty.
			loRecordType = (CustomObject)((Property)loProperties.get(3)).getValue();
			if (loRecordType!=null){
				
				String lsTriggerName = "";
				String loDispositionScheduleName="";
				loDispositionSchedule = (CustomObject) loRecordType.getPropertyValue("DisposalSchedule");
				if(loDispositionSchedule != null){
					loDispositionScheduleName = loDispositionSchedule.getName();
					Properties loDispositionScheduleProperties = loDispositionSchedule.getProperties(new String[]{"Id","CutoffDisposalTrigger"});
					lsScheduleGUID = ((Property)loDispositionScheduleProperties.get(0)).getStringValue();
					loDispositionSubMap.put("DisposalSchedule", loDispositionScheduleName);
					loDispositionSubMap.put("Id", lsScheduleGUID);
					loCustomObjectsMap.put("DispositionScheduleSubMap", loDispositionSubMap);
					
					CustomObject loDisposalTrigger = (CustomObject)((Property)loDispositionScheduleProperties.get(1)).getValue();
					if(loDisposalTrigger!=null){
						lsTriggerName = loDisposalTrigger.getName();
					}
					loCustomObjectsMap.put("CutoffDisposalTrigger", lsTriggerName);
				}
				
			}else{
				//get values from parent folder
				String lsTriggerName = "";
				String lsAssociatedScheduleFolderId = getPropertyStringValue("CutoffInheritedFrom");
				if(lsAssociatedScheduleFolderId==null || lsAssociatedScheduleFolderId.equals("")){
					Folder lsParentFolder = null;
					RMFolder loRMFolder = null;
					int liRMEntityType = 0 ;
					Folder loSecurityParentFolder = this.getSecurityParent();
					liRMEntityType = loRMObjectStore.getRMEntityType(loSecurityParentFolder.getId());
					if(liRMEntityType==103){
							lsParentFolder = (Folder)loSecurityParentFolder.getPropertyValue("Parent"); 
							liRMEntityType = loRMObjectStore.getRMEntityType(lsParentFolder.getId());
							loRMFolder = (RMFolder)loRMObjectStore.getObject (liRMEntityType,	lsParentFolder.getId());
					}else{
						liRMEntityType = loRMObjectStore.getRMEntityType(loSecurityParentFolder.getId());
						loRMFolder = (RMFolder)loRMObjectStore.getObject (liRMEntityType,	loSecurityParentFolder.getId());
					}
					
					Properties loVolumeProperties = loRMFolder.getProperties(new String[]{"CurrentPhaseExecutionDate" ,"CurrentPhaseAction"});
					
					ldCutOffDate = loRMFolder.getPropertyDateValue("CutOffDate");
					if(ldCutOffDate!=null){
						lsCutOffDate = dateFormat.format(ldCutOffDate);
						loCustomObjectsMap.put("CutOffDate", lsCutOffDate);
						loPropertiesFromParentSubMap.put("CutOffDate", loRMFolder.getName());
					}
					
					ldCurrentPhaseExecutionDate = ((Property)loVolumeProperties.get(0)).getDateValue();
					if(ldCurrentPhaseExecutionDate!=null){
						lsCurrentPhaseExecutionDate = dateFormat.format(ldCurrentPhaseExecutionDate);
						loCustomObjectsMap.put("CurrentPhaseExecutionDate", lsCurrentPhaseExecutionDate);
						loPropertiesFromParentSubMap.put("CurrentPhaseExecutionDate", loRMFolder.getName());
					}
					
					loCurentPhaseAction = (CustomObject)((Property)loVolumeProperties.get(1)).getValue();
					if (loCurentPhaseAction != null){
						Properties loCurentPhaseActionProperties = loCurentPhaseAction.getProperties(new String[]{"ActionName","DefaultWorkflow","ActionType","Id"});
						lsActionName = ((Property)loCurentPhaseActionProperties.get(0)).getStringValue();
						loAssociatedWorkflow = (Document)((Property)loCurentPhaseActionProperties.get(1)).getValue();
						liActionType = ((Property)loCurentPhaseActionProperties.get(2)).getIntValue();
						lsPhaseActionGUID = ((Property)loCurentPhaseActionProperties.get(3)).getStringValue();
						
						
						loPhaseActionSubMap.put("CurrentPhaseAction", lsActionName);
						loPhaseActionSubMap.put("Id", lsPhaseActionGUID);
						if (loAssociatedWorkflow != null)
							loCustomObjectsMap.put("DefaultWorkflow", loAssociatedWorkflow.getName());
						loCustomObjectsMap.put("ActionType", String.valueOf(liActionType));
						loCustomObjectsMap.put("PhaseActionSubMap", loPhaseActionSubMap);
						loPropertiesFromParentSubMap.put("CurrentPhaseAction", loRMFolder.getName());
						loPropertiesFromParentSubMap.put("DefaultWorkflow", loRMFolder.getName());					
						loPropertiesFromParentSubMap.put("ActionType", loRMFolder.getName());
					}
					
					// The folder's disposal schedule is added like the record type's, but the
					// trigger name only when there is a trigger.
					loDispositionSchedule = (CustomObject) loRMFolder.getPropertyValue("DisposalSchedule");
					if(loDispositionSchedule != null){
						String loDispositionScheduleName = loDispositionSchedule.getName();
						loDispositionSubMap.put("DisposalSchedule", loDispositionScheduleName);
						Properties loDispositionScheduleProperties = loDispositionSchedule.getProperties(new String[]{"Id","CutoffDisposalTrigger"});
						lsScheduleGUID = ((Property)loDispositionScheduleProperties.get(0)).getStringValue();
						loDispositionSubMap.put("Id", lsScheduleGUID);
						loCustomObjectsMap.put("DispositionScheduleSubMap", loDispositionSubMap);
						
						CustomObject loDisposalTrigger = (CustomObject)((Property)loDispositionScheduleProperties.get(1)).getValue();
						if(loDisposalTrigger!=null){
							lsTriggerName = loDisposalTrigger.getName();
							loCustomObjectsMap.put("CutoffDisposalTrigger", lsTriggerName);
						}
						loPropertiesFromParentSubMap.put("DisposalSchedule", loRMFolder.getName());
					}
					
				}else{
					// When CutoffInheritedFrom is set, only the disposal schedule of the folder
					// with that id is read, and it is marked as coming from that folder.
					RMFolder loRMFolder = null;
					int liRMEntityType = loRMObjectStore.getRMEntityType(lsAssociatedScheduleFolderId);
				
					loRMFolder = (RMFolder)loRMObjectStore.getObject (liRMEntityType,	lsAssociatedScheduleFolderId);

					loDispositionSchedule = (CustomObject) loRMFolder.getPropertyValue("DisposalSchedule");
					if(loDispositionSchedule != null){
						String loDispositionScheduleName = loDispositionSchedule.getName();
						loDispositionSubMap.put("DisposalSchedule", loDispositionScheduleName);
						Properties loDispositionScheduleProperties = loDispositionSchedule.getProperties(new String[]{"Id","CutoffDisposalTrigger"});
						lsScheduleGUID = ((Property)loDispositionScheduleProperties.get(0)).getStringValue();
						loDispositionSubMap.put("Id", lsScheduleGUID);
						loCustomObjectsMap.put("DispositionScheduleSubMap", loDispositionSubMap);
						
						CustomObject loDisposalTrigger = (CustomObject)((Property)loDispositionScheduleProperties.get(1)).getValue();
						if(loDisposalTrigger!=null){
							lsTriggerName = loDisposalTrigger.getName();
						}
						loCustomObjectsMap.put("CutoffDisposalTrigger", lsTriggerName);
						loPropertiesFromParentSubMap.put("DisposalSchedule", loRMFolder.getName());
					}
				}
			}

		 // Both maps are rendered into one XML document by getCustomPropertiesXML.
		 loDispositionPropertiesXML = getCustomPropertiesXML(loCustomObjectsMap, loPropertiesFromParentSubMap);
		 
		}catch (PropertyNotFoundException ex){	
			 // A missing property is reported as 1102, a parser setup failure as 5050, and any
			 // other failure is printed and reported as 5195.
			 RMException.getRMException (	1102, 40000, null,	new Object[] { this, ex.getMessage() });
		}catch (ParserConfigurationException ex1){	
			 RMException.getRMException (	5050, 40000, null, null);
		}catch(Exception e){
			e.printStackTrace();
			RMException.getRMException (	5195, 40000, null, null);
		}
				 
		LoggingUtil.setLoggerMessage (moRMLogger, "[exit]  getDispositionPropertiesXML | loDispositionPropertiesXML : < {%1} >", new Object[]{loDispositionPropertiesXML},10000);
		return loDispositionPropertiesXML;
	}

	
	 public String getCustomPropertiesXML(Map loCustomMap, Map loPropertiesFromParentMap)throws ParserConfigurationException, PropertyNotFoundException
	 {
	 // Renders response, objectset and customobject with the object store's id and name and a
	 // properties element. Each plain map entry becomes a property with name, value and
	 // FromParent; the two sub-map keys become one property each, holding an Id element and a name
	 // and value per other key.
	 LoggingUtil.setLoggerMessage (moRMLogger, "[enter] getCustomPropertiesXML ", null, 10000);

	  String lsCustomPropertiesXML = "";
	  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	  dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	  // Reads this record's CutOffDate; the value is not used below.
	  getPropertyDateValue("CutOffDate");
	  String loProsArray[] = new String[0];
	  String loProsSubArray[] = new String[0];
	  // RMUtil supplies an empty DOM document to build on.
	  org.w3c.dom.Document loDocument = RMUtil._getNewDocument();
	  try{
	   Element loResponse = loDocument.createElement("response");
	   Element loObjectSet = loDocument.createElement("objectset");
	   Element loProperties = loDocument.createElement("properties");
	   Element loCustomObject = loDocument.createElement("customobject");
	   Element loObjectStore = loDocument.createElement("objectstore");
	   
	   Element loId = loDocument.createElement("id");
	   loId.appendChild(loDocument.createTextNode(getObjectStore().getId()));
	      Element loName = loDocument.createElement("name");
	      loName.appendChild(loDocument.createTextNode(getObjectStore().toString()));
	      
	      loObjectStore.appendChild(loId);
	   loObjectStore.appendChild(loName);
	      loCustomObject.appendChild(loObjectStore);
	      loDocument.createElement("phases");
	      
	      Set loSet = loCustomMap.keySet();
	      loProsArray = (String[])loSet.toArray(loProsArray);
	      String loValue = "";
	      String loSubValue = "";
	      String loKey = "";
	      String loSubKey = "";
		      // Key order follows the HashMap, so the order of property elements in the output is
		      // not fixed.
		      for (int i = 0; i < loProsArray.length; i++){
		       loKey = loProsArray[i];
		       if (loKey != null) {
		        // The two sub-map keys are matched ignoring case; every other key is treated as a
		        // plain string value.
		        if ((loKey.equalsIgnoreCase("DispositionScheduleSubMap")) || (loKey.equalsIgnoreCase("PhaseActionSubMap"))) {
		         Map loSubValueMap = (Map)loCustomMap.get(loProsArray[i]);
		         Set loSubKetSet = loSubValueMap.keySet();
		         loProsSubArray = (String[])loSubKetSet.toArray(loProsSubArray);
		         String lsGUID = "";
		         Element loProperty = loDocument.createElement("property");
		         for (int j = 0; j < loProsSubArray.length; j++){
		          loSubKey = loProsSubArray[j];
		          if (loSubKey != null){
		           loSubValue = (String)loSubValueMap.get(loProsSubArray[j]);

		           // The sub-map's Id becomes its own Id element rather than a name and value
		           // pair.
		           if (loSubKey.equalsIgnoreCase("Id")){
		            Element loPropertyId = loDocument.createElement("Id");
		            lsGUID = (String)loSubValueMap.get(loSubKey);
		            loPropertyId.appendChild(loDocument.createTextNode(lsGUID));
		            loProperty.appendChild(loPropertyId);
		       }else{
		             Element loPropertyName = loDocument.createElement("name");
		             loPropertyName.appendChild(loDocument.createTextNode(loSubKey));

		             Element loPropertyValue = loDocument.createElement("value");
		             loPropertyValue.appendChild(loDocument.createTextNode(loSubValue));

		             Element loPropertyFromParent = loDocument.createElement("FromParent");
		             Element loPropertyParentName = loDocument.createElement("ParentName");
		             // FromParent holds 1, followed by a ParentName with the folder name, when the
		             // parent map has the key, and 0 otherwise; with a null parent map FromParent
		             // is added empty.
		             if (loPropertiesFromParentMap != null) { 
		               if (loPropertiesFromParentMap.containsKey(loSubKey)) {
		                 loSubValue = (String)loPropertiesFromParentMap.get(loSubKey);
		                 loPropertyFromParent.appendChild(loDocument.createTextNode("1"));
		                 loPropertyParentName.appendChild(loDocument.createTextNode(loSubValue));
		               }else{
		                 loPropertyFromParent.appendChild(loDocument.createTextNode("0"));
		               }
		             }
		        
		             loProperty.appendChild(loPropertyName);
		             loProperty.appendChild(loPropertyValue);
		             if ((loPropertiesFromParentMap != null) && (loPropertiesFromParentMap.containsKey(loSubKey))){
		                 loProperty.appendChild(loPropertyFromParent);
		                 loProperty.appendChild(loPropertyParentName);
		             }else{
		               loProperty.appendChild(loPropertyFromParent);
		             }
		            }
		         
		           // The same property element is appended after each sub-key; a DOM node appended
		           // again is moved, so it appears once.
		           loProperties.appendChild(loProperty);
		          }
		         }
		        }else{
		         // A plain entry's value is cast to String, so these map values must be strings.
		         loValue = (String)loCustomMap.get(loProsArray[i]);
		         Element loProperty = loDocument.createElement("property");
		         
		         Element loPropertyName = loDocument.createElement("name");
		         loPropertyName.appendChild(loDocument.createTextNode(loKey));
		         
		         Element loPropertyValue = loDocument.createElement("value");
		         loPropertyValue.appendChild(loDocument.createTextNode(loValue));
		         
		         Element loPropertyFromParent = loDocument.createElement("FromParent");
		         Element loPropertyParentName = loDocument.createElement("ParentName");
		         if (loPropertiesFromParentMap != null) { 
		           if (loPropertiesFromParentMap.containsKey(loKey)) {
		             loValue = (String)loPropertiesFromParentMap.get(loKey);
		             loPropertyFromParent.appendChild(loDocument.createTextNode("1"));
		             loPropertyParentName.appendChild(loDocument.createTextNode(loValue));
		           }else{
		             loPropertyFromParent.appendChild(loDocument.createTextNode("0"));
		           }
		         }
		    
		         loProperty.appendChild(loPropertyName);
		         loProperty.appendChild(loPropertyValue);
		         
		         if ((loPropertiesFromParentMap != null) && (loPropertiesFromParentMap.containsKey(loKey))){
		             loProperty.appendChild(loPropertyFromParent);
		             loProperty.appendChild(loPropertyParentName);
		         }else{
		           loProperty.appendChild(loPropertyFromParent);
		         }
		         loProperties.appendChild(loProperty);
		        }
		       }
		       // These appends run after each key; since DOM moves a node already in the tree,
		       // each element ends up once.
		       loCustomObject.appendChild(loProperties);
		       loObjectSet.appendChild(loCustomObject);
		       loResponse.appendChild(loObjectSet);
		      }
		      // The response becomes the document's root only after all keys are processed.
		      loDocument.appendChild(loResponse);
		     }catch (Exception e){
		      e.printStackTrace();
		      RMException.getRMException (       5195, 40000, null,        null);
		     }
		     // RMUtil serializes the DOM document into the returned string.
		     lsCustomPropertiesXML = RMUtil._writeXML(loDocument);
		    
		     LoggingUtil.setLoggerMessage (moRMLogger, "[exit]  getCustomPropertiesXML | lsCustomPropertiesXML : < {%1} >", new Object[]{lsCustomPropertiesXML},10000);
		     return lsCustomPropertiesXML;
		    }
	
	   /* Records the last retrieval of this record through the RM System object
	   *@param aoRMObjectStore
	   *            The ObjectStore which is RM Enabled
	   */
	  public void setLastRetrievalOfRecordOnContainer(RMObjectStore aoRMObjectStore)
	      throws RMException {
	    // Builds a Propertykey, PropertyValue and RMEventAction triple with this record's id, the
	    // current time from Date.toString and action 1.
	    Properties loProperties = ObjectFactory.getProperties();
	    Property loPropertyKey;
	    Property loPropValue;
	    Property loRMEventAct;
	    loPropertyKey = ObjectFactory.getProperty("Propertykey");
	    loPropValue = ObjectFactory.getProperty("PropertyValue");
	    loRMEventAct = ObjectFactory.getProperty("RMEventAction");
	    loPropertyKey.setValue(getId());
	    loPropValue.setValue((new Date().toString()));
	    loRMEventAct.setValue(1);
	  
	    loProperties.add(loPropertyKey);
	    loProperties.add(loPropValue);
	    loProperties.add(loRMEventAct);
	    // The first class id for type 220 is used; with none found nothing is created.
	    String[] lsRMSystemid = RMUtil._getClassIDs(aoRMObjectStore,
	        new int[] { 220 }, false);
	  
	    if (lsRMSystemid != null && lsRMSystemid.length != 0) {
	          // Creates the custom object in the given store with the triple, then calls delete on
	          // it.
	          CustomObject loRMSystem = new RMCustomObjectImpl(220,
	            aoRMObjectStore, lsRMSystemid[0], loProperties, null);
	         if (loRMSystem != null) {
	           loRMSystem.delete();
	         }
	    }
	  }
	  
	  /**
		 * Sets the initial classification properties on the record.
		 * 
		 * @throws RMException
		 *           if the properties cannot be set
		 */
		private void setInitialClassification (Properties aoRecordProps) throws RMException {
	  	  
			// Writes through the overriding setProperties; any failure is wrapped as 6507.
			LoggingUtil.setLoggerMessage (moRMLogger, "[enter] setInitialClassification | aoRecordProps : <{%1} >", new Object[]{aoRecordProps},10000);

			try
			{
								
				setProperties (aoRecordProps);			
			}
			catch (Exception ex)
			{
				throw RMException.getRMException (
						6507, 40000, ex, null);
			}
		    
			LoggingUtil.setLoggerMessage (moRMLogger, "[exit] setInitialClassification", null,10000);
		}	
		
		
		/**
		 * Sets the current classification properties on the record.
		 * 
		 * @throws RMException
		 *           if the properties cannot be set
		 */
		private void setCurrentClassification (Properties aoRecordProps) {
			
			// Delegates to setInitialClassification, so a failure there is wrapped as 6507 once
			// there and once more here.
			LoggingUtil.setLoggerMessage (moRMLogger, "[enter] setCurrentClassification | aoRecordProps : <{%1} >", new Object[]{aoRecordProps},10000);

			try
			{
								
				setInitialClassification(aoRecordProps);			
			}
			catch (Exception ex)
			{
				throw RMException.getRMException (
						6507, 40000, ex, null);
			}
		
			LoggingUtil.setLoggerMessage (moRMLogger, "setCurrentClassification", null,10000);
		}	

    /**
     * Raises the classification to the value in aoRecordProps after checks: the 604 implementation
     * type, a new value different from the current one, its position in the marking set, and
     * BusinessRules.validateSecurityUpgrade. UpgradedOn, UpgradedBy, ReasonsForUpgrade, optional
     * UpgradeRemarks and CurrentClassification are then written in one call and audited with
     * status 0.
     */
    public void upgrade(Properties aoRecordProps) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] upgrade" + " | " + "aoRecordProps : <{%1} >", new Object[] { aoRecordProps }, 10000);

        String strCurrentClassification = "";
        String strNewCurrentClassification = "";
        String strUpgradedBy = "";
        Date dateUpgradedOn = null;

        try {
            // The current value is read from the record; the new one comes from the map built from
            // aoRecordProps.
            Object loCurrentClassification = getPropertyValue("CurrentClassification");

            Map loClassificationPropMap = getPropertiesMap(aoRecordProps);

            Object loNewCurrentClassification = loClassificationPropMap.get("CurrentClassification");

            // Code for auditing - begins
            strCurrentClassification = loCurrentClassification.toString();
            strNewCurrentClassification = loNewCurrentClassification.toString();
            strUpgradedBy = loClassificationPropMap.get("UpgradedBy").toString();
            dateUpgradedOn = (Date) loClassificationPropMap.get("UpgradedOn");
            // Code for auditing - ends

            if (!isCh4DataModel())
                throw RMException.getRMException(6501, 40000, null, null);

            if (loNewCurrentClassification.equals(loCurrentClassification))
                throw RMException.getRMException(6505, 40000, null, null);

            MarkingSet markingSet = getSecurityMarkingSet();
            Values markingsValue = markingSet.getPropertyValuesValue("Markings");
            Iterator msIterator = markingsValue.iterator();

            // Markings are walked in marking set order: meeting the new value first passes;
            // meeting the current value first is 6505. Example with order A, B, C and current C:
            // new value B is met before C and passes; with current A and new C, A comes first and
            // the upgrade is refused. If neither value appears, the loop ends and the check
            // passes.
            while (msIterator.hasNext()) {
                Value val = (Value) msIterator.next();

                Marking marking = (Marking) val.getValue();

                if (marking.getMarkingValue().equalsIgnoreCase(loNewCurrentClassification.toString())) {
                    // New Current classification found in the marking set
                    // This classification could be anything between the original classification and the new current
                    // classification
                    break;
                } else if (marking.getMarkingValue().equalsIgnoreCase(loCurrentClassification.toString())) {
                    // Reached original current classification in the marking set without finding the new current
                    throw RMException.getRMException(6505, 40000, null, null);
                }
            }

            // apllying business rules
            ValidationErrors errorsList = BusinessRules.validateSecurityUpgrade(aoRecordProps);
            // All validation messages are joined into one exception that becomes the cause of
            // 6506.
            if (errorsList.size() != 0) {
                Exception validationErrors = createValidationException(errorsList);

                throw RMException.getRMException(6506, 40000, validationErrors, null);
            } else {
                // upgrade
                Properties props = ObjectFactory.getProperties();
                Property prop = ObjectFactory.getProperty("UpgradedOn");
                prop.setValue((java.util.Date) loClassificationPropMap.get("UpgradedOn"));
                props.add(prop);

                prop = ObjectFactory.getProperty("UpgradedBy");
                prop.setValue(loClassificationPropMap.get("UpgradedBy").toString());
                props.add(prop);

                prop = ObjectFactory.getProperty("ReasonsForUpgrade");
                prop.setValue(loClassificationPropMap.get("ReasonsForUpgrade").toString());
                props.add(prop);

                prop = ObjectFactory.getProperty("UpgradeRemarks");
                Object oUpgradeRemarks = loClassificationPropMap.get("UpgradeRemarks");
                // UpgradeRemarks is written only when given; the other four properties are read
                // from the map with toString.
                if (oUpgradeRemarks != null) {
                    prop.setValue(oUpgradeRemarks.toString());
                    props.add(prop);
                }

                prop = ObjectFactory.getProperty("CurrentClassification");
                prop.setValue(loClassificationPropMap.get("CurrentClassification").toString());
                props.add(prop);

                // Code for auditing - begins
                setCurrentClassification(props);
                auditUpgradeEvent(loClassificationPropMap.get("ReasonsForUpgrade").toString(),
                        strCurrentClassification, strNewCurrentClassification, strUpgradedBy, dateUpgradedOn,
                        0);
                // Code for auditing - ends
            }

        } catch (PropertyNotFoundException pnfe) {
            // Code for auditing - begins
            auditUpgradeEvent(pnfe.getMessage(), strCurrentClassification, strNewCurrentClassification, strUpgradedBy,
                    dateUpgradedOn, -9999);
            // Code for auditing - ends
            throw RMException.getRMException(1102, 40000, pnfe, null);
        } catch (Exception e) {
            // Code for auditing - begins
            auditUpgradeEvent(e.getMessage(), strCurrentClassification, strNewCurrentClassification, strUpgradedBy,
                    dateUpgradedOn, -9999);
            // Code for auditing - ends
            throw RMException.getRMException(6507, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  upgrade", null, 10000);
    }

    /**
     * Lowers the classification after the 604 implementation type check, a marking set position
     * check and BusinessRules.validateSecurityDowngrade. Receipts are detached (ReceiptOf null,
     * ReceiptStatus 5) and the record's DowngradedOn, DowngradedBy, optional DowngradeRemarks and
     * CurrentClassification are written in one UpdatingBatch.
     */
    public void downgrade(Properties aoRecordProps) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] downgrade" + " | " + "aoRecordProps : <{%1} >", new Object[] { aoRecordProps }, 10000);

        String strCurrentClassification = "";
        String strNewCurrentClassification = "";
        String strDowngradedBy = "";
        java.util.Date dateDowngradedOn = null;
        String downGradeRemarks = "";

        // instance of jace domain for executing HMBT/batch
        Session buzzSession = getSession();
        String buzzDomainName = RMUtil._getDocumentStore(getObjectStore()).getDomain();
        Connection conn = RMUtil.getCEConnection(buzzSession);
        Domain jaceDomain = Factory.Domain.getInstance(conn, buzzDomainName);

        try {
            Object loCurrentClassification = getPropertyValue("CurrentClassification");

            Map loClassificationPropMap = getPropertiesMap(aoRecordProps);

            Object loNewCurrentClassification = loClassificationPropMap.get("CurrentClassification");

            // Code for auditing - begins
            strCurrentClassification = loCurrentClassification.toString();
            strNewCurrentClassification = loNewCurrentClassification.toString();
            strDowngradedBy = loClassificationPropMap.get("DowngradedBy").toString();
            dateDowngradedOn = (java.util.Date) loClassificationPropMap.get("DowngradedOn");
            // Code for auditing - ends

            if (!isCh4DataModel())
                throw RMException.getRMException(6501, 40000, null, null);

            if (loNewCurrentClassification.equals(loCurrentClassification))
                throw RMException.getRMException(6505, 40000, null, null);

            MarkingSet markingSet = getSecurityMarkingSet();
            Values markingsValue = markingSet.getPropertyValuesValue("Markings");
            Iterator msIterator = markingsValue.iterator();
            Marking marking2 = null;

            // Example with order A, B, C, D and current B: new A is met before B and is 6505; on
            // reaching B the walk runs to the last marking D, so new D is 6505 and new C passes.
            while (msIterator.hasNext()) {
                Value val = (Value) msIterator.next();

                Marking marking = (Marking) val.getValue();

                if (marking.getMarkingValue().equalsIgnoreCase(loCurrentClassification.toString())) {
                    // Current classification before the downgrade. This was the classification before downgrade

                    // Iterate till the end of the collection to get the marking object
                    while (msIterator.hasNext()) {
                        Value val2 = (Value) msIterator.next();
                        marking2 = (Marking) val2.getValue();
                    }

                    // marking2 holds the last marking of the set after the inner loop.
                    if (marking2.getMarkingValue().equalsIgnoreCase(loNewCurrentClassification.toString())) {
                        // New Current classification found in the marking set
                        throw RMException.getRMException(6505, 40000, null, null);
                    }
                    break;
                }

                if (marking.getMarkingValue().equalsIgnoreCase(loNewCurrentClassification.toString())) {
                    // Encountered the new classification while looking for current classification before downgrade
                    // in the marking set
                    throw RMException.getRMException(6505, 40000, null, null);
                }
            }

            // apllying business rules
            ValidationErrors errorsList = BusinessRules.validateSecurityDowngrade(aoRecordProps);
            if (errorsList.size() != 0) {
                Exception validationErrors = createValidationException(errorsList);

                throw RMException.getRMException(6506, 40000, validationErrors, null);
            } else {
                // downgrade

                RecordInfos receiptsCollection = new RMCollection();
                // A missing Receipts property leaves the collection empty, and no receipt is
                // detached.
                try { // to remove all the receipts

                    com.fentanix.wcm.api.Values documentsCollection = getPropertyValuesValue("Receipts");

                    Iterator documentsIterator = documentsCollection.iterator();
                    while (documentsIterator.hasNext()) {
                        Value loValue = (com.fentanix.wcm.api.Value) documentsIterator.next();

                        Document receiptDoc = (Document) loValue.getValue();

                        RecordInfo receipt = new RecordInfoImpl(receiptDoc);
                        receiptsCollection.add(receipt);
                    }
                } catch (PropertyNotFoundException pnfe2) {
                    // nothing to be done here since the 'Receipts' property of document does not have values in it
                }

                    // Begin HMBT/Batch operation
                    UpdatingBatch ub = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.REFRESH);

                    PropertyFilter emptyJacePF = new PropertyFilter();

                    // first do a batch update on receipts to detach from the parent
                    // detach updation of receipts
                    if (receiptsCollection.isEmpty() == false) {
                        Document buzzRec = (Document) receiptsCollection.get(0);
                        Id jaceObjStoreId = new Id(buzzRec.getObjectStoreId());
                        com.fentanix.api.core.ObjectStore jaceROSBase = Factory.ObjectStore.getInstance(jaceDomain,
                                jaceObjStoreId);

                        Iterator receiptIterator = receiptsCollection.iterator();
                        while (receiptIterator.hasNext()) {
                            RecordInfo receipt = (RecordInfo) receiptIterator.next();

                            Id jaceRecId = new Id(receipt.getId());
                            com.fentanix.api.core.Document jaceReceipt = Factory.Document.getInstance(jaceROSBase,
                                    "Document", jaceRecId);

                            jaceReceipt.getProperties().putValue("ReceiptOf", (EngineObject) null);
                            // Each receipt gets a null ReceiptOf and ReceiptStatus 5 in the batch.
                            jaceReceipt.getProperties().putValue("ReceiptStatus", 5);
                            ub.add(jaceReceipt, emptyJacePF);
                        }
                    }

                    // now to update the main document
                    Id jaceDocId = new Id(getId());
                    Id jaceObjStoreId = new Id(getObjectStoreId());
                    com.fentanix.api.core.ObjectStore jaceFPOSBase = Factory.ObjectStore.getInstance(jaceDomain,
                            jaceObjStoreId);
                    com.fentanix.api.core.Document jaceDoc = Factory.Document.getInstance(jaceFPOSBase, "Document",
                            jaceDocId);

                    jaceDoc.getProperties().putValue("DowngradedOn",
                            ((java.util.Date) loClassificationPropMap.get("DowngradedOn")));
                    jaceDoc.getProperties().putValue("DowngradedBy",
                            loClassificationPropMap.get("DowngradedBy").toString());

                    // DowngradeRemarks is written only when given; DowngradedOn, DowngradedBy and
                    // the new classification always are.
                    Object oDowngradeRemarks = loClassificationPropMap.get("DowngradeRemarks");
                    if (oDowngradeRemarks != null) {
                        jaceDoc.getProperties().putValue("DowngradeRemarks", oDowngradeRemarks.toString());
                    }

                    jaceDoc.getProperties().putValue("CurrentClassification", strNewCurrentClassification);
                    ub.add(jaceDoc, emptyJacePF);

                    try {
                        // One updateBatch call sends the receipt detachments and the record update
                        // together; a runtime failure is printed and reported as 6507.
                        ub.updateBatch();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        throw RMException.getRMException(6507, 40000, e, new Object[] { getName() });
                    }

                    // End HMBT/Batch Operation

                // Code for auditing - begins
                auditDowngradeEvent(downGradeRemarks, strCurrentClassification, strNewCurrentClassification,
                        strDowngradedBy, dateDowngradedOn, 0);
                // Code for auditing - ends

            }
        } catch (PropertyNotFoundException pnfe) {
            // Code for auditing - begins
            auditDowngradeEvent(downGradeRemarks, strCurrentClassification, strNewCurrentClassification,
                    strDowngradedBy, dateDowngradedOn, -9999);
            // Code for auditing - ends
            throw RMException.getRMException(1102, 40000, pnfe, null);
        } catch (Exception e) {
            // Code for auditing - begins
            auditDowngradeEvent(downGradeRemarks, strCurrentClassification, strNewCurrentClassification,
                    strDowngradedBy, dateDowngradedOn, -9999);
            // Code for auditing - ends
            throw RMException.getRMException(6507, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  downgrade", null, 10000);
    }

    /**
     * Sets CurrentClassification to the last marking of the marking set, after the 604
     * implementation type check and BusinessRules.validateSecurityDeclassify. Receipts get a null
     * ReceiptOf and ReceiptStatus 4 in the same batch that writes DeclassifiedOn, DeclassifiedBy
     * and optional DeclassifyRemarks.
     */
    public void declassify(Properties aoRecordProps) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] declassify" + " | " + "aoRecordProps : <{%1} >", new Object[] { aoRecordProps }, 10000);

        String strCurrentClassification = "";
        String strDeclassifiedBy = "";
        java.util.Date dateDeclassifiedOn = null;
        String declassifyRemarks = "";

        // instance of jace domain for executing HMBT/batch
        Session buzzSession = getSession();
        String buzzDomainName = RMUtil._getDocumentStore(getObjectStore()).getDomain();
        Connection conn = RMUtil.getCEConnection(buzzSession);
        Domain jaceDomain = Factory.Domain.getInstance(conn, buzzDomainName);

        try {

            Map loClassificationPropMap = getPropertiesMap(aoRecordProps);

            Object loCurrentClassification = getPropertyValue("CurrentClassification");

            // Code for auditing - begins
            strCurrentClassification = loCurrentClassification.toString();
            strDeclassifiedBy = loClassificationPropMap.get("DeclassifiedBy").toString();
            dateDeclassifiedOn = (java.util.Date) loClassificationPropMap.get("DeclassifiedOn");
            // Code for auditing - ends

            if (!isCh4DataModel())
                throw RMException.getRMException(6501, 40000, null, null);

            MarkingSet markingSet = getSecurityMarkingSet();
            Values markingsValue = markingSet.getPropertyValuesValue("Markings");
            Iterator msIterator = markingsValue.iterator();
            Marking declassifyMarking = null;

            // The loop keeps only the last marking; the current classification is not compared
            // with it.
            while (msIterator.hasNext()) {
                Value val = (Value) msIterator.next();

                if (!msIterator.hasNext()) {
                    // Should encounter the declassify marking i.e. last marking in the marking set
                    declassifyMarking = (Marking) val.getValue();
                }
            }

            // apllying business rules
            ValidationErrors errorsList = BusinessRules.validateSecurityDeclassify(aoRecordProps);
            if (errorsList.size() != 0) {
                Exception validationErrors = createValidationException(errorsList);

                throw RMException.getRMException(6506, 40000, validationErrors, null);
            } else {
                // Declassify

                RecordInfos receiptsCollection = new RMCollection();
                // A missing Receipts property leaves the collection empty, and no receipt is
                // updated.
                try { // to remove all the receipts

                    com.fentanix.wcm.api.Values documentsCollection = getPropertyValuesValue("Receipts");

                    Iterator documentsIterator = documentsCollection.iterator();
                    while (documentsIterator.hasNext()) {
                        Value loValue = (com.fentanix.wcm.api.Value) documentsIterator.next();

                        Document receiptDoc = (Document) loValue.getValue();

                        RecordInfoImpl receipt = new RecordInfoImpl(receiptDoc);
                        receiptsCollection.add(receipt);
                    }
                } catch (PropertyNotFoundException pnfe2) {
                    // nothing to be done here since the 'Receipts' property of document does not have values in it
                }

                    // Begin HMBT/Batch operation
                    UpdatingBatch ub = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.REFRESH);

                    PropertyFilter emptyJacePF = new PropertyFilter();

                    // first do a batch update on receipts to detach from the parent
                    // detach updation of receipts
                    if (receiptsCollection.isEmpty() == false) {
                        // All receipts are addressed through the object store of the first
                        // receipt.
                        Document buzzRec = (Document) receiptsCollection.get(0);
                        Id jaceObjStoreId = new Id(buzzRec.getObjectStoreId());
                        com.fentanix.api.core.ObjectStore jaceROSBase = Factory.ObjectStore.getInstance(jaceDomain,
                                jaceObjStoreId);

                        Iterator receiptIterator = receiptsCollection.iterator();
                        while (receiptIterator.hasNext()) {
                            RecordInfo receipt = (RecordInfo) receiptIterator.next();
                            Id jaceRecId = new Id(receipt.getId());
                            com.fentanix.api.core.Document jaceReceipt = Factory.Document.getInstance(jaceROSBase,
                                    "Document", jaceRecId);
                            jaceReceipt.getProperties().putValue("ReceiptOf", (EngineObject) null);
                            jaceReceipt.getProperties().putValue("ReceiptStatus", 4);
                            ub.add(jaceReceipt, emptyJacePF);
                        }
                    }

                    // now to update the main document
                    Id jaceDocId = new Id(getId());
                    Id jaceObjStoreId = new Id(getObjectStoreId());
                    com.fentanix.api.core.ObjectStore jaceFPOSBase = Factory.ObjectStore.getInstance(jaceDomain,
                            jaceObjStoreId);
                    com.fentanix.api.core.Document jaceDoc = Factory.Document.getInstance(jaceFPOSBase, "Document",
                            jaceDocId);

                    jaceDoc.getProperties().putValue("DeclassifiedOn",
                            ((java.util.Date) loClassificationPropMap.get("DeclassifiedOn")));
                    jaceDoc.getProperties().putValue("DeclassifiedBy",
                            loClassificationPropMap.get("DeclassifiedBy").toString());

                    Object oDeclassifyRemarks = loClassificationPropMap.get("DeclassifyRemarks");
                    if (oDeclassifyRemarks != null) {
                        jaceDoc.getProperties().putValue("DeclassifyRemarks", oDeclassifyRemarks.toString());
                    }

                    // The new classification is the value of the last marking found above.
                    jaceDoc.getProperties().putValue("CurrentClassification", declassifyMarking.getMarkingValue());
                    ub.add(jaceDoc, emptyJacePF);

                    try {
                        // Receipt updates and the record update are sent in one call; a runtime
                        // failure is printed and reported as 6507.
                        ub.updateBatch();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        throw RMException.getRMException(6507, 40000, e, new Object[] { getName() });
                    }

                    // End HMBT/Batch Operation

                // Code for auditing - begins
                auditDeclassifyEvent(declassifyRemarks, strCurrentClassification, strDeclassifiedBy,
                        dateDeclassifiedOn, 0);
                // Code for auditing - ends

            }
        } catch (PropertyNotFoundException pnfe) {
            // Code for auditing - begins
            auditDeclassifyEvent(declassifyRemarks, strCurrentClassification, strDeclassifiedBy, dateDeclassifiedOn,
                    -9999);
            // Code for auditing - ends
            throw RMException.getRMException(1102, 40000, pnfe, null);
        } catch (Exception e) {
            // Code for auditing - begins
            auditDeclassifyEvent(declassifyRemarks, strCurrentClassification, strDeclassifiedBy, dateDeclassifiedOn,
                    -9999);
            // Code for auditing - ends
            throw RMException.getRMException(6507, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  declassify", null, 10000);
    }

    public void updateProperties(Properties aoRecordProps) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] updateProperties" + " | " + "aoRecordProps : <{%1} >", new Object[] { aoRecordProps }, 10000);

        try {

            // Merges the record's current properties with the checked new ones, validates the
            // merged set against the classification rules for this object store, and writes only
            // the new ones.
            Properties mergeProps = getProperties();

            // verifyReceiptValues refuses a ReceiptOf that is this record or is itself a receipt,
            // or a record that already has receipts, and supplies a default ReceiptStatus.
            Properties loNewRecordProps = verifyReceiptValues(aoRecordProps);

            mergeProps.addAll(loNewRecordProps);

            // apllying business rules
            ValidationErrors errorsList = BusinessRules.validateSecurityClassification(mergeProps, getObjectStore());
            if (errorsList.size() != 0) {
                Exception validationErrors = createValidationException(errorsList);

                throw RMException.getRMException(6506, 40000, validationErrors, null);

            } else
                setProperties(loNewRecordProps, true);
        } catch (PropertyNotFoundException pnfe) {
            // A missing property is reported as 1102 without cause; every other failure, including
            // the 6506 from validation, becomes 6507.
            throw RMException.getRMException(1102, 40000, null, null);
        } catch (Exception e) {
            throw RMException.getRMException(6507, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  updateProperties", null, 10000);
    }

    public void attachReceiptToParent(RecordInfo aoRecordInfo) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] attachReceiptToParent" + " | " + "aoRecordInfo : <{%1} >", new Object[] { aoRecordInfo },
                10000);

        try {
            Properties props = ObjectFactory.getProperties();

            Values receiptsValue = getPropertyValuesValue("Receipts");
            Iterator receiptIterator = receiptsValue.iterator();

            // A record that has receipts cannot become a receipt (6527); one that is already a
            // receipt is refused (6528); so is a target that is itself a receipt (6529).
            if (receiptIterator.hasNext())
                throw RMException.getRMException(6527, 40000, null, null);

            if (getPropertyValue("ReceiptOf") != null)
                throw RMException.getRMException(6528, 40000, null, null);

            if (aoRecordInfo.getPropertyValue("ReceiptOf") != null)
                throw RMException.getRMException(6529, 40000, null, null);

            // ReceiptOf and ReceiptStatus 1 are written in one call through the overriding
            // setProperties.
            Property prop = ObjectFactory.getProperty("ReceiptOf");
            prop.setValue(aoRecordInfo.thisBaseObject());
            props.add(prop);

            prop = ObjectFactory.getProperty("ReceiptStatus");
            prop.setValue(1);
            props.add(prop);

            setProperties(props);

        } catch (PropertyNotFoundException pnfe) {
            // A missing property is reported as 6526; the refusals above are wrapped again as 1004
            // by the general catch.
            throw RMException.getRMException(6526, 40000, pnfe, null);
        } catch (Exception e) {
            throw RMException.getRMException(1004, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  attachReceiptToParent", null, 10000);
    }

    public RecordInfo detachReceiptFromParent() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] detachReceiptFromParent", null, 10000);

        RecordInfo aoRecordInfo = null;

        try {
            // A record that is not a receipt is reported as 6530, wrapped as 1004 by the general
            // catch.
            Document loDocument = (Document) getPropertyValue("ReceiptOf");
            if (loDocument == null) {
                throw RMException.getRMException(6530, 40000, null, null);
            }

            // The former parent is wrapped with the checking constructor before ReceiptOf is
            // cleared, so it can be returned afterwards.
            aoRecordInfo = new RecordInfoImpl(loDocument);

            Properties loProps = ObjectFactory.getProperties();

            // ReceiptOf is cleared and ReceiptStatus set to 0 in one write.
            Property prop = ObjectFactory.getProperty("ReceiptOf");
            prop.setValue((ValueObject) null);
            loProps.add(prop);

            prop = ObjectFactory.getProperty("ReceiptStatus");
            prop.setValue(0);
            loProps.add(prop);

            this.setProperties(loProps);

            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[exit]" + "  detachReceiptFromParent" + " | " + "RecordInfo : <{%1} >",
                    new Object[] { aoRecordInfo }, 10000);

        } catch (PropertyNotFoundException pnfe) {
            throw RMException.getRMException(6526, 40000, pnfe, null);
        } catch (Exception e) {
            throw RMException.getRMException(1004, 40000, e, null);
        }

        return aoRecordInfo;
    }

    public RecordInfo getReceiptParent() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getReceiptParent", null, 10000);

        RecordInfo aoRecordInfo = null;

        try {
            // Null is returned when ReceiptOf is unset; otherwise the parent is wrapped with the
            // checking constructor.
            Document loDocument = (Document) getPropertyValue("ReceiptOf");

            if (loDocument != null) {

                aoRecordInfo = new RecordInfoImpl(loDocument);

            }

        } catch (PropertyNotFoundException pnfe) {
            throw RMException.getRMException(6526, 40000, pnfe, null);
        } catch (Exception e) {
            throw RMException.getRMException(1004, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  getReceiptParent" + " | " + "RecordInfo : <{%1} >",
                new Object[] { aoRecordInfo }, 10000);

        return aoRecordInfo;
    }
	
	public RecordInfos getReceipts() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getReceipts", null, 10000);

		RecordInfos aoRecordInfos = null;
		try {
			// Wraps each Receipts entry with the checking constructor; the result is empty, not
			// null, for an empty list, and a missing property is reported as 6526.
			Values loValues =(Values)getPropertyValuesValue("Receipts");
			Iterator loIterator = loValues.iterator();
			aoRecordInfos = new RMCollection();
			while (loIterator.hasNext()){
				Value loValue = (Value)loIterator.next();
				Document loDocument = (Document)loValue.getValue();
				RecordInfo loRecordInfo = new RecordInfoImpl(loDocument);
                aoRecordInfos.add(loRecordInfo);
			}
		} catch (PropertyNotFoundException pnfe) {
			//Throw RMException if property is not found
			throw RMException.getRMException(
					6526,
					40000, pnfe, null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit]  getReceipts | aoRecordInfo : <{%1} >",
				new Object[] { aoRecordInfos }, 10000);

		return aoRecordInfos;

	}

	public RecordInfo getVersionTipRecord() {
		RecordInfo tipRecord = null;
		try {
			// Follows the first NextVersionRecord entry from record to record until one has none;
			// that record is the tip.
			RecordInfo childRec = this;
			Document nextVersionDoc = null; 
			while (true) {
				Values vals = (Values) childRec.getPropertyValue("NextVersionRecord");
				if (vals == null || vals.size() == 0)
					break;
				Value val = (Value) vals.get(0);
				nextVersionDoc = (Document) val.getValue();

				// Each successor is wrapped with the checking constructor, so a non-record
				// successor fails there.
				childRec = new RecordInfoImpl(nextVersionDoc);

			}
			tipRecord = childRec;

		} catch (PropertyNotFoundException pnfe) {
			// A missing property on any step gives null rather than a partial result.
			tipRecord = null;
		}
		return tipRecord;
	}
	 
	/**
	 * Finds the hierarchical "Security Categories DoD Classified" marking set
	 * of the first domain.
	 * 
	 * @return the marking set, or null if there is none
	 * @throws PropertyNotFoundException
	 */
	private MarkingSet getSecurityMarkingSet() throws PropertyNotFoundException {
		EntireNetwork network = ObjectFactory.getEntireNetwork(this.getSession());
		Domains domains= network.getDomains();
		// Only the first domain of the network is searched.
		com.fentanix.wcm.api.Domain domain = (com.fentanix.wcm.api.Domain) domains.get(0);
        Values markingSetsValue= domain.getPropertyValuesValue("MarkingSets");
        Iterator msIterator = markingSetsValue.iterator();
        while(msIterator.hasNext()){
        	Value val = (Value) msIterator.next();
        	MarkingSet markingSet = (MarkingSet) val.getValue();
			// The first marking set that is hierarchical and has the fixed name, compared ignoring
			// case, is returned; null when none matches.
			if (markingSet.getPropertyBooleanValue("IsHierarchical")
					&& markingSet.getName().equalsIgnoreCase("Security Categories DoD Classified")) {
				return markingSet;
			}
        }
		return null; 
	}
	
	 
	
	/**
	 * Utility method to create Exception from ValidationErrors
	 * @param validationErrors
	 */
	private Exception createValidationException(ValidationErrors validationErrors){
		Iterator it = validationErrors.iterator();
		// Example: messages m1 and m2 give the text <br>m1<br>m2, with a leading separator and
		// none at the end.
		String exceptionMessage = "<br>";
		while(it.hasNext()){
			ValidationError errorMessage = (ValidationError)it.next();
			exceptionMessage = exceptionMessage.concat(errorMessage.getMessage());
			if (it.hasNext()){
				exceptionMessage = exceptionMessage.concat("<br>");
			}
		}
		return new Exception(exceptionMessage);
	}
	
	
	
	private Properties verifyReceiptValues(Properties aoRecordProps)
			throws RMException {
		try {
			String[] propsToRetrieve = new String[] { "Receipts",
					"ReceiptOf" };
			// Receipts and ReceiptOf are read first to check whether this record already has
			// receipts.
			Properties mergeProps = getProperties(propsToRetrieve);
			Properties loNewRecordProps = ObjectFactory.getProperties();
			Iterator iterator = aoRecordProps.iterator();
			while (iterator.hasNext()) {
				Property property = (Property) iterator.next();
				if (property.getName().equalsIgnoreCase(
						"ReceiptOf")) {
					// The ReceiptOf property from aoRecordProps is changed in place to hold its
					// base object.
					Document aoOldValue = (Document) property.getValue();
					if (aoOldValue != null) {
						property.setValue(aoOldValue.thisBaseObject());
					}
				}
				loNewRecordProps.add(property);
			}
			// The map is built after the loop, so it sees the replaced ReceiptOf values.
			Map loClassificationPropMap = getPropertiesMap(aoRecordProps);
			if (loClassificationPropMap
					.containsKey("ReceiptOf")) {
				Document aoReceiptOf = (Document) loClassificationPropMap
						.get("ReceiptOf");
				// A non-null ReceiptOf must pass checkReceiptValuesForNewRecord, and the record
				// must not have receipts (6527); ReceiptStatus defaults to 1 when the caller gave
				// none.
				if (aoReceiptOf != null) {
					checkReceiptValuesForNewRecord(loClassificationPropMap);
					Map loCurrentPropMap = getPropertiesMap(mergeProps);
					if (loCurrentPropMap
							.get("Receipts") != null &&
							((Values)loCurrentPropMap
							.get("Receipts")).size() != 0) {
						throw RMException.getRMException(
								6527,
								40000,
								null, null);
					}
					if (loClassificationPropMap
							.get("ReceiptStatus") == null) {
						Property prop = ObjectFactory.getProperty(
								"ReceiptStatus");
						prop.setValue(1);//default
						loNewRecordProps.add(prop);
					}
				} else {
					// A ReceiptOf given as null adds ReceiptStatus 0.
					Property prop = ObjectFactory.getProperty(
							"ReceiptStatus");
					prop.setValue(0);//default
					loNewRecordProps.add(prop);
				}
			}
			return loNewRecordProps;
		} catch (PropertyNotFoundException pnfe) {
		}
		// When a property cannot be read, aoRecordProps are returned as they stand, without the
		// receipt checks or defaults.
		return aoRecordProps;
	}

	
	
	/**
	 * This method extracts the doc URI from Properties and returns
	 * as a String and removes DocURI from the Properties using Iterator.
	 * 
	 * @param aoRecordProps
	 */
	private String getDocURIFromPropsAndRemoveDocURI(Properties aoRecordProps) {
		// Removes only the first DocURI entry, matched ignoring case, and returns its value; an
		// empty string when there is none.
		Iterator loIter = aoRecordProps.iterator();
		while (loIter.hasNext()) {
			Property loProperty = (Property) loIter.next();
			if (loProperty.getName() != null
					&& loProperty.getName().equalsIgnoreCase("DocURI")) {
				String lsDocURI = loProperty.getStringValue();
				loIter.remove();
				return lsDocURI;
			}

		}
		return "";
	}	
	
	/**
	 * Utility call to check whether passed property is part of
	 * Disposition property family
	 * @param asPropName
	 */
	private boolean isDispositionProperty(String asPropName){
		// These names are kept out of the copy property list by the SAX handler in
		// getPropertyDescriptionSymname.
		if(asPropName != null && 
				(asPropName.equalsIgnoreCase("CutoffDate") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseExecutionDate") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseExecutionStatus") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseDecisionDate") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseAction") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseReviewDecision") ||
			     asPropName.equalsIgnoreCase("LastSweepDate") ||
			     asPropName.equalsIgnoreCase("CutoffInheritedFrom") ||
			     asPropName.equalsIgnoreCase("CurrentActionType") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseId") ||
			     asPropName.equalsIgnoreCase("IsScreeningRequired") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseReviewComments") ||
			     asPropName.equalsIgnoreCase("IsFinalPhaseCompleted")))
					return true;
				return false;
	}
	
	/**
	 * Utility call to check whether passed property is part of
	 * Vital property family
	 * @param asPropName
	 */
	private boolean isVitalProperty(String asPropName){
		// Also used by that SAX handler; CurrentPhaseAction appears in both this list and the
		// disposition list.
		if(asPropName != null && 
				(asPropName.equalsIgnoreCase("VitalRecordNextReviewDate") ||
				 asPropName.equalsIgnoreCase("VitalRecordReviewDate") ||
			     asPropName.equalsIgnoreCase("VitalRecordDeclareDate") ||
			     asPropName.equalsIgnoreCase("VitalRecordReviewComments") ||
			     asPropName.equalsIgnoreCase("CurrentPhaseAction") ||
			     asPropName.equalsIgnoreCase("VitalWorkflowStatus") ||
			     asPropName.equalsIgnoreCase("VitalSweepDate")))
					return true;
				return false;
	}

	/**
	 * This method retrieves all property names from
	 * PropertyDefinitions and returns  to the caller.
	 * 
	 * @param aoClassDescription
	 */
	private String[] getRecordPropertiesSymName(ClassDescription aoClassDescription)  {
		// Parses the class's property description XML into symbolic names and appends DocURI as
		// the last entry; a parse failure is reported as 2603.
		String lsXML = aoClassDescription.getPropertyDescriptionsXML(null,
				false);
		ArrayList loArrayList = null;
		try {
			loArrayList = getPropertyDescriptionSymname(lsXML);
		}catch (Exception ex) {
			 RMException.getRMException(
					2603,
					40000, ex, null);
		}
		if (loArrayList != null) {
			// We need to implement all getter methods for record property
			// Hence we need to add DocURI
			String[] lsPropSymName = new String[loArrayList.size() + 1];
			loArrayList.toArray(lsPropSymName);
			lsPropSymName[loArrayList.size()] = "DocURI";
			return lsPropSymName;
		}
		return null;
	}

	/**
	 * This method parses the xml doc ang get PropDescSymname and return as a
	 * list
	 * 
	 * @param asString
	 * @return ArrayList
	 * @throws SAXException
	 * @throws SAXException 
	 * @throws IOException 
	 */

	private ArrayList getPropertyDescriptionSymname(String asString) throws SAXException, SAXException, IOException {
		// When the SAX parser class cannot be loaded or created, an empty list is returned and
		// nothing is parsed.
		ArrayList loArrayList = new ArrayList(80);
		XMLReader loXMLReader = null;
		try {
			loXMLReader = (XMLReader) Class.forName(
					"org.apache.xerces.parsers.SAXParser").newInstance();
		} catch (ClassNotFoundException ex) {
			return loArrayList;
		} catch (IllegalAccessException ex) {
			return loArrayList;
		} catch (InstantiationException ex) {
			return loArrayList;
		}

		// SAX handler that collects one symbolic name per propdesc element, reading text only from
		// direct children of propdesc.
		class ParsePropertDescriptionXML extends DefaultHandler {
			String lsTagName;
			String lsSymName = "";
			boolean lbReadOnly = false;
			boolean lbIsRMSystem = false;
			boolean lbisPropDesc = false;
			String lsStartElement;
			String lsEndElement;
			boolean lbIsNested = false;

			public void startElement(String nsURI, String strippedName,
					String tagName, Attributes attributes) throws SAXException {

				lsTagName = tagName;
				// Inside a propdesc, a start tag while the previous child is still open counts as
				// nested, so its text is ignored; otherwise it becomes the current child.
				if (lbisPropDesc) {
					if (lsStartElement != null
							&& ((lsEndElement != null && !lsStartElement
									.equalsIgnoreCase(lsEndElement)) || lsEndElement == null)) {
						lbIsNested = true;
					} else {
						lbIsNested = false;
						lsStartElement = lsTagName;
					}
				}
				if (lsTagName != null
						&& lsTagName.equalsIgnoreCase("propdesc")) {
					lbisPropDesc = true;

				}

			}

			/**
			 * The third argument is a length, as new String(char[], int, int) expects; text may
			 * arrive in several calls, and symname pieces are concatenated so a split name is
			 * rebuilt.
			 */
			public void characters(char[] ch, int liStart, int liEnd) {
				// need to trim the unwanted spaces
				if (lbisPropDesc && !lbIsNested) {
					String lsString = new String(ch, liStart, liEnd).trim();
					if (lsTagName != null
							&& lsTagName.equalsIgnoreCase("symname")) {
						if (!"".equals(lsString.trim())) {
							lsSymName += lsString;
						}
					} else {
						// An isreadonly value of 1 marks the property read-only; a desctext of
						// RMSystem marks it as a system property.
						if (lsTagName.equalsIgnoreCase("isreadonly")) {
							if (lsString.equals("1")) {
								this.lbReadOnly = true;
							}
						} else if (lsTagName.equalsIgnoreCase("desctext")) {
							if (lsString.equalsIgnoreCase("RMSystem"))
								lbIsRMSystem = true;
						}

					}
				}
			}

			public void endElement(String adesc, String localName, String qName)
					throws SAXException {
				if (lbisPropDesc) {
					lsEndElement = localName;
					// At the end of propdesc the name is kept when it is not blank, not read-only,
					// not RMSystem and not in the disposition or vital lists; the state is then
					// cleared for the next propdesc.
					if (localName.equalsIgnoreCase("propdesc")) {
						if (!lsSymName.trim().equals("") && !lbReadOnly && !lbIsRMSystem && 
								!isDispositionProperty(lsSymName) && !isVitalProperty(lsSymName)) {
							loArrayList.add(lsSymName);
						} else {
							lbReadOnly = false;
							lbIsRMSystem = false;
						}
						lbisPropDesc = false;
						lsStartElement = null;
						lsEndElement = null;
						lsSymName = "";
					}
				}

			}
		}

		// external entities and DTDs are not loaded while parsing
		loXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		loXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		loXMLReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		loXMLReader.setContentHandler(new ParsePropertDescriptionXML());
        // _getReader wraps the XML string so the parser can read it through an InputSource.
        loXMLReader.parse(new InputSource(RMUtil._getReader(asString, "String")));
		return loArrayList;
	}
	 
	/**
	 * @see com.fentanix.rm.api.exception.RMException
	 */
	public void checkReceiptValuesForNewRecord(Map aoPropertyMap)
			throws RMException {

		try {
			// A ReceiptOf equal to this record is refused with 6531; a ReceiptOf that is itself a
			// receipt with 6529. A missing property is ignored.
			Document receiptOf = (Document) aoPropertyMap.get("ReceiptOf");
			if (receiptOf != null) {
				if (receiptOf.thisBaseObject().equals(this.thisBaseObject())) {
					throw RMException.getRMException(6531,40000,null,null);
				}
				RecordInfo riParent = new RecordInfoImpl(receiptOf);
				if (riParent.getPropertyValue("ReceiptOf") != null) {
					throw RMException.getRMException(6529,40000,null,null);
				}
			}
		} catch (PropertyNotFoundException pnfe) {
		}
	}
	
 
	/**
	 * @see com.fentanix.rm.api.exception.RMException
	 */
	public void undeclare() throws RMException {

		// Turns the record back into plain documents in one UpdatingBatch: RecordInformation is
		// cleared on each recorded document, receipts get ReceiptStatus 0, all head and tail links
		// are deleted, and the record document is deleted.
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] undeclare", null, 10000);

		try {

			// Get all the needed properties
			String[] desiredPropNames = { "RecordedDocuments",
					"DocURI", "IsDeleted",
					"CurrentPhaseExecutionStatus",
					"LastReviewedBy", "Name",
					"Holds" };
			getProperties(desiredPropNames);

			// Verify that the Record is not deleted.
			if (getPropertyBooleanValue("IsDeleted"))
				throw RMException.getRMException(2608,
						40000, null,
						new Object[] { this.getId() });

			// Verify that the Record is not on hold: also check parent holds
			boolean checkParentHolds = true; 
			// isOnHold(true) also checks the record's parents, unlike the false used by
			// validatedelete.
			if (isOnHold(checkParentHolds))
				throw RMException.getRMException(2606,
						40000, null,
						new Object[] { this.getId() });

			// Verify that the Record is not in a phase that is still executing
			if (getPropertyIntValue("CurrentPhaseExecutionStatus") > 1)
				throw RMException.getRMException(
						2607,
						40000, null,
						new Object[] { this.getId() });

			com.fentanix.wcm.api.Document buzzDoc = null;

			// Fetch RecordedDocuments property and remove the
			// RecordInformation property from the listed objects
			List recordAssocDocList = new ArrayList();
			Values recordAssocDocs = (Values) getPropertyValuesValue("RecordedDocuments");
			if (recordAssocDocs != null && !recordAssocDocs.isEmpty()) {
				Iterator it = recordAssocDocs.iterator();
				while (it.hasNext()) {
					Value value = (Value) it.next();
					buzzDoc = (com.fentanix.wcm.api.Document) value.getValue();
					recordAssocDocList.add(buzzDoc);
				}
			}

			// Jace pieces
			com.fentanix.wcm.api.Session buzzSession = this.getSession();
			// The domain name is read from the object store's Domain property here, unlike other
			// methods that use the document store's domain.
			com.fentanix.wcm.api.Domain buzzDomain = (com.fentanix.wcm.api.Domain) this.getObjectStore().getPropertyValue(
					"Domain");
			String domainName = buzzDomain.getName();
			Connection jaceConn = RMUtil.getCEConnection(buzzSession);
			Domain jaceDomain = Factory.Domain.getInstance(jaceConn, domainName);
			// NO_REFRESH is used, so objects are not reloaded after the batch.
			UpdatingBatch jaceUB = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.NO_REFRESH);
			PropertyFilter emptyJacePF = new PropertyFilter();
			Id jaceObjStoreId = null;

			// Save all updates to objects listed in RecordedDocuments
			if (recordAssocDocList.size() > 0) {
				// All recorded documents are addressed through the object store of the first one.
				buzzDoc = (com.fentanix.wcm.api.Document) recordAssocDocList.get(0);
				jaceObjStoreId = new Id(buzzDoc.getObjectStoreId());
				com.fentanix.api.core.ObjectStore jaceROSBase = Factory.ObjectStore.getInstance(jaceDomain, jaceObjStoreId);
				com.fentanix.api.core.Document jaceDoc = null;
				Id jaceDocId = null;

				Iterator it = recordAssocDocList.iterator();
				while (it.hasNext()) {
					buzzDoc = (com.fentanix.wcm.api.Document) it.next();
					jaceDocId = new Id(buzzDoc.getId());
					jaceDoc = Factory.Document.getInstance(jaceROSBase, "Document", jaceDocId);
		            // A document on one of the three listed fixed content device types is refused
		            // with 2609 before anything is sent.
		            if (isFederated(jaceDoc)) {
		                throw RMException.getRMException(2609, 
						40000, null,new Object[]{getId()});
		            }
					jaceDoc.getProperties().putValue("RecordInformation", (EngineObject) null); 
					jaceUB.add(jaceDoc, emptyJacePF);
				}
			}
			// Handle Receipts
			Set receiptsSet = new HashSet();
			try {
				Values receipts = (Values) getPropertyValuesValue("Receipts");
				if (receipts != null && !receipts.isEmpty()) {
					Iterator it = receipts.iterator();
					while (it.hasNext()) {
						Value value = (Value) it.next();
						buzzDoc = (com.fentanix.wcm.api.Document) value.getValue();
						receiptsSet.add(buzzDoc);
					}
				}
			} catch (PropertyNotFoundException pnfe) {
			}

			// Iterate through the Receipts and reset their receipt status
			if (receiptsSet.size() > 0) {
				com.fentanix.api.core.Document jaceReceipt = null;
				com.fentanix.api.core.ObjectStore jaceReceiptFPOSBase = null;
				Id jaceReceiptId = null;
				Iterator it = receiptsSet.iterator();
				while (it.hasNext()) {
					buzzDoc = (com.fentanix.wcm.api.Document) it.next();
					jaceObjStoreId = new Id(buzzDoc.getObjectStoreId());
					jaceReceiptFPOSBase = Factory.ObjectStore.getInstance(jaceDomain, jaceObjStoreId);
					jaceReceiptId = new Id(buzzDoc.getId());
					// Receipts are addressed through their own object stores under the RecordInfo
					// class.
					jaceReceipt = Factory.Document.getInstance(jaceReceiptFPOSBase, "RecordInfo", jaceReceiptId);
					jaceReceipt.getProperties().putValue("ReceiptStatus", 0);
					jaceUB.add(jaceReceipt, emptyJacePF);
				}
			}

			// Handle all links
			Links headLinks = getHeadLinks(null);
			Links tailLinks = getTailLinks(null);
			List<Link> allLinks = new ArrayList<Link>();
			// Head and tail links are merged into one list, and each is deleted through its own
			// object store.
			allLinks.addAll(headLinks);
			allLinks.addAll(tailLinks);
			Iterator allLinksIterator = allLinks.iterator();
			com.fentanix.api.core.ObjectStore jaceLinkObjectStore = null;
			Id jaceLinkId = null;
			com.fentanix.api.core.Link jaceLink = null;
			while (allLinksIterator.hasNext()) {
				Link aLink = (Link) allLinksIterator.next();
				jaceObjStoreId = new Id(aLink.getObjectStoreId());
				jaceLinkObjectStore = Factory.ObjectStore.getInstance(jaceDomain, jaceObjStoreId);
				jaceLinkId = new Id(aLink.getId());
				jaceLink = Factory.Link.getInstance(jaceLinkObjectStore, "Link", jaceLinkId);                               
				jaceLink.delete();
				jaceUB.add(jaceLink, emptyJacePF);
			}

			// Now Handle the record itself
			jaceObjStoreId = new Id(getObjectStoreId());
			com.fentanix.api.core.ObjectStore jaceFPOSBase = Factory.ObjectStore.getInstance(jaceDomain, jaceObjStoreId);
			Id jaceRecId = new Id(getId());
			// The record document is added to the batch last, after its documents, receipts and
			// links.
			com.fentanix.api.core.Document jaceRecordBase = Factory.Document.getInstance(jaceFPOSBase, "RecordInfo", jaceRecId);
			// log undeclare event
			auditUndeclareEvent("",0);
			// delete the record document
			jaceRecordBase.delete();
			
			// One call to cover all updates and deletes
			jaceUB.add(jaceRecordBase, emptyJacePF);
			// One call sends all updates and deletes together.
			jaceUB.updateBatch();
		} catch (Exception cause) {
			auditUndeclareEvent(cause.getMessage(),-9999);
			// RMExceptions pass through unchanged; other failures become 2610.
			if (cause instanceof RMException)
				throw (RMException) cause;
			else
				throw RMException.getRMException(
						2610,
						40000, cause,
						null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] undeclare", null, 10000);

	}

	private boolean isFederated(com.fentanix.api.core.Document aJaceDoc) {
    	boolean result = false;
		// StorageArea and ContentElements are fetched, and one level deeper FixedContentDevice and
		// ContentSize, in one fetch.
		PropertyFilter pf = new PropertyFilter();
		String level0PropNames = "StorageArea ContentElements";
		pf.addIncludeProperty(0, null, null, level0PropNames, null);
		String level1PropNames = level0PropNames + ' ' +
			"FixedContentDevice" + ' ' +
			"ContentSize";
		pf.addIncludeProperty(1, null, null, level1PropNames, null);
    	aJaceDoc.fetchProperties(pf);
        StorageArea area = aJaceDoc.get_StorageArea();
        // True only for a FixedStorageArea whose device is one of the three listed types.
        if (area instanceof FixedStorageArea) {
            FixedContentDevice fcd = ((FixedStorageArea)area).get_FixedContentDevice();
            if (fcd instanceof IICEFixedContentDevice ||
	        	fcd instanceof IMFixedContentDevice ||
	        	fcd instanceof CMODFixedContentDevice) 
            {
            	result = true;
            }
        }
    	return result;
	}

	private void auditUndeclareEvent(String aReason, int eventStatus) {
		String auditDescription = null;
		String lastReviewedBy = null;
		try {
		   // The user is LastReviewedBy, or the current user id when that is blank; any read error
		   // leaves an empty user.
		   lastReviewedBy = this.getPropertyStringValue("LastReviewedBy");
			if (lastReviewedBy == null || lastReviewedBy.trim().length() == 0)
				lastReviewedBy = RMUtil._getUserId(getObjectStore());
		} catch (Exception ignored) {
			lastReviewedBy ="";
		}
		
		String recordName = null;
		try {
			recordName = this.getPropertyStringValue("Name");
		} catch (Exception ignore) {
			recordName ="";
		}
		// Status 0 chooses the success description and -9999 the failure one; any other status
		// leaves the description null.
		if (eventStatus == 0)
		auditDescription = RMString.localize(
				"undeclaresuccess",
				"RM Record, {0} is sucessfully undeclared",
				new Object[] { recordName });
		else if(eventStatus == -9999)
		auditDescription = RMString.localize(
				"undeclarefail",
				"RM Record, {0} could not be undeclared",
				new Object[] { recordName });
		RMUtil._auditEvent(this,aReason,"Undeclare",auditDescription,lastReviewedBy,eventStatus);
	}

	/**
	 * Specifies, if Record is supporting CH4 data model
	 */
	private boolean isCh4DataModel(){
		// True only for implementation type 604; upgrade, downgrade and declassify refuse other
		// types with 6501.
		return ((this.getRMImplementationType()) == 604);
	}

}  // class RecordInfoImpl
