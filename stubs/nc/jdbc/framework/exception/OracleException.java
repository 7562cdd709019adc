// Stand-in for the platform's database exception raised by Oracle-specific work.
package nc.jdbc.framework.exception;

import java.sql.SQLException;

public class OracleException extends DbException {
	private static final long serialVersionUID = 1L;

	public OracleException(String message, SQLException cause) {
		super(message, cause);
	}
}
