package nc.vo.sm.flowcharticon;

import nc.vo.pub.SuperVO;

/**
 * An icon of the flowchart editor (table sm_flowchart_icon): its name and image bytes. productID is
 * no column: when set, a new key starts with it.
 */
public class FlowchartIconVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_flowchart_icon;

	private String name;

	private byte[] iconBytes;

	private String productID;

	public FlowchartIconVO() {
	}

	public FlowchartIconVO(String pk_flowchart_icon) {
		this.pk_flowchart_icon = pk_flowchart_icon;
	}

	public String getTableName() {
		return "sm_flowchart_icon";
	}

	public String getPKFieldName() {
		return "pk_flowchart_icon";
	}

	public String getPk_flowchart_icon() {
		return pk_flowchart_icon;
	}

	public void setPk_flowchart_icon(String pk_flowchart_icon) {
		this.pk_flowchart_icon = pk_flowchart_icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getIconBytes() {
		return iconBytes;
	}

	public void setIconBytes(byte[] iconBytes) {
		this.iconBytes = iconBytes;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
}
