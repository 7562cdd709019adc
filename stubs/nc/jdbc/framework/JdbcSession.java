// Stand-in for the platform's JDBC session: one connection of a data source (the invocation's one
// when none is named), running SQL with parameters and handing result sets to processors.
package nc.jdbc.framework;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nc.jdbc.framework.crossdb.CrossDBConnection;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.ResultSetProcessor;

public class JdbcSession {
	/** Database types answered by getDbType. */
	public static final int DB2 = 0, ORACLE = 1, H2 = 9;

	private final CrossDBConnection con;

	private final List<Object[]> batch = new ArrayList<Object[]>();

	public JdbcSession() throws DbException {
		this(DataSourceCenter.getInstance().getSourceName());
	}

	public JdbcSession(String dsName) throws DbException {
		try {
			con = DataSourceCenter.getInstance().getConnection(dsName);
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	public Object executeQuery(String sql, ResultSetProcessor processor) throws DbException {
		return executeQuery(sql, new SQLParameter(), processor);
	}

	public Object executeQuery(String sql, SQLParameter param, ResultSetProcessor processor) throws DbException {
		try (PreparedStatement stmt = prepare(sql, param); ResultSet rs = stmt.executeQuery()) {
			return processor.handleResultSet(rs);
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	public int executeUpdate(String sql, SQLParameter param) throws DbException {
		try (PreparedStatement stmt = prepare(sql, param)) {
			return stmt.executeUpdate();
		} catch (SQLException e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	public void addBatch(String sql, SQLParameter param) throws DbException {
		batch.add(new Object[] { sql, param });
	}

	/** Runs the statements added since the last batch, in order; answers the rows they changed. */
	public int executeBatch() throws DbException {
		int rows = 0;
		try {
			for (Object[] entry : batch)
				rows += executeUpdate((String) entry[0], (SQLParameter) entry[1]);
		} finally {
			batch.clear();
		}
		return rows;
	}

	public Connection getConnection() {
		return con;
	}

	public int getDbType() {
		return H2;
	}

	public void closeAll() {
		try {
			con.close();
		} catch (SQLException e) {
		}
	}

	private PreparedStatement prepare(String sql, SQLParameter param) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		if (param != null)
			param.bind(stmt);
		return stmt;
	}
}
