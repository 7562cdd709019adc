package nc.clientplugin.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A client plugin found in a plugin file: its type, the scopes it applies to, the file it came from
 * (relative to the server home) and a copy of its plugin element.
 */
public class PluginInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pluginType;

	private String localFilePath;

	private List<String> scopes = new ArrayList<String>();

	private Element root;

	public String getPluginType() {
		return pluginType;
	}

	public void setPluginType(String pluginType) {
		this.pluginType = pluginType;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public List<String> getScopes() {
		return scopes;
	}

	public void addScope(String scope) {
		scopes.add(scope);
	}

	public Element getRoot() {
		return root;
	}

	public void setRoot(Element root) {
		this.root = root;
	}
}
