/*
 * Serializable bean for one administrator entry. Every setter stores its value as given, with no
 * checks.
 */
package nc.vo.sm.config;

import java.io.Serializable;

import nc.vo.pub.lang.UFDate;

/**
 * An administrator of one account: code, name, password (plain once the file is decoded), lock flag,
 * period of use and whether it signs in with a certificate.
 */
public class AccountAdm implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountAdmCode;

	private String accountAdmName;

	/**
	 * Holds whatever form the caller sets; this class does no encoding or decoding.
	 */
	private String password;

	private boolean locked;

	/**
	 * Both dates may be null until set, and nothing here checks that effectDate comes before
	 * expireDate.
	 */
	private UFDate effectDate;

	private UFDate expireDate;

	/**
	 * A primitive, so it defaults to false, like locked, on a newly built instance.
	 */
	private boolean ca;

	public String getAccountAdmCode() {
		return accountAdmCode;
	}

	public void setAccountAdmCode(String accountAdmCode) {
		this.accountAdmCode = accountAdmCode;
	}

	public String getAccountAdmName() {
		return accountAdmName;
	}

	public void setAccountAdmName(String accountAdmName) {
		this.accountAdmName = accountAdmName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public UFDate getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(UFDate effectDate) {
		this.effectDate = effectDate;
	}

	public UFDate getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(UFDate expireDate) {
		this.expireDate = expireDate;
	}

	public boolean isCa() {
		return ca;
	}

	public void setCa(boolean ca) {
		this.ca = ca;
	}
}
