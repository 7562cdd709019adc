/*
 * Tests corp module initialisation on a server started fresh for each test, with corp 1001 seeded
 * as having no account. The tests drive doInitData with module rows, follow the per-user progress
 * record and read enabled modules back through the query service. Init files a test writes into
 * ICreateCorpService.DIR_INIT are recorded in a list and deleted in the after hook before the
 * server stops.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.sm.createcorp.ICreatecorpAccount;
import nc.itf.uap.sf.ICreateCorpQueryService;
import nc.itf.uap.sf.ICreateCorpService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.createcorp.CorpAccClassVO;
import nc.vo.sm.createcorp.CorpAccountEnvVO;
import nc.vo.sm.createcorp.CreatecorpVO;

public class CreateCorpImplTest {
	private ServerLauncher server;

	private ICreateCorpService service;

	private ICreateCorpQueryService query;

	/** An init class of another module whose before-hook refuses the corp. */
	public static class Refusing implements ICreatecorpAccount {
		/**
		 * The string returned here becomes the note of the stopped run, as the refusal test
		 * checks.
		 */
		public String beforeCreatecorpAccount(String pkCorp) {
			return "no account for " + pkCorp;
		}

		public String afterCreatecorpAccount(String pkCorp) {
			return null;
		}
	}

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (ICreateCorpService) NCLocator.getInstance().lookup(ICreateCorpService.class.getName());
		query = (ICreateCorpQueryService) NCLocator.getInstance().lookup(ICreateCorpQueryService.class.getName());
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			stmt.execute("insert into bd_corp (pk_corp, unitcode, unitname, ishasaccount) values ('1001', '01', 'corp', 'N')");
		}
	}

	/** DIR_INIT stays in the first test's home: the files a test adds go again. */
	@After
	public void stop() throws Exception {
		for (File file : written)
			file.delete();
		server.stop();
	}

	/**
	 * Builds a row for corp 1001 starting 2024-01; the boolean sets isFirstEnabled.
	 */
	private static CreatecorpVO module(String code, boolean first) {
		CreatecorpVO vo = new CreatecorpVO();
		vo.setPk_corp("1001");
		vo.setFunccode(code);
		vo.setAccountyear("2024");
		vo.setAccountmonth("01");
		vo.setIsFirstEnabled(first ? UFBoolean.TRUE : UFBoolean.FALSE);
		return vo;
	}

	/**
	 * Sorted, so assertions do not depend on query order.
	 */
	private String[] modules() throws Exception {
		CreatecorpVO[] vos = query.queryCorpFunc("1001");
		String[] codes = new String[vos.length];
		for (int i = 0; i < vos.length; i++)
			codes[i] = vos[i].getFunccode();
		Arrays.sort(codes);
		return codes;
	}

	private final List<File> written = new ArrayList<File>();

	/**
	 * The file is recorded before it is written, so the after hook deletes it even if writing
	 * fails.
	 */
	private void initFile(String name, String text) throws Exception {
		File file = new File(ICreateCorpService.DIR_INIT, name);
		written.add(file);
		TestServer.write(file, text);
	}

	@Test
	public void initialisesTheNewModulesOfACorp() throws Exception {
		assertEquals(0, query.isSelfAndFatherHasAccount("1001", null));
		service.doInitData("1001", "U1", new CreatecorpVO[] { module("10", true), module("1001", true) }, false);
		assertArrayEquals(new String[] { "10", "1001" }, modules());
		// The corp's own account result moves from 0 to 1 once its modules are initialised.
		assertEquals(1, query.isSelfAndFatherHasAccount("1001", null));
		CorpAccountEnvVO env = service.getProgressAndNote("U1");
		// -999 is the progress seen once a run has finished normally, with one CorpAccClassVO in
		// its class list.
		assertEquals(-999, env.getProgress());
		assertEquals(1, env.getClassArr().size());
		assertTrue(env.getClassArr().get(0) instanceof CorpAccClassVO);
	}

	@Test
	public void aRefusingInitClassStopsTheRunButAnEnabledModuleIsNotRunAgain() throws Exception {
		initFile("2002.dat", "total=1\n1=" + Refusing.class.getName() + ",refuses\n");
		// With isFirstEnabled false, the run finishes at -999 and the refusing class raises
		// nothing.
		service.doInitData("1001", "U1", new CreatecorpVO[] { module("2002", false) }, true);
		assertEquals(-999, service.getProgressAndNote("U1").getProgress());
		try {
			// With isFirstEnabled true, the before-hook refuses and doInitData throws; progress
			// shows 100 and the note carries the refusal, and neither call leaves module 2002
			// recorded.
			service.doInitData("1001", "U1", new CreatecorpVO[] { module("2002", true) }, true);
			fail();
		} catch (BusinessException e) {
			assertEquals(100, service.getProgressAndNote("U1").getProgress());
			assertEquals("no account for 1001", service.getProgressAndNote("U1").getNote());
		}
		assertEquals(0, modules().length);
	}

	@Test
	public void theProgressIsFollowedAndTheRunCancelled() throws Exception {
		// Files all10.dat through all29.dat each name CustomMenuImpl, giving the run many steps so
		// intermediate progress can be seen.
		for (int i = 10; i < 30; i++)
			initFile("all" + i + ".dat", "total=1\n1=nc.impl.uap.sf.CustomMenuImpl\n");
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		Thread run = new Thread(() -> {
			try {
				service.doInitData("1001", "U2", new CreatecorpVO[] { module("10", true) }, false);
			} catch (Exception e) {
				error.set(e);
			}
		});
		run.start();
		CorpAccountEnvVO env = service.getProgressAndNote("U2");
		// Polls up to 500 times, 2 ms apart, until progress is positive; the record may be null
		// before the worker begins.
		for (int i = 0; i < 500 && (env == null || env.getProgress() <= 0); i++) {
			Thread.sleep(2);
			env = service.getProgressAndNote("U2");
		}
		assertTrue(env.getProgress() > 0 && env.getProgress() < 90);
		// Cancelling mid-run makes doInitData throw in the worker, leaves progress at -1 and
		// records no module.
		service.cancelInit("U2");
		run.join();
		assertNotNull(error.get());
		assertEquals(-1, service.getProgressAndNote("U2").getProgress());
		assertEquals(0, modules().length);

		// Writes a record for a user with no run, which reads back as given.
		service.setProgressAndNote("U3", 50, "half");
		assertEquals(50, service.getProgressAndNote("U3").getProgress());
		assertEquals("half", service.getProgressAndNote("U3").getNote());
	}

	@Test
	public void readsTheRulesOfEveryEnableRuleFile() throws Exception {
		// Before any file is added a single rule is found. EnableRule2 adds two numbered rules,
		// and sorting makes the comparison independent of file order.
		assertArrayEquals(new String[] { "[10]1001" }, service.readEnableRule());
		initFile("EnableRule2", "total=2\n1=[10]2002\n2=[2002]2006\n");
		String[] rules = service.readEnableRule();
		Arrays.sort(rules);
		assertArrayEquals(new String[] { "[10]1001", "[10]2002", "[2002]2006" }, rules);
	}
}
