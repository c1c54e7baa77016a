package Z6;

import java.util.List;
import java.util.Map;

/**
 * A Pigeon request about one document: its path, the data written, the set option, the source read from
 * (0 default, 1 server, 2 cache) and how server timestamps not yet set show (0 none, 1 estimate, 2 previous).
 */
public final class DocumentReferenceRequest {
    public String path;
    public Map<Object, Object> data;
    /**
     * Null when the message carried no option.
     */
    public Option option;
    /**
     * Pigeon's 0 to 2, or null; FirestorePigeonParser.toSource turns it into the client's 1 to 3.
     */
    public Object source;
    public Object serverTimestampBehavior;

    /** A set's option: merge every field given, or only these field paths (each its segments). */
    public static final class Option {
        public Boolean merge;
        public List<List<String>> mergeFields;
    }
}
