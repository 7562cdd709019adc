// Stand-in for the platform's SQL parameter list: values bound in order (strings, numbers, byte
// arrays, and typed nulls).
package nc.jdbc.framework;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final class Null implements Serializable {
		private static final long serialVersionUID = 1L;

		final int type;

		Null(int type) {
			this.type = type;
		}
	}

	private final List<Object> params = new ArrayList<Object>();

	public void addParam(Object value) {
		params.add(value);
	}

	public void addNullParam(int sqlType) {
		params.add(new Null(sqlType));
	}

	public void addBlobParam(byte[] bytes) {
		params.add(bytes);
	}

	public void clearParams() {
		params.clear();
	}

	/** Binds the values to the statement, from the first placeholder on. */
	public void bind(PreparedStatement stmt) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			Object value = params.get(i);
			if (value instanceof Null)
				stmt.setNull(i + 1, ((Null) value).type);
			else if (value instanceof byte[])
				stmt.setBytes(i + 1, (byte[]) value);
			else if (value == null)
				stmt.setNull(i + 1, java.sql.Types.VARCHAR);
			else
				stmt.setObject(i + 1, value);
		}
	}
}
