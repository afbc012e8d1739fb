package com.fentanix.rm.api.impl;

import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.BusinessRules;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.ValidationErrors;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Marking;
import com.fentanix.wcm.api.MarkingSet;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Record operations for security classification changes (upgrade, downgrade, declassify) and for
 * linking a receipt to its parent record through the ReceiptOf and ReceiptStatus properties.
 */
public class RecordInfoImpl extends RMRecordImpl implements RecordInfo {
    private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

    /**
     * Raises CurrentClassification to a marking that must come before the record's present one in
     * the marking set's order. Every outcome is audited: 0 on success, -9999 on any failure before
     * the exception is rethrown.
     */
    public void upgrade(Properties aoRecordProps) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] upgrade" + " | " + "aoRecordProps : <{%1} >", new Object[] { aoRecordProps }, 10000);

        // These start as empty strings so the failure audits in the catch blocks still have values
        // when an exception is thrown before they are filled.
        String strCurrentClassification = "";
        String strNewCurrentClassification = "";
        String strUpgradedBy = "";
        Date dateUpgradedOn = null;

        try {
            // This is the classification stored on the record now. The value in aoRecordProps is
            // the requested one.
            Object loCurrentClassification = getPropertyValue("CurrentClassification");

            Map loClassificationPropMap = getPropertiesMap(aoRecordProps);

            Object loNewCurrentClassification = loClassificationPropMap.get("CurrentClassification");

            // Code for auditing - begins
            strCurrentClassification = loCurrentClassification.toString();
            // Audit values are read before any check, so a rejected upgrade is still audited with
            // the old and new classification. A missing UpgradedBy entry fails here with a
            // NullPointerException, which the generic catch reports as 6507.
            strNewCurrentClassification = loNewCurrentClassification.toString();
            strUpgradedBy = loClassificationPropMap.get("UpgradedBy").toString();
            dateUpgradedOn = (Date) loClassificationPropMap.get("UpgradedOn");
            // Code for auditing - ends

            if (!isCh4DataModel())
                throw RMException.getRMException(6501, 40000, null, null);

            // This is an exact equals test, while the marking scan below compares
            // case-insensitively.
            if (loNewCurrentClassification.equals(loCurrentClassification))
                throw RMException.getRMException(6505, 40000, null, null);

            MarkingSet markingSet = getSecurityMarkingSet();
            Values markingsValue = markingSet.getPropertyValuesValue("Markings");
            Iterator msIterator = markingsValue.iterator();

            // The scan runs in the set's own order. If the new classification appears first, the
            // loop stops and the upgrade is allowed. If the present classification appears first,
            // the new one is not ahead of it and the upgrade is rejected. If neither value
            // appears, the loop ends without error.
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
            // Business rule violations are wrapped into a single cause, so callers see one 6506
            // error rather than separate messages.
            if (errorsList.size() != 0) {
                Exception validationErrors = createValidationException(errorsList);

                throw RMException.getRMException(6506, 40000, validationErrors, null);
            } else {
                // upgrade
                Properties props = ObjectFactory.getProperties();
                // The date is written exactly as supplied. The cast fails unless UpgradedOn holds
                // a java.util.Date.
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
                // Remarks are optional. The property is only added when a value was supplied, so
                // an existing value is not overwritten with null.
                if (oUpgradeRemarks != null) {
                    prop.setValue(oUpgradeRemarks.toString());
                    props.add(prop);
                }

                prop = ObjectFactory.getProperty("CurrentClassification");
                prop.setValue(loClassificationPropMap.get("CurrentClassification").toString());
                props.add(prop);

                // Code for auditing - begins
                setCurrentClassification(props);
                // The success audit runs only after setCurrentClassification returns. A failure
                // there is audited as -9999 by the catch blocks instead.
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
     * Lowers CurrentClassification to a marking that lies after the present one in the marking
     * set, but not to the set's last marking. In the same server batch, it detaches every receipt
     * from this record.
     */
    public void downgrade(Properties aoRecordProps) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] downgrade" + " | " + "aoRecordProps : <{%1} >", new Object[] { aoRecordProps }, 10000);

        String strCurrentClassification = "";
        String strNewCurrentClassification = "";
        String strDowngradedBy = "";
        java.util.Date dateDowngradedOn = null;
        // Nothing assigns this afterwards, so every downgrade audit carries an empty remarks
        // string.
        String downGradeRemarks = "";

        // instance of jace domain for executing HMBT/batch
        Session buzzSession = getSession();
        // This Domain is built outside the try block, so a failure here propagates without a
        // downgrade audit record.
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

            // A request for the classification the record already has is rejected before the
            // marking set is examined.
            if (loNewCurrentClassification.equals(loCurrentClassification))
                throw RMException.getRMException(6505, 40000, null, null);

            MarkingSet markingSet = getSecurityMarkingSet();
            Values markingsValue = markingSet.getPropertyValuesValue("Markings");
            Iterator msIterator = markingsValue.iterator();
            Marking marking2 = null;

            // If the new classification appears before the present one, it is not lower, and the
            // request is rejected. Once the present one is found, the inner loop runs to the end,
            // so marking2 holds the set's last marking. That last marking is refused as a
            // downgrade target; declassify sets it instead.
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

                    // marking2 is only assigned inside the inner loop. When the present
                    // classification is the last marking, this line dereferences null, and the
                    // generic catch reports error 6507.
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

                try { // to remove all the receipts
                    // Receipts are first wrapped as RecordInfoImpl so their ids can be read for
                    // the batch below.
                    RecordInfos receiptsCollection = new RMCollection();

                    com.fentanix.wcm.api.Values documentsCollection = getPropertyValuesValue("Receipts");

                    Iterator documentsIterator = documentsCollection.iterator();
                    while (documentsIterator.hasNext()) {
                        Value loValue = (com.fentanix.wcm.api.Value) documentsIterator.next();

                        Document receiptDoc = (Document) loValue.getValue();

                        RecordInfo receipt = new RecordInfoImpl(receiptDoc);
                        receiptsCollection.add(receipt);
                    }

                    // Begin HMBT/Batch operation
                    UpdatingBatch ub = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.REFRESH);

                    PropertyFilter emptyJacePF = new PropertyFilter();

                    // first do a batch update on receipts to detach from the parent
                    // detach updation of receipts
                    if (receiptsCollection.isEmpty() == false) {
                        // The object store of the first receipt is used for every receipt, so all
                        // receipts are expected to live in one store.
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

                            // The receipt is detached from this record and given ReceiptStatus 5.
                            // Declassify uses 4 for the same detach, and detachReceiptFromParent
                            // uses 0.
                            jaceReceipt.getProperties().putValue("ReceiptOf", (EngineObject) null);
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

                    Object oDowngradeRemarks = loClassificationPropMap.get("DowngradeRemarks");
                    if (oDowngradeRemarks != null) {
                        jaceDoc.getProperties().putValue("DowngradeRemarks", oDowngradeRemarks.toString());
                    }

                    // The new classification is written from the value captured for auditing,
                    // which comes from the CurrentClassification entry in aoRecordProps.
                    jaceDoc.getProperties().putValue("CurrentClassification", strNewCurrentClassification);
                    ub.add(jaceDoc, emptyJacePF);

                    // A batch failure is rethrown as 6507 with the record name. The outer generic
                    // catch then audits it and wraps it again as 6507.
                    try {
                        ub.updateBatch();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        throw RMException.getRMException(6507, 40000, e, new Object[] { getName() });
                    }

                    // End HMBT/Batch Operation
                } catch (PropertyNotFoundException pnfe2) {
                    // nothing to be done here since the 'Receipts' property of document does not have values in it
                }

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
     * Sets CurrentClassification to the last marking in the marking set. In the same batch, it
     * detaches all receipts with ReceiptStatus 4. No comparison with the present classification is
     * made.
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

            // This keeps only the final element. For markings A, B and C, declassifyMarking ends
            // as C. For an empty set it stays null, and the write further below fails.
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

                try { // to remove all the receipts
                    // Receipts are gathered and detached exactly as in downgrade. Only the
                    // ReceiptStatus value differs.
                    RecordInfos receiptsCollection = new RMCollection();

                    com.fentanix.wcm.api.Values documentsCollection = getPropertyValuesValue("Receipts");

                    Iterator documentsIterator = documentsCollection.iterator();
                    while (documentsIterator.hasNext()) {
                        Value loValue = (com.fentanix.wcm.api.Value) documentsIterator.next();

                        Document receiptDoc = (Document) loValue.getValue();

                        RecordInfoImpl receipt = new RecordInfoImpl(receiptDoc);
                        receiptsCollection.add(receipt);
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

                    // The target classification comes from the marking set, not from
                    // aoRecordProps.
                    jaceDoc.getProperties().putValue("CurrentClassification", declassifyMarking.getMarkingValue());
                    ub.add(jaceDoc, emptyJacePF);

                    try {
                        ub.updateBatch();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        throw RMException.getRMException(6507, 40000, e, new Object[] { getName() });
                    }

                    // End HMBT/Batch Operation
                } catch (PropertyNotFoundException pnfe2) {
                    // nothing to be done here since the 'Receipts' property of document does not have values in it
                }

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

    /**
     * Validates the record's present properties merged with the changes, but writes only the
     * changed properties back.
     */
    public void updateProperties(Properties aoRecordProps) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] updateProperties" + " | " + "aoRecordProps : <{%1} >", new Object[] { aoRecordProps }, 10000);

        try {

            Properties mergeProps = getProperties();

            // verifyReceiptValues may adjust the incoming properties. Both validation and the
            // write use the adjusted set.
            Properties loNewRecordProps = verifyReceiptValues(aoRecordProps);

            // The changes are merged into the current properties so that rules can see values the
            // caller did not send.
            mergeProps.addAll(loNewRecordProps);

            // apllying business rules
            ValidationErrors errorsList = BusinessRules.validateSecurityClassification(mergeProps, getObjectStore());
            if (errorsList.size() != 0) {
                Exception validationErrors = createValidationException(errorsList);

                throw RMException.getRMException(6506, 40000, validationErrors, null);

            } else
                setProperties(loNewRecordProps, true);
        } catch (PropertyNotFoundException pnfe) {
            // Unlike the other methods, the PropertyNotFoundException is not passed on as the
            // cause here.
            throw RMException.getRMException(1102, 40000, null, null);
        } catch (Exception e) {
            throw RMException.getRMException(6507, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  updateProperties", null, 10000);
    }

    /**
     * Makes this record a receipt of aoRecordInfo by setting ReceiptOf and ReceiptStatus 1. A
     * receipt can only hang one level deep.
     */
    public void attachReceiptToParent(RecordInfo aoRecordInfo) throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] attachReceiptToParent" + " | " + "aoRecordInfo : <{%1} >", new Object[] { aoRecordInfo },
                10000);

        try {
            Properties props = ObjectFactory.getProperties();

            Values receiptsValue = getPropertyValuesValue("Receipts");
            Iterator receiptIterator = receiptsValue.iterator();

            // A record that already has receipts of its own cannot become a receipt.
            if (receiptIterator.hasNext())
                throw RMException.getRMException(6527, 40000, null, null);

            // This record must not already be a receipt of another record.
            if (getPropertyValue("ReceiptOf") != null)
                throw RMException.getRMException(6528, 40000, null, null);

            // The intended parent must not itself be a receipt, which prevents chains of receipts.
            if (aoRecordInfo.getPropertyValue("ReceiptOf") != null)
                throw RMException.getRMException(6529, 40000, null, null);

            Property prop = ObjectFactory.getProperty("ReceiptOf");
            prop.setValue(aoRecordInfo.thisBaseObject());
            props.add(prop);

            prop = ObjectFactory.getProperty("ReceiptStatus");
            prop.setValue(1);
            props.add(prop);

            setProperties(props);

        } catch (PropertyNotFoundException pnfe) {
            throw RMException.getRMException(6526, 40000, pnfe, null);
        } catch (Exception e) {
            throw RMException.getRMException(1004, 40000, e, null);
        }

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]" + "  attachReceiptToParent", null, 10000);
    }

    /**
     * Clears ReceiptOf and resets ReceiptStatus to 0, then returns the former parent. This fails
     * with 6530 when the record is not a receipt.
     */
    public RecordInfo detachReceiptFromParent() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] detachReceiptFromParent", null, 10000);

        RecordInfo aoRecordInfo = null;

        try {
            Document loDocument = (Document) getPropertyValue("ReceiptOf");
            if (loDocument == null) {
                throw RMException.getRMException(6530, 40000, null, null);
            }

            // The parent is wrapped before ReceiptOf is cleared, because the link cannot be read
            // afterwards.
            aoRecordInfo = new RecordInfoImpl(loDocument);

            Properties loProps = ObjectFactory.getProperties();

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

    /**
     * Returns null, not an error, when the record is not a receipt.
     */
    public RecordInfo getReceiptParent() throws RMException {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getReceiptParent", null, 10000);

        RecordInfo aoRecordInfo = null;

        try {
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

}
