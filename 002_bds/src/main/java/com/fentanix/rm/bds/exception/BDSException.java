/*
 * Unchecked exception that carries an error code, optional message arguments and an optional
 * ErrorStack, and logs itself the moment it is built. Every constructor sets the cause and error
 * stack it is given and then calls commonCTOR, which stores the arguments, substitutes UNKNOWN for
 * a null code and logs a dump under a logger named after the class at the top of the stack trace.
 * The message text comes from the code's key and the arguments. dumpBDSException adds the error
 * stack's frames and stackTrace diagnostics according to a static detail level shared by all
 * instances.
 */
package com.fentanix.rm.bds.exception;

import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.Locale;

public class BDSException extends RuntimeException
{
    static final long serialVersionUID = 9154770489773781942L;
    
    // Class variables
    private static final BDSLogger Logger = BDSLogger.getLogger(BDSException.class);
    /**
     * Only diagnostics of this type are printed at detail level 2, and the match ignores case, so
     * "StackTrace" also qualifies.
     */
    private static final String DIAG_STACKTRACE = "stackTrace";

    // The amount of information included in the logged exception.
    // 0 - just the message
    // 1 - message plus the ErrorStack if it exists
    // 2 - message plus the ErrorStack and its stackTrace diagnostics
    private static int LogDetail = 1;
    
    // Instance variables
    private ErrorCode errorCode;
    private ErrorStack errorStack = null;
    /**
     * Message arguments for the error code's text; null for constructors that take none, and a
     * caller's array is stored as given.
     */
    private Object[] args;

    /**
     * Must be the last step of each constructor, because the dump it logs reads errorStack and
     * getCause(). Constructors therefore assign errorStack and call super(cause) first, or the
     * logged text would lack them.
     */
    private void commonCTOR(ErrorCode errCode, Object[] messageArgs)
    {
        args = messageArgs;
        
        // Set the error code
        if (null == errCode)
        {
            errorCode = ErrorCode.UNKNOWN;
        }
        else
        {
            errorCode = errCode;
        }
        
        // Log through a logger named after the class that raised the exception, so
        // the output can be filtered by that name.
        BDSLogger exceptionLogger = Logger;
        // The trace is filled in when the Throwable is created, so element 0 is normally the frame
        // that created the exception, and its class names the logger.
        StackTraceElement[] stackTrace = this.getStackTrace();
        // A JVM may return an empty trace; in that case logging falls back to this class's own
        // logger.
        if (null != stackTrace && stackTrace.length > 0 && null != stackTrace[0])
        {
            String callerClassName = stackTrace[0].getClassName();
            exceptionLogger = BDSLogger.getLogger(callerClassName);
        }

        // Uses the current static detail level and passes a null buffer, so a fresh buffer is
        // built for each exception.
        StringBuffer sb = dumpBDSException(LogDetail, null);
        // getCause() is null for the constructors that take no Throwable, so only the text is
        // logged then.
        exceptionLogger.error(sb.toString(), this.getCause());
    }

    //----------------------------------------------------------------------------
    // Normal constructors
    //----------------------------------------------------------------------------
    
    public BDSException(ErrorCode errCode)
    {
        commonCTOR(errCode, (Object[])null);
    }
    
    public BDSException(ErrorCode errCode, Object arg0)
    {
        commonCTOR(errCode, new Object[] { arg0 });
    }
    
    public BDSException(ErrorCode errCode, Object arg0, Object arg1)
    {
        commonCTOR(errCode, new Object[] { arg0, arg1 });
    }
    
    public BDSException(ErrorCode errCode, Object arg0, Object arg1, Object arg2)
    {
        commonCTOR(errCode, new Object[] { arg0, arg1, arg2 });
    }
    
    public BDSException(ErrorCode errCode, Object[] args)
    {
        commonCTOR(errCode, args);
    }

    //----------------------------------------------------------------------------
    // Constructors where a Throwable has been caught.
    //----------------------------------------------------------------------------
    
    public BDSException(ErrorCode errCode, Throwable cause)
    {
        // Throwable(cause) sets getMessage() to the cause's text, while getLocalizedMessage()
        // below is overridden, so the two return different strings.
        super(cause);
        commonCTOR(errCode, (Object[])null);
    }
    
    public BDSException(ErrorCode errCode, Throwable cause, Object arg0)
    {
        super(cause);
        commonCTOR(errCode, new Object[] { arg0 });
    }
    
    public BDSException(ErrorCode errCode, Throwable cause, Object arg0, Object arg1)
    {
        super(cause);
        commonCTOR(errCode, new Object[] { arg0, arg1 });
    }
    
    public BDSException(ErrorCode errCode, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(cause);
        commonCTOR(errCode, new Object[] { arg0, arg1, arg2 });
    }
    
    public BDSException(ErrorCode errCode, Throwable cause, Object[] args)
    {
        super(cause);
        commonCTOR(errCode, args);
    }

    //----------------------------------------------------------------------------
    // More normal constructors, now with an ErrorStack
    //----------------------------------------------------------------------------
    
    public BDSException(ErrorCode errCode, ErrorStack errStack)
    {
        // Assigned before commonCTOR so the dump logged during construction already includes the
        // stack.
        errorStack = errStack;
        commonCTOR(errCode, (Object[])null);
    }
    
