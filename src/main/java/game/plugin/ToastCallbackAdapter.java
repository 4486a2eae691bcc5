/*
 * Passes each toast request, with its message unchanged, to the cloud game service singleton.
 */
package game.plugin;

import com.obrevo.solid.callback.WLCGToastCallback;
import com.eldanex.gamesdk.CloudGameService;

public final class ToastCallbackAdapter implements WLCGToastCallback {
   public ToastCallbackAdapter() {

   }

   @Override
   public final void showToast(String message) {
      CloudGameService.getInstance().showToast(message);
   }
}
