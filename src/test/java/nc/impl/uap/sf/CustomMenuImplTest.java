/*
 * Exercises the custom menu services against a single server shared by the whole class: shortcuts,
 * menu buttons, the icon library on disk and the per-account icon table. start adds a second data
 * source named second to the server's settings before the server runs for good, and one test reads
 * icons from it. Because every test shares one database, each test uses its own user ids and
 * function codes, such as cu1, qu1, bu1 and cm1001, so no test's rows turn up in another's exact
 * assertions. Helpers build value objects and reduce result arrays to sorted key lists, so
 * comparisons do not depend on row order.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.uap.sf.excp.CustomMenuException;
import nc.itf.uap.sf.ICustomMenuQueryService;
import nc.itf.uap.sf.ICustomMenuService;
import nc.itf.uap.sf.IFuncRegisterService;
import nc.test.TestServer;
import nc.vo.sm.cmenu.CustomMenuIconVO;
import nc.vo.sm.cmenu.CustomMenuItemVO;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;
import nc.vo.sm.funcreg.FuncRegisterVO;

public class CustomMenuImplTest {
	private static ServerLauncher server;

	private static ICustomMenuService service;

	private static ICustomMenuQueryService query;

	/** One server for the class: the icon library's place is fixed when IconManager loads. */
	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
		// The server is stopped before its data source file is rewritten and is then started again
		// in the same home, so the added entry is in place while it runs and the data already
		// there is kept.
		server.stop();
		File settings = new File(server.getHome(), "ierp/bin/datasource.properties");
		// Declares an H2 database called second under the server location.
		// loadsTheModuleIconsIntoTheAccountsDataSource initialises it and then switches to it.
		String second = "second.url=jdbc:h2:${nc.server.location}/data/second\nsecond.user=sa\n";
		// Reads the whole file as UTF-8, adds the entry at the end and writes it back, so the
		// existing data sources stay as they were.
		Files.write(settings.toPath(), (new String(Files.readAllBytes(settings.toPath()), "UTF-8") + second).getBytes("UTF-8"));
		server = TestServer.startIn(server.getHome());
		// Both lookups happen only after the final start, so the stubs belong to the server the
		// tests actually use.
		service = (ICustomMenuService) NCLocator.getInstance().lookup(ICustomMenuService.class.getName());
		query = (ICustomMenuQueryService) NCLocator.getInstance().lookup(ICustomMenuQueryService.class.getName());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Registers a node with only a code and a property and returns the key that insert gives back.
	 * Tests pass that key as a shortcut's funcId.
	 */
	private static String function(String code, int property) throws Exception {
		FuncRegisterVO vo = new FuncRegisterVO();
		vo.setFunCode(code);
		vo.setFunProperty(property);
		return ((IFuncRegisterService) NCLocator.getInstance().lookup(IFuncRegisterService.class.getName())).insert(vo);
	}

	/**
	 * Every shortcut points at the same icon path, images/iconlib/blank.gif. The text may be null;
	 * for the node registered with property 6, the query returns Dcm2002 in its place.
	 */
	private static CustomMenuShortcutVO shortcut(String user, String func, String text) {
		CustomMenuShortcutVO vo = new CustomMenuShortcutVO();
		vo.setUserId(user);
		vo.setFuncId(func);
		vo.setIconId("images/iconlib/blank.gif");
		vo.setIconText(text);
		return vo;
	}

	/**
	 * A null name also leaves the command null, so button(null, name, null) and button(user, null,
	 * null) serve as query-by-example conditions that set only one field.
	 */
	private static CustomMenuItemVO button(String user, String name, String type) {
		CustomMenuItemVO vo = new CustomMenuItemVO();
		vo.setUserid(user);
		vo.setItemname(name);
		vo.setTypecode(type);
		vo.setCommand(name == null ? null : "open " + name);
		return vo;
	}

	/** The keys of the rows, sorted, each as often as it comes. */
	private static List<String> keys(Object[] vos) {
		List<String> keys = new ArrayList<String>();
		// Any element that is not a shortcut is cast to CustomMenuItemVO, so the method takes
		// arrays of exactly these two row types.
		for (Object vo : vos)
			keys.add(vo instanceof CustomMenuShortcutVO ? ((CustomMenuShortcutVO) vo).getPrimaryKey() : ((CustomMenuItemVO) vo).getItemid());
		// Sorting lets the assertions ignore the order in which the service returns rows.
		Collections.sort(keys);
		return keys;
	}

	/**
	 * Builds the expected side of a keys() comparison. For example, sorted(b1, b3) matches the
	 * returned keys whatever order the two were generated in.
	 */
	private static List<String> sorted(String... keys) {
		List<String> list = new ArrayList<String>(Arrays.asList(keys));
		Collections.sort(list);
		return list;
	}

	@Test
	public void maintainsAndFindsShortcutsOfRegisteredFunctions() throws Exception {
		String f1 = function("cm1001", 0);
		String key = service.insertShortcut(shortcut("cu1", f1, "Mail"));
		// The function id here was never registered. The insert still succeeds, but the lookups
		// below do not see the row.
		service.insertShortcut(shortcut("cu2", "unregistered", "Gone"));
		assertEquals(key, query.findShortCut("cu1", f1).getPrimaryKey());
		assertTrue(query.isExistShortCut("cu1", f1));
		assertNull(query.findShortCut("cu2", "unregistered"));
		assertFalse(query.isExistShortCut("cu2", "unregistered"));

		// Update and delete take the row found by the lookup, so its primary key identifies what
		// to change.
		CustomMenuShortcutVO vo = query.findShortCut("cu1", f1);
		vo.setIconText("Post");
		service.updateShortcut(vo);
		assertEquals("Post", query.findShortCut("cu1", f1).getIconText());
		service.deleteShortcut(vo);
		assertFalse(query.isExistShortCut("cu1", f1));
	}

	@Test
	public void queriesShortcutsByExampleAndWebNodesWithTheirNames() throws Exception {
		String f1 = function("cm2001", 0), web = function("cm2002", 6);
		String s1 = service.insertShortcut(shortcut("qu1", f1, "Mail"));
		String s2 = service.insertShortcut(shortcut("qu1", web, null));
		service.insertShortcut(shortcut("qu2", "unregistered", null));

		// With TRUE, the fields set on the example must all match (user qu1 and the web function),
		// which gives one row. Its null text comes back as Dcm2002.
		CustomMenuShortcutVO[] and = query.queryShortcutsByVO(shortcut("qu1", web, null), Boolean.TRUE);
		assertEquals(1, and.length);
		assertEquals("Dcm2002", and[0].getIconText());
		CustomMenuShortcutVO cond = new CustomMenuShortcutVO();
		cond.setUserId("qu2");
		cond.setFuncId(f1);
		// With FALSE, the fields are combined with or: user qu2, or function f1. qu2's only
		// shortcut points at an unregistered function and is left out, so only s1 remains.
		assertEquals(sorted(s1), keys(query.queryShortcutsByVO(cond, Boolean.FALSE)));

		// The where clause refers to the shortcut table by the alias a. Of qu1's two shortcuts,
		// only s2 is returned, because it points at the property-6 node.
		CustomMenuShortcutVO[] lfw = query.queryLFWShortcutsByWhere("a.userId = 'qu1'");
		assertEquals(sorted(s2), keys(lfw));
		assertEquals("Dcm2002", lfw[0].getIconText());
	}

	@Test
	public void maintainsAndQueriesButtons() throws Exception {
		String b1 = service.insertButton(button("bu1", "Save", "1"));
		// The apostrophe in O'Neil checks that a name containing a quote is stored and matched by
		// example.
		String b2 = service.insertButton(button("bu1", "O'Neil", "2"));
		String b3 = service.insertButton(button("bu2", "Print", "1"));
		// Button keys are 20 characters long.
		assertEquals(20, b1.length());

		CustomMenuItemVO cond = new CustomMenuItemVO();
		cond.setUserid("bu1");
		cond.setItemname("O'Neil");
		assertEquals(sorted(b2), keys(query.queryButtonsByVO(cond, Boolean.TRUE)));
		cond.setUserid("bu2");
		cond.setItemname("Save");
		// With FALSE, user bu2 or name Save matches b3, bu2's Print, and b1, bu1's Save, while b2
		// matches neither.
		assertEquals(sorted(b1, b3), keys(query.queryButtonsByVO(cond, Boolean.FALSE)));

		// The update is built from a fresh object that carries only b1's key, and the hint saves
		// is expected back.
		CustomMenuItemVO vo = button("bu1", "Save", "1");
		vo.setItemid(b1);
		vo.setItemhint("saves");
		service.updateButton(vo);
		// The O'Neil row is found by name alone and then deleted, which leaves bu1 with just b1.
		service.deleteButton(query.queryButtonsByVO(button(null, "O'Neil", null), Boolean.TRUE)[0]);
		CustomMenuItemVO[] left = query.queryButtonsByVO(button("bu1", null, null), Boolean.TRUE);
		assertEquals(1, left.length);
		assertEquals("saves", left[0].getItemhint());
		// An empty example returns every button. The check uses containsAll because the shared
		// database may hold rows beyond these.
		assertTrue(keys(query.queryButtonsByVO(new CustomMenuItemVO(), Boolean.TRUE)).containsAll(Arrays.asList(b1, b3)));
	}

	@Test
	public void keepsTheIconLibraryOnDisk() throws Exception {
		File lib = new File(server.getHome(), "resources/images/iconlib");
		CustomMenuIconVO icon = new CustomMenuIconVO("new.png");
		icon.setIcon(new byte[] { 1, 2, 3 });
		// insertIcon returns the file name and writes the bytes into the library folder under the
		// server's resources.
		assertEquals("new.png", service.insertIcon(icon));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(lib, "new.png").toPath()));
		// Icon keys come back as paths prefixed with images/iconlib/, with blank.gif ahead of
		// new.png.
		assertEquals(Arrays.asList("images/iconlib/blank.gif", "images/iconlib/new.png"), Arrays.asList(query.queryAllIconKeys()));
		assertEquals("images/iconlib/blank.gif", query.getDefaultIconVO().getCIconID());

		// A name with a folder part, or one that climbs out of the library with .., must throw
		// CustomMenuException. fail runs only if insertIcon returns, and it uses the returned name
		// as its message.
		for (String name : new String[] { "nofolder/new.png", "../../outside.png" })
			try {
				icon.setCIconID(name);
				fail(service.insertIcon(icon));
			} catch (CustomMenuException e) {
			}
		assertFalse(new File(server.getHome(), "outside.png").exists());
		// deleteIcons takes keys separated by semicolons. The library file is removed, but the
		// second key, which points outside the library, leaves its file in place, as the
		// assertions that follow check.
		service.deleteIcons("images/iconlib/new.png;../../webapps/nc_web/install.prop");
		assertFalse(new File(lib, "new.png").exists());
		assertTrue(new File(server.getHome(), "webapps/nc_web/install.prop").exists());
		// After deleteIcons with an empty argument, no icon keys are listed and getDefaultIconVO
		// returns null.
		service.deleteIcons("");
		assertEquals(0, query.queryAllIconKeys().length);
		assertNull(query.getDefaultIconVO());
	}

	@Test
	public void loadsTheModuleIconsIntoTheAccountsDataSource() throws Exception {
		// The module copy of blank.gif holds the bytes that the account data source is expected to
		// contain after initialisation.
		byte[] blank = Files.readAllBytes(new File(server.getHome(), "modules/uap/iconlib/blank.gif").toPath());
		service.initAccountData("second");
		service.initCorpData("0001");
		// Without a user data source set, the query reads the default data source, which has no
		// icon rows.
		assertEquals(0, query.getIcons("").length);
		// Switches this thread's calls to the second data source. The finally block clears it
		// again, so the other tests on this shared server still use the default.
		InvocationInfoProxy.getInstance().setUserDataSource("second");
		try {
			// getIcons appends its argument to the query, here an order by clause.
			CustomMenuIconVO[] icons = query.getIcons("order by cIconID");
			assertEquals(1, icons.length);
			assertArrayEquals(blank, icons[0].getIcon());
			assertArrayEquals(blank, query.getIconVO(icons[0].getPrimaryKey()).getIcon());
			// An unknown icon key gives null rather than an exception.
			assertNull(query.getIconVO("missing"));
		} finally {
			InvocationInfoProxy.getInstance().setUserDataSource(null);
		}
	}
}
