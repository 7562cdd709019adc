/*
 * Reads and writes rows of the sm_flowchart_icon table, each holding a key, a name and an icon
 * stored as a blob, and maps them to and from FlowchartIconVO. Every data method brackets its work
 * with the inherited beforeCallMethod and afterCallMethod hooks, passing a class name, a method
 * name and the arguments. The single-row lookup, the delete and the icon-free listing use a raw
 * Connection and close it in finally blocks. The inserts, the update and the blob-reading queries
 * go through a JdbcSession that is released with closeAll. No state is kept between calls.
 */
package nc.bs.sm.flowcharticon;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.logging.Logger;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.crossdb.CrossDBPreparedStatement;
import nc.jdbc.framework.crossdb.CrossDBResultSet;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.BaseProcessor;
import nc.vo.sm.flowcharticon.FlowchartIconVO;

/**
 * Extends DataManageObject, which supplies getConnection, getOID, getOIDs and the before and after
 * call hooks used by every data method below.
 */
public class FlowchartIconDMO extends DataManageObject {	

	/**
	 * FlowchartIconDMO 构造子。
	 */
	public FlowchartIconDMO() throws NamingException, SystemException {
		super();
	}

	/**
	 * FlowchartIconDMO 构造子。
	 * 
	 * @param dbName
	 *            java.lang.String
	 */
	public FlowchartIconDMO(String dbName) throws NamingException, SystemException {
		// Passes dbName unchanged to the DataManageObject constructor, which is where
		// NamingException or SystemException can come from.
		super(dbName);
	}

	/**
	 * 功能：根据主键pk_flowchart_icon来查找一条表数据，并返回值对象 参数：String
	 * pk_flowchart_icon - 主键字段 返回：FlowchartIconVO - 工作流图形信息的普通VO
	 */
	public FlowchartIconVO findByPrimaryKey(String pk_flowchart_icon) throws java.sql.SQLException {
		// 调用之前进行的操作
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "findByPrimaryKey", new Object[] { pk_flowchart_icon });
		// select SQL语句。
		String sql = "select name, icon from sm_flowchart_icon where pk_flowchart_icon = ?";

		// Stays null when no row matches, so callers get null rather than an exception for an
		// unknown key.
		FlowchartIconVO flowchartIcon = null;
		Connection con = null;
		CrossDBPreparedStatement stmt = null;
		CrossDBResultSet rs = null;
		try {
			// 获得数据库连接。
			con = getConnection();

			// 创建一个PreparedStatement对象。
			stmt = (CrossDBPreparedStatement) con.prepareStatement(sql);
			// The key is bound as a parameter, so its content never becomes part of the SQL text.
			stmt.setString(1, pk_flowchart_icon);
			// 执行查询，返回一个ResultSet对象。
			rs = (CrossDBResultSet) stmt.executeQuery();

			// 处理ResultSet对象。
			if (rs.next()) {
				// The VO takes the caller's key as given; unlike the list queries, the key is not
				// read back from the row or trimmed.
				flowchartIcon = new FlowchartIconVO(pk_flowchart_icon);

				String name = rs.getString(1);
				flowchartIcon.setName(name == null ? null : name.trim());

				try {
					// getBlobBytes exists on CrossDBResultSet, which is why the statement and
					// result set are cast to the CrossDB types above.
					byte[] icon = rs.getBlobBytes(2);
					flowchartIcon.setIconBytes(icon);
				} catch (IOException e) {
					e.printStackTrace();
					// Wraps the blob read failure so the method keeps its SQLException-only
					// signature; afterCallMethod is then not reached.
					throw new SQLException(e.getMessage());
				}
			}
		} finally {
			// 关闭ResultSet，PreparedStatement和Connection。
			try {
				// Close errors are swallowed so they cannot replace the query's result or its
				// exception; the result set is closed before its statement.
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}

			// A separate try lets the connection close even when closing the statement threw.
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}

