package nc.bs.sm.config;

import nc.bs.framework.common.RuntimeEnv;
import nc.jdbc.framework.DataSourceCenter;

/**
 * The files of the account configuration under the server home.
 */
public class ConfigUtilities {
	/** The account file: accounts, their administrators, and the system administrators. */
	public static final String URL_CONFIG = RuntimeEnv.getInstance().getProperty("nc.server.location") + "/ierp/bin/account.xml";

	/** The server's data sources. */
	public static final String URL_PROP = RuntimeEnv.getInstance().getProperty("nc.server.location") + "/" + DataSourceCenter.SETTINGS;
}
