// Stand-in for the platform's data-source registry: the data sources named in the home's
// ierp/bin/datasource.properties (<name>.url, <name>.user, <name>.password; ${nc.server.location}
// in a URL is the home), handing out connections wrapped as CrossDBConnection.
package nc.jdbc.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.RuntimeEnv;
import nc.jdbc.framework.crossdb.CrossDBConnection;
import nc.jdbc.framework.crossdb.CrossDBWrapper;

public class DataSourceCenter {
	public static final String DEFAULT_SOURCE = "design";

	public static final String SETTINGS = "ierp/bin/datasource.properties";

	private static final DataSourceCenter instance = new DataSourceCenter();

	private final Map<String, String[]> sources = new LinkedHashMap<String, String[]>();

	public static DataSourceCenter getInstance() {
		return instance;
	}

	/** Reads the data sources of the home's settings file. */
	public synchronized void load(File home) throws IOException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(home, SETTINGS))) {
			props.load(in);
		}
		sources.clear();
		for (String key : props.stringPropertyNames()) {
			if (!key.endsWith(".url"))
				continue;
			String name = key.substring(0, key.length() - 4);
			String url = props.getProperty(key).replace("${" + RuntimeEnv.SERVER_LOCATION + "}", home.getAbsolutePath().replace('\\', '/'));
			sources.put(name, new String[] { url, props.getProperty(name + ".user", ""), props.getProperty(name + ".password", "") });
		}
	}

	public synchronized String[] getDataSourceNames() {
		List<String> names = new ArrayList<String>(sources.keySet());
		return names.toArray(new String[names.size()]);
	}

	/** The data source of this call: the user's, else the default one, else "design". */
	public String getSourceName() {
		InvocationInfoProxy info = InvocationInfoProxy.getInstance();
		String ds = info.getUserDataSource();
		if (ds == null || ds.length() == 0)
			ds = info.getDefaultDataSource();
		return ds == null || ds.length() == 0 ? DEFAULT_SOURCE : ds;
	}

	public CrossDBConnection getConnection(String name) throws SQLException {
		String[] source;
		synchronized (this) {
			source = sources.get(name);
		}
		if (source == null)
			throw new SQLException("unknown data source " + name);
		return CrossDBWrapper.wrap(DriverManager.getConnection(source[0], source[1], source[2]));
	}
}
