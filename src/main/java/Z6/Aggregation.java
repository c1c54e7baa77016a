package Z6;

/** One aggregation asked by Dart: its type (1 count, 2 sum, 3 average) and the field it reads. */
public final class Aggregation {
    /**
     * Passed on as sent; the runner echoes it back in each response.
     */
    public final int type;
    public final String field;

    public Aggregation(int type, String field) {
        this.type = type;
        this.field = field;
    }
}
