// Stand-in for the platform's file-filter factory: ready-made java.io.FileFilters.
package nc.vo.jcom.io;

import java.io.File;
import java.io.FileFilter;

public class FileFilterFactory {
	/** Accepts directories only. */
	public static FileFilter directoryFileFilter() {
		return new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory();
			}
		};
	}
}
