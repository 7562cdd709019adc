/*
 * Reads and writes operation-log rows in the sm_operatelog table, moving all 18 columns between a
 * row and an OperatelogVO, with clogcodeid as the key. Every method gets its own connection from
 * the inherited getConnection, runs its statements, and closes the statement and connection in a
 * finally block that ignores close errors, so neither outlives the call. Most methods wrap their
 * work between beforeCallMethod and afterCallMethod, passing this class name, the method name and
 * the arguments. Inserts take keys from getOID or getOIDs and shorten the business log with
 * getLimitBytesString. The query methods all copy trimmed column strings into new value objects in
 * the same way.
 */
package nc.bs.sm.log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.sm.log.OperatelogVO;

public class OperatelogDMO extends DataManageObject {
  /**
   * Both constructors only delegate to the superclass, through which getConnection, getOID,
   * getOIDs, beforeCallMethod and afterCallMethod are inherited for use throughout this class; the
   * dbName form passes its argument straight up.
   */
  public OperatelogDMO() throws NamingException, SystemException {
    super();
  }
  public OperatelogDMO(String dbName) throws NamingException, SystemException {
    super(dbName);
  }
  //insert record
  public String insert(OperatelogVO operatelog) throws SQLException, SystemException {
    // The hook call here and the afterCallMethod call at the end form a pair, but the closing call
    // is only reached when the insert succeeds, because a SQLException from the try block
    // propagates past it.
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "insert",new Object[]{operatelog});
    // The 18 placeholders follow the column list in order, so parameter 1 is clogcodeid and
    // parameter 18 is enterfunctioncode; any column added here needs a matching setter index
    // below.
    String sql =
        "insert into sm_operatelog(clogcodeid, companyname, opratorname, operatetype, entersystem, enterfunction, enterbutton, enterip, " +
        "logintime, logouttime, busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
    String key = null;
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      // A new key is always generated, even if the value object already carries one; this
      // generated key is what the caller gets back and what ends up in clogcodeid.
      key = getOID();
      stmt.setString(1, key);
      if (operatelog.getCompanyname() == null) {
        // Each null field is bound with setNull typed as CHAR, so the column receives SQL NULL
        // rather than an empty string.
        stmt.setNull(2, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(2, operatelog.getCompanyname());
      }
      if (operatelog.getOpratorname() == null) {
        stmt.setNull(3, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(3, operatelog.getOpratorname());
      }
      if (operatelog.getOperatetype() == null) {
        stmt.setNull(4, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(4, operatelog.getOperatetype());
      }
      if (operatelog.getEntersystem() == null) {
        stmt.setNull(5, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(5, operatelog.getEntersystem());
      }
      if (operatelog.getEnterfunction() == null) {
        stmt.setNull(6, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(6, operatelog.getEnterfunction());
      }
      if (operatelog.getEnterbutton() == null) {
        stmt.setNull(7, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(7, operatelog.getEnterbutton());
      }
      if (operatelog.getEnterip() == null) {
        stmt.setNull(8, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(8, operatelog.getEnterip());
      }
      if (operatelog.getLoginTime() == null) {
        stmt.setNull(9, java.sql.Types.CHAR);
      }
      else {
        // The login time is written through toString, while the logout time and every other field
        // are passed to setString unchanged.
        stmt.setString(9, operatelog.getLoginTime().toString());
      }
      if (operatelog.getLogoutTime() == null) {
        stmt.setNull(10, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(10, operatelog.getLogoutTime());
      }
      if (operatelog.getBusiType() == null) {
        stmt.setNull(11, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(11, operatelog.getBusiType());
      }
      if (operatelog.getBillType() == null) {
        stmt.setNull(12, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(12, operatelog.getBillType());
      }
      if (operatelog.getBillId() == null) {
        stmt.setNull(13, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(13, operatelog.getBillId());
      }
      if (operatelog.getBillcode() == null) {
        stmt.setNull(14, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(14, operatelog.getBillcode());
      }
      if (operatelog.getOperatorId() == null) {
        stmt.setNull(15, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(15, operatelog.getOperatorId());
      }
      if (operatelog.getPKCorp() == null) {
        stmt.setNull(16, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(16, operatelog.getPKCorp());
      }
      String busilog = operatelog.getBusinessLog();
      if (busilog == null){
        stmt.setNull(17, java.sql.Types.CHAR);
      }
      else {
    	  // The 4000 limit is counted in bytes of the platform default charset, not in characters:
    	  // 3000 ASCII characters (3000 bytes) pass unchanged, while 1500 characters taking 3
    	  // bytes each (4500 bytes) are cut by getLimitBytesString.
    	  if(busilog.getBytes().length>4000)
    		  busilog=getLimitBytesString(busilog,4000);
    	  stmt.setString(17, busilog);
      }
      if (operatelog.getEnterfunctioncode() == null) {
          stmt.setNull(18, java.sql.Types.CHAR);
      }else {
    	  stmt.setString(18, operatelog.getEnterfunctioncode());
      }
      // Exactly one row is inserted per call.
      stmt.executeUpdate();
    }
    finally {
      // Close failures are swallowed here so that, when the try block threw, the original
      // SQLException still reaches the caller instead of being replaced by an exception raised in
      // the finally block.
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.log.OperatelogDMO", "insert",new Object[]{operatelog});
    // The returned key is the value stored in clogcodeid and can be passed to findByPrimaryKey to
    // read the row back.
    return key;
  }
  //insert array records
  public String[] insertArray(OperatelogVO[] ops) throws SQLException,
		SystemException {
	// Writes every element of ops as its own row and returns the generated keys, where keys[i]
	// belongs to ops[i]; all keys come from a single getOIDs call made before any row is written.
	beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "insertArray",
			new Object[] { ops });
	String sql = "insert into sm_operatelog(clogcodeid, companyname, opratorname, operatetype, entersystem, enterfunction, enterbutton, enterip, "
			+ "logintime, logouttime, busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode ) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
	String[] keys = null;
	Connection con = null;
	PreparedStatement stmt = null;
	try {
		con = getConnection();
		// One prepared statement is reused for every row; only the parameter values change between
		// executions.
		stmt = con.prepareStatement(sql);
		keys = getOIDs(ops.length);
		for (int i = 0; i < ops.length; i++) {
			// Under JDBC, a bound parameter value stays in force for later executions until it is
			// replaced, so every one of the 18 parameters is set again for each row; a column left
			// unset in any branch would silently reuse the previous row's value.
			stmt.setString(1, keys[i]);
			if (ops[i].getCompanyname() == null) {
				stmt.setNull(2, java.sql.Types.CHAR);
			} else {
				stmt.setString(2, ops[i].getCompanyname());
			}
			if (ops[i].getOpratorname() == null) {
				stmt.setNull(3, java.sql.Types.CHAR);
			} else {
				stmt.setString(3, ops[i].getOpratorname());
			}
			if (ops[i].getOperatetype() == null) {
				stmt.setNull(4, java.sql.Types.CHAR);
			} else {
				stmt.setString(4, ops[i].getOperatetype());
			}
			if (ops[i].getEntersystem() == null) {
				stmt.setNull(5, java.sql.Types.CHAR);
			} else {
				stmt.setString(5, ops[i].getEntersystem());
			}
			if (ops[i].getEnterfunction() == null) {
				stmt.setNull(6, java.sql.Types.CHAR);
			} else {
				stmt.setString(6, ops[i].getEnterfunction());
			}
			if (ops[i].getEnterbutton() == null) {
				stmt.setNull(7, java.sql.Types.CHAR);
			} else {
				stmt.setString(7, ops[i].getEnterbutton());
			}
			if (ops[i].getEnterip() == null) {
				stmt.setNull(8, java.sql.Types.CHAR);
			} else {
				stmt.setString(8, ops[i].getEnterip());
			}
			if (ops[i].getLoginTime() == null) {
				stmt.setNull(9, java.sql.Types.CHAR);
			} else {
				stmt.setString(9, ops[i].getLoginTime().toString());
			}
			if (ops[i].getLogoutTime() == null) {
				stmt.setNull(10, java.sql.Types.CHAR);
			} else {
				stmt.setString(10, ops[i].getLogoutTime());
			}
			if (ops[i].getBusiType() == null) {
				stmt.setNull(11, java.sql.Types.CHAR);
			} else {
				stmt.setString(11, ops[i].getBusiType());
			}
			if (ops[i].getBillType() == null) {
				stmt.setNull(12, java.sql.Types.CHAR);
			} else {
				stmt.setString(12, ops[i].getBillType());
			}
			if (ops[i].getBillId() == null) {
				stmt.setNull(13, java.sql.Types.CHAR);
			} else {
				stmt.setString(13, ops[i].getBillId());
			}
			if (ops[i].getBillcode() == null) {
				stmt.setNull(14, java.sql.Types.CHAR);
			} else {
				stmt.setString(14, ops[i].getBillcode());
			}
			if (ops[i].getOperatorId() == null) {
				stmt.setNull(15, java.sql.Types.CHAR);
			} else {
				stmt.setString(15, ops[i].getOperatorId());
			}
			if (ops[i].getPKCorp() == null) {
				stmt.setNull(16, java.sql.Types.CHAR);
			} else {
				stmt.setString(16, ops[i].getPKCorp());
			}
			String busilog = ops[i].getBusinessLog();
			if (busilog == null) {
				stmt.setNull(17, java.sql.Types.CHAR);
			} else {
				// Same byte-based truncation as in insert: a business log over 4000 bytes in the
				// default charset is shortened before binding.
				if(busilog.getBytes().length>4000)
					busilog=getLimitBytesString(busilog,4000);
				stmt.setString(17, busilog);
			}
			if(ops[i].getEnterfunctioncode()==null){
				stmt.setNull(18, java.sql.Types.CHAR);
			}else{
				stmt.setString(18, ops[i].getEnterfunctioncode());
			}
			// Rows are executed one at a time rather than as a JDBC batch; if row i fails, rows 0
			// to i-1 have already been executed by this method and rows after i are not attempted.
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
	afterCallMethod("nc.bs.sm.log.OperatelogDMO", "insertArray",
			new Object[] { ops });
	return keys;
  }
  //按照主键值找到符合标识的logvo
  public OperatelogVO findByPrimaryKey(String key) throws SQLException {
    // Loads one log row by its clogcodeid, or returns null when no row has that key.
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "findByPrimaryKey",new Object[]{key});
    String sql =
      "select companyname, opratorname,  operatetype, entersystem, enterfunction, enterbutton, enterip, logintime, logouttime, " +
      "busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode from sm_operatelog where clogcodeid = ?";
    OperatelogVO operatelog = null;
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      stmt.setString(1, key);
      ResultSet rs = stmt.executeQuery();
      // Only the first matching row is read; the method relies on clogcodeid being unique.
      if (rs.next()) {
        // The value object gets its key from the argument, not from the row, which is why
        // clogcodeid is left out of the select list.
        operatelog = new OperatelogVO(key);
        String companyname = rs.getString(1);
        // Every string read back is trimmed, so leading or trailing spaces stored in a column do
        // not survive a round trip through this method.
        operatelog.setCompanyname(companyname == null ? null : companyname.trim());
        String opratorname = rs.getString(2);
        operatelog.setOpratorname(opratorname == null ? null : opratorname.trim());
        String operatetype = rs.getString(3);
        operatelog.setOperatetype(operatetype == null ? null : operatetype.trim());
        String entersystem = rs.getString(4);
        operatelog.setEntersystem(entersystem == null ? null : entersystem.trim());
        String enterfunction = rs.getString(5);
        operatelog.setEnterfunction(enterfunction == null ? null : enterfunction.trim());
        String enterbutton = rs.getString(6);
        operatelog.setEnterbutton(enterbutton == null ? null : enterbutton.trim());
        String enterip = rs.getString(7);
        operatelog.setEnterip(enterip == null ? null : enterip.trim());
        String loginTime = rs.getString(8);
        operatelog.setLoginTime(loginTime == null ? null : loginTime.trim());
        String logoutTime = rs.getString(9);
        operatelog.setLogoutTime(logoutTime == null ? null : logoutTime.trim());
        String busitype = rs.getString(10);
        operatelog.setBusiType(busitype == null ? null : busitype.trim());
        String billtype = rs.getString(11);
        operatelog.setBillType(billtype == null ? null : billtype.trim());
        String billid = rs.getString(12);
        operatelog.setBillId(billid == null ? null : billid.trim());
        String billcode = rs.getString(13);
        operatelog.setBillcode(billcode == null ? null : billcode.trim());
        String operatorId = rs.getString(14);
        operatelog.setOperatorId(operatorId == null ? null : operatorId.trim());
        String pkCorp = rs.getString(15);
        operatelog.setPKCorp(pkCorp == null ? null : pkCorp.trim());
        String businesslog = rs.getString(16);
        // A business log that was longer than 4000 bytes when written comes back in its truncated
        // form.
        operatelog.setBusinessLog(businesslog == null ? null : businesslog.trim());
        String enterfunctioncode=rs.getString(17);
        operatelog.setEnterfunctioncode(enterfunctioncode==null?null:enterfunctioncode.trim());
      }
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.log.OperatelogDMO", "findByPrimaryKey",new Object[]{key});
    return operatelog;
  }

  /**
   * delete operatelog according to the value of the primary key.
   */
  public void delete(OperatelogVO vo) throws SQLException {
    // Deletes the single row whose clogcodeid equals the value object's primary key; if no row
    // matches, nothing is deleted and no error is raised.
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "delete",new Object[]{vo});
    String sql = "delete from sm_operatelog where clogcodeid = ?";
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      stmt.setString(1, vo.getPrimaryKey());
      stmt.executeUpdate();
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.log.OperatelogDMO", "delete",new Object[]{vo});
  }

  /**
   * update record
   */
  public void update(OperatelogVO operatelog) throws SQLException {
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "update",new Object[]{operatelog});
    // Placeholders 1 to 17 set the data columns in list order, and placeholder 18 is the
    // clogcodeid in the where clause.
    String sql =
      "update sm_operatelog set companyname = ?, opratorname = ?, operatetype = ?, entersystem = ?, enterfunction = ?, enterbutton = ?, enterip = ?, " +
      "logintime = ?, logouttime = ?, busitype = ? , billtype = ? , billid = ? , billcode = ? , operatorid = ? ,pk_corp = ?, businesslog = ? ,enterfunctioncode=? where clogcodeid = ?";
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      // Every column is overwritten, and a null field becomes SQL NULL, so a partly filled value
      // object clears the columns it leaves null instead of keeping their stored values.
      if (operatelog.getCompanyname() == null) {
        stmt.setNull(1, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(1, operatelog.getCompanyname());
      }
      if (operatelog.getOpratorname() == null) {
        stmt.setNull(2, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(2, operatelog.getOpratorname());
      }
      if (operatelog.getOperatetype() == null) {
        stmt.setNull(3, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(3, operatelog.getOperatetype());
      }
      if (operatelog.getEntersystem() == null) {
        stmt.setNull(4, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(4, operatelog.getEntersystem());
      }
      if (operatelog.getEnterfunction() == null) {
        stmt.setNull(5, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(5, operatelog.getEnterfunction());
      }
      if (operatelog.getEnterbutton() == null) {
        stmt.setNull(6, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(6, operatelog.getEnterbutton());
      }
      if (operatelog.getEnterip() == null) {
        stmt.setNull(7, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(7, operatelog.getEnterip());
      }
      if (operatelog.getLoginTime() == null) {
        stmt.setNull(8, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(8, operatelog.getLoginTime().toString());
      }
      if (operatelog.getLogoutTime() == null) {
        stmt.setNull(9, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(9, operatelog.getLogoutTime());
      }
      if (operatelog.getBusiType() == null) {
        stmt.setNull(10, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(10, operatelog.getBusiType());
      }
      if (operatelog.getBillType() == null) {
        stmt.setNull(11, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(11, operatelog.getBillType());
      }
      if (operatelog.getBillId() == null) {
        stmt.setNull(12, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(12, operatelog.getBillId());
      }
      if (operatelog.getBillcode() == null) {
        stmt.setNull(13, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(13, operatelog.getBillcode());
      }
      if (operatelog.getOperatorId() == null) {
        stmt.setNull(14, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(14, operatelog.getOperatorId());
      }
      if (operatelog.getPKCorp() == null) {
        stmt.setNull(15, java.sql.Types.CHAR);
      }
      else {
        stmt.setString(15, operatelog.getPKCorp());
      }
      String busilog = operatelog.getBusinessLog();
      if (busilog == null) {
        stmt.setNull(16, java.sql.Types.CHAR);
      }
      else {
    	  // The business log is cut to 4000 default-charset bytes here, the same way insert does.
    	  if(busilog.getBytes().length>4000)
    		  busilog=getLimitBytesString(busilog,4000);
    	  stmt.setString(16, busilog);
      }
      if (operatelog.getEnterfunctioncode() == null) {
    	  stmt.setNull(17, java.sql.Types.CHAR);
      }
      else {
    	  stmt.setString(17, operatelog.getEnterfunctioncode());
      }
      // The row to update is chosen by the value object's primary key; if no row matches, the
      // update changes nothing and returns normally.
      stmt.setString(18, operatelog.getPrimaryKey());
      stmt.executeUpdate();
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.log.OperatelogDMO", "update",new Object[]{operatelog});
  }

  /**
   * find all operatelogs
   */
  public OperatelogVO[] queryAll(String filter) throws SQLException {
	  // Returns every row selected by a raw SQL tail that is appended to the statement text
	  // without any parameter binding.
	  beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "queryAll", new Object[]{filter});

	  // The filter is concatenated directly after the table name with no separating space, so it
	  // must start with a space, as in " order by logintime"; an empty string selects every row.
	  String sql =
		  "select clogcodeid, companyname, opratorname,  operatetype, entersystem, enterfunction, enterbutton, enterip, logintime, logouttime , busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog, enterfunctioncode  from sm_operatelog" + filter;
	  OperatelogVO[] operatelogs = null;
	  Vector v = new Vector();
	  Connection con = null;
	  PreparedStatement stmt = null;
	  try {
		  con = getConnection();
		  stmt = con.prepareStatement(sql);
		  ResultSet rs = stmt.executeQuery();
		  while (rs.next()) {
			  // Unlike findByPrimaryKey, the key is read from column 1 and set through
			  // setClogcodeid, because the key is not known in advance.
			  OperatelogVO operatelog = new OperatelogVO();
			  String clogcodeid = rs.getString(1);
			  operatelog.setClogcodeid(clogcodeid == null ? null : clogcodeid.trim());
			  String companyname = rs.getString(2);
			  operatelog.setCompanyname(companyname == null ? null : companyname.trim());
			  String opratorname = rs.getString(3);
			  operatelog.setOpratorname(opratorname == null ? null : opratorname.trim());
			  String operatetype = rs.getString(4);
			  operatelog.setOperatetype(operatetype == null ? null : operatetype.trim());
			  String entersystem = rs.getString(5);
			  operatelog.setEntersystem(entersystem == null ? null : entersystem.trim());
			  String enterfunction = rs.getString(6);
			  operatelog.setEnterfunction(enterfunction == null ? null : enterfunction.trim());
			  String enterbutton = rs.getString(7);
			  operatelog.setEnterbutton(enterbutton == null ? null : enterbutton.trim());
			  String enterip = rs.getString(8);
			  operatelog.setEnterip(enterip == null ? null : enterip.trim());
			  String logintime = rs.getString(9);
			  operatelog.setLoginTime(logintime == null ? null : logintime.trim());
			  String logoutTime = rs.getString(10);
			  operatelog.setLogoutTime(logoutTime == null ? null : logoutTime.trim());
			  String busitype = rs.getString(11);
			  operatelog.setBusiType(busitype == null ? null : busitype.trim());
			  String billtype = rs.getString(12);
			  operatelog.setBillType(billtype == null ? null : billtype.trim());
			  String billid = rs.getString(13);
			  operatelog.setBillId(billid == null ? null : billid.trim());
			  String billcode = rs.getString(14);
			  operatelog.setBillcode(billcode == null ? null : billcode.trim());
			  String operatorId = rs.getString(15);
			  operatelog.setOperatorId(operatorId == null ? null : operatorId.trim());
			  String pkCorp = rs.getString(16);
			  operatelog.setPKCorp(pkCorp == null ? null : pkCorp.trim());
			  String businesslog = rs.getString(17);
			  operatelog.setBusinessLog(businesslog == null ? null : businesslog.trim());
			  String enterfunctioncode=rs.getString(18);
			  operatelog.setEnterfunctioncode(enterfunctioncode==null?null:enterfunctioncode.trim());
			  v.addElement(operatelog);
		  }
	  }
	  finally {
		  try {
			  if (stmt != null)
				  stmt.close();
		  }
		  catch (Exception e) {}
		  try {
			  if (con != null)
				  con.close();
		  }
		  catch (Exception e) {}
	  }
	  // An empty result gives a zero-length array rather than null, and copyInto is skipped when
	  // there is nothing to copy.
	  operatelogs = new OperatelogVO[v.size()];
	  if (v.size() > 0)
		  v.copyInto(operatelogs);
	  afterCallMethod("nc.bs.sm.log.OperatelogDMO", "queryAll", new Object[]{filter});
	  return operatelogs;
  }
  /**
   * Selects rows by login time: with flag 1 it returns rows whose logintime is at or after
   * unitCode; with any other flag value it returns rows at or before unitCode. When unitCode is
   * null, every row is returned whatever the flag.
   */
  public OperatelogVO[] queryAll(int flag ,String unitCode) throws SQLException {
    // Only unitCode is passed to the call hooks, not flag.
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "queryAll",new Object[]{unitCode});
    String sql ="";
    if(flag==1){
	    if(unitCode!=null){
			sql ="select clogcodeid, companyname, opratorname,  operatetype, entersystem, enterfunction, enterbutton, enterip, logintime, logouttime " +
			          " , busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode " +
			          " from sm_operatelog where logintime >=?";
	    }else{
    	 sql =
          "select clogcodeid, companyname, opratorname,  operatetype, entersystem, enterfunction, enterbutton, enterip, logintime, logouttime " +
          " , busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog, enterfunctioncode from sm_operatelog";
	    }
    }else{
    	if(unitCode!=null){
			sql ="select clogcodeid, companyname, opratorname,  operatetype, entersystem, enterfunction, enterbutton, enterip, logintime, logouttime " +
			          " , busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode " +
			          " from sm_operatelog where logintime <=?";
	    }else{
    	 sql =
          "select clogcodeid, companyname, opratorname,  operatetype, entersystem, enterfunction, enterbutton, enterip, logintime, logouttime " +
          " , busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode from sm_operatelog";
	    }
    }

    OperatelogVO[] operatelogs = null;
    Vector v = new Vector();
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      // The parameter is bound only when unitCode is non-null, which matches the only branches
      // whose SQL contains a placeholder.
      if (unitCode != null)
        stmt.setString(1, unitCode);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        OperatelogVO operatelog = new OperatelogVO();
        String clogcodeid = rs.getString(1);
        operatelog.setClogcodeid(clogcodeid == null ? null : clogcodeid.trim());
        String companyname = rs.getString(2);
        operatelog.setCompanyname(companyname == null ? null : companyname.trim());
        String opratorname = rs.getString(3);
        operatelog.setOpratorname(opratorname == null ? null : opratorname.trim());
        String operatetype = rs.getString(4);
        operatelog.setOperatetype(operatetype == null ? null : operatetype.trim());
        String entersystem = rs.getString(5);
        operatelog.setEntersystem(entersystem == null ? null : entersystem.trim());
        String enterfunction = rs.getString(6);
        operatelog.setEnterfunction(enterfunction == null ? null : enterfunction.trim());
        String enterbutton = rs.getString(7);
        operatelog.setEnterbutton(enterbutton == null ? null : enterbutton.trim());
        String enterip = rs.getString(8);
        operatelog.setEnterip(enterip == null ? null : enterip.trim());
        // Column 9 is logintime, the same column the where clause compared against unitCode; the
        // comparison is made on whatever type the database gives that column.
        String logintime = rs.getString(9);
        operatelog.setLoginTime(logintime == null ? null : logintime.trim());
        String logouttime = rs.getString(10);
        operatelog.setLogoutTime(logouttime == null ? null : logouttime.trim());
        String busitype = rs.getString(11);
        operatelog.setBusiType(busitype == null ? null : busitype.trim());
        String billtype = rs.getString(12);
        operatelog.setBillType(billtype == null ? null : billtype.trim());
        String billid = rs.getString(13);
        operatelog.setBillId(billid == null ? null : billid.trim());
        String billcode = rs.getString(14);
        operatelog.setBillcode(billcode == null ? null : billcode.trim());
        String operatorId = rs.getString(15);
        operatelog.setOperatorId(operatorId == null ? null : operatorId.trim());
        String pkCorp = rs.getString(16);
        operatelog.setPKCorp(pkCorp == null ? null : pkCorp.trim());
        String businesslog = rs.getString(17);
        operatelog.setBusinessLog(businesslog == null ? null : businesslog.trim());
        String enterfunctioncode=rs.getString(18);
        operatelog.setEnterfunctioncode(enterfunctioncode==null?null:enterfunctioncode.trim());
        v.addElement(operatelog);
      }
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
    // As in the other queryAll, a query with no rows yields an empty array, never null.
    operatelogs = new OperatelogVO[v.size()];
    if (v.size() > 0)
      v.copyInto(operatelogs);
    afterCallMethod("nc.bs.sm.log.OperatelogDMO", "queryAll",new Object[]{unitCode});
    return operatelogs;
  }
  /**
   * from logvo to select logs
   */
  public OperatelogVO[] queryByVO(OperatelogVO condOperatelogVO,
    Boolean isAnd) throws SQLException {
    // Builds an equality query from the non-null fields of condOperatelogVO and joins the
    // conditions with and or or depending on isAnd; isAnd must not be null, since booleanValue is
    // called on it.
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "queryByVO",new Object[]{condOperatelogVO, isAnd});
    String strSql =
      "select clogcodeid, companyname, opratorname, operatetype, entersystem, enterfunction, enterbutton, enterip, logintime, logouttime, busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode " +
      " from sm_operatelog";
    String strConditionNames = "";
    // Both prefixes are exactly four characters long ("and " and "or  " padded with a second
    // space), so the single substring call further down can strip either one the same way.
    String strAndOr = "and ";
    if (!isAnd.booleanValue()) {
      strAndOr = "or  ";
    }
    // Each non-null field appends its prefix, an equality test and a trailing space, in the same
    // fixed field order that the binding loop below follows.
    if (condOperatelogVO.getCompanyname() != null) {
      strConditionNames = strConditionNames + strAndOr + "companyname=? ";
    }
    if (condOperatelogVO.getOpratorname() != null) {
      strConditionNames = strConditionNames + strAndOr + "opratorname=? ";
    }
    if (condOperatelogVO.getOperatetype() != null) {
      strConditionNames = strConditionNames + strAndOr + "operatetype=? ";
    }
    if (condOperatelogVO.getEntersystem() != null) {
      strConditionNames = strConditionNames + strAndOr + "entersystem=? ";
    }
    if (condOperatelogVO.getEnterfunction() != null) {
      strConditionNames = strConditionNames + strAndOr + "enterfunction=? ";
    }
    if (condOperatelogVO.getEnterbutton() != null) {
      strConditionNames = strConditionNames + strAndOr + "enterbutton=? ";
    }
    if (condOperatelogVO.getEnterip() != null) {
      strConditionNames = strConditionNames + strAndOr + "enterip=? ";
    }
    if (condOperatelogVO.getLoginTime() != null) {
      strConditionNames = strConditionNames + strAndOr + "logintime=? ";
    }
    if (condOperatelogVO.getLogoutTime() != null) {
      strConditionNames = strConditionNames + strAndOr + "logouttime=? ";
    }
    if (condOperatelogVO.getBusiType() != null) {
      strConditionNames = strConditionNames + strAndOr + "busitype=? ";
    }
    if (condOperatelogVO.getBillType() != null) {
      strConditionNames = strConditionNames + strAndOr + "billtype=? ";
    }
    if (condOperatelogVO.getBillId() != null) {
      strConditionNames = strConditionNames + strAndOr + "billid=? ";
    }
    if (condOperatelogVO.getBillcode() != null) {
      strConditionNames = strConditionNames + strAndOr + "billcode=? ";
    }
    if (condOperatelogVO.getOperatorId() != null) {
      strConditionNames = strConditionNames + strAndOr + "operatorid=? ";
    }
    if (condOperatelogVO.getPKCorp() != null) {
      strConditionNames = strConditionNames + strAndOr + "pk_corp=? ";
    }
    if (condOperatelogVO.getBusinessLog() != null) {
      strConditionNames = strConditionNames + strAndOr + "businesslog=? ";
    }
    if (condOperatelogVO.getEnterfunctioncode() != null) {
        strConditionNames = strConditionNames + strAndOr + "enterfunctioncode=? ";
    }
    if (strConditionNames.length() > 0) {
      // Example: with isAnd true and two fields set, the text "and companyname=? and opratorname=?
      // " becomes " companyname=? and opratorname=?", because characters 0 to 2 and the final
      // space are dropped; the leftover leading space sits after " where ".
      strConditionNames =
          strConditionNames.substring(3, strConditionNames.length() - 1);
      strSql += " where " + strConditionNames;
      // The index advances only for non-null fields, and in the same order as the conditions were
      // appended, so each value lands on its own placeholder; the two sequences of checks must be
      // kept in step.
      int index = 0;
      OperatelogVO[] operatelogs = null;
      Vector v = new Vector();
      Connection con = null;
      PreparedStatement stmt = null;
      try {
        con = getConnection();
        stmt = con.prepareStatement(strSql);
        if (condOperatelogVO.getCompanyname() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getCompanyname());
        }
        if (condOperatelogVO.getOpratorname() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getOpratorname());
        }
        if (condOperatelogVO.getOperatetype() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getOperatetype());
        }
        if (condOperatelogVO.getEntersystem() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getEntersystem());
        }
        if (condOperatelogVO.getEnterfunction() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getEnterfunction());
        }
        if (condOperatelogVO.getEnterbutton() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getEnterbutton());
        }
        if (condOperatelogVO.getEnterip() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getEnterip());
        }
        if (condOperatelogVO.getLoginTime() != null) {
          index++;
          // The login time is bound as the stored string and compared for exact equality, not as a
          // range.
          stmt.setString(index, condOperatelogVO.getLoginTime());
        }
        if (condOperatelogVO.getLogoutTime() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getLogoutTime());
        }
        if (condOperatelogVO.getBusiType() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getBusiType());
        }
        if (condOperatelogVO.getBillType() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getBillType());
        }
        if (condOperatelogVO.getBillId() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getBillId());
        }
        if (condOperatelogVO.getBillcode() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getBillcode());
        }
        if (condOperatelogVO.getOperatorId() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getOperatorId());
        }
        if (condOperatelogVO.getPKCorp() != null) {
          index++;
          stmt.setString(index, condOperatelogVO.getPKCorp());
        }
        if (condOperatelogVO.getBusinessLog() != null) {
          index++;
          // The business log is matched on its full text, so a value longer than 4000 bytes cannot
          // equal a stored, truncated log.
          stmt.setString(index, condOperatelogVO.getBusinessLog());
        }
        if (condOperatelogVO.getEnterfunctioncode() != null) {
            index++;
            stmt.setString(index, condOperatelogVO.getEnterfunctioncode());
        }
        ResultSet rs = stmt.executeQuery();
        while (rs.next()) {
          OperatelogVO operatelog = new OperatelogVO();
          String clogcodeid = rs.getString(1);
          operatelog.setClogcodeid(clogcodeid == null ? null : clogcodeid.trim());
          String companyname = rs.getString(2);
          operatelog.setCompanyname(companyname == null ? null : companyname.trim());
          String opratorname = rs.getString(3);
          operatelog.setOpratorname(opratorname == null ? null : opratorname.trim());
          String operatetype = rs.getString(4);
          operatelog.setOperatetype(operatetype == null ? null : operatetype.trim());
          String entersystem = rs.getString(5);
          operatelog.setEntersystem(entersystem == null ? null : entersystem.trim());
          String enterfunction = rs.getString(6);
          operatelog.setEnterfunction(enterfunction == null ? null : enterfunction.trim());
          String enterbutton = rs.getString(7);
          operatelog.setEnterbutton(enterbutton == null ? null : enterbutton.trim());
          String enterip = rs.getString(8);
          operatelog.setEnterip(enterip == null ? null : enterip.trim());
          String logintime = rs.getString(9);
          operatelog.setLoginTime(logintime == null ? null : logintime.trim());
          String logoutTime = rs.getString(10);
          operatelog.setLogoutTime(logoutTime == null ? null : logoutTime.trim());
          String busitype = rs.getString(11);
          operatelog.setBusiType(busitype == null ? null : busitype.trim());
          String billtype = rs.getString(12);
          operatelog.setBillType(billtype == null ? null : billtype.trim());
          String billid = rs.getString(13);
          operatelog.setBillId(billid == null ? null : billid.trim());
          String billcode = rs.getString(14);
          operatelog.setBillcode(billcode == null ? null : billcode.trim());
          String operatorId = rs.getString(15);
          operatelog.setOperatorId(operatorId == null ? null : operatorId.trim());
          String pkCorp = rs.getString(16);
          operatelog.setPKCorp(pkCorp == null ? null : pkCorp.trim());
          String businesslog = rs.getString(17);
          operatelog.setBusinessLog(businesslog == null ? null : businesslog.trim());
          String enterfunctioncode=rs.getString(18);
          operatelog.setEnterfunctioncode(enterfunctioncode==null?null:enterfunctioncode.trim());
          v.addElement(operatelog);
        }
      }
      finally {
        try {
          if (stmt != null)
            stmt.close();
        }
        catch (Exception e) {}
        try {
          if (con != null)
            con.close();
        }
        catch (Exception e) {}
      }
      operatelogs = new OperatelogVO[v.size()];
      if (v.size() > 0)
        v.copyInto(operatelogs);
      afterCallMethod("nc.bs.sm.log.OperatelogDMO", "queryByVO",new Object[]{condOperatelogVO, isAnd});
      return operatelogs;
    }
    else {
      // When no field is set, the query falls back to queryAll with an empty filter and returns
      // every row; the call hooks that run in that case are queryAll's own pair.
      return queryAll("");
    }
  }
  /**
   * delete records according to the constrained info.
   */
  public void delete(String filter) throws SQLException {
    // The filter is appended after a space and is not parameter-bound; an empty filter deletes
    // every row in the table. No call hooks are invoked by this method.
    String sql = "delete from sm_operatelog " + filter;
    Connection con = null;
    Statement stmt = null;
    try {
      con = getConnection();
      stmt = con.createStatement();
      stmt.executeUpdate(sql);
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
  }
  /**
   * nSize and beforeDate are not used
   */
  public void deleteExtraLines(int nSize, String beforeDate) throws SQLException {
    String sql = "delete from sm_operatelog where clogcodeid = ?";
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      stmt.executeUpdate();
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
  }
  /**
   * Keeps the newest count logs of a company and deletes the older ones.
   */
  public void deleteLogsByCount(int count,String companyname) throws SQLException
  {
    // Keeps only the newest count rows for a company, ordered by the ts column, and deletes that
    // company's older rows.
    String sql = null;
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      // The current row count comes first, and nothing is deleted unless it exceeds count.
      sql = "select count(*) as log_count from sm_operatelog where companyname = ?";
      stmt = con.prepareStatement(sql);
      stmt.setString(1, companyname);
      ResultSet rs = stmt.executeQuery();
      if(rs.next()){
        int logCount =rs.getInt(1);
        if(logCount>count){
          // The earlier statement is closed before the variable is reused; under JDBC, closing a
          // statement also closes the result set it produced.
          stmt.close();
          sql =
              "select ts from sm_operatelog where companyname = ? order by ts desc ";
          stmt = con.prepareStatement(sql);
          stmt.setString(1, companyname);
          rs = stmt.executeQuery();
          // After count calls to next, the cursor rests on the count-th newest row. Because
          // logCount is greater than count, that row exists.
          for(int i =0 ;i<count;i++){
            rs.next();
          }
          // With count 0 there is no row to keep, so no boundary ts is read.
          String oldestKeptTs = count == 0 ? null : rs.getString(1);
          stmt.close();
          sql =
              "delete from sm_operatelog where companyname = ?" + (count == 0 ? "" : " and ts < ?");
          stmt = con.prepareStatement(sql);
          stmt.setString(1, companyname);
          if (count != 0)
            stmt.setString(2, oldestKeptTs);
          stmt.executeUpdate();
        }
      }
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
  }
  /**
   * Executes each of the given SQL statements.
   */
  public void insertSqls(String[] sqls) throws SQLException, SystemException {
    // Runs each SQL string in order on one connection; a null array runs nothing, and an empty
    // array does the same.
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      int count = sqls ==null ? 0:sqls.length;
      for(int i=0;i<count;i++){
        String sql = sqls[i];
        // Each string gets its own prepared statement, which is closed right after it runs. Under
        // JDBC, closing an already closed statement has no effect, so the second close in the
        // finally block does nothing after a full run.
        stmt = con.prepareStatement(sql);
        // If one statement fails, the ones before it have already been executed by this method and
        // the ones after it are not run.
        stmt.executeUpdate();
        stmt.close();
      }
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
  }
  /**
   * Counts the logs matching the given filter clause.
   */
  public int queryLogCount(String filter) throws SQLException {
    // Returns the count of rows matching a raw SQL tail appended after a space; an empty filter
    // counts the whole table, and 0 is returned if the query yields no row.
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "queryLogCount",new Object[]{filter});
    String sql = "select count(*) from sm_operatelog " + filter;

    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      ResultSet rs = stmt.executeQuery();
      if (rs.next()) {
        return rs.getInt(1);
      }
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.log.OperatelogDMO", "queryLogCount",new Object[]{filter});
    return 0;
  }
  public String[] insertVOArrayWithPK(OperatelogVO[] opVoArray) throws SQLException {
    // The call hooks receive the name "insertArray", not this method's own name, so hook handlers
    // see these calls under the same name as insertArray.
    beforeCallMethod("nc.bs.sm.log.OperatelogDMO", "insertArray",new Object[]{opVoArray});
    String sql =
        "insert into sm_operatelog(clogcodeid, companyname, opratorname, operatetype, entersystem, enterfunction, enterbutton, enterip, " +
        "logintime, logouttime, busitype, billtype,billid, billcode, operatorid, pk_corp, businesslog,enterfunctioncode ) values(?, ?, ?, ?, ?, ?, ?, ?, ?," +
        " ?, ?, ?, ?, ?, ?, ?, ?,?)";
    // keys[i] always corresponds to opVoArray[i], whether the key was supplied by the caller or
    // generated here.
    String[] keys = new String[opVoArray.length];
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sql);
      for(int i=0;i<opVoArray.length;i++){
        // A caller-supplied clogcodeid is kept when it is neither null nor empty; otherwise a
        // fresh key is generated for that row alone. Example: ids "A1", null and "" produce "A1"
        // followed by two newly generated keys.
        if(opVoArray[i].getClogcodeid()!=null && !opVoArray[i].getClogcodeid().equals("")){
          keys[i]=opVoArray[i].getClogcodeid();
        }else
          keys[i] = getOID();
        stmt.setString(1, keys[i]);
        // As in insertArray, all 18 parameters are rebound for every row, because values bound on
        // the shared statement would otherwise carry over to the next row.
        if (opVoArray[i].getCompanyname() == null) {
          stmt.setNull(2, java.sql.Types.CHAR);
        } else {
          stmt.setString(2, opVoArray[i].getCompanyname());
        }
        if (opVoArray[i].getOpratorname() == null) {
          stmt.setNull(3, java.sql.Types.CHAR);
        } else {
          stmt.setString(3, opVoArray[i].getOpratorname());
        }
        if (opVoArray[i].getOperatetype() == null) {
          stmt.setNull(4, java.sql.Types.CHAR);
        } else {
          stmt.setString(4, opVoArray[i].getOperatetype());
        }
        if (opVoArray[i].getEntersystem() == null) {
          stmt.setNull(5, java.sql.Types.CHAR);
        } else {
          stmt.setString(5, opVoArray[i].getEntersystem());
        }
        if (opVoArray[i].getEnterfunction() == null) {
          stmt.setNull(6, java.sql.Types.CHAR);
        } else {
          stmt.setString(6, opVoArray[i].getEnterfunction());
        }
        if (opVoArray[i].getEnterbutton() == null) {
          stmt.setNull(7, java.sql.Types.CHAR);
        } else {
          stmt.setString(7, opVoArray[i].getEnterbutton());
        }
        if (opVoArray[i].getEnterip() == null) {
          stmt.setNull(8, java.sql.Types.CHAR);
        } else {
          stmt.setString(8, opVoArray[i].getEnterip());
        }
        if (opVoArray[i].getLoginTime() == null) {
          stmt.setNull(9, java.sql.Types.CHAR);
        } else {
          stmt.setString(9, opVoArray[i].getLoginTime().toString());
        }
        if (opVoArray[i].getLogoutTime() == null) {
          stmt.setNull(10, java.sql.Types.CHAR);
        } else {
          stmt.setString(10, opVoArray[i].getLogoutTime());
        }
        if (opVoArray[i].getBusiType() == null) {
          stmt.setNull(11, java.sql.Types.CHAR);
        } else {
          stmt.setString(11, opVoArray[i].getBusiType());
        }
        if (opVoArray[i].getBillType() == null) {
          stmt.setNull(12, java.sql.Types.CHAR);
        } else {
          stmt.setString(12, opVoArray[i].getBillType());
        }
        if (opVoArray[i].getBillId() == null) {
          stmt.setNull(13, java.sql.Types.CHAR);
        } else {
          stmt.setString(13, opVoArray[i].getBillId());
        }
        if (opVoArray[i].getBillcode() == null) {
          stmt.setNull(14, java.sql.Types.CHAR);
        } else {
          stmt.setString(14, opVoArray[i].getBillcode());
        }
        if (opVoArray[i].getOperatorId() == null) {
          stmt.setNull(15, java.sql.Types.CHAR);
        } else {
          stmt.setString(15, opVoArray[i].getOperatorId());
        }
        if (opVoArray[i].getPKCorp() == null) {
          stmt.setNull(16, java.sql.Types.CHAR);
        } else {
          stmt.setString(16, opVoArray[i].getPKCorp());
        }
        String busilog = opVoArray[i].getBusinessLog();
        if (busilog == null) {
          stmt.setNull(17, java.sql.Types.CHAR);
        } else {
          if(busilog.getBytes().length>4000)
        	  busilog=getLimitBytesString(busilog,4000);
          stmt.setString(17, busilog);
        }
        if(opVoArray[i].getEnterfunctioncode()==null){
        	stmt.setNull(18, java.sql.Types.CHAR);
        }else{
        	stmt.setString(18, opVoArray[i].getEnterfunctioncode());
        }
        // Each row runs on its own, so a failure partway leaves the earlier rows already executed
        // by this method and leaves the later rows unattempted.
        stmt.executeUpdate();
      }
    }
    finally {
      try {
        if (stmt != null)
          stmt.close();
      }
      catch (Exception e) {}
      try {
        if (con != null)
          con.close();
      }
      catch (Exception e) {}
    }
    afterCallMethod("nc.bs.sm.log.OperatelogDMO", "insertArray",new Object[]{opVoArray});
    return keys;
  }
  /**
   * Shortens s so that its default-charset encoding is at most byteLength bytes, and returns s
   * unchanged when it already fits. Example, assuming UTF-8: 1334 three-byte characters make 4002
   * bytes; the first 4000 bytes hold 1333 whole characters plus one stray byte, which decodes to a
   * replacement character of 3 bytes, giving 4002 bytes again; dropping that last character leaves
   * 3999 bytes.
   */
  private String getLimitBytesString(String s, int byteLength) {
	  byte[] bytes=s.getBytes();
	  if(bytes.length<= byteLength)
		  return s;
	  // Decoding uses the same default charset as getBytes, so the cut can only fall inside a
	  // character and never shifts the text before it.
	  String cut=new String(bytes,0,byteLength);
	  // a character cut in two comes back longer than the bytes it was cut from
	  while(cut.getBytes().length>byteLength)
		  cut=cut.substring(0,cut.length()-1);
	  // The result never exceeds byteLength bytes when re-encoded, and it can be up to a few bytes
	  // shorter because whole characters are dropped.
	  return cut;
  }
}
