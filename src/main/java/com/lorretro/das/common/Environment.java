/*
 * Loads connection and pool settings from config.properties, in the directory given by
 * Config.getConfigPath(), into one static Properties table, and declares the key names used to
 * look them up. getProperties() calls init() first, so the file is read on first use, and each
 * caller gets its own copy of the table. isolationLevelToString turns the java.sql.Connection
 * isolation constants into readable names through a map filled in the static initialiser. Errors
 * while loading are logged through the LogService and are not thrown to the caller.
 */
package com.lorretro.das.common;

import com.lorretro.common.log.Logger;
import com.lorretro.das.config.Config;
import com.lorretro.das.service.LogService;
import com.lorretro.das.service.ServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Properties;

public final class Environment
{
    /**
     * This is fetched when the class is loaded, so the log service must be obtainable before any
     * Environment member is touched.
     */
    private static LogService ls = ServiceFactory.getLogService();
    
    public static final String DAS_CONFIG_FILENAME = "config.properties";
    
    /**
     * This flag is public and can be reset from outside; init sets it to true even when loading
     * failed, so a missing file is not retried on later calls.
     */
    public static boolean isInit = false;

	public static final String CONNECTION_PROVIDER = "das.connection.provider_class";

	public static final String DRIVER = "das.connection.driver_class";

	public static final String ISOLATION = "das.connection.isolation";

	public static final String URL = "das.connection.url";

	public static final String USER = "das.connection.username";

	public static final String PASS = "das.connection.password";

	public static final String POOL_SIZE = "das.connection.pool_size";

	public static final String DATASOURCE = "das.connection.datasource";
	
	public static final String CONNECTION_PREFIX = "das.connection";
	
	public static final String DBCP_MAXACTIVE = "das.dbcp.maxActive";
	
	public static final String DBCP_MAXIDLE = "das.dbcp.maxIdle";
	
	public static final String DBCP_MAXWAIT = "das.dbcp.maxWait";
	
	public static final String DBCP_WHENEXHAUSTED = "das.dbcp.whenExhaustedAction";
	
	public static final String DBCP_VALIDATION_ONBORROW = "das.dbcp.testOnBorrow";
	
	public static final String DBCP_VALIDATION_ONRETURN = "das.dbcp.testOnReturn";
	
	public static final String DBCP_VALIDATION_QUERY = "das.dbcp.validationQuery";
	
	public static final String DBCP_PS_MAXACTIVE = "das.dbcp.ps.maxActive";
	
	public static final String DBCP_PS_MAXIDLE = "das.dbcp.ps.maxIdle";
	
	public static final String DBCP_PS_MAXWAIT = "das.dbcp.ps.maxWait";
	
	public static final String DBCP_PS_WHENEXHAUSTED = "das.dbcp.ps.whenExhaustedAction";

	public static final String USE_REFLECTION_OPTIMIZER = "das.cglib.use_reflection_optimizer";

	public static final String ApplicationName = "das.ApplicationName";
	
	public static final String FetchCount = "das.FetchCount";

	/**
	 * This table is shared by all callers; only init writes to it, and getProperties hands out
	 * copies of it.
	 */
	private static final Properties GLOBAL_PROPERTIES = new Properties();

	/**
	 * Keys are boxed Integer isolation constants, so lookups must box the int the same way,
	 * because HashMap compares keys with equals.
	 */
	private static final HashMap ISOLATION_LEVELS = new HashMap();

	static
	{
		ISOLATION_LEVELS.put(new Integer(Connection.TRANSACTION_NONE), "NONE");
		ISOLATION_LEVELS.put(new Integer(Connection.TRANSACTION_READ_UNCOMMITTED), "READ_UNCOMMITTED");
		ISOLATION_LEVELS.put(new Integer(Connection.TRANSACTION_READ_COMMITTED), "READ_COMMITTED");
		ISOLATION_LEVELS.put(new Integer(Connection.TRANSACTION_REPEATABLE_READ), "REPEATABLE_READ");
		ISOLATION_LEVELS.put(new Integer(Connection.TRANSACTION_SERIALIZABLE), "SERIALIZABLE");
	}

	/**
	 * 对Properties的浅层拷贝
	 * @return Properties
	 */
	public static Properties getProperties() 
    {
    	init();
    	Properties temp = new Properties();
    	// putAll copies the entries into a new table, so a caller that adds or removes keys does
    	// not change the shared one; for example, 12 loaded entries print Size:12.
    	temp.putAll(GLOBAL_PROPERTIES);
        System.out.println(new StringBuffer().append("Size:").append(temp.size()).toString());
        return temp;
	}

	/**
	 * 返回事务隔离级别对应的名称。
	 * @param isolation int
	 * @return String
	 */
	public static String isolationLevelToString(int isolation) 
    {
		// Returns null for any int other than the five standard constants, such as 3, because
		// those constants are 0, 1, 2, 4 and 8.
		return (String) ISOLATION_LEVELS.get(new Integer(isolation));
	}
	
	/**
	 * Loads config.properties once; setting isInit back to false makes the next call load it again.
	 */
	public static void init()
    {
        if(!isInit)
        {
            // Plain concatenation is used, so the config path must end with a separator for the
            // file to be found.
            File df = new File(Config.getConfigPath()+DAS_CONFIG_FILENAME);
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(df);
            }
            catch (FileNotFoundException e)
            {
                // The error is logged and printed, and execution goes on with fis still null.
                ls.log(Environment.class, Logger.LEVEL_ERROR, null,
                        "config.properties not found", null,e);
                e.printStackTrace();
            }
            try 
            {
                // Any exception thrown while reading is caught below and logged without the
                // exception object itself.
                GLOBAL_PROPERTIES.load(fis);
            }
            catch (Exception e) 
            {
                ls.log(Environment.class, Logger.LEVEL_ERROR, null,
	                "problem loading properties from config.properties", null);
	        }
            finally 
            {
                try{
                    fis.close();
                }
                catch (IOException ioe) 
                {
                    ls.log(Environment.class, Logger.LEVEL_ERROR, null,
	                    "could not close stream on config.properties", null,ioe);
				}
			}
        }
        isInit = true;
	}
    
}
