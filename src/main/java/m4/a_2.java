package m4;

/** A database task found nothing to give: its continuation answers null. */
public final class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
