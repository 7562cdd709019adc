/*
 * Tests the flow chart icon services on a fresh server for each test, so the database holds only
 * the three icons inserted here and the exact counts hold. registersAndReadsIcons inserts one icon
 * on its own and two as a batch. It then reads them back by key, all together with and without
 * bytes, and by a list of keys, and checks the empty and null inputs.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IFlowChartIconQueryService;
import nc.itf.uap.sf.IFlowChartIconService;
import nc.test.TestServer;
import nc.vo.sm.flowcharticon.FlowchartIconVO;

public class FlowChartIconImplTest {
	private ServerLauncher server;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Varargs bytes let each icon carry its own content. The product may be null.
	 */
	private static FlowchartIconVO icon(String name, String product, byte... bytes) {
		FlowchartIconVO vo = new FlowchartIconVO();
		vo.setName(name);
		vo.setIconBytes(bytes);
		vo.setProductID(product);
		return vo;
	}

	@Test
	public void registersAndReadsIcons() throws Exception {
		IFlowChartIconService service = (IFlowChartIconService) NCLocator.getInstance().lookup(IFlowChartIconService.class.getName());
		IFlowChartIconQueryService query = (IFlowChartIconQueryService) NCLocator.getInstance().lookup(IFlowChartIconQueryService.class.getName());
		String one = service.insertFlowChartIcon(icon("单", "IC", (byte) 1));
		// A single insert gives a 20-character key that starts with the icon's product id.
		assertTrue(one.startsWith("IC") && one.length() == 20);
		String[] many = service.insertFlowChartIconArray(new FlowchartIconVO[] { icon("甲", "GL", (byte) 2), icon("乙", null, (byte) 3, (byte) 4) });
		// The second icon in the batch has no product, yet its key also starts with GL, the first
		// icon's product. Both keys still differ.
		assertTrue(many[0].startsWith("GL") && many[1].startsWith("GL") && !many[0].equals(many[1]));

		FlowchartIconVO found = query.findFlowChartIconByPK(many[1]);
		assertEquals("乙", found.getName());
		assertArrayEquals(new byte[] { 3, 4 }, found.getIconBytes());
		// An unknown key gives null.
		assertNull(query.findFlowChartIconByPK("NOSUCHKEY"));

		FlowchartIconVO[] all = query.queryAllFlowChartIcons();
		assertEquals(3, all.length);
		for (FlowchartIconVO vo : all)
			assertTrue(vo.getIconBytes().length > 0);
		// queryAllNoContainIconBytes returns every row but leaves the byte content null.
		FlowchartIconVO[] bare = query.queryAllNoContainIconBytes();
		assertEquals(3, bare.length);
		for (FlowchartIconVO vo : bare)
			assertNull(vo.getIconBytes());

		// Unknown keys in the list are skipped, so three keys give two icons.
		FlowchartIconVO[] some = query.queryFlowChartIconsByPKs(new String[] { one, many[1], "NOSUCHKEY" });
		assertEquals(2, some.length);
		// A null list gives null, while an empty list gives an empty array. The same holds for an
		// empty batch insert.
		assertNull(query.queryFlowChartIconsByPKs(null));
		assertEquals(0, query.queryFlowChartIconsByPKs(new String[0]).length);
		assertEquals(0, service.insertFlowChartIconArray(new FlowchartIconVO[0]).length);
	}
}
