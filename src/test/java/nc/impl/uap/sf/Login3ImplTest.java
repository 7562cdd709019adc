/*
 * Checks the login service's account and company lookups against rows written once, for the whole
 * class, into the design data source. start boots the test server, then inserts two users with
 * encoded passwords, five companies and the user-to-company role links, and only then looks up the
 * service that every test shares. stop shuts the server down after the last test. The helpers turn
 * the returned objects into strings, so each test can compare whole arrays in their returned
 * order.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.ILogin3Service;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.bd.CorpVO;
import nc.vo.framework.rsa.Encode;
import nc.vo.sm.config.Account;

public class Login3ImplTest {
	/**
	 * Static because setup runs once per class, so no test may change the inserted rows without
	 * changing what the others see.
	 */
	private static ServerLauncher server;

	private static ILogin3Service service;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
		// The passwords are stored through Encode, so the tests pass the plain values "pw" and
		// "gp" to the service.
		Encode e = new Encode();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement st = con.createStatement()) {
			st.execute("insert into sm_user values ('u1', '1001', 'u1', 'User one', '" + e.encode("pw") + "'),"
					+ " ('g1', '0001', 'g1', 'Group user', '" + e.encode("gp") + "')");
			// The five companies differ in their last two columns, and their names say which case
			// each one stands for.
			st.execute("insert into bd_corp values ('1001', '01', 'A', null, 'Y'), ('1002', '02', 'B', 'N', 'Y'),"
					+ " ('1003', '03', 'Sealed', 'Y', 'Y'), ('1004', '04', 'No account', null, 'N'), ('1005', '05', 'No role', null, 'Y')");
			// u1 gets four roles in unsorted order, so the expected result for u1, 1001 then 1002,
			// shows both the sort by key and that 1003 and 1004 are dropped; g1 holds only 1002.
			st.execute("insert into sm_user_role values ('u1', '1002'), ('u1', '1001'), ('u1', '1003'), ('u1', '1004'), ('g1', '1002')");
		}
		service = (ILogin3Service) NCLocator.getInstance().lookup(ILogin3Service.class.getName());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Reduces each company to its key and adds the unit name only for 0001, so a group entry named
	 * UPP1005-000005 becomes "0001 UPP1005-000005" while 1002 stays "1002".
	 */
	private static String[] corps(CorpVO[] corps) {
		String[] s = new String[corps.length];
		for (int i = 0; i < corps.length; i++)
			s[i] = corps[i].getPk_corp() + (corps[i].getPk_corp().equals("0001") ? " " + corps[i].getUnitname() : "");
		return s;
	}

	/**
	 * Maps the accounts a user and password validate against to their account codes.
	 */
	private static String[] accounts(String userCode, String psw) throws Exception {
		Account[] accounts = service.getValidateAccountVOs(userCode, psw);
		String[] s = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++)
			s[i] = accounts[i].getAccountCode();
		return s;
	}

	@Test
	public void accountsWhereTheUserAndPasswordAreFound() throws Exception {
		// root and admin both use an empty password but get different accounts.
		assertArrayEquals(new String[] { "0000" }, accounts("root", ""));
		assertArrayEquals(new String[] { "design" }, accounts("admin", ""));
		assertArrayEquals(new String[] { "design" }, accounts("u1", "pw"));
		// A wrong password yields an empty array, not an exception, for a stored user and for a
		// built-in one alike.
		assertArrayEquals(new String[0], accounts("u1", "bad"));
		assertArrayEquals(new String[0], accounts("root", "bad"));
	}

	@Test
	public void corpsWithAnAccountWhereTheUserHasARole() throws Exception {
		assertArrayEquals(new String[] { "1001", "1002" }, corps(service.getValidateCorp("design", "u1", "pw")));
		assertArrayEquals(new String[0], corps(service.getValidateCorp("design", "u1", "bad")));
		// g1 holds a role only in 1002, yet the group entry 0001 is expected first.
		assertArrayEquals(new String[] { "0001 UPP1005-000005", "1002" }, corps(service.getValidateCorp("design", "g1", "gp")));
		assertArrayEquals(new String[] { "0001 UPP1005-000011" }, corps(service.getValidateCorp("design", "admin", "")));
		// A wrong password again gives an empty array rather than an error.
		assertEquals(0, service.getValidateCorp("design", "admin", "bad").length);
	}

	@Test
	public void corpsByUserId() throws Exception {
		// The lookup by user id skips the password and is expected to return exactly what the
		// password path returns for the same user.
		assertArrayEquals(new String[] { "1001", "1002" }, corps(service.getValidateCorpByUserId("design", "u1")));
		assertArrayEquals(new String[] { "0001 UPP1005-000005", "1002" }, corps(service.getValidateCorpByUserId("design", "g1")));
		assertArrayEquals(new String[] { "0001 UPP1005-000011" }, corps(service.getValidateCorpByUserId("design", "admin")));
	}
}
