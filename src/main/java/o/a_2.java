package o;

/** A function from one value to another. */
public interface a_2 {
    Object apply(Object value);
}
