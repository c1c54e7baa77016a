package collections;

import java.util.HashMap;

/** A plugin's constants, by name. */
public final class ConstantsMap extends HashMap<Object, Object> {
}
