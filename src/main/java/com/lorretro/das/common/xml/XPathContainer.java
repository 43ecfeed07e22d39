/*
 * Keeps a process-wide set of XPath strings that lasts across runs in XPathArray.conf, under the
 * directory named by the EOS_HOME system property. The static initialiser loads one trimmed path
 * per line when the file exists; addXPaths merges new paths in, and save rewrites the whole file
 * from the set. The HashMap serves as a set, every value being the same marker, and access to it
 * is not synchronised.
 */
package com.lorretro.das.common.xml;

import com.lorretro.common.util.FileSystemManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

class XPathContainer
{
    private static HashMap xpaths = new HashMap();
    
    /**
     * If EOS_HOME is unset, the appended null becomes the text "null" at the start of the path.
     */
    private static String filePath = new StringBuffer().append(System.getProperty("EOS_HOME")).append("/config/XPathArray.conf").toString();
    
    private static Integer marker = new Integer(0);
    
    static
    {
        if(FileSystemManager.fileExisted(filePath))
        {
            try
            {
                FileReader fr = new FileReader(new File(filePath));
                BufferedReader br = new BufferedReader(fr);
                String curLine = null;
                while((curLine = br.readLine())!=null)
                {
                    // Duplicate lines collapse into a single key, because each line is stored as a
                    // map key.
                    xpaths.put(curLine.trim(), marker);
                }
                br.close();
                fr.close();
            }
            catch(FileNotFoundException fe)
            {
                fe.printStackTrace();
            }
            catch(IOException ie)
            {
                ie.printStackTrace();
            }
        }
    }
    
    public static Object[] getXPaths()
    {
        return xpaths.keySet().toArray();
    }
    
    public static void addXPaths(Object[] xpaths)
    {
        Object curPath = null;
        for(int i = 0; i<xpaths.length;i++)
        {
            curPath = xpaths[i];
            // Only keys that are missing get added, so entries already held stay; a path repeated
            // within the argument is stored once.
            if(	XPathContainer.xpaths.get(curPath)==null)
            {
                XPathContainer.xpaths.put(xpaths[i],marker);
            }
        }
    }
    
    public static void save()
    {
        if(FileSystemManager.fileExisted(filePath))
        {
            // The old file is removed and the whole set is written afresh, so the file holds
            // exactly the current keys, each one followed by CRLF.
            FileSystemManager.remove(filePath);
        }
        String path = FileSystemManager.getFilePath(filePath);
        if(!FileSystemManager.fileExisted(path))
        {
            FileSystemManager.makeDir(path);
        }
        try
        {
            FileWriter fw = new FileWriter(new File(filePath));
            Object[] xpathlist = xpaths.keySet().toArray();
            for(int i=0;i<xpathlist.length;i++)
            {
                // Keys are cast to String here, so addXPaths must only ever be given strings.
                fw.write((String)xpathlist[i]);
                fw.write("\r\n");
            }
            fw.flush();
            fw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
