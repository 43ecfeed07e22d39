package com.lorretro.das.database;

/**
 * <p>Title: EOS</p>
 * <p>Description: 一个简单BaseObject的实现类,用于DBBroker接口方法的简单实现</p>
 *
 */
public class SimpleObject extends BaseObject {

	/**
	 * Concrete BaseObject, so callers can set an ibatisID without writing a subclass.
	 */
	public SimpleObject() {
	}
}
