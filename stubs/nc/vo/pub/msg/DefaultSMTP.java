// Stand-in for the workflow module's default SMTP server setting: host, login user, encoded
// password and the default sender address.
package nc.vo.pub.msg;

import java.io.Serializable;

public class DefaultSMTP implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String smtp;

	private final String user;

	private final String password;

	private final String sender;

	public DefaultSMTP(String smtp, String user, String password, String sender) {
		this.smtp = smtp;
		this.user = user;
		this.password = password;
		this.sender = sender;
	}

	public String getSmtp() {
		return smtp;
	}

	public String getUser() {
		return user;
	}

	/** Encoded with nc.vo.framework.rsa.Encode. */
	public String getPassword() {
		return password;
	}

	public String getSender() {
		return sender;
	}
}
