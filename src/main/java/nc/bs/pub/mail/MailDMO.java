/*
 * Reads and writes mail rows in the pub_mail_mail table, mapping each row to a MailVO over plain
 * JDBC. Every public method brackets its work with beforeCallMethod and afterCallMethod from
 * DataManageObject, takes a connection from getConnection, runs one prepared statement, and closes
 * statement and connection in a finally block, swallowing any error from closing. afterCallMethod
 * sits after that block, so it runs only when the work finishes without an exception. New keys
 * come from getOID or getOIDs. Values read back are trimmed, with nulls kept as null, and
 * queryByVO falls back to queryAll(null) when the condition object sets no field.
 */
package nc.bs.pub.mail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.pub.mail.MailVO;

/**
 *  邮件操作
 */
public class MailDMO extends DataManageObject {

/**
 * Constructor declaration
 *
 * @exception javax.naming.NamingException Exception 处理
 * @exception nc.bs.pub.SystemException Exception 处理
 */
public MailDMO () throws NamingException, SystemException {
	super();
}

/**
 * Constructor declaration
 *
 * @param dbName String
 *
 * @exception javax.naming.NamingException Exception 
 * @exception nc.bs.pub.SystemException Exception 
 */
public MailDMO (String dbName) throws NamingException, SystemException {
	// The name is handed straight to DataManageObject; this class declares no fields of its own,
	// so every instance holds only what the base class keeps.
	super(dbName);
}

/**
 * 根据主键获取邮件的VO.
 * @param key String 邮件对象的主键
 * @exception java.sql.SQLException Exception 处理
 * @return MailVO 邮件对象
 */
public MailVO findByPrimaryKey(String key) throws SQLException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "findByPrimaryKey", new Object[]{key});
	//变更后对该方法进行标识

	String strSql = "select sender, receiver, cc, subject, sendtime, receivetime, message, status,pk_user"
		+ " from pub_mail_mail where id = ?";

	// Stays null when no row has this id, so an unknown key gives the caller null instead of an
	// exception.
	MailVO mail = null;
	String sender;
	String receiver;
	String cc;
	String subject;
	String sendtime;
	String receivetime;
	String message;
	Integer status;
	String pkuser;

	Connection con = null;
	PreparedStatement stmt = null;
	try {
		con = getConnection();
		stmt = con.prepareStatement(strSql);
		stmt.setString(1, key);
		ResultSet rs = stmt.executeQuery();

		// Only the first row is read; if several rows shared an id, the rest would be ignored.
		if (rs.next()) {
			// The VO takes its key from the argument, not from the row, since the select list does
			// not include id.
			mail = new MailVO(key); 
			// Each string column is trimmed to drop surrounding blanks such as CHAR padding, and a
			// SQL NULL stays null instead of becoming an empty string; the same pattern repeats
			// for every text column here and in the query methods.
			sender = rs.getString(1);
			/** 为字段设置数值。 */
			mail.setSender(sender == null ? null : sender.trim());
			receiver = rs.getString(2);
			/** 为字段设置数值。 */
			mail.setReceiver(receiver == null ? null : receiver.trim());
			cc = rs.getString(3);
			/** 为字段设置数值。 */
			mail.setCc(cc == null ? null : cc.trim());
			subject = rs.getString(4);
			/** 为字段设置数值。 */
			mail.setSubject(subject == null ? null : subject.trim());
			sendtime = rs.getString(5);
			/** 为字段设置数值。 */
			mail.setSendtime(sendtime == null ? null : sendtime.trim());
			receivetime = rs.getString(6);
			/** 为字段设置数值。 */
			mail.setReceivetime(receivetime == null ? null : receivetime.trim());
			message = rs.getString(7);
			/** 为字段设置数值。 */
			mail.setMessage(message == null ? null : message.trim());
			// The driver must return this column as an Integer or the cast throws
			// ClassCastException; a SQL NULL comes back as null and is stored as such.
			status = (Integer) rs.getObject(8);
			/** 为字段设置数值。 */
			mail.setStatus(status);
			
			pkuser = rs.getString(9);
			/** 为字段设置数值。 */
			mail.setpk_user(pkuser == null ? null : pkuser.trim());
		}
	} finally {
         	// The statement is closed before its connection, and a failure while closing is
         	// discarded so it neither hides an exception thrown in the try block nor turns a
         	// completed call into a failure.
         	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        	try {if(con != null) con.close();} catch (Exception exception1){}  
	}

	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "findByPrimaryKey", new Object[]{key});
	//变更后对该方法进行标识
	return mail;
}

