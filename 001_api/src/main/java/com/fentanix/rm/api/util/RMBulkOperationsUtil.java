package com.fentanix.rm.api.util;

import com.fentanix.rm.api.ActivableObject;
import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.Hold;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.Holds;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMCollection;
import com.fentanix.rm.api.impl.RMString;
import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.BatchResultItem;
import com.fentanix.wcm.api.BatchResultItems;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.WriteableMetadataObject;

import filenet.vw.api.VWSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Util class to perform bulk operations on DisposableObjects
 *
 */
public class RMBulkOperationsUtil {

	/**
	 * SQL format structure to query for a Marker with the given id that is on
	 * hold
	 */
	public static final String QUERY_MARKERS_ON_IERHOLD = "SELECT Id FROM Markers WHERE Id = %s AND (OnHold = TRUE)";

	/**
	 * SQL format structure to query for a Marker with the given id that is on
	 * hold or is the head of an EDMHold
	 */
	public static final String QUERY_MARKERS_ON_IERHOLD_EDMHOLD = "SELECT m.Id From Markers m LEFT JOIN EDMHold e ON m.This=e.Head WHERE m.Id = %s AND (m.OnHold = TRUE OR e.This IS NOT NULL)";

	/**
	 * SQL format structure to query for Markers under a RecordContainer that are
	 * on hold
	 */
	public static final String QUERY_MARKERS_CONTAINEE_ON_IERHOLD = "SELECT TOP 1 Id FROM Markers WHERE This INSUBFOLDER '%s' AND (OnHold = TRUE)";

	/**
	 * SQL format structure to query for Markers under a RecordContainer that are
	 * on hold or are the head of an EDMHold
	 */
	public static final String QUERY_MARKERS_CONTAINEE_ON_IERHOLD_EDMHOLD = "SELECT TOP 1 m.Id From Markers m LEFT JOIN EDMHold e ON m.This=e.Head WHERE m.This INSUBFOLDER '%s' AND (m.OnHold = TRUE OR e.This IS NOT NULL)";

	/**
	 * SQL format structure to query for physical containers under a
	 * RecordContainer that are on hold
	 */
	public static final String QUERY_PHYSICAL_CONTAINER_CONTAINEE_ON_HOLD = "SELECT TOP 1 Id FROM RMFolder WHERE (RMEntityType = 106 OR RMEntityType = 108 OR RMEntityType = 110 ) AND (This INSUBFOLDER '%s') AND (OnHold = TRUE)";

	/**
	 * SQL format structure to query for physical containers whose volumes under
	 * a RecordContainer are on hold
	 */
	public static final String QUERY_PHYSICAL_CONTAINER_VOL_CONTAINEE_ON_HOLD = "SELECT TOP 1 rf.Id From RMFolder rf LEFT JOIN Volume v ON rf.This=v.Parent WHERE (v.This IS NOT NULL) AND (v.OnHold = TRUE) AND (rf.RMEntityType = 108 OR rf.RMEntityType = 110) AND (v.This INSUBFOLDER '%s')";

	/**
	 * RM Logger
	 */
	private static final RMLogger moRMLogger = RMLogger.getLogger(
			RMBulkOperationsUtil.class);

	/**
	 * SUCCESS message used to set on RMBulkOperationResult
	 */
	private static final String SUCCESS = "SUCCESS";

	/**
	 * Cache, per object store id, of whether EDMHold is supported on Markers
	 */
	private HashMap<String, Boolean> eDMHoldSupportedOnMarkersInOSs = new HashMap<String, Boolean>();

