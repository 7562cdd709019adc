package nc.bs.sm.login;

import static org.junit.Assert.assertNull;

import java.rmi.RemoteException;

import org.junit.After;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;

public class InitLoginTest {
	private ServerLauncher server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** An unknown corp gives null; a data source the server does not have is an error, not "no corp". */
	@Test(expected = RemoteException.class)
	public void aFailedCorpLookupIsAnError() throws Exception {
		server = TestServer.start();
		assertNull(new InitLogin().fetchCorpVO("none", "design"));
		new InitLogin().fetchCorpVO("1001", "other");
	}
}
