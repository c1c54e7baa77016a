// Replacement for WorkManager's work continuation (obfuscated name): the requests for a manager, whether they
// are all enqueued already (f) and their ids (d).
package M0;

import androidx.work.p_2;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public static final String g = "WorkContinuationImpl";

    public final l_2 manager;
    public final List<? extends p_2> requests;
    public boolean f;
    public final List<String> d = new ArrayList<>();

    public e_2(l_2 manager, List<? extends p_2> requests) {
        this.manager = manager;
        this.requests = requests;
        this.f = manager.enqueued.containsAll(requests);
        for (p_2 request : requests) d.add(request.id.toString());
    }
}
