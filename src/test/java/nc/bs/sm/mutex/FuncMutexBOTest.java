/*
 * Checks FuncMutexBO.isMutex(corp, code). It gives null when no one holds a node that conflicts
 * with the given one; otherwise it gives that holder's UserPowerVO. Mutex rules come from XML
 * files in the folder set by setMutexDir, and the existing comment says they are read again at
 * each check. The test plants an unparsable rule file, then restores the real folder, lets user u9
 * open 100201 in corp 1001, and asks for conflicting and unrelated codes in two corps.
 */
package nc.bs.sm.mutex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.impl.uap.sf.ServiceProviderImplTest;
import nc.itf.uap.sf.IServiceProviderSerivce;
import nc.jdbc.framework.DataSourceCenter;
import nc.test.TestServer;
import nc.vo.pub.BusinessRuntimeException;
import nc.vo.sm.user.UserPowerVO;

public class FuncMutexBOTest {
	@Test
	public void holderOfAConflictingNode() throws Exception {
		ServerLauncher server = TestServer.start();
		try (Connection con = DataSourceCenter.getInstance().getConnection("design"); Statement stmt = con.createStatement()) {
			// The holder's name Nine, checked below, is read from this row.
			stmt.execute("insert into sm_user (cuserid, pk_corp, user_code, user_name) values ('u9', '1001', 'c9', 'Nine')");
		}
		InvocationInfoProxy.getInstance().setUserDataSource("design");
		FuncMutexBO bo = new FuncMutexBO();
		// a rule file that cannot be read fails the check; the rules are read again at the next one
		File bad = Files.createTempDirectory("mutex").toFile();
		// The elements are never closed, so the file cannot be parsed.
		TestServer.write(new File(bad, "bad.xml"), "<nc.vo.sm.mutex.MutexDescription><funcmutex>");
		FuncMutexBO.setMutexDir(bad.getPath());
		try {
			bo.isMutex("1001", "100202");
			fail();
		} catch (BusinessRuntimeException e) {
		}
		FuncMutexBO.setMutexDir("./ierp/mutex/func");
		// Before anyone has opened a node, no holder is returned.
		assertNull(bo.isMutex("1001", "100202"));

		IServiceProviderSerivce env = (IServiceProviderSerivce) NCLocator.getInstance().lookup(IServiceProviderSerivce.class.getName());
		env.addUserModule(ServiceProviderImplTest.module("u9", "100201", "1001"));
		for (String code : new String[] { "100202", "100399" }) {
			UserPowerVO holder = bo.isMutex("1001", code);
			// Both 100202 and 100399 conflict with 100201 in corp 1001, and the holder is reported
			// with code, user name and node name.
			assertEquals("100201/Nine/node 100201", holder.getFunCode() + "/" + holder.getUserId() + "/" + holder.getFunName());
		}
		// The same code in corp 1002 finds no holder, and 100101 does not conflict with 100201.
		assertNull(bo.isMutex("1002", "100202"));
		assertNull(bo.isMutex("1001", "100101"));
		server.stop();
	}
}
