/*
 * Reads and writes the sm_createcorp table, which records per company and function code the
 * account year and month a module was enabled and the year and month last settled, using plain
 * JDBC statements on connections from the inherited data-manage base. Each write (insert,
 * insertArray, update, both deletes, updateSettledPeriod) closes its statement and connection in
 * finally and then calls fireCache so the cache layer learns the table changed. Most methods wrap
 * their work in beforeCallMethod and afterCallMethod, and afterCallMethod is not reached when an
 * exception escapes. Product lookups join sm_codetocode to map a product id (pk_codetocode) to
 * function codes. upgradeNewMoudle instead copies a parent module's rows through BaseDAO and the
 * located query service.
 */
package nc.bs.sm.createcorp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.bd.cache.CacheProxy;
import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.itf.uap.IUAPQueryBS;
import nc.itf.uap.sf.ICreateCorpUpgrade;
import nc.jdbc.framework.crossdb.CrossDBConnection;
import nc.vo.pub.BusinessException;
import nc.vo.sm.createcorp.CreatecorpVO;

/**
 * 此实现是走ADO层来访问功能套件信息
 *
 */
public class CreatecorpADO extends DataManageObject implements ICreateCorpUpgrade {

    /**
     * Created lazily by getBaseDAO on first use and then reused by this instance; only
     * upgradeNewMoudle needs it.
     */
    BaseDAO baseDAO = null; 

    /**
     * Builds the BaseDAO only when the field is still null, so repeated upgrades share one
     * instance.
     */
    private BaseDAO getBaseDAO(){
        if(baseDAO == null)
            baseDAO = new BaseDAO();
        return baseDAO;
    }
    
	/**
	 * <p>
	 * 使用默认数据源的构造函数。
	 * <p>
	 *
	 * @throws NamingException,SystemException
	 */
	public CreatecorpADO()throws NamingException,SystemException  {

	}

	/**
	 * <p>
	 * 使用指定数据源的构造函数。
	 * <p>
	 * @param dbName 用户的数据源
	 * @throws NamingException
     * @throws SystemException
	 */
	public CreatecorpADO(String dbName)throws NamingException,SystemException {
		// The data source name goes to the inherited base, which supplies the connections that
		// getConnection returns in every JDBC method below.
		super(dbName);
	}

