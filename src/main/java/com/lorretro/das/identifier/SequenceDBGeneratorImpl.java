/*
 * Hands out numeric keys per table and field from blocks recorded in a database table through
 * DBBroker named statements. Each instance loads all rows into a static map keyed by table name
 * followed by field name. generate then serves keys from the cached block, writes a new
 * CurrentValue to the database when the block runs out, and inserts a row for a key seen for the
 * first time. Keys are returned as decimal strings.
 */
package com.lorretro.das.identifier;

import com.lorretro.common.util.FastHashMap;
import com.lorretro.das.database.DBBroker;
import com.lorretro.das.exception.DaoException;
import com.lorretro.das.service.DAOService;
import com.lorretro.das.service.ServiceFactory;

import java.io.Serializable;
import java.util.List;

/**
 * This class generate sequence id from the database.
 */
public class SequenceDBGeneratorImpl extends SequenceGenerator {
    
    /**
     * Shared by every instance; each construction reloads the rows and replaces entries with the
     * same key.
     */
    public static FastHashMap map = new FastHashMap();
    
    private DAOService daoSvr = ServiceFactory.getDAOService();

    /**
     * Field initializers run before the constructor body, so broker is set when init uses it.
     */
    private DBBroker broker = daoSvr.getDBBroker();
    
    public SequenceDBGeneratorImpl() {
        init();
    }
    private void init() {
        // All instances share the map, so loading it takes the same lock as generate.
        synchronized (map) {
            Identifier[] ids = null;
            List list = null;
            try {
                list = broker.selectForList("CTBR.IDENTIFIER.LOAD");
            } catch (DaoException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
            ids = (Identifier[]) list.toArray(new Identifier[list.size()]);
            for (int i = 0; i < ids.length; i++) {
                Identifier id = ids[i];
                // maxVal becomes the last key of the loaded block: CurrentValue 11 with FetchCount
                // 10 gives 20.
                id.setMaxVal(id.getCurVal() + id.getFetchCount() - 1);
                // String.valueOf and StringBuffer.append both turn null into "null", so a missing
                // table or field becomes part of the key text.
                map.put(new StringBuffer(String.valueOf(id.getTableName())).append(id.getFieldName())
                        .toString(), id);
            }
        }
    }
    /**
     * As with update, failures are only printed, so generate returns its key even when the row was
     * not written.
     */
    private void insert(Identifier id) {
        try {
            broker.insert("CTBR.IDENTIFIER.INSERT", id);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }
    private void update(Identifier id) {
        try {
            broker.update("CTBR.IDENTIFIER.UPDATE", id);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }
    /**
     * Locks the static map, so instances on different threads take turns. The caller's Identifier
     * is overwritten and used as the row to write.
     */
    public Serializable generate(Object object) throws DaoException {
        synchronized (map) {
            Identifier tmp = null;
            long result = 0;
            Identifier id =(Identifier) object;

            // First request for a key: caches the block 1..10 with 2 as its next key, inserts the row
            // with CurrentValue 11 and returns 1.
            if (! map.containsKey(new StringBuffer(String.valueOf(id.getTableName()))
                    .append(id.getFieldName()).toString())) {
                tmp = new Identifier();
                tmp.setCurVal(2);
                tmp.setFetchCount(10);
                tmp.setMaxVal(10);
                tmp.setTableName(id.getTableName());
                tmp.setFieldName(id.getFieldName());
                id.setCurVal(11);
                id.setFetchCount(10);
                id.setMaxVal(10);
                insert(id);
                map.put(new StringBuffer(String.valueOf(tmp.getTableName()))
                        .append(tmp.getFieldName()).toString(), tmp);
                return String.valueOf(1);
            } else {
                tmp = (Identifier) map.get(new StringBuffer(String.valueOf(id.getTableName()))
                        .append(id.getFieldName()).toString());
            }
            // Sequence is maximal.
            if (tmp.getCurVal() + tmp.getFetchCount() - 1 == tmp.getMaxVal()) {
                id.setCurVal(tmp.getCurVal() + tmp.getFetchCount());
                id.setMaxVal(id.getCurVal() + tmp.getFetchCount() - 1);
                // Update db recode.
                update(id);
                result = tmp.getCurVal();
                tmp.setCurVal(tmp.getCurVal() + 1);
                System.out.println("1");
                return String.valueOf(result);
            // Sequence is more than database maximal.
            } else if (tmp.getCurVal() + 1 > tmp.getMaxVal()) {
                id.setCurVal(tmp.getCurVal() + tmp.getFetchCount());
                id.setMaxVal(id.getCurVal() + tmp.getFetchCount());
                update(id);
                result = tmp.getCurVal();
                tmp.setMaxVal(tmp.getCurVal() + tmp.getFetchCount());
                tmp.setCurVal(tmp.getCurVal() + 1);
                System.out.println("2");
                return String.valueOf(result);
            } else {
                // Sequence is normal status. 
                System.out.println("3");
                // Only the cache advances here, with no database write; e.g. 12 is returned and 13
                // kept.
                result = tmp.getCurVal();
                tmp.setCurVal(tmp.getCurVal() + 1);
            }
            return String.valueOf(result);
        }
    }
}
