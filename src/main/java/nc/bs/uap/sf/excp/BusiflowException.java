package nc.bs.uap.sf.excp;

/**
 * Failure of a business-flow query (the nodes of the flows).
 */
public class BusiflowException extends SystemFrameworkException {
	private static final long serialVersionUID = 1L;

	public BusiflowException(String message) {
		super(message);
	}
}
