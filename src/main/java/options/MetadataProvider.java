package options;

/** The source of the extra headers (client and app-check) the database client adds to its remote calls. */
public final class MetadataProvider {
}
