package fetch;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configfetch.ConfigFetcher;

import java.io.IOException;
import java.util.List;

/** Once the installation token and id are in, opens the config update stream with them (kind unused). */
public class FetchContinuation implements Continuation<List<Task<?>>, Task<Object>> {
    final ConfigFetcher fetcher;
    final Task tokenTask;
    final Task idTask;

    public FetchContinuation(ConfigFetcher fetcher, Task tokenTask, Task idTask, int kind) {
        this.fetcher = fetcher;
        this.tokenTask = tokenTask;
        this.idTask = idTask;
    }

    @Override
    public Task<Object> then(Task<List<Task<?>>> all) {
        if (!tokenTask.isSuccessful()) {
            return Tasks.forException(new IOException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.getException()));
        }
        if (!idTask.isSuccessful()) {
            return Tasks.forException(new IOException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.getException()));
        }
        try {
            // Both tasks succeeded by this point. An IOException from opening the stream becomes a
            // failed task instead of escaping then.
            return Tasks.forResult(fetcher.open((String) idTask.getResult(), (String) tokenTask.getResult()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
