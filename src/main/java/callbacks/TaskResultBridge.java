/*
 * Completes one TaskCompletionSource from whichever success, failure or continuation callback it
 * is registered as.
 */
package callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public final class TaskResultBridge implements OnSuccessListener, OnFailureListener, Continuation {
    public final TaskCompletionSource completion;

    public TaskResultBridge(TaskCompletionSource source) {
        this.completion = source;
    }

    public void onFailure(Exception exception) {
        this.completion.setException(exception);
    }

    public void onSuccess(Object result) {
        // A result that is not a Map fails here with ClassCastException before the source is
        // completed.
        Map resultMap = (Map) result;
        this.completion.setResult(resultMap);
    }

    public Object then(Task task) {
        if (task.isSuccessful()) {
            this.completion.setResult(task.getResult());
        } else {
            this.completion.setException(task.getException());
        }
        // Returning null makes the task produced by this continuation resolve to null.
        return null;
    }
}
