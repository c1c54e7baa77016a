// Replacement for ViewPager's package-private members its end-scroll runnable calls: setScrollState keeps
// the scroll state, populate lays the pages out again.
package androidx.viewpager.widget;

import android.content.Context;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    public int scrollState;
    public int populated;

    public ViewPager(Context context) {
        super(context);
    }

    public void setScrollState(int state) {
        // Tells no page-change listeners, unlike ViewPager.
        scrollState = state;
    }

    public void populate() {
        populated++;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
