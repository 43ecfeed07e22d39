/*
 * Loads timer records through the DAO broker, turns each valid one into a ScheduleTask kept in a
 * static table keyed by timer id, and schedules those tasks on one shared Timer. registerTask()
 * only fills the table, so scheduleTask() must follow before anything runs. Each record's run mode
 * and auto-run flag pick a repeating or one-shot run and an immediate or delayed start. The
 * unregister methods cancel tasks and empty the table, and destroyTimer also ends the timer.
 */
package com.lorretro.schedule;

import com.lorretro.das.database.DBBroker;
import com.lorretro.das.service.DAOService;
import com.lorretro.das.service.ServiceFactory;
import com.lorretro.schedule.bean.ScheduleInfo;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

/**
 * <p>Title: 调度器</p>
 * <p>Description:一个定时处理时间队列时-任务类实例的Hash表和定时器 </p>
 */

public class Scheduler {

	/**
	 * Maps timer id to its ScheduleTask; the cancel methods find entries to drop here, and an id
	 * keeps its first task.
	 */
	private static Hashtable tasklist=new Hashtable();
	/**
	 * One Timer runs every scheduled task on its single background thread, so a long task delays
	 * the others.
	 */
	static Timer timer = new Timer();
	static final String DEFAULT_TASK_CLASS = "com.lorretro.schedule.DefaultScheduleTask";
	/**
	 * REPEAT/ONCE match runMode and WAIT/NOWAIT match autoRun.
	 */
	public static final String REPEAT = "0";
	public static final String ONCE = "1";
	public static final String WAIT = "0";
	public static final String NOWAIT = "1";

  /**
   * 装载定时任务信息
   * @return 定时任务信息列表
   */
  public static List loadTask() throws ScheduleException{
		
	  	DAOService daoSvr = ServiceFactory.getDAOService();
	  	DBBroker broker = daoSvr.getDBBroker();
		try {
			// Any query failure becomes a ScheduleException carrying only this fixed message.
			List list = broker.selectForList("CTBR.SCHEDULE.GETTIMERLIST");
			return list;
		} catch (Exception e) {
			throw new ScheduleException("Cause: Get timer list error.");
		}

  }
  /**
   * 注册定时信息
   */
  public static void registerTask() throws ScheduleException{

	  // Clearing drops table entries without cancelling their timer tasks; reRegisterTask
	  // unregisters before this so the enabled ones are cancelled first.
	  tasklist.clear();
	  List list=loadTask();

	  for(int i=0;i<list.size();i++){
		  ScheduleInfo schInfo=(ScheduleInfo)list.get(i);
		  registerTask(schInfo);
	  }



  }
  public static void reRegisterTask() throws ScheduleException{

	  unregisterTask();
	  registerTask();

  }



  /**
   * 添加定时信息（增加定时任务时使用）
   * @param schInfo
   * @throws ScheduleException
   */
  public static void registerTask(ScheduleInfo schInfo) throws ScheduleException{
	  
	  String className="";
	  String id=schInfo.getTimerId();
	  // A record whose isValid is "0" is skipped; any other value goes on.
	  if(schInfo.getIsValid().equals("0")) return;

		try {
			className = schInfo.getImplClass();
			if (className == null || className.trim().length() == 0
					|| className.equals("")) {
				// A null, empty or all-blank class name falls back to the default task class.
				className = DEFAULT_TASK_CLASS;
			}
			Object obj = Class.forName(className).newInstance();
			if(!(obj instanceof ScheduleTask)){
				System.out.println("Class "+className+" is not ScheduleTask's instance.");
				return;
			}
			((ScheduleTask)obj).setSchInfo(schInfo);
			// If the id is already in the table, the new instance is dropped and the first one
			// stays; a null id makes the Hashtable lookup throw into the catch below.
			if(tasklist.get(id)==null)
			tasklist.put(schInfo.getTimerId(),obj);
		} catch (Exception e) {
			// Class loading and instantiation failures are printed and swallowed, so one bad
			// record does not stop the loop in registerTask().
			System.out.println(className + " is not loaded.");
			return;
		}



  }

