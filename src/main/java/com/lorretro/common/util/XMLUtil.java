package com.lorretro.common.util;

import com.lorretro.das.exception.XMLUtilException;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLUtil {

    /**
     * Parses a file into a DOM Document; any failure becomes an XMLUtilException.
     */
    public static Document parseFile(String fileName) throws XMLUtilException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
        } catch (Exception e) {
            throw new XMLUtilException(e);
        }
    }

    /**
     * Serializes a Document, with its XML declaration, so that it parses again.
     */
    public static String doc2String(Document doc) {
        try {
            StringWriter sw = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
            return sw.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
