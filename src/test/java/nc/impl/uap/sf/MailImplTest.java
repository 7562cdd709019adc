/*
 * Exercises mail storage through IMailService for writes and IMailQueryService for reads, with a
 * fresh test server started before each test and stopped after it. Static builders create
 * accounts, address-book entries, mails and mail users with fixed field values that the assertions
 * read back. The tests cover password encoding and default-account switching, per-user address
 * books, matching and cascading deletion of mail users, mailbox status updates, and the compose
 * defaults that are taken from a user's default account.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.bs.uap.sf.excp.MailException;
import nc.itf.uap.sf.IMailQueryService;
import nc.itf.uap.sf.IMailService;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.mail.AccountVO;
import nc.vo.pub.mail.AddressnoteVO;
import nc.vo.pub.mail.MailInfo;
import nc.vo.pub.mail.MailUserVO;
import nc.vo.pub.mail.MailVO;

/** Mail accounts, address book, mail users, the mailbox and compose defaults, on H2. */
public class MailImplTest {
	/**
	 * A new server for each test; the row counts asserted below assume that no rows from another
	 * test are present.
	 */
	private ServerLauncher server;

	private IMailService service;

	private IMailQueryService query;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		service = (IMailService) NCLocator.getInstance().lookup(IMailService.class.getName());
		query = (IMailQueryService) NCLocator.getInstance().lookup(IMailQueryService.class.getName());
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * The POP host and the address are both derived from the SMTP host, so the account built with
	 * "main" is expected to yield POP host "pop.main" and sender "bob@main" in getInitMailInfo.
	 */
	private static AccountVO account(String user, String smtp, String isdefault) {
		AccountVO vo = new AccountVO();
		vo.setpk_user(user);
		vo.setSmtphost(smtp);
		vo.setPophost("pop." + smtp);
		vo.setUsername("bob");
		vo.setAddress("bob@" + smtp);
		vo.setPassword("s3cret");
		vo.setIsdefault(new UFBoolean(isdefault));
		return vo;
	}

	/**
	 * The name is set to the address so that each entry is complete with one argument.
	 */
	private static AddressnoteVO note(String user, String address) {
		AddressnoteVO vo = new AddressnoteVO();
		vo.setPk_user(user);
		vo.setName(address);
		vo.setAddress(address);
		return vo;
	}

	/**
	 * Every mail starts with status 0, the value that updateMailState is later expected to leave
	 * untouched for every other mail.
	 */
	private static MailVO mail(String user, String subject) {
		MailVO vo = new MailVO();
		vo.setpk_user(user);
		vo.setSender("a@x");
		vo.setReceiver("b@x");
		vo.setSubject(subject);
		vo.setMessage("text");
		vo.setStatus(0);
		return vo;
	}

	private static MailUserVO user(String email, String password) {
		MailUserVO vo = new MailUserVO();
		vo.setUseremail(email);
		vo.setPassword(password);
		return vo;
	}

	@Test
	public void accountsAreKeptWithEncodedPasswords() throws Exception {
		// k1 is U1's default account; U2's account checks that the queries filter by user.
		String k1 = service.insertAccount(account("U1", "one", "Y"));
		String k2 = service.insertAccount(account("U1", "two", "N"));
		service.insertAccount(account("U2", "three", "Y"));
		// Reads the column directly, bypassing the service, to see the stored form of the password
		// rather than the decoded one.
		try (Connection con = DataSourceCenter.getInstance().getConnection(DataSourceCenter.DEFAULT_SOURCE);
				ResultSet rs = con.createStatement().executeQuery("select password from pub_mail_account")) {
			rs.next();
			// All three accounts share the same password, so checking the first row is enough.
			assertTrue(!rs.getString(1).trim().equals("s3cret"));
		}
		AccountVO[] all = query.queryAllAccountVOs("U1");
		assertEquals(2, all.length);
		// The query returns the password decoded back to plain text.
		assertEquals("s3cret", all[0].getPassword());
		assertEquals(k1, query.queryDefaultAccount("U1").getPrimaryKey());

		AccountVO first = query.queryDefaultAccount("U1");
		// Swapping the default needs both rows in one array: the old default switched off, and the
		// second rebuilt with its key k2 and marked default.
		first.setIsdefault(UFBoolean.FALSE);
		AccountVO second = account("U1", "two", "Y");
		second.setId(k2);
		service.updateAccountArray(new AccountVO[] { first, second });
		assertEquals("two", query.queryDefaultAccount("U1").getSmtphost());
		second.setSmtphost("changed");
		// updateAccount finds the row by the key set on second, so changing the SMTP host shows up
		// in the default account.
		service.updateAccount(second);
		assertEquals("changed", query.queryDefaultAccount("U1").getSmtphost());

		service.deleteAccount(second);
		assertEquals(1, query.queryAllAccountVOs("U1").length);
		// With the default deleted, the remaining non-default account is not promoted, so no
		// default is returned.
		assertNull(query.queryDefaultAccount("U1"));
		try {
			// A null user is rejected with a MailException carrying a message code.
			query.queryDefaultAccount(null);
			fail();
		} catch (MailException e) {
			assertEquals("UPPsmcomm-000150", e.getMessage());
		}
	}

