/*
 * Carries one operation-log row as a SuperVO. getTableName and getPKFieldName name the table and
 * its key column, and each other column is a String property with a getter and setter. Nothing
 * here checks, converts or defaults any value, so every field holds exactly the text a caller last
 * set, or null.
 */
package nc.vo.sm.log;

import nc.vo.pub.SuperVO;

/**
 * An operation-log row of sm_operatelog: who did what, where and when; times are text
 * "yyyy-MM-dd HH:mm:ss".
 */
public class OperatelogVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Key column. getPKFieldName returns this same spelling, so renaming the field means changing
	 * that string as well.
	 */
	private String clogcodeid;

	private String companyname;

	/**
	 * Spelled opratorname in the field, getter and setter alike.
	 */
	private String opratorname;

	private String operatetype;

	private String entersystem;

	private String enterfunction;

	private String enterbutton;

	private String enterip;

	/**
	 * Kept as text; nothing here parses it or checks it against the expected pattern.
	 */
	private String logintime;

	/**
	 * Also plain text, and null until a caller sets it.
	 */
	private String logouttime;

	private String busitype;

	private String billtype;

	private String billid;

	private String billcode;

	private String operatorid;

	private String pk_corp;

	private String businesslog;

	private String enterfunctioncode;

	public OperatelogVO() {
	}

	/**
	 * Sets only the key; every other column stays null.
	 */
	public OperatelogVO(String clogcodeid) {
		this.clogcodeid = clogcodeid;
	}

	public String getTableName() {
		return "sm_operatelog";
	}

	/**
	 * Returns the key column exactly as the key field is spelled.
	 */
	public String getPKFieldName() {
		return "clogcodeid";
	}

	public String getClogcodeid() {
		return clogcodeid;
	}

	public void setClogcodeid(String clogcodeid) {
		this.clogcodeid = clogcodeid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getOpratorname() {
		return opratorname;
	}

	public void setOpratorname(String opratorname) {
		this.opratorname = opratorname;
	}

	public String getOperatetype() {
		return operatetype;
	}

	public void setOperatetype(String operatetype) {
		this.operatetype = operatetype;
	}

	public String getEntersystem() {
		return entersystem;
	}

	public void setEntersystem(String entersystem) {
		this.entersystem = entersystem;
	}

	public String getEnterfunction() {
		return enterfunction;
	}

	public void setEnterfunction(String enterfunction) {
		this.enterfunction = enterfunction;
	}

	public String getEnterbutton() {
		return enterbutton;
	}

	public void setEnterbutton(String enterbutton) {
		this.enterbutton = enterbutton;
	}

	public String getEnterip() {
		return enterip;
	}

	public void setEnterip(String enterip) {
		this.enterip = enterip;
	}

	/**
	 * From here on several accessors use camel case (LoginTime, LogoutTime, BusiType, BillType,
	 * BillId, OperatorId, PKCorp, BusinessLog) while their fields are all lower case, so callers
	 * must use these method spellings.
	 */
	public String getLoginTime() {
		return logintime;
	}

	public void setLoginTime(String logintime) {
		this.logintime = logintime;
	}

	public String getLogoutTime() {
		return logouttime;
	}

	public void setLogoutTime(String logouttime) {
		this.logouttime = logouttime;
	}

	public String getBusiType() {
		return busitype;
	}

	public void setBusiType(String busitype) {
		this.busitype = busitype;
	}

	public String getBillType() {
		return billtype;
	}

	public void setBillType(String billtype) {
		this.billtype = billtype;
	}

	public String getBillId() {
		return billid;
	}

	public void setBillId(String billid) {
		this.billid = billid;
	}

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	public String getOperatorId() {
		return operatorid;
	}

	public void setOperatorId(String operatorid) {
		this.operatorid = operatorid;
	}

	public String getPKCorp() {
		return pk_corp;
	}

	public void setPKCorp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	public String getBusinessLog() {
		return businesslog;
	}

	public void setBusinessLog(String businesslog) {
		this.businesslog = businesslog;
	}

	public String getEnterfunctioncode() {
		return enterfunctioncode;
	}

	public void setEnterfunctioncode(String enterfunctioncode) {
		this.enterfunctioncode = enterfunctioncode;
	}
}
