package nc.vo.sm.user;

import java.io.Serializable;

/**
 * A user in a corp: one pair whose user-clerk link is to be removed.
 */
public class UserAndCorpVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userid;

	private String pk_corp;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}
}
