/*
 * Stores a tree of files and folders as NCFileVO rows in the data source named at construction.
 * Each public call opens its own FileSpaceDAO and closes it in a finally block. Calls that change
 * data first take a PKLock keyed by a path string and release it in finally; if the lock cannot be
 * acquired, a localized error is thrown. Creation and tree queries turn backslashes into forward
 * slashes. Reads rebuild NCFileNode trees from flat VOs, and copies rebase the VOs under a source
 * path onto a destination under a chosen conflict policy.
 */
package nc.impl.pub.filesystem;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import nc.bs.logging.Logger;
import nc.bs.ml.NCLangResOnserver;
import nc.bs.pub.filesystem.DefaultRepeatedNameHandler;
import nc.bs.pub.filesystem.FSOption;
import nc.bs.pub.filesystem.IRepeatedNameHandler;
import nc.bs.uap.lock.PKLock;
import nc.jdbc.framework.exception.DbException;
import nc.vo.pub.filesystem.NCFileNode;

public class FileSpace {

  /**
   * Separator used when joining a parent path and a name; a single trailing separator on the
   * parent is not doubled.
   */
  public static final String fileSperator = "/";

  /**
   * The data source name is used both to build each DAO and as the scope argument of every lock
   * call, so locks taken by instances on different data sources are passed different scopes.
   */
  public FileSpace(String dsName) {
    this.dsName = dsName;
  }

  // 所用到数据源名称
  private String dsName = null;

  /**
   * Returns null when the query yields no VOs; otherwise it returns the first top-level node built
   * under a throwaway root.
   */
  public NCFileNode queryNCFileNodeTree(String nodePath) throws Exception {
    FileSpaceDAO dao = null;
    NCFileNode retrNode = null;// 返回的节点
    try {
      NCFileNode root = new NCFileNode("root");
      HashMap<String, NCFileNode> nodesByPath = new HashMap<String, NCFileNode>();
      // The stored paths use forward slashes, so "a\b" is queried as "a/b".
      nodePath = nodePath.replace('\\', '/');
      dao = new FileSpaceDAO(dsName);
      NCFileVO[] vos = dao.queryFileVOsByPath(nodePath);
      int count = vos == null ? 0 : vos.length;
      for (int i = 0; i < count; i++)
        constructFileNodeTree(root, vos[i], nodesByPath);
      // Only child 0 is returned, so if the VOs produce several top-level nodes, the others are
      // dropped. Clearing the temporary root afterwards leaves the returned node off that root.
      if (root.getChildCount() > 0) {
        retrNode = (NCFileNode) root.getChildAt(0);
        root.removeAllChildren();
      }
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      if (dao != null)
        dao.close();
    }
    return retrNode;
  }

  /**
   * Builds nodes keyed by full path in nodesByPath, so each path gets one node whatever order the VOs come
   * in. A missing parent becomes a placeholder folder that copies the child's creator, time and
   * length. It is built recursively until a path with an empty parent attaches to tempRootNode.
   */
  private NCFileNode constructFileNodeTree(NCFileNode tempRootNode, NCFileVO fileVO, HashMap<String, NCFileNode> nodesByPath) {
    String fullPath = fileVO.getFullPath();
    NCFileNode fileNode = nodesByPath.get(fullPath);
    if (fileNode == null) {
      String name = fileVO.getName();
      fileNode = new NCFileNode(name);
      fileNode.setCreator(fileVO.getCreator());
      fileNode.setFolder(fileVO.isFolder());
      fileNode.setTime(fileVO.getTime());
      fileNode.setFileLen(fileVO.getFileLen());
      nodesByPath.put(fullPath, fileNode);
      String parentpath = fileVO.getParentpath();
      // A null or blank parent path marks a top-level entry, which ends the recursion.
      if (parentpath != null && parentpath.trim().length() > 0) {
        NCFileNode parentFileNode = nodesByPath.get(parentpath);
        if (parentFileNode == null) {
          // 生成哑节点
          NCFileVO parentFileVO = new NCFileVO(fileVO.getParentpath());
          parentFileVO.setCreator(fileVO.getCreator());
          parentFileVO.setFolder(true);
          parentFileVO.setTime(fileVO.getTime());
          parentFileVO.setFileLen(fileVO.getFileLen());
          // The recursion registers the placeholder in nodesByPath before returning it, so
          // siblings later in the array reuse it rather than creating a second parent.
          parentFileNode = constructFileNodeTree(tempRootNode, parentFileVO, nodesByPath);
        }
        // A child is attached only if the parent allows children; otherwise it stays in the map
        // but is not in the tree.
        if (parentFileNode.getAllowsChildren())
          parentFileNode.add(fileNode);
      } else {
        if (tempRootNode.getAllowsChildren())
          tempRootNode.add(fileNode);
      }
      return fileNode;
    } else
      return fileNode;
  }

