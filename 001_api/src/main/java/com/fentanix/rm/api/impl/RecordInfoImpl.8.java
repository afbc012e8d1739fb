package com.fentanix.rm.api.impl;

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
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.ValidationError;
import com.fentanix.rm.api.ValidationErrors;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Domains;
import com.fentanix.wcm.api.EntireNetwork;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.MarkingSet;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RecordInfoImpl extends RMRecordImpl implements RecordInfo{
	private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);
	
	/**
	 * Wraps each document in Receipts as a RecordInfo; a missing Receipts property is reported as
	 * error 6526.
	 */
	public RecordInfos getReceipts() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getReceipts", null, 10000);

		RecordInfos aoRecordInfos = null;
		try {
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

	/**
	 * Follows NextVersionRecord links until a record has none and returns that last record;
	 * returns this record when it has no next version, and null if the property is missing
	 * anywhere along the chain.
	 */
	public RecordInfo getVersionTipRecord() {
		RecordInfo tipRecord = null;
		try {
			RecordInfo childRec = this;
			Document nextVersionDoc = null; 
			while (true) {
				Values vals = (Values) childRec.getPropertyValue("NextVersionRecord");
				if (vals == null || vals.size() == 0)
					break;
				// Only the first next-version value is followed; any further values are ignored.
				Value val = (Value) vals.get(0);
				nextVersionDoc = (Document) val.getValue();

				childRec = new RecordInfoImpl(nextVersionDoc);

			}
			tipRecord = childRec;

		} catch (PropertyNotFoundException pnfe) {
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
			// Both conditions must hold; the name match ignores case.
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
	
	
	
	/**
	 * Copies the incoming properties and adds a default ReceiptStatus: 1 when ReceiptOf names a
	 * record and no status is given, 0 when ReceiptOf is present but null. A record that already
	 * has receipts cannot itself become a receipt (6527).
	 */
	private Properties verifyReceiptValues(Properties aoRecordProps)
			throws RMException {
		try {
			String[] propsToRetrieve = new String[] { "Receipts",
					"ReceiptOf" };
			Properties mergeProps = getProperties(propsToRetrieve);
			Properties loNewRecordProps = ObjectFactory.getProperties();
			Iterator iterator = aoRecordProps.iterator();
			while (iterator.hasNext()) {
				Property property = (Property) iterator.next();
				if (property.getName().equalsIgnoreCase(
						"ReceiptOf")) {
					Document aoOldValue = (Document) property.getValue();
					if (aoOldValue != null) {
						// ReceiptOf is stored as the base object of the given document.
						property.setValue(aoOldValue.thisBaseObject());
					}
				}
				loNewRecordProps.add(property);
			}
			Map loClassificationPropMap = getPropertiesMap(aoRecordProps);
			if (loClassificationPropMap
					.containsKey("ReceiptOf")) {
				Document aoReceiptOf = (Document) loClassificationPropMap
						.get("ReceiptOf");
				if (aoReceiptOf != null) {
					checkReceiptValuesForNewRecord(loClassificationPropMap);
					Map loCurrentPropMap = getPropertiesMap(mergeProps);
					if (loCurrentPropMap
							.get("Receipts") != null &&
							((Values)(Values)loCurrentPropMap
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
					Property prop = ObjectFactory.getProperty(
							"ReceiptStatus");
					prop.setValue(0);//default
					loNewRecordProps.add(prop);
				}
			}
			return loNewRecordProps;
		} catch (PropertyNotFoundException pnfe) {
		}
		return aoRecordProps;
	}

	
	
	/**
	 * This method extracts the doc URI from Properties and returns
	 * as a String and removes DocURI from the Properties using Iterator.
	 * 
	 * @param aoRecordProps
	 */
	private String getDocURIFromPropsAndRemoveDocURI(Properties aoRecordProps) {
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
		// One extra slot is reserved at the end so "DocURI" follows the names parsed from the XML;
		// e.g. 5 parsed names give an array of 6.
		if (loArrayList != null) {
			// We need to implement all getter methods for record property
			// Hence we need to add DocURI
			String[] lsPropSymName = new String[loArrayList.size() + 1];
			loArrayList.toArray(lsPropSymName);
			lsPropSymName[loArrayList.size()] = "DocURI";
			return lsPropSymName;
		}
		// Null is returned only when parsing threw an exception.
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
		ArrayList loArrayList = new ArrayList(80);
		XMLReader loXMLReader = null;
		try {
			loXMLReader = (XMLReader) Class.forName(
					"org.apache.xerces.parsers.SAXParser").newInstance();
		} catch (ClassNotFoundException ex) {
			// If the Xerces parser class cannot be loaded or created, an empty list is returned
			// rather than an error.
			return loArrayList;
		} catch (IllegalAccessException ex) {
			return loArrayList;
		} catch (InstantiationException ex) {
			return loArrayList;
		}

		// Collects symname from each propdesc, skipping read-only, RMSystem, disposition and vital
		// properties. Text inside an element nested below a propdesc child is ignored.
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

			public void characters(char[] ch, int liStart, int liEnd) {
				// need to trim the unwanted spaces
				if (lbisPropDesc && !lbIsNested) {
					String lsString = new String(ch, liStart, liEnd).trim();
					if (lsTagName != null
							&& lsTagName.equalsIgnoreCase("symname")) {
						if (!"".equals(lsString.trim())) {
							// Text for one symname can arrive in several characters() calls, so
							// the pieces are appended.
							lsSymName += lsString;
						}
					} else {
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
					if (localName.equalsIgnoreCase("propdesc")) {
						if (!lsSymName.trim().equals("") && !lbReadOnly && !lbIsRMSystem && 
								!isDispositionProperty(lsSymName) && !isVitalProperty(lsSymName)) {
							loArrayList.add(lsSymName);
						} else {
							lbReadOnly = false;
							lbIsRMSystem = false;
						}
						lbisPropDesc = false;
						// Clearing the nesting state here lets the next propdesc start fresh.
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
        loXMLReader.parse(new InputSource(RMUtil._getReader(asString, "String")));
		return loArrayList;
	}
	 
	/**
	 * @see com.fentanix.rm.api.exception.RMException
	 */
	public void checkReceiptValuesForNewRecord(Map aoPropertyMap)
			throws RMException {

		try {
			Document receiptOf = (Document) aoPropertyMap.get("ReceiptOf");
			if (receiptOf != null) {
				// A record cannot be a receipt of itself (6531).
				if (receiptOf.thisBaseObject().equals(this.thisBaseObject())) {
					throw RMException.getRMException(6531,40000,null,null);
				}
				RecordInfo riParent = new RecordInfoImpl(receiptOf);
				// A receipt cannot point to a record that is itself a receipt (6529), so receipt
				// chains stay one level deep.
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

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] undeclare", null, 10000);

		try {

			// Get all the needed properties
			String[] desiredPropNames = { "RecordedDocuments",
					"DocURI", "IsDeleted",
					"CurrentPhaseExecutionStatus",
					"LastReviewedBy", "Name",
					"Holds" };
			// Fetches these properties up front so the checks below and the audit event read them
			// without further calls.
			getProperties(desiredPropNames);

			// Verify that the Record is not deleted.
			if (getPropertyBooleanValue("IsDeleted"))
				throw RMException.getRMException(2608,
						40000, null,
						new Object[] { this.getId() });

			// Verify that the Record is not on hold: also check parent holds
			boolean checkParentHolds = true; 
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
					Value value = (Value) (Value) it.next();
					buzzDoc = (com.fentanix.wcm.api.Document) value.getValue();
					recordAssocDocList.add(buzzDoc);
				}
			}

			// Jace pieces
			com.fentanix.wcm.api.Session buzzSession = this.getSession();
			com.fentanix.wcm.api.Domain buzzDomain = (com.fentanix.wcm.api.Domain) this.getObjectStore().getPropertyValue(
					"Domain");
			String domainName = buzzDomain.getName();
			Connection jaceConn = RMUtil.getCEConnection(buzzSession);
			Domain jaceDomain = Factory.Domain.getInstance(jaceConn, domainName);
			UpdatingBatch jaceUB = UpdatingBatch.createUpdatingBatchInstance(jaceDomain, RefreshMode.NO_REFRESH);
			PropertyFilter emptyJacePF = new PropertyFilter();
			Id jaceObjStoreId = null;

			// Save all updates to objects listed in RecordedDocuments
			if (recordAssocDocList.size() > 0) {
				buzzDoc = (com.fentanix.wcm.api.Document) recordAssocDocList.get(0);
				// All recorded documents are fetched from the object store of the first one in the
				// list, so this loop assumes they share one object store.
				jaceObjStoreId = new Id(buzzDoc.getObjectStoreId());
				com.fentanix.api.core.ObjectStore jaceROSBase = Factory.ObjectStore.getInstance(jaceDomain, jaceObjStoreId);
				com.fentanix.api.core.Document jaceDoc = null;
				Id jaceDocId = null;

				Iterator it = recordAssocDocList.iterator();
				while (it.hasNext()) {
					buzzDoc = (com.fentanix.wcm.api.Document) (com.fentanix.wcm.api.Document) it.next();
					jaceDocId = new Id(buzzDoc.getId());
					jaceDoc = Factory.Document.getInstance(jaceROSBase, "Document", jaceDocId);
		            if (isFederated(jaceDoc)) {
		                throw RMException.getRMException(2609, 
						40000, null,new Object[]{getId()});
		            }
					// The RecordInformation back-reference is cleared only in memory here; the
					// change is saved with the rest of the batch, so a federated document found
					// later in the loop aborts the undeclare before any document is changed.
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
						Value value = (Value) (Value) it.next();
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
					buzzDoc = (com.fentanix.wcm.api.Document) (com.fentanix.wcm.api.Document) it.next();
					// Unlike recorded documents, each receipt is resolved in its own object store,
					// so receipts may live in different object stores.
					jaceObjStoreId = new Id(buzzDoc.getObjectStoreId());
					jaceReceiptFPOSBase = Factory.ObjectStore.getInstance(jaceDomain, jaceObjStoreId);
					jaceReceiptId = new Id(buzzDoc.getId());
					jaceReceipt = Factory.Document.getInstance(jaceReceiptFPOSBase, "RecordInfo", jaceReceiptId);
					// Status 0 matches the value verifyReceiptValues assigns when ReceiptOf is
					// explicitly null.
					jaceReceipt.getProperties().putValue("ReceiptStatus", 0);
					jaceUB.add(jaceReceipt, emptyJacePF);
				}
			}

			// Handle all links
			Links headLinks = getHeadLinks(null);
			Links tailLinks = getTailLinks(null);
			List<Link> allLinks = new ArrayList<Link>();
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
				// delete() only marks the link for deletion; it takes effect when the batch
				// containing it is committed.
				jaceLink.delete();
				jaceUB.add(jaceLink, emptyJacePF);
			}

			// Now Handle the record itself
			jaceObjStoreId = new Id(getObjectStoreId());
			com.fentanix.api.core.ObjectStore jaceFPOSBase = Factory.ObjectStore.getInstance(jaceDomain, jaceObjStoreId);
			Id jaceRecId = new Id(getId());
			com.fentanix.api.core.Document jaceRecordBase = Factory.Document.getInstance(jaceFPOSBase, "RecordInfo", jaceRecId);
			// log undeclare event
			auditUndeclareEvent("",0);
			// delete the record document
			jaceRecordBase.delete();
			
			// One call to cover all updates and deletes
			jaceUB.add(jaceRecordBase, emptyJacePF);
			// Every update queued above, the link deletions and the record deletion are committed
			// by this single batch call, so none of them reach the server before this line and a
			// failure here leaves none of them applied.
			jaceUB.updateBatch();
		} catch (Exception cause) {
			auditUndeclareEvent(cause.getMessage(),-9999);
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

	/**
	 * Returns true only when the document's storage area is a fixed storage area backed by an
	 * IICE, IM or CMOD device; any other area, or no area, gives false.
	 */
	private boolean isFederated(com.fentanix.api.core.Document aJaceDoc) {
    	boolean result = false;
		PropertyFilter pf = new PropertyFilter();
		String level0PropNames = "StorageArea ContentElements";
		// Level 0 fetches the document's storage area and content; level 1 lets the storage area's
		// fixed content device be fetched in the same round trip.
		pf.addIncludeProperty(0, null, null, level0PropNames, null);
		String level1PropNames = level0PropNames + ' ' +
			"FixedContentDevice" + ' ' +
			"ContentSize";
		pf.addIncludeProperty(1, null, null, level1PropNames, null);
    	aJaceDoc.fetchProperties(pf);
        StorageArea area = aJaceDoc.get_StorageArea();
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

	/**
	 * eventStatus 0 records a success and -9999 a failure; any other value leaves the description
	 * null.
	 */
	private void auditUndeclareEvent(String aReason, int eventStatus) {
		String auditDescription = null;
		String lastReviewedBy = null;
		// Falls back to the current user when LastReviewedBy is empty, and to an empty string if
		// either lookup fails, so auditing never throws.
		try {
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
		// True only when the implementation type equals 604.
		return ((this.getRMImplementationType()) == 604);
	}

	 
}
