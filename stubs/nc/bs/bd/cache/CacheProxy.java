// Stand-in for the platform's cache layer: nothing is cached here, so a change of a table's rows
// is only logged.
package nc.bs.bd.cache;

import nc.bs.logging.Logger;

public class CacheProxy {
	/** The rows of table changed (the one with key pk, or any when pk is null). */
	public static void fireDataUpdated(String table, String pk) {
		Logger.debug("data updated: " + table + (pk == null ? "" : " " + pk));
	}
}
