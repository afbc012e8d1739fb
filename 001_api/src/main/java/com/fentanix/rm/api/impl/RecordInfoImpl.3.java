package com.fentanix.rm.api.impl;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMFolders;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Folders;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Values;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * A Record whose stored content can be moved to an interim location, checked for holds through its
 * containing folders, and bound to a record type. Setting the record type here can reset its
 * disposition state.
 */
public class RecordInfoImpl extends RMRecordImpl implements RecordInfo {

  static private RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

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
        int liFolderType = getObjectStore().getRMFolderType(loFolder);
        switch (liFolderType) {

          // Only category (101), volume (103) and record folder (106) containers are wrapped. Any
          // other folder type goes to the default branch, which builds an exception but does not
          // throw it, so that container is skipped.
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

  public void executeInterimTransfer(RMCustomObject asLocation) throws RMException {

    doInterimTransfer(asLocation, null, null);
  }

  public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation, String mappingGUID,
      boolean bSkipDisp) throws RMException {
    Map transferSourceContext = RMTransferSupport.getTransferSourceContext(getSession(),
        getObjectStoreId());
    if (bSkipDisp) {

      doInterimTransferNoDisposition(asLocation, transferSourceContext, mappingGUID);
    } else {

      doInterimTransfer(asLocation, transferSourceContext, mappingGUID);
    }
  }

  public void executeInterimTransferWithTransferAPI(RMCustomObject asLocation,
      Map transferSourceContext, String mappingGUID, boolean bSkipDisp) throws RMException {
    if (bSkipDisp) {

      doInterimTransferNoDisposition(asLocation, transferSourceContext, mappingGUID);
    } else {

      doInterimTransfer(asLocation, transferSourceContext, mappingGUID);
    }
  }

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

      // In state -9996 the export step is skipped, but the content is still deleted and the
      // location is still updated.
      if (getState() != -9996) {
        // This flag is raised only while the export runs. If the export throws, it stays true,
        // because the catch blocks never reset it.
        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = true;
        // The final argument is true on this path and false on the disposition path.
        exportWithTransferAPI(transferSourceContext, mappingGUID, true);
        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
      }

      Properties loProperties = getProperties(new String[] {"CutoffInheritedFrom", "RecordedDocuments"});
      // Index 1 is "RecordedDocuments" because of the order of the names passed to getProperties
      // on the line above.
      Values recordedDocsValues = ((Property) loProperties.get(1)).getValuesValue();

      // The content is deleted before the new location is written. If deletion fails, the record
      // still points at its old location.
      doInterimTransferDelete(recordedDocsValues);


      updateMetadataForInterimTransfer(asLocation);

