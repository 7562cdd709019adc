/*
 * Exercises the call that opens a function node in one round trip. It returns the mutex, hot keys,
 * node parameters, button powers, alert files and licence result together. Setup restarts the
 * server with a second data source "other", seeds a node, its buttons, a power row and parameters
 * there, and registers a hot key. Each test opens a node as user u1 of corp 1001. The cases are a
 * normal open, an open blocked by another user's conflicting node, and an open where one step's
 * table has been dropped.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IHotKeyRegisterService;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.itf.uap.sf.IUnitedRemoteCallService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.hotkey.HotkeyRegisterVO;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.uniteremotecall.OpenMainFrameParaVO;
import nc.vo.pub.uniteremotecall.OpenMainFrameReturnedVO;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.sm.log.OperatelogVO;
import nc.vo.sm.user.UserPowerVO;

public class UnitedRemoteCallImplTest {
	/**
	 * start replaces this with the restarted launcher, so stop closes the one that is running.
	 */
	private ServerLauncher server;

	/** A second data source "other" beside the default one; the calls run in "other". */
	@Before
	public void start() throws Exception {
		server = TestServer.start();
		// The first start only creates the copied home. It is stopped so that the settings and
		// prealert file written next are read when the server starts again in the same home.
		server.stop();
		TestServer.write(new File(server.getHome(), DataSourceCenter.SETTINGS), "design.url=jdbc:h2:${nc.server.location}/data/design\n"
				+ "design.user=sa\nother.url=jdbc:h2:${nc.server.location}/data/other\nother.user=sa\n");
		// The key is corp.funccode. The expected arrays show that ';' separates groups and ','
		// separates files, so this line gives {a.xml, b.xml} and {c.xml}.
		TestServer.write(new File(server.getHome(), "ierp/bin/prealert.properties"), "1001.100101 = a.xml, b.xml; c.xml\n");
		server = TestServer.startIn(server.getHome());
		InvocationInfoProxy.getInstance().setUserDataSource("other");
		// Node F1 has buttons B1 and B2, and u1 holds power only on B2 in corp 1001. P2 belongs to
		// corp 1002, so it must not appear among the node's parameters.
		sql("insert into sm_funcregister (cfunid, fun_code, fun_name, fun_property, forbid_flag, fun_level, isbuttonpower, isneedbuttonlog)"
				+ " values ('F1', '100101', 'Node', 0, 0, 1, 'Y', 'Y')",
				"insert into sm_butnregister (cfunid, fun_code, fun_property, forbid_flag, parent_id) values ('B1', '10010101', 2, 0, 'F1')",
				"insert into sm_butnregister (cfunid, fun_code, fun_property, forbid_flag, parent_id) values ('B2', '10010102', 2, 0, 'F1')",
				"insert into sm_user_funcpower values ('u1', '1001', 'B2')",
				"insert into sm_paramregister values ('P1', '100101', '1001', 'p1', 'v1')",
				"insert into sm_paramregister values ('P2', '100101', '1002', 'p1', 'not this corp')");
		HotkeyRegisterVO key = new HotkeyRegisterVO();
		key.setFun_code("100101");
		key.setButton_name("Add");
		key.setHotkey("A");
		lookup(IHotKeyRegisterService.class).insertArray(new HotkeyRegisterVO[] { key });
	}

	@After
	public void stop() throws Exception {
		// Clears the data source chosen in start so that the next test does not begin pointed at
		// "other".
		InvocationInfoProxy.getInstance().setUserDataSource(null);
		server.stop();
	}

	private static <T> T lookup(Class<T> type) {
		return type.cast(NCLocator.getInstance().lookup(type.getName()));
	}

	/**
	 * Runs all statements on one connection to "other" and closes it after the last one. A failing
	 * statement throws and leaves the later ones unrun.
	 */
	private static void sql(String... sqls) throws Exception {
		try (Connection con = DataSourceCenter.getInstance().getConnection("other")) {
			for (String sql : sqls)
				con.createStatement().execute(sql);
		}
	}

	/**
	 * The entry code is fixed to 100101, so opening 100202 never adds to this count.
	 */
	private static int logs(String ds) throws Exception {
		try (Connection con = DataSourceCenter.getInstance().getConnection(ds);
				ResultSet rs = con.createStatement().executeQuery("select count(*) from sm_operatelog where enterfunctioncode = '100101'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Builds the parameters as a client would: corp 1001, data source "other", user u1, a new
	 * frame, and a log row whose entry code is the node code. The function record always has key
	 * F1, whatever code is requested.
	 */
	private static OpenMainFrameReturnedVO open(String funcCode) throws Exception {
		OpenMainFrameParaVO para = new OpenMainFrameParaVO();
		para.setModuleCode(funcCode);
		para.setPKCorp("1001");
		para.setDsName("other");
		para.setUserId("u1");
		para.setBusinessDate(new UFDate("2024-03-01"));
		FuncRegisterVO node = new FuncRegisterVO();
		node.setPrimaryKey("F1");
		node.setFunCode(funcCode);
		para.setFuncRegisterVO(node);
		OperatelogVO log = new OperatelogVO();
		log.setEnterfunctioncode(funcCode);
		log.setOpratorname("User one");
		para.setLog(log);
		para.setNewFrame(true);
		return lookup(IUnitedRemoteCallService.class).openMainFrame(para);
	}

	/** Waits for the queued log row of the node in "other" and finds none in the default data source. */
	private static void assertLogged() throws Exception {
		// Polls at most 100 times at 100 ms, about ten seconds, and stops as soon as a row
		// appears.
		for (int i = 0; i < 100 && logs("other") == 0; i++)
			Thread.sleep(100);
		assertEquals(1, logs("other"));
		assertEquals(0, logs("design"));
	}

	@Test
	public void opensTheNodeButTheLicenceCheckRefusesTheModule() throws Exception {
		OpenMainFrameReturnedVO vo = open("100101");
		assertNull(vo.getVOMutex());
		assertEquals("Add", vo.getHotKeyRegisterVos()[0].getButton_name());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("p1", "v1");
		assertEquals(params, vo.getNodeParam());
		assertEquals(Boolean.TRUE, vo.getIsNeedButtonLog());
		// Only B2's code 10010102 is expected, because u1's power row names B2 alone.
		assertArrayEquals(new String[] { "10010102" }, vo.getVoPowerButton().getPowerId());
		assertArrayEquals(new String[][] { { "a.xml", "b.xml" }, { "c.xml" } }, vo.getAlterFiles());
		// A nonzero result means the licence check refused the module. u1 is then expected not to
		// be listed among the open modules, but the log row is still written.
		assertNotEquals(0, vo.getCheckLienceResult());
		assertNull(lookup(IServiceProviderSerivce.class).getServerEnv("other").getOpenModules().get("u1"));
		assertLogged();
	}

	@Test
	public void anotherUserHoldingAConflictingNodeStopsTheOpening() throws Exception {
		sql("insert into sm_user (cuserid, pk_corp, user_code, user_name) values ('u9', '1001', 'c9', 'Nine')");
		// u9 holds node 100201 in corp 1001. Opening 100202 is expected to report that node, with
		// the holder given by the user name Nine.
		UserPowerVO held = ServiceProviderImplTest.module("u9", "100201", "1001");
		lookup(IServiceProviderSerivce.class).addUserModule(held);
		OpenMainFrameReturnedVO vo = open("100202");
		assertEquals("100201/Nine", vo.getVOMutex().getFunCode() + "/" + vo.getVOMutex().getUserId());
		// Once a mutex is found, the later parts are expected to stay null and the licence result
		// to stay 0.
		assertNull(vo.getHotKeyRegisterVos());
		assertNull(vo.getVoPowerButton());
		assertEquals(0, vo.getCheckLienceResult());
	}

	@Test
	public void aFailingStepIsSkippedAndTheOthersRun() throws Exception {
		// Dropping the hot key table in "other" makes only that step fail. Every other result is
		// expected to match the first test.
		sql("drop table pub_hotkeyRegister");
		OpenMainFrameReturnedVO vo = open("100101");
		assertNull(vo.getHotKeyRegisterVos());
		assertEquals("v1", vo.getNodeParam().get("p1"));
		assertEquals(Boolean.TRUE, vo.getIsNeedButtonLog());
		assertArrayEquals(new String[] { "10010102" }, vo.getVoPowerButton().getPowerId());
		assertEquals(2, vo.getAlterFiles().length);
		assertNotEquals(0, vo.getCheckLienceResult());
		assertLogged();
	}
}
