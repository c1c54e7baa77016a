// Stand-in for the Firestore SDK's reader of user data (its obfuscated class behind FirebaseFirestore.h):
// turns the data of an update (keys are dot-separated field paths or FieldPaths) into fields, the mask of
// the fields written and their transforms (none: values are written as given).
package com.google.firebase.firestore;

import firestoreapi.FieldPath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.FieldValues;
import mutation.FieldUpdate;

public final class UserDataReader {
    public ParsedUpdate i(Map<?, ?> data) {
        ParsedUpdate parsed = new ParsedUpdate();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            FieldPath path = entry.getKey() instanceof FieldPath ? (FieldPath) entry.getKey()
                    : FieldPath.fromDotSeparatedPath((String) entry.getKey());
            parsed.data.set(path, entry.getValue());
            parsed.fieldMask.add(path);
        }
        return parsed;
    }

    /** The fields of an update, the mask of those written, and their transforms. */
    public static final class ParsedUpdate {
        public final FieldValues data = new FieldValues();
        public final Set<FieldPath> fieldMask = new HashSet<>();
        /**
         * Always empty here; the SDK turns FieldValue sentinels into transforms.
         */
        public final List<FieldUpdate> fieldTransforms = new ArrayList<>();
    }
}
