// Stand-in for the CA sign-in service's supplier settings, read once from
// home/ierp/bin/casupplier.properties: suppliers (codes, by index, comma-separated), <code>.name,
// login and business (the codes of the suppliers for sign-in and for business).
package nc.vo.uap.security;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import nc.bs.framework.common.RuntimeEnv;
import nc.vo.pub.BusinessException;

/**
 * The first getInstance reads the file, and a failed read throws without caching, so the next call
 * retries; login and business codes naming no listed supplier give null.
 */
public class SupplierConfigTool {
	public static final String FILE = "ierp/bin/casupplier.properties";

	private static SupplierConfigTool instance;

	private final Properties settings = new Properties();

	private final List<Supplier> suppliers = new ArrayList<Supplier>();

	public static synchronized SupplierConfigTool getInstance() throws BusinessException {
		if (instance == null)
			instance = new SupplierConfigTool();
		return instance;
	}

	private SupplierConfigTool() throws BusinessException {
		String path = RuntimeEnv.getInstance().getProperty(RuntimeEnv.SERVER_LOCATION) + "/" + FILE;
		try (InputStream in = new FileInputStream(path)) {
			settings.load(in);
		} catch (Exception e) {
			throw new BusinessException("cannot read " + path + ": " + e.getMessage(), e);
		}
		for (String code : settings.getProperty("suppliers", "").split(","))
			if (code.trim().length() > 0)
				suppliers.add(new Supplier(code.trim(), settings.getProperty(code.trim() + ".name")));
	}

	public Supplier getLoginSupplier() {
		return byCode(settings.getProperty("login"));
	}

	public Supplier getBusiSupplier() {
		return byCode(settings.getProperty("business"));
	}

	public Supplier getSupplierByIndex(int index) throws BusinessException {
		if (index < 0 || index >= suppliers.size())
			throw new BusinessException("no CA supplier at " + index);
		return suppliers.get(index);
	}

	private Supplier byCode(String code) {
		for (Supplier s : suppliers)
			if (s.getCode().equals(code == null ? null : code.trim()))
				return s;
		return null;
	}
}
