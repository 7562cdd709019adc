package nc.vo.sm.config;

import java.io.Serializable;

import nc.vo.pub.lang.UFDate;

/**
 * An account of the account file: its code, its data source ("" for the system administrators'
 * entry), its lock flag and period of use, and its administrators.
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountCode;

	private String dataSourceName = "";

	private boolean locked;

	private UFDate effectDate;

	private UFDate expireDate;

	private AccountAdm[] aryAccountAdms;

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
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

	public AccountAdm[] getAryAccountAdms() {
		return aryAccountAdms;
	}

	public void setAryAccountAdms(AccountAdm[] aryAccountAdms) {
		this.aryAccountAdms = aryAccountAdms;
	}
}
