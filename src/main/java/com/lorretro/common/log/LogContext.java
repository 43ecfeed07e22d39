/*
 * Collects the fields of one log entry in a Hashtable and renders them as a single line. The
 * setters fill seven reserved "@" keys, setAttribute adds any other pair, and every setter ignores
 * null arguments instead of storing them. toString writes the reserved fields first in a fixed
 * order, then the other pairs in the table's own iteration order. A context can be reused, because
 * values stay until they are overwritten or removed with clear.
 */
package com.lorretro.common.log;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>Title: Common</p>
 * <p>Description: 日志上下文对象。该对象保存了与日志相关的信息，如日志的级别、发出时间、
 * 发出者等。对于系统管理者直接定义的属性，可以采用setAttribute方法将其保存到上下文中。</p>
 *
 */
public class LogContext {

    public static final String KEY_LEVEL="@level";	/* 日志级别 */
    public static final String KEY_OPERATOR="@operator";	/* 操作者 */
    public static final String KEY_ACTION="@action";		/* 操作 */
    public static final String KEY_OBJECTTYPE="@objectType";   		/* 操作对象类型 */
    public static final String KEY_OBJECT="@object";	/* 操作对象 */
    public static final String KEY_TIMESTAMP="@timestamp";  /* 时间点 */
    public static final String KEY_SENDER="@sender";   	 /* 发送者 */

    /**
     * Holds reserved and custom entries together. Hashtable rejects null keys and values, which is
     * why each setter returns early on null. Keys must be Strings for toString to work, since
     * customString casts every key.
     */
    private  Hashtable m_htContext;

    public LogContext(){
        m_htContext=new Hashtable();
    }

    public void setLevel(String strLogLevel){
        if(strLogLevel==null) return;	
        m_htContext.put(KEY_LEVEL,strLogLevel);
    }

    public void setOperator(String operator){
        if(operator==null) return;	
        m_htContext.put(KEY_OPERATOR,operator);
    }	

    public void setAction(String action){
        if(action==null) return;	
        m_htContext.put(KEY_ACTION,action);
    }

    public void setObjectType(String objectType){
        if(objectType==null) return;	
        m_htContext.put(KEY_OBJECTTYPE,objectType);
    }	

    public void setObject(String object){
        if(object==null) return;	
        m_htContext.put(KEY_OBJECT,object);
    }

    public void setSender(String strSender){
        if(strSender==null) return;
        m_htContext.put(KEY_SENDER,strSender);		
    }

    public void setTimeStamp(String strTimeStamp){
        if(strTimeStamp==null) return;		
        m_htContext.put(KEY_TIMESTAMP,strTimeStamp);
    }

    public void setAttribute(Object key,Object val){
        if((key==null)||(val==null)){
            return;
        }
        m_htContext.put(key,val);
    }

    /**
     * Removes one entry, reserved or custom. The key must not be null, because Hashtable.remove
     * throws on a null key.
     */
    public void clear(String strKey){
        m_htContext.remove(strKey);
    }

    /**
     * Marks the keys that keysString already writes, so that customString skips them; null counts
     * as reserved.
     */
    private boolean oneOfKeys(String strKey){
        if(strKey==null) return true;
        if(strKey.equals(KEY_LEVEL))
            return true;
        if(strKey.equals(KEY_OPERATOR))
            return true;
        if(strKey.equals(KEY_ACTION))
            return true;
        if(strKey.equals(KEY_OBJECTTYPE))
            return true;
        if(strKey.equals(KEY_OBJECT))
            return true;
        if(strKey.equals(KEY_SENDER))
            return true;
        if(strKey.equals(KEY_TIMESTAMP))
            return true;
        return false;
    }

    private String keyVal(String strKey){
        String retStr = new String("");
        if(m_htContext.get(strKey)!=null){
            retStr=new StringBuffer(retStr).append("[").append(strKey).toString(); 
            retStr=new StringBuffer(retStr).append(" ").append(m_htContext.get(strKey)).append("]").toString();
        }
        return retStr;
    }
    /**
     * Joins the reserved entries in this fixed order: action, level, operator, object type,
     * object, sender, timestamp.
     */
    private String keysString(){
        String retStr = new String("");
        retStr=new StringBuffer(retStr).append(keyVal(KEY_ACTION)).toString();
        retStr=new StringBuffer(retStr).append(keyVal(KEY_LEVEL)).toString();
        retStr=new StringBuffer(retStr).append(keyVal(KEY_OPERATOR)).toString();
        retStr=new StringBuffer(retStr).append(keyVal(KEY_OBJECTTYPE)).toString();
        retStr=new StringBuffer(retStr).append(keyVal(KEY_OBJECT)).toString();
        retStr=new StringBuffer(retStr).append(keyVal(KEY_SENDER)).toString();
        retStr=new StringBuffer(retStr).append(keyVal(KEY_TIMESTAMP)).toString();
        return retStr;
    }

    private String customString(){
        String retStr = new String("");
        Enumeration keys = m_htContext.keys();
        while(keys.hasMoreElements()){
            String strCurEle = (String)keys.nextElement();
            if(oneOfKeys(strCurEle)) continue;
            retStr=new StringBuffer(retStr).append("[").append(strCurEle).append("]").toString();            
            retStr=new StringBuffer(retStr).append("[").append(m_htContext.get(strCurEle)).append("]").toString();
        }
        return retStr;
    }
    public String toString() {
        String retStr=new StringBuffer(keysString()).append(customString()).toString();
        return retStr;
    }
}
