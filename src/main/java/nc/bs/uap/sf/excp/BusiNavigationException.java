package nc.bs.uap.sf.excp;

/**
 * Failure of a business-flow navigation service (the navigation tree and its flows).
 */
public class BusiNavigationException extends SystemFrameworkException {
	private static final long serialVersionUID = 1L;

	public BusiNavigationException(String message) {
		super(message);
	}
}
