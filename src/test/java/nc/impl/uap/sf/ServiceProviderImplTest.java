/*
 * Tests the in-memory server environments that the service keeps per data source: online, locked
 * and failed logins, open modules and product users, plus lookups by company, system flag and data
 * source, OID generation and server time. Each test runs on a fresh server. Logins and modules
 * come from the two public builders, and the asserted maps and lists are read straight from the
 * ServerEnvironment objects the service returns.
 */
package nc.impl.uap.sf;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.sm.login.LoginFailureInfo;
import nc.vo.sm.login.LoginSessBean;
import nc.vo.sm.user.UserPowerVO;

public class ServiceProviderImplTest {
	private ServerLauncher server;

	private IServiceProviderSerivce service;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (IServiceProviderSerivce) NCLocator.getInstance().lookup(IServiceProviderSerivce.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Every login is on design; the last octet of the IP is the length of the user id, so each
	 * sample user gets its own address.
	 */
	public static LoginSessBean login(String userId, String corp) {
		LoginSessBean lsb = new LoginSessBean();
		lsb.setUserId(userId);
		lsb.setDataSourceName("design");
		lsb.setPk_corp(corp);
		lsb.setCorpName("corp " + corp);
		lsb.setUserIp("10.0.0." + userId.length());
		lsb.setLogin(true);
		return lsb;
	}

	/**
	 * The function name is "node " plus the code, which the used-modules list is compared against.
	 */
	public static UserPowerVO module(String userId, String funCode, String corp) {
		UserPowerVO vo = new UserPowerVO();
		vo.setUserId(userId);
		vo.setFunCode(funCode);
		vo.setFunName("node " + funCode);
		vo.setPkCorp(corp);
		return vo;
	}

	/**
	 * A raw set, so that it compares equal to the untyped sets the environment returns.
	 */
	private static HashSet set(Object... o) {
		return new HashSet(asList(o));
	}

	@Test
	public void onlineUsersAndEnvironments() throws Exception {
		try (Connection con = DataSourceCenter.getInstance().getConnection("design")) {
			// Unit code 0101 extends 01 while 02 does not, which decides which companies count as
			// below 1001.
			con.createStatement().execute("insert into bd_corp (pk_corp, unitcode) values ('1001', '01'), ('1003', '0101'), ('1009', '02')");
		}
		service.addLoginUser(login("u1", "1001"));
		service.addLoginUser(login("u22", "1003"));
		service.addLoginUser(login("u333", "1009"));
		assertTrue(service.checkUserOnline("design", "u1"));
		assertFalse(service.checkUserOnline("design", "nobody"));
		LoginSessBean locked = login("u4", "1001");
		service.addLockedUser(locked);
		LoginFailureInfo failure = new LoginFailureInfo();
		service.addLoginFailureInfo(failure);
		ServerEnvironment design = service.getServerEnv("design");
		// getServerEnv() without a data source returns the same object as the one for design.
		assertSame(design, service.getServerEnv());
		assertEquals(asList(locked), design.getLockedUsers());
		assertEquals(asList(failure), design.getLoginFailInfo());

		assertEquals(set("u1"), users(service.getServerEnvByCorp("1001")));
		// Filtering by company keeps only u1, at 1001, but carries the locked users over.
		assertEquals(asList(locked), service.getServerEnvByCorp("1001").getLockedUsers());
		// With true the users of companies below 1001 are added too, so u22 at 1003 (0101) joins
		// and u333 at 1009 (02) does not.
		assertEquals(set("u1", "u22"), users(service.getServerEnvByCorp("1001", true)));
		try {
			// An unknown data source must raise BusinessException.
			service.getServerEnvByCorp("nosuchds", null, "1001", true);
			fail("unknown data source");
		} catch (BusinessException e) {
		}

		String flag = service.getCurrentSysFlags()[0];
		// Under the first system flag the data source names are expected to equal the full list.
		assertEquals(asList(service.getAllDsNames()), asList(service.getAllDsNamesBySysFlag(flag)));
		assertTrue(asList(service.getAllDsNames()).contains("design"));
		assertSame(design, service.getServerEnviromentBySysFlagAndDsName(flag, "design"));
		assertTrue(asList(service.getAllServerEnvs()).contains(design));
		assertTrue(service.getAllSEInAllContainer().contains(design));
		try {
			// An unknown system flag must raise BusinessException.
			service.getServerEnviromentBySysFlagAndDsName("other", "design");
			fail("unknown system flag");
		} catch (BusinessException e) {
		}
		service.removeLoginUser("design", "u1");
		assertFalse(service.checkUserOnline("design", "u1"));
	}

	private static Object users(ServerEnvironment se) {
		return new HashSet(se.getLoginUsers().keySet());
	}

	@Test
	public void openModulesAndProductUsers() throws Exception {
		// The calls below that name no data source use this one.
		InvocationInfoProxy.getInstance().setUserDataSource("design");
		for (String code : new String[] { "100101", "100102", "200101", "300101" })
			service.addUserModule(module("u1", code, "1001"));
		// Products 10 and 20 match the first two digits of the function codes, and product 30 is
		// never added.
		service.addProductUser("10", "u1", "design");
		service.addProductUser("20", "u1", "design");
		ServerEnvironment se = service.getServerEnv("design");
		// Open modules are a LinkedList per user; used modules are an array of lists whose entry 1
		// holds the names in the order added.
		assertEquals(4, ((LinkedList) se.getOpenModules().get("u1")).size());
		assertEquals(asList("node 100101", "node 100102", "node 200101", "node 300101"), ((ArrayList[]) se.getUsedModules().get("u1"))[1]);

		// 100102 is still open, so u1 stays under product 10; removing 200101 leaves product 20
		// empty.
		service.removeUserModule("u1", "100101");
		service.removeUserModule("design", "u1", "200101");
		// The map is the environment's own, so it also shows the change made by the logout below.
		Map products = se.getProductUsers();
		assertEquals(set("u1"), products.get("10"));
		assertEquals(set(), products.get("20"));
		// a product nobody was counted for stays out of the bookkeeping
		service.removeUserModule("u1", "300101");
		assertFalse(products.containsKey("30"));

		service.addLoginUser(login("u1", "1001"));
		// Logging out empties the user's open modules and removes the user from product 10.
		service.removeLoginUser("design", "u1");
		assertEquals(0, ((LinkedList) se.getOpenModules().get("u1")).size());
		assertEquals(set(), products.get("10"));
	}

	@Test
	public void oidAndServerTime() throws Exception {
		String oid = service.getOID("1001");
		// 20 characters, beginning with the company key passed in.
		assertEquals(20, oid.length());
		assertTrue(oid.startsWith("1001"));
		// the middle ten digits count the milliseconds since 5 December 1988
		long since = System.currentTimeMillis() - new GregorianCalendar(1988, Calendar.DECEMBER, 5).getTimeInMillis();
		// Only ten digits are kept, so the expected count is taken modulo ten to the tenth, with
		// 2000 ms of tolerance.
		assertEquals(since % 10000000000L, Long.parseLong(oid.substring(4, 14)), 2000);
		String before = new UFDateTime(new Date()).toString();
		String now = service.getServerTime().toString();
		// Plain string comparison works only because the fixed-width date-time text sorts in time
		// order; the server time must fall between the two local readings.
		assertTrue(before.compareTo(now) <= 0 && now.compareTo(new UFDateTime(new Date()).toString()) <= 0);
	}
}
