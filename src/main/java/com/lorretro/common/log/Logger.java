/*
 * Wraps log4j behind static methods. Callers pass either an object, whose class name selects the
 * log4j logger, or that name as a String. Every path that writes to or queries a logger first
 * calls init, which configures log4j from a properties file and loads a message bundle once, until
 * reload clears the flag. DEBUG and INFO write their text as given, while WARN, ERROR and FATAL
 * treat the text as a key, resolve it through the bundle with a class-qualified key tried first,
 * and put any extra text in front. All messages end in doLog, which wraps them in "@@" and "$$"
 * before handing them to log4j.
 */
package com.lorretro.common.log;

import com.lorretro.das.config.Config;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>Title: Common</p>
 * <p>Description: 此类封装Log4j，方便使用。</p>
 *
 */
public class Logger {

    /* 
     * Log4j配置文件名，位于Config.getConfigPath()目录下
     *
     * Log4j 采用.properties文件进行配置。
     *  <code>
     *      日志记录级别列表说明：
     *
     *      OFF		    为最高等级，将不输出任何日志文本
     *      FATAL  	致命错误： 指明非常严重的可能会导致应用中断的错误事件
     *      ERROR  	错误消息::指出虽然发生错误事件，但仍然不影响系统的继续运行  
     *      WARN   	警告消息::表明会出现潜在的错误情形         
     *      INFO   	信息消息：表明消息在粗粒度级别上突出强调应用程序的运行过程 
     *      DEBUG  	调试信息：指明细致的事件信息，对调试应用程序是非常有帮助的
     *      ALL    	为最低等级，将输出所有级别的日志
     *  </code><P>
     *  修改配置后可以调用 reload()方法，使下一次记录时重新加载配置文件。
     */
    public static final String LOGCONFIG_FILENAME="log4j-config.properties";

    /* 
     *  Log4j记录消息资源文件名
     */
    public static final String LOGRESOURCE_PATH="LogResources";

    /*
     *  Log4j记录器根节点名称
     *
     * 记录日志时的记录器通过类描述字符串的点(.)分割结构为记录器树。
     */
    public static final String LOGGER_ROOT="";

    /*
     * 调试：指明细致的事件信息，对调试应用程序是非常有帮助的
     */
    public static final int LEVEL_DEBUG=10000;

    /*
     * 信息：表明消息在粗粒度级别上突出强调应用程序的运行过程
     */
    public static final int LEVEL_INFO=org.apache.log4j.Priority.INFO_INT;

    /*
     * 警告：表明会出现潜在的错误情形，有些信息不是错误信息，但也要给予注意
     */
    public static final int LEVEL_WARN=org.apache.log4j.Priority.WARN_INT;

    /*
     * 错误：指出虽然发生错误事件，但仍然不影响系统的继续运行
     */
    public static final int LEVEL_ERROR=org.apache.log4j.Priority.ERROR_INT;

    /*
     * 致命错误：指明非常严重的可能会导致应用中断的错误事件
     */
    public static final int LEVEL_FATAL=org.apache.log4j.Priority.FATAL_INT;

    /**
     * Set by init after configuring and cleared by reload; while it is true, init skips all work.
     */
    private static boolean isConfig=false;
    /**
     * Message bundle loaded by init and read only through getLogMessage(String); it stays null
     * when no bundle is found.
     */
    private static PropertyResourceBundle presBundle;

    /**
     * Protected so that subclasses such as LogServiceImpl can be created; every logging member is
     * static.
     */
    protected Logger() {
    }

    /* *************************************************************************
     * 方法定义
     */
    /** 初始化方法。用于产生必要的Logger环境 **/
    public static final void init(){
        // Configures only on the first call or after reload. The config path and file name are
        // joined without adding a separator, so Config.getConfigPath must end with one.
        if(!isConfig){
            PropertyConfigurator.configure(new StringBuffer().append(Config.getConfigPath()).append(LOGCONFIG_FILENAME).toString());
            // The message bundle is read again with the configuration; without one, keys log as themselves.
            ResourceBundle.clearCache();
            try{
                presBundle=(PropertyResourceBundle)ResourceBundle.getBundle(LOGRESOURCE_PATH);
            }catch(MissingResourceException mre){
                presBundle=null;
            }
        }
        isConfig=true;
    }

