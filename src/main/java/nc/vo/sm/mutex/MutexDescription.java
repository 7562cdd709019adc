package nc.vo.sm.mutex;

import java.io.Serializable;

/**
 * The function mutex rules of one mutex file (ierp/mutex/func/*.xml).
 */
public class MutexDescription implements Serializable {
	private static final long serialVersionUID = 1L;

	public FuncMutexVO[] funcmutex;
}
