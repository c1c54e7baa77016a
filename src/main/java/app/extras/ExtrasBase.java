package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values by key that a creator hands on; a bundle copies them from another.
 */
public abstract class ExtrasBase {
    /**
     * A linked map, so the entries keep their insertion order.
     */
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
