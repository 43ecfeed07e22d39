/*
 * Exposes named settings by reading fixed module, group and key paths from ConfigCacher, so the
 * first call here triggers the lazy load of the configuration file. String getters return null for
 * absent or empty entries, and the boolean getters fall back to false.
 */
package com.lorretro.das.config;

import com.lorretro.common.util.StringUtil;

/**
 * <p>
 * Title: EOS
 * </p>
 * <p>
 * Description: 系统配置读取类
 * </p>
 * 
 */
public class XMLConfigLoader {
    public static String getWLContextFactory() {
        return ConfigCacher.getConfigValue("global", "DBConnect",
                "context-initial-factory");
    }

    public static String getWeblogicURL() {
        return ConfigCacher.getConfigValue("global", "DBConnect", "dbprovider");
    }

    /**
     * jdbc URL
     * 
     * @return String
     */
    public static String getURL() {
        return ConfigCacher.getConfigValue("global", "DBConnect", "jdbcurl");
    }

    /**
     * 取jdbc driver名
     * 
     * @return String
     */
    public static String getDriver() {
        return ConfigCacher.getConfigValue("global", "DBConnect", "jdbcdriver");
    }

    /**
     * user 用户名
     * 
     * @return String
     */
    public static String getUser() {
        return ConfigCacher.getConfigValue("global", "DBConnect", "username");
    }

    /**
     * 用户的密码
     */
    public static String getPassword() {
        return ConfigCacher.getConfigValue("global", "DBConnect", "password");
    }

    /** SingleUser 是否为单用户模式 */
    public static boolean isSingle() {
        String tmp = ConfigCacher.getConfigValue("global", "DBConnect",
                "single");
        if (tmp == null) {
            return false;
        }
        // Boolean.valueOf yields true only for "true" in any letter case; "yes" or "1" give false.
        return Boolean.valueOf(tmp).booleanValue();
    }

    /**
     * Reads the groups ds0, ds1 and so on of module DataSource into rows of {DataSourceName,
     * SqlMapFile}, at most ten.
     */
    public static String[][] getDataSource() {
        String group = "ds";
        // The array always has ten rows; rows after the last configured data source stay null in
        // both columns.
        String[][] result = new String[10][2];
        String key1 = null;
        String key2 = null;
        for (int i = 0; i < 10; i++) {
            key1 = null;
            key2 = null;
            key1 = ConfigCacher.getConfigValue("DataSource", new StringBuffer(
                    group).append(i).toString(), "DataSourceName");
            key2 = ConfigCacher.getConfigValue("DataSource", new StringBuffer(
                    group).append(i).toString(), "SqlMapFile");
            // Scanning stops at the first index where either value fails the check: with ds0 and
            // ds1 complete and ds2 missing its SqlMapFile, rows 0 and 1 are filled and ds3 onward
            // is never read even if present.
            if (StringUtil.isNotNullAndBlank(key1)
                    && StringUtil.isNotNullAndBlank(key2)) {
                result[i][0] = key1;
                result[i][1] = key2;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * debug模式
     * 
     * @return boolean
     */
    public static boolean isDebugMode() {
        String tmp = ConfigCacher.getConfigValue("global", "debug",
                "DebugMode");
        if (tmp == null) {
            return false;
        }
        return Boolean.valueOf(tmp).booleanValue();
    }

    /**
     * 是否自动启动定时器
     * 
     * @return boolean
     */
    public static boolean autoStartTimer() {
        String tmp = ConfigCacher.getConfigValue("global", "config",
                "StartTimer");
        if (tmp == null) {
            return false;
        }
        return Boolean.valueOf(tmp).booleanValue();
    }

    public static String getDAOImplClassName() {
        return ConfigCacher.getConfigValue("global", "config",
                "DAOImplClassName");
    }

}
