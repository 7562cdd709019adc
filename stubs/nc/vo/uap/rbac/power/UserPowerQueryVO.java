// Stand-in for the rights module's query of a user's function power: the user, the organisation
// (type code 3 a corp) and the corp.
package nc.vo.uap.rbac.power;

import java.io.Serializable;

public class UserPowerQueryVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userPK;

	private int orgTypeCode;

	private String orgPK;

	private String corpPK;

	public String getUserPK() {
		return userPK;
	}

	public void setUserPK(String userPK) {
		this.userPK = userPK;
	}

	public int getOrgTypeCode() {
		return orgTypeCode;
	}

	public void setOrgTypeCode(int orgTypeCode) {
		this.orgTypeCode = orgTypeCode;
	}

	public String getOrgPK() {
		return orgPK;
	}

	public void setOrgPK(String orgPK) {
		this.orgPK = orgPK;
	}

	public String getCorpPK() {
		return corpPK;
	}

	public void setCorpPK(String corpPK) {
		this.corpPK = corpPK;
	}
}
