// Stand-in for the middleware's runtime environment: the server home (system property
// nc.server.location, set by the start) and its module folders.
package nc.bs.framework.common;

import java.io.File;
import java.io.IOException;

public class RuntimeEnv {
	public static final String SERVER_LOCATION = "nc.server.location";

	private static final RuntimeEnv instance = new RuntimeEnv();

	public static RuntimeEnv getInstance() {
		return instance;
	}

	public String getProperty(String key) {
		return System.getProperty(key);
	}

	public String getNCHome() {
		return getProperty(SERVER_LOCATION);
	}

	public String getCanonicalNCHome() {
		try {
			return new File(getNCHome()).getCanonicalPath();
		} catch (IOException e) {
			return getNCHome();
		}
	}

	/** The folder of a module under the home's modules/, ending with "/". */
	public String getModuleHome(String module) {
		return getNCHome() + "/modules/" + module + "/";
	}

	public boolean isDevelopMode() {
		return false;
	}

	/** This server is not WebLogic: request parameters come in as ISO-8859-1. */
	public static boolean isRunningInWeblogic() {
		return false;
	}
}
