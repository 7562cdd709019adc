/*
 * Tests the configuration file service against one server shared by the whole class. At start, the
 * server's account file is extended with an account on a data source the server lacks. Tests cover
 * reading accounts and administrators, saving locks and passwords and their effect on the
 * locked-user list, login settings, version and client files, and the accounting-date check.
 * Because server and service are static, changes such as the saved password or the deleted
 * install.prop remain for any test run after them.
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
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.sm.login.ConfigParserOnServer;
import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.itf.uap.sf.IConfigFileService;
import nc.test.TestServer;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.config.ConfigParameter;
import nc.vo.sm.login.ConfigParser;
import nc.vo.sm.login.LoginSessBean;

public class ConfigFileImplTest {
	private static ServerLauncher server;

	private static IConfigFileService service;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
		// a second account, on a data source this server does not have
		File file = new File(server.getHome(), "ierp/bin/account.xml");
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// The new Account element is placed just before the SysAdm element. The file is edited
		// after the server starts and before the service lookup.
		TestServer.write(file, text.replace("<SysAdm", "<Account accountCode=\"other\" dataSourceName=\"other\"/>\n  <SysAdm"));
		service = (IConfigFileService) NCLocator.getInstance().lookup(IConfigFileService.class.getName());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String[] codes(Account[] accounts) {
		String[] codes = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++)
			codes[i] = accounts[i].getAccountCode();
		return codes;
	}

	@Test
	public void readsTheAccountsOfTheServersDataSources() throws Exception {
		ConfigParameter cp = service.getAccountConfigPara();
		// The account "other", whose data source is missing, is absent here, from getAccountByCode
		// and from getCP_DSN_LANG, while 0000 and design remain.
		assertArrayEquals(new String[] { "0000", "design" }, codes(cp.getAryAccounts()));
		assertEquals("root", cp.getArySysAdms()[0].getSysAdmCode());
		assertEquals("admin", service.getAccountByCode("design").getAryAccountAdms()[0].getAccountAdmCode());
		assertNull(service.getAccountByCode("other"));
		assertArrayEquals(new String[] { "design" }, service.findDatasource());
		assertArrayEquals(new String[] { "design" }, service.getAvailableAccountDsNames());
		assertArrayEquals(new String[] { "design" }, service.getCP_DSN_LANG().getDsns());
		assertEquals(2, service.getCP_DSN_LANG().getCP().getAryAccounts().length);
	}

	@Test
	public void savesLocksAndPasswordsAndReadsThemBack() throws Exception {
		ConfigParameter cp = service.getAccountConfigPara();
		Account design = cp.getAryAccounts()[1];
		AccountAdm adm = design.getAryAccountAdms()[0];
		adm.setLocked(true);
		// The password holds a quote, "<" and "&". The check below shows it does not appear in the
		// file as plain text, yet it reads back unchanged.
		adm.setPassword("pw'<&");
		service.saveAccountConfigPara(cp);

		String file = new String(Files.readAllBytes(new File(server.getHome(), "ierp/bin/account.xml").toPath()), "UTF-8");
		assertFalse(file.contains("pw'"));
		AccountAdm back = service.getAccountByCode("design").getAryAccountAdms()[0];
		assertTrue(back.isLocked());
		assertEquals("pw'<&", back.getPassword());
		// The test sets no expiry date, yet 2099-12-31 is read back.
		assertEquals(new UFDate("2099-12-31"), back.getExpireDate());
		// Saving a locked administrator also puts a session bean for that user on the design
		// environment's locked-user list.
		LoginSessBean locked = (LoginSessBean) ServerEnvironmentContainer.getInstance().getServerEnvironment("design").getLockedUsers().getFirst();
		assertEquals("admin", locked.getUserCode());

		// unlocking takes the administrator off the locked list again
		cp = service.getAccountConfigPara();
		cp.getAryAccounts()[1].getAryAccountAdms()[0].setLocked(false);
		service.saveAccountConfigPara(cp);
		assertTrue(ServerEnvironmentContainer.getInstance().getServerEnvironment("design").getLockedUsers().isEmpty());
		assertFalse(service.getAccountByCode("design").getAryAccountAdms()[0].isLocked());
	}

	@Test
	public void givesTheLoginSettingsVersionAndClientFiles() throws Exception {
		ConfigParser parser = service.getConfigParser();
		assertEquals(Arrays.asList("1001"), parser.m_sysAdmPower);
		assertEquals(Arrays.asList("nc.ui.sm.config.AccountManageUI"), parser.m_sysAdmPowerClass);
		assertEquals(Arrays.asList("1002"), parser.m_accAdmPower);
		assertEquals(3, parser.m_maxLoginFailure);
		// Built directly rather than through the service, to read the auto-logout time and
		// claiming interval.
		ConfigParserOnServer own = new ConfigParserOnServer();
		assertEquals(30, own.getAutoLogoutTime());
		assertEquals(60, own.getClaimingInterval());
		assertEquals("0", parser.getLoginUIType());
		assertEquals("ERP server", service.getVersion());
		assertEquals("V1.0", service.getVersionCode());
		assertArrayEquals(Files.readAllBytes(new File(server.getHome(), "ierp/bin/clientui.xml").toPath()), service.getClientUIConfigFile());
		assertArrayEquals(Files.readAllBytes(new File(server.getHome(), "ierp/bin/customMenu.xml").toPath()), service.getClientCustomMenuConfigFile());

		// Without install.prop, both version calls throw SystemFrameworkException instead of
		// returning a value; the file stays deleted for later tests.
		Files.delete(new File(server.getHome(), "webapps/nc_web/install.prop").toPath());
		try {
			service.getVersion();
			fail("no install.prop");
		} catch (SystemFrameworkException e) {
		}
		try {
			service.getVersionCode();
			fail("no install.prop");
		} catch (SystemFrameworkException e) {
		}
	}

	@Test
	public void aDateIsValidInItsAccountingYear() throws Exception {
		// Today's date counts as valid, and null is reported as invalid rather than throwing.
		assertTrue(service.isValidDate(new UFDate(new Date())));
		assertFalse(service.isValidDate(null));
	}
}
