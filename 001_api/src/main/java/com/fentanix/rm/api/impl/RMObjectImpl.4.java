package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.WriteableMetadataObject;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class RMObjectImpl implements RMObject
{
	private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);
	
	Properties loProps = null;

	public void completePhaseExecution(Date aoNewPhaseExeDate, boolean abTriggerNextPhase) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] completePhaseExecution | aoNewPhaseExeDate : < {%1} >, abTriggerNextPhase : < "+abTriggerNextPhase+" >", new Object[]{aoNewPhaseExeDate}, 10000);
		boolean lbExceptionOccurred = false;		
		try
		{
			Properties loPhaseProperties = this.getProperties(new String[]{"CutoffDate"});
			Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
			// With no cutoff date yet, the cutoff is recalculated before the phase is validated.
			// When not triggering, recalculatephaseretention is set to 3 first so that value is
			// stored before the recalculation runs.
			if(loCuttOffDate == null)
			{
				if(!abTriggerNextPhase)
				{
					Properties loProperties = ObjectFactory.getProperties();
					Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
					loReCalculatePhaseRetention.setValue(3);
					loProperties.add(loReCalculatePhaseRetention);
					((WriteableMetadataObject)this).setProperties(loProperties);
				}
				this.recalculateCuttOff();
			}
			Date loCurrDate =  new Date();
			Date loCurrentExeDate = getPropertyDateValue("CurrentPhaseExecutionDate");
			Date loCPEDate=loCurrentExeDate ;
			int liCPEStatus = getPropertyIntValue("CurrentPhaseExecutionStatus");
			// The stored execution date must be present and not in the future, and the status must
			// be 2, before any date is written.
			this.validatePhaseCompletion(loCPEDate, liCPEStatus);
			
			if(!(this instanceof RecordInfo))
			{
				Date loReOpenDate= getPropertyDateValue("ReOpenedDate");
				if(loReOpenDate != null)
				{
					RMException.getRMException(3023,40000,null,new Object[]{getName()});
				}
			}

			if(abTriggerNextPhase)
			{
				this.validateNewPhaseDate(aoNewPhaseExeDate);
				// An earlier date than the current execution date moves straight on to the next
				// phase, even when the new date is also before today.
				if(aoNewPhaseExeDate.before(loCPEDate))//if new EDate is less than prev EDate, then call next sweep
				{
					
					setCurrentPhasedate(aoNewPhaseExeDate, 3);
					triggerNextPhase();
				}
				else 
				{	
					// A later date triggers the next phase only if it equals the current execution
					// date or is not after now; otherwise nothing is written and the status stays
					// as validated. For example, with a current date of the 1st, a new date of the
					// 5th and today the 10th, the next phase is triggered.
					if(loCPEDate.equals(aoNewPhaseExeDate)||(aoNewPhaseExeDate.before(loCurrDate))||aoNewPhaseExeDate.equals(loCurrDate)) //call next sweep if either dates match or new date is less than system date.
					{	
						setCurrentPhasedate(aoNewPhaseExeDate, 3);
						triggerNextPhase();
					}
				}
			}
			else
			{
				// Without triggering, the new date is stored with status 1 and the next phase is
				// left for a later call.
				setCurrentPhasedate(aoNewPhaseExeDate, 1);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] completePhaseExecution ", null, 10000);
		}
		catch(RMException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		catch(PropertyNotFoundException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(1102, 40000, loEx,new Object[]{this,loEx.getMessage()});
		}
		catch(Exception loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		finally
		{
			// Every caught failure, including one raised after some properties were already saved,
			// ends in rollback_currPhExecStatus.
			if(lbExceptionOccurred)
			{
				rollback_currPhExecStatus();
			}		
		}
	}
	
	/**
	 * Completes phase execution. If abTriggerNextPhase is false, the new date is stored as the current
	 * phase execution date with a pending status; otherwise the phase is completed and the next phase triggered.
	 * 
	 * @param aoNewPhaseExeDate
	 * @throws RMException
	 */
	public void completePhaseExecution(Date aoNewPhaseExeDate, boolean abTriggerNextPhase, boolean abHasCutOfAction) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] completePhaseExecution | aoNewPhaseExeDate : < {%1} >, abTriggerNextPhase : < "+abTriggerNextPhase+" >", new Object[]{aoNewPhaseExeDate}, 10000);
		boolean lbExceptionOccurred = false;		
		try
		{
			// The cutoff checks and phase validation run only when the object has a cutoff action.
			// Without one, only the reopened check and the comparison with the current time decide
			// whether to trigger.
			if(abHasCutOfAction)
			{
				// The three values are read in one call; positions 0, 1 and 2 follow the order of
				// the requested names.
				Properties loPhaseProperties = this.getProperties(new String[]{"CutoffDate", "CurrentPhaseExecutionDate", "CurrentPhaseExecutionStatus"});
				Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
				if(loCuttOffDate == null)
				{
					if(!abTriggerNextPhase)
					{
						Properties loProperties = ObjectFactory.getProperties();
						Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(3);
						loProperties.add(loReCalculatePhaseRetention);
						((WriteableMetadataObject)this).setProperties(loProperties);
					}
					if(abHasCutOfAction)
						this.recalculateCuttOff();
				}
				Date loCurrDate =  new Date();
				Date loCPEDate= ((Property)loPhaseProperties.get(1)).getDateValue() ;
				int liCPEStatus = ((Property)loPhaseProperties.get(2)).getIntValue();
				this.validatePhaseCompletion(loCPEDate, liCPEStatus);

				if(!(this instanceof RecordInfo))
				{
					Date loReOpenDate= getPropertyDateValue("ReOpenedDate");
					if(loReOpenDate != null)
					{
						RMException.getRMException(3023,40000,null,new Object[]{getName()});
					}
				}

				if(abTriggerNextPhase)
				{
					this.validateNewPhaseDate(aoNewPhaseExeDate);
					if(aoNewPhaseExeDate.before(loCPEDate))//if new EDate is less than prev EDate, then call next sweep
					{
						
						setCurrentPhasedate(aoNewPhaseExeDate, 3);
						triggerNextPhase();
					}
					else 
					{	
						if(loCPEDate.equals(aoNewPhaseExeDate)||(aoNewPhaseExeDate.before(loCurrDate))||aoNewPhaseExeDate.equals(loCurrDate)) //call next sweep if either dates match or new date is less than system date.
						{	
							setCurrentPhasedate(aoNewPhaseExeDate, 3);
							triggerNextPhase();
						}
					}
				}
				else
				{
					setCurrentPhasedate(aoNewPhaseExeDate, 1);
				}
			}
			else
			{
				if(!(this instanceof RecordInfo))
				{
					Date loReOpenDate= getPropertyDateValue("ReOpenedDate");
					if(loReOpenDate != null)
					{
						RMException.getRMException(3023,40000,null,new Object[]{getName()});
					}
				}

				if(abTriggerNextPhase)
				{
					Date loCurrDate =  new Date();
					// Without a cutoff action, a new date that is after now is ignored: nothing is
					// written and the next phase is not triggered.
					if((aoNewPhaseExeDate.before(loCurrDate))||aoNewPhaseExeDate.equals(loCurrDate)) //call next sweep if new date is not after system date.
					{	
						setCurrentPhasedate(aoNewPhaseExeDate, 3);
						triggerNextPhase();
					}
				}
				else
				{
					setCurrentPhasedate(aoNewPhaseExeDate, 1);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] completePhaseExecution ", null, 10000);
		}
		catch(RMException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		catch(PropertyNotFoundException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(1102, 40000, loEx,new Object[]{this,loEx.getMessage()});
		}
		catch(Exception loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		finally
		{
			if(lbExceptionOccurred)
			{
				rollback_currPhExecStatus();
			}		
		}
	}
	
	void validatePhaseCompletion(Date aoCPEDate, int aiCPEStatus)
	{
		if(aoCPEDate == null)
		{
			RMException.getRMException(5041, 40000, null,new Object[]{getName()});
		}

		else if(aoCPEDate.after(new Date()))
		{
			RMException.getRMException(4201, 40000, null,new Object[]{getName()});
		}
		else if(aiCPEStatus != 2)
		{
			RMException.getRMException(4239, 40000, null,null);
		}
	}
	
	void validateNewPhaseDate(Date aoNewPhaseExeDate)
	{
		if(aoNewPhaseExeDate == null)
		{
			RMException.getRMException(5040, 40000, null, null);
		}
		else if(aoNewPhaseExeDate.after(new Date()))
		{
			RMException.getRMException(4202, 40000, null,null);
		}
	}
	
	private void setCurrentPhasedate(Date aoDate, int aiWFStatus)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setCurrentPhasedate | aoDate : < {%1} >, aiWFStatus : < "+aiWFStatus+" >", new Object[]{aoDate}, 10000);
		try
		{
			Properties loProperties = ObjectFactory.getProperties();
			Property loCPEStatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
			loCPEStatus.setValue(aiWFStatus);
			loProperties.add(loCPEStatus);
			
			// With status 1 a null date is skipped, so the stored execution date is kept and only
			// the status changes.
			if(aiWFStatus == 1 && aoDate != null)
			{
				Property loCPEDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
				loCPEDate.setValue(aoDate);
				loProperties.add(loCPEDate);
			}
			// With status 3 the execution date is always written as null, whatever date was passed
			// in, so a completed phase leaves no current execution date behind.
			if(aiWFStatus == 3)
			{
				Property loCPEDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
				loCPEDate.setValue((Date)null);
				loProperties.add(loCPEDate);
			}
			// The current action type and cutoff date are read from the stored object, not from
			// the pending properties built above, so they reflect the state before this update is
			// saved.
			Properties loProps = this.getProperties(new String[]{"CurrentActionType","CutoffDate"});		
			int liCAType = ((Property)loProps.get(0)).getIntValue();
			// Only a status 3 update on an object whose current action type is 6 closes it and
			// stamps the cutoff date; any other combination leaves both untouched.
			if(aiWFStatus == 3 && liCAType== 6)
			{
				if(this instanceof ClosableObject)
				{
					if(!((ClosableObject)this).isClosed(false))
					{
						// Objects whose implementation type is 602 keep their open state here even
						// when the other close conditions hold.
						if(getRMImplementationType() != 602)
							((ClosableObject)this).close("Closed by sweep");
					}
				}
				((Property)loProps.get(1)).getDateValue();
				Property loPropCutOffDate = ObjectFactory.getProperty("CutoffDate");
				// The cutoff date becomes the date passed in, which in the status 3 path is the
				// new phase execution date.
				loPropCutOffDate.setValue(aoDate);
				loProperties.add(loPropCutOffDate);
			}
			
			// The decision date is the system time of this call, not the phase date, so it can
			// differ from the cutoff date written above.
			if(aiWFStatus == 3)
			{
				Property loPropCPDDate = ObjectFactory.getProperty("CurrentPhaseDecisionDate");
				loPropCPDDate.setValue(new Date());
				loProperties.add(loPropCPDDate);
			}
			((WriteableMetadataObject)this).setProperties(loProperties);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setCurrentPhasedate ", null, 10000);
		}
		catch(PropertyNotFoundException loEx)
		{
			RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}			
	}
	
	private void triggerNextPhase() throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] triggerNextPhase ", null, 10000);
		DispositionSchedule loSchedule = null;
		loSchedule = getAssociatedSchedule();
		// Without an associated schedule no next phase is triggered, and the status and dates
		// written before this call remain.
		if(loSchedule != null)
		{
			loSchedule.triggerNextPhase(this);
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] triggerNextPhase ", null, 10000);
	}
	
	private DispositionSchedule getAssociatedSchedule() throws RMException
	{

		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedSchedule ", null, 10000);
			// The schedule comes from the object named in CutoffInheritedFrom, not from this
			// object directly.
			String loStr = getPropertyStringValue("CutoffInheritedFrom");
			int liType = getObjectStore().getRMEntityType(loStr);
			DispositionAllocatableObject loObject = (DispositionAllocatableObject)this.getObjectStore().getObject(liType, loStr);
				
			DispositionSchedule loSchedule = loObject.getAssociatedDisposalSchedule();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedSchedule | loSchedule : < "+loSchedule+" >", null, 10000);
			return loSchedule;
		}
		catch(PropertyNotFoundException loEx)
		{
			throw RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}
	}
	 
	/**
     * Removes duplicate IsVitalRecord property from properties and returns the properties as a name-value map.
	 */
	protected Map getPropertiesMap(Properties aoProp)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertiesMap |  aoProp : < {%1} >", new Object[]{aoProp}, 10000);
		Map loMap = new HashMap();
		if(null == aoProp)
		{
			// A null input yields an empty map; the caller's reference is not changed.
			aoProp = ObjectFactory.getProperties();
		}
		int liPropSize = aoProp.size();
		int propertyToRemove = -1;
		for(int liCount=0; liCount<liPropSize; liCount++)
		{
			Property loProperty = (Property)aoProp.get(liCount);
			// Only a repeated IsVitalRecord is treated as a duplicate. For any other name the
			// later value replaces the earlier one in the map and the entry stays in aoProp.
			if("IsVitalRecord".equals(loProperty.getName()) && loMap.containsKey(loProperty.getName())) 
			{
				// Only the index of the last duplicate is kept. With three IsVitalRecord entries,
				// only the third is removed from aoProp.
				propertyToRemove = liCount;
			}
			else
			{
				loMap.put(loProperty.getName(), loProperty.getValue());
			}
		}
		if(propertyToRemove >=0)
			aoProp.remove(propertyToRemove);
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertiesMap |  loMap : < {%1} >", new Object[]{loMap}, 10000);
		return loMap;
	}

	/**
	 * Validates the given vital properties and applies them to this object.
	 * 
	 * @param aoProperties
	 *            - vital properties to set
	 */
	public void setVital(Properties aoProperties) throws RMException
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setVital |  aoProperties : < {%1} >", new Object[]{aoProperties}, 10000);
			// Null or empty properties are reported before validation so that nothing is written.
			if(aoProperties == null || (aoProperties.size() == 0))
			{
				RMException.getRMException(5067,40000,null,null);
			}
			validateVitalproperties(aoProperties);
			((WriteableMetadataObject)this).setProperties(aoProperties);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setVital ", null, 10000);
		}
		catch (RMException loEx)
		{
			RMException.getRMException(5135,40000,loEx,new Object[] {this.getName()});
		}
		catch(Exception loEx)
		{
			RMException.getRMException(5135,40000,loEx,new Object[] {this.getName()});
		}
	}

	/**
	 * Updates vital status for object
	 * @param aoVitalReviewDate - review date
	 * @param aoCurrVitalReviewDate - current review date
	 */
	public void updateVitalStatus(Date aoVitalReviewDate, Date aoCurrVitalReviewDate)
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateVitalStatus  | aoVitalReviewDate : < {%1} >, aoNextVitalReviewDate : < {%2} > ", new Object[]{aoVitalReviewDate, aoCurrVitalReviewDate}, 10000);
			int loVitalWorkflowStatus =getPropertyIntValue("VitalWorkflowStatus");
			// A status of 2 allows the update even when the object is no longer vital.
			if(isVital() || loVitalWorkflowStatus==2)
			{
				Properties loProperties = ObjectFactory.getProperties();
				if(aoCurrVitalReviewDate != null)
				{
					Property loVRDateProp = ObjectFactory.getProperty("VitalRecordReviewDate");
					loVRDateProp.setValue(aoCurrVitalReviewDate);
					loProperties.add(loVRDateProp);
					Properties loVitalProperties = this.getProperties(new String[]{"VitalRecordNextReviewDate"});
					Date loNextReviewDate = ((Property)loVitalProperties.get(0)).getDateValue();
					// The next review date is moved forward only when the current review date is
					// later than the stored one; it is never moved back.
					if(aoCurrVitalReviewDate.after(loNextReviewDate))
					{
						Property loVRNextDateProperty = ObjectFactory.getProperty("VitalRecordNextReviewDate");
						loVRNextDateProperty.setValue(aoCurrVitalReviewDate);
						loProperties.add(loVRNextDateProperty);
					}
				}
				Property loVRWorkFlowStatusProperty = ObjectFactory.getProperty("VitalWorkflowStatus");
				// The workflow status becomes 3 even when no review date is given.
				loVRWorkFlowStatusProperty.setValue(3);
				loProperties.add(loVRWorkFlowStatusProperty);
				
				((WriteableMetadataObject)this).setProperties(loProperties);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateVitalStatus", null, 10000);
		}
		catch(PropertyNotFoundException loEx)
		{
			RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}
		catch (Exception loEx)
		{
			RMException.getRMException(5136,40000,loEx,new Object[] {this.getName()});
		}
	}
		
	/**
	 * Invoked when the vital sweep runs. Calculates the review and next review dates
	 * and sets the vital workflow status.
	 * @throws RMException
	 */
	public void executeVital() throws RMException
	{
		try 
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] executeVital ", null, 10000);
			Properties loVitalProperties = this.getProperties(new String[]{"VitalWorkflowStatus", "VitalSweepDate",
					"VitalRecordReviewDate","VitalRecordNextReviewDate","VitalRecordDisposalTrigger"});
						
			if(isVital())
			{				
				int loVitalWorkStatus = ((Property)loVitalProperties.get(0)).getIntValue();
				Date loVitalSweepDate = ((Property)loVitalProperties.get(1)).getDateValue();
				
				/* Get the property details of the disposition trigger: last modified, date and time, cycle periods. */
				CustomObject loVitalTrigger = (CustomObject)((Property)loVitalProperties.get(4)).getValue();
				Properties loPropertiesVitalTrigger = loVitalTrigger.getProperties(new String[]{"DateLastModified", "DateTime", "CycleYears", "CycleMonths", "CycleDays"});

				Date loDipTriLastMod = ((Property)loPropertiesVitalTrigger.get(0)).getDateValue();
				Date loDateTime = ((Property)loPropertiesVitalTrigger.get(1)).getDateValue();
				// Negative cycle values count as zero, so a trigger with all values at zero or
				// below is reported as having no cycle.
				int liCycleYears = (((Property)loPropertiesVitalTrigger.get(2)).getIntValue()<0)? 0 : ((Property)loPropertiesVitalTrigger.get(2)).getIntValue();
				int liCycleMonths = (((Property)loPropertiesVitalTrigger.get(3)).getIntValue()<0)? 0 : ((Property)loPropertiesVitalTrigger.get(3)).getIntValue();
				int liCycleDays = (((Property)loPropertiesVitalTrigger.get(4)).getIntValue()<0)? 0 : ((Property)loPropertiesVitalTrigger.get(4)).getIntValue();

				if(liCycleYears <=0 && liCycleMonths <= 0 && liCycleDays <= 0)
				{
					RMException.getRMException(5059,40000,null,new Object[]{loVitalTrigger.getName()});
				}

				Date loReviewDate = ((Property)loVitalProperties.get(2)).getDateValue();
				Date loNextReviewDate = ((Property)loVitalProperties.get(3)).getDateValue();
				
				// The trigger date is cloned before its time is cleared, so the date held in
				// loDateTime keeps its time for the calculations below.
				Date loDateTimeWithZeroTimeComponent = (Date)loDateTime.clone();
				loDateTimeWithZeroTimeComponent = settingTimeComponentasZero(loDateTimeWithZeroTimeComponent);
					
				/*
				 * Disposition trigger modified since the last vital sweep, or the review
				 * was completed: recalculate the review dates.
				 */
				if(!loDipTriLastMod.equals(loVitalSweepDate) || loVitalWorkStatus==3)
				{
					if(loNextReviewDate == null)
					{
				
						Date loVitalDeclareDate = this.getPropertyDateValue("VitalRecordDeclareDate");
						Date loVitalDeclareDateWithZeroTimeComponent = null;
						if(loVitalDeclareDate != null)
							loVitalDeclareDateWithZeroTimeComponent = settingTimeComponentasZero((Date)loVitalDeclareDate.clone());
						// A declare date later than the trigger date, compared by day only, sets
						// the first review date from the declare date; otherwise the first review
						// is the trigger date.
						if(loVitalDeclareDate!=null && loVitalDeclareDateWithZeroTimeComponent.after(loDateTimeWithZeroTimeComponent))
						{	
							loReviewDate = calculatedLaunchDate(loVitalDeclareDate,loDateTime,liCycleDays,liCycleMonths, liCycleYears,1);
						}
						else
						{
							loReviewDate = loDateTime;
						}							
					}
					else
					{
						// When a next review date exists, it becomes the current review date and
						// the following date is derived from it.
						loReviewDate = loNextReviewDate;
					}
					loNextReviewDate = calculatedNextLaunchDate(loReviewDate, loDateTime, liCycleDays,liCycleMonths, liCycleYears,1);

					Properties loProperties = ObjectFactory.getProperties();
					Property loVitalSweepProperty = ObjectFactory.getProperty("VitalSweepDate");
					// The sweep date is set to the trigger's last-modified time, so the next sweep
					// skips the recalculation unless the trigger changes again or the status
					// returns to 3.
					loVitalSweepProperty.setValue(loDipTriLastMod);
					loProperties.add(loVitalSweepProperty);
					
					Property loVRRProperty = ObjectFactory.getProperty("VitalRecordReviewDate");
					loVRRProperty.setValue(loReviewDate);
					loProperties.add(loVRRProperty);
					Property loNextVRRProperty = ObjectFactory.getProperty("VitalRecordNextReviewDate");
					loNextVRRProperty.setValue(loNextReviewDate);
					loProperties.add(loNextVRRProperty);
					Property loNextVWfStatus = ObjectFactory.getProperty("VitalWorkflowStatus");
					// Resetting the workflow status to 1 starts a new review cycle.
					loNextVWfStatus.setValue(1);
					loProperties.add(loNextVWfStatus);
					((WriteableMetadataObject)this).setProperties(loProperties);
					RMException.getRMException(3067, 20000, null, new Object[]{getName()});

				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] executeVital ", null, 10000);
		}
		catch(RMException loEx)
		{
			RMException.getRMException(4515, 40000, loEx, new Object[]{getName()});
		}
		catch (PropertyNotFoundException loEx) 
		{
			RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}
		catch (Exception loEx)
		{
			RMException.getRMException(4515, 40000, loEx, new Object[]{getName()});
		}
	}
}
