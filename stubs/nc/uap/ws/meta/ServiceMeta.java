// Stand-in for the web-service layer's description of a deployed service: its name, description
// and the component behind it.
package nc.uap.ws.meta;

public class ServiceMeta {
	private final String name;

	private final String description;

	private final Object meta;

	public ServiceMeta(String name, String description, Object meta) {
		this.name = name;
		this.description = description;
		this.meta = meta;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Object getMeta() {
		return meta;
	}
}
