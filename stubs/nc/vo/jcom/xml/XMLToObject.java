// Stand-in for the platform's XML-to-object mapper: the root element names the class, each child
// element a field (XStream's form, for the value objects of nc.vo). With ignoreUnknown, elements
// that name no field are skipped.
package nc.vo.jcom.xml;

import java.io.File;

import com.thoughtworks.xstream.XStream;

public class XMLToObject {
	public static Object getJavaObjectFromFile(String file, boolean ignoreUnknown) {
		XStream xstream = new XStream();
		xstream.allowTypesByWildcard(new String[] { "nc.vo.**" });
		if (ignoreUnknown)
			xstream.ignoreUnknownElements();
		return xstream.fromXML(new File(file));
	}
}
