package receivers;

import java.io.Serializable;

/** Receives a code and the value that goes with it. */
public interface Receiver {
    /**
     * code tells what data holds; this interface defines no codes of its own.
     */
    void onReceive(int code, Serializable data);
}
