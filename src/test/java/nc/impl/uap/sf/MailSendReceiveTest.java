/*
 * Sends and receives real mail through IMailService against a GreenMail server that runs in the
 * same JVM. start creates the default mail session, starts GreenMail on free ports, publishes
 * those ports as system properties, registers the test mailbox and only then boots the application
 * server; stop shuts both down. The tests send with a user's account and with the system sender,
 * then read a mailbox twice to see which mails the service leaves on the server, and check that a
 * wrong password gives a status code rather than an exception.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.IMailService;
import nc.test.TestServer;
import nc.vo.pub.mail.AttachmentVO;
import nc.vo.pub.mail.MailInfo;
import nc.vo.pub.mail.MailVO;
import nc.vo.pub.mail.PostInfo;

/**
 * Sending and receiving against GreenMail on 127.0.0.1; the code uses the default ports, so the
 * system properties mail.smtp.port and mail.pop3.port point them at GreenMail's.
 */
public class MailSendReceiveTest {
	private ServerLauncher server;

	private GreenMail mail;

	private IMailService service;

	@Before
	public void start() throws Exception {
		// receiveMail takes the JVM's default mail session on the system properties; GreenMail, in
		// this JVM, would otherwise make that session first on properties of its own.
		Session.getDefaultInstance(System.getProperties(), null);
		// Dynamic ports keep the tests clear of ports that are already in use, so the real ports
		// are known only after start and must be copied into the properties before any send or
		// receive.
		mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		mail.start();
		System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
		System.setProperty("mail.pop3.port", String.valueOf(mail.getPop3().getPort()));
		// This login, with password "pw", is what info("pw") uses; any other password fails
		// authentication.
		mail.setUser("bob@127.0.0.1", "bob", "pw");
		server = TestServer.start();
		service = (IMailService) NCLocator.getInstance().lookup(IMailService.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
		mail.stop();
	}

	/**
	 * Builds connection settings for the GreenMail account on the loopback host, with U1 as the
	 * current user that received mails are filed under.
	 */
	private static MailInfo info(String password) {
		MailInfo info = new MailInfo();
		info.setSmtpHost("127.0.0.1");
		info.setPopHost("127.0.0.1");
		info.setUserName("bob");
		info.setPassword(password);
		info.setSender("bob@127.0.0.1");
		info.setCurrentUser("U1");
		return info;
	}

	@Test
	public void sendsWithTheUsersAccount() throws Exception {
		MailInfo info = info("pw");
		// The trailing comma adds no recipient: two messages arrive, one for the receiver and one
		// for the Cc.
		info.setReceiver("ann@localhost,");
		info.setCc("cat@localhost");
		info.setSubject("Hello");
		info.setMessage("the body");
		AttachmentVO file = new AttachmentVO();
		file.setFilename("q3.csv");
		file.setContent("a,b\n1,2\n".getBytes("UTF-8"));
		info.setAttachments(new AttachmentVO[] { file });
		assertEquals("ok", service.sendMail(info));

		MimeMessage[] got = mail.getReceivedMessages();
		assertEquals(2, got.length);
		assertEquals("Hello", got[0].getSubject());
		assertEquals("bob@127.0.0.1", got[0].getFrom()[0].toString());
		assertEquals("cat@localhost", got[0].getHeader("Cc")[0]);
		String raw = GreenMailUtil.getWholeMessage(got[0]);
		assertTrue(raw.contains("the body") && raw.contains("q3.csv"));
		MimeMultipart parts = (MimeMultipart) got[0].getContent();
		// The attachment is body part 1 and must arrive byte for byte as given.
		assertArrayEquals(file.getContent(), parts.getBodyPart(1).getInputStream().readAllBytes());

		info.setPassword("wrong");
		// With a bad password sendMail returns a message code instead of "ok", and no further
		// message reaches GreenMail.
		assertEquals("UPPsmcomm-000154", service.sendMail(info));
		assertEquals(2, mail.getReceivedMessages().length);
	}

	@Test
	public void sendsSystemMailWithTheDefaultSender() throws Exception {
		// An empty sender makes sendEmail use the system account, so GreenMail needs that login;
		// success returns null here, unlike the "ok" of sendMail.
		mail.setUser("system@localhost", "system", "system");
		// The attachment is passed as a file path, and the file's name is expected to appear in
		// the delivered message.
		File attach = File.createTempFile("report", ".txt");
		Files.write(attach.toPath(), "report".getBytes("UTF-8"));
		assertNull(service.sendEmail("", "Notice", "content", new String[] { "ann@localhost", "cat@localhost" },
				new String[] { attach.getPath() }));
		MimeMessage[] got = mail.getReceivedMessages();
		assertEquals(2, got.length);
		assertEquals("system@localhost", got[0].getFrom()[0].toString());
		assertEquals("Notice", got[1].getSubject());
		assertTrue(GreenMailUtil.getWholeMessage(got[1]).contains(attach.getName()));
	}

	@Test
	public void receivesAndRemovesTheMailsWithoutAttachments() throws Exception {
		// Points GreenMail's own SMTP client at the dynamic port, to drop one plain mail and one
		// mail with an attachment straight into the test mailbox.
		ServerSetup smtp = ServerSetupTest.SMTP.port(mail.getSmtp().getPort());
		GreenMailUtil.sendTextEmail("bob@127.0.0.1", "ann@localhost", "plain", "just text", smtp);
		GreenMailUtil.sendAttachmentEmail("bob@127.0.0.1", "cat@localhost", "with file", "see file",
				"data".getBytes("UTF-8"), "text/plain", "f.txt", "a file", smtp);

		PostInfo post = service.receiveMail(info("pw"));
		assertEquals("ok", post.getStatus());
		MailVO[] vos = post.getVOs();
		assertEquals(2, vos.length);
		// The order of received mails is not fixed, so the plain mail is picked out by its
		// subject.
		MailVO plain = vos[0].getSubject().equals("plain") ? vos[0] : vos[1];
		assertEquals("ann@localhost", plain.getSender());
		assertEquals("bob@127.0.0.1", plain.getReceiver());
		assertEquals("just text", plain.getMessage().trim());
		// Received mails are filed under the current user of the settings and start with status 0.
		assertEquals("U1", plain.getpk_user());
		assertTrue(plain.getSendtime().length() > 0);
		assertEquals(Integer.valueOf(0), plain.getStatus());

		// A second read finds only the mail with the attachment, so the first read removed the
		// plain mail from the server and left the other there.
		vos = service.receiveMail(info("pw")).getVOs();
		assertEquals(1, vos.length);
		assertEquals("with file", vos[0].getSubject());
		// A wrong password gives a status code on the returned object rather than an exception.
		assertEquals("UPPsmcomm-000151", service.receiveMail(info("wrong")).getStatus());
	}
}
