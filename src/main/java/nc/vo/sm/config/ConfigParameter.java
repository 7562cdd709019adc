package nc.vo.sm.config;

import java.io.Serializable;

/**
 * The account file: the accounts (an account with data source "" is the system administrators'
 * entry) and the system administrators.
 */
public class ConfigParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private Account[] aryAccounts;

	private SysAdm[] arySysAdms;

	public Account[] getAryAccounts() {
		return aryAccounts;
	}

	public void setAryAccounts(Account[] aryAccounts) {
		this.aryAccounts = aryAccounts;
	}

	public SysAdm[] getArySysAdms() {
		return arySysAdms;
	}

	public void setArySysAdms(SysAdm[] arySysAdms) {
		this.arySysAdms = arySysAdms;
	}
}
