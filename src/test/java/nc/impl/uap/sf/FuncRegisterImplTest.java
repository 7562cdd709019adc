/*
 * Tests the function register maintenance service, each test on a fresh server: inserting nodes
 * and buttons while refusing duplicate codes, editing with the org type passed down to buttons,
 * forbidding, enabling and property changes along the code tree, display code renumbering, data
 * source assignment and the ordering of the group tree. vo and codes are static so
 * FuncRegisterQueryImplTest can reuse them. Results are compared through codes(), which keeps the
 * order the service returns, so assertArrayEquals checks ordering too.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IFuncRegisterQueryService;
import nc.itf.uap.sf.IFuncRegisterService;
import nc.test.TestServer;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class FuncRegisterImplTest {
	private ServerLauncher server;

	private IFuncRegisterService service;

	private IFuncRegisterQueryService query;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (IFuncRegisterService) NCLocator.getInstance().lookup(IFuncRegisterService.class.getName());
		query = (IFuncRegisterQueryService) NCLocator.getInstance().lookup(IFuncRegisterQueryService.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** A node (or, with a parent, a button) for orgtype "1", enabled, group_flag 0. */
	public static FuncRegisterVO vo(String code, String disp, int property, String parent) {
		FuncRegisterVO vo = new FuncRegisterVO();
		vo.setFunCode(code);
		vo.setFunName("name " + code);
		vo.setDispCode(disp);
		vo.setFunProperty(property);
		// The level is half the code length, so 10 gives 1 and 100101 gives 3.
		vo.setFunLevel(code.length() / 2);
		vo.setForbidFlag(0);
		vo.setGroupFlag(0);
		vo.setOrgTypeCode("1");
		vo.setIsbuttonpower(UFBoolean.FALSE);
		vo.setParentId(parent);
		return vo;
	}

	static String[] codes(FuncRegisterVO[] vos) {
		String[] codes = new String[vos.length];
		for (int i = 0; i < vos.length; i++)
			codes[i] = vos[i].getFunCode();
		return codes;
	}

	/**
	 * Returns the first row with the code. If there is no such row, the array index throws.
	 */
	private FuncRegisterVO find(String code) throws Exception {
		return query.queryByFunCode(code)[0];
	}

	@Test
	public void registersNodesAndButtonsButNoCodeTwice() throws Exception {
		for (int property : new int[] { 0, 1, 5, 6 })
			assertEquals(20, service.insert(vo("10" + property, "01" + property, property, null)).length());
		String node = find("100").getPrimaryKey();
		// Property 2 with a parent key makes a button of node 100.
		String button = service.insert(vo("10001", "0101", 2, node));
		String[] more = service.insertButtonArray(new FuncRegisterVO[] { vo("10002", "0102", 3, node), vo("10003", "0103", 4, node) });
		assertEquals(2, more.length);
		// Buttons come back in code order, whichever call inserted them.
		assertArrayEquals(new String[] { "10001", "10002", "10003" }, codes(query.queryBtnsBelongToFunc(node)));
		assertEquals(button, query.queryBtnsBelongToFunc(node)[0].getPrimaryKey());
		// Lookup by primary key finds nodes only, so a button's key gives null.
		assertNull(query.findFuncRegisterVOByPrimaryKey(button));

		// A duplicate code returns 1 instead of a key, whether it clashes with node 105, with
		// button 10001, or with node 100 reused for a button.
		assertEquals("1", service.insert(vo("105", "09", 0, null)));
		assertEquals("1", service.insert(vo("10001", "09", 0, null)));
		assertEquals("1", service.insert(vo("100", "09", 2, node)));
		// Only the four nodes count here. The buttons and the refused rows are not listed.
		assertEquals(4, query.queryAllFuncNode(null).length);
	}

	@Test
	public void editsPassingTheOrgTypeDownAndDeletes() throws Exception {
		service.insert(vo("10", "01", 0, null));
		service.insert(vo("20", "02", 0, null));
		FuncRegisterVO node = find("10");
		String button = service.insert(vo("1001", "0101", 2, node.getPrimaryKey()));
		// Button 100101 hangs under button 1001, not under the node, which shows how far the org
		// type change reaches.
		service.insert(vo("100101", "010101", 2, button));

		node.setOrgTypeCode("7");
		node.setFunName("renamed");
		// update returns 0 when it succeeds. Org type 7 reaches the direct button and the button
		// beneath it.
		assertEquals(0, service.update(node));
		assertEquals("renamed", find("10").getFunName());
		FuncRegisterVO vo = query.queryBtnsBelongToFunc(node.getPrimaryKey())[0];
		assertEquals("7", vo.getOrgTypeCode());
		assertEquals("7", query.queryBtnsBelongToFunc(button)[0].getOrgTypeCode());

		node.setFunCode("20");
		// update returns 1 when the new code belongs to another row, whether node 20 or button
		// 100101. It returns 0 for the unused code 1009, which is then stored.
		assertEquals(1, service.update(node));
		vo.setFunCode("100101");
		assertEquals(1, service.update(vo));
		vo.setFunCode("1009");
		assertEquals(0, service.update(vo));
		assertEquals("1009", query.queryBtnsBelongToFunc(node.getPrimaryKey())[0].getFunCode());

		// Deleting the node's only direct button leaves hasButton4FuncNode false.
		assertEquals(1, service.deleteByVO(vo));
		assertFalse(query.hasButton4FuncNode(node.getPrimaryKey()));
		assertEquals(1, service.deleteByVO(find("20")));
		// Deleting node 20 leaves 10 as the only node.
		assertArrayEquals(new String[] { "10" }, codes(query.queryAllFuncNode(null)));
	}

	@Test
	public void keepsTheTreeUp() throws Exception {
		// Codes form the tree 10, 1001, 100101 even though no parent key is set. 10010101 is a
		// button of 100101.
		service.insert(vo("10", "01", 0, null));
		service.insert(vo("1001", "0101", 0, null));
		service.insert(vo("100101", "010101", 0, null));
		service.insert(vo("20", "02", 1, null));
		service.insert(vo("10010101", "01010101", 2, find("100101").getPrimaryKey()));

		// Forbidding by code 10 also forbids 10 itself, its descendants and the button, so only 20
		// stays enabled.
		service.updateAllChildrenForbidden("10");
		assertArrayEquals(new String[] { "20" }, codes(query.queryEnabled(null, true)));
		// After this call all five rows are enabled again.
		service.updateAllParentsEnabled("1001", 2);
		assertArrayEquals(new String[] { "10", "1001", "100101", "10010101", "20" }, codes(query.queryEnabled(null, true)));

		// Nodes 10 and 1001, which lie above 100101, take property 1, while 100101 itself keeps 0.
		service.updatePropTypeOfAllParents("100101", 2);
		assertEquals(1, find("10").getFunProperty().intValue());
		assertEquals(1, find("1001").getFunProperty().intValue());
		assertEquals(0, find("100101").getFunProperty().intValue());

		// Swapping top display codes 01 and 02 carries the new prefix down to descendants, so
		// 010101 becomes 020101.
		service.updateTopDispCode(new String[] { "01", "02" }, new String[] { "02", "01" });
		assertEquals("020101", find("100101").getDispCode());
		assertEquals("01", find("20").getDispCode());
		// updateDispCode changes only the listed code.
		service.updateDispCode(new String[] { "1001" }, new String[] { "0109" });
		assertEquals("0109", find("1001").getDispCode());

		// With an existing key as the third argument, updateDsn returns true and sets 1001's data
		// source. With an unknown key it returns false, and node 10 keeps no data source.
		assertTrue(service.updateDsn("1001", "other", find("10").getPrimaryKey()));
		assertEquals("other", query.queryDsnByFunCode("1001"));
		assertFalse(service.updateDsn("10", "other", "no such key"));
		assertNull(query.queryDsnByFunCode("10"));
	}

	@Test
	public void groupTreeSortsNodesPutsMiddleNodesAheadAndAppendsButtons() throws Exception {
		service.insert(vo("2001", "0201", 5, null));
		// With a single node, the tree is just that node.
		assertArrayEquals(new String[] { "2001" }, codes(service.queryGroupFuncByOrgType("1", false, true)));
		service.insert(vo("20", "02", 1, null));
		service.insert(vo("10", "01", 1, null));
		FuncRegisterVO withButtons = vo("1002", "0102", 0, null);
		withButtons.setIsbuttonpower(UFBoolean.TRUE);
		String key = service.insert(withButtons);
		service.insert(vo("1001", "0101", 6, null));
		service.insert(vo("100201", "010201", 2, key));
		FuncRegisterVO other = vo("1003", "0103", 0, null);
		other.setOrgTypeCode("2");
		service.insert(other);
		FuncRegisterVO corpPrivate = vo("1004", "0104", 0, null);
		corpPrivate.setGroupFlag(5);
		service.insert(corpPrivate);

		// The nodes are ordered by code. 1003, which has another org type, and 1004, which has
		// group flag 5, are left out, and button 100201 is appended after all the nodes.
		assertArrayEquals(new String[] { "10", "1001", "1002", "20", "2001", "100201" }, codes(service.queryGroupFuncByOrgType("1", false, true)));
		// With the flags swapped, 1004 is included and no button is appended.
		assertArrayEquals(new String[] { "10", "1001", "1002", "1004", "20", "2001" }, codes(service.queryGroupFuncByOrgType("1", true, false)));
		// An org type with no nodes gives null.
		assertNull(service.queryGroupFuncByOrgType("9", true, true));
	}
}
