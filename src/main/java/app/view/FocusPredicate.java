package app.view;

import android.view.View;

/**
 * A test on a view.
 */
public interface FocusPredicate {
    boolean test(View view);
}
