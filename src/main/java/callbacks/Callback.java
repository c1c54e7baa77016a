package callbacks;

/** A callback that the code only hands on to the one who answers it. */
public interface Callback {
}
