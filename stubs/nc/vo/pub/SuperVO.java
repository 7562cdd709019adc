// Stand-in for the platform's value-object base: a row of one table. Its attributes are the fields
// of the subclass (a subclass with fields that are no columns overrides getAttributeNames); the key
// is the attribute named by getPKFieldName.
package nc.vo.pub;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;

public abstract class SuperVO implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	public abstract String getTableName();

	public abstract String getPKFieldName();

	/** The columns of the table, the key among them. */
	public String[] getAttributeNames() {
		List<String> names = new ArrayList<String>();
		for (Class<?> c = getClass(); c != SuperVO.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()))
					names.add(f.getName());
		return names.toArray(new String[names.size()]);
	}

	public Object getAttributeValue(String name) {
		try {
			return field(name).get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setAttributeValue(String name, Object value) {
		try {
			Field f = field(name);
			f.set(this, convert(value, f.getType()));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getPrimaryKey() {
		return (String) getAttributeValue(getPKFieldName());
	}

	public void setPrimaryKey(String key) {
		setAttributeValue(getPKFieldName(), key);
	}

	private Field field(String name) {
		for (Class<?> c = getClass(); c != SuperVO.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equalsIgnoreCase(name)) {
					f.setAccessible(true);
					return f;
				}
		throw new IllegalArgumentException(getClass().getName() + " has no attribute " + name);
	}

	/** A value read from the database as the type of a field or property. */
	public static Object convert(Object value, Class<?> type) {
		if (value == null || type.isInstance(value))
			return value;
		if (type == String.class)
			return value.toString();
		if (type == Integer.class || type == int.class)
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		if (type == UFBoolean.class)
			return new UFBoolean(value.toString());
		if (type == UFDate.class)
			return new UFDate(value.toString());
		if (type == Double.class || type == double.class)
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
		if (type == BigDecimal.class)
			return new BigDecimal(value.toString().trim());
		return value;
	}

	/** A field's value as the database takes it. */
	public static Object toColumn(Object value) {
		return value instanceof UFBoolean || value instanceof UFDate ? value.toString() : value;
	}
}
