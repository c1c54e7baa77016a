package helpers;

/**
 * The description of a value, named after its class: "Name{}".
 */
public final class DescriptionBuilder {
    private final String className;

    public DescriptionBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        // The braces are always empty because no fields are described, e.g. "Point{}".
        return className + "{}";
    }
}
