/*
 * Exercises RegisterServlet over HTTP GET, with one server for the class. get decodes each body
 * with the charset named in the Content-Type header. A registration returns a key, and
 * ILogin2Service.getLSBByKey gives back a LoginSessBean filled from the query parameters. Refusals
 * come back as bodies that begin with "Error:". The caller's IP is matched against the remoteIPs
 * patterns in login.properties.
 */
package nc.bs.sm.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.ILogin2Service;
import nc.test.TestServer;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.Account;
import nc.vo.sm.login.LoginSessBean;

public class RegisterServletTest {
	private static ServerLauncher server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String get(String query) throws Exception {
		URLConnection connection = new URL(server.getURL() + "service/RegisterServlet?" + query).openConnection();
		try (InputStream in = connection.getInputStream()) {
			String type = connection.getContentType();
			// Takes the text after "charset=" (8 characters) as the encoding, so
			// text/html;charset=UTF-8 gives UTF-8.
			return new String(in.readAllBytes(), type.substring(type.indexOf("charset=") + 8));
		}
	}

	@Test
	public void registersALoginUnderAKey() throws Exception {
		String key = get("usercode=admin&accountcode=design&pkcorp=1001&workdate=2024-05-06");
		// The key is passed as the failure message so that an unexpected key is shown. Without a
		// key parameter, the servlet generates digits with an optional hyphen.
		assertTrue(key, key.matches("\\d+-?\\d+"));
		ILogin2Service service = (ILogin2Service) NCLocator.getInstance().lookup(ILogin2Service.class.getName());
		LoginSessBean lsb = service.getLSBByKey(key);
		assertEquals("admin", lsb.getUserCode());
		assertEquals("design", lsb.getAccountId());
		assertEquals("design", lsb.getDataSourceName());
		assertEquals("1001", lsb.getPk_corp());
		assertEquals("2024-05-06", lsb.getWorkDate());
		// Language is not in the query and comes back as simpchn. validateaccount holds one entry,
		// for account design.
		assertEquals("simpchn", lsb.getLanguage());
		HashMap<Account, UserVO> valid = (HashMap<Account, UserVO>) lsb.get("validateaccount");
		assertEquals(1, valid.size());
		assertEquals("design", valid.keySet().iterator().next().getAccountCode());

		// A key given by the caller is echoed back and used as is. Account 0000 leaves the data
		// source name empty.
		assertEquals("k2", get("key=k2&usercode=root&accountcode=0000"));
		assertEquals("", service.getLSBByKey("k2").getDataSourceName());
		// The percent-encoded UTF-8 user code must arrive decoded as the string asserted.
		assertEquals("用户", service.getLSBByKey(get("usercode=%E7%94%A8%E6%88%B7")).getUserCode());
	}

	@Test
	public void refusesAMissingUserOrAnUnknownAccount() throws Exception {
		// A user code made only of a space counts as empty.
		assertEquals("Error:usercode 为空，不能完成用户注册。", get("usercode=%20"));
		assertTrue(get("usercode=admin&accountcode=none").startsWith("Error:"));
	}

	@Test
	public void refusesACallerNotAllowed() throws Exception {
		File settings = new File(server.getHome(), "ierp/bin/login.properties");
		TestServer.write(settings, "remoteIPs=10.*, 127.0.0.2\n");
		try {
			assertEquals("Error:register client is illegal client, ip =127.0.0.1", get("usercode=admin"));
		} finally {
			TestServer.write(settings, "remoteIPs=127.0.*\n");
		}
	}
}
