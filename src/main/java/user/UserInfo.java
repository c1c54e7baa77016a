package user;

/**
 * Who uses the app: the account id set by login, the visitor id, and the channel.
 */
public final class UserInfo {
    /**
     * Volatile, so a value set on one thread is seen on others.
     */
    public volatile String accountId;
    public volatile String visitorId;
    public volatile Object channel;

    public String getAccountId() {
        return accountId;
    }

    public String getVisitorId() {
        return visitorId;
    }
}
