package nc.vo.sm.config;

import java.io.Serializable;

/**
 * A system administrator of the account file: code, name, password (plain once the file is
 * decoded) and lock flag.
 */
public class SysAdm implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sysAdmCode;

	private String sysAdmName;

	private String password;

	private boolean locked;

	public String getSysAdmCode() {
		return sysAdmCode;
	}

	public void setSysAdmCode(String sysAdmCode) {
		this.sysAdmCode = sysAdmCode;
	}

	public String getSysAdmName() {
		return sysAdmName;
	}

	public void setSysAdmName(String sysAdmName) {
		this.sysAdmName = sysAdmName;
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
}
