/*
 * Runnable that defers a single boolean-carrying call: the constructor stores a kind, a target and
 * a flag, and run() uses the kind to choose the target's type and the call that receives the flag.
 * The target is cast only inside run(), so a target that does not match its kind fails with
 * ClassCastException when the action runs, not when it is built.
 */
package callbacks;

import android.content.Context;

import com.adjust.sdk.ActivityHandler;
import com.applovin.impl.y3_2;
import com.facebook.appevents.g_2;
import com.inmobi.media.I9;
import com.inmobi.media.M3_2;
import com.inmobi.media.d8_2;

import app.handlers.TcpResponse;
import firestorecore.FirestoreClient;
import torlelia.net.ApiClient;
import plugin.PluginError;
import shortcuts.ShortcutHandler;

import java.util.ArrayList;
import java.util.List;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public DeferredAction(int kind, Object target, boolean value) {
        this.kind = kind;
        this.target = target;
        this.flag = value;
    }

    /**
     * Fixes kind 4, so run() reports either success or a failure reply back to this handler.
     */
    public DeferredAction(boolean value, ShortcutHandler handler) {
        this.kind = 4;
        this.flag = value;
        this.target = handler;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                FirestoreClient client = (FirestoreClient) this.target;
                client.setEnabled(this.flag);
                break;
            }
            case 1: {
                ActivityHandler handler = (ActivityHandler) this.target;
                ActivityHandler.a(handler, this.flag);
                break;
            }
            case 2: {
                y3_2 adObject = (y3_2) this.target;
                y3_2.j(adObject, this.flag);
                break;
            }
            case 3: {
                ApiClient client = (ApiClient) this.target;
                boolean flag = this.flag;
                // Drain, state update and send all run under the client's monitor, so two such
                // actions sharing a client never interleave these steps.
                synchronized (client) {
                    List topics;
                    ArrayList allItems = new ArrayList();
                    // Both branches read the same static g_2.u object; only the false branch calls
                    // refresh on it before draining.
                    if (flag) {
                        topics = g_2.u.drainAll();
                    } else {
                        TcpResponse configFetcher = g_2.u;
                        configFetcher.refresh();
                        topics = configFetcher.drainPending();
                    }
                    if (!topics.isEmpty()) {
                        allItems.addAll(topics);
                    }
                    // Items are passed to updateAllEventState before sendEvents; an empty drain
                    // sends nothing.
                    if (!allItems.isEmpty()) {
                        g_2.u.updateAllEventState(allItems, 1);
                        client.sendEvents(allItems);
                    }
                }
                break;
            }
            case 4: {
                ShortcutHandler handlerRef = (ShortcutHandler) this.target;
                if (this.flag) {
                    handlerRef.reportSuccess();
                } else {
                    // On failure the handler gets an error reply built from this fixed code and
                    // message instead of a success report.
                    PluginError error = new PluginError("quick_action_setshortcutitems_failure", "Exception thrown when setting dynamic shortcuts", null);
                    ArrayList results = g_2.O(error);
                    handlerRef.reply.send(results);
                }
                break;
            }
            case 5: {
                I9.a((Context) this.target, this.flag);
                break;
            }
            case 6: {
                M3_2.a((M3_2) this.target, null, this.flag);
                break;
            }
            // Any kind outside 0 to 6, including negative values, lands here and treats the target
            // as d8_2.
            default: {
                d8_2 y = (d8_2) this.target;
                d8_2.A(y, this.flag);
                break;
            }
        }
    }
}
