package com.fentanix.rm.api.util;

import java.util.Enumeration;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.helpers.LogLog;

/**
 * RMLogger is a simple wrapper for the Apache Log4J Logger. See http://logging.apache.org/log4j/
 */
public class RMLogger {
    /**
     * Joins a logger or field name to its message text in callers that build log lines.
     */
    public static final String SEPARATOR = ": ";
    private static final String stars = "******************************************";
    /**
     * Passed to log4j as the wrapper's class name prefix so log4j skips the wrapper's own frames
     * when it reports the caller's location.
     */
    private static String FQCN;
    private Logger logger;

    // Static Initialization
    // Needs to be the first static block
    static {
        // Runs before any RMLogger is created, so a missing log4j setup is noticed before the
        // first message is logged.
        initLogging();
        String name = RMLogger.class.getName();
        // The trailing dot makes the value a package-style prefix of this class name rather than
        // the exact class name.
        FQCN = name + ".";
    }

    /**
     *  Severity represents a level of severity of tracing and logging. 
     */
    public enum Severity {
    	/** Severity - Error.*/
    	Error('E'),
    	
    	/** Severity - Warn.*/
    	Warn('W'),
    	 
    	/** Severity - Info.*/
    	Info('I');

    	private final char charValue;

    	private Severity(char theChar) {
    		charValue = theChar;
    	}

    	/**
    	 * Return the alphabetic value of the severity type.
    	 *
    	 * @return	the alphabetic value of the severity type
    	 */
        public char getChar() {return charValue;}
    }
    
    // private static
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * initLogging.
     *
     * @return boolean
     */
        private static boolean initLogging() {
        // Returns true only when it has just lowered the root level; the result is logged through
        // LogLog and otherwise unused.
        if (checkForCrazyLog4jDefault()) {
            LogLog.warn("No log4j configuration information found.");
            LogLog.warn("Changed non-configured level from DEBUG to ERROR.");
            return true;
        }
        return false;
    }
    
    /**
     * loggablePassword.
     *
     * @param string String
     * @return String
     */
        public static String loggablePassword(String string) {
        // Null or empty input gives an empty string, never null.
        String result = "";
        if (string != null && string.length() > 0) {
            // passwords have no length limit, so don't show more stars than the max
            int starLength = Math.min(string.length(), stars.length());
            // Keeps the first character and masks the rest, capped at the length of the star
            // string. For example, "secret" becomes "s*****", and a 60-character password becomes
            // its first character plus 41 stars.
            result = string.substring(0, 1) + stars.substring(1, starLength);
        }
        return result;
    }

    /**
     * checkForCrazyLog4jDefault.
     *
     * @return boolean
     */
    private static boolean checkForCrazyLog4jDefault() {
        // Get the log4j root, checking whether it needs to be configured.
        // Basically I'm trying to determine whether we are running with no
        // log4j setup,
        // in which case we want it to be error level, not debug level.
        Logger rootLogger = Logger.getRootLogger();

        // If the root logger has an appender or a level other than DEBUG, log4j counts as
        // configured and nothing is changed.
        if (!loggerIsThatCrazyWay(rootLogger)) {
            return false;
        }

        // Every logger log4j currently knows must also look unconfigured; one logger with an
        // appender or a non-DEBUG level is enough to leave the levels alone.
        Enumeration loggers = LogManager.getCurrentLoggers();
        while (loggers.hasMoreElements()) {
            Logger currLgr = (Logger) loggers.nextElement();
            if (!loggerIsThatCrazyWay(currLgr)) {
                return false;
            }
        }

        // log4j is not configured: raise the root level to ERROR.
        rootLogger.setLevel(Level.ERROR);
        return true;
    }

    /**
     * loggerIsThatCrazyWay.
     *
     * @param lgr Logger
     * @return boolean
     */
    private static boolean loggerIsThatCrazyWay(Logger lgr) {
        // A logger with any appender counts as configured.
        Enumeration appenders = lgr.getAllAppenders();
        if (appenders.hasMoreElements()) {
            return false;
        }

        Level thresh = lgr.getEffectiveLevel();
        // An effective level of null or DEBUG is what an unconfigured log4j reports, so it is
        // treated as the default.
        if (thresh == null || thresh.equals(Level.DEBUG)) {
            // ok, this may be crazy default
        } else {
            return false;
        }
        return true;
    }

    /**
     * A null name selects the root logger instead of a named one.
     */
    public RMLogger(String name) {
        if (name ==  null) {
            logger = Logger.getRootLogger();
        }
        else {
            logger = Logger.getLogger(name);
        }
    }

    /**
     * getLogger.
     *
     * @param name String
     * @return RMLogger
     */
    public static RMLogger getLogger(String name) {
        return new RMLogger(name);
    }

    /**
     * getLogger.
     *
     * @param clazz Class
     * @return RMLogger
     */
    @SuppressWarnings("unchecked")
    public static RMLogger getLogger(Class clazz) {
        // Uses the class's fully qualified name, so the category follows the package hierarchy for
        // log4j configuration.
        return new RMLogger(clazz.getName());
    }

