/*
 * Registers four sessions in design: u1 in corp 1001, u22 and u333 in corp 1002, and u4 marked as
 * not logged in. u1 then opens module 100201. ServerInfoTool reports the data sources, the
 * sessions (filtered by a corp label or grouped by one) and the modules each user has open.
 */
package nc.bs.sm.serverinfo;

import static nc.impl.uap.sf.ServiceProviderImplTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.impl.uap.sf.ServiceProviderImplTest;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.test.TestServer;
import nc.vo.sm.login.LoginSessBean;

public class ServerInfoToolTest {
	@Test
	public void sessionsAndModules() throws Exception {
		ServerLauncher server = TestServer.start();
		IServiceProviderSerivce env = (IServiceProviderSerivce) NCLocator.getInstance().lookup(IServiceProviderSerivce.class.getName());
		for (String user : new String[] { "u1:1001", "u22:1002", "u333:1002" })
			env.addLoginUser(login(user.split(":")[0], user.split(":")[1]));
		LoginSessBean notIn = login("u4", "1001");
		notIn.setLogin(false);
		env.addLoginUser(notIn);
		InvocationInfoProxy.getInstance().setUserDataSource("design");
		env.addUserModule(ServiceProviderImplTest.module("u1", "100201", "1001"));

		ServerInfoTool tool = ServerInfoTool.getInstance();
		assertArrayEquals(new String[] { "design" }, tool.getDsNames());
		// u4 was added with setLogin(false) and is not counted, which leaves 3 sessions.
		assertEquals(3, tool.getLoginSessBeans("design", null).length);
		// The corp filter is given as the label "corp 1001 ", with a trailing space, not as the
		// bare corp key.
		assertEquals("u1", tool.getLoginSessBeans("design", "corp 1001 ")[0].getUserId());
		Hashtable byCorp = tool.getLsbSortByCorp("design");
		assertEquals(2, byCorp.size());
		assertEquals(2, ((Vector) byCorp.get("corp 1002")).size());
		assertEquals("100201", tool.getOpenModules("design", "u1")[0].getFunCode());
		// u22 opened no module, so the result is an empty array rather than null.
		assertEquals(0, tool.getOpenModules("design", "u22").length);
		server.stop();
	}
}
