package nc.bs.sm.funcreg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * Data access for the function registry: function and menu nodes in sm_funcregister, buttons in
 * sm_butnregister (parent_id holds the key of the node or button a button belongs to), node
 * parameters in sm_paramregister. A child's fun_code starts with its parent's, a button's with
 * its node's. Every method opens its own connection, closes it before returning, and is bracketed
 * by beforeCallMethod and afterCallMethod.
 */
public class FuncRegisterDMO extends DataManageObject {
	private static final String CLASS = "nc.bs.sm.funcreg.FuncRegisterDMO";

	/** The columns both tables have, in the order they are read and written. */
	private static final String COLUMNS = "cfunid, fun_code, fun_name, disp_code, class_name, fun_property, forbid_flag, fun_level, group_flag, system_flag, orgtypecode, isbuttonpower, isneedbuttonlog, ds_name, pk_corp";

	private static final String SELECT_FUNC = "select " + COLUMNS + " from sm_funcregister ";

	private static final String SELECT_BUTN = "select " + COLUMNS + ", parent_id from sm_butnregister ";

	/** Marks the display codes renamed by updateTopDispCode until removeTempPrefix. */
	private static final String TEMP_PREFIX = "~";

	public FuncRegisterDMO() throws NamingException, SystemException {
		super();
	}

	public FuncRegisterDMO(String dbName) throws NamingException, SystemException {
		super(dbName);
	}

	/** Whether a node or button other than the one with excludedKey (null: none) has the code. */
	public boolean isFunCodeUsed(String funCode, String excludedKey) throws SQLException {
		beforeCallMethod(CLASS, "isFunCodeUsed", new Object[] { funCode, excludedKey });
		List keys = queryColumn("select cfunid from sm_funcregister where fun_code = ? union all select cfunid from sm_butnregister where fun_code = ?", new Object[] { funCode, funCode });
		if (excludedKey != null)
			keys.removeAll(Collections.singleton(excludedKey));
		afterCallMethod(CLASS, "isFunCodeUsed", new Object[] { funCode, excludedKey });
		return keys.size() > 0;
	}

	public String insert(FuncRegisterVO funcRegister) throws SQLException {
		beforeCallMethod(CLASS, "insert", new Object[] { funcRegister });
		String key = getOID();
		insertRows("sm_funcregister", new FuncRegisterVO[] { funcRegister }, new String[] { key });
		afterCallMethod(CLASS, "insert", new Object[] { funcRegister });
		return key;
	}

	public String insert_butn(FuncRegisterVO funcRegister) throws SQLException {
		beforeCallMethod(CLASS, "insert_butn", new Object[] { funcRegister });
		String key = getOID();
		insertRows("sm_butnregister", new FuncRegisterVO[] { funcRegister }, new String[] { key });
		afterCallMethod(CLASS, "insert_butn", new Object[] { funcRegister });
		return key;
	}

	/** keys[i] is the key of funcRegisters[i]. */
	public String[] insert_butnArray(FuncRegisterVO[] funcRegisters) throws SQLException {
		beforeCallMethod(CLASS, "insert_butnArray", new Object[] { funcRegisters });
		String[] keys = getOIDs(funcRegisters.length);
		insertRows("sm_butnregister", funcRegisters, keys);
		afterCallMethod(CLASS, "insert_butnArray", new Object[] { funcRegisters });
		return keys;
	}

	public void delete(String key) throws SQLException {
		beforeCallMethod(CLASS, "delete", new Object[] { key });
		execute("delete from sm_funcregister where cfunid = ?", new Object[] { key });
		afterCallMethod(CLASS, "delete", new Object[] { key });
	}

	public void delete_butn(String key) throws SQLException {
		beforeCallMethod(CLASS, "delete_butn", new Object[] { key });
		execute("delete from sm_butnregister where cfunid = ?", new Object[] { key });
		afterCallMethod(CLASS, "delete_butn", new Object[] { key });
	}

	/** Sets every column of the node with the VO's key. */
	public void update(FuncRegisterVO funcRegister) throws SQLException {
		beforeCallMethod(CLASS, "update", new Object[] { funcRegister });
		updateRow("sm_funcregister", funcRegister);
		afterCallMethod(CLASS, "update", new Object[] { funcRegister });
	}

