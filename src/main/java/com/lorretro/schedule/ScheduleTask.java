/*
 * Base class for scheduled work: subclasses supply runTask and may override reschedule and
 * isEnabled. newTimerTask wraps the task in a ScheduleTimerTask and returns it as a TimerTask.
 * run, called from that wrapper's thread, executes runTask and then reschedule, flagging the
 * reschedule phase so a new timer task can be created within it.
 */
package com.lorretro.schedule;

import com.lorretro.schedule.bean.ScheduleInfo;

import java.util.TimerTask;

/**
 * 调度任务基类
 *
 */
public abstract class ScheduleTask {

	private ScheduleTimerTask timerTask = null;
	private boolean isreschedule = false;
	private ScheduleInfo schInfo=null;
	
	public ScheduleTask(ScheduleInfo schInfo){
		this.schInfo=schInfo;
	}
	
	public ScheduleTask(){
	}

    /**
     * 具体的任务主体，需子类实现。
     * 如果有异常，需抓取在重写的方法做，所抛出的异常，在run 中进行了捕获和例外，不向上层抛出,只做异常详细信息printStackTrace();
     */
	public abstract void runTask(); 
	
	/**
     * 再次调度某个依赖系统时间的任务 
     *如果有异常，需抓取在重写的方法做，所抛出的异常，在run 中进行了捕获和例外，不向上层抛出，只做异常详细信息printStackTrace();
     * @exception ScheduleException
     */
	public void reschedule() throws ScheduleException{}
	
	public boolean isReschedule(){
		return isreschedule;	
	}
	
	public TimerTask newTimerTask() throws ScheduleException{
		// Outside reschedule, a second timer task is refused while one exists; cancel clears it so
		// the task can be scheduled again.
		if (!isreschedule&&timerTask !=null){
			throw new ScheduleException("task already scheduled");
		}
		timerTask = new ScheduleTimerTask(this);
		return timerTask;
	}

	/**
     * 该任务是否被允许调度，一般用来 对某些任务进行排除
     * @return boolean
     */
	public boolean isEnabled(){
		return true;	
	}
	
	/**
     * 取消任务，通常用在任务退出时
     */
	public void cancel(){
		if(timerTask!=null) timerTask.cancel();
		timerTask = null;
	}
	
	void run(){
		try{
			runTask();
		}catch (Exception e){
			e.printStackTrace();
		} 
		try{
			// Failures in either step are printed and swallowed, so a failing runTask still lets
			// reschedule run.
			isreschedule = true;
			reschedule();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			isreschedule = false;
		}
	}

	public ScheduleInfo getSchInfo() {
		return schInfo;
	}

	public void setSchInfo(ScheduleInfo schInfo) {
		this.schInfo = schInfo;
	}

}
