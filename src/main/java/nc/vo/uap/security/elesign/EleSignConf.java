package nc.vo.uap.security.elesign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The electronic-signature settings of ierp/bin/signature.xml: the code of the provider in use and
 * the providers on offer.
 */
public class EleSignConf implements Serializable {
	private static final long serialVersionUID = 1L;

	private String providerCode;

	private List<ProviderInfo> providers = new ArrayList<ProviderInfo>();

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public List<ProviderInfo> getProviders() {
		return providers;
	}

	public void addProvider(ProviderInfo provider) {
		providers.add(provider);
	}
}
