// Stand-in for the base-data module's corp service: sets bd_corp.ishasaccount ('Y' or 'N') of a
// corp in the invocation's data source.
package nc.itf.uap.bd.corp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import nc.jdbc.framework.DataSourceCenter;
import nc.vo.pub.BusinessException;

public class CorpImpl implements ICorp {
	public void updateAccountFlag(String pkCorp, boolean flag) throws BusinessException {
		DataSourceCenter center = DataSourceCenter.getInstance();
		try (Connection con = center.getConnection(center.getSourceName());
				PreparedStatement stmt = con.prepareStatement("update bd_corp set ishasaccount = ? where pk_corp = ?")) {
			stmt.setString(1, flag ? "Y" : "N");
			stmt.setString(2, pkCorp);
			if (stmt.executeUpdate() == 0)
				throw new BusinessException("no corp " + pkCorp);
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
