/*
 * Keeps login sessions in one shared map. register puts a session under a key and replaces any
 * earlier one under that key. fetchLSB removes the session as it returns it, so each fetch must
 * follow its own register. Both methods lock the single instance.
 */
package nc.bs.sm.login2;

import java.util.HashMap;
import java.util.Map;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.vo.sm.login.LoginSessBean;

/**
 * The logins registered for single sign-on, by key. A key is good for one fetch.
 */
public class LoginRegisterCenter {
	private static final LoginRegisterCenter instance = new LoginRegisterCenter();

	private final Map<String, LoginSessBean> logins = new HashMap<String, LoginSessBean>();

	public static LoginRegisterCenter getInstance() {
		return instance;
	}

	public synchronized void register(String key, LoginSessBean lsb) {
		logins.put(key, lsb);
	}

	public synchronized LoginSessBean fetchLSB(String key) throws SystemFrameworkException {
		LoginSessBean lsb = logins.remove(key);
		if (lsb == null)
			throw new SystemFrameworkException("no login registered under key " + key);
		return lsb;
	}
}
