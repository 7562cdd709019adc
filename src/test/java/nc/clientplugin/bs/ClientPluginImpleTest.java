/*
 * Writes two extra .plugin files under extplugins/sub and checks how
 * IClientPluginService.getAllPlugins groups every plugin found by type. These files sit beside a
 * module plugin and an extplugins plugin that this test does not write. The same grouping is then
 * read through PluginRegisterCenter.
 */
package nc.clientplugin.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.clientplugin.vo.PluginInfo;
import nc.test.TestServer;

public class ClientPluginImpleTest {
	private ServerLauncher server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** Module plugins, then extplugins, by type; a blank type and a file that does not parse are left out. */
	@Test
	public void groupsThePluginsOfBothFoldersByType() throws Exception {
		server = TestServer.start();
		File ext = new File(server.getHome(), "extplugins/sub");
		// The <plugin> element is never closed, so the file does not parse and type "bad" must not
		// be registered.
		TestServer.write(new File(ext, "bad.plugin"), "<plugins><plugin type=\"bad\"></plugins>");
		// The upper-case .PLUGIN extension is still picked up. The plugin whose type is a single
		// space is dropped, while the menu plugin mixes text and a child element.
		TestServer.write(new File(ext, "More.PLUGIN"), "<plugins><plugin type=\" \"><x/></plugin>"
				+ "<plugin type=\"menu\">a<b k=\"v\">c</b></plugin></plugins>");
		IClientPluginService service = (IClientPluginService) NCLocator.getInstance().lookup(IClientPluginService.class.getName());
		Map<String, List<PluginInfo>> all = service.getAllPlugins();
		// After the dropped entries, exactly two types remain.
		assertEquals(Arrays.asList("login", "menu"), Arrays.asList(all.keySet().stream().sorted().toArray()));

		List<PluginInfo> login = all.get("login");
		// The module plugin comes first and has only the client scope; the extplugins one follows
		// with client and web.
		assertEquals("/modules/uap/META-INF/clientplugins/uap.plugin", login.get(0).getLocalFilePath());
		assertEquals(Arrays.asList("client"), login.get(0).getScopes());
		assertEquals("/extplugins/ext.plugin", login.get(1).getLocalFilePath());
		assertEquals(Arrays.asList("client", "web"), login.get(1).getScopes());
		Element root = login.get(1).getRoot();
		assertEquals("login", root.getAttribute("type"));
		assertEquals("nc.ui.uap.sf.ExtLoginPlugin", root.getElementsByTagName("class").item(0).getTextContent());

		PluginInfo menu = PluginRegisterCenter.getInstance().getPlugins("menu").get(0);
		assertEquals("/extplugins/sub/More.PLUGIN", menu.getLocalFilePath());
		assertEquals("menu", menu.getRoot().getAttribute("type"));
		assertEquals("v", ((Element) menu.getRoot().getElementsByTagName("b").item(0)).getAttribute("k"));
		// getTextContent joins the text of the root and its descendants, so "a" and "c" give "ac".
		assertEquals("ac", menu.getRoot().getTextContent());
		// A type that was never registered gives null, not an empty list.
		assertNull(PluginRegisterCenter.getInstance().getPlugins("bad"));
	}
}
