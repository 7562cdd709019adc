// Stand-in for the platform's cross-database result set: a JDBC result set that reads a binary
// column whole; made by CrossDBWrapper.
package nc.jdbc.framework.crossdb;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface CrossDBResultSet extends ResultSet {
	byte[] getBlobBytes(int column) throws SQLException, IOException;
}