  /**
   * Returns false when a non-blank parentPath is itself a file. It then joins parentPath and name
   * as the creators do and checks that the parent path NCFileVO derives from the joined path is
   * not a file either, so a name with slashes is also checked against its direct parent.
   */
  private boolean parentIsFolder(FileSpaceDAO dao, String parentPath, String name) throws DbException {
    if (parentPath != null && parentPath.trim().length() > 0 && dao.isFile(parentPath))
      return false;
    // 目录没有判断
    String fullPath = name.replace('\\', '/');
    if (parentPath != null && parentPath.trim().length() > 0) {
      parentPath = parentPath.replace('\\', '/');
      if (!parentPath.endsWith(FileSpace.fileSperator))
        parentPath += FileSpace.fileSperator;
      fullPath = parentPath + fullPath;
    }
    NCFileVO fileVO = new NCFileVO(fullPath);
    return !dao.isFile(fileVO.getParentpath());
  }

  /**
   * Opens a DAO just for this one existence check and closes it before returning.
   */
  protected boolean isExist(String filePath) throws DbException {
    FileSpaceDAO dao = null;
    try {
      dao = new FileSpaceDAO(dsName);
      return dao.isExist(filePath);
    } catch (DbException e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      if (dao != null)
        dao.close();
    }
  }

  /**
   * Creates a folder under parentPath. It returns a detached chain of folder nodes built from the
   * segments of name, not from parentPath. For example, name "x/y" returns node x with child y.
   */
  public NCFileNode createNewFileNode(String parentPath, String name, String creator) throws Exception {
    // 生成新的节点 是文件夹
    FileSpaceDAO dao = null;
    NCFileNode retrNode = null;// 返回的节点
    // The parent and name are joined without a separator to form the lock key, so "a/" + "b" and
    // "a" + "/b" give the same key.
    String lockPK = parentPath + name;
    try {
      boolean lock = PKLock.getInstance().acquireLock(lockPK, "", dsName);
      if (!lock)
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000000"));
      dao = new FileSpaceDAO(dsName);
      // Checked before the existence test so that creating under a file fails with its own
      // message.
      if (!parentIsFolder(dao, parentPath, name))
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000001"));
      String fullPath = name.replace('\\', '/');
      if (parentPath != null && parentPath.trim().length() > 0) {
        parentPath = parentPath.replace('\\', '/');
        if (!parentPath.endsWith(FileSpace.fileSperator))
          parentPath += FileSpace.fileSperator;
        fullPath = parentPath + fullPath;
      }
      NCFileVO fileVO = new NCFileVO(fullPath);
      fileVO.setCreator(creator);
      fileVO.setFolder(true);
      fileVO.setTime(System.currentTimeMillis());
      // 提供判断
      if (dao.isExist(fullPath))
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000002", null, new String[] { name }));
      // Only the row for the full path is inserted; the intermediate segments of name exist only
      // in the returned nodes.
      dao.insertNCFileVO(fileVO);
      String[] strs = name.split("/");
      NCFileNode pNode = null;
      for (int i = 0; i < strs.length; i++) {
        NCFileNode tempNode = new NCFileNode(strs[i]);
        tempNode.setFolder(true);
        tempNode.setCreator(creator);
        tempNode.setTime(fileVO.getTime());
        // The first segment becomes the returned root, and each later segment becomes the child of
        // the one before it.
        if (pNode == null)
          retrNode = tempNode;
        else
          pNode.add(tempNode);
        pNode = tempNode;
      }
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      PKLock.getInstance().releaseLock(lockPK, "", dsName);
      if (dao != null)
        dao.close();
    }
    return retrNode;
  }

