/*
 * Builds, logs and carries the RM API's error messages. The static factories fold sweep severities
 * into ERROR or FATAL and wrap a numbered message, with fallback text, in an RMString. They log it
 * through LoggingUtil for logged severities and then either return or throw the resulting
 * exception. An instance holds either a plain message or an RMString plus a cause. getMessage
 * routes through getLocalizedMessage, which prefixes numbered messages with an id built from the
 * prefix, the code and a severity letter. The severity behind that letter is a static field
 * written by each createRMException call, so all instances share it.
 */
package com.fentanix.rm.api.exception;

import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.impl.RMString;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.wcm.api.BaseRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Represents a generic user or system error.
 * 
 */
public class RMException extends BaseRuntimeException {

    /**
     * -1 means no code; getLocalizedMessage adds the message id only when the code is positive.
     */
    private int miCode=-1;
    private RMString localizedRMString;
    private String normalMessage;
    private Throwable throwable;
    /**
     * Shared by all instances and overwritten on each createRMException call, so an instance's id
     * letter follows the latest call rather than the one that created it.
     */
    static private int messageType;
    
    public static final int RMEXCEPTION = 1;
    public static final int RMUNSUPPORTEDOPERATION_EXCEPTION = 2;
    /**
     * Severity levels: ERROR and FATAL produce an exception and a log entry, INFORMATION and
     * WARNING are only logged, and any other value gives neither.
     */
    public static final int FATAL = 50000;
    public static final int ERROR = 40000;
    public static final int WARNING = 30000;
    public static final int INFORMATION = 20000;
    public static final int DEBUG = 10000;
    public static final int NOLOG = Integer.MAX_VALUE;
    /**
     * getRMException folds these into ERROR or FATAL; passed straight to createRMException they
     * are neither logged nor turned into an exception.
     */
    public static final int SWEEPERROR = 4;
    public static final int SWEEPFATAL = 5;
    public static final int HOLDSWEEPERROR = 6;
    public static final int HOLDSWEEPFATAL = 7;
    
    public static final String IBM_PREFIX = "FNR";
    public static final String SWG_ID = "RA";
    /**
     * getMessageWithId joins this prefix with the code and a severity letter.
     */
    public static final String MESSAGE_ID_PREFIX = IBM_PREFIX + SWG_ID;
    public static final char MESSAGE_ID_SUFFIX =  com.fentanix.rm.api.util.RMLogger.Severity.Error.getChar();
    
	/**
     * Constructor for RMException.
     */
    public RMException() {
        super();
        miCode=-1;
        localizedRMString=null;
    }

    /**
     * Constructor for RMException.
     * 
     * @param message
     */
    protected RMException(int code,String message) {
        // Plain-message form: localizedRMString stays null, so getLocalizedMessage returns this
        // text as is, without an id.
        super();
        normalMessage=message;
        miCode=code;
    }
   
   
    
    
    /**
     * Reached only through createRMException; the cause is kept both for the appended message and
     * as the standard Throwable cause.
     */
    private RMException(int code,RMString message,Throwable t) {
        super();
        localizedRMString=message;
        miCode=code;
        throwable=t;
        if (t!=null)
        	initCause(t);
    }
    
    
	/**
	 * Returns detail message string of Throwable, or null if it has no detail message. 
	 */
	public final String getMessage() {
		return getLocalizedMessage();
    }
	
	/**
	 * Returns detail message string of Throwable, or null if it has no detail message. 
	*/
   public String getLocalizedMessage() {
       return getLocalizedMessage(null);
   }
   
   public String getLocalizedMessage(Locale locale) {

       // An RMString message takes precedence; otherwise the plain message, which may be null, is
       // returned without an id or cause text.
       if (localizedRMString != null) {
    	   String strTempRMString = localizedRMString.toString(locale);
    	   
    	   if (getCode() > 0) {
    		   // For example, code 123 with messageType WARNING gives MESSAGE_ID_PREFIX + "123" +
    		   // the Warn letter + ": " + the text.
    		   strTempRMString = getMessageWithId(getCode(), messageType, strTempRMString);
    	   }
    	   // The cause's own localized message is appended after one space; by Java string
    	   // concatenation a null message appears as "null".
    	   if (throwable != null) {
    		   strTempRMString = strTempRMString + " " + throwable.getLocalizedMessage();
    	   }
    	   
           return strTempRMString;
           
       } else {
           return normalMessage;
       }
   }
   
   
           /**
           * Method for setting the logger file; does nothing
           * @param aoFile : handle of file
           * @throws Exception
           */
           public void setLoggingFile(File aoFile) throws IOException,Exception
           {
                  // Do nothing
           }    
           