	/** Sets every column of the button with the VO's key. */
	public void update_butn(FuncRegisterVO funcRegister) throws SQLException {
		beforeCallMethod(CLASS, "update_butn", new Object[] { funcRegister });
		updateRow("sm_butnregister", funcRegister);
		afterCallMethod(CLASS, "update_butn", new Object[] { funcRegister });
	}

	/** Gives the org type of the VO to the buttons directly under it. */
	public void updateOrgType4AllSubButn(FuncRegisterVO funcRegister) throws SQLException {
		beforeCallMethod(CLASS, "updateOrgType4AllSubButn", new Object[] { funcRegister });
		execute("update sm_butnregister set orgtypecode = ? where parent_id = ?", new Object[] { funcRegister.getOrgTypeCode(), funcRegister.getPrimaryKey() });
		afterCallMethod(CLASS, "updateOrgType4AllSubButn", new Object[] { funcRegister });
	}

	/** The buttons directly under the node or button, by display code. */
	public FuncRegisterVO[] queryBtnsBelongToFunc(String funId) throws SQLException {
		beforeCallMethod(CLASS, "queryBtnsBelongToFunc", new Object[] { funId });
		FuncRegisterVO[] vos = query(SELECT_BUTN + "where parent_id = ? order by disp_code", new Object[] { funId });
		afterCallMethod(CLASS, "queryBtnsBelongToFunc", new Object[] { funId });
		return vos;
	}

	/** Forbids (or enables) the rows of table whose code starts with funcCode. */
	public void updateAllChildrenForbidden(String funcCode, String table, boolean forbid) throws SQLException {
		beforeCallMethod(CLASS, "updateAllChildrenForbidden", new Object[] { funcCode, table, Boolean.valueOf(forbid) });
		execute("update " + table + " set forbid_flag = ? where fun_code like ?", new Object[] { Integer.valueOf(forbid ? 1 : 0), funcCode + "%" });
		afterCallMethod(CLASS, "updateAllChildrenForbidden", new Object[] { funcCode, table, Boolean.valueOf(forbid) });
	}

	/** Enables the nodes above funcCode (codes of its first levelLen, 2 x levelLen, ... characters). */
	public void updateAllParentsEnabled(String funcCode, int levelLen) throws SQLException {
		beforeCallMethod(CLASS, "updateAllParentsEnabled", new Object[] { funcCode, Integer.valueOf(levelLen) });
		updateParents("forbid_flag = 0", funcCode, levelLen);
		afterCallMethod(CLASS, "updateAllParentsEnabled", new Object[] { funcCode, Integer.valueOf(levelLen) });
	}

	/** Makes the nodes above funcCode middle nodes (fun_property 1), as they now have a child. */
	public void updatePropTypeOfAllParents(String funcCode, int levelLen) throws SQLException {
		beforeCallMethod(CLASS, "updatePropTypeOfAllParents", new Object[] { funcCode, Integer.valueOf(levelLen) });
		updateParents("fun_property = 1", funcCode, levelLen);
		afterCallMethod(CLASS, "updatePropTypeOfAllParents", new Object[] { funcCode, Integer.valueOf(levelLen) });
	}

	/** dispCodes[i] becomes the display code of the node with funcCodes[i]. */
	public void updateDispCode(String[] funcCodes, String[] dispCodes) throws SQLException {
		beforeCallMethod(CLASS, "updateDispCode", new Object[] { funcCodes, dispCodes });
		for (int i = 0; i < funcCodes.length; i++)
			execute("update sm_funcregister set disp_code = ? where fun_code = ?", new Object[] { dispCodes[i], funcCodes[i] });
		afterCallMethod(CLASS, "updateDispCode", new Object[] { funcCodes, dispCodes });
	}

	/** The node with the key, or null. */
	public FuncRegisterVO findByPrimaryKey(String key) throws SQLException {
		beforeCallMethod(CLASS, "findByPrimaryKey", new Object[] { key });
		FuncRegisterVO[] vos = query(SELECT_FUNC + "where cfunid = ?", new Object[] { key });
		afterCallMethod(CLASS, "findByPrimaryKey", new Object[] { key });
		return vos.length == 0 ? null : vos[0];
	}

