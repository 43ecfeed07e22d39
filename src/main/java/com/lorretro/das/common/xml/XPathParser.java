package com.lorretro.das.common.xml;

import java.util.HashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * Process-wide pool of compiled XPath expressions, kept under their text.
 */
class XPathParser
{
    private static HashMap xpaths = new HashMap();

    private static XPath xpath = XPathFactory.newInstance().newXPath();

    /**
     * Compiles the expression once and keeps it; an expression that does not compile is printed
     * and left out, and null is returned.
     */
    public static synchronized XPathExpression put(String expression)
    {
        XPathExpression compiled = (XPathExpression) xpaths.get(expression);
        if (compiled == null)
        {
            try
            {
                compiled = xpath.compile(expression);
                xpaths.put(expression, compiled);
            }
            catch (XPathExpressionException e)
            {
                e.printStackTrace();
            }
        }
        return compiled;
    }

    public static synchronized Object[] getXPaths()
    {
        return xpaths.keySet().toArray();
    }
}
