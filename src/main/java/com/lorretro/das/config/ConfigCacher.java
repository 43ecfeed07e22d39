/*
 * Loads a three-level configuration tree from the classpath XML resource into static nested
 * HashMaps (module name, then group name, then key to text) and answers lookups from it. Each
 * getter loads the file lazily when the top map is empty, then walks the levels and returns null
 * at the first missing one. An initial load that cannot parse the file ends the JVM; once
 * reloadEOSConfig has run, a failed load only logs and keeps the current maps. A missing value is
 * stored as the NULL_VALUE marker and turned back into null by getConfigValue.
 */
package com.lorretro.das.config;

import com.lorretro.common.log.Logger;
import com.lorretro.common.util.XMLUtil;
import com.ibatis.common.resources.Resources;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: EOS
 * </p>
 * <p>
 * Description: 系统配置缓存类.读取系统配置信息,并缓存入hashmap作单例.
 * </p>
 * 
 */
public class ConfigCacher {
    /**
     * Marker stored for a configValue element with no usable text, so the key stays present in its
     * group map.
     */
    public static final String NULL_VALUE = "CONFIGNULL";

    /**
     * Shared by every caller without synchronization; this class only adds or replaces entries, so
     * a reload overwrites modules by name and keeps modules absent from the new file.
     */
    public static HashMap configMap = new HashMap();

    /**
     * Starts false, is set true by reloadEOSConfig and never reset; it decides whether a failed
     * load exits the process.
     */
    private static boolean isReload = false;

    public static void loadConfig() {
        Document doc = null;
        String fn = null;
        try {
            // An IOException here only prints its trace and leaves fn null for the parse step.
            File f = Resources.getResourceAsFile("com/lorretro/config/config.xml");
            fn = f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            doc = XMLUtil.parseFile(fn);
        } catch (Exception e) {
            e.printStackTrace();
            doc = null;
        }
        // On a first load this exits with status 1, since no configuration is cached yet.
        if (doc == null) {
            Logger.fatal(new ConfigCacher(), "config file load error!");
            if (!isReload) {
                System.exit(1);
            }
            // on a failed reload keep the previously cached configuration
            return;
        }
        // getElementsByTagName searches all descendants, so module, group and configValue elements
        // are found at any depth below their parent, not only as direct children.
        NodeList moduleList = doc.getElementsByTagName("module");
        for (int i = 0; i < moduleList.getLength(); i++) {
            HashMap moduleMap = new HashMap();
            String moduleName = ((Element) moduleList.item(i))
                    .getAttribute("name");

            NodeList groupList = ((Element) moduleList.item(i))
                    .getElementsByTagName("group");
            for (int j = 0; j < groupList.getLength(); j++) {
                NodeList valueList = ((Element) groupList.item(j))
                        .getElementsByTagName("configValue");
                HashMap groupMap = new HashMap();
                String groupName = ((Element) groupList.item(j))
                        .getAttribute("name");
                for (int k = 0; k < valueList.getLength(); k++) {
                    String key = ((Element) valueList.item(k))
                            .getAttribute("key");
                    String configValue = null;
                    // Only the first child node is read: for <configValue key="a">x</configValue>
                    // the value is "x", while an empty element, or one whose first child is an
                    // element (node value null), is stored as NULL_VALUE.
                    if (valueList.item(k).hasChildNodes()) {
                        configValue = valueList.item(k).getFirstChild()
                                .getNodeValue();
                    }
                    if (configValue == null) {
                        configValue = NULL_VALUE;
                    }
                    // A repeated key inside one group overwrites the earlier value; repeated group
                    // or module names do the same one level up.
                    groupMap.put(key, configValue);
                }
                moduleMap.put(groupName, groupMap);
            }
            configMap.put(moduleName, moduleMap);
        }
    }

    /**
     * 取配置项键值. 时间复杂度O(1).
     * 
     * @param moduleName :配置项所属模块.
     * @param groupName :配置项所属组.
     * @param keyName :配置项键名.
     * 
     * @return String 配置项键值.
     */
    public static String getConfigValue(String moduleName, String groupName,
            String keyName) {
        // load config if necessary
        if (configMap.size() == 0) {
            // If the file has no module elements the map stays empty and every later call parses
            // the file again.
            loadConfig();
        }

        // query module from module hash map
        HashMap moduleMap = (HashMap) configMap.get(moduleName);
        if (moduleMap == null) {
            return null;
        }

        // query group from group hash map
        HashMap groupMap = (HashMap) moduleMap.get(groupName);
        if (groupMap == null) {
            return null;
        }

        // query value from key hash map
        String configValue = (String) groupMap.get(keyName);
        if (configValue == null) {
            return null;
        }

        // Turns the NULL_VALUE marker back into null, so callers cannot tell an empty element from
        // an absent key.
        if (configValue.equals(NULL_VALUE)) {
            return null;
        }

        return configValue;
    }

    /**
     * 取某模块下所有配置项组名. 时间复杂度O(1).
     * 
     * @param moduleName :配置项所属模块.
     * 
     * @return Iterator 组名Iterator.
     */
    public static Iterator getConfigGroupNames(String moduleName) {
        // load config if necessary
        if (configMap.size() == 0) {
            loadConfig();
        }

        // query module from module hash map
        HashMap moduleMap = (HashMap) configMap.get(moduleName);
        if (moduleMap == null) {
            return null;
        }

        // The iterator runs over the live key set of the cached module map; its order follows the
        // HashMap, not the file.
        return moduleMap.keySet().iterator();
    }

    /**
     * 取某模块下某组所有键值对的Map. 时间复杂度O(1).
     * 
     * @param moduleName :配置项所属模块.
     * @param groupName :组名.
     * 
     * @return HashMap 组内所有键值对.
     */
    public static HashMap getGroupValues(String moduleName, String groupName) {
        // load config if necessary
        if (configMap.size() == 0) {
            loadConfig();
        }

        // query module from module hash map
        HashMap moduleMap = (HashMap) configMap.get(moduleName);
        if (moduleMap == null) {
            return null;
        }

        // query group from group hash map
        HashMap groupMap = (HashMap) moduleMap.get(groupName);
        if (groupMap == null) {
            return null;
        }

        // Returns the cached map itself, so changes by the caller alter what later lookups see;
        // empty values appear here as the NULL_VALUE string, not as null.
        return groupMap;
    }

    /**
     * 重新读入EOS配置xml文件.
     */
    public void reloadEOSConfig() {
        // The flag is static, so after any reload even a later lazy load from a getter no longer
        // exits on failure.
        this.isReload = true;
        Logger.info(this, "$$$$$$$$ Begin reload eosconfig.xml $$$$$$$$$$$$$$");
        loadConfig();
        Logger.info(this,
                "$$$$$$$$ Finished reload eosconfig.xml $$$$$$$$$$$$$$");
    }

    /**
     * 重新读入log日志配置文件.
     */
    public void reloadLogProperties() {
        Logger.info(this,
                "$$$$$$$$ Begin reload log4j-config.properties $$$$$$$$$$$$$$");
        // Only the logging setup is reloaded; the cached configuration maps are left as they are.
        Logger.reload();
        Logger.info(this,
                "$$$$$$$$ Finished reload log4j-config.properties $$$$$$$$$$$$$$");
    }
}
