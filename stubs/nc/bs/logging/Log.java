// Stand-in for the platform's per-class log: writes to java.util.logging.
package nc.bs.logging;

public class Log {
	private final java.util.logging.Logger log;

	private Log(Class<?> c) {
		log = java.util.logging.Logger.getLogger(c.getName());
	}

	public static Log getInstance(Class<?> c) {
		return new Log(c);
	}

	public void debug(Object msg) {
		log.fine(String.valueOf(msg));
	}
}
