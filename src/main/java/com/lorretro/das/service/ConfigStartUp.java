/*
 * Derives log and config directories from the DAS_HOME system property, publishes them as
 * DAS_LOG_PATH and DAS_CONFIG_PATH, then initialises Logger. A static flag makes later execute
 * calls return true at once.
 */
package com.lorretro.das.service;

import com.lorretro.common.log.Logger;
import com.lorretro.common.util.StringUtil;

public class ConfigStartUp implements StartUp {

    /**
     * Set only after a successful init; a failed attempt leaves it false, so the next execute
     * tries again.
     */
    private static boolean isInit = false;

    /** 执行初始化
	 * 
	 */
    public boolean execute(){
    	System.out.println("begin init config service......");
        if (isInit) {
        	return true;
        }
        else if (init()) {
        	System.out.println("init config service success!");
        	return true;
        }
        System.out.println("init config service failure!");
        return false;
    }

    private boolean init(){
    	String home = System.getProperty("DAS_HOME");
    	// Without DAS_HOME no property is set, Logger is not initialised and execute reports
    	// failure.
    	if (StringUtil.isNull(home)){
    		isInit = false;
    		return false;
    	}
    	// Example: DAS_HOME /opt/das on a slash-separated system gives /opt/das/log/, with a
    	// trailing separator.
    	String logPath = new StringBuffer(String.valueOf(home))
    							.append(System.getProperty("file.separator"))
    							.append("log")						
    							.append(System.getProperty("file.separator"))
    							.toString();
    	String configPath = new StringBuffer(String.valueOf(home))
    							.append(System.getProperty("file.separator"))
    							.append("config")
    							.append(System.getProperty("file.separator"))
    							.toString();
    	System.setProperty("DAS_LOG_PATH", logPath);
    	System.setProperty("DAS_CONFIG_PATH", configPath);
        Logger.init();
    	isInit = true;
    	return isInit;
    }

    /**
     * 返回是否已经初始化过了
     * @return 是否已初始化
     */
    public static boolean isInit() {
        return isInit;
    }
}
