// Stand-in for the middleware's adaptor servlet: serves a class that is only an IHttpServletAdaptor
// by calling its doAction for every request.
package nc.bs.framework.adaptor;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;

public class HttpServletAdaptorServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private final IHttpServletAdaptor adaptor;

	public HttpServletAdaptorServlet(IHttpServletAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// the host hands query parameters over as ISO-8859-1 text (see RuntimeEnv.isRunningInWeblogic)
		Request.getBaseRequest(request).setQueryEncoding("ISO-8859-1");
		// the module's replies are its own text, written as UTF-8
		response.setContentType("text/plain;charset=UTF-8");
		adaptor.doAction(request, response);
	}
}
