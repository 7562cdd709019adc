// Stand-in for the platform's primary-key lock service: a lock per key and data source, held by the
// thread that took it, in this JVM. Taking a held key fails at once; only the holder's release
// frees it (callers release in finally even when taking failed).
package nc.bs.uap.lock;

import java.util.concurrent.ConcurrentHashMap;

public class PKLock {
	private static final PKLock instance = new PKLock();

	private final ConcurrentHashMap<String, Thread> holders = new ConcurrentHashMap<String, Thread>();

	public static PKLock getInstance() {
		return instance;
	}

	public boolean acquireLock(String pk, String userId, String dsName) {
		return holders.putIfAbsent(dsName + "\n" + pk, Thread.currentThread()) == null;
	}

	public void releaseLock(String pk, String userId, String dsName) {
		holders.remove(dsName + "\n" + pk, Thread.currentThread());
	}
}
