// Stand-in for the middleware server that hosts this module: reads the settings, opens the data
// sources (creating the module's tables where they are missing), loads the service registry and
// serves the servlet registry over HTTP on 127.0.0.1.
// Settings (system properties): nc.server.location, the server home (default "home");
// nc.http.port, the HTTP port (default 8080, 0 for any free port).
package nc.bs.framework.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import nc.bs.framework.adaptor.HttpServletAdaptorServlet;
import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.jdbc.framework.DataSourceCenter;

public class ServerLauncher {
	public static final String PORT = "nc.http.port";

	/** The module's schema, then the schema of the stand-ins' own tables. */
	public static final String[] SCHEMAS = { "schema.sql", "stub-schema.sql" };

	/** The module's services, then the stand-ins' services of other modules. */
	public static final String[] REGISTRIES = { "services.properties", "stub-services.properties" };

	public static final String SERVLETS = "servlets.properties";

	private final Server server;

	private final File home;

	private ServerLauncher(Server server, File home) {
		this.server = server;
		this.home = home;
	}

	public static void main(String[] args) throws Exception {
		start().server.join();
	}

	/** Does what the host does at start-up and returns with the server running. */
	public static ServerLauncher start() throws Exception {
		File home = new File(System.getProperty(RuntimeEnv.SERVER_LOCATION, "home")).getCanonicalFile();
		System.setProperty(RuntimeEnv.SERVER_LOCATION, home.getPath());
		int port = Integer.parseInt(System.getProperty(PORT, "8080"));

		DataSourceCenter sources = DataSourceCenter.getInstance();
		sources.load(home);
		for (String ds : sources.getDataSourceNames())
			createTables(ds);

		NCLocator.getInstance().loadRegistry(read(REGISTRIES));

		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		Properties servlets = read(SERVLETS);
		for (String path : servlets.stringPropertyNames())
			context.addServlet(new ServletHolder(servlet(servlets.getProperty(path).trim())), path);
		server.setHandler(context);
		server.start();

		ServerLauncher launcher = new ServerLauncher(server, home);
		System.out.println("server at " + launcher.getURL() + " home " + home);
		return launcher;
	}

	public String getURL() {
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	public File getHome() {
		return home;
	}

	public void stop() throws Exception {
		server.stop();
	}

	private static Servlet servlet(String className) throws ReflectiveOperationException {
		Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
		return instance instanceof Servlet ? (Servlet) instance : new HttpServletAdaptorServlet((IHttpServletAdaptor) instance);
	}

	/** Runs the schemas' statements (each creates only what is missing) on a data source. */
	private static void createTables(String ds) throws IOException, SQLException {
		try (Connection con = DataSourceCenter.getInstance().getConnection(ds); Statement stmt = con.createStatement()) {
			for (String schema : SCHEMAS) {
				InputStream in = ServerLauncher.class.getClassLoader().getResourceAsStream(schema);
				if (in == null)
					continue;
				String text;
				try (InputStream s = in) {
					text = new String(s.readAllBytes(), StandardCharsets.UTF_8);
				}
				for (String sql : text.replaceAll("(?m)--.*$", "").split(";"))
					if (sql.trim().length() > 0)
						stmt.execute(sql);
			}
		}
	}

	private static Properties read(String... names) throws IOException {
		Properties props = new Properties();
		for (String name : names) {
			Enumeration<URL> urls = ServerLauncher.class.getClassLoader().getResources(name);
			while (urls.hasMoreElements())
				try (InputStream in = urls.nextElement().openStream()) {
					props.load(in);
				}
		}
		return props;
	}
}
