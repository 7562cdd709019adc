/*
 * Keeps task progress objects in one process-wide synchronized map keyed by task key, reached
 * through a lazily created singleton. Callers store progress under a key, then read it back or
 * test whether the key is present.
 */
package nc.impl.uap.sf.monitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nc.vo.uap.sf.monitor.TaskProgress;

class TaskProgressMonitor {
	private Map _taskstatsmap = Collections.synchronizedMap(new HashMap());
	private static TaskProgressMonitor _instance = null;
	protected TaskProgressMonitor(){
		
	}
	public static synchronized TaskProgressMonitor getInstance(){
		if(_instance == null){
			_instance = new TaskProgressMonitor();
		}
		return _instance;
	}
	public void setTaskProgress(String taskkey,TaskProgress taskprogress){
		// Once more than 100 keys are held, every entry is dropped before the new put, so a later
		// read of an older task's key returns null.
		if(_taskstatsmap.size()>100){
			_taskstatsmap.clear();
		}
		_taskstatsmap.put(taskkey,taskprogress);
	}
	public TaskProgress getTaskProgress(String taskkey){
		return (TaskProgress)_taskstatsmap.get(taskkey);
	}
	public boolean isTaskDuplicate(String taskkey){
		return _taskstatsmap.containsKey(taskkey);
	}
}
