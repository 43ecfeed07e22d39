/*
 * Same contract as IdentifierBroker: returns a serializable key, may throw DaoException.
 */
package com.lorretro.das.identifier;

import com.lorretro.das.exception.DaoException;

import java.io.Serializable;

public interface IdentifierGenerator {
    public Serializable generate(Object object) throws DaoException;
}
