/*
 * Tests the hot key register services on a fresh server for each test: inserting rows with and
 * without a function code, querying a function's rows together with the rows that have no code,
 * updating and reading back after a restart, and resetting default keys. lookup is separate from
 * start so that updatesAndKeepsAcrossARestart can fetch the stubs again after restarting the
 * server in the same home.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IHotKeyRegisterQueryService;
import nc.itf.uap.sf.IHotKeyRegisterService;
import nc.test.TestServer;
import nc.vo.pub.hotkey.HotkeyRegisterVO;

public class HotKeyRegisterImplTest {
	private ServerLauncher server;

	private IHotKeyRegisterService service;

	private IHotKeyRegisterQueryService query;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		lookup();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private void lookup() {
		service = (IHotKeyRegisterService) NCLocator.getInstance().lookup(IHotKeyRegisterService.class.getName());
		query = (IHotKeyRegisterQueryService) NCLocator.getInstance().lookup(IHotKeyRegisterQueryService.class.getName());
	}

	/**
	 * The display is Ctrl+ followed by the key, and every row gets modifier value 2.
	 */
	private static HotkeyRegisterVO key(String funCode, String button, String hotkey) {
		HotkeyRegisterVO vo = new HotkeyRegisterVO();
		vo.setFun_code(funCode);
		vo.setButton_name(button);
		vo.setDisplay("Ctrl+" + hotkey);
		vo.setHotkey(hotkey);
		vo.setAlt_meta_ctrl_shift(2);
		return vo;
	}

	/**
	 * Names are sorted so assertions do not depend on row order.
	 */
	private static String[] buttons(HotkeyRegisterVO[] vos) {
		String[] names = new String[vos.length];
		for (int i = 0; i < vos.length; i++)
			names[i] = vos[i].getButton_name();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void insertsWithAndWithoutFunctionCode() throws Exception {
		String[] keys = service.insertArray(new HotkeyRegisterVO[] { key("1001", "审核", "A"), key(null, "保存", "S") });
		assertEquals(20, keys[0].length());
		// A key for a row with a function code starts with that code. Both keys are 20 characters
		// long and they differ.
		assertTrue(keys[0].startsWith("1001"));
		assertEquals(20, keys[1].length());
		assertTrue(!keys[0].equals(keys[1]));
	}

	@Test
	public void queriesItsOwnRowsAndTheGlobalOnes() throws Exception {
		service.insertArray(new HotkeyRegisterVO[] { key("1001", "审核", "A"), key("1002", "弃审", "U"), key(null, "保存", "S") });
		// Function 1001 sees its own row plus the row without a code, but not 1002's row.
		assertEquals(Arrays.asList("保存", "审核"), Arrays.asList(buttons(query.queryAllHotkeyRegisterVOs("1001"))));
		// A blank or null code gives only the rows without a code.
		assertEquals(Arrays.asList("保存"), Arrays.asList(buttons(query.queryAllHotkeyRegisterVOs(" "))));
		assertEquals(Arrays.asList("保存"), Arrays.asList(buttons(query.queryAllHotkeyRegisterVOs(null))));
	}

	@Test
	public void updatesAndKeepsAcrossARestart() throws Exception {
		String pk = service.insertArray(new HotkeyRegisterVO[] { key("1001", "审核", "A") })[0];
		HotkeyRegisterVO vo = query.queryAllHotkeyRegisterVOs("1001")[0];
		assertEquals(pk, vo.getPrimaryKey());
		vo.setHotkey("B");
		vo.setDisplay("Alt+B");
		vo.setAlt_meta_ctrl_shift(8);
		service.update(vo);

		// Restarting in the same home and fetching the stubs again shows that the update reached
		// storage.
		server.stop();
		server = TestServer.startIn(server.getHome());
		lookup();
		HotkeyRegisterVO read = query.queryAllHotkeyRegisterVOs("1001")[0];
		assertEquals("B", read.getHotkey());
		assertEquals("Alt+B", read.getDisplay());
		assertEquals(Integer.valueOf(8), read.getAlt_meta_ctrl_shift());
	}

	@Test
	public void resetsTheDefaultHotKeysOfButtonsAndTheirAliases() throws Exception {
		// All three rows start on X. After the reset, 保存 is expected on S and 新增 on I, while 审核
		// stays on X.
		service.insertArray(new HotkeyRegisterVO[] { key(null, "保存", "X"), key("1001", "新增", "X"), key(null, "审核", "X") });
		service.updateDefaultHotKey();
		HotkeyRegisterVO[] vos = query.queryAllHotkeyRegisterVOs("1001");
		for (HotkeyRegisterVO vo : vos) {
			if (vo.getButton_name().equals("保存"))
				assertEquals("S", vo.getHotkey());
			else if (vo.getButton_name().equals("新增"))
				assertEquals("I", vo.getHotkey());
			else
				assertEquals("X", vo.getHotkey());
		}
		// Counting after the loop ensures all three rows were returned and checked.
		assertEquals(3, vos.length);
	}
}
