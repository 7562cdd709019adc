/*
 * Stores hotkey registrations in the pub_hotkeyRegister table. It can insert one row or an array
 * of rows with generated keys, delete or update a row by primary key, query by function code, and
 * reapply default bindings from NCKey.defaultHotKey. Each public method wraps its work in
 * beforeCallMethod and afterCallMethod. Each one opens its own connection through the inherited
 * getConnection and closes the statement and connection in a finally block, ignoring any error
 * from closing. Null VO fields are bound as SQL NULL, typed CHAR for text columns and INTEGER for
 * alt_meta_ctrl_shift.
 */
package nc.bs.pub.hotkey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.pub.hotkey.HotkeyRegisterVO;
import nc.vo.pub.hotkey.NCKey;

public class HotkeyRegisterDMO extends DataManageObject {
/**
 *  HotkeyRegisterDMO 构造子注解。
 */
public HotkeyRegisterDMO() throws NamingException, SystemException {
	super();
}
/**
 *  HotkeyRegisterDMO 构造子注解。
 * @param dbName 数据源名称。
 */
public HotkeyRegisterDMO(String dbName) throws NamingException, SystemException {
	super(dbName);
}
/**
 * 插入操作。
 * @return java.lang.String
 * @param hotkeyRegister nc.vo.pub.hotkey.HotkeyRegisterVO
 */
public String insert(HotkeyRegisterVO hotkeyRegister) throws SQLException, SystemException {
	beforeCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "insert", new Object[] {hotkeyRegister});
	String sql = "insert into pub_hotkeyRegister(pk_hotkey, fun_code, button_name, display, hotkey, alt_meta_ctrl_shift) values(?, ?, ?, ?, ?, ?)";
	String key = null;
	Connection con = null;
	PreparedStatement stmt = null;

	try {
		// The key is generated before the connection opens, and it is only returned: the VO passed
		// in is not given it.
		key = this.getOID();

		con = this.getConnection();
		stmt = con.prepareStatement(sql);
		stmt.setString(1, key);
		if (hotkeyRegister.getFun_code() == null)
			stmt.setNull(2, java.sql.Types.CHAR);
		else
			stmt.setString(2, hotkeyRegister.getFun_code());
		if (hotkeyRegister.getButton_name() == null)
			stmt.setNull(3, java.sql.Types.CHAR);
		else
			stmt.setString(3, hotkeyRegister.getButton_name());
		if (hotkeyRegister.getDisplay() == null)
			stmt.setNull(4, java.sql.Types.CHAR);
		else
			stmt.setString(4, hotkeyRegister.getDisplay());
		if (hotkeyRegister.getHotkey() == null)
			stmt.setNull(5, java.sql.Types.CHAR);
		else
			stmt.setString(5, hotkeyRegister.getHotkey());
		if (hotkeyRegister.getAlt_meta_ctrl_shift() == null)
			stmt.setNull(6, java.sql.Types.INTEGER);
		else
			stmt.setInt(6, hotkeyRegister.getAlt_meta_ctrl_shift().intValue());

		stmt.executeUpdate();
	} finally {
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
	// This runs only when the body completes; any SQLException from the insert skips the after
	// hook.
	afterCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "insert", new Object[] {hotkeyRegister});
	return key;
}
/**
 * 插入操作。
 * @return java.lang.String[]
 * @param hotkeyRegister nc.vo.pub.hotkey.HotkeyRegisterVO[]
 */
