package auth;

import java.util.Objects;

/** The user the database client acts for: a uid, or none when signed out. Two users are equal when their uids are. */
public final class User {
    /**
     * The signed-out user has a null uid, and any User with a null uid equals it.
     */
    public static final User UNAUTHENTICATED = new User(null);

    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof User && Objects.equals(uid, ((User) other).uid);
    }

    @Override
    public int hashCode() {
        // Hashes the uid alone to agree with equals; a null uid hashes to 0.
        return Objects.hashCode(uid);
    }

    @Override
    public String toString() {
        return "User(" + uid + ")";
    }
}
