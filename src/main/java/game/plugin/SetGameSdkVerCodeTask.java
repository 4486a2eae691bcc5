package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

public final class SetGameSdkVerCodeTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;
   public final String gameSdkVerCode;


   /**
    * Keeps the version string until runImpl forwards it unchanged to owner.crashCatch; nothing is
    * validated.
    */
   public SetGameSdkVerCodeTask(GameSdkHolder gameSdkHolder, String gameSdkVerCode) {
      super("setGameSdkVerCode");
      this.owner = gameSdkHolder;
      this.gameSdkVerCode = gameSdkVerCode;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setGameSdkVerCode(gameSdkVerCode);
   }
}
