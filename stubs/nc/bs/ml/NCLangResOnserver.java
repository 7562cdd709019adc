// Stand-in for the platform's multi-language resources: no resource files are shipped, so a text is
// its resource id.
package nc.bs.ml;

public class NCLangResOnserver {
	private static final NCLangResOnserver instance = new NCLangResOnserver();

	public static NCLangResOnserver getInstance() {
		return instance;
	}

	public String getStrByID(String resDir, String resId) {
		return resId;
	}

	public String getStrByID(String resDir, String resId, String defaultValue, String[] params) {
		return resId;
	}
}