/**
 * 新增邮件，并返回生成的邮件主键
 *
 * @param mail 传入的邮件内容
 * @exception java.sql.SQLException Exception 处理
 * @exception SystemException Exception 处理 
 * @return String 新增邮件的主键
 */
public String insert(MailVO mail) throws SQLException, SystemException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "insert", new Object[]{mail});
	//变更后对该方法进行标识

	String strSql = "insert into pub_mail_mail(id, sender, receiver, cc, subject, "
		+ "sendtime, receivetime, message, status, pk_user) "
		+ "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	String key = null;
	Connection con = null;
	PreparedStatement stmt = null;
	
	try {
		// The key is taken before any connection is opened, so if getOID fails nothing has to be
		// released; this same key is bound as id and returned to the caller.
		key = getOID();
		con = getConnection();
		stmt = con.prepareStatement(strSql);
		// Placeholders follow the column list in the SQL: id at 1, then sender through pk_user at
		// 2 to 10, so the order here must change together with that list.
		stmt.setString(1, key);

		// A null field is bound with setNull and an explicit SQL type, so the column is written as
		// NULL rather than as an empty string.
		if (mail.getSender() == null)
		stmt.setNull(2,java.sql.Types.CHAR);
		else
		stmt.setString(2, mail.getSender());

		if (mail.getReceiver() == null)
		stmt.setNull(3,java.sql.Types.CHAR);
		else
		stmt.setString(3, mail.getReceiver());

		if (mail.getCc() == null)
		stmt.setNull(4,java.sql.Types.CHAR);
		else
		stmt.setString(4, mail.getCc());

		if (mail.getSubject() == null)
		stmt.setNull(5,java.sql.Types.CHAR);
		else
		stmt.setString(5, mail.getSubject());

		if (mail.getSendtime() == null)
		stmt.setNull(6,java.sql.Types.CHAR);
		else
		stmt.setString(6, mail.getSendtime());

		if (mail.getReceivetime() == null)
		stmt.setNull(7,java.sql.Types.CHAR);
		else
		stmt.setString(7, mail.getReceivetime());

		if (mail.getMessage() == null)
		stmt.setNull(8,java.sql.Types.CHAR);
		else
		stmt.setString(8, mail.getMessage());

		// getStatus returns an Integer that setInt unboxes, so the null check is needed to avoid a
		// NullPointerException when no status is set.
		if (mail.getStatus() == null)
		stmt.setNull(9,java.sql.Types.INTEGER);
		else
		stmt.setInt(9, mail.getStatus());
		
		if (mail.getpk_user() == null)
		stmt.setNull(10,java.sql.Types.CHAR);
		else
		stmt.setString(10, mail.getpk_user());

		// The update count is not checked; the generated key is returned as soon as the statement
		// completes without an exception.
		stmt.executeUpdate();
	} finally {
          	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
          	try {if(con != null) con.close();} catch (Exception exception1){}  
	}
	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "insert", new Object[]{mail});
	//变更后对该方法进行标识
	return key;
}

/**
 * 以数组的形式批量新增邮件，并返回生成的邮件主键数组
 *
 * @param mails 传入的邮件内容
 * @exception java.sql.SQLException Exception 处理
 * @exception SystemException Exception 处理 
 * @return String[] 新增的邮件主键数组
 */
