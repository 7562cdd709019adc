/*
 * Tests CreatecorpADO on a fresh test server, where each row ties a corp to a function code with a
 * start year and month. start registers three function codes before any test runs, and stop shuts
 * the server down after each one. The tests cover inserting, querying, updating and deleting a
 * corp's rows, the upgrade service copying a parent module's row to a newly registered child code,
 * and finding the codes a set of corps has in common. The helper modules flattens queryAll results
 * into "corp:code:year" strings, so a whole result can be compared in order with one assertion.
 */
package nc.bs.sm.createcorp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.impl.uap.sf.FuncRegisterImplTest;
import nc.itf.uap.sf.ICreateCorpUpgrade;
import nc.itf.uap.sf.IFuncRegisterService;
import nc.test.TestServer;
import nc.vo.sm.createcorp.CreatecorpVO;

public class CreatecorpADOTest {
	private ServerLauncher server;

	private CreatecorpADO ado;

	/** Modules 20, 2001 and 200101 are registered; queryAll reads only registered ones. */
	@Before
	public void start() throws Exception {
		server = TestServer.start();
		IFuncRegisterService service = (IFuncRegisterService) NCLocator.getInstance().lookup(IFuncRegisterService.class.getName());
		for (String code : new String[] { "20", "2001", "200101" })
			service.insert(FuncRegisterImplTest.vo(code, code, 1, null));
		ado = new CreatecorpADO();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Builds an unsaved row; the month is fixed at "01" because no test checks it.
	 */
	private static CreatecorpVO module(String corp, String code, String year) {
		CreatecorpVO vo = new CreatecorpVO();
		vo.setPk_corp(corp);
		vo.setFunccode(code);
		vo.setAccountyear(year);
		vo.setAccountmonth("01");
		return vo;
	}

	private String[] modules(String corp) throws Exception {
		CreatecorpVO[] vos = ado.queryAll(corp);
		String[] codes = new String[vos.length];
		for (int i = 0; i < vos.length; i++)
			codes[i] = vos[i].getPk_corp() + ":" + vos[i].getFunccode() + ":" + vos[i].getAccountyear();
		return codes;
	}

	@Test
	public void keepsTheModulesOfACorp() throws Exception {
		// insert returns the generated primary key, and the test expects it to be 20 characters
		// long.
		String key = ado.insert(module("1000", "20", "2020"));
		assertEquals(20, key.length());
		// Three keys come back, yet only two rows are listed for corp 1000 below: the corp 2000
		// row belongs to another corp, and code 99 is not one of the codes registered in start.
		String[] keys = ado.insertArray(new CreatecorpVO[] { module("1000", "2001", "2021"), module("2000", "20", "2022"), module("1000", "99", "2021") });
		assertEquals(3, keys.length);
		assertArrayEquals(new String[] { "1000:20:2020", "1000:2001:2021" }, modules("1000"));

		// The first row of corp 1000 is the one inserted alone above, so its primary key must
		// equal key.
		CreatecorpVO vo = ado.queryAll("1000")[0];
		assertEquals(key, vo.getPrimaryKey());
		vo.setAccountyear("2019");
		ado.update(vo);
		assertArrayEquals(new String[] { "1000:20:2019", "1000:2001:2021" }, modules("1000"));

		// delete(vo) removes that single row, while delete("1000") below removes every remaining
		// row of the corp, including the unlisted code 99 row.
		ado.delete(vo);
		assertArrayEquals(new String[] { "1000:2001:2021" }, modules("1000"));
		ado.delete("1000");
		assertEquals(0, ado.queryAll("1000").length);
		// With a null corp the query is not limited to one corp, and only corp 2000's row is left.
		assertArrayEquals(new String[] { "2000:20:2022" }, modules(null));
	}

	@Test
	public void upgradeCopiesTheParentModuleOnce() throws Exception {
		ado.insertArray(new CreatecorpVO[] { module("1000", "20", "2020"), module("2000", "20", "2022") });
		ICreateCorpUpgrade upgrade = (ICreateCorpUpgrade) NCLocator.getInstance().lookup(ICreateCorpUpgrade.class.getName());
		// Running the upgrade twice for 2001 must add no second copy. Each corp gets 2001 and
		// 200101 rows with the year of its code 20 row: 2020 for corp 1000 and 2022 for corp 2000.
		upgrade.upgradeNewMoudle("2001");
		upgrade.upgradeNewMoudle("2001");
		upgrade.upgradeNewMoudle("200101");
		assertArrayEquals(new String[] { "1000:20:2020", "1000:2001:2020", "1000:200101:2020" }, modules("1000"));
		assertArrayEquals(new String[] { "2000:20:2022", "2000:2001:2022", "2000:200101:2022" }, modules("2000"));
	}

	@Test
	public void findsTheModulesCommonToCorps() throws Exception {
		ado.insertArray(new CreatecorpVO[] { module("1000", "20", "2020"), module("1000", "2001", "2020"), module("2000", "20", "2022") });
		// Both corps have code 20, and only corp 1000 has 2001, so the result is just "20". Corp
		// 3000 has no rows, so the query gives null rather than an empty array.
		assertArrayEquals(new String[] { "20" }, ado.queryCommModule(new String[] { "1000", "2000" }));
		assertNull(ado.queryCommModule(new String[] { "1000", "3000" }));
	}
}
