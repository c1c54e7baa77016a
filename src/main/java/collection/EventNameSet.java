package collection;

import java.util.HashSet;

/**
 * A set of event names or event types.
 */
public final class EventNameSet extends HashSet<Object> {
}
