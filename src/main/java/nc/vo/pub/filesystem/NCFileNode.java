package nc.vo.pub.filesystem;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A file or folder of the file space kept in the database, as a tree node named by its last path
 * segment. Only a folder takes children; a new node is a folder until it is set otherwise.
 */
public class NCFileNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	private String creator;

	/** Last change, in milliseconds since 1970. */
	private long time;

	private long fileLen;

	public NCFileNode(String name) {
		super(name);
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public boolean isFolder() {
		return getAllowsChildren();
	}

	public void setFolder(boolean folder) {
		setAllowsChildren(folder);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getFileLen() {
		return fileLen;
	}

	public void setFileLen(long fileLen) {
		this.fileLen = fileLen;
	}
}
