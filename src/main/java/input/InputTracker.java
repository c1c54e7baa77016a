package input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Map;
import java.util.WeakHashMap;

/** Follows the text typed into input fields: the latest text of each field it tracks. */
public final class InputTracker {
    /**
     * Weak keys: a field no longer referenced elsewhere drops out with its text, without being
     * untracked. The map is not synchronized.
     */
    public final Map<EditText, String> texts = new WeakHashMap<>();

    /** Starts following the field (once). */
    public void track(EditText field) {
        // Keeps a repeat call from adding a second watcher to the same field.
        if (texts.containsKey(field)) {
            return;
        }
        texts.put(field, field.getText().toString());
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the latest text is kept; each edit overwrites the last.
                texts.put(field, s.toString());
            }
        });
    }
}
