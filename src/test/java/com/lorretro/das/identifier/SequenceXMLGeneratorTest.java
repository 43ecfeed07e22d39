package com.lorretro.das.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretro.common.util.XMLUtil;
import com.lorretro.das.config.Config;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SequenceXMLGeneratorTest {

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
        assertEquals("10", e.getElementsByTagName("FetchCount").item(0).getTextContent());
        assertEquals("ID", e.getElementsByTagName("FieldName").item(0).getTextContent());
        for (long expected = 2; expected <= 25; expected++) {
            assertEquals(expected, IdentifierBrokerTest.next(g, table));
        }
        long stored = Long.parseLong(entry(table).getElementsByTagName("CurrentValue").item(0).getTextContent());
        assertTrue(stored >= 25);
        IdentifierManager.getInstance().loadIdentifier();
        assertTrue(IdentifierBrokerTest.next(g, table) > stored);
    }
}
