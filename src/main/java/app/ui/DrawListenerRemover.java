package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 在下一次全局布局时，从 view 上移除绘制监听器。
 */
public final class DrawListenerRemover implements ViewTreeObserver.OnGlobalLayoutListener {

  public final FirstDrawListener drawListener;


  public final View view;

  public DrawListenerRemover(FirstDrawListener drawListener, View view) {
    this.drawListener = drawListener;
    this.view = view;
  }


  /**
   * Removes the draw listener on the next global layout, so it is not removed while a draw pass is
   * running.
   */
  @Override
  public void onGlobalLayout() {
    view.getViewTreeObserver().removeOnDrawListener(drawListener);
  }
}
