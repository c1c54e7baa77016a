package app.presets;

/**
 * Shared Preset constants built with the values 0 and 2.
 */
public final class Presets {


  public static final Preset FIRST = new Preset(0);


  public static final Preset SECOND =
      new Preset(2);
}
