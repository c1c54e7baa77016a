package query;

/** A query without arguments. */
public final class SimpleQuery {
    public final String sql;

    /**
     * The text is kept as given and takes no bound arguments.
     */
    public SimpleQuery(String sql) {
        this.sql = sql;
    }
}
