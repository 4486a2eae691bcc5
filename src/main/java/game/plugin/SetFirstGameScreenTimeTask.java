package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

public final class SetFirstGameScreenTimeTask extends WLCGTaskRunnable {
   public final long firstGameScreenTime;
   public final GameSdkHolder owner;


   /**
    * The time is stored as given, with no unit conversion, and passed to owner.crashCatch only when
    * runImpl runs.
    */
   public SetFirstGameScreenTimeTask(GameSdkHolder gameSdkHolder, long firstGameScreenTime) {
      super("setFirstGameScreenTime");
      this.owner = gameSdkHolder;
      this.firstGameScreenTime = firstGameScreenTime;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setFirstGameScreenTime(firstGameScreenTime);
   }
}
