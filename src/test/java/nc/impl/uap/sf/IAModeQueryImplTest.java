/*
 * Tests the identity authentication mode query service on a fresh server. It first writes user u9,
 * with code c9 in corp 1001, and that user's mode ncca straight into the design data source. Modes
 * are read by user code, corp and data source, then by user id once the invocation's user data
 * source is set. The NCCA helpers then map user ids and codes to user codes.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;

import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IIAModeQueryService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.BusinessException;

public class IAModeQueryImplTest {
	@Test
	public void modesOfUsers() throws Exception {
		ServerLauncher server = TestServer.start();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			stmt.execute("insert into sm_user (cuserid, pk_corp, user_code, user_name) values ('u9', '1001', 'c9', 'Nine')");
			stmt.execute("insert into sm_user_iamode values ('u9', 'ncca')");
		}
		IIAModeQueryService service = (IIAModeQueryService) NCLocator.getInstance().lookup(IIAModeQueryService.class.getName());
		// The two configured mode names come back in this order.
		assertArrayEquals(new String[] { "password", "CA certificate" }, service.getAllIAConfVONames());
		assertEquals(2, service.getAllIAConfVOs().length);

		// root and admin get the password mode. c9 gets ncca in corp 1001 but null in corp 1002,
		// where no such user exists.
		assertEquals("password", service.getIAConfByuser("root", "", "", "0000").getCode());
		assertEquals("password", service.getIAConfByuser("admin", "0001", "design", "design").getCode());
		assertEquals("ncca", service.getIAConfByuser("c9", "1001", "design", "design").getCode());
		assertNull(service.getIAConfByuser("c9", "1002", "design", "design"));

		// Sets the data source used by the calls below, which pass only a user id.
		InvocationInfoProxy.getInstance().setUserDataSource("design");
		assertEquals("password", service.getIAConfByUser("admin").getCode());
		assertEquals("ncca", service.getIAConfByUser("u9").getCode());

		assertEquals(Collections.singletonMap("userIDMode", "usercode"), service.getNCCAContext());
		// u9 maps to its user code c9, and admin maps to admin.
		assertEquals("c9", service.getNCCAUserID("u9"));
		assertEquals("admin", service.getNCCAUserID("admin"));
		assertEquals("c9", service.getNCCAUserIDByCodeAndPkcorp("c9", "1001"));
		// An unknown user id throws BusinessException.
		try {
			service.getNCCAUserID("nobody");
			fail("unknown user");
		} catch (BusinessException e) {
		}
		server.stop();
	}
}
