/*
 * Integration tests of DBBroker against the shipped ds0 database and a separate test sql map. Rows
 * are written through the CTBR.IDENTIFIER statements under table names made unique with
 * System.nanoTime(), so runs and tests do not see each other's rows. They are read back through
 * brokers from the same or another service. The tests cover brokers from DAOServiceImpl and
 * DebugDAOServiceImpl, caller-driven transactions, paging by PageCond and by paginated lists, and
 * a broker on its own SqlMapClient. That broker runs statements named by a SimpleObject's ibatis
 * id and wraps SQL errors in DaoException.
 */
package com.lorretro.das.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorretro.das.database.ibatis.DBBrokerIbatisImpl;
import com.lorretro.das.exception.DaoException;
import com.lorretro.das.identifier.Identifier;
import com.lorretro.das.service.ServiceFactory;
import com.lorretro.das.serviceimpl.DAOServiceImpl;
import com.lorretro.das.serviceimpl.DebugDAOServiceImpl;
import com.ibatis.common.resources.Resources;
import com.ibatis.common.util.PaginatedList;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.junit.Test;

public class DBBrokerTest {

    /**
     * Row bean for the TEST statements; the ibatis id set in the constructor names the statement
     * the broker runs when the object itself is passed.
     */
    public static class Item extends SimpleObject {
        private int id;
        private String name;
        public Item() {
        }
        Item(String ibatisID, int id, String name) {
            setIbatisID(ibatisID);
            this.id = id;
            this.name = name;
        }
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /**
     * An identifier row for the table with field ID, the given current value and a fetch count of
     * 10.
     */
    private static Identifier identifier(String table, long curVal) {
        Identifier id = new Identifier();
        id.setTableName(table);
        id.setFieldName("ID");
        id.setCurVal(curVal);
        id.setFetchCount(10);
        return id;
    }

    /**
     * Loads every identifier row and scans it for the table, returning null when none matches.
     */
    private static Identifier find(DBBroker broker, String table) throws DaoException {
        List rows = broker.selectForList("CTBR.IDENTIFIER.LOAD");
        for (int i = 0; i < rows.size(); i++) {
            Identifier id = (Identifier) rows.get(i);
            if (id.getTableName().equals(table)) {
                return id;
            }
        }
        return null;
    }

    @Test
    public void serviceFromConfigHandsOutBrokersOnTheShippedStatements() throws Exception {
        assertTrue(ServiceFactory.getDAOService() instanceof DAOServiceImpl);
        DBBroker broker = ServiceFactory.getDAOService().getDBBroker();
        // A fresh table name per run keeps rows from earlier runs out of the checks.
        String table = "T" + System.nanoTime();
        broker.insert("CTBR.IDENTIFIER.INSERT", identifier(table, 5));
        // A broker for ds0 sees the row written through the default broker, so both reach the same
        // database.
        Identifier row = find(ServiceFactory.getDAOService().getDBBroker("ds0"), table);
        assertEquals(5, row.getCurVal());
        assertEquals(10, row.getFetchCount());
        assertEquals("ID", row.getFieldName());

        // update returns the number of rows changed. The broker from getDBBroker(true) writes with
        // no explicit transaction, and a broker from DebugDAOServiceImpl then sees the new value
        // 7.
        assertEquals(1, ServiceFactory.getDAOService().getDBBroker(true).update("CTBR.IDENTIFIER.UPDATE", identifier(table, 7)));
        assertEquals(7, find(new DebugDAOServiceImpl().getDBBroker(), table).getCurVal());

        SimpleObject load = new SimpleObject();
        load.setIbatisID("CTBR.IDENTIFIER.LOAD");
        // Passing a SimpleObject runs the statement named by its ibatis id, so both forms return
        // the same rows.
        assertEquals(broker.selectForList("CTBR.IDENTIFIER.LOAD").size(), broker.selectForList(load).size());

        // try-with-resources closes the connection after the check.
        try (Connection con = broker.getConnection()) {
            assertFalse(con.isClosed());
        }
        assertNotNull(broker.getCurrentDataSource());
    }

