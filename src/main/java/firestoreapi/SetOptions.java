package firestoreapi;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** How a set writes: over the whole document, or merged into it (all given fields, or only some). */
public final class SetOptions {
    /**
     * OVERWRITE replaces the whole document; MERGE_ALL_FIELDS merges every field of the data
     * given.
     */
    public static final SetOptions OVERWRITE = new SetOptions(false, null);
    public static final SetOptions MERGE_ALL_FIELDS = new SetOptions(true, null);

    public final boolean merge;
    /** The fields merged; null merges every field given. */
    public final Set<FieldPath> fieldMask;

    private SetOptions(boolean merge, Set<FieldPath> fieldMask) {
        this.merge = merge;
        this.fieldMask = fieldMask;
    }

    public static SetOptions mergeFieldPaths(List<FieldPath> fields) {
        // The list is copied into a set, so duplicate paths collapse and later changes to the list
        // have no effect.
        return new SetOptions(true, new HashSet<>(fields));
    }
}
