/*
 * Holds the shared string constants of the data-access code: text encodings, environment and
 * directory names, the location of the XML configuration, names of global configuration groups,
 * the characters used to split simple XPath expressions, XML parser choices, table and view kinds,
 * and the entity and identifier file names. It declares only fields and no methods.
 */
package com.lorretro.das.common;

public class Constants
{
    public static final String DEFAULT_ENCODING = "ISO-8859-1";

    public static final String ZH_ENCODING = "GB2312";

    public static final String DAS_HOME = "DAS_HOME";

    public static final String CONFIG_FILE = "com/lorretro/config/config.xml";

    public static final String CONFIG = "config";

    public static final String LOG = "log";

    public static final String WEBROOT = "webroot";

    public static final String WEBINF = "WEB-INF";
    
    public static final String DAS_LOG_PATH = "DAS_LOG_PATH";
    
    public static final String DAS_CONFIG_PATH = "DAS_CONFIG_PATH";

	public static final String GLOBAL_MODULE_NAME = "global";

	public static final String GLOBAL_DBCONNECT_GROUP_NAME = "DBConnect";
	
	public static final String GLOBAL_DEBUG_GROUP_NAME = "debug";
	
	public static final String GLOBAL_CONFIG_GROUP_NAME = "config";
	
	public static final String XPATH_NODE_DELIM = "/";
	
	public static final String XPATH_ATTR_DELIM = "@";
	
	public static final String XPATH_ATTR_LINCL = "[";
	
	public static final String XPATH_ATTR_RINCL = "]";
	
	public static final String XPATH_ATTR_QUOTA = "\"";
	
	public static final String XPATH_ATTR_SQUOTA = "\'";
	
	public static final String XPATH_ATTR_EQ = "=";
	
	/**
	 * The whitespace set holds tab, newline and carriage return but not the space character.
	 */
	public static final String XPATH_SPACE_CHAR = "\t\n\r";
    
	/**
	 * This is the same charset as ZH_ENCODING, kept as a separate constant for the XML
	 * declaration.
	 */
	public static final String XML_DECL_ENCODING = "GB2312";
	
	public static final String XML_PARSER_DEFAULT = "default";
	
	public static final String XML_PARSER_XERCES = "xerces";
	
	public static final String XML_PARSER_CRIMSON = "crimson";
	
	public static final String XML_PARSER_JAXP = "jaxp";

	public static final String TABLE = "table";
	
	public static final String VIEW = "view";

	public static final String EntityFileName = "entity.xml";
    
    public static final String IdentifierFileName =  "identifier.xml";

}
