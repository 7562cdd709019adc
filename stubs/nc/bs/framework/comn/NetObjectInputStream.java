// Stand-in for the middleware's object stream over an HTTP body (reading side): Java serialization,
// as NetObjectOutputStream writes it.
package nc.bs.framework.comn;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class NetObjectInputStream extends ObjectInputStream {
	public NetObjectInputStream(InputStream in) throws IOException {
		super(in);
	}
}