           /**
           * Sets the RM object store; does nothing
           * @param aoRMObjectStore : the object store
           */
            
           public static void setRMObjectStore(RMObjectStore aoRMObjectStore) throws Exception
           {
        	   // Do Nothing
           }

           public static RMException getRMException(int aiErrorMessageId, int aiMessageType, Exception aoException, Object[] aoReplaceParams)
           {
        	   int liMessageType = aiMessageType;
        	   // For example, HOLDSWEEPFATAL (7) becomes FATAL (50000); any other value passes
        	   // through unchanged.
        	   if (liMessageType == SWEEPERROR || liMessageType == HOLDSWEEPERROR)
        		   liMessageType = ERROR;
        	   else if (liMessageType == SWEEPFATAL || liMessageType == HOLDSWEEPFATAL)
        		   liMessageType = FATAL;

        	   RMException moRMException = createRMException(aiErrorMessageId, liMessageType, aoException, aoReplaceParams);
        	   // ERROR is always thrown here, so callers get back only a FATAL exception or null.
        	   if (liMessageType == ERROR && moRMException != null){
        		   throw moRMException;
        	   }
        	   return moRMException;
           }
           
           public static RMException createRMException(int aiErrorMessageId,int aiMessageType,Exception aoException,Object[] aoReplaceParams)
           {
                  
                  int liMessageType = aiMessageType;
                  // Written before the message is built, so every instance rendered later takes
                  // its id letter from this call's type.
                  messageType = liMessageType;
                  
                  RMException loRMException = null;
                 
                  RMString exceptionString=null;
                  try 
                  {
                        if (aoException != null){
                               // The fallback text includes the caller exception's message and
                               // toString; the id and the replace params go to RMString as well.
                               exceptionString = new RMString(String.valueOf(aiErrorMessageId),
                                            "Unable to get the Error description for the message with ID " + aiErrorMessageId +
                                            " Message from exception of caller function "+aoException.getLocalizedMessage() +
                                            " Passed Stack trace "+aoException.toString(),aoReplaceParams); //Construct RMString with a fallback string
                        }
                        else{
                               exceptionString = new RMString(String.valueOf(aiErrorMessageId),
                                            "Unable to get the Error description for the message with ID " + aiErrorMessageId,aoReplaceParams); //Construct RMString with a fallback string
                        }
                        
                        if (liMessageType==ERROR || liMessageType == FATAL)
                               loRMException = new RMException(aiErrorMessageId, exceptionString,aoException);
                  }
                  catch(Exception e){
                         // Any failure while building the RMString is rethrown at once as a
                         // plain-message exception with the same id, and nothing is logged.
                         throw new RMException(aiErrorMessageId,"Unable to get the Error description for the message with ID "+ aiErrorMessageId		+ 
                                            "Detailed Error Description " + e.toString());
                  }
                  
                  if (liMessageType==ERROR || liMessageType==FATAL || liMessageType == INFORMATION || liMessageType==WARNING)
                  {
                        RMLogger moRMLogger = RMLogger.getLogger(RMException.class);
                        String logMessage = null;
                        // Logs the exception's full id-prefixed text in the default locale; for
                        // INFORMATION and WARNING, where no exception exists, it logs the bare
                        // RMString text.
                        if (loRMException != null)
                            logMessage = loRMException.getLocalizedMessage(Locale.getDefault());
                        else if (exceptionString != null)
                            logMessage = exceptionString.toString();
                        
                        LoggingUtil.setLoggerMessage(moRMLogger, logMessage, null, liMessageType);
                  }
                  return loRMException;
           }
           
           /**
            * @param messageId
            * @param messageType
            * @param message
            * @return Message id prepended message
            */
           private String getMessageWithId(int messageId,int messageType, String message){
        	   // Error is the default letter, so FATAL and every type other than WARNING or
        	   // INFORMATION are marked as errors.
        	   char msgType = RMLogger.Severity.Error.getChar();
        	   if (messageType == WARNING)
        		   msgType = RMLogger.Severity.Warn.getChar();
        	   else if (messageType == INFORMATION)
        		   msgType = RMLogger.Severity.Info.getChar();
        	   return MESSAGE_ID_PREFIX + String.valueOf(messageId) + String.valueOf(msgType) + ": " + message;
           }
       	
           protected int getCode(){
        	   return miCode;
           }
}
