/*
 * Holds the state of one client login as a serializable bean: identity, network origin, account,
 * data source, corp, work date, language, screen size and a login flag. It also keeps an open map
 * of extra values keyed by name. The fields are independent; no setter touches another field or
 * checks its value, so callers may set what they need in any order.
 */
package nc.vo.sm.login;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The login of one client: who, from where, into which account, data source, corp and language,
 * and a bag of further values by name.
 */
public class LoginSessBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;

	private String userCode;

	private String userName;

	private String userIp;

	private String remoteHost;

	private String serverName;

	/**
	 * Zero until set, as int fields default to zero.
	 */
	private int serverPort;

	private String accountId;

	private String dataSourceName;

	private String pk_corp;

	private String corpName;

	private String workDate;

	private String language;

	private boolean hideLogin;

	/**
	 * Height and width both start at zero until set.
	 */
	private int userScreenHeight;

	private int userScreenWidth;

	/**
	 * False on a new bean, so it reads as not logged in until setLogin(true) is called.
	 */
	private boolean login;

	/**
	 * Backs get and put. It is created with the bean and is final, so the map itself is never
	 * replaced, only its entries. As a HashMap it accepts a null key and null values, and a put to
	 * an existing key replaces the old value.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	/** The corp, under the name the login servlet reads it by. */
	public String getPk_crop() {
		// Reads the same field as getPk_corp, so setPk_corp changes what both return.
		return pk_corp;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isHideLogin() {
		return hideLogin;
	}

	public void setHideLogin(boolean hideLogin) {
		this.hideLogin = hideLogin;
	}

	public int getUserScreenHeight() {
		return userScreenHeight;
	}

	public void setUserScreenHeight(int userScreenHeight) {
		this.userScreenHeight = userScreenHeight;
	}

	public int getUserScreenWidth() {
		return userScreenWidth;
	}

	public void setUserScreenWidth(int userScreenWidth) {
		this.userScreenWidth = userScreenWidth;
	}

	/** True once the user has logged in (not for a registered or locked entry). */
	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	/**
	 * Returns null both for a key never put and for a key stored with a null value.
	 */
	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
