/*
 * SuperVO bean for one node of a business flow. It has an empty constructor and a key-only
 * constructor for building a VO that carries just its primary key.
 */
package nc.vo.sm.flowdesktop;

import nc.vo.pub.SuperVO;

/**
 * A node of a business flow (table sm_busiflow_nodes): a function (type 1, nodeid a function key)
 * or a sub-flow (type 2, nodeid a flow key).
 */
public class BusiFlowNodesVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_busiflow_nodes;

	/**
	 * The key of the flow this node belongs to, as held by BusiFlowVO.
	 */
	private String pk_busiworkflow;

	/**
	 * An Integer, so it is null while unset; the meaning of nodeid depends on it, so set both
	 * together.
	 */
	private Integer type;

	private String nodeid;

	public BusiFlowNodesVO() {
	}

	/**
	 * Sets only the key; every other field stays null.
	 */
	public BusiFlowNodesVO(String pk_busiflow_nodes) {
		this.pk_busiflow_nodes = pk_busiflow_nodes;
	}

	public String getTableName() {
		return "sm_busiflow_nodes";
	}

	public String getPKFieldName() {
		return "pk_busiflow_nodes";
	}

	public String getPk_busiflow_nodes() {
		return pk_busiflow_nodes;
	}

	public void setPk_busiflow_nodes(String pk_busiflow_nodes) {
		this.pk_busiflow_nodes = pk_busiflow_nodes;
	}

	public String getPk_busiworkflow() {
		return pk_busiworkflow;
	}

	public void setPk_busiworkflow(String pk_busiworkflow) {
		this.pk_busiworkflow = pk_busiworkflow;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}
}
