package com.lorretro.das.database;

import com.lorretro.das.service.DBStartUp;
import com.lorretro.das.service.StartUp;

/**
 * <p>Title: EOS</p>
 * <p>Description: 负责创建StartUp实例的工厂类</p>
 * 
 */
public class StartUpFactory {
	/**
	 * 创建DBStartUp实例
	 * @return 新的DBStartUp实例
	*/
	public static StartUp getInstance() {
		// Each call builds a new DBStartUp; no instance is shared.
		return new DBStartUp();
	}
}
