package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

/** Queued while the crash-catch plug-in is not installed; sets the container SDK version name. */
public final class SetContainerSdkVersionNameTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;

   public SetContainerSdkVersionNameTask(GameSdkHolder gameSdkHolder) {
      super("setContainerSdkVersionName");
      this.owner = gameSdkHolder;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setContainerSdkVerName("5160-20260804");
   }
}
