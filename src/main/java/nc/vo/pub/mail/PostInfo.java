package nc.vo.pub.mail;

import java.io.Serializable;

/**
 * The outcome of receiving mail: "ok" or the error text, and the mails received.
 */
public class PostInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String status;

	private MailVO[] VOs;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public MailVO[] getVOs() {
		return VOs;
	}

	public void setVOs(MailVO[] VOs) {
		this.VOs = VOs;
	}
}
