/*
 * Keeps key sequences in an XML file under the config path. The singleton parses the file on
 * construction, picks the Application element whose name attribute equals das.ApplicationName
 * (default "default"), and fills a map from table name to Identifier. The XML sequence generator
 * reads and advances those cached entries and calls addIdentifierNode or modifyIdentifierNode to
 * record new values. Each of these edits the parsed document in place and rewrites the whole file.
 * The document and application name are static, so every caller shares one parsed copy.
 */
package com.lorretro.das.identifier;

import com.lorretro.common.util.FastHashMap;
import com.lorretro.common.util.XMLUtil;
import com.lorretro.das.common.Environment;
import com.lorretro.das.common.helper.PropertiesHelper;
import com.lorretro.das.config.Config;
import com.lorretro.das.exception.XMLUtilException;
import com.lorretro.das.service.ServiceFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class IdentifierManager {
    
    private static final String IdentifierFileName = Config.getConfigPath() + "identifier.xml";
    
    private static Document doc = null;

    private static String appName = null;
    
    public FastHashMap map = null;
    
    public static IdentifierManager idMgr = null;
    
    /**
     * The first call builds the instance, whose constructor parses the file; later calls return
     * the same object.
     */
    public static IdentifierManager getInstance() {
        if (idMgr == null) {
            idMgr = new IdentifierManager();
        }
        return idMgr;
    }
    
    private IdentifierManager() {
        loadIdentifier();
    }
    
    /**
     * Can be called again to reload: the map is kept, so entries are replaced by table name and
     * ones no longer in the file remain.
     */
    public void loadIdentifier() {
        appName = PropertiesHelper.getString(
                "das.ApplicationName",
                Environment.getProperties(),
                "default");
        if (map == null) {
            map = new FastHashMap();
        }
        try {
            // On a parse error doc keeps its previous value and load still runs; with no previous
            // document the error is thrown.
            doc = XMLUtil.parseFile(IdentifierFileName);
        } catch (XMLUtilException e) {
            e.printStackTrace();
            if (doc == null) throw new IllegalStateException(e);
        }
        load();
    }
    
    /**
     * Each element child of the application node must contain FieldName, CurrentValue and
     * FetchCount elements with text, or the lookup throws; a non-numeric value throws
     * NumberFormatException. MaxVal is derived, not stored: CurrentValue 20 with FetchCount 10
     * gives 30. A later element with the same TableName replaces the earlier one in the map.
     */
    public void load() {
        Node n = getAppNode();
        if (n == null) {
            return;
        }
        NodeList nl = n.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node tn = nl.item(i);
            if (tn.getNodeType() == Node.ELEMENT_NODE) {
                Identifier id = new Identifier();
                id.setTableName(((Element) tn).getAttribute("TableName"));
                id.setFieldName(((Element) tn).getElementsByTagName("FieldName").item(0)
                        .getFirstChild().getNodeValue());
                id.setCurVal(new Long(((Element) tn).getElementsByTagName("CurrentValue").item(0)
                        .getFirstChild().getNodeValue()).longValue());
                id.setFetchCount(new Integer(((Element) tn).getElementsByTagName("FetchCount").item(0)
                        .getFirstChild().getNodeValue()).intValue());
                id.setMaxVal(id.getCurVal() + id.getFetchCount());
                map.put(id.getTableName(), id);
            }
        }
    }
    
    /**
     * Returns the first Application element whose name matches; an Application element without a
     * name attribute makes p null and the comparison throws.
     */
    public Node getAppNode() {
        NodeList nl = doc.getElementsByTagName("Application");
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            NamedNodeMap m = n.getAttributes();
            Node p = m.getNamedItem("name");
            if (p.getNodeValue().equals(appName)) {
                return n;
            }
        }
        return null;
    }
    
    /**
     * Appends the new record under the application node, made first when the file has none, and
     * saves the whole document at once.
     */
    public void addIdentifierNode(Identifier id) {
        Element appNode = (Element) getAppNode();
        if (appNode == null) {
            appNode = doc.createElement("Application");
            appNode.setAttribute("name", appName);
            doc.getDocumentElement().appendChild(appNode);
        }
        Element element = doc.createElement("Identifier");
        // Only table, field, current value and fetch count are written; the maximum is recomputed
        // on load.
        element.setAttribute("TableName", id.getTableName());
        Element fn = doc.createElement("FieldName");
        Text tmp = doc.createTextNode(id.getFieldName());
        fn.appendChild(tmp);
        element.appendChild(fn);
        Element cv = doc.createElement("CurrentValue");
        tmp = doc.createTextNode(String.valueOf(id.getCurVal()));
        cv.appendChild(tmp);
        element.appendChild(cv);
        Element fc = doc.createElement("FetchCount");
        tmp = doc.createTextNode(String.valueOf(id.getFetchCount()));
        fc.appendChild(tmp);
        element.appendChild(fc);
        appNode.appendChild(element);
        saveDocToFile();
    }
    
    /**
     * Requires the application node to exist, or appNode is null and getChildNodes throws. Only
     * the first element with the matching TableName is touched, and only its CurrentValue text;
     * the file is rewritten even when nothing matched.
     */
    public void modifyIdentifierNode (Identifier id) {
        Element appNode = (Element) getAppNode();
        NodeList nl = appNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node tn = nl.item(i);
            if (tn.getNodeType() == Node.ELEMENT_NODE) {
                if(((Element) tn).getAttribute("TableName").equals(id.getTableName())) {
                    ((Element) tn).getElementsByTagName("CurrentValue").item(0)
                    .getFirstChild().setNodeValue(String.valueOf(id.getCurVal()));
                    break;
                }
            }
        }
        saveDocToFile();
    }
    
    public void saveDocToFile() {
        // The stream is closed by try-with-resources, also when writing fails.
        try (FileOutputStream fo = new FileOutputStream(IdentifierFileName)) {
            // getBytes uses the platform default charset; write errors are only printed, so
            // callers carry on with the in-memory document.
            fo.write(XMLUtil.doc2String(IdentifierManager.doc).getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Manual run: prints how many sequences were loaded, then asks the XML generator for 30 keys
     * of table jkj and prints each.
     */
    public static void main(String[] args) throws Exception {
        ServiceFactory.getLogService();
        IdentifierManager id = IdentifierManager.getInstance();
        System.out.println(id.map.size());
        Identifier i = new Identifier();
        i.setTableName("jkj");
        i.setFieldName("lllll");
        SequenceXMLGenerator g = new SequenceXMLGenerator();
        for (int j = 0 ; j < 30; j++) {
            String key = (String)g.generate(i);
            System.out.println(new StringBuffer("key:").append(key).toString());
        }
        
    }
}