  /**
   * Works like the folder variant, but the row is inserted as a file with fileLength and content
   * read from in; the stream is passed through and this method does not close it.
   */
  public NCFileNode createNewFileNode(String parentPath, String name, String creator, InputStream in, long fileLength) throws Exception {
    FileSpaceDAO dao = null;
    NCFileNode retrNode = null;// 返回的节点
    String lockPK = parentPath + name;
    try {
      boolean lock = PKLock.getInstance().acquireLock(lockPK, "", dsName);
      if (!lock)
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000003"));
      dao = new FileSpaceDAO(dsName);
      if (!parentIsFolder(dao, parentPath, name))
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000004"));
      String fullPath = name.replace('\\', '/');
      if (parentPath != null && parentPath.trim().length() > 0) {
        parentPath = parentPath.replace('\\', '/');
        if (!parentPath.endsWith(FileSpace.fileSperator))
          parentPath += FileSpace.fileSperator;
        fullPath = parentPath + fullPath;
      }
      NCFileVO fileVO = new NCFileVO(fullPath);
      fileVO.setCreator(creator);
      fileVO.setFolder(false);
      fileVO.setTime(System.currentTimeMillis());
      fileVO.setFileLen(fileLength);
      // 提供判断
      if (dao.isExist(fullPath))
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000005", null, new String[] { name }));
      dao.insertNCFileVO(fileVO, in);
      String[] strs = name.split("/");
      NCFileNode pNode = null;
      for (int i = 0; i < strs.length; i++) {
        NCFileNode tempNode = new NCFileNode(strs[i]);
        tempNode.setFolder(true);
        tempNode.setCreator(creator);
        tempNode.setTime(fileVO.getTime());
        if (pNode == null)
          retrNode = tempNode;
        else
          pNode.add(tempNode);
        pNode = tempNode;
      }
      // Only the last segment is the file. For name "docs/a.txt", docs stays a folder and a.txt
      // becomes a file with fileLength.
      if (pNode != null) {
        pNode.setFolder(false);
        pNode.setFileLen(fileLength);
      }
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      PKLock.getInstance().releaseLock(lockPK, "", dsName);
      if (dao != null)
        dao.close();
    }
    return retrNode;
  }

  public void deleteNCFileNode(String nodePath) throws Exception {
    FileSpaceDAO dao = null;
    // The raw nodePath is the lock key; unlike creation, no slash normalization is applied here or
    // in the DAO call.
    String lockPK = nodePath;
    try {
      boolean lock = PKLock.getInstance().acquireLock(lockPK, "", dsName);
      if (!lock)
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000006"));
      dao = new FileSpaceDAO(dsName);
      dao.deleteNCFileVOByPath(nodePath);
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      PKLock.getInstance().releaseLock(lockPK, "", dsName);
      if (dao != null)
        dao.close();
    }
  }

  public boolean renameNCFileVO(String oldPath, String newPath) throws Exception {
    FileSpaceDAO dao = null;
    // The lock key is the target name, so two renames to the same newPath are serialized.
    String lockPK = newPath;// 以新文件名为锁，不允许重名；
    try {
      boolean lock = PKLock.getInstance().acquireLock(lockPK, "", dsName);
      if (!lock)
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000007"));
      dao = new FileSpaceDAO(dsName);
      // The DAO's boolean result is returned as is; the lock is still released in finally.
      return dao.renameNCFileVO(oldPath, newPath);
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      PKLock.getInstance().releaseLock(lockPK, "", dsName);
      if (dao != null)
        dao.close();
    }
  }

  public void deleteNCFileNodes(String[] nodePaths) throws Exception {
    FileSpaceDAO dao = null;
    // 这种锁还是很粗的
    StringBuilder sb = new StringBuilder();
    // A null array gives count 0 and an empty lock key.
    int count = nodePaths == null ? 0 : nodePaths.length;
    for (int i = 0; i < count; i++)
      sb.append(nodePaths[i]);
    // The paths are joined in the order given with no separator, so {"a/x","b"} gives the key
    // "a/xb", and the same paths in another order give a different key.
    String lockPK = sb.toString();
    try {
      boolean lock = PKLock.getInstance().acquireLock(lockPK, "", dsName);
      if (!lock)
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000006"));
      dao = new FileSpaceDAO(dsName);
      dao.deleteNCFileVOByPaths(nodePaths);
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      PKLock.getInstance().releaseLock(lockPK, "", dsName);
      if (dao != null)
        dao.close();
    }
  }

