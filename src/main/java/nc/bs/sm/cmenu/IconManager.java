/*
 * Lists, deletes and writes image files in an icon library directory that a static initializer
 * derives once from the runtime home path. Listing walks the directory tree and returns sorted
 * paths relative to the resources folder. Deletion takes such relative paths and resolves them
 * against that same folder, and uploads write raw bytes under the library root. Each named delete
 * and every write first passes isInIconHome, which compares canonical paths, so a name that
 * resolves outside the library is skipped or refused.
 */
package nc.bs.sm.cmenu;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.vo.sm.cmenu.CustomMenuIconVO;

/**
 * Manages the icon library files under the NC home resources directory.
 */
public class IconManager {
	private static String iconHome = null;
	private static String ncHome = null;
	private final static String iconPrefix = "images/iconlib/";
	static {
		// Backslashes become slashes and a trailing slash is added when missing, so a home of
		// C:\nc\home gives an icon root of C:/nc/home/resources/images/iconlib/.
		ncHome = RuntimeEnv.getInstance().getNCHome().trim().replace('\\', '/');
		if (!ncHome.endsWith("/"))
			ncHome += "/";
		iconHome = ncHome + "resources/" + iconPrefix;
	}

	public IconManager() {
		super();
	}

	/**
	 * Returns the sorted relative paths of all icons in the icon library.
	 */
	public static String[] getIconPaths() {
		File f = new File(iconHome);
		ArrayList paths = new ArrayList();
		// The list fills through recursion over every subfolder before it is converted and sorted.
		scanDir(f, paths);
		String[] names = (String[]) paths.toArray(new String[0]);
		Arrays.sort(names, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((String)o1).compareTo((String)o2);
			};
		});
		return names;
	}
	/**
	 * Recursively collects image file paths, relative from the icon prefix on.
	 * @param dir java.io.File
	 * @param paths java.util.ArrayList
	 */
	private static void scanDir(File dir, ArrayList paths) {
		File[] childs = dir.listFiles(new FileFilter() {
			public boolean accept(File f) {
				String name = f.getName().trim().toLowerCase();
				return 
					f.isDirectory() ||
					name.endsWith(".gif") || 
					name.endsWith(".jpg")||
					name.endsWith("jpeg") || 
					name.endsWith("png");
			}
		});
		// listFiles returns null when the directory is missing or unreadable, and that is treated
		// as an empty folder, so a missing library yields an empty array.
		int count = (childs == null) ? 0 : childs.length;
			for (int i = 0; i < count; i++) 
					if (childs[i].isDirectory()) 
						scanDir(childs[i], paths);  
					else {
						String path = childs[i].getPath();
						path = path.replace('\\', '/');	
						// Cutting from the first occurrence of the prefix turns
						// .../resources/images/iconlib/sub/a.gif into images/iconlib/sub/a.gif,
						// the form that deleteIcons resolves against resources/.
						int index = path.indexOf(iconPrefix);
						if (index != -1) {
							String iconName = path.substring(index);
							paths.add(iconName);
						}
				}
	}
	/**
	 * Deletes the given ';'-separated icons; an empty string deletes the whole library.
	 * @param iconNames java.lang.String
	 */
	public static void deleteIcons(String iconNames) {
		if (iconNames == null) return;
		// The empty string removes every file and subfolder under the library root but keeps the
		// root itself.
		if (iconNames.equals("")) {
			deleteAllFile(new File(iconHome));
		} else {		
			StringTokenizer st = new StringTokenizer(iconNames.trim(), ";");
			while (st.hasMoreTokens()) {
				String name = st.nextToken().trim();
				if (name.length() > 0) {
					// A token such as images/iconlib/a.gif maps back to the same file that
					// getIconPaths listed. Tokens are trimmed, and blank ones between repeated
					// separators are skipped.
					String fileName = ncHome + "resources/" + name;
					File file = new File(fileName);
					if (isInIconHome(file))
						file.delete();
				}
			}
		}
	}
	/**
	 * @param dir java.io.File
	 */
	private static void deleteAllFile(File dir) {
		File[] childs = dir.listFiles();
		int count = (childs == null) ? 0 : childs.length;
		for (int i = 0; i < count; i++) {
			// Contents go first because File.delete removes a directory only once it is empty.
			if (childs[i].isDirectory())
				deleteAllFile(childs[i]);
			childs[i].delete();
		}
	}
	/**
	 * @param icon nc.vo.sm.cmenu.CustomMenuIconVO
	 */
	public static String upLoadIcon(CustomMenuIconVO icon) throws IOException {
		String iconName = icon.getCIconID();
		byte[] bytes = icon.getIcon();
			
		// The VO's icon ID is used as a file name below the library root, and the path check in
		// saveIcon decides whether it may be written.
		String filePath = iconHome + iconName;
		
		saveIcon(filePath, bytes);
		
		return iconName;
	}
	
	private static void saveIcon(String filePath, byte[] bytes) throws IOException {
		FileOutputStream fos = null;
		try {
			// A rejected path or a failed write is logged and thrown on to upLoadIcon's caller.
			if (!isInIconHome(new File(filePath)))
				throw new IOException("Icon path outside icon library: " + filePath);
			fos = new FileOutputStream(filePath);
			fos.write(bytes);
		} catch (Exception ex) {
			Logger.error("Error", ex);
			throw ex;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (java.io.IOException ex) {
					Logger.error("Error", ex);
				}
			}
		}

	}

	private static boolean isInIconHome(File file) {
		try {
			String base = new File(iconHome).getCanonicalPath();
			String path = file.getCanonicalPath();
			// Appending the separator means the library root itself, or a sibling such as
			// iconlib2, does not count as inside. A failure to resolve either path returns false.
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
