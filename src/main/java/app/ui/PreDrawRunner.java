package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import app.tasks.PostedTask;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs its tasks once, on the first pre-draw, then unregisters itself.
 */
public final class PreDrawRunner implements ViewTreeObserver.OnPreDrawListener {

  public final Handler handler = new Handler(Looper.getMainLooper());

  public final AtomicReference<View> pendingView;

  public final PostedTask action;

  public final PostedTask postAction;

  public PreDrawRunner(View view, PostedTask action,
      PostedTask postAction) {
    this.pendingView = new AtomicReference<>(view);
    this.action = action;
    this.postAction = postAction;
  }

  @Override
  public boolean onPreDraw() {
    // Only the first call gets the view; later calls just let drawing go on.
    View view = pendingView.getAndSet(null);
    if (view == null) {
      return true;
    }

    view.getViewTreeObserver().removeOnPreDrawListener(this);
    // postAction goes to the front of the queue, so it runs before action even though action is
    // posted first.
    handler.post(action);
    handler.postAtFrontOfQueue(postAction);

    // Returning true never cancels the current draw.
    return true;
  }
}
