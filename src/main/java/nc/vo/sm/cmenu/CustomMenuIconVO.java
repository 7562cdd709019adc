package nc.vo.sm.cmenu;

import nc.vo.pub.SuperVO;

/**
 * An icon: in the icon table (sm_custom_menu_iconlib) its key and image bytes; in the icon library
 * files its name and bytes.
 */
public class CustomMenuIconVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String cIconID;

	private byte[] icon;

	public CustomMenuIconVO() {
	}

	public CustomMenuIconVO(String cIconID) {
		this.cIconID = cIconID;
	}

	public String getTableName() {
		return "sm_custom_menu_iconlib";
	}

	public String getPKFieldName() {
		return "cIconID";
	}

	public String getCIconID() {
		return cIconID;
	}

	public void setCIconID(String cIconID) {
		this.cIconID = cIconID;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}
}
