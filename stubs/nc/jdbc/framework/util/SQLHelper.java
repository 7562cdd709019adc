// Stand-in for the platform's SQL helper: the corp of the current invocation.
package nc.jdbc.framework.util;

import nc.bs.framework.common.InvocationInfoProxy;

public class SQLHelper {
	public static String getCorpPk() {
		return InvocationInfoProxy.getInstance().getCorpCode();
	}
}
