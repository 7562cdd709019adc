/*
 * Tests the read side of corp module enabling against one server shared by the class. The server
 * is seeded once with corps, functions, product-to-function code mappings and enabled-module rows.
 * The tests check module listings by corp and date, product checks, account flags of a corp and
 * its father, first and second level functions, and enabled and settled periods. Only the last
 * test writes, through updateSettledPeriod.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.ICreateCorpQueryService;
import nc.itf.uap.sf.ICreateCorpService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.createcorp.CreatecorpVO;
import nc.vo.sm.user.HeadLevelFuncVO;

/** Corp 1001 enabled modules 10 (product UAP, 2023-12) and 2002 (GL, 2024-03); corp 1002 module 2002 (2025-01). */
public class CreateCorpQueryImplTest {
	private static ServerLauncher server;

	private static ICreateCorpQueryService query;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
		query = (ICreateCorpQueryService) NCLocator.getInstance().lookup(ICreateCorpQueryService.class.getName());
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			stmt.execute("insert into bd_corp (pk_corp, unitcode, ishasaccount) values ('1000', '01', 'Y'), ('1001', '0101', 'Y'), ('1002', '0102', 'N')");
			stmt.execute("insert into sm_funcregister (cfunid, fun_code, fun_name, disp_code, fun_level, forbid_flag, group_flag) values "
					+ "('F10', '10', 'uap', '10', 1, 0, 0), ('F20', '20', 'finance', '20', 1, 0, 0), ('F2002', '2002', 'ledger', '2002', 2, 0, 0), ('F2003', '2003', 'assets', '2003', 2, 0, 0)");
			// Product codes map to function codes: UAP to 10, GL to 2002, FA to 2003. No corp
			// enabled 2003.
			stmt.execute("insert into sm_codetocode (pk_codetocode, funccode) values ('UAP', '10'), ('GL', '2002'), ('FA', '2003')");
			stmt.execute("insert into sm_product_version (cProductID, productcode) values ('P1', '10')");
			stmt.execute("insert into sm_createcorp (pk_createcorp, pk_corp, funccode, accountyear, accountmonth) values "
					+ "('C1', '1001', '10', '2023', '12'), ('C2', '1001', '2002', '2024', '03'), ('C3', '1002', '2002', '2025', '01')");
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String rows(CreatecorpVO[] vos) {
		StringBuilder s = new StringBuilder();
		for (CreatecorpVO vo : vos)
			s.append(vo.getPk_corp()).append(':').append(vo.getFunccode()).append(vo.getFuncname() == null ? "" : ":" + vo.getFuncname()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void listsTheModulesOfCorps() throws Exception {
		assertEquals("1001:10:uap 1001:2002:ledger", rows(query.queryAll("1001")));
		assertEquals(3, query.queryAll(null).length);
		assertEquals("1001:10 1001:2002", rows(query.queryCorpFunc("1001")));
		// Up to 2024-02 only module 10, enabled from 2023-12, counts for 1001. At 2024-03 module
		// 2002 joins, and a null corp still leaves out 1002's 2025-01 row.
		assertEquals("1001:10", rows(query.queryWithDate("2024", "02", "1001")));
		assertEquals("1001:10 1001:2002", rows(query.queryWithDate("2024", "03", null)));
	}

	@Test
	public void tellsWhichProductsAreEnabled() throws Exception {
		assertTrue(query.isEnabled("1001", "GL"));
		assertFalse(query.isEnabled("1002", "UAP"));
		// An unknown corp whose key begins with 1001 does not count as 1001.
		assertFalse(query.isEnabled("10010", "GL"));
		Hashtable enabled = query.queryProductEnabled("1001", new String[] { "GL", "FA" });
		assertEquals(UFBoolean.TRUE, enabled.get("GL"));
		assertEquals(UFBoolean.FALSE, enabled.get("FA"));
		assertArrayEquals(new String[] { "GL" }, query.queryProductEnabledCode("1001", new String[] { "GL", "FA" }));
		assertArrayEquals(new String[] { "UAP" }, query.queryProductEnabledCode("0001", null));
		assertArrayEquals(new String[] { "1001", "1002" }, query.queryCorpByFunc("GL"));
		// With no corp having enabled FA, the result is null rather than an empty array.
		assertNull(query.queryCorpByFunc("FA"));
	}

	@Test
	public void tellsWhetherTheCorpAndItsFatherHaveAccounts() throws Exception {
		// The result is 1 when corp and father both have accounts, 0 when the corp lacks one, and
		// 2 when only the father 1002 lacks one.
		assertEquals(1, query.isSelfAndFatherHasAccount("1001", "1000"));
		assertEquals(0, query.isSelfAndFatherHasAccount("1002", "1000"));
		assertEquals(2, query.isSelfAndFatherHasAccount("1001", "1002"));
	}

	@Test
	public void givesTheFirstAndSecondLevelsOfTheCorpsFunctions() throws Exception {
		// Function 10 comes back with no second level and 20 with 2002 under it; 2003, which no
		// corp enabled, is not listed.
		HeadLevelFuncVO[] heads = query.queryFirstSecondLevelFunc("1001");
		assertEquals(2, heads.length);
		assertEquals("10", heads[0].getFirstLevelVO().getFunCode());
		assertEquals(0, heads[0].getSecondLevelVO().length);
		assertEquals("20", heads[1].getFirstLevelVO().getFunCode());
		assertEquals(1, heads[1].getSecondLevelVO().length);
		assertEquals("2002", heads[1].getSecondLevelVO()[0].getFunCode());
	}

	@Test
	public void keepsTheEnabledAndSettledPeriods() throws Exception {
		String[] enabled = query.queryEnabledPeriod("1001", "GL");
		// Elements 0, 1, 3 and 4 are year, month, and the first and last day of the enabled month;
		// element 2 is 19 characters long.
		assertEquals("2024 03 2024-03-01 2024-03-31", enabled[0] + " " + enabled[1] + " " + enabled[3] + " " + enabled[4]);
		assertEquals(19, enabled[2].length());
		assertNull(query.queryEnabledPeriod("1001", "FA"));

		ICreateCorpService service = (ICreateCorpService) NCLocator.getInstance().lookup(ICreateCorpService.class.getName());
		service.updateSettledPeriod("1001", "GL", "2024", "05");
		// The written period reads back as year and month. Corp 1002, which has no settled period,
		// gives two empty strings, and FA, not enabled for 1001, gives null.
		assertArrayEquals(new String[] { "2024", "05" }, query.querySettledPeriod("1001", "GL"));
		assertArrayEquals(new String[] { "", "" }, query.querySettledPeriod("1002", "GL"));
		assertNull(query.querySettledPeriod("1001", "FA"));
	}
}
