package game.plugin;

import com.obrevo.utils.WLCGTaskRunnable;

public final class SetForceOpenTask extends WLCGTaskRunnable{
   public final GameSdkHolder owner;
   public final boolean forceOpen;


   public SetForceOpenTask(GameSdkHolder gameSdkHolder, boolean forceOpen) {
      // Built with the extra argument 20, like SetReportUrlDomainTask; the flag reaches owner.crashCatch
      // only when the task runs.
      super("setForceOpen", 20);
      this.owner = gameSdkHolder;
      this.forceOpen = forceOpen;
   }

   @Override
   public final void runImpl() {
      owner.crashCatch.setForceOpen(forceOpen);
   }
}