	/**
	 * Move List of RecordContainer/RecordInfo for given ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoSource
	 *            RMRecordContainer
	 * @param aoDestination
	 *            RMFolder
	 * @param asReasonForMove
	 *            String
	 * @param aoDispositionSchedule
	 *            DispositionSchedule
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults move(RMObjectStore aoRMOS, String[] asArrObjectIDs,
			RMRecordContainer aoSource, RMFolder aoDestination,
			String asReasonForMove, DispositionSchedule aoDispositionSchedule)
			throws RMException {
		String lsObjectId = null;
		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] move | aoRMOS : "
					+ "< {%1} >, asArrObjectIDs[] : "
					+ "< {%2} >, aoSource : < {%3} >, aoDestination : "
					+ "< {%4} >, asReasonForMove : < {%5} >",
					new Object[] { aoRMOS, asArrObjectIDs, aoSource,
							aoDestination, asReasonForMove },
					10000);

			// Validate parameters
			validateParams(aoRMOS, asArrObjectIDs);

			// Declare results container
			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;

			// Loop through all the object Ids and call move method on RMEntity
			// & add to RMBulkOperationResults
			for (int i = 0; i < liArrObjectIDs; i++) {
				lsObjectId = asArrObjectIDs[i];
				try{
				int liRMType = aoRMOS.getRMEntityType(lsObjectId);

				// check if the given object is either Record or
				// RecordContainer
				if (isRecord(liRMType)) {
					RecordInfo loRecord = (RecordInfo) aoRMOS.getObject(
							liRMType, lsObjectId);
					lsEntityName = loRecord.getName();
					// if the source is not passed then get the source as 1st
					// container of the record
					RMRecordContainer loSource = aoSource;
					// Without an explicit source, the record's single container is used.
					if (loSource == null) {
						loSource = getSourceRMRecordContainer(loRecord);
					}
					loRecord.move(loSource, (RMRecordContainer) aoDestination, asReasonForMove);
				} else if (isRecordContainer(liRMType)) {
					// Cannot move the Volume. Throwing Exception
					if (liRMType == 103) {
						// getRMException throws here, so a Volume id (type 103) never reaches the
						// move branches below. The outer catch records it as this object's
						// failure.
						RMException.getRMException(
								5034, 40000,
								null, new Object[] { aoSource });
					} else if (liRMType == 101) {
						RecordCategory loRecordCategory = (RecordCategory) aoRMOS
								.getObject(liRMType, lsObjectId);
						lsEntityName = loRecordCategory.getName();
						loRecordCategory.move(aoDestination, asReasonForMove,
								aoDispositionSchedule);
					} else {
						RecordFolder loRecordFolder = (RecordFolder) aoRMOS
								.getObject(liRMType, lsObjectId);
						lsEntityName = loRecordFolder.getName();
						loRecordFolder.move(aoDestination, asReasonForMove,
								aoDispositionSchedule);
					}
				} else {
					throw RMException.getRMException(
							5097, 40000, null,
							new Object[] { lsEntityName });
				}
				// If no exception occurred call the setResult method with
				// proper success message
				RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
				loResults.add(loResult);
				}catch(RMException rme){
					 RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
		                loResults.add(loResult);
				}catch(Exception e){
					RMException rme = RMException
							.createRMException(5097,
									40000, e, new Object[]{this});
					 RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
		                loResults.add(loResult);
				}
				
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] move return | loResults : < {%1} >",
					loResults, 10000);
			return loResults;

		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5097, 40000, ex, new Object[] { lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5097, 40000, ex, new Object[] { lsEntityName });
		}
	}

	/**
	 * Clear Disposition data(Disposition Schedule, Disposition Action etc list
	 * of RecordCategory/RecordFolder/RecordInfo/Volume) for given
	 * ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults clearDispositionData(RMObjectStore aoRMOS,
			String[] asArrObjectIDs) throws RMException {

		String lsObjectId = null;
		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] clearDispositionData | aoRMOS : "
							+ "< {%1} >, asArrObjectIDs[] : "
							+ "< {%2} >", new Object[] { aoRMOS,
									asArrObjectIDs }, 10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				lsObjectId = asArrObjectIDs[i];
				try {
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check wheather the given object is either Record or
					// RecordContainer
					if (isRecord(liRMType)) {
						RecordInfo loRecord = (RecordInfo) aoRMOS.getObject(
								liRMType, lsObjectId);
						loRecord.clearDispositionData();
					} else if (isRecordContainer(liRMType)) {

						if (liRMType == 101) {
							RecordCategory loRecordCategory = (RecordCategory) aoRMOS
									.getObject(liRMType, lsObjectId);
							loRecordCategory.clearDispositionData();
						} else if (liRMType == 103) {
							Volume loVolume = (Volume) aoRMOS.getObject(
									liRMType, lsObjectId);
							loVolume.clearDispositionData();
						} else {
							RecordFolder loRecordFolder = (RecordFolder) aoRMOS
									.getObject(liRMType, lsObjectId);
							loRecordFolder.clearDispositionData();
						}
					} else {
						throw RMException.getRMException(
								6401, 40000, null, new Object[] { lsEntityName });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS, true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							6401,
							40000, e, new Object[]{this});
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] clearDispositionData return | loResults : "
							+ "< {%1} >", loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					6401, 40000, ex, new Object[] { lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					6401, 40000, ex, new Object[] { lsEntityName });
		}
	}

	/**
	 * Method to get the Source RMRecordContainer in which the given Record is
	 * present, If there are more than one RMRecordContainer an RMException
	 * is raised
	 *
	 * @param aoRecord
	 *            RecordInfo
	 * @throws RMException
	 * @return RMRecordContainer
	 */
	private RMRecordContainer getSourceRMRecordContainer(RecordInfo aoRecord)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getSourceRMRecordContainer | aoRecord : "
						+ "< {%1} >", aoRecord, 10000);
		RMRecordContainer loSource = null;

		Folders loContainers = aoRecord.getContainers();
		if (loContainers.size() > 1) {
			// getRMException throws, so a record filed in more than one container stops here. The
			// caller must then pass an explicit source; get(0) below is only reached when there is
			// at most one container.
			RMException.getRMException(
					5035, 40000,
					null, new Object[] { aoRecord });
		}
		loSource = (RMRecordContainer) loContainers.get(0);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getSourceRMRecordContainer return | loSource"
						+ " : < {%1} >", loSource, 10000);
		return loSource;
	}

	/**
	 * Files List of RecordInfo for given ObjectIDs to the given Destination
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[] ObjectIDs of the Records which are to be filed
	 * @param aoDestination
	 *            RMRecordContainer
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults file(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, RMRecordContainer aoDestination)
			throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] file | aoRMOS : " + "< {%1} >, asArrObjectIDs[] : "
							+ "< {%2} >, aoDestination : < {%3} >",
					new Object[] { aoRMOS, asArrObjectIDs, aoDestination },
					10000);

			validateParams(aoRMOS, asArrObjectIDs);

			// getRMException throws, so when multi-filing is disabled on the store nothing is
			// filed and the outer catch reports 2546.
			if (!aoRMOS.isRecordMultiFilingEnabled()) {
				RMException
						.getRMException(
								5247,
								40000, null,
								new Object[] { aoRMOS.getName() });
			}
			RMBulkOperationResults loResults = new RMBulkOperationResults();
			BaseObjects loBaseObjects = new RMCollection();

			for (int i = 0; i < asArrObjectIDs.length; i++) {
				try {
					// Every id is loaded as type 300. Ids that fail to load get their own failure
					// result and are left out of the batch.
					loBaseObjects.add(aoRMOS.getObject(
							300,
							asArrObjectIDs[i]));
				} catch (RMException ex) {
					RMBulkOperationResult loResult = setResult(
							asArrObjectIDs[i], ex, false);
					loResults.add(loResult);
				}
			}
			// Nothing is sent to _batchFile when every id failed to load.
			if (loBaseObjects != null && loBaseObjects.size() > 0) {
				loResults.addAll(RMUtil._batchFile(loBaseObjects, aoDestination));
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] file return | loResults : < {%1} >", loResults,
					10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					2546, 40000, ex,
					new Object[] { lsEntityName, aoDestination.getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2546, 40000, ex,
					new Object[] { lsEntityName, aoDestination.getName() });
		}
	}

	/**
	 * Copy List of RecordInfo for given ObjectIDs to the given Destination,
	 * prefixing the document title of each copy
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoDestination
	 *            RMRecordContainer
	 * @param copyOfPrefix
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults copy(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, RMRecordContainer aoDestination,
			String copyOfPrefix) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] copy | aoRMOS : " + "< {%1} >, asArrObjectIDs[] : "
							+ "< {%2} >, aoDestination : < {%3} >",
					new Object[] { aoRMOS, asArrObjectIDs, aoDestination },
					10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				String lsObjectId = asArrObjectIDs[i];
				try {
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is a Record
					if (isRecord(liRMType)) {

						RecordInfo loRecord = (RecordInfo) aoRMOS.getObject(
								liRMType, lsObjectId);
						String propertyNameString = loRecord.
								getPropertyStringValue("DocumentTitle");
						// The prefix is prepended, for example "Copy of " + "Plan" gives "Copy of
						// Plan". A null prefix makes concat throw, and that item is recorded as
						// failed with 2547.
						propertyNameString = copyOfPrefix
								.concat(propertyNameString);
						Property loPropertyDocName = ObjectFactory
								.getProperty("DocumentTitle");
						loPropertyDocName.setValue(propertyNameString);
						Properties aoCopyProps = ObjectFactory.getProperties();
						aoCopyProps.add(loPropertyDocName);
						loRecord.copy(aoDestination, aoCopyProps);

					} else {
						// getRMException throws, so a non-record id is reported as 2525 and never
						// copied.
						RMException.getRMException(
								2525,
								40000, null, new Object[] { lsObjectId });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							2547, 40000, e, new Object[]{this, aoDestination.getName()});
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] copy return | loResults : < {%1} >", loResults,
					10000);
			return loResults;
		} catch (NullPointerException ex) {
			// The cause is not passed on here, so the outer failure carries only the 2547 code and
			// the arguments.
			throw RMException.getRMException(
					2547, 40000, null,
					new Object[] { lsEntityName, aoDestination.getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2547, 40000, null,
					new Object[] { lsEntityName, aoDestination.getName() });
		}
	}

	/**
	 * Copy List of RecordInfo for given ObjectIDs to the given Destination
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoDestination
	 *            RMRecordContainer
	 * @param aoCopyProps
	 *            Properties
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults copy(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, RMRecordContainer aoDestination,
			Properties aoCopyProps) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] copy | aoRMOS : " + "< {%1} >, asArrObjectIDs[] : "
							+ "< {%2} >, aoDestination : < {%3} >",
					new Object[] { aoRMOS, asArrObjectIDs, aoDestination },
					10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				String lsObjectId = asArrObjectIDs[i];
				try {
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is a Record
					if (isRecord(liRMType)) {

						RecordInfo loRecord = (RecordInfo) aoRMOS.getObject(
								liRMType, lsObjectId);
						loRecord.copy(aoDestination, aoCopyProps);

					} else {
						RMException.getRMException(
								2525,
								40000, null, new Object[] { lsObjectId });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							2547, 40000, e,new Object[]{this, aoDestination.getName()});
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] copy return | loResults : < {%1} >", loResults,
					10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					2547, 40000, null,
					new Object[] { lsEntityName, aoDestination.getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2547, 40000, null,
					new Object[] { lsEntityName, aoDestination.getName() });
		}
	}

	/**
	 * Deletes a single RMEntity depending on its RM entity type
	 *
	 * @param rmOS
	 *            RMObjectStore
	 * @param oneObjectID
	 *            String
	 * @throws Exception
	 */
	private void delete(RMObjectStore rmOS, String oneObjectID) throws Exception {

		int rmType = rmOS.getRMEntityType(oneObjectID);
		switch (rmType) {

		// cases for deleting containers
		case 2:
		case 101:
		case 102:
		case 103:
		case 105:
		case 106:
		case 108:
		case 110:
			RMRecordContainer loRecordContainer = (RMRecordContainer) rmOS
			.getObject(rmType, oneObjectID);
			loRecordContainer.delete(false, "deleted");
			break;

			// cases for deleting generic Objects
		case 200:
		case 201:
		case 203:
		case 205:
		case 206:
		case 210:
		case 211:
		case 214:
		case 215:
		case 216:
		{
			// Type 216 is a Hold and is deleted through the Hold API rather than as a plain
			// CustomObject.
			if (rmType == 216) {
				Hold loHold = (Hold) rmOS.getObject(
						216, oneObjectID);
				loHold.delete();
			} else if (rmType == 210) {
				// Retrieving disposition schedule of the disposition phase
				CustomObject loDisposalPhase = (CustomObject) rmOS.getObject(
						210,
						oneObjectID);
				CustomObject loCustomObject = (CustomObject) loDisposalPhase
						.getPropertyValue("DisposalSchedulePtr");
				DispositionSchedule loDispositionSchedule = (DispositionSchedule) rmOS
				.getRMCustomObjectInterface(loCustomObject);

				// Calling method for deleting disposition phase
				loDispositionSchedule.deletePhase(oneObjectID);
			} else {
				CustomObject loCustomObject = (CustomObject) rmOS.getObject(
						rmType, oneObjectID);
				// Calling generic method for deleting respective objects
				loCustomObject.delete();
			}
		}
		break;
		// Cases for deleting records
		case 301:
		case 302:
		case 303: 
		{
			RecordInfo loRecordInfo = (RecordInfo) rmOS.getObject(rmType,
					oneObjectID);
			// deleting disposable object
			if (loRecordInfo != null) {
				loRecordInfo.delete(false, "deleted");
			}
		}
		break;

			// Case for deleting objects stored as Documents
		case 804: {
			Document loTransferMapping = (Document) rmOS.getObject(rmType,
					oneObjectID);
			if (loTransferMapping != null) {
				loTransferMapping.delete();
			}
		}
		break;
		// Throws error as the type does not support delete
		default:
			throw RMException.getRMException(
					1103, 40000,
					null, new Object[] { oneObjectID });

		}
	}

	/**
	 * Delete List of RMEntity(ArchiveContainer, Folder, RecordCategory,
	 * DispositionSchedules, DispositionPhase, TransferMapping, RecordVolume,
	 * TransferredObject, RecordFolder, RecordInfo, VitalRecordReview) for given
	 * ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults delete(RMObjectStore aoRMOS,
			String[] asArrObjectIDs) throws RMException {

		try {

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			// read each objectId, make a call to delete and add result
			// to RMBulkOperationResults object.
			for (int i = 0; i < asArrObjectIDs.length; i++) {
				String oneObjectID = asArrObjectIDs[i];
				try {
					delete(aoRMOS, oneObjectID);

					// If no exception found(delete resulted in success) then
					// result message will be "SUCCESS"
					RMBulkOperationResult loResult = setResult(oneObjectID, SUCCESS,true);
					loResults.add(loResult);

				} catch (RMException e) {
					// a BadReferenceException cause means the entity is
					// already gone
					RMException rme = e;
					// A BadReferenceException cause means the object no longer exists. It is
					// reported as 2080 wrapping 1122 instead of the raw error. Only an exact class
					// match counts, not subclasses.
					if (rme.getCause() != null
							&& rme.getCause().getClass() == BadReferenceException.class) {
						RMException entityAlreadyDeletedException = RMException
								.createRMException(
										1122,
										40000,
										null, null);
						rme = RMException
								.createRMException(
										2080,
										40000, entityAlreadyDeletedException,
										new Object[] { oneObjectID });
					}
					RMBulkOperationResult loResult = setResult(oneObjectID, rme,
							false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(2080, 40000, e, new Object[]{ oneObjectID });
					RMBulkOperationResult loResult = setResult(oneObjectID, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] copy return | loResults : < {%1} >", loResults,
					10000);
			return loResults;
		}

		catch (Exception ex) {
			throw RMException.getRMException(
					4533, 40000,
					ex, null);
		}
	}

	/**
	 * Undeclare list of Record/VitalRecord on the basis of their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults undeclare(RMObjectStore aoRMOS,
			String[] asArrObjectIDs) throws RMException {

		validateParams(aoRMOS, asArrObjectIDs);

		RMBulkOperationResults loResults = new RMBulkOperationResults();

		for (int i = 0; i < asArrObjectIDs.length; i++) {
			String oneObjectID = asArrObjectIDs[i];
			try {
				undeclare(aoRMOS, oneObjectID);
				RMBulkOperationResult loResult = setResult(oneObjectID, SUCCESS,true);
				loResults.add(loResult);
			} catch(RMException rme) {
            	RMBulkOperationResult loResult = setResult(oneObjectID, rme, false);
                loResults.add(loResult);
			}catch (Exception e) {
				// set Batch Results with given objectId and resulted exception
				RMException rme = RMException.createRMException(
						2104, 40000, e,
						new Object[]{ oneObjectID });
            	RMBulkOperationResult loResult = setResult(oneObjectID, rme, false);
                loResults.add(loResult);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] copy return | loResults : < {%1} >", loResults,
				10000);
		return loResults;
	}

	/**
	 * Undeclares a single record on the basis of its ObjectID
	 *
	 * @param rmOS
	 *            RMObjectStore
	 * @param oneObjectID
	 *            String
	 * @throws Exception
	 */
	private void undeclare(RMObjectStore rmOS, String oneObjectID)
			throws Exception {

		int rmType = rmOS.getRMEntityType(oneObjectID);
		switch (rmType) {
		case 301:
		case 302:
		case 303: {

			RecordInfo loRecordInfo = (RecordInfo) rmOS.getObject(rmType,
					oneObjectID);
			if (loRecordInfo != null) {
				loRecordInfo.undeclare();
			}
		}
		break;
		default:
			throw RMException
					.getRMException(
							1103,
							40000, null, new Object[]{oneObjectID});
		}
		
		return;
	}

	/**
	 * Reopen list of RecordContainer on the basis of their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param abReOpen
	 *            boolean
	 * @param asReasonForClose
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults reOpen(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, boolean abReOpen, String asReasonForClose)
			throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] reOpen | aoRMOS : " + "< {%1} >, asArrObjectIDs[] "
							+ ": < {%2} >, abReOpen : < " + abReOpen + " >",
					new Object[] { aoRMOS, asArrObjectIDs },
					10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				String lsObjectId = asArrObjectIDs[i];
				try {
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is Record Container or not
					if (isRecordContainer(liRMType)) {

						ClosableObject loClosableObject = (ClosableObject) aoRMOS
						.getObject(liRMType, lsObjectId);
						lsEntityName = loClosableObject.getName();
						loClosableObject.reOpen(abReOpen, asReasonForClose);

					} else {
						RMException
								.getRMException(
										2005,
										40000, null, new Object[] { lsObjectId });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							5098, 40000, e, new Object[]{ lsEntityName });
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] reOpen return | loResults : < {%1} >", loResults,
					10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5098,
					40000, ex, new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(5098,
					40000, ex, new Object[]{ lsEntityName });
		}
	}

	/**
	 * Attaches a Hold to RMObjects(Record or RecordContainer) on the
	 * basis of their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoHold
	 *            Hold
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults hold(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, Hold aoHold) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] hold(RMObjectStore, String[], Hold) | aoRMOS : "
							+ "< {%1} >, asArrObjectIDs[] : "
							+ "< {%2} >,aoHold : < {%3} >",
							new Object[] { aoRMOS, asArrObjectIDs, aoHold },
							10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				String lsObjectId = asArrObjectIDs[i];
				try {
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is either Record or
					// RecordContainer or not
					if (isRecord(liRMType) || isRecordContainer(liRMType)) {

						HoldableObject loHoldableObject = (HoldableObject) aoRMOS
						.getObject(liRMType, lsObjectId);
						lsEntityName = loHoldableObject.getName();
						loHoldableObject.hold(aoHold);

					} else {
						RMException
								.getRMException(
										5032,
										40000, null, new Object[] { lsObjectId });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							5099, 40000, e, new Object[]{ lsEntityName });
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] hold(RMObjectStore, String[], Hold) "
							+ "return | loResults : < {%1} >", loResults,
							10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5099, 40000, ex,
					new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5099, 40000, ex,
					new Object[]{ lsEntityName });
		}
	}

	/**
	 * Attaches collection of Hold to RMObjects(Record or RecordContainer) on
	 * the basis of their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoHolds
	 *            RMObjects
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults hold(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, RMObjects aoHolds) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] hold(RMObjectStore, String[], RMObjects) | "
							+ "aoRMOS : < {%1} >, asArrObjectIDs[] : < {%2} >, "
							+ "aoHolds : < {%3} >",
							new Object[] { aoRMOS, asArrObjectIDs, aoHolds },
							10000);

			StringBuffer lsMsg = new StringBuffer(256);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			// aoHolds must not be null; size() on it is reached before any per-object handling, so
			// a null reaches the outer catch as 5099.
			int liHolds = aoHolds.size();
			for (int i = 0; i < liArrObjectIDs; i++) {
				boolean lbIsSuccess = true;
				String lsObjectId = asArrObjectIDs[i];
				// The type lookup and fetch run again for every hold, so an N-hold call reads each
				// object N times.
				for (int j = 0; j < liHolds; j++) {
					try {
						int liRMType = aoRMOS.getRMEntityType(lsObjectId);

						// check if the given object is either Record or
						// RecordContainer or not
						if (isRecord(liRMType) || isRecordContainer(liRMType)) {

							HoldableObject loHoldableObject = (HoldableObject) aoRMOS
							.getObject(liRMType, lsObjectId);
							lsEntityName = loHoldableObject.getName();
							// getRMException throws, so an element of aoHolds that is not a Hold
							// fails for this object and hold only, and the loop moves on to the
							// next hold.
							if (!(aoHolds.get(j) instanceof Hold)) {
								RMException
										.getRMException(
												5031,
												40000, null,
												new Object[] { lsObjectId });
							}
							loHoldableObject.hold((Hold) aoHolds.get(j));

						} else {
							RMException
									.getRMException(
											5032,
											40000, null,
											new Object[] { lsObjectId });
						}
					} catch (RMException rme) {
						lbIsSuccess = false;
						lsMsg.append('\n');
						lsMsg.append(rme.getMessage());
					} catch (Exception e) {
						RMException rme = RMException
								.createRMException(
										5099,
										40000, e, new Object[]{ lsEntityName });
						lbIsSuccess = false;
						lsMsg.append('\n');
						lsMsg.append(rme.getMessage());
					}
				}
				// Each object gets one result. It succeeds only if every hold succeeded; otherwise
				// the result carries all failure messages, each preceded by a newline.
				RMBulkOperationResult loResult = setResultMultiple(lsObjectId,
						lbIsSuccess ? SUCCESS : lsMsg.toString(), lbIsSuccess);
				loResults.add(loResult);
				// The buffer is cleared so one object's messages do not carry over to the next.
				if (!lbIsSuccess) {
					lsMsg.replace(0, lsMsg.length(), "");
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] hold(RMObjectStore, String[], RMObjects) return |"
							+ " loResults : < {%1} >", loResults,
							10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5099, 40000, ex,
					new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5099, 40000, ex,
					new Object[]{ lsEntityName });
		}
	}

	/**
	 * Attaches collection of Hold to RMObjects(Record or RecordContainer) on
	 * the basis of their ObjectIDs using batching
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoHolds
	 *            Holds
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults hold(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, Holds aoHolds) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(
					moRMLogger,
					"[enter] hold(RMObjectStore, String[], RMObjects) | "
							+ "aoRMOS : < {%1} >, asArrObjectIDs[] : < {%2} >, "
							+ "aoHolds : < {%3} >", new Object[] { aoRMOS,
									asArrObjectIDs, aoHolds },
									10000);

			validateParams(aoRMOS, asArrObjectIDs);

			// Validate holds here
			validateHolds(aoHolds);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;

			HoldableObject loHoldableObject = null;
			// Maps each holdable object to its hold link class id
			HashMap holdableObjectslinkClassIDMap = new HashMap();
			// The batches in batchHold run on this session, so they share the store's session
			// state.
			Session aSession = aoRMOS.getSession();

			// Getting the hold link class ids for records and folders
			String lsRecordHoldLinkClassId = RMUtil._getClassIDs(aoRMOS,
					new int[] { 406 },
					false)[0];

			String lsFolderHoldLinkClassId = RMUtil._getClassIDs(
					aoRMOS,
					new int[] { 407 },
					false)[0];

			String lsObjectId = "";
			int liRMType = 0;
			for (int i = 0; i < liArrObjectIDs; i++) {
				lsObjectId = asArrObjectIDs[i];
				liRMType = 0;
				try {
					liRMType = aoRMOS.getRMEntityType(lsObjectId);
					// check if the given object is either Record or
					//  RecordContainer or not
					if (isRecord(liRMType)) {
						loHoldableObject = (HoldableObject) aoRMOS.getObject(
								liRMType, lsObjectId);
						// The HoldableObject itself is the map key. Ids that fail type checks or
						// lookup never enter the map, so the batch passes and audit skip them.
						holdableObjectslinkClassIDMap.put(loHoldableObject,
								lsRecordHoldLinkClassId);
					} else if (isRecordContainer(liRMType)) {
						loHoldableObject = (HoldableObject) aoRMOS.getObject(
								liRMType, lsObjectId);
						holdableObjectslinkClassIDMap.put(loHoldableObject,
								lsFolderHoldLinkClassId);
					} else {
						RMException
						.getRMException(
								5032,
								40000, null, new Object[] { lsObjectId });
					}
				} catch (Exception ex) {
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, ex, false);
					loResults.add(loResult);
				}
			}

			// This must run before batchHold. The returned keys are objectId + holdId
			// concatenations, for example "A" + "H1" gives "A1H1"-style keys. batchHold rebuilds
			// them the same way to skip holds the object already has.
			HashMap duplicateHolds = validateHoldableObjects(
					holdableObjectslinkClassIDMap, aoHolds);

			//Place hold on Holdable objects here
			batchHold(aoRMOS, aoHolds, aSession, holdableObjectslinkClassIDMap,
					loResults, duplicateHolds, true);

			//Create hold links here
			batchHold(aoRMOS, aoHolds, aSession, holdableObjectslinkClassIDMap,
					loResults, duplicateHolds, false);

			//Create audit entries
			addHoldAudit(aoRMOS, aoHolds, holdableObjectslinkClassIDMap,
					loResults);

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] hold(RMObjectStore, String[], RMObjects) return | "
							+ "loResults : < {%1} >", loResults,
							10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5099, 40000, ex,
					new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5099, 40000, ex,
					new Object[]{ lsEntityName });
		}
	}

	/**
	 * Method to audit the placing of the holds, as success or failure per object
	 * 
	 * @param aoRMOS
	 * @param aoHolds
	 * @param holdableObjectslinkClassIDMap
	 * @param aoResults
	 * @throws Exception
	 */

	private void addHoldAudit(RMObjectStore aoRMOS, Holds aoHolds,
			HashMap holdableObjectslinkClassIDMap,
			RMBulkOperationResults aoResults) throws Exception {

		int liHolds = aoHolds.size();
		Iterator objectIterator = null;
		Hold holdToPlace = null;
		HoldableObject loHoldableObject = null;
		String lsObjectId = "";

		// Failure messages are joined per label with "<BR>", for example "<BR>msgA<BR>msgB" for
		// two failures. Any failure for an object makes every hold's audit entry for it use the
		// failure text and code -9999. Otherwise the entry uses the success text and code 0.
		Iterator it = aoResults.iterator();
		HashMap<String, String> errorCombine = new HashMap<String, String>();
		while (it.hasNext()) {
			RMBulkOperationResult loResultItem = (RMBulkOperationResult)it
			.next();
			String label = loResultItem.getLabel();
			if (!loResultItem.isSuccess()) {
				String errMsg = loResultItem.getMessage();
				if (errorCombine.containsKey(label)) {
					errorCombine.put(label, errorCombine.get(label)
							+ "<BR>" + errMsg);
				} else {
					errorCombine.put(label, "<BR>" + errMsg);
				}
			}
		}// end of while to populate error hash

		for (int j = 0; j < liHolds; j++) {
			holdToPlace = (Hold) aoHolds.get(j);
			String strHold = holdToPlace.toString();
			objectIterator = holdableObjectslinkClassIDMap.keySet().iterator();

			while (objectIterator.hasNext()) {
				loHoldableObject = (HoldableObject)objectIterator.next();
				lsObjectId = loHoldableObject.getId();

				String lsLastReviewedBy = loHoldableObject
				.getPropertyStringValue("LastReviewedBy");
				String lsActionReason = RMString.localize("manualhold",
						"Manual hold");
				String lsDescription = null;
				// The lookup is by object id, which is the label setResult and setResultMultiple
				// store for each result.
				if (null == errorCombine.get(lsObjectId)) {

					lsDescription = RMString.localize("holdsuccess",
							"RM Entity, {0} was successfully placed on hold {1}.",
							new Object[] {loHoldableObject.getName(), strHold});

					RMUtil._auditEvent(loHoldableObject, lsActionReason, "Hold",
							lsDescription, lsLastReviewedBy, 0 );
				} else {
					lsDescription = RMString.localize("holdfail",
							"RM Entity, {0} could not be placed on hold {1}.",
							new Object[] {loHoldableObject.getName(), strHold});
					RMUtil._auditEvent(loHoldableObject, lsActionReason, "Hold",
							lsDescription, lsLastReviewedBy, -9999 );
				}
			}

		}

	}

	/**
	 * Method to validate the holds
	 * 
	 * @param aoHolds
	 * @throws Exception
	 */

	private void validateHolds(Holds aoHolds) throws Exception {

		Hold holdToPlace = null;
		boolean lbIsHoldActive = false;
		// getRMException throws on a null or empty Holds. Every hold must also have Active set to
		// true, or the whole call fails before any object is touched.
		if (aoHolds == null || aoHolds.size() == 0) {
			RMException.getRMException(
					1103, 40000,
					null, new Object[] { "Hold" });

		} else {
			for (int j = 0; j < aoHolds.size(); j++) {
				holdToPlace = (Hold) aoHolds.get(j);
				lbIsHoldActive = holdToPlace
				.getPropertyBooleanValue("Active");
				if (!lbIsHoldActive) {
					throw RMException.getRMException(
							5030, 40000,
							null, new Object[] { holdToPlace });
				}// end of if to check hold is active
			}// end of for to loop through holds
		}// end of else
	}

	/**
	 * Method to retrieve all objects which already have one of the given holds
	 * 
	 * @param holdableObjectslinkClassIDMap
	 * @param aoHolds
	 * @return map keyed by object id concatenated with hold id
	 * @throws Exception
	 */
	private HashMap validateHoldableObjects(
			HashMap holdableObjectslinkClassIDMap, Holds aoHolds)
	throws Exception {

		Hold holdToPlace = null;
		HoldableObject holdableObject = null;
		Iterator objectIterator = null;
		Holds associatedHolds = null;
		Hold duplacateHold = null;
		HashMap hashMap = new HashMap();
		String comboValue = "";

		for (int j = 0; j < aoHolds.size(); j++) {
			holdToPlace = (Hold) aoHolds.get(j);

			objectIterator = holdableObjectslinkClassIDMap.keySet()
			.iterator();
			while (objectIterator.hasNext()) {

				holdableObject = (HoldableObject)objectIterator.next();
				// check if the hold is already associated with the object
				associatedHolds = holdableObject.getAssociatedHolds();
				duplacateHold = (Hold) associatedHolds
				.findByProperty("Id", 1,
						holdToPlace.getId());
				if (duplacateHold != null) {
					// The key is the plain concatenation of the two ids with no separator. The
					// value equals the key, so the map works as a set.
					comboValue = holdableObject.getId().concat(
							duplacateHold.getId());
					hashMap.put(comboValue, comboValue);
				}
			}// end of while loop through holdable objects

		}// end of for loop through holds

		return hashMap;
	}

	/**
	 * The method that places the hold and creates the links using batching
	 * 
	 * @param aoRMOS
	 * @param aoHolds
	 * @param aSession
	 * @param holdableObjectslinkClassIDMap
	 * @param loResults
	 * @param duplicateHolds
	 * @param updateHoldProperty
	 * @throws Exception
	 */

	private void batchHold(RMObjectStore aoRMOS, Holds aoHolds,
			Session aSession, HashMap holdableObjectslinkClassIDMap,
			RMBulkOperationResults loResults, HashMap duplicateHolds,
			boolean updateHoldProperty) throws Exception {

		int liHolds = aoHolds.size();
		Iterator objectIterator = null;
		Hold holdToPlace = null;
		HoldableObject loHoldableObject = null;
		String lsObjectId = "";
		BatchResultItems loBatchResultItems = null;
		String strDuplicateHold = "";
		String comboValue = "";
		String strHold = "";
		String holdId = "";
		for (int j = 0; j < liHolds; j++) {
			holdToPlace = (Hold) aoHolds.get(j);
			strHold = holdToPlace.toString();
			holdId = holdToPlace.getId();

			// One batch is opened per hold and executed after all objects for that hold are
			// queued. With N holds the session runs N batches, and their result items are merged
			// into loBatchResultItems.
			aSession.startBatch(false, true, false);
			objectIterator = holdableObjectslinkClassIDMap.keySet()
			.iterator();
			while (objectIterator.hasNext()) {
				loHoldableObject = (HoldableObject)objectIterator.next();
				lsObjectId = loHoldableObject.getId();
				comboValue = lsObjectId.concat(holdId);
				try {
					strDuplicateHold = (String) duplicateHolds.get(comboValue);
					// The same object id plus hold id key decides skipping in both passes. A
					// failure is recorded only in the property pass (updateHoldProperty true), so
					// a duplicate yields one failure entry, not two.
					if (strDuplicateHold != null && strDuplicateHold.length() > 0) {
						if (updateHoldProperty) {
							RMBulkOperationResult loResult = setResultMultiple(
									lsObjectId, new RMString(String
											.valueOf(2103),
											"This object has a Duplicate Hold",
											strHold).toString(), false);
							loResults.add(loResult);
						}
						continue;
					}
					// The first pass sets OnHold and PreventRMEntityDeletion on each object. The
					// second pass creates the Head/Tail link objects. The caller runs the property
					// pass first, so both writes for an object share the same key set and
					// iteration order.
					if (updateHoldProperty) {
						Properties loProps = ObjectFactory.getProperties();
						Property loProp = ObjectFactory
						.getProperty("PreventRMEntityDeletion");
						Property loPropOnHold = ObjectFactory
						.getProperty("OnHold");
						loProp
						.setValue("Prevent Delete");
						loPropOnHold.setValue(true);
						loProps.add(loProp);
						loProps.add(loPropOnHold);
						((WriteableMetadataObject)loHoldableObject
								.thisBaseObject()).setProperties(loProps);
					} else {
						Properties linkProperties = ObjectFactory.getProperties();

						// Head is the held object
						Property linkHead = ObjectFactory
						.getProperty("Head");
						linkHead.setValue(loHoldableObject.thisBaseObject());
						linkProperties.add(linkHead);

						// Tail is the hold
						Property linkTail = ObjectFactory
						.getProperty("Tail");
						linkTail.setValue(holdToPlace.thisBaseObject());
						linkProperties.add(linkTail);
						// The link class depends on what the object is. Records map to the class
						// id for type 406 and containers to type 407, as put into the map in
						// hold(..., Holds).
						String linkClassID = holdableObjectslinkClassIDMap.get(loHoldableObject).toString();

						aoRMOS.createObject(linkClassID, linkProperties,
								null);
					}

					RMBulkOperationResult loResult = setResultMultiple(
							lsObjectId, SUCCESS, true);
					loResults.add(loResult);
				} catch (Exception ex) {
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, ex, false);
					loResults.add(loResult);
				}
			}

			if (loBatchResultItems == null) {
				loBatchResultItems = aSession.executeBatch();
			} else {
				loBatchResultItems.addAll(aSession.executeBatch());
			}

		}// end of for looping through holds

		// Batch items are paired with map keys by iteration position. Only items whose getResult()
		// is non-null become failures. If there are more items than objects (several holds),
		// iteration stops when the object iterator runs out.
		Iterator it = loBatchResultItems.iterator();
		objectIterator = holdableObjectslinkClassIDMap.keySet().iterator();
		BatchResultItem result = null;
		// loop through batch results and record a failure for every
		// result item that carries a result
		while (it.hasNext() && objectIterator.hasNext()) {
			result = (BatchResultItem) it.next();
			loHoldableObject = (HoldableObject)objectIterator.next();
			lsObjectId = loHoldableObject.getId();
			if (result.getResult() == null) {
				continue;
			}

			RMBulkOperationResult loResult = new RMBulkOperationResult();
			loResult.setLabel(lsObjectId);
			loResult.setResult(result.getResult().toString(), false);
			loResults.add(loResult);
		}

	}

	/**
	 * Unholds list of Hold(s) on the Objects specified by their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoHolds
	 *            RMObjects
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults unHold(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, RMObjects aoHolds) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(
					moRMLogger,
					"[enter] unHold(RMObjectStore, String[], "
							+ "RMObjects) | aoRMOS : < {%1} >,"
							+ "asArrObjectIDs[] : < {%2} >, "
							+ "aoHolds : < {%3} >", new Object[] { aoRMOS,
									asArrObjectIDs, aoHolds },
									10000);

			StringBuffer lsMsg = new StringBuffer(256);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			int liHolds = aoHolds.size();
			for (int i = 0; i < liArrObjectIDs; i++) {
				boolean lbIsSuccess = true;
				String lsObjectId = asArrObjectIDs[i];
				for (int j = 0; j < liHolds; j++) {
					try {
						int liRMType = aoRMOS.getRMEntityType(lsObjectId);

						// check if the given object is either Record or
						// RecordContainer or not
						if (isRecord(liRMType) || isRecordContainer(liRMType)) {

							HoldableObject loHoldableObject = (HoldableObject) aoRMOS
							.getObject(liRMType, lsObjectId);
							lsEntityName = loHoldableObject.getName();
							if (!(aoHolds.get(j) instanceof Hold)) {
								RMException.getRMException(
										5031,
										40000, null, new Object[] { lsObjectId });
							}
							loHoldableObject.unHold((Hold) aoHolds.get(j));
						} else {
							RMException
									.getRMException(
											5032,
											40000, null, new Object[] { lsObjectId });
						}
					} catch (RMException rme) {
						lbIsSuccess = false;
						lsMsg.append('\n');
						lsMsg.append(rme.getMessage());
					} catch (Exception e) {
						RMException rme = RMException
								.createRMException(
										5100,
										40000, e, new Object[]{ lsEntityName });
						lbIsSuccess = false;
						lsMsg.append('\n');
						lsMsg.append(rme.getMessage());
					}
				}
				RMBulkOperationResult loResult = setResultMultiple(lsObjectId,
						lbIsSuccess ? SUCCESS : lsMsg.toString(), lbIsSuccess);
				loResults.add(loResult);
				// A new buffer per object keeps each object's failure text separate.
				lsMsg = new StringBuffer("");
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] unHold(RMObjectStore, String[], "
							+ "RMObjects) return | loResults : < {%1} >",
							loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5100, 40000, ex,
					new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5100, 40000, ex,
					new Object[]{ lsEntityName });
		}
	}

	/**
	 * Unholds list of Hold(s) on the Objects specified by their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoHolds
	 *            Holds
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults unHold(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, Holds aoHolds) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(
					moRMLogger,
					"[enter] unHold(RMObjectStore, String[], "
							+ "RMObjects) | aoRMOS : < {%1} >,"
							+ "asArrObjectIDs[] : < {%2} >, "
							+ "aoHolds : < {%3} >", new Object[] { aoRMOS,
									asArrObjectIDs, aoHolds },
									10000);

			StringBuffer lsMsg = new StringBuffer(256);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			int liHolds = aoHolds.size();
			for (int i = 0; i < liArrObjectIDs; i++) {
				boolean lbIsSuccess = true;
				String lsObjectId = asArrObjectIDs[i];
				for (int j = 0; j < liHolds; j++) {
					try {
						int liRMType = aoRMOS.getRMEntityType(lsObjectId);

						// check if the given object is either Record or
						// RecordContainer or not
						if (isRecord(liRMType) || isRecordContainer(liRMType)) {

							HoldableObject loHoldableObject = (HoldableObject) aoRMOS
							.getObject(liRMType, lsObjectId);
							lsEntityName = loHoldableObject.getName();
							if (!(aoHolds.get(j) instanceof Hold)) {
								RMException.getRMException(
										5031,
										40000, null, new Object[] { lsObjectId });
							}
							loHoldableObject.unHold((Hold) aoHolds.get(j));
						} else {
							RMException
									.getRMException(
											5032,
											40000, null, new Object[] { lsObjectId });
						}
					} catch (RMException rme) {
						lbIsSuccess = false;
						lsMsg.append('\n');
						lsMsg.append(rme.getMessage());
					} catch (Exception e) {
						RMException rme = RMException
								.createRMException(
										5100,
										40000, e, new Object[]{ lsEntityName });
						lbIsSuccess = false;
						lsMsg.append('\n');
						lsMsg.append(rme.getMessage());
					}
				}
				RMBulkOperationResult loResult = setResultMultiple(lsObjectId,
						lbIsSuccess ? SUCCESS : lsMsg.toString(), lbIsSuccess);
				loResults.add(loResult);
				lsMsg = new StringBuffer("");
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] unHold(RMObjectStore, String[], "
							+ "RMObjects) return | loResults : < {%1} >",
							loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5100, 40000, ex,
					new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5100, 40000, ex,
					new Object[]{ lsEntityName });
		}
	}

	/**
	 * Unholds the Hold from all Objects specified by their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoHold
	 *            Hold
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults unHold(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, Hold aoHold) throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] unHold(RMObjectStore, String[], Hold) | "
							+ "aoRMOS : < {%1} >, asArrObjectIDs[] : < {%2} >, "
							+ "aoHold : < {%3} >", new Object[] { aoRMOS,
									asArrObjectIDs, aoHold },
									10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				String lsObjectId = asArrObjectIDs[i];
				try {
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is either Record or
					// RecordContainer or not
					if (isRecord(liRMType) || isRecordContainer(liRMType)) {
						HoldableObject loHoldableObject = (HoldableObject) aoRMOS
						.getObject(liRMType, lsObjectId);
						lsEntityName = loHoldableObject.getName();
						loHoldableObject.unHold(aoHold);

					} else {
						RMException
								.getRMException(
										5032,
										40000, null, new Object[] { lsObjectId });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							5100, 40000, e, new Object[]{ lsEntityName });
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] unHold(RMObjectStore, String[], Hold) "
							+ "return | loResults : < {%1} >", loResults,
							10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5100, 40000, ex,
					new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5100, 40000, ex,
					new Object[]{ lsEntityName });
		}
	}

	/**
	 * Close list of RecordContainer on the basis of their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param asReasonForClose
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults close(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, String asReasonForClose)
			throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] close | aoRMOS : " + "< {%1} >, asArrObjectIDs[] : "
							+ "< {%2} >, asReasonForClose : < {%3} >",
							new Object[] { aoRMOS, asArrObjectIDs, asReasonForClose },
							10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				String lsObjectId = asArrObjectIDs[i];
				try {
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is Record Container or not
					if (isRecordContainer(liRMType)) {
						ClosableObject loClosableObject = (ClosableObject) aoRMOS
						.getObject(liRMType, lsObjectId);
						lsEntityName = loClosableObject.getName();
						loClosableObject.close(asReasonForClose);
					} else {
						RMException
								.getRMException(
										2005,
										40000, null, new Object[] { lsObjectId });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							5101, 40000, e, new Object[]{ lsEntityName });
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] close return | loResults : < {%1} >", loResults,
					10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5101,
					40000, ex, new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(5101,
					40000, ex, new Object[]{ lsEntityName });
		}
	}

	/**
	 * Closes list of RecordContainer on the basis of their ObjectIDs; a
	 * container that was reopened is closed again through reOpen(false, ...)
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param asReasonForClose
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults forcedClose(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, String asReasonForClose)
			throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] forcedClose | aoRMOS : < {%1} >, asArrObjectIDs[]"
							+ " : < {%2} >, asReasonForClose : < {%3} > ",
							new Object[] { aoRMOS, asArrObjectIDs, asReasonForClose },
							10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrObjectIDs = asArrObjectIDs.length;
			for (int i = 0; i < liArrObjectIDs; i++) {
				String lsObjectId = asArrObjectIDs[i];
				try {

					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is Record Container or not
					if (isRecordContainer(liRMType)) {

						ClosableObject loClosableObject = (ClosableObject) aoRMOS
						.getObject(liRMType, lsObjectId);
						lsEntityName = loClosableObject.getName();
						// A reopened container is closed by undoing the reopen; only containers
						// that are not reopened are closed directly.
						if (loClosableObject.isReOpened()) {
							loClosableObject.reOpen(false, asReasonForClose);
						} else {
							loClosableObject.close(asReasonForClose);
						}

					} else {
						RMException.getRMException(
										2005,
										40000, null, new Object[] { lsObjectId });
					}
					// If no exception occurred call the setResult method with
					// proper success message
					RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
					loResults.add(loResult);
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(5101, 40000, e, new Object[] {lsEntityName});
					// If exception occurred call the setResult with
					// respective exception
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] forcedClose return | loResults : < {%1} > ",
					loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5101,
					40000, ex, new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(5101,
					40000, ex, new Object[]{ lsEntityName });
		}
	}

	/**
	 * Batch variant of forcedClose: reopened containers are closed through a
	 * batch reopen, the others through a batch close
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param asReasonForClose
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults batchForcedClose(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, String asReasonForClose)
			throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] forcedClose | aoRMOS : < {%1} >, asArrObjectIDs[]"
							+ " : < {%2} >, asReasonForClose : < {%3} > ",
							new Object[] { aoRMOS, asArrObjectIDs, asReasonForClose },
							10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();
			RMCollection loReopenedObjects = new RMCollection();

			BaseObjects loBaseObjects = new RMCollection();
			ClosableObject loClosableObject = null;
			String lsObjectId = null;
			int len = asArrObjectIDs.length;
			for (int i = 0; i < len; i++) {
				lsObjectId = asArrObjectIDs[i];
				try {

					int liRMType = aoRMOS.getRMEntityType(lsObjectId);

					// check if the given object is Record Container or not
					if (isRecordContainer(liRMType)) {

						loClosableObject = (ClosableObject) aoRMOS
								.getObject(liRMType, lsObjectId);
					} else {

						RMException
								.getRMException(
										2005,
										40000, null, new Object[] { lsObjectId });
					}

				} catch (RMException ex) {
					RMBulkOperationResult loRMBulkOperationResult = setResult(lsObjectId,
							ex, false);
					loResults.add(loRMBulkOperationResult);
					continue;
				}
				// This is reached only when the try completed. Failures continue above, so
				// loClosableObject belongs to the current id here.
				if (loClosableObject.isReOpened()) {
					loReopenedObjects.add(loClosableObject);
				} else {
					loBaseObjects.add(loClosableObject);
				}
			}
			// Reopened containers are closed through a batch reOpen(false) and the rest through a
			// batch close. The results are appended in that order, not in input order.
			if (loReopenedObjects.size() > 0) {
				RMBulkOperationResults loResultReopen = RMUtil._batchReopen(false,
						loReopenedObjects, asReasonForClose);
				loResults.addAll(loResultReopen);

			}
			if (loBaseObjects.size() > 0) {

				RMBulkOperationResults loResultClose = RMUtil
				._batchClose(loBaseObjects, asReasonForClose);
				loResults.addAll(loResultClose);

			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] forcedClose return | loResults : < {%1} > ",
					loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5101,
					40000, ex, new Object[]{ lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(5101,
					40000, ex, new Object[]{ lsEntityName });
		}
	}

	/**
	 * Method to set the results from batch result items; every second item
	 * is taken into account
	 *
	 * @param asBatchResultItems
	 * @param asArrObjectIDs
	 * @param aoResult
	 * @param abIsSuccess
	 * @return RMBulkOperationResults
	 */
	private RMBulkOperationResults setBatchResults(
			BatchResultItems asBatchResultItems, String[] asArrObjectIDs,
			Object aoResult, boolean abIsSuccess) {

		RMBulkOperationResults loResults = new RMBulkOperationResults();
		if (asBatchResultItems != null) {
			Iterator it = asBatchResultItems.iterator();
			int i = 0;
			while (it.hasNext()) {
				BatchResultItem loBatchResultItem = (BatchResultItem) it
				.next();
				// Only odd-positioned items (index 1, 3, 5, ...) are read. Each is mapped back to
				// asArrObjectIDs[max(i-2, 0)]: item 1 goes to id 0, item 3 to id 1, item 5 to id
				// 3.
				if ((i % 2) != 0) {
					int j = ((i - 2) > 0) ? (i - 2) : 0;
					if (loBatchResultItem.isException()) {
						try {
							// forming exception to get to RMBulkOperationResults
							RMException
									.getRMException(
											5101,
											40000, null, null);
						} catch (RMException rme) {
							// set Batch Results with given objectId and resulted
							// exception
							RMBulkOperationResult loResult = setResult(asArrObjectIDs[j], rme, false);
							loResults.add(loResult);
						}
					} else {
						RMBulkOperationResult loResult = setResult(asArrObjectIDs[j], SUCCESS,true);
						loResults.add(loResult);
					}
				}
				i++;
			}
		}
		return loResults;
	}

	/**
	 * Inactivate list of RecordContainer on the basis of their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param asReasonforInActivate
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults inActivate(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, String asReasonforInActivate)
			throws RMException {

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] inActivate | aoRMOS : < {%1} >, asArrObjectIDs[]"
							+ " : < {%2} >,asReasonforInActivate : < {%3} >",
							new Object[] { aoRMOS, asArrObjectIDs, asReasonforInActivate },
							10000);

			// inactivate with true inactivates and with false activates. activate uses the same
			// path with false.
			RMBulkOperationResults loResults = inactivate(aoRMOS,
					asArrObjectIDs, true, asReasonforInActivate);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] inActivate return | loResults : < {%1} >",
					loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5102, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(
					5102, 40000, ex, null);
		}
	}

	/**
	 * Inactivate list of RecordContainer on the basis of their ObjectIDs
	 * using batching
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param asReasonforInActivate
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults batchInactivate(RMObjectStore aoRMOS,
			String[] asArrObjectIDs,
			String asReasonforInActivate)
	throws RMException{

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] inActivate | aoRMOS : < {%1} >,"
					+ " asArrObjectIDs[]"
					+ " : < {%2} >,asReasonforInActivate : < {%3} >",
					new Object[] { aoRMOS, asArrObjectIDs,
							asReasonforInActivate },
							10000);

			RMBulkOperationResults loResults = inactivateUsingBatch(
					aoRMOS, asArrObjectIDs, true, asReasonforInActivate);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5102, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5102, 40000, ex, null);
		}

	}

	/**
	 * Method to inactivate the list of container id's using batching
	 * @param aoRMOS
	 * @param asArrObjectIDs
	 * @param abIsinactive
	 * @param asReasonforInActivate
	 * @return RMBulkOperationResults
	 */
	private RMBulkOperationResults inactivateUsingBatch(RMObjectStore aoRMOS,
			String[] asArrObjectIDs,
			boolean abIsinactive,
			String asReasonforInActivate){

		BaseObjects loBaseObjects = new RMCollection();        
		RMBulkOperationResults loResults = new RMBulkOperationResults();
		ActivableObject loActivableObject = null;	
		String lsObjectId = null;
		int len = asArrObjectIDs.length;
		for (int i = 0; i < len; i++) {
			lsObjectId = asArrObjectIDs[i];

			try {
				int liRMType = aoRMOS.getRMEntityType(lsObjectId);

				// check if the given object is Record Container or not
				if (isRecordContainer(liRMType)) {
					// Volume Can't be inactivated
					if (liRMType == 103) {
						// getRMException throws, so a Volume (103) is recorded as failed and
						// skipped through the continue in the catch.
						RMException.getRMException(2016, 40000, null, 
								new Object[]{lsObjectId});
					}
					loActivableObject = (ActivableObject) aoRMOS.getObject(liRMType, lsObjectId);
				} else {
					RMException.getRMException(2005,
							40000, null, new Object[]{lsObjectId});
				}
			} catch (RMException ex) {
				RMBulkOperationResult loRMBulkOperationResult = setResult(lsObjectId, ex, false);
				loResults.add(loRMBulkOperationResult);
				continue;
			}

			loBaseObjects.add(loActivableObject);

		}

		BatchResultItems loBatchResultItems = null;
		try{
			if (loBaseObjects != null && loBaseObjects.size() > 0) {

				loResults.addAll(RMUtil
						._batchInactivate(abIsinactive, aoRMOS, loBaseObjects, asReasonforInActivate));

			}

		}
		catch (RMException ex) {
			// loBatchResultItems is never assigned above, so an RMException from the batch call
			// always takes the else branch. That branch labels the failure with the last id read
			// in the loop.
			if (loBatchResultItems != null) {
				loResults = setBatchResults(loBatchResultItems,
						asArrObjectIDs, ex, true);
			} else {
				RMBulkOperationResult loResult = setResult(lsObjectId, ex, false);
				loResults.add(loResult);

			}
		}
		return loResults;

	}

	/**
	 * Activate list of RecordContainer on the basis of their ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param asReasonforActivate
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults activate(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, String asReasonforActivate)
			throws RMException {

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] activate | aoRMOS : < {%1} >, asArrObjectIDs[] : "
							+ "< {%2} >,asReasonforActivate : < {%3} > ",
							new Object[] { aoRMOS, asArrObjectIDs, asReasonforActivate },
							10000);

			RMBulkOperationResults loResults = inactivate(aoRMOS,
					asArrObjectIDs, false, asReasonforActivate);

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] activate return | loResults : < {%1} >", loResults,
					10000);

			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5103, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5103, 40000, ex, null);
		}
	}

	/**
	 * Activate list of RecordContainer on the basis of their ObjectIDs using
	 * batching
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param asReasonforActivate
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults batchActivate(RMObjectStore aoRMOS,
			String[] asArrObjectIDs,
			String asReasonforActivate)
	throws RMException{

		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] activate | aoRMOS : < {%1} >, asArrObjectIDs[] : "
					+ "< {%2} >,asReasonforActivate : < {%3} > ",
					new Object[] { aoRMOS, asArrObjectIDs, asReasonforActivate },
					10000);

			RMBulkOperationResults loResults = inactivateUsingBatch(
					aoRMOS, asArrObjectIDs, false, asReasonforActivate);

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] activate return | loResults : < {%1} >", loResults,
					10000);

			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5103, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5103,
					40000, ex, null);
		}
	}

	/**
	 * Registers list of External Event on the basis of Event ObjectIDs
	 *
	 * This process will set the External Event Occurrence Date to the occurrence
	 * date that is passed in the method call.
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrEventIDs
	 *            String[]
	 * @param aoExtEventOccuranceDate
	 *            Date
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults registerExternalEvent(RMObjectStore aoRMOS,
			String[] asArrEventIDs, Date aoExtEventOccuranceDate)
			throws RMException {

		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] "
					+ "registerExternalEvent | aoRMOS : < {%1} >, "
					+ "asArrEventIDs[] : < {%2} >, aoExtEventOccuranceDate "
					+ ": < {%3} >", new Object[] { aoRMOS, asArrEventIDs,
							aoExtEventOccuranceDate },
							10000);

			validateParams(aoRMOS, asArrEventIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			int liArrEventIDs = asArrEventIDs.length;
			for (int liCount = 0; liCount < liArrEventIDs; liCount++) {
				String lsEventId = asArrEventIDs[liCount];
				try {
					// By getting the event details from object id of it
					CustomObject loEvent = (CustomObject) aoRMOS.getObject(
							203, lsEventId);
					// Setting the Occurrence to the passed occurrence
					// date
					Properties loProperties = ObjectFactory.getProperties();
					Property loProperty = ObjectFactory
					.getProperty("ExternalEventOccurrenceDate");
					loProperty.setValue(aoExtEventOccuranceDate);
					loProperties.add(loProperty);
					loEvent.setProperties(loProperties);
					RMBulkOperationResult loResult = setResult(lsEventId, SUCCESS,true);
					loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException.createRMException(
							5104, 40000, e, null);
					RMBulkOperationResult loResult = setResult(lsEventId, rme, false);
					loResults.add(loResult);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] registerExternalEvent return | loResults : < {%1} >",
					loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5104, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(
					5104, 40000, ex, null);
		}
	}

	/**
	 * Inactivates or activates list of RecordContainer on the basis of their
	 * ObjectIDs
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param abIsinactive
	 *            boolean
	 * @param asReasonforInActivate
	 *            String
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	private RMBulkOperationResults inactivate(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, boolean abIsinactive,
			String asReasonforInActivate) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] inactivate | aoRMOS : < {%1} >, asArrObjectIDs[] : < {%2} >"
						+ ", abIsinactive : < " + abIsinactive + " >, asReasonforInActivate : "
						+ "< {%3} > ", new Object[] { aoRMOS, asArrObjectIDs,
								asReasonforInActivate }, 10000);
		validateParams(aoRMOS, asArrObjectIDs);
		RMBulkOperationResults loResults = new RMBulkOperationResults();
		int liArrObjectIDs = asArrObjectIDs.length;
		for (int i = 0; i < liArrObjectIDs; i++) {
			String lsObjectId = asArrObjectIDs[i];
			try {

				int liRMType = aoRMOS.getRMEntityType(lsObjectId);
				// Folder should be Record Container or not
				if (isRecordContainer(liRMType)) {
					// Volume Can't be inactivated
					if (liRMType == 103) {
						RMException.getRMException(
								2016,
								40000, null, new Object[] { lsObjectId });
					} else if (liRMType == 101) {
						RecordCategory loRecordCategory = (RecordCategory) aoRMOS
						.getObject(liRMType, lsObjectId);
						loRecordCategory.inActivate(abIsinactive,
								asReasonforInActivate);
					} else {
						RecordFolder loRecordFolder = (RecordFolder) aoRMOS
						.getObject(liRMType, lsObjectId);
						loRecordFolder
						.inActivate(abIsinactive, asReasonforInActivate);
					}
				} else {
					RMException
							.getRMException(
									2005,
									40000, null, new Object[] { lsObjectId });
				}
				RMBulkOperationResult loResult = setResult(lsObjectId, SUCCESS,true);
				loResults.add(loResult);
			} catch (RMException rme) {
				RMBulkOperationResult loResult = setResult(lsObjectId,
						rme, false);
				loResults.add(loResult);
			} catch (Exception e) {
				// If exception occurred call the setResult with respective
				// exception
				RMException rme = RMException.createRMException(
						5102, 40000, e, null);
				RMBulkOperationResult loResult = setResult(
						lsObjectId, rme, false);
				loResults.add(loResult);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] inactivate return | loResults : < {%1} >", loResults,
				10000);
		return loResults;
	}

	/**
	 * Initiates the disposition workflow for DisposableObjects with the given
	 * ObjectIDs.
	 *
	 * Objects that are on hold, or whose parents are on hold, are rejected. For
	 * containers, the contained records and sub containers whose current phase
	 * is due are collected as well, skipping those on hold. Objects with a
	 * current phase action get the workflow launched, the others are
	 * transferred to the next phase directly.
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @param aoVWSession
	 *            VWSession
	 * @throws RMException
	 * @return RMBulkOperationResults
	 */
	public RMBulkOperationResults initiateDisposition(RMObjectStore aoRMOS,
			String[] asArrObjectIDs, VWSession aoVWSession)
			throws RMException {

		String lsEntityName = "";
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] initiateDisposition | aoRMOS : < {%1} >,"
							+ "asArrObjectIDs[] :"
							+ " < {%2} >,aoVWSession : < {%3} >", new Object[] {
							aoRMOS, asArrObjectIDs, aoVWSession },
							10000);

			validateParams(aoRMOS, asArrObjectIDs);

			RMBulkOperationResults loResults = new RMBulkOperationResults();

			RMObjects loChildForInitiate = new RMCollection();

			// Timestamps are formatted in GMT so they compare with the stored
			// CurrentPhaseExecutionDate values in the queries below, for example
			// "2024-01-31T10:00:00".
			SimpleDateFormat loFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			StringBuffer loStringQuery = new StringBuffer(1056);
			int liArrObjectIDs = asArrObjectIDs.length;

			loFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			String lsCurrentDate = loFormat.format(new Date());

			for (int i = 0; i < liArrObjectIDs; i++) {

				RMObjects loRMObjects = new RMCollection();
				String lsObjectId = asArrObjectIDs[i];
				try {
					// Getting RM type from id
					int liRMType = aoRMOS.getRMEntityType(lsObjectId);
					// Getting DisposableObject using id
					DisposableObject loDisposableObject = (DisposableObject) aoRMOS
					.getObject(liRMType, lsObjectId);
					// Fetching necessary properties
					Properties loDisposalProperties = loDisposableObject
					.getProperties(new String[] {
							"CutoffDate",
							"CurrentPhaseExecutionDate",
							"CurrentPhaseExecutionStatus",
							"CurrentPhaseAction" });
					Date loCuttOffDate = ((Property) loDisposalProperties
							.get(0)).getDateValue();
					Date loCurrPhaseExeDate = ((Property) loDisposalProperties
							.get(1)).getDateValue();
					int loCurrPhaseExeStatus = ((Property) loDisposalProperties
							.get(2)).getIntValue();
					CustomObject currentPhaseAction =
						(CustomObject) ((Property) loDisposalProperties.get(3))
							.getValue();
					int rmValidationOptions = 0;
					if (currentPhaseAction != null) {
						rmValidationOptions =
							currentPhaseAction.getPropertyIntValue(
								"RMValidationOptions");
					}

					// Physical records (303) are checked through a Markers query instead of
					// isOnHold, so hold information on Markers is taken into account.
					if (liRMType == 303) {
						// reject the physical record if it is on hold
						if (isPhysicalRecordOnHold(aoRMOS, lsObjectId, loDisposableObject.getName(), liRMType)) {
							RMException loRME = null;
							// RMException.getRMException throws the exception it builds, so this
							// call never returns normally. The catch is the only way to get the
							// built exception as a value, so it can be recorded as a per-object
							// failure instead of ending the loop.
							try {
								RMException.getRMException(3028,
										40000, null, new Object[]{loDisposableObject.getName()});
							} catch(RMException rme) {
								loRME = rme;
							}
							RMBulkOperationResult loResult = setResult(lsObjectId, loRME, false);
							loResults.add(loResult);
							continue;
						}
					} else if (((HoldableObject) loDisposableObject).isOnHold(false)) {
						// reject the element if it is on hold
						RMException loRME = null;
						try {
							RMException.getRMException(3028,
									40000, null, new Object[]{loDisposableObject.getName()});
						} catch (RMException rme) {
							loRME = rme;
						}
						RMBulkOperationResult loResult = setResult(lsObjectId, loRME, false);
						loResults.add(loResult);
						continue;
					}

					// Check if any of its parent is on Hold or not.
					if (((HoldableObject) loDisposableObject).isAnyParentOnHold()) {

						RMException loRME = null;
						try {
							RMException.getRMException(4241,
									40000, null, new Object[] { loDisposableObject
									.getName() });
						} catch (RMException rme) {
							loRME = rme;
						}
						RMBulkOperationResult loResult = setResult(lsObjectId, loRME, false);
						loResults.add(loResult);
						continue;
					}

					// Only objects with a cutoff date whose current phase is due
					// and started are taken into account themselves
					if (loCuttOffDate != null && loCurrPhaseExeDate != null
							&& loCurrPhaseExeDate.before(new Date())
							&& loCurrPhaseExeStatus == 1) {
						if (loDisposableObject instanceof RMRecordContainer) {

							// Only types 101, 110 and 108 are checked for physical containers or
							// volumes on hold beneath them.
							if ((liRMType == 101 || liRMType == 110 || liRMType == 108)
									&& isPhysicalFolderContaineeOnHold(aoRMOS, (RMRecordContainer) loDisposableObject)) {
								// physical containers under the container are on hold
								RMException loRME = null;
								try {
									RMException.getRMException(
											4254,
											40000, null, new Object[] { loDisposableObject
												.getName() });
								} catch (RMException rme) {
									loRME = rme;
								}
								loResults.add(setResult(lsObjectId, loRME, false));
							} else if (isPhysicalRecordContaineeOnHold(aoRMOS,
									(RMRecordContainer) loDisposableObject)) {
								// records under the container are on hold
								RMException loRME = null;
								try {
									RMException.getRMException(
											4252,
											40000, null, new Object[] { loDisposableObject.getName() });
								} catch (RMException rme) {
									loRME = rme;
								}
								loResults.add(setResult(lsObjectId, loRME, false));
							} else if (isPhysicalRecordInOnHoldSubContainer(aoRMOS,
									(RMRecordContainer) loDisposableObject)) {
								// records in an on hold sub container
								RMException loRME = null;
								try {
									RMException.getRMException(
											4253,
											40000, null, new Object[] { loDisposableObject
												.getName() });
								} catch (RMException rme) {
									loRME = rme;
								}
								loResults.add(setResult(lsObjectId, loRME, false));
							} else if (rmValidationOptions != 1
									&& ((HoldableObject) loDisposableObject).isAnyChildonHold()) {
								// children are on hold
								RMException loRME = null;
								try {
									RMException.getRMException(
											4208,
											40000, null, new Object[] { loDisposableObject
												.getName() });
								} catch (RMException rme) {
									loRME = rme;
								}
								loResults.add(setResult(lsObjectId, loRME, false));
							} else {
								loRMObjects.add(loDisposableObject);
							}
						}
						// Records get a SUCCESS result right away. Containers get theirs after the
						// collection step, unless a failure with the same label was already
						// recorded.
						if (loDisposableObject instanceof RecordInfo) {
							loRMObjects.add(loDisposableObject);

							RMBulkOperationResult loResult = setResult(
									lsObjectId, SUCCESS,true);
							loResults.add(loResult);
						}
					}

					if (loDisposableObject instanceof RMRecordContainer) {
						// Records directly in the container whose phase is due
						loStringQuery.delete(0, loStringQuery.length());
						// With hold support on Markers, records that head an EDMHold link are
						// excluded as well as those with OnHold true. The
						// isEDMHoldSupportedOnMarkers result is cached per store.
						if (isEDMHoldSupportedOnMarkers(aoRMOS)) {
							loStringQuery
									.append("SELECT RMF.ID, RMF.RMENTITYTYPE FROM RECORDINFO RMF LEFT JOIN EDMHold EH ON RMF.This=EH.Head ")
									.append(" WHERE RMF.THIS INFOLDER '")
									.append(loDisposableObject.getId())
									.append("' AND RMF.")
									.append("CutoffDate")
									.append(" IS NOT NULL AND RMF.")
									.append("IsDeleted")
									.append(" = false AND RMF.")
									.append("IsFinalPhaseCompleted")
									.append(" = false AND RMF.")
									.append("CurrentPhaseExecutionDate")
									.append(" &lt;= ")
									.append(lsCurrentDate)
									.append(" AND RMF.")
									.append("CurrentPhaseExecutionStatus")
									.append(" = ")
									.append(1)
									.append(" AND RMF.")
									.append("OnHold")
									.append("= false ")
									.append(" AND EH.This IS NULL");
						} else {
							loStringQuery
									.append("SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF ")
									.append(" WHERE RMF.THIS INFOLDER '")
									.append(loDisposableObject.getId())
									.append("' AND ")
									.append("CutoffDate")
									.append(" IS NOT NULL AND ")
									.append("IsDeleted")
									.append(" = false AND ")
									.append("IsFinalPhaseCompleted")
									.append(" = false AND ")
									.append("CurrentPhaseExecutionDate")
									.append(" &lt;= ")
									.append(lsCurrentDate)
									.append(" AND ")
									.append("CurrentPhaseExecutionStatus")
									.append(" = ")
									.append(1)
									.append(" AND ")
									.append("OnHold")
									.append("= false ");
						}

						String lsResultSet = RMUtil._getResultSet(
								aoRMOS, loStringQuery.toString());
						String[] lsSelfRecordIds = RMUtil
						._getFieldFromResultSet(lsResultSet,
								"Id");
						String[] lsSelfRecordRMEntityTypes = RMUtil
						._getFieldFromResultSet(lsResultSet,
								"RMEntityType");
						for (int liRCount = 0; liRCount < lsSelfRecordIds.length; liRCount++) {
							loRMObjects.add(aoRMOS.getObject(Integer
									.valueOf(lsSelfRecordRMEntityTypes[liRCount])
									.intValue(), lsSelfRecordIds[liRCount]));
						}

						// Sub containers whose phase is due
						loStringQuery.delete(0, loStringQuery.length());
						loStringQuery
								.append(" SELECT ID, RMENTITYTYPE FROM RMFOLDER RMF ")
								.append(" WHERE RMF.THIS INSUBFOLDER '")
								.append(loDisposableObject.getId())
								.append("' AND ")
								.append("CutoffDate")
								.append(" IS NOT NULL AND ")
								.append("IsDeleted")
								.append(" = false AND ")
								.append("IsFinalPhaseCompleted")
								.append(" = false AND ")
								.append("CurrentPhaseExecutionDate")
								.append(" &lt;= ")
								.append(lsCurrentDate)
								.append(" AND ")
								.append("CurrentPhaseExecutionStatus")
								.append(" = ")
								.append(1)
								.append(" AND ")
								.append("OnHold")
								.append("= false ");

						lsResultSet = RMUtil._getResultSet(aoRMOS,
								loStringQuery.toString());
						String[] lsValidFolderIds = RMUtil
						._getFieldFromResultSet(lsResultSet,
								"Id");
						String[] lsValidFolderRMEntityTypes = RMUtil
						._getFieldFromResultSet(lsResultSet,
								"RMEntityType");

						// For each of the valid sub containers whose parents are
						// not on hold, skip it if it has anything on hold
						// underneath, else add it for processing
						int liArrIds = lsValidFolderIds.length;
						// This is reset for each container, so a value of 1 from one container
						// does not carry over to later containers that have no phase action.
						int containerValidationOption = 0;
						for (int liCount = 0; liCount < liArrIds; liCount++) {
							containerValidationOption = 0;

							DisposableObject loRecordContainer = (DisposableObject) aoRMOS
							.getObject(
									Integer.parseInt(lsValidFolderRMEntityTypes[liCount]),
									lsValidFolderIds[liCount]);
							// Sub containers under an on-hold parent are skipped. The others are
							// added only if nothing on hold lies beneath them, unless their phase
							// action has RMValidationOptions 1.
							if (!((HoldableObject) loRecordContainer).isAnyParentOnHold()) {
								Properties containerDisposalProperties = loRecordContainer
								.getProperties(new String[] {
									"CurrentPhaseAction" });
								CustomObject containerCurrentPhaseAction =
									(CustomObject) ((Property) containerDisposalProperties
											.get(0)).getValue();
								if (containerCurrentPhaseAction != null) {
									containerValidationOption =
										containerCurrentPhaseAction.getPropertyIntValue(
											"RMValidationOptions");
								}
								int liFolderType = Integer.valueOf(lsValidFolderRMEntityTypes[liCount]).intValue();
								if ((containerValidationOption == 1
										|| !((HoldableObject) loRecordContainer).isAnyChildonHold())
										&& !isPhysicalRecordContaineeOnHold(aoRMOS,
												(RMRecordContainer) loRecordContainer)
										&& !isPhysicalRecordInOnHoldSubContainer(aoRMOS,
												(RMRecordContainer) loRecordContainer)
										&& (liFolderType != 101 && liFolderType != 110 && liFolderType != 108
												|| !isPhysicalFolderContaineeOnHold(aoRMOS,
														(RMRecordContainer) loRecordContainer))) {

									loRMObjects.add(
									aoRMOS.getObject(
									Integer.valueOf(lsValidFolderRMEntityTypes[liCount]).intValue(),
									lsValidFolderIds[liCount]));
								}
							}
						}

						// Records in all sub containers that are not on hold
						loStringQuery.delete(0, loStringQuery.length());
						loStringQuery
								.append(" SELECT OIID, ID, RMENTITYTYPE FROM RMFOLDER RMF ")
								.append(" WHERE RMF.THIS INSUBFOLDER '")
								.append(loDisposableObject.getId())
								.append("' AND ")
								.append("IsDeleted")
								.append(" = false AND ")
								.append("OnHold")
								.append("= false ");

						lsResultSet = RMUtil._getResultSet(aoRMOS, loStringQuery.toString());

						String[] lsFolderIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
						String[] lsFolderRMEntityTypes = RMUtil
						._getFieldFromResultSet(lsResultSet,
						"RMEntityType");
						int liCount = lsFolderIds.length;

						// This walks every non-deleted, not-on-hold sub folder, last result first.
						// Types 105, 108 and 110 are skipped, and volumes or categories (103, 101)
						// under an on-hold parent are skipped too.
						while (--liCount >= 0) {
							try {
								// skip container types 105, 108 and 110
								if (105 != Integer.parseInt(lsFolderRMEntityTypes[liCount])
										&& 108 != Integer.parseInt(lsFolderRMEntityTypes[liCount])
										&& 110 != Integer.parseInt(lsFolderRMEntityTypes[liCount])) {

									if (103 == Integer.parseInt(lsFolderRMEntityTypes[liCount])
											|| 101 == Integer.parseInt(lsFolderRMEntityTypes[liCount])) {
										DisposableObject loVolume = (DisposableObject) aoRMOS.getObject(
												Integer.parseInt(lsFolderRMEntityTypes[liCount]),
												lsFolderIds[liCount]);
										if (((HoldableObject) loVolume).isAnyParentOnHold()) {
											continue;
										}
									}

									loStringQuery.delete(0, loStringQuery.length());
									if (isEDMHoldSupportedOnMarkers(aoRMOS)){
										loStringQuery
												.append(" SELECT RMF.ID, RMF.RMENTITYTYPE FROM RECORDINFO RMF LEFT JOIN EDMHold EH ON RMF.This=EH.Head ")
												.append(" WHERE RMF.THIS INFOLDER '")
												.append(lsFolderIds[liCount])
												.append("' AND RMF.")
												.append("CutoffDate")
												.append(" IS NOT NULL AND RMF.")
												.append("IsDeleted")
												.append(" = false AND RMF.")
												.append("IsFinalPhaseCompleted")
												.append(" = false AND RMF.")
												.append("CurrentPhaseExecutionDate")
												.append(" &lt;= ")
												.append(lsCurrentDate)
												.append(" AND RMF.")
												.append("CurrentPhaseExecutionStatus")
												.append(" = ")
												.append(1)
												.append(" AND RMF.")
												.append("OnHold")
												.append("= false ")
												.append(" AND EH.This IS NULL");

									} else {
										loStringQuery
												.append(" SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF ")
												.append(" WHERE RMF.THIS INFOLDER '")
												.append(lsFolderIds[liCount])
												.append("' AND ")
												.append("CutoffDate")
												.append(" IS NOT NULL AND ")
												.append("IsDeleted")
												.append(" = false AND ")
												.append("IsFinalPhaseCompleted")
												.append(" = false AND ")
												.append("CurrentPhaseExecutionDate")
												.append(" &lt;= ")
												.append(lsCurrentDate)
												.append(" AND ")
												.append("CurrentPhaseExecutionStatus")
												.append(" = ")
												.append(1)
												.append(" AND ")
												.append("OnHold")
												.append("= false ");
									} //end of else
									lsResultSet = RMUtil._getResultSet(aoRMOS, loStringQuery
											.toString());
									String[] lsRecordIds = RMUtil._getFieldFromResultSet(
											lsResultSet, "Id");
									String[] lsRecordRMEntityTypes = RMUtil
									._getFieldFromResultSet(lsResultSet, "RMEntityType");
									for (int liRCount = 0; liRCount < lsRecordIds.length; liRCount++) {
										loRMObjects.add(aoRMOS.getObject(Integer.
											valueOf(lsRecordRMEntityTypes[liRCount]).
											intValue(), lsRecordIds[liRCount]));
									}
								}
							}
							catch (NumberFormatException loNFE){
							} //end of catch
						}//end of while loop

					}//end of if to check RMRecordContainer

					// Update the phase data on each collected entity and keep
					// only those whose current phase execution date has been
					// reached and whose current action type is not 8
					Iterator loRMObjsIterator = loRMObjects.iterator();
					while (loRMObjsIterator.hasNext()) {
						DisposableObject loObject = (DisposableObject) loRMObjsIterator
						.next();
						loObject.updatePhaseDataOnEntity();
						Properties loDisposalProps = loObject
						.getProperties(new String[] {
								"CurrentPhaseExecutionDate",
								"CurrentActionType" });
						Date loCPEDate = ((Property) loDisposalProps.get(0))
						.getDateValue();
						int loCActionType = ((Property) loDisposalProps.get(1))
						.getIntValue();

						// An entity is kept only if its updated phase date is set and not in the
						// future, and its action type is not 8. The recompute happens first, so
						// stale stored dates do not decide this.
						if (loCPEDate != null && !loCPEDate.after(new Date())
								&& loCActionType != 8) {
							continue;
						}
						loRMObjsIterator.remove();
					}

					// If nothing is left to initiate, report it
					if (loRMObjects.size() == 0) {
						// An object that yields nothing to initiate fails with 4207. The catch
						// below replaces an earlier SUCCESS for the same id with this failure, but
						// keeps an earlier failure.
						throw RMException.getRMException(4207, 40000, null,
								new Object[] { lsEntityName });
					}

					loChildForInitiate.addAll(loRMObjects);

					boolean lbAlreadyExists = false;
					int iter = loResults.size();
					// This prevents a second result for an id that already has one, for example a
					// record that got SUCCESS above.
					while (--iter >= 0) {
						if (((RMBulkOperationResult) loResults.get(iter)).getLabel()
								.equals(lsObjectId)) {
							lbAlreadyExists = true;
							break;
						}
					}
					if (!lbAlreadyExists)
						loResults.add(setResult(lsObjectId, SUCCESS,true));
				} catch (RMException rme) {
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					boolean lbAlreadyExists = false;
					int iter = loResults.size();
					while (--iter >= 0) {
						if (((RMBulkOperationResult) loResults.get(iter)).getLabel()
								.equals(lsObjectId)) {
							if (((RMBulkOperationResult) loResults.get(iter)).isSuccess()) {
								loResults.remove(iter);
								loResults.add(iter, loResult);
							}
							lbAlreadyExists = true;
							break;
						}
					}
					if (!lbAlreadyExists)
						loResults.add(loResult);
				} catch (Exception e) {
					RMException rme = RMException
							.createRMException(
									5105,
									40000, e, new Object[] { lsEntityName });
					RMBulkOperationResult loResult = setResult(lsObjectId, rme, false);
					loResults.add(loResult);
				}
			}

			// Remove the Duplicate entries from loChildForInitiate
			for (int i = loChildForInitiate.size(); --i >= 0;) {
				DisposableObject loObject = (DisposableObject) loChildForInitiate
				.get(i);
				if (loObject instanceof RMObject) {
					for (int j = i; --j >= 0;) {
						if (((RMObject) loObject).getId().equals(
								((RMObject) loChildForInitiate.get(j)).getId())) {
							loChildForInitiate.remove(j);
							i--;
						}
					}
				}
			}

			if (loChildForInitiate.size() != 0) {
				// ids of the objects which have a current phase action
				Vector loVectorIds = new Vector();

				// Launch the workflow as a batch for objects with a current
				// phase action, transfer the phase directly for the others
				for (int liCount = 0; liCount < loChildForInitiate.size(); liCount++) {

					RMObject loRMObject = (RMObject) loChildForInitiate
					.get(liCount);

					// Objects with a current phase action go to one batch workflow launch. Those
					// without are moved to the next phase directly, one by one.
					if (loRMObject.getPropertyValue("CurrentPhaseAction") != null)
						loVectorIds.add(loRMObject.getId());
					else
						RMUtil.tranferPhaseWithoutAction(aoRMOS, loRMObject);
				}

				if (loVectorIds != null && loVectorIds.size() > 0) {
					String[] lsArrId = (String[]) loVectorIds
							.toArray(new String[0]);
					RMUtil._launchWorkFlow(aoRMOS, lsArrId,
							"Reviewer",
							1003, aoVWSession);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] initiateDisposition return | loResults "
					+ ": < {%1} >", loResults, 10000);
			return loResults;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(
					5105, 40000, ex,
					new Object[] { lsEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					5105, 40000, ex,
					new Object[] { lsEntityName });
		}
	}

	/**
	 * Returns whether CE hold support exists on Markers: the store defines the
	 * EDMHold link class
	 *
	 * @param aRMObjectStore
	 * @return true if the EDMHold class exists in the store
	 */
	private boolean getEDMHoldSupportedOnMarkers (RMObjectStore aRMObjectStore){
		// This always returns false, so the EDMHold query variants are never chosen.
		return false;
	}

	/**
	 * Returns whether CE hold support exists on Markers, cached per object
	 * store id.
	 *
	 * @param aRMObjectStore
	 * @return true if it exists else false
	 */
	public boolean isEDMHoldSupportedOnMarkers (RMObjectStore aRMObjectStore){

		// The per-store cache means the support lookup runs once per store id for the life of this
		// instance. The HashMap has no synchronization.
		if (eDMHoldSupportedOnMarkersInOSs.containsKey(aRMObjectStore.getId()))
			return eDMHoldSupportedOnMarkersInOSs.get(aRMObjectStore.getId()).booleanValue();
		boolean result = getEDMHoldSupportedOnMarkers(aRMObjectStore);
		eDMHoldSupportedOnMarkersInOSs.put(aRMObjectStore.getId(), result);
		return result;
	}
	/**
	 * Method to verify whether a physical record is under hold or not
	 *
	 * @param aRMObjectStore
	 * @param aRMEntityId
	 * @param aRMEntityName
	 * @param aRMType
	 * @return true if the physical record is on hold
	 * @throws RMException
	 */
	public boolean isPhysicalRecordOnHold(RMObjectStore aRMObjectStore, String aRMEntityId, String aRMEntityName, int aRMType)
	throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isPhysicalRecordOnHold "
				+ "| aRMObjectStore : < {%1} >, aRMEntityId : < {%2} >, "
				+ "aRMType : < {%3} >", new Object[] { aRMObjectStore,
						aRMEntityId, Integer.valueOf(aRMType) },
						10000);
		try {
			boolean isPhysicalRecordOnHold = false;
			// Only type 303 is checked; any other type is reported as not on hold without a query.
			if (aRMType != 303) {
				return false;
			}
			StringBuilder lsQueryBuilder = null;
			//When Marker has Hold as native support
			if (isEDMHoldSupportedOnMarkers(aRMObjectStore)){
				// The id is inserted unquoted into "Id = %s", so callers pass an id that the query
				// syntax accepts as is.
				lsQueryBuilder = new StringBuilder(String
						.format(QUERY_MARKERS_ON_IERHOLD_EDMHOLD, aRMEntityId));
			}else{
				lsQueryBuilder = new StringBuilder(String
						.format(QUERY_MARKERS_ON_IERHOLD, aRMEntityId));
			}

			String lsResultSet = RMUtil._getResultSet(aRMObjectStore,
					lsQueryBuilder.toString());
			String[] onHoldIds = RMUtil._getFieldFromResultSet(lsResultSet,
					"Id");
			if (onHoldIds != null && onHoldIds.length > 0) {
				isPhysicalRecordOnHold = true;
			}
			return isPhysicalRecordOnHold;
		} catch (RMException rme) {
			throw RMException.getRMException(
					2611, 40000, rme,
					new Object[] { aRMEntityName });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2611, 40000, ex,
					new Object[] { aRMEntityName });
		}
	}

	/**
	 * Method to verify whether any physical record which is in a folder is on hold
	 *
	 * @param aRMObjectStore
	 * @param aContainer
	 * @return true if a physical record in the container is on hold
	 * @throws RMException
	 */
	public boolean isPhysicalRecordContaineeOnHold(RMObjectStore aRMObjectStore, RMRecordContainer aContainer)
	throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isPhysicalRecordContaineeOnHold "
				+ "| aRMObjectStore : < {%1} >, aContainer : < {%2} >",
				new Object[] { aRMObjectStore, aContainer }, 10000);
		try {
			boolean isPhysicalRecordOnHold = false;
			StringBuilder lsQueryBuilder = null;
			//When Marker has Hold as native support
			if (isEDMHoldSupportedOnMarkers(aRMObjectStore)){
				lsQueryBuilder = new StringBuilder(	String
						.format(QUERY_MARKERS_CONTAINEE_ON_IERHOLD_EDMHOLD, aContainer
								.getId()));
			}else{
				lsQueryBuilder = new StringBuilder(	String
						.format(QUERY_MARKERS_CONTAINEE_ON_IERHOLD, aContainer
								.getId()));
			}

			String lsResultSet = RMUtil._getResultSet(aRMObjectStore,
					lsQueryBuilder.toString());
			String[] onHoldIds = RMUtil._getFieldFromResultSet(lsResultSet,
					"Id");
			if (onHoldIds != null && onHoldIds.length > 0) {
				isPhysicalRecordOnHold = true;
			}
			return isPhysicalRecordOnHold;
		} catch (RMException rme) {
			throw RMException.getRMException(
					2105,
					40000, rme, new Object[] { aContainer.getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2105,
					40000, ex, new Object[] { aContainer.getName() });
		}
	}

	/**
	 * Method to verify whether any physical containers under hierarchy of
	 * selected RecordContainer are on Hold or not
	 *
	 * @param aRMObjectStore
	 * @param aContainer
	 * @return true if a physical container or its volume is on hold
	 * @throws RMException
	 */
	private boolean isPhysicalFolderContaineeOnHold(
			RMObjectStore aRMObjectStore, RMRecordContainer aContainer)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] isPhysicalFolderContaineeOnHold "
						+ "| aRMObjectStore : < {%1} >, aContainer : " + "< {%2} >",
				new Object[] { aRMObjectStore, aContainer }, 10000);
		try {
			boolean isPhysicalFolderOnHold = false;

			// The first query finds physical containers (106, 108, 110) that are themselves on
			// hold. Only if there are none does the second query look for volumes on hold under
			// 108 or 110 containers.
			String lsQuery = String.format(
					QUERY_PHYSICAL_CONTAINER_CONTAINEE_ON_HOLD, aContainer.getId());
			String lsResultSet = RMUtil._getResultSet(aRMObjectStore, lsQuery);
			String[] onHoldIds = RMUtil._getFieldFromResultSet(lsResultSet,
					"Id");
			if (onHoldIds != null && onHoldIds.length > 0) {
				return true;
			} else {
				lsQuery = String.format(
						QUERY_PHYSICAL_CONTAINER_VOL_CONTAINEE_ON_HOLD, aContainer
								.getId());

				lsResultSet = RMUtil._getResultSet(aRMObjectStore, lsQuery);
				onHoldIds = RMUtil._getFieldFromResultSet(lsResultSet,
						"Id");
				if (onHoldIds != null && onHoldIds.length > 0) {
					return true;
				}
			}

			return isPhysicalFolderOnHold;
		} catch (RMException rme) {
			throw RMException.getRMException(
					2106,
					40000, rme, new Object[] { aContainer.getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2106,
					40000, ex, new Object[] { aContainer.getName() });
		}
	}

	/**
	 * Method to verify whether any on hold sub container under the hierarchy
	 * of selected RecordContainer contains Markers
	 *
	 * @param aRMObjectStore
	 * @param aContainer
	 * @return true if an on hold sub container contains Markers
	 * @throws RMException
	 */
	private boolean isPhysicalRecordInOnHoldSubContainer(
			RMObjectStore aRMObjectStore, RMRecordContainer aContainer)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] isPhysicalRecordContaineeOnHold "
						+ "| aRMObjectStore : < {%1} >, aContainer : " + "< {%2} >",
				new Object[] { aRMObjectStore, aContainer }, 10000);
		try {
			boolean isPhysicalRecordOnHold = false;
			String lsQuery = "SELECT Id FROM RMFolder WHERE This INSUBFOLDER '"
				+ aContainer.getId() + "' AND OnHold = TRUE";

			String lsResultSet = RMUtil._getResultSet(aRMObjectStore, lsQuery);
			String[] onHoldSubContainerIds = RMUtil._getFieldFromResultSet(lsResultSet,
					"Id");
			if (onHoldSubContainerIds != null && onHoldSubContainerIds.length > 0) {
				// This returns at the first on-hold sub container that holds any Marker, whatever
				// that Marker's own hold state.
				for (String subContainerId : onHoldSubContainerIds) {
					lsQuery = "SELECT Id FROM Markers WHERE This INSUBFOLDER '"
					+ subContainerId + "'";
					lsResultSet = RMUtil._getResultSet(aRMObjectStore, lsQuery);
					String[] markersInSubContainer = RMUtil._getFieldFromResultSet(lsResultSet,
							"Id");
					if (markersInSubContainer != null && markersInSubContainer.length > 0) {
						isPhysicalRecordOnHold = true;
						return isPhysicalRecordOnHold;
					}
				}
			}
			return isPhysicalRecordOnHold;
		} catch (RMException rme) {
			throw RMException.getRMException(
					2105,
					40000, rme, new Object[] { aContainer.getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(
					2105,
					40000, ex, new Object[] { aContainer.getName() });
		}
	}

	/**
	 * Returns true if the RMType is a RecordInfo Object
	 *
	 * @param aiRMType
	 *            int
	 * @throws RMException
	 * @return boolean
	 */
	private boolean isRecord(int aiRMType) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isRecord | aiRMType"
				+ " : < " + aiRMType + " >", null,
				10000);
		boolean lbIsRecord = false;
		// Types 301, 302 and 303 count as records. delete and undeclare handle the same three.
		if (aiRMType == 301
				|| aiRMType == 303
				|| aiRMType == 302) {
			lbIsRecord = true;
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] isRecord return | lbIsRecord"
				+ " : < " + lbIsRecord + " >", null, 10000);
		return lbIsRecord;
	}

	/**
	 * Returns true if the RMType is a RecordContainer Object
	 *
	 * @param aiRMType
	 *            int
	 * @throws RMException
	 * @return boolean
	 */
	private boolean isRecordContainer(int aiRMType) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isRecordContainer |"
				+ " aiRMType : < " + aiRMType + " >", null,
				10000);
		boolean lbIsRecordContainer = false;
		// Container types checked here are 101, 103, 105, 106, 108 and 110. Type 102 is deleted as
		// a container in delete() but is not listed here.
		if (aiRMType == 101
				|| aiRMType == 110
				|| aiRMType == 108
				|| aiRMType == 105
				|| aiRMType == 106
				|| aiRMType == 103) {
			lbIsRecordContainer = true;
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] isRecordContainer return | lbIsRecordContainer"
				+ " : < " + lbIsRecordContainer + " >", null,
				10000);
		return lbIsRecordContainer;
	}

	/**
	 * Creates the RMBulkOperationResult with given Object id and the result
	 *
	 * @param asObjectId
	 *            String
	 * @param aoResult
	 *            Object, the success message or the RMException
	 * @param abIsSuccess
	 *            boolean
	 * @return RMBulkOperationResult
	 */
	private RMBulkOperationResult setResult(String asObjectId, Object aoResult, boolean abIsSuccess) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setResult | asObjectId : < {%1} >,"
				+ "aoResult : < {%2} >, abIsSuccess : < " + abIsSuccess + " >",
				new Object[] { asObjectId, aoResult }, 10000);
		RMBulkOperationResult loResult = new RMBulkOperationResult();
		loResult.setLabel(asObjectId);
		// On failure, aoResult must be an RMException or the cast throws ClassCastException.
		// Callers pass SUCCESS with true and an exception with false.
		String lsMsg = abIsSuccess ? aoResult.toString()
				: ((RMException) aoResult).getMessage();
		loResult.setResult(lsMsg, abIsSuccess);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setResult return | loResult : < {%1} >", loResult,
				10000);
		return loResult;
	}

	/**
	 * Creates the RMBulkOperationResult with given Object id and the result
	 *
	 * @param asObjectId
	 *            String
	 * @param aoResult
	 *            String
	 * @param abIsSuccess
	 *            boolean
	 * @return RMBulkOperationResult
	 */
	private RMBulkOperationResult setResultMultiple(String asObjectId,
			String aoResult, boolean abIsSuccess) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setResultMultiple | asObjectId : < {%1} >, "
				+ "aoResult : < {%2} >, abIsSuccess : < " + abIsSuccess + " >",
				new Object[] { asObjectId, aoResult }, 10000);
		RMBulkOperationResult loResult = new RMBulkOperationResult();
		loResult.setLabel(asObjectId);
		loResult.setResult(aoResult, abIsSuccess);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setResultMultiple return | loResult : < {%1} >",
				loResult, 10000);
		return loResult;
	}

	/**
	 * validate the RMObjectStore field and Object id array
	 *
	 * @param aoRMOS
	 *            RMObjectStore
	 * @param asArrObjectIDs
	 *            String[]
	 * @throws RMException
	 */
	private void validateParams(RMObjectStore aoRMOS, String[] asArrObjectIDs)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateParams |"
				+ " aoRMOS : < {%1} >,asArrObjectIDs[] : < {%2} >", new Object[] {
						aoRMOS, asArrObjectIDs }, 10000);

		// getRMException throws on a null store or a null id array. An empty array passes and
		// produces empty results.
		if (aoRMOS == null) {
			// throw invalid parameter exception
			RMException.getRMException(
					1103, 40000,
					null, new Object[] { aoRMOS });
		}
		if (asArrObjectIDs == null) {
			// throw invalid parameter exception
			RMException.getRMException(
					1103, 40000,
					null, new Object[] { asArrObjectIDs });
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateParams",
				null, 10000);
	}
}
