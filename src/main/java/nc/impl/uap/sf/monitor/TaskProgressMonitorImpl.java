/*
 * Exposes the shared progress store through ITaskProgressMonitor: get and set pass straight
 * through to the TaskProgressMonitor singleton, and initTask creates or resets an entry. The two
 * test methods simulate a long import. They mutate one TaskProgress object under a fixed key and
 * store it again after each step through the monitor from SFServiceFacility, sleeping between
 * steps so a poller can watch progress change.
 */
package nc.impl.uap.sf.monitor;

import nc.bs.logging.Logger;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.itf.uap.sf.ITaskProgressMonitor;
import nc.vo.uap.sf.monitor.TaskProgress;

public class TaskProgressMonitorImpl implements ITaskProgressMonitor {
	public TaskProgress getTaskProgress(String taskkey){
		return TaskProgressMonitor.getInstance().getTaskProgress(taskkey);
	}
	public void setTaskProgress(String taskkey,TaskProgress taskprogress){
		TaskProgressMonitor.getInstance().setTaskProgress(taskkey,taskprogress);
	}
	/**
	 * An existing entry is changed in place: its description is cleared and its status set to 0,
	 * but its percent stays as it was. A missing entry is created with a waiting message, second
	 * constructor argument 1 and status 0. Either way, the entry is stored again under the key.
	 */
	public void initTask(String taskkey){
		TaskProgress taskprogress = TaskProgressMonitor.getInstance().getTaskProgress(taskkey);
		if(taskprogress == null){
			taskprogress = new TaskProgress("Task is running,please wait...",1);
			taskprogress.setTaskStatus(0);
		}else{
			taskprogress.setProgressDesc("");
			taskprogress.setTaskStatus(0);
		}
		TaskProgressMonitor.getInstance().setTaskProgress(taskkey,taskprogress);
	}
	public void testMassTask(){
		String taskkey = "8888testtask1";
		TaskProgress taskprogress = new TaskProgress("外部交换平台开始解析输入流...",1);
		SFServiceFacility.getTaskProgressMonitor().setTaskProgress(taskkey, taskprogress);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			Logger.error("Error", e1);
		}
		taskprogress.setProgressDesc("开始解析外部发送的单据...");
		taskprogress.setPercent(2);
		SFServiceFacility.getTaskProgressMonitor().setTaskProgress(taskkey, taskprogress);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			Logger.error("Error", e1);
		}
		// An interrupted sleep is only logged, so the loop still runs all 100 steps.
		for(int i = 0;i < 100;i++){
			taskprogress.setProgressDesc("开始处理第("+String.valueOf(i)+")张单据...");
			// 77*i/100 is integer division before Math.round, so rounding changes nothing. For
			// example, i=50 gives 3850/100=38 and percent 41, and i=99 gives 76 and percent 79.
			taskprogress.setPercent(3+Math.round(77*i/100));
			SFServiceFacility.getTaskProgressMonitor().setTaskProgress(taskkey, taskprogress);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Logger.error("Error", e);
			}
		}
		taskprogress.setProgressDesc("开始转入业务插件处理...");
		taskprogress.setPercent(81);
		SFServiceFacility.getTaskProgressMonitor().setTaskProgress(taskkey, taskprogress);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			Logger.error("Error", e1);
		}
		taskprogress.setProgressDesc("单据导入完成！");
		taskprogress.setPercent(100);
		SFServiceFacility.getTaskProgressMonitor().setTaskProgress(taskkey, taskprogress);
	}
	public void testMassTaskExp(){
		String taskkey = "8888testtask1";
		TaskProgress taskprogress = new TaskProgress("",1);
		for(int i = 0;i < 100;i++){
			taskprogress.setProgressDesc("开始处理第("+String.valueOf(i)+")张单据...");
			// At i=60 the percent has just been set to 1+4620/100=47. The status -1 is then stored
			// and the loop ends without sleeping.
			taskprogress.setPercent(1+Math.round(77*i/100));
			SFServiceFacility.getTaskProgressMonitor().setTaskProgress(taskkey, taskprogress);
			try {
				if(i==60){
					taskprogress.setProgressDesc("单据导入出现异常!...");
					taskprogress.setTaskStatus(-1);
					SFServiceFacility.getTaskProgressMonitor().setTaskProgress(taskkey, taskprogress);
					break;
				}
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Logger.error("Error", e);
			}
		}
	}
}
