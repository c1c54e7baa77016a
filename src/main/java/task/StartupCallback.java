/*
 * Loader callback that completes startup. On success it stores the loaded store, builds a
 * processor around it and flushes the pending init callbacks. On failure it passes the error to
 * the manager.
 */
package task;

import android.os.Build;

import callbacks.EmojiLoaderCallback;

import compat.LegacySource;

import metadata.MetadataStore;

import processing.MetadataProcessor;

import java.util.ArrayList;

public final class StartupCallback extends EmojiLoaderCallback {
    public final StartupHolder state;

    public StartupCallback(StartupHolder startupHolder) {
        this.state = startupHolder;
    }

    @Override
    public final void onSuccess(MetadataStore result) {
        StartupHolder startupHolder = this.state;
        startupHolder.session = result;
        // The processor's source depends on API level: Android 14 (UPSIDE_DOWN_CAKE) and later use
        // ModernSource, and older versions use LegacySource.
        startupHolder.worker = new MetadataProcessor((MetadataStore) startupHolder.session, ((StartupManager) startupHolder.owner).settings, ((StartupManager) startupHolder.owner).clock, Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? ModernSource.create() : LegacySource.create());
        StartupManager startupManager = (StartupManager) startupHolder.owner;
        startupManager.getClass();
        ArrayList arrayList = new ArrayList();
        // Status and the pending list change together under the write lock. The list is copied out
        // and cleared, so each waiting callback is notified once, and outside the lock.
        startupManager.lock.writeLock().lock();
        try {
            startupManager.status = 1;
            arrayList.addAll(startupManager.pending);
            startupManager.pending.clear();
        } finally {
            startupManager.lock.writeLock().unlock();
        }
        // With status 1, the posted task calls onInitialized on each copied callback on the
        // handler's thread.
        startupManager.handler.post(new IntArgTask(arrayList, startupManager.status, null));
    }

    @Override
    public final void onFailure(Throwable th) {
        ((StartupManager) this.state.owner).fail(th);
    }
}
