// Stand-in for the base-data module's corp data access: rows of bd_corp in the DMO's data source (the
// invocation's one when none is named).
package nc.bs.bd;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import nc.bs.pub.DataManageObject;
import nc.bs.pub.SystemException;
import nc.vo.bd.CorpVO;

public class CorpDMO extends DataManageObject {
	private static final String SELECT = "select pk_corp, unitcode, unitname from bd_corp where ";

	public CorpDMO() throws NamingException, SystemException {
		super();
	}

	public CorpDMO(String dsName) throws NamingException, SystemException {
		super(dsName);
	}

	public CorpVO findByPrimaryKey(String pkCorp) throws SQLException {
		CorpVO[] corps = query(SELECT + "pk_corp = ?", pkCorp);
		return corps.length == 0 ? null : corps[0];
	}

	/** The corps that meet a condition (which may end with an order by). */
	public CorpVO[] queryByWhereSQL(String where) throws SQLException {
		return query(SELECT + where);
	}

	public boolean isHasAccount(String pkCorp) throws SQLException {
		return query(SELECT + "pk_corp = ? and ishasaccount = 'Y'", pkCorp).length > 0;
	}

	/** The corps under a corp: those whose unit code extends its unit code (codes are hierarchical). */
	public CorpVO[] querySubCorps(String pkCorp) throws SQLException {
		return query(SELECT + "pk_corp <> ? and unitcode like (select unitcode from bd_corp where pk_corp = ?) || '%'", pkCorp, pkCorp);
	}

	private CorpVO[] query(String sql, String... params) throws SQLException {
		List<CorpVO> corps = new ArrayList<CorpVO>();
		try (Connection con = getConnection(); PreparedStatement stmt = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				stmt.setString(i + 1, params[i]);
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next()) {
					CorpVO corp = new CorpVO();
					corp.setPk_corp(trim(rs.getString(1)));
					corp.setUnitcode(trim(rs.getString(2)));
					corp.setUnitname(trim(rs.getString(3)));
					corps.add(corp);
				}
			}
		}
		return corps.toArray(new CorpVO[corps.size()]);
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}
}