    public BDSException(ErrorCode errCode, Throwable cause, ErrorStack errStack)
    {
        super(cause);
        errorStack = errStack;
        commonCTOR(errCode, (Object[])null);
    }

    public BDSException(ErrorCode errCode, ErrorStack errStack, Object arg0)
    {
        errorStack = errStack;
        commonCTOR(errCode, new Object[] { arg0 });
    }
    
    public BDSException(ErrorCode errCode, Throwable cause, ErrorStack errStack, Object arg0)
    {
        super(cause);
        errorStack = errStack;
        commonCTOR(errCode, new Object[] { arg0 });
    }

    public BDSException(ErrorCode errCode, ErrorStack errStack, Object arg0, Object arg1)
    {
        errorStack = errStack;
        commonCTOR(errCode, new Object[] { arg0, arg1 });
    }
    
    public BDSException(ErrorCode errCode, Throwable cause, ErrorStack errStack, Object arg0, Object arg1)
    {
        super(cause);
        errorStack = errStack;
        commonCTOR(errCode, new Object[] { arg0, arg1 });
    }

    public BDSException(ErrorCode errCode, ErrorStack errStack, Object arg0, Object arg1, Object arg2)
    {
        errorStack = errStack;
        commonCTOR(errCode, new Object[] { arg0, arg1, arg2 });
    }
    
    public BDSException(ErrorCode errCode, ErrorStack errStack, Object[] args)
    {
        errorStack = errStack;
        commonCTOR(errCode, args);
    }

    @Override
    public String getLocalizedMessage()
    {
        // Throwable.toString() calls this method, so the printed form of the exception uses the
        // default-locale text for the error code.
        return getLocalizedMessage(Locale.getDefault());
    }

    public String getLocalizedMessage(Locale locale)
    {
        // errorCode cannot be null here because commonCTOR replaces a null code with UNKNOWN; the
        // stored args fill the key's message and "E" is passed to toLogString.
        LString msg = new LString(errorCode.getKey(), args);
        return msg.toLogString(locale, "E");
    }

    public ErrorCode getErrorCode()
    {
        return errorCode;
    }

    public ErrorStack getErrorStack()
    {
        return errorStack;
    }

    /**
     * Static, so it changes the output of every later exception, including the logging done inside
     * constructors; values above 2 act like 2 and values below 1 act like 0.
     */
    public static void setLogDetail(int logDetail)
    {
        LogDetail = logDetail;
    }

    public StringBuffer dumpBDSException(StringBuffer inputBuffer)
    {
        return dumpBDSException(LogDetail, inputBuffer);
    }

    /**
     * Example at level 1 with fault "F" and one frame: the message, then "ErrorStack: ", "  Fault:
     * F", "  ErrorFrame[0]:", and the Source and Description lines, each preceded by BDSUtil.NL. A
     * null frame is skipped but keeps its index, so the numbering always shows array positions.
     */
    public StringBuffer dumpBDSException(int logDetail, StringBuffer inputBuffer)
    {
        StringBuffer sb = inputBuffer;

        if (null == sb)
        {
            sb = new StringBuffer();
        }

        // Begin with the basic message
        sb.append(getLocalizedMessage());

        // This local hides the field but holds the same value, read through the getter.
        ErrorStack errorStack = getErrorStack();
        if (null != errorStack && logDetail >= 1)
        {
            sb.append(BDSUtil.NL);
            sb.append("ErrorStack: ");
            sb.append(BDSUtil.NL);
            sb.append("  Fault: ");
            sb.append(errorStack.getFault());

            ErrorFrame[] errorFrames = errorStack.getErrorFrames();
            // The null test in the loop condition covers a stack to which no frames were ever
            // added.
            for (int ef = 0; null != errorFrames && ef < errorFrames.length; ef++)
            {
                if (null != errorFrames[ef])
                {
                    sb.append(BDSUtil.NL);
                    sb.append("  ErrorFrame[" + ef + "]:");
                    sb.append(BDSUtil.NL);
                    sb.append("    Source: ");
                    sb.append(errorFrames[ef].getSource());
                    sb.append(BDSUtil.NL);
                    sb.append("    Description: ");
                    sb.append(errorFrames[ef].getDescription());

                    if (logDetail >= 2)
                    {
                        Diagnostic[] diagnostics = errorFrames[ef].getDiagnostics();
                        for (int d = 0; null != diagnostics && d < diagnostics.length; d++)
                        {
                            //
                            // Only interested in the 'stackTrace' diagnostic.
                            //
                            if (null != diagnostics[d])
                            {
                                // A diagnostic keeps its original index d when printed, so gaps in
                                // the numbering show where diagnostics of other types were
                                // skipped.
                                if (DIAG_STACKTRACE.equalsIgnoreCase(diagnostics[d].getDiagnosticType()))
                                {
                                    sb.append(BDSUtil.NL);
                                    sb.append("    Diagnostic[" + d + "]:");
                                    sb.append(BDSUtil.NL);
                                    sb.append("      Type: ");
                                    sb.append(diagnostics[d].getDiagnosticType());
                                    sb.append(BDSUtil.NL);
                                    sb.append("      Value: ");
                                    sb.append(diagnostics[d].getDiagnosticValue());
                                }
                            }
                        }
                    }
                }
            }
        }

        // When a buffer is passed in, the same buffer is returned with the text appended.
        return sb;
    }
}
