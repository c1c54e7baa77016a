package rpc;

/** The name of a header and how its value is turned into text. */
public final class HeaderKey {
    public final String name;
    /**
     * Headers.get uses it to turn the raw value bytes into an object.
     */
    public final Headers.Marshaller marshaller;

    public HeaderKey(String name, Headers.Marshaller marshaller) {
        this.name = name;
        this.marshaller = marshaller;
    }
}
