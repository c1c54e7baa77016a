package app.fonts;

import android.graphics.Typeface;

/** Told when a requested font is ready. */
public interface TypefaceListener {
    /**
     * Receives the font once it can be used.
     */
    void onTypefaceReady(Typeface typeface);
}
