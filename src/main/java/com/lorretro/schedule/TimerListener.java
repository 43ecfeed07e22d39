/*
 * Starts the scheduler when the web application starts and tears it down when it stops, both only
 * when the config flag allows it.
 */
package com.lorretro.schedule;

import com.lorretro.das.config.XMLConfigLoader;
import com.lorretro.das.service.ServiceFactory;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * <p>Title: Timer服务监听器</p>
 */

public class TimerListener implements ServletContextListener{

	/**
	 * 服务初始化
	 */
	public void contextInitialized(ServletContextEvent event) {
	
		// With the flag off, neither startup nor shutdown touches the scheduler.
		boolean autoStartTimer = XMLConfigLoader.autoStartTimer();
		if(!autoStartTimer){
			return;
		}
		ScheduleManager scheduleManager = ServiceFactory.getScheduleService();
		try {
			// Registering must come first, as scheduleTask() only schedules what is already in the
			// table.
			scheduleManager.registerTask();
			scheduleManager.scheduleTask();
		} catch (ScheduleException e) {
			e.printStackTrace();
			return;
		}
		// Printed only when registering and scheduling succeeded.
		System.out.println("Init Timer service success!");
	}

	/**
	 * 服务销毁
	 */
	public void contextDestroyed(ServletContextEvent event) {
	
		boolean autoStartTimer = XMLConfigLoader.autoStartTimer();
		if(!autoStartTimer){
			return;
		}
		ScheduleManager scheduleManager = ServiceFactory.getScheduleService();
		System.out.println("begin destroy tiemr ......");
		try {
			scheduleManager.destroyTimer();
		} catch (ScheduleException e) {
			e.printStackTrace();
		}
		// Printed even after a ScheduleException, as the catch above does not return.
		System.out.println("destroy timer success!");
	}

}
