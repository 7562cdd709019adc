// Stand-in for the workflow module's system message settings: only the default SMTP server.
package nc.vo.pub.msg;

import java.io.Serializable;

public class SysMessageParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private final DefaultSMTP smtp;

	public SysMessageParam(DefaultSMTP smtp) {
		this.smtp = smtp;
	}

	public DefaultSMTP getSmtp() {
		return smtp;
	}
}
