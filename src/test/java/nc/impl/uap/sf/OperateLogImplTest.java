/*
 * Tests the operation-log service and its query service on a fresh server per test, with one user
 * u1 in the design data source to supply operator names. The tests cover filling operator names on
 * insert, writing into a named data source without disturbing the caller's, updates and deletes by
 * key, by filter and by raw SQL, purging by count and by date, cutting an overlong business log,
 * and turning bad filters into service exceptions. stop clears the thread's user data source,
 * because two tests set it.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.sm.log.OperatelogDMO;
import nc.bs.uap.sf.excp.OperateLogServiceException;
import nc.itf.uap.sf.IOperateLogQueryService;
import nc.itf.uap.sf.IOperateLogService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.log.OperatelogVO;

public class OperateLogImplTest {
	private ServerLauncher server;

	private IOperateLogService service;

	private IOperateLogQueryService query;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		lookup();
		// u1's stored name "User one" is what the service is expected to put in place of a blank
		// or replaced operator name.
		sql("design", "insert into sm_user values ('u1', '1001', 'u1', 'User one', 'x')");
	}

	@After
	public void stop() throws Exception {
		// Cleared before stopping so that a data source set by one test does not carry over to the
		// next.
		InvocationInfoProxy.getInstance().setUserDataSource(null);
		server.stop();
	}

	private void lookup() {
		service = (IOperateLogService) NCLocator.getInstance().lookup(IOperateLogService.class.getName());
		query = (IOperateLogQueryService) NCLocator.getInstance().lookup(IOperateLogQueryService.class.getName());
	}

	private static void sql(String ds, String sql) throws Exception {
		try (Connection con = DataSourceCenter.getInstance().getConnection(ds)) {
			con.createStatement().execute(sql);
		}
	}

	/**
	 * Package-visible so that OperateLogCacheTest builds its rows the same way; every row gets the
	 * same business log text.
	 */
	static OperatelogVO log(String company, String operatorId, String name, String loginTime) {
		OperatelogVO vo = new OperatelogVO();
		vo.setCompanyname(company);
		vo.setOperatorId(operatorId);
		vo.setOpratorname(name);
		vo.setLoginTime(loginTime);
		vo.setBusinessLog("opened 1001");
		return vo;
	}

	/** The rows of a filter as key:company:operator name, sorted. */
	private String[] rows(String filter) throws Exception {
		OperatelogVO[] vos = query.queryAll(filter);
		String[] rows = new String[vos.length];
		for (int i = 0; i < vos.length; i++)
			rows[i] = vos[i].getClogcodeid() + ":" + vos[i].getCompanyname() + ":" + vos[i].getOpratorname();
		// Sorted because the query does not guarantee an order.
		return sorted(rows);
	}

	private static String[] sorted(String... rows) {
		// Sorts the given array in place and returns it, so expected values can be written as
		// plain varargs.
		Arrays.sort(rows);
		return rows;
	}

	@Test
	public void insertWritesNowAndFillsABlankOperatorName() throws Exception {
		// A name of one blank counts as empty and is replaced by u1's stored name; a real name is
		// kept.
		String filled = service.insert(log("A", "u1", " ", "2024-01-02 10:00:00"));
		String kept = service.insert(log("A", "u1", "Given", "2024-01-02 10:00:00"));
		assertEquals(20, filled.length());
		assertArrayEquals(sorted(filled + ":A:User one", kept + ":A:Given"), rows(" where companyname = 'A'"));
		assertEquals("opened 1001", query.queryAll("")[0].getBusinessLog());
	}

	@Test
	public void insertGoesIntoTheNamedDataSourceAndRestoresTheCallers() throws Exception {
		// The server is restarted with a settings file that defines a second H2 database next to
		// design.
		server.stop();
		File settings = new File(server.getHome(), DataSourceCenter.SETTINGS);
		TestServer.write(settings, "design.url=jdbc:h2:${nc.server.location}/data/design\ndesign.user=sa\n"
				+ "other.url=jdbc:h2:${nc.server.location}/data/other\nother.user=sa\n");
		server = TestServer.startIn(server.getHome());
		lookup();
		// u2 exists only in the other database, so its name can only come from there.
		sql("other", "insert into sm_user values ('u2', '1001', 'u2', 'User two', 'x')");

		InvocationInfoProxy.getInstance().setUserDataSource("design");
		// The caller is on design, but the row must go to other.
		String key = service.insert(log("A", "u2", null, null), "other");
		// After the call the caller's data source is design again, and design holds no log rows.
		assertEquals("design", InvocationInfoProxy.getInstance().getUserDataSource());
		assertEquals(0, query.queryLogCount(""));
		InvocationInfoProxy.getInstance().setUserDataSource("other");
		// Switching to other shows the row with u2's name, read from that database.
		assertArrayEquals(new String[] { key + ":A:User two" }, rows(""));
	}

	@Test
	public void insertArrayNamesEveryOperatorAndCallsTheUnknownTheAccountAdministrator() throws Exception {
		// Unlike insert, insertArray replaces even the given name: u1 becomes "User one", and an
		// id with no stored user gets the fixed name asserted below.
		String[] keys = service.insertArray(new OperatelogVO[] { log("A", "u1", "Given", null), log("A", "nobody", "Given", null) });
		assertEquals(2, keys.length);
		assertArrayEquals(sorted(keys[0] + ":A:User one", keys[1] + ":A:帐套管理员"), rows(""));
	}

	@Test
	public void updatesDeletesAndRunsStatements() throws Exception {
		String k1 = service.insert(log("A", null, "one", null));
		String k2 = service.insert(log("A", null, "two", null));
		String k3 = service.insert(log("B", null, "three", null));
		OperatelogVO vo = query.queryAll(" where clogcodeid = '" + k1 + "'")[0];
		vo.setOpratorname("ONE");
		service.update(vo);
		// Deletion by key needs only the key on the object.
		service.delete(new OperatelogVO(k2));
		assertArrayEquals(sorted(k1 + ":A:ONE", k3 + ":B:three"), rows(""));

		service.delete("where companyname = 'B'", true);
		// The statements run in the given order; the update finds k4 only because the insert
		// before it has already run.
		service.insertSqls(new String[] { "insert into sm_operatelog (clogcodeid, companyname) values ('k4', 'C')",
				"update sm_operatelog set opratorname = 'four' where clogcodeid = 'k4'" });
		assertArrayEquals(sorted(k1 + ":A:ONE", "k4:C:four"), rows(""));
	}

	@Test
	public void purgesByCountKeepingTheNewestAndByDateUpToTheEndOfTheDay() throws Exception {
		String b1 = service.insert(log("B", null, "b1", null));
		service.insert(log("A", null, "a1", null));
		String a2 = service.insert(log("A", null, "a2", null));
		String a3 = service.insert(log("A", null, "a3", null));
		// Company A's rows are cut to the two inserted last, a2 and a3, while company B is not
		// touched.
		service.deleteLogsByCount(2, "A");
		assertArrayEquals(sorted(a2 + ":A:a2", a3 + ":A:a3", b1 + ":B:b1"), rows(""));
		// A count of 0 removes every row of the company.
		service.deleteLogsByCount(0, "A");
		assertArrayEquals(new String[] { b1 + ":B:b1" }, rows(""));

		service.delete(" where 1 = 1", false);
		// The quote in the company name must reach the delete filter intact.
		service.insert(log("O'Neil", null, "late", "2024-01-02 23:59:59"));
		String next = service.insert(log("O'Neil", null, "next", "2024-01-03 00:00:00"));
		String other = service.insert(log("A", null, "other", "2024-01-01 00:00:00"));
		// Rows of that company up to the end of the given day go, so the one at 23:59:59 is
		// deleted while the one at 00:00:00 of the next day stays; the other company's older row
		// stays too.
		service.deleteLogsByDate(new UFDate("2024-01-02"), "O'Neil");
		assertArrayEquals(sorted(next + ":O'Neil:next", other + ":A:other"), rows(""));
		assertEquals(1, query.queryLogCount("where clogcodeid = '" + next + "'"));
	}

	@Test
	public void aLongBusinessLogIsCutToWholeCharactersWithinTheColumnsBytes() throws Exception {
		// 2000 copies of one CJK character; with a UTF-8 default charset each takes three bytes,
		// 6000 in all, so at most 1333 whole characters fit in 4000 bytes.
		String text = String.join("", Collections.nCopies(2000, "志"));
		OperatelogVO vo = log("A", null, "n", null);
		vo.setBusinessLog(text);
		service.insert(vo);
		// The same object is also written through the data-access class directly, so the loop
		// checks the cut on both write paths.
		new OperatelogDMO().insertVOArrayWithPK(new OperatelogVO[] { vo });
		for (OperatelogVO read : query.queryAll("")) {
			String cut = read.getBusinessLog();
			// Each stored text must be a prefix of the original and fit the byte limit, so no
			// character is split.
			assertTrue(text.startsWith(cut) && cut.getBytes().length <= 4000);
		}
	}

	@Test
	public void aBadFilterIsAServiceError() throws Exception {
		// An unknown column fails in SQL, and each of the three calls must surface that as
		// OperateLogServiceException.
		String bad = " where nosuchcolumn = 1";
		try {
			query.queryAll(bad);
			fail();
		} catch (OperateLogServiceException e) {
		}
		try {
			query.queryLogCount(bad);
			fail();
		} catch (OperateLogServiceException e) {
		}
		try {
			service.delete(bad, false);
			fail();
		} catch (OperateLogServiceException e) {
		}
	}
}
