/*
 * A Thread that moves XPath strings between the persisted XPathContainer and XPathParser. Started
 * with START_UP, it feeds every saved path to XPathParser.put; with SHUT_DOWN, it merges the
 * parser's paths into the container and writes the file. Any other type value makes run do
 * nothing.
 */
package com.lorretro.das.common.xml;

public class XPathPoolHandle extends Thread
{
    public static final int START_UP = 0;
    
    public static final int SHUT_DOWN = 1;
    
    /**
     * The default is SHUT_DOWN, so the no-argument constructor saves when run.
     */
    private int type = SHUT_DOWN;
    
    public XPathPoolHandle(int type)
    {
        this.type = type;
    }
    
    public XPathPoolHandle()
    {
    }
    
    public void run()
    {
        switch(type)
        {
            case START_UP : startUp();
                break;
            case SHUT_DOWN : shutDown();
                break;
            default :
                break;
        }
    }
    
    private static final void startUp()
    {
        Object[] xpaths = XPathContainer.getXPaths();
        for(int i=0; i<xpaths.length; i++)
        {
            XPathParser.put((String)xpaths[i]);
        }
    }
    
    private static final void shutDown()
    {
        // Merging before saving keeps the paths loaded from the file at start-up, even those the
        // parser no longer holds.
        Object[] xpaths = XPathParser.getXPaths();
        XPathContainer.addXPaths(xpaths);
        XPathContainer.save();
        
    }
}