		// 调用之后进行的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "findByPrimaryKey", new Object[] { pk_flowchart_icon });
		return flowchartIcon;
	}

	/**
	 * 功能：向表中插入一条数据 参数：FlowchartIconVO flowchartIcon -
	 * 要插入的值对象，它代表了数据库表的一条记录 返回：String pk_flowchart_icon - 数据库表对应列的主键值
	 */
	public String insert(FlowchartIconVO flowchartIcon) throws java.sql.SQLException, nc.bs.pub.SystemException {
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "insert", new Object[] { flowchartIcon });
		// insert SQL语句。
		String sql = "insert into sm_flowchart_icon(pk_flowchart_icon, name, icon) values(?, ?, ?)";
		JdbcSession session = null;
		String pk_flowchart_icon = null;
		try {
			// 获得插入数据的主键值。
			pk_flowchart_icon = getOID();
			// 获得产品ID，替换主键
			String sProductID = flowchartIcon.getProductID();
			// A non-blank product ID overwrites the leading characters of the generated OID and
			// keeps its length: a 20-character OID with product ID "XY" keeps its last 18
			// characters behind "XY". An ID longer than the OID makes substring throw, and an ID
			// that has spaces but is not blank is used untrimmed.
			if (sProductID != null && sProductID.trim().length() > 0) {
				pk_flowchart_icon = sProductID + pk_flowchart_icon.substring(sProductID.length());
			}
			session = new JdbcSession();
			SQLParameter param = new SQLParameter();
			param.addParam(pk_flowchart_icon);
			// A null name is bound as a typed SQL null of CHAR, and a null icon as a BLOB null, so
			// the driver knows each column type.
			if (flowchartIcon.getName() == null) {
				param.addNullParam(java.sql.Types.CHAR);
			} else {
				param.addParam(flowchartIcon.getName());
			}
			if (flowchartIcon.getIconBytes() == null) {
				param.addNullParam(java.sql.Types.BLOB);
			} else {
				param.addBlobParam(flowchartIcon.getIconBytes());
			}
			session.executeUpdate(sql, param);

		} catch (DbException e) {
			Logger.error(e.getMessage(), e);
			throw new java.sql.SQLException(e.getMessage());
		} finally {
			// closeAll runs on success and on failure, releasing the session's resources either
			// way.
			if (session != null)
				session.closeAll();
		}

		// 调用之后进行的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "insert", new Object[] { flowchartIcon });
		// Returns the key actually stored, including any product ID prefix.
		return pk_flowchart_icon;
	}

	/**
	 * 功能：向表中插入所有数据 参数：FlowchartIconVO[] flowchartIcons -
	 * 要插入的值对象数组，它代表了数据库表的所有记录 返回：String pk_flowchart_icon[] - 数据库表对应列的主键值
	 */
	public String[] insertArray(FlowchartIconVO[] flowchartIcons) throws java.sql.SQLException, nc.bs.pub.SystemException {
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "insertArray", new Object[] { flowchartIcons });
		// insert SQL语句。
		String sql = "insert into sm_flowchart_icon(pk_flowchart_icon, name, icon) values(?, ?, ?)";
		JdbcSession session = null;
		String pk_flowchart_icon[] = null;
		try {
			// 获得插入数据的主键值。
			pk_flowchart_icon = getOIDs(flowchartIcons.length);
			session = new JdbcSession();
			// 获得产品ID，替换主键
			String sProductID = flowchartIcons.length == 0 ? null : flowchartIcons[0].getProductID();
			for (int i = 0; i < flowchartIcons.length; i++) {
				SQLParameter param = new SQLParameter();
				if (sProductID != null && sProductID.trim().length() > 0) {
					pk_flowchart_icon[i] = sProductID + pk_flowchart_icon[i].substring(sProductID.length());
				}
				param.addParam(pk_flowchart_icon[i]);
				if (flowchartIcons[i].getName() == null) {
					param.addNullParam(java.sql.Types.CHAR);
				} else {
					param.addParam(flowchartIcons[i].getName());
				}
				if (flowchartIcons[i].getIconBytes() == null) {
					param.addNullParam(java.sql.Types.BLOB);
				} else {
					param.addBlobParam(flowchartIcons[i].getIconBytes());
				}
				// Rows are inserted one at a time in array order on the same session, so a
				// DbException stops the loop at the failing element.
				session.executeUpdate(sql, param);
			}
		} catch (DbException e) {
			Logger.error(e.getMessage(), e);
			throw new java.sql.SQLException(e.getMessage());
		} finally {
			if (session != null)
				session.closeAll();
		}

		// 调用之后进行的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "insertArray", new Object[] { flowchartIcons });
		return pk_flowchart_icon;
	}

	/**
	 * 功能：根据值对象向表中删除数据 参数：FlowchartIconVO flowchartIcon -
	 * 要删除的值对象，它代表了数据库表的一条记录 返回：无
	 */
	public void delete(FlowchartIconVO flowchartIcon) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "delete", new Object[] { flowchartIcon });
		// delete SQL语句。
		String sql = "delete from sm_flowchart_icon where pk_flowchart_icon = ?";
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 获得数据库连接。
			con = getConnection();

			// 获得PreparedStatement对象，并根据参数flowchartIcon设置每一个参数值。
			stmt = con.prepareStatement(sql);
			// Only the VO's primary key is used; a key that matches no row deletes nothing and
			// raises no error, since the update count is ignored.
			stmt.setString(1, flowchartIcon.getPrimaryKey());

			// 执行删除操作。
			stmt.executeUpdate();
		} finally {
			// 关闭PreparedStatement和Connection。
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}

			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}

		// 调用之后进行的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "delete", new Object[] { flowchartIcon });
	}

	/**
	 * 功能：根据值对象更新表中的一条数据 参数：FlowchartIconVO flowchartIcon -
	 * 要更新的值对象，它代表了数据库表的一条记录 返回：无
	 */
	public void update(FlowchartIconVO flowchartIcon) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "update", new Object[] { flowchartIcon });
		// update SQL语句。
		String sql = "update sm_flowchart_icon set name = ?, icon = ? where pk_flowchart_icon = ?";
		JdbcSession session = null;
		try {
			session = new JdbcSession();
			SQLParameter param = new SQLParameter();
			// Parameters must be added in SQL order: name, then icon, then the key for the where
			// clause.
			if (flowchartIcon.getName() == null) {
				param.addNullParam(java.sql.Types.CHAR);
			} else {
				param.addParam(flowchartIcon.getName());
			}
			if (flowchartIcon.getIconBytes() == null) {
				param.addNullParam(java.sql.Types.BLOB);
			} else {
				param.addBlobParam(flowchartIcon.getIconBytes());
			}
			param.addParam(flowchartIcon.getPrimaryKey());
			session.executeUpdate(sql, param);
		} catch (DbException e) {
			Logger.error(e.getMessage(), e);
			throw new java.sql.SQLException(e.getMessage());
		} finally {
			if (session != null) {
				session.closeAll();
			}
		}

		// 调用之后进行的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "update", new Object[] { flowchartIcon });
	}

	/**
	 * 功能：查询表中所有数据，将结果集以FlowchartIconVO数组的方式返回 参数：无 返回：FlowchartIconVO[]
	 * - 工作流图标信息的普通VO数组
	 */
	public FlowchartIconVO[] queryAll() throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "queryAll", new Object[0]);
		// select SQL语句，查询所有数据。
		String sql = "select pk_flowchart_icon, name, icon from sm_flowchart_icon";

		JdbcSession session = null;
		FlowchartIconVO[] flowchartIcons = null;
		Vector v = null;
		try {
			session = new JdbcSession();
			// The anonymous processor builds the Vector while the result set is still open, which
			// is why the blob is read inside it and not after executeQuery returns.
			v = (Vector) session.executeQuery(sql, new BaseProcessor() {
				// 处理ResultSet对象，并将其转化成需要的对象。
				public Object processResultSet(ResultSet rs) throws SQLException {
					Vector v = new Vector();
					while (rs.next()) {
						FlowchartIconVO flowchartIcon = new FlowchartIconVO();

						String pk_flowchart_icon = rs.getString(1);
						flowchartIcon.setPk_flowchart_icon(pk_flowchart_icon == null ? null : pk_flowchart_icon.trim());

						String name = rs.getString(2);
						flowchartIcon.setName(name == null ? null : name.trim());

						byte[] icon = null;
						try {
							// A failed icon read fails the whole call, as in findByPrimaryKey.
							icon = ((CrossDBResultSet) rs).getBlobBytes(3);
						} catch (SQLException e) {
							// An SQLException from the blob read passes through unchanged; only an
							// IOException needs wrapping to fit processResultSet's signature.
							throw e;
						} catch (IOException e) {
							throw new SQLException(e.getMessage());
						}
						flowchartIcon.setIconBytes(icon);
						
						v.addElement(flowchartIcon);
					}
					return v;
				}
			});
		} catch (DbException e) {
			e.printStackTrace();
			throw new java.sql.SQLException(e.getMessage());
		} finally {
			if (session != null) {
				session.closeAll();
			}
		}

		// 处理返回回来的结果集（Vector），将结果集中的数据转换成值对象，存放到值对象数组中并返回。
		flowchartIcons = new FlowchartIconVO[v.size()];
		// An empty table yields a zero-length array, never null.
		if (v.size() > 0)
			v.copyInto(flowchartIcons);

		// 调用后的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "queryAll", new Object[0]);

		return flowchartIcons;
	}
	
	/**
	 * 功能：查询表中所有数据，不包含图标，将结果集以FlowchartIconVO数组的方式返回 参数：无
	 * 返回：FlowchartIconVO[] - 工作流图标信息的普通VO数组
	 */
	public FlowchartIconVO[] queryAllNoContainIconBytes() throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "queryAll", new Object[0]);
		// select SQL语句，查询所有数据。
		String sql = "select pk_flowchart_icon, name from sm_flowchart_icon";
		FlowchartIconVO[] flowchartIcons = null;
		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 获得数据库连接。
			con = getConnection();

			// Without the icon column no blob read is needed, so a plain PreparedStatement and
			// ResultSet suffice, with no CrossDB casts.
			stmt = con.prepareStatement(sql);

			// 将查询得到的结果集(ResultSet)处理成Vector。
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				FlowchartIconVO flowchartIcon = new FlowchartIconVO();

				String pk_flowchart_icon = rs.getString(1);
				flowchartIcon.setPk_flowchart_icon(pk_flowchart_icon == null ? null : pk_flowchart_icon.trim());

				String name = rs.getString(2);
				flowchartIcon.setName(name == null ? null : name.trim());

				v.addElement(flowchartIcon);
			}

		} finally {
			// 关闭PreparedStatement和Connection。
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}

			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}

		// 处理返回回来的结果集（Vector），将结果集中的数据转换成值对象，存放到值对象数组中并返回。
		flowchartIcons = new FlowchartIconVO[v.size()];
		if (v.size() > 0)
			v.copyInto(flowchartIcons);

		// 调用后的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "queryAll", new Object[0]);

		return flowchartIcons;
	}

	/**
	 * 功能：查询多条数据，这些数据的主键值在参数pkArray中，参数pkArray是一个字符串数组 参数：String[]
	 * pkArray - 包含多个主键值的数组 返回：FlowchartIconVO[] - 工作流图标信息的普通VO数组
	 */
	public FlowchartIconVO[] queryByPKs(String[] pkArray) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "queryAll", new Object[] { pkArray });
		// A null array returns null and an empty one returns an empty array, both before any SQL
		// runs.
		if (pkArray == null)
			return null;

		int count = pkArray.length;
		if (count == 0)
			return new FlowchartIconVO[0];

		// 用pkArray中的主键值来构建查询条件（参数占位符）。
		StringBuffer sbPK = new StringBuffer();
		SQLParameter param = new SQLParameter();
		// Builds one placeholder per key and binds the keys in the same order: three keys give "in
		// (?, ?, ?)" with three parameters. Keys with no row are simply absent from the result, a
		// repeated key still matches its row only once, and row order follows the database, not
		// pkArray.
		for (int i = 0; i < count; i++) {
			sbPK.append("?");
			param.addParam(pkArray[i]);

			if (i < count - 1) {
				sbPK.append(", ");
			}
		}

		// select SQL语句，根据表的主键值in数组来查询数据。
		String sql = "select pk_flowchart_icon, name, icon from sm_flowchart_icon where pk_flowchart_icon in (" + sbPK.toString() + ")";
		FlowchartIconVO[] flowchartIcons = null;
		Vector v = null;
		JdbcSession session = null;
		try {
			session = new JdbcSession();
			v = (Vector) session.executeQuery(sql, param, new BaseProcessor() {
				// 处理ResultSet对象，并将其转化成需要的对象。
				public Object processResultSet(ResultSet rs) throws SQLException {
					Vector v = new Vector();
					while (rs.next()) {
						FlowchartIconVO flowchartIcon = new FlowchartIconVO();

						String pk_flowchart_icon = rs.getString(1);
						flowchartIcon.setPk_flowchart_icon(pk_flowchart_icon == null ? null : pk_flowchart_icon.trim());

						String name = rs.getString(2);
						flowchartIcon.setName(name == null ? null : name.trim());

						byte[] icon = null;
						try {
							// The blob is read through the CrossDBResultSet cast, the same way as
							// in queryAll, and a failed read fails the whole query.
							icon = ((CrossDBResultSet) rs).getBlobBytes(3);
						} catch (SQLException e) {
							throw e;
						} catch (IOException e) {
							throw new SQLException(e.getMessage());
						}
						flowchartIcon.setIconBytes(icon);
						
						v.addElement(flowchartIcon);
					}
					return v;
				}
			});
		} catch (DbException e) {
			e.printStackTrace();
			// The DbException's stack trace is printed, then it is rethrown as an SQLException
			// with its message.
			throw new java.sql.SQLException(e.getMessage());
		} finally {
			if (session != null) {
				session.closeAll();
			}
		}

		// 处理返回回来的结果集（Vector），将结果集中的数据转换成值对象，存放到值对象数组中并返回。
		flowchartIcons = new FlowchartIconVO[v.size()];
		// Copies only when rows came back; keys that match nothing give a zero-length array.
		if (v.size() > 0)
			v.copyInto(flowchartIcons);

		// 调用后的操作。
		afterCallMethod("nc.bs.sm.flowcharticon.FlowchartIconDMO", "queryAll", new Object[] { pkArray });

		return flowchartIcons;
	}

}
