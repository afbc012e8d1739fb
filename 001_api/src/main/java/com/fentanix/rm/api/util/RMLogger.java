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
        Enumeration none = LogManager.getCurrentLoggers();
        while (none.hasMoreElements()) {
            Logger currLgr = (Logger) none.nextElement();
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
     * Sets one property in the log4j properties file the programs use, e.g. the file of the
     * HOLDSWEEPLOG appender chosen in the sweep configuration window.
     * <p>
     * The file is the one log4j reads at start-up: the file named by the system property
     * log4j.configuration (a file: URL or a path), else the log4j.properties found on the class
     * path when it is a plain file, else log4j.properties in the working directory, created when
     * it does not exist. The line of the key is replaced in place (other lines and comments are
     * kept) or appended when the key is not there yet.
     *
     * @param parent the window to show a failure message over, or null for none
     * @param key the property key, e.g. "log4j.appender.HOLDSWEEPLOG.File"
     * @param value the new value
     * @return true when the file was written
     */
    public static boolean updateLogProperties(java.awt.Component parent, String key, String value) {
        if (key == null || key.trim().length() == 0) {
            return false;
        }
        java.io.File file = getLogPropertiesFile();
        try {
            java.util.List lines = new java.util.ArrayList();
            if (file.exists()) {
                java.io.BufferedReader reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(new java.io.FileInputStream(file), "ISO-8859-1"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        lines.add(line);
                    }
                } finally {
                    reader.close();
                }
            }

            String newLine = key.trim() + "=" + escapePropertyValue(value == null ? "" : value);
            boolean replaced = false;
            for (int i = 0; i < lines.size(); i++) {
                if (key.trim().equals(getPropertyKey((String) lines.get(i)))) {
                    if (!replaced) {
                        lines.set(i, newLine);
                        replaced = true;
                    } else {
                        // a later duplicate of the key would override the new value
                        lines.remove(i--);
                    }
                }
            }
            if (!replaced) {
                lines.add(newLine);
            }

            java.io.Writer writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), "ISO-8859-1");
            try {
                String separator = System.getProperty("line.separator");
                for (int i = 0; i < lines.size(); i++) {
                    writer.write((String) lines.get(i));
                    writer.write(separator);
                }
            } finally {
                writer.close();
            }
            getLogger(RMLogger.class).info("Set " + key.trim() + " in " + file.getAbsolutePath());
            return true;
        } catch (java.io.IOException ex) {
            getLogger(RMLogger.class).error("Could not update " + file.getAbsolutePath(), ex);
            if (parent != null && !java.awt.GraphicsEnvironment.isHeadless()) {
                javax.swing.JOptionPane.showMessageDialog(parent,
                        "Could not update " + file.getAbsolutePath() + ": " + ex.getMessage(),
                        "log4j", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
    }

    /**
     * The log4j properties file log4j reads at start-up, or log4j.properties in the working
     * directory.
     */
    private static java.io.File getLogPropertiesFile() {
        String configuration = System.getProperty("log4j.configuration");
        if (configuration != null && configuration.trim().length() > 0
                && !configuration.trim().toLowerCase().endsWith(".xml")) {
            java.io.File file = toFile(configuration.trim());
            if (file == null) {
                // a resource name on the class path
                file = toFile(org.apache.log4j.helpers.Loader.getResource(configuration.trim()));
            }
            if (file != null) {
                return file;
            }
        }
        java.io.File file = toFile(org.apache.log4j.helpers.Loader.getResource("log4j.properties"));
        if (file != null) {
            return file;
        }
        return new java.io.File("log4j.properties");
    }

    private static java.io.File toFile(String location) {
        try {
            return toFile(new java.net.URL(location));
        } catch (java.net.MalformedURLException ex) {
            java.io.File file = new java.io.File(location);
            return file.isFile() ? file : null;
        }
    }

    private static java.io.File toFile(java.net.URL url) {
        if (url == null || !"file".equalsIgnoreCase(url.getProtocol())) {
            return null;
        }
        try {
            return new java.io.File(url.toURI());
        } catch (Exception ex) {
            return new java.io.File(url.getPath());
        }
    }

    /**
     * The key of a properties-file line, or null for a blank or comment line.
     */
    private static String getPropertyKey(String line) {
        String trimmed = line.trim();
        if (trimmed.length() == 0 || trimmed.charAt(0) == '#' || trimmed.charAt(0) == '!') {
            return null;
        }
        StringBuffer key = new StringBuffer();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (c == '\\' && i + 1 < trimmed.length()) {
                key.append(trimmed.charAt(++i));
            } else if (c == '=' || c == ':' || Character.isWhitespace(c)) {
                break;
            } else {
                key.append(c);
            }
        }
        return key.toString();
    }

    /**
     * Escapes a value for a properties file (read as ISO-8859-1).
     */
    private static String escapePropertyValue(String value) {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                escaped.append("\\\\");
            } else if (c == ' ' && i == 0) {
                escaped.append("\\ ");
            } else if (c == '\t') {
                escaped.append("\\t");
            } else if (c == '\n') {
                escaped.append("\\n");
            } else if (c == '\r') {
                escaped.append("\\r");
            } else if (c < 0x20 || c > 0x7e) {
                escaped.append(String.format("\\u%04x", Integer.valueOf(c)));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

}
