/*
 * Computes delays in milliseconds for schedules. calcInterval turns a count in some unit into a
 * repeat period. calcFirstTime picks a calculator by unit ID, which finds the next moment matching
 * the ScheduleInfo fields and returns its distance from now. Second, minute, hour and day share
 * calcSecond, while week, ten-day, month, quarter and year each have their own; getCycleType
 * splits the units into two groups.
 */
package com.lorretro.schedule;

import com.lorretro.schedule.bean.ScheduleInfo;

import java.util.Calendar;

/**
 * 基本的共用方法，用来计算延迟时间（以ms为单位）
 *
 */

public class ScheduleUtil {

	/**
     * 运行周期
     */
    public static final String SCHEDULE_SECOND = "1";
    public static final String SCHEDULE_MINUTE = "2";
    public static final String SCHEDULE_HOUR = "3";
    public static final String SCHEDULE_DAY = "4";
    public static final String SCHEDULE_WEEK = "5";
    public static final String SCHEDULE_TENDAY = "6";
    public static final String SCHEDULE_MONTH = "7";
    public static final String SCHEDULE_QUARTER = "8";
    public static final String SCHEDULE_YEAR = "9";

    private final String defaultUnit="秒";
	/**
    *  重新调度时,进行延迟时间的计算
    *
    * @param interval long,unit:unitID.
    * @return long,unit:ms.
    */
	public static long calcInterval(long interval,String unitID){
            // A negative interval gives no delay. Example: interval 5 with the minute unit gives 5
            // * 1000 * 60 = 300000 ms.
            if (interval<0){
                return 0;
            }
            return interval*1000*convertToSecond(unitID);
    }
	/**
	 * 得到单位时间内的秒数
	 * @param unitID String
	 * @return long
	 */
    public static long convertToSecond(String unitID) {
        // Only second through week have fixed lengths; ten-day, month, quarter, year and unknown
        // IDs all count as one second, and a null ID throws NullPointerException.
        if (unitID.equals(ScheduleUtil.SCHEDULE_SECOND))
            return 1;
        else if (unitID.equals(ScheduleUtil.SCHEDULE_MINUTE))
            return 60;
        else if (unitID.equals(ScheduleUtil.SCHEDULE_HOUR))
            return 3600;
        else if (unitID.equals(ScheduleUtil.SCHEDULE_DAY))
            return 86400;
        else if (unitID.equals(ScheduleUtil.SCHEDULE_WEEK))
            return 7 * 86400;
        else return 1;
    }

	
	/**
	 * 根据ScheduleInfo中的各个配置参数，得到延迟时间，以ms为单位
	 * @param schInfo 利用ScheduleInfo中的数据，每个参数未设置填写（-1），如果无法判断，返回0
     * @return long, unit：ms
	 */
	public static long calcFirstTime(ScheduleInfo schInfo){
		String unitID = schInfo.getUnitID();
		// Minute, hour and day reuse calcSecond, which picks the repeat step from the fields that
		// are set rather than from the unit ID; an unknown unit yields 0.
		if (unitID.equals(SCHEDULE_SECOND)) {
			return calcSecond(schInfo);
		} else if (unitID.equals(SCHEDULE_MINUTE)) {
			return calcSecond(schInfo);
		} else if (unitID.equals(SCHEDULE_HOUR)) {
			return calcSecond(schInfo);
		} else if (unitID.equals(SCHEDULE_DAY)) {
			return calcSecond(schInfo);
		} else if (unitID.equals(SCHEDULE_WEEK)) {
			return calcWeek(schInfo);
		} else if (unitID.equals(SCHEDULE_TENDAY)) {
			return calcTenDay(schInfo);
		} else if (unitID.equals(SCHEDULE_MONTH)) {
			return calcMonth(schInfo);
		} else if (unitID.equals(SCHEDULE_QUARTER)) {
			return calcQuarter(schInfo);
		} else if (unitID.equals(SCHEDULE_YEAR)) {
			return calcYear(schInfo);
		} else
			return 0;

	}
    /**
     * 根据秒、分、 小时， 天计算延迟时间 计算秒数，以ms为单位 
     * @param schInfo 利用ScheduleInfo中的数据，
     * @return long 通过计算，得到的延迟时间 ，单位： ms
     */
    public static long calcSecond(ScheduleInfo schInfo){

        int schMonth = schInfo.getSchMonth();
        int schDay = schInfo.getSchDay();
		int schHour = schInfo.getSchHour();
		int schMinute = schInfo.getSchMinite();
		int schSecond = schInfo.getSchSecond();
        // Minute and second must both be set, that is not -1, or no start time can be derived and
        // the delay is 0.
        if((schMinute==-1) ||(schSecond==-1))
        {
            return 0;
        }

        long curTime =  System.currentTimeMillis();
		// The calendar starts at the current time, so each field left at -1 keeps its current
		// value.
		Calendar cal = Calendar.getInstance();
        if(schMonth!=-1)
        {
            // Calendar months count from 0, so 0 here means January.
            cal.set(Calendar.MONTH, schMonth);
        }
        if(schDay!=-1)
        {
            cal.set(Calendar.DAY_OF_MONTH, schDay);
        }
        if(schHour!=-1)
        {
            cal.set(Calendar.HOUR_OF_DAY, schHour);
        }
		cal.set(Calendar.MINUTE, schMinute);
		cal.set(Calendar.SECOND, schSecond);
		
		if(curTime<=cal.getTime().getTime())
        {
            return cal.getTime().getTime() - curTime;
        }
		else
		{
            // A passed target moves forward by the smallest unit left unset: one hour without an
            // hour, one day with an hour but no day, one month with a day but no month, one year
            // when everything is set. Example: minute 30 and second 0 with the rest -1, asked at
            // 10:45, gives 10:30, which has passed, so 11:30, a delay of 45 minutes.
            if(schHour == -1)
            {
                cal.add(Calendar.HOUR_OF_DAY, 1);
            }
            else if((schHour != -1) && (schDay== -1))
            {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            else if((schHour != -1) &&(schDay!= -1) &&(schMonth== -1))
            {
                cal.add(Calendar.MONTH, 1);
            }
            else if((schHour != -1) &&(schDay!= -1) &&(schMonth!= -1))
            {
                cal.add(Calendar.YEAR, 1);
            }
            return cal.getTime().getTime()- curTime;
		}
    }
    /**
     * 根据时、分、秒，计算延迟时间 计算天数，以ms为单位 * 
     * @param schInfo 利用ScheduleInfo中的数据，
     * @return long 通过计算，得到的延迟时间 ，单位： ms
     */
     public static long calcDay(ScheduleInfo schInfo) {

 		// Sets the hour, minute and second on today and moves one day ahead if that moment has
 		// passed. Example: 08:00:00 asked at 09:00 gives tomorrow 08:00, 23 hours away.
 		int schHour = schInfo.getSchHour();
 		int schMinute = schInfo.getSchMinite();
 		int schSecond = schInfo.getSchSecond();

 		long curTime =  System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, schHour);
		cal.set(Calendar.MINUTE, schMinute);
		cal.set(Calendar.SECOND, schSecond);
		
		if(curTime>cal.getTime().getTime())
			cal.add(Calendar.DAY_OF_MONTH, 1);
 		return cal.getTime().getTime()- curTime;
     }

