package nc.vo.pub.mail;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

/**
 * A user's mail account (POP3 and SMTP settings), in table pub_mail_account; the password is held
 * in clear here and stored encoded.
 */
public class AccountVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String id;

	private String pophost;

	private String smtphost;

	private String username;

	private String address;

	private String password;

	/** Y for the user's default account. */
	private UFBoolean isdefault;

	/** The mail user (pub_mail_user) the account belongs to. */
	private String pk_user;

	public AccountVO() {
	}

	public AccountVO(String key) {
		id = key;
	}

	public String getTableName() {
		return "pub_mail_account";
	}

	public String getPKFieldName() {
		return "id";
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPophost() {
		return pophost;
	}

	public void setPophost(String pophost) {
		this.pophost = pophost;
	}

	public String getSmtphost() {
		return smtphost;
	}

	public void setSmtphost(String smtphost) {
		this.smtphost = smtphost;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public UFBoolean getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(UFBoolean isdefault) {
		this.isdefault = isdefault;
	}

	public String getpk_user() {
		return pk_user;
	}

	public void setpk_user(String pk_user) {
		this.pk_user = pk_user;
	}
}
