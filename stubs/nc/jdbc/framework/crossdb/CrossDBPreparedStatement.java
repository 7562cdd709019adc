// Stand-in for the platform's cross-database prepared statement; made by CrossDBWrapper.
package nc.jdbc.framework.crossdb;

import java.sql.PreparedStatement;

public interface CrossDBPreparedStatement extends PreparedStatement {
}
