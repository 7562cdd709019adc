package nc.bs.pub.filesystem;

import java.util.StringTokenizer;

/**
 * Paths of the file space as they are stored.
 */
public class FileSystemUtil {
	/**
	 * The stored form of a path, the one NCFileVO.getFullPath gives: "\" read as "/", segments
	 * trimmed and joined by "/" with no leading or trailing one. Null gives "".
	 */
	public static String validatePathString(String path) {
		StringBuilder sb = new StringBuilder();
		if (path != null) {
			StringTokenizer st = new StringTokenizer(path.replace('\\', '/'), "/");
			while (st.hasMoreTokens()) {
				if (sb.length() > 0)
					sb.append('/');
				sb.append(st.nextToken().trim());
			}
		}
		return sb.toString();
	}
}