	public void updateDsn(String funcCode, String dsName) throws SQLException {
		beforeCallMethod(CLASS, "updateDsn", new Object[] { funcCode, dsName });
		execute("update sm_funcregister set ds_name = ? where fun_code = ?", new Object[] { dsName, funcCode });
		afterCallMethod(CLASS, "updateDsn", new Object[] { funcCode, dsName });
	}

	/**
	 * Gives the display codes that start with oldDispCode the start newDispCode, marked with the
	 * temporary prefix so that a later rename in the same run does not take them again.
	 */
	public void updateTopDispCode(String oldDispCode, String newDispCode) throws SQLException {
		beforeCallMethod(CLASS, "updateTopDispCode", new Object[] { oldDispCode, newDispCode });
		execute("update sm_funcregister set disp_code = concat(?, substring(disp_code, ?)) where disp_code like ?", new Object[] { TEMP_PREFIX + newDispCode, Integer.valueOf(oldDispCode.length() + 1), oldDispCode + "%" });
		afterCallMethod(CLASS, "updateTopDispCode", new Object[] { oldDispCode, newDispCode });
	}

	/** Takes the temporary prefix off the display codes renamed by updateTopDispCode. */
	public void removeTempPrefix() throws SQLException {
		beforeCallMethod(CLASS, "removeTempPrefix", new Object[0]);
		execute("update sm_funcregister set disp_code = substring(disp_code, ?) where disp_code like ?", new Object[] { Integer.valueOf(TEMP_PREFIX.length() + 1), TEMP_PREFIX + "%" });
		afterCallMethod(CLASS, "removeTempPrefix", new Object[0]);
	}

	/** The nodes that meet the condition (no "where"). */
	public ArrayList queryFuncnodeByWhere(String where) throws SQLException {
		beforeCallMethod(CLASS, "queryFuncnodeByWhere", new Object[] { where });
		ArrayList list = new ArrayList(Arrays.asList(query(SELECT_FUNC + "where " + where, new Object[0])));
		afterCallMethod(CLASS, "queryFuncnodeByWhere", new Object[] { where });
		return list;
	}

	/**
	 * The enabled buttons under the given nodes, and under those buttons, level by level.
	 * funcsTaken (key to VO, may be null) holds what the caller has already; each button found is
	 * added, and none is taken twice. A corp tree (bGroup false) leaves out the buttons for the
	 * group only (group_flag 1), as it does with nodes.
	 */
	public FuncRegisterVO[] getFuncButtonByParentFunc(String[] parentIds, HashMap funcsTaken, boolean bGroup) throws SQLException {
		beforeCallMethod(CLASS, "getFuncButtonByParentFunc", new Object[] { parentIds, funcsTaken, Boolean.valueOf(bGroup) });
		HashMap taken = funcsTaken == null ? new HashMap() : funcsTaken;
		Vector v = new Vector();
		List ids = parentIds == null ? new ArrayList() : Arrays.asList(parentIds);
		while (ids.size() > 0) {
			FuncRegisterVO[] found = query(SELECT_BUTN + "where forbid_flag = 0" + (bGroup ? "" : " and group_flag <> 1") + " and parent_id in (" + String.join(", ", Collections.nCopies(ids.size(), "?")) + ") order by disp_code", ids.toArray());
			ids = new ArrayList();
			for (FuncRegisterVO vo : found)
				if (!taken.containsKey(vo.getPrimaryKey())) {
					taken.put(vo.getPrimaryKey(), vo);
					v.addElement(vo);
					ids.add(vo.getPrimaryKey());
				}
		}
		FuncRegisterVO[] vos = new FuncRegisterVO[v.size()];
		v.copyInto(vos);
		afterCallMethod(CLASS, "getFuncButtonByParentFunc", new Object[] { parentIds, funcsTaken, Boolean.valueOf(bGroup) });
		return vos;
	}

