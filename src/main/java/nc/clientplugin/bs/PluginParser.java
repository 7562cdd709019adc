/*
 * Finds plugin description files under NC home and turns each into a PluginInfo registered with
 * PluginRegisterCenter. scanPlugin walks each module's META-INF/clientplugins directory, then the
 * extplugins directory. scanPluginDir recurses and hands each file whose name ends in "plugin" to
 * parsePluginInfo. There a SAX PluginHandler copies every plugin element that has a non-blank
 * type, and all content nested in it, into a DOM tree. It registers the PluginInfo when that
 * element closes. One SAX parser is reused across files, so parses through one instance must run
 * one at a time.
 */
package nc.clientplugin.bs;

import java.io.File;
import java.io.FileFilter;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.clientplugin.vo.PluginInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 插件解析
 *
 */
public class PluginParser {
	
	/**
	 * Receives each completed PluginInfo from the handler.
	 */
	private PluginRegisterCenter registerCenter = null;

	private SAXParser parser = null;

	public PluginParser(PluginRegisterCenter registerCenter){
		this.registerCenter = registerCenter;
	}

	/**
	 * Builds the parser on the first call and returns the same instance afterwards, so it is
	 * shared by every plugin file this object parses.
	 */
	private SAXParser getParser() throws Exception{
		if(parser==null){
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
		}
		return parser;
	}

	/**
	 * 获取NCHome路径
	 * 
	 * @return NCHome路径
	 */
	public static String getNCHomePath() {
		return RuntimeEnv.getInstance().getNCHome();
	}
	
	/**
	 * 扫描所有插件
	 */
	public void scanPlugin() throws Exception{
		String ncHome = getNCHomePath();

		File moduleDir = new File(ncHome,"modules");
		
		File[] childs = moduleDir.listFiles(new FileFilter(){
			
			public boolean accept(File file) {
				return file.isDirectory();
			}	
		});

		// listFiles returns null when modules is missing or unreadable, which is treated as zero
		// modules.
		int count = childs==null?0:childs.length;
		File moduleFile = null;
		for(int i=0;i<count;i++){
			moduleFile = childs[i];
			File pluginDir = new File(moduleFile,"META-INF/clientplugins");
			if(pluginDir.exists()){
				scanPluginDir(pluginDir);
			}
		}

		// Extension plugins are scanned after all module plugins, so their entries come later in
		// each type's list.
		File extPluginFile = new File(ncHome,"extplugins");
		if(extPluginFile.exists()){
			scanPluginDir(extPluginFile);
		}
	}
	
	/**
	 * 递归扫描文件夹, 寻找插件
	 * 
	 * @param pluginFile
	 */
	private void scanPluginDir(File pluginFile){
		if(pluginFile.isDirectory()){
			File[] pluginFiles = pluginFile.listFiles(new FileFilter(){
				public boolean accept(File file) {
					// Directories pass the filter so recursion can descend. Files match on the
					// suffix alone, so both "a.plugin" and "myplugin" pass.
					return file.isDirectory() 
								|| (file.isFile() && file.getName().toLowerCase().endsWith("plugin"));
				}
			});
			
			int pluginCount = pluginFiles==null?0:pluginFiles.length;
			File plugin = null;
			for(int j=0;j<pluginCount;j++){
				plugin = pluginFiles[j];
				scanPluginDir(plugin);
			}
		}else{
			// A plain file is parsed only if its name ends in "plugin"; any other file is ignored.
			if(pluginFile.getName().toLowerCase().endsWith("plugin")){
				parsePluginInfo(pluginFile);
			}
		}
	}
	