	@Test
	public void addressBookEntriesAreKeptPerUser() throws Exception {
		service.insertAddressNote(note("U1", "a@x"));
		service.insertAddressNote(note("U1", "b@x"));
		service.insertAddressNote(note("U2", "c@x"));
		AddressnoteVO[] notes = query.queryAllAddressNoteVOs("U1");
		assertEquals(2, notes.length);
		// Deleting the first of U1's entries leaves U1's other entry and leaves U2's entry
		// untouched.
		service.deleteAddressNote(notes[0]);
		notes = query.queryAllAddressNoteVOs("U1");
		assertEquals(1, notes.length);
		assertEquals("U1", notes[0].getPk_user());
		assertEquals(1, query.queryAllAddressNoteVOs("U2").length);
	}

	@Test
	public void mailUsersAreFoundAndDeletedWithTheirData() throws Exception {
		// The password is stored with surrounding blanks; both "pa" and " pa " are expected to
		// find the user, so the blanks do not count in the match.
		String a = service.insertMailUserVO(user("a@x", " pa "));
		String b = service.insertMailUserVO(user("b@x", "pb"));
		assertEquals(a, query.queryByMailUserVO(user("a@x", "pa"), Boolean.TRUE)[0].getPrimaryKey());
		assertEquals(a, query.queryByMailUserVO(user("a@x", " pa "), Boolean.TRUE)[0].getPrimaryKey());
		// With TRUE every set field must match, so a@x with b's password finds nothing; with FALSE
		// either field is enough, so both users match.
		assertEquals(0, query.queryByMailUserVO(user("a@x", "pb"), Boolean.TRUE).length);
		assertEquals(2, query.queryByMailUserVO(user("a@x", "pb"), Boolean.FALSE).length);
		// An empty user with no fields set matches every user.
		assertEquals(2, query.queryByMailUserVO(new MailUserVO(), Boolean.TRUE).length);
		// Each user gets one mail, one address entry and one account, so the delete below can be
		// shown to remove only a's data.
		for (String u : new String[] { a, b }) {
			service.insertMail(mail(u, "s"));
			service.insertAddressNote(note(u, "n@x"));
			service.insertAccount(account(u, "h", "Y"));
		}

		// Deleting by e-mail alone removes the user together with that user's mails, address
		// entries and accounts, and returns a message code.
		assertEquals("UPPsmcomm-000010", service.deleteByMailUserVO(user("a@x", null)));
		assertEquals(b, query.queryByMailUserVO(new MailUserVO(), Boolean.TRUE)[0].getPrimaryKey());
		assertEquals(0, query.queryAllMailVOs(a).length);
		assertEquals(0, query.queryAllAddressNoteVOs(a).length);
		assertEquals(0, query.queryAllAccountVOs(a).length);
		assertEquals(1, query.queryAllMailVOs(b).length);
		assertEquals(1, query.queryAllAddressNoteVOs(b).length);
		assertEquals(1, query.queryAllAccountVOs(b).length);

		// A second delete of the same e-mail, with the user gone, returns a different code.
		assertEquals("UPPsmcomm-000011", service.deleteByMailUserVO(user("a@x", null)));
	}

	@Test
	public void mailboxStoresListsMarksAndDeletes() throws Exception {
		String k = service.insertMail(mail("U1", "one"));
		// insertMailArray returns one key per mail in array order, distinct from each other and
		// from the earlier key.
		String[] keys = service.insertMailArray(new MailVO[] { mail("U1", "two"), mail("U2", "three") });
		assertEquals(2, keys.length);
		assertTrue(!keys[0].equals(keys[1]) && !keys[0].equals(k));
		assertEquals(2, query.queryAllMailVOs("U1").length);
		// A null user lists the mails of all users: three here.
		assertEquals(3, query.queryAllMailVOs(null).length);

		// Only the key and the status are set, and the check below expects the update to change
		// just the status, leaving the message as "text".
		MailVO read = new MailVO(k);
		read.setStatus(1);
		service.updateMailState(read);
		for (MailVO vo : query.queryAllMailVOs("U1")) {
			assertEquals(vo.getPrimaryKey().equals(k) ? 1 : 0, vo.getStatus().intValue());
			assertEquals("text", vo.getMessage());
		}
		// Deletion needs only the key carried by the object.
		service.deleteMail(read);
		MailVO[] left = query.queryAllMailVOs("U1");
		assertEquals(1, left.length);
		assertEquals("two", left[0].getSubject());
	}

	@Test
	public void composeDefaultsComeFromTheDefaultAccount() throws Exception {
		AccountVO unset = account("U1", "unset", "N");
		// A null default flag, an explicit "N" and a "Y" are mixed so that only the "Y" account
		// can supply the defaults.
		unset.setIsdefault(null);
		service.insertAccount(unset);
		service.insertAccount(account("U1", "other", "N"));
		service.insertAccount(account("U1", "main", "Y"));
		service.insertAccount(account("U2", "only", "N"));
		MailInfo info = query.getInitMailInfo("U1");
		assertEquals("main", info.getSmtpHost());
		assertEquals("pop.main", info.getPopHost());
		assertEquals("bob", info.getUserName());
		assertEquals("s3cret", info.getPassword());
		assertEquals("bob@main", info.getSender());
		assertEquals("U1", info.getCurrnetUser());
		// U2 has no account marked default, so it gets no compose defaults at all.
		assertNull(query.getInitMailInfo("U2"));
		// The expected form is a four-digit year, a three-letter month name with a capital first
		// letter, a one- or two-digit day, then the time of day with seconds.
		assertTrue(query.getCurrentTime().matches("\\d{4}-[A-Z][a-z]{2}-\\d{1,2} \\d{2}:\\d{2}:\\d{2}"));
	}
}
