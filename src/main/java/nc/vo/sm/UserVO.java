package nc.vo.sm;

import java.io.Serializable;

import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;

/**
 * A user: a row of sm_user, or an administrator of the account file (whose key is its code). As a
 * bean it takes the columns cuserid, corpId, usercode and username of a query.
 */
public class UserVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cuserid;

	private String corpId;

	private String userCode;

	private String userName;

	private String userPassword;

	private UFBoolean locked;

	private UFDate ableDate;

	private UFDate disableDate;

	private UFBoolean isCa;

	private String identityVerifyCode;

	public String getPrimaryKey() {
		return cuserid;
	}

	public void setPrimaryKey(String key) {
		cuserid = key;
	}

	public String getCuserid() {
		return cuserid;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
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

	/** The password in its stored (encoded) form. */
	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public UFBoolean getLocked() {
		return locked;
	}

	public void setLocked(UFBoolean locked) {
		this.locked = locked;
	}

	public UFDate getAbleDate() {
		return ableDate;
	}

	public void setAbleDate(UFDate ableDate) {
		this.ableDate = ableDate;
	}

	public UFDate getDisableDate() {
		return disableDate;
	}

	public void setDisableDate(UFDate disableDate) {
		this.disableDate = disableDate;
	}

	public UFBoolean getIsCa() {
		return isCa;
	}

	public void setIsCa(UFBoolean isCa) {
		this.isCa = isCa;
	}

	public String getIdentityVerifyCode() {
		return identityVerifyCode;
	}

	public void setIdentityVerifyCode(String identityVerifyCode) {
		this.identityVerifyCode = identityVerifyCode;
	}
}
