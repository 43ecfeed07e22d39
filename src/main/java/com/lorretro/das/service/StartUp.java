package com.lorretro.das.service;

/**
 * 实现启动需要做的工作
 *
 */
public interface StartUp {
	
	/**
	 * 进行初始化的工作
	 * @return  完成与否
	 */
	boolean execute();
}
