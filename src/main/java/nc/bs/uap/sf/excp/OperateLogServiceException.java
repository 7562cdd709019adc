/*
 * Message-only checked exception of the operation-log services; it is a BusinessException but not
 * a SystemFrameworkException.
 */
package nc.bs.uap.sf.excp;

import nc.vo.pub.BusinessException;

/**
 * Failure of an operation-log service.
 */
public class OperateLogServiceException extends BusinessException {
	private static final long serialVersionUID = 1L;

	public OperateLogServiceException(String message) {
		super(message);
	}
}
