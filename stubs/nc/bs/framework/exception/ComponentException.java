// Stand-in for the middleware's component exception: raised when a service cannot be found or made.
package nc.bs.framework.exception;

public class ComponentException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ComponentException(String message) {
		super(message);
	}

	public ComponentException(String message, Throwable cause) {
		super(message, cause);
	}
}
