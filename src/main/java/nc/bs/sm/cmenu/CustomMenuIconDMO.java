/*
 * Maps rows of the sm_custom_menu_iconlib table, each an icon id plus a blob of icon bytes, to and
 * from CustomMenuIconVO objects. Some methods take a raw Connection from getConnection and close
 * the statement and connection in finally blocks. The others use a JdbcSession and release it with
 * closeAll. DbException and blob-reading IOException are logged and rethrown as SQLException. Most
 * methods call beforeCallMethod on entry and afterCallMethod only after success, and
 * initAccountData loads the on-disk icon library directory through insertArray.
 */
package nc.bs.sm.cmenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.jdbc.framework.JdbcSession;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.crossdb.CrossDBPreparedStatement;
import nc.jdbc.framework.crossdb.CrossDBResultSet;
import nc.jdbc.framework.exception.DbException;
import nc.jdbc.framework.processor.BaseProcessor;
import nc.vo.sm.cmenu.CustomMenuIconVO;

public class CustomMenuIconDMO extends DataManageObject {
	
	/**
	 * Computed once when the class loads, from the module home of "uap" with "iconlib/" appended;
	 * initAccountData lists this directory.
	 */
	public static final String ICON_LIB_PATH = 
		RuntimeEnv.getInstance().getModuleHome("uap") + "iconlib/";

	/**
	 * Set only by the named constructor and read only by insertArray to pick its JdbcSession;
	 * insert, queryAll, queryIcons and update always open a no-argument JdbcSession whatever this
	 * holds.
	 */
	private String dsName = null;

	public CustomMenuIconDMO() throws NamingException, SystemException {
		super();
	}

	public CustomMenuIconDMO(String sDBName) throws NamingException, SystemException {
		super(sDBName);
		dsName = sDBName;
	}
	
	/**
	 * Removes the row whose cIconID equals the argument; the update count is ignored, so an id
	 * that matches nothing is not an error.
	 */
	public void delete(String cIconID) throws SQLException {
		
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "delete", new Object[] {cIconID});
		
		String sql = "delete from sm_custom_menu_iconlib where cIconID = ?";
		
		Connection con = null;
		
		PreparedStatement stmt = null;
		
