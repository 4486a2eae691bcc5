/*
 * Task named setGameSdkBaseVerCode that holds a base version string and, when runImpl runs, hands
 * it unchanged to the owner's crashCatch.
 */
package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

public final class SetGameSdkBaseVerCodeTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;
   public final String gameSdkBaseVerCode;


   public SetGameSdkBaseVerCodeTask(GameSdkHolder gameSdkHolder, String gameSdkBaseVerCode) {
      super("setGameSdkBaseVerCode");
      this.owner = gameSdkHolder;
      this.gameSdkBaseVerCode = gameSdkBaseVerCode;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setGameSdkBaseVerCode(gameSdkBaseVerCode);

   }
}
