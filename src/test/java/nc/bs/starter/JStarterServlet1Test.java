/*
 * Fetches JStarterServlet1 over HTTP and reads the Java-serialized MyAppletStub it sends back. The
 * tests check the start parameters: the codebase is the server URL, the key appears as LOGINKEY,
 * and there are the account, UI type, canonical server home and current server time. A blank key
 * leaves LOGINKEY out.
 */
package nc.bs.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ObjectInputStream;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;
import nc.vo.starter.MyAppletStub;

public class JStarterServlet1Test {
	private static ServerLauncher server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static MyAppletStub get(String query) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new URL(server.getURL() + "service/JStarterServlet1" + query).openStream())) {
			return (MyAppletStub) in.readObject();
		}
	}

	@Test
	public void givesTheStartParametersWithTheKey() throws Exception {
		MyAppletStub stub = get("?key=k1&isClientCacheCode=N");
		assertEquals(server.getURL(), stub.getCodeBase());
		assertEquals("k1", stub.getParameter("LOGINKEY"));
		assertEquals("N", stub.getParameter("isClientCacheCode"));
		assertEquals("design", stub.getParameter("ACCOUNT"));
		assertEquals("0", stub.getParameter("LoginUIType"));
		assertEquals(server.getHome().getCanonicalPath(), stub.getParameter("SERVER_WORKINGDIR"));
		// SERVERTIME is formatted as year-month-day hours:minutes:seconds.
		assertTrue(stub.getParameter("SERVERTIME").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void leavesOutABlankKey() throws Exception {
		MyAppletStub stub = get("?key=%20");
		assertNull(stub.getParameter("LOGINKEY"));
		// isClientCacheCode is not in this query and comes back as Y.
		assertEquals("Y", stub.getParameter("isClientCacheCode"));
	}
}
