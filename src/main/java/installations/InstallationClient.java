package installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Firebase Installations as the config stream asks it: the installation id and auth token it was
 * handed (a missing one fails the task, as without the service); prints each question.
 */
public class InstallationClient {
    /**
     * Either may be null. Each getter then fails its own task, and the other getter still works.
     */
    final String id;
    final String token;

    public InstallationClient(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public Task<String> getToken(boolean forceRefresh) {
        // forceRefresh is only printed; the same token comes back either way.
        System.out.println("installations: getToken(" + forceRefresh + ")");
        // A missing token gives an already-failed task, not a null result, so callers see a
        // failure.
        return token == null ? Tasks.forException(new IllegalStateException("no installation token")) : Tasks.forResult(token);
    }

    public Task<String> getId() {
        System.out.println("installations: getId()");
        return id == null ? Tasks.forException(new IllegalStateException("no installation id")) : Tasks.forResult(id);
    }
}
