/*
 * Implements a disposition schedule as a wrapper around a stored custom object of entity type 201.
 * It manages the schedule's numbered phases (type 210 objects) and their alternate retentions
 * (type 218 objects), and it computes cutoff and phase data for the objects the schedule is
 * allocated to. runDisposaltrigger leads into proceedforDiposal, which copies the schedule's
 * offsets, trigger, calendar date and cutoff action into a map shared by the helpers. It then
 * either stamps a cutoff derived from an event date or, for EventType 3, runs a metadata condition
 * query through executeMetaDataEvent. triggerNextPhase and the update*PhaseDataOnEntity methods
 * later move entities through the phases, using alternate retentions whose conditions the entity
 * matches. The fields msInheritedFrom and moChildList carry state from proceedforDiposal into the
 * stamping and filtering helpers, so those helpers rely on that call having run first on the same
 * instance.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMCustomObjects;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.api.sweep.SweepProperties;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DispositionScheduleImpl extends RMCustomObjectImpl implements DispositionSchedule
{
	/**
	 * Shared logger. Most methods write their enter and exit messages through LoggingUtil with
	 * 10000 as the last argument, and most catch blocks pass 40000 as the second argument to
	 * RMException.getRMException.
	 */
	private static final RMLogger moRMLogger = RMLogger
			.getLogger(DispositionScheduleImpl.class);

	/**
	 * Hex GUID body in groups of 8, 4, 4, 4 and 12 digits, in either letter case, without
	 * surrounding braces.
	 */
	private static final String GUID_BODY =
			"[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}";
	/**
	 * Accepts either the braced or the bare form of the GUID. validatePhaseDelete matches the
	 * trimmed phase id against this pattern before placing the id unquoted into two query strings,
	 * so any other form is turned away with IllegalArgumentException.
	 */
	private static final Pattern GUID_PATTERN =
			Pattern.compile("\\{" + GUID_BODY + "\\}|" + GUID_BODY);

	/**
	 * Entities affected by the current run. proceedforDiposal fills it with a record type's
	 * associated records, or with a container and its inheriting descendants when
	 * recalculatephaseretention is 5. removeExistingDisposalProps prunes this list in place, and
	 * the later record-type substitution reuses the pruned list. When neither branch of
	 * proceedforDiposal runs, the field keeps whatever an earlier call on this instance stored.
	 */
	private RMObjects moChildList = null;
	/**
	 * Id of the allocatable object being processed, set at the start of proceedforDiposal. The
	 * stamping helpers write it into CutoffInheritedFrom and compare it with an entity's stored
	 * CutoffInheritedFrom to skip entities already stamped from the same source. It stays null on
	 * an instance where proceedforDiposal has not run, and the stamps then leave
	 * CutoffInheritedFrom out.
	 */
	private String msInheritedFrom = null;
	/**
	 * Kind of event behind the last date produced by getEventFiredDate: 5 for a calendar date,
	 * otherwise the trigger's EventType of 1, 2 or 4. It holds -1 until that method has run on
	 * this instance.
	 */
	private int miDisposalTriggerType = -1;
	/**
	 * Cache for isDisposalPhaseRequired. -1 means the value has not been read yet; after the first
	 * call it holds the parsed configuration value or 0.
	 */
	private int miDisposalPhaseOptionValue = -1;

	/**
	 * Returns the trigger kind recorded by the last getEventFiredDate call on this instance, or -1
	 * if there was none.
	 */
	protected int getDisposalTriggerType() {
		return miDisposalTriggerType;
	}

	/**
	 * Adopts an existing stored object as a schedule. super(null) leaves the wrapper empty until
	 * setBaseObject points it at the given object's base object. The null and type checks throw
	 * inside the try, so their exceptions reach the RMException catch and come out wrapped as 4229
	 * with the original as cause. A missing RMEntityType property is thrown as 1102.
	 */
	DispositionScheduleImpl(CustomObject aoRMCusObj) throws RMException {
		super(null);
		try {

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] DispositionScheduleImpl | aoRMCusObj : < {%1} >",
					new Object[] { aoRMCusObj }, 10000);

			if (aoRMCusObj == null) {
				throw RMException.getRMException(1103, 40000, null,
						new Object[] { "Disposition Schedule" });
			}
			// Only an object whose RMEntityType is 201 is accepted. Any other value gives 5015
			// with the object, which the catch below rewraps as 4229.
			int liType = aoRMCusObj.getPropertyIntValue("RMEntityType");
			if (liType != 201) {
				throw RMException.getRMException(5015, 40000, null,
						new Object[] { "Disposition Schedule", aoRMCusObj });
			}
			setBaseObject(aoRMCusObj.thisBaseObject());
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] DispositionScheduleImpl ", null, 10000);
		}
		catch (RMException e) {
			throw RMException.getRMException(4229, 40000, e,
					new Object[] { "Disposition Schedule", aoRMCusObj });
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							this.getName(), ex.getMessage() });
		}

	}

	/**
	 * Performs the same adoption as the one-argument constructor, except that the null and
	 * RMEntityType checks run only when abValidationNeeded is true. With false, any object is
	 * wrapped as it is, and a null argument goes straight to thisBaseObject.
	 */
	DispositionScheduleImpl(CustomObject aoRMCusObj, boolean abValidationNeeded)
			throws RMException {
		super(null);
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] DispositionScheduleImpl | aoRMCusObj : < {%1} >, abValidationNeeded : < {%2} >",
					new Object[] { aoRMCusObj, abValidationNeeded }, 10000);
			if (abValidationNeeded) {
				if (aoRMCusObj == null) {
					throw RMException.getRMException(1103, 40000, null,
							new Object[] { "Disposition Schedule" });
				}

				int liType = aoRMCusObj.getPropertyIntValue("RMEntityType");
				if (liType != 201) {
					throw RMException.getRMException(5015, 40000, null, new Object[] {
									"Disposition Schedule", aoRMCusObj });
				}
			}
			setBaseObject(aoRMCusObj.thisBaseObject());
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] DispositionScheduleImpl ", null, 10000);
		}
		catch (RMException e) {
			throw RMException.getRMException(4229, 40000, e,
					new Object[] { "Disposition Schedule", aoRMCusObj });
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							this.getName(), ex.getMessage() });
		}

	}

	/**
	 * Wraps the object with the caller's entity type set through setRMEntityType. This constructor
	 * does not read RMEntityType from the object, so no type check applies here.
	 */
	DispositionScheduleImpl(CustomObject aoRMCusObj, int aiRMObjectType,
			boolean abValidationNeeded) throws RMException {
		super(null);
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] DispositionScheduleImpl | aoRMCusObj : < {%1} >, abValidationNeeded : < {%2} >",
					new Object[] { aoRMCusObj, abValidationNeeded }, 10000);

			setRMEntityType(aiRMObjectType);

			setBaseObject(aoRMCusObj.thisBaseObject());
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] DispositionScheduleImpl ", null, 10000);
			return;
		}
		catch (RMException e) {
			throw RMException.getRMException(4229, 40000, e,
					new Object[] { "Disposition Schedule", aoRMCusObj });
		}
	}

	/**
	 * Creates and stores a new schedule, in this order: the class id for type 201 is looked up,
	 * EffectiveDateModified is stamped into the bag so it is saved with the object,
	 * validateDSProps checks that amended bag, and RMCustomObjectImpl then creates the object. The
	 * wrapper adopts the new object's base. Any RMException along the way is thrown as 4242.
	 */
	DispositionScheduleImpl(RMObjectStore aoRMOS, Properties aoProps,
			Permissions aoACls) throws RMException {
		super(null);
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] DispositionScheduleImpl | aoRMOS : < {%1} >, aoProps : < {%2} >, aoACls : < {%3} >",
					new Object[] { aoRMOS, aoProps, aoACls }, 10000);
			String lsDispClassID = getCustomObjectClassId(aoRMOS, 201);

			// The reassignment is needed because modifyDisposalProps creates a bag when aoProps is
			// null. For a non-null bag it adds to the caller's own bag.
			aoProps = modifyDisposalProps(aoProps);
			validateDSProps(aoRMOS, aoProps);

			RMCustomObject loRMCObject = new RMCustomObjectImpl(
					201, aoRMOS, lsDispClassID, aoProps,
					aoACls);
			setBaseObject(loRMCObject.thisBaseObject());
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] DispositionScheduleImpl ", null, 10000);
			return;
		}
		catch (RMException e) {
			throw RMException.getRMException(4242, 40000, e, null);
		}
	}

	/**
	 * Adds EffectiveDateModified, set to the current moment, to the given bag. It creates an empty
	 * bag first when none is passed, and returns the bag it wrote to.
	 * updateDiposalDateEffectiveModified later compares this stamp with the DateLastModified of
	 * the trigger and of the action.
	 */
	private Properties modifyDisposalProps(Properties aoProps) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] modifyDisposalProps | aoProps : < {%1} >",
				new Object[] { aoProps }, 10000);

		Property loProperty = ObjectFactory.getProperty("EffectiveDateModified");
		loProperty.setValue(new Date());

		if (aoProps == null) {
			aoProps = ObjectFactory.getProperties();
		}
		aoProps.add(loProperty);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] modifyDisposalProps ", null, 10000);
		return aoProps;
	}

	/**
	 * Checks a new schedule's bag. The name must be unique. Either CutoffDisposalTrigger or
	 * CalendarDate must be present, otherwise 3029 goes to getRMException. A CutoffAction, when
	 * given, must have ActionType 6, otherwise 5015 is passed. getPropertiesMap turns the bag into
	 * name-to-value lookups, so an absent property reads as null here.
	 */
	private void validateDSProps(RMObjectStore aoRMOS, Properties aoProps)
			throws RMException {
		CustomObject loAction = null;
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] validateDSProps | aoRMOS : < {%1} >,aoProps : < {%2} >",
					new Object[] { aoRMOS, aoProps }, 10000);
			Map loPropsMap = getPropertiesMap(aoProps);

			String lsName = (String) loPropsMap.get("DisposalScheduleName");
			validateDSName(aoRMOS, lsName);
			CustomObject loObject = (CustomObject) loPropsMap.get("CutoffDisposalTrigger");
			Date loCalendarDate = (Date) loPropsMap.get("CalendarDate");

			if (loObject == null && loCalendarDate == null) {
				RMException.getRMException(3029, 40000, null, null);
			}

			loAction = (CustomObject) loPropsMap.get("CutoffAction");
			if (loAction != null) {
				int liActionType = loAction.getPropertyIntValue("ActionType");
				if (liActionType != 6) {
					RMException.getRMException(5015, 40000, null, new Object[] {
									"Cut off Action", loAction });
				}
			}
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							loAction.getName(), ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validateDSProps ", null, 10000);
	}

	/**
	 * Rejects a blank name with 5008, and also any name already used by a stored DisposalSchedule.
	 * The name passes through RMUtil.getFormattedString and is placed in single quotes; a
	 * non-empty Id column in the result passes 1104. This runs on creation and, from
	 * setProperties, whenever the bag renames the schedule.
	 */
	private void validateDSName(RMObjectStore aoRMOS, String asDSName)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validateDSName | aoRMOS : < {%1} >,asDSName : < {%2} >",
				new Object[] { aoRMOS, asDSName }, 10000);
		if (asDSName == null || asDSName.trim().equals("")) {
			RMException.getRMException(5008, 40000, null, new Object[] {
							"DSName" });
		}

		String lsQuery = "Select ID from DisposalSchedule where DisposalScheduleName = '"
				+ RMUtil.getFormattedString(asDSName) + "'";
		String lsResultSet = RMUtil._getResultSet(aoRMOS, lsQuery);
		String[] lsArr = RMUtil._getFieldFromResultSet(lsResultSet, "Id");

		if (lsArr.length != 0) {
			RMException.getRMException(1104, 40000, null, new Object[] { asDSName });
		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validateDSName ", null, 10000);
	}

	/**
	 * Public entry for adding one phase without alternate retentions. Passing null as the third
	 * argument makes validatePhaseCreationProperties insist on at least one retention period
	 * value. Every failure, including one already wrapped as 4245 inside, is thrown as 4245 again.
	 */
	public RMCustomObject createPhase(Properties aoProps, Permissions aoACLS)
			throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] createPhase | aoProps : < {%1} >,aoACLS : < {%2} >",
					new Object[] { aoProps, aoACLS }, 10000);
			RMCustomObject loPhaseObj = internalCreatePhase(aoProps, aoACLS, null);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] createPhase ", null, 10000);
			return loPhaseObj;
		}
		catch (Exception ex) {
			throw RMException.getRMException(4245, 40000, ex, null);
		}
	}

	/**
	 * Builds the next phase. The existing phase whose PhaseNumber equals the current phase count
	 * is fetched as the predecessor; with no phases the predecessor is null. Three validators then
	 * check the action rules, that the new number is one more than the predecessor's, and that a
	 * retention is given. DisposalSchedulePtr is added to link the phase to this schedule, and
	 * finally the type 210 object is created with that type's class id.
	 */
	private RMCustomObject internalCreatePhase(Properties aoProps,
			Permissions aoACLS, 
			Properties[] aoArrAlternateRetentionProps /* for adding phases with alternate retentions */
	) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] internalCreatePhase | aoProps : < {%1} >,aoACLS : < {%2} >",
					new Object[] { aoProps, aoACLS }, 10000);
			RMCustomObjects loAssociatedPhases = getPhases();
			int liValue = loAssociatedPhases.size();
			CustomObject loObject = null;

			// A null bag is replaced so that DisposalSchedulePtr can be added below.
			// validatePhaseNumberProperties still needs a PhaseNumber in the bag.
			if (aoProps == null) {
				aoProps = ObjectFactory.getProperties();
			}
			if (liValue != 0) {
				loObject = (RMCustomObject) loAssociatedPhases.findByProperty(
						"PhaseNumber", 1, liValue);
			}
			validatePhaseActionProperties(loObject, aoProps);
			validatePhaseNumberProperties(loObject, aoProps);
			validatePhaseCreationProperties(aoProps, aoArrAlternateRetentionProps);

			// The schedule pointer is added after validation, so the validators see only the
			// caller's values. The caller's bag is modified in place.
			Property loDispSchedulePtr = ObjectFactory.getProperty("DisposalSchedulePtr");
			loDispSchedulePtr.setValue(this.thisBaseObject());
			aoProps.add(loDispSchedulePtr);

			String lsClassID = getCustomObjectClassId(210);
			RMObjectStore loRMOS = getObjectStore();
			RMCustomObject loPhaseObj = new RMCustomObjectImpl(
					210, loRMOS, lsClassID, aoProps, aoACLS);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] internalCreatePhase ", null, 10000);
			return loPhaseObj;
		}
		catch (Exception ex) {
			throw RMException.getRMException(4245, 40000, ex, null);
		}
	}

	/**
	 * Enforces the ordering rules between the actions of neighbouring phases. A predecessor
	 * without PhaseAction counts as action type 0 and imposes nothing. The new phase's own action
	 * may not be of type 7 or 6; that case passes 3042 with the schedule and action names.
	 * updatePhase passes null as the predecessor, so in that path only the own-action rule
	 * applies.
	 */
	private void validatePhaseActionProperties(CustomObject aoPreviousPhase,
			Properties aoProperties) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] validatePhaseActionProperties | aoPreviousPhase : < {%1} >,aoProperties : < {%2} >",
					new Object[] { aoPreviousPhase, aoProperties }, 10000);
			Map aoMap = getPropertiesMap(aoProperties);
			// no phase may follow a phase whose action type is 8, 4 or 3

			if (aoPreviousPhase != null) {
				CustomObject loPrePhaseAction = (CustomObject) aoPreviousPhase.getPropertyValue("PhaseAction");
				int liPrePhaseActionType = 0;
				if (loPrePhaseAction != null) {
					liPrePhaseActionType = loPrePhaseAction.getPropertyIntValue("ActionType");
				}

				if (liPrePhaseActionType == 8
						|| liPrePhaseActionType == 4
						|| liPrePhaseActionType == 3) {
					RMException.getRMException(3041, 40000, null, null);
				}
			}

			// the phase itself may not carry an action of type 7 or 6

			CustomObject loCurrPhaseAction = (CustomObject) aoMap.get("PhaseAction");
			if (loCurrPhaseAction != null) {
				int liCurrentPhaseActionType = loCurrPhaseAction.getPropertyIntValue("ActionType");
				if (liCurrentPhaseActionType == 7
						|| liCurrentPhaseActionType == 6) {
					RMException.getRMException(3042, 40000, null, new Object[] {
									this.getName(), loCurrPhaseAction.getName() });
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] validatePhaseActionProperties ", null, 10000);
		}
		catch (PropertyNotFoundException e) {
			RMException.getRMException(1102, 40000, e, new Object[] {
							aoPreviousPhase, e.getMessage() });
		}
	}

	/**
	 * Compares the bag's PhaseNumber with the predecessor's number, taking 0 when there is no
	 * predecessor, so a first phase has to be numbered 1. The bag's value is cast to Integer, so
	 * the bag must carry PhaseNumber.
	 */
	private void validatePhaseNumberProperties(CustomObject aoPreviousPhase,
			Properties aoProperties) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] validatePhaseNumberProperties | aoPreviousPhase : < {%1} >,aoProperties : < {%2} >",
					new Object[] { aoPreviousPhase, aoProperties }, 10000);
			Map aoMap = getPropertiesMap(aoProperties);
			int liPrePhaseNumber = 0;
			if (aoPreviousPhase != null) {
				liPrePhaseNumber = aoPreviousPhase.getPropertyIntValue("PhaseNumber");
			}

			int loCurrPhaseNumber = ((Integer) aoMap.get("PhaseNumber")).intValue();

			validatePhaseNumber(liPrePhaseNumber, loCurrPhaseNumber);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] validatePhaseNumberProperties ", null, 10000);
		}
		catch (PropertyNotFoundException e) {
			RMException.getRMException(1102, 40000, e, new Object[] {
							aoPreviousPhase, e.getMessage() });
		}
	}

	/**
	 * Passes when the new number is exactly one more than the previous one. With previous 2 and
	 * new 3, 3-1 gives 2, which matches. With new 5, the result is 4, and 4526 is passed to
	 * getRMException with the decremented value 4, this schedule and 2.
	 */
	private void validatePhaseNumber(int aiPrePhaseNumber, int aiCurrPhaseNumber) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validatePhaseNumber | aiPrePhaseNumber : < {%1} >,aiCurrPhaseNumber : < {%2} >",
				new Object[] { aiPrePhaseNumber, aiCurrPhaseNumber }, 10000);
		aiCurrPhaseNumber--;
		int liTempPhaseNumber = aiCurrPhaseNumber;

		if (liTempPhaseNumber != aiPrePhaseNumber) {
			RMException.getRMException(4526, 40000, null, new Object[] {
							aiCurrPhaseNumber, this, aiPrePhaseNumber });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validatePhaseNumber ", null, 10000);
	}

	/**
	 * Applies the counterpart of the predecessor rule during updates. When a following phase
	 * exists, the phase being changed may not take an action of type 8, 4 or 3, and a violation
	 * passes 3043. When there is no next phase, nothing is checked.
	 */
	private void validatePhaseActionPropertiesWrtNextPhase(
			CustomObject aoNextPhase, Properties aoProperties) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] validatePhaseActionPropertiesWrtNextPhase | aoNextPhase : < {%1} >,aoProperties : < {%2} >",
					new Object[] { aoNextPhase, aoProperties }, 10000);
			if (aoNextPhase != null) {
				Map aoMap = getPropertiesMap(aoProperties);
				CustomObject loCurrPhaseAction = (CustomObject) aoMap.get("PhaseAction");
				if (loCurrPhaseAction != null) {
					int liPhaseActionType = loCurrPhaseAction.getPropertyIntValue("ActionType");
					if (liPhaseActionType == 8
							|| liPhaseActionType == 4
							|| liPhaseActionType == 3) {
						RMException.getRMException(3043, 40000, null, null);
					}
				}
			}
		}
		catch (PropertyNotFoundException e) {
			RMException.getRMException(1102, 40000, e, new Object[] {
							aoNextPhase.getName(), e.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validatePhaseActionPropertiesWrtNextPhase ", null, 10000);
	}

	/**
	 * Updates one stored phase and its permissions. Before writing, it validates the phase against
	 * its neighbours according to its position. Failures are handed to getRMException as 4227, or
	 * as 1102 for a missing property, naming the phase.
	 */
	public void updatePhase(String asPhaseGuid, Properties aoProperties,
			Permissions aoPermissions) {
		CustomObject loCustomObject = null;
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updatePhase | asPhaseGuid : < {%1} >, aoProperties : < {%2} >, aoPermissions : < {%3} >",
					new Object[] { asPhaseGuid, aoProperties, aoPermissions },
					10000);
			RMObjectStore loRMObjectStore = getObjectStore();
			loCustomObject = (CustomObject) loRMObjectStore.getObject(
					210, asPhaseGuid);
			// getName serves as an existence probe. If the id does not resolve to a readable phase
			// object, the failure is passed as 3044 with the id and the message.
			try {
				loCustomObject.getName();
			}
			catch (Exception ex) {
				RMException.getRMException(3044, 40000, ex, new Object[] { asPhaseGuid,
								ex.getMessage() });
			}
			// The phase's current AlternateRetentions go into the bag only for the check below.
			// That lets validatePhasePropertiesDeletionAlternateRetention see whether clearing
			// every retention period would leave the phase with neither a period nor an alternate
			// retention. The property is removed again so that setProperties does not write it
			// back.
			Property loAlternateRetentions = ObjectFactory.getProperty("AlternateRetentions");
			Values loValues = loCustomObject.getPropertyValuesValue(
					"AlternateRetentions");
			loAlternateRetentions.setValue(loValues);
			aoProperties.add(loAlternateRetentions);

			validatePhasePropertiesDeletionAlternateRetention(aoProperties, true);

			aoProperties.remove(loAlternateRetentions);

			// The stored PhaseNumber is added to the bag so the number checks below compare the
			// phase's own number with its predecessor's.
			Property loPhaseNo = ObjectFactory.getProperty("PhaseNumber");
			int liCurrentPhaseNumber = loCustomObject.getPropertyIntValue("PhaseNumber");
			loPhaseNo.setValue(liCurrentPhaseNumber);
			aoProperties.add(loPhaseNo);

			RMCustomObjects loPhases = getPhases();
			int liNoAssociatedPhases = loPhases.size();

			// Branches by position, treating the phase count as the last number. With 3 phases:
			// phase 1 checks its own action, a number of 1, and the next phase; phase 2 also
			// checks that phase 1 precedes it; phase 3 checks its own action and its predecessor.
			// A single phase 1 of 1 checks only itself. A number outside 1 to the count matches no
			// branch.
			if (liCurrentPhaseNumber == 1 && liNoAssociatedPhases == 1) {
				validatePhaseActionProperties(null, aoProperties);
				if (aoProperties.contains("PhaseNumber")) {
					validatePhaseNumberProperties(null, aoProperties);
				}
			}
			else if (liCurrentPhaseNumber == 1 && liCurrentPhaseNumber < liNoAssociatedPhases) {
				// The next phase is taken by list index equal to the current number, which is the
				// following phase when getPhases returns phases ordered by PhaseNumber. The
				// previous phase, by contrast, is looked up by number.
				RMCustomObject loNextPhase = (RMCustomObject) loPhases.get(liCurrentPhaseNumber);
				validatePhaseActionProperties(null, aoProperties);
				validatePhaseNumberProperties(null, aoProperties);
				validatePhaseActionPropertiesWrtNextPhase(loNextPhase, aoProperties);
			}
			else if (liCurrentPhaseNumber > 1 && liCurrentPhaseNumber < liNoAssociatedPhases) {
				RMCustomObject loNextPhase = (RMCustomObject) loPhases.get(liCurrentPhaseNumber);
				RMCustomObject loPrevPhase = (RMCustomObject) loPhases.findByProperty(
						"PhaseNumber", 1, liCurrentPhaseNumber - 1);
				validatePhaseActionProperties(null, aoProperties);
				validatePhaseNumberProperties(loPrevPhase, aoProperties);
				validatePhaseActionPropertiesWrtNextPhase(loNextPhase, aoProperties);
			}
			else if (liCurrentPhaseNumber > 1 && liCurrentPhaseNumber == liNoAssociatedPhases) {
				validatePhaseActionProperties(null, aoProperties);
				RMCustomObject loPrevPhase = (RMCustomObject) loPhases.findByProperty(
						"PhaseNumber", 1, liCurrentPhaseNumber - 1);
				validatePhaseNumberProperties(loPrevPhase, aoProperties);
			}
			// Writes the whole bag, including the added PhaseNumber. Permissions change only when
			// the caller supplies them.
			loCustomObject.setProperties(aoProperties);
			if (aoPermissions != null)
				loCustomObject.setPermissions(aoPermissions);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] updatePhase ", null, 10000);
		}
		catch (RMException ex) {
			RMException.getRMException(4227, 40000, ex, new Object[] {
							"Phase", loCustomObject.getName() });
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							loCustomObject.getName(), ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(4227, 40000, ex, new Object[] {
							"Phase", loCustomObject.getName() });
		}
	}

	/**
	 * Deletes a phase after checking that no record or folder still has it as its current phase.
	 * Reading PhaseNumber first sends a phase object lacking that property into the 1102 branch
	 * before any query runs. Other failures, including validation failures, are handed to
	 * getRMException as 4247.
	 */
	public void deletePhase(String asPhaseGuid) {
		CustomObject loPhase = null;
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] asPhaseGuid | asPhaseGuid : < {%1} >",
					new Object[] { asPhaseGuid }, 10000);
			RMObjectStore loRMObjectStore = getObjectStore();
			loPhase = (CustomObject) loRMObjectStore.getObject(210,
					asPhaseGuid);
			loPhase.getPropertyIntValue("PhaseNumber");
			validatePhaseDelete(asPhaseGuid);

			loPhase.delete();
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							loPhase.getName(), ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(4247, 40000, ex, new Object[] {
							loPhase.getName() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] deletePhase ", null, 10000);

	}

	/**
	 * Two existence queries guard the delete. One asks whether any RECORDINFO row has the phase as
	 * CurrentPhaseId, the other asks the same of RMFolder; a non-empty Id column from either
	 * passes 4251. A null id, or one that does not match GUID_PATTERN after trimming, throws
	 * IllegalArgumentException before either query runs.
	 */
	private void validatePhaseDelete(String asPhaseGuid) throws Exception {
		if (asPhaseGuid == null || !GUID_PATTERN.matcher(asPhaseGuid.trim()).matches()) {
			throw new IllegalArgumentException("Invalid phase id: " + asPhaseGuid);
		}
		asPhaseGuid = asPhaseGuid.trim();
		StringBuffer asQueryString = new StringBuffer(512);
		String lsResultSet = null;
		String[] lsArrIds = null;
		asQueryString.delete(0, asQueryString.length());
		asQueryString.append(" SELECT ID FROM PHASE WHERE (ID =");
		asQueryString.append(asPhaseGuid);
		asQueryString.append(") AND (");
		asQueryString.append("EXISTS (SELECT * FROM RECORDINFO RI WHERE RI.");
		asQueryString.append("CurrentPhaseId");
		asQueryString.append(" = ");
		asQueryString.append(asPhaseGuid);
		asQueryString.append("))");

		lsResultSet = RMUtil._getResultSet(getObjectStore(), asQueryString.toString());
		lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		if (lsArrIds.length > 0) {
			RMException.getRMException(4251, 40000, null, null);
		}

		// The buffer is emptied because the same StringBuffer is reused to build the second
		// statement.
		asQueryString.delete(0, asQueryString.length());

		asQueryString.append(" SELECT ID FROM PHASE WHERE (ID = ");
		asQueryString.append(asPhaseGuid);
		asQueryString.append(") AND (");
		asQueryString.append("EXISTS (SELECT * FROM RMFolder RF WHERE RF.");
		asQueryString.append("CurrentPhaseId");
		asQueryString.append(" = ");
		asQueryString.append(asPhaseGuid);
		asQueryString.append("))");

		lsResultSet = RMUtil._getResultSet(getObjectStore(), asQueryString.toString());
		lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		if (lsArrIds.length > 0) {
			RMException.getRMException(4251, 40000, null, null);
		}

	}

	/**
	 * Reads the multi-valued Phases property and wraps each stored phase in a new
	 * RMCustomObjectImpl, keeping the stored order. A fresh collection is built on every call, so
	 * each call reads the property again. A missing property is thrown as 1102, and any other
	 * failure as 4248.
	 */
	public RMCustomObjects getPhases() {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getPhases ", null, 10000);
			Values loValues = getPropertyValuesValue("Phases");
			Iterator loIterator = loValues.iterator();
			RMCustomObjects loRMCustomObjects = new RMCollection();

			while (loIterator.hasNext()) {
				Value loValue = (Value) loIterator.next();
				CustomObject loCustomObject = (CustomObject) loValue.getValue();
				loRMCustomObjects.add(new RMCustomObjectImpl(loCustomObject));
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getPhases ", null, 10000);
			return loRMCustomObjects;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							this.getName(), ex.getMessage() });
		}
		catch (Exception ex) {
			throw RMException.getRMException(4248, 40000, ex, new Object[] { this.getName() });
		}
	}

	/**
	 * Deletes the schedule through the superclass. Any failure is handed to getRMException as 4246
	 * with the schedule name.
	 */
	@Override
	public void delete() {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] delete ", null, 10000);
			super.delete();
		}
		catch (Exception ex) {
			RMException.getRMException(4246, 40000, ex,
					new Object[] { this.getName() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] delete ", null, 10000);
	}

	/**
	 * Entry point when an event fires for an allocated object. A record type is expanded into its
	 * associated records, which travel along as the list to be stamped; any other object goes on
	 * with null. Failures are handed to getRMException as 4230, or as 5242 for exceptions that are
	 * not RMException.
	 */
	public void runDisposaltrigger(DispositionAllocatableObject aoDispAlloObject)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] runDisposaltrigger | aoDispAlloObject : < {%1} >",
				new Object[] { aoDispAlloObject }, 10000);

		try {
			if (!(aoDispAlloObject instanceof RecordType)) {
				runDisposaltrigger(aoDispAlloObject, null);
			}
			else {
				RecordInfos loRecordInfos = ((RecordType) aoDispAlloObject).getAssociatedRecords();
				runDisposaltrigger(aoDispAlloObject, loRecordInfos);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] runDisposalTrigger ", null, 10000);

		}
		catch (RMException ex) {
			RMException.getRMException(4230, 40000, ex, new Object[] {
							"an event has been fired for the RMEntity",
							aoDispAlloObject.getName() });
		}

		catch (Exception ex) {
			RMException.getRMException(5242, 40000, ex,
					new Object[] { aoDispAlloObject.getName() });
		}
	}

	/**
	 * Decides whether the object needs processing. A record type always proceeds. Any other object
	 * proceeds only while it has no CutoffDate and its CurrentPhaseExecutionStatus is not 2; for
	 * example, an object whose CutoffDate is already set is left untouched. Both values are read
	 * by index, which relies on getProperties returning them in the requested order.
	 */
	public void runDisposaltrigger(DispositionAllocatableObject aoDispAlloObject,
			RecordInfos loRecordInfos) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] runDisposaltrigger | aoDispAlloObject : < {%1} >",
				new Object[] { aoDispAlloObject }, 10000);
		try {
			if (!(aoDispAlloObject instanceof RecordType)) {
				Properties loDisposalProperties = aoDispAlloObject.getProperties(new String[] {
						"CutoffDate",
						"CurrentPhaseExecutionStatus" });
				Date loCutOffDate = ((Property) loDisposalProperties.get(0)).getDateValue();
				int loExecutionStatus = ((Property) loDisposalProperties.get(1)).getIntValue();
				if (loCutOffDate == null
						&& loExecutionStatus != 2) {
					proceedforDiposal(aoDispAlloObject, null);
				}
			}
			else {
				proceedforDiposal(aoDispAlloObject, loRecordInfos);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] runDisposalTrigger ", null, 10000);

		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this.getName(), ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(5242, 40000, ex,
					new Object[] { aoDispAlloObject.getName() });
		}
	}

	/**
	 * Core of the cutoff calculation for one allocated object. msInheritedFrom is set to the
	 * object's id before any helper runs. A recalculatephaseretention of 5 first clears earlier
	 * disposal data from the affected entities. Unless the trigger's EventType is 3, an event date
	 * plus the offsets gives a cutoff date that is stamped on the affected entities; EventType 3
	 * hands over to executeMetaDataEvent. Errors are handed to getRMException as 4231 or 1102.
	 */
	private void proceedforDiposal(DispositionAllocatableObject aoDAObject,
			RecordInfos loRecordInfos) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] proceedforDiposal | aoDAObject : < {%1} >",
				new Object[] { aoDAObject }, 10000);
		try {

			// The values are read back by position, so the indexes below must follow the order of
			// this name list.
			Properties loDisposalProperties = this.getProperties(new String[] {
					"DateLastModified",
					"CutoffOffSetYears",
					"CutoffOffSetMonths",
					"CutoffOffSetDays",
					"CutoffDisposalTrigger",
					"CalendarDate",
					"CutoffAction" });

			Date loDateModified = ((Property) loDisposalProperties.get(0)).getDateValue();
			int liCutOffsetYears = ((Property) loDisposalProperties.get(1)).getIntValue();
			int liCutOffsetMonths = ((Property) loDisposalProperties.get(2)).getIntValue();
			int liCutOffsetDays = ((Property) loDisposalProperties.get(3)).getIntValue();
			CustomObject loTrigger = (CustomObject) ((Property) loDisposalProperties.get(4)).getValue();
			Date loCalenderDate = (Date) ((Property) loDisposalProperties.get(5)).getDateValue();
			CustomObject loCuttOffAction = (CustomObject) ((Property) loDisposalProperties.get(6)).getValue();

			HashMap loMap = new HashMap();
			loMap.put("DateLastModified", loDateModified);
			loMap.put("CutoffOffSetYears", new Integer(liCutOffsetYears));
			loMap.put("CutoffOffSetMonths", new Integer(liCutOffsetMonths));
			loMap.put("CutoffOffSetDays", new Integer(liCutOffsetDays));
			loMap.put("CutoffDisposalTrigger", loTrigger);
			loMap.put("CalendarDate", loCalenderDate);
			loMap.put("CutoffAction", loCuttOffAction);

			Properties loObjectProperties = aoDAObject.getProperties(new String[] {
					"recalculatephaseretention",
					"LastSweepDate" });
			int liScheduleChange = ((Property) loObjectProperties.get(0)).getIntValue();

			msInheritedFrom = aoDAObject.getId();
			// With 5, the children are collected and their earlier disposal data removed before
			// new dates are computed, so old cutoffs do not survive. A record type with any other
			// flag only collects its records, for the substitution further down.
			if (liScheduleChange == 5)
			{
				moChildList = getChildstobeAffected(aoDAObject, loRecordInfos);
				removeExistingDisposalProps(moChildList, loMap);
			}
			else if (aoDAObject instanceof RecordType) {
				moChildList = getChildstobeAffected(aoDAObject, loRecordInfos);
			}

			// A schedule without a trigger keeps EventType at -1, so calendar-date schedules take
			// the date path below rather than the metadata path.
			int liInt = -1;
			Date loSweepDate = ((Property) loObjectProperties.get(1)).getDateValue();
			if (loTrigger != null) {
				liInt = loTrigger.getPropertyIntValue("EventType");
			}
			if (liInt != 3) {
				// The stamping helpers copy the schedule's DateLastModified into LastSweepDate, so
				// equal dates mean this schedule version was already applied and no recomputation
				// is needed. Example: with the schedule modified at T2, an object swept with T1 is
				// recomputed, while one swept with T2 is skipped.
				if (!loDateModified.equals(loSweepDate)) {
					RMObjects loObjects = new RMCollection();
					Date loEventdate = getEventFiredDate(aoDAObject, loObjects, loMap);
					if (loEventdate != null) {
						// a record type is replaced by its associated records
						if (loObjects.size() == 1 && loObjects.get(0) instanceof RecordType) {
							loObjects.clear();
							loObjects.addAll(moChildList);
						}
						// The cutoff is the event date moved on by the schedule's year, month and
						// day offsets.
						Date aoCuttofPhaseDate = calculateCuttOffDate(loEventdate, loMap);
						setCuttOffDateOnEntities(loObjects, aoCuttofPhaseDate, loMap);
					}
				}
				// After a record type has been reprocessed from a flag of 5, the flag is set to 4
				// using the false argument to setProperties, so a later run does not take the
				// clearing branch again.
				if (aoDAObject instanceof RecordType
						&& liScheduleChange == 5) {
					Properties loProperties = ObjectFactory.getProperties();
					Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
					loReCalculatePhaseRetention.setValue(4);
					loProperties.add(loReCalculatePhaseRetention);
					((RMCustomObject) aoDAObject).setProperties(loProperties, false);
				}

			}
			else {

				this.executeMetaDataEvent(aoDAObject, loTrigger, loMap);
			}
		}
		catch (RMException ex) {
			RMException.getRMException(4231, 40000, ex,
					new Object[] { aoDAObject.getName() });
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });

		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] proceeedforDiposal ", null, 10000);
	}

	/**
	 * Collects the entities a recalculation touches: the given associated records for a record
	 * type, or otherwise the container itself followed by its descendants that inherit their
	 * cutoff from it. Any object that is not a record type must be an RMRecordContainer, because
	 * of the cast.
	 */
	private RMObjects getChildstobeAffected(RMObject aoRMObject,
			RecordInfos loRecordInfos) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getChildstobeAffected | aoRMObject : < {%1} >",
				new Object[] { aoRMObject }, 10000);
		RMObjects loRMObjects = new RMCollection();
		if (aoRMObject instanceof RecordType) {
			loRMObjects.addAll(loRecordInfos);
		}
		else {
			loRMObjects.add(aoRMObject);
			loRMObjects.addAll(this.getChildsFromRMRecordContainer(
					(RMRecordContainer) aoRMObject));
		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getChildstobeAffected ", null, 10000);
		return loRMObjects;
	}

	/**
	 * Finds descendants of a container whose CutoffInheritedFrom names it and that have been swept
	 * at least once. A container that is not a category first contributes the RMFolder entries
	 * directly inside it that are neither deleted nor marked final-phase-completed; a category
	 * contributes no folders. Records are then added: those directly inside a category, or at any
	 * depth below any other container, leaving out records that have their own
	 * AssociatedRecordType.
	 */
	private RMObjects getChildsFromRMRecordContainer(
			RMRecordContainer aoRMRecordContainer) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getChildsFromRMRecordContainer | aoRMRecordContainer : < {%1} >",
				new Object[] { aoRMRecordContainer }, 10000);

		RMObjects loAllChilds = new RMCollection();
		RMObjectStore loRMObjStr = this.getObjectStore();
		String lsRMRecordContainerId = aoRMRecordContainer.getId();

		StringBuffer asQueryString = new StringBuffer(512);
		String lsResultSet = null;
		String[] lsArrIds = null;
		String[] lsArrRMEntity = null;

		if (!(aoRMRecordContainer instanceof RecordCategory)) {
			asQueryString.delete(0, asQueryString.length());
			asQueryString.append(" SELECT ID, RMENTITYTYPE FROM RMFOLDER RMF WHERE RMF.THIS INFOLDER '");
			asQueryString.append(lsRMRecordContainerId);
			asQueryString.append("'  AND ");
			asQueryString.append("IsFinalPhaseCompleted");
			asQueryString.append(" = false  AND ");
			asQueryString.append("IsDeleted");
			asQueryString.append(" = false AND ");
			asQueryString.append("LastSweepDate");
			asQueryString.append(" IS NOT NULL AND ");
			asQueryString.append("CutoffInheritedFrom");
			asQueryString.append(" = ");
			asQueryString.append(lsRMRecordContainerId);

			lsResultSet = RMUtil._getResultSet(this.getObjectStore(), asQueryString.toString());
			lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");

			for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
				// The RMEntityType column comes back as text, so it is parsed to an int that tells
				// the object store which type to load.
				RMObject loObject = (RMObject) loRMObjStr.getObject(new Integer(lsArrRMEntity[liCount]).intValue(), lsArrIds[liCount]);
				loAllChilds.add(loObject);
			}
		}

		if (aoRMRecordContainer instanceof RecordCategory) {

			asQueryString.delete(0, asQueryString.length());
			asQueryString.append(" SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF WHERE RMF.THIS INFOLDER '");
			asQueryString.append(lsRMRecordContainerId);
			asQueryString.append("'  AND ");
			asQueryString.append("IsDeleted");
			asQueryString.append(" = false AND ");
			asQueryString.append("LastSweepDate");
			asQueryString.append(" IS NOT NULL AND ");
			asQueryString.append("AssociatedRecordType");
			asQueryString.append(" IS NULL AND ");
			asQueryString.append("CutoffInheritedFrom");
			asQueryString.append(" = ");
			asQueryString.append(lsRMRecordContainerId);

		}
		else {
			asQueryString.delete(0, asQueryString.length());
			asQueryString.append(" SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF WHERE RMF.THIS INSUBFOLDER '");
			asQueryString.append(lsRMRecordContainerId);
			asQueryString.append("'  AND ");
			asQueryString.append("IsDeleted");
			asQueryString.append(" = false AND ");
			asQueryString.append("LastSweepDate");
			asQueryString.append(" IS NOT NULL AND ");
			asQueryString.append("AssociatedRecordType");
			asQueryString.append(" IS NULL AND ");
			asQueryString.append("CutoffInheritedFrom");
			asQueryString.append(" = ");
			asQueryString.append(lsRMRecordContainerId);
		}
		lsResultSet = RMUtil._getResultSet(this.getObjectStore(), asQueryString.toString());
		lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");

		for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
			RMObject loObject = (RMObject) loRMObjStr.getObject(Integer.valueOf(lsArrRMEntity[liCount]).intValue(), lsArrIds[liCount]);
			loAllChilds.add(loObject);
		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getChildsFromRMRecordContainer ", null, 10000);
		return loAllChilds;
	}

	/**
	 * Clears earlier cutoff and phase data before a recalculation. Entities already carrying data
	 * from this source for this schedule version, or already cut off, and whose flag is not 5, are
	 * removed from the input list itself, which is moChildList when called from proceedforDiposal.
	 * The rest, minus the multi-filed records that validateForRemovalOfCutOffdata keeps, get the
	 * SweepProperties defaults in one bulk update and then lose their DisposalPhases objects.
	 * Record types in the list are not touched.
	 */
	private void removeExistingDisposalProps(RMObjects aoRMObjects,
			HashMap loMap) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] removeExistingDisposalProps | aoRMObjects : < {%1} >",
					new Object[] { aoRMObjects }, 10000);

			RMObjects loRMObjects = new RMCollection();
			Properties loDisposalProps = SweepProperties.getDefaultDispositionProps();
			Iterator loIterator = aoRMObjects.iterator();
			while (loIterator.hasNext()) {
				RMObject loRMObject = (RMObject) loIterator.next();

				Properties loProperties = loRMObject.getProperties(new String[] {
						"recalculatephaseretention",
						"LastSweepDate" });
				if (!(loRMObject instanceof RecordType)) {
					String lsDispositionInheritFrom = loRMObject.getPropertyStringValue("CutoffInheritedFrom");

					int liRecalculetePhaseRetention = -1;
					if (loRMObject instanceof RecordInfo || loRMObject instanceof Volume) {
						if (lsDispositionInheritFrom != null) {
							int liRMEntityType = getObjectStore().getRMEntityType(
									lsDispositionInheritFrom);
							DispositionAllocatableObject loObject = (DispositionAllocatableObject) getObjectStore().getObject(
									liRMEntityType, lsDispositionInheritFrom);
							liRecalculetePhaseRetention = loObject.getPropertyIntValue("recalculatephaseretention");
						}
					}
					else {
						liRecalculetePhaseRetention = ((Property) loProperties.get(0)).getIntValue();
					}

					Date lsLastSweepdate = ((Property) loProperties.get(1)).getDateValue();
					Date lsDateModified = (Date) loMap.get("DateLastModified");
					Date lsCuttOffDate = loRMObject.getPropertyDateValue("CutoffDate");
					// Example: an entity swept with the current schedule version, with flag 4 and
					// inherited from the object being processed, is dropped from the list. The
					// same entity with flag 5 stays and is cleared.
					if ((lsDateModified.equals(lsLastSweepdate) || lsCuttOffDate != null)
							&& (liRecalculetePhaseRetention != 5)
							&& (msInheritedFrom.equalsIgnoreCase(lsDispositionInheritFrom))) {
						loIterator.remove();
						continue;
					}

					if (validateForRemovalOfCutOffdata(loRMObject, lsDispositionInheritFrom)) {
						loRMObjects.add(loRMObject);
					}
				}
			}

			RMObjectStore loObjectStore = getObjectStore();
			Session loSession = loObjectStore.getSession();
			// The defaults go out in one bulk call through the object store's session with the
			// three flags as false. The phase objects are then deleted entity by entity.
			RMUtil._bulkUpdateEntities(loSession, loRMObjects, loDisposalProps, false, false, false);

			Iterator loIteratorForRemoveDiposalPhases = loRMObjects.iterator();
			while (loIteratorForRemoveDiposalPhases.hasNext()) {
				RMObject loRMObjectToRemoveDisposalPhases = (RMObject) loIteratorForRemoveDiposalPhases.next();
				this.removeDiposalPhases(loRMObjectToRemoveDisposalPhases);
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] removeExistingDisposalProps ", null, 10000);
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(3058, 4, ex, null);
		}
	}

	/**
	 * Builds a bag that empties the cutoff and current-phase properties and CutoffInheritedFrom,
	 * and sets IsScreeningRequired and IsFinalPhaseCompleted to false. recalculateCutOff writes
	 * this bag on an entity whose metadata condition returns no row.
	 */
	private Properties getDefaultDiposalrelatedProps() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getDefaultDiposalrelatedProps ", null, 10000);
		Properties loProperties = ObjectFactory.getProperties();

		Property loPropCutOff = ObjectFactory.getProperty("CutoffDate");
		loPropCutOff.setValue((Date) null);
		loProperties.add(loPropCutOff);

		Property loPhaseExecutionDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
		loPhaseExecutionDate.setValue((Date) null);
		loProperties.add(loPhaseExecutionDate);

		Property loCurrentPhasedateStatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
		loCurrentPhasedateStatus.setValue((Integer) null);
		loProperties.add(loCurrentPhasedateStatus);

		Property loCurrPhaseID = ObjectFactory.getProperty("CurrentPhaseId");
		loCurrPhaseID.setValue((String) null);
		loProperties.add(loCurrPhaseID);

		Property loPropCurActType = ObjectFactory.getProperty("CurrentActionType");
		loPropCurActType.setValue((Integer) null);
		loProperties.add(loPropCurActType);

		Property loPropDispinher = ObjectFactory.getProperty("CutoffInheritedFrom");
		loPropDispinher.setValue((String) null);
		loProperties.add(loPropDispinher);

		Property loPropIsScreen = ObjectFactory.getProperty("IsScreeningRequired");
		loPropIsScreen.setValue(false);
		loProperties.add(loPropIsScreen);

		Property loCurrentAction = ObjectFactory.getProperty(
				"CurrentPhaseAction");
		loCurrentAction.setValue((CustomObject) null);
		loProperties.add(loCurrentAction);

		Property loCurrentPhaseReviewDecision = ObjectFactory.getProperty(
				"CurrentPhaseReviewDecision");
		loCurrentPhaseReviewDecision.setValue((String) null);
		loProperties.add(loCurrentPhaseReviewDecision);

		Property loCurrentActionType = ObjectFactory.getProperty(
				"CurrentActionType");
		loCurrentActionType.setValue((Integer) null);
		loProperties.add(loCurrentActionType);

		Property loCurrentPhaseDecisionDate = ObjectFactory.getProperty(
				"CurrentPhaseDecisionDate");
		loCurrentPhaseDecisionDate.setValue((Date) null);
		loProperties.add(loCurrentPhaseDecisionDate);

		Property loPropIsFinalPhaseCompleted = ObjectFactory.getProperty(
				"IsFinalPhaseCompleted");
		loPropIsFinalPhaseCompleted.setValue(false);
		loProperties.add(loPropIsFinalPhaseCompleted);

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getDefaultDiposalrelatedProps ", null, 10000);

		return loProperties;
	}

	/**
	 * Deletes every object referenced by the entity's DisposalPhases property; the entity's own
	 * property is not written here. A missing property is handed to getRMException as 1102.
	 */
	private void removeDiposalPhases(RMObject aoRMObject) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] removeDiposalPhases | aoRMObject : < {%1} >",
					new Object[] { aoRMObject }, 10000);
			Values loValues = aoRMObject.getPropertyValuesValue("DisposalPhases");
			Iterator loIterator = loValues.iterator();
			while (loIterator.hasNext()) {
				Value loValue = (Value) loIterator.next();
				CustomObject loObject = (CustomObject) loValue.getValue();
				loObject.delete();
			}
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							aoRMObject, ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] removeDiposalPhases ", null, 10000);
	}

	/**
	 * Picks the event date and records the trigger kind. A non-empty CalendarDate in the map takes
	 * precedence over any trigger. Otherwise the trigger's EventType selects the predefined (1),
	 * external (2) or cyclic (4) rule, and any other type, including 3, throws 5002. Each success
	 * adds the object to aoRMObjects, which the caller then stamps. CutOffBase must be set, or
	 * 4218 is thrown.
	 */
	private Date getEventFiredDate(RMObject aoDisposalAllObject,
			RMObjects aoRMObjects, HashMap loMap) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getEventFiredDate | aoDisposalAllObject : < {%1} >,aoRMObjects : < {%2} >",
					new Object[] { aoDisposalAllObject, aoRMObjects }, 10000);
			Date loEventDate = null;
			String lsCutOffBaseProp = getPropertyStringValue("CutOffBase");
			if (lsCutOffBaseProp == null || lsCutOffBaseProp.trim().equals("")) {
				throw RMException.getRMException(4218, 40000, null, new Object[] { this.getName() });
			}

			Date loCalenderDate = (Date) loMap.get("CalendarDate");
			if (loCalenderDate != null) {
				loCalenderDate = getCalendarEventDate(aoDisposalAllObject, lsCutOffBaseProp, loMap);
				aoRMObjects.add(aoDisposalAllObject);
				miDisposalTriggerType = 5;
				loEventDate = loCalenderDate;
			}
			else {
				// Without a calendar date the map must hold a trigger; validateDSProps requires
				// one of the two when the schedule is created.
				CustomObject loTrigger = (CustomObject) loMap.get("CutoffDisposalTrigger");
				int liInt = loTrigger.getPropertyIntValue("EventType");

				if (liInt == 1) {
					loEventDate = getPreDefinedEventDate(loTrigger, lsCutOffBaseProp, aoDisposalAllObject);
					miDisposalTriggerType = 1;
					aoRMObjects.add(aoDisposalAllObject);
				}
				else if (liInt == 2) {
					loEventDate = getExternalEventdate(loTrigger, lsCutOffBaseProp, aoDisposalAllObject);
					miDisposalTriggerType = 2;
					aoRMObjects.add(aoDisposalAllObject);
				}
				else if (liInt == 4) {
					miDisposalTriggerType = 4;
					loEventDate = getCyclicEventDate(loTrigger, lsCutOffBaseProp, aoDisposalAllObject);
					aoRMObjects.add(aoDisposalAllObject);
				}
				else {
					throw RMException.getRMException(5002, 40000, null,
							new Object[] { new Integer(liInt) });

				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getEventFiredDate ", null, 10000);
			return loEventDate;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
	}

	/**
	 * When CutOffBase is EventDate, compared without regard to case, the date is the trigger's
	 * DateTime. For any other value, CutOffBase names a date property that is read from the
	 * allocated object. A null result throws 4217 with the property, schedule and object names.
	 */
	private Date getPreDefinedEventDate(CustomObject aoDisposalTrigger,
			String asCutOffBaseProp, RMObject aoDisposalAllObject) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getPreDefinedEventDate | aoDisposalTrigger : < {%1} >",
					new Object[] { aoDisposalTrigger }, 10000);
			Date loEventDate = null;
			if (asCutOffBaseProp.equalsIgnoreCase("EventDate")) {
				loEventDate = aoDisposalTrigger.getPropertyDateValue("DateTime");
			}
			else {
				loEventDate = aoDisposalAllObject.getPropertyDateValue(asCutOffBaseProp);
			}
			if (loEventDate == null) {
				throw RMException.getRMException(4217, 40000, null, new Object[] { asCutOffBaseProp, this.getName(), aoDisposalAllObject.getName() });
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getPreDefinedEventDate | loEventDate : < {%1} > ", new Object[] { loEventDate }, 10000);
			return loEventDate;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							aoDisposalTrigger, ex.getMessage() });
		}
	}

	/**
	 * Makes the same choice as the predefined rule, except that EventDate reads the trigger's
	 * ExternalEventOccurrenceDate.
	 */
	private Date getExternalEventdate(CustomObject aoDisposalTrigger,
			String asCutOffBaseProp, RMObject aoDisposalAllObject) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getExternalEventdate | aoDisposalTrigger : < {%1} >",
					new Object[] { aoDisposalTrigger }, 10000);
			Date loEventDate = null;

			if (asCutOffBaseProp.equalsIgnoreCase("EventDate")) {
				loEventDate = aoDisposalTrigger.getPropertyDateValue("ExternalEventOccurrenceDate");
			}
			else {
				loEventDate = aoDisposalAllObject.getPropertyDateValue(asCutOffBaseProp);
			}

			if (loEventDate == null) {
				throw RMException.getRMException(4217, 40000, null, new Object[] { asCutOffBaseProp, this.getName(), aoDisposalAllObject.getName() });
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getExternalEventdate | loEventDate : < {%1} > ", new Object[] { loEventDate }, 10000);
			return loEventDate;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							aoDisposalTrigger, ex.getMessage() });
		}
	}

	/**
	 * Cyclic triggers repeat from the trigger's DateTime. With EventDate as the base, the result
	 * is DateTime itself when it is not earlier than the object's DisposalScheduleAllocationDate
	 * with its time of day zeroed; otherwise DateTime is stepped forward in whole cycles. Other
	 * bases read the named date from the object. A cycle whose parts are all zero or negative
	 * throws 5059.
	 */
	private Date getCyclicEventDate(CustomObject aoDisposalTrigger,
			String asCutOffBaseProp, RMObject aoDisAllObject)
					throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getExternalEventdate | aoDisposalTrigger : < {%1} >,aoDisAllObject : < {%2} >",
					new Object[] { aoDisposalTrigger, aoDisAllObject }, 10000);
			Date loEventDate = null;
			Properties loDisposalTriggerProperties = aoDisposalTrigger.getProperties(new String[] {
					"DateTime",
					"CycleYears",
					"CycleMonths",
					"CycleDays" });
			if (asCutOffBaseProp.equalsIgnoreCase("EventDate")) {
				Date loDateTimeDate = ((Property) loDisposalTriggerProperties.get(0)).getDateValue();

				// settingTimeComponentasZero changes the returned Date in place, so the allocation
				// day is compared from its start; milliseconds are left as they are.
				Date loDisposalAllocationdate = aoDisAllObject.getPropertyDateValue("DisposalScheduleAllocationDate");
				loDisposalAllocationdate = settingTimeComponentasZero(loDisposalAllocationdate);

				if (loDateTimeDate.after(loDisposalAllocationdate)
						|| loDateTimeDate.equals(loDisposalAllocationdate)) {
					loEventDate = loDateTimeDate;
				}
				else {
					// first cycle date on or after the allocation date
					int liCycleYears = ((Property) loDisposalTriggerProperties.get(1)).getIntValue();
					int liCycleMonths = ((Property) loDisposalTriggerProperties.get(2)).getIntValue();
					int liCycleDays = ((Property) loDisposalTriggerProperties.get(3)).getIntValue();
					Date loFrequecyDate;
					int lifrequency = 1;
					if (liCycleYears > 0 || liCycleMonths > 0 || liCycleDays > 0) {
						loDisposalAllocationdate = settingTimeComponentasZero(loDisposalAllocationdate);
						loFrequecyDate = new Date(loDateTimeDate.getTime());
						// Each candidate is computed from DateTime with the cycle multiplied by n,
						// rather than added to the previous candidate, so month ends do not drift.
						// Example: with DateTime on day 0, a 10-day cycle and allocation on day
						// 25, n=1 gives day 10, n=2 gives day 20, and n=3 gives day 30, which is
						// not before day 25. Day 30 becomes the event date.
						while (loFrequecyDate.before(loDisposalAllocationdate)) {
							loFrequecyDate = addToDate(loDateTimeDate, lifrequency * liCycleYears,
									lifrequency * liCycleMonths, lifrequency * liCycleDays);
							lifrequency++;
						}
						loEventDate = loFrequecyDate;
					}
					else {
						throw RMException.getRMException(5059, 40000, null, new Object[] {
										aoDisposalTrigger.getName(), new Integer(liCycleYears),
										new Integer(liCycleMonths), new Integer(liCycleDays) });

					}
				}
			}
			else {
				loEventDate = aoDisAllObject.getPropertyDateValue(asCutOffBaseProp);
			}

			if (loEventDate == null) {
				throw RMException.getRMException(4217, 40000, null, new Object[] { asCutOffBaseProp, this.getName(), aoDisAllObject.getName() });
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getCyclicEventDate | loEventDate : < {%1} > ", new Object[] { loEventDate }, 10000);
			return loEventDate;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							aoDisposalTrigger, ex.getMessage() });
		}

	}

	/**
	 * Zeroes the hours, minutes and seconds of the given Date object itself, in the default time
	 * zone, through the deprecated Date setters, and returns that same object; milliseconds stay.
	 * A null argument throws NullPointerException.
	 */
	private Date settingTimeComponentasZero(Date aoDate) {
		aoDate.setHours(0);
		aoDate.setMinutes(0);
		aoDate.setSeconds(0);
		return aoDate;
	}

	/**
	 * Stamps each entity in turn through setCuttOffDataonEntity, then passes 3069 with the
	 * entity's name and 20000 as the second argument to getRMException. An RMException leaves the
	 * loop and is handed on as 4232.
	 */
	private void setCuttOffDateOnEntities(RMObjects aoRMObjects, Date aoPhasedate,
			HashMap loMap) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setCuttOffDateOnEntities | aoRMObjects : < {%1} >,aoPhasedate : < {%2} >",
				new Object[] { aoRMObjects, aoPhasedate }, 10000);
		try {
			Iterator loIterator = aoRMObjects.iterator();
			while (loIterator.hasNext()) {
				RMObject loRMObject = (RMObject) loIterator.next();
				setCuttOffDataonEntity(loRMObject, aoPhasedate, loMap);
				RMException.getRMException(3069, 20000, null, new Object[] { loRMObject.getName() });
			}
		}
		catch (RMException ex) {
			RMException.getRMException(4232, 40000, ex, null);
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setCuttOffDateOnEntities ", null, 10000);
	}

	/**
	 * Builds the bag that executeMetaDataEvent bulk-writes on matched entities: status 1, the
	 * cutoff day as CurrentPhaseExecutionDate, and LastSweepDate set to the schedule's
	 * DateLastModified. It also adds the schedule's CutoffAction with action type 6, the source in
	 * CutoffInheritedFrom when that is known, and recalculatephaseretention 4. The cutoff date
	 * passed in has its time zeroed in place.
	 */
	private Properties getDefaultCutOffProperties(Date aoCuttOffdate) {
		Properties loProperties = ObjectFactory.getProperties();
		try {
			Property loCurPhaseExeStatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
			loCurPhaseExeStatus.setValue(1);
			loProperties.add(loCurPhaseExeStatus);

			aoCuttOffdate = settingTimeComponentasZero(aoCuttOffdate);
			Property loCurPhaseExeDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
			loCurPhaseExeDate.setValue(aoCuttOffdate);
			loProperties.add(loCurPhaseExeDate);

			Property loLastSweepDate = ObjectFactory.getProperty("LastSweepDate");
			loLastSweepDate.setValue(getPropertyDateValue("DateLastModified"));
			loProperties.add(loLastSweepDate);

			Property loCurrentAction = ObjectFactory.getProperty("CurrentPhaseAction");
			CustomObject loCuttOffAction = (CustomObject) getPropertyValue("CutoffAction");
			loCurrentAction.setValue(loCuttOffAction);
			loProperties.add(loCurrentAction);

			Property loCurrentActionType = ObjectFactory.getProperty("CurrentActionType");
			loCurrentActionType.setValue(6);
			loProperties.add(loCurrentActionType);

			if (msInheritedFrom != null) {
				Property loDispInheritedfrom = ObjectFactory.getProperty("CutoffInheritedFrom");
				loDispInheritedfrom.setValue(msInheritedFrom);
				loProperties.add(loDispInheritedfrom);
			}

			Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
			loReCalculatePhaseRetention.setValue(4);
			loProperties.add(loReCalculatePhaseRetention);
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							null, ex.getMessage() });
		}
		return loProperties;
	}

	/**
	 * Stamps one entity with cutoff data unless one of the skip tests below applies. It writes the
	 * cutoff day as CurrentPhaseExecutionDate, resets a recalculation flag of 5 to 0, and copies
	 * the schedule's DateLastModified into LastSweepDate, together with the cutoff action, action
	 * type 6 and the source id. Missing properties and RM errors are handed to getRMException as
	 * 1102 and 4233 with the entity's name.
	 */
	private void setCuttOffDataonEntity(RMObject aoRMObject, Date aoCuttOffdate,
			HashMap loMap) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setCuttOffDataonEntity | aoRMObject : < {%1} >,aoCuttOffdate : < {%2} >",
				new Object[] { aoRMObject, aoCuttOffdate }, 10000);
		try {
			Properties loCuttOffProperties = aoRMObject.getProperties(new String[] {
					"CutoffDate",
					"CurrentPhaseExecutionDate",
					"CutoffInheritedFrom",
					"LastSweepDate",
					"DateLastModified",
					"CurrentPhaseExecutionStatus",
					"recalculatephaseretention" });
			Date lsCuttOffDate = ((Property) loCuttOffProperties.get(0)).getDateValue();
			Date loCurrentPhaseExecutionDate = ((Property) loCuttOffProperties.get(1)).getDateValue();
			String asInheritedId = ((Property) loCuttOffProperties.get(2)).getStringValue();
			Date aoSweepDate = ((Property) loCuttOffProperties.get(3)).getDateValue();
			Date loEntityDateModified = ((Property) loCuttOffProperties.get(4)).getDateValue();

			// Because && binds tighter than ||, a record filed in more than one folder is skipped
			// when its execution date lies before the new cutoff or when it already has a
			// CutoffDate. Records filed in one folder go on to the next check.
			if (aoRMObject instanceof RecordInfo) {
				Folders loFiledInFolders = ((RecordInfo) aoRMObject).getContainers();
				if (loFiledInFolders.size() > 1
						&& (loCurrentPhaseExecutionDate != null && loCurrentPhaseExecutionDate.before(aoCuttOffdate)
						|| lsCuttOffDate != null)) {
					return;
				}
			}

			// Skips when the entity was stamped from this same source against the current schedule
			// version and has not changed since, and also, independently, whenever a CutoffDate is
			// already present. Example: an entity with CutoffDate set is not rewritten here,
			// whatever its source.
			if (msInheritedFrom != null && msInheritedFrom.equals(asInheritedId)
					&& getDateLastModified(this).equals(aoSweepDate) && loEntityDateModified.equals(aoSweepDate)
					|| lsCuttOffDate != null) {
				return;
			}

			aoCuttOffdate = settingTimeComponentasZero(aoCuttOffdate);
			Properties loProperties = ObjectFactory.getProperties();

			// Only a negative stored status is replaced with 1; any other status is kept as it is.
			int liWorkFlowStatus = ((Property) loCuttOffProperties.get(5)).getIntValue();
			Property loCurPhaseExeSta = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
			if (liWorkFlowStatus < 0) {
				loCurPhaseExeSta.setValue(1);
				loProperties.add(loCurPhaseExeSta);
			}

			Property loCurPhaseExeDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
			loCurPhaseExeDate.setValue(aoCuttOffdate);
			loProperties.add(loCurPhaseExeDate);

			int liRecalculate = ((Property) loCuttOffProperties.get(6)).getIntValue();
			if (liRecalculate == 5) {
				Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
				loReCalculatePhaseRetention.setValue(0);
				loProperties.add(loReCalculatePhaseRetention);
			}

			Property loLastSweepDate = ObjectFactory.getProperty("LastSweepDate");
			loLastSweepDate.setValue(getPropertyDateValue("DateLastModified"));
			loProperties.add(loLastSweepDate);

			Property loCurrentAction = ObjectFactory.getProperty("CurrentPhaseAction");
			CustomObject loCuttOffAction = (CustomObject) loMap.get("CutoffAction");
			loCurrentAction.setValue(loCuttOffAction);
			loProperties.add(loCurrentAction);

			Property loCurrentActionType = ObjectFactory.getProperty("CurrentActionType");
			loCurrentActionType.setValue(6);
			loProperties.add(loCurrentActionType);

			if (msInheritedFrom != null) {
				Property loDispInheritedfrom = ObjectFactory.getProperty("CutoffInheritedFrom");
				loDispInheritedfrom.setValue(msInheritedFrom);
				loProperties.add(loDispInheritedfrom);
			}

			((WriteableMetadataObject) aoRMObject).setProperties(loProperties);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] setCuttOffDataonEntity ", null, 10000);
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							aoRMObject.getName(), ex.getMessage() });
		}
		catch (RMException ex) {
			RMException.getRMException(4233, 40000, ex,
					new Object[] { aoRMObject.getName() });
		}
	}

	/**
	 * Filter for removeExistingDisposalProps: true means the entity's cutoff data may be cleared.
	 * Non-records and records filed in a single folder always give true. Any failure is thrown as
	 * 1102.
	 */
	private boolean validateForRemovalOfCutOffdata(RMObject aoRMObject,
			String asCuttOffinheritedFromID) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validateForRemovalOfCutOffdata | aoRMObject : < {%1} >,asCuttOffinheritedFromID : < {%1} >",
				new Object[] { aoRMObject, asCuttOffinheritedFromID }, 10000);
		boolean lbExecutionStatus = true;
		try {
			// a record filed in several folders keeps its cutoff data when one of them is the source
			if (aoRMObject instanceof RecordInfo) {
				RecordInfo loRecordInfo = (RecordInfo) aoRMObject;
				Folders loFiledInFolders = loRecordInfo.getContainers();
				int liSize = loFiledInFolders.size();
				if (liSize > 1) {
					for (int liCount = 0; liCount < liSize; liCount++) {
						Folder loParentFolder = (Folder) loFiledInFolders.get(liCount);
						int liRMEntityType = loParentFolder.getPropertyIntValue("RMEntityType");
						// For a container whose RMEntityType is 103, the comparison uses its
						// parent folder's id instead of its own.
						if (liRMEntityType == 103) {
							loParentFolder = loParentFolder.getParentFolder();
						}
						String lsFolderFiledInID = loParentFolder.getId();
						if (lsFolderFiledInID.equals(asCuttOffinheritedFromID)) {
							lbExecutionStatus = false;
							break;
						}
					}
				}
			}
		}
		catch (Exception ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validateForRemovalOfCutOffdata ", null, 10000);
		return lbExecutionStatus;
	}

	/**
	 * Writes the data of the phase an entity enters: the phase id, status 1, and the phase action
	 * with its type. Action types 2, 5 and 3 also copy the export destination and format. With a
	 * phase date, the bag gets the given recalculation flag, the day as CurrentPhaseExecutionDate,
	 * the phase's IsScreeningRequired, and the phase's DateLastModified as LastSweepDate. Without
	 * a date, it gets the flag plus the cleared fields from resetRecalculatePhaseData. After
	 * writing, 3068 is passed with 20000.
	 */
	private void setCurrentPhaseDataonEntityAlternateRetention(RMObject aoRMObject,
			Date aoPhasedate, CustomObject aoPhaseObject, int aiReCalculatePhaseRetention) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setCurrentPhaseDataonEntityAlternateRetention | aoRMObject : < {%1} >,aoPhasedate : < {%2} >,aoPhaseObject : < {%3) >,aiReCalculatePhaseRetention : < {%4} >",
				new Object[] { aoRMObject, aoPhasedate, aoPhaseObject, Integer.valueOf(aiReCalculatePhaseRetention) },
				10000);
		Properties loProperties = ObjectFactory.getProperties();
		try {
			Property loCurrentAction = ObjectFactory.getProperty("CurrentPhaseAction");
			CustomObject loPhaseAction = (CustomObject) aoPhaseObject.getPropertyValue("PhaseAction");
			if (aoPhaseObject != null) {
				Property loCurPhaseId = ObjectFactory.getProperty("CurrentPhaseId");
				loCurPhaseId.setValue(aoPhaseObject.getId());
				loProperties.add(loCurPhaseId);

				Property loCurPhaseExeSta = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
				loCurPhaseExeSta.setValue(1);
				loProperties.add(loCurPhaseExeSta);

				if (loPhaseAction != null) {
					loCurrentAction.setValue(loPhaseAction.thisBaseObject());
					loProperties.add(loCurrentAction);

					int liActionType = loPhaseAction.getPropertyIntValue("ActionType");
					Property loCurrentActionType = ObjectFactory.getProperty("CurrentActionType");
					loCurrentActionType.setValue(liActionType);
					loProperties.add(loCurrentActionType);

					if (liActionType == 2 || liActionType == 5 || liActionType == 3) {
						Property loCurPhaseExportDest = ObjectFactory.getProperty("CurrentPhaseExportDestination");
						loCurPhaseExportDest.setValue(aoPhaseObject.getPropertyStringValue("ExportDestination"));
						loProperties.add(loCurPhaseExportDest);

						Property loCurPhaseExportFormat = ObjectFactory.getProperty("CurrentPhaseExportFormat");
						loCurPhaseExportFormat.setValue((Document) aoPhaseObject.getPropertyValue("ExportFormat"));
						loProperties.add(loCurPhaseExportFormat);
					}
					// For action type 1, the entity's CurrentPhaseDecisionDate is carried into
					// DateOfLastReview.
					if (liActionType == 1) {
						Property loPropDateLastReview = ObjectFactory.getProperty("DateOfLastReview");
						Date loDateLastReview = aoRMObject.getPropertyDateValue("CurrentPhaseDecisionDate");
						loPropDateLastReview.setValue(loDateLastReview);
						loProperties.add(loPropDateLastReview);
					}
				}
				else {
					loCurrentAction.setValue((BaseObject) null);
					loProperties.add(loCurrentAction);
				}
			}
			if (aoPhasedate != null) {
				aoPhasedate = settingTimeComponentasZero(aoPhasedate);

				Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
				loReCalculatePhaseRetention.setValue(aiReCalculatePhaseRetention);
				loProperties.add(loReCalculatePhaseRetention);

				Property loCurPhaseExeDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
				loCurPhaseExeDate.setValue(aoPhasedate);
				loProperties.add(loCurPhaseExeDate);

				Property loScreeningRequired = ObjectFactory.getProperty("IsScreeningRequired");
				boolean lbIsScreeningReq = aoPhaseObject.getPropertyBooleanValue("IsScreeningRequired");
				loScreeningRequired.setValue(lbIsScreeningReq);
				loProperties.add(loScreeningRequired);

				Property loSweepdate = ObjectFactory.getProperty("LastSweepDate");
				loSweepdate.setValue(aoPhaseObject.getPropertyDateValue("DateLastModified"));
				loProperties.add(loSweepdate);
			}
			else {
				Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
				loReCalculatePhaseRetention.setValue(aiReCalculatePhaseRetention);
				loProperties.add(loReCalculatePhaseRetention);
				loProperties = resetRecalculatePhaseData(loProperties);
			}
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(4225, 40000, ex,
					new Object[] { aoRMObject.getName() });
		}
		((WriteableMetadataObject) aoRMObject).setProperties(loProperties);
		RMException.getRMException(3068, 20000, null,
				new Object[] { aoPhaseObject.getName(), aoRMObject.getName() });
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setCurrentPhaseDataonEntityAlternateRetention ", null, 10000);
	}

	/**
	 * Adds null values for CurrentPhaseAction, CurrentPhaseExecutionDate, CurrentPhaseDecisionDate
	 * and CurrentPhaseReviewDecision to the given bag and returns that same bag. Any failure is
	 * thrown as 4234.
	 */
	public Properties resetRecalculatePhaseData(Properties aoProperties) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] resetRecalculatePhaseData | aoProperties : < {%1} >",
					new Object[] { aoProperties }, 10000);
			Property loCurrentPhaseAction = ObjectFactory.getProperty("CurrentPhaseAction");
			loCurrentPhaseAction.setValue((CustomObject) null);
			aoProperties.add(loCurrentPhaseAction);

			Property loCurrentPhaseExecutionDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
			loCurrentPhaseExecutionDate.setValue((Date) null);
			aoProperties.add(loCurrentPhaseExecutionDate);

			Property loCurrentPhaseDecisionDate = ObjectFactory.getProperty("CurrentPhaseDecisionDate");
			loCurrentPhaseDecisionDate.setValue((Date) null);
			aoProperties.add(loCurrentPhaseDecisionDate);

			Property loCurrentPhaseReviewDecision = ObjectFactory.getProperty("CurrentPhaseReviewDecision");
			loCurrentPhaseReviewDecision.setValue((String) null);
			aoProperties.add(loCurrentPhaseReviewDecision);
		}
		catch (Exception ex) {
			throw RMException.getRMException(4234, 40000, ex, null);
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] resetRecalculatePhaseData ", null, 10000);
		return aoProperties;
	}

	/**
	 * Adds the schedule's cutoff offsets from the map to the event date. The map holds Integers,
	 * which are read back through toString and parseInt. Example: offsets of 1, 6 and 0 move the
	 * event date on by one year and six months.
	 */
	private Date calculateCuttOffDate(Date aoEventDate, HashMap loMap) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] calculateCuttOffDate | aoEventDate : < {%1} > ",
				new Object[] { aoEventDate }, 10000);
		int liYears = Integer.parseInt(loMap.get("CutoffOffSetYears").toString());
		int liMonths = Integer.parseInt(loMap.get("CutoffOffSetMonths").toString());
		int lidays = Integer.parseInt(loMap.get("CutoffOffSetDays").toString());
		Date loCuttOffDate = addToDate(aoEventDate, liYears, liMonths, lidays);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] calculateCuttOffDate ", null, 10000);
		return loCuttOffDate;
	}

	/**
	 * Returns a new Date and leaves the base date unchanged. Years, months and days are added in
	 * that order on the default Calendar, and the order matters at month ends. From the 31st of a
	 * month followed by a 30-day month, adding one month gives the 30th, and then adding one day
	 * gives the 1st of the month after.
	 */
	private Date addToDate(Date aoBaseDate, int aiYears, int aiMonths, int aiDays) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] addToDate | aoBaseDate : < {%1} >,aiYears : < {%2} >,aiMonths : < {%3) >,aiDays : < {%4} >",
				new Object[] { aoBaseDate, Integer.valueOf(aiYears), Integer.valueOf(aiMonths), Integer.valueOf(aiDays) },
				10000);
		Calendar loCalender = Calendar.getInstance();
		loCalender.setTime(aoBaseDate);
		// negative offsets count as zero
		if (aiYears < 0) {
			aiYears = 0;
		}
		if (aiMonths < 0) {
			aiMonths = 0;
		}
		if (aiDays < 0) {
			aiDays = 0;
		}
		loCalender.add(Calendar.YEAR, aiYears);
		loCalender.add(Calendar.MONTH, aiMonths);
		loCalender.add(Calendar.DATE, aiDays);
		Date loNewDate = loCalender.getTime();
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] addToDate | loNewDate : < {%1} > ", new Object[] { loNewDate }, 10000);
		return loNewDate;
	}

	/**
	 * Condition check for a record category. ID and not-deleted clauses are appended to the
	 * trigger's SQL, and when any row comes back the category itself is the only result. Other
	 * object types give an empty collection. The SQL must therefore accept an appended AND clause.
	 */
	private RMObjects metadataCheckforRecordCategory(RMObject aoRMObject,
			String asConditionQuery) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] metadataCheckforRecordCategory | aoRMObject : < {%1} >,asConditionQuery : < {%2} >",
				new Object[] { aoRMObject, asConditionQuery }, 10000);
		RMObjects loRMObjects = new RMCollection();
		if (aoRMObject instanceof RecordCategory) {
			asConditionQuery = asConditionQuery + " AND ID = " + aoRMObject.getId()
					+ " AND " + "IsDeleted" + " = false";
			String lsResultSet = RMUtil._getResultSet(getObjectStore(), asConditionQuery);
			String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			if (lsArrIds.length != 0) {
				loRMObjects.add(aoRMObject);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] metadataCheckforRecordCategory ", null, 10000);
		return loRMObjects;
	}

	/**
	 * Runs the same check for a record folder, returning the folder itself on a match; other
	 * object types give an empty collection.
	 */
	private RMObjects metadataCheckforRecordFolder(RMObject aoRMObject,
			String asConditionQuery) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] metadataCheckforRecordFolder | aoRMObject : < {%1} >,asConditionQuery : < {%2} >",
				new Object[] { aoRMObject, asConditionQuery }, 10000);
		RMObjects loRMObjects = new RMCollection();
		if (aoRMObject instanceof RecordFolder) {
			asConditionQuery = asConditionQuery + " AND ID = " + aoRMObject.getId()
					+ " AND " + "IsDeleted" + " = false";
			String lsResultSet = RMUtil._getResultSet(getObjectStore(), asConditionQuery);
			String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			if (lsArrIds.length != 0) {
				loRMObjects.add(aoRMObject);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] metadataCheckforRecordFolder ", null, 10000);
		return loRMObjects;
	}

	/**
	 * For a record folder, runs the condition limited to objects directly inside it and loads each
	 * hit as type 103. Other object types give an empty collection.
	 */
	private RMObjects metadataCheckforVolume(RMObject aoRMObject,
			String asConditionQuery) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] metadataCheckforVolume | aoRMObject : < {%1} >,asConditionQuery : < {%2} >",
				new Object[] { aoRMObject, asConditionQuery }, 10000);
		RMObjects loRMObjects = new RMCollection();
		if (aoRMObject instanceof RecordFolder) {
			asConditionQuery = asConditionQuery + " AND this inFolder '" + aoRMObject.getId() + "'"
					+ " AND " + "IsDeleted" + " = false";
			String lsResultSet = RMUtil._getResultSet(getObjectStore(), asConditionQuery);
			String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			RMObjectStore aoRMOObj = getObjectStore();
			for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
				RMObject loObject = (RMObject) aoRMOObj.getObject(103, lsArrIds[liCount]);
				loRMObjects.add(loObject);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] metadataCheckforVolume ", null, 10000);
		return loRMObjects;
	}

	/**
	 * Runs the condition over records: those of a record type, those directly in a category, or
	 * those anywhere beneath a folder. Each hit is loaded as type 300. For any other object type,
	 * the condition runs as given, without the deleted filter.
	 */
	private RMObjects metadataCheckforRecord(RMObject aoRMObject,
			String asConditionQuery) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] metadataCheckforRecord | aoRMObject : < {%1} >,asConditionQuery : < {%2} >",
				new Object[] { aoRMObject, asConditionQuery }, 10000);
		RMObjects loRMObjects = new RMCollection();
		String lsRMObjectId = aoRMObject.getId();
		if (aoRMObject instanceof RecordType) {
			asConditionQuery = asConditionQuery + " AND AssociatedRecordType = Object('" + lsRMObjectId + "')"
					+ " AND " + "IsDeleted" + " = false";
		}
		else if (aoRMObject instanceof RecordCategory) {
			asConditionQuery = asConditionQuery + " AND THIS INFOLDER '" + lsRMObjectId + "'"
					+ " AND " + "IsDeleted" + " = false";
		}
		else if (aoRMObject instanceof RecordFolder) {
			asConditionQuery = asConditionQuery + " AND THIS INSUBFOLDER '" + lsRMObjectId + "'"
					+ " AND " + "IsDeleted" + " = false";
		}
		String lsResultSet = RMUtil._getResultSet(getObjectStore(), asConditionQuery);
		String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		RMObjectStore aoRMOObj = getObjectStore();
		for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
			RMObject loObject = (RMObject) aoRMOObj.getObject(300, lsArrIds[liCount]);
			loRMObjects.add(loObject);
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] metadataCheckforRecord ", null, 10000);
		return loRMObjects;
	}

	/**
	 * Moves an entity to its next phase. When the schedule has phases: an entity without
	 * CurrentPhaseId starts at phase 1, a current phase below the last moves to its number plus
	 * one, the last phase leads to final-phase data, and an id that matches no phase passes 3053.
	 * With no phases, the entity gets final data at once. If the disposal-phase option is on,
	 * addDiposalPhase is called first with the phase being left. Example: with 3 phases, current
	 * number 2 moves to 3.
	 */
	public void triggerNextPhase(RMObject aoRM0bject) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] triggerNextPhase | aoRM0bject : < {%1} > ",
					new Object[] { aoRM0bject }, 10000);
			if (aoRM0bject == null) {
				throw RMException.getRMException(1103, 40000, null, new Object[] { "RM0bject" });
			}
			String lsPhaseID = aoRM0bject.getPropertyStringValue("CurrentPhaseId");
			RMCustomObjects loRMCustomObjects = getPhases();
			int liSize = loRMCustomObjects.size();
			if (liSize != 0) {
				RMCustomObject loCurrentExceutingPhase = (RMCustomObject) loRMCustomObjects.findByProperty(
						"Id", 1, lsPhaseID);
				if (isDisposalPhaseRequired()) {
					addDiposalPhase(aoRM0bject, loCurrentExceutingPhase);
				}
				if (loCurrentExceutingPhase == null && (lsPhaseID == null || lsPhaseID.trim().equals(""))) {
					loCurrentExceutingPhase = (RMCustomObject) loRMCustomObjects.findByProperty(
							"PhaseNumber", 1, 1);
					setPhaseDataOnEntity(aoRM0bject, loCurrentExceutingPhase);
				}
				else if (loCurrentExceutingPhase != null) {
					int loPhase = loCurrentExceutingPhase.getPropertyIntValue("PhaseNumber");
					if (loPhase != liSize) {
						loPhase++;
						// The next phase is found by comparing numbers rather than by index, so
						// the result does not depend on list order.
						for (int i = 0; i < liSize; i++) {
							RMCustomObject loPhaseObject = (RMCustomObject) loRMCustomObjects.get(i);
							int liPhaseNo = loPhaseObject.getPropertyIntValue("PhaseNumber");
							if (loPhase == liPhaseNo) {
								setPhaseDataOnEntity(aoRM0bject, loPhaseObject);
								break;
							}
						}
					}
					else {
						setFinalPhaseDataOnEntity(aoRM0bject);
					}
				}
				else {
					RMException.getRMException(3053, 40000, null, new Object[] { this.getName() });
				}
			}
			else {
				if (isDisposalPhaseRequired()) {
					addDiposalPhase(aoRM0bject, null);
				}
				setFinalPhaseDataOnEntity(aoRM0bject);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] triggerNextPhase ", null, 10000);
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(3101, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
	}

	/**
	 * Computes and writes the data for an entity entering a phase. Each alternate retention's
	 * condition is tried against the entity, and every match gives a date from its own base
	 * property plus its period; a match leads to flag 2. With no match, the phase's own period
	 * counts from the entity's CutoffDate, still with flag 2. A phase without alternate retentions
	 * does the same with flag 0. When all three period values are negative, no date is set.
	 */
	void setPhaseDataOnEntity(RMObject aoRMObject, CustomObject aoPhaseObject) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setPhaseDataOnEntity | aoRMObject : < {%1} >,aoPhaseObject : < {%2} >",
				new Object[] { aoRMObject, aoPhaseObject }, 10000);
		try {
			Values loValues = aoPhaseObject.getPropertyValuesValue("AlternateRetentions");
			Iterator iter = loValues.iterator();
			String lsConditionXML = null;
			String lsRetentionBase = null;
			Date loRetentionBaseDate = null;
			int lsRetentionYears = 0;
			int lsRetentionMonths = 0;
			int lsRetentionDays = 0;
			TreeSet loAlternateRetentionsEffectiveDates = new TreeSet();
			boolean lbIsComplexCondition = false;
			String lsAggregation = aoRMObject.getPropertyStringValue("AGGREGATION");
			StringBuffer lsQuery = new StringBuffer(256);
			if (loValues.size() > 0) {
				// the latest date among the matching alternate retentions wins
				while (iter.hasNext()) {
					CustomObject loCustomObject = (CustomObject) ((Value) iter.next()).getValue();
					lsConditionXML = loCustomObject.getPropertyStringValue("ConditionXML");
					lsRetentionBase = loCustomObject.getPropertyStringValue("RetentionBase");
					loRetentionBaseDate = aoRMObject.getPropertyDateValue(lsRetentionBase);
					lsRetentionYears = loCustomObject.getPropertyIntValue("RetentionPeriodYears");
					lsRetentionMonths = loCustomObject.getPropertyIntValue("RetentionPeriodMonths");
					lsRetentionDays = loCustomObject.getPropertyIntValue("RetentionPeriodDays");

					// The first sql element of the condition XML holds the fragment. It is escaped
					// by strToXML and appended after "where [ID] = " and the entity id, so it has
					// to begin with a connector such as AND. The table is the entity's AGGREGATION
					// value, bracketed by symNameForQuery.
					org.w3c.dom.Document loXMlDoc = RMUtil._createXMLDoc(lsConditionXML);
					NodeList loNodeList = loXMlDoc.getElementsByTagName("sql");
					Node loNode = loNodeList.item(0);
					String lsSQL = loNode.getFirstChild().getNodeValue();
					lsSQL = strToXML(lsSQL);

					lsQuery.replace(0, lsQuery.length(), "Select [ID] from ");
					lsQuery.append(symNameForQuery(lsAggregation));
					lsQuery.append(" where [ID] = ");
					lsQuery.append(aoRMObject.getId());
					lsQuery.append(" ");
					lsQuery.append(lsSQL);

					String lsResultSet = null;
					// A condition using IS NULL passes 3084 with the entity, phase, schedule and
					// retention names before the query runs.
					hasISNULLOperator(loXMlDoc, 218,
							new Object[] { aoRMObject.getName(), aoPhaseObject.getName(), this.getName(),
									loCustomObject.getName() });
					// A failing query only skips this retention. It is logged when the error
					// message contains the query text at a position after its first two
					// characters.
					try {
						lsResultSet = RMUtil._getResultSet(getObjectStore(), lsQuery.toString());
					}
					catch (RMException ex1) {
						if (ex1.getMessage().indexOf(lsQuery.toString()) > 1) {
							LoggingUtil.setLoggerMessage(moRMLogger,
									"[Exception] setPhaseDataOnEntity | lsQuery : < {%1} >, Exception : < {%2} >",
									new Object[] { lsQuery.toString(), ex1 }, 40000);
						}
						continue;
					}
					String[] lsArr = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
					// Negative period parts count as zero here. Example: two matching retentions
					// give dates D1 and D2, with D1 earlier; the TreeSet sorts them and last()
					// returns D2.
					if (lsArr.length > 0) {
						lbIsComplexCondition = true;
						lsRetentionYears = returnDefaultValue(lsRetentionYears);
						lsRetentionMonths = returnDefaultValue(lsRetentionMonths);
						lsRetentionDays = returnDefaultValue(lsRetentionDays);
						Date loPhaseDate = addToDate(loRetentionBaseDate, lsRetentionYears,
								lsRetentionMonths, lsRetentionDays);
						loAlternateRetentionsEffectiveDates.add(loPhaseDate);
					}
				}
				if (lbIsComplexCondition) {
					setCurrentPhaseDataonEntityAlternateRetention(aoRMObject,
							(Date) loAlternateRetentionsEffectiveDates.last(), aoPhaseObject, 2);
				}
				else {
					Date loCuttOffdate = aoRMObject.getPropertyDateValue("CutoffDate");
					int liRetYears = aoPhaseObject.getPropertyIntValue("RetentionPeriodYears");
					int liRetMonths = aoPhaseObject.getPropertyIntValue("RetentionPeriodMonths");
					int liRetDays = aoPhaseObject.getPropertyIntValue("RetentionPeriodDays");
					Date loPhaseDate = null;
					// Only when all three values are negative is the date left null. Otherwise
					// negatives count as zero, so years -1, months 6 and days -1 add only six
					// months to CutoffDate.
					if (liRetYears < 0 && liRetMonths < 0 && liRetDays < 0) {
						loPhaseDate = null;
					}
					else {
						loPhaseDate = addToDate(loCuttOffdate, liRetYears, liRetMonths, liRetDays);
					}
					setCurrentPhaseDataonEntityAlternateRetention(aoRMObject, loPhaseDate, aoPhaseObject, 2);
				}
			}
			else {
				Date loCuttOffdate = aoRMObject.getPropertyDateValue("CutoffDate");
				int liRetYears = aoPhaseObject.getPropertyIntValue("RetentionPeriodYears");
				int liRetMonths = aoPhaseObject.getPropertyIntValue("RetentionPeriodMonths");
				int liRetDays = aoPhaseObject.getPropertyIntValue("RetentionPeriodDays");
				Date loPhaseDate = null;
				if (liRetYears < 0 && liRetMonths < 0 && liRetDays < 0) {
					loPhaseDate = null;
				}
				else {
					loPhaseDate = addToDate(loCuttOffdate, liRetYears, liRetMonths, liRetDays);
				}
				setCurrentPhaseDataonEntityAlternateRetention(aoRMObject, loPhaseDate, aoPhaseObject, 0);
				LoggingUtil.setLoggerMessage(moRMLogger,
						"[exit] setPhaseDataOnEntity ", null, 10000);
			}
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(4235, 40000, ex,
					new Object[] { aoRMObject.getName() });
		}
	}

	private boolean isDisposalPhaseRequired() {
		// read once from the system configuration, 0 when missing or unreadable
		if (miDisposalPhaseOptionValue == -1) {
			try {
				RMObjectStore loObjectStore = getObjectStore();
				String lsQuery = "Select Id, PropertyValue from SystemConfiguration where PropertyName = 'Disposal Phase Required'";
				String lsResultSet = RMUtil._getResultSet(loObjectStore, lsQuery);
				String[] lsIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				if (lsIds.length > 0) {
					// The configuration object is loaded as type 15 from the first matching Id,
					// and its PropertyValue must parse as an int.
					CustomObject loCObject = (CustomObject) loObjectStore.getObject(15, lsIds[0]);
					String lsValue = loCObject.getPropertyStringValue("PropertyValue");
					miDisposalPhaseOptionValue = Integer.parseInt(lsValue);
				}
				else {
					miDisposalPhaseOptionValue = 0;
				}
			}
			catch (Exception ex) {
				miDisposalPhaseOptionValue = 0;
			}
		}
		// Only the value 1 turns the option on; 0 or any other number leaves it off.
		if (miDisposalPhaseOptionValue == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Example: -1 gives 0 and 3 gives 3.
	 */
	private int returnDefaultValue(int aiValue) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] returnDefaultValue | aiValue : < {%1} >",
				new Object[] { Integer.valueOf(aiValue) }, 10000);
		int liReturnValue = 0;
		if (aiValue >= 0) {
			liReturnValue = aiValue;
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] returnDefaultValue ", null, 10000);
		return liReturnValue;
	}

	/**
	 * Public wrapper. Failures are handed to getRMException as 4236 with the schedule name.
	 */
	public void updateDateEffectiveModified() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updateDateEffectiveModified ", null, 10000);
			updateDiposalDateEffectiveModified();
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] updateDateEffectiveModified ", null, 10000);
		}
		catch (Exception ex) {
			RMException.getRMException(4236, 40000, ex, new Object[] { this.getName() });
		}
	}

	/**
	 * Moves EffectiveDateModified forward to the latest DateLastModified of the trigger or the
	 * cutoff action when either is later than the stored stamp. Example: with T0 stored, the
	 * trigger changed at T1 and the action at T2, both later and T2 last, T1 first replaces T0,
	 * then T2 replaces T1, and T2 is written. The write goes through super.setProperties, so this
	 * class's ReasonForChange check does not apply. A stored EffectiveDateModified is needed,
	 * since it is passed to after().
	 */
	private void updateDiposalDateEffectiveModified() throws RMException {
		Date loDateDisAction = null;
		Date loDateDisTrigger = null;
		boolean lbModified = false;
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updateDiposalDateEffectiveModified ", null, 10000);
			RMCustomObject loTrigger = getDisposalTrigger();
			Properties loProperties = getProperties(new String[] { "EffectiveDateModified", "CutoffAction" });
			Date loLastEffectiveModified = ((Property) loProperties.get(0)).getDateValue();
			CustomObject loAction = (CustomObject) ((Property) loProperties.get(1)).getValue();
			if (loTrigger != null) {
				loDateDisTrigger = loTrigger.getPropertyDateValue("DateLastModified");
				if (loDateDisTrigger.after(loLastEffectiveModified)) {
					lbModified = true;
					loLastEffectiveModified = loDateDisTrigger;
				}
			}
			if (loAction != null) {
				loDateDisAction = loAction.getPropertyDateValue("DateLastModified");
				if (loDateDisAction.after(loLastEffectiveModified)) {
					lbModified = true;
					loLastEffectiveModified = loDateDisAction;
				}
			}
			if (lbModified) {
				Properties loProps = ObjectFactory.getProperties();
				Property loProperty = ObjectFactory.getProperty("EffectiveDateModified");
				loProperty.setValue(loLastEffectiveModified);
				loProps.add(loProperty);
				super.setProperties(loProps);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] updateDiposalDateEffectiveModified ", null, 10000);
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
	}

	/**
	 * Returns this schedule's DateLastModified whenever the argument is non-null, and null
	 * otherwise. The argument only gates the read and names the object in an error.
	 */
	private Date getDateLastModified(ReadableMetadataObject aoReadableMetadataObject) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getDateLastModified | aoReadableMetadataObject : < {%1} >",
				new Object[] { aoReadableMetadataObject }, 10000);
		Date loDateLastModified = null;
		try {
			if (aoReadableMetadataObject != null) {
				loDateLastModified = getPropertyDateValue("DateLastModified");
			}
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							aoReadableMetadataObject, ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] addDateToCollection | loDateLastModified : < {%1} > ",
				new Object[] { loDateLastModified }, 10000);
		return loDateLastModified;
	}

	/**
	 * Wraps the schedule's CutoffDisposalTrigger, or returns null when none is set.
	 * updateDiposalDateEffectiveModified reads the trigger's DateLastModified.
	 */
	private RMCustomObject getDisposalTrigger() {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getDisposalTrigger ", null, 10000);
			RMCustomObject loTrigger = null;
			CustomObject loDisposalTrigger = (CustomObject) getPropertyValue("CutoffDisposalTrigger");
			if (loDisposalTrigger != null) {
				loTrigger = new RMCustomObjectImpl(loDisposalTrigger);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getDisposalTrigger ", null, 10000);
			return loTrigger;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
	}

	/**
	 * Refreshes an entity's current phase data after the schedule's phases have changed, and skips
	 * entities without a CurrentPhaseId. The phase is found by id, or else derived from the
	 * entity's history through getNextPhase. When no phase results, the entity gets final-phase
	 * data. Any failure is handed to getRMException as 1102.
	 */
	public void updateCurrentPhaseDataOnEntity(DisposableObject aoDisposableObject) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updateCurrentPhaseDataOnEntity | aoDisposableObject : < {%1} >",
					new Object[] { aoDisposableObject }, 10000);
			String loPhaseId = aoDisposableObject.getPropertyStringValue("CurrentPhaseId");
			boolean lbPhasedelted = false;
			if (loPhaseId != null && !loPhaseId.trim().equals("")) {
				RMCustomObjects loRMCustomObjects = getPhases();
				CustomObject loPhaseObject = null;
				if (loRMCustomObjects.size() != 0) {
					loPhaseObject = (RMCustomObject) loRMCustomObjects.findByProperty("Id", 1, loPhaseId);
				}
				if (loPhaseObject == null) {
					loPhaseObject = getNextPhase(aoDisposableObject, loRMCustomObjects);
				}
				if (loPhaseObject != null) {
					// a deleted phase fails on getId()
					try {
						loPhaseObject.getId();
					}
					catch (NullPointerException e) {
						lbPhasedelted = true;
					}
					// The replacement is the newest phase in the entity's DisposalPhases history,
					// taken without a further existence check.
					if (lbPhasedelted) {
						loPhaseObject = getPreviousPhase(aoDisposableObject);
					}
					setPhaseDataOnEntity(aoDisposableObject, loPhaseObject);
				}
				else {
					setFinalPhaseDataOnEntity(aoDisposableObject);
				}
			}
		}
		catch (Exception ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							aoDisposableObject, ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] updateCurrentPhaseDataOnEntity ", null, 10000);
	}

	/**
	 * Works like updateCurrentPhaseDataOnEntity, except that when the found phase's number equals
	 * the phase count, the entity receives final-phase data; it also does so when the schedule has
	 * no phases. Only PropertyNotFoundException is caught here.
	 */
	public void updatePhaseDataOnEntity(DisposableObject aoDisposableObject) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updatePhaseDataOnEntity | aoDisposableObject : < {%1} >",
					new Object[] { aoDisposableObject }, 10000);
			String loPhaseId = aoDisposableObject.getPropertyStringValue("CurrentPhaseId");
			if (loPhaseId != null && !loPhaseId.trim().equals("")) {
				RMCustomObjects loRMCustomObjects = getPhases();
				CustomObject loPhaseObject = null;
				int liPhaseSize = loRMCustomObjects.size();
				if (liPhaseSize != 0) {
					loPhaseObject = (RMCustomObject) loRMCustomObjects.findByProperty("Id", 1, loPhaseId);
					if (loPhaseObject == null) {
						loPhaseObject = getNextPhase(aoDisposableObject, loRMCustomObjects);
					}
					int loPhaseNo = loPhaseObject.getPropertyIntValue("PhaseNumber");
					if (loPhaseNo == getPhases().size()) {
						setFinalPhaseDataOnEntity(aoDisposableObject);
					}
					else {
						setPhaseDataOnEntity(aoDisposableObject, loPhaseObject);
					}
				}
				else {
					setFinalPhaseDataOnEntity(aoDisposableObject);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] updatePhaseDataOnEntity ", null, 10000);
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							aoDisposableObject, ex.getMessage() });
		}
	}

	/**
	 * Derives the phase an entity should be in from its DisposalPhases history. The first entry
	 * whose phase reference can be wrapped in RMCustomObjectImpl yields the schedule phase
	 * numbered one higher. If that lookup gives null, or no entry is usable, phase 1 is taken, and
	 * a failure there returns null. Example: a history ending in phase 2 gives phase 3.
	 */
	CustomObject getNextPhase(DisposableObject aoObject, RMCustomObjects aoRMCustomObjects) {
		CustomObject loPhaseObject = null;
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getNextPhase | aoObject : < {%1}, aoRMCustomObjects : < {%2} >",
					new Object[] { aoObject, aoRMCustomObjects }, 10000);
			Values loDiposalPhases = aoObject.getPropertyValuesValue("DisposalPhases");
			int liDisposalPhaseSize = loDiposalPhases.size();
			// walk the disposal history backwards to the last phase that still exists
			for (int liCount = liDisposalPhaseSize - 1; liCount >= 0; liCount--) {
				Value loLastEntry = (Value) loDiposalPhases.get(liCount);
				CustomObject loDiposalPhaseObj = (CustomObject) loLastEntry.getValue();
				try {
					loPhaseObject = (CustomObject) loDiposalPhaseObj.getPropertyValue("phase");
					new RMCustomObjectImpl(loPhaseObject);
				}
				catch (Exception ex) {
					continue;
				}
				if (loPhaseObject != null) {
					int liPhaseNumber = loPhaseObject.getPropertyIntValue("PhaseNumber");
					liPhaseNumber++;
					loPhaseObject = (RMCustomObject) aoRMCustomObjects.findByProperty("PhaseNumber", 1, liPhaseNumber);
					break;
				}
			}
			try {
				if (loPhaseObject == null) {
					loPhaseObject = (RMCustomObject) aoRMCustomObjects.findByProperty("PhaseNumber", 1, 1);
				}
			}
			catch (Exception ex) {
				return null;
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getNextPhase ", null, 10000);
			return loPhaseObject;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							aoObject, ex.getMessage() });
		}
	}

	/**
	 * Returns the phase reference of the newest DisposalPhases entry that has one, or null. Unlike
	 * getNextPhase, it makes no existence probe.
	 */
	private CustomObject getPreviousPhase(DisposableObject aoObject) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] getPreviousPhase | aoObject : < {%1} >",
					new Object[] { aoObject }, 10000);
			Values loDiposalPhases = aoObject.getPropertyValuesValue("DisposalPhases");
			CustomObject loPhaseObject = null;
			int liDiposalPhasesSize = loDiposalPhases.size();
			for (int liCount = liDiposalPhasesSize - 1; liCount >= 0; liCount--) {
				Value loLastEntry = (Value) loDiposalPhases.get(liCount);
				CustomObject loDiposalPhaseObj = (CustomObject) loLastEntry.getValue();
				loPhaseObject = (CustomObject) loDiposalPhaseObj.getPropertyValue("phase");
				if (loPhaseObject != null) {
					break;
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getPreviousPhase ", null, 10000);
			return loPhaseObject;
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							aoObject, ex.getMessage() });
		}
	}

	/**
	 * Writes schedule changes. A bag containing DisposalScheduleName has the new name checked for
	 * uniqueness before the write. Without a non-blank ReasonForChange, 5003 is thrown and nothing
	 * is written.
	 */
	@Override
	public void setProperties(Properties aoProps) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setProperties | aoProps : < {%1} >", new Object[] { aoProps },
				10000);
		Map loPropsMap = getPropertiesMap(aoProps);
		String lsValueReason = (String) loPropsMap.get("ReasonForChange");
		// a reason for the change is mandatory
		if (lsValueReason != null && !lsValueReason.trim().equals("")) {
			if (loPropsMap.containsKey("DisposalScheduleName")) {
				String lsName = (String) loPropsMap.get("DisposalScheduleName");
				validateDSName(getObjectStore(), lsName);
			}
			setPropertiesWithoutValidation(aoProps);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] setProperties ", null, 10000);
			return;
		}
		throw RMException.getRMException(5003, 40000, null, null);
	}

	/**
	 * Writes straight through the superclass, bypassing the reason check. Within this class only
	 * setProperties calls it, after its own checks.
	 */
	private void setPropertiesWithoutValidation(Properties aoProps) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setPropertiesWithoutValidation | aoProps : < {%1} >",
				new Object[] { aoProps }, 10000);
		super.setProperties(aoProps);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setPropertiesWithoutValidation ", null, 10000);
	}

	/**
	 * Handles triggers of EventType 3, whose ConditionXML names an aggregation and an SQL
	 * condition. The aggregation picks which metadataCheck helper collects matching entities for
	 * the allocated object; an unknown name collects none. Matching entities receive cutoff data
	 * in bulk. Finally, a recalculation flag of 5 on the allocated object is set to 4. RM failures
	 * are handed to getRMException as 4237 and missing properties as 1102.
	 */
	private void executeMetaDataEvent(DispositionAllocatableObject aoDisAllObject,
			CustomObject aoDisposalTrigger, HashMap aoMap) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] executeMetaDataEvent | aoDisAllObject : < {%1} >,aoDisposalTrigger : < {%2} >",
				new Object[] { aoDisAllObject, aoDisposalTrigger }, 10000);
		try {
			RMObjects loTriggredObject = new RMCollection();
			String lsConditionXML = aoDisposalTrigger.getPropertyStringValue("ConditionXML");
			org.w3c.dom.Document loXMlDoc = RMUtil._createXMLDoc(lsConditionXML);
			// Only the first aggregation element and the first sql element are read, so the XML
			// must contain both, each with a text child.
			NodeList loAggregationList = loXMlDoc.getElementsByTagName("aggregation");
			Node loAggregationNode = loAggregationList.item(0);
			String lsAggregation = loAggregationNode.getFirstChild().getNodeValue();
			NodeList loNodeList = loXMlDoc.getElementsByTagName("sql");
			Node loNode = loNodeList.item(0);
			String lsSQL = loNode.getFirstChild().getNodeValue();
			lsSQL = strToXML(lsSQL);
			hasISNULLOperator(loXMlDoc, 203,
					new Object[] { aoDisAllObject.getName(), this.getName(), aoDisposalTrigger.getName() });

			if (lsAggregation.equals("RecordCategory")) {
				loTriggredObject.addAll(metadataCheckforRecordCategory(aoDisAllObject, lsSQL));
			}
			else if (lsAggregation.equals("RecordFolder")) {
				loTriggredObject.addAll(metadataCheckforRecordFolder(aoDisAllObject, lsSQL));
			}
			else if (lsAggregation.equals("Volume")) {
				loTriggredObject.addAll(metadataCheckforVolume(aoDisAllObject, lsSQL));
			}
			else if (lsAggregation.equals("RecordInfo")) {
				loTriggredObject.addAll(metadataCheckforRecord(aoDisAllObject, lsSQL));
			}

			String lsCutOffBaseProp = getPropertyStringValue("CutOffBase");
			if (lsCutOffBaseProp == null || lsCutOffBaseProp.trim().equals("")) {
				RMException.getRMException(4218, 40000, null, new Object[] { this.getName() });
			}

			if (loTriggredObject.size() != 0) {
				// With EventDate as the base, the event is taken as now, so every selected entity
				// shares one cutoff date and one bag. Example: offsets of 0 years, 0 months and 30
				// days give a cutoff thirty days from now.
				if (lsCutOffBaseProp.equalsIgnoreCase("EventDate")) {
					Date loEventDate = new Date();
					Date loCuttofDate = calculateCuttOffDate(loEventDate, aoMap);
					Properties loDisposalProps = getDefaultCutOffProperties(loCuttofDate);
					RMObjects loSelectedObjects = getSelectedEntities(loTriggredObject, loCuttofDate,
							aoDisAllObject, aoMap);
					RMObjectStore loObjectStore = getObjectStore();
					Session loSession = loObjectStore.getSession();
					RMUtil._bulkUpdateEntities(loSession, loSelectedObjects, loDisposalProps, false, false, false);
				}
				else {
					// entities grouped by their cutoff date, one bulk update per date
					HashMap loMap = setDataonSelectedEntities(loTriggredObject, lsCutOffBaseProp, aoDisAllObject, aoMap);
					// Example: three entities whose base dates give the cutoffs X, X and Y form
					// two groups, so two bulk updates run, each with its own bag.
					Set loKeys = loMap.keySet();
					Iterator iterator = loKeys.iterator();
					RMObjectStore loObjectStore = getObjectStore();
					Session loSession = loObjectStore.getSession();
					while (iterator.hasNext()) {
						Object loDate = iterator.next();
						RMObjects loRMObjects = (RMObjects) loMap.get(loDate);
						Properties loDisposalProps = getDefaultCutOffProperties((Date) loDate);
						RMUtil._bulkUpdateEntities(loSession, loRMObjects, loDisposalProps, false, false, false);
					}
				}
			}

			// This runs after the stamping, so a 5 becomes 4 only once the matches have been
			// processed. A RecordTypeImpl receives the false second argument.
			int liScheduleChange = aoDisAllObject.getPropertyIntValue("recalculatephaseretention");
			if (liScheduleChange == 5) {
				Properties loProperties = ObjectFactory.getProperties();
				Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
				loReCalculatePhaseRetention.setValue(4);
				loProperties.add(loReCalculatePhaseRetention);
				if (aoDisAllObject instanceof RecordTypeImpl) {
					aoDisAllObject.setProperties(loProperties, false);
				}
				else {
					aoDisAllObject.setProperties(loProperties);
				}
			}
		}
		catch (RMException ex) {
			RMException.getRMException(4237, 40000, ex,
					new Object[] { aoDisposalTrigger.getName(), aoDisAllObject.getName() });
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							aoDisposalTrigger, ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] executeMetaDataEvent ", null, 10000);
	}

	/**
	 * Filters metadata matches against a shared cutoff date, and a missing property passes 1102
	 * without stopping the loop. Records filed in several folders are skipped when their execution
	 * date lies before the cutoff or when they have a CutoffDate. The remaining entities are
	 * selected unless they were already stamped from this source against this schedule version or
	 * carry a CutoffDate.
	 */
	private RMObjects getSelectedEntities(RMObjects aoTriggredObject,
			Date aoCuttofDate, RMObject aoRMObject, HashMap loMap) {

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getSelectedEntities | aoTriggredObject : < {%1} >,asCutOffBaseProp : < {%2} >",
				null, 10000);
		RMObjects loselectedObjects = new RMCollection();
		Iterator loIterator = aoTriggredObject.iterator();

		while (loIterator.hasNext()) {

			try {
				RMObject loRMObject = (RMObject) loIterator.next();

				Properties loObjectProperties = loRMObject.getProperties(new String[] {
						"LastSweepDate",
						"recalculatephaseretention",
						"CutoffDate",
						"CurrentPhaseExecutionDate",
						"CutoffInheritedFrom", "DateLastModified" });

				Date loSweepDate = ((Property) loObjectProperties.get(0)).getDateValue();
				Date loDateModified = (Date) loMap.get("DateLastModified");

				int liRecalculate = ((Property) loObjectProperties.get(1)).getIntValue();
				// An entity already swept with this schedule version is reconsidered only when its
				// flag is 0.
				if (!loDateModified.equals(loSweepDate) || liRecalculate == 0) {
					Date lsCuttOffDate = ((Property) loObjectProperties.get(2)).getDateValue();
					Date loCurrentPhaseExecutionDate = ((Property) loObjectProperties.get(3)).getDateValue();
					String asInheritedId = ((Property) loObjectProperties.get(4)).getStringValue();
					Date loEntityDateModified = ((Property) loObjectProperties.get(5)).getDateValue();
					if (loRMObject instanceof RecordInfo) {
						Folders loFiledInFolders = ((RecordInfo) loRMObject).getContainers();
						if (loFiledInFolders.size() > 1
								&& (loCurrentPhaseExecutionDate != null && loCurrentPhaseExecutionDate.before(aoCuttofDate)
								|| lsCuttOffDate != null)) {
							continue;
						}

						// a record with its own record type is skipped unless the trigger comes from a record type
						RecordType loRecordType = ((RecordInfo) loRMObject).getAssociatedRecordType();
						if (loFiledInFolders.size() == 1 && loRecordType != null
								&& !(aoRMObject instanceof RecordType)) {
							// A skipped record whose execution date lies after the new cutoff
							// passes 3078 with 30000 and the entity's name.
							if (loCurrentPhaseExecutionDate != null && loCurrentPhaseExecutionDate.after(aoCuttofDate)) {
								RMException.getRMException(3078, 30000, null, new Object[] { loRMObject.getName() });
							}
							continue;
						}
					}

					// This is the same skip test as in setCuttOffDataonEntity: an entity stamped
					// from this source against the current version and unchanged since, or one
					// with a CutoffDate, is not selected.
					if (!(msInheritedFrom != null && msInheritedFrom.equals(asInheritedId) && getDateLastModified(this).equals(loSweepDate) && loEntityDateModified.equals(loSweepDate)) && lsCuttOffDate == null)
					{
						loselectedObjects.add(loRMObject);
					}
				}
			}
			catch (PropertyNotFoundException ex) {
				RMException.getRMException(1102, 40000, ex, new Object[] {
								this, ex.getMessage() });
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getSelectedEntities ", null, 10000);
		return loselectedObjects;
	}

	/**
	 * Escapes <, >, & and " as XML entities; every other character, including the single quote,
	 * stays as it is. Null gives an empty result. Example: a < b & c becomes a &lt; b &amp; c.
	 */
	static String strToXML(String string) {
		StringBuffer str = new StringBuffer();
		int len = (string != null) ? string.length() : 0;
		char ch;
		for (int cnt = 0; cnt < len; cnt++) {
			ch = string.charAt(cnt);
			switch (ch) {
				case '<':
					str.append("&lt;");
					break;
				case '>':
					str.append("&gt;");
					break;
				case '&':
					str.append("&amp;");
					break;
				case '"':
					str.append("&quot;");
					break;
				default:
					str.append(ch);
			}
		}
		return (str.toString());
	}

	/**
	 * Groups metadata matches by their own cutoff dates, for executeMetaDataEvent to bulk-update
	 * group by group. Each considered entity's CutOffBase property plus the offsets gives its
	 * cutoff. The selection rules are those of getSelectedEntities, compared against that entity's
	 * own cutoff.
	 */
	public HashMap setDataonSelectedEntities(RMObjects aoTriggredObject,
			String asCutOffBaseProp, RMObject aoRMObject, HashMap aoMap) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setDataonSelectedEntities | aoTriggredObject : < {%1} >,asCutOffBaseProp : < {%2} >",
				new Object[] { aoTriggredObject, asCutOffBaseProp }, 10000);
		Iterator loIterator = aoTriggredObject.iterator();
		Date loEventDate = null;
		HashMap loMap = new HashMap();
		while (loIterator.hasNext()) {

			try {
				RMObject loRMObject = (RMObject) loIterator.next();

				Properties loObjectProperties = loRMObject.getProperties(new String[] {
						"LastSweepDate",
						"recalculatephaseretention",
						"CutoffDate",
						"CurrentPhaseExecutionDate",
						"CutoffInheritedFrom", "DateLastModified" });

				Date loSweepDate = ((Property) loObjectProperties.get(0)).getDateValue();
				Date loDateModified = (Date) aoMap.get("DateLastModified");

				int liRecalculate = ((Property) loObjectProperties.get(1)).getIntValue();
				// The same reconsideration rule as in getSelectedEntities applies: a changed
				// schedule version, or a flag of 0.
				if (!loDateModified.equals(loSweepDate) || liRecalculate == 0) {
					loEventDate = loRMObject.getPropertyDateValue(asCutOffBaseProp);
					if (loEventDate == null) {
						RMException.getRMException(4217, 40000, null, new Object[] { asCutOffBaseProp, this.getName(), loRMObject.getName() });
					}

					Date loCuttofDate = calculateCuttOffDate(loEventDate, aoMap);
					
					Date lsCuttOffDate = ((Property) loObjectProperties.get(2)).getDateValue();
					Date loCurrentPhaseExecutionDate = ((Property) loObjectProperties.get(3)).getDateValue();
					String asInheritedId = ((Property) loObjectProperties.get(4)).getStringValue();
					Date loEntityDateModified = ((Property) loObjectProperties.get(5)).getDateValue();
					if (loRMObject instanceof RecordInfo) {
						Folders loFiledInFolders = ((RecordInfo) loRMObject).getContainers();
						if (loFiledInFolders.size() > 1
								&& (loCurrentPhaseExecutionDate != null && loCurrentPhaseExecutionDate.before(loCuttofDate)
								|| lsCuttOffDate != null)) {

							continue;
						}

						// a record with its own record type is skipped unless the trigger comes from a record type
						RecordType loRecordType = ((RecordInfo) loRMObject).getAssociatedRecordType();
						if (loFiledInFolders.size() == 1 && loRecordType != null
								&& !(aoRMObject instanceof RecordType)) {
							if (loCurrentPhaseExecutionDate != null && loCurrentPhaseExecutionDate.after(loCuttofDate)) {
								RMException.getRMException(3078, 30000, null, new Object[] { loRMObject.getName() });
							}
							continue;
						}
					}

					// Keys are Dates, so entities share a group only when their cutoffs are equal
					// to the millisecond.
					if (!(msInheritedFrom != null && msInheritedFrom.equals(asInheritedId) && getDateLastModified(this).equals(loSweepDate) && loEntityDateModified.equals(loSweepDate)) && lsCuttOffDate == null)
					{
						if (loMap.containsKey(loCuttofDate)) {
							RMObjects loRMObjects = (RMObjects) loMap.get(loCuttofDate);
							loRMObjects.add(loRMObject);
							loMap.put(loCuttofDate, loRMObjects);
						}
						else {
							RMObjects loRMObjects = new RMCollection();
							loRMObjects.add(loRMObject);
							loMap.put(loCuttofDate, loRMObjects);
						}

					}
				}
			}
			catch (PropertyNotFoundException ex) {
				RMException.getRMException(1102, 40000, ex, new Object[] {
								this, ex.getMessage() });
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setDataonSelectedEntities ", null, 10000);
		return loMap;
	}

	/**
	 * Updates several phases in two passes, so a validation problem is detected before any write.
	 * The list is taken to be in phase order: no element may carry action type 7 or 6, and an
	 * element may not follow one carrying type 8, 4 or 3. Each bag must carry an Id property with
	 * the phase id. That property is removed from the caller's bag, the type 210 phase is loaded,
	 * and the rest of the bag is written. Phase numbers are not checked here, and failures are
	 * handed to getRMException as 4250.
	 */
	public void updatePhases(List aoPhaseCollection, Permissions aoPermissions)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] updatePhases | aoPhaseCollection : < {%1} >,aoPermissions : < {%2} >",
				new Object[] { aoPhaseCollection, aoPermissions }, 10000);
		Properties loPrevProps = null;
		Properties loProps = null;
		CustomObject loCustomObject = null;
		String lsPhaseName = "";
		try {
			if (aoPhaseCollection != null && aoPhaseCollection.size() > 0) {
				int liSize = aoPhaseCollection.size();
				int liIndex = 0;
				// Validate first the changes to be made
				for (liIndex = 0; liIndex < liSize; liIndex++) {
					loProps = (Properties) aoPhaseCollection.get(liIndex);
					Map loMap = getPropertiesMap(loProps);
					lsPhaseName = (String) loMap.get("PhaseName");
					CustomObject loCurrPhaseAction = (CustomObject) loMap.get("PhaseAction");
					if (loCurrPhaseAction != null) {
						int liCurrentPhaseActionType = loCurrPhaseAction.getPropertyIntValue("ActionType");
						if (liCurrentPhaseActionType == 7
								|| liCurrentPhaseActionType == 6) {
							RMException.getRMException(3042, 40000, null, new Object[] {
											lsPhaseName, this.getName(),
											loCurrPhaseAction.getName() });
						}
					}
					if (liIndex != 0) {
						loPrevProps = (Properties) aoPhaseCollection.get(liIndex - 1);
						Map loPrevMap = getPropertiesMap(loPrevProps);
						CustomObject loPrevPhaseAction = (CustomObject) loPrevMap.get("PhaseAction");
						int liPrevPhaseActionType = 0;
						if (loPrevPhaseAction != null) {
							liPrevPhaseActionType = loPrevPhaseAction.getPropertyIntValue("ActionType");
							if (liPrevPhaseActionType == 8
									|| liPrevPhaseActionType == 4
									|| liPrevPhaseActionType == 3) {
								RMException.getRMException(3041, 40000, null, null);
							}
						}
					}
				}
				RMObjectStore loRMObjectStore = getObjectStore();
				for (liIndex = 0; liIndex < liSize; liIndex++) {
					loProps = (Properties) aoPhaseCollection.get(liIndex);
					Property loProperty = null;
					for (ListIterator it = loProps.listIterator(); it.hasNext();) {
						loProperty = (Property) it.next();
						if ("Id".equals(loProperty.getName()))
							break;
					}
					loProps.remove(loProperty); // remove the Id property from the Property bag
					String lsPhaseGuid = (String) loProperty.getStringValue();
					loCustomObject = (CustomObject) loRMObjectStore.getObject(
							210, lsPhaseGuid);
					loCustomObject.setProperties(loProps);
					if (aoPermissions != null)
						loCustomObject.setPermissions(aoPermissions);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] updatePhases ", null, 10000);
		}
		catch (Exception ex) {
			RMException.getRMException(4250, 40000, ex,
					new Object[] { this.getName() });
		}
	}

	/**
	 * Adds alternate retentions to an existing phase, validating each bag before its object is
	 * created. The date-property list is fetched once and used to check that each RetentionBase
	 * names a date property. Every bag receives the same AssociatedPhase property pointing at the
	 * phase, and is created as a type 218 object with the first class id found. Failures are
	 * handed to getRMException as 4243.
	 */
	public void addAlternateRetention(String aoPhaseGuid,
			Properties[] aoArrProps) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] addAlternateRetention | aoPhaseGuid : < {%1} >,aoArrProps : < {%2} >",
				new Object[] { aoPhaseGuid, aoArrProps }, 10000);
		try {
			RMObjectStore loRMOS = getObjectStore();
			RMCustomObject loPhase = (RMCustomObject) loRMOS.getObject(
					210, aoPhaseGuid);
			String[] lsArrAlternateRetentionClassID =
				RMUtil._getClassIDs(loRMOS, new int[] { 218 }, false);
			Property loPropAssociatedPhase =  ObjectFactory.getProperty("AssociatedPhase");
			loPropAssociatedPhase.setValue(loPhase.thisBaseObject());

			if (aoArrProps != null) {
				Vector loVector = RMUtil._getAllDateProperties(loRMOS);
				for (int i = 0; i < aoArrProps.length; i++) {
					Properties loProps = aoArrProps[i];
					validateCreationAltenateRetentionProperties(loProps, loRMOS, loVector);
					// The phase is refreshed before each creation so that its AlternateRetentions
					// include the objects created in earlier iterations.
					loPhase.refresh();

					Values loValues = loPhase.getPropertyValuesValue(
							"AlternateRetentions");
					Iterator loIterator = loValues.iterator();

					RMCustomObjects loRMCustomObjects = new RMCollection();

					while (loIterator.hasNext()) {
						Value loValue = (Value) loIterator.next();
						CustomObject loCustomObject = (CustomObject) loValue.getValue();
						loRMCustomObjects.add(new RMCustomObjectImpl(loCustomObject));
					}

					int liValue = loRMCustomObjects.size();
					if (liValue != 0)
						loRMCustomObjects.findByProperty("IntelligentRetentionNumber",
								1, liValue);

					loProps.add(loPropAssociatedPhase);

					new RMCustomObjectImpl(
							218, loRMOS,
							lsArrAlternateRetentionClassID[0], loProps, null);

				}
			}
		}
		catch (Exception ex) {
			RMException.getRMException(4243, 40000, ex, null);
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] addAlternateRetention ", null, 10000);
	}
	/**
	 * Adds alternate retentions to a newly created phase.
	 * @param aoPhaseGuid id of the phase
	 * @param aoArrProps properties of the alternate retentions, may be null
	 * @param abValidationRequired false when the properties were already validated by the caller
	 */
	private void addAlternateRetention(String aoPhaseGuid,
			Properties[] aoArrProps, boolean abValidationRequired) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] addAlternateRetention | aoPhaseGuid : < {%1} >, aoArrProps : < {%2} >, abValidationRequired : < {%3} >",
				new Object[] { aoPhaseGuid, aoArrProps, new Boolean(abValidationRequired) }, 10000);
		try {
			RMObjectStore loRMOS = getObjectStore();
			RMCustomObject loPhase = (RMCustomObject) loRMOS.getObject(
					210, aoPhaseGuid);
			String[] lsArrAlternateRetentionClassID =
				RMUtil._getClassIDs(loRMOS, new int[] { 218 }, false);
			Property loPropAssociatedPhase =  ObjectFactory.getProperty("AssociatedPhase");
			loPropAssociatedPhase.setValue(loPhase.thisBaseObject());

			if (aoArrProps != null) {
				Vector loVector = new Vector();
				// With validation off, the date-property list stays empty and is not consulted,
				// because createPhaseWithAlternateRetention has already validated every bag
				// against the full list.
				if (abValidationRequired)
					loVector = RMUtil._getAllDateProperties(loRMOS);
				for (int i = 0; i < aoArrProps.length; i++) {
					Properties loProps = aoArrProps[i];
					loPhase.refresh();

					Values loValues = loPhase.getPropertyValuesValue(
							"AlternateRetentions");
					Iterator loIterator = loValues.iterator();

					RMCustomObjects loRMCustomObjects = new RMCollection();

					while (loIterator.hasNext()) {
						Value loValue = (Value) loIterator.next();
						CustomObject loCustomObject = (CustomObject) loValue.getValue();
						loRMCustomObjects.add(new RMCustomObjectImpl(loCustomObject));
					}

					int liValue = loRMCustomObjects.size();
					if (liValue != 0)
						loRMCustomObjects.findByProperty("IntelligentRetentionNumber",
								1, liValue);

					if (abValidationRequired)
						validateCreationAltenateRetentionProperties(loProps, loRMOS, loVector);
					loProps.add(loPropAssociatedPhase);

					new RMCustomObjectImpl(
							218, loRMOS,
							lsArrAlternateRetentionClassID[0], loProps, null);

				}
			}
		}
		catch (Exception ex) {
			RMException.getRMException(4243, 40000, ex, null);
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] addAlternateRetention ", null, 10000);
	}


	/**
	 * Validates the bag as if it were creating a retention, so even a partial update must carry
	 * ConditionXML, at least one period value and a RetentionBase naming a date property. The bag
	 * is then written to the type 218 object. Failures are handed to getRMException as 4248.
	 */
	public void modifyAlternateRetention(String asAlternateRetentionGuid,
			Properties aoProps) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] modifyAlternateRetention | asAlternateRetentionGuid : < {%1} >,aoProps : < {%2} >",
				new Object[] { asAlternateRetentionGuid, aoProps }, 10000);
		try {
			RMObjectStore loRMOS = getObjectStore();
			Vector loVector = RMUtil._getAllDateProperties(loRMOS);
			validateCreationAltenateRetentionProperties(aoProps, loRMOS, loVector);
			RMCustomObject loAlternateRetention = (RMCustomObject) loRMOS.getObject(
					218,
					asAlternateRetentionGuid);
			loAlternateRetention.setProperties(aoProps);
		}
		catch (Exception ex) {
			RMException.getRMException(4248, 40000, ex,
					new Object[] { this.getName() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] modifyAlternateRetention ", null, 10000);

	}

	/**
	 * Deletes an alternate retention after checking that it belongs to one of this schedule's
	 * phases. The owning phase's properties, with AlternateRetentions appended, are checked with
	 * abIsUpdated set to false, so the last retention of a phase that lacks a retention period
	 * cannot be removed. Example: such a phase with one retention passes 4216, while with two
	 * retentions the delete goes ahead.
	 */
	public void deleteAlternateRetention(String asAlternateRetentionGuid)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] deleteAlternateRetention | asAlternateRetentionGuid : < {%1} >",
				new Object[] { asAlternateRetentionGuid }, 10000);
		RMObjectStore loRMOS = getObjectStore();
		validateDeletionAlternateRetentionProperties(asAlternateRetentionGuid);
		RMCustomObject loAlternateRetention = (RMCustomObject) loRMOS.getObject(
				218,
				asAlternateRetentionGuid);
		CustomObject loPhase = null;

		Properties loProperties = null;
		try {
			loPhase = (CustomObject) loAlternateRetention.getPropertyValue("AssociatedPhase");
			if (loPhase != null) {
				loProperties = loPhase.getProperties();
				loProperties.add(loPhase.getProperties(new String[]{"AlternateRetentions"}).get(0));
			}
		}
		catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}

		if (loProperties != null) {
			validatePhasePropertiesDeletionAlternateRetention(loProperties, false);
		}

		loAlternateRetention.delete();
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] deleteAlternateRetention ", null, 10000);
	}

	/**
	 * The check runs only when the bag names at least one period property, and an absent period
	 * property counts as null. When all three are null, an update passes 4216 if the phase has no
	 * alternate retention. A deletion passes 4216 if exactly one remains, namely the one being
	 * removed.
	 */
	public void validatePhasePropertiesDeletionAlternateRetention(
			Properties aoProperties, boolean abIsUpdated) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validatePhasePropertiesDeletionAlternateRetention | aoProperties : < {%1} >,abIsUpdated : < {%2} >",
				new Object[] { aoProperties, new Boolean(abIsUpdated) }, 10000);
		Map loPropsMap = getPropertiesMap(aoProperties);
		Values loValues = (Values) loPropsMap.get("AlternateRetentions");
		Integer liRetentionDays = null;
		Integer liRetentionMonths = null;
		Integer liRetentionYears = null;

		if (loPropsMap.containsKey("RetentionPeriodDays"))
			liRetentionDays = (Integer) loPropsMap.get("RetentionPeriodDays");
		if (loPropsMap.containsKey("RetentionPeriodMonths"))
			liRetentionMonths = (Integer) loPropsMap.get("RetentionPeriodMonths");
		if (loPropsMap.containsKey("RetentionPeriodYears"))
			liRetentionYears = (Integer) loPropsMap.get("RetentionPeriodYears");

		// a phase without retention period needs at least one alternate retention
		if (loPropsMap.containsKey("RetentionPeriodDays") ||
				loPropsMap.containsKey("RetentionPeriodMonths") ||
				loPropsMap.containsKey("RetentionPeriodYears"))
		{
			if (liRetentionDays == null && liRetentionMonths == null
					&& liRetentionYears == null) {
				if (abIsUpdated) {
					if (loValues.size() <= 0) {
						RMException.getRMException(4216, 40000, null, null);
					}
				}
				else {
					if (loValues.size() == 1) {
						RMException.getRMException(4216, 40000, null, null);
					}
				}
			}
		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validatePhasePropertiesDeletionAlternateRetention ", null, 10000);
	}

	// validate alternate retention parameters
	private void validateCreationAltenateRetentionProperties(
			Properties aoProps, RMObjectStore aoRMOS, Vector aoVector) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validateCreationAltenateRetentionProperties | aoProps : < {%1} >,aoRMOS : < {%2} >",
				new Object[] { aoProps, aoRMOS }, 10000);
		// Each rule is checked separately: an empty or missing ConditionXML gives 4214, no period
		// value gives 4215, no RetentionBase gives 4213, and a base that is not in the
		// date-property list gives 5080.
		Map loPropsMap = getPropertiesMap(aoProps);
		String lsRetentionBase = (String) loPropsMap.get("RetentionBase");
		String lsConditionXML = (String) loPropsMap.get("ConditionXML");
		Integer lsRetentionDays = (Integer) loPropsMap.get("RetentionPeriodDays");
		Integer lsRetentionMonths = (Integer) loPropsMap.get("RetentionPeriodMonths");
		Integer lsRetentionYears = (Integer) loPropsMap.get("RetentionPeriodYears");

		if (lsConditionXML == null || lsConditionXML.equals("")) {
			RMException.getRMException(4214, 40000, null, null);
		}

		if (lsRetentionDays == null && lsRetentionMonths == null
				&& lsRetentionYears == null) {
			RMException.getRMException(4215, 40000, null, null);
		}

		if (lsRetentionBase == null)
			RMException.getRMException(4213, 40000, null, null);

		if (!aoVector.contains(lsRetentionBase)) {
			RMException.getRMException(5080, 40000, null, null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validateCreationAltenateRetentionProperties ", null, 10000);
	}

	/**
	 * Checks that the alternate retention belongs to one of the phases of this schedule.
	 * @param asAlternateRetentionId id of the alternate retention
	 */
	private void validateDeletionAlternateRetentionProperties(String asAlternateRetentionId) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validateDeletionAlternateRetentionProperties | asAlternateRetentionId : < {%1} >",
				new Object[] { asAlternateRetentionId }, 10000);
		// Scans the alternate retentions of every phase and returns at the first id match;
		// reaching the end passes 5081.
		RMCustomObjects loRMCustomObjects = getPhases();
		int liSize = loRMCustomObjects.size();
		CustomObject loCustomObject;
		for (int i = 0; i < liSize; i++) {
			RMCustomObject loPhase = (RMCustomObject) loRMCustomObjects.get(i);

			try {
				Values loValues = loPhase.getPropertyValuesValue("AlternateRetentions");
				int liValuesSize = loValues.size();
				for (int j = 0; j < liValuesSize; j++) {
					loCustomObject = (CustomObject) ((Value) loValues.get(j)).getValue();
					String lsAlternateRetentionId = loCustomObject.getId();
					if (lsAlternateRetentionId.equals(asAlternateRetentionId)) {
						return;

					}
				}
			}
			catch (PropertyNotFoundException ex) {
				RMException.getRMException(1102, 40000, ex, new Object[] {
								this, ex.getMessage() });
			}
		}

		RMException.getRMException(5081, 40000, null, null);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validateDeletionAltenateRetentionProperties ", null, 10000);
	}


	/**
	 * Builds the same map of schedule values as proceedforDiposal, so the private overload and the
	 * helpers it shares read identical keys, then recomputes the cutoff for one entity.
	 */
	public void recalculateCutOff(DisposableObject aoRMObject) {
		try {
			Properties loProperties = this.getProperties(new String[] {
					"DateLastModified",
					"CutoffOffSetYears",
					"CutoffOffSetMonths",
					"CutoffOffSetDays",
					"CutoffDisposalTrigger",
					"CalendarDate",
					"CutoffAction" });
			Date loDateModified = ((Property) loProperties.get(0)).getDateValue();
			int liCutOffsetYears = ((Property) loProperties.get(1)).getIntValue();
			int liCutOffsetMonths = ((Property) loProperties.get(2)).getIntValue();
			int liCutOffsetDays = ((Property) loProperties.get(3)).getIntValue();
			CustomObject loTrigger = ((CustomObject) ((Property) loProperties.get(4)).getValue());
			Date loCalenderDate = ((Property) loProperties.get(5)).getDateValue();
			CustomObject loCuttOffAction = (CustomObject) ((Property) loProperties.get(6)).getValue();
			HashMap loMap = new HashMap();
			loMap.put("DateLastModified", loDateModified);
			loMap.put("CutoffOffSetYears", new Integer(liCutOffsetYears));
			loMap.put("CutoffOffSetMonths", new Integer(liCutOffsetMonths));
			loMap.put("CutoffOffSetDays", new Integer(liCutOffsetDays));
			loMap.put("CutoffDisposalTrigger", loTrigger);
			loMap.put("CalendarDate", loCalenderDate);
			loMap.put("CutoffAction", loCuttOffAction);
			recalculateCutOff(aoRMObject, loMap);
		}

		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
	}


	/**
	 * Looks for the IS NULL operator, compared after trimming and without regard to case, in the
	 * operator element of any property element of the condition. Each property element must
	 * contain an operator element with a text child. A hit passes 3084 for type 218 and 3083 for
	 * type 203; other types only get the boolean back.
	 */
	private boolean hasISNULLOperator(org.w3c.dom.Document loXMLDocument,
			int aiObjectType, Object[] aoObjectArray) {
		boolean lbHasISNULLOperator = false;
		NodeList loListOfProperty = loXMLDocument.getElementsByTagName("property");
		Element loPropertyNode;
		Node loOperatorNode;
		int lsPropertyLength = loListOfProperty.getLength();
		String lsOperator;
		for (int liCount = 0; liCount < lsPropertyLength; liCount++) {
			loPropertyNode = (Element) loListOfProperty.item(liCount);
			loOperatorNode = loPropertyNode.getElementsByTagName("operator").item(0);
			lsOperator = loOperatorNode.getFirstChild().getNodeValue();
			lsOperator = lsOperator.trim();
			if (lsOperator.equalsIgnoreCase("IS NULL")) {
				lbHasISNULLOperator = true;
				break;
			}
		}
		if (aiObjectType == 218) {
			if (lbHasISNULLOperator) {
				RMException.getRMException(3084, 40000, null, aoObjectArray);
			}
		}
		else if (aiObjectType == 203) {
			if (lbHasISNULLOperator) {
				RMException.getRMException(3083, 40000, null, aoObjectArray);
			}
		}
		return lbHasISNULLOperator;
	}


	/**
	 * Recomputes the cutoff for a single entity. For triggers other than EventType 3, including
	 * schedules without a trigger, this happens only when the entity's CutoffInheritedFrom equals
	 * its own id. For EventType 3, the condition is rerun restricted to the entity: no match
	 * clears its disposal data, and a match stamps a cutoff of now for EventDate, or its
	 * CutOffBase date plus offsets otherwise. setCuttOffDataonEntity skips entities that already
	 * have a CutoffDate.
	 */
	private void recalculateCutOff(DisposableObject aoRMObject, HashMap loMap) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] recalculateCutOff | aoRMObject : < {%1} >",
					new Object[] { aoRMObject }, 10000);
			CustomObject loDisposalTrigger = (CustomObject) getPropertyValue("CutoffDisposalTrigger");
			String lsCutoffInheritedGuid = aoRMObject.getPropertyStringValue("CutoffInheritedFrom");
			String lsRMObjectId = aoRMObject.getId();
			int liTriggerType = -1;
			if (loDisposalTrigger != null) {
				liTriggerType = loDisposalTrigger.getPropertyIntValue("EventType");
			}
			if (liTriggerType != 3 &&
					lsRMObjectId.equals(lsCutoffInheritedGuid)) {

				RMObjects loObjects = new RMCollection();
				Date loEventdate = getEventFiredDate(aoRMObject, loObjects, loMap);
				if (loEventdate != null) {
					Date aoCuttofPhaseDate = calculateCuttOffDate(loEventdate, loMap);
					setCuttOffDataonEntity(aoRMObject, aoCuttofPhaseDate, loMap);
					RMException.getRMException(3070, 20000, null, new Object[]{aoRMObject.getName()});
				}
			}
			else if (liTriggerType == 3) {
				Properties loProperties = loDisposalTrigger.getProperties(new String[] {
						"ConditionXML",
						"AGGREGATION" });
				String lsConditionXML = ((Property) loProperties.get(0)).getStringValue();
				((Property) loProperties.get(1)).getStringValue();
				org.w3c.dom.Document loXMlDoc = RMUtil._createXMLDoc(lsConditionXML);
				NodeList loNodeList = loXMlDoc.getElementsByTagName("sql");
				Node loNode = loNodeList.item(0);
				String lsSQL = loNode.getFirstChild().getNodeValue();
				lsSQL = strToXML(lsSQL);
				// The entity's id is appended as an Id clause, so the condition returns a row only
				// for this entity.
				lsSQL = lsSQL + " AND "
						+ "Id" + " = "
						+ lsRMObjectId;
				hasISNULLOperator(loXMlDoc, 203,
						new Object[] { aoRMObject.getName(), this.getName(), loDisposalTrigger.getName() });
				String lsResultSet = RMUtil._getResultSet(getObjectStore(), lsSQL);
				String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet,
						"Id");
				if (lsArrIds.length == 0) {
					// the entity no longer matches the condition
					((WriteableMetadataObject) aoRMObject).setProperties(getDefaultDiposalrelatedProps());
				}
				else
				{
					String lsCutOffBaseProp = getPropertyStringValue("CutOffBase");
					if (lsCutOffBaseProp.equalsIgnoreCase("EventDate")) {
						setCuttOffDataonEntity(aoRMObject, new Date(), loMap);
						RMException.getRMException(3070, 20000, null, new Object[]{aoRMObject.getName()});
					}

					else {
						Date loEventDate = aoRMObject.getPropertyDateValue(lsCutOffBaseProp);
						if (loEventDate == null) {
							RMException.getRMException(4217, 40000, null, new Object[] { lsCutOffBaseProp, this.getName(), aoRMObject.getName() });
						}
						Date loCuttofDate = calculateCuttOffDate(loEventDate, loMap);

						setCuttOffDataonEntity(aoRMObject, loCuttofDate, loMap);
						RMException.getRMException(3070, 20000, null, new Object[]{aoRMObject.getName()});
					}
				}

			}
		}
		catch (RMException ex) {
			RMException.getRMException(4238, 40000, ex,
					new Object[] { aoRMObject.getName() });
		}
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] {
							this, ex.getMessage() });
		}
		catch (Exception ex) {
			RMException.getRMException(4238, 40000, ex, new Object[] { aoRMObject.getName() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] recalculateCutOff ", null, 10000);
	}


	/**
	 * Creates a phase together with its alternate retentions. The phase bag and every retention
	 * bag are validated before anything is stored, so a bad retention stops the phase from being
	 * created as well. The retentions are then added without being validated again. All failures
	 * are thrown as 4244.
	 */
	public RMCustomObject createPhaseWithAlternateRetention(
			Properties aoProps, Permissions aoACLS,
			Properties[] aoArrAlternateRetentionProps) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] createPhaseWithAlternateRetention | aoProps : < {%1} >, aoACLS : < {%2} >, aoArrAlternateRetentionProps : < {%3} >",
					new Object[] { aoProps, aoACLS, aoArrAlternateRetentionProps },
					10000);
			validatePhaseCreationProperties(aoProps, aoArrAlternateRetentionProps);

			RMObjectStore loRMOS = getObjectStore();
			if (aoArrAlternateRetentionProps != null) {
				Vector loVector = RMUtil._getAllDateProperties(loRMOS);
				for (int i = 0; i < aoArrAlternateRetentionProps.length; i++) {
					Properties loProps = aoArrAlternateRetentionProps[i];
					validateCreationAltenateRetentionProperties(loProps, loRMOS, loVector);
				}
			}

			RMCustomObject loPhaseObj = internalCreatePhase(aoProps, aoACLS, aoArrAlternateRetentionProps);
			addAlternateRetention(loPhaseObj.getId(), aoArrAlternateRetentionProps, false);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] createPhaseWithAlternateRetention | loPhaseObj : < {%1} >",
					new Object[] { loPhaseObj }, 10000);
			return loPhaseObj;
		}
		catch (Exception ex) {
			throw RMException.getRMException(4244, 40000, ex, null);
		}
	}

	/**
	 * Requires at least one retention period value on a phase unless alternate retentions are
	 * supplied, in which case nothing is checked. A phase with no period value passes 4216.
	 */
	private void validatePhaseCreationProperties(Properties aoProps, Properties[] aoArrAlternateRetentionProps) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] validatePhaseCreationProperties | aoProps : < {%1} >,aoArrAlternateRetentionProps : < {%2} >",
				new Object[] { aoProps, aoArrAlternateRetentionProps }, 10000);

		if (aoArrAlternateRetentionProps != null && aoArrAlternateRetentionProps.length > 0)
			return;

		Map loMap = getPropertiesMap(aoProps);

		if (loMap.get("RetentionPeriodYears") == null
				&& loMap.get("RetentionPeriodMonths") == null
				&& loMap.get("RetentionPeriodDays") == null
				&& !(aoArrAlternateRetentionProps != null && aoArrAlternateRetentionProps.length > 0)) {
			RMException.getRMException(4216, 40000, null, null);
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] validatePhaseCreationProperties ", null, 10000);

	}


	/**
	 * Calendar-date rule: with EventDate as the base, the schedule's CalendarDate from the map is
	 * used; any other base reads the named date on the object. A null date throws 4217.
	 */
	private Date getCalendarEventDate(RMObject aoDisposalAllObject,
			String asCutOffBaseProp, HashMap loMap) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getCalendarEventDate | aoDisposalAllObject : < {%1} >,asCutOffBaseProp : < {%2} >",
				new Object[] { aoDisposalAllObject, asCutOffBaseProp }, 10000);
		Date loCalendarEventDate = null;
		try {
			if (asCutOffBaseProp.equalsIgnoreCase("EventDate")) {
				loCalendarEventDate = (Date) loMap.get("CalendarDate");
			}

			else {
				loCalendarEventDate = aoDisposalAllObject.getPropertyDateValue(asCutOffBaseProp);
			}
			if (loCalendarEventDate == null) {
				throw RMException.getRMException(4217, 40000, null, new Object[] { asCutOffBaseProp, this.getName(), aoDisposalAllObject.getName() });
			}

		}
		catch (PropertyNotFoundException ex1) {
			throw RMException.getRMException(1102, 40000, ex1, new Object[] {
							aoDisposalAllObject, ex1.getMessage() });

		}

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getCalendarEventDate ", null, 10000);
		return loCalendarEventDate;
	}


	/**
	 * Wraps a name in square brackets unless it already starts with [ or ends with ]. Null comes
	 * back unchanged. Example: RecordInfo becomes [RecordInfo].
	 */
	private String symNameForQuery(String lsSymName) {
		if ((lsSymName != null)
				&& !lsSymName.startsWith("[")
				&& !lsSymName.endsWith("]")) {
			lsSymName = "[".concat(lsSymName).concat("]");
		}
		return lsSymName;
	}


	/**
	 * Validates and updates the phase, then updates each alternate retention in
	 * aoPhaseMap, which maps alternate retention ids to their properties.
	 */
	public void updatePhaseWithAlternateRetention(String asPhaseGuid,
			Properties aoProperties, Permissions aoPermissions, HashMap aoPhaseMap) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] updatePhaseWithAlternateRetention | asPhaseGuid : < {%1} >, aoProperties : < {%2} >, aoPermissions : < {%3} >, aoPhaseMap : < {%4} >",
					new Object[] { asPhaseGuid, aoProperties, aoPermissions, aoPhaseMap },
					10000);
			this.getObjectStore();

			// The map's values are copied into an array in key order, so the same validation as at
			// creation can run; a non-empty map means the phase needs no retention period.
			Iterator loIter = aoPhaseMap.keySet().iterator();
			Properties[] loArrProps = new Properties[aoPhaseMap.size()];
			Properties loAlternateRetentionProps = null;
			int j = 0;

			while (loIter.hasNext()) {
				String lsKey = (String) loIter.next();
				loAlternateRetentionProps = (Properties) aoPhaseMap.get(lsKey);
				loArrProps[j] = loAlternateRetentionProps;
				j++;
			}
			validatePhaseCreationProperties(aoProperties, loArrProps);

			RMObjectStore loRMOS = getObjectStore();
			if (loArrProps != null) {
				Vector loVector = RMUtil._getAllDateProperties(loRMOS);
				for (int i = 0; i < loArrProps.length; i++) {
					Properties loProps = loArrProps[i];
					validateCreationAltenateRetentionProperties(loProps, loRMOS, loVector);
				}
			}

			// The phase update runs only after every retention bag has passed. Each retention,
			// keyed by its id, is then modified, which validates its bag again.
			updatePhase(asPhaseGuid, aoProperties, aoPermissions);

			Iterator loIter1 = aoPhaseMap.keySet().iterator();
			while (loIter1.hasNext()) {
				String lsKey = (String) loIter1.next();
				loAlternateRetentionProps = (Properties) aoPhaseMap.get(lsKey);
				modifyAlternateRetention(lsKey, loAlternateRetentionProps);
			}

		}
		catch (RMException ex) {
			RMException.getRMException(4227, 40000, ex, new Object[] {
							"Phase with Alternate Retention", this.getName() });
		}
		catch (Exception ex) {
			RMException.getRMException(4227, 40000, ex, new Object[] {
							"Phase with Alternate Retention", this.getName() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] updatePhaseWithAlternateRetention ", null, 10000);
	}
}
