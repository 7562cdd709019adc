/*
 * Stores mail account records (AccountVO) in the pub_mail_account table through plain JDBC. It
 * covers single and array inserts, full-row updates, deletes by id or by user, and several
 * lookups. Every public method has the same shape: call beforeCallMethod, take a connection from
 * getConnection, run one prepared statement (once, or once per array element), and close the
 * statement and connection in finally. It then calls afterCallMethod only if no exception escaped.
 * Passwords go through Encode.encode before being written or compared and through Encode.decode
 * when read, so the column holds the encoded form. Readers trim every string column and parse the
 * isdefault text into a UFBoolean, while writers store that field with toString.
 */
package nc.bs.pub.mail;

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
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.mail.AccountVO;

/**
 * 纯数据库操作类
 *
 * @see AccountVO
 */

public class AccountDMO extends DataManageObject {


    /**
     * Both constructors only delegate to the superclass. The getConnection, getOID, getOIDs,
     * beforeCallMethod and afterCallMethod calls below are not declared in this class and come
     * from that hierarchy.
     */
    public AccountDMO() throws NamingException, SystemException {
        super();
    }

    public AccountDMO(String dbName) throws NamingException, SystemException {
        super(dbName);
    }




    /**
     * 根据主键返回相应的值对象。
     * <p>
     *
     * @param key java.lang.String the primary key
     * @return nc.vo.pub.mail.AccountVO
     * @exception SQLException
     */
    public AccountVO findByPrimaryKey(String key)
            throws SQLException {
        // The hook gets the method name and the argument array. The matching afterCallMethod at
        // the end is not reached when the query throws, because the SQLException propagates out of
        // the try block.
        beforeCallMethod("nc.bs.mail.AccountDMO", "findByPrimaryKey", new Object[]{
                key});
        // The id column is not selected here; the returned VO takes its id from the key argument
        // through the AccountVO(String) constructor. Columns are read by position, so the select
        // list must keep the order pophost, smtphost, username, address, password, isdefault,
        // pk_user.
        String SQL = "select pophost, smtphost, username, address, password, isdefault,pk_user from pub_mail_account where id = ?";
        Encode encode = new Encode();
        AccountVO account = null;
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            stmt.setString(1, key);
            ResultSet rs = stmt.executeQuery();
            // Only the first matching row is used. When no row has this id, account stays null and
            // null is returned, so callers must check for it.
            if (rs.next()) {
                account = new AccountVO(key);
                String pophost = rs.getString(1);
                // The null check comes before trim so a SQL NULL stays null rather than failing.
                // Trimming keeps surrounding blanks, such as padding from fixed-width CHAR
                // columns, out of the VO.
                account.setPophost((pophost == null) ? null : pophost.trim());
                String smtphost = rs.getString(2);
                account.setSmtphost((smtphost == null) ? null : smtphost.trim());
                String username = rs.getString(3);
                account.setUsername((username == null) ? null : username.trim());
                String address = rs.getString(4);
                account.setAddress((address == null) ? null : address.trim());
                String password = rs.getString(5);
                // The column holds the encoded text written by insert or update, so it is trimmed
                // first and then decoded back to the plain value the VO exposes.
                account.setPassword((password == null) ? null : encode.decode(password.trim()));
                String isdefault = rs.getString(6);
                // The stored text, as produced by getIsdefault().toString() on the write side, is
                // parsed back into a UFBoolean.
                account.setIsdefault((isdefault == null) ? null : new UFBoolean(isdefault.trim()));
                String pkuser = rs.getString(7);
                account.setpk_user((pkuser == null) ? null : pkuser.trim());
            }
        } finally {
            // Each close has its own try with an empty catch. A failing statement close therefore
            // neither skips closing the connection nor replaces an exception already thrown from
            // the try block.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }
        afterCallMethod("nc.bs.mail.AccountDMO", "findByPrimaryKey", new Object[]{
                key});
        return account;
    }

