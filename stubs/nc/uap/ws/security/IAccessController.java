// Stand-in for the web-service layer's access check: decides whether a subject may call a service.
package nc.uap.ws.security;

import java.security.AccessControlException;

import javax.security.auth.Subject;

public interface IAccessController {
	void checkPermission(Subject subject, String serviceName) throws AccessControlException;
}
