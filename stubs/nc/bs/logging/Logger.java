// Stand-in for the platform's logger: writes to java.util.logging.
package nc.bs.logging;

import java.util.logging.Level;

public class Logger {
	private static final java.util.logging.Logger log = java.util.logging.Logger.getLogger("nc");

	private static String text(Object msg) {
		return String.valueOf(msg);
	}

	public static void error(Object msg) {
		log.log(Level.SEVERE, text(msg));
	}

	public static void error(Object msg, Throwable t) {
		log.log(Level.SEVERE, text(msg), t);
	}

	public static void warn(Object msg) {
		log.log(Level.WARNING, text(msg));
	}

	public static void warn(Object msg, Throwable t) {
		log.log(Level.WARNING, text(msg), t);
	}

	public static void info(Object msg) {
		log.log(Level.INFO, text(msg));
	}

	public static void debug(Object msg) {
		log.log(Level.FINE, text(msg));
	}
}
