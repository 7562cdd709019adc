// Stand-in for the web-service layer's description of a service published with a WSDL: adds the
// address it is served at and the address of its WSDL.
package nc.uap.ws.meta;

public class WSDLServiceMeta extends ServiceMeta {
	private final String address;

	private final String wsdlUri;

	public WSDLServiceMeta(String name, String description, Object meta, String address, String wsdlUri) {
		super(name, description, meta);
		this.address = address;
		this.wsdlUri = wsdlUri;
	}

	public String getAddress() {
		return address;
	}

	public String getWsdlUri() {
		return wsdlUri;
	}
}
