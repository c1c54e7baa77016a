package app.ui;

import java.util.NoSuchElementException;

/**
 * Holds an Object that may be absent; absent means null.
 */
public final class OptionalValue {

  public final Object value;

  public OptionalValue() {
    this.value = null;
  }

  /**
   * Throws on null; use the no-argument constructor for an empty value.
   */
  public OptionalValue(Object value) {
    if (value == null) {
      throw new NullPointerException("value for optional is empty.");
    }
    this.value = value;
  }

  /**
   * Throws NoSuchElementException when empty; check isPresent first.
   */
  public final Object getValue() {
    if (value == null) {
      throw new NoSuchElementException("No value present");
    }
    return value;
  }

  public final boolean isPresent() {
    return value != null;
  }
}
