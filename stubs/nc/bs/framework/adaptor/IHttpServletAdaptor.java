// Stand-in for the middleware's servlet adaptor contract: the one method a served class answers with.
package nc.bs.framework.adaptor;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IHttpServletAdaptor {
	void doAction(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
