/*
 * Tests the scheduler end to end with a real database table and real timer threads. Tasks record
 * their runs in the static RUNS map keyed by timer id, and the test thread polls it through await.
 * Stored rows are written by rows, which first empties CTBR_SCHEDULE. The private tasklist is read
 * by reflection to see what got registered, and every test ends by unregistering all tasks.
 */
package com.lorretro.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorretro.das.service.ServiceFactory;
import com.lorretro.schedule.bean.ScheduleInfo;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class SchedulerTest {

    /**
     * Concurrent because timer threads write counts while the test thread reads them; it is never
     * cleared, hence the unique ids.
     */
    static final Map<String, AtomicInteger> RUNS = new ConcurrentHashMap<String, AtomicInteger>();

    public static class CountingTask extends ScheduleTask {
        public void runTask() {
            // Creates the counter on the first run of an id, then counts this run.
            RUNS.computeIfAbsent(getSchInfo().getTimerId(), k -> new AtomicInteger()).incrementAndGet();
        }
    }

    /** Runs once more from inside its first run. */
    public static class TwiceTask extends CountingTask {
        public void reschedule() throws ScheduleException {
            // Reschedules only while the count is exactly 1, so once a second run has made it 2 no
            // further run is added.
            if (RUNS.get(getSchInfo().getTimerId()).get() == 1) {
                Scheduler.scheduleTask(this);
            }
        }
    }

    private static int runs(String id) {
        AtomicInteger n = RUNS.get(id);
        return n == null ? 0 : n.get();
    }

    /**
     * Polls up to 100 times at 50 ms intervals, about five seconds in all, then fails if the count
     * is still short.
     */
    private static void await(String id, int atLeast) throws InterruptedException {
        for (int i = 0; i < 100 && runs(id) < atLeast; i++) {
            Thread.sleep(50);
        }
        assertTrue(id + " ran " + runs(id) + " times", runs(id) >= atLeast);
    }

    private static String unique(String id) {
        return id + System.nanoTime();
    }

    private static void rows(Object[]... values) throws Exception {
        // Each row array fills the eight columns in the order listed; the table is emptied first
        // and all changes are committed at the end.
        try (Connection con = ServiceFactory.getDAOService().getDBBroker().getConnection();
             Statement st = con.createStatement();
             PreparedStatement insert = con.prepareStatement("INSERT INTO CTBR_SCHEDULE (TIMER_ID, IMPL_CLASS, IS_VALID,"
                     + " RUN_MODE, AUTO_RUN, TIMER_INTERVAL, UNIT_ID, SCH_YEAR) VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
            st.executeUpdate("DELETE FROM CTBR_SCHEDULE");
            for (Object[] row : values) {
                for (int i = 0; i < row.length; i++) {
                    insert.setObject(i + 1, row[i]);
                }
                insert.executeUpdate();
            }
            con.commit();
        }
    }

    private static ScheduleInfo info(String id, String runMode, String autoRun, long interval, String unit) {
        ScheduleInfo info = new ScheduleInfo();
        info.setTimerId(id);
        info.setIsValid("1");
        info.setRunMode(runMode);
        info.setAutoRun(autoRun);
        info.setInterval(interval);
        info.setUnitID(unit);
        return info;
    }

    private static ScheduleTask task(ScheduleTask task, ScheduleInfo info) {
        task.setSchInfo(info);
        return task;
    }

    private static Hashtable tasklist() throws Exception {
        // The private static map of registered tasks, keyed by timer id.
        Field f = Scheduler.class.getDeclaredField("tasklist");
        f.setAccessible(true);
        return (Hashtable) f.get(null);
    }

    @After
    public void unregister() throws Exception {
        // Clears every registered task so the next test starts from an empty scheduler.
        Scheduler.unregisterTask();
    }

    @Test
    public void mainRegistersAndRunsTheValidStoredTasks() throws Exception {
        String counting = CountingTask.class.getName();
        String once = unique("once");
        // Rows: a valid task, one with IS_VALID "0", one whose class is String, and one with a
        // null class, AUTO_RUN "0" and year 300.
        rows(new Object[] {once, counting, "1", "1", "1", 0, "1", -1},
             new Object[] {"invalid", counting, "0", "1", "1", 0, "1", -1},
             new Object[] {"badclass", "java.lang.String", "1", "1", "1", 0, "1", -1},
             new Object[] {"default", null, "1", "1", "0", 0, "1", 300});
        ScheduleManager.main(new String[0]);
        // Only the valid row and the null-class row are expected to be registered.
        assertEquals(new HashSet(java.util.Arrays.asList(once, "default")), new HashSet(tasklist().keySet()));
        // A null IMPL_CLASS is expected to fall back to DefaultScheduleTask.
        assertTrue(tasklist().get("default") instanceof DefaultScheduleTask);
        await(once, 1);
        // Gives any wrongly registered task time to run before its count is checked.
        Thread.sleep(200);
        assertEquals(0, runs("invalid"));
    }

    @Test
    public void timerListenerStartsTheStoredTasksAndDestroysTheTimer() throws Exception {
        String once = unique("listener");
        rows(new Object[] {once, CountingTask.class.getName(), "1", "1", "1", 0, "1", -1});
        TimerListener listener = new TimerListener();
        listener.contextInitialized(null);
        await(once, 1);
        listener.contextDestroyed(null);
        try {
            // java.util.Timer throws IllegalStateException when scheduling on a cancelled timer,
            // which proves contextDestroyed cancelled it.
            Scheduler.timer.schedule(new TimerTask() { public void run() { } }, 0);
            fail("the timer is destroyed");
        } catch (IllegalStateException expected) {
        } finally {
            // Replaces the cancelled static timer so later tests can schedule again.
            Scheduler.timer = new Timer();
        }
    }

    @Test
    public void repeatingTaskRunsUntilCancelled() throws Exception {
        String id = unique("repeat");
        // A REPEAT task with a one-second interval that starts without waiting.
        ScheduleTask t = task(new CountingTask(), info(id, Scheduler.REPEAT, Scheduler.NOWAIT, 1, ScheduleUtil.SCHEDULE_SECOND));
        Scheduler.scheduleTask(t);
        await(id, 2);
        try {
            // Scheduling the same task object twice is expected to raise ScheduleException.
            Scheduler.scheduleTask(t);
            fail("already scheduled");
        } catch (ScheduleException expected) {
        }
        Scheduler.cancelTask(t);
        int n = runs(id);
        // After cancelling, 1.5 s is longer than the 1 s interval, so a surviving timer would have
        // run again.
        Thread.sleep(1500);
        assertEquals(n, runs(id));
    }

    @Test
    public void unregisterThenReRegisterSchedulesAgain() throws Exception {
        String id = unique("again");
        // RUN_MODE "0" with AUTO_RUN "1", interval 1 and unit "3".
        rows(new Object[] {id, CountingTask.class.getName(), "1", "0", "1", 1, "3", -1});
        ScheduleManager manager = ServiceFactory.getScheduleService();
        manager.registerTask();
        manager.scheduleTask();
        await(id, 1);
        manager.unRegisterTask();
        Scheduler.reRegisterTask();
        manager.scheduleTask();
        // The count is cumulative, so 2 means the task ran again after being registered anew.
        await(id, 2);
    }

    @Test
    public void rescheduleFromInsideARunRunsAgain() throws Exception {
        String id = unique("twice");
        Scheduler.scheduleTask(task(new TwiceTask(), info(id, Scheduler.ONCE, Scheduler.NOWAIT, 0, ScheduleUtil.SCHEDULE_SECOND)));
        await(id, 2);
        // Waits past the second run to confirm no third run follows.
        Thread.sleep(300);
        assertEquals(2, runs(id));
    }

    @Test
    public void runOnceTaskRunsAtItsDateAndNotWhenPast() throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, 2);
        String id = unique("at");
        ScheduleInfo soon = info(id, Scheduler.ONCE, Scheduler.WAIT, 0, ScheduleUtil.SCHEDULE_SECOND);
        // Years are stored with an offset of 1900, as in java.util.Date.
        soon.setSchYear(at.get(Calendar.YEAR) - 1900);
        soon.setSchMonth(at.get(Calendar.MONTH));
        soon.setSchDay(at.get(Calendar.DAY_OF_MONTH));
        soon.setSchHour(at.get(Calendar.HOUR_OF_DAY));
        soon.setSchMinite(at.get(Calendar.MINUTE));
        soon.setSchSecond(at.get(Calendar.SECOND));
        Scheduler.scheduleTask(task(new CountingTask(), soon));
        String past = unique("past");
        ScheduleInfo old = info(past, Scheduler.ONCE, Scheduler.WAIT, 0, ScheduleUtil.SCHEDULE_SECOND);
        // On that offset year 100 lies in the past, so this run-once date has already passed.
        old.setSchYear(100);
        old.setImplClass(CountingTask.class.getName());
        // Registered through implClass so the scheduler builds the task instance, which is then
        // fetched from tasklist to be scheduled.
        Scheduler.registerTask(old);
        Scheduler.scheduleTask((ScheduleTask) tasklist().get(past));
        Thread.sleep(500);
        // After 500 ms the target two seconds ahead has not been reached yet.
        assertEquals(0, runs(id));
        await(id, 1);
        assertEquals(0, runs(past));
    }
}
