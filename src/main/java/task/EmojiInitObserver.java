package task;

import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Waits for the lifecycle event and then removes itself so the work runs only once.
 */
public final class EmojiInitObserver implements DefaultLifecycleObserver {
    public final androidx.lifecycle.o_2 lifecycleOwner;

    public EmojiInitObserver(EmojiCompatInitializer emojiCompatInitializer, androidx.lifecycle.o_2 lifecycle) {
        this.lifecycleOwner = lifecycle;
    }

    @Override
    public final void b(androidx.lifecycle.t_2 owner) {
        // Runs the deferred task on the main thread 500 ms after the event.
        LooperHandlers.create(Looper.getMainLooper()).postDelayed(new DeferredTask(0), 500L);
        this.lifecycleOwner.b(this);
    }
}
