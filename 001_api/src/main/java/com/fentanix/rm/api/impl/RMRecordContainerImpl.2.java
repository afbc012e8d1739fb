package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ActivableObject;
import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMDriverManager;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMFolders;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RMRecordContainerImpl extends RMFolderImpl implements RMRecordContainer, HierarchyParent {

	/**
	 * Holds the last reason text set by the checks below. It is shared by every call on this
	 * instance.
	 */
	private String moErrorMessage = "";
	private static final RMLogger moRMLogger = RMLogger.getLogger(RMRecordContainerImpl.class);


	
	/**
	 * Returns the ids of undeleted objects of type asName anywhere below this container, each
	 * mapped to a type code.
	 */
	private Map getIdsAsMap(String asName) {
		try 

		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIdsAsMap | asName : < {%1} >", asName, 10000);
			String lsQueryStringSQL = "SELECT OIID , ID FROM " + asName + " OBJ WHERE OBJ.THIS INSUBFOLDER '" + getId()
					+ "' AND " + "IsDeleted" + "=FALSE";
			Map loMap = retrieveIDsAsMap(asName, lsQueryStringSQL);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIdsAsMap | loMap : < {%1} >", loMap, 10000);
			return loMap;
		} catch (Exception ex) 
		{
			throw RMException.getRMException(1004, 40000, ex, new Object[]{this,ex.getMessage()});	
		}
	}
	
	/**
	 * asFilterCondtion is appended after AND as raw query text, so it must be a complete, valid
	 * condition.
	 */
	private Map getIdsAsMap(String asName, String asFilterCondtion) 
	{
		try 
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIdsAsMap | asName : < {%1} >, asFilterCondtion : < {%2} ", new Object[] { asName,
					asFilterCondtion }, 10000);
			String lsQueryStringSQL = "SELECT OIID , ID FROM " + asName + " OBJ WHERE OBJ.THIS INSUBFOLDER '" + getId()
					+ "' AND " + "IsDeleted" + "=FALSE" + " AND " + asFilterCondtion;
			Map loMap = retrieveIDsAsMap(asName, lsQueryStringSQL);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIdsAsMap | loMap : < {%1} >", loMap, 10000);
			return loMap;
		} catch (Exception ex) 
		{
			throw RMException.getRMException(1004, 40000, ex, new Object[]{this,ex.getMessage()});
		}
	}
	
	/**
	 * Only the Id column is read. The value stored for each id depends only on asName. Any asName
	 * other than the four listed gives an empty map, even when the query returns rows.
	 */
	private Map retrieveIDsAsMap(String asName, String asQueryString) 
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] retrieveIDsAsMap | asName : < {%1} >, asQueryString : < {%2} >", new Object[] { asName,
				asQueryString }, 10000);
		Map loMap = new HashMap();
		String lsResultSet = RMUtil._getResultSet(getObjectStore(), asQueryString);
		String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		int liCount = lsArrIds.length;
		// The loop counts down. Ids are map keys, so duplicate ids collapse into one entry.
		while (--liCount >= 0) 
		{
			if (asName.equals("RecordCategory")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(101)); 
			} else if (asName.equals("RecordFolder")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(102)); 
			} else if (asName.equals("Volume")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(103)); 
			} else if (asName.equals("RecordInfo")) 
			{
				loMap.put(lsArrIds[liCount], Integer.valueOf(300));
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] retreiveIdsAsMap | loMap : < {%1} >", loMap, 10000);
		return loMap;
	}
	
	private  RMFolders getParentsExhibitingProp(String asProperty,boolean abFirstParent) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getParentsExhibitingProp | asProperty : < {%1} >, abFirstParent : < " + abFirstParent + " >", new Object[] { asProperty,
                        null }, 10000);

        try {

		RMFolders loFolders = new RMCollection();
		RMFolder loChildFolder = null;
		RMFolder loParentFolder = (RMFolder) getParentFolder();

		// The walk climbs from the direct parent and stops at the first ClassificationScheme. That
		// scheme is never tested or added.
		while (!(loParentFolder instanceof ClassificationScheme)) {
			// asProperty selects which state to test. Any other value adds nothing, so the result
			// is empty.
			if (asProperty.equals("DateClosed")) {
				if (((ClosableObject) loParentFolder).isClosed(false)) {
					loFolders.add(loParentFolder);
				}
			} else if (asProperty.equals("Holds")) {

				if (((HoldableObject) loParentFolder).isOnHold(false)) {
					loFolders.add(loParentFolder);
				}

			} else if (asProperty.equals("Inactive")) {
				if (((ActivableObject) loParentFolder).isInActive(false)) {
					loFolders.add(loParentFolder);
				}

			}

			// With abFirstParent true, the walk stops at the first matching parent. The result
			// then holds at most one folder.
			if (abFirstParent && loFolders.size() != 0) {
                            break;
                    }
			loChildFolder = loParentFolder;
			loParentFolder = (RMFolder) loChildFolder.getParentFolder();

		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getParentsExhibitingProp | loFolders : < {%1} >", loFolders, 10000);
		return loFolders;
        } catch (RMException ex) {
            throw RMException.getRMException(2062, 40000, ex, new Object[] { getName() });
        }
	}
	
	public void close(String asReasonForClose) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] close | asReasonForClose : < {%1} >", asReasonForClose, 10000);

		try {
			RMObjectStore loObjectStore = getObjectStore();

			if (asReasonForClose == null || asReasonForClose.trim().equals("")) {
				RMException.getRMException(5008, 40000, null, new Object[] { "ReasonForClose" });
			}

			// The three values are read back by position, so indexes 0, 1 and 2 must keep the
			// order of this name array.
			Properties loContainerProperties = getProperties(new String[] { "DateClosed", "CLOSEDBY", "PathName" });
			Date loClosedDate = ((Property) loContainerProperties.get(0)).getDateValue();
			((Property) loContainerProperties.get(1)).getStringValue();
			String lsPathName = ((Property) loContainerProperties.get(2)).getStringValue();

			// A non-null DateClosed means this container has already been closed once.
			if (loClosedDate != null) {
				RMException.getRMException(2006, 40000, null, new Object[] { this });
			}
			Properties loProperties = ObjectFactory.getProperties();
			Property loClose = ObjectFactory.getProperty("DateClosed");
			loClose.setValue(new Date());
			Property loClosedBy = ObjectFactory.getProperty("CLOSEDBY");
			loClosedBy.setValue(RMUtil._getUserId(loObjectStore));
			Property loReason = ObjectFactory.getProperty("ReasonForClose");
			loReason.setValue(asReasonForClose);
			Property loReopenDate = ObjectFactory.getProperty("ReOpenedDate");
			loReopenDate.setValue((Date) null);
			loProperties.add(loClose);
			loProperties.add(loClosedBy);
			loProperties.add(loReason);
			loProperties.add(loReopenDate);
			
			setProperties(loProperties);

			// The first cascade covers only subfolders that have never been closed (DateClosed is
			// null). They receive the same DateClosed, CLOSEDBY, reason and null ReOpenedDate as
			// this container.
			String lsQuery = "SELECT OIID FROM [RMFolder] WHERE ((this insubfolder '" + RMUtil.getFormattedString(lsPathName) + "')" 
					 + " AND [" + "IsDeleted" + "] = FALSE AND [" + "DateClosed" + "] is null)";
			setChildProperties(lsQuery, loProperties, loObjectStore);
			// The same Properties object is cleared and refilled for the second cascade, which
			// covers subfolders already carrying a ReOpenedDate. The first query skips those
			// because their DateClosed is set.
			loProperties.clear();
			// The ReOpenedDate written here is null, so a reopened child is marked closed again,
			// and ReopenedBy records the user doing this close.
			Property loReOpen = ObjectFactory.getProperty("ReOpenedDate");
			loReOpen.setValue((Date) null);
			loProperties.add(loReOpen);
			Property loReopenBy = ObjectFactory.getProperty("ReopenedBy");
			loReopenBy.setValue(RMUtil._getUserId(loObjectStore));
			loProperties.add(loReopenBy);
			loReason = ObjectFactory.getProperty("ReasonForClose");
			loReason.setValue(asReasonForClose);
			loProperties.add(loReason);

			lsQuery = "SELECT OIID  FROM [RMFolder] WHERE ((this insubfolder '" + RMUtil.getFormattedString(lsPathName) + "')" 
					+ " AND [" + "IsDeleted" + "] = FALSE AND [" + "ReOpenedDate" + "] is not null)";
			setChildProperties(lsQuery, loProperties, loObjectStore);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] close", null, 10000);
		}
		catch (RMException e) {
			RMException.getRMException(2063, 40000, e, new Object[] { getName() });
		}catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[]{this,ex.getMessage()});
		}catch (Exception ex) {
			RMException.getRMException(2063, 40000, ex, new Object[] { getName() });
		}
	}

	public void inActivate(boolean abIsinactive, String asReasonForInactivate) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] inActivate | abIsinactive : < " + abIsinactive + " >, asReasonForInactivate : < {%1} >", new Object[] {
				asReasonForInactivate }, 10000);

		try {
			Properties loActivateProperties = getProperties(new String[] { "Inactive", "PathName" });
			boolean loActivate = ((Property) loActivateProperties.get(0)).getBooleanValue();
			String lsPathName = ((Property) loActivateProperties.get(1)).getStringValue();
			// The request matches the current state when the stored Inactive flag already equals
			// abIsinactive. A false flag and a true flag each take their own error code.
			if (loActivate == abIsinactive) {
				if (!loActivate) 
				{
					RMException.getRMException(2090, 40000, null, new Object[] { this });
				} else if (loActivate) 
				{
					RMException.getRMException(2091, 40000, null, new Object[] { this });
				}
			}

			if (abIsinactive && (asReasonForInactivate == null || asReasonForInactivate.equals(""))) 
			{
				RMException.getRMException(5008, 40000, null, new Object[] { "ReasonForInactivate" });
			}

			// A container cannot be made active again while any parent up to the classification
			// scheme is still inactive.
			if (!abIsinactive && isAnyParentInActive()) {
				RMException.getRMException(5061, 40000, null, new Object[] { getName() });
			}

			Properties loProperties = ObjectFactory.getProperties();
			Property loInactive = ObjectFactory.getProperty("Inactive");
			Property loReason = ObjectFactory.getProperty("ReasonForInactivate");

			loInactive.setValue(abIsinactive);
			loReason.setValue(asReasonForInactivate);

			loProperties.add(loInactive);
			loProperties.add(loReason);
			setProperties(loProperties);
			// Only deactivation cascades to subfolders. Reactivation changes this container alone,
			// and the children stay as they are.
			if (abIsinactive) {

				// Volumes are left out of the cascade
				String lsQuery = "SELECT OIID  FROM [RMFolder] WHERE ((this insubfolder '" + RMUtil.getFormattedString(lsPathName) + "')"
						+ " AND [" + "RMEntityType" + "] &lt;&gt; " + 103 + " AND [" + "IsDeleted" + "] = FALSE AND ["
										+ "InActive" + "] &lt;&gt; TRUE )";

				setChildProperties(lsQuery, loProperties, getObjectStore());
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] inActivate", null, 10000);
		}

		
		catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[]{this,ex.getMessage()});
		}
		catch (RMException rme) {
			if (!abIsinactive) {
				RMException.getRMException(2092, 40000, rme, new Object[] { getName() });
			} else if (abIsinactive) {
				RMException.getRMException(2093, 40000, rme, new Object[] { getName() });
			}
		} catch (Exception ex) {
			if (!abIsinactive) {
				RMException.getRMException(2092, 40000, ex, new Object[] { getName() });
			} else if (abIsinactive) {
				RMException.getRMException(2093, 40000, ex, new Object[] { getName() });
			}
		}
	}

	public void reOpen(boolean abReOpen, String asReasonForClose) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] reOpen | abReOpen : < " + abReOpen + " >", null, 10000);

		try {
			if (!isClosed(false)) {
				RMException.getRMException(5053, 40000, null, new Object[] { this });
			}

			if (abReOpen == isReOpened()) {
				RMException.getRMException(5054, 40000, null, new Object[] { this });
			}

			if (!abReOpen && (asReasonForClose == null || asReasonForClose.trim().equals(""))) {
				RMException.getRMException(5055, 40000, null, new Object[] { this });
			}

			RMFolders loFolders = getParentsExhibitingProp("DateClosed",false);
			Iterator loIterator = loFolders.iterator();

			while (loIterator.hasNext()) {
				ClosableObject loObject = (ClosableObject) loIterator.next();

				if (!loObject.isReOpened()) {
					RMException.getRMException(5058, 40000, null, new Object[] { loObject.getName() });
					
				}
			}

			// Re-closing walks every subfolder that is either open or closed and then reopened.
			// Reopened ones go back through reOpen(false) and open ones through close(), so the
			// whole subtree ends up closed with the same reason.
			if (!abReOpen) {
				String lsQuery = "Select OIID, ID, RMENTITYTYPE from RMFOLDER RMF WHERE RMF.THIS INSUBFOLDER '" + getId() + "'" + " AND ( ( "  
						+ "DateClosed" + " IS NOT NULL AND " + "ReOpenedDate" + " IS NOT NULL ) OR " + " ( "  + "DateClosed" + " IS NULL ) ) AND ["
										+ "IsDeleted" + "] = FALSE ";
				

				RMObjectStore loStore = getObjectStore();
				String lsResultSet = RMUtil._getResultSet(loStore, lsQuery);
				String[] lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				String[] lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
				int liCount = lsArrIds.length;

				// The loop counts down from the last row. The Id and RMEntityType arrays come from
				// the same result set, so the same index names the same row in both.
				while (--liCount >= 0) {
					ClosableObject loObject = (ClosableObject) loStore.getObject(new Integer(lsArrRMEntity[liCount]).intValue(), lsArrIds[liCount]);

					// A failure on one child is handled inside the loop so the walk can go on to
					// the remaining children.
					try {
						if (loObject.isReOpened()) {
							loObject.reOpen(false, asReasonForClose);
						} else {
							loObject.close(asReasonForClose);
						}
					}

					catch (Exception ex) {
						RMException.getRMException(2065, 40000, ex, new Object[] { getName() });
					}

				}
			}
			// With abReOpen true, ReasonForClose is left as stored and only the reopen date and
			// user are set. With false, the reopen date is nulled and the new reason is written.
			Properties loProperties = ObjectFactory.getProperties();
			Property loReOpenDate = ObjectFactory.getProperty("ReOpenedDate");
			Property loReOpenBy = ObjectFactory.getProperty("ReopenedBy");
			Property loReasonForClose = ObjectFactory.getProperty("ReasonForClose");
			if (abReOpen) {
				loReOpenDate.setValue(new Date());
				loReOpenBy.setValue(RMUtil._getUserId(getObjectStore()));
				loProperties.add(loReOpenBy);
			} else {
				loReOpenDate.setValue((Date) null);
				loReasonForClose.setValue(asReasonForClose);
				loProperties.add(loReasonForClose);
			}
			loProperties.add(loReOpenDate);
			setProperties(loProperties);

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] reOpen", null, 10000);
		} catch (RMException rme) 
		{
			if (abReOpen) {
				RMException.getRMException(2065, 40000, rme, new Object[] { getName() });
				
			} else 
			{
				RMException.getRMException(2063, 40000, rme, new Object[] { getName() });
			}
		}

		catch (Exception ex) {
			if (abReOpen) {
				RMException.getRMException(2065, 40000, ex, new Object[] { getName() });
			} else {
				RMException.getRMException(2063, 40000, ex, new Object[] { getName() });
			}
		}
	} 

	/**
	 * Returns the entity types that may be filed here. The result is an empty array when this
	 * container, or a Volume's parents, is inactive, or when a closed-and-not-reopened state
	 * blocks filing.
	 */
	public int[] getAllowedContaineeType() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllowedContaineeType ", null, 10000);

		try {
			int[] liArrAllowedTypes = null;
			boolean lbActiveNotFound = true;
			// For a Volume, the activity of its parents decides the result and not the Volume's
			// own flag.
			if (this instanceof Volume) {
				if (isAnyParentInActive()) {
					// The reason text is prepended to any message already held, so messages build
					// up across calls on the same instance.
					moErrorMessage = "No RM Entity is allowed to be added. Possible reason: " + moErrorMessage;
					liArrAllowedTypes = new int[0];
					lbActiveNotFound = false;
					RMException.getRMException(5062, 40000, null, new Object[] { getParentFolder() });
				}

			} else if (isInActive(false)) {
				moErrorMessage = "No RM Entity is allowed to be added. Possible reason: " + moErrorMessage;
				liArrAllowedTypes = new int[0];
				lbActiveNotFound = false;
				RMException.getRMException(5062, 40000, null, new Object[] { this });
			}

			boolean userCanFileIntoClosedContainer = false;
			// canFileToClosed() runs only when this container is closed and not reopened. Its
			// result also decides whether closed parents are checked below.
			if (isClosed(false) && !isReOpened() && !(userCanFileIntoClosedContainer = canFileToClosed()))
			{
				moErrorMessage = "No RM Entity is allowed to be added. Possible reason: " + moErrorMessage;
				liArrAllowedTypes = new int[0];
				lbActiveNotFound = false;
				RMException.getRMException(5063, 40000, null, new Object[] { this });
			}
			if (lbActiveNotFound) {
				boolean loReopened = true;
				// The closed-parent check is skipped when the user may file into closed
				// containers.
				if (!userCanFileIntoClosedContainer) {
					RMFolders loFolders = getClosedParents(false);
					Iterator loIterator = loFolders.iterator();

					while (loIterator.hasNext()) {
						ClosableObject loContainer = (ClosableObject) loIterator.next();

						if (!loContainer.isReOpened()) {
							loReopened = false;
							break;
						}
					}
				}
				if (loReopened) {
					liArrAllowedTypes = getAllAllowedContaineeType();
				} else {
					liArrAllowedTypes = new int[0];

				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllowedContaineeType | liArrAllowedTypes : < {%1} >", liArrAllowedTypes, 10000);
			return liArrAllowedTypes;

		} 
		
		catch (RMException rme) {

			throw RMException.getRMException(2066, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2066, 40000, ex, new Object[] { getName() });
		}
	}
	
	/**
	 * The method runs two queries, one over subfolders and one over records, and returns true if
	 * either finds an item on hold.
	 */
	public boolean isAnyChildonHold() throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isAnyChildonHold", null, 10000);

		try {
			boolean lbIsAnyChildOnHold = false;
			RMObjectStore loRMObjectStore = getObjectStore();
			String lsID = getId();
			String lsQuery = "SELECT [OIID], [Id], [RMEntityType] FROM [RMFolder] WHERE ([This] INSUBFOLDER '" + lsID
							+ "' AND [OnHold] = TRUE) ";
			String lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
			String[] lsArrFolderIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			lsQuery = "SELECT [OIID], [Id], [RMEntityType] FROM [RecordInfo] WHERE ([This] INSUBFOLDER '" + lsID
							+ "' AND [OnHold] = TRUE) ";
			lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
			String[] lsArrRecordIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");

			// Both arrays must be non-null for true to be returned. A single non-empty list is
			// then enough.
			if (lsArrFolderIds != null && lsArrRecordIds != null && (lsArrFolderIds.length != 0 || lsArrRecordIds.length != 0)) {
				lbIsAnyChildOnHold = true;
				moErrorMessage = "Child  on Hold  in Hierarchy ";
			} else {
				lbIsAnyChildOnHold = false;
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] isAnyChildonHold | lbIsAnyChildOnHold : < " + lbIsAnyChildOnHold + " >", null, 10000);
			return lbIsAnyChildOnHold;
		} 
		
		catch (RMException rme) {

			throw RMException.getRMException(2067, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2067, 40000, ex, new Object[] { getName() });
		}
	}

	
	private boolean canDeclare(String asURLDocument, String[] asArrVersion, RMConnector aoConnector) throws RMException 
	{
		 return aoConnector.canDeclare(asURLDocument, asArrVersion);
	}

	/**
	 * Returns false without contacting any connector when none of the record types 300 to 303 is
	 * allowed here. A failure inside the connector check also gives false rather than an
	 * exception.
	 */
	public boolean canDeclare(String asURL, String[] asArrVersion) throws RMException {
		try 
		{

			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] canDeclare | asURL : < {%1} >, asArrVersion : < {%2} >", new Object[] { asURL, asArrVersion },
					10000);

			// Get the Containee Type of Document
			// ContaineeType contains an array of allowed record types
			// Check if the Document can be filed against any of the Allowed Record Types
			int[] liArrAallowedRecord = getAllowedContaineeType();
		
			if (!containsValue(liArrAallowedRecord, 300)
									&& !containsValue(liArrAallowedRecord, 301) &&
									!containsValue(liArrAallowedRecord, 302)
									&& !containsValue(liArrAallowedRecord, 303)) {
				moErrorMessage = RMString.localize(String.valueOf(2604), "[canDeclare] The Document Cannot Be declared as the containee is not allowed", null);
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] canDeclare | return : < false > {Containee Not Allowed}", null, 10000);
				return false;
			}

			RMConnector loConnector;

			String lsURLDocument = RMUtil._generateDocumentURI(getObjectStore(), asURL);
			// The connector is chosen by the REGISTRATION_ID entry parsed from asURL.
			Map loMap = RMUtil._populateMap(asURL);

			RMDriverManager driverManager = new RMDriverManager();
			loConnector = driverManager.getConnector(getObjectStore(), (String) loMap.get("REGISTRATION_ID"), getSession());

			try {
				boolean lbReturn = canDeclare(lsURLDocument, asArrVersion, loConnector);
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] canDeclare | lbReturn : < " + lbReturn + " >", null, 10000);
				return lbReturn;

			} catch (RMException rme) {

				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] canDeclare | return : < false >, exceptionMessage : < %1 >", rme.getMessage(),
						10000);
				return false;
			}

		} 


		
		catch (RMException rme) {

			throw RMException.getRMException(2068, 40000, rme, new Object[] { getName() });
		} catch (Exception ex) {
			throw RMException.getRMException(2068, 40000, ex, new Object[] { getName() });
		}
	}

	
}
