/*
 * Builds a property set that resets the disposition fields of an object. The set has thirteen
 * properties obtained from ObjectFactory: the dates, strings, action, type and id are set to null,
 * and the two Is flags are set to false. The set lives in a static field, and later calls return
 * that same instance. It is rebuilt only when the field is null or the set is empty.
 */
package com.fentanix.rm.api.sweep;

import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;

import java.sql.Date;

public class SweepProperties
{
    /**
     * Cached set shared by every caller of getDefaultDispositionProps; it stays null until the
     * first call.
     */
    static Properties loProps=null;
    //return default properties of disposition

    public static Properties getDefaultDispositionProps() throws Exception
    {
        // An empty set counts as unbuilt, so a caller that clears the returned set causes a fresh
        // build on the next call. Any other change a caller makes stays in place for all later
        // callers.
        if(loProps==null || loProps.size()==0)
        {
            loProps= ObjectFactory.getProperties(); 
            Property loProp1=ObjectFactory.getProperty("CutoffDate");
            Property loProp2=ObjectFactory.getProperty("CurrentPhaseExecutionDate");
            Property loProp3=ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
            Property loProp4=ObjectFactory.getProperty("CurrentPhaseDecisionDate");
            Property loProp5=ObjectFactory.getProperty("CurrentPhaseAction");
            Property loProp6=ObjectFactory.getProperty("CurrentPhaseReviewDecision");
            Property loProp7=ObjectFactory.getProperty("CurrentPhaseReviewComments");
            Property loProp8=ObjectFactory.getProperty("LastSweepDate");
            Property loProp9=ObjectFactory.getProperty("CutoffInheritedFrom");
            Property loProp10=ObjectFactory.getProperty("CurrentActionType");
            Property loProp11=ObjectFactory.getProperty("CurrentPhaseId");
            Property loProp12=ObjectFactory.getProperty("IsScreeningRequired");
            Property loProp13=ObjectFactory.getProperty("IsFinalPhaseCompleted");
            
            // Each null is cast so that the call resolves to the setValue overload matching that
            // property's type.
            loProp1.setValue((Date)null);
            loProp2.setValue((Date)null);
            loProp3.setValue((String)null);
            loProp4.setValue((Date)null);
            loProp5.setValue((CustomObject)null);
            loProp6.setValue((String)null);
            loProp7.setValue((String)null);
            loProp9.setValue((String)null);
            loProp10.setValue((Integer)null);
            loProp8.setValue((Date)null);
            loProp11.setValue((String)null);
            loProp12.setValue(false);
            loProp13.setValue(false);
            
            
            // The add order differs from the creation order: CutoffInheritedFrom and
            // CurrentActionType go in before LastSweepDate.
            loProps.add(loProp1);
            loProps.add(loProp2);
            loProps.add(loProp3);
            loProps.add(loProp4);
            loProps.add(loProp5);
            loProps.add(loProp6);
            loProps.add(loProp7);
            loProps.add(loProp9);
            loProps.add(loProp10);
            loProps.add(loProp8);
            loProps.add(loProp11);
            loProps.add(loProp12);
            loProps.add(loProp13);
            
        }
        
        return loProps;
    }   
    
}
