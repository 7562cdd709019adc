/*
 * Stores a virtual file tree in the sm_pub_filesystem table. Each file or folder is one row, keyed
 * by a generated pk and identified by a normalized path, with optional binary content in
 * contentdata. Path queries, deletes and renames match a node and all its descendants by pairing
 * "path = p" with "path like p/%". Content is written and read through database-specific branches:
 * Oracle inserts an EMPTY_BLOB and then writes into it through a locked Blob, while other
 * databases insert an empty blob and then update it from a stream. All methods share one lazily
 * opened JdbcSession, which the caller releases with close().
 */
package nc.impl.pub.filesystem;

import com.microsoft.sqlserver.jdbc.SQLServerStatement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.pub.filesystem.FileSystemUtil;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.crossdb.CrossDBConnection;
import nc.jdbc.framework.crossdb.nativejdbc.NativeJdbcExtractorFactory;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.exception.OracleException;
import nc.jdbc.framework.generator.SequenceGenerator;
import nc.jdbc.framework.processor.ResultSetProcessor;

import oracle.jdbc.OracleStatement;

/**
 * 虚拟文件系统数据库操作实现类
 */
public class FileSpaceDAO {
	
	
	/**
	 * Largest number of paths sent in one delete statement by deleteNCFileVOByPaths; each path
	 * adds two bind parameters, so a full batch binds 1000.
	 */
	private static final int BATCH_NUM = 500;
	// 把查询的结果集转换为NCFileVO列表
	private class NCFileVOResultSetProcessor implements ResultSetProcessor {
		private static final long serialVersionUID = -3718745031741451433L;

		/**
		 * Reads columns by position, so the select must list pk, path, creator, isfolder, time,
		 * filelength in that order; an empty result gives an empty list, not null.
		 */
		public Object handleResultSet(ResultSet rs) throws SQLException {
			List<NCFileVO> list = new ArrayList<NCFileVO>();
			while (rs.next()) {
				String pk = rs.getString(1);
				String path = rs.getString(2);
				String creator = rs.getString(3);
				String strFolder = rs.getString(4);
				String timeStr = rs.getString(5);
				String fileLen = rs.getString(6);
				// Only "y", in any letter case, marks a folder; null, "n" or any other text makes
				// a file.
				boolean isFolder = strFolder == null ? false : strFolder.equalsIgnoreCase("y");
				NCFileVO fileVO = new NCFileVO(path);
				fileVO.setPk(pk);
				fileVO.setFolder(isFolder);
				fileVO.setCreator(creator);
				// time and filelength are stored as text, so they are parsed back here; a null or
				// unreadable value becomes 0.
				long time = parseStringToLong(timeStr);
				fileVO.setTime(time);
				long fileLength = parseStringToLong(fileLen);
				fileVO.setFileLen(fileLength);
				list.add(fileVO);
			}
			return list;
		}
	}
	
