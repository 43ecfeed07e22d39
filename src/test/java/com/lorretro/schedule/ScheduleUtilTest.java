/*
 * Tests the schedule-time helpers against the live clock. Each delay is added to the current time,
 * and the calendar fields it lands on are read back, with -1 meaning any value. Targets are picked
 * just before the current minute or hour so the helper must roll them into the next period. A
 * @Before hook keeps each test early in its second, so the delay and the check see the same
 * second.
 */
package com.lorretro.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorretro.schedule.bean.ScheduleInfo;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class ScheduleUtilTest {

    /**
     * Delays are in milliseconds, so DAY is 86,400,000.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    /**
     * A field left at -1 is unset; every field other than the unit is a target calendar value.
     */
    private static ScheduleInfo at(String unit, int month, int day, int hour, int minute, int second) {
        ScheduleInfo info = new ScheduleInfo();
        info.setUnitID(unit);
        info.setSchMonth(month);
        info.setSchDay(day);
        info.setSchHour(hour);
        info.setSchMinite(minute);
        info.setSchSecond(second);
        return info;
    }

    /** Starts early in a second, so that no check below crosses into the next one. */
    @Before
    public void earlyInASecond() throws InterruptedException {
        // Polls every 5 ms while more than 700 ms of the second have passed, so at most about 300
        // ms are spent waiting.
        while (System.currentTimeMillis() % 1000 > 700) {
            Thread.sleep(5);
        }
    }

    /** The delay lies in [0, bound] and lands on the given calendar fields (-1 for any). */
    private static void lands(long delay, long bound, int month, int day, int hour, int minute, int second) {
        // The delay must be non-negative and no longer than one period of the unit under test.
        assertTrue("delay " + delay, delay >= 0 && delay <= bound);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + delay);
        int[] fields = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        int[] expected = {month, day, hour, minute, second};
        for (int i = 0; i < fields.length; i++) {
            if (expected[i] != -1) {
                assertEquals(expected[i], c.get(fields[i]));
            }
        }
    }

    /**
     * The two helpers are called at slightly different moments, so their results may differ by
     * less than a second.
     */
    private static void near(long expected, long actual) {
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 1000);
    }

    @Test
    public void intervalsConvertByUnit() {
        // Five minutes give 5 × 60 × 1000 = 300000 ms; a negative count gives 0.
        assertEquals(300000, ScheduleUtil.calcInterval(5, ScheduleUtil.SCHEDULE_MINUTE));
        assertEquals(0, ScheduleUtil.calcInterval(-1, ScheduleUtil.SCHEDULE_SECOND));
        assertEquals(1, ScheduleUtil.convertToSecond(ScheduleUtil.SCHEDULE_SECOND));
        assertEquals(3600, ScheduleUtil.convertToSecond(ScheduleUtil.SCHEDULE_HOUR));
        assertEquals(86400, ScheduleUtil.convertToSecond(ScheduleUtil.SCHEDULE_DAY));
        assertEquals(7 * 86400, ScheduleUtil.convertToSecond(ScheduleUtil.SCHEDULE_WEEK));
        assertEquals(1, ScheduleUtil.convertToSecond(ScheduleUtil.SCHEDULE_YEAR));
    }

    @Test
    public void calcSecondMovesPastTargetsOnByTheSmallestUnsetField() {
        Calendar now = Calendar.getInstance();
        // The minute one before now, wrapping 0 to 59, has already passed this hour, so the target
        // must land in the next hour.
        int earlier = (now.get(Calendar.MINUTE) + 59) % 60;
        // With only the second set, the expected delay is 0.
        assertEquals(0, ScheduleUtil.calcSecond(at("1", -1, -1, -1, -1, 10)));
        lands(ScheduleUtil.calcSecond(at("1", -1, -1, -1, earlier, 7)), HOUR, -1, -1, -1, earlier, 7);
        // Likewise the previous hour, wrapping 0 to 23, must move to the next day.
        int hour = (now.get(Calendar.HOUR_OF_DAY) + 23) % 24;
        lands(ScheduleUtil.calcSecond(at("1", -1, -1, hour, 0, 0)), DAY, -1, -1, hour, 0, 0);
        lands(ScheduleUtil.calcSecond(at("1", -1, 1, 0, 0, 0)), 31 * DAY, -1, 1, 0, 0, 0);
        // Calendar months are zero-based, so month 0 with day 1 is the next first of January,
        // within 366 days.
        lands(ScheduleUtil.calcSecond(at("1", 0, 1, 0, 0, 0)), 366 * DAY, 0, 1, 0, 0, 0);
    }

    @Test
    public void weekMonthAndYearDelaysLandOnTheirDay() {
        ScheduleInfo week = at(ScheduleUtil.SCHEDULE_WEEK, -1, -1, 3, 4, 5);
        // Week value 3 is expected on Wednesday, whose Calendar constant is 4, so this field is
        // not a DAY_OF_WEEK value.
        week.setSchWeek(3);
        long delay = ScheduleUtil.calcWeek(week);
        lands(delay, 7 * DAY, -1, -1, 3, 4, 5);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + delay);
        assertEquals(Calendar.WEDNESDAY, c.get(Calendar.DAY_OF_WEEK));
        lands(ScheduleUtil.calcMonth(at(ScheduleUtil.SCHEDULE_MONTH, -1, 15, 6, 0, 0)), 31 * DAY, -1, 15, 6, 0, 0);
        // Month 6 is July on the zero-based Calendar scale.
        lands(ScheduleUtil.calcYear(at(ScheduleUtil.SCHEDULE_YEAR, 6, 15, 6, 0, 0)), 366 * DAY, 6, 15, 6, 0, 0);
    }

    @Test
    public void tenDayAndQuarterDelaysLandOnTheNextOfTheirDays() {
        Calendar now = Calendar.getInstance();
        // Position of today within its ten-day period, from 1 to 10, e.g. day 23 gives 22 % 10 + 1
        // = 3.
        int day = (now.get(Calendar.DAY_OF_MONTH) - 1) % 10 + 1;
        long delay = ScheduleUtil.calcTenDay(at(ScheduleUtil.SCHEDULE_TENDAY, -1, day, 0, 0, 0));
        lands(delay, 11 * DAY, -1, -1, 0, 0, 0);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + delay);
        // The landing day must have the same position in its ten-day period as today.
        assertEquals(day, (c.get(Calendar.DAY_OF_MONTH) - 1) % 10 + 1);
        // The month's position within its quarter, 0 to 2, e.g. May (4) gives 1; the landing month
        // must keep that remainder.
        delay = ScheduleUtil.calcQuarter(at(ScheduleUtil.SCHEDULE_QUARTER, now.get(Calendar.MONTH) % 3, 1, 0, 0, 0));
        lands(delay, 92 * DAY, -1, 1, 0, 0, 0);
        c.setTimeInMillis(System.currentTimeMillis() + delay);
        assertEquals(now.get(Calendar.MONTH) % 3, c.get(Calendar.MONTH) % 3);
    }

    @Test
    public void firstTimeFollowsTheUnit() {
        ScheduleInfo info = at(null, 1, 15, 6, 30, 0);
        info.setSchWeek(2);
        // Units "1" to "4" are all expected to give the same delay as calcSecond.
        String[] seconds = {"1", "2", "3", "4"};
        for (int i = 0; i < seconds.length; i++) {
            info.setUnitID(seconds[i]);
            near(ScheduleUtil.calcSecond(info), ScheduleUtil.calcFirstTime(info));
        }
        info.setUnitID(ScheduleUtil.SCHEDULE_WEEK);
        near(ScheduleUtil.calcWeek(info), ScheduleUtil.calcFirstTime(info));
        info.setUnitID(ScheduleUtil.SCHEDULE_TENDAY);
        near(ScheduleUtil.calcTenDay(info), ScheduleUtil.calcFirstTime(info));
        info.setUnitID(ScheduleUtil.SCHEDULE_MONTH);
        // The month unit is checked by where it lands rather than against calcMonth.
        lands(ScheduleUtil.calcFirstTime(info), 31 * DAY, -1, 15, 6, 30, 0);
        info.setUnitID(ScheduleUtil.SCHEDULE_QUARTER);
        near(ScheduleUtil.calcQuarter(info), ScheduleUtil.calcFirstTime(info));
        info.setUnitID(ScheduleUtil.SCHEDULE_YEAR);
        near(ScheduleUtil.calcYear(info), ScheduleUtil.calcFirstTime(info));
        // An unknown unit gives 0.
        info.setUnitID("x");
        assertEquals(0, ScheduleUtil.calcFirstTime(info));
    }

    @Test
    public void cycleTypeSplitsAtTheWeek() {
        for (int unit = 1; unit <= 9; unit++) {
            // Units 1 to 5 give cycle type "0" and 6 to 9 give "1".
            assertEquals(unit <= 5 ? "0" : "1", ScheduleUtil.getCycleType(at(String.valueOf(unit), -1, -1, -1, -1, -1)));
        }
    }
}