public String[] insertArray(MailVO[] mails) throws SQLException, SystemException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "insertArray", new Object[]{mails});
	//变更后对该方法进行标识
	
	String strSql = "insert into pub_mail_mail(id, sender, receiver, cc, subject, "
		+ "sendtime, receivetime, message, status, pk_user) "
		+ "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	String[] keys = null;
	Connection con = null;
	PreparedStatement stmt = null;
	
	try {
		// One key is fetched per element, so keys[n] always pairs with mails[n]; a null array
		// fails here with a NullPointerException before any connection is opened.
		keys = getOIDs(mails.length);
		con = getConnection();
		// A single prepared statement is reused for every mail, and each iteration sets all ten
		// placeholders, so no value from the previous mail carries over into the next row.
		stmt = con.prepareStatement(strSql);
		// For three mails the loop binds keys[0], keys[1] and keys[2] in turn and executes three
		// separate inserts; a null element throws a NullPointerException at its first getter.
		for(int n = 0; n < mails.length; n++) { //循环处理所有邮件
			stmt.setString(1, keys[n]);
	
			if (mails[n].getSender() == null)
			stmt.setNull(2,java.sql.Types.CHAR);
			else
			stmt.setString(2, mails[n].getSender());
	
			if (mails[n].getReceiver() == null)
		    stmt.setNull(3,java.sql.Types.CHAR);
		    else
		    stmt.setString(3, mails[n].getReceiver());
	
			if (mails[n].getCc() == null)
			stmt.setNull(4,java.sql.Types.CHAR);
			else
			stmt.setString(4, mails[n].getCc());
	
			if (mails[n].getSubject() == null)
		  	stmt.setNull(5,java.sql.Types.CHAR);
		  	else
		  	stmt.setString(5, mails[n].getSubject());
	
			if (mails[n].getSendtime() == null)
		  	stmt.setNull(6,java.sql.Types.CHAR);
		  	else
		  	stmt.setString(6, mails[n].getSendtime());
	
			if (mails[n].getReceivetime() == null)
		  	stmt.setNull(7,java.sql.Types.CHAR);
		  	else
		 	stmt.setString(7, mails[n].getReceivetime());
	
			if (mails[n].getMessage() == null)
			stmt.setNull(8,java.sql.Types.CHAR);
			else
			stmt.setString(8, mails[n].getMessage());
	
			if (mails[n].getStatus() == null)
			stmt.setNull(9,java.sql.Types.INTEGER);
			else
			stmt.setInt(9, mails[n].getStatus());
			
			if (mails[n].getpk_user() == null)
			stmt.setNull(10,java.sql.Types.CHAR);
			else
			stmt.setString(10, mails[n].getpk_user());
	
			// Each row is executed on its own; if element n fails, the loop stops after rows 0 to
			// n-1 have already been executed and no key array is returned.
			stmt.executeUpdate();
		}
	} finally {
         	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        	try {if(con != null) con.close();} catch (Exception exception1){}  
	}
	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "insertArray", new Object[]{mails});
	//变更后对该方法进行标识
	return keys;
}

/**
 * Method delete 删除某个用户的所有邮件
 *
 * @param pkuser 用户的pk
 *
 * @exception java.sql.SQLException Exception 处理所有异常
 */
public void delete(String pkuser) throws SQLException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "delete", new Object[]{pkuser});
	//变更后对该方法进行标识
	String strSql = "delete from pub_mail_mail where pk_user = ?";

	Connection con = null;
	PreparedStatement stmt = null;
	try{
		con = getConnection();
		stmt = con.prepareStatement(strSql);
		// Every row whose pk_user equals the argument is removed; a user with no mail simply
		// affects zero rows without an error.
		stmt.setString(1, pkuser);
		stmt.executeUpdate();
	} finally {
         	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        	try {if(con != null) con.close();} catch (Exception exception1){}  
	}
	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "delete", new Object[]{pkuser});
	//变更后对该方法进行标识
}

/**
 * delete 删除该邮件。
 *
 * @param vo 要删除的邮件，其中主键是要删除的邮件标识
 *
 * @exception java.sql.SQLException Exception 处理所有异常
 */
public void delete(MailVO vo) throws SQLException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "delete", new Object[]{vo});
	//变更后对该方法进行标识
	String strSql = "delete from pub_mail_mail where id = ?";
	Connection con = null;
	PreparedStatement stmt = null;
	try{
		con = getConnection();
		stmt = con.prepareStatement(strSql);
		// Only the primary key of the VO is used; all other fields are ignored when choosing the
		// row.
		stmt.setString(1, vo.getPrimaryKey());
		stmt.executeUpdate();
	} finally {
         	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        	try {if(con != null) con.close();} catch (Exception exception1){}  
	}
	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "delete", new Object[]{vo});
	//变更后对该方法进行标识
}

/**
 * 更新邮件的内容，只更新邮件的status字段
 *
 * @param mail 要更新的内容，包含要写的status
 *
 * @exception java.sql.SQLException Exception 处理所有异常
 */
public void updateState(MailVO mail) throws SQLException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "updateState", new Object[]{mail});
	//变更后对该方法进行标识
	String strSql = "update pub_mail_mail set status = ? where id = ?";

	Connection con = null;
	PreparedStatement stmt = null;
	try {
		con = getConnection();
		stmt = con.prepareStatement(strSql);
		// Only the status column changes; a null status writes SQL NULL over the stored value.
		if (mail.getStatus() == null)
		stmt.setNull(1,java.sql.Types.INTEGER);
		else
		stmt.setInt(1, mail.getStatus());
		// The id goes into the second placeholder because the WHERE clause comes after the SET
		// clause in the SQL.
		stmt.setString(2, mail.getPrimaryKey());

		stmt.executeUpdate();
	} finally {
         	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        	try {if(con != null) con.close();} catch (Exception exception1){}  
	}
	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "updateState", new Object[]{mail});
	//变更后对该方法进行标识
}

