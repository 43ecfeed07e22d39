/*
 * Base for persisted objects; ibatisID names the mapped statement the broker's BaseObject
 * overloads execute.
 */
package com.lorretro.das.database;

/**
 * <p>Title: EOS</p>
 * <p>Description: 所有数据库存储对象的基类.</p>
 *
 */
public abstract class BaseObject {
    public String ibatisID;

    public String getIbatisID() {
        return ibatisID;
    }

    public void setIbatisID(String ibatisID) {
        this.ibatisID = ibatisID;
    }

}
