package nc.vo.sm.createcorp;

import java.io.Serializable;

/**
 * A UI config class of a module's corp initialisation, handed to the client after the run.
 */
public class CorpAccClassVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
