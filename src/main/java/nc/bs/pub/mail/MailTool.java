package nc.bs.pub.mail;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import nc.vo.pub.mail.AttachmentVO;

/**
 * Helpers of the mail service: address and time text, the text of a received mail, and sending
 * through SMTP. The SMTP port and other javax.mail settings come from the system properties (e.g.
 * mail.smtp.port), as for receiving.
 */
public class MailTool {
	private static final String CHARSET = "UTF-8";

	/** The text of an address ("" for none), its personal name decoded. */
	public static String getAddress(Address address) {
		if (address == null)
			return "";
		if (address instanceof InternetAddress)
			return ((InternetAddress) address).toUnicodeString();
		return address.toString();
	}

	/** The addresses, comma-separated ("" for none). */
	public static String getAddress(Address[] addresses) {
		StringBuilder text = new StringBuilder();
		if (addresses != null) {
			for (int i = 0; i < addresses.length; i++) {
				if (i > 0)
					text.append(',');
				text.append(getAddress(addresses[i]));
			}
		}
		return text.toString();
	}

	/** yyyy-MM-dd HH:mm:ss ("" for none). */
	public static String formatTime(Date time) {
		return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	public static String getCurrentTime() {
		return formatTime(new Date());
	}

	/**
	 * The body text of a part: a text part's content; of a multipart/alternative the first text, of
	 * another multipart the texts of its parts that are no attachments.
	 */
	public static String dumpPart(Part part) throws MessagingException, IOException {
		if (part.isMimeType("text/*"))
			return isAttachment(part) ? "" : String.valueOf(part.getContent());
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < multipart.getCount(); i++) {
				String partText = dumpPart(multipart.getBodyPart(i));
				if (partText.length() > 0 && part.isMimeType("multipart/alternative"))
					return partText;
				text.append(partText);
			}
			return text.toString();
		}
		if (part.isMimeType("message/rfc822"))
			return dumpPart((Part) part.getContent());
		return "";
	}

	/** Whether the part is, or holds, an attached file. */
	public static boolean isHaveAttachment(Part part) throws MessagingException, IOException {
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++)
				if (isHaveAttachment(multipart.getBodyPart(i)))
					return true;
			return false;
		}
		return isAttachment(part);
	}

	private static boolean isAttachment(Part part) throws MessagingException {
		return Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null;
	}

	/** Sends a mail with the given files attached. */
	public static void sendMailWithAttach(String smtpHost, String from, String user, String password, String to,
			String cc, String subject, String body, AttachmentVO[] attachs) throws MessagingException {
		Session session = session(smtpHost, user);
		MimeBodyPart[] parts = new MimeBodyPart[attachs == null ? 0 : attachs.length];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new MimeBodyPart();
			parts[i].setDataHandler(new DataHandler(new ByteArrayDataSource(attachs[i].getContent(), "application/octet-stream")));
			parts[i].setFileName(attachs[i].getFilename());
			parts[i].setHeader("Content-Transfer-Encoding", "base64");
		}
		send(session, smtpHost, from, user, password, to, cc, subject, body, parts);
	}

	/** Sends a mail with the files of the given paths attached. */
	public static void sendMailWithAttach(String smtpHost, String from, String user, String password, String to,
			String cc, String subject, String body, String[] attachFiles) throws MessagingException, IOException {
		Session session = session(smtpHost, user);
		MimeBodyPart[] parts = new MimeBodyPart[attachFiles == null ? 0 : attachFiles.length];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new MimeBodyPart();
			parts[i].attachFile(attachFiles[i]);
		}
		send(session, smtpHost, from, user, password, to, cc, subject, body, parts);
	}

	private static Session session(String smtpHost, String user) {
		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.host", smtpHost);
		if (user != null && user.length() > 0)
			props.put("mail.smtp.auth", "true");
		return Session.getInstance(props);
	}

	/** to and cc are comma lists (a trailing comma is allowed); a blank user sends without login. */
	private static void send(Session session, String smtpHost, String from, String user, String password, String to,
			String cc, String subject, String body, MimeBodyPart[] attachs) throws MessagingException {
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		if (cc != null && cc.trim().length() > 0)
			msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
		msg.setSubject(subject, CHARSET);
		msg.setSentDate(new Date());
		if (attachs.length == 0) {
			msg.setText(body == null ? "" : body, CHARSET);
		} else {
			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body == null ? "" : body, CHARSET);
			multipart.addBodyPart(text);
			for (MimeBodyPart attach : attachs)
				multipart.addBodyPart(attach);
			msg.setContent(multipart);
		}
		msg.saveChanges();
		if (user != null && user.length() > 0) {
			Transport transport = session.getTransport("smtp");
			transport.connect(smtpHost, user, password);
			try {
				transport.sendMessage(msg, msg.getAllRecipients());
			} finally {
				transport.close();
			}
		} else {
			Transport.send(msg);
		}
	}
}
