/*
 * Timer job that, on each run, builds a new OperateLogCache and flushes it to the database.
 */
package nc.impl.uap.sf;

import java.util.TimerTask;

class OperateLogTimerTask extends TimerTask {

	public OperateLogTimerTask() {
		super();
	}

	@Override
	public void run() {
		insetLogs();
	}
	
	private void insetLogs() {
		OperateLogCache opCache = new OperateLogCache();
		opCache.flushToDB();
	}

}
