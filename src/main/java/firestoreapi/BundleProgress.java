package firestoreapi;

/** How far a bundle has loaded: documents and bytes out of the totals, the failure, and the state (2 running, 3 done). */
public final class BundleProgress {
    public final int documentsLoaded;
    public final int totalDocuments;
    public final long bytesLoaded;
    public final long totalBytes;
    public final Exception exception;
    public final int state;

    public BundleProgress(int documentsLoaded, int totalDocuments, long bytesLoaded, long totalBytes, Exception exception, int state) {
        this.documentsLoaded = documentsLoaded;
        this.totalDocuments = totalDocuments;
        this.bytesLoaded = bytesLoaded;
        this.totalBytes = totalBytes;
        this.exception = exception;
        this.state = state;
    }

    @Override
    public String toString() {
        // Other state values print no suffix. Example: "3/10 documents, 512/4096 bytes (running)".
        return documentsLoaded + "/" + totalDocuments + " documents, " + bytesLoaded + "/" + totalBytes + " bytes"
                + (state == 3 ? " (done)" : state == 2 ? " (running)" : "");
    }
}
