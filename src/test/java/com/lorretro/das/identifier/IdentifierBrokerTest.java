/*
 * Checks the identifier brokers the DAO service hands out. The database sequence gives consecutive
 * keys from 1 per table, continues past its stored value when another broker reloads it, and gives
 * no key twice to two threads. The UUID brokers give fresh keys of the expected forms. The static
 * helpers here are also used by SequenceXMLGeneratorTest.
 */
package com.lorretro.das.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorretro.das.service.DAOService;
import com.lorretro.das.service.DASConst;
import com.lorretro.das.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class IdentifierBrokerTest {

    /**
     * Asks for the next key of a table with field ID and parses the returned string as a long; a
     * non-numeric key would throw NumberFormatException.
     */
    static long next(IdentifierBroker broker, String table) throws Exception {
        Identifier id = new Identifier();
        id.setTableName(table);
        id.setFieldName("ID");
        return Long.parseLong((String) broker.generate(id));
    }

    /** Two brokers on two threads take keys for one table; none may repeat. */
    static void noRepeatsAcrossThreads(final IdentifierBroker a, final IdentifierBroker b) throws Exception {
        // A fresh table for each call, so all 600 keys come from an unused sequence.
        final String table = "C" + System.nanoTime();
        // A concurrent set that both threads add to; any repeated key collapses into one entry and
        // leaves fewer than 600.
        final Set<Long> keys = ConcurrentHashMap.newKeySet();
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            List<Future<?>> runs = new ArrayList<Future<?>>();
            for (final IdentifierBroker broker : new IdentifierBroker[] {a, b}) {
                runs.add(pool.submit(() -> {
                    for (int i = 0; i < 300; i++) {
                        keys.add(next(broker, table));
                    }
                    return null;
                }));
            }
            for (Future<?> run : runs) {
                // get rethrows a failure from either thread, wrapped in ExecutionException, so the
                // test fails on it.
                run.get();
            }
        } finally {
            pool.shutdown();
        }
        assertEquals(600, keys.size());
    }

    @Test
    public void databaseSequenceRunsOnWithoutRepeatsAndAfterReload() throws Exception {
        DAOService svc = ServiceFactory.getDAOService();
        IdentifierBroker broker = svc.getIdentifierBroker(DASConst.SequenceDBGenerator);
        assertTrue(broker instanceof SequenceDBGeneratorImpl);
        String table = "S" + System.nanoTime();
        // A new table starts at 1, and each call gives the next number.
        for (long expected = 1; expected <= 25; expected++) {
            assertEquals(expected, next(broker, table));
        }
        // an unknown name gives the database sequence too; a new one reloads the stored values
        long after = next(svc.getIdentifierBroker("other"), table);
        // The second broker's key lies above 25 but need not be 26: it continues from the value
        // stored in the database.
        assertTrue(after > 25);
        // The first broker still moves past the key the second one handed out.
        assertTrue(next(broker, table) > after);
    }

    @Test
    public void databaseSequenceGivesNoKeyTwiceToTwoThreads() throws Exception {
        DAOService svc = ServiceFactory.getDAOService();
        noRepeatsAcrossThreads(svc.getIdentifierBroker(DASConst.SequenceDBGenerator),
                svc.getIdentifierBroker(DASConst.SequenceDBGenerator));
    }

    @Test
    public void uuidGeneratorsGiveNewKeys() throws Exception {
        DAOService svc = ServiceFactory.getDAOService();
        IdentifierBroker hex = svc.getIdentifierBroker(DASConst.UUIDHexGenerator);
        String h = (String) hex.generate(null);
        // Hex form: 32 lower-case digits without dashes, and two calls must differ.
        assertTrue(h.matches("[0-9a-f]{32}"));
        assertNotEquals(h, hex.generate(null));
        IdentifierBroker str = svc.getIdentifierBroker(DASConst.UUIDStringGenerator);
        String s = (String) str.generate(null);
        // String form keeps the dashes between the 8-4-4-4-12 groups.
        assertTrue(s.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertNotEquals(s, str.generate(null));
    }
}
