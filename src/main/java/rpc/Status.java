package rpc;

/** The outcome of a remote call: its status code (0 OK .. 16), a description and the cause, if any. */
public final class Status {
    public final int code;
    public final String description;
    public final Throwable cause;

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
