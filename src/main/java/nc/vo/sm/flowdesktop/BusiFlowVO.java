package nc.vo.sm.flowdesktop;

import nc.vo.pub.SuperVO;

/**
 * A business flow (table sm_busiworkflow): its name and its chart (serialised; none when null).
 * productID is no column: when set, new keys of the flow and its nodes start with it.
 */
public class BusiFlowVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_busiworkflow;

	private String name;

	private byte[] wfchart;

	private String productID;

	public String getTableName() {
		return "sm_busiworkflow";
	}

	public String getPKFieldName() {
		return "pk_busiworkflow";
	}

	public String getPk_busiworkflow() {
		return pk_busiworkflow;
	}

	public void setPk_busiworkflow(String pk_busiworkflow) {
		this.pk_busiworkflow = pk_busiworkflow;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getWfchart() {
		return wfchart;
	}

	public void setWfchart(byte[] wfchart) {
		this.wfchart = wfchart;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
}
