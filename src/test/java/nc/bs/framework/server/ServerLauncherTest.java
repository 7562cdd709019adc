/*
 * Starts one test server for the whole class and checks it end to end. The server must serve HTTP
 * on loopback at a port other than 8080, an empty database must get its tables, and the service
 * locator must resolve a registered interface and refuse an unknown name. Every test shares the
 * server started in start and stopped in stop.
 */
package nc.bs.framework.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.exception.ComponentException;
import nc.impl.uap.sf.HotKeyRegisterImpl;
import nc.itf.uap.sf.IHotKeyRegisterService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;

public class ServerLauncherTest {
	private static ServerLauncher server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void answersHttpOnAFreePort() throws Exception {
		// Requires a loopback URL with an explicit port and rejects port 8080.
		assertTrue(server.getURL().matches("http://127\\.0\\.0\\.1:\\d+/") && !server.getURL().contains(":8080/"));
		HttpURLConnection con = (HttpURLConnection) new URL(server.getURL() + "service/none").openConnection();
		// A request for an unknown service path must get 404, which proves the server answers at
		// all.
		assertEquals(404, con.getResponseCode());
	}

	@Test
	public void createsTheTablesInAnEmptyDatabase() throws Exception {
		assertTrue(new File(server.getHome(), "data/design.mv.db").exists());
		try (Connection con = DataSourceCenter.getInstance().getConnection("design");
				ResultSet rs = con.createStatement().executeQuery("select count(*) from pub_hotkeyRegister")) {
			assertTrue(rs.next());
			// The table exists and holds no rows in a fresh database.
			assertEquals(0, rs.getInt(1));
		}
	}

	@Test
	public void locatorHandsOutTheRegisteredService() {
		Object service = NCLocator.getInstance().lookup(IHotKeyRegisterService.class.getName());
		assertTrue(service instanceof HotKeyRegisterImpl);
		// Lookup by name and lookup by class must return the very same instance.
		assertSame(service, NCLocator.getInstance().lookup(IHotKeyRegisterService.class));
	}

	@Test(expected = ComponentException.class)
	public void anUnregisteredNameIsRefused() {
		NCLocator.getInstance().lookup("nc.itf.NoSuchService");
	}
}
