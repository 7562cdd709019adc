/*
 * Exercises the business-flow desktop services on a test server started fresh for each test. The
 * write service inserts, updates and deletes flows and navigation entries, and the query service
 * reads them back. Helpers build entries, insert a public flow with its function and sub-flow
 * nodes, and turn results into name lists or sorted "type:nodeid" strings, so assertions compare
 * plain lists. The login test also writes function, permission and corp rows straight into the
 * design data source. The insert test also stores a flow through BusiworkflowDMO directly.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.sm.flowdesktop.BusiworkflowDMO;
import nc.itf.uap.sf.IBusiFlowDesktopQueryService;
import nc.itf.uap.sf.IBusiFlowDesktopService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.sm.flowdesktop.BusiFlowNodesVO;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;

public class BusiFlowDesktopImplTest {
	private ServerLauncher server;

	private IBusiFlowDesktopService service;

	private IBusiFlowDesktopQueryService query;

	/**
	 * Each test starts its own server, and the exact counts asserted below, such as two entries or
	 * zero flows, expect no rows left from other tests.
	 */
	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (IBusiFlowDesktopService) NCLocator.getInstance().lookup(IBusiFlowDesktopService.class.getName());
		query = (IBusiFlowDesktopQueryService) NCLocator.getInstance().lookup(IBusiFlowDesktopQueryService.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * The tests use type 1 for entries that act as parents and type 2 for flow entries. They use
	 * iscustom "0" for public entries and "1" for per-user entries, which also carry a user id and
	 * corp.
	 */
	private static BusiNavigationVO navi(String name, int type, String iscustom, String parent, int order) {
		BusiNavigationVO vo = new BusiNavigationVO();
		vo.setName(name);
		vo.setType(type);
		vo.setIscustom(iscustom);
		vo.setParentpk(parent);
		vo.setOrdercode(order);
		return vo;
	}

	/** A public flow entry and its flow; answers the flow's key. */
	private String flow(String name, String parent, int order, List<String> funcs, List<String> subflows) throws Exception {
		BusiFlowVO flow = new BusiFlowVO();
		flow.setName(name);
		flow.setWfchart(new byte[] { 1, 2, 3 });
		// The node lists are copied into new ArrayLists, so callers may pass fixed-size
		// Arrays.asList lists. The returned entry carries the new flow's key, and every flow made
		// here has the chart {1, 2, 3}.
		return service.insertFlow(navi(name, 2, "0", parent, order), flow, new ArrayList<String>(funcs), new ArrayList<String>(subflows)).getPk_busiworkflow();
	}

	private static List<String> names(BusiNavigationVO[] vos) {
		List<String> names = new ArrayList<String>();
		for (BusiNavigationVO vo : vos)
			names.add(vo.getName());
		return names;
	}

	/**
	 * Keeps only the nodes of the given flow from the full node list and sorts them, so query
	 * order does not matter. Function codes come out with type 1 and sub-flow keys with type 2,
	 * for example 1:F1, 1:F2, 2:S1.
	 */
	private List<String> nodes(String flowKey) throws Exception {
		List<String> nodes = new ArrayList<String>();
		for (BusiFlowNodesVO node : query.queryAllFlowNodeVOs())
			if (node.getPk_busiworkflow().equals(flowKey))
				nodes.add(node.getType() + ":" + node.getNodeid());
		nodes.sort(null);
		return nodes;
	}

	/**
	 * Boolean.TRUE requires every set field of the condition to match; browsesEntriesAndFlows
	 * shows the difference from FALSE.
	 */
	private BusiNavigationVO[] byFlow(String flowKey) throws Exception {
		BusiNavigationVO cond = new BusiNavigationVO();
		cond.setPk_busiworkflow(flowKey);
		return query.queryNavigationVOByVO(cond, Boolean.TRUE);
	}

	@Test
	public void insertsAFlowWithItsNodesAndEntryUnderTheProductPrefix() throws Exception {
		BusiNavigationVO entry = navi("采购", 2, "0", null, 1);
		entry.setProductID("PO");
		BusiFlowVO flow = new BusiFlowVO();
		flow.setName("采购");
		flow.setWfchart(new byte[] { 7, 8 });
		flow.setProductID("PO");
		BusiNavigationVO back = service.insertFlow(entry, flow, new ArrayList<String>(Arrays.asList("F1", "F2")), new ArrayList<String>(Arrays.asList("S1")));
		String flowKey = back.getPk_busiworkflow();
		// With product ID "PO" on both entry and flow, the generated keys begin with PO and are 20
		// characters long; every node key is checked for the same prefix below.
		assertTrue(flowKey.startsWith("PO") && flowKey.length() == 20);
		assertTrue(back.getPk_businavigation().startsWith("PO"));
		assertEquals(Arrays.asList("1:F1", "1:F2", "2:S1"), nodes(flowKey));
		for (BusiFlowNodesVO node : query.queryAllFlowNodeVOs())
			assertTrue(node.getPrimaryKey().startsWith("PO"));
		assertEquals(back.getPk_businavigation(), byFlow(flowKey)[0].getPrimaryKey());
		BusiFlowVO read = query.findFlowVOByPK(flowKey);
		assertEquals("采购", read.getName());
		assertArrayEquals(new byte[] { 7, 8 }, read.getWfchart());
		// A second insert of the same flow object through the DMO gets its own key, and its chart
		// reads back unchanged as well.
		assertArrayEquals(new byte[] { 7, 8 }, query.findFlowVOByPK(new BusiworkflowDMO().insert(flow)).getWfchart());
	}

	@Test
	public void updatesAFlowItsNodesAndTheNamesOfItsEntries() throws Exception {
		String key = flow("旧", null, 1, Arrays.asList("F1", "F2"), Arrays.asList());
		// A second, custom entry pointing at the same flow, so the rename can be checked on more
		// than one entry.
		BusiNavigationVO second = navi("旧", 2, "1", null, 2);
		second.setPk_busiworkflow(key);
		service.insertNavigationVO(second);
		BusiFlowVO flow = new BusiFlowVO();
		flow.setPk_busiworkflow(key);
		flow.setName("新");
		flow.setWfchart(new byte[] { 0 });
		// The node set is replaced as a whole: F1 and F2 are gone afterwards, and only function F3
		// and sub-flow S9 remain.
		service.updateFlow(flow, new ArrayList<String>(Arrays.asList("F3")), new ArrayList<String>(Arrays.asList("S9")));
		assertEquals(Arrays.asList("新", "新"), names(byFlow(key)));
		assertEquals(Arrays.asList("1:F3", "2:S9"), nodes(key));
		BusiFlowVO read = query.findFlowVOByPK(key);
		assertEquals("新", read.getName());
		// After updateFlow the re-read flow is expected to have no chart.
		assertNull(read.getWfchart());
	}

	@Test
	public void deletesAFlowOnlyWhenNoOtherFlowUsesIt() throws Exception {
		String sub = flow("子", null, 1, Arrays.asList("F1"), Arrays.asList());
		String main = flow("主", null, 2, Arrays.asList("F2"), Arrays.asList(sub));
		// sub is a sub-flow node of main, so deleting it is refused with reply code "1" and its
		// node stays.
		assertEquals("1", service.deleteCasade(sub).getRepcode());
		assertEquals(Arrays.asList("1:F1"), nodes(sub));
		// A null reply code means main was deleted together with its nodes and entry, leaving only
		// sub's entry.
		assertNull(service.deleteCasade(main).getRepcode());
		assertNull(query.findFlowVOByPK(main));
		assertEquals(0, nodes(main).size());
		assertEquals(Arrays.asList("子"), names(query.queryAllNavigationVOs()));
		// With main gone nothing refers to sub, so the second attempt succeeds and no flow
		// remains.
		assertNull(service.deleteCasade(sub).getRepcode());
		assertEquals(0, query.queryAllFlowVOs().length);
	}

	@Test
	public void keepsTheNavigationTree() throws Exception {
		BusiNavigationVO dir = navi("目录", 1, "0", null, 1);
		dir.setProductID("AB");
		String dirKey = service.insertNavigationVO(dir);
		assertTrue(dirKey.startsWith("AB") && dirKey.length() == 20);
		// Both children start with ordercode 0 under the new parent.
		String[] keys = service.insertNavigationVOArray(new BusiNavigationVO[] { navi("甲", 1, "0", dirKey, 0), navi("乙", 1, "0", dirKey, 0) });
		BusiNavigationVO cond = new BusiNavigationVO();
		cond.setParentpk(dirKey);
		assertEquals(2, query.queryNavigationVOByVO(cond, Boolean.TRUE).length);

		BusiNavigationVO first = navi("丙", 1, "0", dirKey, 0);
		first.setPk_businavigation(keys[0]);
		service.updateNavigationVO(first);
		BusiNavigationVO a = new BusiNavigationVO(keys[0]);
		a.setParentpk(dirKey);
		a.setOrdercode(2);
		BusiNavigationVO b = new BusiNavigationVO(keys[1]);
		b.setParentpk(dirKey);
		b.setOrdercode(1);
		// adjustOrder receives only key, parent and order. Giving the first child 2 and the second
		// 1 puts the second child first in the result, so children come back in ordercode order.
		service.adjustOrder(new BusiNavigationVO[] { a, b });
		assertEquals(Arrays.asList("乙", "丙"), names(query.queryNavigationVOByVO(cond, Boolean.TRUE)));

		service.deleteNavigationVO(new BusiNavigationVO(keys[1]));
		assertEquals(Arrays.asList("丙"), names(query.queryNavigationVOByVO(cond, Boolean.TRUE)));
	}

	@Test
	public void buildsTheNavigatorOfALogin() throws Exception {
		// Seeds functions F1 and F2, user U1's rights on both in corp 1001, and one enabled-module
		// row with code 10 for corp 1001. F9, used by the third flow, has no registration row.
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			stmt.execute("insert into sm_funcregister (cfunid, fun_code, disp_code, system_flag, forbid_flag, fun_property, group_flag) "
					+ "values ('F1', '1001', '1001', 0, 0, 0, 0), ('F2', '2001', '2001', 0, 0, 0, 0)");
			stmt.execute("insert into sm_user_funcpower (cuserid, pk_corp, cfunid) values ('U1', '1001', 'F1'), ('U1', '1001', 'F2')");
			stmt.execute("insert into sm_createcorp (pk_createcorp, pk_corp, funccode, accountyear, accountmonth) values ('C1', '1001', '10', '2020', '01')");
		}
		String dir = service.insertNavigationVO(navi("公共目录", 1, "0", null, 1));
		String granted = flow("有权", dir, 2, Arrays.asList("F1"), Arrays.asList());
		flow("无权", dir, 3, Arrays.asList("F2"), Arrays.asList());
		// This flow's only function, F9, is unregistered, but it holds the granted flow as a
		// sub-flow.
		flow("上级", dir, 4, Arrays.asList("F9"), Arrays.asList(granted));
		BusiNavigationVO own = navi("我的", 1, "1", null, 5);
		own.setUserid("U1");
		own.setPk_corp("1001");
		service.insertNavigationVO(own);
		BusiNavigationVO other = navi("他人", 1, "1", null, 6);
		other.setUserid("U2");
		other.setPk_corp("1001");
		service.insertNavigationVO(other);

		HashMap<String, String> login = new HashMap<String, String>();
		login.put("userid", "U1");
		login.put("corpid", "1001");
		login.put("logintype", "BUSI");
		login.put("accountyear", "2024");
		login.put("accountmonth", "06");
		// For a business login of U1, the result holds the flow over F1, the flow containing it,
		// the public parent and U1's own entry. The flow over F2 is left out although U1 holds a
		// right on F2, and U2's entry never appears. Of the two function codes, only 1001 begins
		// with the enabled module code 10.
		assertEquals(Arrays.asList("有权", "上级", "公共目录", "我的"), names(service.queryNavigationVOsByLogin(login)));
		login.put("logintype", "SUPER");
		// A SUPER login gets no flow entries, only the public parent and U1's own entry.
		assertEquals(Arrays.asList("公共目录", "我的"), names(service.queryNavigationVOsByLogin(login)));
		login.put("logintype", "ACC_ADM");
		login.put("admintype", "0");
		// An account administrator with admintype 0 sees all three flows, the one over F2
		// included.
		assertEquals(Arrays.asList("有权", "无权", "上级", "公共目录", "我的"), names(service.queryNavigationVOsByLogin(login)));
	}

	@Test
	public void browsesEntriesAndFlows() throws Exception {
		String key = flow("流程", null, 1, Arrays.asList("F1"), Arrays.asList());
		service.insertNavigationVO(navi("目录", 1, "0", null, 2));
		// The flow helper adds one entry, and insertNavigationVO adds a second.
		assertEquals(2, query.queryAllNavigationVOs().length);
		BusiNavigationVO cond = new BusiNavigationVO();
		cond.setName("目录");
		cond.setPk_busiworkflow(key);
		// The name matches one entry and the flow key matches the other. With TRUE both must
		// match, so no row comes back; with FALSE either suffices, so both come back.
		assertEquals(0, query.queryNavigationVOByVO(cond, Boolean.TRUE).length);
		assertEquals(Arrays.asList("流程", "目录"), names(query.queryNavigationVOByVO(cond, Boolean.FALSE)));
		assertEquals(2, query.queryNavigationVOByVO(new BusiNavigationVO(), Boolean.TRUE).length);
		BusiFlowVO[] flows = query.queryAllFlowVOs();
		assertEquals(1, flows.length);
		assertEquals(key, flows[0].getPk_busiworkflow());
		assertArrayEquals(new byte[] { 1, 2, 3 }, flows[0].getWfchart());
		// An unknown key gives null, not an exception.
		assertNull(query.findFlowVOByPK("NOSUCHKEY"));
	}
}
