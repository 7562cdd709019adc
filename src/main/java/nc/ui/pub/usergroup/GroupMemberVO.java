package nc.ui.pub.usergroup;

import nc.vo.pub.SuperVO;

/**
 * A user in a troop, in table pub_wf_groupmember. The user's corp, code and name are no columns:
 * a query joined to sm_user fills them.
 */
public class GroupMemberVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "pk_groupmember", "pk_group", "pk_user" };

	private String pk_groupmember;

	private String pk_group;

	private String pk_user;

	private String corpId;

	private String userCode;

	private String userName;

	public String getTableName() {
		return "pub_wf_groupmember";
	}

	public String getPKFieldName() {
		return "pk_groupmember";
	}

	/** The columns; corpId, userCode and userName are no columns. */
	public String[] getAttributeNames() {
		return COLUMNS.clone();
	}

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getPk_user() {
		return pk_user;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