/**
 * Method update
 *
 * @param mail 要更新的内容
 *
 * @exception java.sql.SQLException Exception 处理所有异常
 */
public void update(MailVO mail) throws SQLException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "update", new Object[]{mail});
	//变更后对该方法进行标识
	String strSql =
		"update pub_mail_mail set sender = ?, "
			+ "receiver = ?, cc = ?, subject = ?, "
			+ "sendtime = ?, receivetime = ?, message = ?, "
			+ "status = ?, pk_user= ?  " 
			+ "where id = ?";

	Connection con = null;
	PreparedStatement stmt = null;
	try {
		con = getConnection();
		stmt = con.prepareStatement(strSql);

		// All nine data columns are overwritten, so any field left null in the VO clears that
		// column; callers changing one field must pass a fully loaded VO, or use updateState for
		// status alone.
		if (mail.getSender() == null)
		stmt.setNull(1,java.sql.Types.CHAR);
		else
		stmt.setString(1, mail.getSender());

		if (mail.getReceiver() == null)
		stmt.setNull(2,java.sql.Types.CHAR);
		else
		stmt.setString(2, mail.getReceiver());

		if (mail.getCc() == null)
		stmt.setNull(3,java.sql.Types.CHAR);
		else
		stmt.setString(3, mail.getCc());

		if (mail.getSubject() == null)
		stmt.setNull(4,java.sql.Types.CHAR);
		else
		stmt.setString(4, mail.getSubject());

		if (mail.getSendtime() == null)
		stmt.setNull(5,java.sql.Types.CHAR);
		else
		stmt.setString(5, mail.getSendtime());

		if (mail.getReceivetime() == null)
		stmt.setNull(6,java.sql.Types.CHAR);
		else
		stmt.setString(6, mail.getReceivetime());

		if (mail.getMessage() == null)
		stmt.setNull(7,java.sql.Types.CHAR);
		else
		stmt.setString(7, mail.getMessage());

		if (mail.getStatus() == null)
		stmt.setNull(8,java.sql.Types.INTEGER);
		else
		stmt.setInt(8, mail.getStatus());
		
		if (mail.getpk_user() == null)
		stmt.setNull(9,java.sql.Types.CHAR);
		else
		stmt.setString(9, mail.getpk_user());

		// The id binds to the tenth placeholder, after the nine SET values, matching the order of
		// the SQL text.
		stmt.setString(10, mail.getPrimaryKey());

		// If no row has this id, the update affects zero rows and the method returns normally.
		stmt.executeUpdate();
	} finally {
         	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        	try {if(con != null) con.close();} catch (Exception exception1){}  
	}
	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "update", new Object[]{mail});
	//变更后对该方法进行标识
}

/**
 * queryAll 查询某个用户的所有邮件，只有当参数不为空的时候，才按用户条件查询
 *
 * @param pkuser 用户的pk编码信息，如果是空，表明需要所有用户的所有邮件。
 *
 * @exception java.sql.SQLException Exception 处理所有异常
 */
