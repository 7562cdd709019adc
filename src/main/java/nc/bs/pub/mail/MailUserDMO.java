package nc.bs.pub.mail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.mail.MailUserVO;

/**
 * This class is designed to manipulate the entity bean
 */
public class MailUserDMO extends DataManageObject {

  /**
  * <p>Constructor of class</p>
  */
  public MailUserDMO() throws NamingException, SystemException{
    super();
  }

  /**
  * <p>Constructor of class for the given data source.</p>
  */
  public MailUserDMO(String dbName) throws NamingException, SystemException{
    super(dbName);
  }

  /**
   * 描述类的基本功能：find a Vo in the database by key directly.
   *
   * @param parameters 输入参数及使用说明：key one field‘ primary key
   * @return 返回参数及说明：查询到的值对象：返回null表示没有找到值
   */
  public MailUserVO findByPrimaryKey(String key) throws SQLException {
    // Password column holds encoded text; it is trimmed and decoded on read. Only the first
    // matching row is used, and null is returned when none matches.
    beforeCallMethod("nc.bs.pub.mail.MailUserDMO", "findByPrimaryKey", new Object[]{ key});

    // decrypt VO fields
    Encode encode = new Encode();

    /** Connect and do the SQL Operation */
    // prepare strSQL String
    String strSQL = "select useremail, password from pub_mail_user where pk_user = ?";
    MailUserVO mailUser = null;

    Connection con = null;
    PreparedStatement stmt = null;
    try {
        con = getConnection();
        stmt = con.prepareStatement(strSQL);
        stmt.setString(1, key);

      ResultSet rs = stmt.executeQuery();
      if (rs.next()) {
        // Generate VO from Result
        mailUser = new MailUserVO(key);

        String useremail = rs.getString(1);
        mailUser.setUseremail((useremail == null? null:useremail.trim()));

        String password = rs.getString(2);
        // A null stored password stays null instead of being passed to decode.
        mailUser.setPassword((password == null? null:encode.decode(password.trim())));
      }
    } finally {
        // Statement and connection are closed in separate tries so that a failure closing one
        // still closes the other. Close errors are swallowed so they cannot replace an exception
        // from the query.
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
        }
    }
    
