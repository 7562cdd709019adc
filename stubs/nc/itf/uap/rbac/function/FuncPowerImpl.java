// Stand-in for the rights module's function-power service, on the invocation's data source: the
// grants of sm_user_funcpower through the view v_sm_userpower, the nodes of sm_funcregister and the
// buttons of sm_butnregister (parent_id: their node). A corp login hands on to PowerSQLGenerator
// (the group "0001" to its group SQL). General-ledger books are not kept here: that argument has no
// effect. getUserFuncPower gives the enabled nodes; the rights module's two flags have no effect here
// (its one caller passes false, false).
package nc.itf.uap.rbac.function;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import nc.bs.sm.grouppower.PowerSQLGenerator;
import nc.jdbc.framework.DataSourceCenter;
import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FuncRegisterVO;
import nc.vo.uap.rbac.power.PowerResultVO;
import nc.vo.uap.rbac.power.UserPowerQueryVO;

public class FuncPowerImpl implements IFuncPower {
	private static final String GROUP_CORP = "0001";

	public FuncRegisterVO[] getUserFuncPower(UserPowerQueryVO query, boolean flag1, boolean flag2) throws BusinessException {
		String sql = "select distinct funid, disp_code, ds_name from v_sm_userpower where forbid_flag = 0 and userid = ? and pk_corp = ? "
				+ "and fun_property in (0, 1, 5) order by disp_code";
		return funcs(query(sql, query.getUserPK(), query.getCorpPK()));
	}

	public FuncRegisterVO[] queryCorpLoginFunc(String year, String month, String userId, String pkCorp, String pkGlOrgBook) throws BusinessException {
		String sql = GROUP_CORP.equals(pkCorp) ? PowerSQLGenerator.getSql4Func_group(userId) : PowerSQLGenerator.getSql4Func_corp(year, month, userId, pkCorp);
		return funcs(query(sql));
	}

	/** All enabled buttons of a node whose buttons are not granted one by one, else the granted ones. */
	public PowerResultVO queryButtonCodeOfFunc(String userId, String funcPk, String pkCorp, String pkGlOrgBook) throws BusinessException {
		String sql = "select b.fun_code from sm_butnregister b where b.parent_id = ? and b.forbid_flag = 0 and ("
				+ "exists (select 1 from sm_funcregister f where f.cfunid = b.parent_id and coalesce(f.isbuttonpower, 'N') <> 'Y') "
				+ "or b.cfunid in (select funid from v_sm_userpower where userid = ? and pk_corp = ?)) order by b.fun_code";
		List<String[]> rows = query(sql, funcPk, userId, pkCorp);
		String[] codes = new String[rows.size()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = rows.get(i)[0];
		return new PowerResultVO(codes);
	}

	/** Nodes of rows (key, display code, data source). */
	private static FuncRegisterVO[] funcs(List<String[]> rows) {
		FuncRegisterVO[] funcs = new FuncRegisterVO[rows.size()];
		for (int i = 0; i < funcs.length; i++) {
			funcs[i] = new FuncRegisterVO();
			funcs[i].setPrimaryKey(rows.get(i)[0]);
			funcs[i].setDispCode(rows.get(i)[1]);
			funcs[i].setDsName(rows.get(i)[2]);
		}
		return funcs;
	}

	private static List<String[]> query(String sql, String... params) throws BusinessException {
		DataSourceCenter center = DataSourceCenter.getInstance();
		List<String[]> rows = new ArrayList<String[]>();
		try (Connection con = center.getConnection(center.getSourceName()); PreparedStatement stmt = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				stmt.setString(i + 1, params[i]);
			try (ResultSet rs = stmt.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[n];
					for (int i = 0; i < n; i++)
						row[i] = rs.getString(i + 1) == null ? null : rs.getString(i + 1).trim();
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return rows;
	}
}
