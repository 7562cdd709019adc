package nc.vo.sm.user;

import nc.vo.sm.funcreg.FuncRegisterVO;

/**
 * A function node a user has open: the node, the user and the corp it was opened in.
 */
public class UserPowerVO extends FuncRegisterVO {
	private static final long serialVersionUID = 1L;

	private String userId;

	private String pkCorp;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPkCorp() {
		return pkCorp;
	}

	public void setPkCorp(String pkCorp) {
		this.pkCorp = pkCorp;
	}
}
