// Stand-in for the platform's data-initialisation failure, thrown by IInitData hooks.
package nc.bs.pub;

import nc.vo.pub.BusinessException;

public class InitDataException extends BusinessException {
	private static final long serialVersionUID = 1L;

	public InitDataException(String message) {
		super(message);
	}
}
