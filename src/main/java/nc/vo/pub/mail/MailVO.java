/*
 * Each field maps to a column of pub_mail_mail with id as key, set and read through plain
 * accessors; PostInfo carries arrays of these for the mails received.
 */
package nc.vo.pub.mail;

import nc.vo.pub.SuperVO;

/**
 * A mail kept on the server for a mail user, in table pub_mail_mail; times are text.
 */
public class MailVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	/**
	 * No getter for id is declared here; the key column is named through getPKFieldName.
	 */
	private String id;

	private String sender;

	private String receiver;

	private String cc;

	private String subject;

	private String sendtime;

	private String receivetime;

	private String message;

	/** The read state: 0 when received. */
	private Integer status;

	/**
	 * The mail user (pub_mail_user) the mail is kept for.
	 */
	private String pk_user;

	public MailVO() {
	}

	/**
	 * Sets only the key; every other field stays null.
	 */
	public MailVO(String key) {
		id = key;
	}

	public String getTableName() {
		return "pub_mail_mail";
	}

	public String getPKFieldName() {
		return "id";
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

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

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Null until set, since status is an Integer.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Named getpk_user, not getPk_user, like setpk_user and AccountVO's accessors.
	 */
	public String getpk_user() {
		return pk_user;
	}

	public void setpk_user(String pk_user) {
		this.pk_user = pk_user;
	}
}
