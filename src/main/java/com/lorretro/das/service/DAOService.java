package com.lorretro.das.service;

import com.lorretro.das.database.DBBroker;
import com.lorretro.das.identifier.IdentifierBroker;

/**
 * Data access entry point. It hands out a DBBroker for the default data source or a named one, and
 * identifier generators by type.
 */
public interface DAOService {

    /**
     * return the default DBBroker
     */
    public DBBroker getDBBroker();
	
    /**
     * return DBBroker of the specified dsName
     */
    public DBBroker getDBBroker(String dsName);

    /**
     * return the default DBBroker with the given transaction flag
     * @return DBBroker
     */
    public DBBroker getDBBroker(boolean isTrans);

    /**
     * return generator specified by type
     * @param type String
     * @return IdentifierBroker
     */
    public IdentifierBroker getIdentifierBroker(String type);
}
