// Stand-in for the platform's boolean value: stored and shown as "Y" or "N".
package nc.vo.pub.lang;

import java.io.Serializable;

public final class UFBoolean implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final UFBoolean TRUE = new UFBoolean(true);

	public static final UFBoolean FALSE = new UFBoolean(false);

	private final boolean value;

	public UFBoolean(boolean value) {
		this.value = value;
	}

	/** "Y", "y" and "true" (any case) are true; anything else is false. */
	public UFBoolean(String value) {
		this(value != null && (value.trim().equalsIgnoreCase("Y") || value.trim().equalsIgnoreCase("true")));
	}

	public boolean booleanValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFBoolean && ((UFBoolean) o).value == value;
	}

	@Override
	public int hashCode() {
		return value ? 1 : 0;
	}

	@Override
	public String toString() {
		return value ? "Y" : "N";
	}
}
