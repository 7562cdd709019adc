/*
 * Tests the product-version service and its query service on a fresh server per test. Rows are
 * inserted, updated by key and queried by product code, by an example object and by company. The
 * last test adds a second data source, restarts the server and checks that the customisation row
 * is written only there, with its version taken from the install file.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IProductVersionQueryService;
import nc.itf.uap.sf.IProductVersionService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.sm.install.ProductVersionVO;

public class ProductVersionImplTest {
	private ServerLauncher server;

	private IProductVersionService service;

	private IProductVersionQueryService query;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (IProductVersionService) NCLocator.getInstance().lookup(IProductVersionService.class.getName());
		query = (IProductVersionQueryService) NCLocator.getInstance().lookup(IProductVersionQueryService.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * The key and the company are not set here; tests add the key themselves and set the company
	 * through SQL.
	 */
	private static ProductVersionVO vo(String code, String version, String note) {
		ProductVersionVO vo = new ProductVersionVO();
		vo.setProductcode(code);
		vo.setVersion(version);
		vo.setNote(note);
		return vo;
	}

	private static void sql(String ds, String sql) throws Exception {
		try (Connection con = DataSourceCenter.getInstance().getConnection(ds); Statement st = con.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	@Test
	public void insertsUpdatesAndQueries() throws Exception {
		String key = service.insert(vo("1001", "1.0", "a"));
		service.insert(vo("1002", "2.0", "b"));
		ProductVersionVO changed = vo("1001", "1.1", "c");
		// update finds the row by this key, so the product code stays and version and note change.
		changed.setCProductID(key);
		service.update(changed);
		ProductVersionVO[] found = query.queryByProductCode("1001");
		assertEquals(1, found.length);
		assertEquals(key, found[0].getPrimaryKey());
		assertEquals("1.1", found[0].getVersion());
		assertEquals("c", found[0].getNote());
		// A null product code returns every row.
		assertEquals(2, query.queryByProductCode(null).length);

		// With true every set field must match: 1001 with version 2.0 matches no row. With false
		// any field is enough, so both rows match.
		assertEquals(0, query.queryByVO(vo("1001", "2.0", null), true).length);
		assertEquals(2, query.queryByVO(vo("1001", "2.0", null), false).length);
		assertEquals("1002", query.queryByVO(vo(null, "2.0", "b"), true)[0].getProductcode());
		// Null fields are ignored, so an all-null example with true returns every row.
		assertEquals(2, query.queryByVO(vo(null, null, null), true).length);

		// The company is set in SQL because the builder has none; queryAllProductVersionVOs
		// filters on it, and null returns all rows.
		sql("design", "update sm_product_version set pk_corp = '1001' where productcode = '1002'");
		assertEquals("1002", query.queryAllProductVersionVOs("1001")[0].getProductcode());
		assertEquals(1, query.queryAllProductVersionVOs("1001").length);
		assertEquals(2, query.queryAllProductVersionVOs(null).length);
	}

	@Test
	public void updateChangesOnlyTheRowOfItsKey() throws Exception {
		service.insert(vo("1001", "1.0", "a"));
		// An update without a key changes nothing: still one row, version 1.0.
		service.update(vo("9999", "9.9", "x"));
		ProductVersionVO[] all = query.queryByProductCode(null);
		assertEquals(1, all.length);
		assertEquals("1.0", all[0].getVersion());

		ProductVersionVO other = vo("1001", "2.0", "b");
		// The key returned by insert is put on the object so that the later update targets only
		// this row.
		other.setCProductID(service.insert(other));
		other.setVersion("2.1");
		service.update(other);
		// Two rows share the product code 1001, and only the keyed one got the new version.
		assertEquals("1.0", query.queryByVO(vo("1001", null, "a"), true)[0].getVersion());
		assertEquals("2.1", query.queryByVO(vo("1001", null, "b"), true)[0].getVersion());
	}

	@Test
	public void customisationRowCarriesTheInstalledVersionInTheNamedDataSource() throws Exception {
		File home = server.getHome();
		File sources = new File(home, DataSourceCenter.SETTINGS);
		String text = new String(java.nio.file.Files.readAllBytes(sources.toPath()), "UTF-8");
		// Appends a second H2 database to the existing settings; the new entry takes effect only
		// after the restart below.
		TestServer.write(sources, text + "\nother.url=jdbc:h2:${nc.server.location}/data/other\nother.user=sa\n");
		server.stop();
		server = TestServer.startIn(home);
		// The service is looked up again from the restarted server.
		service = (IProductVersionService) NCLocator.getInstance().lookup(IProductVersionService.class.getName());

		service.insertKHHVersionInfo("other");
		TestServer.write(new File(home, "webapps/nc_web/install.prop"), "version=V5.7\n");
		// The first call runs without an install file; the second runs with version V5.7. The
		// check below expects exactly one row, so the second call does not add a row.
		service.insertKHHVersionInfo("other");

		try (Connection con = DataSourceCenter.getInstance().getConnection("other"); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("select cProductID, productcode, version, note from sm_product_version")) {
			rs.next();
			assertEquals("0001khhversionrecord", rs.getString(1));
			assertEquals("10", rs.getString(2));
			// The leading V of the install version is dropped.
			assertEquals("5.7", rs.getString(3));
			assertEquals("客户化", rs.getString(4));
			assertEquals(false, rs.next());
		}
		// The default data source got no rows.
		assertEquals(0, query.queryByProductCode(null).length);
	}
}
