package nc.vo.sf.menuext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The function-menu extension classes, read from ierp/ext/funcMenuExtConfig.xml: keyed by node
 * class, or by function code where no node class is given, in the file's order.
 */
public class FuncMenuExtConfigInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, List<String>> extClasses = new HashMap<String, List<String>>();

	public synchronized void register(String nodeClassOrFunCode, String extClass) {
		List<String> list = extClasses.get(nodeClassOrFunCode);
		if (list == null) {
			list = new ArrayList<String>();
			extClasses.put(nodeClassOrFunCode, list);
		}
		list.add(extClass);
	}

	/** The extension classes of a node class or function code; empty if none. */
	public synchronized String[] getExtClasses(String nodeClassOrFunCode) {
		List<String> list = extClasses.get(nodeClassOrFunCode);
		return list == null ? new String[0] : list.toArray(new String[list.size()]);
	}
}
