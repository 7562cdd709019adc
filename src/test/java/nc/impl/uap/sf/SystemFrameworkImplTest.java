/*
 * Checks the desktop listener class names that the system framework service gathers from the
 * module directories of a fresh server home. One module gets a desktop.xml with a listener, an
 * empty impl and then a logout listener. Another module has no desktop file.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.ISystemFrameworkService;
import nc.test.TestServer;
import nc.vo.sm.cmenu.DesktopListenerConfigVO;

public class SystemFrameworkImplTest {
	@Test
	public void listsTheListenersOfEveryModuleAndSkipsTheRestOfABrokenOne() throws Exception {
		ServerLauncher server = TestServer.start();
		try {
			TestServer.write(new File(server.getHome(), "modules/broken/META-INF/desktop/desktop.xml"),
					"<desktop><desktoplistener><impl>a.First</impl><impl/></desktoplistener>"
							+ "<logoutdesktoplistener><impl>a.Logout</impl></logoutdesktoplistener></desktop>");
			// This module has no META-INF/desktop/desktop.xml, and the expected lists show that it
			// adds no names and does not make the lookup fail.
			new File(server.getHome(), "modules/none").mkdirs();
			ISystemFrameworkService service = (ISystemFrameworkService) NCLocator.getInstance().lookup(ISystemFrameworkService.class.getName());
			DesktopListenerConfigVO vo = service.getDesktopListenerConfigVO();
			// Compared as sets because the test does not fix the order of the names.
			assertEquals(new TreeSet<String>(Arrays.asList("a.First", "nc.ui.sm.desktop.DesktopListener")),
					new TreeSet<String>(Arrays.asList(vo.getDesktopListenerClsNames())));
			// a.Logout sits after the empty impl in the same file, but only this name is expected,
			// so the rest of that file is skipped.
			assertEquals(Arrays.asList("nc.ui.sm.desktop.LogoutDesktopListener"), Arrays.asList(vo.getLogoutDesktopListenerClsNames()));
		} finally {
			server.stop();
		}
	}
}
