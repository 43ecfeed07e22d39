/*
 * Holds one timer record as plain properties; Scheduler reads it to decide whether a task is
 * built, which class runs it, and when it runs.
 */
package com.lorretro.schedule.bean;

/**
 * <p>Title: 定时任务信息类</p>
 */

public class ScheduleInfo {
  private String timerId;
  
  private String timername;
  
  /**
   * Compared with Scheduler.WAIT ("0", start after a computed delay) and NOWAIT ("1", start at
   * once); any other value schedules nothing.
   */
  private String autoRun;
  
  /**
   * Compared with Scheduler.REPEAT ("0") and ONCE ("1"); any other value schedules nothing.
   */
  private String runMode;
  
  /**
   * Passed with unitID to ScheduleUtil.calcInterval to get the repeat period when the cycle type
   * is "0".
   */
  private long interval;
  
  private String unitID;
  
  /**
   * The value "0" makes registerTask skip the record.
   */
  private String isValid;
  
  /**
   * Fully qualified ScheduleTask class name; null or blank falls back to the default task class.
   */
  private String implClass;
  
  //定时时间：年、月、日、时、分、秒、周
  private int schYear;
  /**
   * For a ONCE record these fields go into the Date constructor, so the year is counted from 1900
   * and the month runs 0 to 11.
   */
  private int schMonth;
  private int schDay;
  private int schHour;
  private int schMinite;
  private int schSecond;
  private int schWeek;
  public ScheduleInfo() {
  }

public String getAutoRun() {
	return autoRun;
}

public void setAutoRun(String autoRun) {
	this.autoRun = autoRun;
}

public String getImplClass() {
	return implClass;
}

public void setImplClass(String implClass) {
	this.implClass = implClass;
}

public long getInterval() {
	return interval;
}

public void setInterval(long interval) {
	this.interval = interval;
}

public String getIsValid() {
	return isValid;
}

public void setIsValid(String isValid) {
	this.isValid = isValid;
}

public String getRunMode() {
	return runMode;
}

public void setRunMode(String runMode) {
	this.runMode = runMode;
}

public String getTimerId() {
	return timerId;
}

public void setTimerId(String timerId) {
	this.timerId = timerId;
}

public String getTimername() {
	return timername;
}

public void setTimername(String timername) {
	this.timername = timername;
}

public String getUnitID() {
	return unitID;
}

public void setUnitID(String unitID) {
	this.unitID = unitID;
}

public int getSchDay() {
	return schDay;
}

public void setSchDay(int schDay) {
	this.schDay = schDay;
}

public int getSchHour() {
	return schHour;
}

public void setSchHour(int schHour) {
	this.schHour = schHour;
}

public int getSchMinite() {
	return schMinite;
}

public void setSchMinite(int schMinite) {
	this.schMinite = schMinite;
}

public int getSchMonth() {
	return schMonth;
}

public void setSchMonth(int schMonth) {
	this.schMonth = schMonth;
}

public int getSchSecond() {
	return schSecond;
}

public void setSchSecond(int schSecond) {
	this.schSecond = schSecond;
}

public int getSchWeek() {
	return schWeek;
}

public void setSchWeek(int schWeek) {
	this.schWeek = schWeek;
}

public int getSchYear() {
	return schYear;
}

public void setSchYear(int schYear) {
	this.schYear = schYear;
}
}