public String[] insertArray(HotkeyRegisterVO[] hotkeyRegister) throws SQLException, SystemException {
	beforeCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "insertArray", new Object[] {hotkeyRegister});
	String sql = "insert into pub_hotkeyRegister(pk_hotkey, fun_code, button_name, display, hotkey, alt_meta_ctrl_shift) values(?, ?, ?, ?, ?, ?)";
	String[] newOids = null;
	Connection con = null;
	PreparedStatement stmt = null;	

	try {
		con = this.getConnection();
		stmt = con.prepareStatement(sql);
		// One OID is generated per element, so index i of the returned array is the key stored for
		// hotkeyRegister[i].
		newOids = this.getOIDs(hotkeyRegister.length);
		String pk;
		
		for(int i = 0; i < hotkeyRegister.length; i++) {	
			// 有功能编码时，主键以功能编码开头
			if(hotkeyRegister[i].getFun_code()!=null)
			{
				// The generated key's leading characters are replaced by the function code,
				// keeping characters from fun_code.length() up to index 20. For example, code "10"
				// gives "10" plus the OID's characters 2 through 19, which is 20 characters in
				// all. substring throws if the code is longer than 20 characters or the OID is
				// shorter than 20.
				pk = hotkeyRegister[i].getFun_code() + newOids[i].substring(hotkeyRegister[i].getFun_code().length(),20);
				// The rewritten key is stored back into newOids so the returned array matches the
				// keys actually written.
				newOids[i] = pk;
			}
			stmt.setString(1, newOids[i]);
			if (hotkeyRegister[i].getFun_code() == null)
				stmt.setNull(2, java.sql.Types.CHAR);
			else
				stmt.setString(2, hotkeyRegister[i].getFun_code());
			if (hotkeyRegister[i].getButton_name() == null)
				stmt.setNull(3, java.sql.Types.CHAR);
			else
				stmt.setString(3, hotkeyRegister[i].getButton_name());
			if (hotkeyRegister[i].getDisplay() == null)
				stmt.setNull(4, java.sql.Types.CHAR);
			else
				stmt.setString(4, hotkeyRegister[i].getDisplay());
			if (hotkeyRegister[i].getHotkey() == null)
				stmt.setNull(5, java.sql.Types.CHAR);
			else
				stmt.setString(5, hotkeyRegister[i].getHotkey());
			if (hotkeyRegister[i].getAlt_meta_ctrl_shift() == null)
				stmt.setNull(6, java.sql.Types.INTEGER);
			else
				stmt.setInt(6, hotkeyRegister[i].getAlt_meta_ctrl_shift().intValue());
			 
			// Rows are executed one at a time. An exception ends the loop and the method, so no
			// key array is returned for rows already written.
			stmt.executeUpdate();
		}		
	} finally {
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
	afterCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "insertArray", new Object[] {hotkeyRegister});
	return newOids;
}
/**
 * 删除操作。
 * @param vo nc.vo.pub.hotkey.HotkeyRegisterVO
 */
public void delete(HotkeyRegisterVO vo) throws SQLException {
	beforeCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "delete", new Object[] {vo});
	String sql = "delete from pub_hotkeyRegister where pk_hotkey = ?";
	Connection con = null;
	PreparedStatement stmt = null;

	try {
		con = this.getConnection();
		stmt = con.prepareStatement(sql);
		// Only the primary key is read from the VO; every other field is ignored.
		stmt.setString(1, vo.getPrimaryKey());

		stmt.executeUpdate();
	} finally {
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
	afterCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "delete", new Object[] {vo});
}
/**
 * 修改操作。
 * @param hotkeyRegister nc.vo.pub.hotkey.HotkeyRegisterVO
 */
public void update(HotkeyRegisterVO hotkeyRegister) throws SQLException {
	beforeCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "update", new Object[] {hotkeyRegister});
	// All five data columns are overwritten, so a null field in the VO clears the stored value
	// rather than keeping it.
	String sql = "update pub_hotkeyRegister set fun_code = ?, button_name = ?, display = ?, hotkey = ?, alt_meta_ctrl_shift = ? where pk_hotkey = ?";
	Connection con = null;
	PreparedStatement stmt = null;

	try {
		con = this.getConnection();
		stmt = con.prepareStatement(sql);
		if (hotkeyRegister.getFun_code() == null)
			stmt.setNull(1, java.sql.Types.CHAR);
		else
			stmt.setString(1, hotkeyRegister.getFun_code());
		if (hotkeyRegister.getButton_name() == null)
			stmt.setNull(2, java.sql.Types.CHAR);
		else
			stmt.setString(2, hotkeyRegister.getButton_name());
		if (hotkeyRegister.getDisplay() == null)
			stmt.setNull(3, java.sql.Types.CHAR);
		else
			stmt.setString(3, hotkeyRegister.getDisplay());
		if (hotkeyRegister.getHotkey() == null)
			stmt.setNull(4, java.sql.Types.CHAR);
		else
			stmt.setString(4, hotkeyRegister.getHotkey());
		if (hotkeyRegister.getAlt_meta_ctrl_shift() == null)
			stmt.setNull(5, java.sql.Types.INTEGER);
		else
			stmt.setInt(5, hotkeyRegister.getAlt_meta_ctrl_shift().intValue());			
		// The key is bound last because it fills the WHERE placeholder, which comes after the five
		// SET placeholders.
		stmt.setString(6, hotkeyRegister.getPrimaryKey());
				
		stmt.executeUpdate();
	} finally {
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
	afterCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "update", new Object[] {hotkeyRegister});
}
/**
 * 查询操作。
 * @return nc.vo.pub.hotkey.HotkeyRegisterVO[]
 * @param fun_code java.lang.String
 */
