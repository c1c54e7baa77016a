package installs;

/** A registration of an app instance, by name. */
public final class Registration {
    /**
     * equals is not overridden, so Registrations keys by identity: two registrations with the same
     * name get separate states.
     */
    public final String name;

    public Registration(String name) {
        this.name = name;
    }
}
