/*
 * Tests the read side of the function register against the fixture that start builds fresh for
 * each test, reusing vo and codes from FuncRegisterImplTest. It covers lookups by key, by code and
 * by where clause, the enabled and top-level lists, the account administrator and desktop lists,
 * the default menu, parameters, button log flags, and the corp tree built from the modules a corp
 * enabled. Some rows are written straight into the design data source through JDBC, BaseDAO or
 * CreatecorpADO, without going through the register service.
 */
package nc.impl.uap.sf;

import static nc.impl.uap.sf.FuncRegisterImplTest.codes;
import static nc.impl.uap.sf.FuncRegisterImplTest.vo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.sm.createcorp.CreatecorpADO;
import nc.itf.uap.sf.IFuncRegisterQueryService;
import nc.itf.uap.sf.IFuncRegisterService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.createcorp.CodetocodeVO;
import nc.vo.sm.createcorp.CreatecorpVO;
import nc.vo.sm.funcreg.DefMenuFuncVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncRegisterQueryImplTest {
	private ServerLauncher server;

	private IFuncRegisterService service;

	private IFuncRegisterQueryService query;

	/**
	 * Kept so the tests can ask for buttons by their parent's key.
	 */
	private String key10, key1001;

	/** Menu 10 with nodes 1001 (with button 100101, its log on, data source ds1) and 1002 (forbidden), menu 20 with web node 2001, business node 30. */
	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (IFuncRegisterService) NCLocator.getInstance().lookup(IFuncRegisterService.class.getName());
		query = (IFuncRegisterQueryService) NCLocator.getInstance().lookup(IFuncRegisterQueryService.class.getName());
		key10 = service.insert(vo("10", "01", 1, null));
		FuncRegisterVO node = vo("1001", "0101", 0, null);
		node.setIsbuttonpower(UFBoolean.TRUE);
		node.setIsNeedButtonLog(UFBoolean.TRUE);
		node.setDsName("ds1");
		key1001 = service.insert(node);
		FuncRegisterVO forbidden = vo("1002", "0102", 0, null);
		forbidden.setForbidFlag(1);
		service.insert(forbidden);
		service.insert(vo("20", "02", 1, null));
		FuncRegisterVO web = vo("2001", "0201", 6, null);
		web.setOrgTypeCode("2");
		service.insert(web);
		service.insert(vo("30", "03", 5, null));
		// The button is inserted last, so results in code order show that the service sorts them.
		service.insert(vo("100101", "010101", 2, key1001));
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void looksUpNodesAndButtons() throws Exception {
		assertEquals("1001", query.findFuncRegisterVOByPrimaryKey(key1001).getFunCode());
		assertEquals(key1001, query.queryByFunCode("1001")[0].getPrimaryKey());
		assertEquals(0, query.queryByFunCode("99").length);
		// Every row, the button included, comes back sorted by code as a string, so 100101 falls
		// between 1001 and 1002.
		assertArrayEquals(new String[] { "10", "1001", "100101", "1002", "20", "2001", "30" }, codes(query.queryAllFuncRegisterVOs(null)));
		assertArrayEquals(new String[] { "1001", "100101", "1002" }, codes(query.queryAllFuncRegisterVOs("fun_code like '100%'")));
		// queryFuncWhere and queryFuncWhereSimple apply the same clause but leave the button out.
		assertArrayEquals(new String[] { "1001", "1002" }, codes(query.queryFuncWhere("fun_code like '100%'")));
		assertArrayEquals(new String[] { "1001", "1002" }, codes(query.queryFuncWhereSimple("fun_code like '100%'")));
		// Two rows have property 1: menus 10 and 20.
		assertEquals(2, query.queryFuncnodeByWhere("fun_property = 1").size());
		assertArrayEquals(new String[] { "10", "1001", "1002", "20", "2001", "30" }, codes(query.queryAllFuncNode(null)));
		// queryEnabled leaves out the forbidden node 1002. With true it adds the button 100101.
		assertArrayEquals(new String[] { "10", "1001", "20", "2001", "30" }, codes(query.queryEnabled(null)));
		assertArrayEquals(new String[] { "10", "1001", "100101", "20", "2001", "30" }, codes(query.queryEnabled(null, true)));
		// Only the two-character codes 10, 20 and 30 are top-level here.
		assertArrayEquals(new String[] { "10", "20", "30" }, codes(query.queryTopEnabled(null)));
		assertEquals("ds1", query.queryDsnByFunCode("1001"));
		assertArrayEquals(new String[] { "100101" }, codes(query.queryBtnsBelongToFunc(key1001)));
		// Buttons are collected across several parents. key10 contributes none.
		assertArrayEquals(new String[] { "100101" }, codes(query.getFuncButtonByParentFunc(new String[] { key10, key1001 })));
		assertTrue(query.hasButton4FuncNode(key1001));
		assertFalse(query.hasButton4FuncNode(key10));
	}

	@Test
	public void listsForTheAccountAdministrator() throws Exception {
		// The account list leaves out 2001, the forbidden 1002 and the button. With false, 30 is
		// dropped as well.
		assertArrayEquals(new String[] { "10", "1001", "20", "30" }, codes(query.queryAccountFunc()));
		assertArrayEquals(new String[] { "10", "1001", "20" }, codes(query.queryAccountFunc(false)));
		// The desktop list has 1001, 2001 and 30 but not menus 10 and 20. The variant without web
		// nodes drops 2001.
		assertArrayEquals(new String[] { "1001", "2001", "30" }, codes(query.queryAccountFuncForDesktop()));
		assertArrayEquals(new String[] { "1001", "30" }, codes(query.queryAccountFuncForDesktopWithoutWebFunc()));

		DefMenuFuncVO[] menu = query.queryDefMenuCode();
		assertEquals(1, menu.length);
		// The single default menu has a parent with an empty code and the three top-level rows as
		// its children.
		assertEquals("", menu[0].getParent().getFunCode());
		assertArrayEquals(new String[] { "10", "20", "30" }, codes(menu[0].getChildren()));

		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			// Node 1001 gets two parameter rows, one holding 1000 and one holding 2000.
			stmt.execute("insert into sm_paramregister values ('p1', '1001', '1000', 'mode', 'fast'), ('p2', '1001', '2000', 'mode', 'slow')");
		}
		// Only the row holding 1000 matches, and it is returned as a name and value pair. Node
		// 1002 has none.
		String[][] params = query.queryParameter("1000", "1001");
		assertEquals(1, params.length);
		assertArrayEquals(new String[] { "mode", "fast" }, params[0]);
		assertEquals(0, query.queryParameter("1000", "1002").length);

		// Only 1001 set the button log flag. The menu and the unknown code 99 both give false.
		assertTrue(query.queryIsNeedButtonLogByFunCode("1001"));
		assertFalse(query.queryIsNeedButtonLogByFunCode("10"));
		assertFalse(query.queryIsNeedButtonLogByFunCode("99"));
	}

	@Test
	public void corpTreeHoldsOnlyTheModulesTheCorpEnabled() throws Exception {
		FuncRegisterVO groupOnly = vo("1003", "0103", 0, null);
		// Group flag 1 keeps 1003 out of the corp tree below.
		groupOnly.setGroupFlag(1);
		service.insert(groupOnly);
		// A module row for code 10 marked as a leaf, together with corp 1000 enabling code 10, is
		// what puts menu 10 into that corp's tree.
		CodetocodeVO module = new CodetocodeVO();
		module.setPk_codetocode("P10");
		module.setFunccode("10");
		module.setIsleaf(UFBoolean.TRUE);
		new BaseDAO().insertVO(module);
		CreatecorpVO enabled = new CreatecorpVO();
		enabled.setPk_corp("1000");
		enabled.setFunccode("10");
		new CreatecorpADO().insert(enabled);

		// Corp 1000 sees menu 10 and node 1001, without forbidden 1002, group-only 1003 or menus
		// 20 and 30. With a null org type the button is included too.
		assertArrayEquals(new String[] { "10", "1001" }, codes(query.queryCompanyFuncNodeByOrgType("1000", "1")));
		assertArrayEquals(new String[] { "10", "1001", "100101" }, codes(query.queryCompanyFuncByOrgType("1000", null)));
		// Another org type, or a corp that enabled nothing, gives null.
		assertNull(query.queryCompanyFuncByOrgType("1000", "2"));
		assertNull(query.queryCompanyFuncByOrgType("2000", "1"));
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			stmt.execute("update sm_funcregister set forbid_flag = 1 where fun_property = 1");
		}
		// Forbidding the property-1 rows removes menu 10 from the tree but keeps 1001.
		assertArrayEquals(new String[] { "1001" }, codes(query.queryCompanyFuncNodeByOrgType("1000", "1")));

		// Once the module row is no longer a leaf, the corp tree is null.
		module.setIsleaf(UFBoolean.FALSE);
		new BaseDAO().updateVO(module);
		assertNull(query.queryCompanyFuncNodeByOrgType("1000", "1"));

		// Org type 2 has node 2001, while org type 3 has none.
		assertTrue(query.hasFuncNode4OrgType("2"));
		assertFalse(query.hasFuncNode4OrgType("3"));
	}
}
