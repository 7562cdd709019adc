package nc.vo.sm.identityverify;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The parameters of an identity-verification mode, by name.
 */
public class IAContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Hashtable parameters;

	public IAContext(Hashtable parameters) {
		this.parameters = parameters;
	}

	public Hashtable getParameters() {
		return parameters;
	}
}
