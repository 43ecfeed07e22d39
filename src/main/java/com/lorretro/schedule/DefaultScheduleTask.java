/*
 * Sample task that prints, sleeps ten seconds and prints again, using a state flag to skip a run
 * that starts while the previous one is still busy.
 */
package com.lorretro.schedule;

import java.util.Date;

/**
 * 这是一个默认的任务测试类子类
 *
 */
public class DefaultScheduleTask extends ScheduleTask{

    private String state="idle";
    public DefaultScheduleTask() {
    }

    public void runTask(){
        // Checking and setting state under one lock lets only one of two overlapping timer threads
        // get past this point.
        synchronized (this){
            if(!state.equals("idle")){
                System.out.println("last invoke is not finished");
                return;
            }
            state ="running";
        }
        try{
            System.out.println("我被调用啦！"+Thread.currentThread().getName() +new Date(System.currentTimeMillis()));
            Thread.sleep(10000);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
        synchronized (this) {
            state ="idle";
        }
        System.out.println("end "+new Date(System.currentTimeMillis()));
    }
}