  /**
   * 将任务加入到定时器（根据定时信息）
   * @throws ScheduleException
   */
  public static void scheduleTask() throws ScheduleException{

	  if(tasklist.size()==0) return;

	  Enumeration enumeration=tasklist.elements();

	  while(enumeration.hasMoreElements()){
		  ScheduleTask schTask=(ScheduleTask)enumeration.nextElement();
		  try{
			  scheduleTask(schTask);
		  }catch(ScheduleException e){
			  // A failure for one task is printed and the loop moves on to the rest.
			  System.out.println(e.getMessage());
		  }
	  }


  }
  /**
   * 添加单个定时任务到定时器中（动态添加任务时使用）
   * @param schTask
   * @throws ScheduleException
   */
  public static void scheduleTask(ScheduleTask schTask) throws ScheduleException{

	  ScheduleInfo schInfo=schTask.getSchInfo();

	  String autoRun = schInfo.getAutoRun();

	  String runMode = schInfo.getRunMode();

	  String unitID = schInfo.getUnitID();

	  long interval = schInfo.getInterval();

	  if(runMode.equals(REPEAT)){

		  // Cycle type "0" means a fixed period computed from interval and unitID; any other type
		  // gives a single run, and inte stays 0 and unused.
		  String type = ScheduleUtil.getCycleType(schInfo);
		  long inte = 0;
		  if(type.equals("0")){
			  inte = ScheduleUtil.calcInterval(interval,unitID);
		  }
		  
		  //是否立即执行
		  if(autoRun.equals(WAIT)){

			  long firstTime = 0;
			  // The result is handed to the Timer as a delay in milliseconds from now, not as a
			  // clock time.
			  firstTime = ScheduleUtil.calcFirstTime(schInfo);
		  System.out.println(firstTime+" :::"+inte);
		  //定时执行
			  
			  if(type.equals("0")){	  
				  // WAIT repeats at fixed rate, so late runs catch up; NOWAIT below uses fixed
				  // delay, timing each run from the actual start of the previous one.
				  timer.scheduleAtFixedRate(schTask.newTimerTask(),firstTime,inte);
			  }else
				  timer.schedule(schTask.newTimerTask(),firstTime);
		  }else if(autoRun.equals(NOWAIT)){
			  if(type.equals("0"))
				  timer.schedule(schTask.newTimerTask(),0,inte);
			  else 
				  timer.schedule(schTask.newTimerTask(),0);
		  }else
		  return;


	  }else if(runMode.equals(ONCE)){
		  //是否立即执行
		  if(autoRun.equals(WAIT)){

			  // The Date constructor takes year as years since 1900 and month as 0 to 11.
			  long firstTime=new Date(schInfo.getSchYear(),schInfo.getSchMonth(),schInfo.getSchDay(),schInfo.getSchHour(),schInfo.getSchMinite(),schInfo.getSchSecond()).getTime();
			  long curTime=System.currentTimeMillis();

			  //定时执行，已过期则不再执行
			  if(firstTime<curTime) return ;

			  // The gap becomes the delay: a target 5000 ms after now schedules with delay 5000.
			  timer.schedule(schTask.newTimerTask(),firstTime-curTime);
		  }else if(autoRun.equals(NOWAIT)){
			  timer.schedule(schTask.newTimerTask(),0);
		  }else
			  return;
	  }else
		  return;


  }

  /**
   * 取消定时（动态删除某个定时任务时使用）
   * @param task
   * @throws ScheduleException
   */
  public static void cancelTask(ScheduleTask task) throws ScheduleException{

	  task.cancel();
	  tasklist.remove(task.getSchInfo().getTimerId());

  }

  /**
   * 取消所有定时
   * @throws ScheduleException
   */
  public static void unregisterTask() throws ScheduleException{

	  // Each task is cancelled on its own; the timer stays, so tasks can be scheduled again.
	  if(tasklist.size()==0) return;

	  Enumeration enumeration=tasklist.elements();

	  while(enumeration.hasMoreElements()){
		  ScheduleTask schTask=(ScheduleTask)enumeration.nextElement();
		  unregisterTask(schTask);
	  }
	  // purge() clears the cancelled tasks out of the timer's queue.
	  timer.purge();
  }

  /**
   * 销毁定时器
   * @throws ScheduleException
   */
  public static void destroyTimer() throws ScheduleException{

	  unregisterTask();
	  // Ends the timer: nothing can be scheduled on it afterwards.
	  timer.cancel();
  }

  /**
   * 取消对某个定时任务的定时
   * @param task
   * @throws ScheduleException
   */
  public static void unregisterTask(ScheduleTask task) throws ScheduleException{

	  // Only enabled tasks are cancelled; a disabled one is just removed from the table.
	  if(task.isEnabled())
		  cancelTask(task);
	  else
		  tasklist.remove(task.getSchInfo().getTimerId());

  }





}
