// Stand-in for the platform's extractor of the driver's own connection from a pooled one.
package nc.jdbc.framework.crossdb.nativejdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface NativeJdbcExtractor {
	Connection getNativeConnection(Connection con) throws SQLException;
}
