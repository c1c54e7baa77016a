package types;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

/**
 * Canonical forms, raw classes, equality and names of generic types, through Gson's type tokens.
 */
public final class TypeUtils {
    /**
     * Gson's TypeToken canonicalizes the type when it wraps it.
     */
    public static Type canonicalize(Type type) {
        return TypeToken.get(type).getType();
    }

    public static Class getRawType(Type type) {
        return TypeToken.get(type).getRawType();
    }

    /**
     * Two types count as equal when their TypeTokens are equal.
     */
    public static boolean typesEqual(Type a, Type b) {
        return TypeToken.get(a).equals(TypeToken.get(b));
    }

    public static String typeToString(Type type) {
        return TypeToken.get(type).toString();
    }
}
