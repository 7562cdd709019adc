package nc.vo.pub.mail;

import java.io.Serializable;

/**
 * A file attached to a mail to send: its name and content.
 */
public class AttachmentVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filename;

	private byte[] content;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
