// Stand-in for the Firestore wire protocol's WriteResult (see CommitResponse): the update time it is made
// with, or none.
package com.google.firestore.v1;

import com.google.protobuf.Timestamp;

public final class WriteResult {
    private final Timestamp updateTime;

    public WriteResult(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    public boolean hasUpdateTime() {
        return updateTime != null;
    }

    public Timestamp getUpdateTime() {
        // Null when unset; protobuf returns a default Timestamp.
        return updateTime;
    }
}
