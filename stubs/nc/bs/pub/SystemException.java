// Stand-in for the platform's system exception, the checked failure of data-access objects.
package nc.bs.pub;

public class SystemException extends Exception {
	private static final long serialVersionUID = 1L;

	public SystemException() {
	}

	public SystemException(String message) {
		super(message);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
