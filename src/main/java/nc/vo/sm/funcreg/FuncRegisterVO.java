package nc.vo.sm.funcreg;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

/**
 * A registered function node (table sm_funcregister) or button (table sm_butnregister, which adds
 * parent_id, the key of the node or button it belongs to). fun_property: 0 and 5 executable nodes,
 * 1 a middle (menu) node, 2 to 4 buttons, 6 a web node. A child's fun_code starts with its
 * parent's; fun_level is 1 at the top.
 */
public class FuncRegisterVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String cfunid;

	private String fun_code;

	private String fun_name;

	private String disp_code;

	private String class_name;

	private Integer fun_property;

	/** 0 enabled, 1 forbidden. */
	private Integer forbid_flag;

	private Integer fun_level;

	/** 0 to 3 for the group and account administrators, 1 group only, above 3 corp-private. */
	private Integer group_flag;

	private Integer system_flag;

	private String orgtypecode;

	/** Whether the node's buttons are granted one by one. */
	private UFBoolean isbuttonpower;

	/** Whether button presses of the node are logged. */
	private UFBoolean isneedbuttonlog;

	private String ds_name;

	private String pk_corp;

	private String parent_id;

	public String getTableName() {
		return "sm_funcregister";
	}

	public String getPKFieldName() {
		return "cfunid";
	}

	public String getFunCode() {
		return fun_code;
	}

	public void setFunCode(String funCode) {
		this.fun_code = funCode;
	}

	public String getFunName() {
		return fun_name;
	}

	public void setFunName(String funName) {
		this.fun_name = funName;
	}

	public String getDispCode() {
		return disp_code;
	}

	public void setDispCode(String dispCode) {
		this.disp_code = dispCode;
	}

	public String getClassName() {
		return class_name;
	}

	public void setClassName(String className) {
		this.class_name = className;
	}

	public Integer getFunProperty() {
		return fun_property;
	}

	public void setFunProperty(Integer funProperty) {
		this.fun_property = funProperty;
	}

	public Integer getForbidFlag() {
		return forbid_flag;
	}

	public void setForbidFlag(Integer forbidFlag) {
		this.forbid_flag = forbidFlag;
	}

	public Integer getFunLevel() {
		return fun_level;
	}

	public void setFunLevel(Integer funLevel) {
		this.fun_level = funLevel;
	}

	public Integer getGroupFlag() {
		return group_flag;
	}

	public void setGroupFlag(Integer groupFlag) {
		this.group_flag = groupFlag;
	}

	public Integer getSystemFlag() {
		return system_flag;
	}

	public void setSystemFlag(Integer systemFlag) {
		this.system_flag = systemFlag;
	}

	public String getOrgTypeCode() {
		return orgtypecode;
	}

	public void setOrgTypeCode(String orgTypeCode) {
		this.orgtypecode = orgTypeCode;
	}

	public UFBoolean getIsbuttonpower() {
		return isbuttonpower;
	}

	public void setIsbuttonpower(UFBoolean isbuttonpower) {
		this.isbuttonpower = isbuttonpower;
	}

	public UFBoolean getIsNeedButtonLog() {
		return isneedbuttonlog;
	}

	public void setIsNeedButtonLog(UFBoolean isNeedButtonLog) {
		this.isneedbuttonlog = isNeedButtonLog;
	}

	public String getDsName() {
		return ds_name;
	}

	public void setDsName(String dsName) {
		this.ds_name = dsName;
	}

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	public String getParentId() {
		return parent_id;
	}

	public void setParentId(String parentId) {
		this.parent_id = parentId;
	}
}
