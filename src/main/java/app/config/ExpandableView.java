package app.config;

import android.content.Context;
import android.view.View;

/** A view that refreshes its drawable state from a posted runnable (RunnableDispatcher kind 19). */
public class ExpandableView extends View {
    public Runnable stateRunnable;

    public ExpandableView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        // Only calls through; stateRunnable is not run here.
        super.drawableStateChanged();
    }
}
