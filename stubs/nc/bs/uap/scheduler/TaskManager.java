// Stand-in for the platform scheduler: a just-in-time task runs its body at once on a background
// (daemon) thread; a failure of the body is logged. Other timings are not kept here: such a task is
// refused. Priorities have no effect.
package nc.bs.uap.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nc.bs.logging.Logger;
import nc.vo.pub.BusinessException;
import nc.vo.uap.scheduler.TaskPriority;

public class TaskManager {
	private static final ExecutorService threads = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "scheduler");
		t.setDaemon(true);
		return t;
	});

	public static void add(ITask task, TaskPriority priority) throws BusinessException {
		if (task.getTimeConfig() == null || !task.getTimeConfig().isJustInTime())
			throw new BusinessException("only just-in-time tasks are run here: " + task.getName());
		threads.execute(() -> {
			try {
				task.getBody().execute();
			} catch (Exception e) {
				Logger.error("task " + task.getName() + " failed", e);
			}
		});
	}
}