    /** 重新加载配置信息 **/
    public static void reload(){
        // Only clears the flag. The file and bundle are read again by the next call that reaches
        // init, not here.
        isConfig=false;
    }

    /**
     * 最基本的记录方法
     *
     * <p> 该方法计算调用者参数的类描述字符串，因此调用者最好不是
     * <code>null</code>。该方法完成了剩下的工作。
     * <p>如果抛出异常的情况下，调用者需要将类描述字符串和异常对象传递
     * 给此函数的其它重载形式
     *
     * @param caller 调用者(进行记录的代表者)。
     * @param level  记录级别。
     * @param message 消息  
     */
    protected static void doLog(Object caller,
            Level level, 
            String message, 
            Throwable t){
        // A null caller logs under the empty logger name instead of failing.
        String callerName="";
        if(caller!=null)
            callerName=caller.getClass().getName();
        doLog(callerName,level,message,t);
    }

    /**
     * 最基本的记录方法
     *
     * <p> 该方法封装了Log4j的类描述字符串调用方式，完成剩下的工作。
     *
     * @param callerName 调用对象类的类描述字符串。
     * @param level  记录级别。
     * @param message 消息  
     */
    protected static void doLog(String callerName,
            Level level, 
            String message, 
            Throwable t){
        // A null name drops the message silently, before init runs.
        if(callerName==null) return;   
        init();
        org.apache.log4j.Logger logger=org.apache.log4j.Logger.getLogger(callerName);
        // Wraps the text as "@@text$$"; a null message is appended as the word null, which gives
        // "@@null$$".
        message=new StringBuffer().append("@@").append(message).append("$$").toString();
        // The Throwable overload of log4j is used only when there is a throwable, so its stack
        // trace follows the message.
        if(t==null) 
            logger.log(level,message);
        else
            logger.log(level,message,t);
    }

    /**
     * 最基本的记录方法
     *
     * <p> 该方法是根据输入的字符串进行日志信息获取。
     *
     * @param caller 调用者(进行记录的代表者)。
     * @param level  记录级别。
     * @param messageKey 消息字符串键  
     */
    protected static void doResLog(Object caller,
            Level level, 
            String messageKey,
            String addMsg,
            Throwable t){
        // getLogMessage falls back to the key itself, so message is null only when the key is
        // null. With addMsg "disk" and key "E1" resolving to "full", the text becomes
        // "disk[full]"; with a null key it is just "disk".
        String message=getLogMessage(caller,messageKey);
        if(addMsg!=null)
            message=new StringBuffer().append(addMsg).append((message==null?"":new StringBuffer().append("[").append(message).append("]").toString())).toString();
        doLog(caller,level,message,t);
    }

    /**
     * 最基本的记录方法
     *
     * <p> 该方法是根据输入的字符串进行日志信息获取。
     *
     * @param callerName 调用者类描述字符串。
     * @param level  记录级别。
     * @param messageKey 消息字符串键  
     */
    protected static void doResLog(String callerName,
            Level level, 
            String messageKey,
            String addMsg,
            Throwable t){
        // Works like the object form, but the class-qualified lookup uses callerName directly.
        // LogServiceImpl reaches this path with its rendered context as addMsg.
        String message=getLogMessage(callerName,messageKey);
        if(addMsg!=null)
            message=new StringBuffer().append(addMsg).append((message==null?"":new StringBuffer().append("[").append(message).append("]").toString())).toString();
        doLog(callerName,level,message,t);
    }

    /**
     * 调试方法
     *
     * 仅仅打印一些调试信息
     *
     * @param caller 调用者名。
     * @param message 消息  
     */
    protected static void doDebug(Object caller,String message){
        doLog(caller,Level.DEBUG,message,null);
    }

    protected static void doDebug(String callerName,String message){
        doLog(callerName,Level.DEBUG,message,null);
    }