	/**
	 * Trims before parsing, so " 1024 " gives 1024; null returns 0 without logging, while text
	 * such as "12a" is logged and also returns 0 instead of throwing.
	 */
	private long parseStringToLong(String str){
		long retr = 0;
		try {
			retr = (str == null) ? 0 : Long.parseLong(str.trim());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		return retr;
	}

	// 根据指定路径，判断是否有FileVO
	private class NCFileVOExistResultSetProcessor implements ResultSetProcessor {
		private static final long serialVersionUID = 1133826823523066259L;

		/**
		 * Only the first row is checked, so a query matching many rows still costs a single fetch
		 * here.
		 */
		public Object handleResultSet(ResultSet rs) throws SQLException {
			boolean exists = false;
			if (rs.next()) {
				exists = true;
			}
			return exists;
		}
	}

	// 把输入流写入Oracle Blob字段中
	private class WriteOracleData implements ResultSetProcessor {
		private static final long serialVersionUID = -9013552968268252029L;
		private InputStream in = null;

		public WriteOracleData(InputStream in) {
			this.in = in;
		}

		/**
		 * Expects the result set to hold the locked contentdata Blob of one row; with no row
		 * nothing is written, and null is returned in both cases.
		 */
		public Object handleResultSet(ResultSet rs) throws SQLException {
			if (rs.next()) {
				OutputStream out = null;
				byte[] buf = new byte[1024];
				int len = -1;
				try {
					Blob blob = rs.getBlob(1);
					out = blob.setBinaryStream(0);
					// A null input stream leaves the Blob empty instead of failing; otherwise the
					// stream is copied in 1024-byte chunks until it ends. The input stream is not
					// closed here, so its owner must close it.
					while ((in != null) && ((len = in.read(buf)) != -1)) {
						out.write(buf, 0, len);
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
					// Any I/O or driver error is logged and re-raised as SQLException, so the
					// calling JDBC handling sees one exception type.
					throw new SQLException(e.getMessage());
				} finally {
					// Closing the Blob output stream completes the write; a failure while closing
					// is ignored so it cannot replace an earlier exception.
					try {
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
						
					}
					
				}
			}
			return null;
		}
	}

	// 把文件内容写入输出流
	private class OutNCFileDataProcessor implements ResultSetProcessor {
		private static final long serialVersionUID = 734000852517813383L;
		private OutputStream out = null;

		public OutNCFileDataProcessor(OutputStream out) {
			this.out = out;
		}

		/**
		 * Copies the first row's contentdata into out, reading it as a Blob on Oracle and as a raw
		 * binary stream elsewhere; out is left open for its owner.
		 */
		public Object handleResultSet(ResultSet rs) throws SQLException {
			if (rs.next()) {
				InputStream in = null;
				try {
					if (isOracle()) {
						in = rs.getBlob(1).getBinaryStream();
					} else {
						in = rs.getBinaryStream(1);
					}
					byte[] buf = new byte[2048];
					int len = -1;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						// Flushing after every 2048-byte chunk passes data on as it arrives
						// instead of holding it in out's buffer.
						out.flush();
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
					throw new SQLException(e.getMessage());
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						
					}
					
				}
				return null;
			}
			// Reached only when no row matched; the message text comes from the localized resource
			// "FileSpaceDAO-000000".
			throw new SQLException(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpaceDAO-000000"));
		}
	}

	// 显示文件内容
	private class ShowFileInWebProcessor implements ResultSetProcessor {
		private static final long serialVersionUID = 2132284825691388773L;
		private OutputStream out = null;

		public ShowFileInWebProcessor(OutputStream out) {
			this.out = out;
		}

		/**
		 * Performs the same copy as OutNCFileDataProcessor but does not flush after each chunk, so
		 * out decides when buffered bytes are sent.
		 */
		public Object handleResultSet(ResultSet rs) throws SQLException {
			if (rs.next()) {
				InputStream in = null;
				try {
					if (isOracle()) {
						in = rs.getBlob(1).getBinaryStream();
					} else {
						in = rs.getBinaryStream(1);
					}
					byte[] buf = new byte[2048];
					int len = -1;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
					throw new SQLException(e.getMessage());
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						
					}
					
				}
				return null;
			}
			throw new SQLException(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpaceDAO-000000"));
		}
	}
	
	
	// 取得文件内容的输入流
	private class GetFileContentInputStreamProcessor implements ResultSetProcessor {
		private static final long serialVersionUID = 2132284825691388774L;

		public GetFileContentInputStreamProcessor() {
			
		}

		/**
		 * Returns the content stream still open and unread, so the caller owns it, and it is only
		 * usable while the result set that produced it stays open. A missing row throws the same
		 * localized SQLException as the other content processors.
		 */
		public Object handleResultSet(ResultSet rs) throws SQLException {
			InputStream in = null;
			if (rs.next()) {
				try {
					if (isOracle()) {
						in = rs.getBlob(1).getBinaryStream();
					} else {
						in = rs.getBinaryStream(1);
					}
					return in;
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
					throw new SQLException(e.getMessage());
				}
				
			}
			throw new SQLException(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpaceDAO-000000"));
		}
	}
	

	/**
	 * Data source name passed to JdbcSession when the session is first needed.
	 */
	private String dsName = null;
	/**
	 * One session shared by every query, update and batch in this object, so renameNCFileVO's
	 * addBatch and executeBatch run on the same session.
	 */
	private JdbcSession session = null;

	public FileSpaceDAO(String dsName) {
		this.dsName = dsName;
	}

	// 得到会话
	private JdbcSession getSession() throws DbException {
		// Creates the session on first use only; later calls reuse it, so isOracle and isDB2 can
		// be called repeatedly without opening new sessions.
		if (session == null) {
			session = new JdbcSession(dsName);
		}
		return session;
	}

	/**
	 * Releases the session's resources; does nothing when no method has opened the session yet.
	 */
	public void close() {
		if (session != null) {
			session.closeAll();
		}
	}

	/**
	 * @param path
	 *           String
	 * @return NCFileVO[]
	 * @throws DbException
	 */
	public NCFileVO[] queryFileVOsByPath(String path) throws DbException {

		// The path is normalized before binding, and inserts apply the same normalization, so
		// stored and queried paths compare alike.
		path = this.validatePathString(path);

		String sql = "select pk, path, creator,isfolder,time,filelength from sm_pub_filesystem where path=? or path like ?";
		SQLParameter param = new SQLParameter();
		param.addParam(path);
		// The second parameter matches descendants: for "/docs" it is "/docs/%", which finds
		// "/docs/a.txt" but not "/docs2".
		param.addParam(path + "/%");
		List<NCFileVO> list = (List<NCFileVO>) getSession().executeQuery(sql, param, new NCFileVOResultSetProcessor());
		return list.toArray(new NCFileVO[0]);
	}

	/**
	 * 查询所有的文件结点
	 */
	public NCFileVO[] queryAllFileVOs() throws DbException {
		// Has no where clause, so every node in the table comes back in one list.
		String sql = "select pk, path, creator, isfolder, time, filelength from sm_pub_filesystem ";
		List<NCFileVO> list = (List<NCFileVO>) getSession().executeQuery(sql, new NCFileVOResultSetProcessor());
		return list.toArray(new NCFileVO[0]);
	}

	/**
	 * @param path
	 *           String
	 * @return boolean 是否存在指定路径的文件
	 * @throws DbException
	 */
	public boolean isExist(String path) throws DbException {
		path = this.validatePathString(path);

		// True when the path itself or any node below it exists.
		String sql = "select 1 from sm_pub_filesystem where path = ? or path like ?";
		SQLParameter param = new SQLParameter();
		param.addParam(path);
		param.addParam(path + "/%");
		Boolean isExist = (Boolean) getSession().executeQuery(sql, param, new NCFileVOExistResultSetProcessor());
		return isExist.booleanValue();
	}
	
	
	
	/**
	 * 是否是文件
	 * @param path
	 * @return
	 * @throws DbException
	 */
	public boolean isFile(String path) throws DbException {

		path = this.validatePathString(path);

		String sql = "select isfolder from sm_pub_filesystem where path = ?";
		SQLParameter param = new SQLParameter();
		param.addParam(path);
		Boolean isfolder = (Boolean) getSession().executeQuery(sql, param, new ResultSetProcessor() {
			public Object handleResultSet(ResultSet rs) throws SQLException {
				// A missing row or a null isfolder counts as a folder, so isFile returns false for
				// a path that does not exist.
				Boolean folder = Boolean.TRUE;
				if (rs.next()) {
					String isfolder = rs.getString(1);
					folder = isfolder == null ? Boolean.TRUE : (isfolder.equalsIgnoreCase("y") ? Boolean.TRUE
							: Boolean.FALSE);
				}
				return folder;
			}

		});
		return !isfolder;
	}

	/**
	 * 删除指定的文件或者文件夹
	 * 
	 * @param path
	 *           String
	 * @throws DbException
	 */
	public void deleteNCFileVOByPath(String path) throws DbException {
		path = this.validatePathString(path);

		// Removes the node and its whole subtree in one statement.
		String sql = "delete from sm_pub_filesystem where path=? or path like ?";
		SQLParameter param = new SQLParameter();
		param.addParam(path);
		param.addParam(path + "/%");
		getSession().executeUpdate(sql, param);
	}

	/**
	 * 只删除本自身，不删除包含的结果
	 * 
	 * @param path
	 *           String
	 * @throws DbException
	 */
	public void deleteNCFileVOSelfByPath(String path) throws DbException {
		path = this.validatePathString(path);

		// Matches the exact path only, so children of a deleted folder stay in the table under
		// their old paths.
		String sql = "delete from sm_pub_filesystem where path=?";
		SQLParameter param = new SQLParameter();
		param.addParam(path);
		getSession().executeUpdate(sql, param);
	}

	/**
	 * 删除多个路径下的文件或文件夹,使用了分次提交的操作
	 * 
	 * @param paths
	 *           String[]
	 * @throws DbException
	 */
	public void deleteNCFileVOByPaths(String[] paths) throws DbException {
		// Null or empty input does nothing.
		if (paths == null || paths.length < 1) {
			return;
		}
		if (paths.length <= BATCH_NUM) {
			this.deleteFileVOs(paths);
		} else {
			// The loop runs paths.length / 500 + 1 times. For 1200 paths it deletes 500, 500, then
			// the last 200. For exactly 1000 paths the final pass gets an empty array, which
			// deleteFileVOs ignores.
			for (int i = 0; i <= paths.length / BATCH_NUM; i++) {
				String[] subpaths = null;
				if (i != paths.length / BATCH_NUM) {
					subpaths = new String[BATCH_NUM];
					System.arraycopy(paths, i * BATCH_NUM, subpaths, 0, BATCH_NUM);
				} else {
					subpaths = new String[paths.length - i * BATCH_NUM];
					System.arraycopy(paths, i * BATCH_NUM, subpaths, 0, paths.length - i * BATCH_NUM);
				}
				this.deleteFileVOs(subpaths);

			}
		}
	}

	private void deleteFileVOs(String[] paths) throws DbException {
		if (paths == null || paths.length < 1) {
			return;
		}
		// Builds one OR clause per path; for two paths the where part reads "path=? or path like ?
		// or path=? or path like ?", with four parameters bound in that order.
		StringBuilder sbSql = new StringBuilder("delete from sm_pub_filesystem where ");
		SQLParameter param = new SQLParameter();
		for (int i = 0; i < paths.length; i++) {
			if (i > 0) {
				sbSql.append(" or ");
			}
			sbSql.append(" path=? or path like ? ");
			String tempPath = paths[i];
			tempPath = this.validatePathString(tempPath);
			param.addParam(tempPath);
			param.addParam(tempPath + "/%");
		}

		getSession().executeUpdate(sbSql.toString(), param);
	}

	/**
	 * 规范路径字符串
	 * 
	 * @param path
	 *           String
	 * @return String
	 */
	private String validatePathString(String path) {
		// All path normalization goes through FileSystemUtil, so this class and its callers share
		// one rule.
		return FileSystemUtil.validatePathString(path);
	}

	// 重命名
	public boolean renameNCFileVO(String oldPath, String newPath) throws DbException {
		// Both paths are normalized first, so the prefix length taken from oldPath matches the
		// stored paths it is cut from.
		oldPath = this.validatePathString(oldPath);
		newPath = this.validatePathString(newPath);
		// Refuses the rename and returns false when newPath or anything beneath it already exists,
		// leaving every row untouched.
		boolean exist = this.isExist(newPath);
		if (!exist) {
			// 首先取得要修改的文件信息
			NCFileVO[] vos = this.queryFileVOsByPath(oldPath);
			int count = vos == null ? 0 : vos.length;
			for (int i = 0; i < count; i++) {
				String path = vos[i].getFullPath();
				// 修改父路径
				String thePath = newPath + path.substring(oldPath.length(), path.length());
				vos[i].setPath(thePath);
			}
			String sql = "update sm_pub_filesystem set path = ? where pk=?";
			for (int i = 0; i < count; i++) {
				SQLParameter param = new SQLParameter();
				param.addParam(vos[i].getFullPath());
				param.addParam(vos[i].getPk());
				// Rows are updated by pk rather than by path, so rewriting one row's path cannot
				// change which rows the later updates hit; all updates go out in one batch.
				getSession().addBatch(sql, param);
			}
			// 重命名
			getSession().executeBatch();

			return true;
		}
		return false;
	}

	/**
	 * @param fileVO
	 *           NCFileVO
	 * @throws DbException
	 */
	public void insertNCFileVO(NCFileVO fileVO) throws DbException {
		// Writes metadata only; contentdata is left to the database default.
		String sql = "insert into sm_pub_filesystem(pk, path,creator, isfolder,time,filelength) values(?,?,?,?,?,?)";
		String pk = new SequenceGenerator().generate();
		SQLParameter param = new SQLParameter();
		param.addParam(pk);

		String path = fileVO.getFullPath();
		path = this.validatePathString(path);
		param.addParam(path);
		param.addParam(fileVO.getCreator());
		// Booleans are stored as "y"/"n" and numbers as decimal text, the forms that
		// NCFileVOResultSetProcessor and isFile read back.
		param.addParam(fileVO.isFolder() ? "y" : "n");
		param.addParam(fileVO.getTime() + "");
		param.addParam(fileVO.getFileLen() + "");
		getSession().executeUpdate(sql, param);
	}

	/**
	 * 系统是否启用ORACLE 数据库的判断方法
	 * 
	 * @return boolean
	 * @throws DbException
	 */
	public boolean isOracle() throws DbException {
		// Asks the session for its database type on each call; isDB2 works the same way.
		return getSession().getDbType() == JdbcSession.ORACLE;
	}

	/**
	 * 系统是否启用DB2 数据库的判断方法
	 * 
	 * @return boolean
	 * @throws DbException
	 */
	public boolean isDB2() throws DbException {
		return getSession().getDbType() == JdbcSession.DB2;
	}

	/**
	 * Unwraps the cross-database wrapper to its physical connection, then lets the extractor
	 * return the driver's own connection, so driver-specific statement classes and stream binding
	 * are available.
	 */
	private Connection getNativeConn(Connection con) throws SQLException {
		if (con instanceof CrossDBConnection) {
			con = ((CrossDBConnection) con).getPConnection();
		}
		return NativeJdbcExtractorFactory.createJdbcExtractor().getNativeConnection(con);
	}

	/**
	 * 插入文件记录及其文件内容
	 * 
	 * @param fileVO
	 *           NCFileVO
	 * @param in
	 *           InputStream
	 * @throws DbException
	 */
	public void insertNCFileVO(NCFileVO fileVO, InputStream in) throws DbException {
		// Inserts the row and then its content in two steps for each database type; the stream is
		// read to its end but never closed here, so the caller keeps ownership of it.
		long fileLength = fileVO.getFileLen();
		String path = fileVO.getFullPath();
		path = this.validatePathString(path);
		if (isOracle()) {
			// On Oracle the row is first created with an empty Blob, which is filled afterwards
			// through its locator.
			String sql = "insert into sm_pub_filesystem(pk, path,creator,isfolder,time,filelength, contentdata) values(?,?,?,?,?,?,EMPTY_BLOB())";
			String pk = new SequenceGenerator().generate();
			SQLParameter param = new SQLParameter();
			param.addParam(pk);
			param.addParam(path);
			param.addParam(fileVO.getCreator());
			param.addParam(fileVO.isFolder() ? "y" : "n");
			param.addParam(fileVO.getTime() + "");
			param.addParam(fileVO.getFileLen() + "");
			getSession().executeUpdate(sql, param);
			// 拷贝数据
			sql = "select contentdata from sm_pub_filesystem where pk=?";
			// "for update" locks the new row so its Blob locator can be written; the select runs
			// on the session's connection, which also performed the insert.
			sql += " for update";
			Connection con = getSession().getConnection();
			// 如果传入的数据是oracle数据库，则获取原生的数据库连接，以便返回Blob对象
			if (con instanceof CrossDBConnection) {
				// Swaps in the physical connection so that getBlob returns the driver's Blob,
				// whose setBinaryStream WriteOracleData uses.
				con = ((CrossDBConnection) con).getPConnection();
			}
			PreparedStatement ps = null;
			ResultSet rs = null;

			try {
				ps = con.prepareStatement(sql);
				ps.setString(1, pk);
				rs = ps.executeQuery();
				(new WriteOracleData(in)).handleResultSet(rs);
			} catch (SQLException e) {
				Logger.error(e.getMessage(), e);
				throw new OracleException(e.getMessage(), e);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
					if (ps != null) {
						ps.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} else if (isDB2()) {

			// DB2 inserts a zero-length blob first, then replaces it from the stream.
			String sql = "insert into sm_pub_filesystem(pk, path,creator,isfolder,time,filelength, contentdata) values(?,?,?,?,?,?,?)";
			String pk = new SequenceGenerator().generate();
			SQLParameter param = new SQLParameter();
			param.addParam(pk);
			param.addParam(path);
			param.addParam(fileVO.getCreator());
			param.addParam(fileVO.isFolder() ? "y" : "n");
			param.addParam(fileVO.getTime() + "");
			param.addParam(fileVO.getFileLen() + "");
			param.addBlobParam(new byte[0]);
			getSession().executeUpdate(sql, param);
			// 拷贝数据
			sql = "update sm_pub_filesystem set contentdata=? where pk=?";
			Connection con = getSession().getConnection();
			PreparedStatement pStmt = null;
			try {
				con = getNativeConn(con);
				// 更新二进制数据
				pStmt = con.prepareStatement(sql);
				// The file length declared in fileVO is passed as the number of bytes to read from
				// in.
				pStmt.setBinaryStream(1, in, (int) fileLength);
				pStmt.setString(2, pk);
				pStmt.executeUpdate();
			} catch (SQLException e) {
				Logger.error(e.getMessage(), e);
				throw new DbException(e.getMessage(), e);
			} finally {
				try {
					if (pStmt != null) {
						pStmt.close();
					}
				} catch (Exception e) {
				}

			}
		} else {
			// Any other database follows the DB2 pattern but keeps the session's connection and
			// binds with length -1 instead of a declared size.
			String sql = "insert into sm_pub_filesystem(pk, path,creator,isfolder, time,filelength, contentdata) values(?,?,?,?,?,?,?)";
			String pk = new SequenceGenerator().generate();
			SQLParameter param = new SQLParameter();
			param.addParam(pk);
			param.addParam(path);
			param.addParam(fileVO.getCreator());
			param.addParam(fileVO.isFolder() ? "y" : "n");
			param.addParam(fileVO.getTime() + "");
			param.addParam(fileVO.getFileLen() + "");
			param.addBlobParam(new byte[0]);
			getSession().executeUpdate(sql, param);
			// 拷贝数据
			sql = "update sm_pub_filesystem set contentdata=? where pk=?";
			Connection con = getSession().getConnection();
			PreparedStatement pStmt = null;
			try {
				// 更新二进制数据
				pStmt = con.prepareStatement(sql);
				pStmt.setBinaryStream(1, in, -1);
				pStmt.setString(2, pk);
				pStmt.executeUpdate();
			} catch (SQLException e) {
				Logger.error(e.getMessage(), e);
				throw new DbException(e.getMessage(), e);
			} finally {
				try {
					if (pStmt != null) {
						pStmt.close();
					}
				} catch (Exception e) {
				}

			}

		}

	}

	/**
	 * 往out中导出文件数据
	 * 
	 * @param nodePath
	 *           String
	 * @param out
	 *           OutputStream
	 * @throws DbException
	 */
	public void outNCFileData(String nodePath, OutputStream out) throws DbException {
		// Streams the content of the node at the normalized nodePath into out.
		nodePath = this.validatePathString(nodePath);
		String sql = "select contentdata from sm_pub_filesystem where path = ?";
		// 拷贝数据
		Connection con = getSession().getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = this.getNativeConn(con);
			ps = con.prepareStatement(sql);
			// Driver-specific tuning: adaptive response buffering lets the SQL Server driver read
			// column data as it is consumed instead of buffering the whole response, and Oracle
			// fetches one row at a time.
			if (ps instanceof SQLServerStatement) {
				((SQLServerStatement) ps).setResponseBuffering("adaptive"); // 修改为非缺省值
			} else if (ps instanceof OracleStatement) {
				((OracleStatement) ps).setRowPrefetch(1); // 设置一次prefetch
				// 1行数据
			}
			ps.setString(1, nodePath);
			rs = ps.executeQuery();
			(new OutNCFileDataProcessor(out)).handleResultSet(rs);
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
			// Any SQLException, including the no-row case raised by the processor, is logged and
			// re-raised as OracleException whatever the database is.
			throw new OracleException(e.getMessage(), e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 往out中导出文件数据
	 * 
	 * @param nodePath
	 *           String
	 * @param out
	 *           OutputStream
	 * @throws DbException
	 */
	public void showFileInWeb(String nodePath, OutputStream out) throws DbException {
		// Uses the same lookup and driver tuning as outNCFileData, but writes through
		// ShowFileInWebProcessor, which does not flush after each chunk.
		nodePath = this.validatePathString(nodePath);
		String sql = "select contentdata from sm_pub_filesystem where path = ?";

		// 拷贝数据
		Connection con = getSession().getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = this.getNativeConn(con);
			ps = con.prepareStatement(sql);
			if (ps instanceof SQLServerStatement) {
				((SQLServerStatement) ps).setResponseBuffering("adaptive"); // 修改为非缺省值
			} else if (ps instanceof OracleStatement) {
				((OracleStatement) ps).setRowPrefetch(1); // 设置一次prefetch
				// 1行数据
			}
			ps.setString(1, nodePath);
			rs = ps.executeQuery();
			(new ShowFileInWebProcessor(out)).handleResultSet(rs);
		} catch (SQLException e) {
			Logger.error(e.getMessage(), e);
			throw new OracleException(e.getMessage(), e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在服务端数据库内部拷贝文件
	 * 
	 * @param srcfileVO
	 *           NCFileVO
	 * @param destFileVO
	 *           NCFileVO
	 * @throws DbException
	 * @throws IOException
	 * @throws SQLException
	 */
	public void copyNCFile(NCFileVO srcfileVO, NCFileVO destFileVO) throws DbException, SQLException, IOException {
		// Creates a new row with destFileVO's metadata at its normalized path and copies
		// srcfileVO's stored content into it over the same database connection.
		String path = destFileVO.getFullPath();
		path = this.validatePathString(path);

		InputStream in = null;
		// Source content is looked up by srcfileVO's full path as given.
		String sqlContent = "select contentdata from sm_pub_filesystem where path = ?";
		PreparedStatement contentPS = null;
		ResultSet contentRS = null;
		try {
			// Oracle uses the same empty-Blob-then-locked-write sequence as insertNCFileVO; every
			// other database, DB2 included, takes the insert-then-update branch.
			if (isOracle()) {
				String sql = "insert into sm_pub_filesystem(pk, path,creator,isfolder,time,filelength, contentdata) values(?,?,?,?,?,?,EMPTY_BLOB())";
				String pk = new SequenceGenerator().generate();
				SQLParameter param = new SQLParameter();
				param.addParam(pk);
				param.addParam(path);
				param.addParam(destFileVO.getCreator());
				param.addParam(destFileVO.isFolder() ? "y" : "n");
				param.addParam(destFileVO.getTime() + "");
				param.addParam(destFileVO.getFileLen() + "");
				getSession().executeUpdate(sql, param);
				// 拷贝数据
				sql = "select contentdata from sm_pub_filesystem where pk=?";
				sql += " for update";
				Connection con = getSession().getConnection();
				// 如果传入的数据是oracle数据库，则获取原生的数据库连接，以便返回Blob对象
				if (con instanceof CrossDBConnection) {
					con = ((CrossDBConnection) con).getPConnection();
				}
				// 获取文件内容
				contentPS = con.prepareStatement(sqlContent);
				// The source Blob is read on the same physical connection that later writes the
				// destination Blob, so both are open at once during the copy.
				contentPS.setString(1, srcfileVO.getFullPath());
				contentRS = contentPS.executeQuery();
				// When the source path has no row, in stays null and WriteOracleData leaves the
				// new Blob empty.
				if (contentRS.next()) {
					in = contentRS.getBlob(1).getBinaryStream();
				}
				// 获取文件内容 end
				PreparedStatement ps = null;
				ResultSet rs = null;

				try {
					ps = con.prepareStatement(sql);
					ps.setString(1, pk);
					rs = ps.executeQuery();
					(new WriteOracleData(in)).handleResultSet(rs);
				} catch (SQLException e) {
					Logger.error(e.getMessage(), e);
					throw new OracleException(e.getMessage(), e);
				} finally {
					try {
						if (rs != null) {
							rs.close();
						}
						if (ps != null) {
							ps.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else {
				String sql = "insert into sm_pub_filesystem(pk, path,creator,isfolder,time,filelength, contentdata) values(?,?,?,?,?,?,?)";
				String pk = new SequenceGenerator().generate();
				SQLParameter param = new SQLParameter();
				param.addParam(pk);
				param.addParam(path);
				param.addParam(destFileVO.getCreator());
				param.addParam(destFileVO.isFolder() ? "y" : "n");
				param.addParam(destFileVO.getTime() + "");
				param.addParam(destFileVO.getFileLen() + "");
				param.addBlobParam(new byte[0]);
				getSession().executeUpdate(sql, param);
				// 拷贝数据
				sql = "update sm_pub_filesystem set contentdata=? where pk=?";
				Connection con = getSession().getConnection();
				contentPS = con.prepareStatement(sqlContent);
				contentPS.setString(1, srcfileVO.getFullPath());
				contentRS = contentPS.executeQuery();
				// The source stream is bound directly to the update, so the source result set
				// stays open until executeUpdate finishes; the outer finally closes it afterwards.
				if (contentRS.next()) {
					in = contentRS.getBinaryStream(1);
				}
				PreparedStatement pStmt = null;
				try {
					// 更新二进制数据
					pStmt = con.prepareStatement(sql);
					pStmt.setBinaryStream(1, in, -1);
					pStmt.setString(2, pk);
					pStmt.executeUpdate();
				} catch (SQLException e) {
					Logger.error(e.getMessage(), e);
					throw new DbException(e.getMessage(), e);
				} finally {
					try {
						if (pStmt != null) {
							pStmt.close();
						}
					} catch (Exception e) {
					}

				}
			}// else end
		} finally {

			// Closes the source stream before its result set and statement; these closes run after
			// either branch.
			if (in != null) {
				in.close();
			}
			if (contentRS != null) {
				contentRS.close();
			}
			if (contentPS != null) {
				contentPS.close();
			}
		}

	}
	

}
