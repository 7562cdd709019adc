package nc.vo.sm.login;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import nc.bs.logging.Logger;

/**
 * The login settings of systemconfig.xml: one element per value under the root
 * (maxLoginFailure, claimingInterval, autoLogoutTime, loginUIType, loginInfoItf). A value that is
 * missing keeps its default; a file that cannot be read is logged and gives the defaults.
 */
public class SystemConfig {
	private int maxLoginFailure = 0;

	private int claimingInterval = -1;

	private int autoLogoutTime = 0;

	private String loginUIType = "0";

	private String loginInfoItf;

	public static SystemConfig load(String path) {
		SystemConfig sc = new SystemConfig();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
			sc.maxLoginFailure = Integer.parseInt(text(root, "maxLoginFailure", String.valueOf(sc.maxLoginFailure)));
			sc.claimingInterval = Integer.parseInt(text(root, "claimingInterval", String.valueOf(sc.claimingInterval)));
			sc.autoLogoutTime = Integer.parseInt(text(root, "autoLogoutTime", String.valueOf(sc.autoLogoutTime)));
			sc.loginUIType = text(root, "loginUIType", sc.loginUIType);
			sc.loginInfoItf = text(root, "loginInfoItf", sc.loginInfoItf);
		} catch (Exception e) {
			Logger.error("cannot read " + path, e);
		}
		return sc;
	}

	private static String text(Element root, String name, String dflt) {
		NodeList nodes = root.getElementsByTagName(name);
		return nodes.getLength() == 0 ? dflt : nodes.item(0).getTextContent().trim();
	}

	public int getMaxLoginFailure() {
		return maxLoginFailure;
	}

	public int getClaimingInterval() {
		return claimingInterval;
	}

	public int getAutoLogoutTime() {
		return autoLogoutTime;
	}

	public String getLoginUIType() {
		return loginUIType;
	}

	public String getLoginInfoItf() {
		return loginInfoItf;
	}
}
