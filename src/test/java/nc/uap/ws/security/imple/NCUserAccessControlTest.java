/*
 * Checks that the located access controller throws for neither a real subject with a service name
 * nor null arguments.
 */
package nc.uap.ws.security.imple;

import javax.security.auth.Subject;

import org.junit.After;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.uap.ws.security.IAccessController;
import nc.test.TestServer;

public class NCUserAccessControlTest {
	private ServerLauncher server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void letsEveryCallThrough() throws Exception {
		// The server starts inside the test, and stop in the After method shuts it down.
		server = TestServer.start();
		IAccessController controller = (IAccessController) NCLocator.getInstance().lookup(IAccessController.class.getName());
		controller.checkPermission(new Subject(), "IWsQueryService");
		controller.checkPermission(null, null);
	}
}
