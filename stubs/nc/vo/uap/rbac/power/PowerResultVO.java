// Stand-in for the rights module's answer of a power query: the codes a user may use.
package nc.vo.uap.rbac.power;

import java.io.Serializable;

public class PowerResultVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String[] powerId;

	public PowerResultVO(String[] powerId) {
		this.powerId = powerId;
	}

	public String[] getPowerId() {
		return powerId;
	}
}
