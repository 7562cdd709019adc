/*
 * Checks UpgradeModuleDMO's lookups around function code 4002 on a fresh test server that is
 * always stopped in finally. The check for rows with sub-codes 400201 or 400202 is false on an
 * empty table and true once a 400201 row exists. queryFunc_4002 returns only the row whose code is
 * exactly 4002, with its corp, year and month as inserted.
 */
package nc.bs.sm.createcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;
import nc.vo.sm.createcorp.CreatecorpVO;

public class UpgradeModuleDMOTest {
	private static CreatecorpVO module(String code) {
		CreatecorpVO vo = new CreatecorpVO();
		vo.setPk_corp("1001");
		vo.setFunccode(code);
		vo.setAccountyear("2024");
		vo.setAccountmonth("01");
		return vo;
	}

	@Test
	public void findsTheRowsOfModule4002AndItsSubModules() throws Exception {
		ServerLauncher server = TestServer.start();
		try {
			UpgradeModuleDMO dmo = new UpgradeModuleDMO();
			assertFalse(dmo.hasFunc400201or400202());
			String[] keys = dmo.insertArray(new CreatecorpVO[] { module("4002"), module("400201") });
			assertEquals(2, keys.length);
			assertTrue(dmo.hasFunc400201or400202());
			CreatecorpVO[] vos = dmo.queryFunc_4002();
			assertEquals(1, vos.length);
			// keys[0] is the key of the "4002" row, the first one passed to insertArray.
			assertEquals(keys[0], vos[0].getPrimaryKey());
			assertEquals("1001 2024 01", vos[0].getPk_corp() + " " + vos[0].getAccountyear() + " " + vos[0].getAccountmonth());
		} finally {
			server.stop();
		}
	}
}
