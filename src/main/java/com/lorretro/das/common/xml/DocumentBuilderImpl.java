/*
 * Wraps a DocumentBuilder from the platform's default factory, configured from the settings of
 * another factory, and forwards every parse, document creation and handler setting to it. The
 * settings are copied once, in the constructor, so later changes to the source factory do not
 * reach a builder that already exists.
 */
package com.lorretro.das.common.xml;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builder of DocumentBuilderFactoryImpl. It takes its settings from the factory it is given and
 * parses through the platform's default parser.
 */
public class DocumentBuilderImpl extends DocumentBuilder {

    /**
     * The real parser; every override below delegates to it, so an entity resolver or error
     * handler set here applies to its parses.
     */
    private final DocumentBuilder builder;

    public DocumentBuilderImpl(DocumentBuilderFactory factory) throws ParserConfigurationException {
        // newDefaultInstance, so that naming DocumentBuilderFactoryImpl as the JAXP factory cannot loop
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
        // Only these six flags are copied; the source factory's features, attributes, schema and
        // XInclude setting are not carried over.
        dbf.setNamespaceAware(factory.isNamespaceAware());
        dbf.setValidating(factory.isValidating());
        dbf.setIgnoringComments(factory.isIgnoringComments());
        dbf.setIgnoringElementContentWhitespace(factory.isIgnoringElementContentWhitespace());
        dbf.setExpandEntityReferences(factory.isExpandEntityReferences());
        dbf.setCoalescing(factory.isCoalescing());
        // Throws ParserConfigurationException when the default parser cannot meet the copied
        // settings.
        builder = dbf.newDocumentBuilder();
    }

    public Document parse(InputSource is) throws SAXException, IOException {
        return builder.parse(is);
    }

    public boolean isNamespaceAware() {
        return builder.isNamespaceAware();
    }

    public boolean isValidating() {
        return builder.isValidating();
    }

    public void setEntityResolver(EntityResolver er) {
        builder.setEntityResolver(er);
    }

    public void setErrorHandler(ErrorHandler eh) {
        builder.setErrorHandler(eh);
    }

    public Document newDocument() {
        return builder.newDocument();
    }

    public DOMImplementation getDOMImplementation() {
        return builder.getDOMImplementation();
    }
}
