/*
 * TimerTask adapter that starts a new thread to run the wrapped ScheduleTask each time the timer
 * fires, so the timer's own thread returns at once instead of waiting for the task.
 */
package com.lorretro.schedule;

import java.util.TimerTask;

/**
 * 调度定时器类
 *
 */
public class ScheduleTimerTask extends TimerTask{
    private class TimerThread extends Thread{
        ScheduleTimerTask timertask=null;
        TimerThread(ScheduleTimerTask t){
            timertask=t;
        }
        public void run(){
            timertask.task.run();
        }
    }

    ScheduleTask task = null;

    public ScheduleTimerTask(ScheduleTask scheduletask){
        task = scheduletask;
    }

    public void run(){
        TimerThread thread=new TimerThread(this);
        thread.start();
    }
}
