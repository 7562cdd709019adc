package nc.vo.sm.cmenu;

import nc.vo.pub.SuperVO;

/**
 * A user's desktop shortcut to a function node (table sm_custom_menu_shortcut): its icon (a key of
 * the icon library) and its text (blank: the function's name).
 */
public class CustomMenuShortcutVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String cCustomMenuShortcutID;

	private String userId;

	private String funcId;

	private String iconId;

	private String iconText;

	public CustomMenuShortcutVO() {
	}

	public CustomMenuShortcutVO(String cCustomMenuShortcutID) {
		this.cCustomMenuShortcutID = cCustomMenuShortcutID;
	}

	public String getTableName() {
		return "sm_custom_menu_shortcut";
	}

	public String getPKFieldName() {
		return "cCustomMenuShortcutID";
	}

	public void setCCustomMenuShortcutID(String cCustomMenuShortcutID) {
		this.cCustomMenuShortcutID = cCustomMenuShortcutID;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getIconText() {
		return iconText;
	}

	public void setIconText(String iconText) {
		this.iconText = iconText;
	}
}