     /**
     * 根据星期、小时、分钟、秒计算延迟时间
     * @param schInfo 利用ScheduleInfo中的数据
     * @return long 单位：ms
     */
    public static long calcWeek(ScheduleInfo schInfo) {

		int schWeek = schInfo.getSchWeek();
		int schHour = schInfo.getSchHour();
		int schMinute = schInfo.getSchMinite();
		int schSecond = schInfo.getSchSecond();

		long curTime =  System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, schHour);
		cal.set(Calendar.MINUTE, schMinute);
		cal.set(Calendar.SECOND, schSecond);
		
		// Calendar.DAY_OF_WEEK starts at 1 (Sunday)
		cal.set(Calendar.DAY_OF_WEEK, schWeek+1);
		
		// Setting DAY_OF_WEEK picks that weekday in the calendar's current week, which may lie
		// before today, so a passed moment gains seven days. Example: weekday 1, Monday, at
		// 09:00:00 asked on Wednesday gives next Monday.
		if(curTime>cal.getTime().getTime())
			cal.add(Calendar.DAY_OF_MONTH, 7);
		
		return cal.getTime().getTime()- curTime;

    }
    /**
     * 根据旬、小时、分钟、秒计算延迟时间
     * @param schInfo 利用ScheduleInfo中的数据，
     * @return long，单位ms
     */
    public static long calcTenDay(ScheduleInfo schInfo) {

        // The ten days start on the 1st, 11th and 21st, and the day counts within them: day 3 (or
        // 13, 23) runs on the 3rd, 13th and 23rd.
        int schDay = (schInfo.getSchDay() - 1) % 10 + 1;

        long curTime =  System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, schInfo.getSchHour());
		cal.set(Calendar.MINUTE, schInfo.getSchMinite());
		cal.set(Calendar.SECOND, schInfo.getSchSecond());
		cal.set(Calendar.DAY_OF_MONTH, schDay);
		// A past moment moves on by ten days, and from the last ten days, or a month too short for
		// the next date, to next month's first.
		while(curTime>cal.getTime().getTime())
		{
			// Example: day 25 becomes 5; asked on February 26 of a 28-day month, the 5th, 15th and
			// 25th have all passed, and from the 25th the month step lands on March 5.
			if(cal.get(Calendar.DAY_OF_MONTH) > 20
					|| cal.get(Calendar.DAY_OF_MONTH) + 10 > cal.getActualMaximum(Calendar.DAY_OF_MONTH))
			{
				cal.add(Calendar.MONTH, 1);
				cal.set(Calendar.DAY_OF_MONTH, schDay);
			}
			else
				cal.add(Calendar.DAY_OF_MONTH, 10);
		}
		return cal.getTime().getTime()- curTime;
    }

    /**
     * 根据月、天、小时、分钟、秒计算延迟时间
     * @param schInfo 利用ScheduleInfo中的数据，
     * @return long，单位ms
     */