	/**
	 * 解析插件
	 * 
	 * @param plugin
	 */
	private void parsePluginInfo(File plugin){
		// A bad file is logged and skipped without stopping the scan. Plugins from that file that
		// were already closed before the error stay registered.
		try {
			SAXParser parser = getParser();
			parser.parse(plugin, new PluginHandler(plugin));
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 插件处理器
	 *
	 */
	private class PluginHandler extends DefaultHandler{
		
		/**
		 * Path relative to NC home with forward slashes: home /nc and file
		 * /nc/modules/m/META-INF/clientplugins/x.plugin give
		 * /modules/m/META-INF/clientplugins/x.plugin.
		 */
		private String pluginFilePath = null;
		
		/**
		 * Collects character data between tags. It is flushed into a text node at the next start
		 * or end of a copied element, so text around child elements keeps its order.
		 */
		private StringBuilder sb = new StringBuilder();
		
		private PluginInfo info = null;
		
		/**
		 * Open copied elements. Empty means parsing is outside any accepted plugin element, and
		 * all content there is skipped.
		 */
		private Stack<Element> nodeStack = new Stack<Element>();
		
		
		/**
		 * Used only as a factory for elements and text nodes; the copied tree is never attached to
		 * it.
		 */
		private Document doc = null;
		
		public PluginHandler(File pluginFile){
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
				throw new RuntimeException(e.getMessage(),e);
			}
			
			try{
				String filePath = pluginFile.getAbsolutePath().replace('\\', '/');
				String ncHome = getNCHomePath().replace('\\', '/');
				pluginFilePath = filePath.substring(filePath.indexOf(ncHome) + ncHome.length());
			}catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length)throws SAXException {
			sb.append(ch,start,length);
		}
		
		@Override
		public void endElement(String uri, String localName, String name)throws SAXException {
			// End tags outside an accepted plugin element are ignored. Their text stays in sb
			// until the next plugin start clears it.
			if(nodeStack.empty()){
				return;
			}
			
			Element ele = nodeStack.pop();
			
			// Trailing text of the closing element becomes its last child.
			if(sb.length()!=0){
				Text text = doc.createTextNode(sb.toString());
				ele.appendChild(text);
				sb.setLength(0);
			}
			
			// The stack empties only when the plugin element itself closes, so each PluginInfo is
			// registered once, with its complete tree.
			if(nodeStack.empty() && info!=null){
				registerCenter.registerPlugin(info);
				info = null;
			}
		}
		
		@Override
		public void startElement(String uri, String localName, String name,Attributes attributes) throws SAXException {
			// Names are compared by qName, case-insensitively. A plugin element with a missing or
			// blank type is not copied. When no plugin is open, its children are skipped as well.
			if("plugin".equalsIgnoreCase(name)){
				String pluginType = attributes.getValue("type");
				if(pluginType!=null && pluginType.trim().length()>0){	//类型不能为空
					info = new PluginInfo();
					info.setLocalFilePath(pluginFilePath);
					
					String scope = attributes.getValue("scope");
					if(scope!=null && scope.trim().length()>0){
						// A scope of " a, ,b" adds "a" and "b"; blank entries are dropped.
						String[] scopes = scope.split(",");
						for(int i=0;i<scopes.length;i++){
							if(scopes[i].trim().length()>0){
								info.addScope(scopes[i].trim());
							}
						}
					}						
					info.setPluginType(pluginType);
					
					sb.setLength(0);
					
					// Only the type attribute is copied onto the root; scope and any other
					// attributes of the plugin element are not.
					Element root = doc.createElement("plugin");
					root.setAttribute("type", pluginType);
					nodeStack.push(root);
					
					info.setRoot(root);
				}
			}else{
				if(nodeStack.empty()){
					return;
				}
				
				Element ele = doc.createElement(name);
				int count = attributes.getLength();
				for(int i=0;i<count;i++){
					String attrName = attributes.getQName(i);
					String value = attributes.getValue(i);
					ele.setAttribute(attrName, value);
				}
				
				// Text seen before this child belongs to the parent, so it is appended ahead of
				// the child to keep document order.
				if(sb.length()!=0){
					Text text = doc.createTextNode(sb.toString());
					nodeStack.peek().appendChild(text);
					sb.setLength(0);
				}
				
				nodeStack.peek().appendChild(ele);
				nodeStack.push(ele);
			}
		}
	}
}
