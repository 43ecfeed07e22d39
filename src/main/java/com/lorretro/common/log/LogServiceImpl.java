/*
 * Implements LogService on top of Logger's static methods. Each call stamps level, sender and
 * timestamp into a LogContext, adds the message text as the "@Msg" attribute, renders the context
 * to one string and passes it to the Logger method for that level. The Class-taking overloads
 * first check whether the level is enabled for that class's logger and return early if it is not;
 * the String overload does no such check. The caller's context is changed in place and keeps the
 * stamped fields afterwards, but "@Msg" is removed once the entry is written.
 */
package com.lorretro.common.log;

import com.lorretro.common.util.DatetimeUtil;
import com.lorretro.das.service.LogService;
import com.lorretro.das.service.ServiceFactory;

import java.util.Random;

/**
 * <p>Title: Common</p>
 * <p>Description: 完成日志功能的类。其是对Logger的封装，实现 LogService。
 * 在进行记录的时候，如果没有 Exception对象，则请Exception对象置为null。</p>
 *
 */
public class LogServiceImpl extends Logger implements LogService {

    private static String WF_LOG_ROOT = "com.la.das";

    /* 
     * 根据指定的参数进行日志的记录
     */
    public void log(Class caller,
            int level, 
            String strMsgKey, 
            String strMsg, 
            LogContext context){
        log(caller,level,strMsgKey,strMsg,context,null);
    }

    public void log(Class caller,
            int level, 
            String strMsgKey, 
            String strMsg, 
            LogContext context, 
            Throwable ex) {
        // Skips the formatting and timestamp work when the caller's logger would drop this level
        // anyway.
        if(!Logger.isEnabledFor(caller.getName(),level))
            return;
        log(caller.getName(),level,strMsgKey,strMsg,context,ex);
    }

    public void log(String callerName,
            int level, 
            String strMsgKey, 
            String strMsg, 
            LogContext context, 
            Throwable ex) {
        // A null context is replaced, so the entry still carries level, sender and timestamp.
        if(context == null)
            context = new LogContext();
        String strContext="";
        if(context!=null){			
            context.setLevel(levelToStr(level));
            context.setSender(callerName);
            context.setTimeStamp(DatetimeUtil.getCurrDataTime("yyyy.MM.dd 'at' HH:mm:ss"));
            // A null message leaves "@Msg" out of the line rather than storing a null value, which
            // Hashtable would reject.
            if(strMsg!=null)
                context.setAttribute("@Msg",strMsg);
            strContext=context.toString();
        }
        // DEBUG and INFO write the rendered context and ignore strMsgKey and ex. WARN, ERROR and
        // FATAL resolve strMsgKey through the message bundle, write "context[resolved text]" and
        // pass ex on; with a null key the context string is the whole message. Any other level
        // writes nothing.
        switch (level) {
            case Logger.LEVEL_DEBUG:
                // callerName has static type String, so the name-based overload is chosen, and the
                // logger is named after the caller rather than after java.lang.String.
                Logger.debug(callerName,strContext);
                break;
            case Logger.LEVEL_INFO :
                Logger.info(callerName,strContext);
                break;
            case Logger.LEVEL_WARN :
                Logger.warn(callerName,strMsgKey,strContext,ex);
                break;			
            case Logger.LEVEL_ERROR :
                Logger.error(callerName,strMsgKey,strContext,ex);
                break;
            case Logger.LEVEL_FATAL :
                Logger.fatal(callerName,strMsgKey,strContext,ex);
                break;
            default:
                break;
        }
        // Removing "@Msg" keeps a reused context from carrying this message into a later entry
        // that passes none.
        if(context != null)
            context.clear("@Msg");
    }		

    private static String levelToStr(int level){
        switch (level) {
            case Logger.LEVEL_DEBUG:
                return new String("DEBUG");
            case Logger.LEVEL_INFO :
                return new String("INFO") ;
            case Logger.LEVEL_WARN :
                return new String("WARN");			
            case Logger.LEVEL_ERROR :
                return new String("ERROR");
            case Logger.LEVEL_FATAL :
                return new String("FATAL");
            default:
                return new String("DEBUG");
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("该版本为试用版，试用期限为45天，还剩  天");
        LogContext context = new LogContext();
        long dd = System.currentTimeMillis();
        // Runs 50 rounds of all five levels through the service with one shared context, then
        // prints the elapsed milliseconds. The random level set here is replaced by the setLevel
        // call inside each log call.
        for(int i=0; i<50;i++) {
            context.setLevel(String.valueOf((new Random()).nextLong()));
            context.setAction(new StringBuffer().append("URequest:").append(i).toString());
            context.setSender(new StringBuffer().append("Sender:").append(LogServiceImpl.class).toString());
            LogService logService = ServiceFactory.getLogService();
            logService.log(LogServiceImpl.class.getName(), LEVEL_DEBUG, null, "测试数据", context, null);
            logService.log(LogServiceImpl.class.getName(), LEVEL_INFO, null, null, context, null);
            logService.log(LogServiceImpl.class.getName(), LEVEL_WARN, null, "测试数据", context, null);
            logService.log(LogServiceImpl.class.getName(), LEVEL_ERROR, null, "测试数据", context, null);
            logService.log(LogServiceImpl.class.getName(), LEVEL_FATAL, null, "测试数据", context, null);
        }
        System.out.println(System.currentTimeMillis() - dd);
    }
}
