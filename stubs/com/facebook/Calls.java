// Stand-in for the Facebook SDK's internals: the record that its stand-in classes keep of each member
// they are asked to run, with the values they were handed; each call is also printed.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Calls {
    /** Each entry: the member ("Class.member") followed by the arguments it was handed. */
    public static final List<List<Object>> LOG = Collections.synchronizedList(new ArrayList<>());

    private Calls() {
    }

    public static void record(String member, Object... args) {
        List<Object> call = new ArrayList<>();
        call.add(member);
        call.addAll(Arrays.asList(args));
        LOG.add(call);
        System.out.println("Facebook " + member + " " + Arrays.toString(args));
    }
}
