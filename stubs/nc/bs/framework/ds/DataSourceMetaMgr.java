// Stand-in for the middleware's data-source metadata: the data sources this server defines (those of
// DataSourceCenter).
package nc.bs.framework.ds;

import nc.jdbc.framework.DataSourceCenter;

public class DataSourceMetaMgr {
	private static final DataSourceMetaMgr instance = new DataSourceMetaMgr();

	public static DataSourceMetaMgr getInstance() {
		return instance;
	}

	public String[] getDataSourceNames() {
		return DataSourceCenter.getInstance().getDataSourceNames();
	}
}
