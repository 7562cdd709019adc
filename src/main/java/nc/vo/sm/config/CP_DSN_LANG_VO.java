package nc.vo.sm.config;

import java.io.Serializable;

/**
 * The account configuration together with the names of the data sources.
 */
public class CP_DSN_LANG_VO implements Serializable {
	private static final long serialVersionUID = 1L;

	private ConfigParameter cp;

	private String[] dsns;

	public ConfigParameter getCP() {
		return cp;
	}

	public void setCP(ConfigParameter cp) {
		this.cp = cp;
	}

	public String[] getDsns() {
		return dsns;
	}

	public void setDsns(String[] dsns) {
		this.dsns = dsns;
	}
}