    /**
     * getRootLogger.
     *
     * @return RMLogger
     */
    public static RMLogger getRootLogger() {
        // Each call wraps the same log4j root logger in a new RMLogger.
        return new RMLogger(null);
    }

    // Instance methods
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * isDebugEnabled.
     *
     * @return boolean
     */
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    /**
     * isInfoEnabled.
     *
     * @return boolean
     */
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    /**
     * isWarningEnabled.
     *
     * @return boolean
     */
    public boolean isWarningEnabled() {
        // log4j has no isWarnEnabled method, so the level is checked through isEnabledFor.
        return logger.isEnabledFor(Level.WARN);
    }

    /**
     * isErrorEnabled.
     *
     * @return boolean
     */
    public boolean isErrorEnabled() {
        return logger.isEnabledFor(Level.ERROR);
    }

    /**
     * isFatalEnabled.
     *
     * @return boolean
     */
    public boolean isFatalEnabled() {
        return logger.isEnabledFor(Level.FATAL);
    }

    /**
     * isEnabledFor.
     *
     * @param p Priority
     * @return boolean
     */
    public boolean isEnabledFor(Priority p) {
        return logger.isEnabledFor(p);
    }
    
    /**
     * debug.
     *
     * @param s String
     */
    public void debug(String s) {
        debug(s, null);
    }

    /**
     * debug.
     *
     * @param s String
     * @param t Throwable
     */
    public void debug(String s, Throwable t) {
        debug(FQCN, s, t);
    }

    /**
     * debug.
     *
     * @param fqcn String
     * @param s String
     * @param t Throwable
     */
    public void debug(String fqcn, String s, Throwable t) {
        // The fqcn argument tells log4j which frames belong to the logging wrapper; the other
        // overloads pass FQCN so the location shown is the code that called RMLogger.
        logger.log(fqcn, Level.DEBUG, s, t);
    }

    /**
     * info.
     *
     * @param s String
     */
    public void info(String s) {
        info(s, null);
    }

    /**
     * info.
     *
     * @param s String
     * @param t Throwable
     */
    public void info(String s, Throwable t) {
        info(FQCN, s, t);
    }

    /**
     * info.
     *
     * @param fqcn String
     * @param s String
     * @param t Throwable
     */
    public void info(String fqcn, String s, Throwable t) {
        logger.log(fqcn, Level.INFO, s, t);
    }

    /**
     * warn.
     *
     * @param s String
     */
    public void warn(String s) {
        warn(s, null);
    }

    /**
     * warn.
     *
     * @param s String
     * @param t Throwable
     */
    public void warn(String s, Throwable t) {
        warn(FQCN, s, t);
    }

    /**
     * warn.
     *
     * @param fqcn String
     * @param s String
     * @param t Throwable
     */
    public void warn(String fqcn, String s, Throwable t) {
        logger.log(fqcn, Level.WARN, s, t);
    }

    /**
     * error.
     *
     * @param s String
     */
    public void error(String s) {
        error(s, null);
    }

    /**
     * error.
     *
     * @param s String
     * @param t Throwable
     */
    public void error(String s, Throwable t) {
        error(FQCN, s, t);
    }

    /**
     * error.
     *
     * @param fqcn String
     * @param s String
     * @param t Throwable
     */
    public void error(String fqcn, String s, Throwable t) {
        logger.log(fqcn, Level.ERROR, s, t);
    }

    /**
     * fatal.
     *
     * @param s String
     */
    public void fatal(String s) {
        fatal(s, null);
    }

    /**
     * fatal.
     *
     * @param s String
     * @param t Throwable
     */
    public void fatal(String s, Throwable t) {
        fatal(FQCN, s, t);
    }

    /**
     * fatal.
     *
     * @param fqcn String
     * @param s String
     * @param t Throwable
     */
    public void fatal(String fqcn, String s, Throwable t) {
        logger.log(fqcn, Level.FATAL, s, t);
    }
    
    /**
     * Sets one property of the log4j properties file the programs use, e.g. the file of the
     * HOLDSWEEPLOG appender chosen in the sweep configuration window: the file named by the system
     * property log4j.configuration, else log4j.properties in the working directory.
     *
     * @return true when the file was written
     */
    public static boolean updateLogProperties(java.awt.Component aoParent, String asKey, String asValue) {
        String lsConfiguration = System.getProperty("log4j.configuration");
        java.io.File loFile = new java.io.File(lsConfiguration == null ? "log4j.properties"
                : lsConfiguration.replaceFirst("^file:", ""));
        java.util.Properties loProperties = new java.util.Properties();
        try {
            if (loFile.isFile()) {
                java.io.InputStream loIn = new java.io.FileInputStream(loFile);
                try {
                    loProperties.load(loIn);
                } finally {
                    loIn.close();
                }
            }
            loProperties.setProperty(asKey, asValue);
            java.io.OutputStream loOut = new java.io.FileOutputStream(loFile);
            try {
                loProperties.store(loOut, null);
            } finally {
                loOut.close();
            }
            return true;
        } catch (java.io.IOException e) {
            getLogger(RMLogger.class).error("Unable to update " + loFile.getAbsolutePath(), e);
            return false;
        }
    }

}
