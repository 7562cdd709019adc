/*
 * Writes extra uiapi files into a fresh test server's module tree. It then checks that the parser
 * merges them with the files already shipped, mapping a node class and an interface to an
 * implementation class.
 */
package nc.bs.sf.menuext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;
import nc.vo.sf.menuext.FuncNodeApiInterfaceConfigInfo;

public class FunNodeApiInterfaceConfigParserTest {
	/**
	 * Started inside the test and stopped after it, so each test gets its own server.
	 */
	private ServerLauncher server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** Every module's uiapi files, at any depth, in their declared encoding; a file that does not parse is skipped. */
	@Test
	public void readsEveryModulesApisAndSkipsABadFile() throws Exception {
		server = TestServer.start();
		File uiapi = new File(server.getHome(), "modules/zz/META-INF/uiapi/sub");
		TestServer.write(new File(uiapi, "bad.xml"), "not xml");
		// an upper-case node, then an api outside any node
		TestServer.write(new File(uiapi, "more.XML"), "<uiapi><NODE nodeClass=\"a.B\"><api interface=\"a.I\">a.Impl</api></NODE>"
				+ "<api interface=\"a.J\">a.JImpl</api></uiapi>");
		Files.write(new File(uiapi, "wide.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-16\"?>"
				+ "<uiapi><node nodeClass=\"w.N\"><api interface=\"w.I\">w.Impl</api></node></uiapi>").getBytes("UTF-16"));
		FuncNodeApiInterfaceConfigInfo info = FunNodeApiInterfaceConfigParser.getInstance().getFuncNodeApiInterfaceConfigInfo();
		// A mapping from the shipped files still resolves, so the bad file did not stop the rest
		// from loading.
		assertEquals("nc.ui.uap.sf.HotKeyRegisterApi", info.getImplClassName("nc.ui.uap.sf.HotKeyRegisterUI", "nc.ui.uap.sf.IHotKeyRegisterApi"));
		assertEquals("a.Impl", info.getImplClassName("a.B", "a.I"));
		// An interface is found only under the node it was declared in.
		assertNull(info.getImplClassName("nc.ui.uap.sf.HotKeyRegisterUI", "a.I"));
		// An api declared outside any node is found with a null node class.
		assertEquals("a.JImpl", info.getImplClassName(null, "a.J"));
		assertEquals("w.Impl", info.getImplClassName("w.N", "w.I"));
	}
}
