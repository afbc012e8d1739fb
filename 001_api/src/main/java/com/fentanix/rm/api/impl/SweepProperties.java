package com.fentanix.rm.api.impl;

import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;

import java.sql.Date;

/**
 * Holds one shared Properties set that clears the disposition and sweep state of an object.
 */
public class SweepProperties
{
    /**
     * Static and shared by all callers: whatever one caller adds to or removes from the returned
     * collection is seen by the next, and two threads may build it at once.
     */
    static Properties loProps = null;

    public static Properties getDefaultDispositionProps() throws Exception
    {
        // The set is rebuilt when it was never built or was emptied, so a caller clearing it
        // restores the defaults on the next call.
        if ( loProps == null || loProps.size() == 0)
        {
            loProps = ObjectFactory.getProperties();
            Property loCuttOffDate = ObjectFactory.getProperty( "CutoffDate" );
            Property loCurrentPhaseExecutionDate = ObjectFactory.getProperty( "CurrentPhaseExecutionDate" );
            Property loCurrentPhaseExecutionStatus = ObjectFactory.getProperty( "CurrentPhaseExecutionStatus" );
            Property loCurrentPhaseDecisionDate = ObjectFactory.getProperty( "CurrentPhaseDecisionDate" );
            Property loCurrentPhaseAction = ObjectFactory.getProperty( "CurrentPhaseAction" );
            Property loCurrentPhaseReviewDecision = ObjectFactory.getProperty( "CurrentPhaseReviewDecision" );
            Property loCurrentPhaseReviewComments = ObjectFactory.getProperty( "CurrentPhaseReviewComments");
            Property loLastSweepDate = ObjectFactory.getProperty( "LastSweepDate" );
            Property loCuttOffInheritedFrom = ObjectFactory.getProperty( "CutoffInheritedFrom" );
            Property loCurrentActionType = ObjectFactory.getProperty( "CurrentActionType" );
            Property loCurrPhaseID  = ObjectFactory.getProperty( "CurrentPhaseId" );
            Property loPropIsScreen  = ObjectFactory.getProperty( "IsScreeningRequired" );
            Property loPropIsFinalPhaseCompleted  = ObjectFactory.getProperty( "IsFinalPhaseCompleted" );

            // Date here is java.sql.Date, a subtype of java.util.Date; the casts only pick the
            // setValue overload for a null value.
            loCuttOffDate.setValue((Date)null);
            loCurrentPhaseExecutionDate.setValue((Date)null);
            loCurrentPhaseExecutionStatus.setValue((String) null );
            loCurrentPhaseDecisionDate.setValue((Date)null);
            loCurrentPhaseAction.setValue( (CustomObject) null );
            loCurrentPhaseReviewDecision.setValue( (String) null );
            loCurrentPhaseReviewComments.setValue( (String) null );
            loCuttOffInheritedFrom.setValue( (String) null );
            loCurrentActionType.setValue( (Integer) null );
            loLastSweepDate.setValue((Date)null);
            loCurrPhaseID.setValue((String) null );
            // Both flags are reset to false instead of null, so after a reset screening is not
            // required and the final phase counts as not completed.
            loPropIsScreen.setValue(false );
            loPropIsFinalPhaseCompleted.setValue(false );


            loProps.add( loCuttOffDate );
            loProps.add( loCurrentPhaseExecutionDate );
            loProps.add( loCurrentPhaseExecutionStatus );
            loProps.add( loCurrentPhaseDecisionDate );
            loProps.add( loCurrentPhaseAction );
            loProps.add( loCurrentPhaseReviewDecision );
            loProps.add( loCurrentPhaseReviewComments );
            loProps.add( loCuttOffInheritedFrom );
            loProps.add( loCurrentActionType );
            loProps.add( loLastSweepDate );
            loProps.add( loCurrPhaseID);
            loProps.add( loPropIsScreen);
            loProps.add( loPropIsFinalPhaseCompleted);
        }

        return loProps;
    }
}
