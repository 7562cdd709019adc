package nc.bs.sm.login;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import nc.bs.uap.sf.excp.SystemFrameworkException;
import nc.bs.uap.sf.facility.SFServiceFacility;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.services.ServerEnvironment;
import nc.vo.pub.services.ServerEnvironmentContainer;
import nc.vo.sm.UserVO;
import nc.vo.sm.config.Account;
import nc.vo.sm.config.AccountAdm;
import nc.vo.sm.login.LoginSessBean;

/**
 * The logins of this server: the online users of each data source (kept in its server
 * environment) and the claims by which their clients show they are still there (checkUserOnline).
 * The bean starts the session sweeper (CheckSessionThread), which runs every claimingInterval
 * seconds of systemconfig.xml (none when it is not above 0) and logs out a user whose client has
 * not claimed for two intervals. Also the account look-ups of the login.
 */
public class LoginAppBean {
	private static LoginAppBean instance;

	/** The time of each session's last claim (or of the first sweep that saw it). */
	private final Map<LoginSessBean, Long> claims = new WeakHashMap<LoginSessBean, Long>();

	private long timeout;

	public static synchronized LoginAppBean getInstance() {
		if (instance == null) {
			instance = new LoginAppBean();
			instance.startSessionCheck();
		}
		return instance;
	}

	private void startSessionCheck() {
		int interval = ConfigParserOnServer.getConfigParser().m_claimingInterval;
		if (interval <= 0)
			return;
		timeout = 2000L * interval;
		CheckSessionThread thread = new CheckSessionThread(interval * 1000);
		thread.setLoginAppBean(this);
		thread.setDaemon(true);
		thread.start();
	}

	/** The product a function node belongs to: its top-level module, the first two characters of its code. */
	public static String getProductCode(String funcCode) {
		return funcCode.length() <= 2 ? funcCode : funcCode.substring(0, 2);
	}

	/** The online users of a data source, user id to LoginSessBean (a copy). */
	public Hashtable getLoginUser(String dsName) {
		return new Hashtable(ServerEnvironmentContainer.getInstance().getServerEnvironment(dsName).getLoginUsers());
	}

	/** Whether the user is online in the data source; a client's call counts as its claim. */
	public boolean checkUserOnline(String dsName, String userId) {
		LoginSessBean lsb = (LoginSessBean) ServerEnvironmentContainer.getInstance().getServerEnvironment(dsName).getLoginUsers().get(userId);
		if (lsb == null)
			return false;
		synchronized (claims) {
			claims.put(lsb, System.currentTimeMillis());
		}
		return true;
	}

	/** Logs out, in every data source, the users whose last claim is older than the timeout. */
	public void checkTimeoutUser() throws SystemFrameworkException {
		long now = System.currentTimeMillis();
		for (Map.Entry<String, ServerEnvironment> env : ServerEnvironmentContainer.getInstance().getEnvironments().entrySet()) {
			for (Iterator it = new ArrayList(env.getValue().getLoginUsers().entrySet()).iterator(); it.hasNext();) {
				Map.Entry user = (Map.Entry) it.next();
				Long last;
				synchronized (claims) {
					last = claims.get(user.getValue());
					if (last == null)
						claims.put((LoginSessBean) user.getValue(), last = now);
				}
				if (now - last > timeout)
					SFServiceFacility.getServiceProviderService().removeLoginUser(env.getKey(), (String) user.getKey());
			}
		}
	}

	/** The account of a code in the account file, null when there is none. */
	public Account findAccountFromXml(String accountCode) throws SystemFrameworkException {
		Account[] accounts = AccountXMLUtil.getConfigParameter().getAryAccounts();
		for (int i = 0; accounts != null && i < accounts.length; i++)
			if (accounts[i].getAccountCode().equals(accountCode))
				return accounts[i];
		return null;
	}

	/** The administrator of an account with a code, as a user whose key is its code; null when there is none. */
	public UserVO findAccountAdmFromAccount(Account account, String userCode) {
		AccountAdm[] adms = account == null ? null : account.getAryAccountAdms();
		for (int i = 0; adms != null && i < adms.length; i++) {
			if (adms[i].getAccountAdmCode().equals(userCode)) {
				UserVO user = new UserVO();
				user.setPrimaryKey(adms[i].getAccountAdmCode());
				user.setUserCode(adms[i].getAccountAdmCode());
				user.setUserName(adms[i].getAccountAdmName());
				user.setLocked(new UFBoolean(adms[i].isLocked()));
				user.setAbleDate(adms[i].getEffectDate());
				user.setDisableDate(adms[i].getExpireDate());
				user.setIsCa(new UFBoolean(adms[i].isCa()));
				return user;
			}
		}
		return null;
	}
}
