package nc.bs.uap.sf.excp;

import nc.vo.pub.BusinessException;

/**
 * Failure to open a function node in one call.
 */
public class OpenMainFrameException extends BusinessException {
	private static final long serialVersionUID = 1L;

	public OpenMainFrameException(String message) {
		super(message);
	}
}
