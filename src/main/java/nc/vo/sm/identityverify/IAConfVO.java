package nc.vo.sm.identityverify;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An identity-verification mode of ierp/bin/identityverify.xml: its code, its name and its
 * parameters.
 */
public class IAConfVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String code;

	private final String name;

	private final Hashtable parameters;

	public IAConfVO(String code, String name, Hashtable parameters) {
		this.code = code;
		this.name = name;
		this.parameters = parameters;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/** The mode's parameters, as a context of their own. */
	public IAContext convertToContext() {
		return new IAContext(new Hashtable(parameters));
	}
}