public MailVO[] queryAll(String pkuser) throws SQLException {
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "queryAll", new Object[]{pkuser});
	//变更后对该方法进行标识

	String strSql = "";
	// A null pkuser drops the filter and returns the mail of all users. An empty string still
	// filters and matches only rows whose pk_user equals it.
	if (pkuser != null){
		strSql = "select id, sender, receiver, cc, subject, sendtime, "
			+ "receivetime, message, status, pk_user from pub_mail_mail where pk_user = ?";
	}
	else{
		strSql = "select id, sender, receiver, cc, subject, sendtime, "
			+ "receivetime, message, status, pk_user from pub_mail_mail";
	}	

	MailVO[] mails = null;
	String id;
	String sender;
	String receiver;
	String cc;
	String subject;
	String sendDate;
	String receiveDate;
	String message;
	Integer status;
	String pk_user;
	
	// Rows are gathered in a Vector because their count is not known until the result set has been
	// read.
	Vector v = new Vector();
	
	Connection con = null;
	PreparedStatement stmt = null;
	try {
		con = getConnection();
		stmt = con.prepareStatement(strSql);
		// A parameter is bound only when the filtered SQL with its single placeholder was chosen
		// above, so placeholder and binding stay in step.
		if (pkuser != null)
			stmt.setString(1, pkuser);
		ResultSet rs = stmt.executeQuery();

		while (rs.next()) {
			// The VO is built with the no-argument constructor and its key is set through setId
			// from the id column, unlike findByPrimaryKey, which passes the key to the
			// constructor.
			MailVO mail = new MailVO();
			/*---------- 为字段赋值 ----------*/
			id = rs.getString(1);
			/** 为字段设置数值。 */
			mail.setId(id == null ? null : id.trim());
			sender = rs.getString(2);
			/** 为字段设置数值。 */
			mail.setSender(sender == null ? null : sender.trim());
			receiver = rs.getString(3);
			/** 为字段设置数值。 */
			mail.setReceiver(receiver == null ? null : receiver.trim());
			cc = rs.getString(4);
			/** 为字段设置数值。 */
			mail.setCc(cc == null ? null : cc.trim());
			subject = rs.getString(5);
			/** 为字段设置数值。 */
			mail.setSubject(subject == null ? null : subject.trim());
			sendDate = rs.getString(6);
			/** 为字段设置数值。 */
			mail.setSendtime(sendDate == null ? null : sendDate.trim());
			receiveDate = rs.getString(7);
			/** 为字段设置数值。 */
			mail.setReceivetime(receiveDate == null ? null : receiveDate.trim());
			message = rs.getString(8);
			/** 为字段设置数值。 */
			mail.setMessage(message == null ? null : message.trim());
			status = (Integer) rs.getObject(9);
			/** 为字段设置数值。 */
			mail.setStatus(status);
			pk_user = rs.getString(10);
			/** 为字段设置数值。 */
			mail.setpk_user(pk_user == null ? null : pk_user.trim());

			v.addElement(mail); //有多少条数据处理多少条数据
		}
	} finally {
         	try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        	try {if(con != null) con.close();} catch (Exception exception1){}  
	}

	// An empty result gives a zero-length array, never null, so callers can loop over the return
	// value without a null check.
	mails = new MailVO[v.size()];
	if(v.size() > 0) v.copyInto(mails);
	//变更前对该方法进行标识
	afterCallMethod("nc.bs.mail.MailDMO", "queryAll", new Object[]{pkuser});
	//变更后对该方法进行标识
	return mails;
}

/**
 * queryByVO 根据邮件输入参数查询符合条件的邮件。条件邮件中不为空的字段才作为查询条件；
 * 没有任何查询条件时返回所有邮件。
 *
 * @param condMailVO 条件邮件
 * @param isAnd 各查询条件之间的关系 true-"与"、false-"或"。
 *
 * @exception java.sql.SQLException Exception 处理所有异常
 * @return MailVO[] 返回查询结果
 */
