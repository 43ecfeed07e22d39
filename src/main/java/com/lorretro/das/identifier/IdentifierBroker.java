/*
 * Produces a serializable key for the given object, failing with DaoException.
 */
package com.lorretro.das.identifier;

import com.lorretro.das.exception.DaoException;

import java.io.Serializable;

public interface IdentifierBroker {
    public Serializable generate(Object object) throws DaoException;
}
