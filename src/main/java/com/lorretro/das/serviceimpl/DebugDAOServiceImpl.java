/*
 * DAO service that caches no clients: each broker request reads the sql map config resource again
 * and builds a fresh SqlMapClient for the requested data source. The data source table is read
 * once, when the class loads.
 */
package com.lorretro.das.serviceimpl;

import com.lorretro.das.config.XMLConfigLoader;
import com.lorretro.das.database.DBBroker;
import com.lorretro.das.database.ibatis.DBBrokerIbatisImpl;
import com.lorretro.das.service.DAOService;
import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;

public class DebugDAOServiceImpl extends BaseDAOService implements DAOService {

    /**
     * Read once at class initialisation and never reloaded here.
     */
    private static String dbTable[][] = XMLConfigLoader.getDataSource();

    public DBBroker getDBBroker() {
        SqlMapClient sqlMap = null;
        sqlMap = debugModelGetSqlMap();
        return new DBBrokerIbatisImpl(sqlMap);
    }

    public DBBroker getDBBroker(String dsName) {
        SqlMapClient sqlMap = null;
        sqlMap = debugModelGetSqlMap(dsName);

        return new DBBrokerIbatisImpl(sqlMap);
    }

    public DBBroker getDBBroker(boolean isTrans) {
        SqlMapClient sqlMap = null;
        sqlMap = debugModelGetSqlMap();
        return new DBBrokerIbatisImpl(sqlMap, isTrans);
    }

    public DBBroker getDBBroker(String dsName, boolean isTrans) {
        SqlMapClient sqlMap = null;
        sqlMap = debugModelGetSqlMap(dsName);

        return new DBBrokerIbatisImpl(sqlMap, isTrans);
    }

    //从xml文件里根据数据源映射XML路径 读取SqlMapClient
    public SqlMapClient debugModelGetSqlMap() {
        // The first row's name serves as the default data source.
        return debugModelGetSqlMap(dbTable[0][0]);
    }

    //从xml文件里根据数据源映射XML路径 读取SqlMapClient
    public SqlMapClient debugModelGetSqlMap(String dsName) {
        try {
            // Scans every row, including any that follow a blank one, and builds from the first
            // row whose name matches. A null dsName throws NullPointerException, while no match or
            // a failed resource read gives null.
            for (int i = 0; i < dbTable.length; i++) {
                if (dsName.equals(dbTable[i][0])) {
                    Reader reader = Resources.getResourceAsReader(dbTable[i][1]);
                    return SqlMapClientBuilder.buildSqlMapClient(reader);
                }
            }
            return null;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
