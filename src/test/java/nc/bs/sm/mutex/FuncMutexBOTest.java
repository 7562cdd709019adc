package nc.bs.sm.mutex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.impl.uap.sf.ServiceProviderImplTest;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.sm.user.UserPowerVO;

public class FuncMutexBOTest {
	@Test
	public void holderOfAConflictingNode() throws Exception {
		ServerLauncher server = TestServer.start();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			stmt.execute("insert into sm_user (cuserid, pk_corp, user_code, user_name) values ('u9', '1001', 'c9', 'Nine')");
		}
		InvocationInfoProxy.getInstance().setUserDataSource("design");
		FuncMutexBO bo = new FuncMutexBO();
		assertNull(bo.isMutex("1001", "100202"));

		IServiceProviderSerivce env = (IServiceProviderSerivce) NCLocator.getInstance().lookup(IServiceProviderSerivce.class.getName());
		env.addUserModule(ServiceProviderImplTest.module("u9", "100201", "1001"));
		for (String code : new String[] { "100202", "100399" }) {
			UserPowerVO holder = bo.isMutex("1001", code);
			assertEquals("100201/Nine/node 100201", holder.getFunCode() + "/" + holder.getUserId() + "/" + holder.getFunName());
		}
		assertNull(bo.isMutex("1002", "100202"));
		assertNull(bo.isMutex("1001", "100101"));
		server.stop();
	}
}
