/*
 * Tests the service that keeps an owner's named groups and their members, with member rows in
 * pub_wf_groupmember. Start seeds three users of corp 1001 in the design data source. The tests
 * insert groups through the service and compare members as sorted code/name/corp/type strings.
 */
package nc.impl.uap.troopservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.troopservice.ITroopService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.ui.pub.usergroup.UserTroopVO;
import nc.vo.uap.pf.OrganizeUnit;

public class TroopServiceImplTest {
	private static final String OWNER = "1001AA1000000000000O";

	private ServerLauncher server;

	private ITroopService service;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (ITroopService) NCLocator.getInstance().lookup(ITroopService.class.getName());
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement st = con.createStatement()) {
			for (int i = 1; i <= 3; i++)
				st.executeUpdate("insert into sm_user(cuserid, pk_corp, user_code, user_name) values('" + user(i) + "', '1001', 'c" + i + "', 'n" + i + "')");
		}
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * For example, 2 gives 1001AA1000000000002U, twenty characters in the same form as OWNER.
	 */
	private static String user(int i) {
		return "1001AA100000000000" + i + "U";
	}

	/**
	 * Members carry only the user key, and the expected strings show code, name, corp and type
	 * filled in on reading. An empty users list gives an empty array, not null.
	 */
	private static UserTroopVO troop(String owner, String name, int... users) {
		UserTroopVO vo = new UserTroopVO();
		vo.setOwner(owner);
		vo.setGroupname(name);
		OrganizeUnit[] units = new OrganizeUnit[users.length];
		for (int i = 0; i < users.length; i++) {
			units[i] = new OrganizeUnit();
			units[i].setPk(user(users[i]));
		}
		vo.setGroupMembers(units);
		return vo;
	}

	/** "code/name/corp/type" of each unit, sorted; null for none. */
	private static List<String> members(OrganizeUnit[] units) {
		if (units == null)
			return null;
		List<String> list = new ArrayList<String>();
		for (OrganizeUnit u : units) {
			assertTrue(u.getPk().startsWith("1001AA1"));
			list.add(u.getCode() + "/" + u.getName() + "/" + u.getPkCorp() + "/" + u.getOrgUnitType());
		}
		// A null comparator sorts the strings in their natural order.
		list.sort(null);
		return list;
	}

	private static int memberRows() throws Exception {
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select count(*) from pub_wf_groupmember")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void insertsAndReadsTheOwnersTroopsWithTheirMembers() throws Exception {
		String a = service.insertTroop(troop(OWNER, "A", 1, 2));
		service.insertTroop(troop(OWNER, "B", 3));
		service.insertTroop(troop(OWNER, "C"));
		// Group D belongs to user 1, so getAllTroop(OWNER) is expected to return only A, B and C.
		service.insertTroop(troop(user(1), "D", 1));

		List<UserTroopVO> troops = service.getAllTroop(OWNER);
		troops.sort((x, y) -> x.getGroupname().compareTo(y.getGroupname()));
		assertEquals(3, troops.size());
		assertEquals(a, troops.get(0).getPk_group());
		assertEquals(Arrays.asList("c1/n1/1001/1", "c2/n2/1001/1"), members(troops.get(0).getGroupMembers()));
		assertEquals(Arrays.asList("c3/n3/1001/1"), members(troops.get(1).getGroupMembers()));
		// C was inserted with an empty member array and reads back with null members.
		assertNull(troops.get(2).getGroupMembers());

		assertEquals(Arrays.asList("c1/n1/1001/1", "c2/n2/1001/1"), members(service.getTroopMember(a)));
		// A blank key and an unknown key both give null.
		assertNull(service.getTroopMember(" "));
		assertNull(service.getTroopMember("no such troop"));
	}

	@Test
	public void updateReplacesTheMembersAndDeleteRemovesTheTroop() throws Exception {
		UserTroopVO a = troop(OWNER, "A", 1, 2);
		String pk = service.insertTroop(a);
		a.setGroupname("A2");
		// Borrows the single-member array of a throwaway group to replace A's members with user 3.
		a.setGroupMembers(troop(OWNER, null, 3).getGroupMembers());
		assertEquals(pk, service.updateTroop(a));
		assertEquals("A2", service.getAllTroop(OWNER).get(0).getGroupname());
		assertEquals(Arrays.asList("c3/n3/1001/1"), members(service.getTroopMember(pk)));
		a.setGroupMembers(null);
		// With null members the update removes every member row, so the read below gives null.
		service.updateTroop(a);
		assertNull(service.getTroopMember(pk));

		service.insertTroop(troop(OWNER, "B", 1));
		assertEquals(pk, service.delTroop(a));
		assertEquals(Arrays.asList("B"), Arrays.asList(service.getAllTroop(OWNER).get(0).getGroupname()));
		assertEquals(1, service.getAllTroop(OWNER).size());
		// Only B's member row remains, so deleting A also dropped its members.
		assertEquals(1, memberRows());
	}

	@Test
	public void aTroopThatDoesNotExistChangesNothingAndAKeyTakenTwiceFails() throws Exception {
		String pk = service.insertTroop(troop(OWNER, "A", 1));
		UserTroopVO none = troop(OWNER, "X");
		// This key was never inserted. delTroop returns it anyway and leaves the group and member
		// rows unchanged.
		none.setPk_group("1001AA1000000000000X");
		assertEquals("1001AA1000000000000X", service.delTroop(none));
		assertEquals(1, service.getAllTroop(OWNER).size());
		assertEquals(1, memberRows());
		assertTrue(service.getAllTroop("nobody").isEmpty());

		UserTroopVO again = troop(OWNER, "A again", 2);
		again.setPk_group(pk);
		try {
			service.insertTroop(again);
			fail();
		} catch (SystemFrameworkException e) {
			// Reusing an existing key fails with a SystemFrameworkException whose message starts
			// with the service's fixed insert error prefix.
			assertTrue(e.getMessage().startsWith("插入群发生异常："));
		}
	}
}
