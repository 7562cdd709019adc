/*
 * Reads and writes rows of the sm_busi_navigation table over JDBC. Each method takes a connection
 * from the inherited getConnection, binds parameters into a prepared statement, and closes the
 * statement and connection in a finally block. Most public methods are bracketed by
 * beforeCallMethod and afterCallMethod, which receive the class name, method name and arguments.
 * Besides single-row and array CRUD, deleteCasade removes a flow with its nodes and navigation
 * rows unless another flow references it. queryByLogin assembles a flat navigation list for a
 * login: it keeps the flows the user has function power over, climbs to referencing parent flows
 * via getParentFlow, and then adds shared directories and the user's own custom items.
 */
package nc.bs.sm.flowdesktop;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Log;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.itf.uap.rbac.function.IFuncPower;
import nc.itf.uap.sf.IFuncRegisterQueryService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.flowdesktop.BusiNavigationVO;
import nc.vo.sm.flowdesktop.ResponseEvent;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.power.UserPowerQueryVO;

/**
 * getConnection, getOID, getOIDs, beforeCallMethod and afterCallMethod are not defined here and
 * come from DataManageObject.
 */
public class BusiNavigationDMO extends DataManageObject {
	public BusiNavigationDMO() throws NamingException, SystemException {
		super();
	}

	/**
	 * 使用指定数据源构造
	 * 
	 * @param dbName
	 *            java.lang.String
	 */
	public BusiNavigationDMO(String dbName)	throws NamingException, SystemException {
		super(dbName);
	}

