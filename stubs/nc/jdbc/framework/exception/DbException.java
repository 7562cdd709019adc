// Stand-in for the platform's database exception: a SQLException of the JDBC framework.
package nc.jdbc.framework.exception;

import java.sql.SQLException;

public class DbException extends SQLException {
	private static final long serialVersionUID = 1L;

	public DbException(String message, SQLException cause) {
		super(message, cause == null ? null : cause.getSQLState(), cause == null ? 0 : cause.getErrorCode(), cause);
	}
}
