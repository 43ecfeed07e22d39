package com.lorretro.das.database;

import com.lorretro.das.exception.DaoException;
import com.ibatis.common.util.PaginatedList;

import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

/**
 * <p>Title: EOS</p>
 * <p>Description: 对一个JDBC连接进行单例封装</p>
 *
 */
public interface DBBroker 
{
    /**
     * 开始事务
     * @throws DaoException
     */
    public void startTransaction() throws DaoException;
    /**
     * 提交事务
     * @throws DaoException
     */
    public void commitTransaction() throws DaoException;
    /**
     * 结束事务,并将连接返回池中
     * @throws DaoException
     */
    public void endTransaction() throws DaoException;
    /**
     * 取当前数据源.
     * @return DataSource 当前数据源.
     */
    public DataSource getCurrentDataSource() throws DaoException;

    /**
     * 根据数据源名称取数据源.
     * @return DataSource 指定数据源名称的数据源.
     */
    public DataSource getDataSource(String datasourceName) throws DaoException;
    /**
     *取当前数据库连接.
     *@return connection 数据库连接
     */
    public Connection getConnection() throws DaoException;
    /**
   	 * 插入一个BaseObject对象
   	 * @param obj
   	 */
   	public void insert(BaseObject obj) throws DaoException;
   	/**
   	 * 插入一个对象
   	 * @param id
   	 * @param obj
   	 */
   	public void insert(String id, Object obj) throws DaoException;

    /**
     * 更新
     * @param obj BaseObject
     * @throws DaoException
     * @return int 作用的行数
     */
    public int update(BaseObject obj) throws DaoException;
    /**
     * 更新
     * @param id String
     * @param obj Object
     * @throws DaoException
     * @return int 作用的行数
     */
    public int update(String id, Object obj) throws DaoException;

    /**
     * 删除BaseObject对象的内容
     * @param o
     * @return int
     * @throws DaoException
     */
    public int delete(BaseObject o) throws DaoException;

    /**
     * 根据条件删除内容
     * @param id String
     * @return int
     */
    public int delete(String id) throws DaoException;

      /**
       * 根据条件删除内容
       * @param id String
       * @param cond Object
       * @return int
     */
    public int delete(String id, Object cond) throws DaoException;

    /**
     * 通过BaseObject对象内容查询指定内容
     * @param o
     * @return Object
     * @throws DaoException
     */
    public Object select(BaseObject o) throws DaoException;

    /**
     * 根据配置文件中的ID查询对象
     * @param id String
     * @return Object
     */
    public Object select(String id) throws DaoException;

    /**
     * 查询对象
     * @param id String
     * @param cond Object
     * @return Object
     */
    public Object select(String id, Object cond) throws DaoException;

    /**
      * 根据配置文件内容查询,返回一个List
      * @param id
      * @return List
      */
     public List selectForList(String id) throws DaoException;

    /**
     * 通过BaseObject对象内容查询指定内容
     * @param o
     * @return List
     */
    public List selectForList(BaseObject o) throws DaoException;

    /**
     * 查询一个List
     * @param id String
     * @param cond Object
     * @return List
     */
    public List selectForList(String id, Object cond) throws DaoException;

    /**
     * 分页查询
     * @param id String
     * @param obj Object
     * @param pageCond PageCond
     * @return List
     * @throws DaoException
     */
     public List selectForList(String id, Object obj, PageCond pageCond) throws
             DaoException;

    /**
     * 根据查询内容返回分页数据
     * @param id String
     * @param cond Object
     * @param pageSize int
     * @return PaginatedList
     */
    public PaginatedList selectForPaginatedList(String id, Object cond,
                                                int pageSize) throws
            DaoException;

}
