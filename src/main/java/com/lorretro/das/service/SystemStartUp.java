/*
 * Sets the shared isInit flag, then runs config and database startup in that order, ignoring their
 * results.
 */
package com.lorretro.das.service;

/**
 * 平台启动
 *
 */
public class SystemStartUp implements StartUp {

	/** 是否初始过 */
    public static boolean isInit= false;

    /**
     * 根据配置文件进行平台的初始化
     * @return 执行与否
     */
    public boolean execute() {
    	isInit = true;
    	new ConfigStartUp().execute();
        new DBStartUp().execute();
        return true;
    }

}
