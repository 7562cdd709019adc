/*
 * Shortens claimingInterval to 1 in systemconfig.xml after startup and logs in two users. It then
 * polls for up to 15 seconds, sleeping 300 ms between passes, until the session sweeper removes
 * u2. u1 is checked on every pass and must stay online the whole time, while u2 is never checked.
 */
package nc.bs.sm.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.impl.uap.sf.ServiceProviderImplTest;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.test.TestServer;

public class CheckSessionThreadTest {
	@Test
	public void sweeperDropsAUserThatStoppedClaiming() throws Exception {
		ServerLauncher server = TestServer.start();
		TestServer.write(new File(server.getHome(), "ierp/bin/systemconfig.xml"), "<systemconfig><claimingInterval>1</claimingInterval></systemconfig>");
		IServiceProviderSerivce env = (IServiceProviderSerivce) NCLocator.getInstance().lookup(IServiceProviderSerivce.class.getName());
		env.addLoginUser(ServiceProviderImplTest.login("u1", "1001"));
		env.addLoginUser(ServiceProviderImplTest.login("u2", "1001"));
		// The loop reads this map on each pass, so it has to show the sweeper's removals without
		// being fetched again.
		Map users = env.getServerEnv("design").getLoginUsers();
		// The deadline bounds the wait: if the sweeper never runs, the assertion after the loop
		// fails instead of the test hanging.
		long end = System.currentTimeMillis() + 15000;
		while (users.containsKey("u2") && System.currentTimeMillis() < end) {
			assertTrue(env.checkUserOnline("design", "u1"));
			Thread.sleep(300);
		}
		assertFalse(users.containsKey("u2"));
		assertTrue(env.checkUserOnline("design", "u1"));
		server.stop();
	}
}
