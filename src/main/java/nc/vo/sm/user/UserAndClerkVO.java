/*
 * Links a user in a corp to a person record as one SuperVO row. getTableName and getPKFieldName
 * give the table and its key column pk_userandclerk, and the other three columns are plain
 * properties.
 */
package nc.vo.sm.user;

import nc.vo.pub.SuperVO;

/**
 * The clerk (person record pk_psndoc) a user stands for in a corp, in table sm_userandclerk.
 */
public class UserAndClerkVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_userandclerk;

	private String userid;

	private String pk_corp;

	private String pk_psndoc;

	public String getTableName() {
		return "sm_userandclerk";
	}

	/**
	 * Returned exactly as the key field is spelled.
	 */
	public String getPKFieldName() {
		return "pk_userandclerk";
	}

	public void setPk_userandclerk(String pk_userandclerk) {
		this.pk_userandclerk = pk_userandclerk;
	}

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

	public String getPk_psndoc() {
		return pk_psndoc;
	}

	public void setPk_psndoc(String pk_psndoc) {
		this.pk_psndoc = pk_psndoc;
	}
}
