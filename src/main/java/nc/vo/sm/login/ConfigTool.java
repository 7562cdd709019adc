package nc.vo.sm.login;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;

/**
 * The login settings of the server home's ierp/bin/login.properties: remoteIPs, the addresses
 * allowed to register single sign-on logins (comma-separated; "*" in a pattern stands for any
 * characters); account, the account the client's login starts with.
 */
public class ConfigTool {
	public static final String FILE = "ierp/bin/login.properties";

	private static final ConfigTool instance = new ConfigTool();

	public static ConfigTool getInstance() {
		return instance;
	}

	/** The settings as the file holds them now; empty if it cannot be read. */
	Properties read() {
		Properties props = new Properties();
		File f = new File(RuntimeEnv.getInstance().getProperty("nc.server.location"), FILE);
		try (InputStream in = new FileInputStream(f)) {
			props.load(in);
		} catch (Exception e) {
			Logger.error("cannot read " + f, e);
		}
		return props;
	}

	/** The patterns of the addresses allowed to register logins. */
	public Vector<String> getRemoteIPs() {
		Vector<String> ips = new Vector<String>();
		for (String ip : read().getProperty("remoteIPs", "").split(","))
			if (ip.trim().length() > 0)
				ips.add(ip.trim());
		return ips;
	}

	public boolean isMatch(String pattern, String ip) {
		if (pattern == null || ip == null)
			return false;
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.trim().split("\\*", -1)) {
			if (regex.length() > 0)
				regex.append(".*");
			regex.append(Pattern.quote(part));
		}
		return ip.trim().matches(regex.toString());
	}
}
