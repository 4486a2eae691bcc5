package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

/** Queued after the setters; starts the crash-catch plug-in once it is installed. */
public final class InitCrashTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;

   public InitCrashTask(GameSdkHolder gameSdkHolder) {
      super("initCrash");
      this.owner = gameSdkHolder;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.init(owner.initConfig);
   }
}
