/*
 * Tests the service that links a user in a corp to a clerk, together with its query side, on a new
 * server per test. Rows are read back as sorted user/corp/clerk strings, so the asserts do not
 * depend on row order.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IUserAndClerkQueryService;
import nc.itf.uap.sf.IUserAndClerkService;
import nc.test.TestServer;
import nc.vo.sm.user.UserAndClerkVO;
import nc.vo.sm.user.UserAndCorpVO;

public class UserAndClerkImplTest {
	private ServerLauncher server;

	private IUserAndClerkService service;

	private IUserAndClerkQueryService query;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (IUserAndClerkService) NCLocator.getInstance().lookup(IUserAndClerkService.class.getName());
		query = (IUserAndClerkQueryService) NCLocator.getInstance().lookup(IUserAndClerkQueryService.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Returns the key the service gives the new link, which linksUpdatesAndFinds compares with the
	 * found row's primary key.
	 */
	private String link(String user, String corp, String clerk) throws Exception {
		UserAndClerkVO vo = new UserAndClerkVO();
		vo.setUserid(user);
		vo.setPk_corp(corp);
		vo.setPk_psndoc(clerk);
		return service.insertUserAndClerk(vo);
	}

	private static UserAndCorpVO pair(String user, String corp) {
		UserAndCorpVO vo = new UserAndCorpVO();
		vo.setUserid(user);
		vo.setPk_corp(corp);
		return vo;
	}

	/**
	 * Sorting lets the arrays be compared with fixed expected lists. A null entry throws a
	 * NullPointerException when its getter is called.
	 */
	private String[] users(UserAndClerkVO[] vos) {
		String[] users = new String[vos.length];
		for (int i = 0; i < vos.length; i++)
			users[i] = vos[i].getUserid() + "/" + vos[i].getPk_corp() + "/" + vos[i].getPk_psndoc();
		Arrays.sort(users);
		return users;
	}

	@Test
	public void linksUpdatesAndFinds() throws Exception {
		link("u1", "1001", "p1");
		link("u1", "1002", "p1");
		String key = link("u2", "1001", "p2");
		// Only u1's link in 1002 moves to clerk p3. The 1001 link keeps p1, as the later asserts
		// show.
		service.updateUserAndClerk("u1", "1002", "p3");

		UserAndClerkVO found = query.findByUserCorp("u2", "1001");
		assertEquals(Arrays.asList("u2/1001/p2"), Arrays.asList(users(new UserAndClerkVO[] { found })));
		assertEquals(key, found.getPrimaryKey());
		assertNull(query.findByUserCorp("u2", "1002"));
		assertEquals(Arrays.asList("u1/1001/p1", "u1/1002/p3"), Arrays.asList(users(new UserAndClerkVO[] { query.findByUserCorp("u1", "1001"), query.findByUserCorp("u1", "1002") })));
		// After the update, only u1's 1001 link still points at p1.
		assertEquals(Arrays.asList("u1/1001/p1"), Arrays.asList(users(query.queryByClerkId("p1"))));
		assertEquals(Arrays.asList("u1/1001/p1", "u2/1001/p2"), Arrays.asList(users(query.queryUserAndClerkAll("1001"))));
		// A null corp is expected to return the links of every corp, three here.
		assertEquals(3, query.queryUserAndClerkAll(null).length);
		assertNull(query.findByUserID("u9"));
	}

	@Test
	public void deletesByUserByUserAndCorpAndByPairs() throws Exception {
		link("u1", "1001", "p1");
		link("u1", "1002", "p1");
		link("u2", "1001", "p2");
		link("u2", "1002", "p2");
		link("u3", "1001", "p3");
		link("u3", "1002", "p3");
		service.deleteByUserCorp("u1", "1001");
		// With the 1001 link deleted, u1 has exactly one link left, which is the one findByUserID
		// returns.
		assertEquals(Arrays.asList("u1/1002/p1"), Arrays.asList(users(new UserAndClerkVO[] { query.findByUserID("u1") })));
		// Each pair removes only that user's link in that corp: u2 keeps 1002 and u3 keeps 1001.
		service.deleteByUserAndCorps(new UserAndCorpVO[] { pair("u2", "1001"), pair("u3", "1002") });
		assertEquals(Arrays.asList("u1/1002/p1", "u2/1002/p2", "u3/1001/p3"), Arrays.asList(users(query.queryUserAndClerkAll(null))));
		// Removes every remaining link of u2, whatever its corp.
		service.deleteUserAndClerk("u2");
		assertEquals(Arrays.asList("u1/1002/p1", "u3/1001/p3"), Arrays.asList(users(query.queryUserAndClerkAll(null))));
	}
}
