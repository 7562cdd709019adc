package nc.vo.sm.mutex;

import java.io.Serializable;

/**
 * One mutex rule: while node funcID is open, the nodes of mutexId (a trailing "*" stands for any
 * code that starts with the rest) may not be opened; mutexType "1" within the same corp only, "0"
 * or none in any corp.
 */
public class FuncMutexVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String funcID;

	private String[] mutexId;

	private String mutexType;

	public String getFuncID() {
		return funcID;
	}

	public String[] getMutexId() {
		return mutexId;
	}

	public void setMutexId(String[] mutexId) {
		this.mutexId = mutexId;
	}

	public String getMutexType() {
		return mutexType;
	}
}
