package com.lorretro.das.exception;

import java.text.MessageFormat;

/**
 * This Exception is thrown when XMLUtil has exception.
 */
public class XMLUtilException extends Exception {

    public XMLUtilException() {
        // empty implementation
    }
    /**
     * The message is the pattern formatted with the parameters, or the pattern itself when it
     * cannot be formatted.
     */
    public XMLUtilException(String message, Object[] parameters) {
        super(format(message, parameters));
    }
    private static String format(String message, Object[] parameters) {
        try {
            return MessageFormat.format(message, parameters);
        } catch (Exception e) {
            return message;
        }
    }
    public XMLUtilException(String message) {
        super(message);
    }
    public XMLUtilException(Throwable cause) {
        super(cause);
    }
}
