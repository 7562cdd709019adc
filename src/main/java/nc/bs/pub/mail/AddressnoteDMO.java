/*
 * Keeps the mail address book in pub_mail_addressnote through plain JDBC: insert binds a new key
 * from getOID with the VO's fields, the two delete overloads share execute for a one-parameter
 * delete, and queryAll reads rows back into VOs. Each public method is bracketed by
 * beforeCallMethod and afterCallMethod, opens its own connection, and closes statement and
 * connection in a finally block. An exception from the database skips afterCallMethod, so that
 * hook runs only for calls that succeeded.
 */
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
import nc.vo.pub.mail.AddressnoteVO;

/**
 * 地址簿的数据库操作类（表 pub_mail_addressnote）。
 *
 * @see AddressnoteVO
 */
public class AddressnoteDMO extends DataManageObject {

    public AddressnoteDMO() throws NamingException, SystemException {
        super();
    }

    public AddressnoteDMO(String dbName) throws NamingException, SystemException {
        super(dbName);
    }

    /**
     * 新增一条地址簿记录，返回新主键。
     */
    public String insert(AddressnoteVO addressnote) throws SQLException, SystemException {
        beforeCallMethod("nc.bs.pub.mail.AddressnoteDMO", "insert", new Object[]{addressnote});
        String SQL = "insert into pub_mail_addressnote(id, pk_user, name, address) values(?, ?, ?, ?)";
        String key = null;
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            // The key is taken before any connection is opened, so a failing getOID leaves nothing
            // to close.
            key = getOID();
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            stmt.setString(1, key);
            // Null fields are bound as SQL NULL of type CHAR rather than passed to setString.
            if (addressnote.getPk_user() == null) {
                stmt.setNull(2, Types.CHAR);
            } else {
                stmt.setString(2, addressnote.getPk_user());
            }
            if (addressnote.getName() == null) {
                stmt.setNull(3, Types.CHAR);
            } else {
                stmt.setString(3, addressnote.getName());
            }
            if (addressnote.getAddress() == null) {
                stmt.setNull(4, Types.CHAR);
            } else {
                stmt.setString(4, addressnote.getAddress());
            }
            stmt.executeUpdate();
        } finally {
            // Close errors are swallowed so they cannot hide an exception thrown in the try block
            // or stop the key from being returned.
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
        afterCallMethod("nc.bs.pub.mail.AddressnoteDMO", "insert", new Object[]{addressnote});
        return key;
    }

    /**
     * 根据主键删除地址簿记录。
     */
    public void delete(AddressnoteVO vo) throws SQLException {
        beforeCallMethod("nc.bs.pub.mail.AddressnoteDMO", "delete", new Object[]{vo});
        // Only the VO's primary key is used; a key that matches no row deletes nothing and raises
        // no error.
        execute("delete from pub_mail_addressnote where id = ?", vo.getPrimaryKey());
        afterCallMethod("nc.bs.pub.mail.AddressnoteDMO", "delete", new Object[]{vo});
    }

    /**
     * 删除某个用户的全部地址簿记录。
     */
    public void delete(String pkuser) throws SQLException {
        beforeCallMethod("nc.bs.pub.mail.AddressnoteDMO", "delete", new Object[]{pkuser});
        // Removes every row of the user at once; with a null pkuser the condition compares with
        // NULL, which matches no row in SQL.
        execute("delete from pub_mail_addressnote where pk_user = ?", pkuser);
        afterCallMethod("nc.bs.pub.mail.AddressnoteDMO", "delete", new Object[]{pkuser});
    }

    /**
     * Shared by both deletes: one string parameter, and the count of changed rows is discarded.
     */
    private void execute(String SQL, String param) throws SQLException {
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            stmt.setString(1, param);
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
    }

    /**
     * 取得某个用户的全部地址簿记录；参数为空时取全部。
     */
    public AddressnoteVO[] queryAll(String pkuser) throws SQLException {
        beforeCallMethod("nc.bs.pub.mail.AddressnoteDMO", "queryAll", new Object[]{pkuser});
        String SQL = "select id, pk_user, name, address from pub_mail_addressnote";
        // A null user leaves out the where clause and the parameter, so rows of all users come
        // back.
        if (pkuser != null) {
            SQL += " where pk_user = ?";
        }
        Vector v = new Vector();
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(SQL);
            if (pkuser != null) {
                stmt.setString(1, pkuser);
            }
            // The result set is not closed here; under JDBC, closing the statement in the finally
            // block closes it.
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                AddressnoteVO addressnote = new AddressnoteVO();
                String id = rs.getString(1);
                // Each column is trimmed, so padding in stored values is dropped; a null column
                // stays null.
                addressnote.setId((id == null) ? null : id.trim());
                String pk_user = rs.getString(2);
                addressnote.setPk_user((pk_user == null) ? null : pk_user.trim());
                String name = rs.getString(3);
                addressnote.setName((name == null) ? null : name.trim());
                String address = rs.getString(4);
                addressnote.setAddress((address == null) ? null : address.trim());
                v.addElement(addressnote);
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
        // No rows give an empty array, never null.
        AddressnoteVO[] addressnotes = new AddressnoteVO[v.size()];
        v.copyInto(addressnotes);
        afterCallMethod("nc.bs.pub.mail.AddressnoteDMO", "queryAll", new Object[]{pkuser});
        return addressnotes;
    }
}
