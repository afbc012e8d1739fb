package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class RMObjectImpl implements RMObject {

  protected int RM_ENTITY_TYPE = 0;
  Properties loProps = null;
  Properties loVitalProps = null;
  
  /**
   * Validates the supersede property value and updates the superseded dates accordingly.
   * @param aoPropertyMap map of property names to the new values
   */
  void validateSupercedeProperty(Map aoPropertyMap) {
    if (aoPropertyMap.containsKey("SupercededBy")) {

      Properties loProperties = ObjectFactory.getProperties();
      Property loProperty = ObjectFactory.getProperty("SupercededDate");
      // A present key mapped to null means "clear the supersede link"; a missing key leaves
      // supersede handling untouched.
      com.fentanix.wcm.api.Document loDocumentToSupersede = (com.fentanix.wcm.api.Document) aoPropertyMap.get("SupercededBy");

      // If supercede is changed, set the supersede date on old document to NULL and on
      // new document to Now.
      if (loDocumentToSupersede == null) {
        com.fentanix.wcm.api.Document loDocumentToDetach = null;

        try {
          // Reads the current SupercededBy before the new value is stored, so the date can be
          // cleared on the document being detached.
          loDocumentToDetach = (com.fentanix.wcm.api.Document) getPropertyValue("SupercededBy");
          loProperty.setValue((Date) null);
          
          if (loDocumentToDetach != null) {
            loProperties.add(loProperty);
            loDocumentToDetach.setProperties(loProperties);
          }
        } catch (Exception ex) {
          // The exception built here is not thrown, so a failure while detaching the old document
          // is swallowed and the caller carries on.
          RMException.getRMException(1102, 40000, ex,
              new Object[] {getName(), ex.getMessage()});
        }
      } else {

        try {
              // The new document may only be superseding this object
              Values loDocumentGetPreviousSupersede = (Values) loDocumentToSupersede.getPropertyValue("SupercedingRecords");
              if (loDocumentGetPreviousSupersede.size() > 0) {
                int iterator = 0;
                for (iterator = 0; iterator < loDocumentGetPreviousSupersede.size(); iterator++) {
                  Value supersededValue = (Value) loDocumentGetPreviousSupersede.get(iterator);
                  // Every record already in the new document's SupercedingRecords list must be
                  // this object; any other id aborts with error 2523, so one document is
                  // superseded by at most this object.
                  if (!((com.fentanix.wcm.api.Document) supersededValue.getValue()).getId().equals(this.getId())) {
                    throw RMException.getRMException(2523, 40000, null,
                        new Object[] { getName() });
                  }
                }
              }
              
          // Order matters: the previous target's SupercededDate is cleared before the same
          // Property object is set to now for the new target, since both Properties collections
          // share loProperty.
          com.fentanix.wcm.api.Document loDocumentPreviouslySuperseded = (com.fentanix.wcm.api.Document) getPropertyValue("SupercededBy");
          if (loDocumentPreviouslySuperseded != null) {
            Properties loPropertiesOldObject = ObjectFactory.getProperties();
            loProperty.setValue((Date) null);
            loPropertiesOldObject.add(loProperty);

            loDocumentPreviouslySuperseded.setProperties(loPropertiesOldObject);
          }

          // The new document gets the current time as its SupercededDate.
          loProperty.setValue(new Date());
          loProperties.add(loProperty);
          loDocumentToSupersede.setProperties(loProperties);
        } catch (Exception ex) {
          // The exception built here is not thrown; only the 2523 raised inside the try is
          // rethrown as a wrapped 1102 that is likewise discarded, so supersede failures never
          // reach the caller.
          RMException.getRMException(1102, 40000, ex,
              new Object[] {getName(), ex.getMessage()});
        }
      }
    }
  }

  /**
   * This method fetches the SQL query of a given aggregation from the condition XML
   * 
   * @param asConditionXML condition XML holding customobject entries
   * @param asAggregation aggregation to look for
   * @return the SQL query, or null if none matches
   */
  private String getSqlQueryFromConditionXML(String asConditionXML, String asAggregation) {
    // Null or empty input is returned as is, so an empty string comes back rather than null.
    if (asConditionXML == null || "".equals(asConditionXML)) {
      return asConditionXML;
    }

    Document loXMLDocument = RMUtil._createXMLDoc(asConditionXML);
    NodeList loListOfCustomObject = loXMLDocument.getElementsByTagName("customobject");
    int liConditionCount = loListOfCustomObject.getLength();

    // Returns the sql text of the first customobject whose first aggregation element matches
    // case-insensitively; entries missing an aggregation or sql text are skipped.
    for (int i = 0; i < liConditionCount; i++) {
      Element loElement = (Element) loListOfCustomObject.item(i);
      // getElementsByTagName searches all descendants, so a nested aggregation or sql element can
      // be picked up as well.
      NodeList loAggregationList = loElement.getElementsByTagName("aggregation");

      if (loAggregationList == null) {
        continue;
      }

      Node loAggregation = loAggregationList.item(0);

      if (loAggregation == null) {
        continue;
      }

      Node loAggregationNode = loAggregation.getFirstChild();
      if (loAggregationNode == null) {
        continue;
      }

      String lsAggregation = loAggregationNode.getNodeValue();
      // asAggregation must be non-null, or this throws once a candidate entry is reached.
      if (asAggregation.equalsIgnoreCase(lsAggregation) == false) {
        continue;
      }

      NodeList loSqlList = loElement.getElementsByTagName("sql");
      if (loSqlList == null) {
        continue;
      }

      Node loSql = loSqlList.item(0);
      if (loSql == null) {
        continue;
      }

      Node loSqlNode = loSql.getFirstChild();
      if (loSqlNode == null) {
        continue;
      }

      // Only the first child node is read, so text split across several nodes returns just its
      // first part.
      return loSqlNode.getNodeValue();
    }
    return null;
  }

  public void clearDispositionData() throws RMException {
    // The cleared property set is built once and cached in loProps; later calls reuse the same
    // Property objects and only resend them.
    if (loProps == null || loProps.size() == 0) {
      loProps = ObjectFactory.getProperties();
      Property loCuttOffDate = ObjectFactory.getProperty("CutoffDate");
      Property loCurrentPhaseExecutionDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
      Property loCurrentPhaseExecutionStatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
      Property loCurrentPhaseDecisionDate = ObjectFactory.getProperty("CurrentPhaseDecisionDate");
      Property loCurrentPhaseAction = ObjectFactory.getProperty("CurrentPhaseAction");
      Property loCurrentPhaseReviewDecision = ObjectFactory.getProperty("CurrentPhaseReviewDecision");
      Property loCurrentPhaseReviewComments = ObjectFactory.getProperty("CurrentPhaseReviewComments");
      Property loLastSweepDate = ObjectFactory.getProperty("LastSweepDate");
      Property loCuttOffInheritedFrom = ObjectFactory.getProperty("CutoffInheritedFrom");
      Property loCurrentActionType = ObjectFactory.getProperty("CurrentActionType");
      Property loCurrPhaseID = ObjectFactory.getProperty("CurrentPhaseId");
      Property loPropIsScreen = ObjectFactory.getProperty("IsScreeningRequired");
      Property loPropIsFinalPhaseCompleted = ObjectFactory.getProperty("IsFinalPhaseCompleted");

      loCuttOffDate.setValue((Date) null);
      loCurrentPhaseExecutionDate.setValue((Date) null);
      loCurrentPhaseExecutionStatus.setValue((String) null);
      loCurrentPhaseDecisionDate.setValue((Date) null);
      loCurrentPhaseAction.setValue((CustomObject) null);
      loCurrentPhaseReviewDecision.setValue((String) null);
      loCurrentPhaseReviewComments.setValue((String) null);
      loCuttOffInheritedFrom.setValue((String) null);
      loCurrentActionType.setValue((Integer) null);
      loLastSweepDate.setValue((Date) null);
      loCurrPhaseID.setValue((String) null);
      // Flags are reset to false rather than null, unlike the other disposition fields.
      loPropIsScreen.setValue(false);
      loPropIsFinalPhaseCompleted.setValue(false);
      
      loProps.add(loCuttOffDate);
      loProps.add(loCurrentPhaseExecutionDate);
      loProps.add(loCurrentPhaseExecutionStatus);
      loProps.add(loCurrentPhaseDecisionDate);
      loProps.add(loCurrentPhaseAction);
      loProps.add(loCurrentPhaseReviewDecision);
      loProps.add(loCurrentPhaseReviewComments);
      loProps.add(loCuttOffInheritedFrom);
      loProps.add(loCurrentActionType);
      loProps.add(loLastSweepDate);
      loProps.add(loCurrPhaseID);
      loProps.add(loPropIsScreen);
      loProps.add(loPropIsFinalPhaseCompleted);
    }
    setProperties(loProps);
  }

  public void clearVitalData() throws RMException {
    // Cached like loProps, so VitalRecordDeclareDate keeps the time of the first call and is not
    // refreshed on later calls.
    if (loVitalProps == null || loVitalProps.size() == 0) {
      loVitalProps = ObjectFactory.getProperties();
      Property loNextReviewDate = ObjectFactory.getProperty("VitalRecordNextReviewDate");
      Property loReviewDate = ObjectFactory.getProperty("VitalRecordReviewDate");
      Property loVitalRecordDeclareDate = ObjectFactory.getProperty("VitalRecordDeclareDate");
      Property loVitalRecordReviewComments = ObjectFactory.getProperty("VitalRecordReviewComments");
      Property loVitalWorkflowStatus = ObjectFactory.getProperty("VitalWorkflowStatus");
      Property loVitalSweepDate = ObjectFactory.getProperty("VitalSweepDate");

      loNextReviewDate.setValue((Date) null);
      loReviewDate.setValue((Date) null);
      // The declare date is set to now, not cleared, and the workflow status is reset to 1.
      loVitalRecordDeclareDate.setValue(new Date());
      loVitalRecordReviewComments.setValue((String) null);
      loVitalWorkflowStatus.setValue(Integer.valueOf(1));
      loVitalSweepDate.setValue((Date) null);
      
      loVitalProps.add(loNextReviewDate);
      loVitalProps.add(loReviewDate);
      loVitalProps.add(loVitalRecordDeclareDate);
      loVitalProps.add(loVitalRecordReviewComments);
      loVitalProps.add(loVitalWorkflowStatus);
      loVitalProps.add(loVitalSweepDate);
    }
    setProperties(loVitalProps);
  }

  /**
   * Recalculates the cutoff through the associated disposition schedule, unless the phase
   * retention flag is 3 and the schedule has not changed since the last sweep.
   */
  public void recalculateCuttOff() {
    try {
      // Objects that are not DisposableObject are left alone without error.
      if (this instanceof DisposableObject) {

        DispositionSchedule loAssociatedSchedule = getAssociatedSchedule();
        Properties loDisposalProperties = getProperties(new String[] { "LastSweepDate",
            "recalculatephaseretention" });
        // Indexes 0 and 1 follow the order of the names requested above.
        Date loSweepDate = ((Property) loDisposalProperties.get(0)).getDateValue();
        int liInt = ((Property) loDisposalProperties.get(1)).getIntValue();

        // A null DateLastModified throws here and surfaces as error 4238.
        Date loDateModified = loAssociatedSchedule.getPropertyDateValue("DateLastModified");

        // Recalculation is skipped only when the retention flag is 3 and the schedule's
        // DateLastModified equals LastSweepDate exactly; any other flag value or a schedule change
        // since the sweep forces it.
        if ((liInt != 3) || !loDateModified.equals(loSweepDate)) {
          loAssociatedSchedule.recalculateCutOff((DisposableObject) this);
        }
      }
    } catch (Exception ex) {
      throw RMException.getRMException(4238, 40000,
          ex, new Object[] {getName()});
    }
  }

  protected void setRMEntityType(int aiEntityType) {
    RM_ENTITY_TYPE = aiEntityType;
  }

  protected void auditUpgradeEvent(String asReason, String fromSL, String toSL, String upgradedBy,
      Date upgradedOn, int aiEventStatus) {
    String lsLastReviewedBy;
    String asDescription;
    try {
      RMObjectStore loRMOS = getObjectStore();
      // Nothing is audited when the store's AuditLevel is 0.
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");

        // -9999 marks a failure; the reason gets a prefix and the failure text is used. Any status
        // other than 0 or -9999 is audited with an empty description.
        if (aiEventStatus == -9999) {
          // A null reason on failure throws NullPointerException from concat.
          asReason = "Reason For Failure: ".concat(asReason);
        }

        String recordName = getName();
        asDescription = "";
        // Two-digit year: a success date of March 5 2024 prints as 03-05-24.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
        if (aiEventStatus == 0) {
          // success message
          asDescription = RMString.localize("upgradesuccess",
              " RM Entity, {0} is successfully Upgraded from {1} to {2} by {3} on date {4}",
              new Object[] {recordName, fromSL, toSL, upgradedBy, dateFormat.format(upgradedOn)});
        } else if (aiEventStatus == -9999) {
          // failure message
          asDescription = RMString.localize("upgradefail",
              " RM Entity, {0} could not be Upgraded from {1} to {2}",
              new Object[] {recordName, fromSL, toSL});
        }

        RMUtil._auditEvent(this, asReason, "Upgrade", asDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      // The exception is built but not thrown, so a missing property silently ends the audit.
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  protected void auditDowngradeEvent(String asReason, String fromSL, String toSL,
      String downgradedBy, Date downgradedOn, int aiEventStatus) {
    String lsLastReviewedBy;
    String asDescription;
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");

        // Same failure convention as auditUpgradeEvent: -9999 prefixes the reason and selects the
        // failure text.
        if (aiEventStatus == -9999) {
          asReason = "Reason For Failure: ".concat(asReason);
        }

        String recordName = getName();
        asDescription = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
        if (aiEventStatus == 0) {
          // success message
          asDescription = RMString.localize("downgradesuccess",
              " RM Entity, {0} is successfully Downgraded from {1} to {2} by {3} on date {4}.",
              new Object[] {recordName, fromSL, toSL, downgradedBy, dateFormat.format(downgradedOn)});
        } else if (aiEventStatus == -9999) {
          // failure message
          asDescription = RMString.localize("downgradefail",
              " RM Entity, {0} could not be Downgraded from {1} to {2}", new Object[] {
              recordName, fromSL, toSL});
        }

        RMUtil._auditEvent(this, asReason, "Downgrade", asDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  protected void auditDeclassifyEvent(String asReason, String fromSL, String declassifiedBy,
      Date declassifiedOn, int aiEventStatus) {
    String lsLastReviewedBy;
    String asDescription;
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");

        // Same failure convention as auditUpgradeEvent; note the description's placeholders differ
        // since there is no target level.
        if (aiEventStatus == -9999) {
          asReason = "Reason For Failure: ".concat(asReason);
        }

        String recordName = getName();
        asDescription = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
        if (aiEventStatus == 0) {
          // success message
          asDescription = RMString.localize("declassifysuccess",
              " RM Entity, {0} is successfully Declassified from {1}  by {2} on date {3}.",
              new Object[] {recordName, fromSL, declassifiedBy, dateFormat.format(declassifiedOn)});
        } else if (aiEventStatus == -9999) {
          // failure message
          asDescription = RMString.localize("declassifyfail",
              " RM Entity, {0} could not be Declassified from {1}.",
              new Object[] {recordName, fromSL});
        }

        RMUtil._auditEvent(this, asReason, "Declassify", asDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  protected void auditHoldEvent(String asReason, String asHoldName, int aiEventStatus) {
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
        // Unlike the level-change audits, the reason is not prefixed on failure, and an unknown
        // status leaves the description null.
        String lsDescription = null;

        if (aiEventStatus == 0) {
          // success message
          lsDescription = RMString.localize("holdsuccess",
              "RM Entity, {0} was successfully placed on hold {1}.", new Object[] {
              getName(), asHoldName});
        } else if (aiEventStatus == -9999) {
          // failure message
          lsDescription = RMString.localize("holdfail",
              "RM Entity, {0} could not be placed on hold {1}.", new Object[] {
              getName(), asHoldName});
        }

        RMUtil._auditEvent(this, asReason, "Hold", lsDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  protected void auditUnholdEvent(String asReason, String asHoldName, int aiEventStatus) {
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
        // Same shape as auditHoldEvent; statuses other than 0 or -9999 leave the description null.
        String lsDescription = null;

        if (aiEventStatus == 0) {
          // success message
          lsDescription = RMString.localize("unholdsuccess",
              "RM Entity, {0} was successfully removed from hold {1}.",
              new Object[] {getName(), asHoldName});
        } else if (aiEventStatus == -9999) {
          // failure message
          lsDescription = RMString.localize("unholdfail",
              "RM Entity, {0} could not be removed from hold {1}.", new Object[] {
              getName(), asHoldName});
        }

        RMUtil._auditEvent(this, asReason, "Remove Hold", lsDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  /**
   * Set from outside through setIsExportedBeforeDestroy; it starts false for each instance.
   */
  protected boolean IS_EXPORT_CALLED_BEFORE_DESTROY = false;

  public void setIsExportedBeforeDestroy(boolean abIsExported) {
    this.IS_EXPORT_CALLED_BEFORE_DESTROY = abIsExported;
  }
}
