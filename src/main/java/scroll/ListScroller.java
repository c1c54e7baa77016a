package scroll;

import android.view.View;
import android.widget.ListView;

/**
 * Scrolls a list while a drag rests near its edge (RunnableDispatcher kind 2 is one step): target
 * takes the touch events, listView scrolls, scroller sets the speed.
 */
public class ListScroller {
    public final View target;
    public final ListView listView;
    public final ScrollRamp scroller = new ScrollRamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListScroller(ListView listView) {
        // The list itself takes the touch events.
        this.target = listView;
        this.listView = listView;
    }

    /** Whether the list can still move the way the ramp goes. */
    public boolean shouldAnimate() {
        // Up is -1 and down 1; a deltaY of 0 gives 0, which stops the scroll.
        int direction = (int) Math.signum(scroller.deltaY);
        return direction != 0 && listView.canScrollList(direction);
    }
}
