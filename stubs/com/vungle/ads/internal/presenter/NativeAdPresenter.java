// Stand-in for the Vungle ad SDK's native ad presenter: records each dialog answer it is handed.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeAdPresenter {
    /** Each entry: presenter, dialog, which button. */
    public static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void a(NativeAdPresenter presenter, DialogInterface dialog, int which) {
        CALLS.add(Arrays.asList(presenter, dialog, which));
    }
}
