/*
 * Servlet init hook that stores the web application's root path as the system property webroot,
 * then runs SystemStartUp unless it has already run.
 */
package com.lorretro.das.init;

import com.lorretro.das.service.SystemStartUp;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class StartUp extends HttpServlet {
	/**
	 * 启动
	 * @param config ServletConfig
	 * @throws ServletException 异常
	 */
	public void init(ServletConfig config) throws ServletException {
    	String realPath = config.getServletContext().getRealPath("/");
        System.setProperty("webroot", realPath);
        try {
			// Startup errors are only printed, so servlet initialisation still succeeds.
			if (!SystemStartUp.isInit) {
				new SystemStartUp().execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
