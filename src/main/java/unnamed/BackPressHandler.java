package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public final class BackPressHandler extends LambdaBase implements BackCallback {
   public final OnBackPressedDispatcher dispatcher;

   public BackPressHandler(OnBackPressedDispatcher dispatcher) {
      super(0);
      this.dispatcher = dispatcher;
   }

   /**
    * Calls dispatcher.onBackPressed() and returns the shared unit instance as a no-result value.
    */
   @Override
   public Object invoke() {
      this.dispatcher.onBackPressed();
      return UnitValue.INSTANCE;
   }
}
