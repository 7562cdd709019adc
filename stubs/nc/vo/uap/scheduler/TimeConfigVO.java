// Stand-in for the platform scheduler's timing of a task; only "just in time" (run at once) is kept.
package nc.vo.uap.scheduler;

import java.io.Serializable;

public class TimeConfigVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean justInTime;

	public boolean isJustInTime() {
		return justInTime;
	}

	public void setJustInTime(boolean justInTime) {
		this.justInTime = justInTime;
	}
}
