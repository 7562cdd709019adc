/*
 * Exercises LoginServlet with one server for the whole class. login serializes a LoginSessBean
 * (data source design, language english, corp 1001) with NetObjectOutputStream, and post sends
 * those bytes over HTTP and returns the status code. One test expects 200 for a real bean and 500
 * for arbitrary bytes. The other calls doAction directly with a proxy request and then reads what
 * the servlet stored in this thread's InvocationInfoProxy.
 */
package nc.bs.sm.login;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.comn.NetObjectOutputStream;
import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;
import nc.vo.sm.login.LoginSessBean;

public class LoginServletTest {
	private static ServerLauncher server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestServer.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static byte[] login() throws Exception {
		LoginSessBean lsb = new LoginSessBean();
		lsb.setDataSourceName("design");
		lsb.setLanguage("english");
		lsb.setPk_corp("1001");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		NetObjectOutputStream out = new NetObjectOutputStream(bytes);
		out.writeObject(lsb);
		out.finish();
		return bytes.toByteArray();
	}

	private static int post(byte[] body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(server.getURL() + "service/LoginServlet").openConnection();
		// Allowing output makes HttpURLConnection send the body as a POST.
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(body);
		}
		// getResponseCode returns 500 instead of throwing, so the failing case can be compared
		// like the passing one.
		return con.getResponseCode();
	}

	@Test
	public void takesASerializedLoginAndRefusesAnythingElse() throws Exception {
		assertEquals(200, post(login()));
		assertEquals(500, post("not a login".getBytes()));
	}

	@Test
	public void setsTheInvocationsDataSourceLanguageAndCorp() throws Exception {
		final ByteArrayInputStream body = new ByteArrayInputStream(login());
		// Serves the serialized bean byte by byte. isFinished turns true once nothing is left, and
		// setReadListener does nothing.
		final ServletInputStream in = new ServletInputStream() {
			public int read() {
				return body.read();
			}

			public boolean isFinished() {
				return body.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener l) {
			}
		};
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getInputStream") ? in
						: m.getName().equals("getServerPort") ? 80 : "127.0.0.1");
		// No response object is passed; the checks read only the invocation info set on this
		// thread.
		new LoginServlet().doAction(request, null);
		InvocationInfoProxy info = InvocationInfoProxy.getInstance();
		// Both the user data source and the default data source take the bean's design.
		assertEquals("design", info.getUserDataSource());
		assertEquals("design", info.getDefaultDataSource());
		assertEquals("english", info.getLangCode());
		assertEquals("1001", info.getCorpCode());
	}
}
