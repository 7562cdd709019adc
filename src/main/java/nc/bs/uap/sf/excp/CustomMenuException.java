package nc.bs.uap.sf.excp;

/**
 * Failure of a custom-menu service (shortcuts, buttons, icons).
 */
public class CustomMenuException extends SystemFrameworkException {
	private static final long serialVersionUID = 1L;

	public CustomMenuException(String message) {
		super(message);
	}
}
