package E5;

/**
 * The reply to one Dart call: a() answers with a value, c() says the method is not implemented.
 */
public interface a_2 {
    void a(Object value);

    void c();
}
