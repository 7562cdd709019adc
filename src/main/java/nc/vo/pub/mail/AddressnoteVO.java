package nc.vo.pub.mail;

import nc.vo.pub.SuperVO;

/**
 * An entry of a mail user's address book, in table pub_mail_addressnote.
 */
public class AddressnoteVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String id;

	/** The mail user (pub_mail_user) whose book holds the entry. */
	private String pk_user;

	private String name;

	private String address;

	public String getTableName() {
		return "pub_mail_addressnote";
	}

	public String getPKFieldName() {
		return "id";
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPk_user() {
		return pk_user;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
