/*
 * Seeds two sm_user rows in design and checks which user FindUserUtil.findUser returns for an
 * account code and a user code. In account "0000" only root is found, and it carries the encoded
 * empty password. In design, "admin" resolves to a built-in administrator, an ordinary code is
 * read from the table, and root is not found. An unknown account code throws
 * SystemFrameworkException.
 */
package nc.bs.sm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Connection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.lang.UFDate;
import nc.vo.sm.UserVO;

public class FindUserUtilTest {
	private static ServerLauncher server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design")) {
			// Row u2 has the user code admin, so the lookup below has a database row to compete
			// with.
			con.createStatement().execute("insert into sm_user values ('u1', '1001', 'u1', 'User one', 'x'), ('u2', '1001', 'admin', 'Db admin', 'y')");
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void findsSystemAdminThenAccountAdminThenDatabaseUser() throws Exception {
		UserVO root = FindUserUtil.findUser("0000", "root");
		assertEquals("root", root.getPrimaryKey());
		assertEquals(new Encode().encode(""), root.getUserPassword());
		// root exists in account 0000, but admin does not.
		assertNull(FindUserUtil.findUser("0000", "admin"));

		// The returned key is "admin", not "u2", so the account administrator is chosen before the
		// table row. Its disable date is 2099-12-31.
		UserVO admin = FindUserUtil.findUser("design", "admin");
		assertEquals("admin", admin.getPrimaryKey());
		assertEquals(new UFDate("2099-12-31"), admin.getDisableDate());

		UserVO u1 = FindUserUtil.findUser("design", "u1");
		assertEquals("u1", u1.getPrimaryKey());
		assertEquals("User one", u1.getUserName());
		assertNull(FindUserUtil.findUser("design", "root"));
	}

	@Test
	public void refusesAnUnknownAccount() throws Exception {
		try {
			FindUserUtil.findUser("none", "root");
			fail();
		} catch (SystemFrameworkException e) {
			// The message ends with the account code that could not be found.
			assertEquals("账套编码有误,找不到账套:none", e.getMessage());
		}
	}
}
