package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PropertyRequiresValueException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.WriteableMetadataObject;
import java.util.Date;
import java.util.Iterator;

/**
 * Abstract base implementation of RMObject.
 */
public abstract class RMObjectImpl
    implements
    RMObject
{

    /**
     * Underlying BaseObject instance.
     */
    private BaseObject moBaseObject = null;

    /**
     * Shared by every instance because it is static. transfer sets it to true before calling
     * destroy, and nothing in this class ever sets it back to false.
     */
    protected static boolean IS_DESTROY_CALLED_FROM_TRANSFER = false;
    protected boolean IS_EXPORT_CALLED_BEFORE_DESTROY = false;

    /**
     * Logger for this class.
     */
    private static final RMLogger moRMLogger = RMLogger
        .getLogger(com.fentanix.rm.api.impl.RMObjectImpl.class);

    /**
     * Properties instance, initialized to null.
     */
    Properties loProps = null;

    /**
     * Runs the transfer steps in a fixed order: read the inherited cutoff entity, validate its
     * schedule, validate action 3, set state -9996, export, audit, and then destroy. Each step
     * depends on the one before it succeeding. On any failure, the current phase execution status
     * is rolled back and a failure audit with status -9999 is written.
     */
    public void transfer(boolean abSave)
    {
        try
        {
            LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
                "[enter] transfer  | abSave : < " + abSave + " >", null,
                10000);

            //get CutoffInheritedFrom
            String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
            //validate the associated schedule
            validateAssociatedSchedule(lsEntityGUID);
            //Need to validate transfer action is there or not.
            validateAction(3);
            //set state like pending transfer
            setState(-9996);
            //call export operation
            this.export();
            //auditing
            auditEvent(3, "", 0);
            // This is set before destroy so that destroy can tell it is running as part of a
            // transfer. Because the field is static, the flag is visible to all instances and
            // stays set after this call returns.
            IS_DESTROY_CALLED_FROM_TRANSFER = true;
            ((DisposableObject) this)
                .setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
            //destroy the obj
            ((DisposableObject) this).destroy(abSave);
            LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger, "[exit] transfer",
                null, 10000);
        }
        catch (RMException rme)
        {
            try
            {
                // Any error from the rollback is swallowed, so the failure audit below still runs
                // and the wrapped error keeps the original cause.
                rollback_currPhExecStatus();
            }
            catch (Exception ex)
            {
            }
            //auditing for failure
            auditEvent(3, rme.getMessage(), -9999);
            //wrapping exception
            RMException.getRMException(5552, 40000, rme,
                new Object[] { getName() });
        }
        catch (NullPointerException ex)
        {
            try
            {
                // Same handling as the RMException path, but with message code 5142 and the
                // NullPointerException as the cause.
                rollback_currPhExecStatus();
            }
            catch (Exception e)
            {
            }
            auditEvent(3, ex.getMessage(), -9999);
            RMException.getRMException(5142, 40000, ex, new Object[] { getName() });
        }
        catch (Exception ex)
        {
            try
            {
                // Catches any other exception and handles it the same way as the
                // NullPointerException path, using code 5142.
                rollback_currPhExecStatus();
            }
            catch (Exception e)
            {
            }
            auditEvent(3, ex.getMessage(), -9999);
            RMException.getRMException(5142, 40000, ex, new Object[] { getName() });
        }
    }

    /**
     * Checks for Null object
     * 
     * @param aoObject
     *            Object to check for null.
     * 
     * @param asName
     *            Name to be used for the exception message.
     * @throws RMException
     * 
     */
    void checkForNull(final Object aoObject, final String asName)
    {
        // Only null is rejected here. Use the String overload when empty text should also count as
        // missing.
        if (aoObject == null)
        {
            RMException.getRMException(5008, 40000, null, new Object[] { asName });
        }
    }

    /**
     * to check for Null
     * 
     * @param asValue
     *            string to check for null or empty.
     * @param asName
     *            Name to be used for the exception message.
     * @throws RMException
     * 
     */
    void checkForNull(String asValue, String asName)
    {
        // Whitespace-only text counts as missing. For example, "  " trims to "" and is rejected,
        // just like null.
        if (asValue == null || asValue.trim().equals(""))
        {
            RMException.getRMException(5008, 40000, null, new Object[] { asName });
        }
    }

    /**
     * Get the description string used when auditing a move of this RM entity
     * from one container to another. The path names of source and destination
     * are used; if the resulting string is longer than 1200 characters, their
     * Ids are used instead.
     * 
     * @param aoSource
     *            Source RM entity.
     * @param aoDestination
     *            Destination RM entity.
     * @return String description/information details for this auditing.
     */
    protected String getDescriptionString(final RMFolder aoSource,
        final RMFolder aoDestination)
    {

        try
        {
            String lsSourcePath = aoSource.getPropertyStringValue("PathName");
            String lsDestinationPath = aoDestination
                .getPropertyStringValue("PathName");

            String lsDesc = "RM entity '" + getName() + "' moved from source "
                + "'" + lsSourcePath + "' " + "to destination '"
                + lsDestinationPath + "'.";

            // The 1200-character limit applies to the whole sentence, including the entity name.
            // The Id-based fallback is not checked again, so a very long name can still produce a
            // result over 1200 characters.
            if (lsDesc.length() > 1200)
            {
                lsSourcePath = aoSource.getPropertyStringValue("Id");
                lsDestinationPath = aoDestination.getPropertyStringValue("Id");
                lsDesc = "RM entity '" + getName() + "' moved from source "
                    + "'" + lsSourcePath + "' " + "to destination '"
                    + lsDestinationPath + "'.";
            }
            return lsDesc;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex,
                new Object[] { this, ex.getMessage() });
        }
    }

    /**
     * Sets properties on the underlying object. Vital record properties are
     * validated first (with any active batch suspended), except for
     * classification schemes.
     * 
     * @param aoProperties
     *            Properties object
     */
    public void setProperties(final Properties aoProperties)
    {
        try
        {
            Session loSession = getSession();
            Object loBacthId = null;

            // The batch is suspended so the vital-property validation reads run outside it. It is
            // then resumed, so the actual write below takes part in the caller's batch.
            if (loSession.isInBatch())
            {
                loBacthId = loSession.suspendBatch();
            }

            // Validation is skipped when no base object is bound yet, and it is always skipped for
            // classification schemes.
            if (moBaseObject != null
                && !(this instanceof com.fentanix.rm.api.impl.ClassificationSchemeImpl))
            {
                validateVitalproperties(aoProperties);
            }

            // The batch is resumed only if it was suspended above. A null batch id means the
            // session was not in a batch.
            if (loBacthId != null)
            {
                loSession.resumeBatch(loBacthId);
            }

            ((WriteableMetadataObject) this.thisBaseObject())
                .setProperties(aoProperties);

        }
        catch (InsufficientPermissionException ex)
        {
            RMException.getRMException(5223, 40000, ex, new Object[] { getName() });
        }
        catch (PropertyRequiresValueException ex)
        {
            RMException.getRMException(5224, 40000, ex, new Object[] { getName() });
        }
    }

    /**
     * Converts PropertyDescriptions to array of String.
     * 
     * @param aoPropertyDescriptions
     *            PropertyDescriptions object.
     * 
     * @return Array of String[] length of PropertyDescriptions, containing the
     *         symbolic name of each property.
     */
    protected String[] makeArrayOfPropDescription(
        final PropertyDescriptions aoPropertyDescriptions)
    {
        String[] lsArrProp = null;

        if (aoPropertyDescriptions != null)
        {
            // The array length comes from size(). Each result stays at the same position as its
            // description in the iterator.
            lsArrProp = new String[aoPropertyDescriptions.size()];

            Iterator loIterator = aoPropertyDescriptions.iterator();
            int liCount = 0;

            while (loIterator.hasNext())
            {
                PropertyDescription loPropertydescription = null;

                try
                {
                    loPropertydescription = (PropertyDescription) loIterator.next();
                    String lsName = loPropertydescription
                        .getPropertyStringValue("SymbolicName");

                    lsArrProp[liCount] = lsName;

                }
                catch (Exception ex)
                {
                    // When one description fails, its slot stays null. Element positions still
                    // follow iteration order, because the counter is advanced outside the try.
                    RMException.getRMException(5143, 40000, ex, null);
                }

                liCount++;
            }

        }
        else
        {
            // A null input gives an empty array, never null.
            lsArrProp = new String[0];
        }

        return lsArrProp;
    }

    /**
     * Converts BaseObjects of several BaseContainers to BaseObjects of several
     * RM Objects.
     * 
     * @param aoContainers
     *            BaseObjects of several BaseContainers.
     * 
     * @return BaseObjects of several RM Objects.
     * 
     */
    protected BaseObjects getRMObjects(final BaseObjects aoContainers)
    {
        try
        {
            RMObjectStore loRMOS = getObjectStore();
            BaseObjects loRMObjects = loRMOS.getRMObjects();

            Iterator loIterator = aoContainers.iterator();

            while (loIterator.hasNext())
            {

                ReadableMetadataObject loObj = (ReadableMetadataObject) loIterator
                    .next();

                // Picks the wrapper based on the entity type. Types not listed fall through to
                // default and are dropped, so the result can hold fewer items than the input.
                int liRMType = loObj.getPropertyIntValue("RMEntityType");

                BaseObject loRMObject = null;
                switch (liRMType)
                {
                    case 100:
                        loRMObject = loRMOS
                            .getClassificationSchemeInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 101:
                        loRMObject = loRMOS.getRecordCategoryInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 103:
                        loRMObject = loRMOS.getVolumeInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    // All four type codes are wrapped as record folders.
                    case 105:
                    case 106:
                    case 108:
                    case 110:
                        loRMObject = loRMOS.getRecordFolderInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 301:
                    case 302:
                    case 303:
                        // These types are expected to be documents. Any other object here fails
                        // the cast.
                        loRMObject = loRMOS.getRecordInfoInterface((com.fentanix.wcm.api.Document) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 800:
                        // Guide types are wrapped directly with new implementation objects instead
                        // of being looked up through the object store.
                        loRMObject = new ClassificationGuideImpl((Folder) loObj);

                        loRMObjects.add(loRMObject);
                        break;
                    case 801:

                        loRMObject = new GuideSectionImpl((Folder) loObj);
                        loRMObjects.add(loRMObject);
                        break;
                    case 802:
                        loRMObject = new GuideTopicImpl((com.fentanix.wcm.api.Document) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    default:
                        break;
                }
            }

            return loRMObjects;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex,
                new Object[] { this, ex.getMessage() });
        }
    }

    /**
     * Sets data obtained on execution of disposition level phases on the entity
     */
    protected void setFinalPhaseDataOnEntity(final RMObject aoRMObject)
    {

        LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
            "[enter] setFinalPhaseDataOnEntity | aoRMObject : < {%1} >",
            new Object[] { aoRMObject },
            10000);

        // Collects resets for all current-phase fields, marks the final phase completed, and
        // applies everything in one setProperties call at the end. Nothing is written to the
        // entity before that call.
        Properties loProps = ObjectFactory.getProperties();

        Property loCurPhaseExeSta = ObjectFactory
            .getProperty("CurrentPhaseExecutionStatus");
        loCurPhaseExeSta.setValue((Integer) null);
        loProps.add(loCurPhaseExeSta);

        Property loCurPhaseExeDate = ObjectFactory
            .getProperty("CurrentPhaseExecutionDate");
        loCurPhaseExeDate.setValue((Date) null);
        loProps.add(loCurPhaseExeDate);

        Property loCurPhaseDesiDate = ObjectFactory
            .getProperty("CurrentPhaseDecisionDate");
        loCurPhaseDesiDate.setValue((Date) null);
        loProps.add(loCurPhaseDesiDate);

        Property loScreeningRequired = ObjectFactory.getProperty("IsScreeningRequired");
        loScreeningRequired.setValue(false);
        loProps.add(loScreeningRequired);

        Property loCurPhaseId = ObjectFactory.getProperty("CurrentPhaseId");
        loCurPhaseId.setValue((String) null);
        loProps.add(loCurPhaseId);

        Property loCurrentAction = ObjectFactory.getProperty("CurrentPhaseAction");
        loCurrentAction.setValue((ValueObject) null);
        loProps.add(loCurrentAction);

        try
        {
            // This reads the stored CurrentActionType before the local property set clears it. The
            // close decision therefore uses the value that was in place when this method was
            // called.
            int liActionType = aoRMObject.getPropertyIntValue("CurrentActionType");
            if (liActionType == 6)
            {
                // Only open closable objects are closed. When isClosed(false) returns true,
                // nothing is done.
                if (aoRMObject instanceof ClosableObject
                    && !((ClosableObject) aoRMObject).isClosed(false))
                {
                    // Closing is skipped when this object's implementation type is 602, even if
                    // the action type is 6.
                    if (getRMImplementationType() != 602)
                    {
                        ((ClosableObject) aoRMObject).close("Closed by sweep");
                    }
                }
            }
        }
        catch (RMException ex)
        {
            RMException.getRMException(5144, 40000, ex, new Object[] { getName() });
        }
        catch (PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex,
                new Object[] { this, ex.getMessage() });
        }

        // The action type is cleared after the close check, so clearing it never affects that
        // check.
        Property loCurrentActionType = ObjectFactory
            .getProperty("CurrentActionType");
        loCurrentActionType.setValue((Integer) null);
        loProps.add(loCurrentActionType);

        Property loCurPhaseExportDest = ObjectFactory
            .getProperty("CurrentPhaseExportDestination");
        loCurPhaseExportDest.setValue((String) null);
        loProps.add(loCurPhaseExportDest);

        Property loCurPhaseExportFormat = ObjectFactory
            .getProperty("CurrentPhaseExportFormat");
        loCurPhaseExportFormat.setValue((com.fentanix.wcm.api.Document) null);
        loProps.add(loCurPhaseExportFormat);

        Property loIsFinalPhaseExecuted = ObjectFactory
            .getProperty("IsFinalPhaseCompleted");
        // This is the only property this method sets to a non-null, non-false value.
        loIsFinalPhaseExecuted.setValue(true);
        loProps.add(loIsFinalPhaseExecuted);

        ((WriteableMetadataObject) aoRMObject).setProperties(loProps);

        LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
            "[exit] setFinalPhaseDataOnEntity ", null,
            10000);

    }

    /**
     * Records a completed disposal phase of an entity as a custom object.
     * 
     * @param aoRMObject
     *            Entity for which phases completed.
     * @param aoPhaseObject
     *            disposition phase object
     * @param aoPhaseAction
     *            action of the disposition phase
     */
    protected void addDiposalPhases(final RMObject aoRMObject,
        CustomObject aoPhaseObject, CustomObject aoPhaseAction)
    {

        try
        {

            LoggingUtil.setLoggerMessage(
                RMObjectImpl.moRMLogger,
                "[enter] addDiposalPhases (RMObject, CustomObject, CustomObject) | aoRMObject : < {%1} > , aoPhaseObject : < {%2} > , aoPhaseAction : < {%3} > ",
                new Object[] { aoRMObject, aoPhaseObject, aoPhaseAction },
                10000);

            // The order of these names matters: get(0) through get(4) below rely on it.
            String[] laPhasePropNames = new String[] { "CurrentPhaseExecutionDate",
                "Reviewer", "CurrentPhaseDecisionDate",
                "CurrentPhaseReviewDecision", "CurrentPhaseReviewComments" };

            // Fetches all five phase values in one call instead of reading them one by one.
            Properties loDisposalPhaseProperties = aoRMObject
                .getProperties(laPhasePropNames);

            Date loCurrentPhaseExecutionDate = ((Property) loDisposalPhaseProperties
                .get(0)).getDateValue();

            String loReviewer = ((Property) loDisposalPhaseProperties.get(1))
                .getStringValue();

            Date loCurrentPhaseDecisionDate = ((Property) loDisposalPhaseProperties
                .get(2)).getDateValue();

            Properties loProps = ObjectFactory.getProperties();

            Property loPhaseExceutionDate = ObjectFactory
                .getProperty("PhaseExecutionDate");
            loPhaseExceutionDate.setValue(loCurrentPhaseExecutionDate);
            
            loProps.add(loPhaseExceutionDate);

            // Without a phase object, both the phase link and AccessionTo are left out of the
            // record.
            if (aoPhaseObject != null)
            {
                Property loPhase = ObjectFactory.getProperty("phase");
                loPhase.setValue(aoPhaseObject.thisBaseObject());
                loProps.add(loPhase);

                Property loPhaseID = ObjectFactory.getProperty("AccessionTo");
                loPhaseID.setValue(aoPhaseObject.getId());
                loProps.add(loPhaseID);
            }

            // Record infos are linked through RecordInfoPtr. Every other entity is linked through
            // RMFolderPtr, so exactly one of these two pointers is set.
            if (aoRMObject instanceof RecordInfo)
            {
                Property loRecordPointer = ObjectFactory.getProperty("RecordInfoPtr");
                loRecordPointer.setValue(aoRMObject.thisBaseObject());
                loProps.add(loRecordPointer);

            }
            else
            {
                Property loRMFolderPointer = ObjectFactory.getProperty("RMFolderPtr");
                loRMFolderPointer.setValue(aoRMObject.thisBaseObject());
                loProps.add(loRMFolderPointer);

            }
            Property loReviewerDetails = ObjectFactory.getProperty("ReviewerDetails");
            loReviewerDetails.setValue(loReviewer);
            loProps.add(loReviewerDetails);

            Property loPhaseDecisiondate = ObjectFactory
                .getProperty("PhaseDecisionDate");
            loPhaseDecisiondate.setValue(loCurrentPhaseDecisionDate);
            loProps.add(loPhaseDecisiondate);
            
            if (aoPhaseAction != null)
            {
                int liActionType = aoPhaseAction.getPropertyIntValue("ActionType");
                // Action types 2, 5 and 3 copy the export destination from the phase object.
                // ExportFormat is added without a value being set.
                if (liActionType == 2 || liActionType == 5 || liActionType == 3)
                {
                	Property loCurPhaseExportDest = ObjectFactory
                			.getProperty("ExportDestination");
                	loCurPhaseExportDest.setValue(aoPhaseObject
                			.getPropertyStringValue("ExportDestination"));
                	loProps.add(loCurPhaseExportDest);
                	Property loCurPhaseExportFormat = ObjectFactory
                			.getProperty("ExportFormat");
                	loProps.add(loCurPhaseExportFormat);
                }
                
                else if (liActionType == 1)
            	{
                       	Property loPropReviewDate = ObjectFactory
                       						.getProperty("ReviewDate");
                	loPropReviewDate.setValue(loCurrentPhaseDecisionDate);

                	loProps.add(loPropReviewDate);

                	String lsPropReviewDecision = ((Property) loDisposalPhaseProperties
                			.get(3)).getStringValue();
                	Property loPropReviewComments = ObjectFactory
                			.getProperty("ReviewComments");
                	String lsReviewComments = ((Property) loDisposalPhaseProperties
                			.get(4)).getStringValue();
                	// A null comment is treated as empty so the concatenation below never produces
                	// the text "null".
                	if (lsReviewComments == null)
            		{
                    	lsReviewComments = "";
            		}
                	// The hyphen is added only when both parts are present. For example, comments
                	// "ok" and decision "Approve" give "ok-Approve". Comments null with decision
                	// "Approve" give "Approve". Comments "ok" with decision null give "ok". Both
                	// null give "".
                	if (!lsReviewComments.equals("") && lsPropReviewDecision != null)
            		{
                    	lsReviewComments = lsReviewComments + "-";
            		}

                	if (lsPropReviewDecision != null)
            		{
                    	lsReviewComments = lsReviewComments + lsPropReviewDecision;
            		}
                	loPropReviewComments.setValue(lsReviewComments);
                	loProps.add(loPropReviewComments);

                }

            }
            
            // All the collected values are stored as a new custom object of type 202. No object is
            // created if an earlier step throws.
            getObjectStore().createRMCustomObject(202, loProps, null);

            LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
                "[exit] addDiposalPhases (RMObject, CustomObject, CustomObject)",
                null, 10000);
        }
        catch (RMException rme)
        {
            RMException.getRMException(5145, 40000, rme, new Object[] { aoRMObject });
        }
        catch (PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex,
                new Object[] { aoRMObject, ex.getMessage() });
        }
        catch (Exception ex)
        {
            RMException.getRMException(5145, 40000, ex, new Object[] { aoRMObject });
        }
    }

    /**
     * Adds all properties required for starting disposal process on entities
     * 
     * @param aoProperties
     *            properties assigned to entity on which disposition schedule is
     *            assigned
     * @param aoAllocationdate
     *            allocation date for disposition schedule
     * 
     * @return properties with all properties required for disposition process
     * 
     * @throws RMException
     */
    Properties addDisposalAllocationProps(final Properties aoProperties,
        final Date aoAllocationdate)
        throws RMException
    {
        LoggingUtil.setLoggerMessage(
            RMObjectImpl.moRMLogger,
            "[enter] addDisposalAllocationProps | aoProperties : < {%1} >, aoAllocationdate : < {%2} > ",
            new Object[] { aoProperties, aoAllocationdate },
            10000);

        // Adds the values to the caller's Properties and returns that same instance, not a copy.
        Property loDisposalAllocationdate = ObjectFactory
            .getProperty("DisposalScheduleAllocationDate");
        loDisposalAllocationdate.setValue(aoAllocationdate);
        aoProperties.add(loDisposalAllocationdate);

        Property loCurrentPhaseDate = ObjectFactory
            .getProperty("CurrentPhaseExecutionDate");
        loCurrentPhaseDate.setValue((Date) null);
        aoProperties.add(loCurrentPhaseDate);

        Property loCurrentPhasedateStatus = ObjectFactory
            .getProperty("CurrentPhaseExecutionStatus");
        loCurrentPhasedateStatus.setValue((Integer) null);
        aoProperties.add(loCurrentPhasedateStatus);

        Property loCurrPhaseID = ObjectFactory.getProperty("CurrentPhaseId");
        loCurrPhaseID.setValue((String) null);
        aoProperties.add(loCurrPhaseID);

        Property loPropCurActType = ObjectFactory.getProperty("CurrentActionType");
        loPropCurActType.setValue((Integer) null);
        aoProperties.add(loPropCurActType);

        // Clears CutoffInheritedFrom. transfer reads this property to find the schedule to
        // validate.
        Property loPropDispinher = ObjectFactory.getProperty("CutoffInheritedFrom");
        loPropDispinher.setValue((String) null);
        aoProperties.add(loPropDispinher);

        Property loPropIsScreen = ObjectFactory.getProperty("IsScreeningRequired");
        loPropIsScreen.setValue(false);
        aoProperties.add(loPropIsScreen);

        Property lolastSweepdate = ObjectFactory.getProperty("LastSweepDate");
        lolastSweepdate.setValue((Date) null);
        aoProperties.add(lolastSweepdate);

        // Resets the completed flag that setFinalPhaseDataOnEntity sets to true, so the disposal
        // process can start again from the first phase.
        Property loFinalPhase = ObjectFactory.getProperty("IsFinalPhaseCompleted");
        loFinalPhase.setValue(false);
        aoProperties.add(loFinalPhase);

        Property loExternalEventdate = ObjectFactory
            .getProperty("ExternalEventOccurrenceDate");
        loExternalEventdate.setValue((Date) null);
        aoProperties.add(loExternalEventdate);

        Property loCuttoffDate = ObjectFactory.getProperty("CutoffDate");
        loCuttoffDate.setValue((Date) null);
        aoProperties.add(loCuttoffDate);

        Property loCurrentAction = ObjectFactory.getProperty("CurrentPhaseAction");
        loCurrentAction.setValue((CustomObject) null);
        aoProperties.add(loCurrentAction);

        Property loCurrentDecision = ObjectFactory
            .getProperty("CurrentPhaseDecisionDate");
        loCurrentDecision.setValue((Date) null);
        aoProperties.add(loCurrentDecision);

        Property loCurrentPhaseReviewDecision = ObjectFactory
            .getProperty("CurrentPhaseReviewDecision");
        loCurrentPhaseReviewDecision.setValue((String) null);
        aoProperties.add(loCurrentPhaseReviewDecision);

        LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
            "[exit] addDisposalAllocationProps | aoProperties : < {%1} >",
            new Object[] { aoProperties }, 10000);

        return aoProperties;
    }
}