	/**
	 * BusiNavigationVO findByPrimaryKey(String key) 由主键返回一个对象
	 * 
	 * @param key
	 *            java.lang.String
	 * @return nc.vo.sm.flowdesktop.BusiNavigationVO
	 * @exception java.sql.SQLException
	 */
	public BusiNavigationVO findByPrimaryKey(String key) throws SQLException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO",
				"findByPrimaryKey", new Object[] { key });

		// Only the six non-key columns are read; the key is handed to the VO constructor instead
		// of being read back, and iscustom and ordercode are left unset on the result.
		String sql = "select userid, pk_corp, parentpk, name, type, "
				+ "pk_busiworkflow" + " from "
				+ "sm_busi_navigation" + " where "
				+ "pk_businavigation" + " = ?";

		BusiNavigationVO busiNavigation = null;
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, key);

			ResultSet rs = stmt.executeQuery();

			// Only the first matching row is used; when no row matches, the method returns null
			// rather than an empty VO.
			if (rs.next()) {
				busiNavigation = new BusiNavigationVO(key);
				String userid = rs.getString(1);
				// Each string column is trimmed, and a NULL column stays null on the VO.
				busiNavigation.setUserid((userid == null) ? null : userid.trim());
				String pk_corp = rs.getString(2);
				busiNavigation.setPk_corp((pk_corp == null) ? null : pk_corp.trim());
				String parentpk = rs.getString(3);
				busiNavigation.setParentpk((parentpk == null) ? null : parentpk.trim());
				String name = rs.getString(4);
				busiNavigation.setName((name == null) ? null : name.trim());
				// The cast requires the driver to return the type column as an Integer; a NULL
				// column comes back as null and is stored as null.
				Integer type = (Integer) rs.getObject(5);
				busiNavigation.setType((type == null) ? null : type);
				String pk_busiworkflow = rs.getString(6);
				busiNavigation.setPk_busiworkflow((pk_busiworkflow == null) ? null : pk_busiworkflow.trim());
			}
		} finally {
			// Exceptions from closing are swallowed so that the connection close still runs and
			// any SQLException from the query is the one that propagates.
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

		// Reached only when no exception escaped the try block, so a failed query never triggers
		// the after-hook.
		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO",
				"findByPrimaryKey", new Object[] { key });

		return busiNavigation;
	}

	/**
	 * String insert(BusiNavigationVO busiNavigation) 增加一个到数据库
	 * 
	 * @param busiNavigation
	 *            nc.vo.sm.flowdesktop.BusiNavigationVO
	 * @return java.lang.String
	 * @exception java.sql.SQLException
	 */
	public String insert(BusiNavigationVO busiNavigation) throws SQLException,
			SystemException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "insert",
				new Object[] { busiNavigation });

		// All nine columns are written, including iscustom and ordercode, which findByPrimaryKey
		// does not read.
		String sql = "insert into "  + "sm_busi_navigation("
				+ "pk_businavigation, " + "userid, " + "pk_corp, "
				+ "parentpk, " + "name, " + "type, " + "pk_busiworkflow, "
				+ "iscustom," + "ordercode) "
				+ "values(?, ?, ?, ?, ?, ?, ?, ?,?)";

		String key = null;
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			key = getOID();
			// 有产品标识时，主键以产品标识开头
			String sProductID=busiNavigation.getProductID();
			// When a product ID is set, it overwrites the same number of leading characters of the
			// OID, so the key length is unchanged. For example, product ID "AB" with OID
			// "1234567890" gives "AB34567890". The OID must be at least as long as the product ID,
			// or substring throws.
			if(sProductID!=null&&sProductID.trim().length()>0){
				key=sProductID+key.substring(sProductID.length());
			}
			con = getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, key);

			// A null property is bound with setNull so that the column receives SQL NULL; the CHAR
			// and INTEGER type codes match the setString and setInt calls on the other branch.
			if (busiNavigation.getUserid() == null) {
				stmt.setNull(2, java.sql.Types.CHAR);
			} else {
				stmt.setString(2, busiNavigation.getUserid());
			}

			if (busiNavigation.getPk_corp() == null) {
				stmt.setNull(3, java.sql.Types.CHAR);
			} else {
				stmt.setString(3, busiNavigation.getPk_corp());
			}

			if (busiNavigation.getParentpk() == null) {
				stmt.setNull(4, java.sql.Types.CHAR);
			} else {
				stmt.setString(4, busiNavigation.getParentpk());
			}

			if (busiNavigation.getName() == null) {
				stmt.setNull(5, java.sql.Types.CHAR);
			} else {
				stmt.setString(5, busiNavigation.getName());
			}

			if (busiNavigation.getType() == null) {
				stmt.setNull(6, java.sql.Types.INTEGER);
			} else {
				stmt.setInt(6, busiNavigation.getType().intValue());
			}

			if (busiNavigation.getPk_busiworkflow() == null) {
				stmt.setNull(7, java.sql.Types.CHAR);
			} else {
				stmt.setString(7, busiNavigation.getPk_busiworkflow());
			}
			if (busiNavigation.getIscustom() == null) {
				stmt.setNull(8, java.sql.Types.CHAR);
			} else {
				stmt.setString(8, busiNavigation.getIscustom());
			}
			// ordercode has no null branch and is always bound through setInt.
			stmt.setInt(9,busiNavigation.getOrdercode());
			stmt.executeUpdate();

		} finally {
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

		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "insert",
				new Object[] { busiNavigation });

		// The new key reaches the caller only through this return value; nothing here stores it on
		// busiNavigation.
		return key;
	}

	/**
	 * String[] insertArray(nc.vo.sm.flowdesktop.BusiNavigationVO[] busiNavigations) 批量插入数据
	 * 
	 * @param busiNavigations
	 *            nc.vo.sm.flowdesktop.BusiNavigationVO[]
	 * @return java.lang.String[]
	 * @exception java.sql.SQLException
	 */
	public String[] insertArray(BusiNavigationVO[] busiNavigations)
			throws SQLException, SystemException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO",
				"insertArray", new Object[] { busiNavigations });

		// Only eight columns are inserted. Unlike insert, ordercode is not written and no
		// product-ID prefix is applied to the keys.
		String sql = "insert into "  + "sm_busi_navigation("
				+ "pk_businavigation, " + "userid, " + "pk_corp, "
				+ "parentpk, " + "name, " + "type, " + "pk_busiworkflow, "
				+ "iscustom) " + "values(?, ?, ?, ?, ?, ?, ?, ?)";

		String[] keys = null;
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			// One OID is fetched per element, and keys[i] pairs with busiNavigations[i], so the
			// returned array follows the input order.
			keys = getOIDs(busiNavigations.length);
			con = getConnection();
			stmt = con.prepareStatement(sql);

			// The one prepared statement is reused for every row, and all eight parameters are
			// rebound on each pass, which is why null values still need an explicit setNull. Each
			// row runs its own executeUpdate.
			for (int i = 0; i < busiNavigations.length; i++) {
				stmt.setString(1, keys[i]);

				if (busiNavigations[i].getUserid() == null) {
					stmt.setNull(2, java.sql.Types.CHAR);
				} else {
					stmt.setString(2, busiNavigations[i].getUserid());
				}

				if (busiNavigations[i].getPk_corp() == null) {
					stmt.setNull(3, java.sql.Types.CHAR);
				} else {
					stmt.setString(3, busiNavigations[i].getPk_corp());
				}

				if (busiNavigations[i].getParentpk() == null) {
					stmt.setNull(4, java.sql.Types.CHAR);
				} else {
					stmt.setString(4, busiNavigations[i].getParentpk());
				}

				if (busiNavigations[i].getName() == null) {
					stmt.setNull(5, java.sql.Types.CHAR);
				} else {
					stmt.setString(5, busiNavigations[i].getName());
				}

				if (busiNavigations[i].getType() == null) {
					stmt.setNull(6, java.sql.Types.INTEGER);
				} else {
					stmt.setInt(6, busiNavigations[i].getType().intValue());
				}

				if (busiNavigations[i].getPk_busiworkflow() == null) {
					stmt.setNull(7, java.sql.Types.CHAR);
				} else {
					stmt.setString(7, busiNavigations[i].getPk_busiworkflow());
				}

				if (busiNavigations[i].getIscustom() == null) {
					stmt.setNull(8, java.sql.Types.CHAR);
				} else {
					stmt.setString(8, busiNavigations[i].getIscustom());
				}

				stmt.executeUpdate();
			}
		} finally {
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

		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO",
				"insertArray", new Object[] { busiNavigations });

		return keys;
	}

	/**
	 * void delete(BusiNavigationVO vo) 删除一个对象
	 * 
	 * @param vo
	 *            nc.vo.sm.flowdesktop.BusiNavigationVO
	 * @exception java.sql.SQLException
	 */
	public void delete(BusiNavigationVO vo) throws SQLException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "delete",
				new Object[] { vo });

		String sql = null;
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			sql = "delete from " + "sm_busi_navigation" + " where "
					+ "pk_businavigation" + " = ?";
			stmt = con.prepareStatement(sql);
			// Only the VO's primary key is used; its other properties are ignored.
			stmt.setString(1, vo.getPrimaryKey());
			stmt.executeUpdate();
		} finally {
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

		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "delete",
				new Object[] { vo });
	}

	/**
	 * void update(BusiNavigationVO busiNavigation) 更新数据
	 * 
	 * @param busiNavigation
	 *            nc.vo.sm.flowdesktop.BusiNavigationVO
	 * @exception java.sql.SQLException
	 */
	public void update(BusiNavigationVO busiNavigation) throws SQLException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "update",
				new Object[] { busiNavigation });

		// Seven columns are rewritten in full, so a null property clears the stored value.
		// ordercode is left untouched here; adjustOrder is the method that changes it.
		String sql = "update "  + "sm_busi_navigation"
				+ " set " + "userid" + " = ?, " + "pk_corp" + " = ?, "
				+ "parentpk" + " = ?, " + "name" + " = ?, " + "type"
				+ " = ?, " + "pk_busiworkflow" + " = ?, " + "iscustom" + " = ?"
				+ " where " + "pk_businavigation" + " = ?";

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);

			if (busiNavigation.getUserid() == null) {
				stmt.setNull(1, java.sql.Types.CHAR);
			} else {
				stmt.setString(1, busiNavigation.getUserid());
			}

			if (busiNavigation.getPk_corp() == null) {
				stmt.setNull(2, java.sql.Types.CHAR);
			} else {
				stmt.setString(2, busiNavigation.getPk_corp());
			}

			if (busiNavigation.getParentpk() == null) {
				stmt.setNull(3, java.sql.Types.CHAR);
			} else {
				stmt.setString(3, busiNavigation.getParentpk());
			}

			if (busiNavigation.getName() == null) {
				stmt.setNull(4, java.sql.Types.CHAR);
			} else {
				stmt.setString(4, busiNavigation.getName());
			}

			if (busiNavigation.getType() == null) {
				stmt.setNull(5, java.sql.Types.INTEGER);
			} else {
				stmt.setInt(5, busiNavigation.getType().intValue());
			}

			if (busiNavigation.getPk_busiworkflow() == null) {
				stmt.setNull(6, java.sql.Types.CHAR);
			} else {
				stmt.setString(6, busiNavigation.getPk_busiworkflow());
			}

			if (busiNavigation.getIscustom() == null) {
				stmt.setNull(7, java.sql.Types.CHAR);
			} else {
				stmt.setString(7, busiNavigation.getIscustom());
			}

			// The key fills the eighth placeholder, the one in the WHERE clause, after the seven
			// SET values.
			stmt.setString(8, busiNavigation.getPrimaryKey());

			stmt.executeUpdate();

		} finally {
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

		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "update",
				new Object[] { busiNavigation });
	}

	/**
	 * BusiNavigationVO[] queryAll() 返回表所有数据数据
	 * 
	 * @return nc.vo.sm.flowdesktop.BusiNavigationVO[]
	 * @exception java.sql.SQLException
	 */
	public BusiNavigationVO[] queryAll() throws SQLException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "queryAll",
				new Object[] {});

		// ordercode is not selected and there is no ORDER BY, so rows come back in database order
		// with ordercode left at the VO's default.
		String sql = "select pk_businavigation, userid, pk_corp, parentpk, name, type, pk_busiworkflow, iscustom"
				+ " from " + "sm_busi_navigation";

		BusiNavigationVO[] busiNavigations = null;
		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {

				BusiNavigationVO busiNavigation = new BusiNavigationVO();

				String pk_businavigation = rs.getString(1);
				busiNavigation.setPk_businavigation((pk_businavigation == null) ? null
						: pk_businavigation.trim());
				String userid = rs.getString(2);
				busiNavigation.setUserid((userid == null) ? null : userid.trim());
				String pkcorp = rs.getString(3);
				busiNavigation.setPk_corp((pkcorp == null) ? null : pkcorp.trim());
				String parentpk = rs.getString(4);
				busiNavigation.setParentpk((parentpk == null) ? null : parentpk.trim());
				String name = rs.getString(5);
				busiNavigation.setName((name == null) ? null : name.trim());
				Integer type = (Integer) rs.getObject(6);
				busiNavigation.setType((type == null) ? null : type);
				String pk_busiworkflow = rs.getString(7);
				busiNavigation.setPk_busiworkflow((pk_busiworkflow == null) ? null
						: pk_busiworkflow.trim());
				String iscustom = rs.getString(8);
				busiNavigation.setIscustom((iscustom == null) ? null : iscustom.trim());

				v.addElement(busiNavigation);
			}
		} finally {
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

		// An empty table yields a zero-length array, never null.
		busiNavigations = new BusiNavigationVO[v.size()];
		if (v.size() > 0) {
			v.copyInto(busiNavigations);
		}

		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "queryAll",
				new Object[] {});

		return busiNavigations;
	}

	/**
	 * BusiNavigationVO[] queryByVO(BusiNavigationVO condBusiNavigationVO, Boolean
	 * isAnd) 根据条件查询，返回对象数组
	 * 
	 * @param condBusiNavigationVO
	 *            nc.vo.sm.flowdesktop.BusiNavigationVO
	 * @param isAnd
	 *            java.lang.Boolean:条件间的逻辑结合关系
	 * @return nc.vo.sm.flowdesktop.BusiNavigationVO[]
	 * @exception java.sql.SQLException
	 */
	public BusiNavigationVO[] queryByVO(BusiNavigationVO condBusiNavigationVO,
			Boolean isAnd) throws SQLException {
		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "queryByVO",
				new Object[] { condBusiNavigationVO, isAnd });

		String strSql = "select pk_businavigation, userid, pk_corp, parentpk, "
				+ "name, type, pk_busiworkflow,iscustom,ordercode" + " from " + "sm_busi_navigation";

		// 生成where条件
		String strConditionNames = "";
		String strAndOr = "and ";
		// isAnd must be non-null, or booleanValue throws. "or  " is padded to four characters like
		// "and ", so the fixed substring(3) below strips either joiner.
		if (!isAnd.booleanValue())
			strAndOr = "or  ";

		// 逐个分析设值的条件属性
		if (condBusiNavigationVO.getUserid() != null) {
			strConditionNames += strAndOr + "userid=? ";
		}
		if (condBusiNavigationVO.getPk_corp() != null) {
			strConditionNames += strAndOr + "pk_corp=? ";
		}
		if (condBusiNavigationVO.getParentpk() != null) {
			strConditionNames += strAndOr + "parentpk=? ";
		}
		if (condBusiNavigationVO.getName() != null) {
			strConditionNames += strAndOr + "name=? ";
		}
		if (condBusiNavigationVO.getType() != null) {
			strConditionNames += strAndOr + "type=? ";
		}
		if (condBusiNavigationVO.getPk_busiworkflow() != null) {
			strConditionNames += strAndOr + "pk_busiworkflow=? ";
		}
		if (condBusiNavigationVO.getIscustom() != null) {
			strConditionNames += strAndOr + "iscustom=? ";
		}

		// 如果有条件，调整语句
		if (strConditionNames.length() > 0) {
			// This drops the first three characters of the leading joiner and the trailing space.
			// For example, with userid and name set and isAnd true, "and userid=? and name=? "
			// becomes " userid=? and name=?"; with isAnd false, "or  userid=? or  name=? " becomes
			// " userid=? or  name=?".
			strConditionNames = strConditionNames.substring(3,
					(strConditionNames.length() - 1));
			// Only the filtered path sorts by ordercode.
			strSql += " where " + strConditionNames+" order by ordercode";
		} else {
			// When no property is set, the method returns queryAll's unordered rows. The
			// before-hook has already run for queryByVO, but queryByVO's after-hook is skipped and
			// queryAll's hooks run instead.
			return queryAll();
		}

		int index = 0;
		BusiNavigationVO[] busiNavigations = null;
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(strSql);

			// index counts placeholders from 1 and must advance in the same order in which the
			// conditions were appended above; reordering either block would bind values to the
			// wrong columns.
			if (condBusiNavigationVO.getUserid() != null) {
				index++;
				stmt.setString(index, condBusiNavigationVO.getUserid());
			}

			if (condBusiNavigationVO.getPk_corp() != null) {
				index++;
				stmt.setString(index, condBusiNavigationVO.getPk_corp());
			}

			if (condBusiNavigationVO.getParentpk() != null) {
				index++;
				stmt.setString(index, condBusiNavigationVO.getParentpk());
			}

			if (condBusiNavigationVO.getName() != null) {
				index++;
				stmt.setString(index, condBusiNavigationVO.getName());
			}

			if (condBusiNavigationVO.getType() != null) {
				index++;
				stmt.setInt(index, condBusiNavigationVO.getType().intValue());
			}

			if (condBusiNavigationVO.getPk_busiworkflow() != null) {
				index++;
				stmt.setString(index, condBusiNavigationVO.getPk_busiworkflow());
			}

			if (condBusiNavigationVO.getIscustom() != null) {
				index++;
				stmt.setString(index, condBusiNavigationVO.getIscustom());
			}

			ResultSet rs = stmt.executeQuery();

			// Only columns 1 to 8 are copied to the VO, so ordercode, although selected, stays at
			// its default on the results.
			while (rs.next()) {

				BusiNavigationVO busiNavigation = new BusiNavigationVO();

				// sm_busi_navigation
				String pk_businavigation = rs.getString(1);
				busiNavigation
						.setPk_businavigation((pk_businavigation == null) ? null
								: pk_businavigation.trim());
				String userid = rs.getString(2);
				busiNavigation.setUserid((userid == null) ? null : userid.trim());
				String pk_corp = rs.getString(3);
				busiNavigation.setPk_corp((pk_corp == null) ? null : pk_corp.trim());
				String parentpk = rs.getString(4);
				busiNavigation.setParentpk((parentpk == null) ? null : parentpk.trim());
				String name = rs.getString(5);
				busiNavigation.setName((name == null) ? null : name.trim());
				Integer type = (Integer) rs.getObject(6);
				busiNavigation.setType((type == null) ? null : type);
				String pk_busiworkflow = rs.getString(7);
				busiNavigation.setPk_busiworkflow((pk_busiworkflow == null) ? null
						: pk_busiworkflow.trim());
				String iscustom = rs.getString(8);
				busiNavigation.setIscustom((iscustom == null) ? null : iscustom.trim());

				v.addElement(busiNavigation);
			}
		} finally {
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

		busiNavigations = new BusiNavigationVO[v.size()];

		if (v.size() > 0) {
			v.copyInto(busiNavigations);
		}

		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO", "queryByVO",
				new Object[] { condBusiNavigationVO, isAnd });

		return busiNavigations;
	}

	public ResponseEvent deleteCasade(String sBizFlowKey) throws SQLException {
		// repcode is left unset when the deletion runs and becomes "1" when the flow is referenced
		// elsewhere; callers tell the outcome apart by this field.
		ResponseEvent resEvent = new ResponseEvent();

		beforeCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO",	"deleteCasade", new Object[]{sBizFlowKey});
		
		String sql = null;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			// Checks whether the flow key appears as a nodeid in any flow's node list, which means
			// it is used as a node of another flow.
			sql = "select 1 from sm_busiflow_nodes where nodeid=?";

			// 如果此流程已作为其他流程的节点被引用，不能删除
			stmt = con.prepareStatement(sql);
			stmt.setString(1, sBizFlowKey);
			ResultSet rs = stmt.executeQuery();
			// When a reference exists, nothing is deleted.
			if (rs.next()) {
				// 返回一个信息
				resEvent.setRepcode("1");
			} else {
				// 删除流程的节点、导航项和流程本身
				sql = "delete from " + "sm_busiflow_nodes" + " where "
					+ "pk_busiworkflow" + "=?";
				// Each statement is closed before the next one is prepared, so only the last
				// statement is left for the finally block to close.
				stmt.close();
				stmt = con.prepareStatement(sql);
				stmt.setString(1, sBizFlowKey);
				stmt.executeUpdate();
				sql = "delete from " + "sm_busi_navigation" + " where "
						+ "pk_busiworkflow" + "=?";
					stmt.close();
					stmt = con.prepareStatement(sql);
					stmt.setString(1, sBizFlowKey);
					stmt.executeUpdate();
				sql = "delete from " + "sm_busiworkflow" + " where "
					+ "pk_busiworkflow" + " = ?";
				stmt.close();
				stmt = con.prepareStatement(sql);
				stmt.setString(1, sBizFlowKey);
				stmt.executeUpdate();
			}
		} finally {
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
		afterCallMethod("nc.bs.sm.flowdesktop.BusiNavigationDMO",	"deleteCasade", new Object[]{sBizFlowKey});

		return resEvent;
	}

	/**
	 * 递归查找引用给定流程的父流程
	 * @param alNavi
	 * @param alFlow
	 * @param sFlowid
	 * @param con
	 * @throws SQLException
	 */
	private void getParentFlow(ArrayList alNavi,ArrayList alFlow,String sFlowid,Connection con) throws SQLException{
		// sFlowid is a ready-made list of quoted ids placed inside IN(...), such as 'a','b'. The
		// query finds navigation rows with iscustom '0' and type 2 whose flow contains any of
		// those flows as a type-2 node.
		String sql="select a.pk_businavigation,a.parentpk,name,a.pk_busiworkflow from sm_busi_navigation a,sm_busiflow_nodes b where b.type = 2 and b.nodeid in("
				+ sFlowid + ") and a.pk_busiworkflow=b.pk_busiworkflow and a.iscustom = '0' and a.type = 2";
		PreparedStatement stmt = con.prepareStatement(sql);
		ResultSet rs = stmt.executeQuery();
		// The parameter is reused to collect, for the next round, only the ids that are new in
		// this round.
		sFlowid = "";
		while(rs.next()){
			String pk_businavigation=rs.getString(1);
			String parentpk=rs.getString(2);
			String name=rs.getString(3);
			String pk_busiworkflow=rs.getString(4);
			// alFlow holds every flow already collected, including the starting flows. Each
			// flow is therefore added once, and a cycle of flows referencing each other still ends
			// the recursion.
			if(!alFlow.contains(pk_busiworkflow)){
				alFlow.add(pk_busiworkflow);
				// Each id is appended with a leading comma, which substring(1) later removes. For
				// example, new flows p and q give ",'p','q'", which is passed on as "'p','q'".
				sFlowid += ",'" + pk_busiworkflow + "'";
				BusiNavigationVO busiNavigation = new BusiNavigationVO();
				busiNavigation.setPk_businavigation(pk_businavigation);
				busiNavigation.setParentpk(parentpk);
				busiNavigation.setName(name);
				// The fixed type 2 and iscustom "0" repeat what the query's filter already
				// guarantees for these rows.
				busiNavigation.setType(new Integer(2));
				busiNavigation.setPk_busiworkflow(pk_busiworkflow);
				busiNavigation.setIscustom("0");
				alNavi.add(busiNavigation);
			}
		}
		stmt.close();
		// The recursion climbs one level of referencing flows per call and stops when a round adds
		// no new flow.
		if(!sFlowid.equals("")){
			getParentFlow(alNavi,alFlow,sFlowid.substring(1),con);
		}
	}
	
	/**
	 * 根据权限和用户的自定义工作流查询业务流程
	 * @param mapLogin
	 * @return
	 * @throws SQLException
	 * @throws BusinessException
	 */
	public BusiNavigationVO[] queryByLogin(HashMap mapLogin) throws SQLException, BusinessException {
		ArrayList alNavi = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();

			// userid and corpid are read here for the custom-item query; getUserPower reads
			// further keys from the same map.
			String sUserid = (String)mapLogin.get("userid");
			String sCorpid = (String)mapLogin.get("corpid");

			long lBegin=System.currentTimeMillis();
			//流程从属于最末级业务流程，需要整个层级关系
			String sql="select distinct a.nodeid,c.pk_businavigation,c.parentpk,c.name,c.pk_busiworkflow,ordercode "+
				" from sm_busiflow_nodes a,sm_busi_navigation c "+
				" where iscustom='0' and c.type=2 and a.type=1 and a.pk_busiworkflow=c.pk_busiworkflow order by ordercode"; 
			stmt = con.prepareStatement(sql);
			rs=stmt.executeQuery();//执行查询
			// Power data is fetched only when at least one row exists. The do-while then starts
			// with the row that rs.next() has already reached, so that row is not skipped.
			if(rs.next()){
				HashSet setPower = getUserPower( mapLogin);
				// getUserPower returns null for SUPER and SYS_ADM logins and whenever no functions
				// are found; in those cases no flow items are added, and only directories and
				// custom items are returned.
				if(setPower!=null&&setPower.size()>0){
					ArrayList alFlow = new ArrayList();
					String sFlowid="";
					//过滤重复的结点
					HashSet setFlow = new HashSet();
					do{
						//过滤，只取有权限的流程
						if (setPower.contains(rs.getObject(1))) {
							BusiNavigationVO busiNavigation = new BusiNavigationVO();
							String pk_businavigation=rs.getString(2);
							// HashSet.add returns false for a navigation key already seen, so a
							// flow with several permitted nodes is added only once.
							if(setFlow.add(pk_businavigation)){
								busiNavigation.setPk_businavigation(pk_businavigation);
								String parentpk=rs.getString(3);
								busiNavigation.setParentpk(parentpk);
								String name=rs.getString(4);
								busiNavigation.setName(name);
								busiNavigation.setType(new Integer(2));
								String pk_busiworkflow=rs.getString(5);
								busiNavigation.setPk_busiworkflow(pk_busiworkflow);
								// alFlow is passed on to getParentFlow, so these leaf flows are
								// not added a second time as parents.
								alFlow.add(pk_busiworkflow);
								sFlowid+=",'"+pk_busiworkflow+"'";
								busiNavigation.setIscustom("0");
								alNavi.add(busiNavigation);
							}
						}
					}while(rs.next());
					long lMid=System.currentTimeMillis();
					Log.getInstance(this.getClass()).debug("*******查找有权限的最末级流程id,时间为" + (lMid - lBegin));
					if(!sFlowid.equals("")){
						//递归查找父流程流程id(包含第一层)
						getParentFlow(alNavi,alFlow,sFlowid.substring(1),con);
						Log.getInstance(this.getClass()).debug("*******递归查找父流程id,时间为" + (System.currentTimeMillis() - lMid));
					}
				}
			}
			
			// The first statement is closed before the variable is reused; closing it also closes
			// its result set.
			stmt.close();

			// Shared directories (iscustom '0', type 1) are loaded together with this user's
			// custom items for this corp. They are appended after the flows and parent flows, and
			// the tree structure lives only in each item's parentpk.
			sql="select pk_businavigation,parentpk,name,type,pk_busiworkflow,iscustom,ordercode from "
				+ "sm_busi_navigation "
				+ " where (iscustom='0' and type=1) or (iscustom='1' and userid=? and pk_corp=?) order by ordercode";

			// 查询公共的目录和当前用户自定义的导航项
			stmt = con.prepareStatement(sql);
			stmt.setString(1, sUserid);
			stmt.setString(2, sCorpid);
			rs=stmt.executeQuery();	
			while(rs.next()){
				BusiNavigationVO busiNavigation = new BusiNavigationVO();
				String pk_businavigation=rs.getString(1);
				busiNavigation.setPk_businavigation(pk_businavigation);
				String parentpk=rs.getString(2);
				busiNavigation.setParentpk(parentpk);
				String name=rs.getString(3);
				busiNavigation.setName(name);
				Integer type=(Integer)rs.getObject(4);
				busiNavigation.setType(type);
				String pk_busiworkflow=rs.getString(5);
				busiNavigation.setPk_busiworkflow(pk_busiworkflow);
				String iscustom=rs.getString(6);
				busiNavigation.setIscustom(iscustom);
				// For custom rows, userid and pk_corp are not selected; they are copied from the
				// login values, which the WHERE clause has already matched.
				if("1".equals(iscustom)){
					busiNavigation.setUserid(sUserid);
					busiNavigation.setPk_corp(sCorpid);
				}
				alNavi.add(busiNavigation);
			}
			
		} finally {
			try {
	            if(stmt != null) stmt.close();
	        } catch (Exception ex) {
	        }
	        try {
	            if(con != null) con.close();
	        } catch (Exception ex) {
	        }
		}

		// No matching rows give a zero-length array, never null.
		BusiNavigationVO[] busiNavigations=new BusiNavigationVO[alNavi.size()];
        if(alNavi.size() > 0) {
        	alNavi.toArray(busiNavigations);
        }

		return busiNavigations;
	}
	private HashSet getUserPower(HashMap mapLogin) throws BusinessException{
		String sUserid = (String)mapLogin.get("userid");
		String sCorpid = (String)mapLogin.get("corpid");
		String sLoginType = (String)mapLogin.get("logintype");
        FuncRegisterVO[] voRet=null;
    	// For SUPER and SYS_ADM, voRet stays null, so the method returns null below.
    	if ("SUPER".equals(sLoginType) || "SYS_ADM".equals(sLoginType)) {
    		// 超级管理员和系统管理员不取功能权限
    	}else if ("ACC_ADM".equals(sLoginType)) {
        	// 账套管理员登录，取账套管理的功能节点
        	String sAdminType=(String)mapLogin.get("admintype");
        	// admintype must be a numeric string; null or non-numeric text makes parseInt throw
        	// NumberFormatException. A value of 0 takes the account-managed function list, and any
        	// other value queries the user's own function power for the corp.
        	if(Integer.parseInt(sAdminType) == 0){
        		IFuncRegisterQueryService funcRegQrySrv = (IFuncRegisterQueryService) NCLocator.getInstance()
        				.lookup(IFuncRegisterQueryService.class.getName());
        		voRet = funcRegQrySrv.queryAccountFunc();
        	}else{
        		UserPowerQueryVO voQuery=new UserPowerQueryVO();
            	voQuery.setUserPK(sUserid);
            	voQuery.setOrgTypeCode(3);
            	voQuery.setOrgPK(sCorpid);
            	voQuery.setCorpPK(sCorpid);
            	
				voRet = getFuncPowerSrv().getUserFuncPower(voQuery, false, false);
        	}
        }else{
        	// 业务功能登录
        	String sLoginYear = (String) mapLogin.get("accountyear");
			String sLoginMonth = (String) mapLogin.get("accountmonth");
			String sGlOrgbookPK = (String) mapLogin.get("glorgbook");

        	// All other login types use the functions available at corp login for the given
        	// accounting year, month and general-ledger orgbook.
        	voRet = getFuncPowerSrv().queryCorpLoginFunc(sLoginYear, sLoginMonth, sUserid, sCorpid, sGlOrgbookPK);
        }
    	// An empty or missing function list becomes null rather than an empty set, and
    	// queryByLogin checks for null before using the result.
    	if(voRet == null || voRet.length == 0) return null;
    	
    	HashSet<String> setPower = new HashSet<String>(voRet.length);
        for(int i = 0; i < voRet.length; i++){
        	// The set holds function primary keys, which queryByLogin compares with node ids.
        	setPower.add(voRet[i].getPrimaryKey());
        }
        return setPower;
	}
	/**
	 * Follows the same login-type branches as getUserPower but returns SQL text instead of a key
	 * set. It returns null for SUPER and SYS_ADM, one fixed join against sm_funcRegister when
	 * admintype is 0, and otherwise the statements built by getSqlByFunc.
	 */
	private String[] createPowerSql(HashMap mapLogin) throws SQLException, BusinessException {
        String sUserid = (String)mapLogin.get("userid");
		String sCorpid = (String)mapLogin.get("corpid");
		String sLoginType = (String)mapLogin.get("logintype");
        FuncRegisterVO[] voRet=null;
		String[] sql = null;
    	if ("SUPER".equals(sLoginType) || "SYS_ADM".equals(sLoginType)) {
    		// 超级管理员和系统管理员不生成权限SQL
    	}else if ("ACC_ADM".equals(sLoginType)) {
        	// 账套管理员登录，生成SQL用权限管理中「账套管理的功能节点」替代
        	String sAdminType=(String)mapLogin.get("admintype");
        	if(Integer.parseInt(sAdminType) == 0){
        		String sqlAcc = "select distinct c.pk_businavigation,c.parentpk,c.name,c.type,c.pk_busiworkflow "+
					"from sm_busiflow_nodes a,sm_funcRegister b,sm_busi_navigation c where " +
					"c.iscustom='0' and c.type=2 and a.pk_busiworkflow=c.pk_busiworkflow " +
					"and a.type=1 and a.nodeid=b.cFunID " +
					"and b.forbid_flag = 0 and b.fun_property in (0, 5) " +
					"and b.group_flag in (0, 1, 2, 3)";
        		sql = new String[] { sqlAcc };
        	}else{
        		UserPowerQueryVO voQuery=new UserPowerQueryVO();
            	voQuery.setUserPK(sUserid);
            	voQuery.setOrgTypeCode(3);
            	voQuery.setOrgPK(sCorpid);
            	voQuery.setCorpPK(sCorpid);
            	
				voRet = getFuncPowerSrv().getUserFuncPower(voQuery, false, false);
				sql=getSqlByFunc(voRet);
        	}
        }else{
        	// 业务功能登录
        	String sLoginYear = (String) mapLogin.get("accountyear");
			String sLoginMonth = (String) mapLogin.get("accountmonth");
			String sGlOrgbookPK = (String) mapLogin.get("glorgbook");

        	voRet = getFuncPowerSrv().queryCorpLoginFunc(sLoginYear, sLoginMonth, sUserid, sCorpid, sGlOrgbookPK);
        	sql = getSqlByFunc(voRet);
        }
    	return sql;
	}
	/**
	 * Splits the function keys into IN lists of at most 500. For example, 1200 functions give
	 * three statements with 500, 500 and 200 keys. Exactly 1000 give two statements, because 1000
	 * % 500 is 0 and the trailing statement, whose buffer would be empty, is skipped.
	 */
	private String[] getSqlByFunc(FuncRegisterVO[] voFunc){
		String[] sql=null;
		// Null or empty input returns null, not an empty array.
		if(voFunc == null || voFunc.length == 0) return sql;
        StringBuffer sbFuncWhere = new StringBuffer();
        ArrayList<String> alSql=new ArrayList<String>();
        // 每500个功能节点生成一条语句
        for(int i = 0; i < voFunc.length; i++){
        	// Each key is quoted and prefixed with a comma, and substring(1) removes the leading
        	// comma when the statement is built.
        	sbFuncWhere.append(",'"+voFunc[i].getPrimaryKey()+"'");
        	if((i+1)%500==0){
        		alSql.add("select distinct c.pk_businavigation,c.parentpk,c.name,c.type,c.pk_busiworkflow  "+
							"from sm_busiflow_nodes a,sm_busi_navigation c  where c.iscustom='0' and c.type=2 "+
							"and a.pk_busiworkflow=c.pk_busiworkflow "+
							" and a.type=1 and a.nodeid in("+sbFuncWhere.toString().substring(1)+")");
        		// The buffer restarts after each full group of 500, so no key appears in two
        		// statements.
        		sbFuncWhere = new StringBuffer();
        	}
        }
        if(voFunc.length%500>0)
        alSql.add("select distinct c.pk_businavigation,c.parentpk,c.name,c.type,c.pk_busiworkflow  "+
				"from sm_busiflow_nodes a,sm_busi_navigation c  where c.iscustom='0' and c.type=2 "+
				"and a.pk_busiworkflow=c.pk_busiworkflow "+
				" and a.type=1 and a.nodeid in("+sbFuncWhere.toString().substring(1)+")");
        
        sql= new String[alSql.size()];
        alSql.toArray(sql);
        return sql;
	}
    /**
     * Filled on the first call to getFuncPowerSrv and kept for the life of this DMO instance.
     */
    IFuncPower iPowerSrv=null;
	private IFuncPower getFuncPowerSrv() {
		if (iPowerSrv == null)
			iPowerSrv = (IFuncPower) NCLocator.getInstance().lookup(
					IFuncPower.class.getName());
		return iPowerSrv;
	}
	/**
	 * 调整业务流程的顺序
	 * @param busiNavigations
	 * @throws SQLException
	 */
	public void adjustOrder(BusiNavigationVO[] busiNavigations) throws SQLException{
		// For each VO, adjustOrder rewrites only ordercode and parentpk by primary key, so it can
		// move an item under a new parent as well as reorder it. It runs without the before and
		// after hooks.
		Connection con = null;
		PreparedStatement stmt=null;
		try {
			con = getConnection();
			String sql="update sm_busi_navigation set ordercode = ?,parentpk = ? where pk_businavigation = ?";
			stmt=con.prepareStatement(sql);
			// One prepared statement is reused, and all three parameters are rebound on every
			// pass. An empty array still opens and closes a connection without updating anything.
			for(int i=0;i<busiNavigations.length;i++){
				BusiNavigationVO busiNavigation=busiNavigations[i];
				stmt.setInt(1,busiNavigation.getOrdercode());
				// A null parentpk is stored as SQL NULL rather than being left unchanged.
				if (busiNavigation.getParentpk() == null) {
					stmt.setNull(2, java.sql.Types.CHAR);
				} else {
					stmt.setString(2, busiNavigation.getParentpk());
				}
				stmt.setString(3, busiNavigation.getPrimaryKey());
				stmt.executeUpdate();	
			}
			
		} finally {
			try {
	            if(stmt != null) stmt.close();
	        } catch (Exception ex) {
	        }
	        try {
	            if(con != null) con.close();
	        } catch (Exception ex) {
	        }
		}
	}
}
