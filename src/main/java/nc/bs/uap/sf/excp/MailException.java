package nc.bs.uap.sf.excp;

import nc.vo.pub.BusinessException;

/**
 * Failure of a mail service.
 */
public class MailException extends BusinessException {
	private static final long serialVersionUID = 1L;

	public MailException(String message) {
		super(message);
	}
}
