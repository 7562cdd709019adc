/*
 * A serializable holder that pairs a user object with a data-source name and a client address. Its
 * fields are independent, unchecked and null until set.
 */
package nc.vo.sm.userauth;

import java.io.Serializable;

import nc.vo.sm.UserVO;

/**
 * A user of a data source, with the address of its client.
 */
public class UserAndDSNameVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dsName;

	private UserVO user;

	private String clientIP;

	/**
	 * This accessor pair uses DSName while the field is dsName.
	 */
	public String getDSName() {
		return dsName;
	}

	public void setDSName(String dsName) {
		this.dsName = dsName;
	}

	public UserVO getUser() {
		return user;
	}

	public void setUser(UserVO user) {
		this.user = user;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}
}