		try {
			
			con = getConnection();
			
			stmt = con.prepareStatement(sql);
			
			stmt.setString(1, cIconID);
			
			stmt.executeUpdate();
			
		} finally {
			
			// The statement and connection are closed in separate try blocks, so a failed
			// statement close still lets the connection close, and close errors are dropped so
			// they cannot replace an exception thrown by the try body.
			try {
				
				if (stmt != null)
					
					stmt.close();
				
			} catch (Exception e) {}
			
			try {
				
				if (con != null)
					
					con.close();
				
			} catch (Exception e) {}
			
		}
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "delete", new Object[] {cIconID});
		
	}

	/**
	 * The filter is an SQL clause appended to the statement as is.
	 */
	public void deleteByFilter(String sFilter) throws SQLException {
		
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "delete", new Object[] {sFilter});
		
		// The filter must carry its own keyword, for example "where cIconID = ?" style text such
		// as "where cIconID like 'A%'" gives "delete from sm_custom_menu_iconlib where cIconID
		// like 'A%'"; an empty filter deletes every row.
		String sql = "delete from sm_custom_menu_iconlib " + sFilter;
		
		Connection con = null;
		
		PreparedStatement stmt = null;
		
		try {
			
			con = getConnection();
			
			stmt = con.prepareStatement(sql);
			
			stmt.executeUpdate();
			
		} finally {
			
			try {
				
				if (stmt != null)
					
					stmt.close();
				
			} catch (Exception e) {}
			
			try {
				
				if (con != null)
					
					con.close();
				
			} catch (Exception e) {}
			
		}
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "delete", new Object[] {sFilter});
		
	}
	
	/**
	 * Returns null when no row matches; otherwise the VO is built from the id passed in, since
	 * only the icon column is selected.
	 */
	public CustomMenuIconVO findByPrimaryKey(String cIconID) throws SQLException {
		
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "findByPrimaryKey", new Object[] {cIconID});
		
		String sql = "select icon from sm_custom_menu_iconlib where cIconID = ?";
		
		CustomMenuIconVO customMenuIcon = null;
		
		Connection con = null;
		
		CrossDBPreparedStatement stmt = null;
		
		try {
			
			con = getConnection();
			
			// The cast requires the connection to hand out CrossDBPreparedStatement objects, whose
			// result set offers getBlobBytes for reading the blob column.
			stmt = (CrossDBPreparedStatement) con.prepareStatement(sql);
			
			stmt.setString(1, cIconID);
			
			CrossDBResultSet rs = (CrossDBResultSet) stmt.executeQuery();
			
			if (rs.next()) {
				
				customMenuIcon = new CustomMenuIconVO(cIconID);
				
				byte[] icon = rs.getBlobBytes(1);
				
				customMenuIcon.setIcon(icon);
				
			}
			
		} catch (IOException e) {
			
			// IOException can only come from reading the blob bytes, and is turned into an
			// SQLException so callers handle a single exception type.
			Logger.error("Error", e);
			
			throw new SQLException(e.getMessage());
			
		} finally {
			
			try {
				
				if (stmt != null)
					
					stmt.close();
				
			} catch (Exception e) {}
			
			try {

				if (con != null)
					
					con.close();
				
			} catch (Exception e) {}
			
		}
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "findByPrimaryKey", new Object[] {cIconID});
		
		return customMenuIcon;
		
	}
	
	/**
	 * Returns the first icon found in the icon library table, or null if it is empty.
	 */
	public CustomMenuIconVO findDefaultIcon() throws SQLException {
		
		// The hooks are called under the name findByPrimaryKey with an empty argument array.
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "findByPrimaryKey", new Object[] {});
		
		// The query has no order by, so which row counts as the default depends on the order the
		// database returns rows in.
		String sql = "select cIconID, icon from sm_custom_menu_iconlib";
		
		CustomMenuIconVO customMenuIcon = null;
		
		Connection con = null;
		
		CrossDBPreparedStatement stmt = null;
		
		try {
			
			con = getConnection();
			
			stmt = (CrossDBPreparedStatement) con.prepareStatement(sql);
			
			CrossDBResultSet rs = (CrossDBResultSet) stmt.executeQuery();
			
			// Only the first row is read; any further rows are ignored.
			if (rs.next()) {
				
				customMenuIcon = new CustomMenuIconVO();
				
				customMenuIcon.setCIconID(rs.getString(1));
				
				byte[] icon = rs.getBlobBytes(2);
				
				customMenuIcon.setIcon(icon);
				
			}
			
		} catch (IOException e) {
			
			Logger.error("Error", e);
			
			throw new SQLException(e.getMessage());
			
		} finally {
			
			try {
				
				if (stmt != null)
					
					stmt.close();
				
			} catch (Exception e) {}
			
			try {

				if (con != null)
					
					con.close();
				
			} catch (Exception e) {}
			
		}
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "findByPrimaryKey", new Object[] {});
		
		return customMenuIcon;
		
	}

	/**
	 * Loads every file of the icon library directory into the icon table.
	 */
	public void initAccountData() throws Exception {		

		File iconLib = new File(ICON_LIB_PATH);
		// If the path is not a directory or cannot be listed, listFiles returns null and
		// files.length below throws NullPointerException.
		File[] files = iconLib.listFiles();
 
		CustomMenuIconVO[] icons = new CustomMenuIconVO[files.length];

		for (int i = 0; i < files.length; i++) {

			FileInputStream in = new FileInputStream(files[i]);
			// The buffer is sized to the file length cast to int, one byte array per file.
			byte bytes[] = new byte[(int) files[i].length()];
			in.read(bytes);
			in.close();
			// No id is set here because insertArray generates one key per element.
			icons[i] = new CustomMenuIconVO();
			icons[i].setIcon(bytes);

		}

		insertArray(icons);
		
	}
	
	public String insert(CustomMenuIconVO customMenuIcon) throws SQLException {
		
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "insert", new Object[] {customMenuIcon});
		
		String sql = "insert into sm_custom_menu_iconlib(cIconID, icon) values(?, ?)";
		
		JdbcSession session = null;
		
		String key = null;
		
		try {
			
			session = new JdbcSession();
			
			// The key comes from getOID, so any id already on the VO is ignored; the generated key
			// is what the method returns.
			key = getOID();
			
			SQLParameter param = new SQLParameter();
			
			param.addParam(key);
			
			// A null icon is bound as a typed SQL NULL of BLOB type so the driver knows the column
			// type without a value.
			if (customMenuIcon.getIcon() == null) {
				
				param.addNullParam(java.sql.Types.BLOB);
				
			} else {
				
				param.addBlobParam(customMenuIcon.getIcon());
				
			}
			
			session.executeUpdate(sql, param);
			
		} catch (DbException e) {
			
			Logger.error(e.getMessage(), e);
			
			throw new SQLException(e.getMessage());
			
		} finally {
			
			if (session != null)
				
				session.closeAll();
			
		}
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "insert", new Object[] {customMenuIcon});
		
		return key;
		
	}
	
	public String[] insertArray(CustomMenuIconVO[] customMenuIcons) throws SQLException, SystemException {
		
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "insertArray", new Object[] {customMenuIcons});
		
		// On null input beforeCallMethod has already run but afterCallMethod is skipped, and null
		// is returned instead of an empty key array.
		if (customMenuIcons == null)
			
			return null;
		
		
		String sql = "insert into sm_custom_menu_iconlib(cIconID, icon) values(?, ?)";
		
		String[] keys = null;
		
		JdbcSession session = null;
		
		try {
			
			session = dsName == null ? new JdbcSession() : new JdbcSession(dsName);
			
			// Keys are fetched in one call, one per element, and keys[i] is paired with
			// customMenuIcons[i]; for three icons getOIDs(3) returns three keys used in order.
			keys = getOIDs(customMenuIcons.length);
		
			for (int i = 0; i < customMenuIcons.length; i++) {
				
				SQLParameter param = new SQLParameter();
				
				param.addParam(keys[i]);
				
				if (customMenuIcons[i].getIcon() == null) {
					
					param.addNullParam(java.sql.Types.BLOB);
					
				} else {
					
					
					param.addBlobParam(customMenuIcons[i].getIcon());
					
				}
				
				// Each icon is written with its own executeUpdate on the same session.
				session.executeUpdate(sql, param);
				
			}

		} catch (DbException e) {
			
			Logger.error(e.getMessage(), e);
			
			throw new SQLException(e.getMessage());
			
		} finally {
			
			if (session != null)
				
				session.closeAll();
		
		}
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "insertArray", new Object[] {customMenuIcons});
		
		return keys;
		
	}
	
	public CustomMenuIconVO[] queryAll() throws SQLException {
		
		String sql = "select cIconID, icon from sm_custom_menu_iconlib";
		
		JdbcSession session = null;
		
		CustomMenuIconVO[] customMenuIcons = null;
		
		Vector v = null;
		
		try {
			
			session = new JdbcSession();
			
			v = (Vector) session.executeQuery(sql,
					new BaseProcessor() {
				       
						// Builds a Vector of VOs from the whole result set; when one row's blob
						// cannot be read the IOException is logged and that row is left out, so
						// the result can hold fewer items than the table has rows.
						public Object processResultSet(ResultSet rs) throws SQLException {
				           
							Vector v = new Vector();
							
							while (rs.next()) {
								
								try {
									
									CustomMenuIconVO customMenuIcon = new CustomMenuIconVO();
									
									String iconID = rs.getString(1);
									
									customMenuIcon.setPrimaryKey(iconID);
									
									// The plain ResultSet is cast to CrossDBResultSet to reach
									// getBlobBytes, so the session must supply that result set
									// type.
									byte[] icon = ((CrossDBResultSet) rs).getBlobBytes(2);
									
									customMenuIcon.setIcon(icon);
									
									v.addElement(customMenuIcon);
									
								} catch (IOException e) {
									
									Logger.error(e.getMessage(), e);
									
								}
								
							}
							
							return v;
							
						}
						
			    	});
			
		} catch (DbException e) {
			
			Logger.error("Error", e);
			
			throw new SQLException(e.getMessage());
			
		} finally {
			
			if (session != null)
				
				session.closeAll();
		
		}
		
		// An empty table yields a zero-length array rather than null.
		customMenuIcons = new CustomMenuIconVO[v.size()];
		
		if (v.size() > 0)
			
			v.copyInto(customMenuIcons);
		
		return customMenuIcons;
		
	}

	public String[] queryAllPrimaryKeys() throws SQLException {
		
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "queryAllPrimaryKeys", new Object[] {});
	
		// Keys are returned sorted by cIconID, unlike the unordered icon queries.
		String sql = "select cIconID from sm_custom_menu_iconlib order by cIconID";
		
		String[] keys = null;	
		
		Vector v = new Vector();
		
		Connection con = null;
		
		PreparedStatement stmt = null;
		
		try {
			
			con = getConnection();
			
			stmt = con.prepareStatement(sql);
				
			ResultSet rs = stmt.executeQuery();
			
			// Ids are collected into a Vector first because the row count is not known until the
			// result set is exhausted.
			while (rs.next())
				
				v.addElement(rs.getString(1));
			
		} finally {
		
			try {
				
				if (stmt != null)
					
					stmt.close();
				
			} catch (Exception e) {}
			
		    try {

		    	if (con != null)
		    		
		    		con.close();
		    	
		    } catch (Exception e) {}
		    
		}
		
		keys = new String[v.size()];
		
		if (v.size() > 0)
			
			v.copyInto(keys);
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "queryAllPrimaryKeys", new Object[] {});
		
		return keys;
		
	}

	/**
	 * The filter is an SQL clause appended to the statement as is.
	 */
	public CustomMenuIconVO[] queryIcons(String sFilter) throws SQLException {
		
		// The filter is appended after a space, so it may be a where clause, an order by clause,
		// or both, for example "order by cIconID"; an empty filter returns every row.
		String sql = "select cIconID, icon from sm_custom_menu_iconlib " + sFilter;
		
		CustomMenuIconVO[] customMenuIcons = null;
		
		Vector v = null;
		
		JdbcSession session = null;
		
		try {
			
			session = new JdbcSession();
			
			v = (Vector)session.executeQuery(sql,
				                new BaseProcessor(){
				          
				                    // Same row mapping as queryAll: an unreadable blob row is
				                    // logged and skipped.
				                    public Object processResultSet(ResultSet rs) throws SQLException {

				    		        	Vector v = new Vector();								
				        			    
				        			    while(rs.next()) {
				        			      
				        			    	try {
				        			    		
				        			    		CustomMenuIconVO customMenuIcon = new CustomMenuIconVO();
				        			    		
				        			    		String iconID = rs.getString(1);
				        			    		
				        			    		customMenuIcon.setPrimaryKey(iconID);
				        			    		
				        			    		byte[] icon = ((CrossDBResultSet) rs).getBlobBytes(2);
				        			    		
				        			    		customMenuIcon.setIcon(icon);
				        			    		
				        			    		v.addElement(customMenuIcon);
				        			    		
				        			    	} catch (IOException e) {
				        			    		
				        			    		Logger.error(e.getMessage(), e);
				        			    		
				        			    	}
				        			    	
				        			    }
				        			      
				        			    return v;
				                }

								});
					
		} catch (DbException e) {
			
			Logger.error(e.getMessage(), e);
			
			throw new SQLException(e.getMessage());
			
		} finally {
			
			if (session != null)
				
				session.closeAll();
		
		}
		
		// No matching rows give a zero-length array, never null.
		customMenuIcons = new CustomMenuIconVO[v.size()];
		
		if (v.size() > 0)
			
			v.copyInto(customMenuIcons);
			
		return customMenuIcons;
		
	}

	/**
	 * Replaces only the icon bytes of the row whose cIconID equals the VO's primary key; when no
	 * row matches nothing changes and no error is raised.
	 */
	public void update(CustomMenuIconVO customMenuIcon) throws SQLException {
		
		beforeCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "update", new Object[] {customMenuIcon});
		
		String sql = "update sm_custom_menu_iconlib set icon = ? where cIconID = ?";
		
		JdbcSession session = null;
		
		try {
			
			session = new JdbcSession();
					
			SQLParameter param = new SQLParameter();
			
			if (customMenuIcon.getIcon() == null) {
				
				param.addNullParam(java.sql.Types.BLOB);
				
			} else {
				
				param.addBlobParam(customMenuIcon.getIcon());
				
			}
				
			// The key is added after the icon because parameters bind in placeholder order: icon
			// first, cIconID second.
			param.addParam(customMenuIcon.getPrimaryKey());
			
			session.executeUpdate(sql, param);
			
		} catch (DbException e) {
			
			Logger.error("Error", e);
			
			throw new SQLException(e.getMessage());
			
		} finally {
			
			if (session != null)
				
				session.closeAll();
		
		}
		
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuIconDMO", "update", new Object[] {customMenuIcon});
		
	}
}
