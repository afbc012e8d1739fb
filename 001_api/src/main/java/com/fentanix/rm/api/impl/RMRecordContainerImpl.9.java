package com.fentanix.rm.api.impl;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObjects;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public abstract class RMRecordContainerImpl extends RMFolderImpl
		implements RMRecordContainer, HierarchyParent {
	private static final RMLogger moRMLogger =
		RMLogger.getLogger(RMRecordContainerImpl.class);

	protected void destroyEmptyContainerFromParent(boolean abSave) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] destroyEmptyContainer | abSave : < " + abSave + " >",
					null, 10000);

			ReadableMetadataObjects loChildren = (ReadableMetadataObjects) this.getContainees();
			loChildren = loChildren.filterByProperty("IsDeleted", 1, false);
			if (loChildren.size() == 0) {
				if (getState() != -9996) {
					setFinalPhaseDataOnEntity(this);
					auditEvent(4,
						"", 0);						
				}

				if(IS_DESTROY_CALLED_FROM_TRANSFER)
					setFinalPhaseDataOnEntity(this);

				updateDisposalAuthorizedBy();
				setState(-9996);
				delete(abSave,"Deletion done as a result of destroy action.");
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] destroyEmptyContainer", null, 10000);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
			40000, ex, new Object[] { this, ex.getMessage() });
		}
	}

	/**
	 * Adjusts the phase retention recalculation flag when abFlag is set and then
	 * calls {@link RMFolderImpl#setProperties(Properties)}.
	 */
	public void setProperties(Properties aoProperties, boolean abFlag) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setProperties | setProperties(Properties, boolean) : < {%1} > , abFlag : < "
						+ abFlag + " >", aoProperties, 10000);
		try {
			if (abFlag) {
				int liRecalculate = this
						.getPropertyIntValue("recalculatephaseretention");
				Map loMap = getPropertiesMap(aoProperties);

				if (!loMap.containsKey("recalculatephaseretention")
						|| ((Integer) loMap.get("recalculatephaseretention"))
								.intValue() != 5) {

					if (liRecalculate ==
							4) {
						Property loReCalculatePhaseRetention = ObjectFactory
								.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention
								.setValue(0);
						aoProperties.add(loReCalculatePhaseRetention);
					} else if (liRecalculate == 2) {
						Property loReCalculatePhaseRetention = ObjectFactory
								.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(1);
						aoProperties.add(loReCalculatePhaseRetention);
					}
				}
			}
			super.setProperties(aoProperties);
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] setProperties(Properties, boolean) ", null, 10000);
		} catch (Exception ex) {
			RMException.getRMException(2097,
					40000, ex, new Object[] { getName() });
		}
	}

	@Override
	public void setProperties(Properties aoProperties) {
		super.setProperties(aoProperties);
	}
	
	/**
	 * set property on the object that are referred in query built using
	 * the select query statement passed in input along with values from
	 * the aoProperties parameter.
	 * @param asSelectQuery
	 * @param aoProperties
	 * @param aoObjectStore
	 */
	private void setChildProperties(String asSelectQuery, 
			Properties aoProperties, RMObjectStore aoObjectStore){
	    
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setChildProperties | asSelectQuery : < {%1} >, aoProperties : < {%2} >," +
				"aoObjectStore : < {%3} >",
				new Object[] {asSelectQuery, aoProperties,aoObjectStore}, 
				10000);

		String lsQueryXML = null;
		if(!"".equals(RMUtil.checkNull(asSelectQuery))) {
			//build the xml query statements
			lsQueryXML = new StringBuilder()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
				.append("<request><objectstores ><objectstore id='")
				.append(aoObjectStore.getName()).append("'/>")
				.append("</objectstores><querystatement > ")
				.append(asSelectQuery).append(" </querystatement>")
				.append(" <options objectasid=\"false\"/></request>").toString();
		
			//Construct a search object
			Search loSearch = ObjectFactory.getSearch(this.getSession());
			//Run the search
			BaseObjects loBaseObjects = loSearch.singleObjectTypeExecute(lsQueryXML,
					2);
			if (loBaseObjects != null && loBaseObjects.size() > 0) {
				for (int liIndex = 0, liSize = loBaseObjects.size(); liIndex < liSize; liIndex++) {
					WriteableMetadataObject loCloseObject = 
						(WriteableMetadataObject) loBaseObjects.get(liIndex);
					if(loCloseObject != null)
						loCloseObject.setProperties(aoProperties);
				}//end for
			}//end if
		}//end if
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] setChildProperties", null, 10000);
	}//end method

    public void applyDisposalScheduleInheritance(DispositionSchedule aoDispSchedule,
            int aiapplyInheritTo) throws RMException {
        int liSize;

        String lsScheduleInheritedFromId;

        String lsEntityId = this.getId();

        try {
            BaseObjects loBaseObjects = this.getContainees(
                    new int[] { 102, 101, 
                    105, 108, 
                    110, 106, 214 }, true);

            if (loBaseObjects != null && loBaseObjects.size() > 0) {
                for (int liIndex = 0, liSizeForLoop = loBaseObjects.size(); liIndex < liSizeForLoop; liIndex++) {
                    BaseObject loBaseObject = (BaseObject) loBaseObjects.get(liIndex);
                    if (loBaseObject instanceof DispositionAllocatableObject) {
                        DispositionAllocatableObject loDisposalObject = (DispositionAllocatableObject) loBaseObject;

                        if (loDisposalObject != null) {
                            lsScheduleInheritedFromId = loDisposalObject
                                    .getPropertyStringValue("DisposalScheduleInheritedFrom");

                            switch (aiapplyInheritTo) {
                            case 1:
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(
                                                aoDispSchedule, 1);
                                    }
                                }
                                break;
                            case 2:
                                loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                if (loDisposalObject instanceof RMRecordContainer) {
                                    loDisposalObject.applyDisposalScheduleInheritance(aoDispSchedule, 1);
                                }
                                break;
                            case 3:
                                ArrayList loArrayList = new ArrayList();
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    loArrayList.add(loDisposalObject);
                                } else if (!lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Force inherit
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue(lsEntityId);
                                    loProperties.add(loProperty);
                                    loDisposalObject.setProperties(loProperties);

                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule); 
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(aoDispSchedule, 1);
                                    }
                                }
                                liSize = loArrayList.size();
                                if (liSize > 0) {
                                    // Don't inherit
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue((String) null);
                                    loProperties.add(loProperty);

                                    for (int liCount = 0; liCount < liSize; liCount++) {
                                        DispositionAllocatableObject loDisposalObj = (DispositionAllocatableObject) loArrayList
                                                .get(liCount);
                                        loDisposalObj.setProperties(loProperties);
                                    }
                                }
                                break;
                            case 4:
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Force Inherit
                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(
                                                aoDispSchedule, 1);
                                    }
                                } else if (!lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Set Self as parent
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue(lsEntityId);
                                    loProperties.add(loProperty);
                                    loDisposalObject.setProperties(loProperties);
                                    // Force Inherit
                                    loDisposalObject.allocateDisposalSchedule(aoDispSchedule);
                                    if (loDisposalObject instanceof RMRecordContainer) {
                                        loDisposalObject.applyDisposalScheduleInheritance(
                                                aoDispSchedule, 1);
                                    }
                                }
                                break;
                            case 5:
                                if (lsEntityId
                                        .equalsIgnoreCase(lsScheduleInheritedFromId)) {
                                    // Do not inherit further
                                    Properties loProperties = ObjectFactory.getProperties();
                                    Property loProperty = ObjectFactory
                                            .getProperty("DisposalScheduleInheritedFrom");
                                    loProperty.setValue((String) null);
                                    loProperties.add(loProperty);
                                    loDisposalObject.setProperties(loProperties);
                                }
                                break;
                            default:
                                break;
                            }
                        } else {
                            if (loDisposalObject instanceof RMRecordContainer
                                && aiapplyInheritTo != 5) {
                                loDisposalObject.applyDisposalScheduleInheritance(aoDispSchedule, 1);
                            }
                        }

                    }
                }
            }
        } catch (PropertyNotFoundException ex) {
            throw RMException.getRMException(
                    1102, 40000, ex,
                    new Object[] { this, ex.getMessage() });
        } catch (Exception ex) {
            throw RMException.getRMException(2088,
                    40000, ex, new Object[] { this, ex.getMessage() });
        }
    }

	final void validateDestoyifanyChildOtherPhase() {

		RMObjectStore loObjecStore = getObjectStore();

		RMObjects loChildWithDifferntScheduleData = new RMCollection();

		String lsResultSet;
		String lsArrIds[];
		String lsArrRMEntity[];
		String loStringQuery = new StringBuilder().append(" SELECT OIID, ID, RMENTITYTYPE ")
				.append("FROM RMFOLDER RMF  WHERE RMF.THIS INSUBFOLDER  '").append(getId())
				.append("' AND ").append("CurrentPhaseExecutionDate")
				.append(" IS NOT NULL  AND ")
				.append("IsDeleted").append(" = false ").append("AND ")
				.append("IsFinalPhaseCompleted").append(" =  false AND ")
				.append("LastSweepDate").append(" IS NOT NULL ").toString();

		lsResultSet = RMUtil._getResultSet(loObjecStore, loStringQuery);
		lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
		lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet,
				"RMEntityType");

		for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
			loChildWithDifferntScheduleData.add(loObjecStore.getObject(Integer.valueOf(lsArrRMEntity[liCount]).intValue(),
					lsArrIds[liCount]));
		}

	    loStringQuery = new StringBuilder().append(" SELECT OIID, ID, RMENTITYTYPE ")
		.append("FROM RECORDINFO RMF  WHERE RMF.THIS INSUBFOLDER  '").append(getId())
		.append("' AND ").append("CurrentPhaseExecutionDate")
		.append(" IS NOT NULL  AND ")
		.append("IsDeleted").append(" = false ").append("AND ")
		.append("IsFinalPhaseCompleted").append(" =  false AND ")
		.append("LastSweepDate").append(" IS NOT NULL ").toString();

	    lsResultSet = RMUtil._getResultSet(this.getObjectStore(), loStringQuery);
	    lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
	    lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet,
			"RMEntityType");

	    for (int liCount = 0; liCount < lsArrIds.length; liCount++) {
		loChildWithDifferntScheduleData.add(loObjecStore.getObject(Integer.valueOf(lsArrRMEntity[liCount]).intValue(),
				lsArrIds[liCount]));
	    }

	    if (loChildWithDifferntScheduleData.size() != 0) {
			RMException.getRMException(
					4210,
					40000, null, new Object[] { this.getName() });
		}
	}
	
	public void clearDispositionSchedule(int aiClearSchedule) throws RMException {
		if (!(this instanceof Volume)) {
			RMObjects loRMObjects = getChildsForClearDispositionSchedule(this,
					aiClearSchedule);
			Iterator loIterator = loRMObjects.iterator();
			RMObjectImpl loRMObject = null;
			while (loIterator.hasNext()) {
				loRMObject = (RMObjectImpl) loIterator.next();
				resetDispositionData(loRMObject);
			}
		}
	}

	// reset disposition data on RMObject
	private void resetDispositionData(
			RMObjectImpl aoRMRecordContainerImpl) {
		Properties loProps = ObjectFactory.getProperties();

		Property loDisposalSchedule = ObjectFactory.getProperty("DisposalSchedule");
		Property loCuttOffDate = ObjectFactory.getProperty("CutoffDate");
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

		loDisposalSchedule.setValue((CustomObject) null);
		loCuttOffDate.setValue((Date) null);
		loCurrentPhaseExecutionDate.setValue((Date) null);
		loCurrentPhaseExecutionStatus.setValue((String) null);
		loCurrentPhaseDecisionDate.setValue((Date) null);
		loCurrentPhaseAction.setValue((CustomObject) null);
		loCurrentPhaseReviewDecision.setValue((String) null);
		loRecalculatePhaseRetention.setValue(1);
		loCuttOffInheritedFrom.setValue((String) null);
		loCurrentActionType.setValue((Integer) null);
		loLastSweepDate.setValue((Date) null);

		loProps.add(loDisposalSchedule);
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

		aoRMRecordContainerImpl.setProperties(loProps);

	}

	// returns the container itself and, when aiClearSchedule is 2, its undeleted
	// descendants whose cutoff is inherited from it
	private RMObjects getChildsForClearDispositionSchedule(
			RMRecordContainer aoRMRecordContainer, int aiClearSchedule)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getChildsForClearDispositionSchedule | aoRMRecordContainer : < {%1} >",
				aoRMRecordContainer, 10000);
		
		String lsRMRecordContainer = aoRMRecordContainer.getId();
		RMObjects loAllChilds = new RMCollection();
		loAllChilds.add(aoRMRecordContainer);

		if (aiClearSchedule == 2) {

			RMObjectStore loRMObjStr = getObjectStore();

			RMObject loRMObject;
			String lsResultSet;
			String lsArrIds[];
			String lsArrRMEntity[];
			int liCount;

			String asQueryString = new StringBuilder()
					.append("SELECT Id")
					.append(" , RMENTITYTYPE FROM RMFOLDER RMF WHERE RMF.THIS INSUBFOLDER")
					.append(" '").append(lsRMRecordContainer).append("'  AND ")
					.append("IsDeleted")
					.append(" = false AND ").append("CutoffInheritedFrom")
					.append(" = ").append(lsRMRecordContainer).toString();

			lsResultSet = RMUtil._getResultSet(loRMObjStr,
					asQueryString); // passing the query object and fetching the
									// resultset
			lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
			for (liCount = 0; liCount < lsArrIds.length; liCount++) {
				loRMObject = (RMObject) loRMObjStr.getObject(new Integer(lsArrRMEntity[liCount])
						.intValue(), lsArrIds[liCount]);
				loAllChilds.add(loRMObject);
			}

			asQueryString = new StringBuilder()
					.append(" SELECT Id, RMENTITYTYPE FROM RECORDINFO RMF WHERE RMF.THIS INSUBFOLDER")
					.append(" '").append(lsRMRecordContainer).append("'  AND ")
					.append("IsDeleted")
					.append(" = false AND ")
					.append("AssociatedRecordType")
					.append(" IS NULL AND ")
					.append("CutoffInheritedFrom").append(" = ")
					.append(lsRMRecordContainer).toString();

			lsResultSet = RMUtil._getResultSet(
					loRMObjStr, asQueryString);

			lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
			lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet,
					"RMEntityType");

			for (liCount = 0; liCount < lsArrIds.length; liCount++) {
				loRMObject = (RMObject) loRMObjStr.getObject(new Integer(lsArrRMEntity[liCount])
						.intValue(), lsArrIds[liCount]);
				loAllChilds.add(loRMObject);
			}

		}//end if
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] getChildsForClearDispositionSchedule",
				null, 10000);
		return loAllChilds;
	}

	// get all containee types in comma separated list
	protected String getAllowedRMContaineeTypes(Values aoValues) {

		String lsVals = "";

		if (aoValues != null) {
			StringBuffer sb = new StringBuffer();

			for (int i = 0, liSize = aoValues.size(); i < liSize; i++) {
				Value loVal = (Value) aoValues.get(i);
				if (i > 0) {
					sb.append(",");
				}
				sb.append(Integer.toString(
						loVal.getIntValue()));
			}
			lsVals = sb.toString();
		}
		return lsVals;
	}

	private RecordInfo performVersioningCheck(Map loMap, Properties props) {
		RecordInfo loRecordVersionTip = null;
		if (loMap.containsKey("PreviousVersionRecord")	&& loMap.get("PreviousVersionRecord") != null) {
			RecordInfo loRecordToBeVersioned = new RecordInfoImpl(
					(Document) loMap.get("PreviousVersionRecord"));

			loRecordVersionTip = ((RecordInfoImpl) loRecordToBeVersioned)
					.getVersionTipRecord();

			int liDocMask = loRecordToBeVersioned.getAccessMask();
			boolean lbModifyPerm;
			if ((liDocMask & 2) == 0)
				lbModifyPerm = false;
			else
				lbModifyPerm = true;
			if (!lbModifyPerm)
				RMException.getRMException(
						2595,
						40000, null, new Object[] { null });
			
			// Change the PreviousVersionRecord to point to newly created version
			// tip, in property write structure
			int liPropSize = props.size();
			for (int liCount = 0; liCount < liPropSize; liCount++) {
				Property loProperty = (Property) props.get(liCount);
				String name = loProperty.getName();
				if (name != null && name.equals("PreviousVersionRecord")) {
					loProperty.setValue(loRecordVersionTip.thisBaseObject());
					return loRecordVersionTip;
				}
			}

		}
		return loRecordVersionTip;
	}
	
	private int setVersionNumber(RecordInfo loRecordVersionTip,
			Properties recProps) {
		int versionNum = 1;
		if (loRecordVersionTip != null) {
			try {
				versionNum = 
					loRecordVersionTip
							.getPropertyIntValue("RecordVersion");
			} catch (PropertyNotFoundException ex) {
				RMException.getRMException(
						1102,
						40000, null, new Object[] { null });
			}
			if (versionNum == Integer.MIN_VALUE)
				versionNum = 2;
			else
				versionNum++;
		}
		Property intProperty = ObjectFactory
				.getProperty("RecordVersion");
		intProperty.setValue(versionNum);
		recProps.add(intProperty);
		return versionNum;
	}

}
