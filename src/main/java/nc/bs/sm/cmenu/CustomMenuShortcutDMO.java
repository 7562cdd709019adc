/*
 * Reads and writes rows of sm_custom_menu_shortcut, each linking a user id to a function id with
 * an icon id and icon text, using plain JDBC prepared statements. Every method takes its own
 * connection from the inherited getConnection, runs one statement (one per element in
 * insertArray), and closes statement and connection in a finally block. Most methods wrap their
 * work in the base class's beforeCallMethod and afterCallMethod; isExistShortCut and
 * queryLFWShortcutsByWhere do not. Reads that inner join sm_funcRegister on funcId return only
 * shortcuts whose function is registered there. Two of them replace blank icon text with a
 * localized function name.
 */
package nc.bs.sm.cmenu;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.ml.NCLangResOnserver;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.sm.cmenu.CustomMenuShortcutVO;

public class CustomMenuShortcutDMO extends DataManageObject {
/**
 * Builds the object on the base class's default data source.
 */
public CustomMenuShortcutDMO() throws NamingException, SystemException {
	super();
}

/**
 * Passes the data source name ds to the base class instead of using the default.
 */
public CustomMenuShortcutDMO(String ds) throws NamingException, SystemException {
	super(ds);
}

/**
 * Returns the shortcut whose id equals key, or null when no row matches or when its funcId has no
 * match in sm_funcRegister, because the inner join drops such rows. The VO is built from the key
 * argument rather than from a stored column, and each text column is trimmed with null kept as
 * null.
 */
public CustomMenuShortcutVO findByPrimaryKey(String key) throws SQLException {
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","findByPrimaryKey",new Object[]{key});

	String sql =  "select userId, funcId,  iconText, iconId" +
			      " from sm_custom_menu_shortcut a inner join sm_funcRegister b on a.funcId = b.cFunId"+
			       " where cCustomMenuShortcutID = ?";
	CustomMenuShortcutVO customMenuShortcut = null;

    Connection con = null;
    PreparedStatement stmt = null;

    try{
        con = getConnection();
        stmt = con.prepareStatement(sql);
        stmt.setString(1, key);

        ResultSet rs = stmt.executeQuery();

        // Only the first row is read, so the result holds at most one shortcut.
        if(rs.next()){
        	customMenuShortcut = new CustomMenuShortcutVO(key);
			String userId = rs.getString(1);
			customMenuShortcut.setUserId( userId == null ? null : userId.trim());
			String funcId = rs.getString(2);
			customMenuShortcut.setFuncId( funcId == null ? null : funcId.trim());
			String iconText = rs.getString(3);
			customMenuShortcut.setIconText( iconText == null ? null : iconText.trim());
			String iconId = rs.getString(4);
			customMenuShortcut.setIconId( iconId == null ? null : iconId.trim());
        }
    }
	finally{
		// Close failures are swallowed so that an error while closing cannot replace the query
		// result or an SQLException already thrown.
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		// The statement is closed before the connection, and the connection close is still
		// attempted if the statement close fails.
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
    }

	// Reached only when no exception was thrown, so the after hook is skipped whenever the query
	// fails; every hooked method here behaves this way.
	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","findByPrimaryKey",new Object[]{key});


	 return customMenuShortcut;
}

/**
 * Generates a new key with getOID, inserts one row with it and returns that key. The VO's own
 * primary key is neither read nor set, so callers must use the returned value to find the row
 * again.
 */
public String insert(CustomMenuShortcutVO customMenuShortcut) throws SQLException ,SystemException{
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","insert",new Object[]{customMenuShortcut});

	String sql = "insert into sm_custom_menu_shortcut(cCustomMenuShortcutID, userId, funcId, iconId, icontext) values(?, ?, ?, ?,?)";

	String key=null;
	Connection con = null;
	PreparedStatement stmt = null;
	try{
		con = getConnection();
		stmt = con.prepareStatement(sql);
		key = getOID();
		stmt.setString(1,  key);

		// Each optional field is bound with setNull and type CHAR when null, so the driver
		// receives an explicitly typed NULL instead of a null string.
		if (customMenuShortcut.getUserId() == null)
		stmt.setNull(2, Types.CHAR);
		else
		stmt.setString(2, customMenuShortcut.getUserId());

		if (customMenuShortcut.getFuncId() == null)
		stmt.setNull(3, Types.CHAR);
		else
		stmt.setString(3, customMenuShortcut.getFuncId());

		if (customMenuShortcut.getIconId() == null)
		stmt.setNull(4, Types.CHAR);
		else
		stmt.setString(4, customMenuShortcut.getIconId());
		
		if (customMenuShortcut.getIconText() == null)
			stmt.setNull(5, Types.CHAR);
			else
				stmt.setString(5, customMenuShortcut.getIconText());

		stmt.executeUpdate();
	}
	finally{
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
	}
	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","insert",new Object[]{customMenuShortcut});

	return key;
}

/**
 * Inserts each VO as its own row and returns the generated keys in input order, so keys[i] belongs
 * to customMenuShortcuts[i]. The array and each element must be non-null. The prepared statement
 * is executed once per element rather than as a batch, so if element i fails, the rows before it
 * have already been sent on this connection.
 */
public String[] insertArray(CustomMenuShortcutVO[] customMenuShortcuts) throws SQLException,SystemException {
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","insertArray",new Object[]{customMenuShortcuts});

	String sql = "insert into sm_custom_menu_shortcut(cCustomMenuShortcutID, userId, funcId, iconId, icontext) values(?, ?, ?, ?,?)";

	String[] keys=null;

	Connection con = null;
	PreparedStatement stmt = null;
	try{
		con = getConnection();
		stmt = con.prepareStatement(sql);
		// One key per element is fetched up front; for an empty array the loop never runs.
		keys = getOIDs(customMenuShortcuts.length);

		// All five parameters are rebound on every pass, so no value from the previous element
		// carries over into the next row.
		for(int i = 0;i < customMenuShortcuts.length;i++){
			stmt.setString(1, keys[i]);

			if (customMenuShortcuts[i].getUserId() == null)
			stmt.setNull(2, Types.CHAR);
			else
			stmt.setString(2, customMenuShortcuts[i].getUserId());

			if (customMenuShortcuts[i].getFuncId() == null)
			stmt.setNull(3, Types.CHAR);
			else
			stmt.setString(3, customMenuShortcuts[i].getFuncId());

			if (customMenuShortcuts[i].getIconId() == null)
			stmt.setNull(4, Types.CHAR);
			else
			stmt.setString(4, customMenuShortcuts[i].getIconId());

			if (customMenuShortcuts[i].getIconText() == null)
				stmt.setNull(5, Types.CHAR);
				else
				stmt.setString(5, customMenuShortcuts[i].getIconText());
			
			stmt.executeUpdate();

		}
	}
	finally{
		try{
			if (stmt != null)
			stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
			con.close();
		}
		catch(Exception e){}
	}
	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","insertArray",new Object[]{customMenuShortcuts});

	return keys;
}

/**
 * Deletes by the VO's primary key only; its other fields are ignored, and a key with no matching
 * row deletes nothing without raising an error.
 */
public void delete(CustomMenuShortcutVO vo) throws SQLException {
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","delete",new Object[]{vo});

	String sql = "delete from sm_custom_menu_shortcut where cCustomMenuShortcutID = ?";

	Connection con = null;
    PreparedStatement stmt = null;

    try{
        con = getConnection();
        stmt = con.prepareStatement(sql);

        stmt.setString(1, vo.getPrimaryKey());

        stmt.executeUpdate();
    }
	finally{
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
    }
	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","delete",new Object[]{vo});

}

/**
 * Overwrites all four data columns of the row whose id equals the VO's primary key, so a null
 * field clears the stored value rather than leaving it unchanged.
 */
public void update(CustomMenuShortcutVO customMenuShortcut) throws SQLException {
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","update",new Object[]{customMenuShortcut});

	String sql = "update sm_custom_menu_shortcut set userId = ?, funcId = ?, iconId = ?, icontext = ? where cCustomMenuShortcutID = ?";

	Connection con = null;
	PreparedStatement stmt = null;
	try{
		con = getConnection();
		stmt = con.prepareStatement(sql);

		if (customMenuShortcut.getUserId() == null)
		stmt.setNull(1, Types.CHAR);
		else
		stmt.setString(1, customMenuShortcut.getUserId());

		if (customMenuShortcut.getFuncId() == null)
		stmt.setNull(2, Types.CHAR);
		else
		stmt.setString(2, customMenuShortcut.getFuncId());

		if (customMenuShortcut.getIconId() == null)
		stmt.setNull(3, Types.CHAR);
		else
		stmt.setString(3, customMenuShortcut.getIconId());
		
		if (customMenuShortcut.getIconText() == null)
			stmt.setNull(4, Types.CHAR);
			else
				stmt.setString(4, customMenuShortcut.getIconText());

		// The key is bound last because the WHERE placeholder is the fifth ? in the statement.
		stmt.setString(5, customMenuShortcut.getPrimaryKey());

		stmt.executeUpdate();
	}
	finally{
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
	}
	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","update",new Object[]{customMenuShortcut});

}

/**
 * With a non-null unitCode, returns shortcuts whose registered function has pk_corp equal to it.
 * With null, returns every row of the table without the join, so only that form also includes
 * shortcuts whose funcId is unregistered. The result is never null.
 */
public CustomMenuShortcutVO[] queryAll(String unitCode) throws SQLException {
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","queryAll",new Object[]{unitCode});

	String sql = "";
	if (unitCode != null)
		sql = "select cCustomMenuShortcutID, userId, funcId,  iconText, iconId from sm_custom_menu_shortcut a inner join sm_funcRegister b on a.funcId = b.cFunId" +
		      " where pk_corp = ?";
	else
		 sql = "select cCustomMenuShortcutID, userId, funcId,  iconText, iconId from sm_custom_menu_shortcut ";

	CustomMenuShortcutVO[] customMenuShortcuts = null;
	Vector v = new Vector();
	Connection con = null;
    PreparedStatement stmt = null;

    try{
		con = getConnection();
		stmt = con.prepareStatement(sql);
		// Bound only for the filtered form, the only one of the two statements with a placeholder.
		if (unitCode != null)
			stmt.setString(1, unitCode);

		ResultSet rs = stmt.executeQuery();

		while(rs.next()){
			CustomMenuShortcutVO customMenuShortcut = new CustomMenuShortcutVO();
			String cCustomMenuShortcutID = rs.getString(1);
			customMenuShortcut.setCCustomMenuShortcutID( cCustomMenuShortcutID == null ? null : cCustomMenuShortcutID.trim());
			String userId = rs.getString(2);
			customMenuShortcut.setUserId( userId == null ? null : userId.trim());
			String funcId = rs.getString(3);
			customMenuShortcut.setFuncId( funcId == null ? null : funcId.trim());
			String iconText = rs.getString(4);
			customMenuShortcut.setIconText( iconText == null ? null : iconText.trim());
			String iconId = rs.getString(5);
			customMenuShortcut.setIconId( iconId == null ? null : iconId.trim());

			v.addElement(customMenuShortcut);
		}
    }
	finally{
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
    }

	// Sized from the vector, so an empty result gives a zero-length array instead of null.
	customMenuShortcuts = new CustomMenuShortcutVO[v.size()];

	if (v.size() > 0)
		v.copyInto(customMenuShortcuts);

	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","queryAll",new Object[]{unitCode});

	return customMenuShortcuts;
}

/**
 * Finds registered shortcuts that match each non-null field of the condition VO, combined with AND
 * when isAnd is true and with OR otherwise. Both arguments must be non-null. Blank icon text in a
 * result is replaced by the localized function name. When every condition field is null, the query
 * is handed to queryAll(null), whose rows are neither joined nor given that replacement.
 */
public CustomMenuShortcutVO[] queryByVO(CustomMenuShortcutVO condCustomMenuShortcutVO, Boolean isAnd) throws SQLException {
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","queryByVO",new Object[]{condCustomMenuShortcutVO,isAnd});

	String strSql = "select cCustomMenuShortcutID, userId, funcId,  iconText, iconId,b.fun_code from sm_custom_menu_shortcut a, sm_funcRegister b where a.funcId = b.cFunId";

	String strConditionNames = "";
	// Both connectors are four characters long, so the fixed three-character cut below strips
	// either one.
	String strAndOr = "and ";
	if(!isAnd.booleanValue()) {   //or
		strAndOr = "or  ";
	}

	// These checks must stay in the same order as the bindings below, since placeholders are
	// filled by position.
	if(condCustomMenuShortcutVO.getUserId()!=null){
		strConditionNames+= strAndOr + "userId=? ";
	}
	if(condCustomMenuShortcutVO.getFuncId()!=null){
		strConditionNames+= strAndOr + "funcId=? ";
	}
	if(condCustomMenuShortcutVO.getIconText()!=null){
		strConditionNames+= strAndOr + "iconText=? ";
	}
	if(condCustomMenuShortcutVO.getIconId()!=null){
		strConditionNames+= strAndOr + "iconId=? ";
	}

	if(strConditionNames.length()>0){
		// Example: with userId and iconId set and isAnd true, the text is "and userId=? and
		// iconId=? "; cutting the first three characters and the trailing space leaves " userId=?
		// and iconId=?".
		strConditionNames = strConditionNames.substring(3,strConditionNames.length()-1);

		// The parentheses keep an OR group from loosening the join condition a.funcId = b.cFunId.
		strSql +=" and ("+ strConditionNames + ")";
	}else{
		// The after hook is called here as well because this branch returns early.
		CustomMenuShortcutVO[] customMenuShortcuts = queryAll(null);
		afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","queryByVO",new Object[]{condCustomMenuShortcutVO,isAnd});
		return customMenuShortcuts;
	}


	// index counts the placeholders bound so far, so the nth non-null field binds to position n.
	int index=0;
	CustomMenuShortcutVO[] customMenuShortcuts = null;
	Vector v = new Vector();
	Connection con = null;
    PreparedStatement stmt = null;

    try{
		con = getConnection();
		stmt = con.prepareStatement(strSql);

		if(condCustomMenuShortcutVO.getUserId()!=null){
			index++;
			stmt.setString(index, condCustomMenuShortcutVO.getUserId());
		}
		if(condCustomMenuShortcutVO.getFuncId()!=null){
			index++;
			stmt.setString(index,condCustomMenuShortcutVO.getFuncId());
		}
		if(condCustomMenuShortcutVO.getIconText()!=null){
			index++;
			stmt.setString(index,condCustomMenuShortcutVO.getIconText());
		}
		if(condCustomMenuShortcutVO.getIconId()!=null){
			index++;
			stmt.setString(index,condCustomMenuShortcutVO.getIconId());
		}


		ResultSet rs = stmt.executeQuery();

		while(rs.next()){
			CustomMenuShortcutVO customMenuShortcut = new CustomMenuShortcutVO();
			String cCustomMenuShortcutID = rs.getString(1);
			customMenuShortcut.setCCustomMenuShortcutID( cCustomMenuShortcutID == null ? null : cCustomMenuShortcutID.trim());
			String userId = rs.getString(2);
			customMenuShortcut.setUserId( userId == null ? null : userId.trim());
			String funcId = rs.getString(3);
			customMenuShortcut.setFuncId( funcId == null ? null : funcId.trim());
			String iconText = rs.getString(4);
			customMenuShortcut.setIconText( iconText == null ? null : iconText.trim());
			String iconId = rs.getString(5);
			customMenuShortcut.setIconId( iconId == null ? null : iconId.trim());

			// Blank or missing icon text falls back to the FUNCODE resource whose id is "D" plus
			// the trimmed fun_code; for example, fun_code "1001 " looks up "D1001".
			if(iconText==null || iconText.trim().length()<=0){
				String funcode = rs.getString(6);
				String funName = NCLangResOnserver.getInstance().getStrByID("FUNCODE", "D" + funcode.trim());
				customMenuShortcut.setIconText(funName);	
			}
			v.addElement(customMenuShortcut);
		}
    }
	finally{
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
    }

	customMenuShortcuts = new CustomMenuShortcutVO[v.size()];

	if (v.size() > 0)
		v.copyInto(customMenuShortcuts);


	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","queryByVO",new Object[]{condCustomMenuShortcutVO,isAnd});

	return customMenuShortcuts;
}

/**
 * 判断某个用户是否存在对应的某个功能的快捷方式 
 * 
 * @param userId
 * @param funcId
 * @return 
 * @throws SQLException 
 */
public boolean isExistShortCut(String userId, String funcId)
		throws SQLException {
	// Returns true when at least one row matches both userId and funcId and its function is
	// registered; select 1 checks existence without reading any columns. No hooks are called here,
	// and close errors are not caught, so a failing close throws SQLException to the caller.
	String sql = "select 1 from sm_custom_menu_shortcut a" +
			      " inner join sm_funcRegister b on a.funcId = b.cFunId" +
			      " where userId = ? and funcId = ?";
    Connection con = null;
    PreparedStatement stmt = null;
    boolean exist = false;
    try {
        con = getConnection();
        stmt = con.prepareStatement(sql);
        stmt.setString(1, userId);
        stmt.setString(2, funcId);
        ResultSet rs = stmt.executeQuery();
        if(rs.next()) {
        	exist = true;
        }
    } finally {
        if(stmt != null) stmt.close();
        if(con != null) con.close();
    }
	return exist;
}

/**
 * 根据用户ID和功能ID返回快捷方式对象，如果没有则返回null
 * 
 * @param userId
 * @param funcId
 * @return 对应的快捷方式
 * @throws SQLException
 */
public CustomMenuShortcutVO findShortCut(String userId, String funcId)
		throws SQLException {
	// Looks up a shortcut by user and function instead of by key. Returns null when nothing
	// matches, and uses only the first row when several do.
	beforeCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","findByPrimaryKey",new Object[]{userId, funcId});

	String sql =  "select cCustomMenuShortcutID, userId, funcId,  iconText, iconId" +
		      " from sm_custom_menu_shortcut a inner join sm_funcRegister b on a.funcId = b.cFunId"+
		       " where userId = ? and funcId = ?";
	CustomMenuShortcutVO customMenuShortcut = null;

    Connection con = null;
    PreparedStatement stmt = null;

    try{
        con = getConnection();
        stmt = con.prepareStatement(sql);
        stmt.setString(1, userId);
        stmt.setString(2, funcId);

        ResultSet rs = stmt.executeQuery();

        if(rs.next()){
        	// Unlike findByPrimaryKey, the id comes from the stored column, since the caller did
        	// not supply it.
        	customMenuShortcut = new CustomMenuShortcutVO(rs.getString(1));
			// The parameters are reassigned from the row, so the after hook receives the stored
			// values when a row is found and the original arguments otherwise.
			userId = rs.getString(2);
			customMenuShortcut.setUserId( userId == null ? null : userId.trim());
			funcId = rs.getString(3);
			customMenuShortcut.setFuncId( funcId == null ? null : funcId.trim());
			String iconText = rs.getString(4);
			customMenuShortcut.setIconText( iconText == null ? null : iconText.trim());
			String iconId = rs.getString(5);
			customMenuShortcut.setIconId( iconId == null ? null : iconId.trim());
        }
    }
	finally{
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
    }

	afterCallMethod("nc.bs.sm.cmenu.CustomMenuShortcutDMO","findByPrimaryKey",new Object[]{userId, funcId});


	 return customMenuShortcut;
}

/**
 * 按附加条件获取系统中的LFW快捷方式
 * @throws SQLException 
 */
public CustomMenuShortcutVO[] queryLFWShortcutsByWhere(String whereCond) throws SQLException {
	// Returns shortcuts whose registered function has fun_property 6, optionally narrowed by
	// whereCond. whereCond is appended verbatim after " and ", so it must be a complete SQL
	// condition over the joined columns; a null or blank value adds nothing. Blank icon text is
	// filled from the localized function name as in queryByVO, and no hooks are called.
	String strSql = "select cCustomMenuShortcutID, userId, funcId,  iconText, iconId,b.fun_code from sm_custom_menu_shortcut a, sm_funcRegister b where a.funcId = b.cFunId" +
					" and b.fun_property = 6";

	if(whereCond!=null && whereCond.trim().length()>0){
		strSql +=" and "+ whereCond ;
	}
	CustomMenuShortcutVO[] customMenuShortcuts = null;
	Vector<CustomMenuShortcutVO> v = new Vector<CustomMenuShortcutVO>();
	Connection con = null;
    PreparedStatement stmt = null;

    try{
		con = getConnection();
		stmt = con.prepareStatement(strSql);

		// No parameters are bound, so any values in the condition must already be written into
		// whereCond.
		ResultSet rs = stmt.executeQuery();

		while(rs.next()){
			CustomMenuShortcutVO customMenuShortcut = new CustomMenuShortcutVO();
			String cCustomMenuShortcutID = rs.getString(1);
			customMenuShortcut.setCCustomMenuShortcutID( cCustomMenuShortcutID == null ? null : cCustomMenuShortcutID.trim());
			String userId = rs.getString(2);
			customMenuShortcut.setUserId( userId == null ? null : userId.trim());
			String funcId = rs.getString(3);
			customMenuShortcut.setFuncId( funcId == null ? null : funcId.trim());
			String iconText = rs.getString(4);
			customMenuShortcut.setIconText( iconText == null ? null : iconText.trim());
			String iconId = rs.getString(5);
			customMenuShortcut.setIconId( iconId == null ? null : iconId.trim());

			if(iconText==null || iconText.trim().length()<=0){
				String funcode = rs.getString(6);
				String funName = NCLangResOnserver.getInstance().getStrByID("FUNCODE", "D" + funcode.trim());
				customMenuShortcut.setIconText(funName);	
			}
			v.addElement(customMenuShortcut);
		}
    }
	finally{
		try{
			if (stmt != null)
				stmt.close();
		}
		catch(Exception e){}
		try{
			if (con != null)
				con.close();
		}
		catch(Exception e){}
    }

	customMenuShortcuts = new CustomMenuShortcutVO[v.size()];

	if (v.size() > 0)
		v.copyInto(customMenuShortcuts);


	return customMenuShortcuts;
}
}
