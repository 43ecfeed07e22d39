/*
 * Checks SequenceXMLGenerator, which keeps per-table sequences in identifier.xml under the config
 * path. Keys run from 1, and the file records the table with its fetch count, field name and a
 * current value at least as high as the last key. After IdentifierManager reloads the file, new
 * keys continue above the stored value. The tests also cover a caller-given fetch count, a file
 * without the application's group, and two generators on two threads.
 */
package com.lorretro.das.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretro.common.util.XMLUtil;
import com.lorretro.das.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SequenceXMLGeneratorTest {

    /**
     * Parses the file from disk on each call, so it shows what the generator has written rather
     * than what it holds in memory.
     */
    private static Element entry(String table) throws Exception {
        NodeList nl = XMLUtil.parseFile(Config.getConfigPath() + "identifier.xml").getElementsByTagName("Identifier");
        for (int i = 0; i < nl.getLength(); i++) {
            if (((Element) nl.item(i)).getAttribute("TableName").equals(table)) {
                return (Element) nl.item(i);
            }
        }
        return null;
    }

    @Test
    public void fileSequenceRunsOnAndContinuesAfterReload() throws Exception {
        SequenceXMLGenerator g = new SequenceXMLGenerator();
        String table = "X" + System.nanoTime();
        assertEquals(1, IdentifierBrokerTest.next(g, table));
        Element e = entry(table);
        // The caller set no fetch count, and the entry is stored with 10.
        assertEquals("10", e.getElementsByTagName("FetchCount").item(0).getTextContent());
        assertEquals("ID", e.getElementsByTagName("FieldName").item(0).getTextContent());
        for (long expected = 2; expected <= 25; expected++) {
            assertEquals(expected, IdentifierBrokerTest.next(g, table));
        }
        // The stored current value is at least the last key handed out, 25.
        long stored = Long.parseLong(entry(table).getElementsByTagName("CurrentValue").item(0).getTextContent());
        assertTrue(stored >= 25);
        IdentifierManager.getInstance().loadIdentifier();
        // After the reload, keys start above the stored value.
        assertTrue(IdentifierBrokerTest.next(g, table) > stored);
    }

    @Test
    public void smallerFetchCountOfTheCallerIsKeptAcrossReload() throws Exception {
        SequenceXMLGenerator g = new SequenceXMLGenerator();
        Identifier first = new Identifier();
        first.setTableName("F" + System.nanoTime());
        first.setFieldName("ID");
        // The caller asks for a fetch count of 5. Keys 1 to 7 go past the first five, and after
        // the reload keys still continue above 7.
        first.setFetchCount(5);
        assertEquals("1", g.generate(first));
        for (long expected = 2; expected <= 7; expected++) {
            assertEquals(expected, IdentifierBrokerTest.next(g, first.getTableName()));
        }
        IdentifierManager.getInstance().loadIdentifier();
        assertTrue(IdentifierBrokerTest.next(g, first.getTableName()) > 7);
    }

    @Test
    public void fileWithoutTheApplicationGetsIt() throws Exception {
        Path file = Paths.get(Config.getConfigPath(), "identifier.xml");
        byte[] before = Files.readAllBytes(file);
        try {
            // The file is swapped for a root with no application group; the finally block writes
            // the old bytes back and reloads, so other tests see the original data.
            Files.write(file, "<Identifiers/>".getBytes("UTF-8"));
            IdentifierManager.getInstance().loadIdentifier();
            String table = "A" + System.nanoTime();
            assertEquals(1, IdentifierBrokerTest.next(new SequenceXMLGenerator(), table));
            // The new entry sits in a group named default, the application name that
            // EnvironmentTest reads from the configuration.
            assertEquals("default", ((Element) entry(table).getParentNode()).getAttribute("name"));
        } finally {
            Files.write(file, before);
            IdentifierManager.getInstance().loadIdentifier();
        }
    }

    @Test
    public void fileSequenceGivesNoKeyTwiceToTwoThreads() throws Exception {
        // Two separate generators on one table must still give 600 distinct keys, which needs the
        // sequence state to be shared between them.
        IdentifierBrokerTest.noRepeatsAcrossThreads(new SequenceXMLGenerator(), new SequenceXMLGenerator());
    }
}
