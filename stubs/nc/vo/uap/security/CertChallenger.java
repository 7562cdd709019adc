// Stand-in for the CA sign-in service's challenge: each pair is {session id, challenge}, both fresh
// random text. A verification answers one issued pair once, and passes only when the signed code is
// that pair's challenge; a session it did not issue (or already answered) is refused. No
// certificate or signature is checked.
package nc.vo.uap.security;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class CertChallenger {
	private static final CertChallenger instance = new CertChallenger();

	private final SecureRandom random = new SecureRandom();

	private final Map<String, String> issued = new HashMap<String, String>();

	public static CertChallenger getInstance() {
		return instance;
	}

	public synchronized String[] getChallengePair() {
		String[] pair = { new BigInteger(128, random).toString(36), new BigInteger(128, random).toString(36) };
		issued.put(pair[0], pair[1]);
		return pair;
	}

	public synchronized boolean verifyChallenge(String userID, String sessionID, String signedCode) {
		String challenge = issued.remove(sessionID);
		return challenge != null && challenge.equals(signedCode);
	}
}
