package callbacks;

import java.util.List;

/** Receives a list once it is loaded. */
public interface ListCallback {
    /**
     * Items are untyped, so the receiver must know what the list holds.
     */
    void onLoaded(List<?> items);
}
