package remote;

import com.google.firestore.v1.WriteResult;
import com.google.protobuf.Timestamp;

import java.time.Instant;

/**
 * Reads the backend's versions and write results.
 */
public final class RemoteSerializer {
    private RemoteSerializer() {
    }

    public static Instant decodeVersion(Timestamp timestamp) {
        // Seconds and nanos are taken as they are; e.g. 5 s and 250,000,000 ns give 5.25 s after
        // the epoch.
        return Instant.ofEpochSecond(timestamp.getSeconds(), timestamp.getNanos());
    }

    /** A write's version: its own update time, or the commit's version when it has none. */
    public static Instant decodeWriteResult(WriteResult result, Instant commitVersion) {
        return result.hasUpdateTime() ? decodeVersion(result.getUpdateTime()) : commitVersion;
    }
}
