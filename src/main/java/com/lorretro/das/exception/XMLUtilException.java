package com.lorretro.das.exception;

/**
 * This Exception is thrown when XMLUtil has exception.
 */
public class XMLUtilException extends Exception {

    public XMLUtilException() {
        // empty implementation
    }
    /**
     * With this form getMessage() returns null and the pattern is never formatted.
     */
    public XMLUtilException(String message, Object[] parameters) {
        // message and parameters are ignored
    }
    public XMLUtilException(String message) {
        super(message);
    }
    public XMLUtilException(Throwable cause) {
        super(cause);
    }
}
