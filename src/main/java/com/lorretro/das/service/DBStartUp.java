/*
 * Reports whether the default data source configuration is usable by delegating to
 * BaseDAOService.init; it only reads configuration and opens no connection.
 */
package com.lorretro.das.service;

import com.lorretro.das.serviceimpl.BaseDAOService;

public class DBStartUp implements StartUp {

  /**
   * 初始化数据库,只加载环境变量
   */
  public boolean execute() {
	  try{
		  System.out.println("begin init DBService ......");
	      if (isInit()) {
	    	  System.out.println("init DBService success!");
	    	  return true;
	      }  
	  }
	  catch(Throwable e){
		  System.out.println("DBStartUp exception : \n");
		  e.printStackTrace();
		  System.out.println("init DBService failure!");
		  return false;
	  }
	 System.out.println("init DBService failure!");
	 return false;
  }

  public static boolean isInit() {
    return BaseDAOService.init();
  }

}
