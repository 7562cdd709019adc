package nc.vo.sm.flowdesktop;

import nc.vo.pub.SuperVO;

/**
 * An entry of the business-flow navigation tree (table sm_busi_navigation): a directory (type 1) or
 * a flow (type 2, pk_busiworkflow), public (iscustom "0") or a user's own in a corp (iscustom "1"),
 * under parentpk, in ordercode order. productID is no column: when set, a new key starts with it.
 */
public class BusiNavigationVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_businavigation;

	private String userid;

	private String pk_corp;

	private String parentpk;

	private String name;

	private Integer type;

	private String pk_busiworkflow;

	private String iscustom;

	private int ordercode;

	private String productID;

	public BusiNavigationVO() {
	}

	public BusiNavigationVO(String pk_businavigation) {
		this.pk_businavigation = pk_businavigation;
	}

	public String getTableName() {
		return "sm_busi_navigation";
	}

	public String getPKFieldName() {
		return "pk_businavigation";
	}

	public String getPk_businavigation() {
		return pk_businavigation;
	}

	public void setPk_businavigation(String pk_businavigation) {
		this.pk_businavigation = pk_businavigation;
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

	public String getParentpk() {
		return parentpk;
	}

	public void setParentpk(String parentpk) {
		this.parentpk = parentpk;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPk_busiworkflow() {
		return pk_busiworkflow;
	}

	public void setPk_busiworkflow(String pk_busiworkflow) {
		this.pk_busiworkflow = pk_busiworkflow;
	}

	public String getIscustom() {
		return iscustom;
	}

	public void setIscustom(String iscustom) {
		this.iscustom = iscustom;
	}

	public int getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(int ordercode) {
		this.ordercode = ordercode;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
}
