/*
 * Takes one user through UserDMO on a fresh server: insert returns the generated key, then update,
 * lookups, delete, and a second delete that must throw SQLException. findNameByPrimaryKey returns
 * an array in the order of the keys asked for, with null for an unknown key. findUser works either
 * by corp and code, or by corp, code and plain password.
 */
package nc.bs.sm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.SQLException;

import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;
import nc.vo.framework.rsa.Encode;
import nc.vo.sm.UserVO;

public class UserDMOTest {
	@Test
	public void usersThroughTheUserServices() throws Exception {
		ServerLauncher server = TestServer.start();
		UserDMO dmo = new UserDMO();
		UserVO user = new UserVO();
		user.setCorpId("1001");
		user.setUserCode("c1");
		user.setUserName("One");
		// The password is stored encoded, yet findUser below is given the plain text: "secret"
		// matches and "wrong" gives null.
		user.setUserPassword(new Encode().encode("secret"));
		String id = dmo.insert(user);
		assertEquals("c1", dmo.findByPrimaryKey(id).getUserCode());

		user.setPrimaryKey(id);
		user.setUserName("Uno");
		dmo.update(user);
		UserVO[] names = dmo.findNameByPrimaryKey(new String[] { id, "nobody" });
		assertEquals("Uno", names[0].getUserName());
		assertNull(names[1]);
		assertEquals(id, dmo.findUser("1001", "c1").getPrimaryKey());
		assertEquals(id, dmo.findUser("1001", "c1", "secret").getPrimaryKey());
		assertNull(dmo.findUser("1001", "c1", "wrong"));

		dmo.delete(id);
		assertNull(dmo.findByPrimaryKey(id));
		try {
			dmo.delete(id);
			fail("no such user");
		} catch (SQLException e) {
		}
		server.stop();
	}
}