	/** Every node and button (of the corp with unitCode, when given), by display code. */
	public FuncRegisterVO[] queryAll(String unitCode) throws SQLException {
		beforeCallMethod(CLASS, "queryAll", new Object[] { unitCode });
		FuncRegisterVO[] vos = unitCode == null ? queryBoth("1=1", new Object[0]) : queryBoth("pk_corp = ?", new Object[] { unitCode });
		afterCallMethod(CLASS, "queryAll", new Object[] { unitCode });
		return vos;
	}

	/** The nodes and buttons that meet the condition (no "where"), by display code. */
	public FuncRegisterVO[] queryAllWhere(String where) throws SQLException {
		beforeCallMethod(CLASS, "queryAllWhere", new Object[] { where });
		FuncRegisterVO[] vos = queryBoth(where, new Object[0]);
		afterCallMethod(CLASS, "queryAllWhere", new Object[] { where });
		return vos;
	}

	/** The nodes that meet the condition (no "where"), by display code. */
	public FuncRegisterVO[] queryFuncWhere(String where) throws SQLException {
		beforeCallMethod(CLASS, "queryFuncWhere", new Object[] { where });
		FuncRegisterVO[] vos = query(SELECT_FUNC + "where " + where + " order by disp_code", new Object[0]);
		afterCallMethod(CLASS, "queryFuncWhere", new Object[] { where });
		return vos;
	}

	/** Every node (of the corp with unitCode, when given), by display code. */
	public FuncRegisterVO[] queryAllFuncNode(String unitCode) throws SQLException {
		beforeCallMethod(CLASS, "queryAllFuncNode", new Object[] { unitCode });
		FuncRegisterVO[] vos = queryNodes("1=1", unitCode);
		afterCallMethod(CLASS, "queryAllFuncNode", new Object[] { unitCode });
		return vos;
	}

	public FuncRegisterVO[] queryByFunCode(String funCode) throws SQLException {
		beforeCallMethod(CLASS, "queryByFunCode", new Object[] { funCode });
		FuncRegisterVO[] vos = query(SELECT_FUNC + "where fun_code = ?", new Object[] { funCode });
		afterCallMethod(CLASS, "queryByFunCode", new Object[] { funCode });
		return vos;
	}

	/** Whether button presses of the node are logged (false for an unknown code). */
	public boolean queryIsNeedButtonLogByFunCode(String funCode) throws SQLException {
		beforeCallMethod(CLASS, "queryIsNeedButtonLogByFunCode", new Object[] { funCode });
		List flags = queryColumn("select isneedbuttonlog from sm_funcregister where fun_code = ?", new Object[] { funCode });
		afterCallMethod(CLASS, "queryIsNeedButtonLogByFunCode", new Object[] { funCode });
		return flags.size() > 0 && new UFBoolean((String) flags.get(0)).booleanValue();
	}

	/** The nodes one level below the node with funCode ("" for the top level), by display code. */
	public FuncRegisterVO[] querySubFuncNode(String funCode) throws SQLException {
		beforeCallMethod(CLASS, "querySubFuncNode", new Object[] { funCode });
		FuncRegisterVO[] vos;
		if (funCode.length() == 0)
			vos = query(SELECT_FUNC + "where fun_level = 1 order by disp_code", new Object[0]);
		else
			vos = query(SELECT_FUNC + "where fun_code like ? and fun_level = (select fun_level from sm_funcregister where fun_code = ?) + 1 order by disp_code", new Object[] { funCode + "%", funCode });
		afterCallMethod(CLASS, "querySubFuncNode", new Object[] { funCode });
		return vos;
	}

	/** The data source of the node, or null. */
	public String queryDsnByFunCode(String funCode) throws SQLException {
		beforeCallMethod(CLASS, "queryDsnByFunCode", new Object[] { funCode });
		List names = queryColumn("select ds_name from sm_funcregister where fun_code = ?", new Object[] { funCode });
		afterCallMethod(CLASS, "queryDsnByFunCode", new Object[] { funCode });
		return names.size() == 0 ? null : (String) names.get(0);
	}