    // Reached only when the query succeeds; a thrown SQLException skips this call.
    afterCallMethod("nc.bs.pub.mail.MailUserDMO", "findByPrimaryKey", new Object[]{ key});
    return mailUser;
  }

  /**
   * 描述类的基本功能：Insert a VO to the database and make the connection itself.
   *
   * @param parameters 输入参数及使用说明：mailUser the value object for insert
   * @return 返回参数及说明：the PK of the value object
   */
  public String insert(MailUserVO mailUser) throws SQLException, SystemException{
    beforeCallMethod("nc.bs.pub.mail.MailUserDMO", "insert", new Object[]{ mailUser});

    // encrypt VO fields
    Encode encode = new Encode();

    // prepare strSQL String
    String strSQL = "insert into pub_mail_user(pk_user, useremail, password) " +
        "values(?, ?, ?)";

    String key = null;

    Connection con = null;
    PreparedStatement stmt = null;
    try {
      // generate the OID used to represent the PK of this record
      key = getOID();

      con = getConnection();
      stmt = con.prepareStatement(strSQL);
      stmt.setString(1, key);

      if (mailUser.getUseremail() == null) {
        stmt.setNull(2, Types.CHAR);
      }
      else {
        stmt.setString(2, mailUser.getUseremail());
      }
      if (mailUser.getPassword() == null) {
        stmt.setNull(3, Types.CHAR);
      }
      else {
        // The password is trimmed before encoding, while the email is stored as given. Reads trim
        // both.
        stmt.setString(3, encode.encode(mailUser.getPassword().trim()));
      }
      stmt.executeUpdate();
    }
    finally {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
        }
    }
    afterCallMethod("nc.bs.pub.mail.MailUserDMO", "insert", new Object[]{ mailUser});
    return key;
  }

  /**
   * 描述类的基本功能：insert a VO array to the database
   *
   * @param parameters 输入参数及使用说明：a MailUserVO array
   * @return 返回参数及说明：a String array represent the PKs of the VOs
   */
  public String[] insertArray(MailUserVO[] mailUsers) throws SQLException, SystemException {
    beforeCallMethod("nc.bs.pub.mail.MailUserDMO", "insertArray", new Object[]{ mailUsers});

    // encrypt VO fields
    Encode encode = new Encode();

    // prepare strSQL String
    String strSQL = "insert into pub_mail_user(pk_user, useremail, password) " +
        "values(?, ?, ?)";

    String[] keys = null;

    Connection con = null;
    PreparedStatement stmt = null;
    try {
      // generate the OIDs used to represent the PKs of this VO array
      keys = getOIDs(mailUsers.length);

      con = getConnection();
      stmt = con.prepareStatement(strSQL);
      // Rows are executed one at a time, not as a batch. If one fails, the rows before it have
      // already been sent on this connection.
      for (int i = 0; i < mailUsers.length; i++) {
        stmt.setString(1, keys[i]);

        if (mailUsers[i].getUseremail() == null) {
          stmt.setNull(2, Types.CHAR);
        }
        else {
          stmt.setString(2, mailUsers[i].getUseremail());
        }
        if (mailUsers[i].getPassword() == null) {
          stmt.setNull(3, Types.CHAR);
        }
        else {
          stmt.setString(3, encode.encode(mailUsers[i].getPassword().trim()));
        }
        stmt.executeUpdate();
      }
    }
    finally {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
        }
    }
    afterCallMethod("nc.bs.pub.mail.MailUserDMO", "insertArray", new Object[]{ mailUsers});
    return keys;
  }

  /**
   * 描述类的基本功能：delete the VO from the database
   *
   * @param parameters 输入参数及使用说明：a MailUserVO
   */
  public void delete(MailUserVO vo) throws SQLException {
    beforeCallMethod("nc.bs.pub.mail.MailUserDMO", "delete", new Object[]{ vo});
    // prepare strSQL String
    String strSQL = "delete from pub_mail_user where pk_user = ?";

    Connection con = null;
    PreparedStatement stmt = null;
    try {
        con = getConnection();
        stmt = con.prepareStatement(strSQL);
        // Only the primary key of vo is used; its other fields are ignored.
        stmt.setString(1, vo.getPrimaryKey());
        stmt.executeUpdate();
      }
      finally {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
        }
      }
      afterCallMethod("nc.bs.pub.mail.MailUserDMO", "delete", new Object[]{ vo});
  }

  /**
   * 描述类的基本功能：update a VO in the database
   *
   * @param parameters 输入参数及使用说明：a MailUserVO
   */
  public void update(MailUserVO mailUser) throws SQLException {
    beforeCallMethod("nc.bs.pub.mail.MailUserDMO", "update", new Object[]{ mailUser});
    // encrypt VO fields
    Encode encode = new Encode();

    // prepare strSQL String
    String strSQL = "update pub_mail_user set useremail = ?, password = ? where pk_user = ?";

    Connection con = null;
    PreparedStatement stmt = null;
    try {
        con = getConnection();
        stmt = con.prepareStatement(strSQL);

        // Every column is overwritten: a null field writes SQL NULL rather than keeping the stored
        // value.
        if (mailUser.getUseremail() == null) {
          stmt.setNull(1, Types.CHAR);
        }
        else {
          stmt.setString(1, mailUser.getUseremail());
        }
        if (mailUser.getPassword() == null) {
          stmt.setNull(2, Types.CHAR);
        }
        else {
          stmt.setString(2, encode.encode(mailUser.getPassword().trim()));
        }
        stmt.setString(3, mailUser.getPrimaryKey());

        stmt.executeUpdate();
      }
      finally {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
        }
      }
      afterCallMethod("nc.bs.pub.mail.MailUserDMO", "update", new Object[]{ mailUser});
  }

  /**
   * 描述类的基本功能：query all the VOs in the database
   *
   * @return 返回参数及说明：a MailUserVO array
   */
  public MailUserVO[] queryAll(String pk_corp) throws SQLException{
    beforeCallMethod("nc.bs.pub.mail.MailUserDMO", "queryAll", new Object[]{ pk_corp});
    // decrypt VO fields
    Encode encode = new Encode();

    // A null pk_corp drops the filter and returns every row in the table.
    String strSQL = "";
    if (pk_corp != null) {
      strSQL = "select pk_user, useremail, password from pub_mail_user where pk_corp = ?";
    }
    else {
      strSQL = "select pk_user, useremail, password from pub_mail_user";
    }
    MailUserVO[] mailUsers = null;

    Vector v = new Vector();

    Connection con = null;
    PreparedStatement stmt = null;
    try {
        con = getConnection();
        stmt = con.prepareStatement(strSQL);
        if (pk_corp != null) {
          stmt.setString(1, pk_corp);
        }

        ResultSet rs = stmt.executeQuery();
        while (rs.next()) {
          // Generate VO from Result
          MailUserVO mailUser = new MailUserVO();

          String pk_user = rs.getString(1);
          mailUser.setPk_user((pk_user == null? null:pk_user.trim()));

          String useremail = rs.getString(2);
          mailUser.setUseremail((useremail == null? null:useremail.trim()));

          String password = rs.getString(3);
          mailUser.setPassword((password == null? null:encode.decode(password.trim())));

          v.addElement(mailUser);
        }
      }
      finally {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
        }
      }
      // generate array of VO
      mailUsers = new MailUserVO[v.size()];
      // The result is never null: no rows gives a zero-length array.
      if (v.size() > 0) {
        v.copyInto(mailUsers);
      }
      afterCallMethod("nc.bs.pub.mail.MailUserDMO", "queryAll", new Object[]{ pk_corp});
      return mailUsers;
  }

  /**
   * 描述类的基本功能：query VOs by condition vo
   *
   * @param parameters 输入参数及使用说明：condMailUserVO the VO used for condiction matching
   *          isAnd 表明Condition Vo中的非Null属性之间的关系：true --and; false --or
   * @return 返回参数及说明：0或N个vo组成的数组：没找到则返回零长数组
   */
  public MailUserVO[] queryByVO(MailUserVO condMailUserVO, Boolean isAnd) throws SQLException {
    beforeCallMethod("nc.bs.pub.mail.MailUserDMO", "queryByVO", new Object[]{ condMailUserVO, isAnd});
    // encrypt VO fields
    Encode encode = new Encode();

    // prepare strSQL String
    String strSQL = "select pk_user, useremail, password from pub_mail_user";

    String strConditionNames = "";
    String strAndOr = "and ";

    // isAnd is unboxed here, so a null Boolean throws before any SQL runs.
    if(!isAnd)
      strAndOr = "or  ";

    // Format the string condidtionNames for the SQL statement and count the number of condition Names
    if (condMailUserVO.getUseremail() != null) {
      // Both joiners are four characters ("and " and "or  "), so each clause gets the same width
      // of prefix.
      strConditionNames = strConditionNames + strAndOr + "useremail=? ";
    }
    if (condMailUserVO.getPassword() != null) {
      strConditionNames = strConditionNames + strAndOr + "password=? ";
    }

    // If condition value does exist
    if (strConditionNames.length() > 0) {
      // Removes the first three characters and the trailing space. For example, "and useremail=?
      // and password=? " becomes " useremail=? and password=?", and the leading space is harmless
      // after "where".
      strConditionNames = strConditionNames.substring(3, strConditionNames.length()-1);
      strSQL = strSQL + " where " + strConditionNames;

      // Do the SQL Operations
      int index = 0;
      MailUserVO[] mailUsers = null;

      Vector v = new Vector();

      Connection con = null;
      PreparedStatement stmt = null;
      try {
          con = getConnection();
          stmt = con.prepareStatement(strSQL);

          // Parameters are bound in the same order the clauses were appended: email first, then
          // password. Both orders must change together.
          if (condMailUserVO.getUseremail() != null) {
            stmt.setString(++index, condMailUserVO.getUseremail());
          }
          if (condMailUserVO.getPassword() != null) {
            // The column holds encoded text, so the condition value is encoded before comparing.
            stmt.setString(++index, encode.encode(condMailUserVO.getPassword().trim()));
          }

          ResultSet rs = stmt.executeQuery();
          while (rs.next()) {
            // Generate VO from Result
            MailUserVO mailUser = new MailUserVO();

            String pk_user = rs.getString(1);
            mailUser.setPk_user((pk_user == null? null:pk_user.trim()));

            String useremail = rs.getString(2);
            mailUser.setUseremail((useremail == null? null:useremail.trim()));

            String password = rs.getString(3);
            mailUser.setPassword((password == null? null:encode.decode(password.trim())));

            v.addElement(mailUser);
          }
        }
        finally {
          try {
              if (stmt != null) {
                  stmt.close();
              }
          } catch (Exception e) {
          }
          try {
              if (con != null) {
                  con.close();
              }
          } catch (Exception e) {
          }
        }
        mailUsers = new MailUserVO[v.size()];
        if (v.size() > 0) {
          v.copyInto(mailUsers);
        }
        afterCallMethod("nc.bs.pub.mail.MailUserDMO", "queryByVO", new Object[]{ condMailUserVO, isAnd});
        return mailUsers;

      }
      else {
        // With no non-null condition fields, all rows are returned, with no corp filter.
        MailUserVO[] mailUsers = queryAll(null);
        afterCallMethod("nc.bs.pub.mail.MailUserDMO", "queryByVO", new Object[]{ condMailUserVO, isAnd});
        return mailUsers;
      }
  }
}
