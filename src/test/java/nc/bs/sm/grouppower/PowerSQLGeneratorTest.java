/*
 * Seeds the design data source once for the whole class and runs each SQL string built by
 * PowerSQLGenerator, comparing the set of first-column values (cfunid) it returns. Three functions
 * are registered: F1 with disp_code 10, F2 with disp_code 20, and F9 with system_flag 9. User U1
 * holds F1 and F2 in corp 1000 and F2 in corp 0001. Corp 1000 has only module 10 enabled in
 * sm_createcorp.
 */
package nc.bs.sm.grouppower;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;

public class PowerSQLGeneratorTest {
	private static ServerLauncher server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			String cols = "insert into sm_funcregister (cfunid, fun_code, disp_code, system_flag, forbid_flag, fun_property, group_flag) values ";
			// Nobody is granted F9, yet every test expects it in the result.
			stmt.execute(cols + "('F1', '1001', '10', 0, 0, 0, 0), ('F2', '2001', '20', 0, 0, 0, 0), ('F9', '9001', '90', 9, 0, 0, 0)");
			stmt.execute("insert into sm_user_funcpower (cuserid, pk_corp, cfunid) values ('U1', '1000', 'F1'), ('U1', '1000', 'F2'), ('U1', '0001', 'F2')");
			stmt.execute("insert into sm_createcorp (pk_createcorp, pk_corp, funccode, accountyear, accountmonth) values ('C1', '1000', '10', '2020', '01')");
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static Set<String> run(String sql) throws Exception {
		// A TreeSet makes the comparison ignore row order and duplicate rows.
		Set<String> ids = new TreeSet<String>();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); ResultSet rs = con.createStatement().executeQuery(sql)) {
			while (rs.next())
				ids.add(rs.getString(1));
		}
		return ids;
	}

	@Test
	public void corpSqlGivesTheGrantedNodesOfEnabledModulesAndThePublicOnes() throws Exception {
		// F1 is granted and its module 10 is enabled for corp 1000. F2 is granted too but is
		// dropped, because module 20 is not enabled for that corp.
		assertEquals(new TreeSet<String>(Arrays.asList("F1", "F9")), run(PowerSQLGenerator.getSql4Func_corp("2026", "12", "U1", "1000")));
	}

	@Test
	public void corpSqlOfACorpWithoutEnabledModulesGivesThePublicNodesOnly() throws Exception {
		// Corp 2000 has neither grants nor enabled modules, so only F9 is left.
		assertEquals(new TreeSet<String>(Arrays.asList("F9")), run(PowerSQLGenerator.getSql4Func_corp("2026", "12", "U1", "2000")));
	}

	@Test
	public void groupSqlGivesTheGrantedNodesOfTheGroupAndThePublicOnes() throws Exception {
		// F1, granted only in corp 1000, is left out. F2, which is also granted under corp 0001,
		// is kept.
		assertEquals(new TreeSet<String>(Arrays.asList("F2", "F9")), run(PowerSQLGenerator.getSql4Func_group("U1")));
	}

	@Test
	public void accountSqlGivesEveryEnabledNode() throws Exception {
		// Users and enabled modules play no part here, so all three registered functions come
		// back.
		assertEquals(new TreeSet<String>(Arrays.asList("F1", "F2", "F9")), run(PowerSQLGenerator.getSql4Func_account()));
	}
}