	/**
	 *<p>
	 * 为功能模块设置公司的启用信息，一次插入一条记录。
	 *<p>
	 *
	 * @param createcorp
	 * @return String 新记录的主键
	 * @throws SQLException
	 */
	public String insert(CreatecorpVO createcorp) throws SQLException , SystemException {
		// The label and the argument array passed here are the same ones passed to afterCallMethod
		// at the end; keep the two calls in step when editing.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "insert", new Object[]{createcorp});
		String sql = "insert into sm_createcorp(pk_createcorp, pk_corp, funccode, accountyear, accountmonth, settledyear, settledmonth) " +
			"values(?, ?, ?, ?, ?, ?, ?)";

		String key = null;
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			// The key is generated before the connection is opened and is returned to the caller,
			// so the new row's pk_createcorp is known without reading it back.
			key = getOID();
			con = getConnection();
			stmt = con.prepareStatement(sql);

			stmt.setString(1, key);
			// Each nullable field is bound with setNull as CHAR rather than setString(null), so a
			// missing VO value is stored as SQL NULL; the same pattern repeats for parameters 3 to
			// 7.
			if(createcorp.getPk_corp() == null)
				stmt.setNull(2, Types.CHAR);
			else
				stmt.setString(2, createcorp.getPk_corp());

			if(createcorp.getFunccode() == null)
				stmt.setNull(3, Types.CHAR);
			else
				stmt.setString(3, createcorp.getFunccode());

			if(createcorp.getAccountyear() == null)
				stmt.setNull(4, Types.CHAR);
			else
				stmt.setString(4, createcorp.getAccountyear());

			if(createcorp.getAccountmonth() == null)
				stmt.setNull(5, Types.CHAR);
			else
				stmt.setString(5, createcorp.getAccountmonth());

			if(createcorp.getSettledyear() == null)
				stmt.setNull(6, Types.CHAR);
			else
				stmt.setString(6, createcorp.getSettledyear());

			if(createcorp.getSettledmonth() == null)
				stmt.setNull(7, Types.CHAR);
			else
				stmt.setString(7, createcorp.getSettledmonth());


			// Any SQLException from the insert leaves through the finally block, so fireCache and
			// afterCallMethod run only after a successful write.
			stmt.executeUpdate();
		} finally {
			// Close failures are swallowed so that a close error never hides the original
			// exception or the returned key; the statement is closed before its connection.
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

        //增加缓存支持
        fireCache();
        
        afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "insert", new Object[]{createcorp});
		return key;
	}

	/**
	 *<p>
	 * 为功能模块设置公司的启用信息，一次插入多条记录。
	 *<p>
	 *
     * @param createcorps CreatecorpVO[]
	 * @return String[] 新记录的主键
	 * @throws SQLException
	 */
	public String[] insertArray(CreatecorpVO[] createcorps) throws SQLException , SystemException {
		
		// A null array throws NullPointerException at createcorps.length below, after this call
		// has already run.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "insertArray", new Object[]{createcorps});
		
		String sql = "insert into sm_createcorp(pk_createcorp, pk_corp, funccode, accountyear, accountmonth, settledyear, settledmonth) " +
			"values(?, ?, ?, ?, ?, ?, ?)";

		String[] keys = null;
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			// One key is fetched per VO up front, so keys[i] pairs with createcorps[i]; an empty
			// array makes the loop run zero times and returns an empty key array.
			keys = getOIDs(createcorps.length);
			con = getConnection();
			stmt = con.prepareStatement(sql);

			// One prepared statement is reused for every row and each row executes separately, so
			// a failure midway leaves earlier rows inserted unless the surrounding transaction
			// rolls them back.
			for (int i = 0; i < createcorps.length; i++) {

				stmt.setString(1, keys[i]);

				if(createcorps[i].getPk_corp() == null)
					stmt.setNull(2, Types.CHAR);
				else
					stmt.setString(2, createcorps[i].getPk_corp());

				if(createcorps[i].getFunccode() == null)
					stmt.setNull(3, Types.CHAR);
				else
					stmt.setString(3, createcorps[i].getFunccode());

				if(createcorps[i].getAccountyear() == null)
					stmt.setNull(4, Types.CHAR);
				else
					stmt.setString(4, createcorps[i].getAccountyear());

				if(createcorps[i].getAccountmonth() == null)
					stmt.setNull(5, Types.CHAR);
				else
					stmt.setString(5, createcorps[i].getAccountmonth());

				if(createcorps[i].getSettledyear() == null)
					stmt.setNull(6, Types.CHAR);
				else
					stmt.setString(6, createcorps[i].getSettledyear());

				if(createcorps[i].getSettledmonth() == null)
					stmt.setNull(7, Types.CHAR);
				else
					stmt.setString(7, createcorps[i].getSettledmonth());

				// Runs once per element; the parameters set on this pass are overwritten on the
				// next pass.
				stmt.executeUpdate();
			}
		} finally {
			try {
				if (stmt != null) stmt.close();
			} catch (Exception e) {
			}
			try {
				if (con != null) con.close();
			} catch (Exception e) {
			}
		}

        //增加缓存支持
        fireCache();
        
        afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "insertArray", new Object[]{createcorps});
		return keys;
	}

	/**
	 * 按主键删除一条记录
	 *<p>
	 *
	 * @param vo CreatecorpVO
	 * @throws SQLException
	 */
	public void delete(CreatecorpVO vo) throws SQLException {
		// Deletes by the VO's primary key only; the other VO fields are ignored.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "delete", new Object[]{vo});
		String sql = "delete from sm_createcorp where pk_createcorp = ?";
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);

			// getPrimaryKey supplies the pk_createcorp value; a key that matches no row deletes
			// nothing and raises no error.
			stmt.setString(1, vo.getPrimaryKey());

			stmt.executeUpdate();
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}
		
        // Invalidation fires even when zero rows were deleted, because the update count is not
        // checked.
        fireCache();
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "delete", new Object[]{vo});
	}

	/**
	 * 按主键更新一条记录
	 *<p>
	 *
	 * @param createcorp CreatecorpVO
	 * @throws SQLException
	 */
	public void update(CreatecorpVO createcorp) throws SQLException {
		// Every column except the key is rewritten from the VO, so a null field on the VO clears
		// that column in the database.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "update", new Object[]{createcorp});
		String sql = "update sm_createcorp set pk_corp = ?, funccode = ?, " +
				"accountyear = ?, accountmonth = ?, settledyear = ?, settledmonth = ? where pk_createcorp = ?";

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);

			if(createcorp.getPk_corp() == null)
				stmt.setNull(1, Types.CHAR);
			else
				stmt.setString(1, createcorp.getPk_corp());

			if(createcorp.getFunccode() == null)
				stmt.setNull(2, Types.CHAR);
			else
				stmt.setString(2, createcorp.getFunccode());

			if(createcorp.getAccountyear() == null)
				stmt.setNull(3, Types.CHAR);
			else
				stmt.setString(3, createcorp.getAccountyear());

			if(createcorp.getAccountmonth() == null)
				stmt.setNull(4, Types.CHAR);
			else
				stmt.setString(4, createcorp.getAccountmonth());

			if(createcorp.getSettledyear() == null)
				stmt.setNull(5, Types.CHAR);
			else
				stmt.setString(5, createcorp.getSettledyear());

			if(createcorp.getSettledmonth() == null)
				stmt.setNull(6, Types.CHAR);
			else
				stmt.setString(6, createcorp.getSettledmonth());


			// The key binds last because the WHERE placeholder is the seventh marker in the SQL
			// text.
			stmt.setString(7, createcorp.getPrimaryKey());

			stmt.executeUpdate();
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

        //增加缓存支持
        fireCache();
        
        afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "update", new Object[]{createcorp});
	}

	/**
	 * <p>
	 * 查询公司安装的功能模块，pkcorp为null时查询所有公司。
	 * <p>
	 *
	 * @param pkcorp String 公司主键
	 * @return CreatecorpVO[] 返回的VO数组中corpname为null，funcname有值。
	 * @throws SQLException
	 */
	public CreatecorpVO[] queryAll(String pkcorp) throws SQLException {
		// The returned VOs carry the function name from sm_funcregister; rows whose funccode has
		// no entry there are dropped by the inner join.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryAll", new Object[]{pkcorp});
		String sql = "";
		// Two SQL texts are used so the corp filter and its placeholder exist only when pkcorp is
		// given; a null pkcorp lists every company, ordered by funccode.
		if(pkcorp != null) {
			sql = "select pk_createcorp, t1.pk_corp, t1.funccode, accountyear, accountmonth, settledyear, settledmonth, t2.fun_name " +
			"from sm_createcorp t1, sm_funcregister t2 where t1.pk_corp = ? and t1.funccode = t2.fun_code order by funccode";
		} else {
			sql = "select pk_createcorp, t1.pk_corp, t1.funccode, accountyear, accountmonth, settledyear, settledmonth, t2.fun_name " +
			"from sm_createcorp t1, sm_funcregister t2 where t1.funccode = t2.fun_code order by funccode";
		}

		CreatecorpVO[] createcorps = null;
		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			//根据查询条件从数据库中查询出符合条件的码表行
			con = getConnection();
			stmt = con.prepareStatement(sql);

			if(pkcorp != null) {
				// Binding only happens in the filtered branch, because the unfiltered SQL has no
				// placeholder.
				stmt.setString(1, pkcorp);
			}

			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				CreatecorpVO createcorp = new CreatecorpVO();

				String pk_createcorp = rs.getString(1);
				// Values are trimmed because CHAR columns may come back padded with spaces; null
				// columns stay null.
				createcorp.setPk_createcorp(pk_createcorp == null ? null : pk_createcorp.trim());

				String pk_corp = rs.getString(2);
				createcorp.setPk_corp(pk_corp == null ? null : pk_corp.trim());

				String funccode = rs.getString(3);
				createcorp.setFunccode(funccode == null ? null : funccode.trim());

				String accountyear = rs.getString(4);
				createcorp.setAccountyear(accountyear == null ? null : accountyear.trim());

				String accountmonth = rs.getString(5);
				createcorp.setAccountmonth(accountmonth == null ? null : accountmonth.trim());

				String settledyear = rs.getString(6);
				createcorp.setSettledyear(settledyear == null ? null : settledyear.trim());

				String settledmonth = rs.getString(7);
				createcorp.setSettledmonth(settledmonth == null ? null : settledmonth.trim());

                // Column 8 is t2.fun_name from the join, stored as the VO's function name.
                String funName = rs.getString(8);
                createcorp.setFuncname(funName == null ? null : funName.trim());

				v.addElement(createcorp);
			}
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

		//根据查询到的一个一个的VO来造出VO数组
		createcorps = new CreatecorpVO[v.size()];
		// An empty result yields a zero-length array, never null.
		if (v.size() > 0) v.copyInto(createcorps);
		
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryAll", new Object[]{pkcorp});
		return createcorps;
	}


	/**
	 * 删除指定公司的所有记录
	 *<p>
	 *
	 * @param pk_corp String
	 * @throws SQLException
	 */
	public void delete(String pk_corp) throws SQLException {
		// Removes every row of the given company in one statement, regardless of function code.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "delete", new Object[]{pk_corp});
		String sql = "delete from sm_createcorp where pk_corp = ?";
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);

			// With a null pk_corp the comparison "pk_corp = NULL" matches no row in standard SQL,
			// so nothing is deleted.
			stmt.setString(1, pk_corp);

			stmt.executeUpdate();
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}
		
        fireCache();
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "delete", new Object[]{pk_corp});
	}



	/**
	 *<p>
	 * 判断pkCorp和prodID对应的功能模块是否可用
	 * <p>
	 *
	 * @param pkCorp
	 * @param prodID
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean isEnabled(String pkCorp, String prodID) throws SQLException {

		// Only row existence matters, so the query selects the constant 1 and stops at the first
		// row.
		String sql = "select 1 from sm_createcorp as t1, sm_codetocode as t2 " +
			"where t1.pk_corp = ? and t2.pk_codetocode = ? and t1.funccode = t2.funccode";

		Connection con = null;
		PreparedStatement stmt = null;

		// Returns false without opening a connection when pkCorp is longer than 4 characters or
		// prodID is longer than 10 characters; null values skip these checks and are bound as-is.
		if(pkCorp != null && pkCorp.length() > 4)
			return false;

		if(prodID != null && prodID.length() > 10)
			return false;


		try {
			//根据查询条件从数据库中查询出符合条件的码表行
			con = getConnection();
			stmt = con.prepareStatement(sql);

			stmt.setString(1, pkCorp);
			stmt.setString(2, prodID);

			ResultSet rs = stmt.executeQuery();
			// True as soon as one joined row exists for the company and product.
			if(rs.next())
				return true;
			else
				return false;
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}
	}



	/**
	 *<p>
	 * 查询安装了指定产品的公司，没有时返回null。
	 *<p>
	 *
	 * @param prodID
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] queryCorpByFunc(String prodID) throws SQLException {
		// Returns null rather than an empty array when no company has the product, so callers must
		// null-check.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryCorpByFunc", new Object[]{prodID});

		// The join maps the product id to its function codes; a company with several matching
		// function codes appears once per match, since there is no DISTINCT.
		String sql = "select pk_corp from sm_createcorp as t1, sm_codetocode as t2 " +
			"where t2.pk_codetocode = ? and t1.funccode = t2.funccode";

		String[] pkCorps = null;
		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			//根据查询条件从数据库中查询出符合条件的码表行
			con = getConnection();
			stmt = con.prepareStatement(sql);

			stmt.setString(1, prodID);

			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String pk_corp = rs.getString(1);
				v.addElement(pk_corp);
			}
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

		// The array is only built when rows were found, keeping the null result for the empty
		// case.
		if(v.size()>0) {
			pkCorps = new String[v.size()];
			v.copyInto(pkCorps);
		}
		
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryCorpByFunc", new Object[]{prodID});
		return pkCorps;
	}


	/**
	 *<p>
	 * 返回指定公司的已安装的功能模块
	 * <p>
	 *
	 * @param pkcorp
	 * @return CreatecorpVO[]
	 * @throws SQLException
	 */
	public CreatecorpVO[] queryCorpFunc(String pkcorp) throws SQLException {
		// Unlike queryAll, no join is made here, so the function name is left unset on the
		// returned VOs.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryCorpFunc", new Object[]{pkcorp});

		// Rows come back in database order because the SQL has no ORDER BY.
		String sql = "select pk_createcorp, pk_corp, funccode, accountyear, accountmonth, settledyear, settledmonth from sm_createcorp where pk_corp = ?";
		CreatecorpVO[] createcorps = null;
		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			//根据查询条件从数据库中查询出符合条件的码表行
			con = getConnection();
			stmt = con.prepareStatement(sql);

			stmt.setString(1, pkcorp);

			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				CreatecorpVO createcorp = new CreatecorpVO();

				String pk_createcorp = rs.getString(1);
				createcorp.setPk_createcorp(pk_createcorp == null ? null : pk_createcorp.trim());

				String pk_corp = rs.getString(2);
				createcorp.setPk_corp(pk_corp == null ? null : pk_corp.trim());

				String funccode = rs.getString(3);
				createcorp.setFunccode(funccode == null ? null : funccode.trim());

				String accountyear = rs.getString(4);
				createcorp.setAccountyear(accountyear == null ? null : accountyear.trim());

				String accountmonth = rs.getString(5);
				createcorp.setAccountmonth(accountmonth == null ? null : accountmonth.trim());

				String settledyear = rs.getString(6);
				createcorp.setSettledyear(settledyear == null ? null : settledyear.trim());

				String settledmonth = rs.getString(7);
				createcorp.setSettledmonth(settledmonth == null ? null : settledmonth.trim());

				v.addElement(createcorp);
			}
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

		//根据查询到的一个一个的VO来造出VO数组
		createcorps = new CreatecorpVO[v.size()];
		// No rows gives an empty array, not null.
		if (v.size() > 0) v.copyInto(createcorps);
		
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryCorpFunc", new Object[]{pkcorp});
		return createcorps;
	}

	/**
	 *<p>
	 * 返回指定帐套的指定功能模块的启用期间,假设对于一个帐套和一个模块只能有一个启用期间。
     *<p>
     * <b>考虑到数据库中年和月可能为空，为空时返回空串。</b>
     * 有多条记录时返回最后一条，并记录警告。
     * <p>
	 *
	 * @param pkcorp String
	 * @param prodID String
	 * @return String[] index 0 accountyear, index 1 accountmonth, index 2 ts；无记录时为null
	 * @throws SQLException
	 */
	public String[] queryEnabledPeriod(String pkcorp, String prodID) throws SQLException {
		// Returns {accountyear, accountmonth, ts}, each trimmed or an empty string when NULL, or
		// null when no row matches.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryEnabledPeriod", new Object[]{pkcorp, prodID});

        String sql = "select accountyear, accountmonth, settledyear, settledmonth, t1.ts, t1.dr " +
        	"from sm_createcorp as t1, sm_codetocode as t2 " +
        	"where t1.pk_corp = ? and t2.pk_codetocode = ? and t1.funccode = t2.funccode";

        String[] yearmonths = null;

		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;

		try {

			con = getConnection();
			stmt = con.prepareStatement(sql);

			stmt.setString(1, pkcorp);
			stmt.setString(2, prodID);

			// Declared outside the loop, so each row overwrites the previous values.
			String accountyear = null, accountmonth = null, ts = null;

			ResultSet rs = stmt.executeQuery();
			// A fresh three-element array is built for each row and replaces yearmonths, so with
			// several rows the last one read is returned and only the row count in v is used, to
			// log a warning when it exceeds one.
			while (rs.next()) {
				accountyear = rs.getString(1);
				accountmonth = rs.getString(2);
                rs.getString(3);
                rs.getString(4);
				ts = rs.getString(5);
                rs.getString(6);
                // Defaults are empty strings, so a NULL year, month or ts becomes "" rather than
                // null; for example a row with year "2019", NULL month and some ts gives {"2019",
                // "", ts}.
                yearmonths = new String[]{"", "", ""};
				if(accountyear != null)
					yearmonths[0] = accountyear.trim(); //本帐套本模块的启用期间
				if(accountmonth != null)
					yearmonths[1] = accountmonth.trim();
				if(ts != null)
					yearmonths[2] = ts.trim();
				v.addElement(yearmonths);
			}
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

		//对于一个帐套一个模块只能有一个启用期间
		if(v.size() > 1)
			Logger.warn("对于一个公司和一个功能模块只有一个启用期间！！！");

		// With zero rows yearmonths is still null here, which callers must handle.
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryEnabledPeriod", new Object[]{pkcorp, prodID});
		return yearmonths;
	}

	/**
	 *<p>
	 * 返回指定帐套的启用的功能模块
     *
     * <p>
     * 当pkcorp为"0001"时，从sm_product_version中查询已安装的产品；
     * 否则从sm_createcorp中查询该公司启用的模块。
	 *
	 * @param pkcorp
	 * @param prodID 如果prodID为null，则返回pkcorp下所有安装了的模块
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] queryProductEnabled(String pkcorp, String[] prodID) throws SQLException {
		// pkcorp must not be null, because equals is called on it below.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryProductEnabled", new Object[]{pkcorp, prodID});

		// A null product list is treated as empty, which drops the IN filter and returns every
		// product id found.
		if(prodID == null)
			prodID = new String[]{};

		boolean isGroup = false;
		// "0001" selects the group branch, which reads installed products from sm_product_version
		// and binds no company parameter.
		if(pkcorp.equals("0001"))
			isGroup = true;

		String sql = "";
		// The left outer join keeps rows with no sm_codetocode match, so with no product filter
		// such rows add null entries to the result; with a filter the IN condition removes them.
		if(isGroup) {
			sql = "select t2.pk_codetocode from sm_product_version as t1 " +
			"left outer join sm_codetocode as t2 on t1.productcode = t2.funccode ";
			
			if(prodID.length > 0) {
				sql = sql + " where t2.pk_codetocode in (";
			}
		} else {
			sql = "select t2.pk_codetocode from sm_createcorp as t1 " +
			"left outer join sm_codetocode as t2 on t1.funccode = t2.funccode " +
				"where t1.pk_corp = ? ";
			
			if(prodID.length > 0) {
				sql = sql + " and t2.pk_codetocode in (";
			}
		}

		// Appends one placeholder per product id and closes the parenthesis after the last; for
		// three ids the SQL ends with "in (?,?,?)". The loop runs zero times for an empty list, so
		// no parenthesis is opened or closed.
		for(int i = 0; i < prodID.length; i++) {
			sql = sql + "?";
			if(i != prodID.length-1) {
				sql = sql + ",";
			} else {
				sql = sql + ")";
			}
		}

		String[] prod = null;

		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			//根据查询条件从数据库中查询出符合条件的码表行
			con = getConnection();
			stmt = con.prepareStatement(sql);

			// The company placeholder is first in the non-group SQL, so product ids start at index
			// 2 there and at index 1 in the group branch.
			if(!isGroup)
				stmt.setString(1, pkcorp);

			// For two ids in the non-group case, ids bind to indexes 2 and 3; in the group case to
			// 1 and 2.
			for (int i = 0; i < prodID.length; i++)
                //如果是集团，则没有pk_corp参数
				stmt.setString(isGroup ? i+1:i+2, prodID[i]);

			ResultSet rs = stmt.executeQuery();
			String pk_codetocode = "";
			while (rs.next())
			{
				pk_codetocode = rs.getString(1);
				v.addElement(pk_codetocode);
			}
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

		// An empty result gives a zero-length array, never null.
		prod = new String[v.size()];
		v.toArray(prod);

		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryProductEnabled", new Object[]{pkcorp, prodID});
		return prod;
	}

	/**
	 *<p>
	 * 返回指定帐套的指定功能模块的结帐期间
	 * <p>
	 *
	 * @param pkcorp String
	 * @param prodID String
	 * @return String[] index 0 settledyear, index 1 settledmonth；无记录时为null
	 * @throws SQLException
	 */
	public String[] querySettledPeriod(String pkcorp, String prodID) throws SQLException {
		// Same joined query as queryEnabledPeriod, but the settled year and month are read instead
		// of the enabled period.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "querySettledPeriod", new Object[]{pkcorp, prodID});
        String sql = "select accountyear, accountmonth, settledyear, settledmonth, t1.ts, t1.dr " +
            "from sm_createcorp as t1, sm_codetocode as t2 " +
            "where t1.pk_corp = ? and t2.pk_codetocode = ? and t1.funccode = t2.funccode";

        String[] yearmonths = null;

		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;

		try {

			con = getConnection();
			stmt = con.prepareStatement(sql);

			stmt.setString(1, pkcorp);
			stmt.setString(2, prodID);

			String settledyear = null, settledmonth = null;

			ResultSet rs = stmt.executeQuery();

			// Each row replaces yearmonths, so the last row read is returned; zero rows leave it
			// null.
			while (rs.next()) {
                rs.getString(1);
                rs.getString(2);
				settledyear = rs.getString(3);
				settledmonth = rs.getString(4);
                rs.getString(5);
                rs.getString(6);

                // Empty-string defaults mean a NULL settled year or month is returned as "" rather
                // than null.
                yearmonths = new String[]{"", ""};

				if(settledyear != null)
					yearmonths[0] = settledyear.trim(); //帐套的结帐期间
				if(settledmonth != null)
					yearmonths[1] = settledmonth.trim();
				v.addElement(yearmonths);
			}
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

		//对于一个帐套一个模块只能有一个结帐期间
        if(v.size() > 1)
            Logger.warn("对于一个公司和一个功能模块只有一个结帐期间！！！");
		
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "querySettledPeriod", new Object[]{pkcorp, prodID});
		// Returns {settledyear, settledmonth} of the last matching row, or null when nothing
		// matched.
		return yearmonths;
	}

	
	/**
	 *<p>
	 * 返回在当前期间为指定帐套安装的功能模块
	 * <p>
	 *
	 * @param loginYear	当前处在的年
	 * @param loginMonth	当前处在的月。
     *          loginYear 和 loginMonth联合起来查询  数据库中配置的年月期间。取得帐套安装的功能模块
     * @param pkcorp 公司代码，如果为null，则获取所有公司中使用的功能模块
     * @return CreatecorpVO[]
	 * @throws SQLException
	 */
	public CreatecorpVO[] queryWithDate(String loginYear, String loginMonth, String pkcorp) throws SQLException {
		// Keeps rows whose enabled period is at or before loginYear/loginMonth: an earlier account
		// year qualifies outright, and the same year qualifies when accountmonth is not after
		// loginMonth. The comparisons are done by the database on the column values as stored.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryWithDate", new Object[]{loginYear, loginMonth, pkcorp});
		String sql = "";
		// With a company the OR is wrapped in parentheses so the pk_corp filter applies to both
		// alternatives; without a company there is no AND to group.
		if(pkcorp != null) {
			sql = "select pk_createcorp, pk_corp, funccode, accountyear, accountmonth, settledyear, settledmonth " +
			"from sm_createcorp where pk_corp = ? and (? > accountyear or (? = accountyear and ? >= accountmonth)) " +
			"order by funccode" ;
		} else {
			sql = "select pk_createcorp, pk_corp, funccode, accountyear, accountmonth, settledyear, settledmonth " +
			"from sm_createcorp where ? > accountyear or (? = accountyear and ? >= accountmonth) " +
			"order by funccode" ;
		}

		CreatecorpVO[] createcorps = null;
		Vector v = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			//根据查询条件从数据库中查询出符合条件的码表行
			con = getConnection();
			stmt = con.prepareStatement(sql);

			// The running index lets the same three period bindings follow the optional company
			// parameter; with pkcorp they land on 2 to 4, without it on 1 to 3.
			int index = 1;
			if(pkcorp != null) {
				stmt.setString(index++, pkcorp);
			}
			// loginYear is bound twice because the SQL compares it once with ">" and once with
			// "=".
			stmt.setString(index++, loginYear);
			stmt.setString(index++, loginYear);
			stmt.setString(index++, loginMonth);

			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				CreatecorpVO createcorp = new CreatecorpVO();

				String pk_createcorp = rs.getString(1);
				createcorp.setPk_createcorp(pk_createcorp == null ? null : pk_createcorp.trim());

				String pk_corp = rs.getString(2);
				createcorp.setPk_corp(pk_corp == null ? null : pk_corp.trim());

				String funccode = rs.getString(3);
				createcorp.setFunccode(funccode == null ? null : funccode.trim());

				String accountyear = rs.getString(4);
				createcorp.setAccountyear(accountyear == null ? null : accountyear.trim());

				String accountmonth = rs.getString(5);
				createcorp.setAccountmonth(accountmonth == null ? null : accountmonth.trim());

				String settledyear = rs.getString(6);
				createcorp.setSettledyear(settledyear == null ? null : settledyear.trim());

				String settledmonth = rs.getString(7);
				createcorp.setSettledmonth(settledmonth == null ? null : settledmonth.trim());

				v.addElement(createcorp);
			}
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

		//根据查询到的一个一个的VO来造出VO数组
		createcorps = new CreatecorpVO[v.size()];
		if (v.size() > 0) v.copyInto(createcorps);
		
		afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "queryWithDate", new Object[]{loginYear, loginMonth, pkcorp});
		return createcorps;
	}
	
	
	/**
	 * 更新指定公司指定产品的结帐期间
	 *<p>
	 *
	 * @param pkCorp String
	 * @param prodID String
	 * @param settledYear String
	 * @param settledMonth String
	 * @throws SQLException
	 */
	public void updateSettledPeriod(String pkCorp, String prodID, String settledYear, String settledMonth)throws SQLException  {
		// Affects every row of the company whose funccode maps to the product id, which may be
		// more than one row.
		beforeCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "updateSettledPeriod", new Object[]{pkCorp, prodID, settledYear, settledMonth});
		// The subquery resolves the product id to its function codes, so no join is needed in the
		// UPDATE.
		String sql = "update sm_createcorp set settledyear = ?, settledmonth = ? " +
		"where pk_corp = ? and funccode in (select funccode from sm_codetocode where pk_codetocode = ?)";

		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);

			// Null settled values are stored as SQL NULL, clearing the settled period.
			if(settledYear == null)
				stmt.setNull(1, Types.CHAR);
			else
				stmt.setString(1, settledYear);

			if(settledMonth == null)
				stmt.setNull(2, Types.CHAR);
			else
				stmt.setString(2, settledMonth);


			// Company and product bind after the two SET values, matching their order in the SQL.
			stmt.setString(3, pkCorp);
			stmt.setString(4, prodID);

			stmt.executeUpdate();
		} finally {
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (con != null) con.close(); } catch (Exception e) {}
		}

        //增加缓存支持
        fireCache();
        
        afterCallMethod("nc.bs.sm.createcorp.CreatecorpDMO", "updateSettledPeriod", new Object[]{pkCorp, prodID, settledYear, settledMonth});
	}
	
	/**
	 * <b>返回公司公共模块，即被所有指定公司采用的模块</b>
	 * <p>
	 * 
	 * @param sCorpArr 公司数组
	 */
    public String[] queryCommModule(String[] sCorpArr) throws SQLException{
        // Returns null, without querying, when the array is null or empty.
        int    iCorpLen = sCorpArr == null ? 0 : sCorpArr.length;
        //如果没有传入公司或公司数组为空时
        if ( iCorpLen == 0 ){
            return null;
        }
        ArrayList al = new ArrayList();

        Connection con = null;
        PreparedStatement stmt = null;

        try {

            // The SQL translator is switched off for this connection when it is a cross-database
            // connection; the connection is closed in finally.
            con = getConnection();
            //跨库处理
            if (con instanceof CrossDBConnection)
              ((CrossDBConnection)con).enableSQLTranslator(false);
            
             StringBuffer sb = new StringBuffer();
             sb.append("select distinct funccode from sm_createcorp where pk_corp in(");
             sb.append("?");
             for ( int i=1; i<sCorpArr.length; i++){
                 sb.append(",?");
             }
             // A function code qualifies when its row count across the listed companies reaches
             // the number of companies; for companies A, B and C a code needs three rows, one per
             // company, to be returned.
             sb.append(") group by funccode having count(*)>=");
             sb.append(iCorpLen);
             stmt = con.prepareStatement(sb.toString());
             // Placeholders are bound in array order, matching the "?" markers built above.
             for ( int i=0; i<sCorpArr.length; i++){
                 stmt.setString(i + 1, sCorpArr[i]);
             }
             ResultSet rs = stmt.executeQuery();
             while (rs.next()) {
                 al.add(rs.getString(1));
             }
        } finally {
            try { if (stmt != null) stmt.close(); } catch (Exception e) {}
            try { if (con != null) con.close(); } catch (Exception e) {}
        }
        // No qualifying code gives null rather than an empty array.
        if (al.size() > 0 ){
            return (String[])al.toArray(new String[0]);
        }

        return null;        
    }
    
    //功能模块号定义中，新模块号为上级模块号后加两位，
    //所以funccode去掉后两位就是上级模块的编号，
    //将上级模块的公司启用信息复制新增到新的模块中
    public void upgradeNewMoudle(String funccode)
        throws BusinessException {

        // A null code or one shorter than 3 characters after trimming has no parent to copy from,
        // so the method logs and returns without writing.
        if (funccode == null || funccode.trim().length() < 3) {
            Logger.debug("新建公司账新模块升级："+ "升级模块为"+funccode+ ",无上级模块，无法升级。");
            return;
        }

        // The parent code is the child with its last two characters removed; for example "100801"
        // gives parent "1008".
        String parent = funccode.substring(0,funccode.length() -2);


            //先查询上级模块以前的信息，用来插入到新的模块中
            String wherePart = " funccode = '" + parent.replace("'", "''") + "' ";

            // Single quotes in the parent code are doubled above so the value stays inside one SQL
            // string literal in this clause.
            CreatecorpVO[] vos = queryVOByWherePart(wherePart);

            //得到了vos以原来的形式进行插入新纪录
            if (vos != null) {
                // Each copy keeps the parent row's company and periods but takes the child's
                // funccode, and its pk_createcorp is cleared so the copy does not carry the parent
                // row's key.
                for (int i = 0; i < vos.length; i++) {
                    vos[i].setFunccode(funccode); //改模块号
                    vos[i].setPk_createcorp(null);
                }
                // A BusinessException from the batch insert is logged and swallowed, so running
                // the upgrade again does not fail the caller; exceptions from the query above
                // still propagate.
                try{ //处理重复升级的情况，重复插入时会抛异常，记录后忽略。
                    getBaseDAO().insertVOArray(vos);
                }catch(BusinessException e){
                    Logger.error("新建公司账升级插入失败："+ "升级模块为"+funccode
                                 +",可能是重复升级，数据库中已经有了记录。没有关系",e);
                }

                Logger.debug("新建公司账新模块升级："+ "升级模块为"+funccode+ ",模块升级完成。");
            }
    }

    /**
     * Returns null for a null or blank clause, and also when no row matches, never an empty array.
     */
    private CreatecorpVO[] queryVOByWherePart(String wherePart) throws BusinessException {
        CreatecorpVO[] vos = null;
        // Guards against an empty clause, which would otherwise query the table without a
        // condition.
        if (wherePart == null || wherePart.trim().length() == 0)
            return null;

        // retrieveByClause receives only the condition, so wherePart is a where clause, not a full
        // statement.
        Collection clt = getQueryBS().retrieveByClause(CreatecorpVO.class, wherePart);

        // The collection from the query service is copied into a typed array only when it has
        // rows.
        if (clt.size() > 0) {
            vos = new CreatecorpVO[clt.size()];
            clt.toArray(vos);
        }
        return vos;
    }

    /**
     * Looks the query service up by its interface name on every call; nothing is cached.
     */
    private IUAPQueryBS getQueryBS(){

        return (IUAPQueryBS) NCLocator.getInstance().lookup(IUAPQueryBS.class.getName());
    }

    /**
     * The table name is passed with a null second argument on each write.
     */
    private void fireCache() {
        // Tells the cache layer that sm_createcorp changed. It is called after successful writes
        // in insert, insertArray, update, both deletes and updateSettledPeriod.
        CacheProxy.fireDataUpdated("sm_createcorp", null);
    }
}
