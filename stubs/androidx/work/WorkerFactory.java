// Replacement for WorkManager's default worker factory: a makes the named worker class with its
// (Context, WorkerParameters) constructor, or answers null when it cannot.
package androidx.work;

import android.content.Context;

public class WorkerFactory {
    public ListenableWorker a(Context context, String className, WorkerParameters parameters) {
        try {
            return (ListenableWorker) Class.forName(className).getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, parameters);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