public HotkeyRegisterVO[] queryAll(String fun_code) throws SQLException {
	beforeCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "queryAll", new Object[] {fun_code});
	String sql = "";
	// A blank or whitespace-only code counts as absent.
	boolean hasFunCode = fun_code != null && fun_code.trim().length() >0;
	// With a code, the query returns that code's rows plus rows whose fun_code is null, ordered by
	// fun_code. Without one, it returns only the rows whose fun_code is null.
	if(hasFunCode)
		sql = "select pk_hotkey, fun_code, button_name, display, hotkey, alt_meta_ctrl_shift from pub_hotkeyRegister where fun_code = ? or fun_code is null order by fun_code";
	else sql = "select pk_hotkey, fun_code, button_name, display, hotkey, alt_meta_ctrl_shift from pub_hotkeyRegister  where fun_code is null ";
	HotkeyRegisterVO[] hotkeyRegisters = null;
	HotkeyRegisterVO hotkeyRegister = null;
	Vector v = new Vector();
	Connection con = null;
	PreparedStatement stmt = null;

	try {
		con = this.getConnection();
		stmt = con.prepareStatement(sql);
		// Only the query with a code has a placeholder, so binding must follow the same hasFunCode
		// test.
		if (hasFunCode)
			stmt.setString(1, fun_code);
		ResultSet rs = stmt.executeQuery();
		String pk_hotkey;
		String sFun_code, button_name, display, hotkey;
		int alt_meta_ctrl_shift;
		while (rs.next()) {
			hotkeyRegister = new HotkeyRegisterVO();
			
			pk_hotkey = rs.getString(1);
			// Strings are trimmed, which removes any padding a fixed-length CHAR column carries.
			hotkeyRegister.setPk_hotkey(pk_hotkey == null ? null : pk_hotkey.trim());
			sFun_code = rs.getString(2);
			hotkeyRegister.setFun_code(sFun_code == null ? null : sFun_code.trim());
			button_name = rs.getString(3);
			hotkeyRegister.setButton_name(button_name == null ? null : button_name.trim());
			display = rs.getString(4);
			hotkeyRegister.setDisplay(display == null ? null : display.trim());
			hotkey = rs.getString(5);
			hotkeyRegister.setHotkey(hotkey == null ? null : hotkey.trim());
			// getInt returns 0 for SQL NULL, so a stored null alt_meta_ctrl_shift comes back as
			// Integer 0, never null.
			alt_meta_ctrl_shift = rs.getInt(6);
			hotkeyRegister.setAlt_meta_ctrl_shift(new Integer(alt_meta_ctrl_shift));
			v.addElement(hotkeyRegister);
		}
	} finally {
		// Closing the statement also closes its ResultSet, which is never closed on its own.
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
	// An empty result yields a zero-length array, not null.
	hotkeyRegisters = new HotkeyRegisterVO[v.size()];
	if (v.size() > 0)
		v.copyInto(hotkeyRegisters);
	afterCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "queryAll", new Object[] {fun_code});
	return hotkeyRegisters;
}

/**
 * Each defaultHotKey row is read as display, hotkey, alt_meta_ctrl_shift as digit text, button
 * name, and comma-separated alias names. The update matches on button_name alone, so it changes
 * every matching row under every function code.
 */
public void updateDefaultHotKey() throws SQLException {
	
	beforeCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "updateDefaultHotKey", new Object[] {});
	//update default <button_name> key
	String sql = "update pub_hotkeyRegister set  display = ?, hotkey = ?, alt_meta_ctrl_shift = ? where button_name = ?";
	Connection con = null;
	PreparedStatement stmt = null;

	try {
		con = this.getConnection();
		stmt = con.prepareStatement(sql);
		
		for(int i = 0; i< NCKey.defaultHotKey.length; i++) {
			stmt.setString(1, NCKey.defaultHotKey[i][0]);
			stmt.setString(2, NCKey.defaultHotKey[i][1]);
			// A non-numeric third entry throws NumberFormatException and stops the loop partway.
			stmt.setInt(3, Integer.parseInt(NCKey.defaultHotKey[i][2]));
			stmt.setString(4, NCKey.defaultHotKey[i][3]);
			stmt.executeUpdate();
			
			//aliasName
			String alias = NCKey.defaultHotKey[i][4];
			// Parameters 1 to 3 stay bound from the main update, so each alias gets the same
			// display, hotkey and alt_meta_ctrl_shift values. StringTokenizer skips empty tokens,
			// so "A,,B" yields A and B. A null alias entry makes the constructor throw
			// NullPointerException.
			StringTokenizer st = new StringTokenizer(alias, ",");
			while(st.hasMoreTokens()) {
				String aliasName = st.nextToken();
				// This skips tokens that are only whitespace. A kept token is bound untrimmed, so
				// " B" matches only a button_name with that leading space.
				if(aliasName != null && aliasName.trim().length() > 0) {
					stmt.setString(4, aliasName);
					stmt.executeUpdate();
				}
			}
		}
	} finally {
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
	// The method returns nothing and does not report how many rows matched each button name.
	afterCallMethod("nc.bs.pub.hotkey.HotkeyRegisterDMO", "updateDefaultHotKey", new Object[] {});
	
}
}
