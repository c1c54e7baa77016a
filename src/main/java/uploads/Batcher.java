package uploads;

import callbacks.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Items waiting to be sent; flush takes the items given out of the waiting ones and hands them to the sender. */
public final class Batcher {
    public final List<Object> pending = new CopyOnWriteArrayList<>();
    private final BiConsumer<List<Object>, Callback> sender;

    public Batcher(BiConsumer<List<Object>, Callback> sender) {
        this.sender = sender;
    }

    public void flush(ArrayList<Object> items, Callback callback) {
        // Removes every given item from pending before sending. CopyOnWriteArrayList lets other
        // threads add while this runs.
        pending.removeAll(items);
        // The sender receives the caller's list itself.
        sender.accept(items, callback);
    }
}
