/*
 * Checks the CA configuration query service on a test server. The same local supplier is returned
 * for either getSupplier flag and at index 0, while index 1 raises BusinessException.
 */
package nc.impl.uap.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.uap.sf.ICAConfigQueryService;
import nc.test.TestServer;
import nc.vo.pub.BusinessException;

public class CAConfigQueryImplTest {
	@Test
	public void suppliersAndChallenges() throws Exception {
		ServerLauncher server = TestServer.start();
		ICAConfigQueryService service = (ICAConfigQueryService) NCLocator.getInstance().lookup(ICAConfigQueryService.class.getName());
		assertEquals("Local CA", service.getSupplier(true).getName());
		assertEquals("local", service.getSupplier(false).getCode());
		assertEquals("local", service.getSupplierByIDX(0).getCode());
		try {
			service.getSupplierByIDX(1);
			fail("no second supplier");
		} catch (BusinessException e) {
		}

		String[] pair = service.getChallengePair();
		String[] other = service.getChallengePair();
		// Two calls must give pairs that differ in both halves.
		assertFalse(pair[0].equals(other[0]) || pair[1].equals(other[1]));
		// Halves taken from different pairs fail, and so does a pair that was issued but never
		// used here.
		assertFalse(service.verifyChallenge("u1", other[0], pair[1]));
		assertFalse(service.verifyChallenge("u1", other[0], other[1]));
		assertTrue(service.verifyChallenge("u1", pair[0], pair[1]));
		// The same pair is rejected on a second try, so each challenge verifies only once.
		assertFalse(service.verifyChallenge("u1", pair[0], pair[1]));
		server.stop();
	}
}
