package app.presets;

/**
 * A preset, named by its value.
 */
public final class Preset {
    /**
     * Two presets with the same value are still different objects, because no equals is defined.
     */
    public final int value;

    public Preset(int value) {
        this.value = value;
    }
}
