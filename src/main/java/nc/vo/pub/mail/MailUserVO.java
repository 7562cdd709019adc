package nc.vo.pub.mail;

import nc.vo.pub.SuperVO;

/**
 * A mail user, in table pub_mail_user; the password is held in clear here and stored encoded.
 */
public class MailUserVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_user;

	private String useremail;

	private String password;

	public MailUserVO() {
	}

	public MailUserVO(String key) {
		pk_user = key;
	}

	public String getTableName() {
		return "pub_mail_user";
	}

	public String getPKFieldName() {
		return "pk_user";
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public String getUseremail() {
		return useremail;
	}

	public void setUseremail(String useremail) {
		this.useremail = useremail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
