package Z6;

import java.util.Map;

/** One write of a Pigeon batch commit: its type (2 update, 3 set, 4 delete; 0 none), path, data and set option. */
public final class WriteEntry {
    /**
     * Stays 0 only if never set; writes() always sets it from the message.
     */
    public int type;
    public String path;
    public Map<Object, Object> data;
    public DocumentReferenceRequest.Option option;
}
