/*
 * Implements the DBBroker operations on one iBATIS SqlMapClient, turning SQLException into
 * DaoException and logging the message through the shared LogService. In the default mode each
 * call runs as its own transaction: startTransaction, the statement, commitTransaction, then
 * endTransaction in a finally block, so a statement that fails before the commit is ended without
 * committing. With trans set to false the statements run without these calls, and the caller can
 * drive startTransaction, commitTransaction and endTransaction itself in that order. The
 * BaseObject overloads use the object's ibatisID as the statement id and the object as the
 * parameter.
 */
package com.lorretro.das.database.ibatis;

import com.lorretro.common.log.Logger;
import com.lorretro.das.database.BaseObject;
import com.lorretro.das.database.DBBroker;
import com.lorretro.das.database.PageCond;
import com.lorretro.das.exception.DaoException;
import com.lorretro.das.service.LogService;
import com.lorretro.das.service.ServiceFactory;
import com.ibatis.common.util.PaginatedList;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

/**
 * <p>Title: EOS</p>
 * <p>Description: IBatis 的数据库经纪对象,对数据库操作返回类提供门面</p>
 *
 */
public class DBBrokerIbatisImpl implements DBBroker {
    /**
     * Obtained once when the class is loaded and shared by all instances.
     */
    public static LogService ls=ServiceFactory.getLogService();
    private SqlMapClient sqlMap = null;
    /**
     * Chooses whether each data operation wraps itself in a transaction; the one-argument
     * constructor sets it true.
     */
    private boolean isTrans = true;

    public DBBrokerIbatisImpl(SqlMapClient sqlMap) {
        this.sqlMap = sqlMap;
        isTrans = true;
    }

    public DBBrokerIbatisImpl(SqlMapClient sqlMap, boolean trans) {
        this.sqlMap = sqlMap;
        isTrans = trans;
    }

    /**
     * With a null sqlMap the three transaction methods make no SqlMapClient call.
     */
    public void startTransaction() throws DaoException {
        try {
            if (sqlMap != null)
                sqlMap.startTransaction();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Unlike the start and commit methods, any Exception is wrapped here, not only SQLException.
     */
    public void endTransaction() throws DaoException {
        try {
            if (sqlMap == null)
                System.out.println("111hererrrrrrrrrrrrrrrrrrrrr");
            else
                sqlMap.endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    public void commitTransaction() throws DaoException {
        try {
            if (sqlMap != null)
                sqlMap.commitTransaction();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    public DataSource getCurrentDataSource() throws DaoException {
        try {
            // Any failure, including a null sqlMap, is wrapped in DaoException.
            return this.sqlMap.getDataSource();
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    public DataSource getDataSource(String datasourceName) throws DaoException {
        // Ignores this broker's own client and asks the DAO service for the broker registered
        // under that name.
        return ServiceFactory.getDAOService().getDBBroker(datasourceName).getCurrentDataSource();
    }

    public Connection getConnection() throws DaoException {
        try {
            // Each call takes a new connection from the data source; the caller owns it and must
            // close it.
            return sqlMap.getDataSource().getConnection();
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    public void insert(String id, Object obj) throws DaoException {
        try {
            if (isTrans) {
                this.startTransaction();
            }
            this.sqlMap.insert(id, obj);
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	// Insert failures are logged at ERROR, the other operations at INFO. Only
        	// SQLException is caught; other exceptions still pass through the finally block.
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_ERROR,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                // An exception from endTransaction here replaces any exception already leaving the
                // try block.
                this.endTransaction();
            }
        }
    }

    public void insert(BaseObject obj) throws DaoException {
        // getIbatisID supplies the mapped statement id; a null obj fails before any database work.
        this.insert(obj.getIbatisID(), obj);
    }

    public int update(String id, Object obj) throws DaoException {
        int result = 0;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            // result is the affected row count reported by SqlMapClient.update.
            result = this.sqlMap.update(id, obj);
            if (isTrans) {
                // A DaoException from commitTransaction is not a SQLException, so it skips the
                // logging catch and leaves through finally unlogged.
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_INFO,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return result;
    }

    public int update(BaseObject obj) throws DaoException {
        return this.update(obj.getIbatisID(), obj);
    }

    public int delete(BaseObject baseobj) throws DaoException {
        return this.delete(baseobj.getIbatisID(), baseobj);
    }

    public int delete(String id) throws DaoException {
        // Delegates with a null parameter object, for statements that need no argument.
        return this.delete(id, null);
    }

    public int delete(String id, Object cond) throws DaoException {
        int result = 0;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            result = this.sqlMap.delete(id, cond);
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_INFO,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return result;
    }

    public Object select(BaseObject baseobj) throws DaoException {
        Object result = null;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            // The result is null when no row matches.
            result = this.sqlMap.queryForObject(baseobj.getIbatisID(), baseobj);
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_INFO,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return result;
    }

    public List selectForList(String id, Object cond) throws DaoException {
        List result = null;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            result = this.sqlMap.queryForList(id, cond);
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
            // This overload rethrows without logging the message, unlike the other query methods.
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return result;
    }

    public List selectForList(BaseObject baseobj) throws DaoException {
        // Reads the ibatisID field directly, whereas the other BaseObject overloads call
        // getIbatisID.
        return this.selectForList(baseobj.ibatisID, baseobj);
    }

    public Object select(String id) throws DaoException {
        return this.select(id, null);
    }

    public Object select(String id, Object cond) throws DaoException {
        Object result = null;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            result = this.sqlMap.queryForObject(id, cond);
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_INFO,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return result;
    }

    public List selectForList(String id) throws DaoException {
        List result = null;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            result = this.sqlMap.queryForList(id, null);
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_INFO,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return result;
    }

    public List selectForList(String id, Object obj, PageCond pageCond) throws
            DaoException {
        List result = null;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            // A null pageCond raises DaoException inside the try; it bypasses the SQLException
            // catch, but the finally block still ends the transaction.
            if (pageCond != null) {
                // begin is passed as rows to skip and length as maximum rows: with begin 20,
                // length 10 and 25 matching rows, rows 21 to 25 come back and count becomes 5.
                result = this.sqlMap.queryForList(id, obj,
                                                  pageCond.getBegin(),
                                                  pageCond.getLength());
                // The count reflects only this page, not the number of all matching rows; total is
                // left unchanged.
                pageCond.setCount(result.size());
            } else {
                throw new DaoException("PageCond未被初始化");
            }
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_INFO,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return result;
    }

    public PaginatedList selectForPaginatedList(String id, Object cond,
                                                int pageSize) throws
            DaoException {
        PaginatedList pageList = null;
        try {
            if (isTrans) {
                this.startTransaction();
            }
            // pageSize sets the number of rows per page of the returned list.
            pageList = this.sqlMap.queryForPaginatedList(id, cond, pageSize);
            if (isTrans) {
                this.commitTransaction();
            }
        } catch (SQLException ex) {
        	String msg =  ex.getMessage();
        	ls.log(DBBrokerIbatisImpl.class,Logger.LEVEL_INFO,
					null,msg,null);
            throw new DaoException(ex);
        } finally {
            if (isTrans) {
                this.endTransaction();
            }
        }
        return pageList;
    }

}
