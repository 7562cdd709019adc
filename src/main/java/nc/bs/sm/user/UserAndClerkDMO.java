/*
 * Maps UserAndClerkVO objects to and from sm_userandclerk with plain JDBC. Each public method
 * wraps its work in beforeCallMethod and afterCallMethod under the class name, takes a connection
 * from getConnection and closes the statement and connection in a finally block. Writes bind nulls
 * as CHAR through setString. Reads go through query, which trims each string column and returns an
 * empty array, never null. The after hook runs only when the statement succeeded, since an
 * SQLException leaves the method before it.
 */
package nc.bs.sm.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.sm.user.UserAndClerkVO;
import nc.vo.sm.user.UserAndCorpVO;

/**
 * Reads and writes sm_userandclerk rows: the clerk (pk_psndoc) a user stands for in a corp.
 */
public class UserAndClerkDMO extends DataManageObject {

	/**
	 * The column order here matches positions 1 to 4 read in query, so changing this select list
	 * means changing those getString indexes too.
	 */
	private static final String SELECT = "select pk_userandclerk, userid, pk_corp, pk_psndoc from sm_userandclerk";

	public UserAndClerkDMO() throws NamingException, SystemException {
	}

	public UserAndClerkDMO(String dbName) throws NamingException, SystemException {
		super(dbName);
	}

