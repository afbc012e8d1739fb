package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.Hold;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.Holds;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMCustomObjects;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.WriteableMetadataObject;

import filenet.vw.api.VWSession;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class RMObjectImpl implements RMObject
{
	private static final RMLogger moRMLogger = RMLogger.getLogger( RMObjectImpl.class );
	Properties loProps = null;
	
	protected void addDiposalPhase( RMObject aoRMObject, CustomObject aoPhaseObject )
	{
		try
		{	
			LoggingUtil.setLoggerMessage( moRMLogger,
										  "[enter] addDiposalPhases"+
										  " (RMObject, CustomObject)"+
										  " | aoRMObject : < {%1} >,"+
										  " aoPhaseObject : < {%2} >",
										  new Object[]{ aoRMObject, aoPhaseObject }, 
										  10000);
			
			// The indexes used below (0 to 6) follow the order of this name array, so adding,
			// removing or reordering a name here shifts every get(n) read in this method.
			Properties loDisposalPhaseProperties = aoRMObject.getProperties( new String[]{ "CurrentPhaseExecutionDate", "CurrentActionType", "CurrentPhaseDecisionDate", "CurrentPhaseReviewDecision", "CurrentPhaseReviewComments", "Reviewer", "LastReviewedBy" } );
			Date loCurrentPhaseExecutionDate = ( ( Property )loDisposalPhaseProperties.get( 0 ) ).getDateValue();
			
			Properties loProps = ObjectFactory.getProperties();

			Property loPhaseExceutionDate = ObjectFactory.getProperty( "PhaseExecutionDate" );
			loPhaseExceutionDate.setValue( loCurrentPhaseExecutionDate );
			loProps.add( loPhaseExceutionDate );
			
			int liActionType = ( ( Property )loDisposalPhaseProperties.get( 1 ) ).getIntValue();
			// Only action types 2, 3 and 5 carry an export destination taken from the phase
			// object; ExportFormat is added with no value set.
			if( liActionType == 2 || liActionType == 5 || liActionType == 3 )
			{	
				Property loCurPhaseExportDest = ObjectFactory.getProperty("ExportDestination");
				loCurPhaseExportDest.setValue( aoPhaseObject.getPropertyStringValue( "ExportDestination" ) );				
				loProps.add( loCurPhaseExportDest );
				
				Property loCurPhaseExportFormat = ObjectFactory.getProperty( "ExportFormat" );
				loProps.add( loCurPhaseExportFormat );
			}

			Property loPropReviewDate = ObjectFactory.getProperty("ReviewDate");
			Date loDateLastReview = ( ( Property )loDisposalPhaseProperties.get( 2 ) ).getDateValue();
			loPropReviewDate.setValue(loDateLastReview);
			loProps.add(loPropReviewDate);

			String lsPropReviewDecision = ( ( Property )loDisposalPhaseProperties.get( 3 ) ).getStringValue();
							
			Property loPropReviewComments = ObjectFactory.getProperty("ReviewComments");
			String lsReviewComments=( ( Property )loDisposalPhaseProperties.get( 4 ) ).getStringValue();
			if ( lsReviewComments == null )
			{
				lsReviewComments = "";
			}
			// When both comments and a decision are present, they are joined with a dash, so
			// comments "checked" and decision "Approve" are stored as "checked-Approve".
			if ( lsReviewComments != "" && lsPropReviewDecision != null )
			{
				lsReviewComments = lsReviewComments + "-";
			}
				
			// With no comments, the decision alone is stored; with neither, ReviewComments is set
			// to "".
			if ( lsPropReviewDecision != null )
			{
				lsReviewComments = lsReviewComments + lsPropReviewDecision;
			}
			loPropReviewComments.setValue( lsReviewComments );
			loProps.add(loPropReviewComments);

			// Phase link properties are added only when a phase object is given; the RecordInfo or
			// folder pointer below is always added.
			if(aoPhaseObject!=null)
			{
				Property loPhase =ObjectFactory.getProperty("phase");
				loPhase.setValue(aoPhaseObject.thisBaseObject());
				loProps.add(loPhase);
				
				Property loPhaseID =ObjectFactory.getProperty("AccessionTo");
				loPhaseID.setValue(aoPhaseObject.getId());
				loProps.add(loPhaseID);				
			}	

			//set RI ptr
			if(aoRMObject instanceof RecordInfo)
			{
				Property loRecordPointer =ObjectFactory.getProperty("RecordInfoPtr");
				loRecordPointer.setValue(aoRMObject.thisBaseObject());		
				loProps.add(loRecordPointer);
			}
			else
			{
				//set RF ptr
				Property loRMFolderPointer =ObjectFactory.getProperty("RMFolderPtr");
				loRMFolderPointer.setValue(aoRMObject.thisBaseObject());
				loProps.add(loRMFolderPointer);					
			}			

			Property loReviewerDetails =ObjectFactory.getProperty("ReviewerDetails");
			// The reviewer text comes from Reviewer (index 5) when LastReviewedBy is null,
			// otherwise from LastReviewedBy (index 6).
			if ( aoRMObject.getPropertyStringValue( "LastReviewedBy" ) == null )
			{
				String lsReviewer = ( ( Property )loDisposalPhaseProperties.get( 5 ) ).getStringValue();
				loReviewerDetails.setValue( lsReviewer );				
			}
			else
			{
				String lsReviewerDetails = ( ( Property )loDisposalPhaseProperties.get( 6 ) ).getStringValue();
				loReviewerDetails.setValue( lsReviewerDetails );
			}			
			loProps.add(loReviewerDetails);

			Property loPhaseDecisiondate = ObjectFactory.getProperty( "PhaseDecisionDate" );
			// PhaseDecisionDate takes the same CurrentPhaseDecisionDate value that was written to
			// ReviewDate above.
			loPhaseDecisiondate.setValue(loDateLastReview);
			loProps.add( loPhaseDecisiondate );


			// Creates the history object (type 202) from the properties collected above, in one
			// call after all of them are set.
			getObjectStore().createRMCustomObject( 202,loProps ,null);

			LoggingUtil.setLoggerMessage( moRMLogger, 
					  					  "[exit] addDiposalPhases (RMObject, CustomObject)",
					  					  null, 
					  					  10000 );					
		}	
		catch(RMException rme)
		{
			RMException.getRMException(5145,1000*10*4,rme, new Object[]{aoRMObject});
		}
		catch(PropertyNotFoundException ex)
		{			
			RMException.getRMException( 1102, 10*1000*4, ex, new Object[]{ aoRMObject, ex.getMessage() } );
		}
		catch(Exception ex)
		{
			RMException.getRMException(5145,10*1000*4,ex, new Object[]{aoRMObject});
		}
	}
	
	protected void updateDisposalAuthorizedBy()
	{
		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[enter] updateDisposalAuthorizedBy",
				  					  null,
				  					  10000 );

		Properties loProperties = ObjectFactory.getProperties();
		Property loDisposalAuthorizedBy = ObjectFactory.getProperty( "DisposalAuthorizedBy" );
		// Records the user of this object store as the one who authorized disposal, bypassing
		// validation.
		loDisposalAuthorizedBy.setValue( RMUtil._getUserId(getObjectStore()));
		loProperties.add( loDisposalAuthorizedBy );
		this.setPropertiesBypassValidation( loProperties );

		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[exit] updateDisposalAuthorizedBy",
				  					  null,
				  					  10000 );
	}
	
	protected void rollback_currPhExecStatus()
	{
		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[enter] rollback_currPhExecStatus",
				  					  null,
				  					  10000 );

		Properties loProperties = ObjectFactory.getProperties();
		Property loCurrPhExecStatus = ObjectFactory.getProperty( "CurrentPhaseExecutionStatus" );
		// Status 1 is the value initiateDisposition selects on, so this resets the entity to await
		// initiation again.
		loCurrPhExecStatus.setValue( 1 );
		loProperties.add( loCurrPhExecStatus );
		this.setPropertiesBypassValidation( loProperties );
		// After the status reset, the current phase is checked against the schedule in case it was
		// removed.
		validatePhaseDeletion();
	
		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[exit] rollback_currPhExecStatus",
				  					  null,
				  					  10000 );
	}	
	
	/**
	 * Validate PhaseDeletion
	 * Checks whether the current Phase has been deleted. This method is invoked upon rollback.
	 */
	private void validatePhaseDeletion()
	{
		LoggingUtil.setLoggerMessage( moRMLogger, 
									  "[enter] validatePhaseDeletion", 
									  null, 
									  10000 );

		try
		{			
			String lsPhaseId = getPropertyStringValue("CurrentPhaseId");
			// A null or blank CurrentPhaseId means there is no phase to check, and nothing is
			// updated.
			if(lsPhaseId!=null && !lsPhaseId.trim().equals(""))
			{			
				DispositionSchedule loDispositionSchedule = getAssociatedSchedule();			
				RMCustomObjects loRMCustomObjects = loDispositionSchedule.getPhases();
				RMCustomObject loPhaseObject = null;
				// If the schedule has no phases at all, phase data is updated with false; if
				// phases exist but the current one is not among them, it is updated with true.
				if(loRMCustomObjects.size() != 0 )
				{	
					loPhaseObject = (RMCustomObject)loRMCustomObjects.findByProperty("Id",1,lsPhaseId);						
					if(loPhaseObject == null)
					{
						updateDataFromDiposition(true);
					}
				}
				else
				{			
					updateDataFromDiposition(false);			
				}								
			}
		}
		catch( RMException ex )
		{
			RMException.getRMException( 5139, 4000*10, ex, new Object[]{ getName() } );
		}
		catch( PropertyNotFoundException ex )
		{
			RMException.getRMException( 1102, 10*1000*4, ex, new Object[]{ this, ex.getMessage() } );
		}
		catch(Exception ex)
		{
			RMException.getRMException( 5139, 4000*10, ex, new Object[]{ getName() } );
		}
		
		LoggingUtil.setLoggerMessage( moRMLogger, 
				  					  "[exit] validatePhaseDeletion", 
				  					  null, 
				  					  10000 );
	}
	/*
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		try
		{
			// Returns null for implementations that are not BaseObject; otherwise the object's
			// name is returned.
			if ( this == null 
				 || !( this instanceof BaseObject ) )
			{
				return null;
			}

			return ((BaseObject)this).getName();
		}
		catch ( Exception ex )
		{	
			throw RMException.getRMException(5146,1000*10*4,ex,null);
		}
	}
	
	/**
	 * Returns the first date of the cycle starting at aoFrequencyDate
	 * that falls after aoBaseDate.
	 */
	private Date calculatedLaunchDate( Date aoBaseDate, 
								   	   Date aoFrequencyDate, 
								       int aiCycleDays,
								       int aiCycleMonths, 
								       int aiCycleYears, 
								       int aiIncrementBy )
	{
		Date loNextReviewDate = null;		
		Date loBaseCompareDate = aoBaseDate;		
		Date loFrequecyDate = new Date( aoFrequencyDate.getTime() );
		
		// An increment below 1 is treated as 1, so the first candidate is one full cycle from the
		// frequency date.
		if( aiIncrementBy < 1 )
		{
			aiIncrementBy = 1;
		}		
		
		// Each candidate is computed from the original aoFrequencyDate times the increment, not
		// from the previous candidate. For example, with base Mar 1, frequency Jan 1 and a
		// one-month cycle: Feb 1 and Mar 1 are not after the base, so Apr 1 is returned. If the
		// frequency date is already after the base, it is returned unchanged.
		while( !( loFrequecyDate.after( loBaseCompareDate )) )
		{			
			loFrequecyDate = addToDate( aoFrequencyDate, 
										aiIncrementBy * aiCycleYears, 
										aiIncrementBy * aiCycleMonths, 
										aiIncrementBy * aiCycleDays );
			
			aiIncrementBy++;

		}
		loNextReviewDate = loFrequecyDate;
		return loNextReviewDate;
	}
	
	private Date calculatedNextLaunchDate( Date aoBaseDate, 
			   							   Date aoFrequencyDate, 
			   							   int aiCycleDays, 
			   							   int aiCycleMonths, 
			   							   int aiCycleYears, 
			   							   int aiIncrementBy )
	{
		Date loNextReviewDate = null;
		Date loBaseCompareDate = aoBaseDate;
		Date loFrequecyDate = null;

		if( aiIncrementBy < 1 )
		{
			aiIncrementBy = 1;
		}		

		// Unlike calculatedLaunchDate, at least one cycle is always added, so a frequency date
		// already later than the base still moves forward. For example, base Jan 1, frequency Feb
		// 1, one month gives Mar 1.
		do
		{  			
			loFrequecyDate = addToDate( aoFrequencyDate, 
										aiIncrementBy * aiCycleYears, 
										aiIncrementBy * aiCycleMonths, 
										aiIncrementBy * aiCycleDays );
			aiIncrementBy++;
		}
		while( !loFrequecyDate.after( loBaseCompareDate ) );
		
		loNextReviewDate = loFrequecyDate;
		return loNextReviewDate;
	}

	/**
	 * Clears the PreventRMEntityDeletion property of this entity.
	 */
	protected void unsetPreventRMEntityDeletion()
	{
		try
		{
			Properties loProps = ObjectFactory.getProperties();			
			Property loProp = ObjectFactory.getProperty( "PreventRMEntityDeletion" );
	    	// The String cast selects the setValue overload for a null value, which clears the
	    	// property.
	    	loProp.setValue((String)null);
	    	loProps.add( loProp );
	    	this.setPropertiesBypassValidation( loProps );
		}
		catch ( InsufficientPermissionException ex )
		{
			RMException.getRMException( 5064, 4000*10, ex, new Object[]{ getName(), ex.getMessage() } );
		}
	}
	
	/**
	 * This method is responsible for initiating disposition workflow 
	 * for all RMEntity satisfying following condition:
	 * CutoffDate IS NOT NULL And IsDeleted = FALSE And IsFinalPhaseCompleted = FALSE And
	 * CurrentPhaseExecutionDate <= <current date> And CurrentPhaseExecutionStatus = 1
	 * 
	 * @param loSession The VW session
	 * @return the result map
	 * @throws RMException
	 **/
	@SuppressWarnings("unchecked")
	public HashMap initiateDisposition( VWSession loSession ) throws RMException
	{
		boolean lbIsAnyChildOnHold = false;
		LoggingUtil.setLoggerMessage( moRMLogger, 
									  "[enter] initiateDisposition"+
									  " | loSession : < "+loSession+" >",
									  null, 
									  10000 );
		
		HashMap<String, Exception> loHierarchyResult = new HashMap<String, Exception>();										  
		RMObjectStore loObjecStore = getObjectStore();
		RMObjects loChildForInitiate = new RMCollection();
		Map loMap = new HashMap();
		try
		{
			// A container cannot be disposed of while any folder or record under it is held. Ids
			// from both queries share one map, so an id found twice is checked once.
			if ( this instanceof RMRecordContainer )
			{
				//fetch all the children which are placed on hold
				String lsID=this.getId();
				RMObjectStore loRMObjectStore=this.getObjectStore();
				String lsQuery = "SELECT "
					+ " [Id], [RMEntityType] FROM "
					+ "[RMFolder] WHERE ([This] INSUBFOLDER '"
						+ lsID
						+ "' AND [OnHold] = TRUE) ";
				String lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
				String[] lsArrFolderIds = RMUtil._getFieldFromResultSet(lsResultSet,
																		"Id");
				String[] lsArrRMEntity =  RMUtil._getFieldFromResultSet(lsResultSet,
																		"RMEntityType");				
				for( int liCount = 0; liCount < lsArrFolderIds.length; liCount++ )
				{
					loMap.put( lsArrFolderIds[liCount] ,
							   Integer.valueOf(lsArrRMEntity[liCount]));
				}
				
				lsQuery = "SELECT "
					+ "[Id], [RMEntityType] FROM "
					+ "[RecordInfo] WHERE ([This] INSUBFOLDER '"
						+ lsID
						+ "' AND [OnHold] = TRUE) ";
				lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
				String [] lsArrRecordIds =RMUtil._getFieldFromResultSet(lsResultSet,
																		"Id");
				lsArrRMEntity =RMUtil._getFieldFromResultSet(lsResultSet,
															 "RMEntityType");
				for( int liCount = 0; liCount < lsArrRecordIds.length; liCount++ )
				{
					loMap.put( lsArrRecordIds[liCount],
							   Integer.valueOf( lsArrRMEntity[liCount] ) );
				}
				 if( (lsArrFolderIds != null || lsArrRecordIds != null ) 
						 && ( lsArrFolderIds.length != 0 || lsArrRecordIds.length != 0 ) )
				 {
					Iterator loDisposalIterator = loMap.keySet().iterator();
					while( loDisposalIterator.hasNext() )
					{
						String lsGuid = ( String )loDisposalIterator.next();
						int liType = ( Integer )loMap.get( lsGuid );					
						
						//get the child object.
						RMObject loChildObject = ( RMObject )loRMObjectStore.getObject( liType, lsGuid );
						Holds loHolds = ( ( HoldableObject )loChildObject ).getAssociatedHolds();
						
						//check if it is associated with at least one active Hold 
						for( int i = 0 ; i < loHolds.size(); i++ )
						{
							Hold loHold = ( Hold )loHolds.get( i );
							boolean lbIsHoldActive = loHold.getPropertyBooleanValue( "Active" );
							if( lbIsHoldActive )
							{
								lbIsAnyChildOnHold = true;
								break;
							}
						}
						// The first child with an active hold aborts the whole initiation; a child
						// with only inactive holds is allowed.
						if( lbIsAnyChildOnHold )
						{
							throw RMException.getRMException( 4208, 4000*10, null, new Object[]{ getName() } );
						}
						
					}
				 }
			}
			try
			{
				// The cutoff for "due" is the current local time formatted for the query.
				SimpleDateFormat loFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
				String lsCurrentdate = loFormat.format( new Date() );
				
				//fetch the folders under the current object whose current phase is due
				StringBuffer lsbQuery =new StringBuffer(" SELECT ID, RMENTITYTYPE FROM RMFOLDER RMF ");
				lsbQuery.append(" WHERE RMF.THIS INSUBFOLDER  '");
				lsbQuery.append(this.getId());
				lsbQuery.append("' AND ");
				lsbQuery.append("CutoffDate");
				lsbQuery.append(" IS NOT NULL  AND ");
				lsbQuery.append("IsDeleted");
				lsbQuery.append(" = false AND ");
				lsbQuery.append("IsFinalPhaseCompleted");
				lsbQuery.append(" = false AND ");
				lsbQuery.append("CurrentPhaseExecutionDate");
				lsbQuery.append(" &lt;= ");
				lsbQuery.append(lsCurrentdate);
				lsbQuery.append(" AND ");
				lsbQuery.append("CurrentPhaseExecutionStatus");
				lsbQuery.append(" = ");
				lsbQuery.append(1);
				
				String lsResultSet = RMUtil._getResultSet(loObjecStore, lsbQuery.toString());
				String []lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				String []lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
				for( int liCount = 0; liCount < lsArrIds.length; liCount++ )
				{
					loChildForInitiate.add( loObjecStore.getObject( Integer.valueOf( lsArrRMEntity[liCount] ).intValue(),
							  										lsArrIds[liCount] ) );
				}
				
				//fetch the records under the current object whose current phase is due
				StringBuffer lsbQuery2 =new StringBuffer(" SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF ");
				lsbQuery2.append(" WHERE RMF.THIS INSUBFOLDER  '");
				lsbQuery2.append(this.getId());
				lsbQuery2.append("' AND ");
				lsbQuery2.append("CutoffDate");
				lsbQuery2.append(" IS NOT NULL  AND ");
				lsbQuery2.append("IsDeleted");
				lsbQuery2.append(" = false AND ");
				lsbQuery2.append("IsFinalPhaseCompleted");
				lsbQuery2.append(" = false AND ");
				lsbQuery2.append("CurrentPhaseExecutionDate");
				lsbQuery2.append("  &lt;= ");
				lsbQuery2.append(lsCurrentdate);		
				lsbQuery2.append(" AND ");
				lsbQuery2.append("CurrentPhaseExecutionStatus");
				lsbQuery2.append(" = ");
				lsbQuery2.append(1);
				
				lsResultSet = RMUtil._getResultSet(getObjectStore(), lsbQuery2.toString());
				lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
				for( int liCount = 0; liCount < lsArrIds.length; liCount++ )
				{
					loChildForInitiate.add( loObjecStore.getObject(   Integer.valueOf(lsArrRMEntity[liCount]).intValue(),
							  										  lsArrIds[liCount]) );
				}
				
			}
			catch ( Exception ex )
			{
				throw RMException.getRMException( 4207, 4000*10, ex, new Object[]{ getName() } );
			}			
			
			//include this object itself when its current phase is due
			Properties loProperties=this.getProperties( new String[]{ "CutoffDate",
																	  "CurrentPhaseExecutionDate",
																	  "CurrentPhaseExecutionStatus" } );
			Date loCuttOffDate=( ( Property )loProperties.get( 0 ) ).getDateValue();			
			Date loCurrPhaseExeDate=( ( Property )loProperties.get( 1 ) ).getDateValue();
			int loCurrPhaseExeStatus = ( ( Property )loProperties.get( 2 ) ).getIntValue();
			// This object itself is included only when its own phase is due and pending. Being on
			// hold is an error here rather than a silent skip.
			if ( loCuttOffDate != null
					&& loCurrPhaseExeDate != null
					&& loCurrPhaseExeDate.before( new Date() )
					&& loCurrPhaseExeStatus == 1 )
			{
				if( ( ( HoldableObject )this ).isOnHold( true ) )
				{
					throw RMException.getRMException( 3028, 4000*10, null, new Object[]{ getName() } );
				}				
				loChildForInitiate.add( this );
			}
			
			// refresh the phase data of each entity and keep only those
			// whose current phase execution date is set and not in the future.
			Iterator loIterator = loChildForInitiate.iterator();
			// Phase data is refreshed before the due check, so entities whose refreshed execution
			// date is null or in the future are dropped. An execution date equal to now is kept.
			while ( loIterator.hasNext() )
			{
				DisposableObject loObject = ( DisposableObject )loIterator.next();
				loObject.updatePhaseDataOnEntity();				
				Date loCPEDate = loObject.getPropertyDateValue( "CurrentPhaseExecutionDate" );
				if(loCPEDate != null && !loCPEDate.after( new Date() ) )
				{		
					continue;
				}
				loIterator.remove();
			}
			
			// if the list does not have elements, throw an exception.
			if ( loChildForInitiate.size() == 0 )
			{
				throw RMException.getRMException( 4207, 4000*10, null, new Object[]{ getName() } );
			}
			
			//entities with a current phase action go to the review workflow,
			//the others are transferred to their next phase directly
			Vector loVectorIds = new Vector();
			// Entities whose current phase has an action go to the review workflow in one launch;
			// those without an action are moved to their next phase immediately, one by one.
			for( int liCount = 0; liCount < loChildForInitiate.size(); liCount++ )
			{
				RMObject loRMObject = ( RMObject )loChildForInitiate.get( liCount );
				if( loRMObject.getPropertyValue( "CurrentPhaseAction" ) != null )
				{
					loVectorIds.add( loRMObject.getId() );
				}
				else
				{
					RMUtil.tranferPhaseWithoutAction( loObjecStore, loRMObject );
				}
			}
			if( loVectorIds != null && loVectorIds.size() > 0 )
			{
				String[] lsArrId = ( String[] )loVectorIds.toArray( new String[ 0 ] );
				RMUtil._launchWorkFlow(loObjecStore, lsArrId , "Reviewer", 1003,loSession);
			}
		}
		catch( RMException aoException )
		{
			throw RMException.getRMException( 5140, 4000*10, aoException, new Object[]{ getName() } );
		}
		catch ( Exception ex )
		{
			throw RMException.getRMException( 5140, 4000*10, ex, new Object[]{ getName() } );
		}
		
		LoggingUtil.setLoggerMessage( moRMLogger, 
									  "[exit] initiateDisposition"+
									  " | loHierarchyResult : < {%1} >",
									  new Object[]{ loHierarchyResult }, 
									  10000 );
		
		// No entries are added to the returned map in this method, so callers receive an empty
		// map.
		return loHierarchyResult;
	}
	

	public void review( Properties asProperties ) throws RMException
	{		
		
		try
		{
			( ( WriteableMetadataObject )this ).setProperties( asProperties );
			String lsEntityGUID=this.getPropertyStringValue("CutoffInheritedFrom");
			
			validateAssociatedSchedule(lsEntityGUID);

			// The review is audited as successful only after both validations pass.
			validateAction(1);
			
			auditEvent( 1, "", 0 );
		}
		catch( RMException rme)
		{
			// Rollback resets CurrentPhaseExecutionStatus to 1.
			try
			{
				rollback_currPhExecStatus();
			}
			catch(Exception ex)
			{
				//Do nothing
			}
			auditEvent( 1, rme.getMessage(), -9999 );
			RMException.getRMException( 5133,40000, rme, null );
		}
		catch( NullPointerException ex )
		{
			try
			{
				rollback_currPhExecStatus();
			}
			catch(Exception e2)
			{
				//Do nothing
			}
			auditEvent( 1, ex.getMessage(), -9999 );
			RMException.getRMException( 5133,40000, ex, null );
		}
		catch( Exception ex )
		{
			try
			{
				rollback_currPhExecStatus();
			}
			catch(Exception e2)
			{
				//Do nothing
			}
			auditEvent( 1, ex.getMessage(), -9999 );
			RMException.getRMException( 5133,40000, ex, null );
		}
	}
}
