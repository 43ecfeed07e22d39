/*
 * Static access point for the log, data access and schedule services. Loading the class starts the
 * platform through SystemStartUp if it has not yet run. The DAO service is then created on first
 * request by reflection from the class name in the XML configuration, and cached.
 */
package com.lorretro.das.service;

import com.lorretro.common.log.LogServiceImpl;
import com.lorretro.common.util.ReflectUtil;
import com.lorretro.das.config.XMLConfigLoader;
import com.lorretro.schedule.ScheduleManager;

/**
 * 得到各种服务的工厂类，比如：得到数据访问服务，得到日志服务，得到调度服务
 *
 */
public class ServiceFactory {

	/** LogServie 的实例 */
    private static LogService logSvc = new LogServiceImpl();

    /**
     * 取得日志服务的唯一实例
     * @return 返回 LogService 实例
     */
    public static LogService getLogService() {
        return logSvc;
    }
	
    
	/** DAOService的实例 */
	private static DAOService daoSvc = null;

	static {
		//	进行平台的启动
		if (!SystemStartUp.isInit){
				new SystemStartUp().execute();
		}
	}

	/**
	 * 得到 DAOService实例，目前只有一个实例
	 * @return 返回 DAOService 
	 */
	public static synchronized DAOService getDAOService() {
        // Only the first successful call instantiates; if loading fails, the error is printed,
        // null is returned and the next call tries again.
        if (daoSvc == null) {
            try {
                String daoServiceName = XMLConfigLoader.getDAOImplClassName();
                daoSvc = (DAOService) ReflectUtil.classForName(daoServiceName)
                       .newInstance();
           }
           catch (InstantiationException e) {
               e.printStackTrace();
           }
           catch (IllegalAccessException e) {
               e.printStackTrace();
           }
           catch (ClassNotFoundException e) {
               e.printStackTrace();
           }
		}
		return daoSvc ;
	}

	/**
	 * 返回调度服务实例
	 * @return ScheduleManager
	 */
	public static ScheduleManager getScheduleService(){
		return ScheduleManager.getInstance();
	}

}
