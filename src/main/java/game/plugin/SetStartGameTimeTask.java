package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

public final class SetStartGameTimeTask extends WLCGTaskRunnable {
   public final long startGameTime;
   public final GameSdkHolder owner;


   /**
    * The time is stored as given, with no unit conversion, and passed to owner.crashCatch when runImpl
    * runs.
    */
   public SetStartGameTimeTask(GameSdkHolder gameSdkHolder, long startGameTime) {
      super("setStartGameTime");
      this.owner = gameSdkHolder;
      this.startGameTime = startGameTime;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setStartGameTime(startGameTime);

   }
}