      if (getState() != -9996) {
        this.auditEvent(5, "", 0);
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doInterimTransferNoDisposition", null,
          10000);
    } catch (EngineRuntimeException ce) {
      this.auditIntrmTrnsferFailure(ce.getMessage());
      // An EngineRuntimeException with any other code, or one seen after the audit, ends here
      // without being passed on. The caller only sees the failure audit.
      if (ce.getExceptionCode() != null && ce.getExceptionCode() == ExceptionCode.E_OBJECT_REFERENCED) {

        RMException.getRMException(2605, 40000, null,
            new Object[] {this.getName()});
      }

    } catch (Exception ex) {
      this.auditIntrmTrnsferFailure(ex.getMessage());
      RMException.getRMException(2551, 40000, ex, new Object[] {getName()});

    }
  }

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

      Properties loProperties = getProperties(new String[] {"CutoffInheritedFrom", "RecordedDocuments"});
      // Index 0 is "CutoffInheritedFrom", which is the entity whose schedule is validated below.
      String lsEntityGUID = ((Property) loProperties.get(0)).getStringValue();

      // This runs before any export or delete, so a record with a bad schedule is left untouched.
      validateAssociatedSchedule(lsEntityGUID);


      if (getState() != -9996) {
        // check whether interim transfer is allowed for this record
        this.validateAction(5);
        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = true;
        // A null transfer context means the plain export is used rather than the transfer API.
        if (transferSourceContext == null) {
          this.export();
        } else {
          this.exportWithTransferAPI(transferSourceContext, mappingGUID, false);
        }

        IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
      }

      // This reuses the properties fetched before the export. It reads the documents as they were
      // at that earlier moment.
      Values recordedDocsValues = ((Property) loProperties.get(1)).getValuesValue();

      doInterimTransferDelete(recordedDocsValues);


      updateMetadataForInterimTransfer(asLocation);

      if (getState() != -9996) {
        this.auditEvent(5, "", 0);
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doInterimTransfer", null,
          10000);
    } catch (PropertyNotFoundException ex) {
      this.auditIntrmTrnsferFailure(ex.getMessage());

      try {
        // The phase execution status is rolled back on this path but not on the
        // EngineRuntimeException path. A failed rollback must not hide the original error.
        this.rollback_currPhExecStatus();
      } catch (Exception ex1) {
        // a failed rollback is ignored
      }

      RMException.getRMException(1102, 40000, null,
          new Object[] {this, ex.getMessage()});
    } catch (EngineRuntimeException ce) {
      this.auditIntrmTrnsferFailure(ce.getMessage());
      if (ce.getExceptionCode() != null && ce.getExceptionCode() == ExceptionCode.E_OBJECT_REFERENCED) {

        RMException.getRMException(2605, 40000, null,
            new Object[] {this.getName()});
      }

    } catch (RMException rme) {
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

  /**
   * Nothing is deleted when there are no recorded documents. Otherwise the deletion guard is
   * cleared first so that the deletes are allowed.
   */
  private void doInterimTransferDelete(Values recordedDocsValues) {

    if (recordedDocsValues != null && !recordedDocsValues.isEmpty()) {
      this.unsetPreventRMEntityDeletion();
      // If the normal delete reports failure, the delete is retried through the connector. A hard
      // delete follows in either case.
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

    // Type 303 stores its location in "HomeLocation". Every other type uses "Location".
    if (liType == 303) {
      loLocation = ObjectFactory.getProperty("HomeLocation");
    } else {
      loLocation = ObjectFactory.getProperty("Location");
    }
    loLocation.setValue(asLocation.thisBaseObject());

    Property loDocURI = ObjectFactory.getProperty("DocURI");

    // DocURI is cleared because the content no longer sits at its old address after the transfer.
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

    String lsRepositoryType = null;
    ArrayList assocDocs = getAssociatedDocuments();
    // An empty or null list of associated documents is an error. Any non-empty list gives "CE".
    if (assocDocs != null && assocDocs.size() != 0) {
      lsRepositoryType = "CE";
    } else {
      throw RMException.getRMException(2510, 40000, null,
          new Object[] {this});
    }
    return lsRepositoryType;

  }


  private void validatedelete() {
    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateDelete", null,
        10000);

    // This is blocked if the record itself or any container is on hold. The container check walks
    // upward through getParentsOnHold.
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

      // This cast assumes getContainers returns an RMFolders. The RMCollection built there is what
      // satisfies it.
      RMFolders loParentFolders = (RMFolders) this.getContainers();
      HoldableObject loHoldableObject = null;
      boolean lbIsAnyParentOnHold = false;

      for (Iterator loIterator = loParentFolders.iterator(); loIterator.hasNext();) {
        loHoldableObject = (HoldableObject) loIterator.next();

        // The search stops at the first container that is on hold, or the first whose ancestors
        // are on hold. Only a yes or no is needed, so getParentsOnHold is asked for the first
        // parent only.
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

  /**
   * A record has no children, so the answer is always false.
   */
  public boolean isAnyChildonHold() throws RMException {

    return false;

  }

  /**
   * Throws exception.
   */
  public RMObjects getAllChildsOnHold() {

    // This always throws, because a record has no children to be on hold.
    throw RMException.getRMException(1116, 40000, null,
        new Object[] {this});

  }

  public RMFolders getParentsOnHold(boolean abFirstParentOnly) {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentsOnHold | abFirstParentOnly : < {%1} >",
          Boolean.valueOf(abFirstParentOnly),
          10000);

      RMFolders loReturnFolders = new RMCollection();
      RMFolders loFolders = (RMFolders) getContainers();
      HoldableObject loHoldableObject = null;

      for (Iterator loIterator = loFolders.iterator(); loIterator.hasNext();) {
        loHoldableObject = (HoldableObject) loIterator.next();

        // A held container is added, and then its own held ancestors are collected too. With
        // abFirstParentOnly set, the method stops after the first hit.
        if (loHoldableObject.isOnHold(false)) {
          loReturnFolders.add(loHoldableObject);

          if (abFirstParentOnly) {
            break;
          }
        }


        // This recursion reaches up through every ancestor, so the result can hold containers from
        // several levels.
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

      CustomObject loCustomObject = (CustomObject) this.getPropertyValue("AssociatedRecordType");
      RecordType loRecordType = null;
      // A record with no record type returns null rather than throwing.
      if (loCustomObject != null) {
        loRecordType = new RecordTypeImpl(loCustomObject);
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedRecordType", null,
          10000);
      return loRecordType;
    } catch (RMException rme) {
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

      if (aoRecordType == null) {
        // argument : Null arguement passed to method.

        RMException.getRMException(1103, 40000, null,
            new Object[] {"aoRecordType"});
      }


      Property loProperty = ObjectFactory.getProperty("AssociatedRecordType");

      loProperty.setValue(aoRecordType.thisBaseObject());

      Properties loProperties = ObjectFactory.getProperties();
      loProperties.add(loProperty);
      // Set record type property.
      this.setProperties(loProperties);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] allocateRecordType", null,
          10000);
    } catch (RMException rme) {
      // If aoRecordType was null, building this message calls getName on null. That
      // NullPointerException is not caught here.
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

  @Override
  public void setProperties(Properties aoProperties) {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setProperties(Properties) | aoProperties : < {%1} >", aoProperties,
          10000);

      // The checks run before super.setProperties, so validateRecordTypeProperties can add reset
      // properties to aoProperties and they are saved in the same call.
      Map loMap = this.getPropertiesMap(aoProperties);
      this.validateSupercedeProperty(loMap);
      validateRecordTypeProperties(aoProperties);
      super.setProperties(aoProperties);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setProperties(Properties)", null,
          10000);
    } catch (Exception ex) {
      RMException.getRMException(2557, 40000, ex, new Object[] {getName()});
    }
  }


  @Override
  public void setProperties(Properties aoProperties, boolean abFlag) {

    try {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setProperties(Properties, boolean) | aoProperties : < {%1} >, " +
          " abFlag : < {%2} >", new Object[] {aoProperties, Boolean.valueOf(abFlag)},
          10000);

      if (abFlag) {

        // With abFlag set, a recalculation value of 4 is rewritten to 0 and a value of 2 to 1. Any
        // other value is left as it is.
        int liRecalculate = this.getPropertyIntValue("recalculatephaseretention");
        Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
        if (liRecalculate == 4) {

          loReCalculatePhaseRetention.setValue(0);
          aoProperties.add(loReCalculatePhaseRetention);
        } else if (liRecalculate == 2) {

          loReCalculatePhaseRetention.setValue(1);
          aoProperties.add(loReCalculatePhaseRetention);
        }
      }
      // This delegates to the one-argument overload, so the same validation applies.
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

    Map loMap = getPropertiesMap(aoProperties);
    if (loMap.containsKey("AssociatedRecordType")) {
      CustomObject loRecordType = (CustomObject) loMap.get("AssociatedRecordType");
      try {
        Properties loProperties = getProperties(new String[] {"AssociatedRecordType", "CutoffInheritedFrom"});
        loPrevRecordType = (CustomObject) ((Property) loProperties.get(0)).getValue();
        asInheritedId = ((Property) loProperties.get(1)).getStringValue();

        // The disposition state is reset only when the old record type was the source the cutoff
        // was inherited from, and one of two things happens: the type is removed, or it is
        // replaced by a different type. Reassigning the same type changes nothing.
        if ((loRecordType == null && (loPrevRecordType != null && loPrevRecordType.getId().equals(asInheritedId))) ||
            (loRecordType != null
                && (loPrevRecordType != null && !loPrevRecordType.getId().equals(loRecordType.getId()))
                && (loPrevRecordType.getId().equals(asInheritedId)))) {

          // The reset values are appended to the caller's properties so they are saved with the
          // type change. The phases are removed at once, before that save happens.
          aoProperties.addAll(getDefaultDiposalrelatedProps());
          removeDiposalPhases();
        }

      } catch (PropertyNotFoundException ex) {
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

    LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getDefaultDiposalrelatedProps", null,
        10000);

    // Set cutoff date to null
    Properties loProperties = ObjectFactory.getProperties();
    Property loPropCutOff = ObjectFactory.getProperty("CutoffDate");
    loPropCutOff.setValue((Date) null);
    loProperties.add(loPropCutOff);

    // remove the current phase execution date
    Property loCuttOffdate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
    loCuttOffdate.setValue((Date) null);
    loProperties.add(loCuttOffdate);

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
    loCurrentPhasedateStatus.setValue(1);
    loProperties.add(loCurrentPhasedateStatus);

    Property loCurrPhaseID = ObjectFactory.getProperty("CurrentPhaseId");
    loCurrPhaseID.setValue((String) null);
    loProperties.add(loCurrPhaseID);

    // Clearing CutoffInheritedFrom breaks the link to the old record type's schedule, so a later
    // change of type will not reset the record again.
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

}
