/*
 * Checked exception with the usual message and cause constructors; each one only passes its
 * arguments to Exception.
 */
package com.lorretro.das.exception;

public class DASException extends Exception {
    public DASException() {
        // empty implementation
    }
    public DASException(String message) {
        super(message);
    }
    public DASException(Exception ex) {
        super(ex);
    }
    public DASException(String message, Throwable ex) {
        super(message, ex);
    }
}
