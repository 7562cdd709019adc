/*
 * Checks that asynInsert returns a key at once and holds the log row in a buffer until either the
 * batch is full or the periodic flush runs. The settings file is written after the server starts
 * but before the first asynInsert, and the polling helper keeps the timing assertions from
 * depending on exact thread scheduling.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IOperateLogQueryService;
import nc.itf.uap.sf.IOperateLogService;
import nc.test.TestServer;

/** asynInsert through the buffer, with batches of 3 and a flush every 4 s (the first after 1 s). */
public class OperateLogCacheTest {
	private ServerLauncher server;

	private IOperateLogService service;

	private IOperateLogQueryService query;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		TestServer.write(new File(server.getHome(), "ierp/bin/operatelog-config.properties"),
				"operatelog.insertMode.batchnum=3\noperatelog.insertMode.period=4\n");
		service = (IOperateLogService) NCLocator.getInstance().lookup(IOperateLogService.class.getName());
		query = (IOperateLogQueryService) NCLocator.getInstance().lookup(IOperateLogQueryService.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private String insert(String name) throws Exception {
		// Reuses the builder of OperateLogImplTest with company A and only a name.
		return service.asynInsert(OperateLogImplTest.log("A", null, name, null));
	}

	/** Waits up to millis for a count of rows; returns the count at the end. */
	private int awaitRows(int count, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		int n;
		// Polls every 50 ms until the count matches or the time runs out, and returns the last
		// count, so a failed assertion shows what was really there.
		while ((n = query.queryLogCount("")) != count && System.currentTimeMillis() < end)
			Thread.sleep(50);
		return n;
	}

	@Test
	public void buffersUntilTheBatchIsFullOrTheTimerFlushes() throws Exception {
		String key = insert("first");
		assertEquals(20, key.length());
		// The key exists before the row: nothing is written until a flush.
		assertEquals(0, query.queryLogCount(""));
		// The first timed flush, after about 1 s, must write the single buffered row within 2.5 s.
		assertEquals(1, awaitRows(1, 2500));
		assertEquals(key, query.queryAll("")[0].getClogcodeid());

		insert("b1");
		insert("b2");
		Thread.sleep(200);
		// Two buffered rows are below the batch of 3, so after 200 ms still only the first row is
		// there.
		assertEquals(1, query.queryLogCount(""));
		insert("b3");
		// The third row fills the batch, which is expected within 1 s, well before the next 4 s
		// tick.
		assertEquals(4, awaitRows(4, 1000));

		insert("late");
		Thread.sleep(200);
		assertEquals(4, query.queryLogCount(""));
		// A lone row waits for the periodic flush; 6 s leaves room for a full 4 s period.
		assertEquals(5, awaitRows(5, 6000));
	}
}
