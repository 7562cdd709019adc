package nc.vo.pub.mail;

import java.io.Serializable;

/**
 * A mail to send or a mailbox to fetch: the servers and login of the account, the sender, the
 * receivers, the content, and the mail user the fetched mails go to.
 */
public class MailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String popHost;

	private String smtpHost;

	private String userName;

	private String password;

	private String sender;

	private String currentUser;

	private String receiver;

	private String cc;

	private String subject;

	private String message;

	private AttachmentVO[] attachments;

	public String getPopHost() {
		return popHost;
	}

	public void setPopHost(String popHost) {
		this.popHost = popHost;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	/** The mail user (pk_user) the fetched mails go to; read with getCurrnetUser. */
	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public String getCurrnetUser() {
		return currentUser;
	}

	public String getReceiver() {
		return receiver;
	}

	/** Comma-separated addresses. */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public AttachmentVO[] getAttachments() {
		return attachments;
	}

	public void setAttachments(AttachmentVO[] attachments) {
		this.attachments = attachments;
	}
}
