// Stand-in for the workflow platform's metadata service: the module that owns a function code is
// the one registered in pub_funcode_module for the longest code the function code starts with
// (codes are hierarchical); null when none is.
package nc.itf.uap.pf;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nc.jdbc.framework.DataSourceCenter;
import nc.vo.pub.BusinessException;

public class PFMetaModelImpl implements IPFMetaModel {
	public String queryModuleOfFuncode(String funcode) throws BusinessException {
		String sql = "select module from pub_funcode_module where ? like concat(fun_code, '%') order by length(fun_code) desc";
		DataSourceCenter center = DataSourceCenter.getInstance();
		try (Connection con = center.getConnection(center.getSourceName()); PreparedStatement stmt = con.prepareStatement(sql)) {
			stmt.setString(1, funcode);
			try (ResultSet rs = stmt.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
