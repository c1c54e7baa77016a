// Stand-in for the Facebook SDK's Graph request batch (obfuscated name): keeps the batch callbacks it is handed (w).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class w_2 {
    public final List<Object> w = new ArrayList<>();
}
