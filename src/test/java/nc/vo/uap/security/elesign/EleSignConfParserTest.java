/*
 * Tests the signature configuration parser on ierp/bin/signature.xml in a fresh home. Two files
 * that do not parse give null, and the parser then reads the restored file normally.
 */
package nc.vo.uap.security.elesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.test.TestServer;

public class EleSignConfParserTest {
	private ServerLauncher server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** A file whose first element is not confroot, or that breaks off, gives null, and the next call reads the file again. */
	@Test
	public void readsTheProvidersAfterAFileThatDoesNotParse() throws Exception {
		server = TestServer.start();
		File file = new File(server.getHome(), "ierp/bin/signature.xml");
		// Keeps the file's original bytes so they can be written back after the broken cases.
		byte[] text = Files.readAllBytes(file.toPath());
		TestServer.write(file, "<signature><providerCode>ca</providerCode></signature>");
		assertNull(EleSignConfParser.getInstance().getEleSignConf());
		TestServer.write(file, "<confroot><providerCode>ca</providerCode>");
		assertNull(EleSignConfParser.getInstance().getEleSignConf());

		Files.write(file.toPath(), text);
		EleSignConf conf = EleSignConfParser.getInstance().getEleSignConf();
		// The expected codes, class names and keystore path are those of the file copied into the
		// home.
		assertEquals("ca", conf.getProviderCode());
		assertEquals(1, conf.getProviders().size());
		ProviderInfo provider = conf.getProviders().get(0);
		assertEquals("ca", provider.getProviderCode());
		assertEquals("PK", provider.getIdMode());
		assertEquals("nc.bs.uap.security.elesign.CASignet", provider.getSignetClsName());
		assertEquals("nc.bs.uap.security.elesign.CAVerifySign", provider.getVerifyClsName());
		assertEquals("ierp/bin/signature.keystore", provider.getParameter("keystore"));
	}
}
