/*
 * Plays one of five unrelated roles fixed by the constructor and recorded in kind, reusing
 * statusCode, payload, headers and extras differently per role. Kind 0 maps keys to listener
 * entries plus a sync-listener set; kind 1 computes truncated HMAC tags with a per-thread Mac;
 * kind 2 holds a status and bytes; kind 3 holds nine SparseIntArray slots and a frame-metrics
 * listener; kind 4 does flow control, sharing a connection-level window among streams and writing
 * through a FrameWriter. Each method casts the fields for one role, so it only works on an
 * instance of that kind.
 */
package callbacks;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;

import buffers.DataBuffer;
import checks.Checks;
import crypto.MacThreadLocal;
import events.SyncListener;
import mac.TagComputer;
import metrics.FrameMetricsListener;
import app.platform.convert.PlatformEnums;
import transport.Connection;
import transport.FrameWriter;
import transport.StreamWindow;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class NetworkResponse implements TagComputer {
    public final int kind;
    public int statusCode;
    public Object payload;
    public final Object headers;
    public final Object extras;
    public static HandlerThread workerThread;
    public static Handler workerHandler;

    /**
     * Stores itself in owner.callback; headers becomes the key-to-entry map and extras the
     * sync-listener set that updateStreams and notifyListeners read.
     */
    public NetworkResponse(WatchSource owner) {
        this.kind = 0;
        this.extras = new HashSet<>();
        this.statusCode = 1;
        this.payload = owner;
        this.headers = new HashMap<>();
        owner.callback = this;
    }

    /**
     * The connection-level window lives in extras as a StreamWindow, which writeData, writeWindow
     * and flushWriters compare each stream's window against.
     */
    public NetworkResponse(Connection connection, FrameWriter output) {
        this.kind = 4;
        this.payload = connection;
        this.headers = output;
        this.statusCode = 65535;
        this.extras = new StreamWindow(this, 0, 65535, null);
    }

    public NetworkResponse() {
        this.kind = 3;
        this.payload = new SparseIntArray[9];
        this.headers = new ArrayList();
        this.extras = new FrameMetricsListener(this);
        this.statusCode = 1;
    }

    public NetworkResponse(int statusCode, byte[] payload) {
        this.kind = 2;
        this.statusCode = statusCode;
        this.payload = payload;
        this.headers = null;
        this.extras = null;
    }

    /**
     * statusCode holds the digest length in bytes, which computeTag uses as the largest allowed
     * tag.
     */
    public NetworkResponse(String algorithm, SecretKeySpec key) throws GeneralSecurityException {
        this.kind = 1;
        ThreadLocal macHolder = new MacThreadLocal(this);
        this.payload = macHolder;
        if (!PlatformEnums.isBoringCryptoCompatible(2)) {
            throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
        }
        this.headers = algorithm;
        this.extras = key;
        // The key length is checked before the algorithm name, so a short key with an unknown
        // algorithm reports the key size.
        if (key.getEncoded().length < 16) {
            throw new InvalidAlgorithmParameterException("key size too small, need at least 16 bytes");
        }
        switch (algorithm) {
            case "HMACSHA1":
                this.statusCode = 20;
                break;
            case "HMACSHA224":
                this.statusCode = 28;
                break;
            case "HMACSHA256":
                this.statusCode = 32;
                break;
            case "HMACSHA384":
                this.statusCode = 48;
                break;
            case "HMACSHA512":
                this.statusCode = 64;
                break;
            default:
                throw new NoSuchAlgorithmException("unknown Hmac algorithm: " + algorithm);
        }
        ((ThreadLocal) macHolder).get();
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 2:
                return "NetworkResponse{statusCode=" + this.statusCode + ", data=" + Arrays.toString((byte[]) this.payload) + ", headerMap=" + ((Map<?, ?>) this.headers) + ", headerList=" + ((List<?>) this.extras) + '}';
            default:
                return super.toString();
        }
    }

    /**
     * Example: stream window 100 and connection window 300 give 100; with nothing queued and 250
     * bytes to send, 100 are written without the end flag, the other 150 are queued, and
     * endOfStream keeps the finished flag for a later flush.
     */
    public final void writeData(boolean finished, StreamWindow stream, DataBuffer data, boolean flush) {
        Checks.checkNotNull(data, "source");
        int windowToUse = Math.min(stream.window, ((StreamWindow) stream.controller.extras).window);
        // When bytes are already queued nothing is written directly, so new data goes behind them
        // and order is kept.
        boolean flag = stream.pendingData.size > 0;
        int toWrite = (int) data.size;
        if (!flag && windowToUse >= toWrite) {
            stream.write(toWrite, data, finished);
        } else {
            if (!flag && windowToUse > 0) {
                stream.write(windowToUse, data, false);
            }
            stream.pendingData.write(data, (int) data.size);
            if (finished) stream.endOfStream = true;
        }
        if (flush) {
            try {
                // flush() can throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                ((FrameWriter) this.headers).flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public final void updateStreams(List updates) {
        boolean anyChanged = false;
        // Unknown keys are skipped; for known keys every listener sees the update, and the entry
        // stores it as lastUpdate even if no listener reported a change.
        for (WatchUpdate update : (List<WatchUpdate>) updates) {
            WatchKey streamId = update.key;
            WatchEntry streamEntry = (WatchEntry) ((HashMap) this.headers).get(streamId);
            if (streamEntry == null) continue;
            for (WatchListener listener : (ArrayList<WatchListener>) streamEntry.listeners) {
                if (listener.onUpdate(update)) anyChanged = true;
            }
            streamEntry.lastUpdate = update;
        }
        // Sync listeners are signalled once per batch, not once per update.
        if (anyChanged) this.notifyListeners();
    }

    @Override
    public final byte[] computeTag(int tagSize, byte[] input) throws InvalidAlgorithmParameterException {
        // Example: HMACSHA256 allows up to 32; asking for 16 returns the first 16 bytes of the
        // 32-byte digest. doFinal also resets the Mac, leaving the thread's Mac ready for the next
        // call.
        if (tagSize > this.statusCode) {
            throw new InvalidAlgorithmParameterException("tag size too big");
        }
        ThreadLocal macHolder = (ThreadLocal) this.payload;
        ((Mac) macHolder.get()).update(input);
        return Arrays.copyOf(((Mac) macHolder.get()).doFinal(), tagSize);
    }

    public void notifyListeners() {
        Iterator listenerIterator = ((HashSet) this.extras).iterator();
        while (listenerIterator.hasNext()) {
            SyncListener listener = (SyncListener) listenerIterator.next();
            listener.onEvent(null, null);
        }
    }

    public final void writeWindow(StreamWindow stream, int count) {
        // A null stream means the connection-level window grew, which can unblock any stream, so
        // the whole window is shared out again.
        if (stream == null) {
            ((StreamWindow) this.extras).increaseWindow(count);
            this.flushWriters();
        } else {
            stream.increaseWindow(count);
            androidx.work.o_2 progressHolder = new androidx.work.o_2(0, 0, 0);
            // Writes as much as both the stream's and the connection's window allow; the
            // FrameWriter is flushed only if the holder's counter is positive afterwards.
            stream.writeAllocated(Math.min(stream.window, ((StreamWindow) stream.controller.extras).window), progressHolder);
            if (progressHolder.a_5 > 0) {
                try {
                    // flush() can throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    ((FrameWriter) this.headers).flush();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public final void flushWriters() {
        Connection connection = (Connection) this.payload;
        StreamWindow[] streams = connection.activeStreams();
        // Shuffling the backing array varies which streams come first in each round, where
        // rounding up gives the earlier ones the larger share.
        Collections.shuffle(Arrays.asList(streams));
        int remainingWindow = ((StreamWindow) this.extras).window;
        int activeCount = streams.length;
        // spread the connection window over the streams that still have data
        while (activeCount > 0 && remainingWindow > 0) {
            // Example: 100 remaining over 3 streams gives a share of 34, so grants can be 34, 34
            // and 32.
            int perStreamWindow = (int) Math.ceil((float) remainingWindow / (float) activeCount);
            int writtenBytes = 0;
            for (int i = 0; i < activeCount && remainingWindow > 0; ++i) {
                StreamWindow stream = streams[i];
                int writeAmount = Math.min(remainingWindow, perStreamWindow);
                int availableToWrite = Math.min(stream.window, (int) stream.pendingData.size);
                // Caps the grant at what the stream can still send: the lesser of its window and
                // queued bytes, minus what it already holds this pass.
                writeAmount = Math.min(writeAmount, Math.max(0, availableToWrite) - stream.allocated);
                if (writeAmount > 0) {
                    stream.allocated += writeAmount;
                    remainingWindow -= writeAmount;
                }
                availableToWrite = Math.min(stream.window, (int) stream.pendingData.size);
                if (Math.max(0, availableToWrite) - stream.allocated > 0) {
                    // Streams still wanting more are compacted to the front; each kept stream got
                    // a positive grant this round, so every round shrinks the window or the stream
                    // count and the loop ends.
                    streams[writtenBytes++] = stream;
                }
            }
            activeCount = writtenBytes;
        }
        androidx.work.o_2 progressHolder = new androidx.work.o_2(0, 0, 0);
        // A second pass over a fresh array turns grants into writes and resets allocated to zero
        // for the next call.
        StreamWindow[] streamArray = connection.activeStreams();
        for (StreamWindow stream : streamArray) {
            stream.writeAllocated(stream.allocated, progressHolder);
            stream.allocated = 0;
        }
        if (progressHolder.a_5 > 0) {
            try {
                // flush() can throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                ((FrameWriter) this.headers).flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
