/*
 * A minimal JAXP DocumentBuilderFactory that hands out DocumentBuilderImpl instances bound to
 * itself. Any attribute is rejected with IllegalArgumentException, while features are silently
 * ignored and always reported as off.
 */
package com.lorretro.das.common.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class DocumentBuilderFactoryImpl extends DocumentBuilderFactory {

    public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderImpl db = new DocumentBuilderImpl(this);
 		return( db );
	}
    
    public void setAttribute(String name, Object value) throws IllegalArgumentException {
        throw new IllegalArgumentException("No attributes are implemented");
    }
    
    public Object getAttribute(String name) throws IllegalArgumentException {
        throw new IllegalArgumentException("No attributes are implemented");
    }

    /**
     * The name is accepted without being recorded, so a later getFeature still returns false.
     */
    public void setFeature(String name, boolean value) throws ParserConfigurationException {
        // nothing implemented
    }    
    
    public boolean getFeature(String name) throws ParserConfigurationException {
        // nothing implemented
        return false;
    }    

}
