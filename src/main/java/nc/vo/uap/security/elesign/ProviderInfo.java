/*
 * A serializable holder for one signature provider's settings. It has plain properties for the
 * provider's code, its id mode and its two class names. It also keeps a string map of named
 * parameters, read with getParameter and filled with putParameter.
 */
package nc.vo.uap.security.elesign;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An electronic-signature provider: its code, how it identifies users ("PK" or "CODE"), its signing
 * and verifying classes and its parameters.
 */
public class ProviderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String providerCode;

	/**
	 * Stored as given; nothing here checks it against PK or CODE.
	 */
	private String idMode;

	private String signetClsName;

	private String verifyClsName;

	/**
	 * As a HashMap, putting a key again replaces its value, and getParameter returns null for a
	 * key that was never put.
	 */
	private Map<String, String> parameters = new HashMap<String, String>();

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getIdMode() {
		return idMode;
	}

	public void setIdMode(String idMode) {
		this.idMode = idMode;
	}

	public String getSignetClsName() {
		return signetClsName;
	}

	public void setSignetClsName(String signetClsName) {
		this.signetClsName = signetClsName;
	}

	public String getVerifyClsName() {
		return verifyClsName;
	}

	public void setVerifyClsName(String verifyClsName) {
		this.verifyClsName = verifyClsName;
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	public void putParameter(String key, String value) {
		parameters.put(key, value);
	}
}
