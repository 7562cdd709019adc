package nc.vo.sm.userauth;

import java.io.Serializable;
import java.util.Vector;

/**
 * The use of one product: its code, its licence count and its users (UserAndDSNameVO).
 */
public class UserAuthVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String modulCode;

	private int authNum;

	private final Vector users = new Vector();

	public String getModulCode() {
		return modulCode;
	}

	public void setModulCode(String modulCode) {
		this.modulCode = modulCode;
	}

	public int getAuthNum() {
		return authNum;
	}

	public void setAuthNum(int authNum) {
		this.authNum = authNum;
	}

	public Vector getUsers() {
		return users;
	}
}
