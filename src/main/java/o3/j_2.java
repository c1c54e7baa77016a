package o3;

/** The result of a database task: the value it carries (a). */
public final class j_2 {
    public final Object a;

    public j_2(Object value) {
        a = value;
    }
}
