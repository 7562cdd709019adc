// Stand-in for the middleware's server configuration: the data sources this server defines (those
// of DataSourceCenter).
package nc.bs.framework.server;

import nc.jdbc.framework.DataSourceCenter;

public class ServerConfiguration {
	private static final ServerConfiguration instance = new ServerConfiguration();

	public static ServerConfiguration getServerConfiguration() {
		return instance;
	}

	public String[] getDataSourceNames() {
		return DataSourceCenter.getInstance().getDataSourceNames();
	}
}