	/** The enabled nodes (of the corp with unitCode, when given), by display code. */
	public FuncRegisterVO[] queryEnabled(String unitCode) throws SQLException {
		beforeCallMethod(CLASS, "queryEnabled", new Object[] { unitCode });
		FuncRegisterVO[] vos = queryNodes("forbid_flag = 0", unitCode);
		afterCallMethod(CLASS, "queryEnabled", new Object[] { unitCode });
		return vos;
	}

	/** The enabled nodes, and with isButtonNeeded the enabled buttons too, by display code. */
	public FuncRegisterVO[] queryEnabled(String unitCode, boolean isButtonNeeded) throws SQLException {
		if (!isButtonNeeded)
			return queryEnabled(unitCode);
		beforeCallMethod(CLASS, "queryEnabled", new Object[] { unitCode, Boolean.TRUE });
		FuncRegisterVO[] vos = unitCode == null ? queryBoth("forbid_flag = 0", new Object[0]) : queryBoth("forbid_flag = 0 and pk_corp = ?", new Object[] { unitCode });
		afterCallMethod(CLASS, "queryEnabled", new Object[] { unitCode, Boolean.TRUE });
		return vos;
	}

	/** The enabled top-level nodes (of the corp with unitCode, when given), by display code. */
	public FuncRegisterVO[] queryTopEnabled(String unitCode) throws SQLException {
		beforeCallMethod(CLASS, "queryTopEnabled", new Object[] { unitCode });
		FuncRegisterVO[] vos = queryNodes("forbid_flag = 0 and fun_level = 1", unitCode);
		afterCallMethod(CLASS, "queryTopEnabled", new Object[] { unitCode });
		return vos;
	}

	/**
	 * The enabled nodes of the account administrator's menu (group_flag 0 to 3): middle and
	 * executable nodes, the business ones (fun_property 5) only when candobusi.
	 */
	public FuncRegisterVO[] queryAccountFunc(boolean candobusi) throws SQLException {
		beforeCallMethod(CLASS, "queryAccountFunc", new Object[] { Boolean.valueOf(candobusi) });
		FuncRegisterVO[] vos = queryAccount(candobusi ? "0, 1, 5" : "0, 1");
		afterCallMethod(CLASS, "queryAccountFunc", new Object[] { Boolean.valueOf(candobusi) });
		return vos;
	}

	/** The account administrator's executable nodes for the desktop, web nodes included. */
	public FuncRegisterVO[] queryAccountFuncForDesktop() throws SQLException {
		beforeCallMethod(CLASS, "queryAccountFuncForDesktop", new Object[0]);
		FuncRegisterVO[] vos = queryAccount("0, 5, 6");
		afterCallMethod(CLASS, "queryAccountFuncForDesktop", new Object[0]);
		return vos;
	}

	/** The account administrator's executable nodes for the desktop, without web nodes. */
	public FuncRegisterVO[] queryAccountFuncForDesktopWithoutWebFunc() throws SQLException {
		beforeCallMethod(CLASS, "queryAccountFuncForDesktopWithoutWebFunc", new Object[0]);
		FuncRegisterVO[] vos = queryAccount("0, 5");
		afterCallMethod(CLASS, "queryAccountFuncForDesktopWithoutWebFunc", new Object[0]);
		return vos;
	}

