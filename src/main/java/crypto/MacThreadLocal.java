package crypto;

import callbacks.NetworkResponse;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Mac;

/**
 * One Mac per thread, made for the owner's algorithm (headers) and initialised with its key (extras).
 */
public final class MacThreadLocal extends ThreadLocal<Mac> {
    private final NetworkResponse owner;

    public MacThreadLocal(NetworkResponse owner) {
        this.owner = owner;
    }

    @Override
    protected Mac initialValue() {
        try {
            Mac mac = Mac.getInstance((String) owner.headers);
            mac.init((Key) owner.extras);
            return mac;
        } catch (GeneralSecurityException e) {
            // Unchecked so get() can throw it. A bad algorithm or key fails each thread's first
            // use.
            throw new IllegalStateException(e);
        }
    }
}
