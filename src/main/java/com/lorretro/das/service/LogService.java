package com.lorretro.das.service;

import com.lorretro.common.log.LogContext;

/** Logging service interface
 *
 */
public interface LogService {

    /**
     * Writes a log entry
     * @param clazz class of the caller
     * @param level log level
     * @param category log category
     * @param msg message
     * @param context log context
     */
    public void log(Class clazz, int level, String category, String msg, LogContext context);

    /**
     * Writes a log entry with an exception
     * @param clazz class of the caller
     * @param level log level
     * @param category log category
     * @param msg  message
     * @param context log context
     * @param e  exception
     */
    public void log(Class clazz, int level, String category, String msg, LogContext context, Throwable e);

    /**
     * Writes a log entry for a named logger
     * @param name logger name
     * @param level log level
     * @param category log category
     * @param msg message
     * @param context log context
     * @param e exception
     */
    public void log(String name, int level, String category, String msg, LogContext context, Throwable e);


}
