/*
 * DAO service that builds one SqlMapClient per configured data source when constructed and hands
 * out DBBroker wrappers around them. The first row of the table is the default data source. Named
 * lookups go through a static map shared by every instance.
 */
package com.lorretro.das.serviceimpl;

import com.lorretro.common.util.FastHashMap;
import com.lorretro.das.config.XMLConfigLoader;
import com.lorretro.das.database.DBBroker;
import com.lorretro.das.database.ibatis.DBBrokerIbatisImpl;
import com.lorretro.das.service.DAOService;
import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;

public class DAOServiceImpl
    extends BaseDAOService implements DAOService {

    /**
     * SqlMapClient instances by data source
     *
     * key: data source name
     * value: SqlMapClient
     */
    private static FastHashMap dsHashMap = new FastHashMap();

    /** data source names and their sql map config paths */
    private static String dbTable[][] = null;

    /**
     * Reloads the table and empties the shared map, so constructing a new instance replaces the
     * clients seen by every instance.
     */
    public DAOServiceImpl() {
        dbTable = XMLConfigLoader.getDataSource();
        dsHashMap.clear();

        // Rows are read up to the first one missing a name or path, and later rows are ignored. A
        // resource that fails to load is printed and skipped, leaving that name without a client.
        for (int i = 0; i < dbTable.length; i++) {
            if (dbTable[i][0] == null || dbTable[i][1] == null)
                break;
            try {
                Reader reader = Resources.getResourceAsReader(dbTable[i][1]);
                SqlMapClient sqlMap = SqlMapClientBuilder.buildSqlMapClient(
                    reader);

                dsHashMap.put(dbTable[i][0], sqlMap);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public DBBroker getDBBroker() {
        SqlMapClient sqlMap = null;
        sqlMap = (SqlMapClient) dsHashMap.get(dbTable[0][0]);
        return new DBBrokerIbatisImpl(sqlMap);
    }

    public DBBroker getDBBroker(String dsName) {
        SqlMapClient sqlMap = null;
        sqlMap = (SqlMapClient) dsHashMap.get(dsName);
        return new DBBrokerIbatisImpl(sqlMap);
    }

    public DBBroker getDBBroker(boolean isTrans) {
        SqlMapClient sqlMap = null;
        sqlMap = (SqlMapClient) dsHashMap.get(dbTable[0][0]);
        return new DBBrokerIbatisImpl(sqlMap, isTrans);
    }

    /**
     * This overload is not declared by DAOService, so it is reachable only through this class
     * type.
     */
    public DBBroker getDBBroker(String dsName, boolean isTrans) {
         SqlMapClient sqlMap = null;
         sqlMap = (SqlMapClient) dsHashMap.get(dsName);
         return new DBBrokerIbatisImpl(sqlMap, isTrans);
    }
}
