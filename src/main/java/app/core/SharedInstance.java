package app.core;

/**
 * The one instance shared by its holders.
 */
public final class SharedInstance {
  /**
   * Built when the class loads; the private constructor keeps other instances out.
   */
  private static final SharedInstance INSTANCE = new SharedInstance();

  private SharedInstance() {
  }

  public static SharedInstance getInstance() {
    return INSTANCE;
  }
}
