package com.lorretro.das.exception;

/**
 * Thrown by the data access layer.
 */
public class DaoException extends DASException {
    public DaoException(String message) {
        super(message);
    }
    public DaoException(Exception ex) {
        super(ex);
    }
}
