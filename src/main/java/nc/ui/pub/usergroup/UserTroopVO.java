package nc.ui.pub.usergroup;

import nc.vo.pub.SuperVO;
import nc.vo.uap.pf.OrganizeUnit;

/**
 * A user's group for sending to many ("troop"), in table pub_wf_usergroup; its members travel with
 * it and are kept in pub_wf_groupmember.
 */
public class UserTroopVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "pk_group", "groupname", "owner" };

	private String pk_group;

	private String groupname;

	private String owner;

	private OrganizeUnit[] groupMembers;

	public String getTableName() {
		return "pub_wf_usergroup";
	}

	public String getPKFieldName() {
		return "pk_group";
	}

	/** The columns; the members are no column. */
	public String[] getAttributeNames() {
		return COLUMNS.clone();
	}

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	/** The user who owns the group. */
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public OrganizeUnit[] getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(OrganizeUnit[] groupMembers) {
		this.groupMembers = groupMembers;
	}
}
