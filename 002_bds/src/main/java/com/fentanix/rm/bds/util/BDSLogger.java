package com.fentanix.rm.bds.util;

import java.util.Enumeration;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.OptionHandler;

/**
 * The BDSLogger class is a thin wrapper around the Log4J logging
 * capabilities.
 */
public class BDSLogger
{
    /** The name of the logger to get activity logging, if requested. */
    public static final String ACTIVITYLOG_NAME = "com.fentanix.rm.bds.activity";

    /** The name of the logger to get Cache activity logging, if requested. */
    public static final String CACHE_ACTIVITYLOG_NAME = "com.fentanix.rm.bdsdebug.cache";

    /** The name of the logger to get BDP activity usage, if requested. */
    public static final String BDP_USAGELOG_NAME = "com.fentanix.rm.bdsdebug.bdpusage";

    /** The private embedded Log4J Logger class. */
    private final Logger realLogger;

    /** Boolean true if debug messages are requested. */
    public final boolean DebugAllowed;

    /** Boolean true if informational messages are requested. */
    public final boolean InfoAllowed;

    /** Boolean true if warning messages are requested. */
    public final boolean WarnAllowed;

    // Check to see if the log4j system has been configured properly, if it is not -
    // issue a warning message and configure it as well as possible.
    static {
        // Runs once per class load, before any BDSLogger is created, so every logger sees a root
        // logger with at least one appender.
        checkLog4j();
    }

    /**
     * Protected constructor.
     * @param name the logger name; may be null.
     */
    protected BDSLogger(String name)
    {
        // A null or empty name falls back to the root logger; getLogger(Class) passes null for a
        // null class and lands here.
        if (null != name &&
            name.length() > 0) {
            realLogger = org.apache.log4j.Logger.getLogger(name);
        } else {
            realLogger = org.apache.log4j.Logger.getRootLogger();
        }

        // These flags are captured once at construction and do not follow later log4j level
        // changes, so a logger built before reconfiguration keeps stale values.
        DebugAllowed = realLogger.isEnabledFor(Level.DEBUG);
        InfoAllowed  = realLogger.isEnabledFor(Level.INFO);
        WarnAllowed  = realLogger.isEnabledFor(Level.WARN);
    }

    /**
     * Returns the activity logger.
     * @return The activity logger.
     */
    public static BDSLogger getActivityLogger()
    {
        return getLogger(ACTIVITYLOG_NAME);
    }

    /**
     * Returns the Cache activity logger.
     * @return The Cache activity logger.
     */
    public static BDSLogger getBDSCacheLogger()
    {
        return getLogger(CACHE_ACTIVITYLOG_NAME);
    }

    /**
     * Returns the BDP Usage logger.
     * @return The BDP Usage logger.
     */
    public static BDSLogger getBDPUsageLogger()
    {
        return getLogger(BDP_USAGELOG_NAME);
    }

    /**
     * Returns a logger for the specified class.
     * @param clazz the class for which a logger is being created.
     * @return The created BDSLogger.
     */
    public static BDSLogger getLogger(Class clazz)
    {
        String className = null;
        if (null != clazz) {
            className = clazz.getName();
        }
        // Each call builds a new wrapper; log4j returns the same underlying logger for the same
        // name.
        return new BDSLogger(className);
    }

    /**
     * Returns a logger with the specified name.
     * @param name the logger name.
     * @return The created BDSLogger.
     */
    public static BDSLogger getLogger(String name)
    {
        return new BDSLogger(name);
    }

    // Logging methods.
    public void debug(String logString)
    {
        realLogger.log(Level.DEBUG, logString);
    }
    public void debug(String logString, Throwable tx)
    {
        realLogger.log(Level.DEBUG, logString, tx);
    }
    public void info(String logString)
    {
        realLogger.log(Level.INFO, logString);
    }
    public void info(String logString, Throwable tx)
    {
        realLogger.log(Level.INFO, logString, tx);
    }
    public void warn(String logString)
    {
        realLogger.log(Level.WARN, logString);
    }
    public void warn(String logString, Throwable tx)
    {
        realLogger.log(Level.WARN, logString, tx);
    }
    public void error(String logString)
    {
        realLogger.log(Level.ERROR, logString);
    }
    public void error(String logString, Throwable tx)
    {
        realLogger.log(Level.ERROR, logString, tx);
    }
    public void fatal(String logString)
    {
        realLogger.log(Level.FATAL, logString);
    }
    public void fatal(String logString, Throwable tx)
    {
        realLogger.log(Level.FATAL, logString, tx);
    }

    /* Evaluate the root logger configuration.  If there are no appenders
     * defined, issue a warning message to the system console and then
     * configure default.
     */
    @SuppressWarnings("deprecation")
	private static void checkLog4j()
    {
        Logger rootLogger = Logger.getRootLogger();

        // Only the root logger's own appenders are checked; appenders on named loggers do not
        // count as configured.
        Enumeration appenders = rootLogger.getAllAppenders();
        // If there are appenders defined - we're good.
        if (appenders.hasMoreElements()) {
            return;
        }

        // Issue the message to the system console.
        LString warn1 = new LString(BDSMessageKeys.ERR_LOGGING_NOT_CONFIGURED1,
                                    "BDS: The log4j system is not properly configured!");
        LString warn2 = new LString(BDSMessageKeys.ERR_LOGGING_NOT_CONFIGURED2,
                                    "BDS: All ERROR messages will be sent to the system console until proper configuration has been detected.");
        // LogLog is used because the normal log4j output path is not yet usable at this point.
        LogLog.warn(warn1.toString());
        LogLog.warn(warn2.toString());

        // Create an appender and add it to the root logger.
        ConsoleAppender appender = new ConsoleAppender();
        appender.setName("defaultConsoleAppender");
        PatternLayout layout = new PatternLayout("%d %5p %-25.40c - %m%n");
        appender.setLayout(layout);
        ((OptionHandler)appender).activateOptions();
        // This happens only when the root logger has no appenders, so an existing configuration is
        // never overridden.
        rootLogger.addAppender(appender);

        // Set the root logger to only propagate error messages.
        rootLogger.setLevel(Level.ERROR);
    }
}
