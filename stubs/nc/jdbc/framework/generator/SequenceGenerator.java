// Stand-in for the platform's key generator: new distinct keys from OIDProvider.
package nc.jdbc.framework.generator;

import java.util.LinkedHashSet;
import java.util.Set;

import nc.bs.pub.services.OIDProvider;

public class SequenceGenerator {
	public SequenceGenerator() {
	}

	/** Keys do not depend on the data source. */
	public SequenceGenerator(String dsName) {
	}

	public String generate() {
		return OIDProvider.getInstance().getOID(null);
	}

	public String[] generate(String corpPk, int n) {
		Set<String> keys = new LinkedHashSet<String>();
		while (keys.size() < n)
			keys.add(OIDProvider.getInstance().getOID(corpPk));
		return keys.toArray(new String[n]);
	}
}
