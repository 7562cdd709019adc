// Stand-in for the platform's string helpers.
package nc.vo.jcom.lang;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmptyWithTrim(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Text read as ISO-8859-1 (as Properties reads it) decoded again in the platform's charset; blank
	 * text gives null.
	 */
	public static String gb2Unicode(String s) {
		if (isEmptyWithTrim(s))
			return null;
		char[] chars = s.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++)
			bytes[i] = (byte) chars[i];
		return new String(bytes);
	}
}
