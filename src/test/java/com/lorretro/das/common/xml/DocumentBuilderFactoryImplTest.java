/*
 * Checks that DocumentBuilderFactoryImpl hands out DocumentBuilderImpl instances that carry the
 * factory's namespace setting through to parsing and can also create empty documents.
 */
package com.lorretro.das.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;

import org.junit.Test;
import org.w3c.dom.Document;

public class DocumentBuilderFactoryImplTest {

    /**
     * The root uses the prefix p bound to urn:x while b has no namespace, so a namespace-aware
     * parse gives a URI and local name for the root only.
     */
    private static final String XML = "<p:a xmlns:p=\"urn:x\"><b>t</b></p:a>";

    private Document parse(boolean namespaceAware) throws Exception {
        DocumentBuilderFactoryImpl factory = new DocumentBuilderFactoryImpl();
        factory.setNamespaceAware(namespaceAware);
        DocumentBuilder builder = factory.newDocumentBuilder();
        assertTrue(builder instanceof DocumentBuilderImpl);
        // The builder reports the value set on the factory before newDocumentBuilder, since the
        // settings are copied when the builder is made.
        assertEquals(namespaceAware, builder.isNamespaceAware());
        return builder.parse(new ByteArrayInputStream(XML.getBytes("UTF-8")));
    }

    @Test
    public void parsesHonouringNamespaceAwareness() throws Exception {
        Document aware = parse(true);
        assertEquals("urn:x", aware.getDocumentElement().getNamespaceURI());
        assertEquals("a", aware.getDocumentElement().getLocalName());
        assertEquals("t", aware.getElementsByTagName("b").item(0).getTextContent());
        // Without namespace awareness the prefixed root gets no namespace URI.
        assertNull(parse(false).getDocumentElement().getNamespaceURI());
    }

    @Test
    public void createsDocuments() throws Exception {
        Document doc = new DocumentBuilderFactoryImpl().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement("r"));
        assertEquals("r", doc.getDocumentElement().getTagName());
    }
}