    /**
     * 新增一行到数据表中。
     * <p>
     *
     * @param account nc.vo.pub.mail.AccountVO
     * @return java.lang.String
     * @exception SQLException
     * @see #getOID
     */
    public String insert(AccountVO account) throws SQLException, SystemException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "insert", new Object[]{
                account});
        Encode encode = new Encode();
        String SQL = "insert into pub_mail_account(id, pophost, smtphost, username, address, password, isdefault,pk_user) values(?, ?, ?, ?, ?, ?, ?, ?)";
        String key = null;
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            // The id comes from getOID before any connection is opened, so if key generation fails
            // nothing is inserted. The key is bound to the id column and returned, but it is not
            // set on the passed VO.
            key = getOID();
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            stmt.setString(1, key);
            // Every field follows the same pattern: null is bound as SQL NULL typed Types.CHAR,
            // and anything else as a string. Positions follow the column list in the SQL: 1 id, 2
            // pophost, 3 smtphost, 4 username, 5 address, 6 password, 7 isdefault, 8 pk_user.
            if (account.getPophost() == null) {
                stmt.setNull(2, Types.CHAR);
            } else {
                stmt.setString(2, account.getPophost());
            }
            if (account.getSmtphost() == null) {
                stmt.setNull(3, Types.CHAR);
            } else {
                stmt.setString(3, account.getSmtphost());
            }
            if (account.getUsername() == null) {
                stmt.setNull(4, Types.CHAR);
            } else {
                stmt.setString(4, account.getUsername());
            }
            if (account.getAddress() == null) {
                stmt.setNull(5, Types.CHAR);
            } else {
                stmt.setString(5, account.getAddress());
            }
            if (account.getPassword() == null) {
                stmt.setNull(6, Types.CHAR);
            } else {
                // The plain password is encoded before binding, which is the form the readers
                // decode.
                stmt.setString(6, encode.encode(account.getPassword()));
            }
            if (account.getIsdefault() == null) {
                stmt.setNull(7, Types.CHAR);
            } else {
                // isdefault is stored as the UFBoolean's string form. queryDefaultAccount later
                // compares this stored text against 'Y' and 'y'.
                stmt.setString(7, account.getIsdefault().toString());
            }
            if (account.getpk_user() == null) {
                stmt.setNull(8, Types.CHAR);
            } else {
                stmt.setString(8, account.getpk_user());
            }
            stmt.executeUpdate();
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }
        afterCallMethod("nc.bs.mail.AccountDMO", "insert", new Object[]{
                account});
        // The returned key is the value now in the id column, which findByPrimaryKey, update and
        // delete(AccountVO) use to address the row.
        return key;
    }    /**
     * 插入数据库表对应的数据对象数据。
     * <p>
     *
     * @param accounts nc.vo.pub.mail.AccountVO[]
     * @return java.lang.String[]
     * @exception SQLException
     * @see #getOIDs
     */
    public String[] insertArray(AccountVO[] accounts) throws SQLException, SystemException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "insertArray", new Object[]{
                accounts});
        Encode encode = new Encode();
        String SQL = "insert into pub_mail_account(id, pophost, smtphost, username, address, password, isdefault,pk_user) values(?, ?, ?, ?, ?, ?, ?, ?)";
        String[] keys = null;
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            // getOIDs(accounts.length) supplies one key per element, and keys[i] is written for
            // accounts[i]. The returned array therefore lines up index by index with the input. A
            // null array throws NullPointerException here, before any connection is taken.
            keys = getOIDs(accounts.length);
            con = getConnection();
            // One prepared statement serves every row. All eight parameters are rebound on each
            // pass, so no value from a previous element carries over.
            stmt = con.prepareStatement(SQL);
            for (int i = 0; i < accounts.length; i++) {
                stmt.setString(1, keys[i]);
                if (accounts[i].getPophost() == null) {
                    stmt.setNull(2, Types.CHAR);
                } else {
                    stmt.setString(2, accounts[i].getPophost());
                }
                if (accounts[i].getSmtphost() == null) {
                    stmt.setNull(3, Types.CHAR);
                } else {
                    stmt.setString(3, accounts[i].getSmtphost());
                }
                if (accounts[i].getUsername() == null) {
                    stmt.setNull(4, Types.CHAR);
                } else {
                    stmt.setString(4, accounts[i].getUsername());
                }
                if (accounts[i].getAddress() == null) {
                    stmt.setNull(5, Types.CHAR);
                } else {
                    stmt.setString(5, accounts[i].getAddress());
                }
                if (accounts[i].getPassword() == null) {
                    stmt.setNull(6, Types.CHAR);
                } else {
                    stmt.setString(6, encode.encode(accounts[i].getPassword()));
                }
                if (accounts[i].getIsdefault() == null) {
                    stmt.setNull(7, Types.CHAR);
                } else {
                    stmt.setString(7, accounts[i].getIsdefault().toString());
                }
                if (accounts[i].getpk_user() == null) {
                    stmt.setNull(8, Types.CHAR);
                } else {
                    stmt.setString(8, accounts[i].getpk_user());
                }
                // Rows are executed one at a time, not as a batch. If element i fails, rows 0 to
                // i-1 have already been sent, and the keys are not returned because the exception
                // propagates. Example: for two accounts with keys {k0, k1}, k0 is written with
                // accounts[0] and k1 with accounts[1].
                stmt.executeUpdate();
            }
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }
        afterCallMethod("nc.bs.mail.AccountDMO", "insertArray", new Object[]{
                accounts});
        return keys;
    }



    /**
     * 根据主键直接删除数据库中的相应的记录。
     * <p>
     *
     * @param vo nc.vo.pub.mail.AccountVO
     * @exception SQLException
     */
    public void delete(AccountVO vo) throws SQLException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "delete", new Object[]{vo});
        String SQL = "delete from pub_mail_account where id = ?";
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            // Only the primary key of vo is used and the other fields are ignored. If no row has
            // that id, nothing is deleted and the method returns normally.
            stmt.setString(1, vo.getPrimaryKey());
            stmt.executeUpdate();
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }

        afterCallMethod("nc.bs.mail.AccountDMO", "delete", new Object[]{vo});
    }

    /**
     * 根据VO对象传送的新值更新数据表中的记录。
     * <p>
     *
     * @param account nc.vo.pub.mail.AccountVO
     * @exception SQLException
     */
    public void update(AccountVO account) throws SQLException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "update", new Object[]{
                account});
        Encode encode = new Encode();
        // Every column is overwritten. A null field in the VO therefore sets its column to SQL
        // NULL rather than leaving it unchanged, so the VO must carry the complete record.
        // Parameters 1 to 7 are the set columns in order, and 8 is the id in the where clause.
        String SQL = "update pub_mail_account set pophost = ?, smtphost = ?, username = ?, address = ?, password = ?, isdefault = ?,pk_user = ? where id = ?";
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            if (account.getPophost() == null) {
                stmt.setNull(1, Types.CHAR);
            } else {
                stmt.setString(1, account.getPophost());
            }
            if (account.getSmtphost() == null) {
                stmt.setNull(2, Types.CHAR);
            } else {
                stmt.setString(2, account.getSmtphost());
            }
            if (account.getUsername() == null) {
                stmt.setNull(3, Types.CHAR);
            } else {
                stmt.setString(3, account.getUsername());
            }
            if (account.getAddress() == null) {
                stmt.setNull(4, Types.CHAR);
            } else {
                stmt.setString(4, account.getAddress());
            }
            if (account.getPassword() == null) {
                stmt.setNull(5, Types.CHAR);
            } else {
                // The password is encoded before binding, matching what insert stores and what the
                // readers decode.
                stmt.setString(5, encode.encode(account.getPassword()));
            }
            if (account.getIsdefault() == null) {
                stmt.setNull(6, Types.CHAR);
            } else {
                stmt.setString(6, account.getIsdefault().toString());
            }
            if (account.getpk_user() == null) {
                stmt.setNull(7, Types.CHAR);
            } else {
                stmt.setString(7, account.getpk_user());
            }
            //主键
            stmt.setString(8, account.getPrimaryKey());

            // If no row has this primary key, no row changes and no error is raised.
            stmt.executeUpdate();
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }
        afterCallMethod("nc.bs.mail.AccountDMO", "update", new Object[]{
                account});
    }

    /**
     * 取得数据表中的全部的值；参数不为空时按 pk_user 过滤。
     * <p>
     *
     * @param pk_user java.lang.String
     * @return nc.vo.pub.mail.AccountVO[]
     * @exception SQLException
     */
    public AccountVO[] queryAll(String pk_user)
            throws SQLException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "queryAll", new Object[]{
                pk_user});
        Encode encode = new Encode();
        String SQL = "";
        // A null pk_user returns every account.
        if (pk_user != null) {
            SQL = "select id, pophost, smtphost, username, address, password, isdefault,pk_user from pub_mail_account where pk_user = ?";
        } else {
            SQL = "select id, pophost, smtphost, username, address, password, isdefault,pk_user from pub_mail_account";
        }
        AccountVO[] accounts = null;
        // The Vector gathers rows while their count is unknown; they are copied into a sized array
        // after the connection is closed.
        Vector v = new Vector();
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            // Only the filtered statement has a placeholder, so binding happens under the same
            // condition that chose the SQL.
            if (pk_user != null) {
                stmt.setString(1, pk_user);
            }
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // Unlike findByPrimaryKey, this method reads the id from the first column and sets
                // it through setId.
                AccountVO account = new AccountVO();
                String id = rs.getString(1);
                account.setId((id == null) ? null : id.trim());
                String pophost = rs.getString(2);
                account.setPophost((pophost == null) ? null : pophost.trim());
                String smtphost = rs.getString(3);
                account.setSmtphost((smtphost == null) ? null : smtphost.trim());
                String username = rs.getString(4);
                account.setUsername((username == null) ? null : username.trim());
                String address = rs.getString(5);
                account.setAddress((address == null) ? null : address.trim());
                String password = rs.getString(6);
                account.setPassword((password == null) ? null : encode.decode(password.trim()));
                String isdefault = rs.getString(7);
                account.setIsdefault((isdefault == null) ? null : new UFBoolean(isdefault.trim()));
                String pkuser = rs.getString(8);
               account.setpk_user((pkuser == null) ? null : pkuser.trim());
                v.addElement(account);
            }
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }
        // The result is never null. With no matching rows it is an array of length zero.
        accounts = new AccountVO[v.size()];
        if (v.size() > 0) {
            v.copyInto(accounts);
        }
        afterCallMethod("nc.bs.mail.AccountDMO", "queryAll", new Object[]{
                pk_user});
        return accounts;
    }    /**
     * 查找对应此过滤条件的所有对象。
     * <p>
     *
     * @param condAccountVO nc.vo.pub.mail.AccountVO
     * @param isAnd java.lang.Boolean
     * @return nc.vo.pub.mail.AccountVO[]
     * @exception SQLException
     */
    public AccountVO[] queryByVO(AccountVO condAccountVO, Boolean isAnd) throws SQLException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "queryByVO", new Object[]{
                condAccountVO, isAnd});
        // The encoder is needed so a password condition can be compared with the encoded text in
        // the column.
        Encode encode = new Encode();
        // 产生SQL对象用于此次接入的查询操作
        String strSql = "select id, pophost, smtphost, username, address, password, isdefault,pk_user from pub_mail_account";
        String strConditionNames = "";
        // Both connectors are four characters wide ("and " and "or  "), so the trimming below can
        // cut the same three leading characters whichever is used. isAnd is unboxed here, so a
        // null Boolean throws NullPointerException.
        String strAndOr = "and ";
        if (!isAnd) {
            strAndOr = "or  ";
        }
        // Each non-null field of condAccountVO adds one "field=? " term, and null fields add no
        // filter. A condition therefore cannot ask for a column to be NULL.
        if (condAccountVO.getPophost() != null) {
            strConditionNames += strAndOr + "pophost=? ";
        }
        if (condAccountVO.getSmtphost() != null) {
            strConditionNames += strAndOr + "smtphost=? ";
        }
        if (condAccountVO.getUsername() != null) {
            strConditionNames += strAndOr + "username=? ";
        }
        if (condAccountVO.getAddress() != null) {
            strConditionNames += strAndOr + "address=? ";
        }
        if (condAccountVO.getPassword() != null) {
            strConditionNames += strAndOr + "password=? ";
        }
        if (condAccountVO.getIsdefault() != null) {
            strConditionNames += strAndOr + "isdefault=? ";
        }
        if (condAccountVO.getpk_user() != null) {
            strConditionNames += strAndOr + "pk_user=? ";
        }
        // When no field is set, no where clause is built and the method returns queryAll(null),
        // which is every account. In that case queryByVO's own afterCallMethod is not called.
        if (strConditionNames.length() > 0) {
            // This drops the first connector word and the trailing space. Example with pophost and
            // username set and isAnd true: "and pophost=? and username=? " becomes " pophost=? and
            // username=?", giving "... where  pophost=? and username=?". With isAnd false, "or
            // pophost=? or  username=? " becomes " pophost=? or  username=?".
            strConditionNames = strConditionNames.substring(3, strConditionNames.length() - 1);
            strSql += " where " + strConditionNames;
            int index = 0;
            AccountVO[] accounts = null;
            Vector v = new Vector();
            Connection con = null;
            PreparedStatement stmt = null;
            try {
                con = getConnection();
                stmt = con.prepareStatement(strSql);
                // Parameters are bound in the same field order used to append the terms, and index
                // counts only non-null fields. The two sequences must stay in step, or values land
                // on the wrong placeholders.
                if (condAccountVO.getPophost() != null) {
                    ++index;
                    stmt.setString(index, condAccountVO.getPophost());
                }
                if (condAccountVO.getSmtphost() != null) {
                    ++index;
                    stmt.setString(index, condAccountVO.getSmtphost());
                }
                if (condAccountVO.getUsername() != null) {
                    ++index;
                    stmt.setString(index, condAccountVO.getUsername());
                }
                if (condAccountVO.getAddress() != null) {
                    ++index;
                    stmt.setString(index, condAccountVO.getAddress());
                }
                if (condAccountVO.getPassword() != null) {
                    ++index;
                    // The condition password is encoded so it can equal the encoded text stored by
                    // insert and update.
                    stmt.setString(index, encode.encode(condAccountVO.getPassword()));
                }
                if (condAccountVO.getIsdefault() != null) {
                    ++index;
                    stmt.setString(index, condAccountVO.getIsdefault().toString());
                }
                if (condAccountVO.getpk_user() != null) {
                    ++index;
                    stmt.setString(index, condAccountVO.getpk_user());
                }
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    AccountVO account = new AccountVO();
                    String id = rs.getString(1);
                    account.setId((id == null) ? null : id.trim());
                    String pophost = rs.getString(2);
                    account.setPophost((pophost == null) ? null : pophost.trim());
                    String smtphost = rs.getString(3);
                    account.setSmtphost((smtphost == null) ? null : smtphost.trim());
                    String username = rs.getString(4);
                    account.setUsername((username == null) ? null : username.trim());
                    String address = rs.getString(5);
                    account.setAddress((address == null) ? null : address.trim());
                    String password = rs.getString(6);
                    account.setPassword((password == null) ? null : encode.decode(password.trim()));
                    String isdefault = rs.getString(7);
                    account.setIsdefault((isdefault == null) ? null : new UFBoolean(isdefault.trim()));
                    String pkuser = rs.getString(8);
                    account.setpk_user((pkuser == null) ? null : pkuser.trim());

                    v.addElement(account);
                }
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception ex) {
                }
                try {
                    if (con != null) {
                        con.close();
                    }
                } catch (Exception ex) {
                }
            }
            // The caller always gets an array, empty when no row matches.
            accounts = new AccountVO[v.size()];
            if (v.size() > 0) {
                v.copyInto(accounts);
            }
            afterCallMethod("nc.bs.mail.AccountDMO", "queryByVO", new Object[]{
                    condAccountVO, isAnd});
            return accounts;
        } else
            return queryAll(null);
    }

    /**
     * 根据用户主键删除数据库中的相应的记录。
     * <p>
     *
     * @param pkuser java.lang.String
     * @exception SQLException
     */
    public void delete(String pkuser) throws SQLException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "delete", new Object[]{pkuser});
        // Removes every account of the given user in one statement, not just the default one. Zero
        // matching rows is not an error.
        String SQL = "delete from pub_mail_account where pk_user = ?";
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            stmt.setString(1, pkuser);
            stmt.executeUpdate();
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }

        afterCallMethod("nc.bs.mail.AccountDMO", "delete", new Object[]{pkuser});
    }

    /**
      * 查找对应此过滤条件的默认邮箱。
      * <p>
      *
      * @param pk_user java.lang.String
      * @return nc.vo.pub.mail.AccountVO
      * @exception SQLException pk_user 为空时抛出
      */

      public AccountVO queryDefaultAccount(String pk_user)
              throws SQLException {
          beforeCallMethod("nc.bs.mail.AccountDMO", "queryAll", new Object[]{
                  pk_user});
          Encode encode = new Encode();
          String SQL = "";
          // A null pk_user is rejected with a localized message before any connection is taken, so
          // no database work happens for it.
          if (pk_user != null) {
              // Only rows whose isdefault text is exactly Y or y qualify. Rows with NULL or any
              // other text are never returned.
              SQL = "select id, pophost, smtphost, username, address, password, isdefault,pk_user from pub_mail_account where pk_user = ? and isdefault in ('Y', 'y')";
          } else {
              throw new SQLException(NCLangResOnserver.getInstance().getStrByID("smcomm","UPPsmcomm-000150"));
          }
          AccountVO account = null;
          Connection con = null;
          PreparedStatement stmt = null;
          try {
              con = getConnection();
              stmt = con.prepareStatement(SQL);
              if (pk_user != null) {
                  stmt.setString(1, pk_user);
              }
              ResultSet rs = stmt.executeQuery();
              // If several of the user's accounts are marked default, only the first row returned
              // is used. The query has no order by, so which row that is isn't fixed. Null is
              // returned when none is marked.
              if (rs.next()) {
                  account = new AccountVO();
                  String id = rs.getString(1);
                  account.setId((id == null) ? null : id.trim());
                  String pophost = rs.getString(2);
                  account.setPophost((pophost == null) ? null : pophost.trim());
                  String smtphost = rs.getString(3);
                  account.setSmtphost((smtphost == null) ? null : smtphost.trim());
                  String username = rs.getString(4);
                  account.setUsername((username == null) ? null : username.trim());
                  String address = rs.getString(5);
                  account.setAddress((address == null) ? null : address.trim());
                  String password = rs.getString(6);
                  // As in the other readers, the stored password is trimmed and decoded so the VO
                  // holds the plain value.
                  account.setPassword((password == null) ? null : encode.decode(password.trim()));
                  String isdefault = rs.getString(7);
                  account.setIsdefault((isdefault == null) ? null : new UFBoolean(isdefault.trim()));
                  String pkuser = rs.getString(8);
                  account.setpk_user((pkuser == null) ? null : pkuser.trim());
              }
          } finally {
              try {
                  if (stmt != null) {
                      stmt.close();
                  }
              } catch (Exception ex) {
              }
              try {
                  if (con != null) {
                      con.close();
                  }
              } catch (Exception ex) {
              }
          }
          afterCallMethod("nc.bs.mail.AccountDMO", "queryAll", new Object[]{
                  pk_user});
          return account;
      }


      /**
       * Applies update's full-row overwrite to each element in turn, over one connection and one
       * reused statement. Null fields clear their columns, and all eight parameters are rebound
       * for every element.
       */
      public void updateArray(AccountVO[] accountVOs) throws SQLException {
        beforeCallMethod("nc.bs.mail.AccountDMO", "updateArray", new Object[]{
                accountVOs});
        Encode encode = new Encode();
        String SQL = "update pub_mail_account set pophost = ?, smtphost = ?, username = ?, address = ?, password = ?, isdefault = ?,pk_user = ? where id = ?";
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            // A null array throws NullPointerException here, after the connection is opened; the
            // finally block still closes it. An empty array runs no statement.
            int n = accountVOs.length;
            for (int i = 0; i < n; i++) {
              AccountVO account = accountVOs[i];
              if (account.getPophost() == null) {
                  stmt.setNull(1, Types.CHAR);
              } else {
                  stmt.setString(1, account.getPophost());
              }
              if (account.getSmtphost() == null) {
                  stmt.setNull(2, Types.CHAR);
              } else {
                  stmt.setString(2, account.getSmtphost());
              }
              if (account.getUsername() == null) {
                  stmt.setNull(3, Types.CHAR);
              } else {
                  stmt.setString(3, account.getUsername());
              }
              if (account.getAddress() == null) {
                  stmt.setNull(4, Types.CHAR);
              } else {
                  stmt.setString(4, account.getAddress());
              }
              if (account.getPassword() == null) {
                  stmt.setNull(5, Types.CHAR);
              } else {
                  stmt.setString(5, encode.encode(account.getPassword()));
              }
              if (account.getIsdefault() == null) {
                  stmt.setNull(6, Types.CHAR);
              } else {
                  stmt.setString(6, account.getIsdefault().toString());
              }
              if (account.getpk_user() == null) {
                  stmt.setNull(7, Types.CHAR);
              } else {
                  stmt.setString(7, account.getpk_user());
              }
              //主键
              stmt.setString(8, account.getPrimaryKey());

              // Each element is executed separately. If one fails, earlier elements have already
              // been sent, and later ones are skipped as the exception leaves the loop.
              stmt.executeUpdate();
          }
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
            }
        }
        // Reached only when every element was updated without an exception.
        afterCallMethod("nc.bs.mail.AccountDMO", "updateArray", new Object[]{
            accountVOs});
      }
}
