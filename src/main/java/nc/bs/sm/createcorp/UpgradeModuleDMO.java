/*
 * Data access for the sm_createcorp table: it inserts rows built from CreatecorpVO objects, checks
 * for rows with function code 400201 or 400202, and reads every row whose function code is 4002.
 * Each public method wraps its work in beforeCallMethod and afterCallMethod from DataManageObject
 * and opens its own connection with getConnection. Each one closes its statement and connection in
 * a finally block and ignores errors from closing. afterCallMethod runs only when the body
 * completes, because a thrown SQLException leaves the method from the finally block.
 */
package nc.bs.sm.createcorp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.sm.createcorp.CreatecorpVO;

/**
 * UpgradeModuleDMO.
 */

public class UpgradeModuleDMO extends DataManageObject{

public UpgradeModuleDMO() throws NamingException, SystemException{
    super();
}
/**
 * @param dbName java.lang.String
 */
public UpgradeModuleDMO(String dbName) throws NamingException, SystemException{
    super(dbName);
}
/**
 * @return java.lang.String[]
 * @param createcorps nc.vo.sm.createcorp.CreatecorpVO[]
 */
public String[] insertArray(CreatecorpVO[] createcorps) throws SQLException, SystemException {
	beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "insertArray", new Object[]{createcorps});

	String sql = "insert into sm_createcorp(pk_createcorp, pk_corp, funccode, accountyear, accountmonth, settledyear, settledmonth) values(?, ?, ?, ?, ?, ?, ?)";

	String[] keys = null;

	Connection con = null;

	PreparedStatement stmt = null;

	try {
		// Primary keys are generated up front, one per VO. For three VOs, getOIDs(3) gives
		// keys[0..2], keys[i] is bound to row i, and the array is returned in input order.
		keys = getOIDs(createcorps.length);
		con = getConnection();
		stmt = con.prepareStatement(sql);

		for (int i = 0; i < createcorps.length; i++) {
			//向DB中设置参数
			stmt.setString(1, keys[i]);
			// A null field is bound as a typed SQL NULL of CHAR instead of going through
			// setString, and the same pattern repeats for columns 2 through 7.
			if (createcorps[i].getPk_corp() == null)
				stmt.setNull(2, java.sql.Types.CHAR);
			else
				stmt.setString(2, createcorps[i].getPk_corp());
			if (createcorps[i].getFunccode() == null)
				stmt.setNull(3, java.sql.Types.CHAR);
			else
				stmt.setString(3, createcorps[i].getFunccode());
			if (createcorps[i].getAccountyear() == null)
				stmt.setNull(4, java.sql.Types.CHAR);
			else
				stmt.setString(4, createcorps[i].getAccountyear());
			if (createcorps[i].getAccountmonth() == null)
				stmt.setNull(5, java.sql.Types.CHAR);
			else
				stmt.setString(5, createcorps[i].getAccountmonth());
			if (createcorps[i].getSettledyear() == null)
				stmt.setNull(6, java.sql.Types.CHAR);
			else
				stmt.setString(6, createcorps[i].getSettledyear());
			if (createcorps[i].getSettledmonth() == null)
				stmt.setNull(7, java.sql.Types.CHAR);
			else
				stmt.setString(7, createcorps[i].getSettledmonth());
			// Rows are executed one at a time, not batched, so a failure on row i propagates after
			// the rows before it have already been executed.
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
	afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "insertArray", new Object[]{createcorps});
	return keys;

}

/*
 * 判断是否包含功能号400201/400202
 */

public boolean hasFunc400201or400202() throws SQLException
{
    beforeCallMethod("nc.bs.sm.createcorp.UpgradeModuleDMO", "hasFunc400201or400202", new Object[0]);
    // count(*) returns exactly one row, so the loop reads it once, and the method returns true
    // when at least one matching row exists.
    String sql  = "select count(*) from sm_createcorp where funccode in ('400201', '400202')";
    int count = 0;
    Connection con = null;
    Statement stmt = null;
    try  {
         con = getConnection();
         stmt = con.createStatement();
         //取得结果集
         ResultSet rs = stmt.executeQuery(sql);
         while(rs.next())   {
            count = rs.getInt(1);
         }
    }finally  {
          try    {
                 // Closing the statement also closes the result set opened on it, as JDBC
                 // specifies.
                 if(stmt != null)   stmt.close();
          }catch(Exception e){}
          try    {
                 if (con != null)  con.close();
          }catch(Exception e){}
     }
      afterCallMethod("nc.bs.sm.createcorp.UpgradeModuleDMO", "hasFunc400201or400202", new Object[0]);
      return count > 0;
}

/*
 * 取得功能号4002下的所有记录
 */

public CreatecorpVO[] queryFunc_4002() throws SQLException
{
    beforeCallMethod("nc.bs.sm.createcorp.UpgradeModuleDMO", "queryFunc_4002", new Object[0]);
	String sql  = "select pk_createcorp, pk_corp, funccode, accountyear, accountmonth, settledyear, settledmonth from sm_createcorp where funccode = '4002'";
	CreatecorpVO[] createcorps = null;
	Vector createcorpList = new Vector();
	Connection con = null;
	Statement stmt = null;
	try  {
		con = getConnection();
		stmt = con.createStatement();
		//取得结果集
		ResultSet rs = stmt.executeQuery(sql);
		while(rs.next())   {
			CreatecorpVO createcorp = new CreatecorpVO();
			String pk_createcorp = rs.getString(1);
			// Each string column is trimmed and a null stays null, so values come back without
			// surrounding spaces.
			createcorp.setPk_createcorp((pk_createcorp == null) ? null : pk_createcorp.trim());
			String pk_corp = rs.getString(2);
			createcorp.setPk_corp((pk_corp == null) ? null : pk_corp.trim());
			String funccode = rs.getString(3);
			createcorp.setFunccode((funccode == null) ? null : funccode.trim());
			String accountyear = rs.getString(4);
			createcorp.setAccountyear((accountyear == null) ? null : accountyear.trim());
			String accountmonth = rs.getString(5);
			createcorp.setAccountmonth((accountmonth == null) ? null : accountmonth.trim());
			String settledyear = rs.getString(6);
			createcorp.setSettledyear((settledyear == null) ? null : settledyear.trim());
			String settledmonth = rs.getString(7);
			createcorp.setSettledmonth((settledmonth == null) ? null : settledmonth.trim());
			createcorpList.addElement(createcorp);
		}
	}finally  {
                 try    {
                        if(stmt != null)   stmt.close();
                 }catch(Exception e){}
                 try    {
                        if (con != null)  con.close();
                 }catch(Exception e){}
             }
    // When no rows match, the result is a zero-length array, never null. copyInto fills the array
    // in the order the rows were read, and the query sets no order.
    createcorps =  new CreatecorpVO[createcorpList.size()];
    if(createcorpList.size() >0)
        createcorpList.copyInto(createcorps);
    afterCallMethod("nc.bs.sm.createcorp.UpgradeModuleDMO", "queryFunc_4002", new Object[0]);    
	return createcorps;              
}  
}