public MailVO[] queryByVO(MailVO condMailVO, Boolean isAnd) throws SQLException{
	
	//变更前对该方法进行标识
	beforeCallMethod("nc.bs.mail.MailDMO", "queryByVO", new Object[]{condMailVO, isAnd});
	//变更后对该方法进行标识
	String strSql = "select id, sender, receiver, cc, subject, sendtime, "
		+ "receivetime, message, status, pk_user from pub_mail_mail";

	String strConditionNames = "";
	// isAnd is unboxed here, so a null Boolean throws a NullPointerException; both connectors are
	// four characters long, with "or" padded by two spaces, which lets one fixed cut later remove
	// whichever connector comes first.
	String strAndOr = "and ";
	if (!isAnd) strAndOr = "or  ";

	//追加查询条件
	if (condMailVO.getSender() != null)
		strConditionNames += strAndOr + "sender=? ";

	if (condMailVO.getReceiver() != null)
		strConditionNames += strAndOr + "receiver=? ";

	if (condMailVO.getCc() != null)
		strConditionNames += strAndOr + "cc=? ";

	if (condMailVO.getSubject() != null)
		strConditionNames += strAndOr + "subject=? ";

	if (condMailVO.getSendtime() != null)
		strConditionNames += strAndOr + "sendtime=? ";

	if (condMailVO.getReceivetime() != null)
		strConditionNames += strAndOr + "receivetime=? ";

	if (condMailVO.getMessage() != null)
		strConditionNames += strAndOr + "message=? ";

	// Status is compared by equality to a number; all other conditions compare exact strings, with
	// no pattern matching.
	if (condMailVO.getStatus() != null)
		strConditionNames += strAndOr + "status=? ";

	if (condMailVO.getpk_user() != null)
		strConditionNames += strAndOr + "pk_user=? ";

	// When no field of the condition VO is set, the string stays empty and the else branch returns
	// every mail.
	if (strConditionNames.length() > 0 ) {

		// 去掉开头的连接词和结尾的空格
		strConditionNames =
			strConditionNames.substring(3, strConditionNames.length() - 1);

		strSql += " where " + strConditionNames;
		// Parameters are bound in the same field order in which the conditions were appended, so
		// index follows the placeholders; adding a field means changing both lists in the same
		// order.
		int index = 0;
		
		//定义变量
		MailVO[] mails = null;
		String id;
		String sender;
		String receiver;
		String cc;
		String subject;
		String sendDate;
		String receiveDate;
		String message;
		Integer status;
		String pk_user;
		
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(strSql);

			if (condMailVO.getSender() != null) {
				index++;
				stmt.setString(index, condMailVO.getSender());
			}

			if (condMailVO.getReceiver() != null) {
				index++;
				stmt.setString(index, condMailVO.getReceiver());
			}

			if (condMailVO.getCc() != null) {
				index++;
				stmt.setString(index, condMailVO.getCc());
			}

			if (condMailVO.getSubject() != null) {
				index++;
				stmt.setString(index, condMailVO.getSubject());
			}

			if (condMailVO.getSendtime() != null) {
				index++;
				stmt.setString(index, condMailVO.getSendtime());
			}

			if (condMailVO.getReceivetime() != null) {
				index++;
				stmt.setString(index, condMailVO.getReceivetime());
			}

			if (condMailVO.getMessage() != null) {
				index++;
				stmt.setString(index, condMailVO.getMessage());
			}

			if (condMailVO.getStatus() != null) {
				index++;
				// Reached only for a non-null status, so unboxing for setInt cannot throw here.
				stmt.setInt(index, condMailVO.getStatus());
			}
			if (condMailVO.getpk_user() != null) {
				index++;
				stmt.setString(index, condMailVO.getpk_user());
			}		

			ResultSet rs = stmt.executeQuery();
			
			while (rs.next()) {
				MailVO mail = new MailVO();
				/*---------- 为字段赋值 ----------*/
				id = rs.getString(1);
				/** 为字段设置数值。 */
				mail.setId(id == null ? null : id.trim());
				sender = rs.getString(2);
				/** 为字段设置数值。 */
				mail.setSender(sender == null ? null : sender.trim());
				receiver = rs.getString(3);
				/** 为字段设置数值。 */
				mail.setReceiver(receiver == null ? null : receiver.trim());
				cc = rs.getString(4);
				/** 为字段设置数值。 */
				mail.setCc(cc == null ? null : cc.trim());
				subject = rs.getString(5);
				/** 为字段设置数值。 */
				mail.setSubject(subject == null ? null : subject.trim());
				sendDate = rs.getString(6);
				/** 为字段设置数值。 */
				mail.setSendtime(sendDate == null ? null : sendDate.trim());
				receiveDate = rs.getString(7);
				/** 为字段设置数值。 */
				mail.setReceivetime(receiveDate == null ? null : receiveDate.trim());
				message = rs.getString(8);
				/** 为字段设置数值。 */
				mail.setMessage(message == null ? null : message.trim());
				status = (Integer) rs.getObject(9);
				/** 为字段设置数值。 */
				mail.setStatus(status);
				pk_user = rs.getString(10);
				/** 为字段设置数值。 */
				mail.setpk_user(pk_user == null ? null : pk_user.trim());
	
				v.addElement(mail); //有多少条数据处理多少条数据
			}
		} finally {
         		try {if(stmt != null) stmt.close();} catch (Exception exception){}  
        		try {if(con != null) con.close();} catch (Exception exception1){}  
		}
		// As in queryAll, no match yields a zero-length array rather than null.
		mails = new MailVO[v.size()];
		if(v.size() > 0) v.copyInto(mails);
		//变更前对该方法进行标识
		afterCallMethod("nc.bs.mail.MailDMO", "queryByVO", new Object[]{condMailVO, isAnd});
		//变更后对该方法进行标识	
		return mails;
	}
	else{  // 如果没有查询条件
		// Without conditions isAnd has no effect and every row of every user is returned; queryAll
		// records its own queryAll markers, so this path calls afterCallMethod for queryAll rather
		// than for queryByVO.
		return queryAll(null);
	}
}
}
