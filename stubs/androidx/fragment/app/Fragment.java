// Stand-in for AndroidX's Fragment (androidx.fragment.app.Fragment): only the shared-element callback of
// its enter transition, kept as handed.
package androidx.fragment.app;

import androidx.core.app.SharedElementCallback;

public class Fragment {
    public SharedElementCallback enterTransitionCallback;

    public SharedElementCallback getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
