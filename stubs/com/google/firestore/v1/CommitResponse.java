// Stand-in for the Firestore wire protocol's CommitResponse (the served com.google.firestore.v1 build is the
// server one, on full protobuf, which the app's protobuf-javalite cannot share): the commit time and write
// results it is made with.
package com.google.firestore.v1;

import com.google.protobuf.Timestamp;

import java.util.List;

public final class CommitResponse {
    private final Timestamp commitTime;
    private final List<WriteResult> writeResults;

    public CommitResponse(Timestamp commitTime, List<WriteResult> writeResults) {
        this.commitTime = commitTime;
        this.writeResults = writeResults;
    }

    public Timestamp getCommitTime() {
        // Can be null; protobuf returns a default Timestamp.
        return commitTime;
    }

    public int getWriteResultsCount() {
        return writeResults.size();
    }

    public WriteResult getWriteResults(int index) {
        return writeResults.get(index);
    }
}
