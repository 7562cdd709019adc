// Stand-in for the CA sign-in service's certificate supplier: its code and name.
package nc.vo.uap.security;

import java.io.Serializable;

public class Supplier implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String code;

	private final String name;

	public Supplier(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
