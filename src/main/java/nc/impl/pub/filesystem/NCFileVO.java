/*
 * Holds the metadata of one file or folder entry and keeps its path as a list of segments split on
 * '/'. setPath and the path constructor rebuild that list, and the name, parent and full-path
 * getters all read from it. Renaming and moving therefore edit segments rather than strings. clone
 * and changeParent give the instance a list of its own instead of sharing another object's list.
 */
package nc.impl.pub.filesystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

class NCFileVO implements Serializable {
	private static final long serialVersionUID = -8538372121442731737L;
	private String pk = null;
	private List<String> segsList = new ArrayList<String>();
	/**
	 * Defaults to the moment the object is created, until setTime overrides it.
	 */
	private long time = System.currentTimeMillis();// 最后修改时间
	private long fileLen = 0;//文件长度
	private String creator = null;
	private boolean isFolder = false;//是否是文件夹
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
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
	public String getName() {
		if (segsList.size() > 0) {
			return segsList.get(segsList.size() - 1);
		}
		return null;
	}

	/**
	 * Replaces only the last segment, so the parent path stays the same. A name containing either
	 * slash is rejected, and on an empty path nothing changes.
	 */
	public void reName(String newName) {
		if (newName.replace('\\', '/').indexOf('/') != -1) {
			throw new RuntimeException("文件名不能包含'\\'或者'/'");
		}
		if (segsList.size() > 0) {
			segsList.set(segsList.size() - 1, newName);
		}
	}
	
	

	public void setPath(String path) {
		refreshSegsList(path);
	}
	
	/**
	 * StringTokenizer skips empty tokens, so a leading, trailing or doubled '/' adds no segment:
	 * "/a//b/" becomes [a, b]. A null path leaves the list empty.
	 */
	private void refreshSegsList(String path) {
		segsList.clear();
		if (path != null) {
			StringTokenizer st = new StringTokenizer(path, "/");
			while (st.hasMoreTokens()) {
				segsList.add(st.nextToken().trim());
			}
		}
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
	public NCFileVO() {
		super();
	}
	public NCFileVO(String path) {
		super();
		setPath(path);	
	}
	/**
	 * Joins every segment except the last: "a/b/c" gives "a/b", while a one-segment or empty path
	 * gives an empty string.
	 */
	public String getParentpath() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segsList.size() - 1; i++) {
			if (sb.length() > 0) {
				sb.append("/");
			}
			sb.append(segsList.get(i));
		}
		return sb.toString();
	}
	public String getFullPath() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segsList.size(); i++) {
			if (sb.length() > 0) {
				sb.append("/");
			}
			sb.append(segsList.get(i));
		}
		return sb.toString();
	}
	public String getParentName() {
		String pName = null;
		int size = segsList.size();
		if (size >= 2) {
			pName = segsList.get(size - 2);
		}
		return pName;
	}

	/**
	 * Returns null unless there are at least three segments; "a/b/c" gives "a".
	 */
	public String getParentParentPath() {
		String ppPath = null;
		if (segsList.size() > 2) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < segsList.size() - 2; i++) {
				if (sb.length() > 0) {
					sb.append("/");
				}
				sb.append(segsList.get(i));
			}
			ppPath = sb.toString();
		}
		return ppPath;
	}
	public boolean isFolder() {
		return isFolder;
	}
	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}
	protected NCFileVO clone() throws CloneNotSupportedException {
		NCFileVO theVO = new NCFileVO();
		theVO.creator = creator;
		theVO.isFolder = isFolder;
		theVO.pk = pk;
		theVO.time = time;
		theVO.fileLen = fileLen;
		theVO.segsList = new ArrayList<String>();
		theVO.segsList.addAll(segsList);
		return theVO;
	}
	/**
	 * Drops as many leading segments as parentFile has and puts newParentFile's segments in front,
	 * so parentFile is expected to be a prefix of this path. For example, "a/b/c" with parent "a"
	 * and new parent "x/y" becomes "x/y/b/c".
	 */
	public void changeParent(NCFileVO parentFile, NCFileVO newParentFile) {
		List<String> newList = new ArrayList<String>();
		newList.addAll(newParentFile.segsList);
		for (int i = parentFile.segsList.size(); i < segsList.size(); i++) {
			newList.add(segsList.get(i));
		}
		segsList.clear();
		segsList = newList;	
	}

}