    /**
     * 获取日志客户句柄
     *
     * @param caller 调用者(进行记录的代表者)。
     * @return 返回对应的客户句柄，失败则返回<code>null</code>；
     */
    protected static org.apache.log4j.Logger getLogInstance(Object caller){
        // A null caller maps to the empty logger name, as in doLog.
        String callerName="";
        if(caller!=null)
            callerName=caller.getClass().getName();
        return getLogInstance(callerName);
    }

    /**
     * 获取日志客户句柄
     *
     * @param callerName 调用者类描述字符串。
     * @return 返回对应的客户句柄，失败则返回<code>null</code>；
     */
    protected static org.apache.log4j.Logger getLogInstance(String callerName){
        // Runs init before the lookup, so even a level query triggers the first configuration or a
        // pending reload.
        if(callerName==null) return null;   
        init();
        // log4j returns the same logger instance for the same name, so repeated lookups do not
        // create new loggers.
        org.apache.log4j.Logger logger=org.apache.log4j.Logger.getLogger(callerName);
        return logger;
    }    

    /**
     * 返回进行记录时候的级别。
     *
     * @param caller 调用者对象。
     * <br>取caller的Class被称为进行记录的元素，该元素可以是包
     *     或者是以'.'分隔的类描述
     * @return 记录器的级别，无法获取记录器时返回-1<br>
     */
    public static final int level(Object caller){
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if(logger==null) return -1;
        // The effective level: the logger's own, else the one inherited from its parents.
        return logger.getEffectiveLevel().toInt();
    }   

    /**
     * Each of these checks the caller's class logger against one fixed level, using the level that
     * logger inherits when it has none of its own.
     */
    public static final boolean isDebugEnabled(Object caller){
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if(logger==null) return false;
        return logger.isEnabledFor(Level.DEBUG);
    }   

    public static final boolean isInfoEnabled(Object caller){
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if(logger==null) return false;
        return logger.isEnabledFor(Level.INFO);
    } 

    public static final boolean isWarnEnabled(Object caller){
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if(logger==null) return false;
        return logger.isEnabledFor(Level.WARN);
    } 
    public static final boolean isErrorEnabled(Object caller){
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if(logger==null) return false;
        return logger.isEnabledFor(Level.ERROR);
    } 
    public static final boolean isFatalEnabled(Object caller){
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if(logger==null) return false;
        return logger.isEnabledFor(Level.FATAL);
    } 
    /**
     * 某一级别的日志记录是否有效
     *
     * @param caller 调用者对象。
     * <br>取caller的Class被称为进行记录的元素，该元素可以是包
     *     或者是以'.'分隔的类描述
     * @param level 记录级别。参考Logger的记录器级别的常量定义
     * @return <code>true</code>表示有效，否则<code>false</code>
     */

    public static final boolean isEnabledFor(Object caller,int level){
        // Level.toLevel maps the int to a log4j Level and returns DEBUG for any value it does not
        // know. LEVEL_DEBUG (10000) equals log4j's DEBUG value, and the other LEVEL_ constants are
        // log4j's own values.
        org.apache.log4j.Logger logger = getLogInstance(caller);
        if(logger==null) return false;
        return logger.isEnabledFor(Level.toLevel(level));
    }

    /**
     * 取某一个级别的日志记录是否有效
     *
     * @param callerName 调用者类描述字符串。
     * @param level 记录级别。参考Logger的记录器级别的常量定义
     * @return <code>true</code>表示有效，否则<code>false</code>
     */
    public static final boolean isEnabledFor(String callerName,int level){
        // LogServiceImpl reaches this overload by passing the class name, so the check uses the
        // same logger that its write will use.
        org.apache.log4j.Logger logger = getLogInstance(callerName);
        if(logger==null) return false;
        return logger.isEnabledFor(Level.toLevel(level));
    }

    /* *******************************************************************************
     * 记录调试信息
     */

