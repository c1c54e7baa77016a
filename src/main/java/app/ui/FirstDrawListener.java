package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import app.tasks.PostedTask;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the action once, on the main thread, when the view first draws.
 */
public final class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
  public final Handler handler = new Handler(Looper.getMainLooper());

  public final AtomicReference<View> pendingView;

  public final PostedTask action;

  /**
   * @param view View visible to the user.
   * @param action Action to be performed, in the main thread, when the first bitmaps are drawn.
   */
  public FirstDrawListener(View view, PostedTask action) {
    this.pendingView = new AtomicReference<>(view);
    this.action = action;
  }

  @Override
  public void onDraw() {
    // getAndSet makes only the first onDraw act; later calls see null and return.
    View view = pendingView.getAndSet(null);
    if (view == null) {
      return;
    }
    // Removal waits for the next layout pass, not the current draw callback.
    view.getViewTreeObserver()
        .addOnGlobalLayoutListener(new DrawListenerRemover(this, view));
    // Runs ahead of other queued main-thread messages.
    handler.postAtFrontOfQueue(action);
  }
}
