/*
 * Abstract receiver whose single method is handed a LinkedEntry result.
 */
package unnamed;

public abstract class ResultCallback {

   public abstract void onResult(LinkedEntry result);
}
