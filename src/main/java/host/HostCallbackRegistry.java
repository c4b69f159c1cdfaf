/*
 * Holds one process-wide callback slot, shared by whoever installs a session and whoever reports
 * host events. Both accessors synchronize on the singleton, so a swap and a read never interleave.
 */
package host;

/** Holds the one HostCallback that host pause and resume reach (the running ad session). */
public final class HostCallbackRegistry {
	private static final HostCallbackRegistry INSTANCE = new HostCallbackRegistry();
	private HostCallback callback;

	public static HostCallbackRegistry getInstance() {
		return INSTANCE;
	}

	/** Installs a callback and returns the one it replaces. */
	public synchronized HostCallback setCallback(HostCallback callback) {
		// Null on the first install. The old value is handed back so the caller can put it back
		// later.
		HostCallback previous = this.callback;
		this.callback = callback;
		return previous;
	}

	public synchronized HostCallback getCallback() {
		return callback;
	}
}
