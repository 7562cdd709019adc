/*
 * Tests licence usage and user detail queries. A product user added through the service provider
 * shows up under its module in getAllUserAuth. getUserDetail fills in code, name and client IP for
 * each user entry according to its data source.
 */
package nc.impl.uap.sf;

import static nc.impl.uap.sf.ServiceProviderImplTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Vector;

import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.itf.uap.sf.IUserAuthQueryService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.sm.UserVO;
import nc.vo.sm.userauth.UserAndDSNameVO;
import nc.vo.sm.userauth.UserAuthVO;

public class UserAuthQueryImplTest {
	/**
	 * Builds the untyped Vector the service takes: one entry per id, each holding a user with only
	 * its primary key set.
	 */
	private static Vector users(String ds, String... ids) {
		Vector v = new Vector();
		for (String id : ids) {
			UserVO user = new UserVO();
			user.setPrimaryKey(id);
			UserAndDSNameVO vo = new UserAndDSNameVO();
			vo.setDSName(ds);
			vo.setUser(user);
			v.add(vo);
		}
		return v;
	}

	@Test
	public void licenceUsageAndUserDetails() throws Exception {
		ServerLauncher server = TestServer.start();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design")) {
			// These rows in the design data source supply the codes and names that getUserDetail
			// is expected to return.
			con.createStatement().execute("insert into sm_user (cuserid, pk_corp, user_code, user_name) values ('u9', '1001', 'c9', 'Nine'), ('u8', '1001', 'c8', 'Eight')");
		}
		IUserAuthQueryService service = (IUserAuthQueryService) NCLocator.getInstance().lookup(IUserAuthQueryService.class.getName());
		IServiceProviderSerivce env = (IServiceProviderSerivce) NCLocator.getInstance().lookup(IServiceProviderSerivce.class.getName());
		env.addProductUser("20", "u9", "design");
		UserAuthVO[] auths = service.getAllUserAuth();
		assertEquals(1, auths.length);
		assertEquals("20", auths[0].getModulCode());
		// Module 20 is expected with one listed user but an auth number of 0.
		assertEquals(0, auths[0].getAuthNum());
		UserAndDSNameVO user = (UserAndDSNameVO) auths[0].getUsers().get(0);
		assertEquals("design/u9", user.getDSName() + "/" + user.getUser().getPrimaryKey());

		// u9 and admin are logged in and are expected with client IPs, while u8 is not logged in
		// and its IP is expected to be empty.
		env.addLoginUser(login("u9", "1001"));
		env.addLoginUser(login("admin", "0001"));
		Vector in = users("design", "u9", "admin", "u8");
		// An entry with an empty data source name: the expected text shows its id, root, as both
		// code and name, and shows it first.
		in.addAll(users("", "root"));
		StringBuilder text = new StringBuilder();
		for (Object o : service.getUserDetail(in)) {
			UserAndDSNameVO vo = (UserAndDSNameVO) o;
			text.append(vo.getDSName() + ":" + vo.getUser().getUserCode() + ":" + vo.getUser().getUserName() + ":" + vo.getClientIP() + " ");
		}
		// The design users are expected in the order given. admin gets code and name admin
		// although no sm_user row for it is inserted here.
		assertEquals(":root:root: design:c9:Nine:10.0.0.2 design:admin:admin:10.0.0.5 design:c8:Eight: ", text.toString());

		// An unknown data source name is expected to make the call throw SystemFrameworkException.
		for (Vector bad : new Vector[] { users("nosuchds", "u9") }) {
			try {
				service.getUserDetail(bad);
				fail("an unknown data source");
			} catch (SystemFrameworkException e) {
			}
		}
		server.stop();
	}
}
