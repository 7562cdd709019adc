// Stand-in for the platform's bean-list processor: one bean per row, each column set on the bean
// property of the same name (case ignored); columns without a property are passed over.
package nc.jdbc.framework.processor;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.pub.SuperVO;

/**
 * Property setters are looked up once per call, keyed by lower-cased name; each row then gets a
 * new bean from the no-argument constructor, values converted by SuperVO.convert.
 */
public class BeanListProcessor extends BaseProcessor {
	private static final long serialVersionUID = 1L;

	private final Class<?> beanClass;

	public BeanListProcessor(Class<?> beanClass) {
		this.beanClass = beanClass;
	}

	@Override
	public Object processResultSet(ResultSet rs) throws SQLException {
		Map<String, PropertyDescriptor> props = new HashMap<String, PropertyDescriptor>();
		try {
			BeanInfo info = Introspector.getBeanInfo(beanClass);
			for (PropertyDescriptor p : info.getPropertyDescriptors())
				if (p.getWriteMethod() != null)
					props.put(p.getName().toLowerCase(), p);
		} catch (IntrospectionException e) {
			throw new SQLException(e);
		}
		ResultSetMetaData meta = rs.getMetaData();
		List<Object> beans = new ArrayList<Object>();
		while (rs.next()) {
			Object bean;
			try {
				bean = beanClass.getDeclaredConstructor().newInstance();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					PropertyDescriptor p = props.get(meta.getColumnLabel(i).toLowerCase());
					if (p != null)
						p.getWriteMethod().invoke(bean, SuperVO.convert(rs.getObject(i), p.getPropertyType()));
				}
			} catch (ReflectiveOperationException e) {
				throw new SQLException(e);
			}
			beans.add(bean);
		}
		return beans;
	}
}
