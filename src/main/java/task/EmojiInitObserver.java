/*
 * Lifecycle observer that acts on the first resume it sees: it posts a DeferredTask to the main
 * thread with a 500 ms delay, then unregisters itself, so the task is posted once per
 * registration.
 */
package task;

import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;

public final class EmojiInitObserver implements DefaultLifecycleObserver {
    public final androidx.lifecycle.Lifecycle lifecycle;

    public EmojiInitObserver(EmojiCompatInitializer emojiCompatInitializer, androidx.lifecycle.Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onResume(androidx.lifecycle.LifecycleOwner owner) {
        LooperHandlers.create(Looper.getMainLooper()).postDelayed(new DeferredTask(0), 500L);
        this.lifecycle.removeObserver(this);
    }
}