    /**
     * 仅仅打印一些调试信息
     *
     * <p>仅仅限于调试等，没有什么对实际程序有影响的消息
     *
     * <p> 该函数不会抛出异常信息，只是针对特定的消息模式进行处理
     * @param message 消息
     */
    public static final void debug(String message){
        // The cast selects the Object overload, so a message without a caller is written under the
        // empty name. A plain null would bind to the String overload, and doLog would drop the
        // message.
        doDebug((Object)null,message);
    }

    /**
     * 仅仅打印一些调试信息
     *
     * <p>仅仅限于调试等，没有什么对实际程序有影响的消息
     *
     * <p> 该函数不会抛出异常信息，只是针对特定的消息模式进行处理
     * @param caller 调用者名。
     * @param message 消息
     */
    public static final void debug(Object caller, String message){
        doDebug(caller,message);
    }

    /**
     * 仅仅打印一些调试信息
     *
     * <p>仅仅限于调试等，没有什么对实际程序有影响的消息
     *
     * <p> 该函数不会抛出异常信息，只是针对特定的消息模式进行处理
     * @param callerName 调用者类描述字符串。
     * @param message 消息
     */
    public static final void debug(String callerName, String message){
        // Two arguments of static type String bind here rather than to debug(Object, String), so
        // the first is used as the logger name, not as an object whose class is java.lang.String.
        doDebug(callerName,message);
    }
    /* end of debug*/

    /* *******************************************************************************
     * 记录一般信息
     */

    /**
     * 记录一般信息
     *
     * <p>普通信息记录适用于记录一般信息，如设置信息等。
     *
     * @param caller 调用者。
     * @param message 消息
     */
    protected static void doInfo(Object caller,String message){
        doLog(caller,Level.INFO,message,null);
    }

    protected static void doInfo(String callerName,String message){
        doLog(callerName,Level.INFO,message,null);
    }    

    public static final void info(String message){
        // The (Object) cast keeps the missing caller on the path that logs under the empty name
        // instead of the one that drops the message.
        doInfo((Object)null,message);
    }

    public static final void info(Object caller, String message){
        doInfo(caller,message);
    }

    public static final void info(String callerName, String message){
        doInfo(callerName,message);
    }
    /* end of info*/

    /* *******************************************************************************
     * 警告信息
     */
    /**
     * 记录警告类型消息
     *
     * @param messageKey 消息的资源键值，用于从资源文件中获取消息
     * @param addMsg 消息的另外一个说明
     * @param caller 调用者
     */
    protected static final void doWarn(Object caller, String messageKey,String addMsg,Throwable t){
        // Resolves messageKey through the bundle; doResLog describes how addMsg is joined to the
        // resolved text.
        doResLog(caller,Level.WARN,messageKey,addMsg,t);
    }

    protected static final void doWarn(String callerName, String messageKey,String addMsg,Throwable t){
        doResLog(callerName,Level.WARN,messageKey,addMsg,t);
    }

    public static final void warn(String messageKey){
        doWarn((Object)null,messageKey,null,null);
    }

    /**
     * Two arguments of static type String bind here, not to warn(Object, String), so the first is
     * the key and the second the extra text.
     */
    public static final void warn(String messageKey,String addMsg){
        doWarn((Object)null,messageKey,addMsg,null);
    }    

    public static final void warn(String messageKey,Throwable t){
        doWarn((Object)null,messageKey,null,t);
    } 

    /**
     * With arguments typed String, String, Throwable, this overload wins over warn(Object, String,
     * Throwable), so the first String is the key.
     */
    public static final void warn(String messageKey,String addMsg,Throwable t){
        doWarn((Object)null,messageKey,addMsg,t);
    } 

    public static final void warn(Object caller,String messageKey){
        doWarn(caller,messageKey,null,null);
    }

    public static final void warn(Object caller,String messageKey,String addMsg){
        doWarn(caller,messageKey,addMsg,null);
    }    

    public static final void warn(Object caller,String messageKey,Throwable t){
        doWarn(caller,messageKey,null,t);
    } 

    public static final void warn(Object caller,String messageKey,String addMsg,Throwable t){
        doWarn(caller,messageKey,addMsg,t);
    }

