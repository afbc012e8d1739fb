package com.fentanix.rm.api.impl;

import com.fentanix.api.core.Connection;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.transfer.common.MappingReference;
import com.fentanix.rm.transfer.exception.ExportException;
import com.fentanix.rm.transfer.export.ExportConfig;
import com.fentanix.rm.transfer.export.ExportFactory;
import com.fentanix.rm.transfer.export.ExportJob;
import com.fentanix.rm.transfer.export.ExportResults;
import com.fentanix.wcm.api.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * The RMTransferSupport class is a wrapper around the Transfer SDK. 
 * For export, an export job can be defined and export 
 * files generated.  Before calling the export method, the configuration object
 * and job reference must be constructed using a getTransferSupport method.  The export 
 * method of the RMTransferSupport can then be called to produce the export
 * files.
 */
public class RMTransferSupport 
{
	private static final RMLogger Logger = RMLogger.getLogger(RMTransferSupport.class);
	/**
	 * The key string ends with a colon, so callers must use this constant, not the bare name.
	 */
	public static final String EXPORT_STOP_ON_ERROR = "ExportConfigStopOnError:";  // Boolean Value, default to true
	public static final String EXPORT_BATCH_SIZE = "ExportConfigBatchSize"; // Integer Value, default to 500
	public static final String EXPORT_OUTPUT_FILE_PREFIX = "OutputFilePrefix"; // String parameter
	// default batch size
	private static int DEFAULT_BATCH_SIZE = 500;

    /**
     * Every call to export adds its IDs to this one job and then runs it.
     */
    private ExportJob exportJob;
    
	
	//Constructor, used to keep an ExportJob instance and will call method on ExportJob instance 
	// to do the actual export
    private RMTransferSupport( ExportJob expJob)
    {
        exportJob = expJob;
    }
    
    /**
     * Creates the transfer context map holding the CE connection and the FPOS name.
     * <p>
     * @param session The WCM session of the source system (repository).
     *            
     * @param fposName The FPOS symbolic name.
     * 
     * @return The Map containing the context for Java API
     *             
     * @throws IllegalArgumentException
     *             If the session is null or the FPOS name is empty.
     */
    public static Map getTransferSourceContext ( Session session, String fposName )
    {

    	/* If all validation pass, save into the return structure:
    	 * (1) the CE connection
    	 * (2) the FPOS name
    	 */
    	Map result = null;
    	// Both arguments are checked before any connection is made, so bad input fails fast with
    	// IllegalArgumentException.
    	if (null == session){
    		throw new IllegalArgumentException("session");
    	}
    	else if ( (fposName == null) || (fposName.length() == 0) ){
    		throw new IllegalArgumentException("FPOS Name");
    	}
    	else
    	{
    		result = new HashMap();

        	// put the conn into the context map!!!
			Connection conn = RMUtil.getCEConnection( session );
        	// "JaceConnection" and "FPOSIdent" are the context keys this map must carry for the
        	// export configuration.
        	result.put("JaceConnection", conn);		
			
        	result.put( "FPOSIdent", fposName );
    	}
        return result;
    }    
    
    /**
     * Constructs the export configuration object to be used in an export job.
     * <p>
     * @param aoSession The WCM session of the source system (repository).
     *            
     * @param fpos_Ident The FPOS symbolic name.
     * 
     * @param asMappingGUID
     *            The GUID (an unique identifier) of the transfer map for this transfer.
     * @param asOutputPath
     *            A file path on the source system where the transfer files are exported.
     * @param aoOptionalParameters
     *            A Map that contains the zero or more optional parameters.
     *            <ul>
     * 				<li>EXPORT_STOP_ON_ERROR: Boolean, If true, batch execution stops 
     * 					whenever an object to be exported is in an invalid state. 
     * 					Default value is true
     * 				</li>
     * 				<li> EXPORT_BATCH_SIZE Integer, The number of objects to retrieve 
     * 					per batch. Default value is 500
     * 				</li>
     *              <li> EXPORT_OUTPUT_FILE_PREFIX String, prefix of the export file name
     *              </li>
      *            </ul>

     * @return The new RMTransferSupport instance, or null if it could not be created.
     *             
     * @throws IllegalArgumentException
     *             If the session is null or the FPOS name is empty.
     */
    public static RMTransferSupport getTransferSupport( Session aoSession, String fpos_Ident, String asMappingGUID, String asOutputPath, Map aoOptionalParameters )
    {
        Map context = getTransferSourceContext( aoSession, fpos_Ident );
        return  RMTransferSupport.getTransferSupport(context, asMappingGUID, asOutputPath, aoOptionalParameters );
    }
    
