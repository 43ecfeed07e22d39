/*
 * Singleton facade whose methods forward to the static Scheduler operations; main registers and
 * then schedules tasks as a standalone run.
 */
package com.lorretro.schedule;

public class ScheduleManager{

    private static ScheduleManager scheduleManager=null;

    /**
     * The instance is created on first use, without locking.
     */
    public static ScheduleManager getInstance(){
        if(scheduleManager==null){
            scheduleManager=new ScheduleManager();
        }
        return scheduleManager;
    }

    public void registerTask() throws ScheduleException{
        Scheduler.registerTask();
    }

    public void scheduleTask() throws ScheduleException{
        Scheduler.scheduleTask();
    }

    public void unRegisterTask() throws ScheduleException{
        Scheduler.unregisterTask();
    }

    public void destroyTimer() throws ScheduleException{
        Scheduler.destroyTimer();
    }

    public static void main(String[] args)throws Exception{
        ScheduleManager scheduleManager=getInstance();
        scheduleManager.registerTask();
        scheduleManager.scheduleTask();
    }

}