    /**
     * Four arguments that start with a String bind here, and that String names the logger;
     * LogServiceImpl calls it this way.
     */
    public static final void warn(String callerName,String messageKey,String addMsg,Throwable t){
        doWarn(callerName,messageKey,addMsg,t);
    } 

    /* *******************************************************************************
     * 错误消息
     */
    /**
     * 记录错误类型消息
     *
     * @param messageKey 消息的资源键值，用于从资源文件中获取消息
     * @param addMsg 消息的另外一个说明
     * @param caller 调用者
     */
    protected static final void doError(Object caller, String messageKey,String addMsg,Throwable t){
        doResLog(caller,Level.ERROR,messageKey,addMsg,t);
    }

    protected static final void doError(String callerName, String messageKey,String addMsg,Throwable t){
        doResLog(callerName,Level.ERROR,messageKey,addMsg,t);
    }

    public static final void error(String messageKey){
        doError((Object)null,messageKey,null,null);
    }

    /**
     * As with warn, two Strings mean key and extra text, not caller and key.
     */
    public static final void error(String messageKey,String addMsg){
        doError((Object)null,messageKey,addMsg,null);
    }    

    public static final void error(String messageKey,Throwable t){
        doError((Object)null,messageKey,null,t);
    } 

    public static final void error(String messageKey,String addMsg,Throwable t){
        doError((Object)null,messageKey,addMsg,t);
    } 

    /**
     * LogServiceImpl calls this with its caller name, the message key and the rendered context as
     * addMsg.
     */
    public static final void error(String callerName,String messageKey,String addMsg,Throwable t){
        doError(callerName,messageKey,addMsg,t);
    }

    /**
     * Passing this, as test does, makes the key resolve first as "<class name>.<key>".
     */
    public static final void error(Object caller,String messageKey){
        doError(caller,messageKey,null,null);
    }

    public static final void error(Object caller,String messageKey,String addMsg){
        doError(caller,messageKey,addMsg,null);
    }    

    public static final void error(Object caller,String messageKey,Throwable t){
        doError(caller,messageKey,null,t);
    } 

    public static final void error(Object caller,String messageKey,String addMsg,Throwable t){
        doError(caller,messageKey,addMsg,t);
    } 

    /* *******************************************************************************
     * 致命错误消息
     */
    /**
     * 记录致命错误消息
     *
     * @param messageKey 消息的资源键值，用于从资源文件中获取消息
     * @param addMsg 消息的另外一个说明
     * @param caller 调用者
     */
    protected static final void doFatal(Object caller, String messageKey,String addMsg,Throwable t){
        doResLog(caller,Level.FATAL,messageKey,addMsg,t);
    }

    protected static final void doFatal(String callerName, String messageKey,String addMsg,Throwable t){
        doResLog(callerName,Level.FATAL,messageKey,addMsg,t);
    }

    public static final void fatal(String messageKey){
        doFatal((Object)null,messageKey,null,null);
    }

    /**
     * As with warn and error, two Strings mean key and extra text.
     */
    public static final void fatal(String messageKey,String addMsg){
        doFatal((Object)null,messageKey,addMsg,null);
    }    

    public static final void fatal(String messageKey,Throwable t){
        doFatal((Object)null,messageKey,null,t);
    } 

    public static final void fatal(String messageKey,String addMsg,Throwable t){
        doFatal((Object)null,messageKey,addMsg,t);
    } 

    public static final void fatal(Object caller,String messageKey){
        doFatal(caller,messageKey,null,null);
    }

    public static final void fatal(Object caller,String messageKey,String addMsg){
        doFatal(caller,messageKey,addMsg,null);
    }    

    public static final void fatal(Object caller,String messageKey,Throwable t){
        doFatal(caller,messageKey,null,t);
    } 

    public static final void fatal(Object caller,String messageKey,String addMsg,Throwable t){
        doFatal(caller,messageKey,addMsg,t);
    } 

    /**
     * LogServiceImpl's FATAL entries arrive here with a caller name, key and rendered context.
     */
    public static final void fatal(String callerName,String messageKey,String addMsg,Throwable t){
        doFatal(callerName,messageKey,addMsg,t);
    }