    /**
     * Constructs the export configuration object to be used in an export job.
     * <p>
     * @param TransferUserContext
     * 			User context, usually built with getTransferSourceContext().
     *            
     * @param asMappingGUID
     *            The GUID (an unique identifier) of the transfer map for this transfer.
     * @param asOutputPath
     *            A file path on the source system where the transfer files are exported.
     * @param aoOptionalParameters
     *            A Map that contains the zero or more optional parameters.
     *            <ul>
     * 				<li>EXPORT_STOP_ON_ERROR: Boolean, If true, batch execution stops 
     * 					whenever an object to be exported is in an invalid state. 
     * 					Default value is true
     * 				</li>
     * 				<li> EXPORT_BATCH_SIZE Integer, The number of objects to retrieve 
     * 					per batch. Default value is 500
     * 				</li>
     *              <li> EXPORT_OUTPUT_FILE_PREFIX String, prefix of the export file name
     *              </li>
      *            </ul>

     * @return The new RMTransferSupport instance, or null if it could not be created.
     */
    public static RMTransferSupport getTransferSupport(Map TransferUserContext, String asMappingGUID, String asOutputPath, Map aoOptionalParameters )
    {
    	
		// the default result must be null
		RMTransferSupport result = null;
        
		// Every failure below is swallowed and the method returns null, so callers must check the
		// result for null.
		try {
			
	        //Before exporting, the export job must be initialized: we initialize 
	        //it to create an ExportConfig instance and a MappingReference instance.
	        //
	        //First we create an export config which include passing 
	        //in user provided context and export config.
	        
	        //Create an empty map for store user provided information
	        Map exportContext = new HashMap();
	        
	        //Now put the information provided by user to the context map
	        String strOutputDirPath =  asOutputPath;
	        exportContext.put( "OutputDirPath", strOutputDirPath );
	        if( aoOptionalParameters != null ) {
	        	// A value under the prefix key that is not a String throws ClassCastException,
	        	// which is caught below and turns the result into null.
	        	String lsPrefix = (String) aoOptionalParameters.get (RMTransferSupport.EXPORT_OUTPUT_FILE_PREFIX);
	        	if (lsPrefix != null){
	        		exportContext.put( "OutputFilePrefix", lsPrefix);
	        	}
	        	else 
	        	{
	        		// The prefix key is always set, to an empty string when none is given.
	        		exportContext.put( "OutputFilePrefix", "");
	        	}
	        }
	        else
	        {
	        	exportContext.put( "OutputFilePrefix", "");
	        }
	        
	        //Create export configuration, the export configuration will be used to specify 
	        //attributes like how many objects to retrieve per batch,out file location etc.
	        ExportConfig expConfig = ExportFactory.newExportConfig(TransferUserContext, exportContext);
	        
	        if( aoOptionalParameters != null ) {
		        // The options map is read by casting, so a value of the wrong type makes the whole
		        // creation fail and return null.
		        Boolean value = (Boolean) aoOptionalParameters.get(RMTransferSupport.EXPORT_STOP_ON_ERROR);
		        if (value == null) {
		        	expConfig.setStopOnError(true);
		        }
		        else {
		        	expConfig.setStopOnError(value);	
		        }        
	        } 
	        else {
	        	expConfig.setStopOnError(true);
	        }
	        
	        if( aoOptionalParameters != null ) {
		        // The batch size is passed through without a range check; 500 applies only when
		        // the key is missing.
		        Integer value = (Integer) aoOptionalParameters.get(RMTransferSupport.EXPORT_BATCH_SIZE);
		        if (value == null) {
		                    expConfig.setRetrievalBatchSize( DEFAULT_BATCH_SIZE);
		        }
		        else{
		        	expConfig.setRetrievalBatchSize(value);
		        }
	        }
	        else {
	        	expConfig.setRetrievalBatchSize(DEFAULT_BATCH_SIZE);
	        }
	        
	        //Create export mapping reference to the MappingGUID specified by user
	        MappingReference mappingRef = ExportFactory.newMappingReference(asMappingGUID);
	        
	        //create export job using export config and mapping reference
	        ExportJob job = ExportFactory.newExportJob(expConfig, mappingRef);
	        //get an instance of RMTransferSupport class using the export job
	       RMTransferSupport transSupport = new RMTransferSupport(job);
	       result = transSupport; 
		}
		catch (ExportException ex) 
		{
			// The built exception is neither thrown nor kept; only the log line records the
			// failure.
			RMException.getRMException(5110, 
					40000, 
					ex, null);
			LoggingUtil.setLoggerMessage(Logger, "Fail to create export configuration.", 
					new Object[] {TransferUserContext, asMappingGUID, asOutputPath}, 
					40000);
		}
		catch (Exception ex) 
		{
			// This path does not log, so a failure other than an ExportException leaves no trace
			// here besides the null result.
			RMException.getRMException(5110, 
					40000, ex, null);
		}
		
	    return result;
    }   
    
    /**
     * The method export the list of objects identified by the passed in EntityIDs
     * <p>
     * @param EntityIDs
     *            A string array for the EntityID of the objects to be exported
     */
    public void export( String[] EntityIDs ) throws Exception
    {
    	// nothing to export
    	if (EntityIDs == null || EntityIDs.length == 0) {
    		// A null or empty array returns without running the job.
    		return;
    	}    	
    	
    	try
		{   		 
	 		// The -1 argument is passed through to the export job unchanged.
	 		exportJob.addMiscellaneousIDs(EntityIDs, -1);
	         
	        // Now execute the job
	        ExportResults expRes = exportJob.executeJob();
	        // A result code of -1 means the export did not run, and 1 means it partly succeeded.
	        // Both are only logged, because the exceptions built for them are never thrown.
	        if (expRes.getResultCode() == -1 )
	        {
	        	String strErrorDetails = "Export not executed.";
	        	LoggingUtil.setLoggerMessage(Logger, strErrorDetails, 
	        			new Object [] {EntityIDs},
	        			40000 );
				RMException.getRMException(5110, 
						40000, 
						null, new Object[] {strErrorDetails});
				
				
	        }
	        else if ( expRes.getResultCode() == 1)
			{
				String strErrorDetails = "Export Partially Succeed.";
	        	LoggingUtil.setLoggerMessage(Logger, strErrorDetails, 
	        			new Object [] {EntityIDs},
	        			40000 );
	        	RMException.getRMException(5110, 
						40000, 
						null, new Object[] {strErrorDetails});
			}
		}
		// Catch and log the multiple exception that might occur
		catch (Exception ex) 
		{
			String strErrorDetails = "Export Failed.";
        	LoggingUtil.setLoggerMessage(Logger, strErrorDetails, 
        			new Object [] {EntityIDs},
        			40000 );
        	RMException.getRMException(5110, 
					40000, 
					ex, new Object[] {strErrorDetails});					
		}    
    	
    }
}
