// Stand-in for the platform's date value: a day, shown as yyyy-MM-dd.
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Only the day is kept; a Date gives its day in the default time zone.
 */
public final class UFDate implements Serializable, Comparable<UFDate> {
	private static final long serialVersionUID = 1L;

	private final LocalDate day;

	public UFDate(Date date) {
		day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** From text that begins with yyyy-MM-dd. */
	public UFDate(String text) {
		day = LocalDate.parse(text.trim().substring(0, 10));
	}

	public boolean before(UFDate other) {
		return day.isBefore(other.day);
	}

	public boolean after(UFDate other) {
		return day.isAfter(other.day);
	}

	public int compareTo(UFDate other) {
		return day.compareTo(other.day);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDate && ((UFDate) o).day.equals(day);
	}

	@Override
	public int hashCode() {
		return day.hashCode();
	}

	@Override
	public String toString() {
		return day.toString();
	}
}
