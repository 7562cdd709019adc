/*
 * Builds the next name to try for a repeated name: numbers the part before the last dot, or raises
 * a number already in brackets there.
 */
package nc.bs.pub.filesystem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Numbers a repeated name before its extension: a.txt, a(1).txt, a(2).txt, ...
 */
public class DefaultRepeatedNameHandler implements IRepeatedNameHandler {
	private static final Pattern NUMBERED = Pattern.compile("(.*)\\((\\d+)\\)");

	public String getNewName(String name) {
		// A dot at index 0 counts as no extension, so ".cfg" becomes ".cfg(1)"; "a(1).txt" matches
		// NUMBERED and gives "a(2).txt".
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		Matcher m = NUMBERED.matcher(base);
		if (m.matches())
			return m.group(1) + "(" + (Long.parseLong(m.group(2)) + 1) + ")" + ext;
		return base + "(1)" + ext;
	}
}
