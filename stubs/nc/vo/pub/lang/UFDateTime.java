// Stand-in for the platform's date-time value, shown as yyyy-MM-dd HH:mm:ss.
package nc.vo.pub.lang;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only the formatted text; equality compares that text.
 */
public final class UFDateTime implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String text;

	public UFDateTime(Date date) {
		text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDateTime && ((UFDateTime) o).text.equals(text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
