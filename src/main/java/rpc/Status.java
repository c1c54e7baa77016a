package rpc;

/** The outcome of a remote call: its status code (0 OK .. 16), a description and the cause, if any. */
public final class Status {
    public static final Status OK = new Status(0, null, null);
    /**
     * Code 14 is not OK, so closing a stream in Error with it grows the backoff.
     */
    public static final Status UNAVAILABLE = new Status(14, null, null);

    public final int code;
    public final String description;
    public final Throwable cause;

    /** This code with another description. */
    public Status withDescription(String description) {
        // The code and cause stay the same; this status itself is not changed.
        return new Status(code, description, cause);
    }

    public Status(int code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", description=" + description + "}";
    }
}
