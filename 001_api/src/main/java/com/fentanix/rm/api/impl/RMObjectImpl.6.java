package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMBulkOperationsUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public abstract class RMObjectImpl implements RMObject {
	private static final RMLogger moRMLogger = RMLogger
			.getLogger(RMObjectImpl.class);

	private int miState; // Holds the object state

	/**
	 * Checks that the requested disposition action may run on this object now. Violations are
	 * reported through RMException.getRMException with error codes, and a missing property is
	 * reported as 1102.
	 */
	protected void validateAction(int aiActionType) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter]  validateAction | aiActionType : < "
							+ aiActionType + " >", null,
					10000);
			Properties loActionProperties = getProperties(new String[] {
					"CurrentActionType",
					"CurrentPhaseId",
					"CurrentPhaseExecutionStatus" });
			// Check Action against current action type
			int liCurrentActionType = ((Property) loActionProperties.get(0))
					.getIntValue();
			String lsPhaseId = ((Property) loActionProperties.get(1))
					.getStringValue();
			int rmValidationOptions = 0;
			// Phase lookup and action-type comparison run only when a non-blank phase id exists.
			// Otherwise rmValidationOptions stays 0, which later forces the child-hold check.
			if (lsPhaseId != null && !lsPhaseId.trim().equals("")) {
				CustomObject loPhaseObject = (CustomObject) getObjectStore()
						.getObject(15, lsPhaseId);
				CustomObject loPhaseAction = (CustomObject) loPhaseObject
						.getPropertyValue("PhaseAction");
				Properties currentPhaseActionProperties = loPhaseAction
						.getProperties(new String[] {
								"ActionType",
								"RMValidationOptions" });
				int liActionType = ((Property) currentPhaseActionProperties
						.get(0)).getIntValue();
				rmValidationOptions = ((Property) currentPhaseActionProperties
						.get(1)).getIntValue();
				if (liCurrentActionType != liActionType) {
					RMException.getRMException(4209,
							40000, null, new Object[] {
									getName(), loPhaseAction });
				}
			}
			// Check the phase execution date
			Date loDate = getPropertyDateValue("CurrentPhaseExecutionDate");
			// The check fails both when no execution date is set and when the date is still in the
			// future, so the phase must already be due. A null date is passed to the message as
			// null rather than formatted.
			if (loDate == null || (loDate != null && loDate.after(new Date()))) {
				SimpleDateFormat loFormat = new SimpleDateFormat();
				String lsDate = loDate == null ? null : loFormat.format(loDate);
				RMException.getRMException(3024,
						40000, null, new Object[] { getName(),
								lsDate });
			}
			// Passes when the requested action equals the current action type; a current type of 3
			// also accepts requested types 2 and 4. Every other pairing raises 3027.
			if ((liCurrentActionType != 3 || aiActionType != 2)
					&& (liCurrentActionType != 3 || aiActionType != 4)
					&& liCurrentActionType != aiActionType) {
				// Requested action does not match the current action type
				RMException.getRMException(3027,
						40000, null,
						new Object[] { getName() });
			}
			// Records of entity type 303 get an extra hold check through the bulk utility, and
			// only when the store supports holds on markers. It runs before the general isOnHold
			// check and raises the same 3028 error.
			if ((this instanceof RecordInfo)
					&& (getRMEntityType() == 303)) {
				RMBulkOperationsUtil bulkUtil = new RMBulkOperationsUtil();
				if (bulkUtil.isEDMHoldSupportedOnMarkers(getObjectStore())
						&& bulkUtil.isPhysicalRecordOnHold(getObjectStore(),
								this.getId(), this.getName(),
								getRMEntityType())) {
					RMException.getRMException(
							3028,
							40000, null,
							new Object[] { getName() });
				}
			}

			// Check whether holds/parents hold are there before performing the
			// disposition action
			if (isOnHold(true)) {
				RMException.getRMException(
						3028,
						40000, null,
						new Object[] { getName() });
			}

			// Containers (anything that is not a RecordInfo) are refused when any child is on
			// hold, unless the phase action's RMValidationOptions is exactly 1. The cast assumes
			// every non-record subclass implements HoldableObject.
			if (!(this instanceof RecordInfo)
					&& rmValidationOptions != 1
					&& ((HoldableObject) this).isAnyChildonHold()) {
				RMException.getRMException(
						3028,
						40000, null,
						new Object[] { getName() });
			}
			// Reopened containers can't go through these actions
			if (!(this instanceof RecordInfo) && isReOpened()
					&& (aiActionType == 5 || aiActionType == 2)) {
				String actionNameStr = RMString.localize(
						String.valueOf(3236), null,
						null);
				if (aiActionType == 2) {
					actionNameStr = RMString.localize(
							String.valueOf(3237), null,
							null);
				}
				RMException.getRMException(
						2101,
						40000, null, new Object[] {
								actionNameStr, getName() });
			}
			// Check the Execution Status
			int liCPEStatus = ((Property) loActionProperties.get(2))
					.getIntValue();
			// The execution status must equal 2, otherwise 4239 is raised. It is read from the
			// third requested property, so the order of names in the getProperties call must stay
			// aligned with the indexes 0, 1 and 2.
			if (liCPEStatus != 2) {
				RMException.getRMException(
						4239,
						40000, null, null);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  validateAction", null,
					10000);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/**
	 * Writes a "Delete" audit entry only when the store's AuditLevel is non-zero. Status 0 means
	 * success and -9999 means failure; any other status keeps the bare object name as the
	 * description.
	 */
	protected void auditDeleteEvent(String asReason, final int aiEventStatus) {
		try {
			RMObjectStore loRMOS = getObjectStore();
			int liAuditLevel = loRMOS
					.getPropertyIntValue("AuditLevel");
			if (liAuditLevel != 0) {

				String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
				String lsDescription = getName();
				if (aiEventStatus == 0) {
					lsDescription = RMString.localize(
							"deletesucess",
							" is sucessfully deleted",
							new Object[] { lsDescription });
				} else if (aiEventStatus == -9999) {
					lsDescription = RMString.localize(
							"deletefail",
							" could not be deleted",
							new Object[] { lsDescription });
				}

				// When no reviewer is recorded, or only a blank one, the current user id from the
				// store is used instead.
				if (lsLastReviewedBy == null
						|| "".equals(lsLastReviewedBy.trim())) {
					lsLastReviewedBy = RMUtil._getUserId(loRMOS);
				}
				// Failure reasons get a fixed prefix. If asReason is null the concat call throws
				// NullPointerException, so callers must pass a non-null reason on failure.
				if (aiEventStatus == -9999) {
					asReason = "Reason For Failure: ".concat(asReason);
				}
				RMUtil._auditEvent(this, asReason, "Delete", lsDescription,
						lsLastReviewedBy, aiEventStatus);
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/**
	 * The failure audit helpers below all skip auditing when the state is -9996, so an object
	 * flagged with that state produces no failure entry.
	 */
	protected void auditDeleteFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditDeleteEvent(asReason, -9999);
	}

	protected void auditDestroyFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditEvent(4, asReason,
					-9999);
	}

	protected void auditIntrmTrnsferFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditEvent(5,
					asReason, -9999);
	}

	protected void auditExportFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditEvent(2, asReason,
					-9999);
	}

	/*
	 * This method creates the audit event on Relocate disposition action.
	 */
	protected void auditRelocateEvent(String asReason, String asDescription,
			int aiEventStatus) {
		try {
			RMObjectStore loRMOS = getObjectStore();

			int liAuditLevel = loRMOS
					.getPropertyIntValue("AuditLevel");
			if (liAuditLevel != 0) {
				String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
				if (aiEventStatus == -9999) {
					asReason = "Reason For Failure: ".concat(asReason);
				}
				// A caller-supplied description is used as is; only a null or empty one is
				// replaced by the localized success or failure text built from the name.
				if (asDescription == null || asDescription.equals("")) {
					asDescription = getName();
					if (aiEventStatus == 0) {
						asDescription = RMString
								.localize("relocatesucess",
										" is sucessfully relocated",
										new Object[] { asDescription });
					} else if (aiEventStatus == -9999) {
						asDescription = RMString
								.localize("relocatefail",
										" could not be relocated",
										new Object[] { asDescription });
					}
				}
				RMUtil._auditEvent(this, asReason, "Relocate", asDescription,
						lsLastReviewedBy, aiEventStatus);
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/*
	 * This method creates the audit event on object for the given
	 * disposition action type.
	 */
	public void auditEvent(int aiActionType, String asReason, int aiEventStatus) {
		try {
			RMObjectStore loRMObjectStore = getObjectStore();
			int liAuditLevel = loRMObjectStore
					.getPropertyIntValue("AuditLevel");
			if (liAuditLevel != 0) {
				String lsDescription = "";
				String lsLastReviewedBy = "";
				String lsPhaseReviewComments = "";
				String lsCurrentPhaseExportDest = "";

				// Review (1) and Destroy (4) have no destination, so only three properties are
				// fetched; the other types also fetch CurrentPhaseExportDestination and the array
				// size becomes 4.
				int liPropSize = 3;
				if ((aiActionType != 4)
						&& (aiActionType != 1)) {
					++liPropSize;
				}
				String[] laProp = new String[liPropSize];
				laProp[0] = "Name";
				laProp[1] = "LastReviewedBy";
				laProp[2] = "CurrentPhaseReviewComments";
				if ((aiActionType != 4)
						&& (aiActionType != 1)) {
					laProp[3] = "CurrentPhaseExportDestination";
				}
				Properties loAuditProps = getProperties(laProp);

				int liAuditPropLength = loAuditProps.size();
				// Values are matched by property name rather than by index, so the order in which
				// they come back does not matter.
				for (int i = 0; i < liAuditPropLength; i++) {
					Property loAuditProp = (Property) loAuditProps.get(i);
					String lsPropName = loAuditProp.getName();
					if (lsPropName.equals("Name")) {
						lsDescription = loAuditProp.getStringValue();
					} else if (lsPropName.equals("LastReviewedBy")) {
						lsLastReviewedBy = loAuditProp.getStringValue();
					} else if (lsPropName.equals("CurrentPhaseReviewComments")) {
						lsPhaseReviewComments = loAuditProp.getStringValue();
					} else if (lsPropName.equals("CurrentPhaseExportDestination")) {
						lsCurrentPhaseExportDest = loAuditProp.getStringValue();
					}
				}

				if (lsLastReviewedBy == null
						|| "".equals(lsLastReviewedBy.trim())) {
					lsLastReviewedBy = RMUtil._getUserId(loRMObjectStore);
				}
				// On failure the reason is prefixed. Otherwise an empty or null reason falls back
				// to the current phase review comments.
				if (aiEventStatus == -9999) {
					asReason = "Reason For Failure: ".concat(asReason);
				} else if (asReason == null || asReason.equals("")) {
					asReason = lsPhaseReviewComments;
				}
				switch (aiActionType) {
				case 1:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"reviewsucess", " is Reviewed ",
								new Object[] { lsDescription });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"reviewfail",
								" could not be Reviewed ",
								new Object[] { lsDescription });
					}
					RMUtil._auditEvent(this, asReason, "Review", lsDescription,
							lsLastReviewedBy, aiEventStatus);
					break;
				case 2:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"exportsucess",
								" is Exported to the ", new Object[] {
										lsDescription, lsCurrentPhaseExportDest });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"exportfail",
								" could not be Interim Exported to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					}
					RMUtil._auditEvent(this, asReason, "Export",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				case 3:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"transfersucess",
								" is Transferred to the ", new Object[] {
										lsDescription, lsCurrentPhaseExportDest });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"exportfail",
								" could not be Transfered to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					}
					RMUtil._auditEvent(this, asReason, "Transfer",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				case 4:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"destroysucess",
								" is sucessfully destroyed",
								new Object[] { lsDescription });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"destroyfail", "could not be destroyed",
								new Object[] { lsDescription });
					}
					RMUtil._auditEvent(this, asReason, "Destroy",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				case 5:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"interimtransfersucess",
								" is Interim Transferred to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"interimtransferfail",
								" could not be Interim Transferred to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					}
					RMUtil._auditEvent(this, asReason, "Interim Transfer",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				}
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/**
	 * Writes the properties straight onto the underlying base object, bypassing this class's own
	 * setProperties.
	 */
	void setPropertiesBypassValidation(Properties aoProperties) {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] setPropertiesBypassValidation | aoProperties : < {%1} >",
						new Object[] { aoProperties },
						10000);
		((WriteableMetadataObject) this.thisBaseObject())
				.setProperties(aoProperties);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit]  setPropertiesBypassValidation", null,
				10000);
	}

	/**
	 * Returns false when IsDeleted cannot be read, because the error is reported through 1102 and
	 * isDeleted keeps its initial value.
	 */
	boolean checkisDeleted(ReadableMetadataObject aoObject) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] checkisDeleted | aoObject : < " + aoObject + " >",
				null, 10000);
		boolean isDeleted = false;
		try {
			isDeleted = aoObject
					.getPropertyBooleanValue("IsDeleted");
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] checkisDeleted | isDeleted : < " + isDeleted + " >",
				null, 10000);
		return isDeleted;
	}

	/**
	 * Resets the disposition data of this object when the parent entity is
	 * flagged for phase retention recalculation.
	 * 
	 * @param asEntityGUID
	 *            : associated parent entity GUID
	 */
	protected void validateAssociatedScheduleChange(String asEntityGUID) {
		try {
			if (asEntityGUID != null) {
				int liRMEntityType = getObjectStore().getRMEntityType(
						asEntityGUID);
				DispositionAllocatableObject loObject = (DispositionAllocatableObject) getObjectStore()
						.getObject(liRMEntityType, asEntityGUID);
				int liRecalculetePhaseRetentionParent = loObject
						.getPropertyIntValue("recalculatephaseretention");
				if (liRecalculetePhaseRetentionParent == 5) {
					setProperties(getDefaultDispositionProps());
					removeDiposalPhases(this);
					throw RMException.getRMException(
							5235,
							40000, null, null);
				}
			}
		} catch (RMException ex) {
			RMException.getRMException(
					1004,
					40000, ex, null);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(
					1004,
					40000, ex, null);
		} catch (Exception ex) {
			RMException.getRMException(
					1004,
					40000, ex, null);
		}
	}

	/**
	 * Deletes the disposal phases of the given object
	 * 
	 * @param aoRMObject
	 *            : object whose disposal phases are deleted
	 * 
	 */
	private void removeDiposalPhases(RMObject aoRMObject) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] removeDiposalPhases | aoRMObject : < {%1} >",
					new Object[] { aoRMObject }, 10000);
			Values loValues = aoRMObject
					.getPropertyValuesValue("DisposalPhases");
			Iterator loIterator = loValues.iterator();
			while (loIterator.hasNext()) {
				Value loValue = (Value) loIterator.next();
				CustomObject loObject = (CustomObject) loValue.getValue();
				loObject.delete();
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { aoRMObject,
							ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] removeDiposalPhases ", null,
				10000);

	}

	/**
	 * Get default property set for the relationships of Disposable Object or
	 * Folder
	 * 
	 * @return default property set
	 */

	private Properties getDefaultDispositionProps() throws Exception {

		Properties loProps = ObjectFactory.getProperties();

		Property loCuttOffDate = ObjectFactory
				.getProperty("CutoffDate");
		Property loCurrentPhaseExecutionDate = ObjectFactory
				.getProperty("CurrentPhaseExecutionDate");
		
		Property loCurrentPhaseExecutionStatus = ObjectFactory
				.getProperty("CurrentPhaseExecutionStatus");
		Property loCurrentPhaseDecisionDate = ObjectFactory
				.getProperty("CurrentPhaseDecisionDate");
		Property loCurrentPhaseAction = ObjectFactory
				.getProperty("CurrentPhaseAction");
		Property loCurrentPhaseReviewDecision = ObjectFactory
				.getProperty("CurrentPhaseReviewDecision");
		Property loLastSweepDate = ObjectFactory
				.getProperty("LastSweepDate");
		Property loRecalculatePhaseRetention = ObjectFactory
				.getProperty("recalculatephaseretention");
		Property loCuttOffInheritedFrom = ObjectFactory
				.getProperty("CutoffInheritedFrom");
		Property loCurrentActionType = ObjectFactory
				.getProperty("CurrentActionType");
		Property loCurrPhaseID = ObjectFactory
				.getProperty("CurrentPhaseId");
		Property loPropIsScreen = ObjectFactory
				.getProperty("IsScreeningRequired");
		loCuttOffDate.setValue((Date) null);
		loCurrentPhaseExecutionDate.setValue((Date) null);
		loCurrentPhaseExecutionStatus
				.setValue((Integer) null);
		loCurrentPhaseDecisionDate.setValue((Date) null);
		loCurrentPhaseAction.setValue((CustomObject) null);
		loCurrentPhaseReviewDecision.setValue((String) null);
		loRecalculatePhaseRetention.setValue(0);
		loCuttOffInheritedFrom.setValue((String) null);
		loCurrentActionType.setValue((Integer) null);
		loLastSweepDate.setValue((Date) null);
		loCurrPhaseID.setValue((String) null);
		loPropIsScreen.setValue(false);

		loProps.add(loCuttOffDate);
		loProps.add(loCurrentPhaseExecutionDate);
		loProps.add(loCurrentPhaseExecutionStatus);

		loProps.add(loCurrentPhaseDecisionDate);
		loProps.add(loCurrentPhaseAction);
		loProps.add(loCurrentPhaseReviewDecision);

		loProps.add(loRecalculatePhaseRetention);
		loProps.add(loCuttOffInheritedFrom);
		loProps.add(loCurrentActionType);
		loProps.add(loLastSweepDate);
		loProps.add(loCurrPhaseID);
		loProps.add(loPropIsScreen);
		return loProps;
	}

	/**
	 * Update the recalculate phase data on the entity.
	 * 
	 * @param abModifiedSchedule
	 *            flag indicates if the schedule is modified.
	 */
	private void updateDataFromDiposition(boolean abModifiedSchedule) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] updateDataFromDiposition : < "
						+ abModifiedSchedule + " >", null,
				10000);
		DispositionSchedule loSchedule = getAssociatedSchedule();
		if (loSchedule != null) {
			if (abModifiedSchedule) {
				loSchedule.updateCurrentPhaseDataOnEntity((DisposableObject) this);
			} else {
				loSchedule.updatePhaseDataOnEntity((DisposableObject) this);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] updateDataFromDiposition", null,
				10000);
	}

	public void registerExternalEvent(String[] asArrEventIDs,
			Date aoExtEventOccurrenceDate) throws RMException {
		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] registerExternalEvent  | asArrEventIDs : < {%1} >,aoExtEventOccurrenceDate : < {%2} >",
							new Object[] { asArrEventIDs,
									aoExtEventOccurrenceDate },
							10000);
			// Both an empty id array and a null date are reported as error 1103, naming the
			// missing argument.
			if (asArrEventIDs == null || asArrEventIDs.length == 0) {
				RMException.getRMException(
						1103,
						40000,
						null,
						new Object[] { "GUIDs of Disposal Triggers" });
			}
			if (aoExtEventOccurrenceDate == null) {
				RMException.getRMException(
						1103,
						40000,
						null,
						new Object[] { "ExternalEventOccurrenceDate" });
			}
			RMObjectStore loRMOS = getObjectStore();
			Properties loProperties = ObjectFactory.getProperties();
			// One Properties collection is shared across iterations, so each pass adds another
			// ExternalEventOccurrenceDate entry before saving. For three ids, the third event
			// receives a collection with three entries, all holding the same date.
			for (int i = 0; i < asArrEventIDs.length; i++) {
				RMCustomObject loEvent = (RMCustomObject) loRMOS.getObject(
						203, asArrEventIDs[i]);
				Property loExtEventOccDate = ObjectFactory
						.getProperty("ExternalEventOccurrenceDate");
				loExtEventOccDate.setValue(aoExtEventOccurrenceDate);
				loProperties.add(loExtEventOccDate);
				loEvent.setProperties(loProperties);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] registerExternalEvent", null,
					10000);
		} catch (RMException rme) {
			RMException.getRMException(5104,
					40000, rme, null);
		} catch (Exception ex) {
			RMException.getRMException(5104,
					40000, ex, null);
		}
	}

	/**
	 * State is a plain int with no validation. The value -9996 suppresses failure auditing.
	 */
	public void setState(int aiState) {
		try {
			miState = aiState;
		} catch (Exception ex) {
			throw (RMException.getRMException(5141,
					40000, ex, null));

		}
	}

	public int getState() {
		return miState;
	}

}
