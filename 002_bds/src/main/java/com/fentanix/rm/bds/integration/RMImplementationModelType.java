package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.ConstantObject;

/**
 * This is a fixed set of RM model constants. Each holds an int code, a name, and the FPOS setup
 * string for that model.
 */
public class RMImplementationModelType extends ConstantObject
{
    /**
     * The constructor is private, so the instances declared below are the only ones.
     */
    private RMImplementationModelType(int intValue, String name, String setupValue)
    {
        super(intValue, name);
        fposSetupValue = setupValue;
    }
    
    /**
     * This method gets the setup string value for the FPOS configuration manager setting value for this particular instance of RMImplementationModelType. 
     * @return The FPOS setting value for this particular instance of RMImplementationModelType.
     */
    public String getFPOSSetupValue() { return fposSetupValue; }

    /**
     * Represents the configuration item of FPOS that indicates which RM Model was chosen.
     */

    private final String fposSetupValue; 

    final public static int     RMMODEL_BASE_AS_INT                = 0;
    final public static RMImplementationModelType RMMODEL_BASE                 = new RMImplementationModelType(RMMODEL_BASE_AS_INT                , "RMMODEL_BASE","Base");
    
    final public static int     RMMODEL_PRO_AS_INT                 = 1;
    final public static RMImplementationModelType RMMODEL_PRO                  = new RMImplementationModelType(RMMODEL_PRO_AS_INT                 , "RMMODEL_PRO","PRO-2002");
    
    final public static int     RMMODEL_DODCH2_AS_INT              = 2;
    final public static RMImplementationModelType RMMODEL_DODCH2               = new RMImplementationModelType(RMMODEL_DODCH2_AS_INT              , "RMMODEL_DODCH2", "DOD-5015.2");
    
    final public static int     RMMODEL_DODCH4_AS_INT              = 3; 
    final public static RMImplementationModelType RMMODEL_DODCH4               = new RMImplementationModelType(RMMODEL_DODCH4_AS_INT              , "RMMODEL_DODCH4", "DOD-5015.2CHAPTER4");
    
    /**
     * This shares the int value 3 with RMMODEL_DODCH4, so the int code alone cannot tell these two
     * models apart.
     */
    final public static int     RMMODEL_DODCLASSIFIED_AS_INT       = 3;
    final public static RMImplementationModelType RMMODEL_DODCLASSIFIED       = new RMImplementationModelType(RMMODEL_DODCLASSIFIED_AS_INT       , "RMMODEL_DODCLASSIFIED", "DOD-5015.2 Classified");
}
