package nc.vo.sm.login;

/**
 * What the client's login starts with: the account of the login settings (see ConfigTool), "" when
 * none is set.
 */
public class LoginRequestInfo {
	public static String getAccoutInfo() {
		return ConfigTool.getInstance().read().getProperty("account", "").trim();
	}
}
