package nc.bs.sf.menuext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;
import nc.vo.sf.menuext.FuncMenuExtConfigInfo;

public class MenuExtParserTest {
	private ServerLauncher server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** A file that does not parse fails the call and the next call reads the file again. */
	@Test
	public void readsExtensionsByNodeClassOrFunctionCode() throws Exception {
		server = TestServer.start();
		File file = new File(server.getHome(), "ierp/ext/funcMenuExtConfig.xml");
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		TestServer.write(file, "<funcMenuExtConfig>");
		try {
			MenuExtParser.getInstance();
			fail();
		} catch (Exception expected) {
		}
		// in UTF-16: a node class given as child text, then a lower-case entry with a node class and one without
		Files.write(file.toPath(), text.replace("UTF-8", "UTF-16").replace("</funcMenuExtConfig>", "<funcMenuExt funCode=\"1\">\n <nodeclass>x.N</nodeclass>"
				+ "<extclass>x.E</extclass></funcMenuExt>\n<funcmenuext nodeClass=\"y.N\"><extclass>y.E</extclass></funcmenuext>"
				+ "<funcmenuext funCode=\"2\"><extclass>z.E</extclass></funcmenuext></funcMenuExtConfig>").getBytes("UTF-16"));
		FuncMenuExtConfigInfo info = MenuExtParser.getInstance().getFuncMenuExtConfigInfo();
		assertArrayEquals(new String[] { "nc.ui.uap.sf.HotKeyRegisterMenuExt" }, info.getExtClasses("nc.ui.uap.sf.HotKeyRegisterUI"));
		assertArrayEquals(new String[] { "nc.ui.uap.sf.OperateLogMenuExt" }, info.getExtClasses("101015"));
		assertArrayEquals(new String[] { "x.E" }, info.getExtClasses("x.N"));
		assertArrayEquals(new String[] { "y.E" }, info.getExtClasses("y.N"));
		assertArrayEquals(new String[] { "z.E" }, info.getExtClasses("2"));
	}
}
