package firestorebundle;

/** What a bundle says of itself: its id, when it was made (ms), and how many documents and bytes it holds. */
public final class BundleMetadata {
    public final String bundleId;
    /**
     * When the bundle was made, in milliseconds.
     */
    public final long createTime;
    public final int totalDocuments;
    public final long totalBytes;

    /**
     * Values are kept as given; nothing here checks them against what the bundle holds.
     */
    public BundleMetadata(String bundleId, long createTime, int totalDocuments, long totalBytes) {
        this.bundleId = bundleId;
        this.createTime = createTime;
        this.totalDocuments = totalDocuments;
        this.totalBytes = totalBytes;
    }
}
