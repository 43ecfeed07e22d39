package com.lorretro.das.identifier;

import com.lorretro.das.common.Environment;
import com.lorretro.das.common.helper.PropertiesHelper;
import com.lorretro.das.exception.DaoException;

import java.io.Serializable;

public class SequenceXMLGenerator extends SequenceGenerator {
    /**
     * Loading this class builds the IdentifierManager singleton, which reads the file.
     */
    private static IdentifierManager idMgr = IdentifierManager.getInstance();

    public synchronized Serializable generate(Object object) throws DaoException {
        Identifier id = (Identifier)object;
        return String.valueOf(gen(id));
    }
    
    /**
     * Keyed by table name alone. The caller's Identifier is reused as the record written to the
     * file. Static and synchronized, so all instances take turns on the shared map and document.
     */
    private static synchronized long gen(Identifier id) {
        Identifier tmp = null;
        long result = 0;

        if (! idMgr.map.containsKey(id.getTableName())) {
            // New table: uses the caller's fetch count, else das.FetchCount (default 10), and
            // stores CurrentValue equal to it. The cache uses the same fetch count.
            int fc = PropertiesHelper.getInt(
                    "das.FetchCount",
                    Environment.getProperties(),
                    10);
            if (id.getFetchCount() == 0) {
                id.setFetchCount(fc);
            }
            id.setCurVal(id.getFetchCount());
            idMgr.addIdentifierNode(id);
            tmp = new Identifier();
            tmp.setTableName(id.getTableName());
            tmp.setFieldName(id.getFieldName());
            tmp.setCurVal(1);
            tmp.setFetchCount(id.getFetchCount());
            tmp.setMaxVal(tmp.getFetchCount());
            idMgr.map.put(tmp.getTableName(), tmp);
            return 1;
        } else {
            tmp =(Identifier)idMgr.map.get(id.getTableName());
            // This is maximal value genernally.
            if (tmp.getCurVal()+1 >= tmp.getMaxVal()) {
                result = tmp.getMaxVal();
                tmp.setCurVal(result);
                tmp.setMaxVal(tmp.getCurVal() + tmp.getFetchCount());
                id.setCurVal(result + tmp.getFetchCount());
                id.setMaxVal(id.getCurVal() + tmp.getFetchCount());
                idMgr.modifyIdentifierNode(id);
                return result;
            } else if (tmp.getCurVal() + tmp.getFetchCount() == tmp.getMaxVal()) {
                result = tmp.getCurVal() + 1;
                id.setCurVal(tmp.getCurVal() + tmp.getFetchCount());
                id.setMaxVal(id.getCurVal() + id.getFetchCount());
                tmp.setCurVal(tmp.getCurVal() + 1);
                idMgr.modifyIdentifierNode(id);
                return result;
            } else {
                // Normal.
                result = tmp.getCurVal() + 1;
                tmp.setCurVal(result);
                return result;
            } 
        }
    }
}
