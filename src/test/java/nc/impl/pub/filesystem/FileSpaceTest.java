/*
 * Exercises FileSpace on the design data source, storing folders and files under slash- or
 * backslash-separated paths. Each test starts its own server. The helpers make content (bytes),
 * create a file from a stream (file), read a file's bytes back (read), find a child node by name
 * (child), and assert that an action fails with a given message code (refused). Tests cover
 * creating nodes, querying subtrees, reading bytes, deleting, renaming, copying with rename or
 * overwrite options, the refusal codes, and refusal while another thread holds a PKLock on the
 * path.
 */
package nc.impl.pub.filesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nc.bs.framework.server.ServerLauncher;
import nc.bs.pub.filesystem.FSOption;
import nc.bs.uap.lock.PKLock;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.filesystem.NCFileNode;

public class FileSpaceTest {
	private ServerLauncher server;

	/** Kept open so that the H2 file database stays open between the calls. */
	private Connection con;

	/**
	 * Built when the test instance is created, before start runs, from the data source name alone.
	 */
	private FileSpace fs = new FileSpace("design");

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		con = DataSourceCenter.getInstance().getConnection("design");
	}

	@After
	public void stop() throws Exception {
		con.close();
		server.stop();
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 7);
		return b;
	}

	private void file(String parent, String name, byte[] content) throws Exception {
		fs.createNewFileNode(parent, name, "u1", new ByteArrayInputStream(content), content.length);
	}

	private byte[] read(String path) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.outNodeFileData(path, out);
		return out.toByteArray();
	}

	private static NCFileNode child(NCFileNode node, String name) {
		for (int i = 0; i < node.getChildCount(); i++)
			if (name.equals(((NCFileNode) node.getChildAt(i)).getUserObject()))
				return (NCFileNode) node.getChildAt(i);
		return null;
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so a call that succeeds escapes
	 * the catch and fails the test.
	 */
	private static void refused(String message, ThrowingRunnable r) {
		try {
			r.run();
			fail("not refused: " + message);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Lets the lambdas passed to refused throw checked exceptions.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	public void createsAFolderAndAFileWithItsContent() throws Exception {
		// An empty parent places the folder at the top level.
		NCFileNode made = fs.createNewFileNode("", "docs", "u1");
		assertEquals("docs", made.getUserObject());
		assertTrue(made.isFolder());
		file("docs", "a.txt", bytes(3));

		NCFileNode docs = fs.queryNCFileNodeTree("docs");
		assertTrue(docs.isFolder());
		NCFileNode a = child(docs, "a.txt");
		assertFalse(a.isFolder());
		assertEquals(3, a.getFileLen());
		assertEquals("u1", a.getCreator());
		assertTrue(a.getTime() > 0);
	}

	@Test
	public void queriesASubtreeWithTheFoldersAboveIt() throws Exception {
		// "x/y" and "x\y" name the same folder, so y ends up with two files.
		file("x/y", "z.txt", bytes(1));
		file("x\\y", "w.txt", bytes(1));
		file("x", "other.txt", bytes(1));
		// The result starts at the top folder x and holds only the branch down to y, so other.txt
		// in x is not among its children.
		NCFileNode top = fs.queryNCFileNodeTree("x\\y");
		assertEquals("x", top.getUserObject());
		assertEquals(1, top.getChildCount());
		NCFileNode y = child(top, "y");
		assertTrue(y.isFolder());
		assertEquals(2, y.getChildCount());
		assertNotNull(child(y, "w.txt"));
		// A path with no node gives null.
		assertNull(fs.queryNCFileNodeTree("x/none"));
	}

	@Test
	public void givesBackTheStoredBytes() throws Exception {
		byte[] content = bytes(5000);
		file("docs", "big.bin", content);
		assertArrayEquals(content, read("docs/big.bin"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// showFileInWeb accepts the path with a leading slash.
		fs.showFileInWeb("/docs/big.bin", out);
		assertArrayEquals(content, out.toByteArray());
		// Reading a file that does not exist fails with FileSpaceDAO-000000.
		refused("FileSpaceDAO-000000", () -> read("docs/none.bin"));
	}

	@Test
	public void failsWhenTheContentCannotBeRead() throws Exception {
		// A stream that fails on its first read; the failed upload surfaces as SQLException.
		InputStream cut = new InputStream() {
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		};
		try {
			fs.createNewFileNode("docs", "a.txt", "u1", cut, 3);
			fail();
		} catch (SQLException expected) {
		}
	}

	@Test
	public void deletesANodeWithItsSubtree() throws Exception {
		file("docs/sub", "a.txt", bytes(1));
		file("docs2", "b.txt", bytes(1));
		// docs2 shares the prefix "docs" but is not below it, so it must survive.
		fs.deleteNCFileNode("docs");
		assertNull(fs.queryNCFileNodeTree("docs"));
		assertNotNull(fs.queryNCFileNodeTree("docs2/b.txt"));
	}

	@Test
	public void deletesMoreThanFiveHundredPathsAtOnce() throws Exception {
		List<String> paths = new ArrayList<String>();
		// 1001 folder rows are inserted straight into the table, more than twice five hundred. The
		// first (f0) and the last (f1000, which also has a file below it) must both be gone
		// afterwards.
		try (PreparedStatement ps = con.prepareStatement("insert into sm_pub_filesystem(pk, path, isfolder) values(?,?,'y')")) {
			for (int i = 0; i < 1001; i++) {
				ps.setString(1, "k" + i);
				ps.setString(2, "f" + i);
				ps.addBatch();
				paths.add("f" + i);
			}
			ps.executeBatch();
		}
		file("f1000", "a.txt", bytes(1));
		file("keep", "a.txt", bytes(1));
		fs.deleteNCFileNodes(paths.toArray(new String[0]));
		assertNull(fs.queryNCFileNodeTree("f0"));
		assertNull(fs.queryNCFileNodeTree("f1000"));
		assertNotNull(fs.queryNCFileNodeTree("keep"));
	}

	@Test
	public void renamesASubtreeUnlessTheTargetExists() throws Exception {
		file("docs/sub", "a.txt", bytes(4));
		fs.createNewFileNode("", "other", "u1");
		// Renaming onto an existing path returns false instead of throwing and leaves docs in
		// place.
		assertFalse(fs.renameNCFileVO("docs", "other"));
		assertTrue(fs.renameNCFileVO("docs", "papers"));
		assertNull(fs.queryNCFileNodeTree("docs"));
		// The file moves with its folder and keeps its content.
		assertArrayEquals(bytes(4), read("papers/sub/a.txt"));
	}

	@Test
	public void copiesATreeRenamingFilesThatExist() throws Exception {
		file("docs/sub", "a.txt", bytes(3000));
		fs.createNewFileNode("", "backup", "u1");
		// With no option, copying docs into the existing backup folder puts it at backup/docs.
		fs.copyTo(new NCFileVO("docs"), new NCFileVO("backup"), null, null);
		assertArrayEquals(bytes(3000), read("backup/docs/sub/a.txt"));
		// a.txt already exists in the target, so these copies are renamed, and after two of them a
		// copy is found at a(2).txt.
		fs.copyTo(new NCFileVO("docs/sub/a.txt"), new NCFileVO("backup/docs/sub"), FSOption.WHEN_DEST_EXIST_RENAME, null);
		fs.copyTo(new NCFileVO("docs/sub/a.txt"), new NCFileVO("backup/docs/sub"), FSOption.WHEN_DEST_EXIST_RENAME, null);
		assertArrayEquals(bytes(3000), read("backup/docs/sub/a(2).txt"));
		// The naming function returns the name unchanged, so no free name comes out of it and the
		// copy is refused with FileSpace-000009.
		refused("FileSpace-000009", () -> fs.copyTo(new NCFileVO("docs/sub/a.txt"), new NCFileVO("backup/docs/sub"), FSOption.WHEN_DEST_EXIST_RENAME, name -> name));
	}

	@Test
	public void copyingOverAFolderKeepsTheFoldersBelowIt() throws Exception {
		fs.createNewFileNode("", "src", "u1");
		// The name may itself contain a separator, which creates dest/src/keep in one call.
		fs.createNewFileNode("dest", "src/keep", "u1");
		fs.copyTo(new NCFileVO("src"), new NCFileVO("dest"), FSOption.WHEN_DEST_EXIST_OVERWRITE, null);
		// The query starts at dest, so the nested src and keep folders are read through two child
		// steps.
		assertNotNull(child(child(fs.queryNCFileNodeTree("dest/src"), "src"), "keep"));
	}

	@Test
	public void refusesANodeThatExistsOrLiesBelowAFile() throws Exception {
		fs.createNewFileNode("", "docs", "u1");
		file("docs", "a.txt", bytes(1));
		// The codes are FileSpace-000002 for an existing folder and FileSpace-000005 for an
		// existing file. FileSpace-000001 is for a node below a file, whether the file is in the
		// parent path or in the name before a backslash.
		refused("FileSpace-000002", () -> fs.createNewFileNode("", "docs", "u1"));
		refused("FileSpace-000005", () -> file("docs", "a.txt", bytes(1)));
		refused("FileSpace-000001", () -> fs.createNewFileNode("docs/a.txt", "b", "u1"));
		refused("FileSpace-000001", () -> fs.createNewFileNode("docs", "a.txt\\b", "u1"));
	}

	@Test
	public void refusesWhileAnotherHoldsTheLock() throws Exception {
		fs.createNewFileNode("", "docs", "u1");
		CountDownLatch held = new CountDownLatch(1), done = new CountDownLatch(1);
		// The latch held makes sure the other thread owns the lock on "docs" before the deletes
		// are tried, and done keeps it holding the lock until both are refused.
		Thread holder = new Thread(() -> {
			PKLock.getInstance().acquireLock("docs", "", "design");
			held.countDown();
			try {
				done.await();
			} catch (InterruptedException e) {
			}
			PKLock.getInstance().releaseLock("docs", "", "design");
		});
		holder.start();
		held.await();
		refused("FileSpace-000006", () -> fs.deleteNCFileNode("docs"));
		// A second attempt is refused in the same way while the lock is still held.
		refused("FileSpace-000006", () -> fs.deleteNCFileNode("docs"));
		done.countDown();
		holder.join();
		// After the lock is released and the holder thread has finished, the same delete succeeds.
		fs.deleteNCFileNode("docs");
		assertNull(fs.queryNCFileNodeTree("docs"));
	}
}
