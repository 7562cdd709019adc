// Stand-in for the platform's cross-database connection: a JDBC connection that also gives its
// physical connection; made by CrossDBWrapper.
package nc.jdbc.framework.crossdb;

import java.sql.Connection;

public interface CrossDBConnection extends Connection {
	Connection getPConnection();

	/** The platform translated SQL between dialects; this stand-in runs SQL as it is given. */
	void enableSQLTranslator(boolean enable);
}