	/**
	 * Stores the row under a new key from getOID and returns that key.
	 */
	public String insert(UserAndClerkVO userAndClerk) throws SQLException, SystemException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "insert", new Object[] {userAndClerk});
		String sql = "insert into sm_userandclerk(pk_userandclerk, userid, pk_corp, pk_psndoc) values(?, ?, ?, ?)";

		String key = null;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// The key is taken before the connection is opened, so a getOID failure opens no
			// connection; the same key is both bound and returned.
			key = getOID();

			con = getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, key);
			setString(stmt, 2, userAndClerk.getUserid());
			setString(stmt, 3, userAndClerk.getPk_corp());
			setString(stmt, 4, userAndClerk.getPk_psndoc());
			stmt.executeUpdate();
		} finally {
			close(stmt, con);
		}
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "insert", new Object[] {userAndClerk});
		return key;
	}

	/**
	 * Sets the clerk of the user's rows in that corp.
	 */
	public void update(String userid, String pk_corp, String pk_psndoc) throws SQLException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "update", new Object[] {userid, pk_corp, pk_psndoc});
		// The array follows the placeholder order: pk_psndoc first, then userid and pk_corp. When
		// no row matches, nothing changes and no error is raised.
		execute("update sm_userandclerk set pk_psndoc = ? where userid = ? and pk_corp = ?", new String[] {pk_psndoc, userid, pk_corp});
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "update", new Object[] {userid, pk_corp, pk_psndoc});
	}

	/**
	 * Deletes every row of the user, in all corps.
	 */
	public void delete(String userid) throws SQLException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "delete", new Object[] {userid});
		execute("delete from sm_userandclerk where userid = ?", new String[] {userid});
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "delete", new Object[] {userid});
	}

	public void deleteByUserCorp(String userid, String pk_corp) throws SQLException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "deleteByUserCorp", new Object[] {userid, pk_corp});
		// A null userid or pk_corp is bound as NULL, and in SQL "= NULL" matches no row, so
		// nothing is deleted.
		execute("delete from sm_userandclerk where userid = ? and pk_corp = ?", new String[] {userid, pk_corp});
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "deleteByUserCorp", new Object[] {userid, pk_corp});
	}

	/**
	 * Deletes the row of each user and corp pair, one executeUpdate at a time.
	 */
	public void deleteByUserAndCorps(UserAndCorpVO[] userAndCorps) throws SQLException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "deleteByUserAndCorps", new Object[] {userAndCorps});
		String sql = "delete from sm_userandclerk where userid = ? and pk_corp = ?";

		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			// An empty array runs no statement but still opens and closes a connection. A null
			// array throws NullPointerException inside the try, so the connection is still closed.
			for (int i = 0; i < userAndCorps.length; i++) {
				stmt.setString(1, userAndCorps[i].getUserid());
				stmt.setString(2, userAndCorps[i].getPk_corp());
				// Each pair is a separate round trip on the one prepared statement. A failure
				// partway leaves the earlier deletes already executed.
				stmt.executeUpdate();
			}
		} finally {
			close(stmt, con);
		}
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "deleteByUserAndCorps", new Object[] {userAndCorps});
	}

	/**
	 * The user's first row, or null when the user has none.
	 */
	public UserAndClerkVO findByUserID(String userid) throws SQLException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "findByUserID", new Object[] {userid});
		UserAndClerkVO[] found = query(SELECT + " where userid = ?", userid);
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "findByUserID", new Object[] {userid});
		// With several rows, which one comes first depends on the database, as the select has no
		// order by.
		return found.length == 0 ? null : found[0];
	}

	/**
	 * The rows of the corp; a null pk_corp returns every row. Never null.
	 */
	public UserAndClerkVO[] queryAll(String pk_corp) throws SQLException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "queryAll", new Object[] {pk_corp});
		// A null pk_corp picks the select with no placeholder, so query binds nothing. For
		// example, "1001" binds the single ? of the where clause.
		UserAndClerkVO[] found = pk_corp == null ? query(SELECT, null) : query(SELECT + " where pk_corp = ?", pk_corp);
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "queryAll", new Object[] {pk_corp});
		return found;
	}

	/**
	 * The rows that link users to this clerk. Never null.
	 */
	public UserAndClerkVO[] queryByClerkId(String pk_psndoc) throws SQLException {
		beforeCallMethod("nc.bs.sm.user.UserAndClerkDMO", "queryByClerkId", new Object[] {pk_psndoc});
		UserAndClerkVO[] found = query(SELECT + " where pk_psndoc = ?", pk_psndoc);
		afterCallMethod("nc.bs.sm.user.UserAndClerkDMO", "queryByClerkId", new Object[] {pk_psndoc});
		return found;
	}

	private void execute(String sql, String[] params) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			// params[i] goes to placeholder i + 1 because JDBC indexes start at 1. The array
			// length must equal the placeholder count.
			for (int i = 0; i < params.length; i++)
				setString(stmt, i + 1, params[i]);
			stmt.executeUpdate();
		} finally {
			close(stmt, con);
		}
	}

	/** The rows of the select, its one parameter bound unless null; strings trimmed. */
	private UserAndClerkVO[] query(String sql, String param) throws SQLException {
		// Rows are gathered in a Vector because their count is known only when the result set
		// ends. copyInto then fills an array of exactly that size, so zero rows give length 0.
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			if (param != null)
				stmt.setString(1, param);
			// The ResultSet is not closed on its own; closing the statement in close also closes
			// it, as JDBC requires.
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				UserAndClerkVO userAndClerk = new UserAndClerkVO();
				userAndClerk.setPk_userandclerk(trim(rs.getString(1)));
				userAndClerk.setUserid(trim(rs.getString(2)));
				userAndClerk.setPk_corp(trim(rs.getString(3)));
				userAndClerk.setPk_psndoc(trim(rs.getString(4)));
				v.addElement(userAndClerk);
			}
		} finally {
			close(stmt, con);
		}
		UserAndClerkVO[] userAndClerks = new UserAndClerkVO[v.size()];
		v.copyInto(userAndClerks);
		return userAndClerks;
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** A null value is bound with setNull as CHAR. */
	private static void setString(PreparedStatement stmt, int index, String value) throws SQLException {
		if (value == null)
			stmt.setNull(index, Types.CHAR);
		else
			stmt.setString(index, value);
	}

	/**
	 * Each close has its own try, so a failing statement close still lets the connection close.
	 * Exceptions from either are swallowed, so cleanup never replaces the method's own exception.
	 */
	private static void close(PreparedStatement stmt, Connection con) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (Exception e) {}
		try {
			if (con != null)
				con.close();
		} catch (Exception e) {}
	}
}
