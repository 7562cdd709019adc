// Stand-in for the platform's grouping helper: objects grouped into lists by their key.
package nc.vo.trade.summarize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Hashlize {
	/** Key to the objects with that key, in their input order. */
	public static HashMap<String, List> hashlizeObjects(Object[] objs, IHashKey key) {
		HashMap<String, List> map = new HashMap<String, List>();
		if (objs == null)
			return map;
		for (Object o : objs)
			map.computeIfAbsent(key.getKey(o), k -> new ArrayList<Object>()).add(o);
		return map;
	}
}
