/*
 * A serializable progress record built from a description and a percentage. The status starts at 0
 * because int fields default to zero, and every field can be changed later through its setter.
 */
package nc.vo.uap.sf.monitor;

import java.io.Serializable;

/**
 * The progress of a task: a description, a percentage and a status (0 running, -1 failed).
 */
public class TaskProgress implements Serializable {
	private static final long serialVersionUID = 1L;

	private String progressDesc;

	private int percent;

	private int taskStatus;

	public TaskProgress(String progressDesc, int percent) {
		this.progressDesc = progressDesc;
		this.percent = percent;
	}

	public String getProgressDesc() {
		return progressDesc;
	}

	public void setProgressDesc(String progressDesc) {
		this.progressDesc = progressDesc;
	}

	public int getPercent() {
		return percent;
	}

	/**
	 * Not clamped; any int is stored as given.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
}
