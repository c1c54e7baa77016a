package app.compat;

import app.defaults.DefaultValue;
import app.functions.Producer;
import app.values.CountedValue;

/**
 * Produces a fixed value chosen by selector; any selector above 2 yields a new DefaultValue.
 */
public final class SwitchSupplier implements Producer {
   public final int selector;

   public SwitchSupplier(int selector) {
      this.selector = selector;
   }

   @Override
   public final Object invoke() {
      switch (this.selector) {
         case 0:
            return 33554432;
         case 1:
            // Read at each invoke, so every call returns a new timestamp.
            return System.currentTimeMillis();
         case 2:
            return new CountedValue(1);
         default:
            return new DefaultValue();
      }
   }
}
