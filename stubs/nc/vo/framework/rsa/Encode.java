// Stand-in for the platform's stored-password encoding, of this project's own making: a reversible,
// deterministic encoding (each UTF-8 byte mixed with a repeating key, written as hex).
package nc.vo.framework.rsa;

import java.nio.charset.StandardCharsets;

public class Encode {
	private static final byte[] KEY = "sm-encode".getBytes(StandardCharsets.UTF_8);

	public String encode(String s) {
		if (s == null)
			return null;
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
			out.append(String.format("%02x", (bytes[i] ^ KEY[i % KEY.length]) & 0xff));
		return out.toString();
	}

	public String decode(String s) {
		if (s == null)
			return null;
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16) ^ KEY[i % KEY.length]);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
