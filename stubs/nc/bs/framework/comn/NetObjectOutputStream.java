// Stand-in for the middleware's object stream over an HTTP body (writing side): Java serialization;
// finish() ends the objects written so far.
package nc.bs.framework.comn;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class NetObjectOutputStream extends ObjectOutputStream {
	public NetObjectOutputStream(OutputStream out) throws IOException {
		super(out);
	}

	public void finish() throws IOException {
		flush();
	}
}
