/*
 * Message-only checked exception and the BusinessException parent of BusiNavigationException,
 * BusiflowException and CustomMenuException, so one catch of it covers all three.
 */
package nc.bs.uap.sf.excp;

import nc.vo.pub.BusinessException;

/**
 * Failure of a system-framework service.
 */
public class SystemFrameworkException extends BusinessException {
	private static final long serialVersionUID = 1L;

	public SystemFrameworkException(String message) {
		super(message);
	}
}
