package app.reflect;

import types.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Captures a generic type at runtime, either from the type argument of a direct
 * anonymous subclass or from an explicitly given {@link Type}.
 */
public class TypeCapture<T> {

    // the captured type, in canonical form
    public final Type type;
    /**
     * Hash of the canonical type, computed once in each constructor and returned unchanged by
     * hashCode.
     */
    public final int hash;
    // the raw class of the captured type
    public final Class rawType;

    /**
     * Captures the type argument of a direct anonymous subclass.
     */
    public TypeCapture() {
        // Only a direct subclass whose generic superclass is TypeCapture with a type argument
        // reaches the return; every other case throws.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            if (parameterizedType.getRawType() == TypeCapture.class) {
                // Only the first type argument is used, and it is canonicalized before rawType and
                // hash are derived from it.
                this.type = TypeUtils.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                this.rawType = TypeUtils.getRawType(type);
                this.hash = type.hashCode();
                return;
            }
        } else if (superclass == TypeCapture.class) {
            // Reached when the superclass is TypeCapture itself, with no type argument or with its
            // generic signature stripped.
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code "
                    + "shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    /**
     * Represents a type
     *
     * @param type the type to capture
     */
    public TypeCapture(Type type) {
        // A null type is rejected before canonicalizing.
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        // Compares canonical types with typesEqual, so a subclass-captured instance and an
        // explicit-type instance for the same type are equal.
        return o instanceof TypeCapture
                && TypeUtils.typesEqual(type, ((TypeCapture) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
