package nc.vo.sm.login;

import java.io.Serializable;

/**
 * A failed login, kept in the server environment of the data source.
 */
public class LoginFailureInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
