/*
 * Serializable bean of five string fields with plain getters and setters; nothing is checked or
 * derived, so each field stays null until set and any string is accepted.
 */
package nc.vo.pub.ws;

import java.io.Serializable;

/**
 * A deployed web-service component: its name, description, address, WSDL address and
 * implementation class.
 */
public class WsComponentInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String ws_name;

	private String ws_description;

	private String ws_address;

	/**
	 * Kept separately from ws_address; no code here derives one from the other.
	 */
	private String ws_wsdluri;

	private String ws_impl;

	public String getWs_name() {
		return ws_name;
	}

	public void setWs_name(String ws_name) {
		this.ws_name = ws_name;
	}

	public String getWs_description() {
		return ws_description;
	}

	public void setWs_description(String ws_description) {
		this.ws_description = ws_description;
	}

	public String getWs_address() {
		return ws_address;
	}

	public void setWs_address(String ws_address) {
		this.ws_address = ws_address;
	}

	public String getWs_wsdluri() {
		return ws_wsdluri;
	}

	public void setWs_wsdluri(String ws_wsdluri) {
		this.ws_wsdluri = ws_wsdluri;
	}

	public String getWs_impl() {
		return ws_impl;
	}

	public void setWs_impl(String ws_impl) {
		this.ws_impl = ws_impl;
	}
}
