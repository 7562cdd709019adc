/*
 * An access controller whose permission check never throws AccessControlException, so callers
 * proceed for any subject and service.
 */
package nc.uap.ws.security.imple;

import java.security.AccessControlException;

import javax.security.auth.Subject;

import nc.uap.ws.security.IAccessController;

public class NCUserAccessControl implements IAccessController {

	@Override
	public void checkPermission(Subject subject, String serviceName) throws AccessControlException {
		// 不做任何权限限制，所有访问均放行
	}

}
