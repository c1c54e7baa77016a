package bidding;

/** A bid token made for an ad request, handed on to whoever asked for it. */
public final class BidTokenResult {
    public final String token;

    public BidTokenResult(String token) {
        // The token is fixed at construction and handed on unchanged.
        this.token = token;
    }
}
