// Stand-in for the web-service layer's registry of deployed services. The deployed services are
// named in <home>/ierp/bin/webservices.properties: <name>.implementation (class),
// <name>.address, <name>.description; the listing gives each service's WSDL address as
// <address>?wsdl, but no web-service layer serves it here.
package nc.uap.ws.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.core.AbstractMeta;
import nc.bs.framework.exception.ComponentException;
import nc.uap.ws.meta.ServiceMeta;
import nc.uap.ws.meta.WSDLServiceMeta;

public class ServiceMetaManager {
	public static final String SETTINGS = "ierp/bin/webservices.properties";

	private static final String IMPLEMENTATION = ".implementation";

	/** The deployed services by name; null when the settings file is missing. */
	public ServiceMeta[] getServiceMetas() {
		File file = new File(RuntimeEnv.getInstance().getNCHome(), SETTINGS);
		if (!file.exists())
			return null;
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
			List<ServiceMeta> metas = new ArrayList<ServiceMeta>();
			for (String key : new TreeSet<String>(props.stringPropertyNames())) {
				if (!key.endsWith(IMPLEMENTATION))
					continue;
				String name = key.substring(0, key.length() - IMPLEMENTATION.length());
				Class<?> impl = Class.forName(props.getProperty(key).trim());
				String address = props.getProperty(name + ".address", "").trim();
				metas.add(new WSDLServiceMeta(name, props.getProperty(name + ".description"), new AbstractMeta(impl),
						address, address + "?wsdl"));
			}
			return metas.toArray(new ServiceMeta[metas.size()]);
		} catch (Exception e) {
			throw new ComponentException("cannot read the web services of " + file, e);
		}
	}
}
