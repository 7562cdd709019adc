// Stand-in for the licence server: it grants no licence, whatever the settings (no product).
package nc.itf.uap.cil;

import java.util.HashMap;
import java.util.Map;

public class CilServiceImpl implements ICilService {
	public Map<String, Integer> getAllProducts() {
		return new HashMap<String, Integer>();
	}
}