  /**
   * Read-only streaming with no lock; the caller owns out, and this method does not close it.
   */
  public void outNodeFileData(String nodePath, OutputStream out) throws Exception {
    FileSpaceDAO dao = null;
    try {
      dao = new FileSpaceDAO(dsName);
      dao.outNCFileData(nodePath, out);
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      if (dao != null)
        dao.close();
    }
  }

  /**
   * Same pattern as outNodeFileData, delegating to the DAO's web display method; no lock is taken.
   */
  public void showFileInWeb(String nodePath, OutputStream out) throws Exception {
    FileSpaceDAO dao = null;
    try {
      dao = new FileSpaceDAO(dsName);
      dao.showFileInWeb(nodePath, out);
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      if (dao != null)
        dao.close();
    }
  }

  /**
   * Copies every VO the DAO returns for the source path, rebasing each clone from the source's
   * parent onto destFile. Only the destination path is locked, so the source is not guarded during
   * the copy.
   */
  public void copyTo(NCFileVO srcFile, NCFileVO destFile, FSOption option, IRepeatedNameHandler rnHandler) throws Exception {
    IRepeatedNameHandler nameHandler = rnHandler;
    FileSpaceDAO dao = null;
    if (null == nameHandler)
      nameHandler = new DefaultRepeatedNameHandler();
    String lockPK = destFile.getFullPath();
    try {
      boolean lock = PKLock.getInstance().acquireLock(lockPK, "", dsName);
      if (!lock)
        throw new Exception(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000008"));
      dao = new FileSpaceDAO(dsName);
      String srcPath = srcFile.getFullPath();
      NCFileVO[] fileVOs = dao.queryFileVOsByPath(srcPath);
      int count = fileVOs == null ? 0 : fileVOs.length;
      for (int i = 0; i < count; i++) {
        NCFileVO fileVO = fileVOs[i];
        // The clone is moved, and fileVO keeps the source path that copyNCFile reads from.
        NCFileVO destFileVO = fileVO.clone();
        destFileVO.changeParent(new NCFileVO(srcFile.getParentpath()), destFile);
        String destFilePath = destFileVO.getFullPath();
        NCFileVO theDestVO = null;
        // 当要保持最新的时候，要另行命名；
        if (!destFileVO.isFolder() && FSOption.WHEN_DEST_EXIST_RENAME == option) {
          while (dao.isExist(destFileVO.getFullPath())) {
            String name = destFileVO.getName();
            String newName = nameHandler.getNewName(name);
            // A handler that returns the same name would loop forever, so the copy aborts instead.
            if (name.equals(newName))
              throw new RuntimeException(NCLangResOnserver.getInstance().getStrByID("pc", "FileSpace-000009", null, new String[] { nameHandler.getClass().getName() }));
            destFileVO.reName(newName);
          }
        } else if (dao.isExist(destFilePath)) {
          // STOP ends the whole copy at the first conflict, and entries copied earlier in the loop
          // stay in place.
          if (FSOption.WHEN_DEST_EXIST_STOP == option)
            return;
          else if (FSOption.WHEN_DEST_EXIST_IGNORE == option)
            continue;
          else {
            // The destination itself, not the first entry of its subtree; a path that exists only
            // through its descendants is a folder.
            theDestVO = new NCFileVO(destFilePath);
            theDestVO.setFolder(!dao.isFile(destFilePath));
            // The XOR is true only when one is a file and the other a folder; such a pair is
            // skipped rather than replaced.
            if (fileVO.isFolder() ^ theDestVO.isFolder())
              continue;// 存在同名文件夹、文件
            // Only the destination row itself is deleted before it is re-created below.
            dao.deleteNCFileVOSelfByPath(theDestVO.getFullPath());
          }
        }
        // Folders need only a row, while files go through copyNCFile, which reads from the source
        // VO.
        if (destFileVO.isFolder())
          dao.insertNCFileVO(destFileVO);
        else
          dao.copyNCFile(fileVO, destFileVO);
      }
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
      throw e;
    } finally {
      // Runs even after the STOP return or a rename error, so the destination lock never outlives
      // the call.
      PKLock.getInstance().releaseLock(lockPK, "", dsName);
      if (dao != null)
        dao.close();
    }
  }
}