    @Test
    public void callerDrivenTransactionCommitsOrRollsBack() throws Exception {
        // With getDBBroker(false) the caller drives the transaction, as the two blocks below show.
        DBBroker broker = ServiceFactory.getDAOService().getDBBroker(false);
        String kept = "K" + System.nanoTime();
        String dropped = "D" + System.nanoTime();
        broker.startTransaction();
        broker.insert("CTBR.IDENTIFIER.INSERT", identifier(kept, 1));
        broker.commitTransaction();
        broker.endTransaction();
        broker.startTransaction();
        broker.insert("CTBR.IDENTIFIER.INSERT", identifier(dropped, 1));
        // Ending without commitTransaction rolls the insert back, so the dropped row must not be
        // found.
        broker.endTransaction();
        DBBroker reader = ServiceFactory.getDAOService().getDBBroker();
        assertNotNull(find(reader, kept));
        assertNull(find(reader, dropped));
    }

    @Test
    public void pagesTheRows() throws Exception {
        DBBroker broker = ServiceFactory.getDAOService().getDBBroker();
        for (int i = 0; i < 3; i++) {
            broker.insert("CTBR.IDENTIFIER.INSERT", identifier("P" + System.nanoTime(), i));
        }
        int total = broker.selectForList("CTBR.IDENTIFIER.LOAD").size();
        // Starting at row total - 1 with a page length of 2 leaves one row, so one row comes back
        // and the broker writes that count into the PageCond.
        PageCond page = new PageCond(total - 1, 2);
        assertEquals(1, broker.selectForList("CTBR.IDENTIFIER.LOAD", null, page).size());
        assertEquals(1, page.getCount());
        try {
            // A null PageCond is refused with DaoException.
            broker.selectForList("CTBR.IDENTIFIER.LOAD", null, null);
            throw new AssertionError("no PageCond");
        } catch (DaoException expected) {
        }
        // Pages of two rows. At least three rows exist after the inserts above, so a next page
        // exists, and moving to it makes the index 1.
        PaginatedList list = broker.selectForPaginatedList("CTBR.IDENTIFIER.LOAD", null, 2);
        assertEquals(2, list.size());
        assertTrue(list.nextPage());
        assertEquals(1, list.getPageIndex());
    }

    @Test
    public void brokerOnItsOwnSqlMapRunsBaseObjectsAndReportsFailures() throws Exception {
        // Built straight on the test sql map rather than through the service, so its current data
        // source differs from ds0's.
        DBBroker broker = new DBBrokerIbatisImpl(SqlMapClientBuilder.buildSqlMapClient(
                Resources.getResourceAsReader("com/lorretro/test/sql-map-config.xml")));
        // TEST.CREATE and TEST.DELETEALL prepare an empty table, so the insert of id 1 does not
        // clash with earlier runs.
        broker.update("TEST.CREATE", null);
        broker.delete("TEST.DELETEALL");
        Item item = new Item("TEST.INSERT", 1, "one");
        broker.insert(item);
        try {
            // A second insert with the same id fails in the database, and the broker keeps the
            // SQLException as the DaoException's cause.
            broker.insert(item);
            throw new AssertionError("duplicate key");
        } catch (DaoException e) {
            assertTrue(e.getCause() instanceof SQLException);
        }
        item.setIbatisID("TEST.UPDATE");
        item.setName("uno");
        assertEquals(1, broker.update(item));
        item.setIbatisID("TEST.SELECT");
        // TEST.SELECT returns the name alone; naming the statement explicitly gives the same
        // result as using the object's own ibatis id.
        assertEquals("uno", broker.select(item));
        assertEquals("uno", broker.select("TEST.SELECT", item));
        item.setIbatisID("TEST.DELETE");
        assertEquals(1, broker.delete(item));
        // A statement run with no parameter; the count is 0 after the delete.
        assertEquals(Integer.valueOf(0), broker.select("TEST.COUNT"));
        // getDataSource("ds0") returns the same object that the service's default broker uses,
        // even from a broker built on another sql map.
        assertSame(ServiceFactory.getDAOService().getDBBroker().getCurrentDataSource(), broker.getDataSource("ds0"));
        assertNotSame(broker.getCurrentDataSource(), broker.getDataSource("ds0"));
    }
}
