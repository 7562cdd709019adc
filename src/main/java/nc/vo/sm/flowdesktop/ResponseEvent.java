package nc.vo.sm.flowdesktop;

import java.io.Serializable;

/**
 * The answer of a flow deletion: repcode "1" when the flow is a node of another flow and nothing
 * was deleted; unset when it was deleted.
 */
public class ResponseEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String repcode;

	public String getRepcode() {
		return repcode;
	}

	public void setRepcode(String repcode) {
		this.repcode = repcode;
	}
}
