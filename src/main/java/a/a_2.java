package a;

import com.google.firebase.firestore.FirebaseFirestore;

import firestoreapi.Query;

import java.io.PrintWriter;
import java.io.StringWriter;

import Z6.u_2;

/** Turns Pigeon values into the database's own (a query), and an error into text for a log. */
public final class a_2 {
    private a_2() {
    }

    /** The query on the collection at path (every collection with that id, for a collection group). */
    public static Query v(FirebaseFirestore firestore, String path, boolean collectionGroup, u_2 parameters) {
        return new Query(firestore, path, collectionGroup, parameters.where, parameters.limit);
    }

    /** The error with its stack trace. */
    public static String y(Throwable error) {
        StringWriter text = new StringWriter();
        error.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
