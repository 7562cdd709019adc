/*
 * Tests the progress store keyed by task name. initTask creates or resets an entry,
 * setTaskProgress replaces it and getTaskProgress reads it. The store is cleared once it holds
 * more than a hundred entries.
 */
package nc.impl.uap.sf.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.ITaskProgressMonitor;
import nc.test.TestServer;
import nc.vo.uap.sf.monitor.TaskProgress;

public class TaskProgressMonitorImplTest {
	private ServerLauncher server;

	private ITaskProgressMonitor monitor;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		monitor = (ITaskProgressMonitor) NCLocator.getInstance().lookup(ITaskProgressMonitor.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void initialisesPublishesAndResetsATask() throws Exception {
		assertNull(monitor.getTaskProgress("t"));
		monitor.initTask("t");
		TaskProgress p = monitor.getTaskProgress("t");
		assertEquals("Task is running,please wait...", p.getProgressDesc());
		assertEquals(1, p.getPercent());
		assertEquals(0, p.getTaskStatus());

		TaskProgress failed = new TaskProgress("failed", 47);
		failed.setTaskStatus(-1);
		monitor.setTaskProgress("t", failed);
		// Re-initialising a known task resets the stored object in place: it is the same instance,
		// with an empty description and status 0. The percent stays 47, whereas a new task starts
		// at 1 with the running text.
		monitor.initTask("t");
		assertSame(failed, monitor.getTaskProgress("t"));
		assertEquals("", failed.getProgressDesc());
		assertEquals(47, failed.getPercent());
		assertEquals(0, failed.getTaskStatus());
	}

	@Test
	public void forgetsAllTasksOnceMoreThanAHundredAreKept() throws Exception {
		// Creates 101 tasks, t0 to t100, and t0 still exists afterwards, so the limit is checked
		// only when a further task is added.
		for (int i = 0; i <= 100; i++)
			monitor.initTask("t" + i);
		assertEquals(0, monitor.getTaskProgress("t0").getTaskStatus());
		// The 102nd task clears every earlier entry, so t0 is gone, and then it is added fresh.
		monitor.initTask("last");
		assertNull(monitor.getTaskProgress("t0"));
		assertEquals(1, monitor.getTaskProgress("last").getPercent());
	}
}