    /**
     * 根据调用对象返回消息
     *
     * <p> 
     *	  消息的获取策略是: <br>
	 *	  	 首先，以"调用者类名.键值"查找消息。<br>
	 *      如果找不到，则直接以键值查找消息
     *
     * @param caller 调用者。<br>
     * @param messageKey 消息的键值
     * @return 获取到的消息。如果没有获取到消息，则直接返回 messageKey;
     *         如果messageKey为 null 则return null
     *
     */
    public static final String getLogMessage(Object caller, String messageKey){
        String message=null;
        if(caller!=null){
            // For a caller of class a.B and key "E1", the lookups are "a.B.E1" and then "E1", and
            // the key itself is returned when both miss. A null key is appended here as "null",
            // and the method then returns null.
            String newMessageKey=new StringBuffer().append(caller.getClass().getName()).append(".").append(messageKey).toString();
            message=getLogMessage(newMessageKey);
        }
        if(message==null)
            message=getLogMessage(messageKey);
        if(message==null){
            message=messageKey;
        }
        return message;
    }

    /**
     * 根据调用对象返回消息
     *
     * <p> 
     *	  消息的获取策略是: <br>
	 *	  	 首先，以"调用者类名.键值"查找消息。<br>
	 *      如果找不到，则直接以键值查找消息
     *
     * @param callerName 调用者类描述字符串。<br>
     * @param messageKey 消息的键值。
     * @return 获取到的消息。如果没有获取到消息，则直接返回 messageKey;
     *         如果messageKey为 null 则return null
     *
     */
    public static final String getLogMessage(String callerName, String messageKey){
        // Unlike the object form, a null key returns at once. A null callerName gives the prefix
        // "null.".
        if(messageKey==null) return null;
        String message=null;
        String newMessageKey=new StringBuffer().append(callerName).append(".").append(messageKey).toString();
        message=getLogMessage(newMessageKey);
        if(message==null)
            message=getLogMessage(messageKey);
        if(message==null){
            message=messageKey;
        }
        return message;
    }

    /**
     * 根据键值返回消息
     *
     * <p> 
     *	  从消息资源中取该键值的消息；默认语言为中文时将其从ISO-8859-1转为GB2312。
     * 
     * @param messageKey 键值
     * @return 获取到的消息，如果没有获取到消息，返回null
     */
    protected static final String getLogMessage(String messageKey){
        // init runs first so that a reload takes effect before the bundle is read.
        init();
        String message=null;
        if(messageKey==null || presBundle==null) return null;
        // handleGetObject reads only this bundle's own entries and returns null for a missing key
        // instead of throwing.
        message=(String)presBundle.handleGetObject(messageKey);
        Locale defLocale = Locale.getDefault();
        try{
            if(message==null){
                return null;
            }
            // When the default locale's language is Chinese (the country is not compared), each
            // char is turned back into one byte and the bytes are decoded as GB2312. This restores
            // GB2312 text that was read one byte per char; under any other language the text is
            // returned as loaded.
            if(defLocale.getLanguage().equals(Locale.CHINA.getLanguage()))
                message=new String(message.getBytes("ISO-8859-1"),"GB2312");
        }catch(UnsupportedEncodingException uee){
            // An unsupported charset only prints the trace, and the undecoded text is still
            // returned.
            uee.printStackTrace(System.err);
        }
        return message;
    }

    /**
     * Exercises info without a caller, error with this as caller, and a direct doLog at DEBUG.
     * Each of these goes through init, so the first one configures log4j.
     */
    public void test(){
        info("The " + " has bind to JNDI Tree : ");
        error(this,"ggfgfg");
        doLog(this,Level.DEBUG,"dddddddd",null);
    }

    /** 测试程序 **/
    public static void main (String args[]) throws Exception{
        System.out.println("begin");
        // The protected constructor is reachable here because main is inside Logger.
        Logger logger=new Logger();
        logger.test();
        System.out.println("end");
    }
}
