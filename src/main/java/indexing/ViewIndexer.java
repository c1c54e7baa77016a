package indexing;

import android.app.Activity;

import com.facebook.u_2;

import java.util.Timer;

/**
 * Sends the view tree of an activity for indexing while it is shown: a timer runs an IndexingTask each
 * second; a tree is sent only when it differs from the one sent last (previousDigest).
 */
public final class ViewIndexer {
    public static final String TAG = "ViewIndexer";

    public final Activity activity;
    public Timer indexingTimer;
    /**
     * Null until a tree is sent.
     */
    public String previousDigest;

    public ViewIndexer(Activity activity) {
        this.activity = activity;
    }

    /** Sends the request; the tree's digest is the last one sent. */
    public void sendToServer(u_2 request, String digest) {
        request.d();
        // Set only after the request call returns, so if that call throws, the previous digest
        // stays.
        previousDigest = digest;
    }
}
