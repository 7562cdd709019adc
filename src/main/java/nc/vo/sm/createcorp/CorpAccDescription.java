package nc.vo.sm.createcorp;

import java.io.Serializable;

/**
 * The UI config classes of a module's corp initialisation, read from &lt;funccode&gt;.xml in the
 * company-initialisation folder (XStream's form).
 */
public class CorpAccDescription implements Serializable {
	private static final long serialVersionUID = 1L;

	private CorpAccClassVO[] corpaccClass;

	public CorpAccClassVO[] getCorpaccClass() {
		return corpaccClass;
	}
}
