// Stand-in for the licence server's service: the licence count of each product.
package nc.itf.uap.cil;

import java.util.Map;

public interface ICilService {
	Map<String, Integer> getAllProducts();
}
