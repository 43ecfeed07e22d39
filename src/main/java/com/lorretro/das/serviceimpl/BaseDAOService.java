/*
 * Shared base for DAO services: a static check that the default data source is configured, and a
 * factory that creates identifier generators by type name.
 */
package com.lorretro.das.serviceimpl;

import com.lorretro.common.util.StringUtil;
import com.lorretro.das.config.XMLConfigLoader;
import com.lorretro.das.identifier.IdentifierBroker;
import com.lorretro.das.identifier.SequenceDBGeneratorImpl;
import com.lorretro.das.identifier.UUIDHexGenerator;
import com.lorretro.das.identifier.UUIDStringGenerator;
import com.lorretro.das.service.DASConst;

public abstract class BaseDAOService {

    /**
     * 初始化数据库
     */
    public static boolean init() {
        // Only the first row is checked; its data source name and sql map config path must both be
        // non-blank.
        String dbTable[][] = XMLConfigLoader.getDataSource();
        if (StringUtil.isNotNullAndBlank(dbTable[0][0]) && StringUtil.isNotNullAndBlank(dbTable[0][1]))
        	return true;
        else
        	return false;
    }

    /**
     * new a idbroker of a specified class
     * @param type idBrokerName;
     * @return IdentifierBroker
     */
    public IdentifierBroker getIdentifierBroker(String type) {
        // Each call returns a new generator; unknown types fall back to the sequence generator,
        // and a null type throws NullPointerException.
        if (type.equals(DASConst.SequenceDBGenerator)) {
            return new SequenceDBGeneratorImpl();
        }
        else if (type.equals(DASConst.UUIDHexGenerator)) {
            return new UUIDHexGenerator();
        }
        else if (type.equals(DASConst.UUIDStringGenerator)) {
            return new UUIDStringGenerator();
        }
        else {
            return new SequenceDBGeneratorImpl();
        }
    }
}