	/** The parameters of the node for the corp, each as a VO with the code as funName and the value as className. */
	public FuncRegisterVO[] queryParameter(String corp, String funCode) throws SQLException {
		beforeCallMethod(CLASS, "queryParameter", new Object[] { corp, funCode });
		String sql = "select paramcode, paramvalue from sm_paramregister where fun_code = ? and pk_corp = ?";
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = prepare(con, sql, new Object[] { funCode, corp });
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				FuncRegisterVO vo = new FuncRegisterVO();
				vo.setFunName(trim(rs.getString(1)));
				vo.setClassName(trim(rs.getString(2)));
				v.addElement(vo);
			}
		} finally {
			close(con, stmt);
		}
		FuncRegisterVO[] vos = new FuncRegisterVO[v.size()];
		v.copyInto(vos);
		afterCallMethod(CLASS, "queryParameter", new Object[] { corp, funCode });
		return vos;
	}

	/**
	 * The corp's enabled nodes at the level, by display code, or null: the nodes of the modules
	 * it enabled in sm_createcorp and the nodes above them, group-only ones left out.
	 */
	public FuncRegisterVO[] queryFuncAtLevel(String corp, int level) throws SQLException {
		beforeCallMethod(CLASS, "queryFuncAtLevel", new Object[] { corp, Integer.valueOf(level) });
		FuncRegisterVO[] vos = query(SELECT_FUNC + "f where fun_level = ? and " + CORP_NODE + " order by disp_code", new Object[] { Integer.valueOf(level), corp });
		afterCallMethod(CLASS, "queryFuncAtLevel", new Object[] { corp, Integer.valueOf(level) });
		return vos.length == 0 ? null : vos;
	}

	/** The corp's enabled nodes one level below the node with the key, by display code. */
	public FuncRegisterVO[] queryChildOfFunc(String corp, String parentKey) throws SQLException {
		beforeCallMethod(CLASS, "queryChildOfFunc", new Object[] { corp, parentKey });
		FuncRegisterVO[] vos = query(SELECT_FUNC + "f where exists (select 1 from sm_funcregister p where p.cfunid = ? and f.fun_code like concat(p.fun_code, '%') and f.fun_level = p.fun_level + 1) and " + CORP_NODE + " order by disp_code", new Object[] { parentKey, corp });
		afterCallMethod(CLASS, "queryChildOfFunc", new Object[] { corp, parentKey });
		return vos;
	}

	/** Condition on node f: enabled, not for the group only, in or above a module the corp (parameter) enabled. */
	private static final String CORP_NODE = "f.forbid_flag = 0 and f.group_flag <> 1 and exists (select 1 from sm_createcorp c where c.pk_corp = ? and (f.fun_code like concat(c.funccode, '%') or c.funccode like concat(f.fun_code, '%')))";

	private FuncRegisterVO[] queryNodes(String where, String unitCode) throws SQLException {
		if (unitCode == null)
			return query(SELECT_FUNC + "where " + where + " order by disp_code", new Object[0]);
		return query(SELECT_FUNC + "where " + where + " and pk_corp = ? order by disp_code", new Object[] { unitCode });
	}

	/** Nodes and buttons that meet the condition; params are bound once for each table. */
	private FuncRegisterVO[] queryBoth(String where, Object[] params) throws SQLException {
		Object[] both = new Object[params.length * 2];
		System.arraycopy(params, 0, both, 0, params.length);
		System.arraycopy(params, 0, both, params.length, params.length);
		return query(SELECT_FUNC + "where " + where + " union all select " + COLUMNS + " from sm_butnregister where " + where + " order by disp_code", both);
	}

	private FuncRegisterVO[] queryAccount(String properties) throws SQLException {
		return query(SELECT_FUNC + "where forbid_flag = 0 and fun_property in (" + properties + ") and group_flag in (0, 1, 2, 3) order by disp_code", new Object[0]);
	}

	/** Sets the condition on the nodes above funcCode. */
	private void updateParents(String set, String funcCode, int levelLen) throws SQLException {
		List codes = new ArrayList();
		for (int len = levelLen; len < funcCode.length(); len += levelLen)
			codes.add(funcCode.substring(0, len));
		if (codes.size() > 0)
			execute("update sm_funcregister set " + set + " where fun_code in (" + String.join(", ", Collections.nCopies(codes.size(), "?")) + ")", codes.toArray());
	}

	private void insertRows(String table, FuncRegisterVO[] vos, String[] keys) throws SQLException {
		boolean butn = table.equals("sm_butnregister");
		String sql = "insert into " + table + "(" + COLUMNS + (butn ? ", parent_id" : "") + ") values(" + String.join(", ", Collections.nCopies(butn ? 16 : 15, "?")) + ")";
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			for (int i = 0; i < vos.length; i++) {
				bind(stmt, 1, keys[i]);
				bindColumns(stmt, 2, vos[i], butn);
				stmt.executeUpdate();
			}
		} finally {
			close(con, stmt);
		}
	}

	private void updateRow(String table, FuncRegisterVO vo) throws SQLException {
		boolean butn = table.equals("sm_butnregister");
		String sql = "update " + table + " set fun_code = ?, fun_name = ?, disp_code = ?, class_name = ?, fun_property = ?, forbid_flag = ?, fun_level = ?, group_flag = ?, system_flag = ?, orgtypecode = ?, isbuttonpower = ?, isneedbuttonlog = ?, ds_name = ?, pk_corp = ?" + (butn ? ", parent_id = ?" : "") + " where cfunid = ?";
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(sql);
			bind(stmt, bindColumns(stmt, 1, vo, butn), vo.getPrimaryKey());
			stmt.executeUpdate();
		} finally {
			close(con, stmt);
		}
	}

	/** Binds the columns after the key from index on; answers the next index. */
	private int bindColumns(PreparedStatement stmt, int index, FuncRegisterVO vo, boolean butn) throws SQLException {
		Object[] values = { vo.getFunCode(), vo.getFunName(), vo.getDispCode(), vo.getClassName(), vo.getFunProperty(), vo.getForbidFlag(), vo.getFunLevel(), vo.getGroupFlag(), vo.getSystemFlag(), vo.getOrgTypeCode(), vo.getIsbuttonpower(), vo.getIsNeedButtonLog(), vo.getDsName(), vo.getPk_corp() };
		for (Object value : values)
			bind(stmt, index++, value);
		if (butn)
			bind(stmt, index++, vo.getParentId());
		return index;
	}

	private static void bind(PreparedStatement stmt, int index, Object value) throws SQLException {
		if (value == null)
			stmt.setNull(index, Types.CHAR);
		else if (value instanceof Integer)
			stmt.setInt(index, ((Integer) value).intValue());
		else
			stmt.setString(index, value.toString());
	}

	private static PreparedStatement prepare(Connection con, String sql, Object[] params) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			bind(stmt, i + 1, params[i]);
		return stmt;
	}

	private int execute(String sql, Object[] params) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = prepare(con, sql, params);
			return stmt.executeUpdate();
		} finally {
			close(con, stmt);
		}
	}

	/** The first column of each row, trimmed. */
	private List queryColumn(String sql, Object[] params) throws SQLException {
		List values = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = prepare(con, sql, params);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				values.add(trim(rs.getString(1)));
		} finally {
			close(con, stmt);
		}
		return values;
	}

	/** One VO per row, strings trimmed; parent_id is read where the query has it. */
	private FuncRegisterVO[] query(String sql, Object[] params) throws SQLException {
		Vector v = new Vector();
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = prepare(con, sql, params);
			ResultSet rs = stmt.executeQuery();
			boolean butn = rs.getMetaData().getColumnCount() > 15;
			while (rs.next()) {
				FuncRegisterVO vo = new FuncRegisterVO();
				vo.setPrimaryKey(trim(rs.getString(1)));
				vo.setFunCode(trim(rs.getString(2)));
				vo.setFunName(trim(rs.getString(3)));
				vo.setDispCode(trim(rs.getString(4)));
				vo.setClassName(trim(rs.getString(5)));
				vo.setFunProperty(intOf(rs, 6));
				vo.setForbidFlag(intOf(rs, 7));
				vo.setFunLevel(intOf(rs, 8));
				vo.setGroupFlag(intOf(rs, 9));
				vo.setSystemFlag(intOf(rs, 10));
				vo.setOrgTypeCode(trim(rs.getString(11)));
				vo.setIsbuttonpower(new UFBoolean(rs.getString(12)));
				vo.setIsNeedButtonLog(new UFBoolean(rs.getString(13)));
				vo.setDsName(trim(rs.getString(14)));
				vo.setPk_corp(trim(rs.getString(15)));
				if (butn)
					vo.setParentId(trim(rs.getString(16)));
				v.addElement(vo);
			}
		} finally {
			close(con, stmt);
		}
		FuncRegisterVO[] vos = new FuncRegisterVO[v.size()];
		v.copyInto(vos);
		return vos;
	}

	private static Integer intOf(ResultSet rs, int index) throws SQLException {
		int value = rs.getInt(index);
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	private static String trim(String value) {
		return value == null ? null : value.trim();
	}

	private static void close(Connection con, PreparedStatement stmt) {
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
}
