/*
 * Checks that FlowImportDMO.importFromDir finds an export file in a subfolder of the given
 * directory and loads its icon, flow, flow node and navigation entry. An export is a
 * Java-serialized ArrayList of four arrays, written by export. The same export is imported twice,
 * first with the name "旧" through the String overload and then with "新" through the File overload.
 * Every query service must then return exactly one row carrying the second name, so a second
 * import with the same primary keys updates rows instead of adding them.
 */
package nc.bs.sm.flowdesktop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IBusiFlowDesktopQueryService;
import nc.itf.uap.sf.IFlowChartIconQueryService;
import nc.test.TestServer;
import nc.vo.sm.flowcharticon.FlowchartIconVO;
import nc.vo.sm.flowdesktop.BusiFlowNodesVO;
import nc.vo.sm.flowdesktop.BusiFlowVO;
import nc.vo.sm.flowdesktop.BusiNavigationVO;

public class FlowImportDMOTest {
	private ServerLauncher server;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** Writes an export of one flow with its icon, node and entry, all named name. */
	private static void export(File file, String name) throws Exception {
		FlowchartIconVO icon = new FlowchartIconVO("I1");
		icon.setName(name);
		icon.setIconBytes(new byte[] { 5 });
		BusiFlowVO flow = new BusiFlowVO();
		flow.setPk_busiworkflow("W1");
		flow.setName(name);
		flow.setWfchart(new byte[] { 6 });
		BusiFlowNodesVO node = new BusiFlowNodesVO("N1");
		node.setPk_busiworkflow("W1");
		node.setType(1);
		node.setNodeid("F1");
		BusiNavigationVO entry = new BusiNavigationVO("B1");
		entry.setName(name);
		entry.setType(2);
		entry.setIscustom("0");
		entry.setPk_busiworkflow("W1");
		// The arrays go in this order: icons, flows, nodes, navigation entries. The node and the
		// entry carry the workflow key W1 of the flow.
		ArrayList<Object> data = new ArrayList<Object>();
		data.add(new FlowchartIconVO[] { icon });
		data.add(new BusiFlowVO[] { flow });
		data.add(new BusiFlowNodesVO[] { node });
		data.add(new BusiNavigationVO[] { entry });
		// The export lies in the subfolder "po", which does not exist in a fresh temporary
		// directory, so it is created first.
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(data);
		}
	}

	@Test
	public void importsExportsUnderAFolderAndUpdatesOnASecondImport() throws Exception {
		File dir = Files.createTempDirectory("flows").toFile();
		File exp = new File(dir, "po/flow.exp");
		export(exp, "旧");
		new FlowImportDMO().importFromDir(dir.getPath());
		export(exp, "新");
		new FlowImportDMO().importFromDir(dir);

		IBusiFlowDesktopQueryService query = (IBusiFlowDesktopQueryService) NCLocator.getInstance().lookup(IBusiFlowDesktopQueryService.class.getName());
		BusiFlowVO[] flows = query.queryAllFlowVOs();
		// A single row of each kind shows that keys W1, N1, B1 and I1 were matched on the second
		// import.
		assertEquals(1, flows.length);
		assertEquals("新", flows[0].getName());
		// The flow chart bytes written into the export must come back unchanged from the database.
		assertArrayEquals(new byte[] { 6 }, flows[0].getWfchart());
		BusiFlowNodesVO[] nodes = query.queryAllFlowNodeVOs();
		assertEquals(1, nodes.length);
		assertEquals("F1", nodes[0].getNodeid());
		BusiNavigationVO[] entries = query.queryAllNavigationVOs();
		assertEquals(1, entries.length);
		assertEquals("新", entries[0].getName());
		assertEquals("W1", entries[0].getPk_busiworkflow());
		FlowchartIconVO[] icons = ((IFlowChartIconQueryService) NCLocator.getInstance().lookup(IFlowChartIconQueryService.class.getName())).queryAllFlowChartIcons();
		assertEquals(1, icons.length);
		assertEquals("新", icons[0].getName());
	}
}
