// Stand-in for the middleware's per-call context: the values of the current invocation, kept per
// thread (not inherited, so background threads fall back to the default data source).
package nc.bs.framework.common;

public class InvocationInfoProxy {
	private static final InvocationInfoProxy instance = new InvocationInfoProxy();

	private final ThreadLocal<String> userDataSource = new ThreadLocal<String>();

	private final ThreadLocal<String> defaultDataSource = new ThreadLocal<String>();

	private final ThreadLocal<String> langCode = new ThreadLocal<String>();

	private final ThreadLocal<String> corpCode = new ThreadLocal<String>();

	public static InvocationInfoProxy getInstance() {
		return instance;
	}

	/** The user's data source of this call, "" when none is set. */
	public String getUserDataSource() {
		String ds = userDataSource.get();
		return ds == null ? "" : ds;
	}

	public void setUserDataSource(String ds) {
		userDataSource.set(ds);
	}

	public String getDefaultDataSource() {
		return defaultDataSource.get();
	}

	public void setDefaultDataSource(String ds) {
		defaultDataSource.set(ds);
	}

	public String getLangCode() {
		return langCode.get();
	}

	public void setLangCode(String code) {
		langCode.set(code);
	}

	public String getCorpCode() {
		return corpCode.get();
	}

	public void setCorpCode(String code) {
		corpCode.set(code);
	}
}