public static long calcMonth(ScheduleInfo schInfo) {

        int schDay = schInfo.getSchDay();
        int schHour = schInfo.getSchHour();
        int schMinute = schInfo.getSchMinite();
        int schSecond = schInfo.getSchSecond();
        
        long curTime =  System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, schHour);
		cal.set(Calendar.MINUTE, schMinute);
		cal.set(Calendar.SECOND, schSecond);
		
		// Example: day 15 at 10:00:00 asked on the 20th has passed, so one month is added, giving
		// the 15th of next month.
		cal.set(Calendar.DAY_OF_MONTH, schDay);		
		if(curTime>cal.getTime().getTime())
			cal.add(Calendar.MONTH, 1);		
		return cal.getTime().getTime()- curTime;
    }

    /**
     * Example: month 1, day 10 at 00:00:00 asked on June 20: the quarter begins in April, so May
     * 10 is chosen, which has passed, and three months are added to reach August 10.
     */
    public static long calcQuarter(ScheduleInfo schInfo) {

        long curTime =  System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		// The month counts within its quarter: month 1 (or 4, 7, 10) runs in February, May, August
		// and November.
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / 3 * 3 + schInfo.getSchMonth() % 3);
		// Day and time go onto the month chosen in the current quarter, which may already be past;
		// the loop below handles that.
		cal.set(Calendar.DAY_OF_MONTH, schInfo.getSchDay());
		cal.set(Calendar.HOUR_OF_DAY, schInfo.getSchHour());
		cal.set(Calendar.MINUTE, schInfo.getSchMinite());
		cal.set(Calendar.SECOND, schInfo.getSchSecond());
		// A past moment moves to the same day and time next quarter.
		while(curTime>cal.getTime().getTime())
			cal.add(Calendar.MONTH, 3);
		return cal.getTime().getTime()- curTime;
    }

    /**
     * 根据年、月、天、小时、分钟、秒，计算延迟时间，以ms为单位
     * @param schInfo 利用ScheduleInfo中的数据，
     * @return long 单位：ms
     */
    public static long calcYear(ScheduleInfo schInfo) {

        int schMonth = schInfo.getSchMonth();
        int schDay = schInfo.getSchDay();
        int schHour = schInfo.getSchHour();
        int schMinute = schInfo.getSchMinite();
        int schSecond = schInfo.getSchSecond();

        long curTime =  System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, schHour);
		cal.set(Calendar.MINUTE, schMinute);
		cal.set(Calendar.SECOND, schSecond);
		
		cal.set(Calendar.DAY_OF_MONTH, schDay);
		cal.set(Calendar.MONTH, schMonth);
		// Example: month 11, December, day 25 asked on December 26 has passed, so one year is
		// added, giving December 25 of next year.
		if(curTime>cal.getTime().getTime())
        {
            cal.add(Calendar.YEAR, 1);
        }
		return cal.getTime().getTime()- curTime;
    }


    /**
     * Second through week return "0", and every other ID, ten-day through year or unknown, returns
     * "1"; a null unit ID throws NullPointerException.
     */
    public static String getCycleType(ScheduleInfo schInfo){
    	String unitID = schInfo.getUnitID();
    	if(unitID.equals(ScheduleUtil.SCHEDULE_SECOND)||
            unitID.equals(ScheduleUtil.SCHEDULE_MINUTE)||
            unitID.equals(ScheduleUtil.SCHEDULE_HOUR)||
            unitID.equals(ScheduleUtil.SCHEDULE_DAY)||
            unitID.equals(ScheduleUtil.SCHEDULE_WEEK))
    		return "0";
    	else
    		return "1";
    }
}
