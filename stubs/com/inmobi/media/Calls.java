// Stand-in for the ad SDK's internals: the record that the stand-in classes of com.inmobi.media keep of
// every member they are asked to run, with the values they were handed.
package com.inmobi.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Calls {
    /** Each entry: the member ("Class.member") followed by the arguments it was handed. */
    public static final List<List<Object>> LOG = Collections.synchronizedList(new ArrayList<>());

    private Calls() {
    }

    static void record(String member, Object... args) {
        List<Object> call = new ArrayList<>();
        call.add(member);
        call.addAll(Arrays.asList(args));
        LOG.add(call);
    }

    public static List<Object> last() {
        return LOG.isEmpty() ? null : LOG.get(LOG.size() - 1);
    }
}
