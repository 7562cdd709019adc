// Stand-in for the user-management module's query service: reads sm_user (and sm_user_role) of the
// invocation's data source, or of the data source named. A user is in a corp when it is its corp
// (pk_corp) or it has a role there. Passwords are compared in their stored (encoded) form. Each user
// carries its identity-verification mode (sm_user_iamode).
package nc.itf.uap.rbac;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.jdbc.framework.DataSourceCenter;
import nc.vo.framework.rsa.Encode;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class UserManageQueryImpl implements IUserManageQuery {
	private static final String SELECT = "select cuserid, pk_corp, user_code, user_name, user_password, (select m.identity_verify_code from sm_user_iamode m where m.cuserid = u.cuserid) from sm_user u where ";

	private static final String IN_CORP = " and (u.pk_corp = ? or u.cuserid in (select cuserid from sm_user_role where pk_corp = ?))";

	public UserVO getUser(String userId) throws BusinessException {
		return first(query(null, SELECT + "cuserid = ?", userId));
	}

	public UserVO[] findNamesByPrimaryKeys(String[] userIds) throws BusinessException {
		UserVO[] users = new UserVO[userIds == null ? 0 : userIds.length];
		if (users.length == 0)
			return users;
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < userIds.length; i++)
			in.append(i == 0 ? "?" : ", ?");
		Map<String, UserVO> byId = new HashMap<String, UserVO>();
		for (UserVO user : query(null, SELECT + "cuserid in (" + in + ")", (Object[]) userIds))
			byId.put(user.getPrimaryKey(), user);
		for (int i = 0; i < users.length; i++)
			users[i] = byId.get(userIds[i]);
		return users;
	}

	public UserVO findUser(String pkCorp, String userCode) throws BusinessException {
		return first(query(null, SELECT + "user_code = ?" + IN_CORP, userCode, pkCorp, pkCorp));
	}

	public UserVO findUser(String pkCorp, String userCode, String pwd) throws BusinessException {
		String encoded = new Encode().encode(pwd == null ? "" : pwd);
		return first(query(null, SELECT + "user_code = ? and user_password = ?" + IN_CORP, userCode, encoded, pkCorp, pkCorp));
	}

	public UserVO findUserByCode(String userCode, String dsName) throws BusinessException {
		return first(query(dsName, SELECT + "user_code = ?", userCode));
	}

	private static UserVO first(List<UserVO> users) {
		return users.isEmpty() ? null : users.get(0);
	}

	private static List<UserVO> query(String ds, String sql, Object... params) throws BusinessException {
		DataSourceCenter center = DataSourceCenter.getInstance();
		List<UserVO> users = new ArrayList<UserVO>();
		try (Connection con = center.getConnection(ds == null || ds.length() == 0 ? center.getSourceName() : ds);
				PreparedStatement stmt = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				stmt.setObject(i + 1, params[i]);
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next()) {
					UserVO user = new UserVO();
					user.setPrimaryKey(trim(rs.getString(1)));
					user.setCorpId(trim(rs.getString(2)));
					user.setUserCode(trim(rs.getString(3)));
					user.setUserName(trim(rs.getString(4)));
					user.setUserPassword(trim(rs.getString(5)));
					user.setIdentityVerifyCode(trim(rs.getString(6)));
					users.add(user);
				}
			}
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return users;
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}
}
