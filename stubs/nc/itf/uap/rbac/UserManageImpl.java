// Stand-in for the user-management module's service: writes sm_user of the invocation's data
// source (a user's roles go with it); the password is stored as the UserVO holds it (encoded).
package nc.itf.uap.rbac;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import nc.jdbc.framework.DataSourceCenter;
import nc.jdbc.framework.generator.SequenceGenerator;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class UserManageImpl implements IUserManage {
	public String addUser(UserVO user) throws BusinessException {
		String id = new SequenceGenerator().generate();
		update("insert into sm_user (pk_corp, user_code, user_name, user_password, cuserid) values (?, ?, ?, ?, ?)",
				user.getCorpId(), user.getUserCode(), user.getUserName(), user.getUserPassword(), id);
		return id;
	}

	public void delUser(String userId) throws BusinessException {
		if (update("delete from sm_user where cuserid = ?", userId) == 0)
			throw new BusinessException("no user " + userId);
		update("delete from sm_user_role where cuserid = ?", userId);
	}

	public void updateUser(UserVO user) throws BusinessException {
		if (update("update sm_user set pk_corp = ?, user_code = ?, user_name = ?, user_password = ? where cuserid = ?",
				user.getCorpId(), user.getUserCode(), user.getUserName(), user.getUserPassword(), user.getPrimaryKey()) == 0)
			throw new BusinessException("no user " + user.getPrimaryKey());
	}

	private static int update(String sql, Object... params) throws BusinessException {
		DataSourceCenter center = DataSourceCenter.getInstance();
		try (Connection con = center.getConnection(center.getSourceName()); PreparedStatement stmt = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				stmt.setObject(i + 1, params[i]);
			return stmt.executeUpdate();
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
