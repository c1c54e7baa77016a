package firestorelocal;

/** Takes the id and data of a target being allocated. */
public final class TargetHolder {
    /**
     * Filled in while a target is allocated. It starts as 0 and null.
     */
    public int targetId;
    public ListenTargetData targetData;
}
