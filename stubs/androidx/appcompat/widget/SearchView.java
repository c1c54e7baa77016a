// Replacement for AppCompat's SearchView: its query field, which keeps whether it still has to show the
// soft keyboard (y).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public boolean y;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }

    public SearchView(Context context) {
        super(context);
    }
}
