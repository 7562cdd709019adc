/*
 * Reads and writes rows of sm_product_version, whose columns cProductID (the key), productcode,
 * version and note map onto ProductVersionVO. Each data method runs between beforeCallMethod and
 * afterCallMethod from DataManageObject and takes a fresh connection from getConnection. It sends
 * its SQL through a PreparedStatement, then closes the statement and connection in finally,
 * swallowing any close error. Reads trim each string column they load, and the list queries return
 * arrays. Inserts take new keys from getOID or getOIDs and return them; queryByVO falls back to
 * queryAll when it has no condition, and insertKHHVersionInfo deletes and re-inserts one fixed-key
 * record.
 */
package nc.bs.sm.install;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.sm.install.ProductVersionVO;

public class ProductVersionDMO extends DataManageObject {

	public ProductVersionDMO() throws NamingException, SystemException { }
	
	public ProductVersionDMO(String dbName) throws NamingException, SystemException {
		super(dbName);
	}

	/**
	 * Looks up one row by cProductID and builds the VO around the key passed in rather than a
	 * value read back, so only productcode, version and note come from the row.
	 */
	public ProductVersionVO findByPrimaryKey(String key) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "findByPrimaryKey", new Object[] {key});

		String sql = "select productcode, version, note from sm_product_version where cProductID = ?";

		ProductVersionVO productVersion = null;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();

			stmt = con.prepareStatement(sql);
			stmt.setString(1, key);
			ResultSet rs = stmt.executeQuery();

			// Only the first row is used; when none matches, productVersion stays null and null is
			// returned.
			if (rs.next()) {
				productVersion = new ProductVersionVO(key);
				String strString;
				strString = rs.getString(1);
				productVersion.setProductcode(strString == null ? null : strString.trim());
				strString = rs.getString(2);
				productVersion.setVersion(strString == null ? null : strString.trim());
				strString = rs.getString(3);
				productVersion.setNote(strString == null ? null : strString.trim());
			} 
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
		// Reached only when no exception left the try, so, as in every method here,
		// afterCallMethod is skipped when the SQL fails.
		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "findByPrimaryKey", new Object[] {key});
		return productVersion;
	}

	/**
	 * Generates the key itself with getOID without reading any key already on the VO, and returns
	 * it so the caller can locate the new row.
	 */
	public String insert(ProductVersionVO productVersion) throws java.sql.SQLException, SystemException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "insert", new Object[] {productVersion});
		String sql = "insert into sm_product_version(cProductID, productcode, version, note) values(?, ?, ?, ?)";

		String key = null;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			key = getOID();

			con = getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, key);

			// A null field is bound as SQL NULL of type CHAR; insert, insertArray and update use
			// this same pattern for all three data columns.
			if (productVersion.getProductcode() == null)
				stmt.setNull(2, Types.CHAR);
			else
				stmt.setString(2, productVersion.getProductcode());

			if (productVersion.getVersion() == null)
				stmt.setNull(3, Types.CHAR);
			else
				stmt.setString(3, productVersion.getVersion());

			if (productVersion.getNote() == null)
				stmt.setNull(4, Types.CHAR);
			else
				stmt.setString(4, productVersion.getNote());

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

		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "insert", new Object[] {productVersion});
		return key;
	}

	/**
	 * Reserves one key per element with getOIDs before opening the connection. It then reuses a
	 * single prepared statement, rebinding all four parameters and executing once per element, so
	 * keys[i] in the returned array belongs to productVersions[i].
	 */
	public String[] insertArray(ProductVersionVO[] productVersions) throws java.sql.SQLException, SystemException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "insertArray", new Object[] {productVersions});
		String sql = "insert into sm_product_version(cProductID, productcode, version, note) values(?, ?, ?, ?)";

		String[] keys = null;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			keys = getOIDs(productVersions.length);

			con = getConnection();
			stmt = con.prepareStatement(sql);

			for (int i = 0; i < productVersions.length; i++) {
				stmt.setString(1, keys[i]);

				if (productVersions[i].getProductcode() == null)
					stmt.setNull(2, Types.CHAR);
				else
					stmt.setString(2, productVersions[i].getProductcode());

				if (productVersions[i].getVersion() == null)
					stmt.setNull(3, Types.CHAR);
				else
					stmt.setString(3, productVersions[i].getVersion());

				if (productVersions[i].getNote() == null)
					stmt.setNull(4, Types.CHAR);
				else
					stmt.setString(4, productVersions[i].getNote());

				// An exception here ends the loop at that element and propagates once the finally
				// block has closed the statement and connection.
				stmt.executeUpdate();
			} 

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
		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "insertArray", new Object[] {productVersions});
		return keys;
	}

	/**
	 * Only the VO's primary key is read; its other fields play no part in the delete.
	 */
	public void delete(ProductVersionVO vo) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "delete", new Object[] {vo});
		String sql = "delete from sm_product_version where cProductID = ?";

		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();

			stmt = con.prepareStatement(sql);
			stmt.setString(1, vo.getPrimaryKey());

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
		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "delete", new Object[] {vo});
	}

	public void update(ProductVersionVO productVersion) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "update", new Object[] {productVersion});
		// The row is matched on getPrimaryKey, like delete.
		String sql = "update sm_product_version set productcode = ?, version = ?, note = ? where cProductID = ?";

		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);

			if (productVersion.getProductcode() == null)
				stmt.setNull(1, Types.CHAR);
			else
				stmt.setString(1, productVersion.getProductcode());

			if (productVersion.getVersion() == null)
				stmt.setNull(2, Types.CHAR);
			else
				stmt.setString(2, productVersion.getVersion());

			if (productVersion.getNote() == null)
				stmt.setNull(3, Types.CHAR);
			else
				stmt.setString(3, productVersion.getNote());

			// Bound last because cProductID is the fourth placeholder, after the three columns
			// being set.
			stmt.setString(4, productVersion.getPrimaryKey());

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
		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "update", new Object[] {productVersion});
	}

	/**
	 * A null pk_corp drops the where clause and returns every row; otherwise the corp is bound as
	 * the only parameter.
	 */
	public ProductVersionVO[] queryAll(String pk_corp) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "queryAll", new Object[] {pk_corp});
		String sql = "";
		if (pk_corp != null) {
			sql = "select cProductID, productcode, version, note from sm_product_version where pk_corp = ?";
		} else {
			sql = "select cProductID, productcode, version, note from sm_product_version";
		} 

		ProductVersionVO[] productVersions = null;
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			if (pk_corp != null) {
				stmt.setString(1, pk_corp);
			} 
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				ProductVersionVO productVersion = new ProductVersionVO();
				String strString;
				strString = rs.getString(1);
				productVersion.setCProductID(strString == null ? null : strString.trim());

				strString = rs.getString(2);
				productVersion.setProductcode(strString == null ? null : strString.trim());
				strString = rs.getString(3);
				productVersion.setVersion(strString == null ? null : strString.trim());
				strString = rs.getString(4);
				productVersion.setNote(strString == null ? null : strString.trim());

				v.addElement(productVersion);
			} 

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

		// With no rows this is a zero-length array rather than null; queryByVO and
		// queryByProductcode end the same way.
		productVersions = new ProductVersionVO[v.size()];
		if (v.size() > 0)
			v.copyInto(productVersions);

		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "queryAll", new Object[] {pk_corp});
		return productVersions;
	}

	/**
	 * Builds a where clause only from the non-null fields of the condition VO. All are joined by
	 * "and" when andor is true and by "or" when false, and the same fields are bound in the same
	 * order. andor must not be null, since it is unboxed first.
	 */
	public ProductVersionVO[] queryByVO(ProductVersionVO condProductVersionVO, Boolean andor) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "queryByVO", new Object[] {condProductVersionVO, andor});

		boolean isAnd = andor.booleanValue();
		String strSql = "select cProductID, productcode, version, note from sm_product_version";
		String strConditionNames = "";
		// Both connectors are four characters long ("and " and "or  " with two spaces), which the
		// substring below relies on.
		String strAndOr = "and ";
		if (!isAnd) {
			strAndOr = "or  ";
		} 
		
		if (condProductVersionVO.getProductcode() != null) {
			strConditionNames += (strAndOr + "productcode=? ");
		} 
		if (condProductVersionVO.getVersion() != null) {
			strConditionNames += (strAndOr + "version=? ");
		} 
		if (condProductVersionVO.getNote() != null) {
			strConditionNames += (strAndOr + "note=? ");
		} 

		if (strConditionNames.length() > 0) {
			// Dropping the first three characters removes the leading connector except its space,
			// and dropping the last removes the trailing space. E.g. productcode and version set
			// with and: "and productcode=? and version=? " becomes " productcode=? and version=?".
			strConditionNames = strConditionNames.substring(3, strConditionNames.length() - 1);
			strSql = strSql + " where " + strConditionNames;

			// index advances only for fields that added a placeholder, so the binding order
			// matches the clause order built above.
			int index = 0;
			ProductVersionVO[] productVersions = null;
			Vector v = new Vector();
			Connection con = null;
			PreparedStatement stmt = null;
			try {
				con = getConnection();

				stmt = con.prepareStatement(strSql);
				if (condProductVersionVO.getProductcode() != null) {
					stmt.setString(++index, condProductVersionVO.getProductcode());
				} 
				if (condProductVersionVO.getVersion() != null) {
					stmt.setString(++index, condProductVersionVO.getVersion());
				} 
				if (condProductVersionVO.getNote() != null) {
					stmt.setString(++index, condProductVersionVO.getNote());
				} 
				ResultSet rs = stmt.executeQuery();

				while (rs.next()) {
					ProductVersionVO productVersion = new ProductVersionVO();
					String strString;
					strString = rs.getString(1);
					productVersion.setCProductID(strString == null ? null : strString.trim());

					strString = rs.getString(2);
					productVersion.setProductcode(strString == null ? null : strString.trim());
					strString = rs.getString(3);
					productVersion.setVersion(strString == null ? null : strString.trim());
					strString = rs.getString(4);
					productVersion.setNote(strString == null ? null : strString.trim());

					v.addElement(productVersion);
				} 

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

			productVersions = new ProductVersionVO[v.size()];
			if (v.size() > 0)
				v.copyInto(productVersions);

			afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "queryByVO", new Object[] {condProductVersionVO, andor});
			return productVersions;
		} else {
			// With every condition field null, this returns all rows through queryAll.
			ProductVersionVO[] productVersions = queryAll(null);
			afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "queryByVO", new Object[] {condProductVersionVO, andor});
			return productVersions;
		} 
	}

	/**
	 * Replaces the customization version record with the given version.
	 */
	public void insertKHHVersionInfo(String version) throws java.sql.SQLException {
		// The key, product code and note are fixed values, so every call targets the same single
		// row and only the version varies.
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "insertKHHVersionInfo", new Object[] {version});
		String key = "0001khhversionrecord";
		String productcode = "10";
		String note = "客户化";
		String deleteSql = "delete from sm_product_version where cProductID = '0001khhversionrecord'";
		String insertSql = "insert into sm_product_version(cProductID, productcode, version, note) values(?, ?, ?, ?)";

		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();

			// Deleting first lets the insert reuse the fixed key; the key is written into the
			// delete text but bound as a parameter in the insert.
			stmt = con.prepareStatement(deleteSql);
			stmt.executeUpdate();
			// The delete statement is closed here because stmt is reassigned next, and the finally
			// block closes only the last statement.
			if (stmt != null)
				stmt.close();


			stmt = con.prepareStatement(insertSql);
			stmt.setString(1, key);
			stmt.setString(2, productcode);
			if (version == null)
				stmt.setNull(3, Types.CHAR);
			else
				stmt.setString(3, version);
			stmt.setString(4, note);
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
		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "insertKHHVersionInfo", new Object[] {version});
	}

	/**
	 * Works like queryAll but filters on productcode; a null code drops the filter and returns
	 * every row.
	 */
	public ProductVersionVO[] queryByProductcode(String productCode) throws java.sql.SQLException {
		beforeCallMethod("nc.bs.sm.install.ProductVersionDMO", "queryByProductcode", new Object[] {productCode});
		String sql = "";
		if (productCode != null) {
			sql = "select cProductID, productcode, version, note from sm_product_version where productcode = ?";
		} else {
			sql = "select cProductID, productcode, version, note from sm_product_version";
		} 

		ProductVersionVO[] productVersions = null;
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			if (productCode != null) {
				stmt.setString(1, productCode);
			} 
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				ProductVersionVO productVersion = new ProductVersionVO();
				String strString;
				strString = rs.getString(1);
				productVersion.setCProductID(strString == null ? null : strString.trim());

				strString = rs.getString(2);
				productVersion.setProductcode(strString == null ? null : strString.trim());
				strString = rs.getString(3);
				productVersion.setVersion(strString == null ? null : strString.trim());
				strString = rs.getString(4);
				productVersion.setNote(strString == null ? null : strString.trim());

				v.addElement(productVersion);
			} 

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

		productVersions = new ProductVersionVO[v.size()];
		if (v.size() > 0)
			v.copyInto(productVersions);

		afterCallMethod("nc.bs.sm.install.ProductVersionDMO", "queryByProductcode", new Object[] {productCode});
		return productVersions;
	}
}
