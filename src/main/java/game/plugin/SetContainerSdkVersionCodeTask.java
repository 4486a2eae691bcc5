package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

/** Queued while the crash-catch plug-in is not installed; forwards the value once it is. */
public final class SetContainerSdkVersionCodeTask extends WLCGTaskRunnable {
   public final GameSdkHolder owner;
   public final String containerSdkVerCode;

   public SetContainerSdkVersionCodeTask(GameSdkHolder gameSdkHolder, String containerSdkVerCode) {
      super("setContainerSdkVersionCode");
      this.owner = gameSdkHolder;
      this.containerSdkVerCode = containerSdkVerCode;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setContainerSdkVerCode(containerSdkVerCode);
   }
}
