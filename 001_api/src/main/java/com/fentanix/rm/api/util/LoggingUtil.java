package com.fentanix.rm.api.util;

import com.fentanix.rm.api.exception.RMException;


public final class LoggingUtil {

    private LoggingUtil() {
        //This is a utility class..private constructor
    }

    /**
     * Formats the message according to the given level and passes it to the matching RMLogger level method (fatal,
     * error, etc...). A message is not sent to the logger until it has been formatted appropriately. Tokens such as
     * {%n} in the message are replaced with the corresponding object from the array parameter.
     *
     * @param message
     *           - A non-null String containing a human-readable message, optionally with {%n} tokens; for debug and
     *           informational levels, any text from the first | on is dropped when the message is not formatted for
     *           debug output
     *           <p>
     *           EX 1: LoggingUtil.setLoggerMessage(logger, "Enter the method, The message to translate : < {%1} >",
     *           "MESSAGE IS : " + message, 10000);<br>
     *           EX 2: LoggingUtil.setLoggerMessage(logger, "Enter the method, The message to translate : < {%1} >,
     *           location is : < {%2} >", new Object[]{"MESSAGE", "LOCATION"}, 10000);
     *           <p>
     * @param objArray
     *           - An object array in which the objects correspond to the placement/order of the {%n} tokens in the
     *           message param
     * @param level
     *           - An integer determining the logging level of the message passed into the method (10000 debug, 20000
     *           info, 30000 warn, 40000 error, 50000 fatal)
     */
    public static final void setLoggerMessage(RMLogger logger, String message, Object[] objArray, int level) {
        // Only the five exact levels 10000 to 50000 are logged, and any other level is dropped
        // without a message.
        if (level == 10000) {
        
            if (logger.isDebugEnabled()) {
                logger.debug(LogFormatter.formatDebug(message, objArray));
            } else {
                // With debug off, a debug message is still logged at info, cut off at the first
                // "|" and with no tokens filled in.
                logger.info(LogFormatter.formatInfo(message, null));   
            }
            return;
        }
        
        if (level == 20000) {
            // Info and warn messages never fill in {%n} tokens, because objArray is not passed on.
            logger.info(LogFormatter.formatInfo(message, null));
            return;
        }
        
        if (level == 30000) {
            logger.warn(LogFormatter.formatWarn(message, null));
            return;
        }
        
        if (level == 40000) {
            logger.error(LogFormatter.formatError(message, objArray));
            return;
        }
        
        if (level == 50000) {
            logger.fatal(LogFormatter.formatFatal(message, objArray));
            return;
        }
    }

    public static final void setLoggerMessage(RMLogger logger, String message, Object object, int level) {
        // A null object is wrapped as {null}, so the formatters do not take their null-array early
        // return and write "null" in place of the first token.
        setLoggerMessage(logger, message, new Object[]{object}, level); // Delegates to the array overload
    }

    protected static class LogFormatter {
        private LogFormatter() {}

        protected static final String formatDebug(String message, Object[] objArray) {
            if (objArray == null) {
                return message;
            }

            StringBuffer returnMessage = new StringBuffer(1024);

            try {
                // The message is split only at the pair "{%", so a lone '{' or '%' in the text is
                // kept as it is. A "{%" with no closing '}' is also kept as text.
                int tokenCount = 0;
                int textStart = 0;
                int tokenStart = message.indexOf("{%");

                while (tokenStart != -1) {
                    int tokenEnd = message.indexOf('}', tokenStart);
                    if (tokenEnd == -1) {
                        break;
                    }
                    returnMessage.append(message, textStart, tokenStart); // Append the text before the token
                    // Tokens are filled in order of appearance, and the number in {%n} is ignored.
                    // Extra tokens beyond the array size throw and end the loop early.
                    returnMessage.append(objArray[tokenCount++]);
                    // "null" is appended when objArray[tokenCount-1] == null
                    // The text resumes after the number and the closing }
                    textStart = tokenEnd + 1;
                    tokenStart = message.indexOf("{%", textStart);
                }
                returnMessage.append(message.substring(textStart)); // Append the rest of the message
            } catch (Exception ex) {
                RMException.getRMException(5233, 20000, ex, new Object[]{ message });
            }

            return returnMessage.toString();
        }

        /*
         * Returns the message up to the first |, or the whole message if it has none
         */
        protected static final String formatInfo(String message, Object[] objArray) {
            // The part after "|" is detail that is kept only for debug output, such as argument
            // values.
            if (message.indexOf("|") == -1) {
            	return message;
            }

            return message.substring(0, message.indexOf("|"));
        }

        /**
         * Returns the warning message up to the first |, or the whole message if it has none.
         * 
         * @param message
         * @param objArray
         * @return
         */
        protected static final String formatWarn(String message, Object[] objArray) {
            if (message.indexOf("|") == -1) {
                return message;
            }

            return message.substring(0, message.indexOf("|"));
        }

        /**
         * Formats an error message, replacing the {%n} tokens with the given objects.
         * 
         * @param message
         * @param objArray
         * @return
         */
        protected static final String formatError(String message, Object[] objArray) {
            return formatDebug(message, objArray);
        }

        /**
         * Formats a fatal error message, replacing the {%n} tokens with the given objects.
         * 
         * @param message
         * @param objArray
         * @return
         */
        protected static final String formatFatal(String message, Object[] objArray) {
            return formatDebug(message, objArray);
        }
    }
}
