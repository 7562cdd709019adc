// Stand-in for the workflow module's organisation unit: a user (type 1), or another unit, shown in
// an organisation tree.
package nc.vo.uap.pf;

import java.io.Serializable;

import nc.vo.sm.UserVO;

public class OrganizeUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final int TYPE_USER = 1;

	private int orgUnitType;

	private String pkCorp;

	private String pk;

	private String code;

	private String name;

	/** One unit of type user for each user: its key, corp, code and name. */
	public static OrganizeUnit[] fromUserVOs(UserVO[] users) {
		OrganizeUnit[] units = new OrganizeUnit[users.length];
		for (int i = 0; i < users.length; i++) {
			units[i] = new OrganizeUnit();
			units[i].setOrgUnitType(TYPE_USER);
			units[i].setPkCorp(users[i].getCorpId());
			units[i].setPk(users[i].getPrimaryKey());
			units[i].setCode(users[i].getUserCode());
			units[i].setName(users[i].getUserName());
		}
		return units;
	}

	public int getOrgUnitType() {
		return orgUnitType;
	}

	public void setOrgUnitType(int orgUnitType) {
		this.orgUnitType = orgUnitType;
	}

	public String getPkCorp() {
		return pkCorp;
	}

	public void setPkCorp(String pkCorp) {
		this.pkCorp = pkCorp;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
