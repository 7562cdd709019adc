package nc.itf.uap.sf;

import nc.vo.uap.sf.monitor.TaskProgress;

/**
 * The progress of long-running tasks, by task key, for the clients that poll it.
 */
public interface ITaskProgressMonitor {
	TaskProgress getTaskProgress(String taskkey);

	void setTaskProgress(String taskkey, TaskProgress taskprogress);

	void initTask(String taskkey);

	void testMassTask();

	void testMassTaskExp();
}
