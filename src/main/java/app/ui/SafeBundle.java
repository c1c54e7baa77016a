package app.ui;

import android.os.Bundle;

import app.core.SharedInstance;

public final class SafeBundle {

  public static final SharedInstance DEFAULT = SharedInstance.getInstance();

  public final Bundle bundle;

  public SafeBundle() {
    this(new Bundle());
  }

  public SafeBundle(Bundle bundle) {
    // Holds a clone, so later changes to the caller's bundle are not seen here.
    this.bundle = (Bundle) bundle.clone();
  }
}
