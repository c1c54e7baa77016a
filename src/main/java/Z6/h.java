package Z6;

/** One aggregation asked by Dart: its type (a: 1 count, 2 sum, 3 average) and the field it reads (b). */
public final class h {
    public final int a;
    public final String b;

    public h(int type, String field) {
        a = type;
        b = field;
    }
}
