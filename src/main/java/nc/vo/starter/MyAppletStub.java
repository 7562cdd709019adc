package nc.vo.starter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the thin client starts with: the code base of the server and the start parameters by name.
 */
public class MyAppletStub implements Serializable {
	private static final long serialVersionUID = 1L;

	private String codeBase;

	private final Map<String, String> parameters = new HashMap<String, String>();

	public String getCodeBase() {
		return codeBase;
	}

	public void setCodeBase(String codeBase) {
		this.codeBase = codeBase;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}
}
