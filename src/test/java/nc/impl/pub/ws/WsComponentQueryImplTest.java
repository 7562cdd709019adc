/*
 * Starts the test server inside the test, looks up the web-service query service through the
 * locator and checks what it reports about deployed services: name, implementation class, service
 * address, WSDL address and description. The after hook stops the server.
 */
package nc.impl.pub.ws;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ServerLauncher;
import nc.itf.pub.ws.IWsQueryService;
import nc.test.TestServer;
import nc.vo.pub.ws.WsComponentInfo;

public class WsComponentQueryImplTest {
	private ServerLauncher server;

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void listsTheDeployedWebServices() throws Exception {
		server = TestServer.start();
		IWsQueryService service = (IWsQueryService) NCLocator.getInstance().lookup(IWsQueryService.class.getName());
		WsComponentInfo[] infos = service.queryWsComponents();
		// Exactly one entry is expected, and it is the query service describing itself.
		assertEquals(1, infos.length);
		assertEquals("IWsQueryService", infos[0].getWs_name());
		assertEquals(WsComponentQueryImpl.class.getName(), infos[0].getWs_impl());
		assertEquals("/uapws/service/IWsQueryService", infos[0].getWs_address());
		assertEquals("/uapws/service/IWsQueryService?wsdl", infos[0].getWs_wsdluri());
		assertEquals("lists the deployed web services", infos[0].getWs_description());
	}
}
